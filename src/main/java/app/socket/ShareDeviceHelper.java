/*
 * Keeps the device's sharing state. The serial number is mirrored in three stores: preferences,
 * shop config and external cache. A device counts as shared only when the sharing feature is on
 * and a serial is found. shareDevice asks the server whether a serial can be shared, then saves it
 * and restarts the app, or clears it. Two more helpers change system power and Wi-Fi sleep
 * settings.
 */
package app.socket;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.diag.account.ShareDeviceApi;
import app.net.DataCallback;
import app.util3.ToastUtils;
import app.util5.ConfigReader;
import app.util5.ExternalCacheStore;
import app.util5.ShopInfoConfig;

/**
 * 共享设备帮助类
 *
 */
public class ShareDeviceHelper
{
	/**
	 * 请求关闭电池优化
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void requestIgnoreBatteryOptimization(Activity activity)
	{
		// Battery-optimization exemptions exist from Android 6.0 on, so older versions do nothing
		// here. The settings prompt opens only when the app is not already exempt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			if (!pm.isIgnoringBatteryOptimizations(activity.getPackageName()))
			{
				@SuppressLint("BatteryLife")
				Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 判断是否是共享保养项目
	 */
	public static boolean isShareFeatureEnabled(Context context)
	{
		return GDApplication.isShareMaintenanceProject();
	}

	/**
	 * 是否为共享设备
	 */
	public static boolean isDeviceShared(Context context)
	{
		if (isShareFeatureEnabled(context))
		{
			return !TextUtils.isEmpty(getShareDeviceSerial(context));
		}
		else
		{
			return false;
		}
	}

	/**
	 * 清除共享设备序列号
	 */
	public static void clearShareDeviceSerial(Context context)
	{
		saveShareDeviceSerial(context, "");
	}

	/**
	 * 共享设备
	 */
	public static void shareDevice(Context context, String serialNo)
	{
		// An empty serial or a missing network each stops with a toast before any server call is
		// made.
		if (TextUtils.isEmpty(serialNo))
		{
			ToastUtils.show(context, R.string.serial_invalid);
			return;
		}

		if (!ConfigReader.isNetworkConnected(context))
		{
			ToastUtils.show(context, R.string.network);
			return;
		}

		ShareDeviceApi shareDeviceApi = new ShareDeviceApi(context);

		shareDeviceApi.isShareDevice(serialNo, new DataCallback()
		{
			@Override
			public void onCode(int code)
			{
				// A failure code only shows a toast and leaves the stored serial unchanged.
				ToastUtils.show(context, R.string.operation_failed);
			}

			@Override
			public void onBundle(Bundle bundle)
			{
				int msgId = R.string.not_share_device;

				// A missing bundle or a missing flag counts as not shared and clears the serial.
				// Only a true flag saves the serial and restarts the app.
				if (bundle != null && bundle.getBoolean("isShareDevice", false))
				{
					saveShareDeviceSerial(context, serialNo);
					ConfigReader.restartApp();
					msgId = R.string.app_restart;
				}
				else
				{
					clearShareDeviceSerial(context);
				}

				ToastUtils.show(context, msgId);
			}
		});
	}

	/**
	 * 获取共享设备序列号
	 */
	public static String getShareDeviceSerial(Context context)
	{
		// Stores are tried in this order: preferences, shop config, external cache. The first
		// non-empty value is written back to all three, so a serial found only in the external
		// cache is copied into the other two. When all three are empty, nothing is written.
		String temp = PreferenceStore.getInstance(context).get("shareDeviceSerialNo");

		if (TextUtils.isEmpty(temp))
		{
			temp = ShopInfoConfig.getInstance().getProperty("shareDeviceSerialNo");
		}

		if (TextUtils.isEmpty(temp))
		{
			temp = ExternalCacheStore.getInstance().readValue("shareDeviceSerialNo");
		}

		if (!TextUtils.isEmpty(temp))
		{
			saveShareDeviceSerial(context, temp);
		}

		return temp;
	}

	/**
	 * 保存共享设备序列号
	 */
	public static void saveShareDeviceSerial(Context context, String serialNo)
	{
		// Null becomes empty so every store receives a string. clearShareDeviceSerial uses this
		// same write path with an empty value.
		if (serialNo == null)
		{
			serialNo = "";
		}

		PreferenceStore.getInstance(context).put("shareDeviceSerialNo", serialNo);
		ShopInfoConfig.getInstance().setProperty("shareDeviceSerialNo", serialNo);
		ExternalCacheStore.getInstance().writeValue("shareDeviceSerialNo", serialNo);
	}

	/**
	 * WIFI保持唤醒状态
	 */
	public static void keepWifiAwake(Context context)
	{
		// Reads the Wi-Fi sleep policy, taking the default when it is unset, and writes NEVER only
		// if the current value differs.
		if (Settings.System.WIFI_SLEEP_POLICY_NEVER != Settings.System.getInt(context.getContentResolver(),
				Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT))
		{
			Settings.System.putInt(context.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY,
					Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
	}
}
