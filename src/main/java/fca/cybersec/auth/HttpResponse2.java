package fca.cybersec.auth;

import java.util.Arrays;

/**
 * HTTP响应类
 */
public class HttpResponse2 {
	/** HTTP状态码 */
	public int httpCode;
	/** HTTP原因短语 */
	public String reasonPhrase;
	/** 响应内容 */
	public byte[] responseContent;

	/**
	 * 获取HTTP状态码
	 * 
	 * @return HTTP状态码
	 */
	public int getHttpCode() {
		// reasonPhrase has no accessor and is visible only through the public field or toString.
		return httpCode;
	}
	
	/**
	 * 设置HTTP状态码
	 * 
	 * @param httpCode HTTP状态码
	 */
	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}
	
	/**
	 * 设置响应内容
	 * 
	 * @param responseContent 响应内容字节数组
	 */
	public void setResponseContent(byte[] responseContent) {
		this.responseContent = responseContent;
	}
	
	/**
	 * 获取响应内容
	 * 
	 * @return 响应内容字节数组
	 */
	public byte[] getResponseContent() {
		return responseContent;
	}

	/**
	 * 获取字符串表示
	 * 
	 * @return 字符串表示
	 */
	@Override
    public String toString() {
        // Arrays.toString prints every content byte as a decimal number, so a large body gives a
        // long string. A null body prints "null".
        return "HttpResponse [httpCode=" + httpCode + ", reasonPhrase="
                + reasonPhrase + ", responseContent="
                + Arrays.toString(responseContent) + "]";
    }
}
