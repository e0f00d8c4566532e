package lib.core.app.utils.storage;

import app.util.FileUtils2;

/** Storage of the report screens: free space, and the text a print job was made from. */
public class StorageUtils {

    private static String printContent = "";

    /** Free space of the app's storage in MB. */
    public static long getFreeSpace() {
        return FileUtils2.getFreeSpace();
    }

    /** Free space of the app's storage in MB. */
    public static long getAvailableSpace() {
        return FileUtils2.getAvailableSpace();
    }

    /** The text being printed; cleared ("") when the print job ends. */
    public static synchronized void setPrintContent(String content) {
        printContent = content != null ? content : "";
    }
}
