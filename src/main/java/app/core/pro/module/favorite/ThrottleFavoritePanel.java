package app.core.pro.module.favorite;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.zenlano.GridItemListener;

/**
 * The favourites page of the throttle edition. Taps and long taps go to the car page's grid
 * listener when one is set, so the page's own edit and selection modes apply to favourites too;
 * without one it behaves as the plain favourites page.
 */
public class ThrottleFavoritePanel extends FavoritePanel {

    private static ThrottleFavoritePanel instance;

    public GridItemListener listener;

    public ThrottleFavoritePanel(Context context) {
        super(context);
    }

    public static synchronized ThrottleFavoritePanel getInstance(Context context) {
        if (instance == null) {
            instance = new ThrottleFavoritePanel(context);
        }
        return instance;
    }

    /** The panel last made by getInstance, or null before the first one. */
    public static ThrottleFavoritePanel current() {
        return instance;
    }

    public void setListener(GridItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFavoriteClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        } else {
            super.onFavoriteClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onFavoriteLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            return listener.onItemLongClick(parent, view, position, id);
        }
        return super.onFavoriteLongClick(parent, view, position, id);
    }
}
