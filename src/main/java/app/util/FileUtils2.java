package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class FileUtils2 {
    public static final String[] EMPTY_ARRAY;

    static {
        "PK".getBytes();
        "Rar".getBytes();
        EMPTY_ARRAY = new String[] {};
        char separatorChar = File.separatorChar;
    }

    /**
     * Copies sourceFile into gzipFile as gzip, overwriting gzipFile. Both files must be given and
     * sourceFile must not be a directory.
     */
    public static void gzipFile(File sourceFile, File gzipFile) throws IOException {
        if (sourceFile == null)
            throw new NullPointerException("file == null");

        if (sourceFile.isDirectory())
            throw new IllegalArgumentException("file.isDirectory()");

        // Canonical paths resolve "." and ".." and links. Without this check, opening the output
        // below would truncate the source before it is read when both name the same file.
        String sourceFilePath = sourceFile.getCanonicalPath();
        String gzipFilePath = gzipFile.getCanonicalPath();
        // The comparison ignores case, so names differing only in case are also refused, even on
        // case-sensitive file systems.
        if (sourceFilePath.equalsIgnoreCase(gzipFilePath)) {
            throw new IllegalArgumentException("toGzipFile: sourceFilePath.equalsIgnoreCase(gzipFilePath) sourceFilePath=" + sourceFilePath + " gzipFilePath=" + gzipFilePath);
        }

        FileInputStream in = null;
        GZIPOutputStream gzout = null;
        try {
            in = new FileInputStream(sourceFile);
            gzout = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(gzipFile)));

            byte[] gz_byte = new byte[8 * 1024];
            int read = 0;
            while (true) {
                read = in.read(gz_byte);
                if (read == -1)
                    break;
                gzout.write(gz_byte, 0, read);
            }
            // A successful run ends with the stream flushed and then closed in finally. Closing is
            // what writes the gzip trailer.
            gzout.flush();
        } // try
        finally {
            if (gzout != null) {
                try {
                    // gzout is closed before in, so its trailer reaches the file. An IOException
                    // from this close is swallowed.
                    gzout.close();
                } catch (Exception e) {
                } catch (Throwable e) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e2) {
                        }
                    }
                    throw e;
                }
            } // if gzout != null

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        } // finally
    }

    /**
     * Creates missing parent directories. A null or empty data array leaves the file untouched and
     * creates no file.
     */
    public static void writeBytes(File file, byte[] data) throws IOException {
        if (file == null)
            throw new NullPointerException("file == null");

        if (file.isDirectory())
            throw new IllegalArgumentException("file.isDirectory()");

        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // 父目录不存在，先创建父目录
            parent.mkdirs();
        }

        // Data is written only when present, so an existing file is not truncated to zero length.
        if (data != null && data.length > 0) {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(file);
                fout.write(data);
            } // try
            finally {
                if (fout != null) {
                    fout.close();
                }
            } // finally
        }
    }

    public static byte[] readBytes(File file) throws IOException {
        // Returns null for a missing path or anything that is not a regular file. A null file
        // throws NullPointerException.
        if (false == file.isFile()) {
            return null;
        }

        // Passing true makes readBytes close the file stream itself.
        return StreamUtils.readBytes(new BufferedInputStream(new FileInputStream(file)), true);
    }
}
