package app.user.model;

import app.net.BaseResponse;

/**
 * Reply of the shop information query: the shop's data under "data".
 */
public class ShopInfoResponse extends BaseResponse {
    public ShopInfo data;

    public ShopInfo getData() {
        return data;
    }

    public void setData(ShopInfo data) {
        this.data = data;
    }
}
