/*
 * Converts a data-stream list to and from JSON with Gson, and flattens grouped items into one
 * list. Only the two @Expose fields, haveStandValue and dataStreamList, take part in parsing and
 * serializing, because getDataStreamModel and toJson both build Gson with
 * excludeFieldsWithoutExposeAnnotation. A new field therefore reaches JSON only when it is marked
 * @Expose.
 */
package app.diag.model;

import android.text.TextUtils;

import app.net.BaseBean;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

public class DataStreamModel extends BaseBean {

    @Expose
    public String haveStandValue;
    @Expose
    public ArrayList<BasicDataStreamBean> dataStreamList;

    public HashMap<HashMap<String, Integer>, Integer> mapDataStreamID2ChoiceUnit;

    public static DataStreamModel getDataStreamModel(String json) {
        // Null or empty input returns null without calling Gson. A parse failure also returns null
        // after printing the stack trace, so callers must null-check the result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            return gson.fromJson(json, DataStreamModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<BasicDataStreamBean> getDataStreamList() {
        return dataStreamList;
    }

    public String getHaveStandValue() {
        return haveStandValue;
    }

    /**
     * 数据流项中不包含子项，因此需要调用此方法把子项展开到列表中
     */
    public ArrayList<BasicDataStreamBean> getListWithSub() {
        // Returns null, not an empty list, when there is nothing to expand.
        if (dataStreamList == null || dataStreamList.isEmpty()) {
            return null;
        }
        ArrayList<BasicDataStreamBean> listWithSub = new ArrayList<>();
        for (BasicDataStreamBean dataStreamBean : dataStreamList) {
            listWithSub.add(dataStreamBean);
            // Each parent comes before its own sub-items and only one level is expanded, e.g.
            // [A(with a1, a2), B] becomes [A, a1, a2, B].
            if (dataStreamBean instanceof BasicDataStreamWithSubItemBean) {
                listWithSub.addAll(((BasicDataStreamWithSubItemBean) dataStreamBean)
                        .getArrSubItemDataStream());
            }
        }
        return listWithSub;
    }

    public HashMap<HashMap<String, Integer>, Integer> getMapDataStreamID2ChoiceUnit() {
        return mapDataStreamID2ChoiceUnit;
    }

    public void setDataStreamList(ArrayList<BasicDataStreamBean> dataStreamList) {
        this.dataStreamList = dataStreamList;
    }

    public void setHaveStandValue(String haveStandValue) {
        this.haveStandValue = haveStandValue;
    }

    public void setMapDataStreamID2ChoiceUnit(HashMap<HashMap<String, Integer>, Integer> mapDataStreamID2ChoiceUnit) {
        this.mapDataStreamID2ChoiceUnit = mapDataStreamID2ChoiceUnit;
    }

    public String toJson() {
        String json = "";
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // A serialization failure is printed, and the initial value of json is returned instead of
        // an exception being thrown.
        try {
            json = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
