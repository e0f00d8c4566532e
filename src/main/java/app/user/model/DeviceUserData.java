package app.user.model;

import app.net.BaseBean;

/**
 * The user fields that the account server keeps for a device: account, contact data, whether
 * the mobile and the e-mail are bound (1) and the country.
 */
public class DeviceUserData extends BaseBean {

	public static final long serialVersionUID = 1L;

	public String user_id;
	public String user_name;
	public String mobile;
	public String email;
	public int is_bind_mobile;
	public int is_bind_email;
	public String country;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getIs_bind_mobile() {
		return is_bind_mobile;
	}

	public void setIs_bind_mobile(int is_bind_mobile) {
		this.is_bind_mobile = is_bind_mobile;
	}

	public int getIs_bind_email() {
		return is_bind_email;
	}

	public void setIs_bind_email(int is_bind_email) {
		this.is_bind_email = is_bind_email;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
