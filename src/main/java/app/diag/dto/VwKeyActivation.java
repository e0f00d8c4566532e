/*
 * Groups the fields of one activation result, on top of BaseBean: a long burnTime, a code and
 * message pair, obdSN, license, vwkeyRndCode and vwkeycoperSN. All fields except burnTime are
 * strings, and the accessors read and write the public fields directly without checks.
 */
package app.diag.dto;

import app.net.BaseBean;

public class VwKeyActivation extends BaseBean {
    /**
     * Stored as a long with no unit or conversion in this class; it is 0 when never set.
     */
    public long burnTime;
    /**
     * code and message are plain strings; this class neither interprets code nor ties message to
     * it.
     */
    public String code;
    public String message;
    public String obdSN;
    public String license;
    public String vwkeyRndCode;
    public String vwkeycoperSN;

    public long getBurnTime() {
        return burnTime;
    }

    public String getCode() {
        return code;
    }

    public String getLicense() {
        return license;
    }

    public String getMessage() {
        return message;
    }

    public String getObdSN() {
        return obdSN;
    }

    public String getVwkeyRndCode() {
        return vwkeyRndCode;
    }

    public String getVwkeycoperSN() {
        return vwkeycoperSN;
    }

    public void setBurnTime(long burnTime) {
        this.burnTime = burnTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObdSN(String obdSN) {
        this.obdSN = obdSN;
    }

    public void setVwkeyRndCode(String vwkeyRndCode) {
        this.vwkeyRndCode = vwkeyRndCode;
    }

    public void setVwkeycoperSN(String vwkeycoperSN) {
        this.vwkeycoperSN = vwkeycoperSN;
    }
}
