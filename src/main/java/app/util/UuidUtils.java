/*
 * Gives random UUIDs as 32 lowercase hex characters with dashes removed.
 */
package app.util;

import java.util.UUID;

/**
 * uuid utils
 */
public class UuidUtils {
    static {
        new ThreadLocal<>();
    }

    /**
     * 随机生成uuid 并去除分隔符"-"后的字符串, 如: "ac41175bd20f4206b6a14a364d1093e7"
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString().replaceAll("\\-", "");
    }
}
