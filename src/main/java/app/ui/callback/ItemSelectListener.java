/*
 * Callback for reporting that a single menu item was selected.
 */
package app.ui.callback;

import ui.item.MultiItemViewBean;

public interface ItemSelectListener {
    void onItemSelected(MultiItemViewBean itemViewBean);
}
