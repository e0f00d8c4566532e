/*
 * Plain bean describing one diagnostic trouble code through four public strings: its hex form,
 * code value, description and link, each with a getter and setter and no checks.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

/**
 * @Description DTC故障说明信息
 */
public class DtcInfo extends BaseBean {

    /**
     * Hex form of the code, stored separately from dtc and never converted into it here.
     */
    public String dtcHex;
    //dtc值
    public String dtc;
    //dtc描述
    public String dtcDescription;
    //dtc链接
    public String dtcLink;

    public String getDtcHex() {
        return dtcHex;
    }

    public void setDtcHex(String dtcHex) {
        this.dtcHex = dtcHex;
    }

    public String getDtc() {
        return dtc;
    }

    public String getDtcDescription() {
        return dtcDescription;
    }

    public String getDtcLink() {
        return dtcLink;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public void setDtcDescription(String dtcDescription) {
        this.dtcDescription = dtcDescription;
    }

    public void setDtcLink(String dtcLink) {
        this.dtcLink = dtcLink;
    }
}
