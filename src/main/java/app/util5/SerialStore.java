package app.util5;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.util.PreferenceStore;
import app.db.session.UserInfoDatabase;

/** The connector serial numbers of the logged-in user, as the user-info database holds them. */
public class SerialStore {

    private static SerialStore instance;

    private final Context context;

    private SerialStore(Context context) {
        this.context = context;
    }

    public static synchronized SerialStore getInstance(Context context) {
        if (instance == null) {
            instance = new SerialStore(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** A new list each time, which the caller may change. */
    public List<String> getSerials() {
        String userName = PreferenceStore.getInstance(context).getString("login_username", "");
        return new ArrayList<>(UserInfoDatabase.getInstance(context).getSerialNos(userName));
    }

    /** The serials whose ADAS permission is checked: all of the user's. */
    public List<String> getCheckSerials() {
        return getSerials();
    }
}
