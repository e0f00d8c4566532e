package ui.item;

import app.net.BaseResponse;
import app.reward.model.RewardStatusBean;

/**
 * Reply of the reward account's bind status: code 10000 with the bound WeChat nick name or Alipay
 * account in data.
 */
public class BindStatusResponse extends BaseResponse {
    public RewardStatusBean data;

    public RewardStatusBean getData() {
        return data;
    }

    public void setData(RewardStatusBean data) {
        this.data = data;
    }
}
