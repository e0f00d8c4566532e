package app.shared.pro.feature.help.request;

import android.content.Context;

import app.download.exception.RequestException;
import app.net.BaseService;
import app.core.http.RequestParams;
import app.shared.pro.feature.response.CodeResponse;

/**
 * The instant-help request: sends the user's problem for a serial number to the service mail
 * address the server lists under "sendSerialMail".
 */
public class HelpRequestAction extends BaseService {

    public HelpRequestAction(Context context) {
        super(context);
    }

    public CodeResponse sendSerialMail(String serialNo, String content) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("content", content);
        return parseJson(post(getUrlByKey("sendSerialMail"), params), CodeResponse.class);
    }
}
