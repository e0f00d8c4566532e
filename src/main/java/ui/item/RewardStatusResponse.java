/*
 * Response type that carries a RewardStatusBean in its data field on top of the BaseResponse
 * fields.
 */
package ui.item;

import app.net.BaseResponse;
import app.reward.model.RewardStatusBean;

public class RewardStatusResponse extends BaseResponse {
    public RewardStatusBean data;

    public RewardStatusBean getData() {
        return this.data;
    }

    public void setData(RewardStatusBean model) {
        this.data = model;
    }
}
