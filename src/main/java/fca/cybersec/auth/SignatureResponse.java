package fca.cybersec.auth;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 签名响应状态信息类
 */
public class SignatureResponse {
	/** 成功标志 */
	public boolean success;
	/** 缓冲区字节数组 */
	public byte[] buffer;
	/** Session ID */
	public String sessionId;
	/** 错误描述 */
	public String errorDescription;
	
	/**
	 * 设置错误描述
	 * 
	 * @param errorDescription 错误描述字符串
	 */
	public void setErrorDescription(String errorDescription) {
		// Holds either the raw non-XML response or the server's errorDescription.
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
	 * 设置缓冲区
	 * 
	 * @param buffer 缓冲区字节数组
	 */
	public void setBuffer(byte[] buffer) {
		// Holds the decoded signature bytes, set only on success.
		this.buffer = buffer;
	}
	
	/**
	 * 获取缓冲区
	 * 
	 * @return 缓冲区字节数组
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	/**
	 * 获取错误描述
	 * 
	 * @return 错误描述字符串
	 */
	public String getErrorDescription() {
		return errorDescription;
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
	 * 判断成功标志
	 * 
	 * @return 成功标志
	 */
	public boolean isSuccess() {
		return success;
	}
}
