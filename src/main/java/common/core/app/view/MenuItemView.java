package common.core.app.view;

import android.content.Context;

import app.home.item.HomeItemView;

/**
 * A menu tile of the "other" screen: the app's {@link HomeItemView} (icon, title, on/off switch,
 * layout and text style), with the title given as a string resource.
 */
public class MenuItemView extends HomeItemView {
    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView setTitle(int textRes) {
        setTitleRes(textRes);
        return this;
    }
}
