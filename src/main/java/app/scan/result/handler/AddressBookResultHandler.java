/*
 * Wraps a scanned address book result for display. The constructor records which of four kinds of
 * contact data are present and how many. getDisplayText joins the names, pronunciation, title,
 * organisation, addresses, formatted phone numbers, emails, URLs, a reformatted birthday and the
 * note into one text, and bolds the name part. parseDateMillis tries a fixed list of strict date
 * patterns in order and reads the birthday.
 */
package app.scan.result.handler;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AddressBookResultHandler extends ResultHandler {

  private static final int NUM_TYPES = 4;
  /**
   * Tried in array order by parseDateMillis. The static block makes each one non-lenient, so
   * out-of-range values such as month 13 fail instead of rolling over.
   */
  public static final DateFormat[] DATE_FORMATS = {
      new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
      new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
  };

  static {
    for (DateFormat format : DATE_FORMATS) {
      format.setLenient(false);
    }
  }

  /**
   * Index 0 is always true; 1, 2 and 3 mark a non-empty first address, at least one phone number
   * and at least one email, so count ranges from 1 to 4.
   */
  public final boolean[] fields;
  public int count;

  public AddressBookResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
    AddressBookParsedResult addressBookResult = (AddressBookParsedResult) result;
    String[] addresses = addressBookResult.getAddresses();
    String[] phoneNumbers = addressBookResult.getPhoneNumbers();
    String[] emails = addressBookResult.getEmails();
    fields = new boolean[NUM_TYPES];
    fields[0] = true;
    // Only the first address is checked, while phones and emails need just a non-empty array.
    fields[1] = addresses != null && addresses.length > 0 && addresses[0] != null && !addresses[0].isEmpty();
    fields[2] = phoneNumbers != null && phoneNumbers.length > 0;
    fields[3] = emails != null && emails.length > 0;
    count = 0;
    for(int i=0 ; i<NUM_TYPES ; i++) { if(fields[i]) { count++; } }
  }

  /**
   * Returns epoch milliseconds from the first pattern that parses, or -1 when none does; for
   * example, 19900521 is taken by the first pattern.
   */
  public static long parseDateMillis(String date) {
    for (DateFormat format : DATE_FORMATS) {
      try {
        Date parsedDate = format.parse(date);
        return parsedDate.getTime();
      } catch (ParseException ignored) {
        // continue
      }
    }
    return -1;
  }

  @Override
  public CharSequence getDisplayText() {
    AddressBookParsedResult result = (AddressBookParsedResult) getParsedResult();
    StringBuilder resultBuilder = new StringBuilder(100);
    ParsedResult.maybeAppend(result.getNames(), resultBuilder);
    // Recorded right after the names, so the bold span below covers only the names and not the
    // pronunciation or later fields.
    int namePieceCount = resultBuilder.length();
    String nameReading = result.getPronunciation();
    if (nameReading != null && !nameReading.isEmpty()) {
      resultBuilder.append("\n(");
      resultBuilder.append(nameReading);
      resultBuilder.append(')');
    }
    ParsedResult.maybeAppend(result.getTitle(), resultBuilder);
    ParsedResult.maybeAppend(result.getOrg(), resultBuilder);
    ParsedResult.maybeAppend(result.getAddresses(), resultBuilder);
    String[] numbers = result.getPhoneNumbers();
    if (numbers != null) {
      for (String number : numbers) {
        // Null entries are skipped before each number is passed to PhoneNumberUtils for
        // formatting.
        if (number != null) {
          ParsedResult.maybeAppend(formatPhoneNumber(number), resultBuilder);
        }
      }
    }
    ParsedResult.maybeAppend(result.getEmails(), resultBuilder);
    ParsedResult.maybeAppend(result.getURLs(), resultBuilder);
    String birthday = result.getBirthday();
    if (birthday != null && !birthday.isEmpty()) {
      long date = parseDateMillis(birthday);
      // Only a non-negative result is shown, reformatted in the default locale's medium date
      // style; a birthday that no pattern parses is dropped.
      if (date >= 0L) {
        ParsedResult.maybeAppend(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date), resultBuilder);
      }
    }
    ParsedResult.maybeAppend(result.getNote(), resultBuilder);
    // With no names, the plain String is returned and no span is needed.
    if (namePieceCount > 0) {
      // bold the leading name part
      Spannable styledResult = new SpannableString(resultBuilder.toString());
      styledResult.setSpan(new StyleSpan(Typeface.BOLD), 0, namePieceCount, 0);
      return styledResult;
    } else {
      return resultBuilder.toString();
    }
  }
}
