package app.shared.pro.control;

import app.home.HomePresenter;

/**
 * Opens pages of the home screen from the feature screens, through the current HomePresenter.
 */
public class PageNavigator {

    private static PageNavigator instance;

    public static synchronized PageNavigator getInstance() {
        if (instance == null) {
            instance = new PageNavigator();
        }
        return instance;
    }

    /** Opens the anti-theft technique page, shown under the given title. */
    public void openByTitle(String title) {
        HomePresenter.getCurrentInstance().openAntiTheft(title);
    }
}
