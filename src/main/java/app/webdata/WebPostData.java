package app.webdata;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

/**
 * The form the partner's store web pages are posted with: the logged-in user, the token, the app's
 * version and web theme, as DiagnoseFlow hands them to the partner's app.
 */
public class WebPostData {

    /** The form bytes, or null without a logged-in user, so the page is loaded without a post. */
    public static byte[] buildPostData(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        String userId = store.getString("user_id");
        String token = store.getString("token");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return null;
        }
        return NetworkUtils.UrlBuilder.build(new String[]{"user_id", userId, "token", token,
                "version", AppUtils.getVersionName(context),
                "theme", String.valueOf(store.getInt("web_theme_color", 0))}).getBytes();
    }
}
