/*
 * Bundles four strings, sn, checkCode, vin and confTypeCode. The constructor sets all of them
 * together, and setters can change each one afterwards.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class ConfTypeInfo extends BaseBean {
    /**
     * Only Java serialization reads this constant. Changing it stops instances written under the
     * old value from being read back.
     */
    public static final long serialVersionUID = -2259187817755261791L;
    public String checkCode;
    public String confTypeCode;
    public String sn;
    public String vin;

    /**
     * This is the only constructor, so Java adds no no-arg one. All four parameters are strings in
     * the order sn, checkCode, vin, confTypeCode, so passing them out of order still compiles and
     * stores the wrong values.
     */
    public ConfTypeInfo(String sn, String checkCode, String vin, String confTypeCode) {
        this.sn = sn;
        this.checkCode = checkCode;
        this.vin = vin;
        this.confTypeCode = confTypeCode;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getConfTypeCode() {
        return this.confTypeCode;
    }

    public String getSn() {
        return this.sn;
    }

    public String getVin() {
        return this.vin;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setConfTypeCode(String confTypeCode) {
        this.confTypeCode = confTypeCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
