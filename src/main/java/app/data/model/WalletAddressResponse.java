/*
 * Wraps a WalletAddressInfo payload in data and keeps its own msg string. The overridden getMsg
 * and setMsg read and write that field, and toString prints msg and data.
 */
package app.data.model;

import app.net.BaseResponse;

public class WalletAddressResponse extends BaseResponse {

    public String msg;
    public WalletAddressInfo data;

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WalletAddressInfo getData() {
        return data;
    }

    public void setData(WalletAddressInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WalletAddressResponse{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
