package com.calleza.cybersdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.calleza.cybersdk.alg.HashAlgorithm;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Without the SDK's certificates no signature can be checked, so none is reported as verified. */
public class CyberSDKTest {

    @Test
    public void aFileWithAnUncheckedSignatureIsNotVerified() throws Exception {
        File file = File.createTempFile("update", ".zip");
        file.deleteOnExit();
        Files.write(file.toPath(), "firmware".getBytes(StandardCharsets.UTF_8));
        byte[] signature = {1, 2, 3};
        HashAlgorithm hash = HashAlgorithm.SC_SHA512_RSA_PSS;
        assertNotEquals(0, CyberSDK.getInstance().verifyFileSignature("user", file, hash, signature));
        assertFalse(CyberSDK.getInstance().verifySignRSAPSS("firmware".getBytes(StandardCharsets.UTF_8), signature, hash, file.getPath()));
    }
}
