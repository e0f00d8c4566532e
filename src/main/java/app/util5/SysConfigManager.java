/*
 * Reads feature switches from a properties set loaded once at construction, and lets a stored
 * preference override the loaded value for any switch name. getInstance keeps one lazily built
 * instance, so the context of the first call is the one kept.
 */
package app.util5;

import android.content.Context;
import android.os.Handler;

import java.util.Properties;

import app.core.util.PreferenceStore;

public class SysConfigManager
{
    public static SysConfigManager instance;

    public Context context;
    public Properties config;

    public final String testConfigUrl   ="http://appconf-test.example:8000/rest/syscode/getAppConfByKey.json?";
    public final String configUrl    = "http://appconf.example/rest/syscode/getAppConfByKey.json?";
    public final String usConfigUrl = "http://appconf-us.example/rest/syscode/getAppConfByKey.json?";

    public final String  switchKey = "switch_msg";
    public final String enabledValue  = "1";
    public final String disabledValue = "0";

    public SysConfigManager(Context context)
    {
        this.context = context;
        new Handler();
        this.config = NetworkUtils.loadProperties(this.context);
    }

    public static SysConfigManager getInstance(Context context)
    {
        // 使用懒汉单例模式
        if (instance == null)
        {
            instance = new SysConfigManager(context);
        }
        return instance;
    }

    public void registerListener(ConfigListener listener)
    {
    }

    /**
     * The loaded value counts as on only when it parses as true, ignoring case, and a null value
     * is off. When the preference named name + "switch_msg" is true, the preference stored under
     * name alone replaces the loaded value, defaulting to off. Example: for "x", a loaded true
     * with "xswitch_msg" true and "x" unset gives false.
     */
    public boolean isSwitchOn(String name)
    {
        String value = NetworkUtils.getProperty(this.config, name);
        boolean on = Boolean.parseBoolean(value);
        if (PreferenceStore.getInstance(this.context).getBoolean(name + switchKey, false))
        {
            on = PreferenceStore.getInstance(this.context).getBoolean(name, false);
        }
        return on;
    }

    public void reload()
    {
    }

    public interface ConfigListener
    {
    }
}
