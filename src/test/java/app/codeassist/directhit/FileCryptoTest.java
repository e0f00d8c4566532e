package app.codeassist.directhit;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A file shorter than one cipher block is encrypted whole, as longer ones are. */
public class FileCryptoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shortFileIsEncrypted() throws Exception {
        byte[] key = "0123456789abcdef".getBytes("UTF-8");
        byte[] plain = "VIN 12345".getBytes("UTF-8");
        File in = folder.newFile("plain.txt");
        File out = new File(folder.getRoot(), "plain.enc");
        Files.write(in.toPath(), plain);

        FileCrypto.encryptFile(in, out, key);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new BouncyCastleProvider());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec("0000000000123456".getBytes()));
        assertArrayEquals(plain, cipher.doFinal(Files.readAllBytes(out.toPath())));
    }
}
