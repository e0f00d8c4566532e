package app.config;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

/** The online menu files: raw bytes, or a hex string written as the bytes it spells. */
public class MenuFileHelper {

    public static boolean writeBytesToFile(byte[] data, String dir, String name) {
        return ConfigFileHelper.writeBytesToFile(data, dir, name);
    }

    public static boolean writeHexFile(String hex, String dir, String name) {
        return hex != null && ConfigFileHelper.writeBytesToFile(ByteHexHelper.hexStringToBytes(hex), dir, name);
    }
}
