package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import app.util3.Logger;
import app.util5.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import app.diag.model.AdasResult;
import app.diag.model.DataStreamModel;
import app.diag.model.EmissionCheckInfo;
import app.diag.model.ReportData2;
import app.wheel.alignment.protocol.AlignmentData;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the diagnostic report content as PDF tables.
 */
public class PdfReportWriter extends BaseReportWriter {

  /**
   * 添加ADAS测量结果
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendAdasResult(Context ctx, ReportData2 reoprt) throws DocumentException {
    AdasResult adasResult = reoprt.getAdasResultInfo();

    PdfPCell c;
    currentSoft = new PdfPTable(3);
    float[] wds = {3.0f, 2.0f, 2.0f};
    currentSoft.setWidths(wds);
    currentSoft.setWidthPercentage(98f);
    c = createTextCell(adasResult.getSystemName() + " — — " + adasResult.getFunctionName(), zenlaNo7);
    currentSoft.addCell(c);
    // 测量结果
    String result;
    BaseColor resultColor;
    Font resultFont = new Font(bottomContainer, GoalTracker, Font.BOLD);
    // Only a result of exactly 1 counts as success. Any other value is shown as failed in red.
    if (adasResult.getResult() == 1) {
      result = ctx.getString(R.string.success);
      resultColor = BaseColor.GREEN;
    } else {
      result = ctx.getString(R.string.failed);
      resultColor = BaseColor.RED;
    }
    resultFont.setColor(resultColor);
    currentCell = createTextCell(result, resultFont);
    currentCell.setPaddingLeft(24f);
    currentSoft.addCell(currentCell);
    // ADAS Type
    currentSoft.addCell(createCell(adasResult.getAdasTypeShow(), zenlaNo7));
    // The header table is wrapped in a one-cell outer table so padding and the hidden border apply
    // to the whole row. The outer table is what goes into zenlaNo2.
    currentCell = new PdfPCell(currentSoft);
    currentCell.setPaddingBottom(10f);
    currentCell.setPaddingLeft(10f);
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(98f);
    currentSoft.addCell(currentCell);
    zenlaNo2.add(currentSoft);
    // 详细信息
    currentSoft = new PdfPTable(3);
    float[] widths = {3.0f, 2.0f, 2.0f};
    currentSoft.setWidths(widths);
    currentSoft.setWidthPercentage(94f);
    // One row per item with three cells: title, measured value and expected value. They must stay
    // three to match the three-column table.
    for (AdasResult.AdasResultItem item : adasResult.getArrayList()) {
      currentSoft.addCell(createTextCell(item.getTitle(), zenlaNo3));
      currentSoft.addCell(createTextCell(item.getValue(), zenlaNo3));
      currentSoft.addCell(createTextCell(item.getExpectedValue(), zenlaNo3));
    }
    // Wrapping again indents the detail block by 24 pt under the header.
    currentCell = new PdfPCell(currentSoft);
    currentCell.setPaddingLeft(24f);
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(94f);
    currentSoft.addCell(currentCell);
    zenlaNo2.add(currentSoft);
  }

  /*
   * ADAS 检查结果
   */
  public final void appendAdasPreflight(final Context ctx, ReportData2 reoprt) throws DocumentException {
    if (reoprt == null || reoprt.getV3DData() == null) {
      return;
    }
    final AlignmentData wheelAlignmentInfo = reoprt.getV3DData();
    currentSoft = createSectionTitle(ctx.getString(R.string.adas_preflight_result));
    currentSoft.setPaddingTop(10f);
    zenlaNo2.add(currentSoft);

    // The host layout draws the values onto a car picture, while every other case lays the same
    // values out as a plain table.
    if (reoprt.isHost() && !reoprt.isMergerReport()) {// 车
      currentSoft = new PdfPTable(1);
      currentSoft.setWidthPercentage(98f);
      // 画图
      serialNumberDao = loadBitmap(ctx, R.drawable.adas_preflight_report_car);
      // Drawing text onto the bitmap needs a mutable copy, so drawLabels must get this ARGB_8888
      // copy and not the bitmap loadBitmap returned.
      serialNumberDao = serialNumberDao.copy(Bitmap.Config.ARGB_8888, true);
      int width = serialNumberDao.getWidth();
      int height = serialNumberDao.getHeight();

      // Integer division, so an odd width rounds down: a width of 841 gives a centre of 420.
      int x_center = width / 2; // 车中心点

      // Each point is the label anchor for the row at the same index in data, so the two arrays
      // must keep the same length and order. Most positions scale with the bitmap, for example
      // 0.19 × 1000 = 190 px across on a 1000 px wide image. The ±240 offsets are fixed pixels, so
      // those label columns do not scale with the image.
      float[][] points = {{0.19f * width, 0.21f * height}, {0.81f * width, 0.21f * height},
              {0.1f * width, 0.56f * height}, {0.9f * width, 0.56f * height},
              {x_center, 0.25f * height}, {x_center - 240, 0.46f * height}, {x_center, 0.46f * height},
              {x_center + 240, 0.46f * height}, {x_center, 0.68f * height},
              {x_center - 240, 0.94f * height}, {x_center, 0.94f * height},
              {x_center + 240, 0.94f * height}}; // 相应属性的坐标

      // Row order follows points: the four cambers LF, RF, LR, RR, then forward angle, the front
      // toe row, thrust angle, and the rear toe row.
      String[][] data = {
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LF)},
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RF)},
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LR)},
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RR)},
              {ctx.getString(R.string.adas_forward_angle), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TURN_ANGLE)},
              {ctx.getString(R.string.adas_pdf_toe_f), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LF)},
              {ctx.getString(R.string.adas_toe_total_f), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_F)},
              {ctx.getString(R.string.adas_pdf_toe_f), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RF)},
              {ctx.getString(R.string.adas_thrust_angle), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_THRUST_ANGLE)},
              {ctx.getString(R.string.adas_pdf_toe_r), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LR)},
              {ctx.getString(R.string.adas_toe_total_r), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_R)},
              {ctx.getString(R.string.adas_pdf_toe_r), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RR)}}; // 相应属性值

      Paint paint = new Paint();
      Typeface tf;

      // Picks the typeface for the labels drawn on the car picture, chosen by the serialNumber
      // flag.
      if (serialNumber) {
        tf = ResourcesCompat.getFont(ctx, R.raw.cour);
        paint.setTypeface(tf);
      } else {
        tf = ResourcesCompat.getFont(ctx, R.raw.droidsansfallback);
        paint.setTypeface(tf);
      }
      // The text size is in bitmap pixels, so it is drawn at the image's own resolution before
      // scaleImage resizes the result.
      paint.setTextSize(20);
      drawLabels(serialNumberDao, points, data, paint);
      Image bmpCar = scaleImage(serialNumberDao, 420);
      currentCell = new PdfPCell(bmpCar);
      currentCell.setBackgroundColor(new BaseColor(255, 255, 255));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      currentSoft.addCell(currentCell);
    } else {// non 车
      // Four columns with relative widths 2:2:3:6: group, measure, wheel and value. The first two
      // columns take row spans so the front block lines up as two camber rows plus three toe rows,
      // which is five rows.
      currentSoft = new PdfPTable(4);
      currentSoft.setWidthPercentage(98f);
      int widths[] = {2, 2, 3, 6};
      currentSoft.setWidths(widths);
      currentSoft.setPaddingTop(10f);
      int align = Element.ALIGN_CENTER;
      // 前轮
      currentCell = createStyledCell(ctx.getString(R.string.adas_front_wheel), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_camber), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(2);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lf), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LF), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rf), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RF), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_toe), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(3);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lf), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LF), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rf), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RF), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_totle_toe), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_F), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);

      // 后轮
      currentCell = createStyledCell(ctx.getString(R.string.adas_front_wheel), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(6);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_camber), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(2);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lr), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LR), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rr), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RR), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);

      currentCell = createStyledCell(ctx.getString(R.string.adas_toe), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(3);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lr), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LR), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rr), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RR), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_totle_toe), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_R), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);

      // The thrust and forward angle rows use column spans in place of the group and measure
      // cells.
      currentCell = createStyledCell(ctx.getString(R.string.adas_thrust_angle), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setColspan(2);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_THRUST_ANGLE), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_forward_angle), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setColspan(3);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TURN_ANGLE), zenlaNo3, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
    }
    // Either layout ends in currentSoft, and it is added once here for both branches.
    zenlaNo2.add(currentSoft);
  }

  /**
   * 添加车辆信息
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendCarSeals(Context ctx, ReportData2 reoprt) throws DocumentException {
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(100f);
    PdfPCell cell = createTitleCell(ctx.getString(R.string.golo_detial_title_car), zenlaNo6);
    currentSoft.addCell(cell);
    if (DEBUG) currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    zenlaNo2.add(currentSoft);

    // 车辆信息
    if (ReportNavigator == 2 || ReportNavigator == 1
            || ReportNavigator == 4
            || ReportNavigator == 5
            || ReportNavigator == 9) {
      currentSoft = new PdfPTable(1);
    } else {
      currentSoft = new PdfPTable(3);
      float[] verticeWidth = {20f, 2f, 2f};
      currentSoft.setWidths(verticeWidth);
    }
    currentSoft.setWidthPercentage(100f);

    // 车辆信息表格
    currentCell = new PdfPCell(buildVehicleInfoTable(ctx, reoprt));
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft.addCell(currentCell);

    // The seal cells are added only when the table has three columns. Without them the row would
    // be incomplete.
    if (currentSoft.getNumberOfColumns() == 3) {
      if (expandableListC || GDApplication.isSealHidden() || AppUtils.isNoSealVersion(expandableListD)) {
        // The transparent image keeps the seal cell the same size even when the seal is not shown,
        // so the vehicle column keeps its width.
        serialNumberDao = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        serialNumberDao = loadBitmap(ctx, R.drawable.report_launch_seal);
      }
      currentCell = new PdfPCell(scaleImage(serialNumberDao, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (DEBUG) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);
      // The second seal is chosen by the expandableListC flag first. That flag is checked ahead of
      // the hidden and no-seal checks.
      if (expandableListC) {
        serialNumberDao = loadBitmap(ctx, R.drawable.report__seal_aid);
      } else if (GDApplication.isSealHidden() || AppUtils.isNoSealVersion(expandableListD)) {
        serialNumberDao = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        serialNumberDao = loadBitmap(ctx, R.drawable.report_authority_seal);
      }
      currentCell = new PdfPCell(scaleImage(serialNumberDao, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (DEBUG) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);
    }
    zenlaNo2.add(currentSoft);
  }

  /**
   * 添加车辆信息
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendCarInfo(Context ctx, ReportData2 reoprt)
          throws DocumentException {
    Logger.log("jdoe", "appendCarInfo");
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(100f);
    PdfPCell cell = createTitleCell(ctx.getString(R.string.golo_detial_title_car), zenlaNo6);
    currentSoft.addCell(cell);
    if (DEBUG) currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    zenlaNo2.add(currentSoft);

    // Uses the same one-column and three-column split as appendCarSeals, but builds the inner
    // table with buildVehicleTable.
    if (ReportNavigator == 2 || ReportNavigator == 1
            || ReportNavigator == 4
            || ReportNavigator == 5
            || ReportNavigator == 9) {
      currentSoft = new PdfPTable(1);
    } else {
      currentSoft = new PdfPTable(3);
      float[] verticeWidth = {20f, 2f, 2f};
      currentSoft.setWidths(verticeWidth);
    }
    currentSoft.setWidthPercentage(100f);

    // 车辆信息表格
    currentCell = new PdfPCell(buildVehicleTable(ctx, reoprt));
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft.addCell(currentCell);

    if (currentSoft.getNumberOfColumns() == 3) {
      // Any aid build, a no-seal build or a hidden seal replaces the first seal with the
      // transparent image.
      if (AppUtils.isNoSealVersion(expandableListD) || AppUtils.isAidVersion(ctx) || AppUtils.isAidEdition(ctx) || GDApplication.isSealHidden()) {
        serialNumberDao = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        serialNumberDao = loadBitmap(ctx, R.drawable.report_launch_seal);
      }
      currentCell = new PdfPCell(scaleImage(serialNumberDao, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (DEBUG) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);

      // In aid builds the second cell gets the aid seal, even when the seal is otherwise hidden.
      if (AppUtils.isAidVersion(ctx) || AppUtils.isAidEdition(ctx)) {
        serialNumberDao = loadBitmap(ctx, R.drawable.report__seal_aid);
      } else if (GDApplication.isSealHidden() || AppUtils.isNoSealVersion(expandableListD)) {
        serialNumberDao = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        serialNumberDao = loadBitmap(ctx, R.drawable.report_authority_seal);
      }
      currentCell = new PdfPCell(scaleImage(serialNumberDao, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (DEBUG) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);
    }

    zenlaNo2.add(currentSoft);
  }

  /**
   * 添加数据流
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendDataStreams(Context ctx,
                                 ReportData2 reoprt) throws DocumentException {
    String haveSV = reoprt.getDataStreamModel().getHaveStandValue();
    float[] stremWiths;
    // When haveSV is "1" there are four columns (name, value, standard range, unit); otherwise
    // there are three. Each width set adds up to 1.0, and every row list built below must have the
    // same number of entries as the widths array.
    if ("1".equals(haveSV)) {// 显示标准值
      stremWiths = new float[]{0.3f, 0.23f, 0.24f, 0.23f};
    } else {
      stremWiths = new float[]{0.4f, 0.4f, 0.2f};
    }

    List<String> title = new ArrayList<String>();
    title.add(ctx.getString(R.string.tv_datastream_title));
    title.add(ctx.getString(R.string.tv_datastream_value));
    if ("1".equals(haveSV)) {
      title.add(ctx.getString(R.string.tv_datastream_stand_range));
    }
    title.add(ctx.getString(R.string.tv_datastream_unit));

    // The header row is written before the empty check, so a report with no streams still shows
    // the column titles.
    addRow(98f, stremWiths, title, ReportStyles.cellBackground, ReportStyles.titleFont(bottomContainer));
    // currconversionType is a static field, so this setting affects every BasicDataStreamBean in
    // the process, not only this report.
    BasicDataStreamBean.currconversionType = AppUtils.getConversionType(ctx);
    DataStreamModel streamModel = reoprt.getDataStreamModel();
    if (streamModel.getDataStreamList() == null || streamModel.getDataStreamList().size() <= 0) {
      return;
    }

    for (BasicDataStreamBean item : streamModel.getDataStreamList()) {
      if (item instanceof BasicDataStreamWithSubItemBean) {
        // The conversion type is set again to versionView before each item is read.
        BasicDataStreamBean.currconversionType = versionView;
        Font itemDataColor = ReportStyles.coloredFont(bottomContainer, BaseColor.DARK_GRAY);
        List<String> dataList = new ArrayList<String>();
        // A non-empty translated title is used; otherwise it falls back to the raw title.
        String Title = TextUtils.isEmpty(item.getTranslation_title()) ? item.getTitle() : item.getTranslation_title();
        dataList.add(Title);
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(98f);// 98%宽度
        currentSoft.setSpacingAfter(5);
        currentSoft.addCell(createGroupCell(dataList.get(0), itemDataColor, true));
        zenlaNo2.add(currentSoft);
        List<? extends BasicDataStreamBean> subItemDataStream = ((BasicDataStreamWithSubItemBean) item).getArrSubItemDataStream();
        // Sub-items show gray only when the status is exactly "0", so any other status, including
        // null, turns red.
        for (BasicDataStreamBean subItem : subItemDataStream) {
          // 颜色
          Font itemSubDataColor = ReportStyles.coloredFont(bottomContainer, "0".equalsIgnoreCase(subItem.getValuestatus()) ? BaseColor.DARK_GRAY : BaseColor.RED);
          List<String> subItemDataList = new ArrayList<String>();
          String subItemTitle = TextUtils.isEmpty(subItem.getTranslation_title()) ? subItem.getTitle() : subItem.getTranslation_title();
          subItemDataList.add(subItemTitle);
          subItemDataList.add(subItem.getValue());
          if ("1".equals(haveSV)) {// 显示标准值
            subItemDataList.add(subItem.getStandardvalue());
          }
          subItemDataList.add(subItem.getUnit());
          addRow(98f, stremWiths, subItemDataList, null, itemSubDataColor);
        }
      } else {
        BasicDataStreamBean.currconversionType = versionView;
        // Plain items use the opposite rule: only a status of "1" turns red, and everything else
        // is gray.
        Font itemDataColor = ReportStyles.coloredFont(bottomContainer, "1".equalsIgnoreCase(item.getValuestatus()) ? BaseColor.RED : BaseColor.DARK_GRAY);

        List<String> dataList = new ArrayList<String>();
        String Title = TextUtils.isEmpty(item.getTranslation_title()) ? item.getTitle() : item.getTranslation_title();
        dataList.add(Title);
        dataList.add(item.getValue());
        if ("1".equals(haveSV)) {// 显示标准值
          dataList.add(item.getStandardvalue());
        }
        dataList.add(item.getUnit());
        addRow(98f, stremWiths, dataList, null, itemDataColor);
      }
    }
  }

  /**
   * 添加IMReadiness
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendReadiness(Context ctx, ReportData2 reoprt) throws DocumentException {
    // 标题- IMReadiness
    currentSoft = createSectionTitle(expandableListD.getString(R.string.str_im_readness));
    currentSoft.setSpacingAfter(5);
    currentSoft.setSpacingAfter(5);
    zenlaNo2.add(currentSoft);
    // IM 内容
    if (reoprt.getAdiliEmissionReportInfo() != null) {
      EmissionCheckInfo info = reoprt.getAdiliEmissionReportInfo();
      currentSoft = createColumnTable(1);
      // A null support or readied value is shown as the label alone, with no text after it.
      currentSoft.addCell(createCell(ctx.getString(R.string.support) + (info.getImSupported() == null ? "" : info.getImSupported()), zenlaNo3));
      currentSoft.addCell(createCell(ctx.getString(R.string.has_execute) + (info.getImReadied() != null ? info.getImReadied() : ""), zenlaNo3));
      currentSoft.addCell(createCell(ctx.getString(R.string.result) + info.getImResult(), zenlaNo3));
      zenlaNo2.add(currentSoft);
    }
  }

  /**
   * 添加故障码
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendFaultCodes(Context ctx,
                                ReportData2 reoprt) throws DocumentException {
    // 故障码标题
    currentSoft = new PdfPTable(2);
    float[] faultCodeWiths = new float[]{3f, 1f};
    currentSoft.setWidths(faultCodeWiths);
    currentSoft.setWidthPercentage(98f);
    currentSoft.addCell(createTextCell(ctx.getString(R.string.tv_datastream_title), zenlaNo3));
    currentSoft.addCell(createTextCell(ctx.getString(R.string.tv_datastream_value), zenlaNo3));
    currentSoft.addCell(createTextCell(ctx.getString(R.string.tv_datastream_value), zenlaNo3));
    currentCell = wrapTable(currentSoft);
    currentCell.setBackgroundColor(ReportStyles.headerBackground);
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(98f);
    currentSoft.setSpacingBefore(5f);
    currentSoft.setSpacingAfter(5f);
    currentSoft.addCell(currentCell);
    zenlaNo2.add(currentSoft);
    // 故障码内容
    List<BasicFaultCodeBean> faultCodeList = reoprt.getFaultCodeBeanList();
    if (faultCodeList != null && !faultCodeList.isEmpty()) {
      for (BasicFaultCodeBean BasicFaultCodeBean : faultCodeList) {
        currentSoft = new PdfPTable(2);
        currentSoft.setWidths(faultCodeWiths);
        currentSoft.setWidthPercentage(98f);
        String context = "";
        // ISO codes use the ISO title as is, while plain titles are trimmed.
        String code = BasicFaultCodeBean.isShowISO() ? BasicFaultCodeBean.getTitleISO() : BasicFaultCodeBean.getTitle().trim();
        currentSoft.addCell(createCell(TextUtils.isEmpty(code) ? "" : code, zenlaNo3));
        // The userName flag chooses the translated content over the raw context.
        context = userName ? BasicFaultCodeBean.getTranslateContent() : BasicFaultCodeBean.getContext();
        // ISO content replaces either choice, but only when it is not empty.
        if (BasicFaultCodeBean.isShowISO() && !TextUtils.isEmpty(BasicFaultCodeBean.getContextISO())) {
          context = BasicFaultCodeBean.getContextISO();
        }
        // Empty or null text becomes an empty cell, so every fault still adds two cells and fills
        // its two-column row.
        currentSoft.addCell(createCell(TextUtils.isEmpty(context) ? "" : context, zenlaNo3));
        zenlaNo2.add(currentSoft);
      }
    }
  }
}
