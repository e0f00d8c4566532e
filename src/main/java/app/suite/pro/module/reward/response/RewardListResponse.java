package app.suite.pro.module.reward.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.net.BaseResponse;
import app.reward.model.RewardListBean;

/** One page of the reward list: the total count (as the server sends it, a string) and the page's rewards. */
public class RewardListResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String count;
        public List<RewardListBean> list = new ArrayList<>();

        public String getCount() {
            return count;
        }

        public List<RewardListBean> getList() {
            return list;
        }
    }
}
