/*
 * Builds the repair-guide address tagged with this device's serial number, and provides a flag
 * that is hard-wired off.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConstants;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

/**
 * 设备编号相关的辅助方法
 */
public class DeviceIdHelper {
	// 始终返回 false
	public static boolean isEnabled(Context ctx){
		return false;
	}

	// 返回带有 deviceNo 参数的地址，取不到设备编号时使用 "-1"
	public static String getDeviceNo(Context ctx) {
		String id = AppUtils.getSerialNo(ctx);
		// TextUtils.isEmpty counts both null and "" as missing.
		if (TextUtils.isEmpty(id)) {
			id = "-1";
		}
		// For serial "ABC" the repairGuide endpoint URL gains a deviceNo=ABC parameter.
		return NetworkUtils.UrlBuilder.addParam(NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.repairGuide), "deviceNo", id);
	}
}
