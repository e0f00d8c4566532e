/*
 * Base for scan result handlers. It keeps the parsed result and the activity, reads an optional
 * custom product search setting on construction, and by default shows the parsed display text with
 * carriage returns removed.
 */
package app.scan.result.handler;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public abstract class ResultHandler {

  public static final String[] PHONE_TYPES_BASIC = { "home", "work", "mobile" };
  public static final String[] PHONE_TYPES_ALL = { "home", "work", "mobile", "fax", "pager", "main" };
  public static final String[] PHONE_TYPES_SHORT = { "home", "work" };

  public final ParsedResult parsedResult;
  public final Activity activity;
  public final String customSearch;

  public ResultHandler(Activity activity, ParsedResult result) {
    this(activity, result, null);
  }

  public ResultHandler(Activity activity, ParsedResult result, Result scanInput) {
    this.parsedResult = result;
    // activity must be assigned before loadCustomSearch runs, because that method reads the
    // preferences through this field.
    this.activity = activity;
    this.customSearch = loadCustomSearch();
  }

  public static String formatPhoneNumber(String number) {
	  return PhoneNumberUtils.formatNumber(number);
  }

  public boolean shouldSkipDisplay() {
    return false;
  }

  public CharSequence getDisplayText() {
    // Windows-style line ends become plain newlines; for example, CR LF becomes LF.
    return parsedResult.getDisplayResult().replace("\r", "");
  }

  public final ParsedResult getParsedResult() {
    return parsedResult;
  }

  public final String loadCustomSearch() {
    String customProductSearch = PreferenceManager.getDefaultSharedPreferences(activity).getString("preferences_custom_product_search", null);
    // A value that is empty after trimming counts as unset and becomes null; any other value is
    // kept untrimmed.
    return customProductSearch != null && customProductSearch.trim().isEmpty() ? null : customProductSearch;
  }
}
