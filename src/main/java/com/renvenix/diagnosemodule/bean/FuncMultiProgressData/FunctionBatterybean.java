/*
 * Holds one battery diagnostic result as plain public fields: a type code, a count, a list of
 * group beans, and five lists of FunctionBatteryInfoBean entries split by kind (base, warning,
 * package, all, and voltage and temperature). Callers fill the lists in place or swap most of them
 * through setters; no method here computes or checks anything.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import java.util.ArrayList;

public class FunctionBatterybean extends FunctionBasicBean {
    /**
     * A new bean reports -1 here until setS_type stores another value.
     */
    public int s_type = -1;
    /**
     * Held apart from the lists; nothing in this class keeps it equal to any list size.
     */
    public int cnts;
    /**
     * 大组数据
     */
    public ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList = new ArrayList<FunctionGroupBatterybean>();
    /**
     * 基本信息
     */
    public ArrayList<FunctionBatteryInfoBean> baseInfoArrayList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * 预警信息
     */
    public ArrayList<FunctionBatteryInfoBean> warnInfoArrayList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * 包信息
     */
    public ArrayList<FunctionBatteryInfoBean> pkgInfoArrayList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * 所有的信息数据，包含超级组和 普通组数据信息
     */
    public ArrayList<FunctionBatteryInfoBean> allInfoArrayList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * 电压和温度信息
     */
    public ArrayList<FunctionBatteryInfoBean> voltage_temperature_InfoArrayList = new ArrayList<FunctionBatteryInfoBean>();


    /**
     * This list has no setter, so callers add groups to the list returned here, which is the field
     * itself.
     */
    public ArrayList<FunctionGroupBatterybean> getFunctionGroupBatterybeanArrayList() {
        return functionGroupBatterybeanArrayList;
    }

    public int getS_type() {
        return s_type;
    }

    public void setS_type(int s_type) {
        this.s_type = s_type;
    }

    public int getCnts() {
        return cnts;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public ArrayList<FunctionBatteryInfoBean> getBaseInfoArrayList() {
        return baseInfoArrayList;
    }

    public void setBaseInfoArrayList(ArrayList<FunctionBatteryInfoBean> baseInfoArrayList) {
        this.baseInfoArrayList = baseInfoArrayList;
    }

    public ArrayList<FunctionBatteryInfoBean> getWarnInfoArrayList() {
        return warnInfoArrayList;
    }

    public void setWarnInfoArrayList(ArrayList<FunctionBatteryInfoBean> warnInfoArrayList) {
        this.warnInfoArrayList = warnInfoArrayList;
    }

    public ArrayList<FunctionBatteryInfoBean> getPkgInfoArrayList() {
        return pkgInfoArrayList;
    }

    public void setPkgInfoArrayList(ArrayList<FunctionBatteryInfoBean> pkgInfoArrayList) {
        this.pkgInfoArrayList = pkgInfoArrayList;
    }

    public ArrayList<FunctionBatteryInfoBean> getAllInfoArrayList() {
        return allInfoArrayList;
    }

    public void setAllInfoArrayList(ArrayList<FunctionBatteryInfoBean> allInfoArrayList) {
        this.allInfoArrayList = allInfoArrayList;
    }
    /**
     * Like the group list, this one has only a getter, so entries are added to the returned list
     * in place.
     */
    public ArrayList<FunctionBatteryInfoBean> getVoltage_temperature_InfoArrayList() {
        return voltage_temperature_InfoArrayList;
    }

}
