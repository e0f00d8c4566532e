/*
 * Holds one inspection entry's category, item, sub-item and id as text, each defaulting to "". The
 * public fields and their getters and setters read and write the same values directly.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

public class InspectionItemInfo extends BaseBean {
    //大类
    public String category = "";
    //检查项
    public String inspection_item = "";
    //检查子项
    public String inspection_sub_item = "";
    //项目id
    public String item_id = "";

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInspection_item() {
        return inspection_item;
    }

    public void setInspection_item(String inspection_item) {
        this.inspection_item = inspection_item;
    }

    public String getInspection_sub_item() {
        return inspection_sub_item;
    }

    public void setInspection_sub_item(String inspection_sub_item) {
        this.inspection_sub_item = inspection_sub_item;
    }

    /**
     * item_id is a String here but a long in CommonCheckItem, so matching the two needs a
     * conversion.
     */
    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
