package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import app.db.session.DatabaseManager;
import app.device.model.OBFCMBean;
import app.device.model.OBFCMUnitBean;
import app.diag.model.ReportData2;
import app.diagnose.support.ini.FileUtils2;
import app.eltabex.helper.ReportJsonCodec;
import app.util3.Logger;
import app.util5.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

// Builds the system status table, the history report and the OBFCM report.
public class PdfReportWriter extends BaseReportWriter {

    public void addSystemStatusTable(Context context, ReportData2 reportData) throws DocumentException {
        BaseColor borderColor;
        float padding;
        currentSoft = new PdfPTable(3);
        // The 2:1:3 ratio gives the name a third of the width, the status a sixth and the
        // description half.
        currentSoft.setWidths(new float[] { 2, 1, 3 });
        currentSoft.setWidthPercentage(100);
        borderColor = new BaseColor(221, 229, 240);
        padding = context.getResources().getDimension(R.dimen.dp_3);

        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_name), zenlaNo7, borderColor, padding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_status), zenlaNo7, borderColor, padding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_description), zenlaNo7, borderColor, padding));

        // Only report types 0, 1 and 4 get system rows. Any other type, or a null list, yields a
        // table with just the header row.
        if ((reportData.getType() == 1 || reportData.getType() == 0 || reportData.getType() == 4) && reportData.getSystemStateBeanList() != null) {
            for (int i = 0; i < reportData.getSystemStateBeanList().size(); i++) {
                BasicSystemStatusBean systemStatusBean = reportData.getSystemStateBeanList().get(i);
                String sysNameStr;
                Font sysNameFont;

                // The name is the same either way; only the font marks systems that have fault
                // codes.
                if (systemStatusBean.getSystemFaultCodeBean() == null || systemStatusBean.getSystemFaultCodeBean().isEmpty()) {
                    sysNameStr = systemStatusBean.getSystemName();
                    sysNameFont = zenlaNo3;
                } else {
                    sysNameStr = systemStatusBean.getSystemName();
                    sysNameFont = zenlaNo8;
                }

                this.handler = createTextCell(sysNameStr, sysNameFont);

                if (systemStatusBean.isAdasSystem()) {
                    PdfPTable subTable = new PdfPTable(1);
                    subTable.addCell(this.handler);
                    // The bitmap is also stored in serialNumberDao so that generateHistoryReport
                    // can recycle it in its finally block. Each ADAS row overwrites the reference,
                    // so only the most recently loaded icon is held there.
                    Bitmap iconBitmap = serialNumberDao = loadBitmap(context, R.drawable.sys_top_view_adas_no_scan);
                    this.handler = new PdfPCell(createImage(iconBitmap, 32, 0));
                    this.handler.setBorder(0);
                    this.handler.setVerticalAlignment(6);
                    this.handler.setPaddingTop(8.0F);
                    this.handler.setPaddingLeft(4.0F);
                    // Run direction 3 lays the icon cell out right to left.
                    if (loading) this.handler.setRunDirection(3);
                    subTable.addCell(this.handler);
                    this.handler = createTableCell(subTable);
                }

                // Border value 15 draws all four sides, and vertical alignment 5 centres the
                // content. This applies to the plain cell and to the wrapped ADAS table alike.
                this.handler.setBorder(15);
                this.handler.setBorderColor(borderColor);
                this.handler.setUseAscender(true);
                this.handler.setVerticalAlignment(5);
                this.handler.setPadding(padding);
                currentSoft.addCell(this.handler);

                // Systems without fault codes keep this zero-count status and an empty
                // description.
                String statusStr = context.getString(R.string.code, 0);
                StringBuilder descriptionSb = new StringBuilder();

                if (systemStatusBean.getSystemFaultCodeBean() != null && !systemStatusBean.getSystemFaultCodeBean().isEmpty()) {
                    // Exactly one code uses the singular resource. For three codes, the plural
                    // resource is filled with 3.
                    if (systemStatusBean.getSystemFaultCodeBean().size() == 1) {
                        statusStr = context.getString(R.string.code, 1);
                    } else if (systemStatusBean.getSystemFaultCodeBean().size() > 1) {
                        statusStr = context.getString(R.string.codes, systemStatusBean.getSystemFaultCodeBean().size());
                    }

                    for (int j = 0; j < systemStatusBean.getSystemFaultCodeBean().size(); j++) {
                        BasicFaultCodeBean faultCodeBean = systemStatusBean.getSystemFaultCodeBean().get(j);
                        // userName selects the translated fault text instead of the raw context.
                        String descToken = userName ?
                                faultCodeBean.getTranslateContent() : faultCodeBean.getContext();

                        descriptionSb.append((j + 1) + "." + faultCodeBean.getTitle() + ": ");
                        // The check is made against the untranslated context even when the
                        // translated text is shown, so the handbook string replaces either form.
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            descToken = context.getString(R.string.diagnose_consult_handbook);
                        }
                        descriptionSb.append(descToken);
                        // Entries are separated by newlines with none after the last, e.g.
                        // "1.P0001: a\n2.P0002: b".
                        if (j != systemStatusBean.getSystemFaultCodeBean().size() - 1) {
                            descriptionSb.append("\n");
                        }
                    }
                }

                currentSoft.addCell(createBodyCell(statusStr, zenlaNo3, borderColor, padding));
                currentSoft.addCell(createBodyCell(descriptionSb.toString(), zenlaNo3, borderColor, padding));
            }
        }

        // The table is added even when it has no body rows, so the header always appears.
        this.zenlaNo2.add(currentSoft);
        if (!AppUtils.shouldSkipTrailer(context)) addTrailer(context);
    }

    public boolean generateHistoryReport(Context context, ReportData2 reportData) {
        boolean reportFlag = false;
        if (reportData == null) return false;
        if (!initialize(context)) return false;

        Font boldFont3 = new Font(bottomContainer, goalTracker, com.itextpdf.text.Font.NORMAL);
        boldFont3.setColor(BaseColor.WHITE);

        try {
            // When the document cannot be built, the file is left in place
            if (!buildDocument(context, reportData)) {
                return false;
            }
            if (GDApplication.isNewUsReport()) {
                PdfReportBuilder.getInstance(expandableListD, this.zenlaNo2).addHistorySection(reportData);
            } else {
                currentSoft = new PdfPTable(1);
                currentSoft.setWidthPercentage(100);
                currentSoft.addCell(createTitleCell(context.getString(R.string.tv_fault_title), zenlaNo6));
                this.zenlaNo2.add(currentSoft);
                currentSoft = new PdfPTable(1);
                currentSoft.setWidthPercentage(100);
                this.handler = new PdfPCell(new Paragraph("", this.zenlaNo3));
                this.handler.setBorder(0);
                this.handler.setFixedHeight(15f);
                currentSoft.addCell(this.handler);
                this.zenlaNo2.add(currentSoft);

                // Any missing key makes getBoolean, getString or getJSONArray throw. The catch
                // below then turns that into a false result and a deleted file.
                JSONObject jsonObject = new JSONObject(reportData.getHistory_detail_json());
                boolean isShowSYS = jsonObject.getBoolean("isShowSYS");

                // The column count must match the number of cells added per row, otherwise cells
                // shift into the next row. Both width sets sum to 1: .15+.35+.2+.3 and .15+.6+.25.
                currentSoft = isShowSYS ? new PdfPTable(4) : new PdfPTable(3);
                currentSoft.setWidthPercentage(100);
                float[] widths = isShowSYS ? new float[]{.15f, .35f, .2f, .3f} : new float[]{.15f, .6f, .25f};
                currentSoft.setWidths(widths);

                currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_1"), zenlaNo6));
                currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_2"), zenlaNo6));
                currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_3"), zenlaNo6));
                if (isShowSYS)
                    currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_4"), zenlaNo6));

                Font font_cell = this.zenlaNo3;
                // Only the presence of "no_dtc_data" matters, not its value. When it is present,
                // the table keeps just its header row.
                if (!jsonObject.has("no_dtc_data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject b_obj = jsonArray.getJSONObject(j);
                        currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_1"), font_cell));
                        currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_2"), font_cell));
                        currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_3"), font_cell));
                        if (isShowSYS)
                            currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_4"), font_cell));
                    }
                }

                // The data table is nested in a borderless cell so the 20pt bottom padding can be
                // applied to it as a whole.
                this.handler = new PdfPCell(currentSoft);
                this.handler.setBorder(0);
                this.handler.setPaddingBottom(20f);

                PdfPTable pdfPTable = new PdfPTable(1);
                pdfPTable.setWidthPercentage(100);
                pdfPTable.addCell(this.handler);
                this.zenlaNo2.add(pdfPTable);
            }
            reportFlag = true;
        } catch (Exception ex) {
            reportFlag = false;
        } finally {
            // The finally block closes the document on every path, including the early return when
            // buildDocument fails and any exception, so the file is never left open.
            this.zenlaNo2.close();
            if (serialNumberDao != null) {
                serialNumberDao.recycle();
            }
        }

        // Only a completed or failed try reaches this delete. The early return above skips it,
        // which is why that file stays on disk.
        if (!reportFlag) {
            FileUtils2.deleteFile(reportData.getPdfFileName());
        }
        return reportFlag;
    }

    public boolean generateObfcmReport(Context context, ReportData2 reportData) {
        boolean reportFlag = false;
        // Missing input returns before the writer is opened, so no file is created or deleted.
        if (reportData == null || reportData.getObfcmBean() == null) return false;
        if (!initialize(context)) return false;

        OBFCMBean obfcmBean = reportData.getObfcmBean();

        try {
            openWriter(reportData.getPdfFileName());
            this.zenlaNo2.open();
            // The encoded report info and full report are stored in the PDF title and keywords
            // metadata.
            this.zenlaNo2.addTitle(ReportJsonCodec.encodeReportInfo(reportData));
            this.zenlaNo2.addKeywords(ReportJsonCodec.encodeFullReport(reportData));

            currentSoft = createSectionTitle(context.getString(R.string.obfcm_report_title));
            this.zenlaNo2.add(currentSoft);
            addDivider(100.0F, 16.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = createSectionTitle(context.getString(R.string.golo_detial_title_car));
            this.zenlaNo2.add(currentSoft);

            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(createTextCell(context.getString(R.string.Historical_records_vin_txt) + reportData.getStrCarVin(), zenlaNo3));
            this.zenlaNo2.add(currentSoft);
            addDivider(100.0F, 16.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = createSectionTitle(context.getString(R.string.data_stream));
            this.zenlaNo2.add(currentSoft);

            currentSoft = new PdfPTable(2);
            currentSoft.setWidthPercentage(100);
            // Equal weights split the name and value columns in half.
            currentSoft.setWidths(new int[]{1, 1});
            currentSoft.addCell(createTextCell(expandableListD.getString(R.string.tv_datastream_title), zenlaNo3));
            currentSoft.addCell(createTextCell(expandableListD.getString(R.string.tv_datastream_value), zenlaNo3));

            if (obfcmBean.getData() != null && !obfcmBean.getData().isEmpty()) {
                Iterator<OBFCMUnitBean> it = obfcmBean.getData().iterator();

                while (it.hasNext()) {
                    OBFCMUnitBean obfcmUnitBean2 = it.next();
                    String dsnameStr = obfcmUnitBean2.getDsname();
                    currentSoft.addCell(createTextCell(dsnameStr, zenlaNo3));
                    currentSoft.addCell(createTextCell(obfcmUnitBean2.getValue(), zenlaNo3));
                }
            }
            this.zenlaNo2.add(currentSoft);
            addDivider(100.0F, 16.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = createSectionTitle(context.getString(R.string.obd_equipment));
            this.zenlaNo2.add(currentSoft);

            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(createTextCell(context.getString(R.string.obd_sn) + reportData.getStrSerialNo(), zenlaNo3));
            String dealerCode = DatabaseManager.getInstance(expandableListD).getDaoSession().getDealerCodeDao().queryDealerCode(reportData.getStrSerialNo());
            currentSoft.addCell(createTextCell(context.getString(R.string.dealer_code) + dealerCode, zenlaNo3));

            this.zenlaNo2.add(currentSoft);
            addDivider(100.0F, 20.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            // A null or empty country prints as nothing after the label.
            String country = TextUtils.isEmpty(reportData.getStrCountry()) ? "" : reportData.getStrCountry();
            currentSoft.addCell(createTextCell(context.getString(R.string.obfcm_country) + country, zenlaNo3));
            // The time is formatted in the device's default time zone.
            currentSoft.addCell(createTextCell(context.getString(R.string.report_diagnose_time) + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(reportData.getTimeMillis())), zenlaNo3));

            this.zenlaNo2.add(currentSoft);
            addClosingSection();

            reportFlag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log("msp", ex.getMessage());
        } finally {
            this.zenlaNo2.close();
            // Deletion happens inside finally, after close, so a partial file is removed whether
            // the try threw or not.
            if (!reportFlag) {
                FileUtils2.deleteFile(reportData.getPdfFileName());
            }
        }
        return reportFlag;
    }

}
