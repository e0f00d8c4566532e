package app.core.pro.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util5.PathUtils;

/** Small file writers of the pro module. */
public class FileHelper {

    /** Folder of the voice messages the chat records. */
    public static String getVoiceDir() {
        return PathUtils.getRootDir() + File.separator + "voice";
    }

    /** A new, empty voice file named name + ".amr"; null when it cannot be made. */
    public static File createFile(String name) {
        File dir = new File(getVoiceDir());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".amr");
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Writes the bytes to dir/fileName, replacing the file; false on failure. */
    public static boolean writeBytes(byte[] data, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
