/*
 * Holds one ADAS or DMS calibration result: system name, function name, integer result, an
 * optional ADAS type code and a list of result items. setData fills it from an @-delimited string,
 * and fromJsonString and toJsonString convert it with Gson using only the @Expose fields. The
 * constructor reads display texts through GDApplication's context, so that context must exist
 * before any instance is built, including the one Gson creates inside fromJsonString.
 */
package app.diag.model;

import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import app.net.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:ADAS和DMS标定结果的实体类
 */
public class AdasResult extends BaseBean {
    /**
     * 系统名称
     */
    @Expose
    public String systemName;
    /**
     * 功能操作名称
     */
    @Expose
    public String functionName;

    /**
     * 结果
     */
    @Expose
    public int result = 0;

    /**Adas类型 */
    @Expose
    public String ADASType ="";
    /**
     * Because this map is exposed, it is written to JSON as well, and when the JSON contains it,
     * it replaces the table the constructor built.
     */
    @Expose
    public Map<String,String> mapTypeToShow = new HashMap<>();

    // 初始化Adas类型与显示文本的对应关系
    public AdasResult() {
        // Keys are the type codes "0" to "3" as strings, the same form that setData takes from
        // between the brackets of the function name.
        mapTypeToShow.put("0", GDApplication.getContext().getString(R.string.adas_type_0));
        mapTypeToShow.put("1", GDApplication.getContext().getString(R.string.adas_type_1));
        mapTypeToShow.put("2", GDApplication.getContext().getString(R.string.adas_type_2));
        mapTypeToShow.put("3", GDApplication.getContext().getString(R.string.adas_type_3));
    }

    public String getADASType(){
        return ADASType;
    }
    /**
     * Returns "" for any code outside the table, including the default empty ADASType.
     */
    public String getAdasTypeShow(){
        if(mapTypeToShow.containsKey(getADASType())){
            return mapTypeToShow.get(getADASType());
        }
        return "";
    }
    /**
     * 具体的AdasResultItem
     */
    @Expose
    public ArrayList<AdasResultItem> arrayList = new ArrayList<>();

    /**
     * @param data 内容格式：@系统名称@功能操作名称@
     *             数量@标题1@数值1@期望值1@结果1@标题2@数值2@期望值2@结果2
     * @function init class
     */
    public void setData(String data, int result) {
        try {
            if (!TextUtils.isEmpty(data)) {
                // The first character is dropped whatever it is, so the input must begin with the
                // "@".
                data = data.substring(1, data.length());         // 去掉首部的一个"@"

                String[] dataStrings = data.split("@");
                if (dataStrings != null) {
                    int length = dataStrings.length;
                    // With fewer than three parts the object is left unchanged.
                    if (length < 3) {
                        return;
                    }

                    setSystemName(dataStrings[0]);
                    String funcion= dataStrings[1];
                    // A "[" with no matching "]" makes substring throw, which ends the parse after
                    // systemName has been set.
                    if(funcion.startsWith("[")){
                        ADASType = funcion.substring(funcion.indexOf("[")+1,funcion.indexOf("]"));
                        funcion = funcion.substring(funcion.indexOf("]")+1);
                    }
                    setFunctionName(funcion);

                    // The result is stored before the count is read, so it survives a bad count or
                    // a bad item list.
                    setResult(result);
                    String numStr = dataStrings[2];
                    int num = Integer.valueOf(numStr);
                    int stringNum = 3;

                    // Each item uses four consecutive parts starting at index 3. If the count is
                    // larger than the remaining parts allow, the index runs out of bounds, and the
                    // items added before that point stay in the list.
                    for (int i = 0; i < num; i++) {
                        AdasResultItem item = new AdasResultItem();
                        item.setTitle(dataStrings[stringNum++]);
                        item.setValue(dataStrings[stringNum++]);
                        item.setExpectedValue(dataStrings[stringNum++]);
                        item.setResult(dataStrings[stringNum++]);
                        getArrayList().add(item);

                    }

                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * 创建AdasData用
     */
    public static AdasResult fromJsonString(String string) {
        // Returns null for empty input or a parse error, so callers must check the result.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        AdasResult result = null;
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            result = gson.fromJson(string, AdasResult.class);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 创建Json.toString
     *
     * @return
     */
    public String toJsonString() {
        // Returns "" rather than null if serialization fails.
        String string = "";
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            string = gson.toJson(this);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return string;

    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the live list. setData appends to it, so calling setData twice accumulates items.
     */
    public ArrayList<AdasResultItem> getArrayList() {
        return arrayList;
    }

    /**
     * Description:ADAS标定中，结果项的实体类
     */
    public static class AdasResultItem extends BaseBean {
        /**
         * 标题
         */
        @Expose
        public String title;
        /**
         * 值
         */
        @Expose
        public String value;
        /**
         * 期望值
         */
        @Expose
        public String expectedValue;
        /**
         * 结果
         */
        @Expose
        public String result;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getExpectedValue() {
            return expectedValue;
        }

        public void setExpectedValue(String expectedValue) {
            this.expectedValue = expectedValue;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }

}
