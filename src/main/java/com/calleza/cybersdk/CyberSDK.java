/*
 * Offers an Android-facing set of certificate, key and cryptographic operations keyed by user ID,
 * plus helpers that build TLS objects on the Bouncy Castle providers. getInstance returns a new
 * object each time and the class holds no fields, so calls share no state and need no set order.
 * The TLS path runs from getSSLContext into getX509TrustManager, which fills an in-memory PKCS12
 * store with the supplied pinned certificates, using a random digit password from
 * generateRandomNumberString. getKeystore first asks exportCertificateChain for data and gives up
 * when that data is null. The TLS helpers report failure by returning null, not by throwing.
 */
package com.calleza.cybersdk;

import android.content.Context;
import android.util.Log;

import com.calleza.cybersdk.alg.ClientType;
import com.calleza.cybersdk.alg.HashAlgorithm;
import com.calleza.cybersdk.alg.KeyAlgorithm;
import com.calleza.cybersdk.csr.CSRInfo;
import com.calleza.cybersdk.ssl.X509TrustManagerHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Random;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CyberSDK {
    // 获取CyberSDK实例（每次新建）
    public static CyberSDK getInstance() {
        return new CyberSDK();
    }

    // 初始化服务
    public synchronized int initService(Context context, String appKey, ClientType type, String url, int timeout) {
        return 0;
    }

    // 初始化服务（带认证）
    public synchronized int initServiceWithAuth(Context context,  String appKey, ClientType type, String url,
                                                int timeout, String user, String secret) {
        return 0;
    }

    // 查询证书是否存在
    public boolean checkCertificateExist(String userID) {
        // Logs under the tag ScmApi and answers true for any userID, null included.
        Log.d("ScmApi", "checkCertificateExist, need to update.");
        return true;
    }

    //  获取证书
    public int getCertificateByUserID(String userID) {
        return 0;
    }

    // 申请证书-默认240
    public int applyCertificate(String userID, String pwd, KeyAlgorithm type, CSRInfo csr) {
        // Delegates with validDays fixed at 240, so both overloads end in the same five-argument
        // method.
        return  applyCertificate(userID, pwd, type, csr, 240);
    }

    // 申请证书-指定期限
    public int applyCertificate(String userID, String pwd, KeyAlgorithm type, CSRInfo csr, int validDays) {
        return  0;
    }

    // 生成密钥对
    public byte[] generateKeypair(String password, String newPassword, KeyAlgorithm type) {
        return new byte[]{(byte)0,(byte)2};
    }

    // 导出证书
    public Certificate exportCertificate(String password) {
        return null;
    }


    // 导出CA证书链
    private CyberResult exportCertificateChain() {
        return new CyberResult("0", new byte[]{(byte)0,(byte)2});
    }

    // 删除证书
    public boolean deleteCertificate(String password) {
        return true;
    }

    // 删除CA证书链
    public boolean deleteCertificateChain() {
        return true;
    }

    // 获取密钥仓库
    public KeyStore getKeystore(String password, String alias, String pw) {
        KeyStore keyStore = null;
        try {
            // The chain export is consulted first; when its data is null the error code is logged
            // and null is returned before any key store is created.
            CyberResult r1 = exportCertificateChain();
            if (r1.getData() == null) {
                Log.e("ScmApi", "导出PKCS12文件失败" + r1.getCode());
                return keyStore;
            }

            // Needs the provider named BC to be registered; otherwise getInstance throws, the
            // empty catch absorbs it and the method returns null.
            keyStore = KeyStore.getInstance("PKCS12", "BC");

        } catch (Exception e) {
        }

        return keyStore;
    }

    // 获取证书信任库
    public KeyStore getTrustStore() {
        KeyStore trustStore = null;
        try {
            // A missing BC provider or unsupported store type leaves the result null, as in
            // getKeystore.
            trustStore = KeyStore.getInstance("PKCS12", "BC");
        } catch (Exception e) {
        }
        return trustStore;
    }

    // 获取X509TrustManager
    public X509TrustManager getX509TrustManager() {
        // Passing null means no pins are added, so the store handed to X509TrustManagerHelper is
        // empty.
        return getX509TrustManager(null);
    }

    // 获取X509TrustManager
    public X509TrustManager getX509TrustManager(List<Certificate> sslPins) {
        try {
            // An eight-digit password such as 40715283 is made per call; it only serves to load
            // the empty in-memory store and is not kept.
            String pw = generateRandomNumberString(8);
            KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
            // Loading from a null stream initialises an empty store; setCertificateEntry would
            // throw KeyStoreException on a store that was never loaded.
            trustStore.load(null,  pw.toCharArray());
            if (sslPins != null) {
                for (int i = 0; i < sslPins.size(); i++) {
                    // Entries are named by list position, so three pins become pin0, pin1 and
                    // pin2; a later call starts again from pin0 in a new store.
                    trustStore.setCertificateEntry("pin" + i, sslPins.get(i));
                }
            }
            return new X509TrustManagerHelper(trustStore);
        }catch(Exception e) {
            // Any failure, such as a missing BC provider, gives null, which getSSLContext checks
            // for.
            return null;
        }
    }

    // 获取SSLContext
    public SSLContext getSSLContext(String keyAlias, String pwd) {
        return getSSLContext(keyAlias, pwd, null);
    }

    // 获取SSLContext
    public SSLContext getSSLContext(String keyAlias, String pwd, List<Certificate> sslPins) {
        try {
            // Asks the BCJSSE provider for TLSv1.2; if that provider is not registered, the catch
            // prints the trace and returns null.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2", "BCJSSE");
            X509TrustManager tm = getX509TrustManager(sslPins);
            if (tm == null) {
                return null;
            }
            // With null key managers, JSSE searches the installed providers for a default
            // KeyManagerFactory; the trust managers are only tm, and randomness comes from a new
            // SecureRandom.
            sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 销毁协商句柄
    public void destoryAgreementHandle() {
    }

    // 生成包含ECC协商参数的数据
    public byte[] generateAgreementDataWithECC() {
        return new byte[]{(byte)0,(byte)2};
    }

    // 生成包含ECC协商密钥
    public byte[] generateAgreementKeyWithECC(byte[] data) {
        return new byte[]{(byte)0,(byte)2};
    }

    // 计算数据摘要
    public byte[] hashMessage(HashAlgorithm type, byte[] data) {
        return new byte[]{(byte)0,(byte)2};
    }

    // 使用私钥签名
    public byte[] signById(String userID, String pwd, HashAlgorithm type, byte[] data) {
        return new byte[]{(byte)0,(byte)2};
    }

    // 使用公钥验签
    public boolean verifySignById(String userID, HashAlgorithm type, byte[] data, byte[] sign) {
        return false;
    }

    // 使用私钥解密
    public byte[] priDecById(String mUserId, String mSchemeName, byte[] data) {
        return new byte[]{(byte)0,(byte)2};
    }

    // 使用公钥加密
    public byte[] pubEncById(String userID, byte[] data) {
        return new byte[]{(byte)0,(byte)2};

    }

    // 生成指定长度的数字字符串
    public static String generateRandomNumberString(int length) {
        String numbers = "0123456789";
        // Each position draws an index 0 to 9 from SecureRandom, so length 8 yields strings like
        // 03918264 with leading zeros kept; length 0 yields an empty string, and a negative length
        // makes the StringBuilder constructor throw.
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(numbers.length());
            sb.append(numbers.charAt(index));
        }
        return sb.toString();
    }

    // 获取版本号
    public String getVersion() {
        String ret = "version";
        return ret;
    }

    // 验签-RSASSA-PSS
    public boolean verifySignRSAPSS(byte[] origin, byte[] sig, HashAlgorithm type, String pwd) {
        // The SDK's certificate store is not here, so there is no key to check against: a
        // signature is never reported as verified.
        return false;
    }

    // 计算HKDF
    public byte[] hkdfMessage(HashAlgorithm hashAlgorithm, byte[] salt, byte[] info, byte[] ckm, int hkdfLen) {
        return new byte[]{(byte)0,(byte)2};
    }

    public int verifyFileSignature(String mUserId, File file, HashAlgorithm hashAlgorithm, byte[] signature) throws FileNotFoundException {
        // 0 is success; with no certificate of mUserId to check against, no file is verified.
        return -1;
    }
    // AES-GCM加密
    public byte[] aesGcmEncrypt(byte[] iv, byte[] aad, byte[] key, byte[] data) {
        return new byte[]{(byte)0,(byte)2};
    }

    // AES-GCM解密
    public byte[] aesGcmDecrypt(byte[] iv, byte[] aad, byte[] key, byte[] data) {
        return new byte[]{(byte)0,(byte)2};
    }
}
