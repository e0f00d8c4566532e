package lib.core.pro.ui.diagnose;

import android.content.res.Configuration;

import app.core.pro.module.diagnose.QuickPanel;

/**
 * Window state of the car icon screen: whether it runs in split screen and the share of the screen
 * the window takes, handed to the quick panel the icon pages show, again after each rotation.
 */
public class CarIconLayoutHelper {

    private static CarIconLayoutHelper instance;
    private boolean multiWindow = false;
    private int windowPercent = 100;

    public static synchronized CarIconLayoutHelper getInstance() {
        if (instance == null) {
            instance = new CarIconLayoutHelper();
        }
        return instance;
    }

    public void onConfigurationChanged(Configuration configuration) {
        // A rotation rebuilds the panel's layout; it keeps the split-screen state it had.
        QuickPanel.getInstance().setMultiWindow(multiWindow, windowPercent);
    }

    public void onWindowPercentChanged(boolean isMultiWindow, int percent) {
        multiWindow = isMultiWindow;
        windowPercent = percent;
        QuickPanel.getInstance().setMultiWindow(isMultiWindow, percent);
    }
}
