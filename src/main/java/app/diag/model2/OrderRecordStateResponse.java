/*
 * BaseResponse carrying one OrderRecordModel in data; toString embeds the model's own toString, or
 * "null" when data is unset.
 */
package app.diag.model2;

import app.net.BaseResponse;

/**
 * 订单记录状态返回
 */

public class OrderRecordStateResponse extends BaseResponse {

    public OrderRecordModel data;

    public OrderRecordModel getData() {
        return data;
    }

    public void setData(OrderRecordModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderRecordStateResponse{" +
                "data=" + data +
                '}';
    }
}
