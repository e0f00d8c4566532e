package lib.core.pro.ui.diagnose.pager;

import app.zenlano.IconTitleResolver;

/** The title (string resource) of an icon page by its key, as the icon pages name their tabs. */
public class CarTabTitles {

    public static int getTitleRes(int pageKey) {
        return IconTitleResolver.getTitleResId(pageKey);
    }
}
