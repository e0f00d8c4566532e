package fca.cybersec.auth;

/**
 * The culture (language and region, such as "en-US") that a certificate request is made for.
 */
public class Culture {
    /** The culture name as the caller gave it. */
    public String name;

    public Culture(String name) {
        this.name = name;
    }
}
