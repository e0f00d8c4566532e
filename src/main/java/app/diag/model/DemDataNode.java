/*
 * Wraps an ADAS result item with an integer type flag, NODE_TYPE_TITLE (1) or NODE_TYPE_BEAN (0),
 * so a list of nodes can mark which entries are titles and which carry an item.
 */
package app.diag.model;

import app.net.BaseBean;
import app.diag.model.AdasResult.AdasResultItem;

public class DemDataNode extends BaseBean {

  public static final int NODE_TYPE_TITLE = 1;
  public static final int NODE_TYPE_BEAN = 0;
  //数据类型
  public int type;
  //Dem数据
  public AdasResultItem demData;

  /**
   * Leaves type at 0, which equals NODE_TYPE_BEAN, and demData null.
   */
  public DemDataNode() {
  }

  public DemDataNode(int type, AdasResultItem demData) {
    super();
    this.type = type;
    this.demData = demData;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public AdasResultItem getDemData() {
    return demData;
  }

  public void setDemData(AdasResultItem demData) {
    this.demData = demData;
  }

}
