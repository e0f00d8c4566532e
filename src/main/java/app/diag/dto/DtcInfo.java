/*
 * Holds one DTC record as a serializable bean. It keeps the code itself with a title, a data type
 * and content, and the brand, system and elec control entries it belongs to, each as an id, a code
 * and a name. It also keeps a state with three check fields, and creation and update stamps. Ids
 * are long, state is int, and every time value is an unparsed string. The accessors only read and
 * write the public fields.
 */
package app.diag.dto;

import java.io.Serializable;

public class DtcInfo implements Serializable {
    /**
     * Record id as a long; it is 0 when never set, which cannot be told apart from a real id of 0.
     */
    public long dtcId;
    public long brandId;
    public String brandCode;
    public String brandName;
    public long systemId;
    public String systemCode;
    public String systemName;
    /**
     * Paired with elecCtrolCode and elecControlName below. The three names are spelled
     * differently, so accessors must be matched by their exact names.
     */
    public long eleContrlId;
    public String elecCtrolCode;
    public String elecControlName;
    public String dtcCode;
    public String title;
    /**
     * dataType and content are independent strings; nothing in this class checks one against the
     * other.
     */
    public String dataType;
    public String content;
    /**
     * Plain int with no range check. The checkUserId, checkTime and checkOpinion fields that
     * follow sit beside it, with no link enforced in code.
     */
    public int state;
    public long checkUserId;
    public String checkTime;
    public String checkOpinion;
    /**
     * Creation and update times are strings, so comparing or ordering them depends on the format
     * the sender uses. The paired user ids are longs that default to 0.
     */
    public String createTime;
    public long createUserId;
    public String updateTime;
    public long updateUserId;

    public String getBrandCode() {
        return brandCode;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCheckOpinion() {
        return checkOpinion;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public long getCheckUserId() {
        return checkUserId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDtcCode() {
        return dtcCode;
    }

    public long getDtcId() {
        return dtcId;
    }

    public long getEleContrlId() {
        return eleContrlId;
    }

    public String getElecControlName() {
        return elecControlName;
    }

    public String getElecCtrolCode() {
        return elecCtrolCode;
    }

    public int getState() {
        return state;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public long getSystemId() {
        return systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUserId() {
        return updateUserId;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCheckOpinion(String checkOpinion) {
        this.checkOpinion = checkOpinion;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckUserId(long checkUserId) {
        this.checkUserId = checkUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDtcCode(String dtcCode) {
        this.dtcCode = dtcCode;
    }

    public void setDtcId(long dtcId) {
        this.dtcId = dtcId;
    }

    public void setEleContrlId(long eleContrlId) {
        this.eleContrlId = eleContrlId;
    }

    public void setElecControlName(String elecControlName) {
        this.elecControlName = elecControlName;
    }

    public void setElecCtrolCode(String elecCtrolCode) {
        this.elecCtrolCode = elecCtrolCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(long updateUserId) {
        this.updateUserId = updateUserId;
    }
}
