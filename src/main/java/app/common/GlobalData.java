package app.common;

import com.zenmeno.adlibrary.nativ.NativeADDataRef;

import java.util.List;

import app.config.AppConstants;

/**
 * Values shared across screens for the running process: the native ads last loaded, and the key
 * under which the ad configuration is downloaded.
 */
public class GlobalData {
    public static List<NativeADDataRef> nativeAdList;
    public static String adKey = AppConstants.adKey;
}
