/*
 * Login payload bundling a token, the logged-in UserInfo and an XmppConfig; toString prints all
 * three, using the nested UserInfo's own toString.
 */
package app.user.model;

import app.net.BaseBean;

public class LoginData extends BaseBean {

	public static final long serialVersionUID = 1037492000737111829L;

	public String token;// 设备的token

	/**
	 * The user's own token is a separate field from the top-level token, and nothing here copies
	 * one into the other.
	 */
	public UserInfo user;

	public XmppConfig xmpp;

	public String getToken() {
		return token;
	}

	public UserInfo getUser() {
		return user;
	}

	public XmppConfig getXmpp() {
		return xmpp;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setXmpp(XmppConfig xmpp) {
		this.xmpp = xmpp;
	}

	@Override
	public String toString() {
		return "LoginData [xmpp=" + xmpp + ", token=" + token + ", user="
				+ user + "]";
	}

}
