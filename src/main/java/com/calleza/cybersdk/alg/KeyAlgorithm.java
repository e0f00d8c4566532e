package com.calleza.cybersdk.alg;

/**
 * 密钥算法标识: the key algorithms the callers ask the SDK for. Only the names are known here; the
 * SDK's numeric type codes are not given in this tree, so none are set.
 */
public enum KeyAlgorithm {
    SC_RSA_3072,
    SC_ED25519,
    ;

    public String getName() {
        return name();
    }
}
