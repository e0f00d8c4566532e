/*
 * Holds one service term for a serial number: main and sub business names, activation and
 * expiration timestamps, and a flag for whether business is configured. Gson fills the public
 * fields directly from JSON. The getters and setters only read and write those fields, and
 * toString prints every field for logging.
 */
package business;

import com.google.gson.annotations.SerializedName;

import app.net.BaseBean;

public class BusinessTimeBean extends BaseBean {

    public int serviceTermId; // 服务条款ID
    public String serialNo; // 序列号
    public String mainBusiness; // 主业务
    /**
     * Gson maps the JSON key spelled "subBussiness" onto this field; without the annotation it
     * would look for a key named "subBusiness" and leave this null.
     */
    @SerializedName("subBussiness")
    public String subBusiness;// 子系统名称
    /**
     * Stored as a raw long; nothing in this class converts it or checks it against expirationDate.
     */
    public long activationDate; // 激活日期
    public long expirationDate; // 到期日期

    /**
     * Not set from any mapped key name other than "isConfigBusiness". Gson reads field names, so
     * the getter and setter naming (isConfigBusiness/setConfigBusiness) does not change the JSON
     * key.
     */
    public boolean isConfigBusiness; // 用来记录是否配置了业务

    public long getActivationDate() {
        return activationDate;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getServiceTermId() {
        return serviceTermId;
    }

    public String getSubBusiness() {
        return subBusiness;
    }

    public boolean isConfigBusiness() {
        return isConfigBusiness;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }

    public void setConfigBusiness(boolean configBusiness) {
        isConfigBusiness = configBusiness;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setServiceTermId(int serviceTermId) {
        this.serviceTermId = serviceTermId;
    }

    public void setSubBusiness(String subBusiness) {
        this.subBusiness = subBusiness;
    }



    /**
     * String fields are wrapped in single quotes, so a null prints as 'null' and can be told apart
     * from an empty value.
     */
    @Override
    public String toString() {
        return "BusinessTimeBean{" +
                "serviceTermId=" + serviceTermId +
                ", serialNo='" + serialNo + '\'' +
                ", mainBusiness='" + mainBusiness + '\'' +
                ", subBusiness='" + subBusiness + '\'' +
                ", activationDate=" + activationDate +
                ", expirationDate=" + expirationDate +
                ", isConfigBusiness=" + isConfigBusiness +
                '}';
    }
}
