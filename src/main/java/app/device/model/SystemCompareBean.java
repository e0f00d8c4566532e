/*
 * Holds a list of SystemStatusItem entries, with one int repair type for the base side and one for
 * the compare side, as a BaseBean.
 */
package app.device.model;

import app.net.BaseBean;

import java.util.ArrayList;

public class SystemCompareBean extends BaseBean{
    /*差异系统项列表*/
    public ArrayList<SystemStatusItem> SystemStatusCompareBeanList;
    /*基准系统的修复比例*/
    public int baseRepairType = -1;
    /*对比系统的修复比例*/
    public int CompareRepairType = -1;

    /**
     * Both repair types start at -1 and keep it until a setter stores another value, while the
     * list starts null.
     */
    public int getBaseRepairType() {
        return baseRepairType;
    }

    public int getCompareRepairType() {
        return CompareRepairType;
    }

    public ArrayList<SystemStatusItem> getSystemStatusCompareBeanList() {
        return SystemStatusCompareBeanList;
    }

    public void setBaseRepairType(int baseRepairType) {
        this.baseRepairType = baseRepairType;
    }

    public void setCompareRepairType(int compareRepairType) {
        CompareRepairType = compareRepairType;
    }

    /**
     * The list itself is stored, so later changes made by the caller show through the getter.
     */
    public void setSystemStatusCompareBeanList(ArrayList<SystemStatusItem> systemStatusCompareBeanList) {
        SystemStatusCompareBeanList = systemStatusCompareBeanList;
    }

}
