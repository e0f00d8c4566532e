/*
 * Extends the clear-code record with a list of data-stream beans, so the stream readings travel
 * with the clear status, time and path.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.List;

public class DataStreamInfo extends ClearCodeInfo {
  public List<BasicDataStreamBean> dataStreamList;

  public List<BasicDataStreamBean> getDataStreamList() {
    return dataStreamList;
  }

  public void setDataStreamList(List<BasicDataStreamBean> dataStreamList) {
    this.dataStreamList = dataStreamList;
  }
}
