/*
 * Serializable record of a device's upgrade status: serial number, current and previous free
 * service end times, and software update date. All four values are plain Strings with getters and
 * setters that neither parse nor check them. toString prints them in a fixed order for logging.
 */
package app.upgrade.model;

import java.io.Serializable;

/**
 * 产品升级信息
 *
 */
public class ProductUpgradeInfo implements Serializable {
    /**
     * A fixed serial version id keeps serialized forms compatible while the field layout stays the
     * same.
     */
    public static final long serialVersionUID = 5799460437848125302L;

    /**
     * 序列号
     */
    public String serialNo;

    /**
     * 当前免费软件服务结束时间
     */
    public String freeEndTime;

    /**
     * 软件更新日期
     */
    public String updateDate;

    /**
     * 历史软件服务结束时间
     */
    public String oldFreeEndTime;

    /**
     * The end times and update date stay as raw Strings, so no date parsing or format check
     * happens here.
     */
    public String getFreeEndTime() {
        return freeEndTime;
    }

    public String getOldFreeEndTime() {
        return oldFreeEndTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setFreeEndTime(String freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public void setOldFreeEndTime(String oldFreeEndTime) {
        this.oldFreeEndTime = oldFreeEndTime;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Wraps each field in single quotes; for example, serialNo X1 prints as
     * ProductUpgradeInfoDTO{serialNo='X1', ...}, and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProductUpgradeInfoDTO{"
                + "serialNo='" + serialNo + '\''
                + ", freeEndTime='" + freeEndTime + '\''
                + ", updateDate='" + updateDate + '\''
                + ", oldFreeEndTime='" + oldFreeEndTime + '\''
                + '}';
    }

}
