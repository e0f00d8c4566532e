package app.report.pdf;

import android.content.Context;
import android.text.TextUtils;
import app.diag.dms.model.ConfigureTaskList;
import app.diag.dms.model.DownloadPacket;
import app.diag.dms.model.EcuListResponse;
import app.diag.dms.model.FileInfoResponse;
import app.diag.dms.model.FlashProcessInfo;
import app.diag.dms.model.SoftDownloadInfo;
import app.diag.dms.model.UpgradeTask;
import app.diag.dms.model.VinDetailInfo;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes the flash-process sections of a PDF report. Tables are built in currentTable and
 * currentCell and appended to zenlaNo2 in the order the methods are called.
 */
public class PdfReportWriter extends BaseReportWriter {

    /**
     * Appends one process step: a title row with a rule line, then the request and response text,
     * then at most one detail table chosen by matching the title. Returns false if any exception
     * is thrown. Content already appended to zenlaNo2 before the failure stays there.
     */
    public boolean writeProcessSection(Context context, FlashProcessInfo processInfo) {
        try {
            //处理步骤信息
            Font boldFont = new Font(bottomContainer, 12, Font.BOLD);
            boldFont.setColor(0, 0, 0);
            currentTable = new PdfPTable(1);
            currentTable.setSpacingBefore(15f);
            currentTable.setWidthPercentage(100);
            Paragraph boldParagraph = new Paragraph();
            // A step with no title writes nothing and still counts as success. The table created
            // above is dropped without being added.
            if (TextUtils.isEmpty(processInfo.getProcessTitle())) {
                return true;
            }
            Chunk chunk = new Chunk(processInfo.getProcessTitle(), boldFont);
            // The rule image fills the rest of the line after the title. For example, a 595 pt
            // page and a 120 pt title give 595 - 120 - 70 = 405 pt. The 70 pt leaves room for the
            // 10 pt offset of the image chunk and the cell padding.
            int lineWidth = (int) (zenlaNo2.getPageSize().getWidth() - chunk.getWidthPoint()) - 70;
            boldParagraph.add(chunk);
            boldParagraph.add(new Chunk(createLineImage(context, R.drawable.report_line, lineWidth), 10, 0));
            currentCell = createParagraphCell(boldParagraph);
            currentTable.addCell(currentCell);
            zenlaNo2.add(currentTable);
            // Both ECU-info titles share the same 9-column table below. Only the upload variant
            // (checked at 52) gets the extra heading row.
            if (processInfo.getProcessTitle().equals(expandableListD.getResources().getString(R.string.chery_report_process_upload_ecu_info))
                    || processInfo.getProcessTitle().equals(expandableListD.getResources().getString(R.string.chery_report_offline_process_ecu_info))) {
                // getOntherInfo() must hold a VinDetailInfo for these titles. Any other type
                // throws ClassCastException, which the generic catch turns into a false return.
                VinDetailInfo vinDetailInfo = (VinDetailInfo) processInfo.getOntherInfo();
                // With no detail rows, neither the heading nor the table is written. The method
                // still goes on to the request/response block.
                if (vinDetailInfo != null && vinDetailInfo.getDetail() != null && vinDetailInfo.getDetail().size() > 0) {
                    if (processInfo.getProcessTitle().equals(expandableListD.getResources().getString(R.string.chery_report_process_upload_ecu_info))) {
                        currentTable = new PdfPTable(1);
                        currentTable.setSpacingBefore(10f);
                        currentTable.setWidthPercentage(100);
                        Paragraph paragraph = new Paragraph();
                        Font font = new Font(bottomContainer, 10, Font.BOLD);
                        font.setColor(0, 0, 0);
                        Chunk ecuTableTitleChunk = new Chunk(expandableListD.getResources().getString(R.string.chery_report_ecu_info_tables), font);
                        paragraph.add(ecuTableTitleChunk);
                        currentCell = createParagraphCell(paragraph);
                        currentTable.addCell(currentCell);
                        zenlaNo2.add(currentTable);
                    }

                    // The column count, the widths array, the header array and the cells added per
                    // row must all stay at 9. PdfPTable fills cells left to right and wraps every
                    // 9, so a missing cell shifts every later row. An incomplete last row is not
                    // rendered.
                    currentTable = new PdfPTable(9);
                    currentTable.setSpacingBefore(5f);
                    currentTable.setWidthPercentage(100f);
                    // Relative widths: the narrow first column holds the ECU code. The other eight
                    // share the rest equally, about 4.8% and 11.9% of the width.
                    currentTable.setWidths(new float[]{1.2f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});
                    Font font = new Font(bottomContainer, 8, Font.BOLD);
                    String[] strings = {"Ecu", "HardWare1", "PartNumber", "SoftWare1", "SupplierCode", "Asm", "SwPn", "CalPn", "CalVer"};
                    for (int i = 0; i < strings.length; i++) {
                        currentCell = createGridCell(strings[i], font);
                        // All four borders are set on each cell so the table draws as a full grid.
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);
                    }
                    Font grayBlackFont = new Font(bottomContainer, 8, Font.NORMAL);
                    for (int i = 0; i < vinDetailInfo.getDetail().size(); i++) {
                        // TextUtils.isEmpty is true for null and "", so both show as "/" and no
                        // cell is ever blank.
                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getEcu()) ? "/" : vinDetailInfo.getDetail().get(i).getEcu(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getHardWare1()) ? "/" : vinDetailInfo.getDetail().get(i).getHardWare1(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getPartNumber()) ? "/" : vinDetailInfo.getDetail().get(i).getPartNumber(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getSoftWare1()) ? "/" : vinDetailInfo.getDetail().get(i).getSoftWare1(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getSupplierCode()) ? "/" : vinDetailInfo.getDetail().get(i).getSupplierCode(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getAsm()) ? "/" : vinDetailInfo.getDetail().get(i).getAsm(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getSwPn()) ? "/" : vinDetailInfo.getDetail().get(i).getSwPn(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getCalPn()) ? "/" : vinDetailInfo.getDetail().get(i).getCalPn(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getCalVer()) ? "/" : vinDetailInfo.getDetail().get(i).getCalVer(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);
                    }
                    zenlaNo2.add(currentTable);
                }

            }

            // 写请求参数、响应体（ResponseBody）和请求结果
            Font grayFont = new Font(bottomContainer, 10, Font.NORMAL);
            grayFont.setColor(0, 0, 0);
            currentTable = new PdfPTable(1);
            currentTable.setWidthPercentage(100);
            // The three texts are stacked in a nested 1-column table so they sit in one borderless
            // padded cell. If all three are empty, an empty nested table is still added.
            PdfPTable cell = new PdfPTable(1);
            if (!TextUtils.isEmpty(processInfo.getRequestParams())) {
                // The resource string is a format pattern that takes the value as its argument.
                PdfPCell requestParams = createTextCell(context.getResources().getString(R.string.chery_report_process_request_params, processInfo.getRequestParams()), grayFont);
                cell.addCell(requestParams);
            }
            // The response body is left out when the step marks it as not to be shown, even if it
            // is non-empty.
            if (!processInfo.isNotNeedShowResponseBody() && !TextUtils.isEmpty(processInfo.getResponseBody())) {
                PdfPCell requestResult = createTextCell(context.getResources().getString(R.string.chery_report_process_response_body, processInfo.getResponseBody()), grayFont);
                cell.addCell(requestResult);
            }
            if (!TextUtils.isEmpty(processInfo.getRequestResult())) {
                PdfPCell requestResult = createTextCell(context.getResources().getString(R.string.chery_report_process_request_result, processInfo.getRequestResult()), grayFont);
                cell.addCell(requestResult);
            }
            currentCell = new PdfPCell(cell);
            currentCell.setPaddingTop(5);
            currentCell.setBorder(Rectangle.NO_BORDER);
            currentTable.addCell(currentCell);
            zenlaNo2.add(currentTable);
            // The title checks below form one else-if chain, so at most one detail table is
            // written per step. The title must match the localized resource text exactly.
            if (processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_process_request_upgrade_task))) {
                EcuListResponse ecuInfo = (EcuListResponse) processInfo.getOntherInfo();
                // Returning here skips only the upgrade table. The title and the request/response
                // block are already in zenlaNo2.
                if (ecuInfo == null || ecuInfo.getCheryEcuList() == null || ecuInfo.getCheryEcuList().size() <= 0) {
                    return true;
                }

                List<UpgradeTask> response = ecuInfo.getCheryEcuList();

                currentTable = new PdfPTable(1);
                currentTable.setSpacingBefore(10f);
                currentTable.setWidthPercentage(100);
                Paragraph paragraph = new Paragraph();

                Font font = new Font(bottomContainer, 10, Font.BOLD);
                font.setColor(0, 0, 0);
                Chunk ecuTableTitleChunk = new Chunk(context.getResources().getString(R.string.chery_ecu_upgrade_dialog_title), font);
                paragraph.add(ecuTableTitleChunk);
                currentCell = createParagraphCell(paragraph);
                currentTable.addCell(currentCell);
                zenlaNo2.add(currentTable);

                // Nine headers, nine widths and nine cells per row must stay in step, as in the
                // ECU table above.
                currentTable = new PdfPTable(9);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{3.0f, 3.0f, 2.0f, 2.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});
                Font tableTitleFont = new Font(bottomContainer, 8, Font.BOLD);
                String[] table1Titles = new String[]{context.getResources().getString(R.string.chery_vds_task_type), context.getResources().getString(R.string.chery_vds_task_upgrade_code),
                        context.getResources().getString(R.string.chery_vds_task_force_upgrade),
                        context.getResources().getString(R.string.chery_vds_ecu_name), context.getResources().getString(R.string.chery_vds_partnumber),
                        context.getResources().getString(R.string.chery_vds_current_app_ver), context.getResources().getString(R.string.chery_vds_expected_app_ver),
                        context.getResources().getString(R.string.chery_vds_current_cal_ver), context.getResources().getString(R.string.chery_vds_expected_cal_ver)};
                for (int i = 0; i < table1Titles.length; i++) {
                    currentCell = createGridCell(table1Titles[i], tableTitleFont);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font1 = new Font(bottomContainer, 9, Font.NORMAL);
                for (int i = 0; i < response.size(); i++) {
                    // Upgrade type 0 is shown as factory. Any other value is shown as custom.
                    currentCell = createGridCell(response.get(i).getUpgradeType() == 0 ? context.getResources().getString(R.string.chery_vds_upgrade_type_factory) : context.getResources().getString(R.string.chery_vds_upgrade_type_custom), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getTaskCode()) ? "/" : response.get(i).getTaskCode(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    // A boolean flag is rendered as the localized yes or no.
                    currentCell = createGridCell(response.get(i).isForceUpdate() ? context.getResources().getString(R.string.yes) : context.getResources().getString(R.string.no), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getEcu()) ? "/" : response.get(i).getEcu(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getPartNumber()) ? "/" : response.get(i).getPartNumber(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getCurrentAppVer()) ? "/" : response.get(i).getCurrentAppVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getUpdateAppVer()) ? "/" : response.get(i).getUpdateAppVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getCurrentCalVer()) ? "/" : response.get(i).getCurrentCalVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getUpdateCalVer()) ? "/" : response.get(i).getUpdateCalVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                zenlaNo2.add(currentTable);
            } else if (processInfo.getProcessTitle().equals(expandableListD.getResources().getString(R.string.chery_report_process_upgrade_result))) {
                EcuListResponse ecuInfo = (EcuListResponse) processInfo.getOntherInfo();
                if (ecuInfo == null || ecuInfo.getCheryEcuList() == null || ecuInfo.getCheryEcuList().size() <= 0) {
                    return true;
                }
                List<UpgradeTask> response = ecuInfo.getCheryEcuList();

                // Widths 1:2:8 give the info column about 73% of the width and the ECU column
                // about 9%.
                currentTable = new PdfPTable(3);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{1f, 2f, 8f});
                Font font3 = new Font(bottomContainer, 8, Font.BOLD);

                String[] table3Titles = new String[]{context.getResources().getString(R.string.chery_vds_ecu_name), context.getResources().getString(R.string.chery_vds_upgrade_state), context.getResources().getString(R.string.chery_vds_task_upgrade_info)};
                for (int i = 0; i < table3Titles.length; i++) {
                    currentCell = createGridCell(table3Titles[i], font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font4 = new Font(bottomContainer, 8, Font.NORMAL);

                for (int i = 0; i < response.size(); i++) {
                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getEcu()) ? "/" : response.get(i).getEcu(), font4);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                    // Each state writes exactly two cells, status then info, so every row keeps
                    // three cells. States 1, 2 and 13 are shown as failed with a download-failed
                    // note. State 12 is the only success. State 14 is failed with the task's
                    // remarks. State 0 is not upgraded. Any other value is failed with "/".
                    switch (response.get(i).getState()) {
                        case 0:
                            currentCell = createGridCell(expandableListD.getResources().getString(R.string.chery_vds_task_upgrade_failed_not_upgrade), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell("/", font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        case 1:
                        case 2:
                        case 13:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(expandableListD.getResources().getString(R.string.chery_vds_task_upgrade_failed_download_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        case 12:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_succeed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell("/", font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        case 14:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getRemarks()) ? "/" : response.get(i).getRemarks(), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        default:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell("/", font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                    }

                }
                zenlaNo2.add(currentTable);
            } else if (processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_process_request_soft_download_address))
                    || processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_process_request_initial_soft_download_address))) {
                // Only a null info object ends the step here. An empty packet list still writes
                // the heading and a header-only table.
                SoftDownloadInfo softDownloadInfo = (SoftDownloadInfo) processInfo.getOntherInfo();
                if (softDownloadInfo == null) {
                    return true;
                }
                List<DownloadPacket> softAddressList = softDownloadInfo.getCherySoftDownloadBeanList();
                currentTable = new PdfPTable(1);
                currentTable.setSpacingBefore(10f);
                currentTable.setWidthPercentage(100);
                Paragraph paragraph = new Paragraph();

                Font font = new Font(bottomContainer, 10, Font.BOLD);
                font.setColor(0, 0, 0);
                // The soft-download title selects the custom file address heading. The
                // initial-download title selects the initial file address heading.
                String addressTableTitle = processInfo.getProcessTitle().equals(expandableListD
                        .getResources().getString(R.string.chery_report_process_request_soft_download_address)) ?
                        context.getResources().getString(R.string.chery_report_custom_file_address_tables) :
                        context.getResources().getString(R.string.chery_report_initial_file_address_tables);
                Chunk ecuTableTitleChunk = new Chunk(addressTableTitle, font);
                paragraph.add(ecuTableTitleChunk);
                currentCell = createParagraphCell(paragraph);
                currentTable.addCell(currentCell);
                zenlaNo2.add(currentTable);

                currentTable = new PdfPTable(3);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // Widths 0.5:1:1 split the page 20%, 40%, 40%.
                currentTable.setWidths(new float[]{0.5f, 1.0f, 1.0f});
                Font font2 = new Font(bottomContainer, 8, Font.BOLD);
                String[] table2Titles = new String[]{context.getResources().getString(R.string.chery_vds_ecu_name),
                        context.getResources().getString(R.string.chery_report_file_name),
                        context.getResources().getString(R.string.chery_report_file_address)};
                for (int i = 0; i < table2Titles.length; i++) {
                    currentCell = createGridCell(table2Titles[i], font2);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font3 = new Font(bottomContainer, 9, Font.NORMAL);
                for (int i = 0; i < softAddressList.size(); i++) {
                    String ecu = softAddressList.get(i).getEcu();
                    List<DownloadPacket.UrlBean> urlBeans = softAddressList.get(i).getUrlBeans();
                    // One row is written per URL, repeating the ECU name. An ECU with no URLs adds
                    // no rows.
                    if (urlBeans != null && urlBeans.size() > 0) {
                        for (int j = 0; j < urlBeans.size(); j++) {
                            currentCell = createGridCell(TextUtils.isEmpty(ecu) ? "/" : ecu, font3);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(TextUtils.isEmpty(urlBeans.get(j).getFileName()) ? "/" : urlBeans.get(j).getFileName(), font3);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(TextUtils.isEmpty(urlBeans.get(j).getUrl()) ? "/" : urlBeans.get(j).getUrl(), font3);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                        }


                    }
                }
                zenlaNo2.add(currentTable);

            } else if (processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_offline_process_file_info))) {
                // The list itself is checked for null and empty before any output, so nothing is
                // written for an empty list.
                FileInfoResponse response = (FileInfoResponse) processInfo.getOntherInfo();
                if (response == null || response.getFileInfo() == null || response.getFileInfo().size() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(4);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // The column count 4 must match the four headers and the four cells per row.
                currentTable.setWidths(new float[]{1.2f, 2.0f, 1.2f, 3});
                Font font2 = new Font(bottomContainer, 8, Font.BOLD);
                String[] table2Titles = new String[]{expandableListD.getString(R.string.chery_vds_ecu_name)
                        , expandableListD.getString(R.string.chery_report_offline_flash_file_name)
                        , expandableListD.getString(R.string.chery_report_flash_file_type)
                        , expandableListD.getString(R.string.chery_report_offline_flash_file_path)};
                for (int i = 0; i < table2Titles.length; i++) {
                    currentCell = createGridCell(table2Titles[i], font2);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font3 = new Font(bottomContainer, 8, Font.NORMAL);
                for (int i = 0; i < response.getFileInfo().size(); i++) {
                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getEcu()) ? "/" : response.getFileInfo().get(i).getEcu(), font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getFileName()) ? "/" : response.getFileInfo().get(i).getFileName(), font3);

                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getFileType()) ? "/" : response.getFileInfo().get(i).getFileType(), font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getFilePath()) ? "/" : response.getFileInfo().get(i).getFilePath(), font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                zenlaNo2.add(currentTable);

            } else if (processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_process_offline_upgrade_result))) {
                // For this title, the info is a JSON array text. A null or malformed value makes
                // new JSONArray throw JSONException, and the method returns false.
                String upgradeResult = (String) processInfo.getOntherInfo();
                JSONArray upgradeResultJsonArray = new JSONArray(upgradeResult);
                // An empty array writes no table. The step still returns true.
                if (upgradeResultJsonArray.length() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(8);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{2f, 2f, 3f, 3f, 3f, 3f, 3f, 3f});
                Font font4 = new Font(bottomContainer, 8, Font.BOLD);
                String[] table4Titles = new String[]{expandableListD.getString(R.string.chery_vds_ecu_name)
                        , expandableListD.getString(R.string.chery_vds_partnumber)
                        , expandableListD.getString(R.string.chery_vds_before_flash_app_ver)
                        , expandableListD.getString(R.string.chery_vds_after_flash_app_ver)
                        , expandableListD.getString(R.string.chery_vds_before_flash_cal_ver)
                        , expandableListD.getString(R.string.chery_vds_after_flash_cal_ver)
                        , expandableListD.getString(R.string.chery_vds_upgrade_state)
                        , expandableListD.getString(R.string.chery_vds_task_upgrade_info)};

                for (int i = 0; i < table4Titles.length; i++) {
                    currentCell = createGridCell(table4Titles[i], font4);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font5 = new Font(bottomContainer, 8, Font.NORMAL);

                for (int i = 0; i < upgradeResultJsonArray.length(); i++) {
                    JSONObject object = upgradeResultJsonArray.getJSONObject(i);
                    // getString throws if a key is missing, which aborts the whole step with
                    // false. Only a present but empty value becomes "/".
                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("EcuCode")) ? "/" : object.getString("EcuCode"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("PartNumber")) ? "/" : object.getString("PartNumber"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("AppSoftWareVer")) ? "/" : object.getString("AppSoftWareVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("TargetAppVer")) ? "/" : object.getString("TargetAppVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("CalSoftWareVer")) ? "/" : object.getString("CalSoftWareVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("TargetCalVer")) ? "/" : object.getString("TargetCalVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    // Only the exact string "1" counts as success. Every other value, including
                    // "0" or "", is shown as failed.
                    currentCell = createGridCell(("1".equals(object.getString("UpdateResult")) ? expandableListD.getString(R.string.chery_vds_flash_succeed)
                            : expandableListD.getString(R.string.chery_vds_flash_failed)), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("Remarks")) ? "/" : object.getString("Remarks"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                zenlaNo2.add(currentTable);
            } else if (processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_process_configure_upgrade_info))) {
                // ConfigureTaskList is required for this title. A null or empty task list writes
                // nothing further.
                ConfigureTaskList configureTaskList = (ConfigureTaskList) processInfo.getOntherInfo();
                if (configureTaskList == null || configureTaskList.getConfigureTaskInfoList() == null
                        || configureTaskList.getConfigureTaskInfoList().size() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(5);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // The two configure-code columns get 4 of the 11.2 width units each, about 36%
                // apiece.
                currentTable.setWidths(new float[]{1f, 1f, 1.2f, 4, 4});
                Font font5 = new Font(bottomContainer, 8, Font.BOLD);

                String[] table5Titles = new String[]{expandableListD.getString(R.string.chery_vds_ecu_name)
                        , expandableListD.getString(R.string.chery_vds_task_force_upgrade)
                        , expandableListD.getString(R.string.chery_vds_partnumber)
                        , expandableListD.getString(R.string.chery_flash_report_original_configure_code)
                        , expandableListD.getString(R.string.chery_flash_report_target_configure_code)};
                for (int i = 0; i < table5Titles.length; i++) {
                    currentCell = createGridCell(table5Titles[i], font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font6 = new Font(bottomContainer, 8, Font.NORMAL);

                for (int i = 0; i < configureTaskList.getConfigureTaskInfoList().size(); i++) {
                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getEcu()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getEcu(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(configureTaskList.getConfigureTaskInfoList().get(i).isForceUpdate() ? context.getResources().getString(R.string.yes) : context.getResources().getString(R.string.no), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getPartNumber()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getPartNumber(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getOraginalSoftWaveConfigCode()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getOraginalSoftWaveConfigCode(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getSoftWaveConfigCode()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getSoftWaveConfigCode(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                zenlaNo2.add(currentTable);

            } else if (processInfo.getProcessTitle().equals(expandableListD
                    .getResources().getString(R.string.chery_report_process_configure_upgrade_result))) {
                // As with the offline result, this is a JSON array text, parsed here. A parse
                // failure returns false.
                String configureResult = (String) processInfo.getOntherInfo();
                JSONArray configureResultJsonArray = new JSONArray(configureResult);
                if (configureResultJsonArray.length() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(5);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // The target code column gets 5 of 10 units, half the table.
                currentTable.setWidths(new float[]{1f, 2f, 5f, 1f, 1f});
                Font font5 = new Font(bottomContainer, 8, Font.BOLD);

                String[] table5Titles = new String[]{expandableListD.getString(R.string.chery_vds_ecu_name), expandableListD.getString(R.string.chery_vds_partnumber),
                        expandableListD.getString(R.string.chery_flash_report_target_configure_code)
                        , expandableListD.getString(R.string.chery_vds_upgrade_state), expandableListD.getString(R.string.chery_vds_task_upgrade_info)};
                for (int i = 0; i < table5Titles.length; i++) {
                    currentCell = createGridCell(table5Titles[i], font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font6 = new Font(bottomContainer, 8, Font.NORMAL);

                for (int i = 0; i < configureResultJsonArray.length(); i++) {
                    JSONObject object = configureResultJsonArray.getJSONObject(i);
                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("EcuCode")) ? "/" : object.getString("EcuCode"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("PartNumber")) ? "/" : object.getString("PartNumber"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("TargetCode")) ? "/" : object.getString("TargetCode"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                    // "1" means succeeded and "4" means not upgraded. Any other value, including a
                    // missing one, is treated as failed.
                    String state = "1".equals(object.getString("UpdateResult")) ? expandableListD.getString(R.string.chery_vds_flash_succeed)
                            : "4".equals(object.getString("UpdateResult")) ? expandableListD.getString
                            (R.string.chery_vds_task_upgrade_failed_not_upgrade) : expandableListD.getString(R.string.chery_vds_flash_failed);
                    currentCell = createGridCell(state, font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("Remarks")) ? "/" : object.getString("Remarks"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }

                zenlaNo2.add(currentTable);

            }
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
