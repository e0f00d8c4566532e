/*
 * Defines the application's seven-digit return codes as enum constants, each pairing an int code
 * with an English reason phrase, where the code's hundreds digit selects a Series (1000404 gives
 * 4, so client error). Lookups by number scan values() one constant at a time. check() validates
 * the range and uniqueness of the codes while filling the shared static phrasesByCode map, so that
 * map stays empty until check() has run once. The is... predicates derive from series(), which
 * delegates to the nested Series.resolve, while toJsonStr hands the constant to
 * ErrorResponseBuilder for serialization.
 */
package app.net.returncode;

import app.diagnostic.online.util.ErrorResponseBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 数字状态码
 *
 * 7 位数字状态码，百位为状态码类型：
 *  (1) Informational – 1;
 *  (2) Successful – 2;
 *  (3) Redirection – 3;
 *  (4) Client Error – 4;
 *  (5) Server Error – 5;
 *  (6) Unofficial Error – 6;
 *  (9) Unofficial Info – 9;
 */
public enum ReturnCode {
    // Informational

    CONTINUE(1000100, "Continue"),
    SWITCHING_PROTOCOLS(1000101, "Switching Protocols"),
    PROCESSING(1000102, "Processing"),
    CHECKPOINT(1000103, "Checkpoint"),


    // Successful

    OK(1000200, "OK"),
    CREATED(1000201, "Created"),
    ACCEPTED(1000202, "Accepted"),
    NON_AUTHORITATIVE_INFORMATION(1000203, "Non-Authoritative Information"),
    NO_CONTENT(1000204, "No Content"),
    RESET_CONTENT(1000205, "Reset Content"),
    PARTIAL_CONTENT(1000206, "Partial Content"),
    MULTI_STATUS(1000207, "Multi-Status"),
    ALREADY_REPORTED(1000208, "Already Reported"),
    /**
     * Codes need not be contiguous within a series: 1000226 % 1000000 = 226, and 226 / 100 = 2, so
     * this still resolves to SUCCESSFUL.
     */
    IM_USED(1000226, "IM Used"),


    // Redirection

    MULTIPLE_CHOICES(1000300, "Multiple Choices"),
    MOVED_PERMANENTLY(1000301, "Moved Permanently"),
    FOUND(1000302, "Found"),
    SEE_OTHER(1000303, "See Other"),
    NOT_MODIFIED(1000304, "Not Modified"),
    TEMPORARY_REDIRECT(1000307, "Temporary Redirect"),
    PERMANENT_REDIRECT(1000308, "Permanent Redirect"),


    // --- Client Error ---

    BAD_REQUEST(1000400, "Bad Request"),
    UNAUTHORIZED(1000401, "Unauthorized"),
    PAYMENT_REQUIRED(1000402, "Payment Required"),
    FORBIDDEN(1000403, "Forbidden"),
    NOT_FOUND(1000404, "Not Found"),
    METHOD_NOT_ALLOWED(1000405, "Method Not Allowed"),
    NOT_ACCEPTABLE(1000406, "Not Acceptable"),
    PROXY_AUTHENTICATION_REQUIRED(1000407, "Proxy Authentication Required"),
    REQUEST_TIMEOUT(1000408, "Request Timeout"),
    CONFLICT(1000409, "Conflict"),
    GONE(1000410, "Gone"),
    LENGTH_REQUIRED(1000411, "Length Required"),
    PRECONDITION_FAILED(1000412, "Precondition Failed"),
    PAYLOAD_TOO_LARGE(1000413, "Payload Too Large"),
    URI_TOO_LONG(1000414, "URI Too Long"),
    UNSUPPORTED_MEDIA_TYPE(1000415, "Unsupported Media Type"),
    REQUESTED_RANGE_NOT_SATISFIABLE(1000416, "Requested range not satisfiable"),
    EXPECTATION_FAILED(1000417, "Expectation Failed"),
    I_AM_A_TEAPOT(1000418, "I'm a teapot"),
    UNPROCESSABLE_ENTITY(1000422, "Unprocessable Entity"),
    LOCKED(1000423, "Locked"),
    FAILED_DEPENDENCY(1000424, "Failed Dependency"),
    TOO_EARLY(1000425, "Too Early"),
    UPGRADE_REQUIRED(1000426, "Upgrade Required"),
    PRECONDITION_REQUIRED(1000428, "Precondition Required"),
    TOO_MANY_REQUESTS(1000429, "Too Many Requests"),
    REQUEST_HEADER_FIELDS_TOO_LARGE(1000431, "Request Header Fields Too Large"),
    UNAVAILABLE_FOR_LEGAL_REASONS(1000451, "Unavailable For Legal Reasons"),


    // --- Server Error ---

    INTERNAL_SERVER_ERROR(1000500, "Internal Server Error"),
    NOT_IMPLEMENTED(1000501, "Not Implemented"),
    BAD_GATEWAY(1000502, "Bad Gateway"),
    SERVICE_UNAVAILABLE(1000503, "Service Unavailable"),
    GATEWAY_TIMEOUT(1000504, "Gateway Timeout"),
    HTTP_VERSION_NOT_SUPPORTED(1000505, "HTTP Version not supported"),
    VARIANT_ALSO_NEGOTIATES(1000506, "Variant Also Negotiates"),
    INSUFFICIENT_STORAGE(1000507, "Insufficient Storage"),
    LOOP_DETECTED(1000508, "Loop Detected"),
    BANDWIDTH_LIMIT_EXCEEDED(1000509, "Bandwidth Limit Exceeded"),
    NOT_EXTENDED(1000510, "Not Extended"),
    NETWORK_AUTHENTICATION_REQUIRED(1000511, "Network Authentication Required"),


    // --- Unofficial Error ---

    UNKNOWN_ERROR(1000601, "Unknown Error"),
    PROTOCOL_UNSUPPORTED_ERROR(1000602, "Protocol Unsupported Error"),
    DOMAIN_UNSUPPORTED_ERROR(1000603, "Domain Unsupported Error"),
    URL_CONTAINS_ILLEGAL_CHARACTERS_ERROR(1000604, "Url Contains Illegal Characters Error"),
    URL_FORMAT_ERROR(1000605, "Url Format Error"),
    URL_PROTOCOL_ERROR(1000606, "Url Protocol Error"),
    URL_HOST_NAME_ERROR(1000607, "Url Host Name Error"),
    URL_PORT_ERROR(1000608, "Url Port Error"),
    LACK_SOME_RESOURCES_ERROR(1000609, "Lack Some Resources Error"),
    NETWORK_TIMEOUT_ERROR(1000610, "Network Timeout Error"),
    NETWORK_ERROR(1000611, "Network Error"),
    PARAMETER_FORMAT_ERROR(1000612, "Parameter Format Error"),
    PARAMETER_ERROR(1000613, "Parameter Error"),
    MISSING_REQUIRED_PARAMETER_ERROR(1000614, "Missing Required Parameter Error"),
    MISSING_REQUIRED_CONFIGURATION_ERROR(1000615, "Missing Required Configuration Error"),
    HTTP_HEADER_REFERER_ERROR(1000616, "Http Header Referer Error"),
    HTTP_HEADER_USER_AGENT_ERROR(1000617, "Http Header User Agent Error"),
    CERTIFICATE_INVALID_ERROR(1000618, "Certificate Invalid Error"),
    ENCRYPTION_ERROR(1000619, "Encryption Error"),
    DECRYPTION_ERROR(1000620, "Decryption Error"),
    INTEGRITY_CHECK_ERROR(1000621, "Integrity Check Error"),
    SIGN_INVALID_ERROR(1000622, "Sign Invalid Error"),
    NEED_TO_LOGIN_ERROR(1000623, "Need To Login Error"),
    SERVICE_CODE_ERROR(1000624, "Service Code Error"),
    BIZ_CODE_ERROR(1000625, "Biz Code Error"),
    SERVICE_VERSION_ERROR(1000626, "Service Version Error"),
    VCI_SN_ERROR(1000627, "Vci Sn Error"),
    CC_ERROR(1000628, "Cc Error"),
    CC_OR_PASSWORD_ERROR(1000629, "Cc Or Password Error"),
    NICK_NAME_FORMAT_ERROR(1000630, "Nick Name Format Error"),
    PASSWORD_FORMAT_ERROR(1000631, "Password Format Error"),
    MAIL_ADDRESS_FORMAT_ERROR(1000632, "Mail Address Format Error"),
    PHONE_NUMBER_ERROR(1000633, "Phone Number Error"),
    APK_CODE_ERROR(1000634, "Apk Code Error"),
    APK_VERSION_ERROR(1000635, "Apk Version Error"),
    LANGUAGE_CODE_ERROR(1000636, "Language Code Error"),
    LOWER_COMPUTER_CODE_ERROR(1000637, "Lower Computer Code Error"),
    LOWER_COMPUTER_VERSION_ERROR(1000638, "Lower Computer Version Error"),
    DEVICE_OS_ERROR(1000639, "Device Os Error"),
    DEVICE_OS_VERSION_ERROR(1000640, "Device Os Version Error"),
    DIAGNOSTIC_SOFT_CODES_ERROR(1000641, "Diagnostic Soft Codes Error"),
    DIAGNOSTIC_SOFT_VERSIONS_ERROR(1000642, "Diagnostic Soft Versions Error"),
    VIN_ERROR(1000643, "Vin Error"),
    ECU_ID_ERROR(1000644, "Ecu Id Error"),
    REGIONAL_RESTRICTED_ERROR(1000645, "Regional Restricted Error"),
    PRODUCT_SN_ERROR(1000646, "Product Sn Error"),
    PRODUCT_SN_UNSUPPORTED_ERROR(1000647, "Product Sn Unsupported Error"),
    IP_BLOCKED_ERROR(1000648, "Ip Blocked Error"),
    VCI_SN_BLOCKED_ERROR(1000649, "Vci Sn Blocked Error"),
    CC_BLOCKED_ERROR(1000650, "Cc Blocked Error"),
    IP_TOO_MANY_REQUEST_ERROR(1000651, "Ip Too Many Request Error"),
    VCI_SN_TOO_MANY_REQUEST_ERROR(1000652, "Vci Sn Too Many Request Error"),
    CC_TOO_MANY_REQUEST_ERROR(1000653, "Cc Too Many Request Error"),
    IP_TOO_MANY_REQUEST_IN_1_HOUR_ERROR(1000654, "Ip Too Many Request In 1 Hour Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_1_HOUR_ERROR(1000655, "Vci Sn Too Many Request In 1 Hour Error"),
    CC_TOO_MANY_REQUEST_IN_1_HOUR_ERROR(1000656, "Cc Too Many Request In 1 Hour Error"),
    IP_TOO_MANY_REQUEST_IN_24_HOURS_ERROR(1000657, "Ip Too Many Request In 24 Hours Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_24_HOURS_ERROR(1000658, "Vci Sn Too Many Request In 24 Hours Error"),
    CC_TOO_MANY_REQUEST_IN_24_HOURS_ERROR(1000659, "Cc Too Many Request In 24 Hours Error"),
    IP_TOO_MANY_REQUEST_IN_1_DAY_ERROR(1000660, "Ip Too Many Request In 1 Day Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_1_DAY_ERROR(1000661, "Vci Sn Too Many Request In 1 Day Error"),
    CC_TOO_MANY_REQUEST_IN_1_DAY_ERROR(1000662, "Cc Too Many Request In 1 Day Error"),
    IP_TOO_MANY_REQUEST_IN_1_MONTH_ERROR(1000663, "Ip Too Many Request In 1 Month Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_1_MONTH_ERROR(1000664, "Vci Sn Too Many Request In 1 Month Error"),
    CC_TOO_MANY_REQUEST_IN_1_MONTH_ERROR(1000665, "Cc Too Many Request In 1 Month Error"),
    VCI_SN_UNBIND_TO_CC_ERROR(1000666, "Vci Sn Unbind To Cc Error"),
    DOS_RSA_KEY_PAIR_VERSION_ERROR(1000667, "Dos Rsa Key Pair Version Error"),
    CC_TOKEN_CIPHERTEXT_NOT_FOUND_ERROR(1000668, "Cc Token Ciphertext Not Found Error"),
    CC_TOKEN_CIPHERTEXT_EXPIRED_ERROR(1000669, "Cc Token Ciphertext Expired Error"),
    CC_TOKEN_CIPHERTEXT_VERSION_ERROR(1000670, "Cc Token Ciphertext Version Error"),
    DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_NOT_FOUND_ERROR(1000671, "Dos Value Added Purchase Ciphertext Not Found Error"),
    DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_EXPIRED_ERROR(1000672, "Dos Value Added Purchase Ciphertext Expired Error"),
    DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_VERSION_ERROR(1000673, "Dos Value Added Purchase Ciphertext Version Error"),
    DIAGNOSTIC_SOFT_UNSUPPORTED_ERROR(1000674, "Diagnostic Soft Unsupported Error"),
    DIAGNOSTIC_SOFT_UNPURCHASED_ERROR(1000675, "Diagnostic Soft Unpurchased Error"),
    /**
     * Numbered 1000900 instead of continuing the 6xx run, and no constant uses 1000676: 900 / 100
     * = 9, so series() yields UNOFFICIAL_INFO and isError() returns false for it.
     */
    DIAGNOSTIC_SOFT_SOON_EXPIRED_INFO(1000900, "Diagnostic Soft Soon Expired Info"),
    DIAGNOSTIC_SOFT_EXPIRED_ERROR(1000677, "Diagnostic Soft Expired Error"),
    DOS_VALUE_ADDED_UNSUPPORTED_ERROR(1000678, "Dos Value Added Unsupported Error"),
    DOS_VALUE_ADDED_UNPURCHASED_ERROR(1000679, "Dos Value Added Unpurchased Error"),
    /**
     * Same pattern as the diagnostic-soft info code: 1000901 has hundreds digit 9, so this is
     * UNOFFICIAL_INFO rather than an error, and no constant uses 1000680.
     */
    DOS_VALUE_ADDED_SOON_EXPIRED_INFO(1000901, "Dos Value Added Soon Expired Info"),
    DOS_VALUE_ADDED_EXPIRED_ERROR(1000681, "Dos Value Added Expired Error"),
    DIRECTORY_OR_FILE_CAN_NOT_BE_READ_ERROR(1000682, "Directory Or File Can Not Be Read Error"),
    DIRECTORY_OR_FILE_CAN_NOT_BE_WRITTENDED_ERROR(1000683, "Directory Or File Can Not Be Writtended Error"),
    COMPACT_FILE_ERROR(1000684, "Compact File Error"),
    LOAD_SO_OR_DLL_ERROR(1000685, "Load So Or Dll Error"),
    LOAD_METHOD_ERROR(1000686, "Load Method Error"),
    DATA_LENGTH_TOO_LARGE_ERROR(1000687, "Data Length Too Large Error"),
    ACCESS_ID_ERROR(1000688, "Access Id Error"),
    ACCESS_ID_IP_ERROR(1000689, "Access Id Ip Error"),
    REQUEST_EXPIRED_ERROR(1000690, "Request Expired Error"),
    PROXY_FORBIDDEN_ERROR(1000691, "Proxy Forbidden Error"),
    NOT_THE_NEWEST_LOGIN_DEVICE_ERROR(1000692, "Not The Newest Login Device Error"),
    NOT_ALLOWED_DELETE_THE_NEWEST_CC_TOKEN_ERROR(1000693, "Not Allowed Delete The Newest Cc Token Error"),
    DEVICE_ID_ERROR(1000694, "Device Id Error"),
    DEVICE_CAN_NOT_READ_WIRTE_ERROR(1000695, "Device Can Not Read Wirte Error"),
    DEVICE_READ_WIRTE_ERROR(1000696, "Device Read Wirte Error"),
    DEVICE_FILE_PATH_ERROR(1000697, "Device File Path Error"),
    PASSWORD_ERROR(1000698, "Password Error"),
    NOT_ACTIVE_ERROR(1000699, "Not Active Error"),
    /**
     * From here on the codes enter the 1000700 range: 700 / 100 = 7 matches no Series value, so
     * Series.resolve falls back to UNOFFICIAL_ERROR and isError() still returns true for these
     * constants.
     */
    CARD_ID_ERROR(1000700, "Card Id Error"),
    CARD_PASSWORD_ERROR(1000701, "Card Password Error"),
    NO_CARD_AVAILABLE_ERROR(1000702, "No Card Available Error"),
    CARD_EXPIRED_ERROR(1000703, "Card Expired Error"),
    CARD_BINDED_TO_OTHER_ACCOUNT_ERROR(1000704, "Card Binded To Other Account Error"),
    CARD_ALREADY_BINDED_TO_ACCOUNT_ERROR(1000705, "Card Already Binded To Account Error"),
    CARD_INVALID_ERROR(1000706, "Card Invalid Error"),
    IP_TOO_MANY_REQUEST_IN_48_HOURS_ERROR(1000707, "Ip Too Many Request In 48 Hours Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_48_HOURS_ERROR(1000708, "Vci Sn Too Many Request In 48 Hours Error"),
    CC_TOO_MANY_REQUEST_IN_48_HOURS_ERROR(1000709, "Cc Too Many Request In 48 Hours Error"),
    IP_TOO_MANY_REQUEST_IN_2_DAY_ERROR(1000710, "Ip Too Many Request In 2 Day Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_2_DAY_ERROR(1000711, "Vci Sn Too Many Request In 2 Day Error"),
    CC_TOO_MANY_REQUEST_IN_2_DAY_ERROR(1000712, "Cc Too Many Request In 2 Day Error"),
    IP_TOO_MANY_REQUEST_IN_72_HOURS_ERROR(1000713, "Ip Too Many Request In 72 Hours Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_72_HOURS_ERROR(1000714, "Vci Sn Too Many Request In 72 Hours Error"),
    CC_TOO_MANY_REQUEST_IN_72_HOURS_ERROR(1000715, "Cc Too Many Request In 72 Hours Error"),
    IP_TOO_MANY_REQUEST_IN_3_DAY_ERROR(1000716, "Ip Too Many Request In 3 Day Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_3_DAY_ERROR(1000717, "Vci Sn Too Many Request In 3 Day Error"),
    CC_TOO_MANY_REQUEST_IN_3_DAY_ERROR(1000718, "Cc Too Many Request In 3 Day Error"),
    IP_TOO_MANY_REQUEST_IN_168_HOURS_ERROR(1000719, "Ip Too Many Request In 168 Hours Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_168_HOURS_ERROR(1000720, "Vci Sn Too Many Request In 168 Hours Error"),
    CC_TOO_MANY_REQUEST_IN_168_HOURS_ERROR(1000721, "Cc Too Many Request In 168 Hours Error"),
    IP_TOO_MANY_REQUEST_IN_7_DAY_ERROR(1000722, "Ip Too Many Request In 7 Day Error"),
    VCI_SN_TOO_MANY_REQUEST_IN_7_DAY_ERROR(1000723, "Vci Sn Too Many Request In 7 Day Error"),
    CC_TOO_MANY_REQUEST_IN_7_DAY_ERROR(1000724, "Cc Too Many Request In 7 Day Error"),
    CONFIG_DISABLE_ERROR(1000725, "Config Disable Error"),
    LACK_OF_RESOURCES_ERROR(1000726, "Lack Of Resources Error"),

    /**
     * Ends the constant list; any new constant needs a code that check() accepts for range and
     * that no other constant uses, or check() throws.
     */
    ;


    // 7位状态码描述对应表
    public final static Map<String, String> phrasesByCode = new HashMap<>();

    /**
     * Numeric code behind every lookup and comparison; isNeedToRelogin and isNeedToUpgrade test
     * equality on this int, so the uniqueness that check() enforces keeps those tests equivalent
     * to comparing constants.
     */
    public final int returnCode;
    /**
     * Text that check() stores into phrasesByCode, keyed by the decimal string of returnCode.
     */
    public final String reasonPhrase;

    ReturnCode(int returnCode, String reasonPhrase) {
        this.returnCode = returnCode;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Scans a fresh values() array and returns the first constant whose code equals the argument,
     * or null when none matches. For example, 1000404 yields NOT_FOUND, while 404 yields null
     * because no constant carries the bare three-digit code.
     */
    public static ReturnCode fromReturnCode(int returnCode) {
        ReturnCode[] values = ReturnCode.values();
        for (ReturnCode ReturnCode : values) {
            if (ReturnCode.getReturnCode() == returnCode) return ReturnCode;
        }

        return null;
    }

    // 7位状态码检查
    public static void check() {
        // Validates every constant and populates phrasesByCode in declaration order. It must run
        // only once, since a second call finds the first code already in the map and throws the
        // duplicate error.
        ReturnCode[] returnCodes = ReturnCode.values();
        for (ReturnCode returnCode : returnCodes) {
            // 范围：7位数字
            if (returnCode.getReturnCode() <= 1000000 || returnCode.getReturnCode() > 9999999) {
                // The lower test uses <=, so a code of exactly 1000000 is rejected here, along
                // with anything above 9999999.
                throw new IllegalArgumentException("returnCode not in the Range Error: " + returnCode.getReturnCode() + " Must [1000000, 9999999]");
            }

            // 重复性判断
            if (phrasesByCode.containsKey(String.valueOf(returnCode.getReturnCode()))) {
                // The map doubles as the set of codes already seen: a key already present means an
                // earlier constant used the same number. The throw stops check() before this
                // duplicate's phrase is stored, and the entries added earlier stay in the map.
                throw new IllegalArgumentException("returnCode exists: " + returnCode.getReturnCode());
            }

            // Keys are decimal strings, so a caller looking up a phrase must convert the int with
            // String.valueOf, as getReturnCodeStr does.
            phrasesByCode.put(String.valueOf(returnCode.getReturnCode()), returnCode.getReasonPhrase());
        }
    }


    /**
     * Returns null for unknown codes, the same as fromReturnCode.
     */
    public static ReturnCode toHttpReturnCodeEnum(int code) {
        return toHttpReturnCodeEnum(code, null);
    }

    /**
     * Lets callers supply a fallback constant. For example, toHttpReturnCodeEnum(1234567,
     * UNKNOWN_ERROR) returns UNKNOWN_ERROR because no constant has that code. de may itself be
     * null.
     */
    public static ReturnCode toHttpReturnCodeEnum(int code, ReturnCode de) {
        ReturnCode returnCode = ReturnCode.fromReturnCode(code);
        return returnCode != null ? returnCode : de;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Produces the same string form that check() uses as keys in phrasesByCode.
     */
    public String getReturnCodeStr() {
        return String.valueOf(returnCode);
    }

    /**
     * 返回状态码是1xx Informational
     */
    public boolean is1xxInformational() {
        return series() == Series.INFORMATIONAL;
    }

    /**
     * 返回状态码是2xx Successful
     */
    public boolean is2xxSuccessful() {
        return series() == Series.SUCCESSFUL;
    }

    /**
     * 返回状态码是3xx Redirection
     */
    public boolean is3xxRedirection() {
        return series() == Series.REDIRECTION;
    }

    /**
     * 返回状态码是4xx Client Error
     */
    public boolean is4xxClientError() {
        return series() == Series.CLIENT_ERROR;
    }

    /**
     * 返回状态码是5xx Server Error
     */
    public boolean is5xxServerError() {
        return series() == Series.SERVER_ERROR;
    }

    /**
     * 返回状态码是6xx Unofficial Error或4xx Client Error或5xx Server Error
     */
    public boolean isError() {
        // Series UNOFFICIAL_ERROR also covers codes whose hundreds digit has no Series, such as
        // the 1000700 range, so those constants count as errors here. 1xx, 2xx, 3xx and 9xx codes
        // do not.
        return is4xxClientError() || is5xxServerError() || series() == Series.UNOFFICIAL_ERROR;
    }

    /**
     * 是否需要重新登录
     */
    public boolean isNeedToRelogin() {
        // Compares numeric codes rather than constants; true only for SIGN_INVALID_ERROR and
        // NEED_TO_LOGIN_ERROR as long as codes stay unique.
        return this.getReturnCode() == SIGN_INVALID_ERROR.getReturnCode() || this.getReturnCode() == NEED_TO_LOGIN_ERROR.getReturnCode();
    }

    /**
     * 是否需要升级程序
     */
    public boolean isNeedToUpgrade() {
        // True for these six constants, found by comparing codes. Membership does not depend on
        // series, so a new code that should trigger an upgrade has to be added to this chain
        // explicitly.
        return this.getReturnCode() == UNKNOWN_ERROR.getReturnCode()
                || this.getReturnCode() == PROTOCOL_UNSUPPORTED_ERROR.getReturnCode()
                || this.getReturnCode() == SERVICE_VERSION_ERROR.getReturnCode()
                || this.getReturnCode() == DOS_RSA_KEY_PAIR_VERSION_ERROR.getReturnCode()
                || this.getReturnCode() == CC_TOKEN_CIPHERTEXT_VERSION_ERROR.getReturnCode()
                || this.getReturnCode() == DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_VERSION_ERROR.getReturnCode()
                ;
    }

    /**
     * 返回状态码是9xx Unofficial Info
     */
    public boolean isUnofficialInfo() {
        // True only for the two SOON_EXPIRED_INFO constants, whose codes 1000900 and 1000901 carry
        // hundreds digit 9.
        return series() == Series.UNOFFICIAL_INFO;
    }

    /**
     * 返回此提示码的操作系列表（Series of operation representation）
     */
    public Series series() {
        // Recomputed from the numeric code on every call rather than stored, so changing a
        // constant's number changes its series.
        return Series.valueOf(this);
    }

    /**
     * 转出json字符串
     */
    public String toJsonStr() {
        // Passes a null message, which leaves the JSON content for that case to
        // ErrorResponseBuilder.
        return toJsonStr(null);
    }

    /**
     * 转出json字符串
     */
    public String toJsonStr(String message) {
        // Serialization is delegated entirely; this enum supplies only itself and the optional
        // message.
        return ErrorResponseBuilder.buildErrorJson(this, message);
    }


    /**
     * Categories keyed by a single digit, onto which resolve maps a code's hundreds digit. No
     * constant has value 7 or 8, so codes with those hundreds digits fall back to
     * UNOFFICIAL_ERROR.
     */
    public static enum Series {

        INFORMATIONAL(1),
        SUCCESSFUL(2),
        REDIRECTION(3),
        CLIENT_ERROR(4),
        SERVER_ERROR(5),
        UNOFFICIAL_ERROR(6),
        UNOFFICIAL_INFO(9),
        ;

        /**
         * Digit that resolve compares against the hundreds digit it computes.
         */
        public final int value;

        Series(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * 通过百位数找到对应Series 如果没有，返回UNOFFICIAL_ERROR
         */
        public static Series resolve(int value) {
            // Any value of two million or more goes straight to UNOFFICIAL_ERROR without its
            // digits being inspected, so 2000200, for example, is not treated as SUCCESSFUL.
            if (value >= 2000000) return UNOFFICIAL_ERROR;

            // Strips the millions and the last two digits: 1000503 % 1000000 = 503 and 503 / 100 =
            // 5, which selects SERVER_ERROR. Java's remainder keeps the sign of the dividend, so
            // -1000404 gives -404 and then -4, which matches nothing.
            int series = (value % 1000000) / 100;
            // Compares against the value of each declared Series in turn. The values are distinct,
            // so at most one can match.
            Series[] seriesValues = Series.values();
            for (Series candidate : seriesValues) {
                if (candidate.value == series) return candidate;
            }

            // Reached whenever the computed number is none of 1–6 or 9: 1000700 gives 7, 1000050
            // gives 0, and 1123456 gives 1234. As a result, resolve never returns null.
            return UNOFFICIAL_ERROR;
        }

        public static Series valueOf(int value) {
            Series series = Series.resolve(value);
            if (series == null) throw new IllegalArgumentException("No matching constant for [" + value + "]");
            return series;
        }

        public static Series valueOf(ReturnCode returnCode) {
            // Entry point for ReturnCode.series(). This overload takes a ReturnCode, so it sits
            // beside the enum's built-in valueOf(String) rather than replacing it.
            return Series.valueOf(returnCode.getReturnCode());
        }
    }
}
