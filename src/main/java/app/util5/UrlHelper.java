/*
 * Fills placeholders in a web page URL from app constants, the version name and stored
 * preferences, and reads or flips the stored home mode. replacePlaceholders checks each
 * placeholder in turn and replaces every occurrence. toggleHomeMode and getHomeMode share the
 * HDPRO_HOME_MODE preference and use the caller's default when nothing is stored.
 */
package app.util5;

import android.content.Context;

import app.common.build.VersionInfo;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.user.model.UserInfo;
import app.util4.Logger;

import com.renvenix.x431pro.activity.GDApplication;

public class UrlHelper {

    /**
     * Replaces placeholders in an URL with values
     *
     * @param url WebView回显页面(html)参考地址
     * @return 实际的要显示的网页地址
     */
    public static String replacePlaceholders(Context context, String url) {
        // url must not be null. Absent placeholders are left alone, so a URL without any of them
        // comes back unchanged.
        if (url.contains("{app_id}")) {
            // On HD Pro builds {app_id} gets a fixed literal; otherwise it gets
            // AppConstants.APP_ID.
            if (GDApplication.isHdPro()) {
                url = url.replace("{app_id}", "YOUR_APP_ID");
            } else {
                url = url.replace("{app_id}", AppConstants.APP_ID);
            }
        }
        if (url.contains("{ver}")) {
            // The version name gets a leading V, so a name of 1.2 becomes V1.2.
            String version = "V" + VersionInfo.versionName;
            url = url.replace("{ver}", version);
        }

        if (url.contains("{user_id}")) {
            String userId = PreferenceStore.getInstance(context).getString("user_id");
            url = url.replace("{user_id}", userId);
        }
        if (url.contains("{sn}")) {
            String sn = PreferenceStore.getInstance(context).getString("serialNo");
            url = url.replace("{sn}", sn);
        }
        if (url.contains("{token}")) {
            String token = PreferenceStore.getInstance(context).getString("token");
            url = url.replace("{token}", token);
        }
        if (url.contains("{user_name}")) {
            // User name, email and mobile come from the stored UserInfo, read through the
            // application context and not through the context passed in.
            String userName = PreferenceStore.getInstance(GDApplication.getAppContext()).getObject(UserInfo.class).getUser_name();
            url = url.replace("{user_name}", userName);
        }
        if (url.contains("{email}")) {
            String email = PreferenceStore.getInstance(GDApplication.getAppContext()).getObject(UserInfo.class).getEmail();
            url = url.replace("{email}", email);
        }
        if (url.contains("{mobile}")) {
            String mobile = PreferenceStore.getInstance(GDApplication.getAppContext()).getObject(UserInfo.class).getMobile();
            url = url.replace("{mobile}", mobile);
        }
        return url;
    }

    /**
     * 在商用车(重卡)模式与乘用车(小车)模式之间切换
     *
     * @return (商用车) || 乘用车(小车)模式
     */
    public static String toggleHomeMode(Context context, String defaultMode, boolean isToutchChange) {
        String currentMode = PreferenceStore.getInstance(context).getString("HDPRO_HOME_MODE", defaultMode);
        if (isToutchChange) {
            // Only "1" counts as the first mode. "1" flips to "2", and any other value, including
            // the default, flips to "1"; the new value is stored before it is returned.
            boolean isHdr = currentMode.equals("1");
            PreferenceStore ps = PreferenceStore.getInstance(context);
            if (isHdr) {
                ps.putString("HDPRO_HOME_MODE", "2");
                currentMode = "2";
            } else {
                ps.putString("HDPRO_HOME_MODE", "1");
                currentMode = "1";
            }
        }
        Logger.debug("cycode", "当前模式:" + (currentMode.equals("1") ? "商用车（重卡）模式" : "乘用车（小车）模式"));
        return currentMode;
    }

    /**
     * 获取当前首页模式
     *
     * @return (商用车) || 乘用车(小车)模式
     */
    public static String getHomeMode(Context context, String defaultMode) {
        // Reads the same key as toggleHomeMode without changing it.
        return PreferenceStore.getInstance(context).getString("HDPRO_HOME_MODE", defaultMode);
    }
}
