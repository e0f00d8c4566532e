/*
 * Stores a string-to-string map in a single file at usageFilePath. encodeMap Java-serializes the
 * map and Base64-encodes it. writeUsageMap writes a 4-byte length header made by
 * DiagnoseLogUtil.intToByte, then the payload padded to a multiple of 8 and passed through
 * DiagnoseLogUtil.SafeMatrix.encryptionContent in 4096-byte blocks. readUsageMap undoes each step
 * with byteToInt, decryptionContent and decodeMap.
 */
package app.util5;

import android.util.Base64;

import app.util4.Logger;
import com.renvenix.diagnosemodule.utils.DiagnoseLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.HashMap;

//app运行期使用数据文件存储维护
public class UsageMapStore {
    /**
     * The file name is appended directly to PathUtil.getAppDataPath(), with no separator added.
     */
    public static String usageFilePath = PathUtil.getAppDataPath() + "appRestUsageNum.dat";

    /**
     * Rounds len up to the next multiple of 8: 13 gives 16, 16 stays 16, 0 stays 0. The reader and
     * the writer both use it to size the padded payload.
     */
    public static int alignTo8(int len) {
        int i = len % 8;
        if (i != 0) {
            return len + (8 - i);
        }
        return len;
    }

    /**
     * Base64 DEFAULT flags insert line breaks into the output, and decodeMap reads them back with
     * the same flags.
     */
    public static String encodeMap(HashMap<String, String> map) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(map);

        String encoded = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        oos.close();

        return encoded;
    }
    
    /**
     * Returns an empty map when the file is missing or a read fails; a payload that fails to
     * decode also leaves the map empty.
     */
    public static HashMap<String, String> readUsageMap() {
        HashMap<String, String> map = new HashMap<>();

        File file = new File(usageFilePath);
        if (file.exists()) {
            DataInputStream dis = null;
            byte __in[] = new byte[4096];
            byte __out[] = new byte[4096];
            byte __len[] = new byte[4];

            String decoded = "";
            try {
                dis = new DataInputStream(new FileInputStream(file));
                dis.read(__len);
                // This is the payload length before padding; the stored payload is alignTo8(len)
                // bytes long.
                int len = DiagnoseLogUtil.byteToInt(__len);
                Logger.error("jroe getUsernamePassword_filelength", len);
                byte target[] = new byte[len];
                int x = alignTo8(len);
                // Small case, e.g. len 13: reads 16 bytes, passes the full 4096-byte buffer
                // through decryptionContent as the writer did, and keeps the first 13 bytes.
                if (len <= 4096) {
                    dis.read(__in, 0, x);
                    DiagnoseLogUtil.SafeMatrix.decryptionContent(__in, __out, 4096);
                    for (int j = 0; j < len; j++) {
                        target[j] = __out[j];
                    }
                } else {
                    // Full 4096-byte blocks are decrypted in turn. A final short read is decrypted
                    // at its actual length, and only the bytes up to len are kept.
                    int t = dis.read(__in);
                    // Counts the full blocks already copied into target, which sets the offset for
                    // the next copy.
                    int tmp = 0;
                    while (t == 4096) {
                        DiagnoseLogUtil.SafeMatrix.decryptionContent(__in, __out, 4096);
                        for (int i = 0; i < 4096; i++) {
                            target[tmp * 4096 + i] = __out[i];
                        }
                        tmp++;
                        // 每次最多读取一个块的剩余数据
                        t = dis.read(__in, 0, Math.min(4096, x - tmp * 4096));
                    }
                    // Example, len 5000: the first read fills 4096 bytes, and the next asks for
                    // min(4096, 5000 - 4096) = 904 bytes, so the loop ends and those 904 bytes are
                    // copied at offset 4096.
                    if (t > 0 && t < 4096) {
                        DiagnoseLogUtil.SafeMatrix.decryptionContent(__in, __out, t);
                        for (int i = 0; i < t && tmp * 4096 + i < len; i++) {
                            target[tmp * 4096 + i] = __out[i];
                        }
                    }
                }
                target = Arrays.copyOfRange(target, 0, len);
                decoded = new String(target, "utf-8");

                try {
                    map = decodeMap(decoded);
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                dis.close();
            } catch (IOException e) {
                // 读取失败则忽略
            }
        }
        return map;
    }

    /**
     * Inverse of encodeMap: Base64-decodes content and reads one serialized object, which is cast
     * to a string map without checking its entries.
     */
    public static HashMap<String, String> decodeMap(String content) throws
            StreamCorruptedException, IOException, ClassNotFoundException {
        HashMap<String, String> map = null;

        byte[] mapByte = content.getBytes();
        mapByte = Base64.decode(mapByte, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mapByte);

        ObjectInputStream ois = new ObjectInputStream(bais);
        map = (HashMap<String, String>) ois.readObject();
        ois.close();

        return map;
    }

    /**
     * Replaces the whole file, because FileOutputStream truncates it before the length header and
     * payload are written. A null map leaves the file untouched.
     */
    public static void writeUsageMap(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        
        File file = new File(usageFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        byte[] bytes = null;
        try {
            bytes = encodeMap(map).getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int _len = bytes.length;
        byte[] __bytes = DiagnoseLogUtil.intToByte(_len);

        DataOutputStream dos = null;
        byte __in[] = new byte[4096];
        byte __out[] = new byte[4096];

        try {
            dos = new DataOutputStream(new FileOutputStream(file));
            dos.write(__bytes);

            int x = alignTo8(_len);
            // Small case, e.g. 13 bytes: the buffer is zero-filled, the 13 bytes are copied in,
            // the full 4096-byte buffer is passed through encryptionContent, and the first
            // alignTo8(13) = 16 bytes are written.
            if (_len <= 4096) {
                for (int i = 0; i < 4096; i++) {
                    __in[i] = 0;
                }
                for (int j = 0; j < _len; j++) {
                    __in[j] = bytes[j];
                }
                DiagnoseLogUtil.SafeMatrix.encryptionContent(__in, __out, 4096);
                dos.write(__out, 0, x);
            } else {
                int i = 0;
                byte c[] = new byte[x];
                int leng = _len;

                // Full 4096-byte blocks go into c in order while more than 4096 bytes remain; for
                // 5000 bytes, one block is written and leng becomes 904.
                while (4096 < leng) {
                    for (int m = 0; m < 4096; m++) {
                        __in[m] = bytes[i * 4096 + m];
                    }
                    DiagnoseLogUtil.SafeMatrix.encryptionContent(__in, __out, 4096);
                    for (int t = 0; t < 4096; t++) {
                        c[i * 4096 + t] = __out[t];
                    }
                    i++;
                    leng = leng - 4096;
                }
                // The tail is zero-padded and passed through as a full block, but only x - i *
                // 4096 bytes are kept, e.g. 5000 - 4096 = 904, so c ends exactly at x.
                if (leng > 0 && leng < 4096) {
                    int w = 0;
                    for (int b = 0; b < 4096; b++) {
                        __in[b] = 0;
                    }
                    for (int b = 0; b < leng; b++) {
                        __in[b] = bytes[i * 4096 + b];
                    }
                    DiagnoseLogUtil.SafeMatrix.encryptionContent(__in, __out, 4096);
                    w = i * 4096;
                    int g = x - (i * 4096);
                    for (int m = 0; m < g; m++) {
                        c[w + m] = __out[m];
                    }
                }
                dos.write(c, 0, x);
            }
            dos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
