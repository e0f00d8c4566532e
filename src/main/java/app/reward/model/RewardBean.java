/*
 * Serializable holder for a reward list reply: a count kept as text and the list of RewardListBean
 * entries.
 */
package app.reward.model;

import java.io.Serializable;
import java.util.List;

public class RewardBean implements Serializable{
    public String count;
    public List<RewardListBean> list;

	public static final long serialVersionUID = 1L;

	public String getCount() {
		return count;
	}
	public List<RewardListBean> getList() {
		return list;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setList(List<RewardListBean> list) {
		this.list = list;
	}
	/**
	 * Prints only the count, not the list.
	 */
	@Override
	public String toString() {
		return "RewardBean{" +
				"count=" + count +
				'}';
	}
}
