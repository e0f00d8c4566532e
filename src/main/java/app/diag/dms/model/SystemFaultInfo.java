/*
 * Groups the fault codes of one vehicle system under the system's name. The FaultCodeInfo list is
 * null until set, and the setter keeps the caller's list rather than a copy.
 */
package app.diag.dms.model;

import app.net.BaseBean;
import java.util.List;

public class SystemFaultInfo extends BaseBean {

    public String systemName;
    public List<FaultCodeInfo> faultCodeList;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }


    public List<FaultCodeInfo> getFaultCodeList() {
        return faultCodeList;
    }

    public void setFaultCodeList(List<FaultCodeInfo> faultCodeList) {
        this.faultCodeList = faultCodeList;
    }


}
