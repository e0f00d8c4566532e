/*
 * Groups battery data-stream entries under one sub-mode: a list of BatteryGroupDSValueInfo and a
 * total count documented as defaulting to 0.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import java.util.ArrayList;

public class FunctionBatteryGroupDSValueBean extends FunctionBasicBean {

    /**
     * 总数,默认为0
     */
    public int cnts;

    /**
     * Starts as an empty list; the setter swaps in whatever reference it is given, including null,
     * and does not update cnts to match.
     */
    public ArrayList<BatteryGroupDSValueInfo> batteryGroupDSValueInfoArrayList = new ArrayList<BatteryGroupDSValueInfo>();

    public FunctionBatteryGroupDSValueBean() {

    }

    public int getCnts() {
        return cnts;
    }

    public ArrayList<BatteryGroupDSValueInfo> getBatteryGroupDSValueInfoArrayList() {
        return batteryGroupDSValueInfoArrayList;
    }

    public void setCnts(int cnts) {
        this.cnts = cnts;
    }

    public void setBatteryGroupDSValueInfoArrayList(ArrayList<BatteryGroupDSValueInfo> batteryGroupDSValueInfoArrayList) {
        this.batteryGroupDSValueInfoArrayList = batteryGroupDSValueInfoArrayList;
    }
}
