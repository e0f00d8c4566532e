/*
 * Carries one customer's id, nickname, a count, an integer online state and a techId, readable
 * through public fields or getters and changed through setters, on top of BaseBean.
 */
package app.user.profile;

import app.net.BaseBean;

public class CustomerInfo extends BaseBean {
	public String customerId;
	public String customerNick;
	public int num;
	/**
	 * Stored as a raw int; nothing here gives meaning to particular values, and an unset field
	 * reads as 0.
	 */
	public int online;//在线状态
	public String techId;

	public String getCustomerId() {
		return customerId;
	}
	public String getCustomerNick() {
		return customerNick;
	}
	public int getNum() {
		return num;
	}
	public int getOnline() {
		return online;
	}
	public String getTechId() {
		return techId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setCustomerNick(String customerNick) {
		this.customerNick = customerNick;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public void setTechId(String techId) {
		this.techId = techId;
	}
}
