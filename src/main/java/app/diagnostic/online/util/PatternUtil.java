package app.diagnostic.online.util;

import android.text.TextUtils;

import java.math.BigInteger;

/**
 * The built-in values of the diagnostic-online client that this tree does not give: the address
 * of the common config service, and the AES key, IV and xor value of the device id file. Each is
 * read from a setting of the DiagnosticOnline preferences that is empty by default; while none is
 * set the service address is blank and the device id file can be neither read nor written.
 */
public class PatternUtil {

    public static byte[] aesKey = bytes("dosDeviceIdAesKey");
    public static byte[] aesIv = bytes("dosDeviceIdAesIv");
    public static BigInteger serialNo = number("dosDeviceIdXor");

    public static String getCommonConfigServiceProtocolDomainPort() {
        return setting("CommonConfigService_ProtocolDomainPort");
    }

    public static String getDefaultProtocolDomainPort() {
        return setting("dosDefaultProtocolDomainPort");
    }

    private static String setting(String key) {
        try {
            String value = DiagnosticOnlineSettings.getDiagnosticString(key);
            return value == null ? "" : value.trim();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static byte[] bytes(String key) {
        String value = setting(key);
        return TextUtils.isEmpty(value) ? null : value.getBytes();
    }

    private static BigInteger number(String key) {
        String value = setting(key);
        try {
            return TextUtils.isEmpty(value) ? null : new BigInteger(value, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
