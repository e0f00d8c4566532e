/*
 * Keeps a comma-separated list of names in the private preferences file DEFAULT_NAME, under the
 * key gallery. addActivity puts a name at the front of the list and removeActivity deletes one by
 * its simple class name. Both read the list through getSavedNames and save it through writePref.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ActivityStore {
	private static ActivityStore instance;

	public static ActivityStore getInstance() {
		if (instance == null) {
			instance = new ActivityStore();
		}
		return instance;
	}

	/**
	 * 获取保存的Activity名称
	 */
	public String getSavedNames(Context context) {
		return readPref(context, "DEFAULT_NAME", "gallery", "");
	}

	public String readPref(Context c, String prefName, String key, String def) {
		SharedPreferences prefs = c.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getString(key, def);
	}

	public void removeActivity(Activity activity, String... params) {
		String name = "";
		if (params != null && params.length > 0) {
			name = params[0];
		} else {
			name = activity.getComponentName().getClassName();
		}
		// Blank or "null" names are ignored. Otherwise the package is cut off:
		// "app.ui.MainActivity" becomes "MainActivity", and a name with no dot stays whole.
		if (StringUtil2.isBlank(name)) {
			return;
		}

		// 切割字符串 去掉 包名
		name = name.substring(name.lastIndexOf(".") + 1);
		String names = getSavedNames(activity);
		if (StringUtil2.isBlank(names)) {
			return;
		}
		if (names.contains(name)) {
			// Commas on both sides make the match cover a whole entry. Removing "B" from "A,B,C"
			// gives ",A,C," and then "A,C"; removing it from a list of just "B" leaves "," and so
			// "".
			String wrapped = ("," + names + ",").replace("," + name + ",", ",");
			String newNames = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
			// 将删除了 name的名称保存
			writePref(activity, "DEFAULT_NAME", "gallery", newNames);
		}
	}

	public void addActivity(Context context, String names) {
		// 拼接保存的地方
		if (!"".equals(names)) {
			// 存在了 就不添加了
			if (!getSavedNames(context).equals("")) {
				// A substring test, so any stored text that contains names blocks the add.
				if (getSavedNames(context).contains(names)) {
					return;
				}
				names = names + "," + getSavedNames(context);
			}
		}
		// An empty names argument reaches here unchanged and writes "", clearing the stored list.
		writePref(context, "DEFAULT_NAME", "gallery", names);
	}

	public void writePref(Context c, String prefName, String key, String value) {
		SharedPreferences prefs = c.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the calling thread until it finishes.
		editor.commit();
	}

}
