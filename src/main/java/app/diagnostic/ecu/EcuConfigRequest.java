/*
 * Combines the three fields of EcuConfigInfo, ecuCode, eigenvalueCode and configInfo, with token,
 * msg and vin. The same token, msg and vin trio recurs in FileUploadInfo, KeyGuardInfo and
 * VehicleModelDetail.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

/**
 * Declares no constructor and no toString. Instances start with all six fields null and are filled
 * one at a time through setters.
 */
public class EcuConfigRequest extends BaseBean {
    public String configInfo;
    public String ecuCode;
    public String eigenvalueCode;
    public String msg;
    public String token;
    public String vin;

    public String getConfigInfo() {
        return this.configInfo;
    }

    public String getEcuCode() {
        return this.ecuCode;
    }

    public String getEigenvalueCode() {
        return this.eigenvalueCode;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getToken() {
        return this.token;
    }

    public String getVin() {
        return this.vin;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public void setEigenvalueCode(String eigenvalueCode) {
        this.eigenvalueCode = eigenvalueCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
