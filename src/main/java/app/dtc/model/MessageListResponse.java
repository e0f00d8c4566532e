/*
 * Response holding a list of MessageEntry items and its own msg field, which the overridden getMsg
 * and setMsg read and write.
 */
package app.dtc.model;

import java.util.List;

import app.net.BaseResponse;

public class MessageListResponse extends BaseResponse {
	public static final long serialVersionUID = 2864289568863676056L;
	public List<MessageEntry> data;
	/**
	 * Defaults to an empty string, not null, until setMsg replaces it.
	 */
	public String msg = "";

	/**
	 * @return data
	 */
	public List<MessageEntry> getData() {
		return data;
	}

	/**
	 * @return msg
	 */
	@Override
	public String getMsg() {
		return msg;
	}

	/**
	 * @param data
	 *            要设置的 data
	 */
	public void setData(List<MessageEntry> data) {
		this.data = data;
	}

	/**
	 * @param msg
	 *            要设置的 msg
	 */
	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

}
