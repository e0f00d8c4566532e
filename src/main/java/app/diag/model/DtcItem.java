/*
 * Bean for one diagnostic trouble code entry: code, description, status, possible-fault text, a
 * help link and the owning system name. Some fields are reachable under two names. getDTC returns
 * the same field as getCode, getDescription and setDescription share desc with getDesc and
 * setDesc, and getStatus mirrors getSta.
 */
package app.diag.model;

import app.net.BaseBean;

public class DtcItem extends BaseBean {
    // DTC编码
    public String code;
    // DTC名称
    public String desc;
    // DTC状态
    public String sta;
    public int dtc_butt;
    // DTC可能故障
    public String scode_desc;
    /**
     * ol_hpath, help and systemName start as empty strings, so their getters return "" rather than
     * null until a value is set.
     */
    public String ol_hpath = "";
    // 帮助信息链接url
    public String help = "";
    // 所属系统名称（诊断记录中的故障码）
    public String systemName = "";
    /** 0 when the record's system name is not to be shown. */
    public int isShowSystem = 1;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getDtc_butt() {
        return dtc_butt;
    }

    public String getHelp() {
        return help;
    }

    public String getOl_hpath() {
        return ol_hpath;
    }

    public String getScode_desc() {
        return scode_desc;
    }

    public String getSta() {
        return sta;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDtc_butt(int dtc_butt) {
        this.dtc_butt = dtc_butt;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setOl_hpath(String ol_hpath) {
        this.ol_hpath = ol_hpath;
    }

    public void setScode_desc(String scode_desc) {
        this.scode_desc = scode_desc;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    /**
     * Alias of getCode. Both read the same field.
     */
    public String getDTC() {
        return code;
    }

    public String getDescription() {
        return desc;
    }

    /**
     * Writes desc, so this also changes what getDesc returns.
     */
    public void setDescription(String description) {
        this.desc = description;
    }

    public String getStatus() {
        return sta;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * Defaults to 1, so the system name counts as shown unless this is set to 0.
     */
    public int getIsShowSystem() {
        return isShowSystem;
    }

    public void setIsShowSystem(int isShowSystem) {
        this.isShowSystem = isShowSystem;
    }
}
