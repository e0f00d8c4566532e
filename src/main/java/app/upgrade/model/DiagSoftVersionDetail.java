/*
 * Data bean for one diagnostic software version entry. It holds a selection status, the update
 * package detail id, the version id and number, the software series id and the name. The detail id
 * and version number are Strings, while the status and the two other ids are ints that default to
 * 0. Values are stored and returned unchanged.
 */
package app.upgrade.model;

import app.net.BaseBean;

/**
 * 诊断软件版本详情
 *
 */
public class DiagSoftVersionDetail extends BaseBean {

    /**
     * 选中状态
     */
    public int checkStatus;

    /**
     * 更新包详细ID
     */
    public String maxVersionDetailId;

    /**
     * 软件版本ID
     */
    public int maxVersionId;

    /**
     * 软件版本号
     */
    public String maxVersionNo;

    /**
     * 诊断软件序列ID
     */
    public int softId;

    /**
     * 软件名称
     */
    public String softName;

    /**
     * checkStatus is a plain int with no constants defined here, so its meaning rests on the
     * values the source sends.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public String getMaxVersionDetailId() {
        return maxVersionDetailId;
    }

    public int getMaxVersionId() {
        return maxVersionId;
    }

    public String getMaxVersionNo() {
        return maxVersionNo;
    }

    public int getSoftId() {
        return softId;
    }

    public String getSoftName() {
        return softName;
    }

    /**
     * Any int is accepted; no range of selection states is enforced.
     */
    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setMaxVersionDetailId(String maxVersionDetailId) {
        this.maxVersionDetailId = maxVersionDetailId;
    }

    public void setMaxVersionId(int maxVersionId) {
        this.maxVersionId = maxVersionId;
    }

    public void setMaxVersionNo(String maxVersionNo) {
        this.maxVersionNo = maxVersionNo;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

}
