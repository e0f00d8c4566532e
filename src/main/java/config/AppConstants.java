package config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import java.security.SecureRandom;

import app.chat.SessionManager;
import app.core.util.PreferenceStore;
import app.util4.Singleton;

/**
 * The chat module's own context, handlers, server address and cipher settings. The context is the
 * application's; the handlers post to the main thread.
 */
public class AppConstants {

    public static Context context = GDApplication.getAppContext();
    public static Context appContext = context;

    /** Main-thread handler that event listeners and config callbacks are posted through. */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Handler loading = handler;

    /** Folder under renvenix/resource that skin files are read from. */
    public static String folderName = "skin";

    /** Chat and config server; the test addresses PayLauncher knows select its test mode. */
    public static String baseUrl = "http://im-server.example/im";
    public static String BASE_URL = baseUrl;

    /** When set, the config is asked for from version "0.0.0" and area "1" again. */
    public static boolean forceDefault = false;

    public static String avatarUrl1;
    public static String avatarUrl2;

    /**
     * DesCipher.process modes: "DECODE" encrypts to Base64, "ENCODE" decrypts. Group columns are
     * written with KEY and read back with CIPHER_KEY and DES_KEY.
     */
    public static final String KEY = "DECODE";
    public static final String CIPHER_KEY = "ENCODE";
    public static final String DES_KEY = "ENCODE";

    /** Hex DES key of the locally stored group columns, made once per install. */
    public static final String IV = localKey();
    public static final String CIPHER_IV = IV;
    public static final String DES_IV = IV;

    public static String localKey() {
        PreferenceStore store = context == null ? null : PreferenceStore.getInstance(context);
        String key = store == null ? null : store.getString("chat_group_key");
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            key = hex.toString();
            if (store != null) {
                store.putString("chat_group_key", key);
            }
        }
        return key;
    }

    /** The logged-in user's id, from the chat session, else from the app's settings. */
    public static String getUserId() {
        String userId = Singleton.getInstance(SessionManager.class).getUserId();
        if (TextUtils.isEmpty(userId) && context != null) {
            userId = PreferenceStore.getInstance(context).getString("user_id");
        }
        return userId;
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    public static String getCurrentUser() {
        return getUserId();
    }
}
