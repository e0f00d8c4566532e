package common.core.app.view;

import android.content.Context;
import android.view.View;

import app.home.item.HomeItemView;

/**
 * A menu tile of the "other" screen: the app's {@link HomeItemView} (icon, title, on/off switch,
 * layout and text style), with the names its red-style screen calls.
 */
public class MenuItemView extends HomeItemView {
    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView setTitle(int textRes) {
        setTitleRes(textRes);
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setLayoutWeight(float weight, int margin) {
        setLayout(weight, margin);
    }

    public void setTopMargin(int topMargin) {
        setCenterIcon(topMargin);
    }
}
