package fca.cybersec.auth;

/**
 * XML解析异常类
 */
public class XmlParseException extends Exception {

	/**
	 * XmlParseException构造方法
	 * 
	 * @param message 异常信息
	 */
	public XmlParseException(String message) {
		// Carries only a message.
		super(message);
	}
}
