/*
 * Draws a draggable diagram of two bus networks and their ECU blocks, and turns touches into block
 * selection, tap callbacks and a long-press help box. onDraw paints four things in turn: a centre
 * row wired to both buses, the bus in colors[0] with rows[0] hanging below it, the bus in
 * colors[1] with rows[1] rising above it, and finally the help box. Touch handling only records
 * the down point, timing and flags, then asks for a redraw. drawBlock does the hit test while
 * drawing, so selection and the listener call happen inside onDraw. offsetX and offsetY are added
 * to every row's coordinates, which pans the whole diagram.
 */
package app.diagnose.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.config.DeviceModelUtils;
import com.renvenix.diagnosemodule.bean.BasicEcuNetWorkLayoutBean;
import com.calleza.cybersdk.R;

import java.util.ArrayList;

public class DualHighSpeedNetworkView extends View {

    /**
     * labels[0] captions the bus below the centre row and labels[1] the bus above it; a missing
     * entry just skips that caption.
     */
    public ArrayList<String> labels;
    /**
     * colors[0] paints the lower bus and its drops, colors[1] the upper bus; with fewer than two
     * entries the centre row's branch stubs are not drawn.
     */
    public ArrayList<Integer> colors;
    /**
     * rows.get(0) hangs below the lower bus and rows.get(1) above the upper bus; entries past the
     * seventh form a second, staggered tier.
     */
    public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> rows;
    /**
     * Blocks of the centre row, each joined to both buses; at most seven are drawn, and the last
     * one drawn is pinned to the right end.
     */
    public ArrayList<BasicEcuNetWorkLayoutBean> bottomRow;
    public String headerTop;
    public String headerBottom;

    public int viewWidth;
    public int viewHeight;
    public int paddingX;
    public int lineGap;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint textPaint;
    public Paint selectedPaint;
    public Paint helpBackgroundPaint;
    public Paint helpTextPaint;
    public Paint dotPaint1;
    public Paint dotPaint2;

    public int boxWidth;
    public int boxHeight;
    public int helpBoxHeight;

    /**
     * Set on ACTION_DOWN and compared with upTime on ACTION_UP; a still press shorter than 500 ms
     * counts as a click.
     */
    public long downTime = 0;
    public long upTime = 0;

    /**
     * Current pan offset added to every coordinate; during a drag it is the saved offset plus the
     * total distance from the down point.
     */
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Offset at the end of the previous drag, so a new drag continues from there instead of
     * snapping back.
     */
    public float savedOffsetX = 0;
    public float savedOffsetY = 0;
    /**
     * True once the finger leaves a 20 px square around the down point; while true, drawBlock
     * neither highlights nor selects.
     */
    public boolean moved;

    public int dotRadius1;
    public int dotRadius2;

    /**
     * Written by drawBlock during drawing and read by drawHelp later in the same onDraw; touch
     * handling clears it on drag and on release.
     */
    public BasicEcuNetWorkLayoutBean selectedBean;
    public boolean showHelp = false;
    /**
     * Down position in view coordinates; every redraw hit-tests this point, not the current finger
     * position, against each block.
     */
    public float downX;
    public float downY;
    /**
     * Set on ACTION_UP for a short still press, so the redraw that follows lets drawBlock fire
     * downListener for the block under the down point.
     */
    public boolean clicked = false;
    public OnDownActionListener downListener = null;

    /**
     * Posted 500 ms after ACTION_DOWN and removed on a drag or on release, so it only runs for a
     * held, still press.
     */
    public Runnable longPressRunnable;

    /**
     * Keeps the given lists by reference, so later changes to them show on the next redraw; sizes
     * and paints are set up before any drawing.
     */
    public DualHighSpeedNetworkView(Context context, String header1, String header2, ArrayList<String> labels, ArrayList<Integer> colors, ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> rows, ArrayList<BasicEcuNetWorkLayoutBean> bottomRow) {
        super(context);
        this.headerTop = header1;
        this.headerBottom = header2;
        this.labels = labels;
        this.colors = colors;
        this.rows = rows;
        this.bottomRow = bottomRow;
        initDefaults();
        initPaints();
        createLongPressRunnable();
    }

    /**
     * Sums each character's width rounded up, so the result is never below the unrounded total;
     * null or empty text gives 0.
     */
    public static int measureTextWidth(Paint paint, String text) {
        float width = 0.0F;
        if (text != null && !text.equals("")) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);

            for (int index = 0; index < length; ++index) {
                width += Math.ceil((double) widths[index]);
            }
        }
        return (int) width;
    }

    /**
     * Returns a baseline that puts the text's vertical middle near y + textSize/2; fm.top is
     * negative, so subtracting half of it moves the baseline down. With y 400, size 32, top -34
     * and bottom 9, integer halves give 400 + 16 + 17 - 4 = 429.
     */
    public final float getTextBaselineY(Paint paint, int y) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return y + paint.getTextSize() / 2 - fm.top / 2 - fm.bottom / 2;
    }

    /**
     * Gives the baseline offset from the rect's top that centres the font's top-to-bottom span;
     * callers add the rect top themselves. With height 80, top -30 and bottom 8, the free space is
     * 42 and the result is 21 + 30 = 51.
     */
    public final float getCenteredTextY(Paint paint, RectF rect) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float height = rect.height() - fm.bottom + fm.top;
        return height / 2 - fm.top;
    }

    /**
     * Pixel sizes from which the gap and every row position are derived, so changing boxWidth or
     * boxHeight moves all rows.
     */
    public final void initDefaults() {
        paddingX = 28;
        lineGap = 50;
        boxWidth = 160;
        boxHeight = 80;
        helpBoxHeight = 160;
        dotRadius1 = 10;
        dotRadius2 = 16;
    }

    /**
     * The four floats are left, top, right and bottom of the block. It draws the fill; if the down
     * point lies inside and no drag happened, it also draws the outline and selects the block. It
     * then draws the sub-colour dots and the centred title. Because selection happens while
     * drawing, the last block drawn that contains the down point becomes selectedBean.
     */
    public final void drawBlock(Canvas canvas, float w, float h, float x, float y, BasicEcuNetWorkLayoutBean ecuNetWorkLayoutBean) {
        RectF rf = new RectF(w, h, x, y);
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor(DeviceModelUtils.toHexColor(ecuNetWorkLayoutBean.getBgColor())));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);
        canvas.drawRoundRect(rf, 5, 5, fillPaint);
        // Uses the stored down position, so the redraw after a still press reselects the pressed
        // block even after the finger has lifted.
        if (rf.contains((int) downX, (int) downY) && !moved) {
            RectF rf1 = new RectF(w, h, x, y);
            canvas.drawRoundRect(rf1, 5, 5, selectedPaint);
            setSelectedBean(ecuNetWorkLayoutBean);
            // Fires only in the redraw requested by ACTION_UP after a short tap; the redraw on
            // ACTION_DOWN has clicked false.
            if (downListener != null && clicked)
                downListener.onDown(downX, downY);
        }
        ArrayList<Integer> subColors = ecuNetWorkLayoutBean.getArSubColor();
        int bgColor = ecuNetWorkLayoutBean.getBgColor();
        float radius = (float) dotRadius1;
        // The first dot sits inside the top-left corner, inset 8 px plus its radius from each
        // edge; the second dot is centred on the top-right corner.
        float dotX1 = w + 8.0F + radius;
        float dotY1 = h + 8.0F + radius;
        float dotX2 = x;
        float dotY2 = h;
        this.drawDots(canvas, subColors, bgColor, dotX1, dotY1, dotX2, dotY2);
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor(DeviceModelUtils.toHexColor(ecuNetWorkLayoutBean.getTextColor())));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(26);
        float ty = this.getCenteredTextY(textPaint, rf);
        // Centre of the block, because the text is centre-aligned; the y from getCenteredTextY is
        // relative, so the block top is added.
        float textX = w + (float) (boxWidth / 2);
        canvas.drawText(ecuNetWorkLayoutBean.getTitle(), textX, ty + h, textPaint);
    }

    /**
     * Draws the bus under the centre row and hangs the rows.get(0) blocks from it. rightMostY is
     * the centre row's bottom edge. gap splits the span between the first and last block centres
     * into six, so seven blocks fit per tier. With w 1280, gap is (1280 - 56 - 160) / 6 = 177 and
     * the first centre is 28 + 80 = 108.
     */
    public final void drawTopRow(Canvas canvas, int w, int h) {
        int rightMostY = (int) (h / 2 + boxHeight / 2 + offsetY);

        int gap = (w - paddingX * 2 - boxWidth) / 6;
        int startX = (int) (paddingX + boxWidth / 2 + offsetX);
        int startX_half = (int) (paddingX + boxWidth / 2 + gap / 2 + offsetX);

        if (colors != null && colors.size() > 0) {
            // A U shape that runs down lineGap from the first block centre, across to the last
            // centre and back up, so both ends meet the centre row's end blocks. strokePaint keeps
            // this colour for the drops drawn by drawUpperBlock.
            Path linePath = new Path();
            strokePaint.reset();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.parseColor(DeviceModelUtils.toHexColor(colors.get(0))));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            linePath.moveTo(startX, rightMostY);
            linePath.lineTo(startX, rightMostY + lineGap);
            linePath.lineTo(w - boxWidth / 2 - paddingX + offsetX, rightMostY + lineGap);
            linePath.lineTo(w - boxWidth / 2 - paddingX + offsetX, rightMostY);
            canvas.drawPath(linePath, strokePaint);
        }

        if (labels != null && labels.size() > 0) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setColor(getResources().getColor(R.color.black));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(32);
            String txt = labels.get(0);
            // Caption is centred at w/2, just below the centre row and above the bus line.
            float rightMostX3 = (w / 2) + offsetX;
            float ty = this.getTextBaselineY(textPaint, rightMostY);
            canvas.drawText(txt, (int) rightMostX3, ty, textPaint);
        }

        if (rows != null && rows.size() > 0) {

            int height = 0;
            ArrayList<BasicEcuNetWorkLayoutBean> topRow1 = rows.get(0);
            for (int i = 0; i < topRow1.size(); i++) {
                BasicEcuNetWorkLayoutBean bean = topRow1.get(i);
                // Indexes 0 to 6 form the first tier at height 0. From index 7 on, height becomes
                // boxHeight + 50 = 130 and x restarts half a gap in, so the second tier falls
                // between the first tier's columns.
                if (i <= 6) {
                    this.drawUpperBlock(canvas, startX, rightMostY, height, bean);
                    startX += gap;
                } else {
                    // From the eighth block on, a second, shifted line is drawn further out
                    height = boxHeight + 50;
                    this.drawUpperBlock(canvas, startX_half, rightMostY, height, bean);
                    startX_half += gap;
                }
            }
        }
    }

    /**
     * Draws a drop from the bus at rightMostY + lineGap down to the block top, then a block
     * centred on startX, using strokePaint as the caller left it. With rightMostY 400 the bus is
     * at 450 and the block spans 500 to 580, or 630 to 710 with height 130.
     */
    public final void drawUpperBlock(Canvas canvas, int startX, int rightMostY, int height, BasicEcuNetWorkLayoutBean bean) {
        Path linePath = new Path();
        linePath.moveTo(startX, rightMostY + lineGap);
        linePath.lineTo(startX, rightMostY + 2 * lineGap + height);
        canvas.drawPath(linePath, strokePaint);
        this.drawBlock(canvas, (float) (startX - boxWidth / 2), (float) (rightMostY + 2 * lineGap + height), (float) (startX + boxWidth / 2), (float) (rightMostY + 2 * lineGap + boxHeight + height), bean);
    }

    /**
     * x and rightMostY are the left and top of a centre-row block. A stub in colors[0] runs from
     * its bottom down to the lower bus, and one in colors[1] from its top up to the upper bus.
     * Both stubs are drawn only when two colours exist.
     */
    public final void drawUpperBranch(Canvas canvas, int x, int rightMostY, BasicEcuNetWorkLayoutBean bean) {
        if (colors != null && colors.size() > 1) {
            strokePaint.reset();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.parseColor(DeviceModelUtils.toHexColor(colors.get(0))));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            canvas.drawLine((float) (x + boxWidth / 2), (float) (rightMostY + boxHeight), (float) (x + boxWidth / 2), (float) (rightMostY + boxHeight + lineGap), strokePaint);

            strokePaint.reset();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.parseColor(DeviceModelUtils.toHexColor(colors.get(1))));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            canvas.drawLine((float) (x + boxWidth / 2), (float) rightMostY, (float) (x + boxWidth / 2), (float) (rightMostY - lineGap), strokePaint);
        }
        this.drawBlock(canvas, (float) x, (float) rightMostY, (float) (x + boxWidth), (float) (rightMostY + boxHeight), bean);
    }

    /**
     * Each dot is skipped when its colour is null or equals the block fill, where it would blend
     * in. The second entry is read only when it exists.
     */
    public final void drawDots(Canvas canvas, ArrayList<Integer> dots, int expectedColor, float x1, float y1, float x2, float y2) {
        if (dots != null && dots.size() > 0) {
            // The Integer is unboxed for the comparison with the int, so equal colour values
            // match.
            if (dots.get(0) != null && dots.get(0) != expectedColor) {
                dotPaint1.reset();
                dotPaint1.setAntiAlias(true);
                dotPaint1.setColor(Color.parseColor(DeviceModelUtils.toHexColor(dots.get(0))));
                dotPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
                dotPaint1.setStrokeWidth(2);
                canvas.drawCircle(x1, y1, dotRadius1, dotPaint1);
            }

            if (dots.size() > 1 && dots.get(1) != null && dots.get(1) != expectedColor) {
                dotPaint2.reset();
                dotPaint2.setAntiAlias(true);
                dotPaint2.setColor(Color.parseColor(DeviceModelUtils.toHexColor(dots.get(1))));
                dotPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
                dotPaint2.setStrokeWidth(2);
                canvas.drawCircle(x2, y2, (float) dotRadius2, dotPaint2);
            }

        }
    }

    /**
     * Defaults for every paint. The fill, stroke, text and dot paints are reset and reconfigured
     * inside the draw methods. selectedPaint and both help paints are used exactly as set here.
     */
    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.green));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.red));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(26);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(getResources().getColor(R.color.black));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2);
        helpBackgroundPaint = new Paint();
        helpBackgroundPaint.setAntiAlias(true);
        helpBackgroundPaint.setColor(getResources().getColor(R.color.white));
        helpBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        helpBackgroundPaint.setStrokeWidth(2);
        helpTextPaint = new Paint();
        helpTextPaint.setAntiAlias(true);
        helpTextPaint.setColor(getResources().getColor(R.color.black));
        helpTextPaint.setTextAlign(Paint.Align.CENTER);
        helpTextPaint.setTextSize(26);
        dotPaint1 = new Paint();
        dotPaint1.setAntiAlias(true);
        dotPaint1.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.yellow));
        dotPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint1.setStrokeWidth(2);
        dotPaint2 = new Paint();
        dotPaint2.setAntiAlias(true);
        dotPaint2.setColor(getResources().getColor(com.renvenix.x431.diag.R.color.red));
        dotPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint2.setStrokeWidth(2);
    }

    /**
     * Draws the selected block's help text in a box centred on the view; it ignores the pan
     * offset, so it stays still while the diagram moves. The width is the text width, measured
     * with textPaint in its last state, plus 20 px on each side. For 300 px of text in a 1280 x
     * 720 view, the box spans x 470 to 810 and y 280 to 440.
     */
    public final void drawHelp(Canvas canvas, int viewWidth, int viewHeight) {
        if (showHelp && getSelectedBean() != null) {
            String helptxt = getSelectedBean().getHelp();
            int helpw = measureTextWidth(textPaint, helptxt);
            RectF rf = new RectF((float) (viewWidth / 2 - helpw / 2 - 20), (float) (viewHeight / 2 - helpBoxHeight / 2), (float) (viewWidth / 2 + helpw / 2 + 20), (float) (viewHeight / 2 + helpBoxHeight / 2));
            canvas.drawRoundRect(rf, 5, 5, helpBackgroundPaint);
            float ty = this.getCenteredTextY(helpTextPaint, rf);
            // getCenteredTextY is relative to the box top, which lies at viewHeight/2 -
            // helpBoxHeight/2.
            ty = (float) (viewHeight / 2) + ty - (float) (helpBoxHeight / 2);
            canvas.drawText(helptxt, (float) (viewWidth / 2), ty, helpTextPaint);
        }
    }

    /**
     * Mirror of drawUpperBlock for the upper bus: the drop runs up from rightMostY - lineGap, and
     * the block, centred on x, has its bottom at rightMostY - 2 * lineGap - height.
     */
    public final void drawLowerBlock(Canvas canvas, int x, int rightMostY, int height, BasicEcuNetWorkLayoutBean bean) {
        Path linePath = new Path();
        linePath.moveTo(x, rightMostY - lineGap);
        linePath.lineTo(x, rightMostY - 2 * lineGap - height);
        canvas.drawPath(linePath, strokePaint);
        this.drawBlock(canvas, (float) (x - boxWidth / 2), (float) (rightMostY - 2 * lineGap - boxHeight - height), (float) (x + boxWidth / 2), (float) (rightMostY - 2 * lineGap - height), bean);
    }

    /**
     * After a 500 ms still hold this flags the help box and redraws; that redraw selects the block
     * under the down point, and drawHelp then shows its help.
     */
    public final void createLongPressRunnable() {
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                showHelp = true;
                invalidate();
            }
        };
    }

    /**
     * Places blocks by their left edge, starting at paddingX, so their centres line up with the
     * tiers above and below. The loop returns right after drawing a block at the right end, which
     * happens at the last bean or at index 6, so at most seven are drawn. That end block gets no
     * stubs, since the bus legs reach it. With three beans in a 1280 wide view, blocks sit at x 28
     * and 205 and the third at 1092.
     */
    public final void drawBottomRow(Canvas canvas, int w, int h) {
        if (bottomRow != null && bottomRow.size() > 0) {
            int leftMostX = (int) (paddingX + offsetX);
            // Centres the row vertically, so its bottom edge is drawTopRow's rightMostY and its
            // top edge is drawMiddleRow's rightMostY.
            int leftMostY = (int) (h / 2 - boxHeight / 2 + offsetY);

            int gap = (w - paddingX * 2 - boxWidth) / 6;
            int startX = leftMostX;

            for (int i = 0; i < bottomRow.size(); i++) {
                BasicEcuNetWorkLayoutBean bean = bottomRow.get(i);
                if (i < 7) {
                    // The last shown block sits at the right edge
                    if (i == bottomRow.size() - 1 || i == 6) {
                        this.drawBlock(canvas, w - boxWidth - paddingX + offsetX, (float) leftMostY, w - paddingX + offsetX, (float) (leftMostY + boxHeight), bean);
                        return;
                    }
                    this.drawUpperBranch(canvas, startX, leftMostY, bean);
                    startX += gap;
                }
            }

        }
    }

    /**
     * Draws the bus above the centre row in colors[1] and the rows.get(1) blocks above it. It uses
     * the same gap, tiers and stagger as drawTopRow, mirrored upward from the centre row's top
     * edge.
     */
    public final void drawMiddleRow(Canvas canvas, int w, int h) {
        int rightMostY = (int) (h / 2 - boxHeight / 2 + offsetY);

        int gap = (w - paddingX * 2 - boxWidth) / 6;
        int startX = (int) (paddingX + boxWidth / 2 + offsetX);
        int startX_half = (int) (paddingX + boxWidth / 2 + gap / 2 + offsetX);

        if (colors != null && colors.size() > 1) {
            Path linePath = new Path();
            strokePaint.reset();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.parseColor(DeviceModelUtils.toHexColor(colors.get(1))));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            linePath.moveTo(startX, rightMostY);
            linePath.lineTo(startX, rightMostY - lineGap);
            linePath.lineTo(w - boxWidth / 2 - paddingX + offsetX, rightMostY - lineGap);
            linePath.lineTo(w - boxWidth / 2 - paddingX + offsetX, rightMostY);
            canvas.drawPath(linePath, strokePaint);
        }

        if (labels != null && labels.size() > 1) {
            textPaint.reset();
            textPaint.setAntiAlias(true);
            textPaint.setColor(getResources().getColor(R.color.black));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(32);
            String txt = labels.get(1);
            float rightMostX3 = (w / 2) + offsetX;
            float ty = this.getTextBaselineY(textPaint, rightMostY);
            // Lifting the baseline by half a box height puts the caption between the upper bus and
            // the centre row rather than across the row.
            canvas.drawText(txt, (int) rightMostX3, ty - boxHeight / 2, textPaint);
        }

        if (rows != null && rows.size() > 1) {

            int height = 0;

            ArrayList<BasicEcuNetWorkLayoutBean> topRow1 = rows.get(1);
            for (int i = 0; i < topRow1.size(); i++) {
                BasicEcuNetWorkLayoutBean bean = topRow1.get(i);
                if (i <= 6) {
                    this.drawLowerBlock(canvas, startX, rightMostY, height, bean);
                    startX += gap;
                } else {
                    height = boxHeight + 50;
                    this.drawLowerBlock(canvas, startX_half, rightMostY, height, bean);
                    startX_half += gap;
                }
            }
        }
    }

    /**
     * Tracks click, drag and long-press state before normal dispatch. ACTION_DOWN returns true
     * without calling super, so onTouchEvent never sees it. Later events of the gesture go through
     * super to onTouchEvent, which handles panning.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                clicked = false;
                downTime = System.currentTimeMillis();
                postDelayed(longPressRunnable, 500);
                // Redraws at once so drawBlock can highlight and select the pressed block.
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    // 20 px is the slop: smaller jitter keeps the press a tap or long press.
                    // Beyond it the gesture becomes a drag, and selection, help and the pending
                    // long press are dropped.
                    if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                        moved = true;
                        showHelp = false;
                        clicked = false;
                        setSelectedBean(null);
                        removeCallbacks(longPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // A still release after 300 ms counts as a click; after 600 ms it does not, though
                // the long press has by then shown help.
                if (!moved && (upTime - downTime) < 500)
                    clicked = true;
                upTime = 0;
                downTime = 0;
                moved = false;
                // Saved before clearing, so a redraw is still requested to remove a visible help
                // box.
                boolean helpShown = showHelp;
                showHelp = false;
                setSelectedBean(null);
                removeCallbacks(longPressRunnable);
                // The click redraw is what makes drawBlock call downListener, and it sets again
                // the selection cleared just above.
                if (clicked || helpShown)
                    invalidate();
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Re-creates all paints if any of the three main ones is missing, before anything is drawn
        // with them.
        if (fillPaint == null || strokePaint == null || textPaint == null)
            this.initPaints();
        canvas.drawRGB(235, 238, 240);
        this.drawBottomRow(canvas, viewWidth, viewHeight);
        this.drawTopRow(canvas, viewWidth, viewHeight);
        this.drawMiddleRow(canvas, viewWidth, viewHeight);
        this.drawHelp(canvas, viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;

                offsetX = savedOffsetX + dx;
                offsetY = savedOffsetY + dy;

                // Redraws only past the same 20 px slop used in dispatchTouchEvent; smaller moves
                // still change the offset, and the change shows on the next redraw.
                if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)
                    invalidate();
                break;

            case MotionEvent.ACTION_UP:
                savedOffsetX = offsetX;
                savedOffsetY = offsetY;
                break;
        }
        return super.onTouchEvent(e);
    }

    public BasicEcuNetWorkLayoutBean getSelectedBean() {
        return selectedBean;
    }

    /**
     * Touch handling sets this to null; drawHelp draws nothing while it is null.
     */
    public void setSelectedBean(BasicEcuNetWorkLayoutBean bean) {
        selectedBean = bean;
    }

    public void setonDownActionListener(OnDownActionListener listener) {
        downListener = listener;
    }

    /**
     * Called from onDraw with the view-space down point after a short tap that landed on a block.
     */
    public interface OnDownActionListener {
        void onDown(float x, float y);
    }
}
