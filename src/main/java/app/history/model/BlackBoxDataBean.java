/*
 * Carries an id, a time, a vin, a list of lists of DsBean rows, a data string and the fields
 * expend1 to expend3. These are set by the full constructor or by setters. An isChecked selection
 * flag stays outside the constructor and toString.
 */
package app.history.model;

import com.renvenix.x431pro.maxflight.model.DsBean;

import app.net.BaseBean;

import java.util.List;

public class BlackBoxDataBean extends BaseBean {

  /**
   * Fixed value, so serialized forms keep matching while the field layout stays the same.
   */
  private static final long serialVersionUID = -3847521618871741706L;
  /**
   * Boxed, so it can be null, as it is after the no-argument constructor.
   */
  private Long id;
  private String time;
  private String vin;
  private List<List<DsBean>> dsLists;
  private String data;
  private String expend1;
  private String expend2;
  private String expend3;

  /**
   * Neither constructor sets it, so it starts false.
   */
  private boolean isChecked;


  public BlackBoxDataBean() {
  }

  /**
   * Stores every argument by reference, including dsLists, without copying.
   */
  public BlackBoxDataBean(Long id, String time, String vin, List<List<DsBean>> dsLists, String data,
                          String expend1, String expend2, String expend3) {
    this.id = id;
    this.time = time;
    this.vin = vin;
    this.dsLists = dsLists;
    this.data = data;
    this.expend1 = expend1;
    this.expend2 = expend2;
    this.expend3 = expend3;
  }

  public String getData() {
    return data;
  }

  public List<List<DsBean>> getDsLists() {
    return dsLists;
  }

  public String getExpend1() {
    return expend1;
  }

  public String getExpend2() {
    return expend2;
  }

  public String getExpend3() {
    return expend3;
  }

  public Long getId() {
    return id;
  }

  public String getTime() {
    return time;
  }

  public String getVin() {
    return vin;
  }

  public void setData(String data) {
    this.data = data;
  }

  public void setDsLists(List<List<DsBean>> dsLists) {
    this.dsLists = dsLists;
  }

  public void setExpend1(String expend1) {
    this.expend1 = expend1;
  }

  public void setExpend2(String expend2) {
    this.expend2 = expend2;
  }

  public void setExpend3(String expend3) {
    this.expend3 = expend3;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }

  /**
   * Prints every field except isChecked; dsLists appears through its own toString.
   */
  @Override
  public String toString() {
    return "BlackBoxDataBean{" +
            "id=" + id +
            ", time='" + time + '\'' +
            ", vin='" + vin + '\'' +
            ", dsLists=" + dsLists +
            ", data='" + data + '\'' +
            ", expend1='" + expend1 + '\'' +
            ", expend2='" + expend2 + '\'' +
            ", expend3='" + expend3 + '\'' +
            '}';
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  /**
   * Binds ValueConverter to the nested-list type of dsLists, so greenDAO can keep that list in a
   * String column.
   */
  public static class DsListConverter extends ValueConverter<List<List<DsBean>>> {
  }
}
