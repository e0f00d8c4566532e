/*
 * Keeps one process-wide SharedPreferences file named "ad_cache" in static fields and stores or
 * reads values whose type is chosen from the runtime class of the value or default passed in. init
 * must run before any other method, because every method reads prefs and getNormalKey reads
 * context; without it they throw NullPointerException. Writes use apply, so they are queued and
 * saved in the background.
 */
package com.zenmeno.adlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SpUtils {




    public static Context context;
    public static SharedPreferences prefs;

    /** 初始化 */
    public static void init(Context context) {
        SpUtils.context = context;
        prefs = context.getSharedPreferences("ad_cache", Context.MODE_PRIVATE);
        Log.e("sp init", "sp init success");
    }

    /** 设置数据 */
    public static void setParam(String key, Object defaultObject) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value is stored as an empty string, so reading it back with a String default
        // returns "" rather than the default.
        if(null==defaultObject){
            editor.putString(key, "");
        }else{
            // Dispatch is by simple class name; a value of any other type, such as a Double, puts
            // nothing, though apply still runs.
            String type = defaultObject.getClass().getSimpleName();
            if ("String".equals(type)) {
                editor.putString(key, (String) defaultObject);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) defaultObject);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) defaultObject);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) defaultObject);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) defaultObject);
            }
        }
        editor.apply();
    }

    /** 获取保存的数据 */
    public static Object getParam(String key, Object defaultObject) {
        // The default chooses which typed getter runs, so it must match the stored type:
        // getParam(k, 0) on a key saved as a String makes getInt throw ClassCastException. A null
        // default throws NullPointerException here.
        String type = defaultObject.getClass().getSimpleName();
        if ("String".equals(type)) {
            return prefs.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            Log.e("sp init", "key=" + key);
            Log.e("sp init", "defaultObject=" + defaultObject);
            Log.e("sp init", "prefs=" + prefs);
        }
        // Reached only for unsupported default types, after the inputs have been logged.
        return null;
    }

    /** 移除对应key的值 */
    public static void removeData(String key){
        prefs.edit().remove(key).apply();
    }

    /** 获取特定语言下存放的key */
    public static String getNormalKey(String key){
        String language = context.getResources().getConfiguration().locale.getLanguage();
        Log.d("语言","系统语言："+language);
        // The language code is prepended with no separator: language "en" and key "ad" give
        // "enad".
        return language+key;
    }



}
