/*
 * Holds the check items returned for a work order, split into a custom list and a standard list,
 * each exposed through a plain getter and setter; CheckedItemsResult carries it as its data.
 */
package app.workorder.model;

import app.net.BaseBean;
import app.diagnose.checkinput.CommonCheckItem;

import java.util.List;

public class CheckedItemGroups  extends BaseBean {

    public List<CommonCheckItem> custom;
    public List<CommonCheckItem> standard;

    public List<CommonCheckItem> getCustom() {
        return custom;
    }

    public List<CommonCheckItem> getStandard() {
        return standard;
    }

    public void setCustom(List<CommonCheckItem> custom) {
        this.custom = custom;
    }

    public void setStandard(List<CommonCheckItem> standard) {
        this.standard = standard;
    }
}
