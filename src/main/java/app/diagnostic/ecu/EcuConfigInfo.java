/*
 * Holds three strings, ecuCode, eigenvalueCode and configInfo, each with a plain getter and
 * setter. EcuConfigRequest carries the same three fields plus token, msg and vin.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class EcuConfigInfo extends BaseBean {
    public String configInfo;
    public String ecuCode;
    public String eigenvalueCode;

    public String getConfigInfo() {
        return this.configInfo;
    }

    public String getEcuCode() {
        return this.ecuCode;
    }

    public String getEigenvalueCode() {
        return this.eigenvalueCode;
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

    /**
     * Prints ecuCode, then eigenvalueCode, then configInfo under a fixed label, each value quoted.
     * An unset field shows as 'null'.
     */
    public String toString() {
        return "GwmConfigInfoPzz{ecuCode='" + this.ecuCode + '\'' + ", eigenvalueCode='" + this.eigenvalueCode + '\'' + ", configInfo='" + this.configInfo + '\'' + '}';
    }
}
