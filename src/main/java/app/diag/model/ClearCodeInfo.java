/*
 * Base model recording the status, execution time and execution path of a clear-code operation;
 * SystemFaultInfo, DataStreamInfo and SystemStateInfo extend it with their own lists.
 */
package app.diag.model;

import app.net.BaseBean;

public class ClearCodeInfo extends BaseBean {
  //清码状态/**没读码*/unKnown/**清码成功*/成功cleared/**清码部分成功*/unclear/**不支持清码*/unSupport；
  public static final String CLEAR_CODE_UNKNOW = "unKnown";
  public static final String CLEAR_CODE_CLEARED = "cleared";
  public static final String CLEAR_CODE_UNCLEAR = "unclear";
  public static final String CLEAR_CODE_UNSUPPORT = "unSupport";

  public String clearCodeStatus;//清码结果状态
  public String operate_time;//执行时间
  public String operate_path;//执行路径
  public String getClearCodeStatus() {
    return clearCodeStatus;
  }
  public String getOperate_path() {
    return operate_path;
  }
  public String getOperate_time() {
    return operate_time;
  }
  public void setClearCodeStatus(String clearCodeStatus) {
    this.clearCodeStatus = clearCodeStatus;
  }
  public void setOperate_path(String operate_path) {
    this.operate_path = operate_path;
  }
  public void setOperate_time(String operate_time) {
    this.operate_time = operate_time;
  }
}
