package abbi.io.abbisdk;

import org.json.JSONObject;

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
