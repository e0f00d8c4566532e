package app.core.main.network.purse.model;

import app.net.BaseResponse;

/** The wallet balance answer: code 0 and the balance as text in data. */
public class BalanceResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
