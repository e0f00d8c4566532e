package app.shared.pro.widget;

import android.content.Context;

import app.home.item.HomeItemView;

/**
 * Grid icon of the feature screens: a home-page tile (HomeItemView) with a title from a string
 * resource and an optional highlight.
 */
public class IconItem extends HomeItemView {

    public IconItem(Context context) {
        super(context);
    }

    public IconItem setTitle(int titleRes) {
        setTitleRes(titleRes);
        return this;
    }

    /** A highlighted icon is flagged and shows the recommendation badge. */
    public IconItem setHighlighted(boolean highlighted) {
        setFlagged(highlighted);
        setRecBadge(highlighted);
        return this;
    }
}
