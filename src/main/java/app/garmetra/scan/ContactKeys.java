/*
 * Names the keys for up to three phone and email entries; each type array lines up by index with
 * its value array, primary first.
 */
package app.garmetra.scan;

public final class ContactKeys {

  public static final String[] phones = {"phone", "secondary_phone", "tertiary_phone"};
  public static final String[] phoneTypes = {"phone_type", "secondary_phone_type", "tertiary_phone_type"};
  public static final String[] emails = {"email", "secondary_email", "tertiary_email"};
  public static final String[] emailTypes = {"email_type", "secondary_email_type", "tertiary_email_type"};

}
