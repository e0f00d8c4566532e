package app.common.pro.module.history.db;

import android.content.Context;

import app.config.PermissionChecker;

/**
 * The history records' store, one per application. So far it holds only the members whose work
 * already stands elsewhere in the tree; the record queries are still to be written.
 */
public class DataStoreManager {

    private static DataStoreManager instance;

    private final Context context;

    private DataStoreManager(Context context) {
        this.context = context;
    }

    /** Only the first caller's context is kept (its application context where there is one). */
    public static synchronized DataStoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataStoreManager(context != null && context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Whether the function of the given mode is open to this device: PermissionChecker decides. */
    public boolean isFunctionEnabled(int mode) {
        return PermissionChecker.isFunctionEnabled(context, mode);
    }
}
