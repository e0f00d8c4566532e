/*
 * Response wrapper for a login call: data holds the LoginData, and toString prints only that
 * payload, not the inherited code or message.
 */
package app.user.model;

import app.net.BaseResponse;

public class LoginResponse extends BaseResponse {

	public static final long serialVersionUID = 7737588270970082146L;

	public LoginData data;

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LoginResponse{" +
				"data=" + data +
				'}';
	}
}
