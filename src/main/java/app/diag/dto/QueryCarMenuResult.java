/*
 * Response extending BaseResponse that returns a softConf id and name, a lanId, a serial number,
 * an erpCode and a list of CarMenu entries.
 */
package app.diag.dto;

import app.net.BaseResponse;

import java.util.List;

public class QueryCarMenuResult extends BaseResponse {
    /**
     * This is the same value as the serialVersionUID of HomeListResult, but Java checks it only
     * against streams of this same class, so the match has no effect.
     */
    public static final long serialVersionUID = -2407217813289095599L;

    public int softConfId;
    public int lanId;
    public String softConfName;
    public String serialNo;
    public String erpCode;

    public List<CarMenu> commerCarMenus;

    public QueryCarMenuResult() {
    }


    /**
     * Static accessor for the constant; it belongs to the class, not to any response instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<CarMenu> getCommerCarMenus() {
        return commerCarMenus;
    }

    public String getErpCode() {
        return erpCode;
    }

    public int getLanId() {
        return lanId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getSoftConfId() {
        return softConfId;
    }

    public String getSoftConfName() {
        return softConfName;
    }

    public void setCommerCarMenus(List<CarMenu> commerCarMenus) {
        this.commerCarMenus = commerCarMenus;
    }

    public void setErpCode(String erpCode) {
        this.erpCode = erpCode;
    }

    public void setLanId(int lanId) {
        this.lanId = lanId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSoftConfId(int softConfId) {
        this.softConfId = softConfId;
    }

    public void setSoftConfName(String softConfName) {
        this.softConfName = softConfName;
    }

    @Override
    public String toString() {
        // serialNo is left out of the printed form; commerCarMenus prints through the toString of
        // each CarMenu, or as null.
        return "QueryCarMenuResult{" +
                "softConfId=" + softConfId +
                ", lanId=" + lanId +
                ", softConfName='" + softConfName + '\'' +
                ", erpCode='" + erpCode + '\'' +
                ", commerCarMenus=" + commerCarMenus +
                '}';
    }
}
