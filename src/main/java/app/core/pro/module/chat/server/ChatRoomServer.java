package app.core.pro.module.chat.server;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.net.BaseService;
import app.user.profile.CustomerDetail;

/**
 * The online support's customer service: asks the server (the address it lists under
 * "getCustomerInfo") which customer service account serves the logged-in user, and whether it is
 * online.
 */
public class ChatRoomServer extends BaseService {

    public ChatRoomServer(Context context) {
        super(context);
    }

    /** The serving customer service account; a RequestException when the server lists no address. */
    public CustomerDetail getCustomerInfo() throws RequestException {
        String url = getUrlByKey("getCustomerInfo");
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for getCustomerInfo");
        }
        return parseJson(post(url, createParams()), CustomerDetail.class);
    }
}
