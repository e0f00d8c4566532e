package vendor.core.pro.ui.mine;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

/**
 * Records the uses of personal center items that log no analytics event: a count per item id in
 * the app's settings store.
 */
public class MenuItemRecorder {

    private static MenuItemRecorder instance;

    public static synchronized MenuItemRecorder getInstance() {
        if (instance == null) {
            instance = new MenuItemRecorder();
        }
        return instance;
    }

    public void record(int itemId) {
        PreferenceStore store = PreferenceStore.getInstance(GDApplication.getAppContext());
        String key = "menu_item_record_" + itemId;
        store.putInt(key, store.getInt(key, 0) + 1);
    }
}
