/*
 * Payload of a block-chain login that combines device-user, login-user and xmpp settings;
 * transform flattens the first two into a single UserInfo.
 */
package app.user.model;

import app.net.BaseBean;

public class BlockChainUser extends BaseBean {

	public DeviceUserInfo deviceUser;
	public BlockChainLoginUser loginUser;
	public XmppConfig xmpp;

	public DeviceUserInfo getDeviceUser() {
		return deviceUser;
	}

	public BlockChainLoginUser getLoginUser() {
		return loginUser;
	}

	/**
	 * The xmpp field is left out of this text.
	 */
	@Override
	public String toString() {
		return "UserForBlockChain{" +
				"deviceUser=" + deviceUser +
				", loginUser=" + loginUser +
				'}';
	}

	public void setDeviceUser(DeviceUserInfo deviceUser) {
		this.deviceUser = deviceUser;
	}

	public void setLoginUser(BlockChainLoginUser loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * Both deviceUser and loginUser must be non-null or this throws NullPointerException. The
	 * device user supplies user_id (from getCc) and the main token. The login user supplies the
	 * names and the block-chain id and token. Email, mobile, signature and the face fields are set
	 * to empty strings, xmpp is not copied, and type keeps UserInfo's default.
	 */
	public UserInfo transform() {
		UserInfo user = new UserInfo();
		user.setUser_id(this.deviceUser.getCc());
		user.setToken(this.deviceUser.getToken());
		user.setNick_name(this.loginUser.getNick_name());
		user.setUser_name(this.loginUser.getUser_name());
		user.setTokenBlockChain(this.loginUser.getToken());
		user.setUserIdBlockChain(this.loginUser.getLoginId());
		user.setEmail("");
		user.setMobile("");
		user.setSignature("");
		user.setFace_url("");
		user.setSet_face_time("");
		return user;
	}

	public XmppConfig getXmpp() {
		return xmpp;
	}

	public void setXmpp(XmppConfig xmpp) {
		this.xmpp = xmpp;
	}
}
