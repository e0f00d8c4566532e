/*
 * Bean pairing an integer login status with the related UserInfo; the status values are listed
 * beside the field.
 */
package app.user.model;

import app.net.BaseBean;

public class LoginStatusData extends BaseBean {

	public int login_status;// 0 单点未登录 1 登录 没设备信息 2 登录

	public UserInfo user;

	public int getLogin_status() {
		return login_status;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setLogin_status(int login_status) {
		this.login_status = login_status;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

}
