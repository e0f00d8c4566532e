package diag.upload;

import app.net.BaseResponse;

/** Answer of the diagnose data upload: code 0 is success, data holds a JSON text with result and message. */
public class DiagnoseResponse extends BaseResponse {
    public String data;
    public String msg;

    public String getData() {
        return data;
    }

    @Override
    public String getMsg() {
        return msg != null ? msg : getMessage();
    }
}
