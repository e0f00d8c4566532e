/*
 * Mutable holder pairing a Culture header and a LoginResponse body with a text message and status.
 * Every field is public and starts null, and the code here only stores and returns each one.
 */
package fca.cybersec.auth;

/**
 * SOAP响应结果封装类（存储Culture头和LoginResponse body）
 */
public class SoapResult {
	/** 消息 */
	public String message;
	/** Culture头对象 */
    public Culture header = null;
    /** LoginResponse body对象 */
    public LoginResponse body = null;
    /** 状态 */
    public String status = null;

    public LoginResponse getBody() {
    	return body;
    }

	public void setBody(LoginResponse body) {
		this.body = body;

	}

	public void setHeader(Culture header) {
		this.header = header;

	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public Culture getHeader() {
		return header;
    }

	public void setMessage(String message) {
		this.message = message;

	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
