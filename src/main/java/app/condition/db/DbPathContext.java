/*
 * Wraps a Context so SQLite databases are opened at a path made by prefixing their name with
 * dirPrefix, instead of the app's default database folder. Missing parent folders are created
 * first.
 */
package app.condition.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DbPathContext extends ContextWrapper {
    public String dirPrefix;

    public DbPathContext(Context base, String dirPrefix) {
        super(base);
        this.dirPrefix = dirPrefix;
    }

    @Override
    public File getDatabasePath(String name) {
        // The prefix is joined as plain text, so it must end with its own separator: prefix
        // "/sdcard/db/" and name "c.db" give "/sdcard/db/c.db".
        File file = new File(dirPrefix + name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // Both overloads open through getDatabasePath, so opening a database by name also creates
        // its folder.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Unlike the other overload, this one passes the error handler on to SQLiteDatabase.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name)
                .getAbsolutePath(), factory, errorHandler);
    }
}
