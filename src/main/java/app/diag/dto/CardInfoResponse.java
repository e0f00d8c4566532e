/*
 * Carries one CardInfo in data beside the BaseResponse fields; data stays null until set.
 */
package app.diag.dto;

import app.net.BaseResponse;

public class CardInfoResponse extends BaseResponse {
    public CardInfo data;

    public CardInfo getData() {
        return data;
    }

    public void setData(CardInfo data) {
        this.data = data;
    }

}
