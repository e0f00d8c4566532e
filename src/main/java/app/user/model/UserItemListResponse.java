/*
 * Response wrapper whose data holds a list of UserListItem entries, unlike UserListResponse, which
 * lists full UserInfo objects.
 */
package app.user.model;

import app.net.BaseResponse;

import java.util.List;

public class UserItemListResponse extends BaseResponse {

	public static final long serialVersionUID = -2469996449336636625L;
	public List<UserListItem> data;// 用户列表

	public List<UserListItem> getData() {
		return data;
	}

	public void setData(List<UserListItem> data) {
		this.data = data;
	}

}
