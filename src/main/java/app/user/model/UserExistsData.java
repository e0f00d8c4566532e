/*
 * Bean holding a single is_exists flag; as an int it defaults to 0 until set.
 */
package app.user.model;

import app.net.BaseBean;

public class UserExistsData extends BaseBean {

	public static final long serialVersionUID = 7130596702001547794L;

	public int is_exists;// 0 不存在 1 存在

	public int getIs_exists() {
		return is_exists;
	}

	public void setIs_exists(int is_exists) {
		this.is_exists = is_exists;
	}

}
