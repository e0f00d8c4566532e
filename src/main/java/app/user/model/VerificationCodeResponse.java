/*
 * Response wrapper holding one VerificationCode in data; toString prints only that payload, not
 * the inherited code or message.
 */
package app.user.model;

import app.net.BaseResponse;

public class VerificationCodeResponse extends BaseResponse {

	public VerificationCode data;

	public VerificationCode getData() {
		return data;
	}

	public void setData(VerificationCode data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VerificationCodeResponse{" +
				"data=" + data +
				'}';
	}
}
