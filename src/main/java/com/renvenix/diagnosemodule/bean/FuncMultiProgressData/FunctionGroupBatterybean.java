/*
 * Models one battery group: a group number and title, a list of attribute entries, and summary
 * entries for the highest and lowest temperature and voltage and their positions. Summary values
 * arrive either as whole FunctionBatteryInfoBean objects through the setters, each of which also
 * appends its object to spcailVoltageAndTemperatureList, or as plain strings in the lowest_ and
 * highest_ fields, which the four value getters copy into their beans. The spacing methods
 * subtract the lowest bean value from the highest. The boolean-taking methods pass results and the
 * group unit through MeasureUtils for unit conversion.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.MeasureUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 大组数据， 此数据仅自己有个数据，并未有group_1这层数据
 */
public class FunctionGroupBatterybean extends FunctionBasicBean {

    /**
     * grp_title赋值给 group_title_info
     */
    public int grp_num;
    public String group_title_info;
    /**
     * 最高温度对象 cuts size_t cuts 温度数据个数 temperature 具体的温度数据
     */
    public FunctionBatteryInfoBean highest_temperature_bean;

    /**
     * 最高温度位置
     */
    public FunctionBatteryInfoBean highest_temperature_index_bean;
    /**
     * 最低温度对象
     */
    public FunctionBatteryInfoBean lowest_temperature_bean;

    /**
     * 最低温度位置
     */
    public FunctionBatteryInfoBean lowest_temperature_index_bean;

    /**
     * 最高电压对象 cuts size_t cuts 电压数据个数 temperature 具体的电压数据
     */
    public FunctionBatteryInfoBean highest_voltage_bean;
    /**
     * 最低电压对象
     */
    public FunctionBatteryInfoBean lowest_voltage_bean;
    /**
     * 最高电压组位置
     */
    public FunctionBatteryInfoBean highest_voltage_group_index_bean;
    /**
     * 最低电压组位置
     */
    public FunctionBatteryInfoBean lowest_voltage_group_index_bean;
    /**
     * 组里面的属性数据
     */
    public ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeanArrayList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * 组最低电压、最高电压、最高温度、最低温度、标准最大值和最小值
     */
    public String lowest_voltage;
    public String highest_voltage;
    public String highest_temperature;
    public String lowest_temperature;
    /**
     * Both start as empty strings rather than null, and setStandarMaxMinValue always writes them
     * as a pair.
     */
    public String standarMaxValue = "";
    public String standarMinValue = "";
    /**
     * 用来保存关键温度和电压
     */
    public ArrayList<FunctionBatteryInfoBean> spcailVoltageAndTemperatureList = new ArrayList<FunctionBatteryInfoBean>();

    /**
     * Starts empty; the lazily created summary beans copy this value when they are created, so a
     * unit set later does not reach beans that already exist.
     */
    public String unit = "";

    public void setStandarMaxMinValue(String max, String min) {
        standarMaxValue = max;
        standarMinValue = min;
    }

    public String getStandarMaxValue() {
        return standarMaxValue;
    }

    public String getStandarMinValue() {
        return standarMinValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Volt units, either "V" in any case or "伏", are returned unchanged; any other unit, including
     * an empty one, goes to MeasureUtils.getMeasureUnit with the isAmerica flag.
     */
    public String getUnit(boolean isAmerica) {
        if ("V".equalsIgnoreCase(unit) || "伏".equals(unit)) {
            return getUnit();
        }
        return MeasureUtils.getMeasureUnit(isAmerica, unit);
    }

    public String getLowest_voltage() {
        return lowest_voltage;
    }

    public String getHighest_voltage() {
        return highest_voltage;
    }

    public String getHighest_temperature() {
        return highest_temperature;
    }

    public String getLowest_temperature() {
        return lowest_temperature;
    }

    public ArrayList<FunctionBatteryInfoBean> getSpcailVoltageAndTemperatureList() {
        return spcailVoltageAndTemperatureList;
    }

    public int getGrp_num() {
        return grp_num;
    }

    public String getGroup_title_info() {
        return group_title_info;
    }


    /**
     * Creates the bean on the first call with the group unit. Then, whenever highest_temperature
     * is non-empty, it overwrites the bean value with that string, so the string field wins over a
     * value set through the setter. A bean created here is not appended to
     * spcailVoltageAndTemperatureList.
     */
    public FunctionBatteryInfoBean getHighest_temperature_bean() {
        if (highest_temperature_bean == null) {
            highest_temperature_bean = new FunctionBatteryInfoBean();
            highest_temperature_bean.setUnit(unit);
        }
        if (!TextUtils.isEmpty(highest_temperature)) {
            highest_temperature_bean.setValue(highest_temperature);
        }
        return highest_temperature_bean;

    }

    /**
     * Appends to spcailVoltageAndTemperatureList on every call, so setting the same summary twice
     * leaves two entries, and a null argument is appended as null.
     */
    public void setHighest_temperature_bean(FunctionBatteryInfoBean highest_temperature_bean) {
        this.highest_temperature_bean = highest_temperature_bean;
        this.spcailVoltageAndTemperatureList.add(highest_temperature_bean);
    }

    public FunctionBatteryInfoBean getHighest_temperature_index_bean() {
        return highest_temperature_index_bean;
    }

    public void setHighest_temperature_index_bean(FunctionBatteryInfoBean highest_temperature_index_bean) {
        this.highest_temperature_index_bean = highest_temperature_index_bean;
        this.spcailVoltageAndTemperatureList.add(highest_temperature_index_bean);
    }

    /**
     * Uses the same lazy creation and string override as the highest temperature getter, driven by
     * lowest_temperature.
     */
    public FunctionBatteryInfoBean getLowest_temperature_bean() {
        if (lowest_temperature_bean == null) {
            lowest_temperature_bean = new FunctionBatteryInfoBean();
            lowest_temperature_bean.setUnit(unit);
        }
        if (!TextUtils.isEmpty(lowest_temperature)) {
            lowest_temperature_bean.setValue(lowest_temperature);
        }
        return lowest_temperature_bean;
    }

    /**
     * Each summary setter appends its argument, so the order of the list follows the order in
     * which the setters are called.
     */
    public void setLowest_temperature_bean(FunctionBatteryInfoBean lowest_temperature_bean) {
        this.lowest_temperature_bean = lowest_temperature_bean;
        this.spcailVoltageAndTemperatureList.add(lowest_temperature_bean);
    }

    public FunctionBatteryInfoBean getLowest_temperature_index_bean() {
        return lowest_temperature_index_bean;
    }

    public void setLowest_temperature_index_bean(FunctionBatteryInfoBean lowest_temperature_index_bean) {
        this.lowest_temperature_index_bean = lowest_temperature_index_bean;
        this.spcailVoltageAndTemperatureList.add(lowest_temperature_index_bean);
    }

    /**
     * Lazily creates the bean with the current unit and refreshes its value from highest_voltage
     * whenever that string is non-empty.
     */
    public FunctionBatteryInfoBean getHighest_voltage_bean() {
        if (highest_voltage_bean == null) {
            highest_voltage_bean = new FunctionBatteryInfoBean();
            highest_voltage_bean.setUnit(unit);
        }
        if (!TextUtils.isEmpty(highest_voltage)) {
            highest_voltage_bean.setValue(highest_voltage);
        }
        return highest_voltage_bean;
    }

    public void setHighest_voltage_bean(FunctionBatteryInfoBean highest_voltage_bean) {
        this.highest_voltage_bean = highest_voltage_bean;
        this.spcailVoltageAndTemperatureList.add(highest_voltage_bean);
    }

    /**
     * Refreshes from lowest_voltage when that string is non-empty. A value stored only in the
     * string reaches the bean, and therefore getVoltage_spacing, only after this getter has run.
     */
    public FunctionBatteryInfoBean getLowest_voltage_bean() {
        if (lowest_voltage_bean == null) {
            lowest_voltage_bean = new FunctionBatteryInfoBean();
            lowest_voltage_bean.setUnit(unit);
        }
        if (!TextUtils.isEmpty(lowest_voltage)) {
            lowest_voltage_bean.setValue(lowest_voltage);
        }
        return lowest_voltage_bean;
    }

    public void setLowest_voltage_bean(FunctionBatteryInfoBean lowest_voltage_bean) {
        this.lowest_voltage_bean = lowest_voltage_bean;
        this.spcailVoltageAndTemperatureList.add(lowest_voltage_bean);
    }

    public FunctionBatteryInfoBean getHighest_voltage_group_index_bean() {
        return highest_voltage_group_index_bean;
    }

    public void setHighest_voltage_group_index_bean(FunctionBatteryInfoBean highest_voltage_group_index_bean) {
        this.highest_voltage_group_index_bean = highest_voltage_group_index_bean;
        this.spcailVoltageAndTemperatureList.add(highest_voltage_group_index_bean);
    }

    public FunctionBatteryInfoBean getLowest_voltage_group_index_bean() {
        return lowest_voltage_group_index_bean;
    }

    public void setLowest_voltage_group_index_bean(FunctionBatteryInfoBean lowest_voltage_group_index_bean) {
        this.lowest_voltage_group_index_bean = lowest_voltage_group_index_bean;
        this.spcailVoltageAndTemperatureList.add(lowest_voltage_group_index_bean);
    }

    public void setGrp_num(int grp_num) {
        this.grp_num = grp_num;
    }

    public void setGroup_title_info(String group_title_info) {
        this.group_title_info = group_title_info;
    }

    public ArrayList<FunctionBatteryInfoBean> getFunctionBatteryInfoBeanArrayList() {
        return functionBatteryInfoBeanArrayList;
    }

    /**
     * Replaces the list reference, so lists obtained earlier from the getter no longer belong to
     * this group.
     */
    public void setFunctionBatteryInfoBeanArrayList(ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeanArrayList) {
        this.functionBatteryInfoBeanArrayList = functionBatteryInfoBeanArrayList;
    }


    /**
     * Computes highest minus lowest temperature straight from the bean fields, and only when both
     * beans exist and isValueInvalid() returns true for each. The difference is rounded half up to
     * four decimals and turned into a string: 35.5 and 20.25 give "15.25", 30 and 20 give "10.0",
     * and a difference of 0.123456 gives "0.1235". A value that Double.parseDouble cannot read is
     * caught and, like an unmet condition, yields an empty string.
     */
    public String getTemperature_spacing() {
        try {
            if (null != highest_temperature_bean && null != lowest_temperature_bean && highest_temperature_bean
                    .isValueInvalid() && lowest_temperature_bean.isValueInvalid()) {
                double tempSpacing = Double.parseDouble(highest_temperature_bean.getValue()) - Double.parseDouble
                        (lowest_temperature_bean.getValue());
                return "" + (new BigDecimal(tempSpacing)).setScale(4,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passes the plain spacing, the group unit and 3 to MeasureUtils.getDiff, so the empty string
     * from the no-data case is handed on unchanged.
     */
    public String getTemperature_spacing(boolean isAmerica) {
        return MeasureUtils.getDiff(isAmerica, unit, getTemperature_spacing(), 3);
    }

    /**
     * Mirrors the temperature spacing for the voltage beans, so 3.65 and 3.20 give "0.45". Bean
     * values are read as they stand, so the value getters must run first for values that exist
     * only as strings.
     */
    public String getVoltage_spacing() {
        try {
            if (null != highest_voltage_bean && null != lowest_voltage_bean && highest_voltage_bean
                    .isValueInvalid() && lowest_voltage_bean.isValueInvalid()) {
                double tempSpacing = Double.parseDouble(highest_voltage_bean.getValue()) - Double.parseDouble
                        (lowest_voltage_bean.getValue());
                return "" + (new BigDecimal(tempSpacing)).setScale(4,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

}
