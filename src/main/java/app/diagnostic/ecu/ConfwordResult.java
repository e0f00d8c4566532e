/*
 * Bundles six strings, sn, checkCode, vin, ecuType, result and confwordCode. The constructor fills
 * them in one step, and setters can change each one later.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class ConfwordResult extends BaseBean {
    /**
     * Only Java serialization reads this constant. A different value stops instances serialized
     * earlier from loading.
     */
    public static final long serialVersionUID = -7851500224118445833L;
    public String checkCode;
    public String confwordCode;
    public String ecuType;
    /**
     * result is a free-form string, and nothing here restricts which values it may hold.
     */
    public String result;
    public String sn;
    public String vin;

    /**
     * This is the sole constructor, so there is no no-arg form. Parameter order is sn, checkCode,
     * vin, ecuType, result, confwordCode. Because all six are strings, a swapped pair at a call
     * site compiles and silently stores the wrong values.
     */
    public ConfwordResult(String sn, String checkCode, String vin, String ecuType, String result, String confwordCode) {
        this.sn = sn;
        this.checkCode = checkCode;
        this.vin = vin;
        this.ecuType = ecuType;
        this.result = result;
        this.confwordCode = confwordCode;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public String getConfwordCode() {
        return this.confwordCode;
    }

    public String getEcuType() {
        return this.ecuType;
    }

    public String getResult() {
        return this.result;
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

    public void setConfwordCode(String confwordCode) {
        this.confwordCode = confwordCode;
    }

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
