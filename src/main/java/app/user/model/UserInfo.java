/*
 * Central user bean holding identity, contact, account-type, validity, token and block-chain
 * fields. BlockChainUser.transform fills it, and LoginData, LoginStatusData and UserListResponse
 * embed it. The USER_TYPE constants give the meanings of type, which starts at USER_TYPE_ROOT. All
 * fields are public and unchecked, so callers can change them directly as well as through the
 * setters. toString prints most fields but leaves out xmpp and vcode.
 */
package app.user.model;

import app.net.BaseBean;

public class UserInfo extends BaseBean {

	public static final long serialVersionUID = -4463342326567570589L;

	/**
	 * 技师
	 */
	public static final int USER_TYPE_SUB_TECHNICIAN = 0;
	/**
	 * 商家新建的子账户
	 */
	public static final int USER_TYPE_SUB_NEW_CREATE = 1;
	/**
	 * 主账户
	 */
	public static final int USER_TYPE_ROOT = 2;
	/**
	 * 非法用户
	 */
	public static final int USER_TYPE_NONE = -1;

	/**
	 * BlockChainUser.transform fills this from the device user's getCc value, not from the login
	 * user's loginId.
	 */
	public String user_id;
	public String user_name;
	public String nick_name;
	public String mobile;
	public String email;
	public String signature;
	public String set_face_time;
	public String face_url;
	/**
	 * Main token; transform takes it from the device user, while tokenBlockChain holds the login
	 * user's token.
	 */
	public String token;
	public String country;
	public String subCc;
	public String subName;
	/**
	 * Defaults to 2, which equals USER_TYPE_ROOT, so an object that never had setType called reads
	 * as a main account.
	 */
	public int type = 2;
	public String mainCc;
	/**
	 * Defaults to 0; nothing in this class compares it with the current time or with valid.
	 */
	public long endTime;
	/**
	 * Defaults to false until setValid is called; it is stored on its own and not derived from
	 * endTime.
	 */
	public boolean valid;
	public String id;
	public String password;
	/**
	 * Set from the block-chain login user's loginId and kept apart from user_id.
	 */
	public String userIdBlockChain;
	public String tokenBlockChain;
	/**
	 * Starts as an empty string rather than null, unlike the other string fields, so getNation_id
	 * returns non-null until setNation_id(null) is called.
	 */
	public String nation_id = "";
	public String mainName;
	/**
	 * Not printed by toString and not filled by BlockChainUser.transform.
	 */
	public XmppConfig xmpp;

	public String getCountry() {
		return country;
	}

	public String getEmail() {
		return email;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getFace_url() {
		return face_url;
	}

	public String getId() {
		return id;
	}

	public String getMainCc() {
		return mainCc;
	}

	public String getMainName() {
		return mainName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNation_id() {
		return nation_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPassword() {
		return password;
	}

	public String getSet_face_time() {
		return set_face_time;
	}

	public String getSignature() {
		return signature;
	}

	public String getSubCc() {
		return subCc;
	}

	public String getSubName() {
		return subName;
	}

	public String getToken() {
		return token;
	}

	public String getTokenBlockChain() {
		return tokenBlockChain;
	}

	public int getType() {
		return type;
	}

	public String getUserIdBlockChain() {
		return userIdBlockChain;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public XmppConfig getXmpp() {
		return xmpp;
	}

	public boolean isValid() {
		return valid;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMainCc(String mainCc) {
		this.mainCc = mainCc;
	}

	public void setMainName(String mainName) {
		this.mainName = mainName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/** The verification code sent with a changed mobile number or email. */
	public String vcode;

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public void setNation_id(String nation_id) {
		this.nation_id = nation_id;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSet_face_time(String set_face_time) {
		this.set_face_time = set_face_time;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSubCc(String subCc) {
		this.subCc = subCc;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTokenBlockChain(String tokenBlockChain) {
		this.tokenBlockChain = tokenBlockChain;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserIdBlockChain(String userIdBlockChain) {
		this.userIdBlockChain = userIdBlockChain;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setXmpp(XmppConfig xmpp) {
		this.xmpp = xmpp;
	}

	@Override
	public String toString() {
		return "User{" +
				"user_id='" + user_id + '\'' +
				", user_name='" + user_name + '\'' +
				", nick_name='" + nick_name + '\'' +
				", mobile='" + mobile + '\'' +
				", email='" + email + '\'' +
				", signature='" + signature + '\'' +
				", set_face_time='" + set_face_time + '\'' +
				", face_url='" + face_url + '\'' +
				", token='" + token + '\'' +
				", country='" + country + '\'' +
				", subCc='" + subCc + '\'' +
				", type=" + type +
				", mainCc='" + mainCc + '\'' +
				", endTime=" + endTime +
				", valid=" + valid +
				", id='" + id + '\'' +
				", password='" + password + '\'' +
				", subName='" + subName + '\'' +
				", userIdBlockChain='" + userIdBlockChain + '\'' +
				", tokenBlockChain='" + tokenBlockChain + '\'' +
				", nation_id='" + nation_id + '\'' +
				", mainName='" + mainName + '\'' +
				'}';
	}
}
