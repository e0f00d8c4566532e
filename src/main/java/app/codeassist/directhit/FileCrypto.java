/*
 * Encrypts strings and files with AES in CBC mode with PKCS5 padding, keeping the key and IV in
 * shared static fields. Both encrypt methods first store the caller's key in the static key field;
 * getSecretKey then wraps it, or first calls generateKey for a random 256-bit key when it is null.
 * String results come back Base64-encoded, while files are streamed through the cipher in chunks.
 * Failures print a stack trace instead of throwing.
 */
package app.codeassist.directhit;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class FileCrypto {
    public static String algorithm = "AES";//算法
    public static String transformation = "AES/CBC/PKCS5Padding";//算法/模式/补码方式
    /**
     * Shared static state: each encrypt call replaces it, and getSecretKey reads it.
     */
    public static byte key[];//AES 密钥
    /**
     * Sixteen bytes matches the AES block size, which CBC requires of its IV.
     */
    public static byte iv[] = new byte[16];//初始化向量，16 字节

    /**
     * @描述 随机生成密钥
     */
    public static void generateKey() throws NoSuchAlgorithmException {
        //1.构造密钥生成器，指定为AES算法,不区分大小写
        KeyGenerator kg = KeyGenerator.getInstance(algorithm);
        //2.初始化为 256 位密钥
        kg.init(256);
        //3.产生原始密钥
        //4.获得密钥
        SecretKey skey = kg.generateKey();
        key = skey == null ? null : skey.getEncoded();
    }

    /**
     * @描述 根据指定的密钥、轮换向量加密，返回Base64转码后的加密数据
     */
    public static String encryptToBase64(byte[] ekey, byte[] eiv, String str) {
        // With a null ekey, getSecretKey generates a random key that is stored here but never
        // returned to the caller.
        key = ekey;
        iv = eiv;
        try {
            Key key = getSecretKey();
            Cipher cp = Cipher.getInstance(transformation);
            AlgorithmParameterSpec algorithmParam = new IvParameterSpec(iv);
            cp.init(Cipher.ENCRYPT_MODE, key, algorithmParam);
            // The ciphertext is padded up to the next multiple of 16 bytes, so 20 input bytes give
            // 32 and exactly 16 also give 32.
            byte[] result = cp.doFinal(str.getBytes());
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so an empty string signals failure.
        return "";
    }

    public static void encryptFile(File inFile, File outFile, byte[] ekey) {
        byte[] buffer = new byte[5 * 1024];
        key = ekey;
        Key key = null;
        int n = -1;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        Cipher cp;
        try {
            //生成密钥
            key = getSecretKey();
            //创建密码器
            cp = Cipher.getInstance(transformation, new BouncyCastleProvider());
            //初始化密码器
            AlgorithmParameterSpec algorithmParam = new IvParameterSpec("0000000000123456".getBytes());
            // The IV comes from a fixed string literal, not from the iv field.
            cp.init(Cipher.ENCRYPT_MODE, key, algorithmParam);
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failure returns before either file is opened, so outFile is left untouched.
            return;
        }
        try {
            inStream = new FileInputStream(inFile);
            outStream = new FileOutputStream(outFile);
            while ((n = inStream.read(buffer)) != -1) {
                byte[] result = cp.update(buffer, 0, n);
                if (result != null) // 不足一个分组时没有输出
                    outStream.write(result);
                outStream.flush();
            }
            // doFinal emits the padded last block, so a 100-byte file becomes 112 bytes.
            outStream.write(cp.doFinal());
            outStream.flush();
        } catch (Exception e) {
            // 读写失败时记录错误，关闭流并删除不完整的输出文件
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception exception) {
                }
                // Deletion happens only if the output stream was opened.
                outFile.delete();
            }
        } finally {
            // Closing an already closed stream again has no effect.
            try {
                if (inStream != null)
                    inStream.close();
            } catch (Exception exception) {
            }
            try {
                if (outStream != null)
                    outStream.close();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * @描述 获取密钥
     */
    public static Key getSecretKey() throws NoSuchAlgorithmException {
        if (key == null) //如果key为空，则随机一个密钥
            generateKey();
        // The key length sets the AES variant (16, 24 or 32 bytes); any other length fails later
        // at cipher init with InvalidKeyException.
        return new SecretKeySpec(FileCrypto.key, algorithm);
    }
}
