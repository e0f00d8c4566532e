/*
 * Builds the outgoing login packet: a head with ID "0102" and the device ID as serial, plus a body
 * holding the encoded authentication code. Callers use the static factory, which fills the head
 * and code, builds the body, and only then calls initHead.
 */
package app.diag.iot;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * @description 上发登录请求
 */

public class LoginSendBean extends IotPacket {

	public static LoginSendBean getLoginSendBean(String deviceId, String authenticationCode) {
		LoginSendBean loginSendBean = new LoginSendBean();
		IotHead iotHead = new IotHead();
		iotHead.setHexId("0102");
		iotHead.setSerialNo(deviceId);
		loginSendBean.setIotHead(iotHead);
		loginSendBean.setAuthenticationCode(authenticationCode);
		// The body is built before initHead, the same order RegistSendBean's factory uses.
		loginSendBean.initBody();
		loginSendBean.initHead();
		return loginSendBean;
	}

	/**
	 * 鉴权码,为空时不拼接body
	 */
	public String authenticationCode;

	public String getAuthenticationCode() {
		return authenticationCode;
	}

	public final void initBody() {
		// With a null or empty code no body bytes are set, so the packet goes out with only its
		// head. If the inherited charset is unsupported, the exception is printed and the body is
		// likewise left unset.
		if (!TextUtils.isEmpty(getAuthenticationCode())) {
			try {
				setmBodyBytes(getAuthenticationCode().getBytes(charset));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public void setAuthenticationCode(String authenticationCode) {
		this.authenticationCode = authenticationCode;
	}

}
