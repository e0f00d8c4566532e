package app.pro.diag.logic.friend.action;

import android.content.Context;

import app.core.diag.module.friend.action.VerificationRequestHelper;
import app.download.exception.RequestException;
import app.net.BaseResponse;

/** The friend service as the remark page calls it: request 40027 accepts the user's friend request. */
public class UserApi extends VerificationRequestHelper {

    public UserApi(Context context) {
        super(context);
    }

    public BaseResponse fetchUser(String userId) throws RequestException {
        return agreeFriend(userId);
    }
}
