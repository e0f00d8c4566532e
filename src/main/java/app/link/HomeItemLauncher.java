package app.link;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.home.HomePresenter;

/**
 * Opens a tile of the HD Pro "more" page: a tile from the server carries the link it opens, shown
 * in the app's web screen under the tile's name.
 */
public class HomeItemLauncher {

    public static void launch(BaseActivity activity, int type, String link, String name, HomePresenter presenter) {
        // A tile without a link has nothing to open here.
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        NormalWebActivity.start(activity, link, name);
    }
}
