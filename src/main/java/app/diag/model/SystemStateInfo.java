/*
 * Extends the clear-code record with a list of system status beans, so those states travel with
 * the clear status, time and path.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import java.util.List;

public class SystemStateInfo extends ClearCodeInfo {

  public List<BasicSystemStatusBean> systemStateList;

  public List<BasicSystemStatusBean> getSystemStateList() {
    return systemStateList;
  }

  public void setSystemStateList(List<BasicSystemStatusBean> systemStateList) {
    this.systemStateList = systemStateList;
  }

}
