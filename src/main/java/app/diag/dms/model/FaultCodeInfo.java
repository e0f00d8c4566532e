/*
 * Carries a single fault code string on top of BaseBean, with a plain getter and setter.
 */
package app.diag.dms.model;

import app.net.BaseBean;

public class FaultCodeInfo extends BaseBean {
    /**故障码**/
    public String faultCode;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

}
