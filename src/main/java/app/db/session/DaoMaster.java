package app.db.session;

import android.database.sqlite.SQLiteOpenHelper;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DaoMaster {
    public static class DevOpenHelper {
    }

    public static class OpenHelper extends SQLiteOpenHelper {
    }
}
