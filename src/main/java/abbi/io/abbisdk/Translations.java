package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class Translations {

    private static Translations instance;

    public static synchronized Translations getInstance() {
        if (instance == null) {
            instance = new Translations();
        }
        return instance;
    }
}
