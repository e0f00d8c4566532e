package fca.cybersec.auth;

/**
 * SAML错误类
 */
public class SamlErrors {
    /** SAML错误消息 */
    public static String samlErrorMessage = "saml_not_valid";
    /** SAML错误码 */
    public static int samlErrorCode = 301;

}
