/*
 * Static helpers for screen and keyboard measurement, version and list comparison, launching other
 * apps' activities by explicit component, parsing brace-delimited auto-search text into a
 * VehicleSoftInfo, mapping brand codes through fixed tables, and checking user input such as file
 * names, plates and numbers. The launch helpers first confirm the target package through
 * isPackageInstalled, and startScannerActivity also reads the version with getVersionName and
 * checks it with compareVersion. parseSearchResult can pass each soft id through
 * normalizeBrandCode, which drops codes found by isInExcludedList and rewrites the rest with
 * convertToEvCode and joinList. The public static fields are shared state: lastEventTime and
 * lastEventKey are read and written by isRapidRepeat, and excludedNames and configMap, when set,
 * replace the built-in tables of isInExcludedList and convertCarSeries.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core.util.ServerConfig;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util5.NetworkUtils;
import lib.core.pro.utils.DiagUtils;
import app.ecu.model.SoftInfo;
import app.ecu.model.VehicleSoftInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <br>
 * <b>CommonUtils.java</b>:共通操作
 */
public class CommonUtils {
	/**
	 * Time in milliseconds of the last accepted event for lastEventKey; isRapidRepeat reads and
	 * updates it while holding the class lock.
	 */
	public static long lastEventTime = 0;
	/**
	 * Starts at 0, the same key isFastClick uses, so its first call measures from lastEventTime 0,
	 * sees a gap far above 1500 ms and returns false.
	 */
	public static int lastEventKey = 0;

	/**
	 * <br>
	 * 获取虚拟导航栏高度
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static int getNavigationBarHeight(Activity activity) {
		// The real display height includes the system bars, and getMetrics leaves them out, so the
		// difference is the bar height: a real height of 1920 and an app height of 1800 give 120.
		// If the real height is not larger, 0 is returned.
		int notificationBarHeight = 0;

		DisplayMetrics dm1 = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm1);

		int heightPixels = dm1.heightPixels;

		DisplayMetrics dm2 = new DisplayMetrics();
		// getRealMetrics needs API 17, which is why the method carries the TargetApi annotation.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
		int dmHeight = dm2.heightPixels;

		if (dmHeight > heightPixels) {
			notificationBarHeight = dmHeight - heightPixels;
		}

		return notificationBarHeight;
	}

	/**
	 * <br>
	 * 比较版本大小
	 *
	 * @param version1
	 * @param version2
	 * @return 正数:version1>version2, 0:version1=version2, 负数:version1<version2
	 */
	public static int compareVersion(String version1, String version2) throws Exception {
		if (version1 == null || version2 == null) {
			throw new Exception("compareVersion error:illegal params.");
		}
		// The dot is escaped because split takes a regular expression; an unescaped "." would
		// match every character.
		String[] versionArr1 = version1.split("\\.");
		String[] versionArr2 = version2.split("\\.");
		int idx = 0;
		int minLength = Math.min(versionArr1.length, versionArr2.length);
		int diff = 0;
		// Segments are compared by length first, so "10" ranks above "9" without parsing, and then
		// by String.compareTo. For "1.00.012" against "1.00.010" the first two segments match, the
		// third have equal length, and '2' minus '0' gives 2. Only the sign of the result carries
		// meaning, not its size.
		while (idx < minLength
				&& (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
				&& (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {// 先比较长度
			// 再比较字符
			++idx;
		}
		// When every shared segment matches, the version with more segments is larger: "1.2.0"
		// against "1.2" gives 3 - 2 = 1.
		diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
		return diff;
	}

	/**
	 * <br>
	 * 获取intent
	 */
	public static Intent createLauncherIntent(String packageName, String className, String action) {
		// The intent is only built here and the caller starts it; NEW_TASK together with
		// CLEAR_TASK makes the target start in a fresh task with older activities of that task
		// removed.
		Intent startIntent = new Intent();
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startIntent.setAction(action);
		ComponentName compName = new ComponentName(packageName, className);
		startIntent.setComponent(compName);

		return startIntent;

	}

	/**
	 * <br>
	 * 根据字符串解析对象
	 *
	 * @param result 需要解析的字符串
	 * @param flag   是否需要转换SoftId
	 */
	public static VehicleSoftInfo parseSearchResult(String result, boolean flag) {
		// 初始化对象
		VehicleSoftInfo autoSearchVehiclePojo = new VehicleSoftInfo();
		// The input is a run of "Key:value}" fields that are consumed in order: each value ends at
		// the first "}" of the remaining text, which is then cut just after that brace. "VIN:AB
		// 12}SupNum:1}SoftId:X1}" gives VIN "AB12", one unit and soft ids "X1".
		ArrayList<SoftInfo> searchSoftInfoLists = new ArrayList<SoftInfo>();
		ArrayList<String> softIds = new ArrayList<String>();
		// Any failure, such as a missing brace or a non-numeric count, is caught here; fields
		// already set stay set, and the units collected so far are still attached below.
		try {
			// 获取VIN
			if (result.contains("VIN:")) {
				// The value runs to the first "}" of the whole string, so the VIN has to be the
				// first field for this cut to be right.
				String vin = result.substring(result.indexOf("VIN:") + 4, result.indexOf("}"));
				if (!TextUtils.isEmpty(vin)) {
					// Removes every space, not just the ones at either end.
					vin = vin.replace(" ", "").trim();
				}
				autoSearchVehiclePojo.setVin(vin);
				result = result.substring(result.indexOf("}") + 1);
			} else {
				// An empty VIN, rather than null, marks a result without one.
				autoSearchVehiclePojo.setVin("");
			}
			// 获取控制单元个数
			int count = 0;
			if (result.contains("SupNum:")) {
				// A non-numeric count makes Integer.valueOf throw, which ends parsing in the catch
				// block with no units read.
				count = Integer.valueOf(result.substring(result.indexOf("SupNum:") + 7, result.indexOf("}")));
				result = result.substring(result.indexOf("}") + 1);
			}
			// 获取控制单元
			for (int i = 0; count > 0 && i < count; i++) {
				SoftInfo s = new SoftInfo();
				// Stays false when no SoftId key is present, so such an entry is still kept.
				boolean isEmpty = false;
				// 获取控制器ID
				if (result.contains("SoftId:")) {
					String serialNumber = result.substring(result.indexOf("SoftId:") + 7, result.indexOf("}"));
					if (flag && serialNumber != null) {
						// normalizeBrandCode can return "" for an excluded brand, and the
						// emptiness test on the next line then drops the entry.
						serialNumber = normalizeBrandCode(serialNumber);
					}
					isEmpty = TextUtils.isEmpty(serialNumber);
					s.setSoftID(serialNumber);
					result = result.substring(result.indexOf("}") + 1);
				}
				// 获取型号
				if (result.contains("Mode:")) {
					String model = result.substring(result.indexOf("Mode:") + 5, result.indexOf("}"));
					s.setModel(model);
					result = result.substring(result.indexOf("}") + 1);
				}
				// 获取年份
				if (result.contains("Year:")) {
					String year = result.substring(result.indexOf("Year:") + 5, result.indexOf("}"));
					s.setYear(year);
					result = result.substring(result.indexOf("}") + 1);
				}
				// 过滤掉SoftId为空的记录。
				if (!isEmpty) {
					softIds.add(s.getSoftID());
					searchSoftInfoLists.add(s);
				}
			}
			// 如果控制单元个数大于0
			if (count > 0) {
				// Soft ids are joined with commas; when the count is 0 or absent setSoftIds is not
				// called.
				autoSearchVehiclePojo.setSoftIds(joinList(softIds));
			}

			// 获取错误码
			if (result.contains("ErrorCode:")) {
				// Unlike the other fields, the closing brace is searched for only after the
				// ErrorCode key, so this field can follow unparsed text: "x}ErrorCode:E01}" yields
				// "E01".
				int tempErrorCodeIndex = result.indexOf("ErrorCode:");
				int tempIndex = result.substring(tempErrorCodeIndex).indexOf("}");
				String errorCode = result.substring(tempErrorCodeIndex + 10, tempErrorCodeIndex + tempIndex);
				result = result.substring(tempErrorCodeIndex + tempIndex + 1);
				autoSearchVehiclePojo.setErrorCode(errorCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		autoSearchVehiclePojo.setAutoSearchSoftInfoArrayList(searchSoftInfoLists);
		return autoSearchVehiclePojo;
	}

	/**
	 * <br>
	 * 获取本机IP地址
	 */
	public static String getLocalIpAddress() {
		// Walks every interface and address in enumeration order and returns the first IPv4
		// address that is not loopback; IPv6 addresses are passed over, and "" is returned when
		// none is found or the lookup throws a SocketException.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		} // for now eat exceptions
		return "";
	}

	/**
	 * <br>
	 * <b>获取APP名称</b>
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			// The label is read through its resource id; "" is returned only when the package
			// lookup fails.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * <br>
	 * 获取包的版本号
	 */
	public static String getVersionName(Context context, String packageName) {
		// "0" is returned when the package is not found; an installed package that declares no
		// versionName yields null.
		String versionName = "0";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0x00000001);
			if (packageInfo != null) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * <br>
	 * ArrayList转换为以逗号分隔的字符串
	 *
	 * @param stringList 需要转换的ArrayList
	 */
	public static String joinList(List<String> stringList) {
		// Returns "" for null or empty input; otherwise a comma goes after every item but the
		// last, so ["A", "B"] becomes "A,B".
		String result = "";
		if (stringList == null || stringList.size() == 0) {
			return result;
		}
		for (int i = 0; i < stringList.size(); i++) {
			result += i == stringList.size() - 1 ? stringList.get(i) : stringList.get(i) + ",";
		}
		return result;
	}

	/**
	 * <br>
	 * <b>隐藏软键盘</b>
	 */
	public static void hideSoftInput(View v) {
		if (v == null) {
			return;
		}
		// The keyboard is hidden for the window the view is attached to, using its window token.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * <br>
	 * <b>系统版本是否等于或大于指定版本号</b>
	 *
	 * @param targetVer 指定版本号
	 */
	public static boolean isSystemVersionAtLeast(int targetVer) {
		boolean isSystemVerEqualsOrLarger = false;
		// Only the major number before the first dot of the release string is used: "8.1.0" gives
		// 8, so a targetVer of 8 returns true.
		String sysVer = Build.VERSION.RELEASE;
		if (!TextUtils.isEmpty(sysVer)) {
			int dotIndex = sysVer.indexOf(".");
			String temp = dotIndex != -1 ? sysVer.substring(0, dotIndex) : sysVer;
			Logger.log("lanxi", "isSystemVerEqualsOrLarger:" +
					Build.VERSION.RELEASE + " temp:" + temp + " ver:" + targetVer);
			// A major part that is not all digits leaves the result false.
			if (TextUtils.isDigitsOnly(temp)) { // 数字判别
				int sysVerInt = Integer.valueOf(temp);
				isSystemVerEqualsOrLarger = sysVerInt >= targetVer;
			}
		}
		return isSystemVerEqualsOrLarger;
	}

	/**
	 * Synchronized so the key and time pair is updated together. A new key is recorded and returns
	 * false. The same key within maxInterval returns true without moving the time, so the window
	 * counts from the last accepted event: with 1500 ms, calls at 1000, 2000 and 2600 give false,
	 * true, then false, as the third is 1600 ms after the first.
	 */
	public static synchronized boolean isRapidRepeat(long maxInterval, int newEventKey) {
		long eventTime = System.currentTimeMillis();
		if (lastEventKey != newEventKey) {
			lastEventKey = newEventKey;
			lastEventTime = eventTime;
			return false;
		}

		long time = eventTime - lastEventTime;
		// Math.abs makes a negative gap, as after the clock is set back, count as a repeat when
		// its size is under the interval.
		if (Math.abs(time) < maxInterval) {
			return true;
		}
		lastEventTime = eventTime;
		return false;
	}

	/**
	 * <br>
	 * <b>打开UVC摄像头</b>
	 */
	public static boolean openUvcCamera(Activity activity, int requestCode) {
		// The target is named by explicit component; if it is missing, startActivityForResult
		// throws and the method returns false.
		ComponentName comp = new ComponentName("com.renvenix.uvccamera", "com.renvenix.uvccamera.UvcCameraActivity");
		try {
			Intent intent = new Intent();
			intent.putExtra("type", "1");
			intent.setComponent(comp);
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			Logger.log("lanxi", "openUvcCamera err:" + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * serviceType 0 and 2 pick their own scanner; every other value uses the plate scanner
	 * package.
	 */
	public static boolean startScannerActivity(Activity activity, int requestCode, int serviceType) {
		String pkgName = null;
		String actName = null;
		ComponentName componentName = null;
		// 0:VIN扫描, 2:二维码扫描, 其他:车牌扫描
		if (serviceType == 0) {
			pkgName = "com.renvenix.x431pro.scanner.vin";
			actName = "com.renvenix.x431pro.scanner.vin.activity.CaptureActivity";
		} else if (serviceType == 2) {
			pkgName = "com.renvenix.x431pro.scanner.tools";
			actName = "com.renvenix.x431pro.scanner.tools.activity.CaptureActivity";
		} else {
			pkgName = "com.renvenix.x431pro.scanner";
			actName = "com.renvenix.x431pro.scanner.activity.CaptureActivity";
		}

		// Returns false before any launch when the chosen package is absent.
		if (!CommonUtils.isPackageInstalled(activity, pkgName)) {
			return false;
		}

		//车牌扫描功能需要通讯版本大于某一个指定的版本
		if (serviceType == 1) {
			// 版本号最低为1.00.010
			String version = CommonUtils.getVersionName(activity, pkgName);
			// 判断版本号
			try {
				// A null or malformed version makes compareVersion throw; the catch below then
				// lets the launch go ahead.
				if (CommonUtils.compareVersion(version, "1.00.010") < 0) {
					Logger.log("lanxi", "车牌版本号太低 需要重新安装:" + version + " need version:1.00.010");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		componentName = new ComponentName(pkgName, actName);

		try {
			Intent intent = new Intent();
			intent.setComponent(componentName);
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// true means the package was installed and a launch was attempted.
		return true;
	}

	/**
	 * start app Main activity
	 *
	 * @param activity    starter
	 * @param packageName package name of app
	 * @param activityshortname activity name of app
	 * @param bundle      args that needed to pass to another activity
	 * @return boolean false if the app is not installed, otherwise true.
	 */
	public static boolean startAppActivity(Activity activity, String packageName, String activityshortname, Bundle bundle) {
		// -1 selects a plain startActivity with no result.
		return CommonUtils.startAppActivityWithCode(activity, packageName, activityshortname, bundle, -1);
	}

	/**
	 * start App MainActivity
	 *
	 * @param activity    starter
	 * @param packageName package name of app
	 * @param activityshortname activity name of app
	 * @param bundle      args that needed to pass to another activity
	 * @param requestCode request code, -1 to start without result
	 * @return boolean false if the app is not installed, otherwise true.
	 */
	public static boolean startAppActivityWithCode(Activity activity, String packageName, String activityshortname, Bundle bundle, int requestCode) {
		if (!CommonUtils.isPackageInstalled(activity, packageName)) {
			return false;
		}
		ComponentName componentName = new ComponentName(packageName, activityshortname);

		try {
			// With SINGLE_TOP and CLEAR_TOP, an instance of the target already in its task has the
			// activities above it removed and gets the intent through onNewIntent instead of being
			// created again.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			//如果已经启动APP，不再往栈顶重新创建
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			intent.setComponent(componentName);
			// -1 is the only value that skips the result callback; every other code goes to
			// startActivityForResult.
			if (requestCode == -1) {
				activity.startActivity(intent);
			} else {
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * <b>将对象序列化保存到应用私有文件</b><br>
	 */
	public static boolean saveObjectToFile(Context context, Serializable object, String name) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of this name in the app's private files
			// directory.
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			// Everything reachable from the object has to be Serializable, or writeObject throws
			// and the method returns false.
			oos.writeObject(object);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed and close errors are ignored; a close failure here does not
			// change the value already returned.
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {

			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * <br>
	 * 从手机系统中自带的邮箱客户端中发送邮件
	 *
	 * @param context 上下文
	 * @param mails   邮箱地址列表
	 * @param title   邮件标题
	 * @return 正常跳转系统邮箱返回true，否则返回false
	 */
	public static boolean sendEmail(Context context, String[] mails, String title) {
		boolean result = false;
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// A bare "mailto:" with ACTION_SENDTO lets only mail apps match, and the recipients travel
		// in EXTRA_EMAIL.
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, mails);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		PackageManager pm = context.getPackageManager();
		// Querying first means startActivity is only called when some activity can take the
		// intent, so false is returned instead of launching when none can.
		List<ResolveInfo> resolves = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);

		if ((resolves != null) && (!resolves.isEmpty())) {
			context.startActivity(intent);
			result = true;
		}

		return result;
	}

	/**
	 * <br>
	 * <b>判断是否包含emoji等特殊字符</b><br>
	 *
	 * @param source
	 * @return 是否包含emoji等特殊字符
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
				// 高位代理项，与下一个字符组合成完整码点
				if (i < source.length() - 1) {
					int fullCodePoint = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;
					if (fullCodePoint >= 0x1D000 && fullCodePoint <= 0x1F77F) {
						return true;
					}
				}
			} else {
				if (codePoint >= 0x2100 && codePoint <= 0x27FF && codePoint != 0x263B) {
					return true;
				}
				if (codePoint >= 0x2B05 && codePoint <= 0x2B07) {
					return true;
				}
				if (codePoint >= 0x2934 && codePoint <= 0x2935) {
					return true;
				}
				if (codePoint >= 0x3297 && codePoint <= 0x3299) {
					return true;
				}
				if (codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x303D || codePoint == 0x3030
						|| codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B || codePoint == 0x2B50
						|| codePoint == 0x231A) {
					return true;
				}
				// 键帽符号组合
				if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20E3) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * <br>
	 * <b>
	 * 当前是否横屏</b><br>
	 *
	 * @param context
	 * @return 竖屏返回false，横屏返回true
	 */
	public static boolean isLandscape(Context context) {
		boolean isLand = false;
		// Returns false for portrait and for any other orientation value, not only portrait.
		if (context.getResources() != null && context.getResources().getConfiguration() != null) {
			isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
		return isLand;
	}

	public static boolean isPackageInstalled(Context context, String pkg) {
		boolean ok = false;
		// Lists installed packages and compares names ignoring case, stopping at the first match;
		// on newer Android releases the list holds only packages visible to this app.
		List<PackageInfo> pkgLists = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pkgLists.size(); i++) {
			PackageInfo pi = pkgLists.get(i);
			if (pi.packageName.equalsIgnoreCase(pkg)) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	public static boolean isSameVersion(String sourceVersion, String targetVersion) {
		if (TextUtils.isEmpty(sourceVersion) || TextUtils.isEmpty(targetVersion)) {
			return false;
		}
		// Upper-cases, then removes every "V" and space anywhere in the text, so "v1.00.010" and
		// "V 1.00.010" both become "1.00.010" and match. An empty or null input returns false.
		String source = sourceVersion.toUpperCase().trim();
		String target = targetVersion.toUpperCase().trim();
		String s = source.replace("V", "").replace(" ", "");
		String t = target.replace("V", "").replace(" ", "");
		return s.compareToIgnoreCase(t) == 0;
	}

	/**
	 * <br>
	 * 从应用私有文件读取序列化对象
	 *
	 * @param context
	 * @param name    需要读取的文件名
	 */
	public static Serializable readObjectFromFile(Context context, String name) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// A missing file returns null without a stack trace; other failures, such as an
			// unknown class or a damaged stream, are printed and also give null. The streams are
			// closed in finally before the read value is returned.
			fis = context.openFileInput(name);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
			// 文件不存在时直接返回null
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {

			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {

			}
		}
		return null;
	}

	public static void startWalletLogin(Context context) {
		try {
			Intent intent = new Intent();
			// NEW_TASK is needed because the context may not be an Activity; any launch failure is
			// printed and swallowed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.zenmeno.wallet", "com.zenmeno.wallet.ui.activity.common.LoginAndRegisterActivity"));
			intent.putExtra("startup_type", 1);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * True only when the stored app id equals one of the two ServerConfig codes and extra is the
	 * auto-search type or one of the listed reset commands, compared exactly.
	 */
	public static boolean isMatcoSpecialCommand(String extra, Context activity) {
		return (ServerConfig.mflexSoftCode.equals(PreferenceStore.getInstance(activity).getString("MATCO_APPID"))
				|| ServerConfig.mflSoftCode.equals(PreferenceStore.getInstance(activity).getString("MATCO_APPID")))
				&& (ServerConfig.autoSearchType.equals(extra)
				|| "RESETSAS".equals(extra)
				|| "RESETBRAKE".equals(extra)
				|| "RESETBLEED".equals(extra)
				|| "RESETOIL".equals(extra)
				|| "RESETDPF".equals(extra)
				|| "RESETBMS".equals(extra)
				|| "RESETTPMS".equals(extra)
				|| "RESETIMMO".equals(extra)
				|| "RESETETS".equals(extra)
				|| "TPMSRELEARN".equals(extra)
				|| "RESETINJEC".equals(extra)
				|| "RESETAFS".equals(extra));
	}

	/**
	 * list is null, don't consider as same list
	 */
	public static boolean isSameList(List list1, List list2) {
		// Null on either side gives false, even when both are null. Equal sizes followed by
		// containsAll both ways ignore order and do not count duplicates, so [A, A, B] and [A, B,
		// B] compare as the same.
		boolean result = false;
		if ((list1 != null) && (list2 != null)) {
			if (list1.size() != list2.size()) {
				return result;
			}
			result = list1.containsAll(list2) && list2.containsAll(list1);
		}
		return result;
	}

	public static String normalizeBrand(String oriBrand) {
		// Maps sub-brand codes to their parent code by exact, case-sensitive key, and EV_ codes
		// map within the EV_ group; the map is rebuilt on each call and an unknown code comes back
		// unchanged.
		Map<String, String> brandMap = new HashMap<String, String>();
		brandMap.put("MAYBACH", "BENZ");
		brandMap.put("MINI", "BMW");
		brandMap.put("HCBMW", "BMW");
		brandMap.put("ROLLSROYCE", "BMW");
		brandMap.put("BENTLEY", "VW");
		brandMap.put("BUGATTI", "VW");
		brandMap.put("LAMBORGHINI", "VW");
		brandMap.put("FUKANG", "CITROEN");
		brandMap.put("DFPEUGEOT", "PEUGEOT");
		brandMap.put("ABARTH", "FIAT");
		brandMap.put("LANCIA", "FIAT");
		brandMap.put("ROMEO", "FIAT");
		brandMap.put("NJFIAT", "FIAT");
		brandMap.put("GMSA", "OPEL");
		brandMap.put("VAUXHALL", "OPEL");
		brandMap.put("DACIA", "RENAULT");
		brandMap.put("RENAULTSAMSUNG", "RENAULT");
		brandMap.put("CHANGANFORD", "USAFORD");
		brandMap.put("LINCOLN", "USAFORD");
		brandMap.put("EUROFORD", "USAFORD");
		brandMap.put("ZHONGGUOFORD", "USAFORD");
		brandMap.put("BUICK", "GM");
		brandMap.put("CADILLAC", "GM");
		brandMap.put("CHEVROLET", "GM");
		brandMap.put("DODGE", "CHRYSLER");
		brandMap.put("JEEP", "CHRYSLER");
		brandMap.put("CHCHEVROLET", "SGM");
		brandMap.put("CHBUICK", "SGM");
		brandMap.put("CHCADILLAC", "SGM");
		brandMap.put("YQMAZDA", "MAZDA");
		brandMap.put("LEXUS", "TOYOTA");
		brandMap.put("TJTOYOTA", "TOYOTA");
		brandMap.put("INFINITI", "NISSAN");
		brandMap.put("DFNISSAN", "NISSAN");
		brandMap.put("VENUCIA", "NISSAN");
		brandMap.put("NISSANGTR", "NISSAN");
		brandMap.put("ACURA", "HONDA");
		brandMap.put("DFHONDA", "HONDA");
		brandMap.put("GZHONDA", "HONDA");
		brandMap.put("TLISUZU", "JPISUZU");
		brandMap.put("JAGUAR", "LANDROVER");
		brandMap.put("JIANGHUAI", "JAC_TY");
		brandMap.put("CHSUZUKI", "CHANGHE");
		brandMap.put("LYNKCO", "VOLVO");
		brandMap.put("BAICSEN", "BAIC");
		brandMap.put("BAICXIN", "BAIC");
		brandMap.put("BAICWW", "BAIC");
		brandMap.put("DFFG", "DFXK");
		brandMap.put("LIUWEI_TY_PAKISTAN", "LIUWEI_TY");
		brandMap.put("EV_DODGE", "EV_CHRYSLER");
		brandMap.put("EV_JEEP", "EV_CHRYSLER");
		brandMap.put("EV_CHEVROLET", "EV_GM");
		brandMap.put("EV_CADILLAC", "EV_GM");
		brandMap.put("EV_BUICK", "EV_GM");
		brandMap.put("EV_GMSA", "EV_OPEL");
		brandMap.put("EV_SAICMG", "EV_OPEL");
		brandMap.put("EV_CHBUICK", "EV_SGM");
		brandMap.put("EV_CHCADILLAC", "EV_SGM");
		brandMap.put("EV_CHCHEVROLET", "EV_SGM");
		brandMap.put("EV_LINCOLN", "EV_USAFORD");
		brandMap.put("EV_EUROFORD", "EV_USAFORD");
		brandMap.put("EV_CHANGANFORD", "EV_USAFORD");
		brandMap.put("EV_MAYBACH", "EV_BENZ");
		brandMap.put("EV_ROLLSROYCE", "EV_BMW");
		brandMap.put("EV_MINI", "EV_BMW");
		brandMap.put("EV_HCBMW", "EV_BMW");
		brandMap.put("EV_DFCITROENZY", "EV_CITROEN");
		brandMap.put("EV_FUKANG", "EV_CITROEN");
		brandMap.put("EV_DACIA", "EV_RENAULT");
		brandMap.put("EV_RENAULTSAMSUNG", "EV_RENAULT");
		brandMap.put("EV_LYNKCO", "EV_VOLVO");
		brandMap.put("EV_BENTLEY", "EV_VW");
		brandMap.put("EV_BUGATTI", "EV_VW");
		brandMap.put("EV_LAMBORGHINI", "EV_VW");
		brandMap.put("EV_BAICSEN", "EV_BAIC");
		brandMap.put("EV_BAICXIN", "EV_BAIC");
		brandMap.put("EV_BAICWW", "EV_BAIC");
		// 本田车系
		brandMap.put("EV_ACURA", "EV_HONDA");
		brandMap.put("EV_DFHONDA", "EV_HONDA");
		brandMap.put("EV_GZHONDA", "EV_HONDA");
		brandMap.put("EV_LIUWEI_TY_PAKISTAN", "EV_LIUWEI_TY");
		brandMap.put("EV_GQMITSUBISHI", "EV_MITSUBISHI");
		brandMap.put("EV_INFINITI", "EV_NISSAN");
		brandMap.put("EV_NISSANGTR", "EV_NISSAN");
		brandMap.put("EV_DFNISSAN", "EV_NISSAN");
		brandMap.put("EV_VENUCIA", "EV_NISSAN");
		brandMap.put("EV_LEXUS", "EV_TOYOTA");
		brandMap.put("EV_TJTOYOTA", "EV_TOYOTA");

		String tempBrand = oriBrand;
		if (brandMap.containsKey(oriBrand)) {
			tempBrand = brandMap.get(oriBrand);
		}
		brandMap.clear();
		return tempBrand;
	}

	/**
	 * <br>
	 * 品牌编号转换
	 *
	 * @param oriBrand
	 * @param reverse  是否由转换后的编号反查原品牌
	 */
	public static String convertCarSeries(String oriBrand, boolean reverse) {
		// When configMap is set, it replaces the built-in table in both directions.
		Map<String, String> brandMap = new HashMap<String, String>();
		boolean isLocal = false;
		if (configMap != null) {
			brandMap = configMap;
		} else {
			isLocal = true;
			brandMap.put("CHANGCHENG", "TC_GWMZJ");
			brandMap.put("HAOQING", "TC_GEELYZJ");
			brandMap.put("QIRUI_TY", "TC_CHERYZJ");
			brandMap.put("JACTY", "TC_JACPCZJ");
			brandMap.put("DONGFENGFS", "TC_DFPVZJ");
			brandMap.put("DFFX", "TC_DFFXZJ");
			brandMap.put("QIRUIXNY_TY", "TC_CHERYEVZJ");
			brandMap.put("EXEED_TY", "TC_EXEEDZJ");
			brandMap.put("JETOUR_TY", "TC_JETOURZJ");
			brandMap.put("ZZNISSAN", "TC_ZZNISSANZJ");
			brandMap.put("CHANGHE", "TC_CHANGHEZJ");
			brandMap.put("HUACHEN", "TC_HUACHENZJ");
			brandMap.put("KARRY_TY", "TC_KARRYZJ");
			brandMap.put("ZHONGXING", "TC_ZXAUTOZJ");
			brandMap.put("SHUGUANG", "TC_HUANGHAIZJ");
			brandMap.put("JIACHUAN_TY", "TC_WEICHAIZJ");
			brandMap.put("QRWH_TY", "TC_KARRYPKZJ");
			brandMap.put("NJYWKTY", "TC_NAVECOZJ");
			brandMap.put("CHUANQI", "TC_YEMAZJ");
			brandMap.put("FENGYE", "TC_KANDIZJ");
			brandMap.put("CHANGFENG", "TC_LEOPAARDZJ");
			brandMap.put("CHDAIHATSUTY", "TC_SANYAZJ");
			brandMap.put("JIQING", "TC_JIABAOZJ");
			brandMap.put("XIALI", "TC_TJFAWZJ");
			brandMap.put("COWIN_TY", "TC_COWINZJ");
			brandMap.put("BISUTY", "TC_BISUZJ");
			brandMap.put("HANTENG", "TC_HANTENGZJ");
			brandMap.put("KINGLONGTY", "TC_KINGLONGZJ");
			brandMap.put("MYXCTY", "TC_XINCHENZJ");
			brandMap.put("YUEJIN", "TC_YUEJINZJ");
			brandMap.put("HIGER_TY", "TC_HIGERZJ");
			brandMap.put("JOYLONG", "TC_JOYLONGZJ");
			brandMap.put("KAWEI_TY", "TC_KAWEIZJ");
			brandMap.put("MYHRTY", "TC_MYHRZJ");
			brandMap.put("RELY_TY", "TC_RELYZJ");
			brandMap.put("RIICH_TY", "TC_RIICHZJ");
			brandMap.put("SINOGOLD", "TC_SINOGOLDZJ");
			brandMap.put("ZHIJUN", "TC_ZEDRIVZJ");
			brandMap.put("YQJC", "ECUAID");
		}

		String tempBrand = oriBrand;
		if (reverse) {
			// Reverse lookup returns the first key whose value matches ignoring case, in HashMap
			// order; in the built-in table every value is distinct, so "tc_gwmzj" gives
			// "CHANGCHENG". Forward lookup is exact: "YQJC" gives "ECUAID".
			Iterator<String> it = brandMap.keySet().iterator();
			String key = "";
			while (it.hasNext()) {
				key = it.next();
				if (oriBrand.equalsIgnoreCase(brandMap.get(key))) {
					tempBrand = key;
					break;
				}
			}
		} else {
			if (brandMap.containsKey(oriBrand)) {
				tempBrand = brandMap.get(oriBrand);
			}
		}

		// Only the local table is cleared, so the shared configMap stays intact for later calls.
		if (isLocal) {
			brandMap.clear();
		}

		return tempBrand;
	}

	/**
	 * 防止重复点击事件快速重复执行<br>
	 */
	public static boolean isFastClick() {
		// Uses event key 0; a call to isRapidRepeat with a different key resets the key, so the
		// next isFastClick is treated as a new event and returns false.
		long time = 1500;
		return isRapidRepeat(time, 0);
	}

	/**
	 * <br>
	 * 判断键盘收起还是弹起
	 * 返回true键盘弹起，返回false键盘收起
	 */
	public static boolean isKeyboardShowing(Activity activity) {
		// The visible frame's bottom moves up by the keyboard height. With a 1920 px decor and no
		// navigation bar the threshold is 1920 * 5 / 6 = 1600: a bottom of 1920 gives -320
		// (hidden), and an 800 px keyboard gives a bottom of 1120 and 480 (showing). Before layout
		// the height is 0 and the result is false.
		View rootView = activity.getWindow().getDecorView();
		int screenHeight = rootView.getHeight();
		Rect rect = new Rect();
		if (android.os.Build.VERSION.SDK_INT >= 3) {
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		}
        /* 此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数 */
		int heightDifference = (screenHeight * 5 / 6) - rect.bottom - CommonUtils.getNavigationBarHeight(activity);
		return heightDifference > 0;
	}


	public static boolean isNumber(String str) {
		boolean isNumber = false;
		if (TextUtils.isEmpty(str)) {
			return isNumber;
		}
		// Trimmed first; the digits-only check handles plain integers, and isNumeric adds a sign
		// and decimal points.
		str = str.trim();
		if (TextUtils.isDigitsOnly(str)) {
			return true;
		} else if (isNumeric(str)) {
			return true;
		}
		return isNumber;
	}

	/**
	 * <br>
	 * 是否是数字，包括正负数，整数小数
	 */
	public static boolean isNumeric(String str) {
		// An optional sign followed by any mix of digits and dots, so "-3.5" and "+12" match but
		// "1e5" does not; the pattern is compiled on each call.
		Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
		return pattern.matcher(str).matches();
	}

	public static boolean isDatedLogFileExists(String diagReportName) {
		boolean ret = false;
		try {
			// A new SimpleDateFormat per call uses the default locale and time zone, so today's
			// date is the local date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date cur = new Date(System.currentTimeMillis());
			// The file name is the report name followed by today's date as yyyyMMdd and ".txt",
			// under a renvenix folder on external storage.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + diagReportName + sdf.format(cur) + ".txt");
			if (file.exists()) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean isLogFileExists(String fileName) {
		boolean ret = false;
		try {
			// Same folder as isDatedLogFileExists but with no date suffix; only existence is
			// checked.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + fileName + ".txt");
			if (file.exists()) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean isInExcludedList(String brand) {
		boolean bMatched = false;
		// A non-null excludedNames replaces the built-in list entirely, so an empty array excludes
		// nothing. Matching ignores case, and a null brand matches nothing.
		String[] list = excludedNames;
		if (list != null) {
			for (String str : list) {
				if (str.equalsIgnoreCase(brand)) {
					bMatched = true;
					break;
				}
			}
		} else {
			String[] tmpExclude = new String[]{"changchengnrjzy", "jaccarzy", "jacdgnczy", "jacpickupzy", "jacminitruckzy",
					"qirui", "beiqizy", "jinlongzy", "joylongzy", "yinxiang", "liuwei", "DEARCARZY", "bisuzy",
					"JIAOZY", "FUDIZY", "WELTMEISTERZY", "CHSUZUKI"
			};
			for (int i = 0; i < tmpExclude.length; i++) {
				if (tmpExclude[i].equalsIgnoreCase(brand)) {
					bMatched = true;
					break;
				}
			}
		}

		return bMatched;
	}

	/**
	 * null selects the built-in list in isInExcludedList; it is public so it can be set from
	 * outside this class.
	 */
	public static String[] excludedNames = null;

	public static boolean isSpecialFunctionCode(String codePath) {
		String[] specialFunctionList = {
				"EOBD2",
				"RESETAFS",
				"RESETBLEED",
				"ECUAID",
				"RESETBMS",
				"RESETBOX",
				"RESETBRAKE",
				"RESETDPF",
				"RESETEGR",
				"RESETETS",
				"RESETGEAR",
				"RESETIMMO",
				"RESETINJEC",
				"RESETODO",
				"RESETOIL",
				"RESETSAS",
				"RESETSUN",
				"RESETSU",
				"RESTETPMS",
				"ECUAID",
				"RESETTPMS",
				"YUNNEI",
				"YUCHAI",
				"WP_DIESEL",
				"WEICHAIZY",
				"HD_LAIDONG",
				"HD_CHANGCHAI",
				"CHANGCHAIZY",
				"HD_QUANCHAITY",
				"HD_QUANCHAI",
				"HD_YANGCHAI",
				"DACHAI",
				"HD_XICHAI",
				"HD_SCR",
				"HD_ABS",
				"DIESEL",
				"HD_CHAOCHAI",
				"CHAOCHAIZY",
				"SIEMENS_DIESEL",
				"HD_MACHINERY",
				"SHANGCHAI",
				"DENSO_DIESEL",
				"DELPHI",
				"HD_BOSCH",
				"HD_ECU",
				"HD_DOOSAN",
				"HD_OBD",
				"CUMMINS",
				"HD_BENDIX_ABS",
				"HD_WABCO_ABS",
				"HD_ALLISON",
				"HD_DETROIT",
				"HD_EATON",
				"HD_CATERPILLAR",
				"HD_MAXXFORCE",
				"HD_PACCAR",
				"HD_HALDEX_ABS",
				"TPMSRELEARN",
				"EOBDEVI",
				"TPMS",
				"MULODO"
		};
		// The match is exact and case-sensitive, scanning a list rebuilt on each call.
		boolean bMatched = false;
		for (int i = 0; i < specialFunctionList.length; i++) {
			if (specialFunctionList[i].equals(codePath)) {
				bMatched = true;
				break;
			}
		}
		return bMatched;
	}

	/**
	 * null means convertCarSeries uses its built-in table; once set, that method shares this map
	 * and never clears it.
	 */
	public static Map<String, String> configMap = null;

	public static String normalizeBrandCode(String srcBrand) {
		// null, empty, and any case of "null" are returned as given.
		if (isNullOrEmpty((srcBrand))) {
			return srcBrand;
		}
		String targetBrand = "";
		List<String> codeList = new ArrayList<>();
		// Comma lists are handled one code at a time: excluded codes are dropped, others gain an
		// EV_ form, and duplicates are removed keeping first order.
		// "CHANGCHENG,EV_X,CHANGCHENG,qirui" gives "EV_CHANGCHENGZY,EV_X", with qirui excluded
		// ignoring case.
		if (srcBrand.contains(",")) {
			String[] codes = srcBrand.split(",");
			for (int i = 0; i < codes.length; i++) {

				if (isInExcludedList(codes[i])) {
					continue;
				}

				if (!codes[i].startsWith("EV_")) {
					codes[i] = convertToEvCode(codes[i]);
					if (!codes[i].startsWith("EV_")) {
						codes[i] = "EV_" + codes[i];
					}
				}
				if (!codeList.contains(codes[i])) {
					codeList.add(codes[i]);
				}
			}
			targetBrand = joinList(codeList);
		} else {
			// A single code that already starts with EV_ is returned before the exclusion check,
			// while in a comma list EV_ codes are checked too.
			if (srcBrand.startsWith("EV_")) {
				targetBrand = srcBrand;
			} else {
				if (isInExcludedList(srcBrand)) {
					// An excluded single code becomes "", which parseSearchResult treats as an
					// empty soft id.
					targetBrand = "";
				} else {
					targetBrand = convertToEvCode(srcBrand);
					if (!targetBrand.startsWith("EV_")) {
						targetBrand = "EV_" + targetBrand;
					}
				}
			}
		}
		codeList.clear();
		return targetBrand;
	}


	public static boolean isNullOrEmpty(String str) {
		boolean result = true;
		// Text of "null" in any case, with spaces around it, counts as empty: " NULL " returns
		// true.
		if (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim())) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public static String convertToEvCode(String brand) {
		if (TextUtils.isEmpty(brand)) {
			return brand;
		}
		// Upper-casing happens before the lookup, so unmapped codes also come back upper-cased:
		// "abc" gives "ABC", which normalizeBrandCode then turns into "EV_ABC".
		brand = brand.toUpperCase();
		Map<String, String> brandMap = new HashMap<String, String>();
		brandMap.put("CHANGCHENG", "EV_CHANGCHENGZY");
		brandMap.put("HAOQING", "EV_JILIZY");
		brandMap.put("JACTY", "EV_JAC");
		brandMap.put("DONGFENGFS", "EV_DFBF");
		brandMap.put("DFFX", "EV_DFFXZY");
		brandMap.put("QIRUIXNY_TY", "EV_QIRUIXNYZY");
		brandMap.put("JETOUR_TY", "EV_JETOUR");
		brandMap.put("ZZNISSAN", "EV_ZZNISSANZY");
		brandMap.put("CHANGHE", "EV_CHZY");
		brandMap.put("HUACHEN", "EV_HUACHENZY");
		brandMap.put("KARRY_TY", "EV_KARRY");
		brandMap.put("ZHONGXING", "EV_ZHONGXINGZHY");
		brandMap.put("JIACHUAN_TY", "EV_JIACHUANZY");
		brandMap.put("CHUANQI", "EV_CHUANQIZY");
		brandMap.put("FENGYE", "EV_KANDIZY");
		brandMap.put("CHANGFENG", "EV_LIEBAOZY");
		brandMap.put("CHDAIHATSUTY", "EV_CHDAIHATSU");
		brandMap.put("XIALI", "EV_TJYQZY");
		brandMap.put("COWIN_TY", "EV_COWINZY");
		brandMap.put("HANTENG", "EV_HANTENGZY");
		brandMap.put("YUEJIN", "EV_YUEJINZY");
		brandMap.put("JOYLONG", "EV_JOYLONG");
		brandMap.put("JOYLONGZY", "EV_JOYLONG");
		brandMap.put("KAWEI_TY", "EV_KAWEIZY");
		brandMap.put("SINOGOLD", "EV_SINOGOLDZY");
		brandMap.put("ZHIJUN", "EV_ZHIJUNZY");
		brandMap.put("YQJC", "EV_YQJC");
		brandMap.put("NLM_TY", "EV_NLMZY");
		brandMap.put("SKYWELL_TY", "EV_SKYWELLZY");
		String tempBrand = brand;
		if (brandMap.containsKey(brand)) {
			// CHUANQI 对应两个编号
			if ("CHUANQI".equalsIgnoreCase(brand)) {
				// This one brand yields two comma-separated codes; the map's own value for it is
				// not used. The result already starts with EV_, so no prefix is added.
				tempBrand = "EV_LEVDEO,EV_CHUANQIZY";
			} else {
				tempBrand = brandMap.get(brand);
			}
		}
		brandMap.clear();
		return tempBrand;
	}

	/**
	 * 判断是否是有效的车牌号 true:true则为有效车牌号，false则为无效车牌号
	 *
	 * @param car_no
	 */
	public static boolean isValidLicensePlate(String car_no) {
		// Empty or null input returns true.
		if (TextUtils.isEmpty(car_no)) {
			return true;
		}
		String carNo = car_no.toUpperCase();
		//常规车牌不能包括"I"或"O"
		if (carNo.contains("I") || carNo.contains("O")) {
			return false;
		}
		//常规车牌
		String licenseReg = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领台A-Z]{1}[A-Z]{1}[警京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼台]{0,1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$";
		if (carNo.matches(licenseReg)) {
			return true;
		}
		//特殊车牌
		String licenseSPEReg = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领台A-Z]{1}[A-Z]{1}[警京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼台]{0,1}[A-Z0-9]{5}[A-Z0-9挂学警港澳]{1}$";
		if (carNo.matches(licenseSPEReg)) {
			return true;
		}
		return false;
	}

	public static boolean isValidFileName(String fileName) {
		// U+FEFF is removed everywhere before the checks; trim is used only for the blank test, so
		// leading and trailing spaces stay otherwise.
		fileName = fileName.replace("\uFEFF", "");
		if (TextUtils.isEmpty(fileName.trim())) {
			return false;
		}
		// Any one of these characters rejects the name: "a:b.txt" returns false.
		String[] specialList = new String[]{"\\", "/", ":", "*", "?", "\"", "<", ">", "|", "%"};
		boolean isValidFileName = false;
		for (String s : specialList
		) {
			if (fileName.indexOf(s) != -1) {
				return isValidFileName;
			}
		}
		if (containsEmoji(fileName)) {
			return isValidFileName;
		}
		isValidFileName = true;
		return isValidFileName;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		// Unlike isEmpty, whitespace-only text such as "  " also counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isPlateNumber(String plate) {
		return isValidLicensePlate(plate);
	}

	public static boolean isValidPlate(String plate) {
		return isValidLicensePlate(plate);
	}

	public static boolean listEquals(ArrayList<String> list1, ArrayList<String> list2) {
		return isSameList(list1, list2);
	}

	/** True when the event key came again within interval ms (see isRapidRepeat). */
	public static boolean isRepeatWithin(int interval, int eventKey) {
		return isRapidRepeat(interval, eventKey);
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isConnected(context);
	}

	public static boolean isLoggedIn(Context context) {
		return DiagUtils.isUserLoggedIn(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(float dp, Context context) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** A tablet screen: at least 600dp on its short side. */
	public static boolean isPadMode(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** The screen is wider than 960dp (landscape tablets). */
	public static boolean isWideScreen(Context context) {
		return context.getResources().getConfiguration().screenWidthDp >= 960;
	}

	/** The resource a theme attribute points at; 0 when the theme has none. */
	public static int getAttrResourceId(Context context, int attr) {
		android.util.TypedValue value = new android.util.TypedValue();
		// With reference resolution on, the id of the final resource is returned; an attribute
		// that resolves to a literal value also yields resourceId 0.
		return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
	}

	/** Offline (local) mode: only the packages already on the tablet are listed. */
	public static boolean isLocalMode(Context context) {
		return app.util5.AppUtils.isOfflineMode();
	}

	/** The titles of the settings pages are hidden on this model. */
	public static boolean isTitleHidden(Context context) {
		return app.config.DeviceModelUtils.isTitleHidden(context);
	}

	public static boolean isClassicTheme(Context context) {
		return app.util5.AppUtils.isClassicTheme(context);
	}

	/** The one-key feedback progress bar: "is_feedback_progress" of the app's config. */
	public static boolean isEnabled(Context context) {
		// Boolean.parseBoolean returns true only for "true" in any case, so a missing or other
		// value means false.
		return Boolean.parseBoolean(NetworkUtils.getProperty(context, "is_feedback_progress"));
	}

	/** A debug switch that the settings store keeps under its own key. */
	public static boolean isDebugEnabled(String key) {
		// A key that is not stored reads as false.
		return PreferenceStore.getInstance(com.renvenix.x431pro.activity.GDApplication.getAppContext()).getBoolean(key, false);
	}

	/** A package id as the package lists keep it: trimmed and upper case. */
	public static String formatSoftId(String softPackageId) {
		// Locale.ENGLISH keeps upper-casing free of locale rules such as Turkish dotted i; null
		// passes through as null.
		return softPackageId == null ? null : softPackageId.trim().toUpperCase(java.util.Locale.ENGLISH);
	}

	/**
	 * Same result as formatSoftId: " ab_c " becomes "AB_C".
	 */
	public static String normalizeSoftId(String softPackageId) {
		return formatSoftId(softPackageId);
	}

	public static String getSoftName(String softPackageId) {
		return formatSoftId(softPackageId);
	}

	/** Adds the EV_ prefix of encoded auto codes (see normalizeBrandCode). */
	public static String encodeAutoCode(String autoCode) {
		// Excluded codes come back as "", and mapped ones may expand to two comma-separated codes.
		return normalizeBrandCode(autoCode);
	}

	/** True when a package of this id is downloaded for any serial number. */
	public static boolean hasSoft(String softPackageId) {
		// The id is trimmed and upper-cased before the lookup, so case and surrounding spaces do
		// not matter.
		return app.brandlist.AreaConstants.getInstance(com.renvenix.x431pro.activity.GDApplication.getAppContext())
				.findDownloadedModel(formatSoftId(softPackageId)) != null;
	}

	public static boolean isSpecialPackage(String softPackageId) {
		return NetworkUtils.isSpecialPackage(softPackageId);
	}

	public static boolean isSpecialSoft(String softPackageId, Context context) {
		return NetworkUtils.isSpecialPackage(softPackageId);
	}

	public static boolean startScanner(Activity activity, int requestCode, int serviceType) {
		return startScannerActivity(activity, requestCode, serviceType);
	}

	/** Parses an auto search result; the ids are EV_ coded when the device encodes its auto codes. */
	public static VehicleSoftInfo parseAutoSearchResult(String result, String serialNo) {
		return parseSearchResult(result, app.util5.AppUtils.isAutoCodeEncoded(com.renvenix.x431pro.activity.GDApplication.getAppContext()));
	}
}
