/*
 * Reads and writes entries of a PDF's document info dictionary through iText. The getters open a
 * PdfReader on the file and look up one key. The setter copies the PDF to a temporary file, reads
 * the copy, and stamps the updated info map back over the original path. If writing fails after
 * the original was opened for output, it copies the temporary file back.
 */
package app.report.pdf;

import android.text.TextUtils;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import app.util.FileUtils2;
import app.util5.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class PdfMetadata {
    public static String getTitle(String pdfFilePath) {
        return getMetadataValue(pdfFilePath, "Title");
    }

    public static String getKeywords(String pdfFilePath) {
        return getMetadataValue(pdfFilePath, "Keywords");
    }

    public static void setTitle(String pdfFilePath, String title) {
        setMetadataValue(pdfFilePath, "Title", title);
    }

    /**
     * Returns null when either argument is empty or the file is missing. Returns an empty string
     * when the key is absent or the PDF cannot be read.
     */
    public static String getMetadataValue(String path, String key) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String kValue = "";
        PdfReader reader = null;

        try {
            reader = new PdfReader(path);
            HashMap<String, String> infoMap = reader.getInfo();
            if (infoMap.containsKey(key)) {
                kValue = infoMap.get(key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return kValue;
    }

    public static void setMetadataValue(String pdfFilePath, String key, String value) {
        if (TextUtils.isEmpty(pdfFilePath) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        File file = new File(pdfFilePath);
        if (!file.exists()) {
            return;
        }

        // The temporary copy always goes to the same fixed name inside the temp directory,
        // overwriting any earlier copy.
        String newPdfFilePath = PathUtils.getTempDir() + "temp.pdf";
        OutputStream out = null;
        try {
            // 先复制到临时文件，再从临时文件读取并写回原文件
            FileUtils2.copyFile(new File(pdfFilePath), new File(newPdfFilePath));
            // The reader must read the copy, because opening the FileOutputStream below truncates
            // the original file while the stamper still needs the source bytes.
            PdfReader reader = new PdfReader(newPdfFilePath);
            HashMap<String, String> infoMap = reader.getInfo();
            infoMap.remove(key);
            infoMap.put(key, value);

            out = new FileOutputStream(pdfFilePath);
            PdfStamper pdfStamper = new PdfStamper(reader, out);
            // The whole existing map is passed, with the key replaced, so other info entries are
            // written back unchanged.
            pdfStamper.setMoreInfo(infoMap);
            pdfStamper.flush();
            pdfStamper.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A non-null stream means the original had already been truncated, so it is restored
            // from the copy. Failures before that point leave the original untouched.
            if (out != null) {
                // Restore the original content from the temporary copy.
                try {
                    out.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
                try {
                    FileUtils2.copyFile(new File(newPdfFilePath), new File(pdfFilePath));
                } catch (Exception restoreError) {
                    restoreError.printStackTrace();
                }
            }
        }
    }

}
