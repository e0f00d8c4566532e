/*
 * Response carrying a list of UserInfo objects in userList together with a serverTime long; the
 * two are plain fields that default to null and 0.
 */
package app.user.model;

import app.net.BaseResponse;

import java.util.List;

public class UserListResponse extends BaseResponse {

	public List<UserInfo> userList;

	public long serverTime;

	public List<UserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<UserInfo> userList) {
		this.userList = userList;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
}
