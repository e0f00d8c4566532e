/*
 * Describes one remotely hosted configuration by version and URL, and downloads it into a given
 * SharedPreferences file. fetch keeps only a weak reference to that file and starts FetchTask on
 * the shared thread-pool executor. The task reads the body off the main thread, and onPostExecute
 * hands a non-null body to saveResponse, which writes url, version and content together.
 */
package abbi.io.abbisdk;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RemoteConfig {
    public final int version;
    public final String url;
    /**
     * Weak so a pending download does not keep the preferences alive; if it is cleared before the
     * response arrives, saveResponse writes nothing.
     */
    public WeakReference<SharedPreferences> prefsRef = new WeakReference<SharedPreferences>(null);

    public RemoteConfig(JSONObject config) {
        // optInt falls back to -532 when the JSON has no usable version, and optString gives an
        // empty string for a missing url.
        this.version = config.optInt( "version", -532);
        this.url = config.optString("url");
    }

    public int getVersion() {
        return version;
    }

    public void fetch(SharedPreferences sharedPreferences) {
        prefsRef = new WeakReference<SharedPreferences>(sharedPreferences);
        new FetchTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

    }

    public void saveResponse(String result) {
        Logger.debug("sendPurchaseEvent Success: %s", result);
        if (prefsRef.get() != null) {
            SharedPreferences.Editor editor = prefsRef.get().edit();
            editor.putString("url", this.url);
            editor.putInt("version", this.version);
            // The content is stored with the url and version it came from, all committed by a
            // single apply.
            editor.putString("content", result);
            editor.apply();
        }

    }

    public static class FetchTask extends AsyncTask<Void, Void, String> {

        public final String url;
        public RemoteConfig owner;
        public FetchTask(RemoteConfig owner, String url) {
            this.url = url;
            this.owner = owner;
        }

        @Override
        public String doInBackground(Void... urls) {
            String urlAddress = url;
            HttpURLConnection conn = null;
            InputStream is = null;
            BufferedReader reader = null;
            StringBuilder result = new StringBuilder();
            try {
                if (urlAddress != null) {
                    // An empty url makes the URL constructor throw, which the catch below turns
                    // into a null result.
                    URL url = new URL(urlAddress);
                    conn = (HttpURLConnection) url.openConnection();
                    // getResponseCode opens the connection and sends the default GET request.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // A status other than 200 gives null, so the caller saves nothing.
                        return null;
                    }
                    is = new BufferedInputStream(conn.getInputStream());
                    reader = new BufferedReader(new InputStreamReader(is));

                    String line;
                    // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    is.close();
                }
            } catch (Exception e) {
                Logger.error("Failed to request data. error: %s", e.getMessage());
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Close failures are ignored so they cannot replace the body that was already
                // read.
                try {
                    if (reader != null) {
                        reader.close();
                    }

                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {

                }
            }

            return result.toString();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // result is null when the request failed; the cached content is kept then.
            if (result == null) {
                return;
            }
            // An empty body is logged but still saved, replacing any earlier content.
            if (result.isEmpty() && url != null) {
                Logger.error("Url '%s' returned empty." , url);
            }
            owner.saveResponse(result);

        }
    }
}
