/*
 * Opens the app's local database named prodb and keeps the greenDAO master and session built on
 * it. getInstance creates the manager lazily, and close releases the database and the helper that
 * opened it.
 */
package app.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.util4.Logger;

import com.renvenix.x431pro.utils.db.CarIconDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseManager
{
    public String databaseName ;

    public DaoMaster.OpenHelper devOpenHelper;

    public DaoMaster daoMaster;

    public DaoSession daoSession;

    public Database database;

    public static DatabaseManager instance;

    public DatabaseManager(Context context)
    {
        databaseName = "prodb";
        devOpenHelper = new DaoMaster.DevOpenHelper(context, databaseName, null);
        database = new StandardDatabase(devOpenHelper.getWritableDatabase());
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();

        try
        {
            // Runs after the session exists, on the raw writable SQLite database; any failure is
            // only logged, so construction still completes.
            CarIconDao.updateTable(devOpenHelper.getWritableDatabase());
        } catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    /**
     * Double-checked locking builds a single instance; the context is used only on the first call
     * and is ignored afterwards.
     */
    public static DatabaseManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (DatabaseManager.class)
            {
                if (instance == null)
                    instance = new DatabaseManager(context);
            }
        }
        return instance;
    }

    public DaoSession getDaoSession()
    {
        return daoSession;
    }

    public DaoSession getSession()
    {
        return daoSession;
    }

    public void close()
    {
        // Closes the wrapped database first, then the helper that opened it.
        if (database !=null)
            database.close();
        SQLiteOpenHelper helper = devOpenHelper;
        if (helper!=null)
            helper.close();
    }
}
