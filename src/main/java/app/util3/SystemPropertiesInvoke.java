/*
 * Reads Android system properties by reflection on android.os.SystemProperties. Each Method is
 * cached in a static field, so the lookup runs again only until it first succeeds. Any failure is
 * logged and turned into a fallback value instead of being thrown.
 */
package app.util3;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 系统属性调用类
 */
public class SystemPropertiesInvoke {
    public static Method booleanGetter;
    public static Method stringGetter;

    /**
     * 获取系统属性的字符串值
     * @param key 系统属性的关键字
     * @return 系统属性的值
     */
    public static String getSystemProperty(String key) {
        try {
            if(stringGetter == null)
            {
                stringGetter = Class.forName("android.os.SystemProperties").getMethod("get",String.class);
            }

            // The target method is static, hence the null receiver. Any exception from lookup,
            // cast or invocation returns the empty string.
            return (String)stringGetter.invoke(null,key);
        }catch (Exception e) {
            Log.e("SystemPropertiesInvoke", "Platform error: " + e.toString());
            return "";
        }
    }


    /**
     * 获取系统属性的布尔值
     * @param key 系统属性的关键字
     * @param def 系统属性不存在时返回的默认值
     * @return 系统属性的值
     */
    public static boolean getSystemBooleanProperty(String key,boolean def) {
        try {
            if(booleanGetter == null)
            {
                booleanGetter = Class.forName("android.os.SystemProperties").getMethod("getBoolean",String.class,boolean.class);
            }

            // The cast unboxes the Boolean result. Any exception returns def.
            return (Boolean)booleanGetter.invoke(null,key,def);
        }catch (Exception e) {
            Log.e("SystemPropertiesInvoke", "Platform error: " + e.toString());
            return def;
        }
    }
}
