/*
 * Response carrying LoginStatusData, with its own rule for success.
 */
package app.user.model;

import app.net.BaseResponse;

public class LoginStatusResponse extends BaseResponse {

	public LoginStatusData data;

	public LoginStatusData getData() {
		return data;
	}

	/**
	 * Success here means the code equals exactly 1; any other code, including 0, counts as
	 * failure.
	 */
	@Override
	public boolean isSuccess() {
		return getCode() == 1;
	}
	public void setData(LoginStatusData data) {
		this.data = data;
	}

}
