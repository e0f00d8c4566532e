package lib.core.pro.utils.db.session;

import android.content.Context;

import app.db.session.DaoSession;
import app.db.session.DatabaseManager;

/** The app database's session, opened once by DatabaseManager. */
public class DbSessionManager {

    private static DbSessionManager instance;
    private final DatabaseManager databaseManager;

    private DbSessionManager(Context context) {
        databaseManager = DatabaseManager.getInstance(context);
    }

    public static synchronized DbSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbSessionManager(context);
        }
        return instance;
    }

    public DaoSession getSession() {
        return databaseManager.getDaoSession();
    }
}
