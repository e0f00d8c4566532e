/*
 * Wraps a private SharedPreferences file named "preference" with overloaded typed Get and Set
 * methods, plus removal and a lookup of one element from a stored string set. Instances are
 * normally shared through getInstence, which builds the first one from whatever Context it is
 * given and returns that same instance on every later call, ignoring later contexts. Every write
 * uses commit, so the change is written synchronously before the method returns.
 */
package com.zenmeno.adlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Preference存储
 */

public class PreferenceUtils {

    public Context context = null;
    public SharedPreferences preferences = null;
    public static PreferenceUtils instance;

    // 构造函数
    public PreferenceUtils(Context mContext) {
        context = mContext;

        preferences = mContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    // 获取单例
    public static PreferenceUtils getInstence(Context mContext) {
        if(instance == null) {
            instance = new PreferenceUtils(mContext);
        }
        return instance;
    }

    // 读取int类型数据
    public int Get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    // 读取String类型数据
    public String Get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    // 读取Boolean类型的数据
    public boolean Get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    // 存储int类型数据
    public void Set(String key, int value) {
        // commit blocks the calling thread until the write finishes; its boolean result is
        // discarded here.
        preferences.edit().putInt(key, value).commit();
    }

    // 存储String类型数据
    public void Set(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void Set(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).commit();
    }
    // 存储Boolean类型数据
    public void Set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    // 移除全部数据
    public void clear() {
        preferences.edit().clear().commit();
    }

    // 根据键移除值
    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }



    public String getStringSet(String tescc, int mm) {
        String str = "";
        Set<String> strigns = preferences.getStringSet(tescc, null);
        List<String> list = new ArrayList<String>();
        if (strigns!=null){
            for (String s:strigns) {
                list.add(s);
            }
            // The set is copied into a list in its iteration order and mm indexes that list, so mm
            // must be from 0 to size minus 1, or list.get throws IndexOutOfBoundsException. A
            // missing key returns null rather than an empty string.
            str = list.get(mm);
        }else {
            return null;
        }
        return str;
    }
}
