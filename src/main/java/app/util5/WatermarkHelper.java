/*
 * Draws a repeated, tilted text watermark on PDF report pages and on screen, and can stamp an
 * image watermark onto PDF pages. TextWatermarkEvent and createWatermarkDrawable share the static
 * settings for font size, margin, opacity and angle, and both size their tiles with
 * computeTextExtent and computeRotatedLength. The watermark text is stored in preferences by
 * saveWatermarkText and read back by getWatermarkText. showReportFormatThen uses the property
 * check in isWatermarkEnabled to decide whether a format dialog comes before the caller's next
 * step.
 */
package app.util5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.util.PreferenceStore;
import app.diagnose.data.ReportDialogManager;

public class WatermarkHelper {

    public static int fontSize = 9;

    @SuppressLint("ResourceType")
    public static class TextWatermarkEvent extends PdfPageEventHelper {

        /**
         * Runs as each PDF page starts and draws the text under the page content, so report text
         * printed later covers it; an empty stored text draws nothing.
         */
        @Override
        public void onStartPage(PdfWriter writer, Document document) {
            super.onStartPage(writer, document);
            logWatermark("onStartPage");

            String text = getWatermarkText();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            try {
                // set watermark text size, font style
                PdfContentByte cb = writer.getDirectContentUnder();
                cb.beginText();

                PdfGState gs = new PdfGState();
                gs.setFillOpacity(getOpacity());
                cb.setGState(gs);

                BaseFont bf = BaseFont.createFont(GDApplication.getAppContext().getResources().getString(R.raw.droidsansfallback), "Identity-H", false);
                cb.setFontAndSize(bf, getFontSize());

                // Tile size is the text's rotated extent plus the rotated margin. With the 9 pt
                // font, 30 degrees and a 4-byte text, the width is 2*9*cos30 + 9*sin30, about
                // 20.1, and the height is 2*9*sin30 + 9*cos30, about 16.8. The margin of 20 adds
                // about 17.3 across and 10 up.
                final float widthComponent = getTextExtent(text, true);
                final float heightComponent = getTextExtent(text, false);

                float widthMargin = getRotatedLength(getMargin(), true);
                float heightMargin = getRotatedLength(getMargin(), false);

                // The loop counters are ints, so each compound step is truncated: a step of 37.4
                // across gives 0, 37, 74 and so on. The grid stops at the A4 width and height
                // whatever the document's page size.
                for (int height = 0; height < PageSize.A4.getHeight(); height += heightComponent + heightMargin) {
                    for (int width = 0; width < PageSize.A4.getWidth(); width += widthComponent + widthMargin) {
                        cb.showTextAligned(Element.ALIGN_LEFT, text, width, height,
                                getRotationAngle());
                    }
                }
                cb.endText();
            } catch (Exception e) {
                e.printStackTrace();
                logWatermark(e.getMessage());
            }
        }
    }

    // =========================================================================
    //
    // API
    //
    // =========================================================================
    public interface NextCallback {
        void next();
    }

    // =========================================================================
    //
    // Config
    //
    // =========================================================================
    public static List<Integer> opacityList = new ArrayList<Integer>();

    static {
        opacityList.add(7);
        opacityList.add(0);
        opacityList.add(2);
        opacityList.add(3);
        opacityList.add(1);
    }

    public static int margin = 20;

    public static float opacity = 0.25f;

    public static float rotationAngle = 30;

    /**
     * Computed once from rotationAngle when the class loads, so assigning rotationAngle later does
     * not change this value, which the size helpers use.
     */
    public static double rotationRadians = rotationAngle * Math.PI / 180;

    public static float getOpacity() {
        return opacity;
    }

    public static int getFontSize() {
        return fontSize;
    }

    public static int getMargin() {
        return margin;
    }

    public static float getRotationAngle() {
        return rotationAngle;
    }

    public static float getRotatedLength(float margin, boolean x) {
        return computeRotatedLength(margin, x);
    }

    public static float getTextExtent(String text, boolean x) {
        return computeTextExtent(text, x);
    }

    /**
     * Builds a tiling screen background. Aid versions get a fixed drawable; otherwise the text is
     * drawn into a bitmap sized to its bounds plus the rotated margins. The bitmap is turned
     * counterclockwise by the angle about its centre and wrapped in a drawable that repeats in
     * both directions.
     */
    public static Drawable createWatermarkDrawable(Context context) {
        if (AppUtils.isAidVersion(context)) {
            return context.getResources().getDrawable(R.drawable.report_background_repeat_aid);
        }
        String text = getWatermarkText();
        // 比例要要注意px和sp之间的不同和转换
        float scale = GDApplication.getAppContext().getResources().getDisplayMetrics().density;
        // The pixel dimension is multiplied by the display density, and the margins below are
        // scaled by the same factor, so text and gaps keep their ratio.
        final float textSize = GDApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.textsize_normal_S) * scale;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(GDApplication.getAppContext().getResources().getColor(R.color.gray_title3));
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float widthMargin = getRotatedLength(getMargin() * scale, true);
        float heightMargin = getRotatedLength(getMargin() * scale, false);
        int width = (int) (rect.width() + widthMargin);
        int height = (int) (rect.height() + heightMargin);
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        // The origin moves in from the left by half the width margin and up from the bottom by
        // half the height margin, so the text baseline sits above the bitmap's lower edge.
        canvas.translate(widthMargin / 2, textBitmap.getHeight() - heightMargin / 2); //换个位置绘制防止底部被薅掉
        canvas.drawText(text, 0, 0, paint);
        canvas.save();
        canvas.restore();
        Matrix matrix = new Matrix();
        matrix.setRotate(-WatermarkHelper.getRotationAngle(), textBitmap.getWidth() / 2.f, textBitmap.getHeight() / 2.f);//逆时针
        Bitmap bitmap = Bitmap.createBitmap(textBitmap, 0, 0, textBitmap.getWidth(), textBitmap.getHeight(), matrix, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return bitmapDrawable;
    }

    /**
     * Places one image at six fixed spots on every page as it ends, drawing under the page
     * content. The image comes from the constructor or, if that was null, is loaded from imagePath
     * on first use and then kept.
     */
    public static class ImageWatermarkEvent extends PdfPageEventHelper {

        public String imagePath;
        public com.itextpdf.text.Image watermarkImage;

        public ImageWatermarkEvent(com.itextpdf.text.Image image) {
            this.watermarkImage = image;
        }

        /**
         * The same image object is moved each time and reset to full size, so each addImage call
         * must run before the next position is set.
         */
        public final com.itextpdf.text.Image final_placeImage(com.itextpdf.text.Image image, float x, float y) {
            image.setAbsolutePosition(x, y);
            image.scalePercent(100);
            return image;
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            try {
                // These are the sums of the right and left edges and of the top and bottom edges,
                // not their midpoints. With edges at 36 and 559 the sum is 595, so the columns
                // land at 119 and 357.
                final float middleWidth = (document.right() + document.left());
                final float middleHeight = (document.top() + document.bottom() );


                PdfContentByte cb = writer.getDirectContentUnder();

                if (watermarkImage == null) {
                    watermarkImage = com.itextpdf.text.Image.getInstance(imagePath);
                }
                //左下角
                cb.addImage(final_placeImage(watermarkImage, middleWidth * 0.2f, middleHeight * 0.1f));
                //左中
                cb.addImage(final_placeImage(watermarkImage, middleWidth * 0.2f, middleHeight * 0.4f));
                //左上角
                cb.addImage(final_placeImage(watermarkImage, middleWidth * 0.2f, middleHeight * 0.7f));
                //右下角
                cb.addImage(final_placeImage(watermarkImage, middleWidth * 0.6f, middleHeight * 0.1f));
                //右中
                cb.addImage(final_placeImage(watermarkImage, middleWidth * 0.6f, middleHeight * 0.4f));
                //右上角
                cb.addImage(final_placeImage(watermarkImage, middleWidth * 0.6f, middleHeight * 0.7f));

                PdfGState gs = new PdfGState();
                gs.setFillOpacity(0.2f);
                cb.setGState(gs);
            } catch (DocumentException de) {
                de.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public static float computeRotatedLength(float margin, boolean x) {
        return (float) (margin * (x ? Math.cos(rotationRadians) : Math.sin(rotationRadians)));
    }

    /**
     * Counts bytes in the platform's default charset, so a character that encodes to several bytes
     * widens the estimate. Half the byte count times the font size approximates the text length
     * before rotation.
     */
    public static float computeTextExtent(String text, boolean x) {
        final int length = text.getBytes().length;

        return (float) ((length / 2.) * fontSize * (x ? Math.cos(rotationRadians) : Math.sin(rotationRadians))
                + fontSize * (x ? Math.sin(rotationRadians) : Math.cos(rotationRadians)));
    }

    public static void logWatermark(String text) {
    }

    // =========================================================================
    //
    // Text Watermark
    //
    // =========================================================================
    public static void saveWatermarkText(String text) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putString("WATER_MARK_TEXT", text);
    }

    /**
     * Falls back to a default string resource when no text has been saved.
     */
    public static String getWatermarkText() {
        return PreferenceStore.getInstance(GDApplication.getAppContext()).getString("WATER_MARK_TEXT",
                GDApplication.getAppContext().getString(com.zenmeno.core.R.string.deafult_water_mark));
    }

    /**
     * A failed property read leaves the value null, which parseBoolean treats as false, so the
     * watermark is off unless the property reads true.
     */
    public static boolean isWatermarkEnabled() {
        String string_value = null;
        try {
            string_value = NetworkUtils.getProperty(GDApplication.getAppContext(), "water_mark");
        } catch (Exception e) {
        }

        final boolean enable = Boolean.parseBoolean(string_value);
        logWatermark("enable=" + enable);
        return enable;
    }

    /**
     * True only when the style number is one of the five values in opacityList.
     */
    public static boolean isWatermarkStyle(int style) {
        return opacityList.contains(style);
    }

    // =========================================================================
    //
    // UI
    //
    // =========================================================================
    public static void showReportFormatThen(Activity activity, NextCallback callback) {
        // A null activity or callback makes the call do nothing, so next never runs. The dialog is
        // shown only when the watermark is enabled, printing is available and the build is not an
        // aid version; next then runs once the dialog reports a selection. In every other case
        // next runs at once.
        if (activity != null && callback != null) {
            if (isWatermarkEnabled() && PrintUtil.isPrintAvailable(activity) && !AppUtils.isAidVersion(activity)) {
                ReportDialogManager mReportDialogManager = new ReportDialogManager(activity, new ReportDialogManager.OnReportFormatListener() {
                    @Override
                    public void onSelectReportFormatBack() {
                        callback.next();
                    }
                }, -1);

                mReportDialogManager.showDialog(6, new String[0]);
            } else {
                callback.next();
            }
        }
    }
}
