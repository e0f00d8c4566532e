/*
 * Groups a base index and a compare index with a list of CompareItemBean rows; unlike most beans
 * here it does not extend BaseBean.
 */
package app.device.model;

import java.util.ArrayList;

public class CompareBlock{
    public int getBaseIndex() {
        return baseIndex;
    }

    public void setItems(ArrayList<CompareItemBean> items) {
        this.items = items;
    }

    public void setBaseIndex(int baseIndex) {
        this.baseIndex = baseIndex;
    }

    /**
     * All three fields are public, so callers may bypass the accessors; items stays null until
     * setItems is called.
     */
    public int baseIndex;
    public int compareIndex;
    public ArrayList<CompareItemBean> items;

    public ArrayList<CompareItemBean> getItems() {
        return items;
    }

    public void setCompareIndex(int compareIndex) {
        this.compareIndex = compareIndex;
    }

    public int getCompareIndex() {
        return compareIndex;
    }
}
