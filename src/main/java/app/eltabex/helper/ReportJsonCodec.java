/*
 * Converts report data to and from Base64-encoded JSON kept in a report PDF's metadata. The title
 * field holds a ReportUploadBean with vehicle, device and upload-flag details, and the keywords
 * field is read as a FullReportBean with the diagnostic contents. The ToJson methods build the
 * bean from a ReportData2 and the encode methods wrap that JSON in Base64. The parse methods
 * reverse this through PdfMetadata and return null instead of throwing when the metadata is
 * missing or unreadable.
 */
package app.eltabex.helper;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.report.pdf.PdfMetadata;
import app.diag.model.ReportData2;
import app.util5.Base64Helper;
import app.eltabex.model.FullReportBean;
import app.eltabex.model.ReportUploadBean;

public class ReportJsonCodec {
    /**
     * Get upload report info from report metadata
     *
     * @param reportPath your report path
     */
    public static ReportUploadBean parseReportInfo(String reportPath) {
        String title = PdfMetadata.getTitle(reportPath);
        // TextUtils.isEmpty also covers a null title, so a file without a title returns null
        // without any decoding.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        ReportUploadBean info = null;
        // A Base64 or JSON error is logged and swallowed, and the method then returns null.
        try {
            String json = Base64Helper.base64Decode(title);
            Gson gson = new Gson();
            info = gson.fromJson(json, ReportUploadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String encodeReportInfo(ReportData2 reportData2) {
        // Produces the same string that saveReportInfo and saveFullReport write into the title.
        return Base64Helper.base64Encode(reportInfoToJson(reportData2));
    }

    public static void saveReportInfo(String reportPath, ReportUploadBean uploadBean) {
        // A null bean is a no-op and leaves the existing title untouched.
        if (uploadBean == null) {
            return;
        }
        String reportInfoStr = uploadBean.toJson();
        PdfMetadata.setTitle(reportPath, Base64Helper.base64Encode(reportInfoStr));
    }

    public static FullReportBean parseFullReport(String reportPath) {
        // Mirrors parseReportInfo but reads the keywords field and decodes a FullReportBean.
        String keywords = PdfMetadata.getKeywords(reportPath);
        if (TextUtils.isEmpty(keywords)) {
            return null;
        }

        FullReportBean fullReport = null;
        try {
            String json = Base64Helper.base64Decode(keywords);
            Gson gson = new Gson();
            fullReport = gson.fromJson(json, FullReportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullReport;
    }

    public static String reportInfoToJson(ReportData2 reportData2) {
        ReportUploadBean uploadBean = new ReportUploadBean();
        uploadBean.setType(reportData2.getType());
        // Make falls back to the software package id when the car type is null or empty. For
        // example, an empty car type with package id P gives make P.
        String make = !TextUtils.isEmpty(reportData2.getStrcarType()) ?
                reportData2.getStrcarType() : reportData2.getSoftPackageId();
        uploadBean.setMake(make);
        uploadBean.setModel(reportData2.getStrCarMode());
        uploadBean.setVin(reportData2.getStrCarVin());
        uploadBean.setCountry(reportData2.getStrCountry());
        uploadBean.setSn(reportData2.getStrSerialNo());
        uploadBean.setTester(reportData2.getStrTester());
        uploadBean.setCustomer(reportData2.getStrCustomer());
        uploadBean.setTime(reportData2.getTimeMillis());
        uploadBean.setUploadObfcm(reportData2.isObfcmUpload());
        uploadBean.setSoftpackageId(reportData2.getSoftPackageId());
        uploadBean.setSignature(reportData2.getSignature());
        return uploadBean.toJson();
    }

    /**
     * Gives the Base64 form that parseFullReport decodes back into a FullReportBean.
     */
    public static String encodeFullReport(ReportData2 reportData2) {
        String json = fullReportToJson(reportData2);
        return Base64Helper.base64Encode(json);
    }

    public static String fullReportToJson(ReportData2 reportData2) {
        // Copies twelve content fields one to one. The fields left null are omitted from the JSON.
        FullReportBean fullReport = new FullReportBean();
        fullReport.setSystemStateBeanList(reportData2.getSystemStateBeanList());
        fullReport.setFaultCodeBeanList(reportData2.getFaultCodeBeanList());
        fullReport.setDataStreamModel(reportData2.getDataStreamModel());
        fullReport.setAdasResultInfo(reportData2.getAdasResultInfo());
        fullReport.setBatteryInfo(reportData2.getBatteryInfo());
        fullReport.setV3DData(reportData2.getV3DData());
        fullReport.setImDataModel(reportData2.getImDataModel());
        fullReport.setAdiliEmissionReportInfo(reportData2.getAdiliEmissionReportInfo());
        fullReport.setObdTestInfo(reportData2.getObdTestInfo());
        fullReport.setPhotosList(reportData2.getPhotosList());
        fullReport.setStrSensing(reportData2.getStrSensing());
        fullReport.setObfcmBean(reportData2.getObfcmBean());
        return fullReport.toJson();
    }

    /**
     * Save the report info to the metadata of the report's PDF file
     */
    public static void saveFullReport(ReportData2 reportData2) {
        String reportInfoStr = reportInfoToJson(reportData2);
        // Writes the report-info JSON, not the full contents, into the title metadata of the file
        // named by getPdfFileName, replacing any earlier title.
        PdfMetadata.setTitle(reportData2.getPdfFileName(), Base64Helper.base64Encode(reportInfoStr));
    }
}
