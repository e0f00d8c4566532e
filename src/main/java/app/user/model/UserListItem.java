package app.user.model;

import app.net.BaseBean;

/**
 * Country or region bean of the account server: its code, display text, whether it takes SMS
 * codes (is_sms 1) and its telephone prefix.
 */
public class UserListItem extends BaseBean {

	public static final long serialVersionUID = 1L;

	public String ncode;
	public String display;
	public int is_sms;
	public int pre_code;

	public String getNcode() {
		return ncode;
	}

	public void setNcode(String ncode) {
		this.ncode = ncode;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public int getIs_sms() {
		return is_sms;
	}

	public void setIs_sms(int is_sms) {
		this.is_sms = is_sms;
	}

	public int getPre_code() {
		return pre_code;
	}

	public void setPre_code(int pre_code) {
		this.pre_code = pre_code;
	}
}
