package fca.cybersec.auth;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 追踪响应状态信息类
 */
public class TrackResponse {
	/** 成功标志 */
	public boolean success;
	/** 错误描述 */
	public String errorDescription;

	
	/**
	 * 获取错误描述
	 * 
	 * @return 错误描述字符串
	 */
	public String getErrorDescription() {
		// Null when success is true; the parser sets it only on failure or a format error.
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
