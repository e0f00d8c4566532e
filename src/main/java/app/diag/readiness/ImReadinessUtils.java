/*
 * Turns readiness records into localized titles, status strings and drawable ids, and splits a
 * record list by whether its currNo is in the shared static listedCurrNos. localizeTitles builds
 * new records in which the old value moves into useValue and the old title moves into value.
 * getStatusIcon and getStatusText then read useValue, while getValueIcon and getValueText read
 * value. So the value getters expect records already passed through localizeTitles. Both filter
 * methods consult the same mutable listedCurrNos, so editing it changes how both split a list.
 */
package app.diag.readiness;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImReadinessUtils {

    /**
     * Public and mutable. Membership is tested with contains, that is String.equals, so only these
     * exact strings match: "01" or " 1" would count as unlisted in filterUnlisted and be dropped
     * by filterListedAndSort.
     */
    public static List<String> listedCurrNos = new ArrayList<>();

    static {
        listedCurrNos.add("1");
        listedCurrNos.add("2");
        listedCurrNos.add("18");
        listedCurrNos.add("19");
    }


    /**
     * Maps currNo "1" through "21" to the matching title resource. Any other currNo returns an
     * empty string. A null currNo makes the string switch throw NullPointerException.
     */
    public static String getReadinessTitle(Context context, BasicAITHDIMData readinessItem) {
        int id = 0;
        switch (readinessItem.getCurrNo()) {
            case "1":
                id = R.string.im_rediness_Title_1;
                break;
            case "2":
                id = R.string.im_rediness_Title_2;
                break;
            case "3":
                id = R.string.im_rediness_Title_3;
                break;
            case "4":
                id = R.string.im_rediness_Title_4;
                break;
            case "5":
                id = R.string.im_rediness_Title_5;
                break;
            case "6":
                id = R.string.im_rediness_Title_6;
                break;
            case "7":
                id = R.string.im_rediness_Title_7;
                break;
            case "8":
                id = R.string.im_rediness_Title_8;
                break;
            case "9":
                id = R.string.im_rediness_Title_9;
                break;
            case "10":
                id = R.string.im_rediness_Title_10;
                break;
            case "11":
                id = R.string.im_rediness_Title_11;
                break;
            case "12":
                id = R.string.im_rediness_Title_12;
                break;
            case "13":
                id = R.string.im_rediness_Title_13;
                break;
            case "14":
                id = R.string.im_rediness_Title_14;
                break;
            case "15":
                id = R.string.im_rediness_Title_15;
                break;
            case "16":
                id = R.string.im_rediness_Title_16;
                break;
            case "17":
                id = R.string.im_rediness_Title_17;
                break;
            case "18":
                id = R.string.im_rediness_Title_18;
                break;
            case "19":
                id = R.string.im_rediness_Title_19;
                break;
            case "20":
                id = R.string.im_rediness_Title_20;
                break;
            case "21":
                id = R.string.im_rediness_Title_21;
                break;
            // Returning here keeps the placeholder id 0 from ever reaching getString.
            default:
                return "";
        }

        return context.getString(id);
    }

    /**
     * 保留currNo不在列表中的readinessItem
     */
    public static ArrayList<BasicAITHDIMData> filterUnlisted(List<BasicAITHDIMData> list) {
        // Builds a new list and leaves the input untouched. Kept records are the same instances,
        // in their original order, so an empty input gives an empty list.
        ArrayList<BasicAITHDIMData> list2 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            BasicAITHDIMData readinessItem = list.get(i);
            if (!listedCurrNos.contains(readinessItem.getCurrNo())) {
                list2.add(readinessItem);
            }
        }
        return list2;
    }

    /**
     * Creates a new record per input and moves fields into the layout the other getters read. For
     * example, input {currNo "5", title "1", value "7"} becomes {currNo "5", useValue "7", value
     * "1", title = localized Title_5}. Fields not copied here stay at whatever the no-argument
     * constructor gives.
     */
    public static List<BasicAITHDIMData> localizeTitles(Context context, List<BasicAITHDIMData> list) {
        List<BasicAITHDIMData> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BasicAITHDIMData readinessItem = list.get(i);
            BasicAITHDIMData readinessItem1 = new BasicAITHDIMData();
            readinessItem1.setCurrNo(readinessItem.getCurrNo());
            readinessItem1.setUseValue(readinessItem.getValue());
            readinessItem1.setValue(readinessItem.getTitle());
            // Must run after setCurrNo, because getReadinessTitle reads currNo from readinessItem1
            // itself; if currNo were still unset, the lookup would not use the source's currNo.
            readinessItem1.setTitle(getReadinessTitle(context, readinessItem1));
            list2.add(readinessItem1);
        }
        return list2;
    }

    /**
     * Reads useValue, so it is meant for records produced by localizeTitles. "0" yields 0, meaning
     * no icon. "1"–"4" show completed; "5", "6" and "8" show enabled; "7" shows disabled; "255"
     * and any unknown code fall to unsupported.
     */
    public static int getStatusIcon(Context context, BasicAITHDIMData readinessItem) {
        int iconId = R.drawable.im_unsupported;
        switch (readinessItem.getUseValue()) {
            case "0":
                iconId = 0;
                break;
            case "1":
            case "2":
            case "3":
            case "4":
                iconId = R.drawable.im_completed;
                break;
            case "5":
            case "6":
                iconId = R.drawable.im_enabled;
                break;
            case "7":
                iconId = R.drawable.im_disable;
                break;
            case "8":
                iconId = R.drawable.im_enabled;
                break;
            case "255":
            default:
                iconId = R.drawable.im_unsupported;
                break;
        }
        return iconId;
    }


    /**
     * 保留currNo在列表中的readinessItem并按currNo排序
     */
    public static ArrayList<BasicAITHDIMData> filterListedAndSort(List<BasicAITHDIMData> list) {
        // Collects the records whose currNo is listed, then sorts them in place. An input with
        // none of those numbers returns an empty list.
        ArrayList<BasicAITHDIMData> list2 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            BasicAITHDIMData readinessItem = list.get(i);
            if (listedCurrNos.contains(readinessItem.getCurrNo())) {
                list2.add(readinessItem);
            }
        }

        Collections.sort(list2, new Comparator<BasicAITHDIMData>() {
            @Override
            public int compare(BasicAITHDIMData n1, BasicAITHDIMData n2) {
                // Compares currNo as text, not as a number, so the order is lexicographic. For
                // example, records with "18", "2" and "1" come out as "1", "18", "2".
                // Collections.sort is stable, so duplicates of one currNo keep their input order.
                return n1.getCurrNo().compareTo(n2.getCurrNo());
            }

        });

        return list2;
    }

    /**
     * Reads useValue, like getStatusIcon. "0" gives an empty string instead of a lookup. A code
     * matching no case keeps the initial id, so unknown codes display the same text as "255".
     */
    public static String getStatusText(Context context, BasicAITHDIMData readinessItem) {
        int id = R.string.im_value_status_255;
        switch (readinessItem.getUseValue()) {
            case "0":
                return "";
            case "255":
                id = R.string.im_value_status_255;
                break;
            case "1":
                id = R.string.im_value_status_1;
                break;
            case "2":
                id = R.string.im_value_status_2;
                break;
            case "3":
                id = R.string.im_value_status_3;
                break;
            case "4":
                id = R.string.im_value_status_4;
                break;
            case "5":
                id = R.string.im_value_status_5;
                break;
            case "6":
                id = R.string.im_value_status_6;
                break;
            case "7":
                id = R.string.im_value_status_7;
                break;
            case "8":
                id = R.string.im_value_status_8;
                break;
        }
        return context.getString(id);

    }

    /**
     * currNo "2" gets its own table on value: "16" gives the on icon, "17" the off icon, and
     * anything else 0, meaning no icon. Every other currNo uses the same code table as
     * getStatusIcon, but it reads value and has no "0" case. So here "0" gives unsupported rather
     * than no icon.
     */
    public static int getValueIcon(Context context, BasicAITHDIMData readinessItem) {
        int id = R.drawable.im_unsupported;
        if (readinessItem.getCurrNo().equals("2")) {
            if (readinessItem.getValue().equals("16")) {
                id = R.drawable.im_mil_on;
            } else if (readinessItem.getValue().equals("17")) {
                id = R.drawable.im_mil_off;
            } else {
                id = 0;
            }
            return id;
        } else {
            switch (readinessItem.getValue()) {
                case "1":
                case "2":
                case "3":
                case "4":
                    id = R.drawable.im_completed;
                    break;
                case "5":
                case "6":
                    id = R.drawable.im_enabled;
                    break;

                case "7":
                    id = R.drawable.im_disable;
                    break;
                case "8":
                    id = R.drawable.im_enabled;
                    break;
                case "255":
                default:
                    id = R.drawable.im_unsupported;
                    break;
            }
            return id;
        }
    }

    /**
     * Works like getValueIcon. For currNo "2", values other than "16" and "17" return an empty
     * string. For other currNo, unknown codes, including "0", fall back to the "255" text, because
     * the switch has no default and keeps the initial id.
     */
    public static String getValueText(Context context, BasicAITHDIMData readinessItem) {
        int id = R.string.im_value_status_255;
        if (readinessItem.getCurrNo().equals("2")) {
            if (readinessItem.getValue().equals("16")) {
                id = R.string.im_mil_value_on;
            } else if (readinessItem.getValue().equals("17")) {
                id = R.string.im_mil_value_off;
            } else {
                return "";
            }
            return context.getString(id);
        } else {
            switch (readinessItem.getValue()) {
                case "255":
                    id = R.string.im_value_status_255;
                    break;
                case "1":
                    id = R.string.im_value_status_1;
                    break;
                case "2":
                    id = R.string.im_value_status_2;
                    break;
                case "3":
                    id = R.string.im_value_status_3;
                    break;
                case "4":
                    id = R.string.im_value_status_4;
                    break;
                case "5":
                    id = R.string.im_value_status_5;
                    break;
                case "6":
                    id = R.string.im_value_status_6;
                    break;
                case "7":
                    id = R.string.im_value_status_7;
                    break;
                case "8":
                    id = R.string.im_value_status_8;
                    break;
            }
            return context.getString(id);
        }
    }
}
