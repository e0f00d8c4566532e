package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import app.diag.model.EmissionCheckInfo;
import app.diag.model.ReportData2;
import diag.report.adapter2.SystemStatusCodeAdapter;
import app.device.model.SystemCompareBean;
import app.device.model.SystemStatusItem;
import app.diag.core.util.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于iText的PDF报告写入器
 */
public class PdfReportWriter extends BaseReportWriter {

    /**
     * 添加车辆信息使用PdfPTable
     */
    public final void addVehicleInfo(Context context, ReportData2 reportData) throws DocumentException {
        // Three columns weighted 20:20:10, so the vehicle block and the report block each take 40%
        // of the page width and the image takes the remaining 20%.
        currentSoft = new PdfPTable(3);// 3列
        currentSoft.setWidths(new float[]{20,20,10});
        currentSoft.setWidthPercentage(100);
        
        // 第一就是车辆信息
        PdfPTable leftTable = new PdfPTable(1);
        
        // 车辆基本信息
        if (AppUtils.isMakeOnlyMode(context) && reportData.getType() != 9) {
            // 品牌
            if (!TextUtils.isEmpty(reportData.getStrcarType())) {
                // In make-only mode only the make is printed, highlighted when its type flag is 1.
                // Report type 9 always takes the year/make/model branch.
                Font typeFont = reportData.getMakeType() == 1 ? highlightFont : zenlaNo3;
                leftTable.addCell(createTextCell(reportData.getStrcarType(),typeFont));
            }
        } else {
            // 年/品牌/型号
                Paragraph modelParagraph = new Paragraph();
                if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                    Font yearFont = reportData.getYearType() == 1 ? highlightFont : zenlaNo3;
                    modelParagraph.add(new Chunk(reportData.getStrCarYear(), yearFont));
                }
                if (!TextUtils.isEmpty(reportData.getStrcarType())) {
                    Font typeFont = reportData.getMakeType() == 1 ? highlightFont : zenlaNo3;
                    // The leading space separates the make from the year. If the year is empty,
                    // the line starts with a space.
                    modelParagraph.add(new Chunk(" " + reportData.getStrcarType(), typeFont));
                }
                if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                    Font modelFont = reportData.getModelType() == 1 ? highlightFont : zenlaNo3;
                    modelParagraph.add(new Chunk(" " + reportData.getStrCarMode(), modelFont));
                }
                PdfPCell modelCell = new PdfPCell(modelParagraph);
                modelCell.setBorder(Rectangle.NO_BORDER);
                leftTable.addCell(modelCell);
        }
        
        // VIN码
        if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
            leftTable.addCell(createTextCell(context.getString(R.string.Historical_records_vin_txt) + reportData.getStrCarVin(),zenlaNo3));
        }
        
        // 发动机
        if (!TextUtils.isEmpty(reportData.getStrEngineSize())) {
            leftTable.addCell(createTextCell(context.getString(R.string.report_engine_size) + reportData.getStrEngineSize(),zenlaNo3));
        }
        
        // 里程数
        if (showMileage && !TextUtils.isEmpty(reportData.getStrODO())) {
            // Only the mileage value is highlighted. The label keeps the normal font.
            Font mileageFont = reportData.getMileageType() == 1 ? highlightFont : zenlaNo3;
            leftTable.addCell(createWrappedCell(
                context.getString(R.string.Historical_records_mileage_txt),
                zenlaNo3,
                reportData.getStrODO(),
                mileageFont
            ));
        }
        
        // 车牌号
        if (!TextUtils.isEmpty(reportData.getDiagnoseReportPlatenumber())) {
            leftTable.addCell(createTextCell(context.getString(R.string.diagnose_report_plate_number) + reportData.getDiagnoseReportPlatenumber(),zenlaNo3));
        }
        
        // The left block gets dp_5 padding, while the right block and the image get dp_10.
        handler = new PdfPCell(leftTable);
        handler.setPadding(context.getResources().getDimension(R.dimen.dp_5));
        handler.setBorder(Rectangle.NO_BORDER);
        currentSoft.addCell(handler);
        
        // 第二列：其他信息
        PdfPTable rightTable = new PdfPTable(1);
        
        // 诊断报告信息
        rightTable.addCell(createTextCell(context.getString(R.string.diagnose_report_repair_type) + reportData.getStrRepairType(),zenlaNo3));
        
        // 故障码摘要
        if (reportData.getType() == 1) {
            ArrayList<BasicSystemStatusBean> systemStateBeanList = reportData.getSystemStateBeanList();
            if (systemStateBeanList != null) {
                // This is the total number of systems, the second format argument. It is only set
                // when the list is non-null, so a null list leaves both counters and the summary
                // line out.
                expandableListF = systemStateBeanList.size();
                //系统总数
                for (BasicSystemStatusBean sys : systemStateBeanList) {
                    //如果该系统下有故障，该系统就算有故障
                    if (sys.getSystemFaultCodeBean().size() != 0) {
                        // This counts systems that have at least one fault code. Each system's
                        // fault-code list must be non-null here, because size() is called on it
                        // directly.
                        expandableListE++;
                    }
                }
                String faultInSystemsFormat = context.getString(R.string.report_code_fault_in_all);
                String faultInOneSystemsFormat = context.getString(R.string.report_code_fault_in_all_one);
                // The singular format covers both zero and one faulty system, and the plural
                // format is used from two upward. For example, 1 of 12 systems uses the singular
                // text and 3 of 12 uses the plural one.
                if (expandableListE < 2) {
                    String faultCodeSummary = String.format(faultInOneSystemsFormat, String.valueOf(expandableListE), String.valueOf(expandableListF));
                    rightTable.addCell(createTextCell(faultCodeSummary,zenlaNo3));
                } else {
                    String faultCodeSummary = String.format(faultInSystemsFormat, String.valueOf(expandableListE), String.valueOf(expandableListF));
                    rightTable.addCell(createTextCell(faultCodeSummary,zenlaNo3));
                }
            }
        }
        
        // 诊断时间
        rightTable.addCell(createTextCell(context.getString(R.string.report_diagnose_time) + reportData.getStrReportTime(),zenlaNo3));
        
        // 电压
        if (!TextUtils.isEmpty(reportData.getStrVoltage())) {
            rightTable.addCell(createTextCell(context.getString(R.string.diagnose_report_voltage) + reportData.getStrVoltage(),zenlaNo3));
        }
        
        // 检测人
        if (!TextUtils.isEmpty(reportData.getStrTester())) {
            rightTable.addCell(createTextCell(context.getString(R.string.diagnose_report_tester) + reportData.getStrTester(),zenlaNo3));
        }
        
        // 工单号
        if (!TextUtils.isEmpty(reportData.getOrderNo())) {
            rightTable.addCell(createTextCell(context.getString(R.string.order_no2) + reportData.getOrderNo(),zenlaNo3));
        }
        
        handler = new PdfPCell(rightTable);
        handler.setBorder(Rectangle.NO_BORDER);
        handler.setPadding(context.getResources().getDimension(com.chad.library.R.dimen.dp_10));
        currentSoft.addCell(handler);
        
        // 添加图片
        Bitmap bitmap = currentBitmap = loadScaledImage(context, reportData.getStrSelectImagePath(), 80);
        handler = new PdfPCell(createImageCell(bitmap,80));
        handler.setBorder(Rectangle.NO_BORDER);
        handler.setHorizontalAlignment(Element.ALIGN_LEFT);
        handler.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // When loading is set, the image cell uses right-to-left run direction.
        if (loading) {
            handler.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
        }
        handler.setPadding(context.getResources().getDimension(com.chad.library.R.dimen.dp_10));
        currentSoft.addCell(handler);

        // 添加表格
        zenlaNo2.add(currentSoft);
    }

    /**
     * 排放检测报告：包含OBD设备信息、检测内容、测试结果和签名区域
     */
    public final void addEmissionEquipment(Context context, ReportData2 reportData) throws DocumentException {
        // 获取排放检测报告扩展信息
        EmissionCheckInfo adiliEmissionReportInfo = reportData.getAdiliEmissionReportInfo();
        // OBD设备
        currentSoft = createTitleTable(context.getString(R.string.obd_equipment));
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        zenlaNo2.add(currentSoft);
        currentSoft = createColumnTable(1);
        // 添加OBD设备信息
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_compary) + "Northwind",zenlaNo3));
        // The emission info from the report must be non-null. Every line here dereferences it.
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_model) + adiliEmissionReportInfo.getAppName(context),zenlaNo3));
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_sn) + reportData.getStrSerialNo(),zenlaNo3));
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_firmware_version) + adiliEmissionReportInfo.getFirmwareVersion(context, reportData.getStrSerialNo()),zenlaNo3));
        zenlaNo2.add(currentSoft);

        addDividerLine(context);
        // OBD检测内容
        currentSoft = createTitleTable(context.getString(R.string.diagloghistory_inputContent));
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        zenlaNo2.add(currentSoft);
        currentSoft = createColumnTable(1);
        // A null remark is printed as an empty value after the label.
        currentSoft.addCell(createLabelCell(context.getString(R.string.diagloghistorydetail_remark)+
            (reportData.getStrRemark() != null ? reportData.getStrRemark() : ""),zenlaNo3));
        zenlaNo2.add(currentSoft);
        addDividerLine(context);

        // Test Results 检测结果
        currentSoft = createTitleTable(context.getString(R.string.result2));
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        zenlaNo2.add(currentSoft);
        currentSoft = createColumnTable(1);

        // 检测结果详情
        String resultText = "";

        // Result values other than 0, 1 and 2 leave the result text empty, so only the label is
        // printed.
        switch (adiliEmissionReportInfo.getReportResult()) {
            case 0:
                resultText = context.getString(R.string.str_pass);
                break;
            case 1:
                resultText = context.getString(R.string.str_unpass);
                break;
            case 2:
                resultText = context.getString(R.string.str_unrated);
                break;
        }
        Paragraph result = new Paragraph();
        result.add(new Chunk(context.getString(R.string.result), zenlaNo3));
        result.add(new Chunk(resultText, zenlaNo8));
        currentSoft.addCell(handler = createParagraphCell(result));
        zenlaNo2.add(currentSoft);
        addDividerLine(context);
        // Signature 签名区域：检测人、时间、编号和签名
        currentSoft = createColumnTable(1);
        // A null tester prints only the label, and the same happens for an empty report number
        // below.
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_tester) + (reportData.getStrTester() != null ? reportData.getStrTester() : ""),zenlaNo3));
        currentSoft.addCell(createLabelCell(context.getString(R.string.my_customer_car_date) + adiliEmissionReportInfo.getReportTime(),zenlaNo3));
        currentSoft.addCell(createLabelCell(context.getString(R.string.report_number) + (!TextUtils.isEmpty(reportData.getReportNo())? reportData.getReportNo() : ""),zenlaNo3));
        // This line is only the signature label. The space after it is left for a handwritten
        // signature.
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_signature),zenlaNo3));
        zenlaNo2.add(currentSoft);
    }

    /**
     * This always returns true, so the writer accepts every report.
     */
    public boolean canRender(Context context, ReportData2 reportData) {
        return true;
    }

    /**
     * 添加系统状态差异对比 - 使用现有的表格形式展示
     */
    public void addSystemStatusCompare(Context context, ReportData2 reportData) throws DocumentException {
        // 标题
        zenlaNo2.add(createTitleTable(appContext.getString(R.string.system_status_diag_result)));
        
        // 获取对比数据
        SystemCompareBean systemCompareBean = reportData.getSystemStatusCompareData();
        
        // 创建表格
        currentSoft = new PdfPTable(5); // 5列：系统名称、对比程序、系统描述、基准程序、系统描述
        // Five column weights summing to 8.2. The name column gets about 22%, each status column
        // about 15% and each description column about 24%.
        currentSoft.setWidths(new float[]{1.8f, 1.2f, 2f, 1.2f, 2f});
        currentSoft.setWidthPercentage(100);
        
        // 表头样式
        BaseColor headerBgColor = new BaseColor(0xDD, 0xE5, 0xF0);
        BaseColor borderColor = new BaseColor(0xDD, 0xE5, 0xF0);
        float cellPadding = context.getResources().getDimension(R.dimen.dp_3);

        // 添加表头
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_name), zenlaNo8, headerBgColor, cellPadding));
        // The header texts for columns two and four come from the repair types of the two runs
        // being compared, so the column order is compare first, then base.
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, systemCompareBean.getCompareRepairType()), zenlaNo8, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_description), zenlaNo8, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, systemCompareBean.getBaseRepairType()), zenlaNo8, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_description), zenlaNo8, headerBgColor, cellPadding));

        // 添加数据行
        if (systemCompareBean.getSystemStatusCompareBeanList() != null) {
            // Each system adds exactly five cells, so every row of the 5-column table is complete.
            for (int i = 0; i < systemCompareBean.getSystemStatusCompareBeanList().size(); i++) {
                SystemStatusItem sysCompareItem = systemCompareBean.getSystemStatusCompareBeanList().get(i);

                // 判断系统名称字体
                Font systemNameFont;
                // The system name is drawn in the fault font when either side is not equipped
                // (status -1) or either side has at least one fault code. It uses the normal font
                // only when both sides are equipped and have no codes.
                if (sysCompareItem.getCompareStatus() == -1 || 
                    sysCompareItem.getBaseStatus() == -1 ||
                    ((sysCompareItem.getCompareFaultCodeList() != null && !sysCompareItem.getCompareFaultCodeList().isEmpty()) ||
                     (sysCompareItem.getBaseFaultCodeList() != null && !sysCompareItem.getBaseFaultCodeList().isEmpty()))) {
                    // 有故障或未装备：使用故障字体
                    systemNameFont = faultFont;
                } else {
                    // 无故障：使用普通字体
                    systemNameFont = this.zenlaNo3;
                }

                PdfPCell systemNameCell = handler = createTextCell(sysCompareItem.getSystemName(),systemNameFont);

                // 判断系统是否为ADAS系统：如果是ADAS系统，需要在系统名称下方加上ADAS图标
                if (sysCompareItem.isAdasSystem()) {
                    PdfPTable adasTable = new PdfPTable(1);
                    adasTable.addCell(systemNameCell);
                    Bitmap adi = currentBitmap = loadImage(context, R.drawable.sys_top_view_adas_no_scan);
                    // Integer arithmetic gives 80 / 5 * 2 = 32, which is the icon size used for
                    // the comparison table.
                    handler = new PdfPCell(createImageCell(adi,80 / 5 * 2, 0));
                    handler.setBorder(Rectangle.NO_BORDER);
                    handler.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    handler.setPaddingTop(8f);
                    handler.setPaddingLeft(4f);
                    if (loading) {
                        handler.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
                    }
                    adasTable.addCell(handler);
                    // The name cell and the icon are wrapped in a one-column nested table, so
                    // together they still fill a single column of the 5-column row. The border and
                    // padding below therefore apply to the wrapper, not the inner name cell.
                    systemNameCell = handler = createTableCell(adasTable);
                }

                systemNameCell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT | Rectangle.BOTTOM);
                systemNameCell.setBorderColor(borderColor);
                systemNameCell.setUseAscender(true);
                systemNameCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                systemNameCell.setPadding(cellPadding);
                currentSoft.addCell(systemNameCell);

                // 对比程序 - 格式化故障状态，包含CODE数和系统描述
                String compareFaultStatus = context.getString(R.string.code, 0);
                StringBuilder compareSysDescribeSb = new StringBuilder();

                if(sysCompareItem.getCompareStatus() == -1){
                    compareFaultStatus = context.getString(com.zenmeno.core.R.string.tv_status_not_equipped);
                } else if (sysCompareItem.getCompareFaultCodeList() == null || sysCompareItem.getCompareFaultCodeList().isEmpty()) {
                    // 无故障码
                } else {
                    if (sysCompareItem.getCompareFaultCodeList().size() == 1) {
                        compareFaultStatus = context.getString(R.string.code, 1);
                    } else {
                        compareFaultStatus = context.getString(R.string.codes, sysCompareItem.getCompareFaultCodeList().size());
                    }
                    
                    // 构建系统描述（故障码详情）
                    for (int j = 0; j < sysCompareItem.getCompareFaultCodeList().size(); j++) {
                        BasicFaultCodeBean faultCodeBean = sysCompareItem.getCompareFaultCodeList().get(j);
                        
                        // 选择译文或原文
                        String codeTitle = useTranslation ? faultCodeBean.getTranslateContent() : faultCodeBean.getContext();
                        
                        // 处理CONSULT HANDBOOK特殊情况
                        String displayTitle = codeTitle;
                        // The marker is tested on the original text rather than the translation,
                        // so it is recognised whether or not translation is on. getContext() must
                        // be non-null.
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            displayTitle = context.getString(R.string.diagnose_consult_handbook);
                        }
                        
                        // Each entry reads like "1.P0100: text". The index is 1-based, and entries
                        // are separated by newlines with no newline after the last one.
                        compareSysDescribeSb.append((j + 1) + "." + faultCodeBean.getTitle() + ": " + displayTitle);
                        
                        if (j != sysCompareItem.getCompareFaultCodeList().size() - 1) {
                            compareSysDescribeSb.append("\n");
                        }
                    }
                }
                
                currentSoft.addCell(createStyledCell(compareFaultStatus, this.zenlaNo3, borderColor, cellPadding));
                currentSoft.addCell(createStyledCell(compareSysDescribeSb.toString(), this.zenlaNo3, borderColor, cellPadding));

                // 基准程序 - 格式化故障状态，包含CODE数和系统描述
                String normalFaultStatus = context.getString(R.string.code, 0);
                StringBuilder normalSysDescribeSb = new StringBuilder();
                // The base side follows the same rules as the compare side: -1 means not equipped,
                // a null or empty list keeps "0 codes", and otherwise it gives a count plus a
                // numbered description.
                if(sysCompareItem.getBaseStatus() == -1){
                    normalFaultStatus = context.getString(com.zenmeno.core.R.string.tv_status_not_equipped);
                } else if (sysCompareItem.getBaseFaultCodeList() == null || sysCompareItem.getBaseFaultCodeList().isEmpty()) {
                    // 无故障码
                } else {
                    if (sysCompareItem.getBaseFaultCodeList().size() == 1) {
                        normalFaultStatus = context.getString(R.string.code, 1);
                    } else {
                        normalFaultStatus = context.getString(R.string.codes, sysCompareItem.getBaseFaultCodeList().size());
                    }
                    
                    // 构建系统描述（故障码详情）
                    for (int j = 0; j < sysCompareItem.getBaseFaultCodeList().size(); j++) {
                        BasicFaultCodeBean faultCodeBean = sysCompareItem.getBaseFaultCodeList().get(j);
                        
                        // 选择译文或原文
                        String codeTitle = useTranslation ? faultCodeBean.getTranslateContent() : faultCodeBean.getContext();
                        
                        // 处理CONSULT HANDBOOK特殊情况
                        String displayTitle = codeTitle;
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            displayTitle = context.getString(R.string.diagnose_consult_handbook);
                        }
                        
                        normalSysDescribeSb.append((j + 1) + "." + faultCodeBean.getTitle() + ": " + displayTitle);
                        
                        if (j != sysCompareItem.getBaseFaultCodeList().size() - 1) {
                            normalSysDescribeSb.append("\n");
                        }
                    }
                }
                currentSoft.addCell(createStyledCell(normalFaultStatus, this.zenlaNo3, borderColor, cellPadding));
                currentSoft.addCell(createStyledCell(normalSysDescribeSb.toString(), this.zenlaNo3, borderColor, cellPadding));
            }
        }
        
        zenlaNo2.add(currentSoft);
    }


    /**
     * 添加有故障码和无故障码系统
     */
    public final void addFaultSystems(Context context, ReportData2 reportData) throws DocumentException {
        // 第一步：添加有异常信息的系统
        List<BasicSystemStatusBean> faultSystems = SystemStatusCodeAdapter.filterSystemsByStatus(reportData.getSystemStateBeanList(),
                SystemStatusCodeAdapter.MODE_ABNORMAL);
        if (faultSystems != null && !faultSystems.isEmpty()) {
            // 提示信息
            String faultSystemHint = context.getString(R.string.report_error_system_tip);
            // The replacement only changes hint text that contains the literal English word.
            // Localised strings without it are left as they are.
            if (faultSystems.size() > 1) {
                faultSystemHint = faultSystemHint.replace("system", "systems");
            }
            currentSoft = createTable(100f);
            currentSoft.addCell(createLabelCell(faultSystemHint,zenlaNo3));
            zenlaNo2.add(currentSoft);

            // 系统详情 - 包含系统名称和具体故障码
            for (BasicSystemStatusBean systemStatusBean : faultSystems) {
                // A null fault-code list is treated as size 0, so the detail loop below adds no
                // rows for that system.
                int size = 0;
                if (systemStatusBean.getSystemFaultCodeBean() != null) {
                    size = systemStatusBean.getSystemFaultCodeBean().size();
                }
                // 系统项容器
                PdfPTable systemTable = createTable(100f);
                // ADAS systems use a 2:1 two-column row so the icon can sit beside the text. Other
                // systems keep the single-column table from createTable.
                if (systemStatusBean.isAdasSystem()){
                    systemTable = new PdfPTable(2);
                    systemTable.setWidths(new float[]{2,1});
                }
                String faultCodeText;
                
                // Only counts above one use the plural string. Zero and one both use the singular
                // string, with the count still passed in.
                if (size > 1) {
                    faultCodeText = systemStatusBean.getSystemName() + " " +
                            context.getString(R.string.reoort_error_number, size);
                } else {
                    faultCodeText = systemStatusBean.getSystemName() + " " +
                            context.getString(R.string.reoort_error_one_number, size);
                }
                
                systemTable.addCell(createStyledCell(faultCodeText,zenlaNo3));

                systemTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                // The icon cell fills the second column. iText only writes a table row once all of
                // its columns are filled.
                if (systemTable.getNumberOfColumns() == 2) {
                    int imageId = R.drawable.sys_top_view_adas_no_scan;
                    Bitmap adi = currentBitmap = loadImage(context, imageId);
                    handler = new PdfPCell(createImageCell(adi,30, 0));
                    handler.setBorder(Rectangle.NO_BORDER);
                    handler.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    handler.setPaddingLeft(4f);
                    handler.setPaddingBottom(4f);
                    if (loading) {
                        handler.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
                    }
                    systemTable.addCell(handler);
                }
                zenlaNo2.add(systemTable);

                // 添加具体故障码详情 - 序号、标题、信息在一列，状态在另一列（2列布局）
                for (int i = 0; i < size; i++) {
                    PdfPTable systemFaultTable = new PdfPTable(2);
                    systemFaultTable.setWidths(new float[]{2,1});
                    // At 98% width, the fault rows sit slightly narrower than the system header
                    // above them.
                    systemFaultTable.setWidthPercentage(98);
                    BasicFaultCodeBean faultCodeBean = systemStatusBean.getSystemFaultCodeBean().get(i);

                    // 第1列：序号、故障码标题、故障码信息（可换行）
                    String displayTitle = useTranslation ? faultCodeBean.getTranslateContent() : faultCodeBean.getContext();
                    StringBuilder sb = new StringBuilder();
                    // Builds text like "1.P0100 text", numbered from 1 within each system.
                    sb.append(i + 1).append(".").append(faultCodeBean.getTitle()).append(" ");
                    // The check is on the original text, so the handbook wording replaces the
                    // display text in both translated and untranslated mode.
                    if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                      displayTitle = context.getString(R.string.diagnose_consult_handbook);
                    }
                    sb.append(displayTitle);
                    PdfPCell child1Cell = createWrappedCell(sb.toString(),faultFont, true);
                    systemFaultTable.addCell(child1Cell);

                    // 第2列：故障状态（可换行）
                    PdfPCell child2Cell = createWrappedCell(faultCodeBean.getStatus(),faultFont, true);
                    systemFaultTable.addCell(child2Cell);

                    zenlaNo2.add(systemFaultTable);
                }
            }
        }

        // 第二步：添加无异常信息的系统
        List<BasicSystemStatusBean> normalSystems = SystemStatusCodeAdapter.filterSystemsByStatus(reportData.getSystemStateBeanList(),
                SystemStatusCodeAdapter.MODE_NORMAL);
        if (normalSystems != null && !normalSystems.isEmpty()) {
            // 提示信息
            String normalSystemHint = context.getString(R.string.report_normal_system_tip);
            // This hint is plural by default and only becomes singular when exactly one normal
            // system is listed.
            if (normalSystems.size() == 1) {
                normalSystemHint = normalSystemHint.replace("systems", "system");
            }
            currentSoft = createTable(100f);
            currentSoft.addCell(createLabelCell(normalSystemHint,zenlaNo3));
            zenlaNo2.add(currentSoft);

            // 系统详情 - 序号和系统名称
            for (int i = 0; i < normalSystems.size(); i++) {
                BasicSystemStatusBean systemStatusBean = normalSystems.get(i);
                // 系统项容器
                PdfPTable systemTable = createTable(100f);
                if (systemStatusBean.isAdasSystem()){
                    systemTable = new PdfPTable(2);
                    systemTable.setWidths(new float[]{2,1});
                }
                // A new font is built for each system, in a green colour derived from RGB 0x20,
                // 0x98, 0x86.
                Font colorGreenFont = new Font(bottomContainer, fontSize, Font.NORMAL);
                colorGreenFont.setColor(new BaseColor(0x20, 0x98, 0x86));

                // Numbering restarts at 1 for the normal-system list.
                systemTable.addCell(createWrappedCell((i + 1) + "."+systemStatusBean.getSystemName(),
                    colorGreenFont, true));
                systemTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                if (systemTable.getNumberOfColumns() == 2) {
                    int imageId = R.drawable.sys_top_view_adas_no_scan;
                    Bitmap adi = currentBitmap = loadImage(context, imageId);
                    handler = new PdfPCell(createImageCell(adi,30 ,0));
                    handler.setBorder(Rectangle.NO_BORDER);
                    handler.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    handler.setPaddingLeft(4f);
                    handler.setPaddingBottom(4f);
                    if (loading) {
                        handler.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
                    }
                    systemTable.addCell(handler);
                }

                zenlaNo2.add(systemTable);
            }
        }
    }

}
