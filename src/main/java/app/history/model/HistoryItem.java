/*
 * Holds one set of DsBean rows as a list of lists, with a boxed Long time that stays null until
 * setTime. Its isChecked flag starts false, and the class has only the default constructor.
 */
package app.history.model;

import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.List;

import app.net.BaseBean;

public class HistoryItem extends BaseBean {

  private List<List<DsBean>> dsBeanList;
  private Long time;
  private boolean isChecked;

  public List<List<DsBean>> getDsBeanList() {
    return dsBeanList;
  }

  public Long getTime() {
    return time;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setDsBeanList(List<List<DsBean>> dsBeanList) {
    this.dsBeanList = dsBeanList;
  }

  public void setTime(Long time) {
    this.time = time;
  }
}
