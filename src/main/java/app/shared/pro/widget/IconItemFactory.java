package app.shared.pro.widget;

import android.app.Activity;

import app.home.item.HomeItemView;
import app.home.item.ToolItems;

/**
 * Builds a grid icon for a tool id; the ids and their icons are those of ToolItems.
 */
public class IconItemFactory {

    public static HomeItemView create(Activity activity, int id, Object... extra) {
        return ToolItems.createItem(activity, id, extra);
    }
}
