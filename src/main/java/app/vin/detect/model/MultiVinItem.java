/*
 * One system's VIN reading with its match flag, which is 1 when it matches the first system's VIN
 * and 0 otherwise. The constructor takes system name, VIN and flag in that order, which differs
 * from the field order.
 */
package app.vin.detect.model;

import app.net.BaseBean;

public class MultiVinItem extends BaseBean {
    public String sysName;
    public String detectResult;
    public String vin;

    public MultiVinItem(String sysName, String vin, String detectResult) {
        this.sysName = sysName;
        this.vin = vin;
        this.detectResult = detectResult;
    }

    public String getDetectResult() {
        return detectResult;
    }

    public String getSysName() {
        return sysName;
    }

    public String getVin() {
        return vin;
    }

    public void setDetectResult(String detectResult) {
        this.detectResult = detectResult;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
