/*
 * Bean pairing a uuid with the encoded verification code in verCode; toString prints both values
 * in full, so the encoded text can make it long.
 */
package app.user.model;

import app.net.BaseBean;

public class VerificationCode extends BaseBean {
	public String uuid;
	public String verCode;// base64的验证码
	public String getUuid() {
		return uuid;
	}
	public String getVerCode() {
		return verCode;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	@Override
	public String toString() {
		return "VerificationCode{" +
				"uuid='" + uuid + '\'' +
				", verCode='" + verCode + '\'' +
				'}';
	}
}
