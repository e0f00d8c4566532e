/*
 * Stream helpers: copying a stream into a file, reading a whole stream into a byte array, and
 * gzipping a byte array in memory. copyToFile always closes the stream it is given; readBytes
 * closes it when asked. Close errors in both are swallowed, so only read and write failures reach
 * the caller.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * stream utils
 */
public class StreamUtils {

    /**
     * copy stream to file
     * 
     * @return
     *         copied byte number
     */
    public static long copyToFile(InputStream inputStream, File toFile, boolean append) throws IOException {
        FileOutputStream fout = null;
        BufferedInputStream input = null;
        try {
            // 创建文件路径
            {
                // Missing parent folders are created before the file is opened.
                File toFileFolder = toFile.getParentFile();
                if (toFileFolder != null && !toFileFolder.exists())
                    toFileFolder.mkdirs();
            }

            // append true adds to an existing file; false truncates it.
            fout = new FileOutputStream(toFile, append);
            byte[] bytes = new byte[8192];
            long rsum = 0;
            int len = 0;

            input = new BufferedInputStream(inputStream, 8192);
            while ((len = input.read(bytes)) != -1) {
                fout.write(bytes, 0, len);
                rsum += len;
            } // while

            // The byte count is returned, not the file length, so with append it counts only the
            // new bytes.
            return rsum;
        } // try
        finally {
            try {
                // Both the caller's stream and its buffer wrapper are closed; closing it twice
                // does no harm.
                inputStream.close();
            } catch (IOException e) {
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }

            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        } // finally
    }

    /**
     * 读出InputStream为byte[],同时关闭stream
     * 
     * @param inputStream
     *            输入流.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        return readBytes(inputStream, true);
    }

    /**
     * 读出InputStream为byte[]
     * 
     * @param inputStream
     *            输入流.
     * @param closeStream
     *            是否自动关闭stream
     */
    public static byte[] readBytes(InputStream inputStream, boolean closeStream) throws IOException {
        // A null stream gives null rather than an empty array.
        if (inputStream == null) {
            return null;
        }

        try {
            ByteArrayOutputStream byte_out = new ByteArrayOutputStream(8192);
            byte[] buf = new byte[8192];
            int n = 0;
            for (;;) {
                here: {
                    // The labelled block steers the loop. With data, "break here" leaves only the
                    // block and the bytes are written; at end of stream, the plain break leaves
                    // the for loop.
                    if ((n = inputStream.read(buf, 0, buf.length)) != -1) {
                        break here;
                    } // if break
                    else
                        break;
                } // determine
                byte_out.write(buf, 0, n);
            }
            buf = null;

            return byte_out.toByteArray();
        } // try
        finally {
            if (closeStream && inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        } // finally
    }

    /**
     * gzip compress bytes
     */
    public static byte[] gzipBytes(byte[] bytes) throws IOException {
        // Null and empty input are returned unchanged, not wrapped in a gzip header.
        if (bytes == null || bytes.length <= 0) {
            return bytes;
        }

        java.io.ByteArrayOutputStream byte_out = null;
        GZIPOutputStream gout = null;
        try {
            byte_out = new java.io.ByteArrayOutputStream();
            gout = new GZIPOutputStream(byte_out);
            gout.write(bytes);
            gout.flush();
            // close writes the gzip trailer, so it must come before toByteArray or the output
            // would be incomplete.
            gout.close();
            // closed already, nothing left for finally
            gout = null;

            bytes = byte_out.toByteArray();
            return bytes;
        } // try
        finally {
            // Only reached when writing failed before the close above.
            if (gout != null) {
                try {
                    gout.close();
                } catch (Exception e) {
                }
            }
        } // finally
    }
}
