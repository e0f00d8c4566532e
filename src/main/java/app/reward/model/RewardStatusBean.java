/*
 * Serializable holder for three account strings: alipay_account, nick_name and name. They are set
 * and read through plain setters and getters with no defaults, so unset fields are null.
 */
package app.reward.model;

import java.io.Serializable;

public class RewardStatusBean implements Serializable{
    public String alipay_account;
	public static final long serialVersionUID = 1L;
	public String nick_name;
	public String name;

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public String getName() {
		return name;
	}

	public String getNick_name() {
		return nick_name;
	}

	/**
	 * Prints nick_name, name and alipay_account in that order.
	 */
	@Override
	public String toString() {
		return "RewardStatusBean{" +
				"nick_name="+nick_name+
				"'name="+name+
				"'alipay_account="+alipay_account+
				'}';
	}
}
