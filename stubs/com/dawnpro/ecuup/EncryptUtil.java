// Stand-in for the Dawnpro ECU-update decryption library (com.dawnpro.ecuup), a device vendor's
// SDK that is not served: its cipher is the vendor's, so no file can be decrypted here and every
// call answers "FALSE" (the update is then reported as failed).
package com.dawnpro.ecuup;

public final class EncryptUtil {
    private EncryptUtil() {
    }

    public static String decrypt(String srcPath, String fileId, String destPath) {
        return "FALSE";
    }
}
