package app.core.pro.module.diagnose;

import android.app.Activity;

import app.core.pro.module.favorite.FavoritePanel;

/**
 * The quick-start page of the car icon screen: the saved favourites in a grid that follows the
 * window's split-screen share. One shared instance; its context comes from the first attach.
 */
public class QuickPanel extends FavoritePanel {

    private static QuickPanel instance;

    public QuickPanel() {
        super(null);
    }

    public static synchronized QuickPanel getInstance() {
        if (instance == null) {
            instance = new QuickPanel();
        }
        return instance;
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        refresh();
    }
}
