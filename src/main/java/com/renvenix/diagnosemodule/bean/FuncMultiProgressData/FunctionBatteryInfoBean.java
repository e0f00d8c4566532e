/*
 * Models one battery pack reading, voltage or temperature as chosen by the dataType string, with
 * its value, unit, range status and running statistics. setValue stores each new reading and,
 * while recording is on, adds to a refresh count and sum and updates the recorded max and min
 * strings. Average, max-min spread and the gap to an outside total_average are derived from those
 * fields when read. The boolean overloads leave voltage values untouched and pass the others, with
 * their unit, through MeasureUtils. The max/min marker flags are set by callers through
 * setMaxMinValue and setRecordMaxMinValue.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.MeasureUtils;

import app.util2.CommonUtils;
import app.util4.Logger;

import java.math.BigDecimal;

public class FunctionBatteryInfoBean extends FunctionBasicBean {

    /**
     * 数据类型：0x2000.....电压 0x2003.....温度 0xffffffff....无效或未定义
     */
    public String dataType;

    /**
     * 序号
     */
    public int index;

    /**
     * 定制的index
     */
    public int custom_index;

    /**
     * 名称
     */
    public String name;

    /**
     * 数值
     */
    public String value = "";
    /**
     * Both start null and are reset to empty strings by setNeedRecordValue(false); getBiggerValue
     * and getLeastValue treat either state as no recorded value yet.
     */
    public String max_Value, min_Value;

    /**
     * 用于统计平均值
     */
    public long n_RefreshTimes = (long) 0;
    /**
     * Sum of getDoubleValue over every recorded reading, divided by n_RefreshTimes in
     * getValue_average.
     */
    public double value_all = 0;
    /**
     * Supplied from outside through setTotal_average and subtracted from this bean's own average
     * in getTotalAverageSpacing.
     */
    public String total_average = 0 + "";

    /**
     * 计量单位
     */
    public String unit = "";

    /**
     * 区间
     */
    public String range;

    /**
     * 状态：0：正常，1：异常
     */
    public int rang_sta;

    /**
     * 数据传值,数值型
     */
    public int v_type;

    /**
     * 指令对应的描述ID
     */
    public String txt_id;

    public BatteryGroupDSValueInfo batteryGroupDSValueInfo;

    /**
     * When true, getMax_Value and getMin_Value return the current value instead of the recorded
     * extremes.
     */
    public boolean isAbNormalOrNotConfigBean = false;//异常或者未配置的Bean

    public boolean isNeedRecordValue;

    /**
     * 数值为2表示是最大的值
     * 数值为0表示是最小的值
     * 数值为1表示不大也不小
     */
    public int value_max_min = 1;//每一次的值是否是最大或者最小值
    /**
     * Uses the same 2/0/1 coding as value_max_min but is set by setRecordMaxMinValue against the
     * recorded max_Value and min_Value.
     */
    public int record_value_max_min = 1;//每一次的值是否是记录中的最大或者最小值

    /**
     * isVoltageBean and isTemperatureBean compare these exactly and case-sensitively, so "0X2000"
     * is not treated as voltage, although getIntDataType lowercases before parsing.
     */
    public final String VOLTAGE_TYPE_0x2000 = "0x2000";//电压
    public final String TEMPERATURE_TYPE_0x2003 = "0x2003";//温度

    public FunctionBatteryInfoBean() {

    }

    public BatteryGroupDSValueInfo getBatteryGroupDSValueInfo() {
        return batteryGroupDSValueInfo;
    }

    /**
     * Returns whichever of the current value and value_max is numerically larger, as the original
     * string: an empty or unparsable side loses, and a tie keeps value_max. Example: value "3.5",
     * value_max "3.2" gives "3.5".
     */
    public String getBiggerValue(String value_max) {
        if (TextUtils.isEmpty(value)) return value_max;
        if (TextUtils.isEmpty(value_max)) return value;

        double fl_value = 0;
        try {
            fl_value = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return value_max;
        }

        double fl_value_max = 0;
        try {
            fl_value_max = Double.parseDouble(value_max);
        } catch (NumberFormatException e) {
            return value;
        }

        if (fl_value > fl_value_max) return value;

        return value_max;
    }

    public int getCustom_index() {
        return custom_index;
    }

    public String getCustom_index_str() {
        return custom_index + "";
    }

    public String getDataType() {
        return dataType;
    }

    /***返回数字类型的dataType数值*/
    public int getIntDataType() {
        // Empty and "0xffffffff" map straight to 0; any other text that fails to parse also ends
        // as 0 after the stack trace is printed.
        if (TextUtils.isEmpty(dataType) || "0xffffffff".equalsIgnoreCase(dataType))
            return 0;
        int dataTypeInt = 0;
        try {
            // The "0x" prefix is stripped and the rest read as hex, so "0x2000" gives 8192 and
            // "0x2003" gives 8195.
            dataTypeInt = Integer.valueOf(dataType.toLowerCase().replace("0x", ""), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dataTypeInt;
    }

    public double getDoubleValue() {
        if (value == null) return 0.00;
        // The trimmed text is written back to the field, so calling this also changes what
        // getValue returns.
        value = value.trim();
        if (!CommonUtils.isNumber(value)) return 0.00;
        BigDecimal bd = new BigDecimal(value);
        // Rounds half up to three places: "3.14159" gives 3.142; null or text the isNumber check
        // rejects gives 0.0.
        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Mirror of getBiggerValue: keeps the numerically smaller string, with empty or unparsable
     * sides losing and a tie keeping value_min.
     */
    public String getLeastValue(String value_min) {
        if (TextUtils.isEmpty(value)) return value_min;
        if (TextUtils.isEmpty(value_min)) return value;

        double fl_value = 0;
        try {
            fl_value = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return value_min;
        }

        double fl_value_min = 0;
        try {
            fl_value_min = Double.parseDouble(value_min);
        } catch (NumberFormatException e) {
            return value;
        }

        if (fl_value < fl_value_min) return value;

        return value_min;
    }

    /**
     * Returns max minus min rounded half up to three places, e.g. "4.105" and "3.1" give "1.005";
     * gives "" if either is empty or fails to parse as a BigDecimal.
     */
    public String getMaxAndMinSpacing() {
        try {
            if (!TextUtils.isEmpty(max_Value) && !TextUtils.isEmpty(min_Value)) {
                BigDecimal bigDecimal = new BigDecimal(max_Value);
                BigDecimal bigDecimal1 = new BigDecimal(min_Value);
                bigDecimal = bigDecimal.subtract(bigDecimal1);
                bigDecimal1 = new BigDecimal(String.valueOf(bigDecimal));
                bigDecimal = bigDecimal1.setScale(3, BigDecimal.ROUND_HALF_UP);
                return String.valueOf(bigDecimal.doubleValue());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getMaxAndMinSpacing(boolean isMetric) {
        // Voltage beans keep the raw spread; others pass it to MeasureUtils.getDiff with the unit,
        // the metric flag and three places.
        if (isVoltageBean()) return getMaxAndMinSpacing();
        return MeasureUtils.getDiff(isMetric, unit, getMaxAndMinSpacing(), 3);
    }

    public String getMax_Value() {
        // A bean flagged abnormal or not configured reports its current value as both max and min.
        if (isAbNormalOrNotConfigBean)
            return value;
        return max_Value;
    }

    public String getMax_Value(boolean isMetric) {
        if (isVoltageBean()) return getMax_Value();
        return MeasureUtils.getMeasureValue(isMetric, unit, getMax_Value());
    }

    public String getMin_Value() {
        if (isAbNormalOrNotConfigBean)
            return value;
        return min_Value;
    }

    public String getMin_Value(boolean isMetric) {
        if (isVoltageBean()) return getMin_Value();
        return MeasureUtils.getMeasureValue(isMetric, unit, getMin_Value());
    }

    public long getN_RefreshTimes() {
        return n_RefreshTimes;
    }

    public String getName() {
        return name;
    }

    public int getRang_sta() {
        return rang_sta;
    }

    public String getRange() {
        return range;
    }

    public String getTotalAverageSpacing() {
        // This bean's average minus total_average, rounded half up to three places: average
        // "3.667" and total "3.5" give "0.167".
        BigDecimal avgBigDecimal = new BigDecimal(getValue_average());
        BigDecimal totalAggBigDecimal = new BigDecimal(total_average);
        avgBigDecimal = avgBigDecimal.subtract(totalAggBigDecimal);
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(avgBigDecimal));
        avgBigDecimal = bigDecimal.setScale(3,  BigDecimal.ROUND_HALF_UP);
        return String.valueOf(avgBigDecimal.doubleValue());
    }

    public String getTotalAverageSpacing(boolean isMetric) {
        if (isVoltageBean()) return getTotalAverageSpacing();
        return MeasureUtils.getDiff(isMetric, unit, getTotalAverageSpacing(), 3);
    }

    public String getTxt_id() {
        return txt_id;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnit(boolean isMetric) {
        if (isVoltageBean()) return getUnit();
        return MeasureUtils.getMeasureUnit(isMetric, unit);
    }

    public int getV_type() {
        return v_type;
    }

    public String getValue() {
        return value;
    }

    public String getValue(boolean isMetric) {
        if (isVoltageBean()) return getValue();
        return MeasureUtils.getMeasureValue(isMetric, unit, value);
    }

    public String getValueAndUnit() {
        return value + unit;
    }

    public String getValueAndUnit(boolean isMetric) {
        if (isVoltageBean()) return getValueAndUnit();
        return MeasureUtils.getMeasureValue(isMetric, unit, value) + MeasureUtils.getMeasureUnit(isMetric, unit);
    }

    public String getValue_average() {
        // With no recorded readings the sum itself is returned as text, "0.0" after a reset, after
        // a log line.
        if (n_RefreshTimes == 0) {
            Logger.log("devuser", "获取平均值，记录次数 == 0");
            return Double.toString(value_all);
        }
        // Rounding mode 4 is ROUND_HALF_UP at three places: a sum of 11.0 over 3 readings gives
        // "3.667".
        return String.valueOf(new BigDecimal(Double.toString(value_all)).divide(new BigDecimal(Double.toString(n_RefreshTimes)), 3, 4));
    }

    /** 返回平均值 */
    public String getValue_average(boolean isMetric) {
        if (isVoltageBean()) return getValue_average();
        return MeasureUtils.getMeasureValue(isMetric,unit,getValue_average());
    }

    public boolean isAbNormalOrNotConfigBean() {
        return isAbNormalOrNotConfigBean;
    }

    /**
     * 是否是最大值
     *
     * @return value_max_min==2
     */
    public boolean isMAXBean() {
        return value_max_min == 2;
    }

    /**
     * 是否是最小值
     *
     * @return value_max_min==0
     */
    public boolean isMinBean() {
        return value_max_min == 0;
    }

    /**
     * 状态是否为正常
     * @return true：正常，false：异常
     */
    public boolean isNormal() {
        return rang_sta == 0;
    }

    /**
     * 是否是记录中的最大值
     *
     * @return record_value_max_min==2
     */
    public boolean isRecordMAXBean() {
        return record_value_max_min == 2;
    }

    /**
     * 是否是记录中得最小值
     *
     * @return record_value_max_min==0
     */
    public boolean isRecordMinBean() {
        return record_value_max_min == 0;
    }

    /**是否是电池包温度*/
    public boolean isTemperatureBean() {
        return TEMPERATURE_TYPE_0x2003.equals(dataType);
    }

    public boolean isValueInvalid() {
        return !TextUtils.isEmpty(value);
    }

    /**是否是电池包电压*/
    public boolean isVoltageBean() {
        return VOLTAGE_TYPE_0x2000.equals(dataType);
    }

    public void setAbNormalOrNotConfigBean(boolean abNormalOrNotConfigBean) {
        isAbNormalOrNotConfigBean = abNormalOrNotConfigBean;
    }

    public void setBatteryGroupDSValueInfo(BatteryGroupDSValueInfo batteryGroupDSValueInfo) {
        this.batteryGroupDSValueInfo = batteryGroupDSValueInfo;
    }

    public void setCustom_index(int custom_index) {
        this.custom_index = custom_index;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**传入数据时，设置此次数值在本页所有数据中的大小*/
    public void setMaxMinValue(String value_max, String value_min) {
        if (value_max == null || value_min == null) return;
        // Marks this reading against the page extremes by exact string match: equal to value_max
        // gives 2, else equal to value_min gives 0, else 1. If max and min are the same string, 2
        // wins; with a null argument the flag stays as it was.
        value_max_min = value_max.equals(value) ? 2 : value_min.equals(value) ? 0 : 1;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**是否需要记录数值*/
    public void setNeedRecordValue(boolean needRecordValue) {
        isNeedRecordValue = needRecordValue;
        // Turning recording off clears the count, sum and extremes, so the next time it is turned
        // on the statistics start fresh; turning it on resets nothing.
        if (!isNeedRecordValue) {
            n_RefreshTimes = 0;
            max_Value = "";
            min_Value = "";
            value_all = 0;
        }
    }

    public void setRang_sta(int rang_sta) {
        this.rang_sta = rang_sta;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRecordMaxMinValue(String value_max, String value_min) {
        // Same coding as setMaxMinValue but compared against the recorded extremes; there is no
        // null check, so both arguments must be non-null.
        record_value_max_min = value_max.equals(max_Value) ? 2 : value_min.equals(min_Value) ? 0 : 1;
    }

    public void setStadarValue(String rangeMax, String rangeMin) {
        try {
            double value = getDoubleValue();
            double max = Double.parseDouble(rangeMax);
            double min = Double.parseDouble(rangeMin);
            // Bounds are inclusive: range "3.0" to "4.2" marks 4.2 as 0 and 4.25 as 1. If either
            // bound fails to parse, rang_sta keeps its old value.
            int status = (value < min || value > max) ? 1 : 0;
            this.rang_sta = status;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setTotal_average(String total_average) {
        this.total_average = total_average;
    }

    public void setTxt_id(String txt_id) {
        this.txt_id = txt_id;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public void setValue(String value) {
        this.value = value;
        if (isNeedRecordValue) {
            //用于统计平均值、最小值、最大值
            n_RefreshTimes += 1;
            value_all += getDoubleValue();

            max_Value = getBiggerValue(max_Value);
            min_Value = getLeastValue(min_Value);
        }
    }


}
