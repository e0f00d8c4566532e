/*
 * Carries one titled group of check items, the middle level of a system, group and item nesting
 * used with InspectionSystem; data stays null until set.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

import java.util.List;

public class InspectionGroup extends BaseBean {

    public String item_title;
    public List<CommonCheckItem> data;

    public List<CommonCheckItem> getData() {
        return data;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setData(List<CommonCheckItem> data) {
        this.data = data;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }


}
