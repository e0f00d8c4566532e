/*
 * Keeps downloaded configuration content in one SharedPreferences file per entry and decides when
 * to refresh it. A manager preferences file maps each config key to the version last fetched.
 * saveConfigs starts a RemoteConfig fetch when the incoming version differs or the entry file
 * holds no content, and getCachedContent reads that content back from the file with the same
 * prefixed name.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigCache {


    public static String getCachedContent(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences("WalkMeSDK_" + url, Context.MODE_PRIVATE);
        return prefs.getString("content", null);
    }

    public static void saveConfigs(Context context, JSONObject configs) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("WalkMeSDK_Manager", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Map<String,?> keys = prefs.getAll();

            if (configs != null) {
                Iterator<String> it = configs.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Integer version = (Integer)keys.get(key);
                    RemoteConfig config = new RemoteConfig(configs.getJSONObject(key));
                    // The version is recorded before the asynchronous fetch finishes, so a failed
                    // fetch leaves a matching version with no content; the null-content check
                    // makes the next call fetch again.
                    if (version == null || version != config.getVersion()
                            || (context.getSharedPreferences("WalkMeSDK_" + key, Context.MODE_PRIVATE).getString("content", null) == null))
                    {
                        config.fetch(context.getSharedPreferences("WalkMeSDK_" + key, Context.MODE_PRIVATE));
                        editor.putInt(key, config.getVersion());

                    }
                    else
                    {
                        continue;
                    }

                }
            }
            // An exception for any key skips apply, so none of this call's version updates are
            // stored, though fetches already started still run.
            editor.apply();
        }
        catch (Exception ex)
        {
            Logger.error(ex.getMessage());
        }

    }


}
