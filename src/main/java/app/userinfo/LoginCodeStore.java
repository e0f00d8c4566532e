package app.userinfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import app.util.FileUtils2;
import app.util5.PathUtils;

/**
 * Keeps the login (ERP) codes entered per device serial: a map from serial to a comma-separated
 * code list, stored as one JSON object in the config folder.
 */
public class LoginCodeStore {
    private final File file = new File(PathUtils.getConfigDir(), "login_codes.json");

    /** Reads the saved map; a missing or unreadable file gives an empty map. */
    public HashMap<String, String> getCodes() {
        HashMap<String, String> codes = new HashMap<String, String>();
        if (!file.exists()) {
            return codes;
        }
        try {
            JSONObject json = new JSONObject(new String(FileUtils2.readBytes(file), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                codes.put(key, json.optString(key));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return codes;
    }

    public String serialize(HashMap<String, String> codes) {
        return new JSONObject(codes).toString();
    }

    public void save(String content) throws IOException {
        FileUtils2.makeDirs(file.getParentFile());
        FileUtils2.writeBytes(file, content.getBytes(StandardCharsets.UTF_8));
    }
}
