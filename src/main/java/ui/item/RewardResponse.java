/*
 * Response type that adds a RewardBean payload in its data field to the shared BaseResponse
 * fields.
 */
package ui.item;

import app.net.BaseResponse;
import app.reward.model.RewardBean;

public class RewardResponse extends BaseResponse {
    public RewardBean data;

    public RewardBean getData() {
        return this.data;
    }

    public void setData(RewardBean rewardBean) {
        this.data = rewardBean;
    }
}
