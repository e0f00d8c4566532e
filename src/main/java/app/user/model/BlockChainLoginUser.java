/*
 * Bean for the login-user part of a block-chain login, holding the login id, token, user name and
 * nick name as strings.
 */
package app.user.model;

import app.net.BaseBean;

public class BlockChainLoginUser extends BaseBean {

	/**
	 * BlockChainUser.transform copies this into UserInfo's userIdBlockChain, and copies token into
	 * tokenBlockChain rather than into UserInfo's own token.
	 */
	public String loginId;
	public String token;
	public String user_name;
	public String nick_name;

	public String getLoginId() {
		return loginId;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getToken() {
		return token;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@Override
	public String toString() {
		return "LoginUserForBlockChain{" +
				"loginId='" + loginId + '\'' +
				", token='" + token + '\'' +
				", user_name='" + user_name + '\'' +
				", nick_name='" + nick_name + '\'' +
				'}';
	}
}
