/*
 * Builds a token from a SAML response by slicing the text at fixed tag strings, without parsing it
 * as XML. It keeps the contents of the first RequestedSecurityToken element as a string and as
 * bytes, plus the first NameID value.
 */
package fca.cybersec.auth;

import com.renvenix.x431pro.module.FCAModel.wrapper.JavaHkUtil;

/**
 * SAML令牌类
 */
public class SamlToken {
	/** SAML令牌字符串 */
	public String token;
	/** SAML名称ID */
	public String nameId;
	/** SAML令牌字节数组 */
	public byte[] tokenBytes;

	/**
	 * 从SAML响应字符串构造
	 * 
	 * @param saml SAML响应
	 * @throws Exception 为空时抛出CodedException，格式错误时抛出Exception
	 */
	public SamlToken(String saml) throws Exception {
		// Null or empty input fails with CodedException carrying SamlErrors' message and code 301.
		if (saml == null || saml.length() == 0) {
			throw new CodedException(SamlErrors.samlErrorMessage,
					SamlErrors.samlErrorCode);
		}
		
		parseSamlToken(saml.getBytes());
	}

	public void setToken(String samlToken)
	{
		this.token = samlToken;
	}

	/**
	 * 提取RequestedSecurityToken内容和NameID
	 * 
	 * @param seg SAML响应字节
	 * @throws Exception 缺少标签时抛出
	 */
	public final void parseSamlToken(byte[] seg) throws Exception {
		String samlResponse = new String(seg);

		int beginPos = samlResponse.indexOf("<trust:RequestedSecurityToken>");
		if (beginPos < 0)
		{
			throw new Exception("Bad SAML token.");
		}
		// 跳过开始标签的长度
		beginPos += 30;
		int endPos = samlResponse.indexOf("</trust:RequestedSecurityToken>");
		if (endPos < 0)
		{
			throw new Exception("Bad SAML token.");
		}
		
		// Example: "<trust:RequestedSecurityToken>ABC</trust:RequestedSecurityToken>" gives
		// beginPos 30 and endPos 33, so the contents are "ABC". If the end tag appears before the
		// start tag, substring throws StringIndexOutOfBoundsException.
		String contents = samlResponse.substring(beginPos, endPos);
        setToken(contents);
		setTokenBytes(contents.getBytes());
		setSignature(JavaHkUtil.base64Encode(contents.getBytes()));
		// The token fields are already set here, so a missing NameID throws but leaves token and
		// tokenBytes filled. The offset 8 that follows is the length of "<NameID>".
		beginPos = samlResponse.indexOf("<NameID>");
		if (beginPos < 0)
		{
			throw new Exception("Bad SAML token.");
		}

		beginPos += 8;
		endPos = samlResponse.indexOf("</NameID>");
		if (endPos < 0)
		{
			throw new Exception("Bad SAML token.");
		}

		setNameId(samlResponse.substring(beginPos, endPos));
	}

	public byte[] getTokenBytes() {
		return tokenBytes;
	}

	public String getNameId() {
		return nameId;
	}

	public void setNameId(String nameId) {
		this.nameId = nameId;
	}

	/**
	 * 空实现，不保存
	 * 
	 * @param encode
	 */
	public void setSignature(byte[] encode) {
	}

	public void setTokenBytes(byte[] bytes) {
		this.tokenBytes = bytes;
	}
}
