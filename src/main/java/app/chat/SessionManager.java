/*
 * Reads the signed-in user's details from an encrypted login record kept in the default
 * SharedPreferences. loadLoginData decrypts and caches the record, and loadUserJson takes its
 * "user" object. getUserId and getNickName prefer a loaded RepairStats and fall back to these JSON
 * fields. After the first successful load, both JSON fields are only read from memory.
 */
package app.chat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import config.AppConstants;
import app.util4.CryptoUtil;
import app.util4.EventBus;
import app.util4.StringUtil2;
import app.user.profile.RepairStats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理用户登录状态 
 *
 */
public class SessionManager extends EventBus {

    /**
     * 用户登录json
     */
    public JSONObject loginJson;
    /**
     * 用户个人信息json
     */
    public JSONObject userJson;

    /**
     * Used as the DES key for decrypting the stored login content.
     */
    public static String appPackage = "com.example.app";

    public RepairStats userInfo = null;


    /**
     * Needs AppConstants.context to be set before any session lookup.
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppConstants.context);
    }


    /**
     * Returns null when no user JSON is present, when the key is missing, or when the value cannot
     * be read as a string.
     */
    public final String getUserString(String key) {
        JSONObject json = loadUserJson();
        try {
            if (json != null && json.has(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public final JSONObject loadUserJson() {
        // 首次从缓存加载
        if (userJson == null) {
            // userJson stays null until the login data contains "user", so each call tries again
            // until it is found.
            JSONObject login = loadLoginData();
            if (login != null) {
                if (login.has("user")) {
                    try {
                        userJson = login.getJSONObject("user");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return userJson;
    }

    public final JSONObject loadLoginData() {
        // 首次从缓存加载
        if (loginJson == null) {
            if (getPreferences().contains("login_content")) {
                String encrypted = getPreferences().getString("login_content", "");
                if (!TextUtils.isEmpty(encrypted)) {
                    try {
                        // A decryption or parse failure returns null and leaves the cache empty,
                        // so the next call reads preferences again.
                        loginJson = new JSONObject(CryptoUtil.decryptDes(appPackage, encrypted));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        // This runs on every call. The first time, a cached wrapper with "data" is replaced by its
        // inner object, so the cache then holds the payload itself.
        if (loginJson != null && loginJson.has("data")) {
            try {
                loginJson = loginJson.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loginJson;
    }


    /**
     * 获取用户id
     */
    public String getUserId() {
        // A blank id in userInfo falls through to the stored JSON. An empty string there is
        // returned as null.
        if (userInfo != null && !StringUtil2.isBlank(userInfo.getUser_id())) {
            return userInfo.getUser_id();
        }
        String userId = getUserString("user_id");
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        return null;
    }

    /**
     * 获取nickname
     */
    public String getNickName() {
        // Returns null whenever no user id can be resolved, even if a nickname is stored.
        if (!TextUtils.isEmpty(getUserId())) {
            if (userInfo != null && !StringUtil2.isBlank(userInfo.getNick_name())) {
                return userInfo.getNick_name();
            }

            String nickName = getUserString("nick_name");
            if (!TextUtils.isEmpty(nickName)) {
                return nickName;
            }
        }
        return null;
    }

}
