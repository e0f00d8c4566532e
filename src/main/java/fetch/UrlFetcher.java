/*
 * Turns a location string into raw bytes. http or https URLs are downloaded over
 * HttpURLConnection, while file: URIs and plain paths are read from disk. Failures are logged
 * under TAG and reported as null rather than thrown, and the whole content is buffered in memory
 * before it is returned.
 */
package fetch;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class UrlFetcher implements Fetcher {

    public static final String TAG = "b";

    /**
     * Copies the file into memory 1 KB at a time. A null file gives null, and any exception while
     * opening or reading is logged and gives null; the stream is closed in either case.
     */
    public final byte[] readFile(File file) {
        if (file == null) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = fis.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            return os.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "Error in read from file - " + file + " : " + e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    //No Op
                }
            }
        }
        return null;
    }

    @Override
    public byte[] fetch(String fileUrl) {
        if (fileUrl == null) return null;

        // Any string starting with http counts as a URL, whatever its case or leading spaces, so
        // https is covered too.
        if (fileUrl.trim().toLowerCase().startsWith("http")) return downloadUrl(fileUrl);

        // "file:" URLs are resolved through a URI, anything else is treated as a plain path
        if (fileUrl.trim().toLowerCase().startsWith("file:")) {
            try {
                // new File(URI) throws IllegalArgumentException for a URI it cannot map to a local
                // file, such as one with a host or query, hence the catch.
                File file = new File(new URI(fileUrl));
                if (file.exists() && file.canRead()) return readFile(file);
            } catch (URISyntaxException | IllegalArgumentException e) {
                Log.e(TAG, "Error in read from file - " + fileUrl + " : " + e);
            }
        } else {
            File file = new File(fileUrl);
            // A missing or unreadable file falls through to the final null without logging.
            if (file.exists() && file.canRead()) return readFile(file);
        }

        return null;
    }

    /**
     * Downloads the whole response body into a byte array. It reads one byte at a time from an 8
     * KB buffered stream, so most reads are served from memory.
     */
    public final byte[] downloadUrl(String urlString) {
        HttpURLConnection urlConnection = null;
        InputStream bis = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            bis = new SkipInputStream(new BufferedInputStream(urlConnection.getInputStream(),
                    8 * 1024));
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int read;

            while ((read = bis.read()) != -1) {
                buffer.write(read);
            }

            return buffer.toByteArray();
        } catch (final IOException e) {
            Log.e(TAG, "Error in downloadBitmap - " + urlString + " : " + e);
        } finally {
            // The connection is disconnected before the stream is closed, and both steps run on
            // success and on failure.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (final IOException e) {
                }
            }
        }
        return null;
    }

    /*
    * An InputStream that skips the exact number of bytes provided, unless it reaches EOF.
    */
    public class SkipInputStream extends FilterInputStream {
        public SkipInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;  // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

}
