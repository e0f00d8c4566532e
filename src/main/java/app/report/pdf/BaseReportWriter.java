package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import app.diag.model.ReportData2;
import app.report.bitmap.BitmapUtils;
import app.util5.AppUtils;
import app.util5.PathUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.renvenix.x431.diag.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shared state and cell, table and paragraph builders of the PDF report writers. The writers'
 * slices name the same piece of state differently (the context is appContext, reportContext
 * or mContext, the base font baseFont or curfontFamily); initialize and the open
 * methods set every name.
 */
public class BaseReportWriter {
    // Line colour of addDivider's plain line.
    public static class DividerStyle {
        public static final BaseColor SOLID = new BaseColor(204, 204, 204);
    }

    public static class FontFactory {
        public static Font create(BaseFont baseFont, int style) {
            return new Font(baseFont, 10, style, BaseColor.BLACK);
        }
    }

    // Colours (backgrounds, borders, lines, text) and fonts of the report tables.
    public static class ReportStyles {
        public static final BaseColor cellBackground = new BaseColor(242, 245, 250);
        public static final BaseColor headerBackground = new BaseColor(221, 229, 240);
        public static final BaseColor historyHeaderBackground = new BaseColor(190, 205, 225);
        public static final BaseColor rowBackground = new BaseColor(250, 250, 250);
        public static final BaseColor textColor = new BaseColor(0x21, 0x21, 0x21);
        public static final BaseColor errorColor = new BaseColor(230, 0, 18);
        public static final BaseColor normalColor = new BaseColor(0, 150, 70);
        public static final BaseColor separatorColor = BaseColor.LIGHT_GRAY;
        public static final BaseColor footerLineColor = BaseColor.GRAY;
        public static final BaseColor cellStyle = BaseColor.LIGHT_GRAY;
        public static final BaseColor defaultStyle = BaseColor.LIGHT_GRAY;
        // Shop information and its logo (addRowPair).
        public static final float[] columnWidths = {4f, 1f};

        public static Font createFont(BaseFont baseFont) {
            return new Font(baseFont, 10, Font.NORMAL, textColor);
        }

        public static Font createFont(BaseFont baseFont, BaseColor color) {
            return new Font(baseFont, 10, Font.NORMAL, color);
        }

        public static Font createFont(BaseFont baseFont, int style) {
            return new Font(baseFont, 10, style, textColor);
        }

        public static Font createBoldFont(BaseFont baseFont) {
            return new Font(baseFont, 10, Font.BOLD, textColor);
        }

        public static Font coloredFont(BaseFont baseFont, BaseColor color) {
            return new Font(baseFont, 10, Font.NORMAL, color);
        }

        public static Font titleFont(BaseFont baseFont) {
            return new Font(baseFont, 10, Font.BOLD, textColor);
        }

        public static Font headerFont(BaseFont baseFont) {
            return new Font(baseFont, 10, Font.BOLD, textColor);
        }

        public static Font valueFont(BaseFont baseFont) {
            return new Font(baseFont, 10, Font.NORMAL, textColor);
        }

        public static Font rowFont(BaseFont baseFont) {
            return new Font(baseFont, 9, Font.NORMAL, textColor);
        }
    }

    // The open document and its writer.
    public Document document;
    public PdfWriter writer;
    public Context appContext;
    public Context reportContext;
    public Context mContext;

    // Tables and cells being built; each section reassigns them.
    public PdfPTable currentSoft;
    public PdfPTable currentTable;
    public PdfPCell currentCell;
    public PdfPCell workCell;
    public PdfPCell lastCell;
    public PdfPCell cell;
    public PdfPCell tableCell;

    // Bitmaps loaded for the current section, recycled when the document is closed.
    public Bitmap sectionBitmap;
    public Bitmap lastBitmap;
    public Bitmap currentBitmap;
    public Bitmap bitmap;

    public BaseFont baseFont;
    public BaseFont curfontFamily;
    public float fontSize = 10f;
    public float titleFontSize = 12f;
    public float tableWidthPercentage = 98f;
    public BaseColor accentColor = new BaseColor(0x1E, 0x88, 0xE5);
    public BaseColor headerBackground = ReportStyles.headerBackground;

    public Font plainFont;
    public Font reportTitleFont;
    public Font sectionTitleFont;
    public Font headerLabelFont;
    public Font strongFont;
    public Font resultTitleFont;
    public Font whiteTitleFont;
    public Font contentFont;
    public Font textFont;
    public Font normalFont;
    public Font bodyFont;
    public Font headerFont;
    public Font titleFont;
    public Font boldFont;
    public Font sectionFont;
    public Font smallFont;
    public Font highlightFont;
    public Font highlight;
    public Font alertFont;
    public Font faultFont;

    // Layout switches: right-to-left text, translated fault texts, mileage row, Chinese locale.
    public boolean rightToLeft;
    public boolean showTranslationText;
    public boolean showMileage = true;
    public boolean chineseLocale;
    public boolean englishLocale;
    public boolean aidVersion;
    public boolean hasJsonReport;
    public boolean isPlainReport;
    public boolean normalTipShown;
    public boolean flag;
    // Type of the report being written (ReportData2.getType()).
    public int reportType;
    public int faultySystemCount;
    public int systemCount;
    public int defaultConversionType;

    // ---- set-up, document and closing ----

    /** Loads the report font and the fonts made from it; false when the font cannot be read. */
    public boolean initialize(Context context) {
        appContext = reportContext = mContext = context;
        rightToLeft = AppUtils.isRtlLayout(context);
        chineseLocale = "zh".equals(Locale.getDefault().getLanguage());
        // Monospaced Latin font for the labels drawn on pictures in English; else the CJK fallback.
        englishLocale = "en".equals(Locale.getDefault().getLanguage());
        aidVersion = AppUtils.isAidVersion(context);
        defaultConversionType = AppUtils.getConversionType(context);
        try {
            // The font is read from a copy of the raw resource in the cache folder: the CJK fallback
            // for Chinese, Japanese and Korean, else the Latin font the report screens use (cour).
            String language = Locale.getDefault().getLanguage();
            boolean cjk = "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
            File fontFile = new File(context.getCacheDir(), cjk ? "droidsansfallback.ttf" : "cour.ttf");
            if (!fontFile.isFile()) {
                try (InputStream in = context.getResources().openRawResource(cjk ? R.raw.droidsansfallback : R.raw.cour);
                     FileOutputStream out = new FileOutputStream(fontFile)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            baseFont = BaseFont.createFont(fontFile.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        curfontFamily = baseFont;
        plainFont = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
        reportTitleFont = new Font(baseFont, 16, Font.BOLD, BaseColor.BLACK);
        sectionTitleFont = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
        headerLabelFont = new Font(baseFont, 10, Font.BOLD, BaseColor.BLACK);
        strongFont = new Font(baseFont, 10, Font.BOLD, BaseColor.BLACK);
        resultTitleFont = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
        whiteTitleFont = new Font(baseFont, 12, Font.BOLD, BaseColor.WHITE);
        contentFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.textColor);
        textFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.textColor);
        normalFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.textColor);
        bodyFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.textColor);
        headerFont = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
        titleFont = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
        boldFont = new Font(baseFont, 10, Font.BOLD, BaseColor.BLACK);
        sectionFont = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
        smallFont = new Font(baseFont, 8, Font.NORMAL, BaseColor.GRAY);
        highlightFont = highlight = new Font(baseFont, 10, Font.NORMAL, ReportStyles.errorColor);
        alertFont = faultFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.errorColor);
        return true;
    }

    /** As initialize(context); rtl lays the cells out right to left also where the setting doesn't. */
    public boolean initialize(Context context, boolean rtl) {
        boolean ready = initialize(context);
        rightToLeft = rightToLeft || rtl;
        return ready;
    }

    public boolean initFonts(Context context) {
        return initialize(context);
    }

    public boolean isFontReady(Context context) {
        return initialize(context);
    }

    public boolean canWriteReport(Context context) {
        return initialize(context);
    }

    /** Makes the report folder and loads the fonts. */
    public boolean prepareDirectory(Context context) {
        File dir = new File(PathUtils.getReportPath());
        return (dir.isDirectory() || dir.mkdirs()) && initialize(context);
    }

    /** Creates the A4 document writing to the file; the caller opens it and closes it. */
    public void openPdfStream(String fileName) throws FileNotFoundException, DocumentException {
        File file = new File(fileName);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        document = new Document(PageSize.A4, 20, 20, 30, 30);
        // The shared section builder holds the previous report's document; the next one gets this.
        if (PdfReportBuilder.getInstance() != null) PdfReportBuilder.getInstance().clearInstance();
        writer = PdfWriter.getInstance(document, new FileOutputStream(file));
    }

    public void openWriter(String fileName) throws FileNotFoundException, DocumentException {
        openPdfStream(fileName);
    }

    public void createPdfFile(String fileName) throws FileNotFoundException, DocumentException {
        openPdfStream(fileName);
    }

    public void createDocument(String fileName) throws FileNotFoundException, DocumentException {
        openPdfStream(fileName);
    }

    public void initWriter(String fileName) throws FileNotFoundException, DocumentException {
        openPdfStream(fileName);
    }

    /** Ends the report with a line across the page; the caller closes the document. */
    public void finishReport() throws DocumentException {
        addDivider(100f, 16f, Element.ALIGN_CENTER, ReportStyles.footerLineColor, 1f, 10f);
    }

    public void finishPage() throws DocumentException {
        finishReport();
    }

    public void addFooter() throws DocumentException {
        finishReport();
    }

    public void addClosingSection() throws DocumentException {
        finishReport();
    }

    public void addReportFooter(Context context) throws DocumentException {
        finishReport();
    }

    public void addTrailer(Context context) throws DocumentException {
        addSpacing(context);
    }

    public void addPageBreak() {
        document.newPage();
    }

    // ---- spacing and lines ----

    /** A line of the given colour and thickness, widthPercent wide, with spacing above it. */
    public void addDivider(float widthPercent, float spacing, int align, BaseColor color, float lineWidth, float offset) throws DocumentException {
        Paragraph line = new Paragraph();
        line.add(new com.lowagie.text.Chunk(new com.lowagie.text.pdf.draw.LineSeparator(lineWidth, widthPercent, color, align, offset)));
        line.setSpacingBefore(spacing);
        document.add(line);
    }

    public void addSpacer(int widthPercent, int spacing, int align, BaseColor color, int lineWidth, int offset) throws DocumentException {
        addDivider(widthPercent, spacing, align, color, lineWidth, offset);
    }

    public void addSeparator(int widthPercent, int spacing, int align, BaseColor color, float lineWidth, int offset) throws DocumentException {
        addDivider(widthPercent, spacing, align, color, lineWidth, offset);
    }

    public void addSeparator(float lineWidth, int widthPercent, BaseColor color, float offset) throws DocumentException {
        addDivider(widthPercent, 0f, Element.ALIGN_CENTER, color, lineWidth, offset);
    }

    /** An empty line between sections. */
    public void addSpacer() throws DocumentException {
        Paragraph space = new Paragraph(" ", plainFont);
        document.add(space);
    }

    public void addSpacer(Context context) throws DocumentException {
        addSpacer();
    }

    public void addSpacing(Context context) throws DocumentException {
        addSpacer();
    }

    public void addSectionSpacing(Context context) throws DocumentException {
        addSpacer();
    }

    public void addBottomSpacer(Context context, float widthPercent) throws DocumentException {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(widthPercent);
        table.addCell(createSpaceCell(20f, Element.ALIGN_LEFT, null));
        document.add(table);
    }

    /** A blank row height points high, on the colour given (none when null). */
    public void addSpacerRow(float widthPercent, int height, int align, BaseColor color) throws DocumentException {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(widthPercent);
        table.addCell(createSpaceCell(height, align, color));
        document.add(table);
    }

    private PdfPCell createSpaceCell(float height, int align, BaseColor color) {
        PdfPCell space = new PdfPCell(new Paragraph(" ", plainFont));
        space.setBorder(Rectangle.NO_BORDER);
        space.setFixedHeight(height);
        space.setHorizontalAlignment(align);
        if (color != null) space.setBackgroundColor(color);
        return space;
    }

    /** One row of texts in the given relative widths, on the colour given (none when null). */
    public void addRow(float widthPercent, float[] widths, List<String> texts, BaseColor color, Font font) throws DocumentException {
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(widthPercent);
        for (String text : texts) {
            table.addCell(createCell(text, font, false, color, ReportStyles.cellBackground, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE));
        }
        document.add(table);
    }

    // ---- cells ----

    /**
     * The cell every builder goes through: the text in the font, no border when borderless,
     * else a border in borderColor (none when null); background when given; horizontal and
     * vertical alignment when not -1.
     */
    public PdfPCell createCell(String text, Font font, boolean borderless, BaseColor background, BaseColor borderColor, int hAlign, int vAlign) {
        PdfPCell c = new PdfPCell(new Paragraph(text == null ? "" : text, font));
        if (borderless || borderColor == null) {
            c.setBorder(Rectangle.NO_BORDER);
        } else {
            c.setBorder(Rectangle.BOX);
            c.setBorderColor(borderColor);
        }
        if (background != null) c.setBackgroundColor(background);
        if (hAlign != -1) c.setHorizontalAlignment(hAlign);
        if (vAlign != -1) c.setVerticalAlignment(vAlign);
        c.setPadding(4f);
        c.setUseAscender(true);
        if (rightToLeft) c.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        return c;
    }

    public PdfPCell createCell(String text, Font font, boolean borderless, BaseColor background, BaseColor borderColor,
                               int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int hAlign, int vAlign) {
        PdfPCell c = createCell(text, font, borderless, background, borderColor, hAlign, vAlign);
        c.setPaddingLeft(paddingLeft);
        c.setPaddingTop(paddingTop);
        c.setPaddingRight(paddingRight);
        c.setPaddingBottom(paddingBottom);
        return c;
    }

    public PdfPCell createCell(String text, Font font, boolean borderless, BaseColor background, int hAlign, int vAlign) {
        return createCell(text, font, borderless, background, null, hAlign, vAlign);
    }

    public PdfPCell createCell(String text, Font font) {
        return createCell(text, font, true, null, null, -1, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createCell(String text, Font font, int hAlign) {
        return createCell(text, font, true, null, null, hAlign, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createCell(String text, Font font, boolean borderless) {
        return createCell(text, font, borderless, null, ReportStyles.cellBackground, -1, Element.ALIGN_MIDDLE);
    }

    /** A label and its value in one cell, each in its own font. */
    public PdfPCell createCell(String label, Font labelFont, String value, Font valueFont) {
        return createCell(label, labelFont, value, valueFont, true, null, null, -1, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createCell(String label, Font labelFont, String value, Font valueFont, boolean borderless,
                               BaseColor background, BaseColor borderColor, int hAlign, int vAlign) {
        PdfPCell c = createCell("", labelFont, borderless, background, borderColor, hAlign, vAlign);
        Paragraph p = new Paragraph();
        p.add(new Chunk(label == null ? "" : label, labelFont));
        p.add(new Chunk(value == null ? "" : value, valueFont));
        c.setPhrase(p);
        return c;
    }

    public PdfPCell createCell(String label, String value) {
        return createCell(label, boldFont, value, headerFont);
    }

    public PdfPCell createLabelCell(String label, Font labelFont, String value, Font valueFont) {
        return createCell(label, labelFont, value, valueFont);
    }

    public PdfPCell createLabelValueCell(String label, Font labelFont, String value, Font valueFont) {
        return createCell(label, labelFont, value, valueFont);
    }

    public PdfPCell createWrappedCell(String label, Font labelFont, String value, Font valueFont) {
        return createCell(label, labelFont, value, valueFont);
    }

    public PdfPCell createStyledCell(String text, Font font, boolean borderless, BaseColor background, BaseColor borderColor, int hAlign, int vAlign) {
        return createCell(text, font, borderless, background, borderColor, hAlign, vAlign);
    }

    /** A bordered cell in borderColor with the given padding. */
    public PdfPCell createStyledCell(String text, Font font, BaseColor borderColor, float padding) {
        PdfPCell c = createCell(text, font, false, null, borderColor, -1, Element.ALIGN_MIDDLE);
        c.setPadding(padding);
        return c;
    }

    public PdfPCell createStyledCell(String text, Font font) {
        return createCell(text, font, false, null, ReportStyles.cellBackground, -1, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createBodyCell(String text, Font font, BaseColor borderColor, float padding) {
        return createStyledCell(text, font, borderColor, padding);
    }

    public PdfPCell createCompareCell(String text, Font font, BaseColor borderColor, float padding) {
        return createStyledCell(text, font, borderColor, padding);
    }

    /** A header cell on the colour given, bordered in it, with the given padding. */
    public PdfPCell createHeaderCell(String text, Font font, BaseColor color, float padding) {
        PdfPCell c = createStyledCell(text, font, color, padding);
        c.setBackgroundColor(color);
        return c;
    }

    public PdfPCell createHeaderCell(String text, Font font) {
        return createCell(text, font, true, null, null, Element.ALIGN_LEFT, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createColumnHeaderCell(String text, Font font) {
        return createCell(text, font, false, ReportStyles.headerBackground, BaseColor.LIGHT_GRAY, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createColumnCell(String text, Font font) {
        return createCell(text, font, false, null, BaseColor.LIGHT_GRAY, Element.ALIGN_CENTER, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createTitleCell(String text, Font font) {
        PdfPCell c = createCell(text, font, true, null, null, Element.ALIGN_LEFT, Element.ALIGN_MIDDLE);
        c.setPaddingTop(10f);
        c.setPaddingBottom(6f);
        return c;
    }

    public PdfPCell createTextCell(String text, Font font) {
        return createCell(text, font);
    }

    public PdfPCell createLabelCell(String text, Font font) {
        return createCell(text, font);
    }

    public PdfPCell createCenteredCell(String text, Font font) {
        return createCell(text, font, Element.ALIGN_CENTER);
    }

    /** A centred cell of the flash-report grids; the callers draw its borders. */
    public PdfPCell createGridCell(String text, Font font) {
        return createCell(text, font, Element.ALIGN_CENTER);
    }

    public PdfPCell createFieldCell(String text, Font font) {
        return createCell(text, font, false, null, BaseColor.LIGHT_GRAY, -1, Element.ALIGN_MIDDLE);
    }

    public PdfPCell createWrappedCell(String text, Font font, boolean borderless) {
        PdfPCell c = createCell(text, font, borderless);
        c.setNoWrap(false);
        return c;
    }

    public PdfPCell createGroupCell(String text, Font font, boolean borderless) {
        return createCell(text, font, borderless);
    }

    public PdfPCell createFilledCell(String text, Font font, boolean borderless, BaseColor background) {
        return createCell(text, font, borderless, background, null, -1, Element.ALIGN_MIDDLE);
    }

    /** A cell of padding points around the text, bordered in borderColor. */
    public PdfPCell createSizedCell(String text, Font font, BaseColor borderColor, int padding) {
        return createStyledCell(text, font, borderColor, padding);
    }

    public PdfPCell addTextCell(String text, Font font) {
        return createCell(text, font);
    }

    public PdfPCell addLabelCell(String text, Font font) {
        return createCell(text, font);
    }

    public PdfPCell addTitleCell(String text, Font font) {
        return createTitleCell(text, font);
    }

    public PdfPCell addStyledCell(String text, Font font, boolean borderless) {
        return createCell(text, font, borderless);
    }

    public PdfPCell createEmptyCell() {
        return createCell("", plainFont);
    }

    public PdfPCell createParagraphCell(Paragraph paragraph) {
        PdfPCell c = new PdfPCell(paragraph);
        c.setBorder(Rectangle.NO_BORDER);
        c.setHorizontalAlignment(paragraph.getAlignment());
        c.setVerticalAlignment(Element.ALIGN_MIDDLE);
        if (rightToLeft) c.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        return c;
    }

    public Paragraph createCenteredParagraph(String text, Font font) {
        Paragraph p = new Paragraph(text, font);
        p.setAlignment(Element.ALIGN_CENTER);
        return p;
    }

    public PdfPCell applyCellPadding(PdfPCell c, float padding) {
        c.setPadding(padding);
        return c;
    }

    /** The table in a borderless cell. */
    public PdfPCell createTableCell(PdfPTable table) {
        PdfPCell c = new PdfPCell(table);
        c.setBorder(Rectangle.NO_BORDER);
        if (rightToLeft) c.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        return c;
    }

    public PdfPCell wrapTable(PdfPTable table) {
        return createTableCell(table);
    }

    public PdfPCell wrapInCell(PdfPTable table) {
        return createTableCell(table);
    }

    /** The table in a cell bordered in borderColor. */
    public PdfPCell wrapInCell(PdfPTable table, BaseColor borderColor) {
        PdfPCell c = createTableCell(table);
        c.setBorder(Rectangle.BOX);
        c.setBorderColor(borderColor);
        return c;
    }

    public PdfPCell createBorderedTableCell(PdfPTable table, BaseColor borderColor) {
        return wrapInCell(table, borderColor);
    }

    // ---- tables ----

    /** A full-width one-column table holding the title in the title font. */
    public PdfPTable createTitleTable(String title) {
        return createTitleTable(title, titleFont, null);
    }

    public PdfPTable createTitleTable(String title, Font font, BaseColor background) {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100f);
        PdfPCell c = createTitleCell(title, font);
        if (background != null) c.setBackgroundColor(background);
        table.addCell(c);
        return table;
    }

    public PdfPTable createHeaderTable(String title, Font font, BaseColor background) {
        PdfPTable table = createTitleTable(title, font, background);
        table.setSpacingBefore(5f);
        return table;
    }

    public PdfPTable createSectionTitle(String title) {
        return createTitleTable(title, sectionTitleFont, null);
    }

    public PdfPTable createSectionTitle(String title, BaseColor background) {
        return createTitleTable(title, sectionTitleFont, background);
    }

    public PdfPTable createHeadingTable(String title) {
        return createSectionTitle(title);
    }

    public PdfPTable createTitle(String title) {
        return createSectionTitle(title);
    }

    /** An empty one-column table widthPercent wide. */
    public PdfPTable createTable(float widthPercent) {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(widthPercent);
        return table;
    }

    public PdfPTable createSingleCellTable(PdfPCell c, float widthPercent) {
        PdfPTable table = createTable(widthPercent);
        table.addCell(c);
        return table;
    }

    /** The picture centred in a full-width table; an empty one when there is no picture. */
    public PdfPTable createImageTable(Bitmap bitmap, int width) throws DocumentException {
        return createSingleCellTable(bitmap == null ? createEmptyCell() : createImageCell(bitmap, width), 100f);
    }

    // ---- images ----

    /** The drawable as a bitmap; a drawable that is no picture file is drawn at its own size. */
    public Bitmap loadBitmap(Context context, int resId) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
        if (b != null) return b;
        android.graphics.drawable.Drawable d = context.getResources().getDrawable(resId);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
        b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        return b;
    }

    public Bitmap loadImage(Context context, int resId) {
        return loadBitmap(context, resId);
    }

    /** The picture at path scaled to width pixels; null when there is none. */
    public Bitmap loadScaledImage(Context context, String path, int width) {
        Bitmap b = path == null ? null : BitmapFactory.decodeFile(path);
        return b == null ? null : BitmapUtils.scaleBitmap(b, width);
    }

    public Bitmap loadLogo(Context context, String path, int width) {
        return loadScaledImage(context, path, width);
    }

    /** The bitmap as a PDF image scaled to width points, aligned as given. */
    public Image createImage(Bitmap bitmap, int width, int align) throws DocumentException {
        Image image;
        try {
            image = Image.getInstance(BitmapUtils.bitmapToPngBytes(bitmap));
        } catch (java.io.IOException e) {
            throw new DocumentException(e);
        }
        image.scaleToFit(width, width * (float) bitmap.getHeight() / bitmap.getWidth());
        image.setAlignment(align);
        return image;
    }

    public Image createImage(Bitmap bitmap, int width) throws DocumentException {
        return createImage(bitmap, width, Element.ALIGN_CENTER);
    }

    public Image createImage(Context context, int resId, int width) throws DocumentException {
        return createImage(loadBitmap(context, resId), width);
    }

    public Image createDrawableImage(Context context, int resId, int width) throws DocumentException {
        return createImage(context, resId, width);
    }

    public Image createLineImage(Context context, int resId, int width) throws DocumentException {
        return createImage(context, resId, width);
    }

    public Image createCheckbox(Context context, int resId, int width) throws DocumentException {
        return createImage(context, resId, width);
    }

    public Image createScaledImage(Bitmap bitmap, int width) throws DocumentException {
        return createImage(bitmap, width);
    }

    public Image scaleImage(Bitmap bitmap, int width) throws DocumentException {
        return createImage(bitmap, width);
    }

    public PdfPCell createImageCell(Bitmap bitmap, int width, int align) throws DocumentException {
        PdfPCell c = new PdfPCell(createImage(bitmap, width, align));
        c.setBorder(Rectangle.NO_BORDER);
        c.setHorizontalAlignment(align);
        c.setVerticalAlignment(Element.ALIGN_MIDDLE);
        return c;
    }

    public PdfPCell createImageCell(Bitmap bitmap, int width) throws DocumentException {
        return createImageCell(bitmap, width, Element.ALIGN_CENTER);
    }

    // ---- sections shared by the writers ----

    /**
     * The report's title, centred, then its test time and, with withSerial, the serial number of
     * the tester that made it.
     */
    public void addOverviewSection(Context context, ReportData2 data, boolean withSerial) throws DocumentException {
        Paragraph title = new Paragraph(data.getTitle() == null ? "" : data.getTitle(), reportTitleFont);
        title.setAlignment(Element.ALIGN_CENTER);
        title.setSpacingAfter(8f);
        document.add(title);
        currentSoft = new PdfPTable(withSerial ? 2 : 1);
        currentSoft.setWidthPercentage(100f);
        currentSoft.addCell(createCell(context.getString(R.string.report_diagnose_time) + ": ", headerLabelFont, data.getStrTime(), plainFont));
        if (withSerial) {
            currentSoft.addCell(createCell(context.getString(R.string.report_test_sn) + ": ", headerLabelFont, data.getStrSerialNo(), plainFont));
        }
        document.add(currentSoft);
    }

    public void writeReportHeader(Context context, ReportData2 data, boolean withSerial) throws DocumentException {
        addOverviewSection(context, data, withSerial);
    }

    /** The pictures at the paths, three a row, under the caption when it is not empty. */
    public void addPictureGroup(String caption, ArrayList<String> paths) throws DocumentException {
        if (caption != null && !caption.isEmpty()) {
            document.add(new Paragraph(caption, headerLabelFont));
        }
        if (paths == null || paths.isEmpty()) return;
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100f);
        table.setSpacingBefore(5f);
        int added = 0;
        for (String path : paths) {
            Bitmap picture = loadScaledImage(appContext, path, 360);
            if (picture == null) continue;
            PdfPCell c = createImageCell(picture, 170);
            c.setPadding(4f);
            table.addCell(c);
            picture.recycle();
            added++;
        }
        if (added == 0) return;
        table.completeRow();
        document.add(table);
    }

    /** The shop's logo from the file, width points wide; an empty cell when it can't be read. */
    public PdfPCell createLogoCell(Context context, String path, int width) throws DocumentException {
        Bitmap logo = loadLogo(context, path, width * 2);
        if (logo == null) return createEmptyCell();
        PdfPCell c = createImageCell(logo, width, Element.ALIGN_RIGHT);
        logo.recycle();
        return c;
    }

    /** A QR code of the text, size points square. */
    public PdfPCell createQrCell(String text, int size) throws DocumentException {
        com.google.zxing.common.BitMatrix matrix;
        try {
            matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size * 4, size * 4);
        } catch (com.google.zxing.WriterException e) {
            throw new DocumentException(e);
        }
        Bitmap qr = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        PdfPCell c = createImageCell(qr, size, Element.ALIGN_RIGHT);
        qr.recycle();
        return c;
    }

    /** Draws each label and its value, the value a line below, centred on its point. */
    public void drawLabels(Bitmap bitmap, float[][] points, String[][] labels, Paint paint) {
        Canvas canvas = new Canvas(bitmap);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        float lineHeight = paint.getTextSize() * 1.2f;
        for (int i = 0; i < points.length && i < labels.length; i++) {
            for (int line = 0; line < labels[i].length; line++) {
                canvas.drawText(labels[i][line], points[i][0], points[i][1] + line * lineHeight, paint);
            }
        }
    }
}
