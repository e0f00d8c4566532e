package app.remote.diag;

import app.net.BaseResponse;

/** Transfer server of a remote session: code 1 is success, info the domain, key the host key, msg "ip:port". */
public class TransferServerInfo extends BaseResponse {
    public String info;
    public String key;
    public String msg;

    public String getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getMsg() {
        return msg != null ? msg : getMessage();
    }
}
