/*
 * BaseResponse whose data field carries a ConsumerToken; getData returns null until data is set.
 */
package app.diag.model2;

import app.net.BaseResponse;

/**
 * 用户token获取 返回消息
 */

public class ConsumerTokenResponse extends BaseResponse {

    public ConsumerToken data;

    public ConsumerToken getData() {
        return data;
    }

    public void setData(ConsumerToken data) {
        this.data = data;
    }
}
