package abbi.io.abbisdk;

import org.json.JSONObject;

// Written for the abbi part from its callers; members are added from what they use.
/** The campaign translations as the preview loads them; they are kept in the StringStore. */
public class Translations {

    private static Translations instance;

    public static synchronized Translations getInstance() {
        if (instance == null) {
            instance = new Translations();
        }
        return instance;
    }

    public void load(JSONObject translations) {
        if (translations != null) {
            StringStore.getInstance().loadTranslations(translations);
        }
    }
}
