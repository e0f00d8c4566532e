/*
 * Response wrapper carrying UserExistsData in data next to the inherited BaseResponse fields.
 */
package app.user.model;

import app.net.BaseResponse;

public class UserExistsResponse extends BaseResponse {
	public static final long serialVersionUID = 8219878278451933800L;
	public UserExistsData data;

	public UserExistsData getData() {
		return data;
	}

	public void setData(UserExistsData data) {
		this.data = data;
	}

}
