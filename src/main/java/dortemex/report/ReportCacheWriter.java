/*
 * Writes one report string to a new cache file in external storage, Base64-encoded, when run on an
 * executor thread. The file name combines the serial number, a formatted date and the millisecond
 * clock, so repeated writes for the same serial make separate files.
 */
package dortemex.report;

import android.os.Environment;

import app.util4.Logger;
import app.util5.Base64Helper;
import app.common.config.DateUtils;
import app.util.FileUtils2;

import java.io.File;

public class ReportCacheWriter implements Runnable {

    public String content;
    public String serialNo;
    public String filePath = "";
    public static final String REPORT_CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "m_report_cache";

    public ReportCacheWriter(String content, String serialNo) {
        this.content = content;
        this.serialNo = serialNo;
    }

    public final void buildFilePath() {
        File f = new File(REPORT_CACHE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }
        // For serial "ABC" this gives m_report_cache/MStation_ABC_<date>_<millis>.txt.
        filePath = REPORT_CACHE_DIR + File.separator + "MStation_" + serialNo + "_" + DateUtils.formatNow("YYYYMMDD") + "_" + System.currentTimeMillis() + ".txt";
    }

    public final void writeReport() {
        buildFilePath();
        Logger.info("report_dev", "诊断报告缓存在:" + filePath);
        FileUtils2.writeFile(Base64Helper.base64Encode(content), filePath);
    }

    @Override
    public void run() {
        try {
            writeReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
