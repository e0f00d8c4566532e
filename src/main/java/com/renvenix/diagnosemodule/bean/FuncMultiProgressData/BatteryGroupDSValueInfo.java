/*
 * Plain holder for one battery group data-stream entry: its position, its reading kept as text and
 * a status flag documented as 0 normal and 1 abnormal, with accessors that do no checking.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

public class BatteryGroupDSValueInfo {

    /**
     * 序号
     */
    public int index;

    /**
     * 数值
     */
    public String value;

    /**
     * 状态：0：正常，1：异常
     */
    public int rang_sta;

    public BatteryGroupDSValueInfo() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRang_sta() {
        return rang_sta;
    }

    public void setRang_sta(int rang_sta) {
        this.rang_sta = rang_sta;
    }
}
