/*
 * Holds sensing notes as a map from a localized category title to text, read from and written to
 * JSON with plain Gson. Both renderers walk the six titles from getSensingTitles in a fixed order
 * and emit only the titles present in the map. So the output order follows that list, and any key
 * that is not one of the six current-locale strings is ignored.
 */
package app.eltabex.model;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.net.BaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SensingReport extends BaseBean {
    public Map<String, String> sensingMap;

    /**
     * Null or empty input gives null. Malformed JSON is logged and also gives null.
     */
    public static SensingReport parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SensingReport report = null;
        try {
            Gson gson = new GsonBuilder().create();
            report = gson.fromJson(json, SensingReport.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * The titles are read from the app's resources on each call, so a map keyed with another
     * language's strings matches none of them.
     */
    public final List<String> getSensingTitles() {
        List<String> list = new ArrayList<>();
        list.add(GDApplication.getAppContext().getString(R.string.report_sight));
        list.add(GDApplication.getAppContext().getString(R.string.report_hear));
        list.add(GDApplication.getAppContext().getString(R.string.report_smell));
        list.add(GDApplication.getAppContext().getString(R.string.report_feel));
        list.add(GDApplication.getAppContext().getString(R.string.report_other));
        list.add(GDApplication.getAppContext().getString(R.string.report_customize));
        return list;
    }

    public String getHtmlText() {
        // A null map gives an empty string here, but getSensingList returns null for the same
        // case, so callers must handle both.
        if (sensingMap == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<String> titles = getSensingTitles();
        // For example, a map holding the sight title mapped to smoke plus one unrelated key yields
        // a single sight line.
        for (String title : titles) {
            if (sensingMap.containsKey(title)) {
                builder.append("<b>").append(title).append("</b>")
                        .append(" ")
                        .append(sensingMap.get(title))
                        .append("<br>");
            }
        }
        return builder.toString();
    }

    public List<SensingItem> getSensingList() {
        if (sensingMap == null) {
            return null;
        }
        List<SensingItem> list = new ArrayList<>();
        List<String> titles = getSensingTitles();
        for (String title : titles) {
            if (sensingMap.containsKey(title)) {
                SensingItem item = new SensingItem();
                item.setTitle(title);
                item.setValue(sensingMap.get(title));
                list.add(item);
            }
        }
        return list;
    }

    public Map<String, String> getSensingMap() {
        return sensingMap;
    }

    public void setSensingMap(Map<String, String> sensingMap) {
        this.sensingMap = sensingMap;
    }

    /**
     * Unlike the expose-only beans, this Gson writes every field, so the map becomes a JSON object
     * under the key sensingMap. It returns an empty string on failure.
     */
    public String toJson() {
        String json = "";
        try {
            Gson gson = new GsonBuilder().create();
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
