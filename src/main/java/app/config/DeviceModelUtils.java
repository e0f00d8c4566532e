/*
 * Answers which hardware model, locale region, screen shape or configured edition the app is
 * running on, so callers can switch features on or off. It also opens URLs in a browser, appends
 * text to files, reads package id pairs from a spreadsheet asset and counts home-button clicks.
 * Model checks read Build fields, system properties, or flags exposed by GDApplication and the
 * config properties. Many public methods only delegate to another check here, so several names
 * share one rule. All members are static and keep no state of their own; lasting state lives in
 * PreferenceStore, the click-count file and AppInitializer.appVersion.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.Gravity;

import com.renvenix.x431pro.activity.GDApplication;
import com.zenmeno.core.R;

import app.util.StringUtils;
import app.core.util.PreferenceStore;
import app.ecu.model.ZyAndTyInfo;
import app.init.AppInitializer;
import app.report.ErrorReporter;
import app.ui.dialog2.TipDialog;
import app.util4.Logger;
import app.util3.SystemPropertiesInvoke;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/**
 * 设备型号工具类
 */
public class DeviceModelUtils {

	/**
	 * 判断是否 PRO3_V5 系列
	 */
	public static boolean isPro3V5Model() {
		// If the customised-model property is exactly "1", the customised model string replaces
		// Build.MODEL. Any other value, including a missing one, falls back to Build.MODEL.
		String strModel = null;
		String devEnable = "";
		if ("1".equals(SystemPropertiesInvoke.getSystemProperty("ro.product.cust.enable"))) {
			devEnable = SystemPropertiesInvoke.getSystemProperty("ro.product.cust.model");
			strModel = devEnable;
		} else {
			strModel = Build.MODEL;
		}

		// The model string is logged only in debug builds, so release behaviour does not depend on
		// the logger.
		if (Logger.isDebug()) {
			Logger.debug("log", "isProOrPRO3V5Series strModel " + strModel);
		}

		// An empty model skips every substring test and ends in false.
		if (!StringUtils.isEmpty(strModel)) {
			// Every name is matched as a substring. The "AI System" and "AIO System" names count
			// only together with one of the three board codes: "AI System P8-01" matches, while
			// "AI System P9" does not.
			return strModel.contains("X-431 PRO3 V5.0")
					|| strModel.contains("X-431 PRO V5.0")
					|| strModel.contains("X-431 PRO MINI V5.0")
					|| strModel.contains("MaxFlexPro")
					|| strModel.contains("ICON T8")
					|| strModel.contains("ICON T10")
					|| ((strModel.contains("AI System") || strModel.contains("AIO System")))
					&& (strModel.contains("P10-01")
					|| strModel.contains("P8-01")
					|| strModel.contains("P7-01"));
		}

		return false;
	}

	public static boolean isLegacyV4OrAiModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		// Build.MANUFACTURER is compared exactly and case-sensitively. For the two listed
		// manufacturer strings the answer depends on Build.MODEL and the Build.DISPLAY build
		// string together; every other manufacturer is judged by product model name alone.
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			String displayString = Build.DISPLAY;
			// Most entries need a model fragment and a build-string suffix to match together; for
			// example, model "TB-X304F" with display "..._YZ" matches through the X304 entry. A
			// display containing "_SCP" matches whatever the model is, and the trailing model-only
			// names such as "X605FC" match whatever the display is.
			if (model.contains("X30") && (displayString.contains("_YZ") || displayString.contains("_HFT")
					|| displayString.contains("_JLC") || displayString.contains("_UK") || displayString.contains("_SCP"))
					|| ((model.contains("A8-50")) && displayString.contains("_YZ"))
					|| ((model.contains("TB3-850M")) && displayString.contains("_YZ"))
					|| displayString.contains("_SCP")
					|| ((model.contains("TB3-850F")) && (displayString.contains("_YZ") || displayString.contains("_HFT") || displayString
					.contains("_PAL") || displayString.contains("_SCP") ))
					|| ((model.contains("TB3-730F")) && displayString.contains("_YZ"))
					|| ((model.contains("TB-8504F")) && displayString.contains("_YZ"))
					|| displayString.contains("_SCP")
					|| ((model.contains("TB-X304")) && (displayString.contains("_YZ") || displayString.contains("PICC") || displayString.contains("_SCP")))
					|| model.contains("TB-X704N") || model.contains("X304N")
					|| model.contains("X304F") || model.contains("X704N ") || model.contains("8504F")
					|| model.contains("X605FC") || model.contains("8505F")) {
				return true;
			}

		} else {
			// For other manufacturers, any one of the three product-name fragments is enough. Each
			// returns at once, so the order of these tests does not change the result.
			if (model.contains("X-431 PRO V4.0")) {
				return true;
			}

			if (model.contains("AI System")) {
				return true;
			}

			if (model.contains("X-431 PRO V5.0 CN")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Has the same two-branch shape as isLegacyV4OrAiModel, with a narrower list for the two
	 * manufacturers. For every other manufacturer only the two V4.0 product names count; "AI
	 * System" and the V5 names do not.
	 */
	public static boolean isBst360Model() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String displayString = Build.DISPLAY;


		// As above, the manufacturer strings must match exactly in case; any other value takes the
		// else branch.
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			if (model.contains("X30") && (displayString.contains("_YZ") || displayString.contains("_HFT")
					|| displayString.contains("_JLC") || displayString.contains("_UK")
					|| displayString.contains("_SCP"))

					|| ((model.contains("TB-8504F")) && displayString.contains("_YZ"))
					|| displayString.contains("_SCP")

					|| ((model.contains("TB-X304")) && (
					displayString.contains("_YZ") || displayString.contains("PICC")
							|| displayString.contains("_SCP")
			))
					|| model.contains("TB-X704N") || model.contains("X304N")
					|| model.contains("X304F") || model.contains("X704N ") || model.contains("8504F")
					|| model.contains("X605FC") || model.contains("8505F")
					) {
				return true;
			}
		} else {
			// A model such as "X-431 PROSPLUS V4.0 EU" also matches, because the test is a
			// substring test.
			if ((model.contains("X-431 PRO V4.0") || model.contains("X-431 PROSPLUS V4.0"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Differs from isPro3V5Model in its fallback: without the customised model, the
	 * "ro.product.model" system property is read instead of Build.MODEL.
	 */
	public static boolean isProV5CustModel() {
		String strModel = "";
		String devEnable = "";
		if ("1".equals(SystemPropertiesInvoke.getSystemProperty("ro.product.cust.enable"))) {
			devEnable = SystemPropertiesInvoke.getSystemProperty("ro.product.cust.model");
			strModel = devEnable;
		} else {
			strModel = SystemPropertiesInvoke.getSystemProperty("ro.product.model");
		}

		// Matches by substring; for example, "X-431 PRO V5.0 CN" and "AI System P8-01" both return
		// true, and an empty string returns false.
		return !StringUtils.isEmpty(strModel) && (strModel.contains("X-431 PRO V5.0") || strModel.contains("P8-01"));
	}

	/**
	 * 判断是否显示360功能
	 */
	public static boolean isShowBst360InPro() {
		// Build.DISPLAY is read here but plays no part in this decision.
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String displayString = Build.DISPLAY;

		boolean result = false;

		// For the two manufacturer strings, only the 8505F and 8504F model fragments enable the
		// feature. Elsewhere, only the two V4.0 product names do.
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			if (
					model.contains("8505F") || model.contains("8504F")
			) {
				result = true;
			}
		} else {
			if ((model.contains("X-431 PRO V4.0") || model.contains("X-431 PROSPLUS V4.0"))) {
				result = true;
			}
		}
		// The result is written to the log on every call, which helps trace why the feature
		// appeared or not.
		Logger.print("DeviceModel", "isShowBst360InPro.result = " + result);
		return result;

	}

	public static boolean isGroupchatSupported() {
		return GDApplication.isSupportGroupchat();
	}

	public static boolean isChineseMainland() {
		// True for the "zh" language with any country other than TW, HK and MO, compared without
		// regard to case. An empty country or, say, "SG" therefore counts as mainland.
		return ((LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
				&& !LocaleUtils.getCountry().equalsIgnoreCase(
				"TW")
				&& !LocaleUtils.getCountry().equalsIgnoreCase(
				"HK")
				&& !LocaleUtils.getCountry().equalsIgnoreCase(
				"MO"));
	}

	public static boolean isTaiwanHkMacau() {
		// The language is not checked here, so an English locale with country "TW" also returns
		// true. TW and HK are compared ignoring case, but MO is a case-sensitive substring test on
		// the country.
		return LocaleUtils.getCountry().equalsIgnoreCase(
				"TW")
				|| LocaleUtils.getCountry().equalsIgnoreCase(
				"HK")
				|| LocaleUtils.getCountry().contains("MO");
	}

	/**
	 * 获取系统中可用于浏览网页的app数目
	 *
	 * @param context
	 * @return 数目
	 */
	public static int countBrowserApps(Context context) {
		// Counts the activities that can handle a browsable VIEW intent for a bare http URI, which
		// is how installed web browsers are found. A null result from queryIntentActivities counts
		// as zero.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// A null type leaves the intent matched on scheme alone.
		intent.setDataAndType(Uri.parse("http://"), null);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		return (list == null) ? 0 : list.size();
	}

	public static String getRegionLanguageName() {
		String language = LocaleUtils.getLanguage();
		// Chinese is narrowed to one of three regional constants by country: TW, then HK or MO,
		// and otherwise mainland. Any other language is passed on as its bare code.
		if (language.equalsIgnoreCase("zh")) {
			if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
				// Chinese (Taiwan)
				language = LocaleConstants.ZH_TW;
			} else if (LocaleUtils.getCountry().equalsIgnoreCase("HK") || LocaleUtils.getCountry().equalsIgnoreCase("MO")) {
				language = LocaleConstants.ZH_HK;
			} else {
				language = LocaleConstants.ZH_CN;
			}
		}
		// LocaleUtils turns the chosen code into its display name.
		return LocaleUtils.getLanguageName(language);
	}

	/**
	 * Builds an "#rrggbb" string from the red, green and blue channels and drops alpha. Each
	 * channel is zero-padded to two lower-case hex digits; for example, rgb(10, 255, 0) gives "a",
	 * "ff" and "0", which become "#0aff00".
	 */
	public static String toHexColor(int color) {
		StringBuffer buffer = new StringBuffer();
		String red = Integer.toHexString(Color.red(color));
		String green = Integer.toHexString(Color.green(color));
		String blue = Integer.toHexString(Color.blue(color));
		if (red.length() == 1) {
			red = "0" + red;
		}
		if (green.length() == 1) {
			green = "0" + green;
		}
		if (blue.length() == 1) {
			blue = "0" + blue;
		}
		buffer.append("#").append(red).append(green).append(blue);
		return buffer.toString();
	}

	/**
	 * 将部分资源名映射为另一资源名，其余原样返回
	 *
	 * @param name
	 * @return
	 */
	public static String translateResourceName(String name) {

		String temp;

		// Each entry name is looked up through the application context on every call, so the
		// mapping follows the resources of the running build. Only the three listed names are
		// remapped.
		if (name.equals(GDApplication.getAppContext().getResources()
				.getResourceEntryName(R.string.dialog_remotediag_handler_title))) {
			temp = GDApplication.getAppContext().getResources()
					.getResourceEntryName(com.renvenix.x431.diag.R.string.smartlink);
		} else if (name.equals(GDApplication.getAppContext().getResources()
				.getResourceEntryName(com.renvenix.x431.diag.R.string.extension_module))) {
			temp = GDApplication.getAppContext().getResources()
					.getResourceEntryName(R.string.home_tool_text);
		} else if (name.equals(GDApplication.getAppContext().getResources()
				.getResourceEntryName(com.artifex.mupdflib.R.string.more))) {
			temp = GDApplication.getAppContext().getResources()
					.getResourceEntryName(R.string.other);
		} else {
			// A name that matches none of the three is returned unchanged.
			return name;
		}
		return temp;
	}


	/**
	 * 读取电子表格中的内容到列表中
	 *
	 * @param xlsfilePath
	 */
	public static ArrayList<ZyAndTyInfo> readSpreadsheetCells(Context context, String xlsfilePath) {
		// Opens the file from the app's assets, not from the file system, and reads only the first
		// sheet.
		Workbook book = null;
		ArrayList<ZyAndTyInfo> mList = new ArrayList<ZyAndTyInfo>();
		AssetManager manager = context.getAssets();

		try {

			// Any failure, whether opening the asset, parsing the workbook or reading a cell,
			// jumps to the catch below.
			book = Workbook.getWorkbook(manager.open(xlsfilePath));

			// 获得第一个工作表对象
			Sheet sheet = book.getSheet(0);
			// 取得工作薄的个数
			int sheetNumber = book.getNumberOfSheets();
			// 取得Sheet页的行数
			int row = sheet.getRows();
			// 取得Sheet页的列数
			int col = sheet.getColumns();
			// Every row, including the first, becomes one bean. Column 0 holds one package id and
			// column 1 the other, and no header row is skipped.
			for (int i = 0; i < row; i++) {
				ZyAndTyInfo bean = new ZyAndTyInfo();

				bean.setZySoftPackageId(sheet.getCell(0, i).getContents());
				bean.setTySoftPackageId(sheet.getCell(1, i).getContents());
				mList.add(bean);

			}
			book.close();
		} catch (Exception e) {
			// Exceptions are only logged, so the caller gets whatever rows were added before the
			// failure. A missing asset gives an empty list.
			Logger.debug("DeviceModel", e.toString());
		}
		return mList;

	}

	//智能排序：累计按钮点击次数
	public static void incrementSmartCounter(Context mContext, int toolCode) {
		// Does nothing unless GDApplication reports that home customisation is on.
		if (!GDApplication.isHomeOtherCustomize()) return;
		String homeButtonPath = NetworkUtils.getHomeButtonPath(mContext);
		//读取保存点击次数的文件内容
		String content = ConfigFileHelper.readTextFile(homeButtonPath, "smart");
		// The record key is the resource entry name of toolCode, so toolCode must be a valid
		// resource id.
		String name = mContext.getResources().getResourceEntryName(toolCode);

		if (!StringUtils2.isEmpty(content)) {
			String[] data = content.split(";");
			String target = null;
			boolean isName = false;

			// Splits each record on '=' and stops at the first record that has any part equal to
			// the name. The outer break is needed because the inner break only leaves the part
			// loop.
			for (int m = 0; m < data.length; m++) {
				String[] temp = data[m].split("=");
				for (int i = 0; i < temp.length; i++) {
					if (temp[i].equals(name)) {
						target = data[m];
						isName = true;
						break;
					}
				}
				if (isName) {
					break;
				}
			}

			// Replaces the number after the first '=' with that number plus one. For example, with
			// content "scan=4;tool=2" and name "tool", the target "tool=2" becomes "tool=3" and
			// the whole file is rewritten. A count that is not numeric makes Long.parseLong throw
			// out of this method.
			if (isName && target != null && target.length() > 3) {
				int star = target.indexOf("=");
				String num = target.substring(star + 1);
				long newCount = Long.parseLong(num) + 1;

				String freplaceString = target.substring(0, star + 1) + newCount;

				content = content.replace(target, freplaceString);

				ConfigFileHelper.writeBytesToFile(content.getBytes(), homeButtonPath, "smart");
			} else {
				// An unseen name is appended as a new record with count 1; for example, "scan=4"
				// becomes "scan=4;tool=1".
				content += ";" + name + "=1";
				ConfigFileHelper.writeBytesToFile(content.getBytes(), homeButtonPath, "smart");
			}
		} else {
			// An empty or missing file starts with one record and no leading separator.
			content = name + "=1";
			ConfigFileHelper.writeBytesToFile(content.getBytes(), homeButtonPath, "smart");
		}
	}

	/**
	 * Chooses a launch target in this order: the first hard-coded browser package with an explicit
	 * activity, then the system browser package if it is enabled, then any app that resolves a
	 * browsable VIEW intent. If none of these exists, a toast is shown and nothing is started.
	 */
	public static void openInBrowser(Context context, Uri uri) {
		int numberOfBrowserApps = countBrowserApps(context);
		PackageManager manager = context.getPackageManager();
		// Collects every installed package name and keeps the PackageInfo of the system browser
		// package, so its enabled state can be checked below.
		List<PackageInfo> infos = manager.getInstalledPackages(0);
		List<String> mPackageNames = new ArrayList<String>();
		PackageInfo mInfo = null;
		for (int i = 0; i < infos.size(); i++) {
			PackageInfo info = infos.get(i);
			mPackageNames.add(info.packageName);
			if (info.packageName.equals("com.android.browser")) {
				mInfo = infos.get(i);
			}
		}

		Intent intent = new Intent();
		if (mPackageNames.contains("com.android.chrome")) {
			intent.setData(uri);
			intent.setClassName("com.android.chrome",
					"com.google.android.apps.chrome.Main");
		} else {
			if (mPackageNames.contains("com.android.browser")) {
				// The system browser counts only if its application is enabled. A disabled one
				// falls through to any other app that can browse.
				if (mInfo.applicationInfo.enabled) {// 系统浏览器是否被禁用
					intent.setData(uri);
					intent.setAction("android.intent.action.VIEW");
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
				} else {
					if (numberOfBrowserApps > 0) {
						intent.setData(uri);
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
					} else {
						// Reached when the system browser is disabled and no other app can browse;
						// this toast's text differs from the one for the case where no system
						// browser is installed.
						ToastUtils.showToast(context, com.renvenix.x431.diag.R.string.system_browser_disabled);
						return;
					}
				}
			} else {
				if (numberOfBrowserApps > 0) {
					intent.setData(uri);
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
				} else {
					ToastUtils.showToast(context, com.renvenix.x431.diag.R.string.identifix_no_browser);
					return;
				}
			}
		}
		// The launch is not wrapped in a try block, so a failure to start the activity reaches the
		// caller.
		context.startActivity(intent);
	}


	/**
	 * Appends text in UTF-8 and creates the file first if it does not exist.
	 */
	public static void writeFile(String path, String text) {
		try {
			// Missing parent directories are not created; createNewFile then throws, and the error
			// is reported through ErrorReporter instead of reaching the caller.
			File file = new File(path);
			if (file.exists() == false)
				file.createNewFile();// 判断文件是否存在，若不存在则进行创建
			// Opening the stream with true appends to existing content instead of replacing it.
			Writer writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, true), "UTF-8"));
			writer.append(text);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReporter.getInstance().report("writeFile() e:" + e.getMessage());
		}
	}

	/**
	 * Uses the same first two browser preferences as openInBrowser, but without the enabled check
	 * or the browsable-handler count.
	 */
	public static void openUrlInBrowser(Context context, String url) {
		PackageManager manager;
		List<PackageInfo> infos;
		manager = context.getPackageManager();
		infos = manager.getInstalledPackages(0);
		List<String> mPackageNames = new ArrayList<>();
		for (int i = 0; i < infos.size(); i++) {
			PackageInfo info = infos.get(i);
			mPackageNames.add(info.packageName);
		}
		String localUrl = url;  //获得字符串
		Uri uril = Uri.parse(localUrl);  //将字符串转换成Uri
		Intent it = new Intent();  //构建一个Intent
		if (mPackageNames.contains("com.android.chrome")) {
			it.setData(uril);
			it.setClassName("com.android.chrome",
					"com.google.android.apps.chrome.Main");
		} else if (mPackageNames.contains("com.android.browser")) {
			it.setData(uril);
			it.setAction("android.intent.action.VIEW");
			it.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
		} else {
			// The last fallback looks for any package whose name contains "browser". It sends a
			// plain VIEW intent that is not bound to that package, so the system picks the
			// handler.
			for (int i = 0; i < mPackageNames.size(); i++) {
				if (mPackageNames.get(i).contains("browser")) {
					it.setData(uril);
					it.setAction("android.intent.action.VIEW");
					break;
				}
				// The toast fires only when the loop reaches the last package name without finding
				// a match.
				if (i == mPackageNames.size() - 1) {
					ToastUtils.showToast(context, com.renvenix.x431.diag.R.string.identifix_no_browser);
					return;
				}
			}
		}
		// Launch failures are printed and swallowed, so callers get no signal when nothing opens.
		try {
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps known package names to the AppInitializer.appVersion codes 0 to 3; for example, either
	 * ScanPad package sets 2. A null or unknown name leaves the current value unchanged.
	 */
	public static void setDeviceTypeByPackage(String packageName) {
		try {
			if (packageName != null) {
				if ("com.renvenix.padII".equals(packageName)) {
					AppInitializer.appVersion = 0;
				} else if ("com.renvenix.maximus".equals(packageName)) {
					AppInitializer.appVersion = 0;
				} else if ("com.renvenix.MaxGo".equals(packageName)) {
					AppInitializer.appVersion = 0;
				} else if ("com.renvenix.x431.diag".equals(packageName) || "com.mibevik.expedition.pro".equals(packageName)) {
					AppInitializer.appVersion = 1;
				} else if ("com.renvenix.ScanPad071".equals(packageName) || "com.renvenix.ScanPad101".equals(packageName)) {
					AppInitializer.appVersion = 2;
				} else if ("com.renvenix.X431V".equals(packageName) || "com.renvenix.X431VI".equals(packageName)) {
					AppInitializer.appVersion = 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isLoggedIn(Context context) {
		// Only a stored "login_state" of "1" counts as logged in, and a missing value defaults to
		// "0". A false result also shows the login tip toast, so this check is never silent.
		if (PreferenceStore.getInstance(context).getValue("login_state", "0").equals("1")) {
			return true;
		} else {
			ToastUtils.showToast(context, com.renvenix.x431.diag.R.string.login_tip);
			return false;
		}
	}

	/**
	 * Returns a pair of display names: the current language first, then US English. For mainland
	 * Chinese, both entries become the simplified Chinese name. For example, zh-TW gives the
	 * Taiwan Chinese name and the English name, and "fr" gives the name for "fr" and the English
	 * name.
	 */
	public static String[] getLocaleNames() {
		String language1, language2, selected1, selected2;
		String zh_CN = LocaleConstants.ZH_CN;
		String en_US = LocaleConstants.EN_US;

		language1 = LocaleUtils.getLanguage();
		language2 = en_US;
		if ((language1.equalsIgnoreCase("zh"))) {
			if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
				// Chinese (Taiwan)
				language1 = LocaleConstants.ZH_TW;
			} else if (LocaleUtils.getCountry().equalsIgnoreCase("HK") || LocaleUtils.getCountry().equalsIgnoreCase("MO")) {
				language1 = LocaleConstants.ZH_HK;
			} else {
				language1 = zh_CN;
				language2 = zh_CN;
			}
		}
		selected1 = LocaleUtils.getLanguageName(language1);
		selected2 = LocaleUtils.getLanguageName(language2);

		String[] LOCALE_NAMES = new String[]{selected1, selected2};

		return LOCALE_NAMES;
	}

	public static boolean isAiSystemModel() {
		return Build.MODEL.contains("AI System");
	}

	public static boolean isX431ProAvailable(Context mContext) {
		// Needs both the PRO3 V5 device check and the GDApplication flag. The context argument is
		// not used.
		return isPro3V5Device() && GDApplication.isMaxflex();
	}

	/**
	 * 判断是不是中国地区(包含港澳台)
	 */
	public static boolean isChinaRegion() {
		// Looks only at the country, so any language counts. As in isTaiwanHkMacau, MO is matched
		// as a case-sensitive substring.
		return LocaleUtils.getCountry().equalsIgnoreCase("CN")
				|| LocaleUtils.getCountry().equalsIgnoreCase("TW")
				|| LocaleUtils.getCountry().equalsIgnoreCase("HK")
				|| LocaleUtils.getCountry().contains("MO");
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is considered. A network that is still connecting already counts
		// as available, and no active network means false.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	public static boolean isLaunchVimModel() {
		return Build.MODEL.equalsIgnoreCase("LAUNCH VIM");
	}

	public static boolean isX431PadIxApp(Context context) {
		// Compares the soft name stored in preferences with a fixed build identifier; a missing
		// value does not match.
		return "X431PADIX_APP".equals(PreferenceStore.getInstance(context).getString("apk_soft_name"));
	}

	public static boolean isTaiwanOrHk() {
		return LocaleUtils.getCountry().equalsIgnoreCase("TW")
				|| LocaleUtils.getCountry().equalsIgnoreCase("HK");
	}

	public static boolean isTabletFeatureEnabled(Context context) {
		return isPro3V5Device() && AppUtils.isTabletEnabled(context);
	}

	public static boolean isSpecialTabletModel() {
		// Any of the three substrings anywhere in Build.MODEL is enough.
		return Build.MODEL.contains("AYX-") || Build.MODEL.contains(
				"AGM3") || Build.MODEL.contains("KOB2");
	}


	public static boolean isTorqueLinkApp(Context context) {
		return "X431_TorqueLink_APP".equals(PreferenceStore.getInstance(context).getString("apk_soft_name"));
	}

	public static boolean isEv17Model() {
		String strModel = Build.MODEL;
		Logger.debug("log", "strModel " + strModel);
		// The names are compared as whole strings ignoring case, so the last one matches only with
		// its trailing space. Build.MODEL is logged on every call.
		return strModel.equalsIgnoreCase("EV17") || strModel.equalsIgnoreCase("X431_HTT") ||
				strModel.equalsIgnoreCase("e-VIN") || strModel.equalsIgnoreCase("HTT-2 ");
	}

	public static boolean isProD4Available(Context context) {
		// True only when the customised V5 model check and the upgrade-entry setting both hold.
		return isProV5CustModel() && AppUtils.isUpgradeEntryEnabled(context);
	}

	public static boolean isBztModel() {
		return Build.MODEL.contains("BZT");
	}


	public static void showIdentifixDialog(final Context context) {
		TipDialog dlg = new TipDialog(context,
				com.renvenix.x431.diag.R.string.tab_menu_Identifix, com.renvenix.x431.diag.R.string.identifix_dialog_tips) {

			// Only the item with id 1 does anything. It stores the checkbox state as "1" or "0"
			// under the tips preference key, then opens the site through openInBrowser, with the
			// same browser fallbacks and toasts.
			@Override
			public void onCheckChanged(int id, boolean checked) {
				if (id == 1) {
					if (checked) {
						PreferenceStore.getInstance(context).putString(
								"show_identifix_tips", "1");
					} else {
						PreferenceStore.getInstance(context).putString(
								"show_identifix_tips", "0");
					}
					Uri uri = Uri.parse("https://www.identifix.com");
					DeviceModelUtils.openInBrowser(context, uri);
				}
			}
		};
		// Shows a single confirm button and left-aligns the message, because the tip text is
		// multi-line.
		dlg.showButton1(com.renvenix.x431.diag.R.string.btn_confirm, true, null);
		dlg.setMessageGravity(Gravity.LEFT);
		dlg.show();
	}

	public static boolean isX605FcModel() {
		return Build.MODEL.contains("X605FC");
	}

	public static boolean isX605FcLenovoModel() {
		String strModel = null;
		String manufacturer = Build.MANUFACTURER;
		// Each of these single-model checks applies only to the two manufacturer strings and tests
		// a model substring. The display string they read is not used in the decision.
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			String displayString = Build.DISPLAY;
			strModel = Build.MODEL;
			if (strModel.contains("605FC")) {
				return true;
			}
		}
		return false;
	}

	public static boolean is8505FModel() {
		String strModel = null;
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			String displayString = Build.DISPLAY;
			strModel = Build.MODEL;
			if (strModel.contains("8505F")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isX304FOrNModel() {
		String strModel = null;
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			String displayString = Build.DISPLAY;
			strModel = Build.MODEL;
			if (strModel.contains("X304F") || strModel.contains("X304N")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isX304FModel() {
		String strModel = null;
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			String displayString = Build.DISPLAY;
			strModel = Build.MODEL;
			if (strModel.contains("X304F")) {
				return true;
			}
		}
		return false;
	}


	public static boolean isX30MOrFModel() {
		String strModel = null;
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			String displayString = Build.DISPLAY;
			strModel = Build.MODEL;
			// Either the "X30M" or the "X30F" fragment is enough.
			if (strModel.contains("X30M") || strModel.contains("X30F")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNotShowBst360InUpgrade() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String displayString = Build.DISPLAY;

		boolean result = false;

		// For the two manufacturer strings, a display containing "_SCP" hides the feature whatever
		// the model is. The TB3-850 models need a matching build suffix. Other manufacturers use
		// the legacy-device checks in AppUtils instead.
		if (manufacturer.equals("LENOVO") || manufacturer.equals("QUALCOMM")) {
			if ((model.contains("TB3-850M") && displayString.contains("_YZ")) ||
					displayString.contains("_SCP") ||
					(model.contains("TB3-850F") && (
							displayString.contains("_YZ") || displayString.contains("_HFT")
									|| displayString.contains("_PAL") ||
									displayString.contains("_SCP")))
			) {
				result = true;
			}
		} else {
			if (AppUtils.isLegacyDevice() || AppUtils.isLegacyDeviceVariant()) {
				result = true;
			}
		}

		Logger.print("DeviceModel", "isNotShowBst360InUpgrade.result = " + result);
		return result;
	}

	public static boolean isPadProductType() {
		// 只在 Android 4.4 及以上按产品类型判断
		String cpuHardwareName = SystemProperties.get("renvenix.product.type", ""); // 读取system/build.prop中的cnlaunch.product.type属性
		String[] cpuHardware = new String[]{
				"PADIII", "maximus20", "PADII", "pro4",
				"maxgo", "matco_maxme", "PAD_IV-HD-4G",
				"PAD_IV-HD-WIFI", "PADIII-WIFI",
				"PADII_CN", "X-431_EURO_TAB", "PAD",
				"PRO4_EN",
				"CHERY",
				"TOPDON",
				"WEICHAI",
				"VCDS_S-168",
				"PADIII_L",
				"PADIIIS_WIFI_CHERY",
				"PADIII+",
				"PADIII+_WIFI",
				"PADIIIS_4G",
				"PADIIIS_WIFI",
				"PADIIIS_EURO",
				"PADIII+_WIFI_KOREA",
				"PADIIIS_WIFI_US"
		};

		// Without a product type, four model or fingerprint checks decide, and no SDK level is
		// required.
		if (cpuHardwareName == null || cpuHardwareName.isEmpty()) {//AI
			return (isMid6901Fingerprint() || isLaunchVimModel() || isEv17Model() || isPadVModel());
		} else {
			// A product type is compared as a whole string ignoring case and also needs KitKat
			// (API 19) or later. For example, "padiii" matches "PADIII" on API 19, while
			// "PADIII_X" matches nothing.
			for (int i = 0; i < cpuHardware.length; i++) {
				if (cpuHardware[i].equalsIgnoreCase(cpuHardwareName) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))
					return true;
			}
		}

		return false;
	}

	/**
	 * Maximus3.0
	 */
	public static boolean isPadVModel() {
		String model = android.os.Build.MODEL;

		// Substring tests on Build.MODEL. The last term needs "AI System" and "PD10" together,
		// because && binds tighter than ||.
		return model.contains("X-431 PAD V CN")
				|| model.contains("X-431 PAD V EN")
				|| model.contains("X-431 THROTTLE")
				|| model.contains("Maximus 3.0")
				|| model.contains("PAD V EURO")
				|| model.contains("PAD V CN")
				|| model.contains("PAD V EN")

				|| model.contains("THROTTLE")
				|| model.contains("Maximus 3.0 HD")
				|| model.contains("Maximus 3.0 X")

				|| model.contains("PAD V CN SMARTLINKC")
				|| model.contains("AI System") && model.contains("PD10");

	}


	/**
	 * 判断平板是否为PADII机器
	 */
	public static boolean isPadIIModel() {
		String model = android.os.Build.MODEL;
		// All spaces are removed before a case-insensitive whole-string compare, so "PAD II" and
		// "pad ii" match, but "PADIII" does not.
		return !TextUtils.isEmpty(model) && model.replaceAll(" ", "")
				.equalsIgnoreCase("PADII");
	}

	/**
	 * 判断平板是否为Phoenix机器
	 */
	public static boolean isPhoenixModel() {
		return android.os.Build.MODEL.contains("Phoenix");
	}

	/**
	 * 判断是否PRO3_V5整车厂
	 */
	public static boolean isPro3V5Device() {
		String strModel = "";
		String devEnable = "";
		// The model comes from the customised property when enabled, otherwise from
		// "ro.product.model".
		if ("1".equals(SystemPropertiesInvoke.getSystemProperty("ro.product.cust.enable"))) {
			devEnable = SystemPropertiesInvoke.getSystemProperty("ro.product.cust.model");
			strModel = devEnable;
		} else {
			strModel = SystemPropertiesInvoke.getSystemProperty("ro.product.model");
		}

		// "P10" is a plain substring, so any model name containing it passes.
		if (!StringUtils.isEmpty(strModel) && (strModel.contains("X-431 PRO3 V5.0") || strModel.contains("P10")
				|| strModel.contains("MaxFlexPro"))) {
			return true;
		} else {
			// If the property model does not match, Build.MODEL gets a second chance, but only for
			// the full PRO3 V5.0 name.
			if (android.os.Build.MODEL == null || !android.os.Build.MODEL.contains("X-431 PRO3 V5.0")) {
				return false;
			} else {
				return true;
			}
		}
	}

	public static boolean isLenovoX304Board() {
		boolean res = false;
		String manufacturer = Build.MANUFACTURER;
		// Only the exact "LENOVO" manufacturer string is accepted here, unlike the checks above
		// that also take a second manufacturer string.
		if (manufacturer.equals("LENOVO")) {
			String board = Build.BOARD;
			String device = Build.DEVICE;
			String model = Build.MODEL;
			String product = Build.PRODUCT;
			// Board, device, model and product must all contain the same code. A mismatch in any
			// one field, such as an X304N board with an X304F model, gives false.
			if (board.contains("X304N") && device.contains("X304N") && model.contains("X304N") && product.contains("X304N")) {
				res = true;
			} else if (board.contains("X304F") && device.contains("X304F") && model.contains("X304F") && product.contains("X304F")) {
				res = true;
			} else if (board.contains("X30F") && device.contains("X30F") && model.contains("X30F") && product.contains("X30F")) {
				res = true;
			}
		}
		return res;
	}

	public static boolean isUltraOctaCpu() {
		String firmware = SystemProperties.get("ro.product.firmware", "");
		String aimSerials = SystemProperties.get("ro.sys.cputype", "");

		// The CPU type must equal the name ignoring case, and the firmware must also contain "-L"
		// or "-D".
		return aimSerials.equalsIgnoreCase("UltraOcta-A83")
				&& (firmware.contains("-L") || firmware.contains("-D"));
	}

	public static boolean isProI0Available() {
		return isPro3V5Device() && GDApplication.isPadiii2018();
	}

	/**
	 * 判断是否maximus 7.0系列
	 */
	public static boolean isMaximusOrPad7() {
		String sModel = Build.MODEL;
		// "AI System" counts only together with "P13", while "P133" matches on its own.
		return sModel.contains("PAD VII") || sModel.contains("Maximus")
				|| sModel.contains("P133") || (sModel.contains("AI System") && sModel.contains("P13"));
	}

	public static boolean isMid6901Fingerprint() {
		return Build.FINGERPRINT.contains("mid6901_ga");
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static void openUrl(Context context, Uri uri) {
		openInBrowser(context, uri);
	}

	public static boolean is8505fDevice() {
		return is8505FModel();
	}

	public static boolean isX304fDevice() {
		return isX304FModel();
	}

	public static boolean isX304Device() {
		return isX304FOrNModel();
	}

	public static boolean isPadvDevice() {
		return isPadVModel();
	}

	public static boolean is605Device() {
		return isX605FcModel();
	}

	/**
	 * isPadDevice and isPadModel share one rule, isPadProductType.
	 */
	public static boolean isPadDevice() {
		return isPadProductType();
	}

	public static boolean isPadModel() {
		return isPadProductType();
	}
	// ---- device types of the app's config (assets config, as GDApplication reads its flags)

	/** A flag of the app's config, "is_<name>" = true. */
	private static boolean configFlag(String key) {
		// Boolean.parseBoolean returns true only for "true" in any letter case. A missing, empty
		// or other value, including null, reads as false.
		return Boolean.parseBoolean(NetworkUtils.getProperty(GDApplication.getAppContext(), key));
	}

	public static boolean isBskDevice() {
		return GDApplication.isBskDevice();
	}

	public static boolean isStandardDevice() {
		// True only when none of the three special-build flags is set.
		return !GDApplication.isBskDevice() && !GDApplication.isCustomBuild() && !GDApplication.isOemBuild();
	}

	public static boolean isLegacyDevice() {
		return isLegacyV4OrAiModel();
	}

	public static boolean isCompactModel() {
		return GDApplication.isCompactModel();
	}

	public static boolean isMiniModel() {
		// Either of the two GDApplication mini checks is enough.
		return GDApplication.isPromini() || GDApplication.isProMini();
	}

	public static boolean isProModel() {
		return isPro3V5Model();
	}

	public static boolean isLiteModel() {
		return GDApplication.isLiteModel();
	}

	public static boolean isLargeScreen() {
		return GDApplication.isLargeScreen();
	}

	public static boolean isSmallScreen() {
		return GDApplication.isSmallScreenModel();
	}

	public static boolean isLargeIconMode() {
		return GDApplication.isLargeIconModel();
	}

	public static boolean isNewStyle(Context context) {
		return GDApplication.isNewStyle();
	}

	public static boolean isPartnerEdition(Context context) {
		return GDApplication.isPartnerEdition();
	}

	public static boolean isBluetoothModel() {
		return GDApplication.isBluetoothProduct();
	}

	public static boolean isGoogleAppsModel() {
		return GDApplication.isGoogleSuiteProject();
	}

	public static boolean isUsbCameraModel() {
		return GDApplication.isUvcCameraDevice();
	}

	public static boolean supportsExternalCamera() {
		return GDApplication.isExternalCameraModel();
	}

	public static boolean hasUvcPort() {
		return GDApplication.isUvcEndoscopeModel();
	}

	public static boolean usesFotaIot(Context context) {
		// Either the FOTA IoT model flag or the device flag is enough; the context is not used.
		return GDApplication.isFotaIotModel() || GDApplication.isFotaIotDevice();
	}

	public static boolean isFlagshipModel() {
		return GDApplication.isFlagshipTablet();
	}

	public static boolean isFlagshipLiteModel() {
		// Needs the flagship flag and the lite flag together.
		return GDApplication.isFlagshipTablet() && GDApplication.isLiteModel();
	}

	/** Pro3S V2: the Pro3S series of the second hardware. */
	public static boolean is3sV2() {
		return GDApplication.isPro3sV2();
	}

	public static boolean is3sV1() {
		// Pro3S hardware that is not the second hardware version.
		return GDApplication.isPro3s() && !GDApplication.isPro3sV2();
	}

	public static boolean isPro3sDevice() {
		return GDApplication.isPro3s();
	}

	public static boolean isPro3sV1Device() {
		return is3sV1();
	}

	public static boolean isNewPadModel() {
		// Either PAD V naming or the Maximus/PAD VII naming counts as the newer pad family.
		return isPadVModel() || isMaximusOrPad7();
	}

	public static boolean isHuaweiModel() {
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** Qualcomm reference builds, which carry the codeaurora camera and gallery apps. */
	public static boolean usesCodeauroraApps() {
		return "QUALCOMM".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isSnapcamModel() {
		return usesCodeauroraApps();
	}

	public static boolean usesGoogleFiles() {
		// True on Android 10 (API 29) or later, unless the manufacturer matches either of the two
		// names checked just above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isHuaweiModel() && !usesCodeauroraApps();
	}

	/** The PADIIIS_4G product, whose stock settings app may be missing. */
	public static boolean isStockSettingsModel() {
		// Compared ignoring case against the product type property. A missing property reads as ""
		// and never matches.
		return "PADIIIS_4G".equalsIgnoreCase(SystemProperties.get("renvenix.product.type", ""));
	}

	// ---- screens

	private static android.util.DisplayMetrics metrics() {
		// Uses the application's display metrics, so the values reflect the app's resources, not a
		// particular window.
		return GDApplication.getAppContext().getResources().getDisplayMetrics();
	}

	private static double screenInches() {
		android.util.DisplayMetrics dm = metrics();
		// Divides each pixel size by the physical dpi of its own axis, then takes the diagonal by
		// Pythagoras. For example, 1920x1200 at 224 dpi gives 8.57 and 5.36 inches, so a diagonal
		// of about 10.1.
		double w = dm.widthPixels / (double) dm.xdpi;
		double h = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(w * w + h * h);
	}

	public static boolean isTenInchDevice() {
		// With the example above, 10.1 >= 9.5, so the device counts as ten-inch.
		return screenInches() >= 9.5;
	}

	/** Tablets: a large or extra large screen layout. */
	public static boolean isTabletDevice(Context context) {
		// Masks out the size bits of screenLayout. LARGE and XLARGE pass, while SMALL, NORMAL and
		// UNDEFINED fail.
		int size = context.getResources().getConfiguration().screenLayout
				& android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isTabletModel() {
		return isTabletDevice(GDApplication.getAppContext());
	}

	public static boolean isLargeScreenDevice() {
		// Compares the smallest width in dp; for example, 1200 px at density 1.5 is 800 dp, which
		// passes.
		return GDApplication.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 720;
	}

	/** Wider than 16:9, where the icon grids keep their full column count. */
	public static boolean isSpecialScreen() {
		android.util.DisplayMetrics dm = metrics();
		// Sorting the sides makes the result the same in portrait and landscape.
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		// Cross-multiplies in integers instead of dividing. At 2400x1080, 21600 > 17280 gives
		// true, while an exact 1920x1080 gives 17280 against 17280 and false. A zero short side
		// always gives false.
		return shortSide > 0 && longSide * 9 > shortSide * 16;
	}

	public static boolean isWideModel() {
		return GDApplication.isWideLayout();
	}

	public static boolean isWideModelAlt() {
		return GDApplication.isWideScreen();
	}

	public static boolean isWideTitle() {
		return configFlag("is_wide_title");
	}

	public static boolean isSmallTitle() {
		// Either the small-text flag or the small-screen model is enough.
		return GDApplication.isSmallTextModel() || isSmallScreen();
	}

	public static boolean isWidthAdaptiveModel() {
		return configFlag("is_width_adaptive_model");
	}

	public static boolean isVerticalCenterModel() {
		return configFlag("is_vertical_center_model");
	}

	public static boolean isMergeDisabled() {
		// Merging is off when GDApplication disables it or when the config flag is set.
		return !GDApplication.isSoftwareMergeEnabled() || configFlag("is_merge_disabled");
	}

	public static boolean matchesDefaultPanelModel() {
		return isPro3V5Model();
	}

	public static boolean matchesDefaultPanelVariant() {
		return isPro3V5Device();
	}

	public static boolean needsTallItem() {
		return GDApplication.isLargeFont();
	}

	// ---- editions of the app's config

	public static boolean isMainModel() {
		return configFlag("is_main_model");
	}

	public static boolean isStandardModel() {
		return configFlag("is_standard_model");
	}

	public static boolean isExtendedModel() {
		return configFlag("is_extended_model");
	}

	public static boolean isReducedModel() {
		return configFlag("is_reduced_model");
	}

	public static boolean isRegionalModel() {
		return configFlag("is_regional_model");
	}

	public static boolean isSpecialModel() {
		return isPro3V5Device();
	}

	public static boolean isDeviceA() {
		return configFlag("is_device_a");
	}

	public static boolean isDeviceJ() {
		return configFlag("is_device_j");
	}

	public static boolean isDeviceS() {
		return configFlag("is_device_s");
	}

	public static boolean isDeviceT() {
		return configFlag("is_device_t");
	}

	public static boolean isDeviceU() {
		return configFlag("is_device_u");
	}

	public static boolean isToolboxTipModel() {
		return configFlag("is_toolbox_tip_model");
	}

	public static boolean matchFullSoftName() {
		return configFlag("is_match_full_soft_name");
	}

	public static boolean needsStdFunction() {
		return configFlag("is_need_std_function");
	}

	public static boolean supportsTopList() {
		return configFlag("is_support_top_list");
	}

	public static boolean usesBuiltInManual() {
		return configFlag("is_built_in_manual");
	}

	public static boolean usesDirectManual() {
		return configFlag("is_direct_manual");
	}

	public static boolean usesLegacyManualNames() {
		return configFlag("is_legacy_manual_names");
	}

	public static boolean usesRegionalManual() {
		return configFlag("is_regional_manual");
	}

	public static boolean usesRegionalManualVariant() {
		return configFlag("is_regional_manual_variant");
	}

	public static boolean isCloudEnabled(Context context) {
		return configFlag("is_cloud_enabled");
	}

	public static boolean isUploadEnabled(Context context) {
		// The config flag is read first, and the network is checked only when the flag is true.
		return configFlag("is_upload_enabled") && isNetworkConnected(context);
	}

	public static boolean isOnlineSupportEnabled(Context context) {
		return configFlag("is_online_support_enabled");
	}

	/** Logged in with the network up: the page address can be fetched. */
	public static boolean canLoadOnline(Context context) {
		// The login check runs first and its toast shows even when the network is down. The
		// network is checked only after a successful login.
		return isLoggedIn(context) && isNetworkConnected(context);
	}

	public static boolean isBackupRestoreHidden(Context context) {
		return configFlag("is_backup_restore_hidden");
	}

	public static boolean hasSoftBundle(Context context) {
		return configFlag("is_soft_bundle");
	}

	public static boolean hasExtraSoftBundle(Context context) {
		return configFlag("is_extra_soft_bundle");
	}

	public static boolean isTitleHidden(Context context) {
		return configFlag("is_title_hidden");
	}

	public static boolean isTitleLocked(Context context) {
		return GDApplication.isTitleMenuLocked();
	}

	public static boolean isRightTitleAlwaysShown(Context context) {
		return configFlag("is_right_title_always_shown");
	}

	public static boolean isPadNewUi(Context context) {
		// Needs a recognised pad product type and the new-UI flag from GDApplication.
		return isPadProductType() && GDApplication.isNewUi();
	}

	public static boolean isTopListDevice(Context context) {
		// Needs the top-list config flag and a large or extra-large screen layout.
		return supportsTopList() && isTabletDevice(context);
	}

	public static boolean isTopoViewDevice(Context context) {
		return configFlag("is_topo_view_device");
	}

	public static boolean isTopoViewModel(Context context) {
		return GDApplication.isShowTopoView();
	}

	public static boolean isTransparentHeaderDevice(Context context) {
		return GDApplication.isTransparentTitleTheme();
	}

	// ---- language and region ids of the servers

	/**
	 * The servers' language id of the app's language: "1002" Chinese (mainland), "1" German,
	 * "4" French, "5" Spanish, "1003" Italian; other languages go by their code.
	 */
	public static String getLanguageId() {
		String language = LocaleUtils.getLanguage();
		// Chinese maps to "1002" only on the mainland. For TW, HK or MO it falls through and
		// returns "zh".
		if ("zh".equalsIgnoreCase(language) && isChineseMainland()) {
			return "1002";
		} else if ("de".equalsIgnoreCase(language)) {
			return "1";
		} else if ("fr".equalsIgnoreCase(language)) {
			return "4";
		} else if ("es".equalsIgnoreCase(language)) {
			return "5";
		} else if ("it".equalsIgnoreCase(language)) {
			return "1003";
		}
		// Languages without an entry come back as their bare code; for example, "ja" returns "ja".
		return language;
	}

	public static String getAppName() {
		return getLanguageId();
	}

	public static String getDeviceType() {
		return getLanguageId();
	}

	public static String getRegionCode() {
		return getLanguageId();
	}

	/** The country of the app's locale, as the region queries take it. */
	public static String getRegion() {
		return LocaleUtils.getCountry();
	}

	public static String getRegionModelName() {
		// Shares getRegionLanguageName's mapping of Chinese to one of three regional names.
		return getRegionLanguageName();
	}
}
