/*
 * Fills a static map from a spreadsheet on a background thread, mapping a package ID to a classify
 * string. containsClassify then checks whether a given classify appears in that string. Until the
 * load finishes the map is empty, and every check returns false.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import app.util4.Logger;

import java.util.HashMap;
import java.util.Map;

public class SoftPackageClassify {
    public static Map<String, String> classifyMap = new HashMap<>();

    public static Map getClassifyMap() {
        return classifyMap;
    }

    public static void loadClassify(final Context context) {
        new Thread() {
            @Override
            public void run() {
                // Clearing first means a reload replaces entries rather than merging them.
                getClassifyMap().clear();
                ExcelReader excelReader = new ExcelReader(context);
                if (excelReader.loadSheet("heavyduty_classfy.xls", 0)) {
                    for (int i = 0; i < excelReader.getRowCount(); i++) {
                        // Column 0 is the trimmed key and column 1 the untrimmed value. Reading
                        // starts at row 0, so a header row becomes an entry too, and for a
                        // repeated ID the later row wins.
                        getClassifyMap().put(excelReader.getCell(0, i).getContents().trim(), excelReader.getCell(1, i).getContents());
                    }
                }
                excelReader.close();
            }
        }.start();
    }

    public static boolean containsClassify(String softpackageId, String classify) {
        Logger.logValues("yhx", "isContainTheClas.softpackageId=" + softpackageId + ",classify=" + classify);
        boolean isTheClas = false;
        if (!classifyMap.isEmpty() && !TextUtils.isEmpty(softpackageId)) {
            String value = classifyMap.get(softpackageId);
            Logger.logValues("yhx", "isContainTheClas.value=" + value);
            if (value == null || value.isEmpty()) {
                return false;
            }
            // This is a substring test: a value "A,B" matches classify "B", and so does "AB".
            isTheClas = value.contains(classify);
        }
        return isTheClas;
    }
}
