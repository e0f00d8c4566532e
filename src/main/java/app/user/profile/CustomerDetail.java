/*
 * Wraps one CustomerInfo as the data payload of a BaseResponse reply.
 */
package app.user.profile;

import app.net.BaseResponse;

public class CustomerDetail extends BaseResponse {
	public CustomerInfo data;

	public CustomerInfo getData() {
		return data;
	}

	public void setData(CustomerInfo data) {
		this.data = data;
	}
}
