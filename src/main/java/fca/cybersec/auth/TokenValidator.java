package fca.cybersec.auth;

/**
 * Token验证器类
 */
public class TokenValidator {

    /**
     * 验证Token有效性
     * 
     * @param token Token字符串
     * @return 始终返回true（未进行实际验证）
     */
    public boolean isValid(String token) {
        // Returns true for every input, null included.
        return true;
    }
}
