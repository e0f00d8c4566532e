package app.lib.diag.business.dtc.service;

import android.content.Context;

import app.core.pro.module.chat.server.ChatRoomServer;
import app.download.exception.RequestException;
import app.user.profile.CustomerDetail;

/** The online service screen's data: the customer service account that serves the user (ChatRoomServer). */
public class DtcService {

    private final Context context;

    public DtcService(Context context) {
        this.context = context;
    }

    public CustomerDetail loadData() throws RequestException {
        return new ChatRoomServer(context).getCustomerInfo();
    }
}
