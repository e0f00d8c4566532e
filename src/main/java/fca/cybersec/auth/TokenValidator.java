package fca.cybersec.auth;

/**
 * Token验证器类
 */
public class TokenValidator {

    /**
     * 验证Token有效性
     * 
     * @param token Token字符串
     * @return 非空时返回true（签名与有效期无从校验）
     */
    public boolean isValid(String token) {
        // Only an empty or missing token can be told apart here: the token carries no signature
        // key or expiry that the app holds.
        return token != null && token.trim().length() > 0;
    }
}
