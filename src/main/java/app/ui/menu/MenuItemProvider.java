/*
 * Base for classes that build a list of menu item beans.
 */
package app.ui.menu;

import android.content.Context;

import ui.item.MultiItemViewBean;

import java.util.List;

public abstract class MenuItemProvider {
    public abstract List<MultiItemViewBean> createItems(Context context);
}
