/*
 * Enumerates the digest choices passed to CyberSDK's hash, sign and verify methods; each carries
 * an int code from 0 to 6 in declaration order and a name field equal to its constant's
 * identifier.
 */
package com.calleza.cybersdk.alg;

/**
 * 密码杂凑算法标识
 */
public enum HashAlgorithm {
    SC_NOHASH(0, "SC_NOHASH"),
    SC_SHA1(1, "SC_SHA1"),
    SC_SHA256(2, "SC_SHA256"),
    SC_SHA512(3, "SC_SHA512"),
    SC_SHA1_RSA_PSS(4, "SC_SHA1_RSA_PSS"),
    SC_SHA256_RSA_PSS(5, "SC_SHA256_RSA_PSS"),
    SC_SHA512_RSA_PSS(6, "SC_SHA512_RSA_PSS"),
    ;

    public final String name;
    public final int type;

    HashAlgorithm(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
