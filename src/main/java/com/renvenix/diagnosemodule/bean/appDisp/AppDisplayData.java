/*
 * Turns a display JSON string into a first-page value, the ordered page keys and the parsed pages.
 * fromJson reads p_first, then walks p_idorder, keeping every key but parsing only P1 and P2
 * entries from the same object into AdasAx200Page, so listPage can be shorter than p_idorder.
 */
package com.renvenix.diagnosemodule.bean.appDisp;

import com.renvenix.diagnosemodule.bean.BasicBean;

import app.core.util.json.JsonParser;
import app.download.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDisplayData extends BasicBean {


    public int p_first;
    public List<String> p_idorder;
    /**
     * Pages appear in the order their keys occur in p_idorder.
     */
    public List<AdasAx200Page> listPage;

    public List<AdasAx200Page> getListPage() {
        return listPage;
    }

    public int getP_first() {
        return p_first;
    }

    public List<String> getP_idorder() {
        return p_idorder;
    }

    public void setListPage(List<AdasAx200Page> listPage) {
        this.listPage = listPage;
    }

    public void setP_first(int p_first) {
        this.p_first = p_first;
    }

    public void setP_idorder(List<String> p_idorder) {
        this.p_idorder = p_idorder;
    }

    /**
     * 根据json字符串，构建AppDisplayData
     *
     * @param jsonToParse 需要解析的json字符串
     * @return AppDisplayData
     */
    public static AppDisplayData fromJson(String jsonToParse) {
        AppDisplayData appDisplayData = new AppDisplayData();
        try {
            JSONObject jObject = new JSONObject(jsonToParse);
            appDisplayData.setP_first(jObject.getInt("p_first"));
            JSONArray jsonArray = jObject.getJSONArray("p_idorder");

            // An empty p_idorder leaves both lists null rather than empty.
            if (jsonArray != null && jsonArray.length() != 0) {
                List<String> p_idorders = new ArrayList<>(jsonArray.length());
                List<AdasAx200Page> listPage = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String idorder = jsonArray.getString(i);
                    p_idorders.add(idorder);

                    // Example: keys P2, P3, P1 give three order entries but two pages, P2 then P1.
                    if ("P1".equals(idorder) || "P2".equals(idorder)) {
                        String pValue = jObject.getString(idorder);
                        AdasAx200Page adasAx200Page = JsonParser.getInstance().parse(pValue,
                                AdasAx200Page.class);
                        listPage.add(adasAx200Page);
                    }
                }
                // Lists are assigned only after the whole loop, so a failure mid-loop leaves both
                // null while p_first stays set.
                appDisplayData.setP_idorder(p_idorders);
                appDisplayData.setListPage(listPage);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null; if parsing fails before p_first is read, the field keeps its default 0.
        return appDisplayData;
    }
}
