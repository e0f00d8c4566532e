package app.diagnose.report;

import java.io.File;

import app.util5.PathUtils;

/** The folder of the cloud reports kept on the device until they are uploaded (LocalReportUploader). */
public class PatternConstants {
    public static final String REPORT_DIR = PathUtils.getReportDir() + File.separator + "cloud" + File.separator;
}
