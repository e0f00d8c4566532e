package fca.cybersec.auth;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 证书响应状态信息类
 */
public class CertificateResponse {
	/** 成功标志 */
	public boolean success;
	/** 用户证书字节数组 */
	public byte[] userCertificate;
	/** Session ID */
	public String sessionId;
	/** 错误描述 */
	public String errorDescription;
	
	/**
	 * 获取错误描述
	 * 
	 * @return 错误描述字符串
	 */
	public String getErrorDescription() {
		// A format error puts the raw response text here; a server failure puts the parsed
		// errorDescription tag here.
		return errorDescription;
	}
	
	/**
	 * 设置错误描述
	 * 
	 * @param errorDescription 错误描述字符串
	 */
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	
	/**
	 * 设置过期时间（空实现，不保存）
	 * 
	 * @param exp 过期时间
	 */
	public void setExp(XMLGregorianCalendar exp) {
	}
	
	/**
	 * 设置成功标志
	 * 
	 * @param success 成功标志
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	/**
	 * 设置用户证书
	 * 
	 * @param userCertificate 用户证书字节数组
	 */
	public void setUserCertificate(byte[] userCertificate) {
		// Set only when success is true.
		this.userCertificate = userCertificate;
	}
	
	/**
	 * 获取Session ID
	 * 
	 * @return Session ID字符串
	 */
	public String getSessionId() {
		return sessionId;
	}
	
	/**
	 * 设置Session ID
	 * 
	 * @param sessionId Session ID字符串
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * 设置IAT时间（空实现，不保存）
	 * 
	 * @param iat IAT时间
	 */
	public void setIat(XMLGregorianCalendar iat) {
	}
	
	/**
	 * 获取用户证书
	 * 
	 * @return 用户证书字节数组
	 */
	public byte[] getUserCertificate() {
		return userCertificate;
	}
	
	/**
	 * 判断成功标志
	 * 
	 * @return 成功标志
	 */
	public boolean isSuccess() {
		return success;
	}
}
