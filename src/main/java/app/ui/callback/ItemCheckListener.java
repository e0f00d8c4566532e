/*
 * Callback for reporting that a menu item was checked or unchecked.
 */
package app.ui.callback;

import ui.item.MultiItemViewBean;

public interface ItemCheckListener {
    void onItemChecked(MultiItemViewBean itemViewBean, boolean checked);
}
