/*
 * Groups a list of HistoryItem entries under one vin string. Both start null and are set only
 * through the setters, and the list is stored as given.
 */
package app.history.model;

import java.util.List;

import app.net.BaseBean;

public class VinHistory extends BaseBean {

  private List<HistoryItem> historyDataList;
  private String vin;

  public List<HistoryItem> getHistoryDataList() {
    return historyDataList;
  }

  public String getVin() {
    return vin;
  }

  public void setHistoryDataList(List<HistoryItem> historyDataList) {
    this.historyDataList = historyDataList;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }
}
