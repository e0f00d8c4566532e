/*
 * Groups RewardListBean entries under one date string, with a count derived from the list.
 */
package app.reward.model;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

public class RewardDateBean extends BasicBean {
	public String date;
	public String num;
	public ArrayList<RewardListBean> rewardListBean;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns the list size as text, e.g. three entries give "3", rather than the value stored by
	 * setNum. rewardListBean must be set first.
	 */
	public String getNum() {
		return ""+rewardListBean.size();
	}

	public void setNum(String num) {
		this.num = num;
	}

	public ArrayList<RewardListBean> getRewardListBean() {
		return rewardListBean;
	}

	public void setRewardListBean(ArrayList<RewardListBean> rewardListBean) {
		this.rewardListBean = rewardListBean;
	}

	@Override
	public String toString() {
		// Includes each entry's own toString output.
		return "RewardDateBean{" +
				"date='" + date + '\'' +
				", rewardListBean=" + rewardListBean.toString() +
				'}';
	}
}
