/*
 * Turns a JSON array of per-system VIN readings into at most one MultiVinInfo, marking each system
 * as matching or not matching the first system's VIN. Also offers a helper that bolds a search
 * term inside a string.
 */
package app.vin.detect;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import app.util4.Logger;
import app.util5.JsonHelper;
import app.util5.StringUtils2;
import app.vin.detect.model.MultiVinInfo;
import app.vin.detect.model.MultiVinItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多系统VIN
 * 解析器
 */
public class VinResultParser {

    /**
     * Returns null for empty input, and an empty list when the text yields no array or no items.
     * Otherwise it returns one entry whose result is 1 only if every item matched.
     */
    public static List<MultiVinInfo> parseVinList(String result) {

        if (StringUtils2.isEmpty(result)) {
            Logger.print("MultiSysVinDetectUtil", "parserResult result is null");
            return null;
        }

        List<MultiVinInfo> multiVinInfos = new ArrayList<MultiVinInfo>();
        List<MultiVinItem> vinItemList = new ArrayList<MultiVinItem>();

        boolean isComparsionSuc = true;
        String firstSns = "";

        JSONArray jsonArray = JsonHelper.parseJsonArray(result);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = JsonHelper.getJsonObjectAt(jsonArray, i);
                String sysName = JsonHelper.optJsonString(item, "systemName");
                String currentVin = JsonHelper.optJsonString(item, "currVIN");
                if (i == 0) {
                    firstSns = currentVin;
                }
                String detectResult = "1";
                // The first item compares with itself, so it gets 1 unless its VIN is empty. For
                // example, VINs X, X, Y give 1, 1, 0 and an overall 0; if the first VIN is empty,
                // every item gets 0.
                if (StringUtils2.isEmpty(currentVin) || !currentVin.equals(firstSns)) {
                    detectResult = "0";
                    isComparsionSuc = false;
                }

                MultiVinItem vinBean = new MultiVinItem(sysName, currentVin, detectResult);
                vinItemList.add(vinBean);
            }
        }

        if (!vinItemList.isEmpty()) {
            MultiVinInfo vinInfo = new MultiVinInfo(vinItemList, isComparsionSuc ? "1" : "0");
            multiVinInfos.add(vinInfo);
        }

        return multiVinInfos;
    }

    public static SpannableString highlightText(String input, String target) {
        if (android.text.TextUtils.isEmpty(input)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(input);
        if (!android.text.TextUtils.isEmpty(target)) {
            // Only the first occurrence is bolded: for input VIN ABC ABC and target ABC the span
            // covers characters 4 to 7. A missing or empty target leaves the text plain.
            int idx = input.indexOf(target);
            if (idx >= 0) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), idx, idx + target.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
