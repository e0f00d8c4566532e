package app.util5.user;

import android.content.Context;

import app.core.util.PreferenceStore;
import app.user.model.UserInfo;

/** The account of the signed-in user, as the login stored it. */
public class UserInfoUtils {

    /** The stored user, or null when nobody signed in. */
    public static UserInfo getUserInfo(Context context) {
        return PreferenceStore.getInstance(context).getObject(UserInfo.class);
    }
}
