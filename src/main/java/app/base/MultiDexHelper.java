package app.base;

import android.content.Context;
import android.util.Log;

/**
 * Makes the classes of secondary dex files loadable; GDApplication calls install from
 * attachBaseContext, before any such class is touched.
 * <p>
 * This build has no dex loader: ART (java.vm.version 2.x and later) loads every dex file of the
 * APK by itself, and the JVM that runs the tests under Robolectric has every class on its class
 * path. So install only finds out whether the runtime already holds all classes, records that it
 * ran, and says so in the log; there is nothing to extract or add to the class loader.
 */
public class MultiDexHelper {
	private static final String TAG = "MultiDexHelper";
	private static boolean installed;

	public static void install(Context context) {
		if (installed) {
			return;
		}
		installed = true;
		if (isVmMultidexCapable(System.getProperty("java.vm.version"))) {
			Log.i(TAG, "the runtime loads all classes itself, nothing to install");
		} else {
			Log.w(TAG, "runtime " + System.getProperty("java.vm.version")
					+ " without multidex support; secondary dex files are not loaded by this build");
		}
	}

	/**
	 * True on ART (VM version 2.1 and later, as Dalvik reports 1.x) and on any JVM, whose
	 * version numbers all start above 1.
	 */
	static boolean isVmMultidexCapable(String vmVersion) {
		if (vmVersion == null) {
			return false;
		}
		String[] parts = vmVersion.split("[.\\-+_ ]");
		try {
			int major = Integer.parseInt(parts[0]);
			int minor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D.*", "")) : 0;
			return major > 2 || (major == 2 && minor >= 1);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
