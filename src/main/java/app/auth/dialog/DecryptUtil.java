/*
 * Verifies DES-encrypted, Base64-wrapped files against an MD5 and extracts zip archives with
 * progress reporting. getKeyByFileId turns a file id into the eight-character string that
 * verifyEncryptedFile uses as both DES key and CBC vector; the decrypted bytes are only hashed and
 * compared, never written out. unzipFile walks every archive entry, uses isWithinDir to reject any
 * entry whose resolved path leaves the target directory, and reports progress through the
 * callback.
 */
package app.auth.dialog;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import app.util4.StringUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DecryptUtil {
    private static final String TAG = "DecryptUtil";

    /**
     * 通过fileid生成解密密钥（Base64编码后的前8位）
     */
    public static String getKeyByFileId(String fileId) {
        // The key is the first eight characters of the Base64 form of the id's UTF-8 bytes; for
        // example, "abcd" gives "YWJjZA==". Ids under four bytes encode to only four characters,
        // so substring throws StringIndexOutOfBoundsException, which the catch does not handle. A
        // null or empty id returns null.
        String key = null;
        if (StringUtil2.isEmpty(fileId)) {
            key = null;
            Log.e(TAG, "getKeyByFileId key is null");
        } else {
            try {
                key = Base64.encodeToString(fileId.getBytes("utf-8"), 0);
                key = key.substring(0, 8);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getKeyByFileId UnsupportedEncodingException=" + e.toString());
            }
            Log.d(TAG, "getKeyByFileId key obtained=" + (key != null));
        }
        return key;
    }

    /**
     * DES解密文件内容，密钥和向量均由fileid生成
     */
    public static boolean verifyEncryptedFile(String file, String md5, String fileid) {
        // Returns true only when the file reads, decrypts and its plaintext MD5 matches md5; a
        // missing file, an empty key or any crypto or padding exception yields false.
        boolean isSuccess = false;
        byte[] content = FileUtils2.readBytes(file);
        if(content == null){
            return false;
        }
        byte[] base64Content = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
        String key = getKeyByFileId(fileid);
        String password = key;
        if (StringUtil2.isEmpty(password)) {
            Log.e(TAG, "decrypt fail: password is null");
            isSuccess = false;
        } else {
            try {
                // The eight ASCII Base64 characters supply exactly the eight bytes DESKeySpec
                // reads as the key.
                DESKeySpec desKey = new DESKeySpec(password.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");//创建一个密匙工厂，然后用它把DESKeySpec转换成
                SecretKey securekey = keyFactory.generateSecret(desKey);    //一个SecretKey对象
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");//Cipher对象实际完成解密操作
                // DES-CBC needs an eight-byte vector, and the same key bytes fill it.
                IvParameterSpec iv = new IvParameterSpec(key.getBytes());//用密钥作为向量
                cipher.init(Cipher.DECRYPT_MODE, securekey, iv);//初始化为解密模式
                byte[] decodeRaw = cipher.doFinal(base64Content);
                isSuccess = FileUtils2.verifyMd5(decodeRaw, md5);
            } catch (Exception e) {
                Log.e(TAG, "decrypt exception=" + e.toString());
                e.printStackTrace();
            }
        }
        return isSuccess;

    }


    /**
     * 解压缩zip 进度回调
     *
     * @param zipFilePath     压缩包路径 eg:C:\压缩包.zip
     * @param descDir         解压的路径  eg：F:\压缩测试2
     * @param isDeleteAfterOk 是否删除压缩包
     * @return 成功返回"success"，否则返回错误信息
     */
    public static synchronized String unzipFile(final String zipFilePath,
                                                final String descDir,
                                                boolean isDeleteAfterOk,
                                                ProgressCallback progress) {
        // Callback order is start, then one onProgress per entry, then onComplete, with onError
        // before onComplete on failure. The error codes are -1 for a missing archive, -2 for a zip
        // format or path-escape error, -3 for an I/O error and -4 for anything else.
        if (progress != null)
            progress.start();
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            if (progress != null) {
                progress.onError(-1, null);
                progress.onComplete();
            }
            return "File does not exist";
        }
        // Stays "success" unless an exception replaces it with its message, which may be null.
        String result = "success";
        ZipFile archive;
        File newFile;
        File pathFile = new File(descDir);
        // mkdir makes only one level; the parent folders of entries are created later through
        // FileUtils2.createDirs.
        if (!pathFile.exists()) pathFile.mkdir();

        final int BUFF_SIZE = 1024 * 1024;
        byte[] bytes = new byte[BUFF_SIZE];
        //write file
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // ZipFile(File, Charset) exists only from API 24, so older devices fall back to the
            // default name decoding instead of GBK.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                archive = new ZipFile(zipFile);
            } else {
                archive = new ZipFile(zipFile, Charset.forName("GBK"));
            }

            Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) archive.entries();
            int size = archive.size();
            int offset = 0;
            while (e.hasMoreElements()) {
                ZipEntry zipEntry = e.nextElement();
                if (zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // Directory entries end in "/", which is dropped, so "lib/" becomes "lib".
                    name = name.substring(0, name.length() - 1);
                    // Paths are built by plain concatenation, so descDir must end with a
                    // separator: "/sdcard/out/" plus "a/b.txt" gives "/sdcard/out/a/b.txt".
                    newFile = new File(descDir + name);
                    // An entry such as "../x" resolves outside descDir and aborts the whole
                    // extraction with a ZipException, leaving entries already written in place.
                    if (!isWithinDir(descDir, newFile)) {
                        throw new ZipException("Entry is outside of the target dir: " + zipEntry.getName());
                    }
                    if (!newFile.exists()) {
                        FileUtils2.createDirs(newFile);
                    }
                } else {
                    newFile = new File(descDir + zipEntry.getName());
                    if (!isWithinDir(descDir, newFile)) {
                        throw new ZipException("Entry is outside of the target dir: " + zipEntry.getName());
                    }
                    if (!newFile.getParentFile().exists()) {
                        FileUtils2.createDirs(newFile.getParentFile());
                    }
                    newFile.createNewFile();
                    inputStream = archive.getInputStream(zipEntry);
                    outputStream = new FileOutputStream(newFile);

                    int INDEX = 0;
                    // Copies in 1 MiB chunks through the single buffer that is reused for every
                    // entry.
                    while ((INDEX = inputStream.read(bytes, 0, BUFF_SIZE)) != -1) {
                        outputStream.write(bytes, 0, INDEX);
                    }
                    inputStream.close();
                    outputStream.close();
                }
                // Directories are counted too, so offset reaches size after the last entry.
                if (progress != null) {
                    offset++;
                    progress.onProgress(offset, size);
                }
            }
            archive.close();
            // Reached only when every entry succeeded; deleteOnExit defers removal of the archive
            // until the VM exits.
            if (isDeleteAfterOk) {
                zipFile.deleteOnExit();
            }
        } catch (ZipException e) {
            Log.e(TAG, "unZipEx ZipException:" + e.toString());
            e.printStackTrace();
            result = e.getMessage();
            if (progress != null) {
                progress.onError(-2, e);
            }
        } catch (IOException e) {
            Log.e(TAG, "unZipEx IOException:" + e.toString());
            e.printStackTrace();
            result = e.getMessage();
            if (progress != null) {
                progress.onError(-3, e);
            }
        } catch (Exception e) {
            Log.e(TAG, "unZipEx Exception:" + e.toString());
            e.printStackTrace();
            result = e.getMessage();
            if (progress != null) {
                progress.onError(-4, e);
            }
        } finally {
            // Closes the output stream left open when an exception interrupted a copy.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (progress != null) {
            progress.onComplete();
        }

        return result;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so the check compares where the file
     * would really be written.
     */
    private static boolean isWithinDir(String descDir, File target) throws IOException {
        String dirPath = new File(descDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(dirPath)) {
            return true;
        }
        String prefix = dirPath;
        // Canonical paths drop a trailing separator, so one is added back when descDir had it;
        // then "/data/out2/f" no longer matches the prefix "/data/out/". Without a trailing
        // separator on descDir, the test is a plain string prefix.
        if ((descDir.endsWith("/") || descDir.endsWith(File.separator))
                && !prefix.endsWith(File.separator)) {
            prefix = prefix + File.separator;
        }
        return targetPath.startsWith(prefix);
    }


}
