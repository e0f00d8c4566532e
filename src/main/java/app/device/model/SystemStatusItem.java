/*
 * Describes one system seen from two sides, base and compare, with an id, a name, a status int and
 * a BasicFaultCodeBean list for each side, plus an ADAS flag. equals matches items by id or,
 * failing that, by name, in both cases ignoring case. As a result, List.contains and indexOf find
 * an item from another list by either key.
 */
package app.device.model;

import app.net.BaseBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.ArrayList;

/**
 * baseStatus and compareStatus start at 0, which equals STATUS_EXITS, so a new item counts as
 * normal on both sides until a status is set.
 */
public class SystemStatusItem extends BaseBean {

    /**
     * 标识这个项正常
     */
    public final static int STATUS_EXITS = 0;
    /**
     * 标识这个项异常
     */
    public final static int STATUS_UNEXITS = -1;

    /**
     * 系统ID
     */
    public String systemId = "";
    /**
     * 系统名称
     */
    public String systemName = "";
    /**
     * 基准共享数据流系统状态信息
     */
    public int baseStatus;
    /**
     * 对比数据流系统状态信息
     */
    public int compareStatus;

    /**
     * 基准数据流系统状态信息 关联的故障码信息列表
     */
    public ArrayList<BasicFaultCodeBean> baseFaultCodeList;

    /**
     * 对比数据流系统状态信息 关联的故障码信息列表
     */
    public ArrayList<BasicFaultCodeBean> compareFaultCodeList;
    /**
     * 是否是ADAS系统
     */
    public boolean isAdasSystem;

    /**
     * systemId and systemName start as empty strings, not null, so two items that both keep the
     * empty id are equal whatever their names.
     */
    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public int getBaseStatus() {
        return baseStatus;
    }


    public boolean isAdasSystem() {
        return isAdasSystem;
    }

    public void setAdasSystem(boolean adasSystem) {
        isAdasSystem = adasSystem;
    }

    public void setBaseStatus(int baseStatus) {
        this.baseStatus = baseStatus;
    }

    public int getCompareStatus() {
        return compareStatus;
    }

    public void setCompareStatus(int compareStatus) {
        this.compareStatus = compareStatus;
    }

    public void setBaseFaultCodeList(ArrayList<BasicFaultCodeBean> list) {
        this.baseFaultCodeList = list;
    }

    public ArrayList<BasicFaultCodeBean> getBaseFaultCodeList() {
        return baseFaultCodeList;
    }

    public void setCompareFaultCodeList(ArrayList<BasicFaultCodeBean> list) {
        this.compareFaultCodeList = list;
    }

    public ArrayList<BasicFaultCodeBean> getCompareFaultCodeList() {
        return this.compareFaultCodeList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemStatusItem)) return false;

        SystemStatusItem that = (SystemStatusItem) o;

        // Example: ids "ABS01" and "abs01" match at once, and ids "01" and "02" with names
        // "Engine" and "ENGINE" still match through the name test; a null id goes straight to the
        // name test.
        if (getSystemId() != null && getSystemId().equalsIgnoreCase(that.getSystemId())) {
            return true;
        }
        return getSystemName() != null ? getSystemName().equalsIgnoreCase(that.getSystemName()) : that.getSystemName() == null;

    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which may match on either the id or the
        // name, so no hash of a single field would do; hashed collections then compare entries
        // with equals.
        return 0;
    }
}
