/*
 * Bean for password state: the is_pwd flag plus two long timestamps, server_time and update_time.
 * All three default to 0 until set.
 */
package app.user.model;

import app.net.BaseBean;

public class PasswordStatus extends BaseBean{

	public int is_pwd; // 0没密码 1有密码
	public long server_time;
	public long update_time;

	public int getIs_pwd() {
		return is_pwd;
	}

	public long getServer_time() {
		return server_time;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setIs_pwd(int is_pwd) {
		this.is_pwd = is_pwd;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

}
