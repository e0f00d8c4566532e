/*
 * Holds one displayed data row (name, unit, value, text id and display type) and formats it for
 * reports and for metric or US units. The boolean-taking getters leave volt and unitless values
 * untouched and otherwise delegate to MeasureUtils.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.MeasureUtils;

/**
 * 数据流单位、数值赋值的Bean
 */
public class FunctionInfoDataBean extends FunctionBasicBean {
    /**
     * UI 显示的名称
     */
    public String name;
    /**
     * 单位
     */
    public String unit;
    /**
     * 对应数值
     */
    public String value;

    public String txt_id;
    public int funType;
    /**
     * Only a stored flag; no method here derives it from the value.
     */
    public boolean isNullBean;// 是否是无效bean

    public static final String NULL_VALUE = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTxt_id() {
        return txt_id;
    }

    public void setTxt_id(String txt_id) {
        this.txt_id = txt_id;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }

    /**
     * 得到带有冒号的名字
     */
    public String getReportName() {
        // Appends a colon to name, so "Speed" gives "Speed:" and a null name gives "null:".
        return name + ":";
    }

    /**
     * 得到带有unit的数值字符串
     */
    public String getValueAndUnit() {
        // Joins the two with no space, so "12.5" and "km/h" give "12.5km/h".
        return value + unit;
    }

    /**
     * True for null, zero-length or whitespace-only values, so "  " counts as empty.
     */
    public boolean isValueEmpty() {
        return TextUtils.isEmpty(value) || NULL_VALUE.equals(value) || TextUtils.isEmpty(value.trim());
    }

    public boolean isNullBean() {
        return isNullBean;
    }

    public void setNullBean(boolean nullBean) {
        isNullBean = nullBean;
    }

    /**
     * Volt units and empty or null units return the raw value. funType -16 marks a difference,
     * which is converted through MeasureUtils.getDiff with 3, and every other unit goes through
     * MeasureUtils.getMeasureValue.
     */
    public String getValue(boolean isAmerica) {
        if ("V".equalsIgnoreCase(unit) || "伏".equals(unit) || TextUtils.isEmpty(unit)) {
            return getValue();
        }
        // -16: 差值类型，按差值换算
        if (funType == -16) {
            return MeasureUtils.getDiff(isAmerica, unit, value, 3);
        }
        return MeasureUtils.getMeasureValue(isAmerica, unit, value);
    }

    public String getUnit(boolean isAmerica) {
        if ("V".equalsIgnoreCase(unit) || "伏".equals(unit) || TextUtils.isEmpty(unit)) {
            return getUnit();
        }
        return MeasureUtils.getMeasureUnit(isAmerica, unit);
    }

    /**
     * Applies the same unit rules to both parts, so a volt row stays as stored: "3.7" and "V" give
     * "3.7V".
     */
    public String getValueAndUnit(boolean isAmerica) {
        return getValue(isAmerica) + getUnit(isAmerica);
    }
}
