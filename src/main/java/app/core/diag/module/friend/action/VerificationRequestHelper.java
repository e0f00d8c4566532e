package app.core.diag.module.friend.action;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;

/**
 * Answers friend requests through the server's friend service.
 */
public class VerificationRequestHelper extends BaseService {
    public static final String ACTION_AGREE_FRIEND = "agreeFriend";

    public VerificationRequestHelper(Context context) {
        super(context);
    }

    /** Accepts the friend request of the given user; the server's answer (code 0 on success). */
    public BaseResponse agreeFriend(String friendId) throws RequestException {
        String url = getServiceUrl(ACTION_AGREE_FRIEND);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestParams params = createParams();
        params.put("friend_id", friendId);
        return fromJson(post(url, params), BaseResponse.class);
    }
}
