/*
 * Response wrapper holding one PasswordStatus in data beside the inherited BaseResponse fields.
 */
package app.user.model;

import app.net.BaseResponse;

public class PasswordStatusResponse extends BaseResponse {
	
	public PasswordStatus data;

	public PasswordStatus getData() {
		return data;
	}

	public void setData(PasswordStatus data) {
		this.data = data;
	}

}
