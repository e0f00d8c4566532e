/*
 * Stores one send flag for each of the bin, Boot and Apk keys in the preference store, all set to
 * the same isSend value.
 */
package app.util5;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * 设置下载bin、Boot和Apk的发送标志
 */
public class SendFlagUtil {

    /**
     * 设置是否发送 标志
     */
    public static void setSendFlags(Context context, boolean isSend) {
        PreferenceStore.getInstance(context).putBoolean("isSend_Downloadbin", isSend);
        PreferenceStore.getInstance(context).putBoolean("isSend_Boot", isSend);
        PreferenceStore.getInstance(context).putBoolean("isSend_Apk", isSend);
    }
}
