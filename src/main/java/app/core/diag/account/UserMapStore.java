package app.core.diag.account;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.diag.util.SerializeUtil;
import app.core.util.PreferenceStore;

import java.io.IOException;
import java.util.HashMap;

/**
 * The map of user names to their saved passwords, kept encoded in the settings store.
 */
public class UserMapStore {
    public static final String KEY_USER_MAP = "username_map";

    /** The stored map; an empty map when nothing is stored. */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> loadMap() throws IOException, ClassNotFoundException {
        String encoded = PreferenceStore.getInstance(GDApplication.getAppContext()).getString(KEY_USER_MAP);
        if (encoded == null || encoded.length() == 0) {
            return new HashMap<String, String>();
        }
        return (HashMap<String, String>) SerializeUtil.deserialize(encoded);
    }

    public String encodeMap(HashMap<String, String> map) throws IOException {
        return SerializeUtil.serialize(map);
    }

    public void saveEncodedMap(String encoded) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putString(KEY_USER_MAP, encoded);
    }
}
