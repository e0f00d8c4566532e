/*
 * Extends the clear-code record with one system's name, ID, UID and fault-code list, so each
 * system's codes carry their own clear status, time and path.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import java.util.List;

public class SystemFaultInfo extends ClearCodeInfo {
  public String systemName;//系统名称
  public String systemID;
  public String systemUID;
  /**
   * Null until setFaultCodeList is called; the setter stores the caller's list reference as given.
   */
  public List<BasicFaultCodeBean> faultCodeList;
  public List<BasicFaultCodeBean> getFaultCodeList() {
    return faultCodeList;
  }
  public String getSystemID() {
    return systemID;
  }
  public String getSystemName() {
    return systemName;
  }
  public String getSystemUID() {
    return systemUID;
  }
  public void setFaultCodeList(List<BasicFaultCodeBean> faultCodeList) {
    this.faultCodeList = faultCodeList;
  }
  public void setSystemID(String systemID) {
    this.systemID = systemID;
  }
  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }
  public void setSystemUID(String systemUID) {
    this.systemUID = systemUID;
  }


}
