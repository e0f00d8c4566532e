/*
 * Holds battery voltage and temperature readings as strings, along with recorded extremes, sums
 * and the widest max–min spread taken across repeated cycles. Recording is switched by
 * setNeedRecordValue: each call with true counts one more cycle, and a call with false clears
 * every recorded value. The value setters always store the current reading. Only while recording
 * do they also fold it into the _record fields through getBiggerOrLeastLValue, or add it to the
 * running sums. Averages divide a total by the valid counts set from outside, and the process
 * average also divides by the cycle count. Getters round with BigDecimal, join index lists with
 * commas, and pass temperature values through MeasureUtils with the stored unit.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.MeasureUtils;

import app.util2.CommonUtils;
import app.util4.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * All fields are public and there is no locking. Writing maxVoltage, totalVoltage and the like
 * directly skips the setters, so the _record values and sums are not updated.
 */
public class FunctionBatterySpecialInfo {
    /**
     * 0421-电池电压信息协议项
     * 0401-新能源电池电压信息协议项
     * 0401-新能源电池温度信息协议项
     */
    public static final int VT_0421=0;
    /**
     * Protocol kinds checked by isProtocolType against protocolType. VT_0421 is the default, so an
     * instance reports that kind until setProtocolType is called.
     */
    public static final int V_0401=1;
    public static final int T_0401=2;
    /**
     * 当前查询版本的类型
     */
    public int protocolType = VT_0421;

    /**
     * Latest readings as the caller passed them, kept as raw strings. getVoltage_spacing and
     * getTemperature_spacing parse these, and an empty value makes them return an empty string.
     */
    public String maxVoltage = "";
    public String minVoltage = "";
    public String maxTemperature = "";
    public String minTemperature = "";
    /**
     * Extremes over a recording run. A setter updates them only while isNeedRecordValue is true,
     * and setNeedRecordValue(false) empties them again.
     */
    public String maxVoltage_record = "";
    public String minVoltage_record = "";
    public String maxTemperature_record = "";
    public String minTemperature_record = "";
    /**
     * Display text written by setTotalVoltage and rounded to four decimals. getValue_average
     * parses it back, so it needs to hold a number before averaging.
     */
    public String totalVoltage = "";// 总电压
    /**
     * Temperature counterpart, written by setTotalTemperature and parsed by
     * getValue_average(false).
     */
    public String totalTemperature = "";

    /**
     * Setting this through setHighest_voltage_bean also copies the bean's unit into voltageUnit.
     * The getter creates an empty bean on first access when none was set.
     */
    public FunctionBatteryInfoBean highest_voltage_bean;// 电池电压信息--最高电压和电池及电模块代码
    public FunctionBatteryInfoBean lowest_voltage_bean;// 电池电压信息--最低电压和电池及电模块代码

    public FunctionBatteryInfoBean highest_temperature_bean;// 电池电压信息--最高温度和电池及电模块代码
    public FunctionBatteryInfoBean lowest_temperature_bean;// 电池电压信息--最低温度和电池及电模块代码

    /**
     * Stores the caller's list reference and may be null. Only its getter and setter touch it.
     */
    public ArrayList<FunctionBatteryInfoBean> batteryVoltageAndBatteryInfoList0421;// 电池电压信息--总电压、电池电压、或电池信息列表

    public ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList;

    /**
     * Only set from outside and returned. The averages use volt_number_valid instead.
     */
    public int volt_number = 0;// 电池电压总个数 数据流
    public int temp_number = 0;// 电池温度总个数 数据流

    public int volt_number_valid = 0;// 电池有效电压总个数 用于算取平均值
    public int temp_number_valid = 0;// 电池有效温度总个数 用于算取平均值
    /**
     * Zero means "not captured yet". setTotalVoltage takes the first non-zero recorded total as
     * the start, and getChargeStatus compares it with totalVoltage_end.
     */
    public double totalVoltage_first = 0f;// 累积过程中的一个电压值，开始最初的值
    public double totalVoltage_end = 0f;// 累积过程中的一个电压值 ,结束时的值
    /**
     * Sum of every total recorded while recording, one per setTotalVoltage call.
     * getAllValue_average divides it by volt_number_valid and then by record_time.
     */
    public double totalVoltage_all = 0f;// 不除以次数的电压累积值 ;用于记录过程
    public double totalTemperature_all = 0f;// 不除以次数的温度累积值 ;用于记录过程

    /**
     * 当前一共循环的记录次数
     */
    public long record_time = 0;

    /**
     * Only stored and returned; nothing in this class compares readings with these bounds.
     */
    public String standarMaxValue = "";// 标准值中传过来的最大值
    public String standarMinValue = "";// 标准值中传过来的最小值

    /**
     * Only stored and returned as given.
     */
    public String standarVoltageValueFromDiag = "";// 诊断传过来的电压标准值
    public String standarTemperatureMinValueFromDiag = "";// 诊断传过来的温度标准最小值

    /**
     * Set by setVoltageUnit or copied from the bean given to setHighest_voltage_bean, whichever
     * runs last. getTotalVoltage(true) appends it.
     */
    public String voltageUnit = "";// 电压的单位
    /**
     * Unit handed to every MeasureUtils call here, so the conversion overloads depend on it being
     * set first.
     */
    public String temperatureUnit = "";// 温度的单位

    public String voltage_group_name = "";// 电压组名
    public String temperature_group_name = "";// 温度组名

    /**
     * 电池电压--标签
     */
    public String voltage_group_title_info = "";
    /**
     * 电池温度--标签
     */
    public String temperature_group_title_info = "";

    /**
     * Kept apart from protocolType; neither setter updates the other.
     */
    public boolean is0421Protocol;

    /**
     * Plain index from the ungrouped setHighest_diff_info. The grouped overload stores text such
     * as "2(#5)" for group 2, prefix "#" and index 5.
     */
    public String highest_voltage_diff_index = "";// 最高最低电压差的下标
    public String lowest_voltage_diff_index = "";// 最高最低电压差的下标

    /**
     * Largest max−min spread recorded so far. Because it starts at 0, only spreads of zero or more
     * are ever stored.
     */
    public double highest_voltage_diff_f = 0f;// 最高最低电压之差
    public String highest_voltage_diff_max = "";// 最高电压
    public String highest_voltage_diff_min = "";// 最低电压

    public String highest_temperature_diff_index = "";// 最高最低温度差的下标
    public String lowest_temperature_diff_index = "";// 最高最低温度差的下标

    public double highest_temperature_diff_f = 0f;// 最高最低温度之差
    public String highest_temperature_diff_max = "";// 最高温度
    public String highest_temperature_diff_min = "";// 最低温度

    /**
     * Wall-clock milliseconds of the last time the voltage spread record was replaced; 0 after a
     * reset.
     */
    public long max_diff_time = 0;// 最高电压及最低电压实际时间
    /**
     * Stamped only by the grouped setHighest_diff_info overload; the ungrouped one leaves it
     * unchanged.
     */
    public long max_diff_time_temp = 0;// 最高温度及最低温度实际时间

    // 最大、最小电压值出现的电池组
    public ArrayList<String> maxVoltageGroupIndexList = new ArrayList<String>();
    /**
     * Filled from outside through the setters; the getters join them into comma-separated text.
     */
    public ArrayList<String> minVoltageGroupIndexList = new ArrayList<String>();

    // 最大、最小温度值出现的温度组
    public ArrayList<String> maxTemperatureGroupIndexList = new ArrayList<String>();
    public ArrayList<String> minTemperatureGroupIndexList = new ArrayList<String>();

    // 电压的最大值下标
    public ArrayList<String> maxVoltageIndexList = new ArrayList<String>();
    // 电压的最小值下标
    public ArrayList<String> minVoltageIndexList = new ArrayList<String>();

    // 温度的最大值下标
    public ArrayList<String> maxTemperatureIndexList = new ArrayList<String>();
    // 温度的最小值下标
    public ArrayList<String> minTemperatureIndexList = new ArrayList<String>();

    /**
     * Gate for every accumulating setter, toggled through setNeedRecordValue, which also counts
     * cycles.
     */
    public boolean isNeedRecordValue=false;

    /**
     * Call with true once per recording cycle; after three such calls record_time is 3 and
     * getAllValue_average divides by 3. Calling with false resets recorded extremes, spreads,
     * indices, timestamps, sums and record_time. It leaves current readings, counts, units and
     * index lists as they are.
     */
    public void setNeedRecordValue(boolean isNeedRecordValue) {
        this.isNeedRecordValue = isNeedRecordValue;
        if(!isNeedRecordValue){
            highest_voltage_diff_f = 0f;// 最高最低电压之差
            highest_voltage_diff_index = "";// 最高最低下标
            lowest_voltage_diff_index = "";// 最高最低下标
            highest_voltage_diff_max = "";// 最高电压
            highest_voltage_diff_min = "";// 最低电压

            highest_temperature_diff_f = 0f;// 最高最低温度之差
            highest_temperature_diff_index = "";// 最高最低下标
            lowest_temperature_diff_index = "";// 最高最低下标
            highest_temperature_diff_max = "";// 最高温度
            highest_temperature_diff_min = "";// 最低温度

            maxVoltage_record = "";// 电压最大值
            minVoltage_record = "";// 电压最小值
            maxTemperature_record = "";// 温度最大值
            minTemperature_record = "";// 温度最小值

            totalVoltage_first = 0f;// 累积过程中的一个电压值，开始最初的值
            totalVoltage_end = 0f;// 累积过程中的一个电压值 ,结束时的值
            max_diff_time = 0;
            max_diff_time_temp = 0;
            totalVoltage_all = 0f;// 不除以次数的电压累积值 ;用于记录过程
            totalTemperature_all = 0f;// 不除以次数的温度累积值 ;用于记录过程
            record_time = 0;
        }else{
            // Incremented on every true call, repeated ones included, so each call has to match
            // exactly one recorded cycle for the process average to hold.
            record_time += 1;
        }
    }

    /**
     * Number of setNeedRecordValue(true) calls since the last false.
     */
    public long getRecord_time() {
        return record_time;
    }

    // 处理电压最大值及最小值
    public void setMaxVoltage(String maxVoltage) {
        // Keeps the larger of the stored and the new string; recorded "3.42" and new "3.51" gives
        // "3.51". The current value is stored either way.
        if(isNeedRecordValue)
            maxVoltage_record = getBiggerOrLeastLValue(maxVoltage_record, maxVoltage, true);// 记录需要记录一次电压的最大值
        this.maxVoltage = maxVoltage;// 正常只需保存当前值即可
    }

    public void setMinVoltage(String minVoltage) {
        // Keeps the smaller string, so recorded "3.30" and new "3.28" leave "3.28".
        if(isNeedRecordValue)
            minVoltage_record = getBiggerOrLeastLValue(minVoltage_record, minVoltage, false);
        this.minVoltage = minVoltage;
    }

    /**
     * Stores both bounds as given, without parsing.
     */
    public void setStandarMaxMinValue(String standarMax,
                                      String standarMin) {
        this.standarMaxValue = standarMax;
        this.standarMinValue = standarMin;
    }

    public void setStandarTemperatureMinValueFromDiag(
            String standarTemperatureMinValueFromDiag) {
        this.standarTemperatureMinValueFromDiag = standarTemperatureMinValueFromDiag;
    }

    public void setStandarVoltageValueFromDiag(String standarVoltageValueFromDiag) {
        this.standarVoltageValueFromDiag = standarVoltageValueFromDiag;
    }

    /**
     * 处理两值得比较
     *
     * @param a
     * @param b
     * @param isWantBiggerValue true:需要较大值，false:需要较小值
     * @return 较大值或较小值
     */
    public String getBiggerOrLeastLValue(String a, String b, boolean isWantBiggerValue) {
        // An empty side returns the other side unchanged, so the first reading after a reset
        // becomes the record.
        if (TextUtils.isEmpty(a)) {
            return b;
        } else if (TextUtils.isEmpty(b)) {
            return a;
        } else {
            // The result is always one of the two input strings, never a reformatted number, so
            // "3.50" stays "3.50".
            double aF = 0f;
            double bF = 0f;
            // When CommonUtils.isNumber rejects a, b wins outright, so a non-numeric record is
            // replaced by the next reading.
            if (CommonUtils.isNumber(a)) {
                try {
                    // A parse failure here leaves aF at 0, and the comparison goes on with that
                    // zero.
                    aF = Double.parseDouble(a);
                } catch (NumberFormatException e) {
                }
                // When a is accepted but b is rejected, or b fails to parse, the existing a is
                // kept.
                if (CommonUtils.isNumber(b)) {
                    try {
                        bF = Double.parseDouble(b);
                    } catch (NumberFormatException e) {
                        return a;
                    }

                    // Ties go to b in both modes: with a and b both "3.5", neither aF > bF nor aF
                    // < bF holds, so b is returned.
                    if (isWantBiggerValue)// 需要返回一个较大值
                    {
                        if (aF > bF) {
                            return a;
                        } else {
                            return b;
                        }
                    } else {
                        if (aF < bF) {
                            return a;
                        } else {
                            return b;
                        }
                    }
                } else {
                    return a;
                }
            } else {
                return b;
            }
        }
    }

    public void setMaxTemperature(String maxTemperature) {
        if(isNeedRecordValue)
            maxTemperature_record = getBiggerOrLeastLValue(maxTemperature_record,
                    maxTemperature, true);
        this.maxTemperature = maxTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        if(isNeedRecordValue)
            minTemperature_record = getBiggerOrLeastLValue(minTemperature_record,
                    minTemperature, false);
        this.minTemperature = minTemperature;
    }

    // 处理电压总值的累积
    public void setTotalVoltage(double totalVoltage) {
        // Start value, end value and running sum change only while recording; the display string
        // below is always refreshed.
        if(isNeedRecordValue) {
            // Because 0 means unset, a recorded total of exactly 0 is not taken as the start, and
            // the next non-zero total is.
            if (this.totalVoltage_first == 0) {// 只记录first的值一次
                this.totalVoltage_first = totalVoltage;// 累积过程中的一个电压值，开始最初的值
            }
            this.totalVoltage_end = totalVoltage;// 累积过程中的一个电压值，结束时候的值
            totalVoltage_all += totalVoltage;// 累积电池电压 ，算取平均值使用
        }
        // Rounds the exact double to four places HALF_UP, then prints it back as a double:
        // 12.345678 becomes "12.3457" and 400.50 becomes "400.5".
        this.totalVoltage = ""
                + new BigDecimal(totalVoltage).setScale(4, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public void setTotalTemperature(double totalTemperature) {
        // Adds to the temperature sum only while recording; no start or end value is kept for
        // temperature.
        if(isNeedRecordValue)
            totalTemperature_all += totalTemperature;// 累积电池温度 算取平均值使用
        this.totalTemperature = ""
                + new BigDecimal(totalTemperature).setScale(4, RoundingMode.HALF_UP)
                .doubleValue();

    }

    /**
     * 记录最大的最高、最低值之差
     *
     * @param highestIndex
     * @param maxValue
     * @param lowestIndex
     * @param minValue
     * @param isVoltage
     */
    public void setHighest_diff_info(int highestIndex, String maxValue,
                                     int lowestIndex, String minValue, boolean isVoltage) {
        // Does nothing unless recording. An unparsable max or min is dropped silently by the catch
        // below.
        if(isNeedRecordValue){
            try {
                // Example: max "3.42" and min "3.30" give about 0.12. If the stored spread is
                // 0.10, it is replaced together with both indices and both values.
                double diff_value_f = Double.parseDouble(maxValue)
                        - Double.parseDouble(minValue);
                if (isVoltage) {
                    // Using >= lets an equal spread overwrite, so the latest pair of indices wins
                    // a tie.
                    if (diff_value_f >= highest_voltage_diff_f) {
                        highest_voltage_diff_f = diff_value_f;
                        highest_voltage_diff_index = "" + highestIndex;
                        lowest_voltage_diff_index = "" + lowestIndex;
                        max_diff_time = System.currentTimeMillis();
                        highest_voltage_diff_max=maxValue;
                        highest_voltage_diff_min=minValue;
                    }
                } else {
                    // The temperature branch of this overload records no timestamp.
                    if (diff_value_f >= highest_temperature_diff_f) {
                        highest_temperature_diff_f = diff_value_f;
                        highest_temperature_diff_index = "" + highestIndex;
                        lowest_temperature_diff_index = "" + lowestIndex;
                        highest_temperature_diff_max=maxValue;
                        highest_temperature_diff_min=minValue;
                    }
                }
            } catch (NumberFormatException e) {}
        }

    }

    /**
     * 记录最大的最高、最低值之差，下标带组号
     *
     * @param highestGroupIndex
     * @param highestIndex
     * @param maxValue
     * @param lowestGroupIndex
     * @param lowestIndex
     * @param minValue
     * @param groupStr
     * @param isVoltage
     */
    public void setHighest_diff_info(int highestGroupIndex, int highestIndex,
                                     String maxValue, int lowestGroupIndex, int lowestIndex, String minValue, String groupStr,
                                     boolean isVoltage) {
        // Same comparison as the ungrouped overload, but each index is stored as group number,
        // then the prefix and index in brackets.
        if(isNeedRecordValue)
            try {
                double diff_value_f = Double.parseDouble(maxValue)
                        - Double.parseDouble(minValue);
                if (isVoltage) {
                    if (diff_value_f >= highest_voltage_diff_f) {
                        highest_voltage_diff_f = diff_value_f;
                        // With highestGroupIndex 2, groupStr "#" and highestIndex 5, the stored
                        // text is "2(#5)".
                        highest_voltage_diff_index = highestGroupIndex + "("
                                + groupStr + highestIndex + ")";
                        lowest_voltage_diff_index = lowestGroupIndex + "("
                                + groupStr + lowestIndex + ")";
                        max_diff_time = System.currentTimeMillis();

                        highest_voltage_diff_max = maxValue;// 最高电压
                        highest_voltage_diff_min = minValue;
                    }
                } else {
                    if (diff_value_f >= highest_temperature_diff_f) {
                        highest_temperature_diff_f = diff_value_f;
                        highest_temperature_diff_index = highestGroupIndex
                                + "(" + groupStr + highestIndex + ")";
                        lowest_temperature_diff_index = lowestGroupIndex + "("
                                + groupStr + lowestIndex + ")";
                        highest_temperature_diff_max = maxValue;
                        highest_temperature_diff_min = minValue;
                        // Unlike the ungrouped overload, the temperature branch here stamps
                        // max_diff_time_temp.
                        max_diff_time_temp = System.currentTimeMillis();
                    }
                }
            } catch (NumberFormatException e) {
            }
    }

    public String getMaxVoltage_record() {
        return maxVoltage_record;
    }

    public String getMinVoltage_record() {
        return minVoltage_record;
    }

    public String getMaxTemperature_record() {
        return maxTemperature_record;
    }

    public String getMinTemperature_record() {
        return minTemperature_record;
    }

    /**
     * Rounds to three places with HALF_DOWN, which also hides float noise: a spread of
     * 0.11999999999999966 comes out as "0.12".
     */
    public String getHighest_voltage_diff_f() {
        return String.valueOf(new BigDecimal(highest_voltage_diff_f)
                .setScale(3, BigDecimal.ROUND_HALF_DOWN).doubleValue());
    }

    public String getHighest_voltage_diff_index() {
        return highest_voltage_diff_index;
    }

    public String getLowest_voltage_diff_index() {
        return lowest_voltage_diff_index;
    }

    public String getHighest_voltage_diff_max() {
        return highest_voltage_diff_max;
    }

    public String getHighest_voltage_diff_min() {
        return highest_voltage_diff_min;
    }

    public String getHighest_temperature_diff_f() {
        return String.valueOf(new BigDecimal(highest_temperature_diff_f)
                .setScale(3, BigDecimal.ROUND_HALF_DOWN).doubleValue());
    }

    /**
     * Passes the unrounded spread as text to MeasureUtils.getDiff, with temperatureUnit and 3 as
     * the last argument.
     */
    public String getHighest_temperature_diff_f(boolean isMetricSystem) {
        return MeasureUtils.getDiff(isMetricSystem, temperatureUnit, "" + highest_temperature_diff_f, 3);
    }

    public long getMax_diff_time() {
        return max_diff_time;
    }

    public long getMax_diff_time_temp() {
        return max_diff_time_temp;
    }

    public String getHighest_temperature_diff_index() {
        return highest_temperature_diff_index;
    }

    public String getLowest_temperature_diff_index() {
        return lowest_temperature_diff_index;
    }

    public String getHighest_temperature_diff_max() {
        return highest_temperature_diff_max;
    }

    public String getHighest_temperature_diff_max(boolean isMetricSystem) {
        // Runs the stored maximum through MeasureUtils.getMeasureValue with temperatureUnit; the
        // field itself is not changed.
        return MeasureUtils.getMeasureValue(isMetricSystem, temperatureUnit, highest_temperature_diff_max);

    }

    public String getHighest_temperature_diff_min() {
        return highest_temperature_diff_min;
    }

    public String getHighest_temperature_diff_min(boolean isMetricSystem) {
        return MeasureUtils.getMeasureValue(isMetricSystem, temperatureUnit, highest_temperature_diff_min);
    }

    /**
     * 获取总平均值
     *
     * @param isVoltage true:为电压的平均值，false:为温度的平均值
     * @return
     */
    public String getValue_average(boolean isVoltage) {
        // Returns empty when the valid count is zero, which also keeps the divisor below from
        // being zero.
        if (isVoltage) {
            if (volt_number_valid == 0) {
                Logger.warn("haizhi","获取总平均值，没有电压");
                return "";
            }
        } else {
            if (temp_number_valid == 0) {
                Logger.warn("haizhi","获取总平均值，没有温度 ");
                return "";
            }
        }
        // Averages the current rounded total text, not the recorded sum: totalVoltage "384.0" over
        // 96 valid values gives "4.000".
        BigDecimal allValueB = new BigDecimal(isVoltage?totalVoltage:totalTemperature);
        BigDecimal numberB = new BigDecimal(isVoltage ? volt_number_valid
                : temp_number_valid);
        return String.valueOf(allValueB.divide(numberB, 3, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 获取过程中的平均值
     *
     * @param isVoltage
     * @return
     */
    public String getAllValue_average(boolean isVoltage) {
        // Outside recording this always returns empty; while recording, a zero valid count returns
        // empty too.
        if(isNeedRecordValue){
            if (isVoltage) {
                Logger.info("haizhi","-总电压-:"+totalVoltage_all
                        +" volt_number_valid:"+volt_number_valid
                        + " record_time:" + record_time);
                if (volt_number_valid == 0)
                    return "";// 电压的次数没有的话，返回空
                else
                    return getAllValue_average(totalVoltage_all, volt_number_valid,
                            record_time);
            } else {
                Logger.info("haizhi", "-总温度-:" + totalTemperature_all
                        + " temp_number_valid:" + temp_number_valid
                        + " record_time:" + record_time);
                if (temp_number_valid == 0)
                    return "";// 温度的次数没有的话，返回空
                else
                    return getAllValue_average(totalTemperature_all,
                            temp_number_valid, record_time);
            }
        }
        return "";
    }

    /**
     * 返回过程中的平均值
     *
     * @param totalValue
     * @param time
     * @param record_time
     * @return
     */
    public String getAllValue_average(double totalValue, long time,
                                      long record_time) {

        // Builds each BigDecimal from the printed decimal text, so the double sum is used as
        // printed rather than as its exact binary value.
        BigDecimal totalV_b = new BigDecimal(totalValue + "");
        BigDecimal timeV_b = new BigDecimal(time + "");
        BigDecimal recordTimeV_b = new BigDecimal(record_time + "");
        // Two divisions, each rounded to three places HALF_UP: 1152.0 over 96 is 12.000, then over
        // record_time 3 is "4.000". A record_time of 0 makes the second divide throw
        // ArithmeticException.
        double average = totalV_b.divide(timeV_b,
                3, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(new BigDecimal(average + "").divide(
                recordTimeV_b, 3, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Joins with commas and no trailing comma: ["1","4","7"] gives "1,4,7", and an empty list
     * gives an empty string.
     */
    public String getMaxVoltageGroupIndexListString() {
        StringBuffer info = new StringBuffer();
        for (int i = 0; i < maxVoltageGroupIndexList.size(); i++) {
            String str = maxVoltageGroupIndexList.get(i);
            if (i != maxVoltageGroupIndexList.size() - 1) {
                str = str + ",";
            }
            info.append(str);
        }
        return info.toString();
    }

    /**
     * Keeps the caller's list object itself, so later changes by the caller show up in the joined
     * text.
     */
    public void setMaxVoltageGroupIndexList(ArrayList<String> maxVoltageGroupIndexList) {
        this.maxVoltageGroupIndexList = maxVoltageGroupIndexList;
    }

    public String getMinVoltageGroupIndexListString() {
        StringBuffer info = new StringBuffer();
        for (int i = 0; i < minVoltageGroupIndexList.size(); i++) {
            String str = minVoltageGroupIndexList.get(i);
            if (i != minVoltageGroupIndexList.size() - 1) {
                str = str + ",";
            }
            info.append(str);
        }
        return info.toString();
    }

    public void setMinVoltageGroupIndexList(ArrayList<String> minVoltageGroupIndexList) {
        this.minVoltageGroupIndexList = minVoltageGroupIndexList;
    }

    /**
     * Returns the joined text, not the list.
     */
    public String getMaxTemperatureGroupIndexList() {
        return getIndexList(maxTemperatureGroupIndexList);
    }

    public void setMaxTemperatureGroupIndexList(ArrayList<String> maxTemperatureGroupIndexList) {
        this.maxTemperatureGroupIndexList = maxTemperatureGroupIndexList;
    }

    public String getMinTemperatureGroupIndexList() {
        return getIndexList(minTemperatureGroupIndexList);
    }

    public void setMinTemperatureGroupIndexList(ArrayList<String> minTemperatureGroupIndexList) {
        this.minTemperatureGroupIndexList = minTemperatureGroupIndexList;
    }

    public String getMaxVoltageIndexListString() {
        return getIndexList(maxVoltageIndexList);
    }

    /**
     * Shared joiner behind most of the index getters: it appends a comma after every element
     * except the last.
     */
    private String getIndexList(ArrayList<String> indexList) {
        StringBuffer info = new StringBuffer();
        for (int i = 0; i < indexList.size(); i++) {
            String str = indexList.get(i);
            if (i != indexList.size() - 1)// 不是最后一组才加,
                str = str + ",";
            info.append(str);
        }
        return info.toString();
    }

    public void setMaxVoltageIndexList(ArrayList<String> maxVoltageIndexList) {
        this.maxVoltageIndexList = maxVoltageIndexList;
    }

    public String getMinVoltageIndexListString() {
        return getIndexList(minVoltageIndexList);
    }

    public void setMinVoltageIndexList(ArrayList<String> minVoltageIndexList) {
        this.minVoltageIndexList = minVoltageIndexList;
    }

    public String getMaxTemperatureIndexListString() {
        return getIndexList(maxTemperatureIndexList);
    }

    public void setMaxTemperatureIndexList(ArrayList<String> maxTemperatureIndexList) {
        this.maxTemperatureIndexList = maxTemperatureIndexList;
    }

    public String getMinTemperatureIndexListString() {
        return getIndexList(minTemperatureIndexList);
    }

    public void setMinTemperatureIndexList(ArrayList<String> minTemperatureIndexList) {
        this.minTemperatureIndexList = minTemperatureIndexList;
    }

    public int getProtocolType() {
        return protocolType;
    }

    /**
     * Meant for comparison with VT_0421, V_0401 or T_0401.
     */
    public boolean isProtocolType(int protocolType) {
        return this.protocolType == protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public String getMaxVoltage() {
        return maxVoltage;
    }

    public String getMinVoltage() {
        return minVoltage;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    /**
     * With isNeedUnit set, appends a space and voltageUnit, e.g. "384.0 V" when the unit is "V".
     * With an empty unit the trailing space remains.
     */
    public String getTotalVoltage(boolean isNeedUnit) {
        return isNeedUnit ? (totalVoltage + " " + voltageUnit) : totalVoltage;
    }

    public String getTotalTemperature() {
        return totalTemperature;
    }

    public int getVolt_number() {
        return volt_number;
    }

    public int getTemp_number() {
        return temp_number;
    }

    public int getVolt_number_valid() {
        return volt_number_valid;
    }

    public int getTemp_number_valid() {
        return temp_number_valid;
    }

    public void setVolt_number(int volt_number) {
        this.volt_number = volt_number;
    }

    public void setTemp_number(int temp_number) {
        this.temp_number = temp_number;
    }

    /**
     * Divisor for both averages; getValue_average(true) and getAllValue_average(true) return empty
     * while it is 0.
     */
    public void setVolt_number_valid(int volt_number_valid) {
        this.volt_number_valid = volt_number_valid;
    }

    public void setTemp_number_valid(int temp_number_valid) {
        this.temp_number_valid = temp_number_valid;
    }

    public String getStandarMaxValue() {
        return standarMaxValue;
    }

    public String getStandarMinValue() {
        return standarMinValue;
    }

    public String getStandarVoltageValueFromDiag() {
        return standarVoltageValueFromDiag;
    }

    public void setVoltageUnit(String voltageUnit) {
        this.voltageUnit = voltageUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getVoltageUnit() {
        return voltageUnit;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * Delegates to MeasureUtils.getMeasureUnit with the stored temperature unit.
     */
    public String getTemperatureUnit(boolean isMetricSystem) {
        return MeasureUtils.getMeasureUnit(isMetricSystem, temperatureUnit);
    }

    public String getStandarTemperatureMinValueFromDiag() {
        return standarTemperatureMinValueFromDiag;
    }

    public String getVoltage_group_name() {
        return voltage_group_name;
    }

    public void setVoltage_group_name(String voltage_group_name) {
        this.voltage_group_name = voltage_group_name;
    }

    public String getTemperature_group_name() {
        return temperature_group_name;
    }

    public void setTemperature_group_name(String temperature_group_name) {
        this.temperature_group_name = temperature_group_name;
    }

    /**
     * Dereferences the argument to copy its unit, so a null bean throws NullPointerException. This
     * overwrites any unit given to setVoltageUnit.
     */
    public void setHighest_voltage_bean(FunctionBatteryInfoBean highest_voltage) {
        this.highest_voltage_bean = highest_voltage;
        this.voltageUnit = highest_voltage_bean.getUnit();
    }

    public void setLowest_voltage_bean(FunctionBatteryInfoBean lowest_voltage) {
        this.lowest_voltage_bean = lowest_voltage;
    }

    /**
     * Same pattern for temperature: the bean's unit replaces temperatureUnit, and a null bean
     * throws.
     */
    public void setHighest_temperature_bean(FunctionBatteryInfoBean highest_temperature) {
        this.highest_temperature_bean = highest_temperature;
        this.temperatureUnit = highest_temperature_bean.getUnit();
    }

    public void setLowest_temperature_bean(FunctionBatteryInfoBean lowest_temperature) {
        this.lowest_temperature_bean = lowest_temperature;
    }

    /**
     * Creates an empty bean on first access, stamped with voltageUnit as it is at that moment, so
     * callers never get null. A unit set later is not applied to it.
     */
    public FunctionBatteryInfoBean getHighest_voltage_bean() {
        if (highest_voltage_bean == null) {
            this.highest_voltage_bean = new FunctionBatteryInfoBean();
            this.highest_voltage_bean.setUnit(voltageUnit);
        }
        return highest_voltage_bean;
    }

    public FunctionBatteryInfoBean getLowest_voltage_bean() {
        if (lowest_voltage_bean == null) {
            this.lowest_voltage_bean = new FunctionBatteryInfoBean();
            this.lowest_voltage_bean.setUnit(voltageUnit);
        }
        return lowest_voltage_bean;
    }

    public FunctionBatteryInfoBean getHighest_temperature_bean() {
        if (highest_temperature_bean == null) {
            this.highest_temperature_bean = new FunctionBatteryInfoBean();
            this.highest_temperature_bean.setUnit(temperatureUnit);
        }
        return highest_temperature_bean;
    }

    public FunctionBatteryInfoBean getLowest_temperature_bean() {
        if (lowest_temperature_bean == null) {
            this.lowest_temperature_bean = new FunctionBatteryInfoBean();
            this.lowest_temperature_bean.setUnit(temperatureUnit);
        }
        return lowest_temperature_bean;
    }

    /**
     * 0421协议的电池电压及电池信息列表
     *
     * @return
     */
    public ArrayList<FunctionBatteryInfoBean> getBatteryVoltageAndBatteryInfoList0421() {
        // Returns null until the setter has run; no default list is created.
        return batteryVoltageAndBatteryInfoList0421;
    }

    public void setBatteryVoltageAndBatteryInfoList0421(ArrayList<FunctionBatteryInfoBean> batteryVoltageAndBatteryInfoList) {
        this.batteryVoltageAndBatteryInfoList0421 = batteryVoltageAndBatteryInfoList;
    }

    public String getVoltage_group_title_info() {
        return voltage_group_title_info;
    }

    public void setVoltage_group_title_info(String voltage_group_title_info) {
        this.voltage_group_title_info = voltage_group_title_info;
    }

    public String getTemperature_group_title_info() {
        return temperature_group_title_info;
    }

    public void setTemperature_group_title_info(
            String temperature_group_title_info) {
        this.temperature_group_title_info = temperature_group_title_info;
    }

    /**
     * Likewise null until set.
     */
    public ArrayList<FunctionGroupBatterybean> getFunctionGroupBatterybeanArrayList() {
        return functionGroupBatterybeanArrayList;
    }

    public void setFunctionGroupBatterybeanArrayList(
            ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList) {
        this.functionGroupBatterybeanArrayList = functionGroupBatterybeanArrayList;
    }

    /**
     * 比较总电压的开始值和结束值得电池状态，相差不超过10时为0
     *
     * @return 0, 1 或 -1
     */
    public int getChargeStatus() {
        // Builds both values from Double.toString text, so the subtraction is exact in decimal:
        // first 400.0 and end 388.0 give 12.0.
        BigDecimal bigDecimal0 = new BigDecimal(
                Double.toString(totalVoltage_first));
        BigDecimal bigDecimal1 = new BigDecimal(
                Double.toString(totalVoltage_end));
        BigDecimal bigDecimal = new BigDecimal(
                String.valueOf(bigDecimal0.subtract(bigDecimal1)));
        // Only a change above 10 counts: 400 to 388 returns -1, 400 to 412 returns 1, and 400 to
        // 405 returns 0. Before anything is recorded both values are 0, so the result is 0.
        if (bigDecimal.abs().doubleValue() > 10.0f) {
            if (totalVoltage_first > totalVoltage_end) {
                return -1;
            } else if (totalVoltage_first < totalVoltage_end) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Three places with HALF_DOWN on the exact double; before anything is recorded this gives
     * "0.0".
     */
    public String getTotalVoltage_first() {
        return String.valueOf(new BigDecimal(totalVoltage_first)
                .setScale(3, BigDecimal.ROUND_HALF_DOWN).doubleValue());
    }

    public String getTotalVoltage_end() {
        return String.valueOf(new BigDecimal(totalVoltage_end)
                .setScale(3, BigDecimal.ROUND_HALF_DOWN).doubleValue());
    }

    public boolean isIs0421Protocol() {
        return is0421Protocol;
    }

    public void setIs0421Protocol(boolean is0421Protocol) {
        this.is0421Protocol = is0421Protocol;
    }

    /**
     * Passes the four-decimal spread text through MeasureUtils.getDiff; an empty spread is passed
     * on as empty.
     */
    public String getTemperature_spacing(boolean isToImperial) {
        return MeasureUtils.getDiff(isToImperial, temperatureUnit, getTemperature_spacing(), 3);
    }

    /**
     * Parses the current max and min temperatures and returns empty when either is empty or
     * unparsable; "35" and "28.5" give "6.5".
     */
    public String getTemperature_spacing() {
        try {
            if (!TextUtils.isEmpty(maxTemperature) && !TextUtils.isEmpty(minTemperature)) {
                double spacing = Double.parseDouble(maxTemperature) - Double.parseDouble(minTemperature);
                return "" + new BigDecimal(spacing).setScale(4, RoundingMode.HALF_UP).doubleValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same for voltage: "4.12" and "3.98" give "0.14" once rounded to four places, which hides the
     * float noise in the subtraction.
     */
    public String getVoltage_spacing() {
        try {
            if (!TextUtils.isEmpty(maxVoltage) && !TextUtils.isEmpty(minVoltage)) {
                double spacing = Double.parseDouble(maxVoltage) - Double.parseDouble(minVoltage);
                return "" + new BigDecimal(spacing).setScale(4, RoundingMode.HALF_UP).doubleValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }
}
