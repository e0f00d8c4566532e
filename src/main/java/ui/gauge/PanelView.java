/*
 * Draws a 270-degree dial whose arc is split into three colored bands at two thresholds, with 101
 * tick steps, a label every tenth step, an optional highlighted band with a marker, a title, the
 * formatted current value and a pointer. Sizes start from XML attributes in the constructor;
 * applyLayoutType then picks dp and sp presets by device model, and setMode turns one preset into
 * pixels and rebuilds the paints. onMeasure must run before onDraw because it sets centerOffset
 * and arcBounds. onDraw moves the canvas to the dial center once, and the helpers then rotate that
 * shared canvas in sequence, so their order matters.
 */
package ui.gauge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.renvenix.x431.diag.R;

import app.util4.Logger;
import app.util4.DensityUtil;
import app.config.DeviceModelUtils;

import java.text.DecimalFormat;

/**
 * 各种仪表盘显示页面
 */
public class PanelView extends View {

    /**
     * 最低区间颜色
     */
    public int lowerColor = Color.parseColor("#1d953f");

    /**
     * 中间区间颜色
     */
    public int middleColor = Color.parseColor("#228fbd");

    /**
     * 最高区间颜色
     */
    public int higherColor = Color.RED;

    /**
     * 刻度文字大小
     */
    public int scaleTextSize = 11;

    /**
     * 画笔圆圈宽度
     */
    public int strokeWidth = 5;

    /**
     * 动画时间
     */
    public int animDuration;

    /**
     * 标题文字大小
     */
    public int titleSize = 16;

    /**
     * 标题文字颜色
     */
    public int titleColor = Color.parseColor("#ffffff");

    /**
     * 指针值文字大小
     */
    public int valueSize = 28;

    /**
     * 标记刻度文字大小
     */
    public int valueTextSize = 30;

    /**
     * 仪表盘半径
     */
    public int radius = 128;

    /**
     * 圆弧画笔
     */
    public Paint strokePaint;

    /**
     * 填充渐变画笔
     */
    public Paint fillPaint;

    /**
     * 刻度画笔
     */
    public Paint textPaint;

    /**
     * 画文字的画笔
     */
    public Paint valuePaint;

    /**
     * 偏移量，包含刻度
     */
    public int centerOffset = 200;

    /**
     * 是否显示高亮区域和标记
     */
    public boolean highlightEnabled = false;

    /**
     * 显示的值
     */
    public double currentValue;

    /**
     * 显示标题
     */
    public String title;

    /**
     * 量程单位
     */
    public String unit = "";

    /**
     * 标记的量
     */
    public double markValue = 0;
    /**
     * 半径适用于不同型号dp
     */
    public int panelRadiusDp = 210;
    /**
     * 标题字体适用于不同型号dp
     */
    public int titleSizeDp = 26;
    /**
     * 中间量值字体适用于不同型号dp
     */
    public int valueSizeDp = 26;
    /**
     * 刻度字体适用于不同型号dp
     */
    public int rulerSizeDp = 22;
    /**
     * 刻度距离仪表盘偏移适用于不同型号dp
     */
    public int offsetDp = 80;
    /**
     * 滑动弧宽度适用于不同型号dp
     */
    public int strokeDp = 5;
    /**
     * 半径适用于不同型号sp
     */
    public int radiusDp = 130;
    /**
     * 标题字体适用于不同型号sp
     */
    public int titleSizeSp = 26;
    /**
     * 中间量值字体适用于不同型号sp
     */
    public int valueSizeSp = 26;
    /**
     * 刻度字体适用于不同型号sp
     */
    public int rulerSizeSp = 18;
    /**
     * 刻度距离仪表盘偏移适用于不同型号sp
     */
    public int offsetSp = 50;
    /**
     * Stroke width in dp read only by setMode mode 2; applyLayoutType never changes it, so that
     * mode draws a 5dp stroke unless a caller sets this field.
     */
    public int strokeDpLarge = 5;
    /*
    * 设备宽度
    * */
    public int screenWidth;
    /**
     * Filled next to screenWidth in the constructor; in this class it is only written to the log.
     */
    public int screenHeight;
    /**
     * 量程最大值
     */
    public double maxValue = 100;

    /**
     * 量程最小值
     */
    public double minValue = 0;

    /**
     * 值小于该值时为lowerColor
     */
    public double lowerThreshold = 20;

    /**
     * 值大于该值为higherColor
     */
    public double upperThreshold = 80;

    /**
     * 每一刻度对应的值
     */
    public double unitRange = 1;

    /**
     * 低值区域角度
     */
    public int sweepAngle = 54;

    /**
     * 大于上限区域角度
     */
    public int remainingAngle = 54;

    /**
     *   高亮区域范围
     */
    public int highlightSweep = 270 - (sweepAngle + remainingAngle);

    /**
     * 正常范围百分比
     */
    public double lowerPercent = 20;

    /**
     * 越界值百分比
     */
    public double upperPercent = 80;

    /**
     * 标记指针所在刻度
     */
    public int markPosition = 0 + (int) upperPercent;

    /**
     * 指针的绘图路径
     */
    public Path pointerPath;

    /**
     * 画圆弧的矩形
     */
    public RectF arcBounds;

    /**
     * 圆弧半径
     */
    public int halfMinWidth;

    /**
     * 刻度文字的字体度量
     */
    public Paint.FontMetrics fontMetrics;

    /**
      * 标记文案格式化工具类
      */
    public DecimalFormat valueFormat = new DecimalFormat("#");
    /**
     * Kept for the integer resource lookups in the X431_HORIZONTAL case of applyLayoutType.
     */
    public Context context;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: readAttributes converts the default sizes to pixels before initPaints copies
     * them into the paints, and the screen size is read before applyLayoutType because two of its
     * presets divide screenWidth. The preset chosen here only changes dp and sp fields; they
     * become pixel sizes when setMode is called.
     */
    public PanelView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initPaints();
        screenWidth = DensityUtil.getScreenSize()[0];//获取屏幕宽度
        screenHeight = DensityUtil.getScreenSize()[1];
        Logger.info("panelview", "-----strModel----" + Build.MODEL + " screen_width:" + screenWidth + " screen_height:" + screenHeight);
        // The first matching model check wins, and a model matching none keeps the field defaults.
        if (DeviceModelUtils.isBztModel() || DeviceModelUtils.isSpecialTabletModel()) applyLayoutType(LayoutType.BTZ);
        else if (DeviceModelUtils.isMaximusOrPad7() || Build.MODEL.contains("X-431 PRO3 V5.0") || Build.MODEL.contains("AI System CN P10") || Build.MODEL.contains("AI System EN CP")) applyLayoutType(LayoutType.MAXIMUS_PLUS);
        else if (Build.MODEL.contains("KOB2-AL00HN")) applyLayoutType(LayoutType.X431_BTZ_LOWCONF);
        else if (Build.MODEL.contains("Tool_mini")) applyLayoutType(LayoutType.MINI_X431);

    }

    /**
     * The float result is truncated, e.g. 5dp at density 1.5 gives 7.5 and becomes 7 pixels.
     */
    public int dipToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public int spToPx(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    /**
     * Builds new Paint objects on each call, so colors or text sizes set on the old paints are
     * lost; strokeWidth, scaleTextSize and radius must be set first. fontMetrics is taken at the
     * scale text size and later centers both the tick labels and the mark text.
     */
    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // Fill Paint, use shader
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        // The gradient is centered at 0,0 because drawing happens after the canvas is moved to the
        // dial center, so it spreads from the center out to radius.
        Shader mVerticalGradient = new RadialGradient(0, 0, radius, new int[] {Color.parseColor("#00ffff00"), Color.parseColor("#9900ff00") }, null, Shader.TileMode.REPEAT);
        fillPaint.setShader(mVerticalGradient);

        // Scale Text Paint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(scaleTextSize);//刻度文字大小
        textPaint.setTextAlign(Paint.Align.CENTER);
        fontMetrics = textPaint.getFontMetrics();

        // 数值文字和指针画笔
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);

        pointerPath = new Path();
    }

    /**
     * 设置最大值，最小值，最低值和最高值
     */
    public void setRange(double minValue, double maxValue, double lowerThres, double higherThres) {
        setRangeWithFormat(minValue, maxValue, lowerThres, higherThres, null);
    }

    /**
     * 设置最大值，最小值，最低值和最高值，以及标记文案格式化类
     */
    public void setRangeWithFormat(double minValue, double maxValue, double lowerThres, double higherThres,
                                   DecimalFormat valueFormat) {
        // Stores the range and derives every angle and percentage from it. Example: min 0, max
        // 200, lower 40, upper 160 give unitRange 2, lowerPercent 20, upperPercent 80, sweepAngle
        // 54, highlightSweep 162 and remainingAngle 54.
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.lowerThreshold = lowerThres;
        this.upperThreshold = higherThres;
        // One tick step is a hundredth of the span, since drawTicks walks the indices 0 to 100.
        this.unitRange = (maxValue - minValue) / 100;
        if (valueFormat != null) this.valueFormat = valueFormat;

        this.lowerPercent = (lowerThres - minValue) * 100 / (maxValue - minValue);
        upperPercent = (higherThres - minValue) * 100 / (maxValue - minValue);

        this.sweepAngle = (int) ((lowerThres - minValue) / (maxValue - minValue) * 270);
        this.highlightSweep = (int) ((higherThres - lowerThres) / (maxValue - minValue) * 270);
        // Taking the last band as the remainder keeps the three arcs summing to exactly 270
        // degrees even after the int casts truncate.
        this.remainingAngle = 270 - sweepAngle - highlightSweep;

        // Equal thresholds leave no band to highlight, so highlighting is switched off and stays
        // off until setMode turns it back on.
        if (lowerThres == higherThres) this.highlightEnabled = false;

        // Reads the flag set by setMode, so setMode must come before setRange for the mark to be
        // placed.
        if (highlightEnabled) {
            // With the upper threshold at the maximum the mark sits on the lower threshold;
            // otherwise it sits midway, e.g. 40 and 160 give 100 and markPosition 50. The int cast
            // truncates, and drawTicks draws the mark only at that exact tick index.
            if (higherThres == maxValue) markValue = lowerThres;
            else markValue = lowerThres + (higherThres - lowerThres) / 2;
            markPosition = (int) ((markValue - minValue) * 100 / (maxValue - minValue));
        }
    }

    public void setMode(int mode, boolean highlightEnabled) {

        // In highlight mode the lower and middle bands get different colors; otherwise all three
        // bands share one blue.
        this.highlightEnabled = highlightEnabled;
        if (highlightEnabled) {

            lowerColor = Color.parseColor("#1a9be4");
            middleColor = Color.parseColor("#18d135");
        } else {
            lowerColor = Color.parseColor("#1a9be4");
            middleColor = Color.parseColor("#1a9be4");
        }
        higherColor = Color.parseColor("#1a9be4");

        // Mode 2 converts the sp-named preset fields, mode 1 the dp-named ones, and any other mode
        // uses fixed sizes. centerOffset becomes the radius plus a margin, and onMeasure asks for
        // twice that as the view size.
        switch (mode) {
            case 2:
                valueTextSize = 30;
                radius = dipToPx(this.radiusDp);
                titleSize = spToPx(titleSizeSp);
                valueSize = spToPx(valueSizeSp);
                scaleTextSize = spToPx(rulerSizeSp);
                textPaint.setTextSize(scaleTextSize);
                centerOffset = radius + dipToPx(this.offsetSp);
                strokeWidth = dipToPx(this.strokeDpLarge);
                break;
            case 1:
                radius = dipToPx(this.panelRadiusDp);
                titleSize = spToPx(this.titleSizeDp);
                valueSize = spToPx(this.valueSizeDp);
                scaleTextSize = spToPx(this.rulerSizeDp);
                textPaint.setTextSize(scaleTextSize);
                centerOffset = radius + dipToPx(this.offsetDp);
                strokeWidth = dipToPx(this.strokeDp);
                break;
            default:
                radius = dipToPx(140);
                titleSize = spToPx(20);
                valueSize = spToPx(20);
                scaleTextSize = spToPx(18);
                textPaint.setTextSize(scaleTextSize);
                centerOffset = radius + dipToPx(60);
                strokeWidth = dipToPx(strokeDp);

                break;

        }
        // Runs last so the new strokeWidth and scaleTextSize reach fresh paints; it also rebuilds
        // textPaint at scaleTextSize and refreshes fontMetrics.
        initPaints();

    }

    /**
     * Every size falls back to the field default converted to pixels, e.g. radius 128dp at density
     * 2.0 becomes 256. valueSize is converted as dp while titleSize and scaleTextSize use sp, and
     * animDuration defaults to 2000 ms.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray set = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        lowerColor = set.getColor(R.styleable.PanelView_lower_color, lowerColor);
        middleColor = set.getColor(R.styleable.PanelView_middle_color, middleColor);
        higherColor = set.getColor(R.styleable.PanelView_higher_color, higherColor);
        scaleTextSize = (int) set.getDimension(R.styleable.PanelView_scale_text_size, spToPx(scaleTextSize));
        strokeWidth = (int) set.getDimension(R.styleable.PanelView_stroke_width, dipToPx(strokeWidth));
        radius = (int) set.getDimension(R.styleable.PanelView_radius, dipToPx(radius));
        title = set.getString(R.styleable.PanelView_title);
        titleSize = (int) set.getDimension(R.styleable.PanelView_title_size, spToPx(titleSize));
        titleColor = set.getColor(R.styleable.PanelView_title_color, titleColor);
        valueSize = (int) set.getDimension(R.styleable.PanelView_value_size, dipToPx(valueSize));
        animDuration = set.getInt(R.styleable.PanelView_anim_duration, 2000);
    }

    /**
     * 画精度，最大值，最小值，正常值和警告值范围
     */
    public final void drawProgressArcs(Canvas canvas) {
        // Moves the origin to the dial center without a save, and everything later in onDraw
        // relies on that origin. Angles run clockwise from the positive x-axis, so 135 degrees is
        // lower left and the 270-degree dial ends at 45 degrees, lower right.
        canvas.translate(getPaddingLeft() + centerOffset, getPaddingTop() + centerOffset);

        if (highlightEnabled) {//高亮模式
            // useCenter true turns the middle band into a filled wedge from the center, shaded by
            // the radial gradient.
            canvas.drawArc(arcBounds, 135 + sweepAngle, highlightSweep, true, fillPaint);
        }

        strokePaint.setColor(lowerColor);
        canvas.drawArc(arcBounds, 135, sweepAngle, false, strokePaint);

        strokePaint.setColor(middleColor);
        canvas.drawArc(arcBounds, 135 + sweepAngle, highlightSweep, false, strokePaint);

        strokePaint.setColor(higherColor);
        canvas.drawArc(arcBounds, 135 + sweepAngle + highlightSweep, remainingAngle, false, strokePaint);
    }

    /**
     * 画标记指针刻度
     */
    public final void drawHighlightMark(Canvas cavas, int p) {
        // Called from drawTicks while the x-axis points at tick p, a total rotation of 135 + 2.7p
        // degrees. After moving out to the arc, rotating a further 225 - 2.7p makes 360, so the
        // mark text is drawn upright.
        cavas.save();
        cavas.translate(radius, 0);
        cavas.rotate(225 - p * 2.7f);

        //写文字
        int dstart = 0, dend = 0, dx = 0;

        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(valueTextSize);
        // The text goes up and to the left for a mark below half the span (max - min) and up and
        // to the right otherwise.
        if (markValue < (maxValue - minValue) / 2) {
            dstart = -40;
            dend = -50;
        } else {
            dstart = 40;
            dend = -40;
        }
        dx = (int) (((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));//居中文字
        cavas.drawText(valueFormat.format(markValue) + unit, dx + dstart, dend, textPaint);
        // Restores the scale size because drawTicks keeps using this same paint for the later
        // ticks.
        textPaint.setTextSize(scaleTextSize);

        cavas.restore();
        //画线
        cavas.rotate(1.7f);
        Paint p2 = new Paint();
        p2.setColor(Color.RED);
        p2.setStrokeWidth(4);
        p2.setStyle(Paint.Style.STROKE);
        cavas.drawLine(radius + dipToPx(35), 0, dipToPx(105), 0, p2);
        cavas.rotate(-1.7f);
    }

    /**
     * Turns a tick index 0 to 100 into a value, e.g. range 0 to 200 maps index 30 to 60; the
     * default pattern # prints it with no decimals.
     */
    public final String formatTick(int value) {
        return String.valueOf(valueFormat.format(minValue + unitRange * value));
    }

    /**
     * 画当前值的指针
     */
    public final void drawPointer(Canvas canvas) {
        // By this point drawTitle has brought the net rotation back to 360, so this rotation alone
        // sets the direction, e.g. value 50 of 0 to 100 gives 50 * 2.7 + 135 = 270 degrees,
        // straight up. Values outside the range are not clamped and point past the arc ends.
        canvas.rotate((float) ((currentValue - minValue) / (maxValue - minValue) * 100 * 2.7 + 135));
        // Outlines a narrow kite along the x-axis from just inside the arc to 12 pixels behind the
        // center, 5dp to each side.
        pointerPath.moveTo(radius - strokeWidth - dipToPx(12), 0);
        pointerPath.lineTo(0, -dipToPx(5));
        pointerPath.lineTo(-12, 0);
        pointerPath.lineTo(0, dipToPx(5));
        pointerPath.close();
        canvas.drawPath(pointerPath, valuePaint);
    }

    /**
     * 画刻度文字
     */
    public final void drawTickLabel(Canvas canvas, int value) {
        canvas.save();
        int startX;
        // Pulls the label inward from the arc by the stroke, 25dp and half the width of the index
        // digits, along the current tick direction.
        startX = (int) (radius - strokeWidth - dipToPx(25) - textPaint.measureText(String.valueOf(value)) / 2);
        canvas.translate(startX, 0);
        // Same upright step as drawHighlightMark: 135 + 2.7 * value of accumulated rotation plus
        // 225 - 2.7 * value makes 360.
        canvas.rotate(225 - value * 2.7f);

        // Half the text height minus the descent moves the baseline so the text's vertical middle
        // sits on the tick ray.
        int dx = (int) (((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));//居中文字
        textPaint.setColor(Color.WHITE);
        canvas.drawText(formatTick(value), 0, dx, textPaint);
        canvas.restore();
    }

    /**
     * 横向X431
     */
    private static final int X431_HORIZONTAL = 1;
    /**
     * 苹果尺寸
     */
    private static final int APPLE_SIZE = 2;
    /**
     * 低配版尺寸
     */
    private static final int LOW_CONFIGURATION_SIZE = 3;
    /**
     * MINI尺寸
     */
    private static final int MINI_SIZE = 4;

    /**
     * Only stores dp, sp and valueTextSize presets; nothing changes on screen until setMode
     * converts them and rebuilds the paints. Unknown types leave every field as it was.
     */
    public void applyLayoutType(int layoutType) {
        switch (layoutType) {
            case LayoutType.BTZ:
                valueTextSize = 35;
                this.panelRadiusDp = 140;
                this.titleSizeDp = 22;
                this.valueSizeDp = 22;
                this.rulerSizeDp = 20;
                this.offsetDp = 55;
                this.strokeDp = 6;
                this.radiusDp = 110;
                this.titleSizeSp = 20;
                this.valueSizeSp = 20;
                this.rulerSizeSp = 12;
                this.offsetSp = 45;
                // strokeDp is assigned twice in this branch, so it ends at 4.
                this.strokeDp = 4;
                break;
            case X431_HORIZONTAL:
                valueTextSize = 35;
                this.panelRadiusDp = context.getResources().getInteger(R.integer.countdown_panel_radius_size);
                this.titleSizeDp = context.getResources().getInteger(R.integer.countdown_panel_title_size);
                this.valueSizeDp = context.getResources().getInteger(R.integer.countdown_panel_title_size);
                this.rulerSizeDp = context.getResources().getInteger(R.integer.countdown_panel_ruler_size);
                this.offsetDp = context.getResources().getInteger(R.integer.countdown_panel_offset_size);
                this.strokeDp = context.getResources().getInteger(R.integer.countdown_panel_storke_size);
                // Copies the resource values into the sp-named fields as well, so modes 1 and 2
                // share radius, text sizes and offset for this layout.
                this.radiusDp = panelRadiusDp;
                this.titleSizeSp = titleSizeDp;
                this.valueSizeSp = valueSizeDp;
                this.rulerSizeSp = rulerSizeDp;
                this.offsetSp = offsetDp;
                break;
            case APPLE_SIZE:
                valueTextSize = 35;
                this.panelRadiusDp = 170;
                this.titleSizeDp = 22;
                this.valueSizeDp = 22;
                this.rulerSizeDp = 20;
                this.offsetDp = 60;
                this.strokeDp = 6;
                this.radiusDp = 120;
                this.titleSizeSp = 20;
                this.valueSizeSp = 20;
                this.rulerSizeSp = 12;
                this.offsetSp = 45;
                this.strokeDp = 4;
                break;
            case LOW_CONFIGURATION_SIZE:
                valueTextSize = 35;
                // Scales with the pixel screen width, which setMode then treats as a dp count;
                // e.g. width 1200 gives panelRadiusDp 200, offsetDp 80, radiusDp 133 and offsetSp
                // 53.
                this.panelRadiusDp = screenWidth / 6;
                this.titleSizeDp = 20;
                this.valueSizeDp = 18;
                this.rulerSizeDp = 18;
                this.offsetDp = (int) ((double) panelRadiusDp * 0.4);
                this.strokeDp = 6;
                this.radiusDp = screenWidth / 9;
                this.titleSizeSp = 18;
                this.valueSizeSp = 18;
                this.rulerSizeSp = 12;
                this.offsetSp = (int) ((double) radiusDp * 0.4);
                this.strokeDp = 4;
                break;
            case MINI_SIZE:
                valueTextSize = 20;
                // e.g. width 1080 gives 63 for both radii and 25 for both offsets.
                this.panelRadiusDp = this.screenWidth / 17;
                this.titleSizeDp = 15;
                this.valueSizeDp = 12;
                this.rulerSizeDp = 12;
                this.offsetDp = (int) ((double) panelRadiusDp * 0.4);
                this.strokeDp = 4;
                this.radiusDp = this.screenWidth / 17;
                this.titleSizeSp = 15;
                this.valueSizeSp = 12;
                this.rulerSizeSp = 12;
                this.offsetSp = (int) ((double) radiusDp * 0.4);
                strokeDp = 4;
                break;
            default:
                break;
        }
    }

    /*
     * 画具体刻度
     */
    public final void drawTicks(Canvas canvas) {
        // Turns the x-axis to the dial start; each of the 101 passes then adds 2.7 degrees, so
        // indices 0 to 100 cover the 270-degree arc.
        canvas.rotate(135);

        for (int i = 0; i < 101; i++) {
            // Colors by percent position: up to and including lowerPercent is the lower band,
            // below upperPercent the middle, the rest the upper band; e.g. with 20 and 80, tick 20
            // is lower and tick 80 is upper.
            if ((double) i <= lowerPercent) textPaint.setColor(lowerColor);
            else if ((double) i < upperPercent) textPaint.setColor(middleColor);
            else textPaint.setColor(higherColor);

            // Every tenth index gets a long 16dp tick and a label (0, 10, up to 100), other even
            // indices a short 5dp tick, and odd indices only the rotation.
            if (i % 10 == 0) {
                textPaint.setStrokeWidth(6);
                canvas.drawLine(radius, 0, radius - strokeWidth - dipToPx(16), 0, textPaint);
                drawTickLabel(canvas, i);
            } else if (i % 2 == 0) {
                textPaint.setStrokeWidth(2);
                canvas.drawLine(radius, 0, radius - strokeWidth - dipToPx(5), 0, textPaint);
            }

            if (highlightEnabled && i == markPosition) drawHighlightMark(canvas, i);
            // The loop also rotates after index 100, leaving the canvas at 135 + 101 * 2.7 = 407.7
            // degrees, which drawTitle undoes.
            canvas.rotate(2.7f);
        }
    }

    /**
     * 画中间mTitle
     */
    public final void drawTitle(Canvas canvas) {
        valuePaint.setColor(titleColor);
        valuePaint.setTextSize(titleSize);

        // 407.7 - 47.7 = 360, so the title and value text come out upright.
        canvas.rotate(-47.7f);
        // The title sits a third of the radius above the center and the value four fifths of the
        // radius below it.
        canvas.drawText(title, 0, -radius / 3, valuePaint);

        // The value text takes the band color of the current value, with the upper threshold
        // itself still counted as middle.
        if (currentValue < lowerThreshold) valuePaint.setColor(lowerColor);
        else if (currentValue <= upperThreshold) valuePaint.setColor(middleColor);
        else valuePaint.setColor(higherColor);

        valuePaint.setTextSize(valueSize);
        canvas.drawText(valueFormat.format(currentValue) + " " + unit, 0, radius * 4 / 5, valuePaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The helpers must run in this order: the arcs move the origin, the ticks and title leave
        // the net rotation at 360, and the pointer then rotates by its absolute angle.
        super.onDraw(canvas);

        drawProgressArcs(canvas);
        drawTicks(canvas);
        drawTitle(canvas);
        drawPointer(canvas);

        this.setBackgroundResource(R.drawable.panel_bg);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int valWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int valHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The desired size is a square of twice centerOffset plus padding; EXACTLY takes the
        // parent size, AT_MOST caps the desired size, and UNSPECIFIED keeps it.
        int width = getPaddingLeft() + centerOffset * 2 + getPaddingRight();
        int height = getPaddingTop() + centerOffset * 2 + getPaddingBottom();

        if (modeWidth != MeasureSpec.EXACTLY) {
            if (modeWidth == MeasureSpec.AT_MOST) width = Math.min(width, valWidth);
        } else width = valWidth;

        if (modeHeight != MeasureSpec.EXACTLY) {
            if (modeHeight == MeasureSpec.AT_MOST) height = Math.min(height, valHeight);
        } else height = valHeight;

        setMeasuredDimension(width, height);
        // centerOffset is replaced by half the smaller content side, so the dial centers in that
        // square; e.g. 600 by 500 with no padding gives 250, and a later pass without exact sizes
        // then asks for 500 by 500.
        centerOffset = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;

        // arcBounds uses radius rather than the measured size, so it is rebuilt here with whatever
        // radius setMode or setRadiusWidth left.
        halfMinWidth = radius;
        arcBounds = new RectF(-halfMinWidth, -halfMinWidth, halfMinWidth, halfMinWidth);
    }

    /** Sizing for a display mode (layout type), as applyLayoutType; 1 is the countdown screen. */
    public void setDisplayMode(int displayMode) {
        // Like applyLayoutType, this only changes presets; setMode or setGaugeCount must follow
        // for them to show.
        applyLayoutType(displayMode);
    }

    /** One gauge gets the large size level (1), several the per-model level (2). */
    public void setGaugeCount(int count, boolean highlightEnabled) {
        // Any count of 1 or less, including 0, selects mode 1.
        setMode(count > 1 ? 2 : 1, highlightEnabled);
    }

    public void setCompleteDegree(float value) {
        // Animates from 0 up to value over animDuration, not from the value currently shown.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, value);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rounds to two decimals, e.g. 12.3456 becomes 1234.56, rounds to 1235 and is
                // stored as 12.35; invalidate then redraws with it.
                currentValue = Math.round((Float) animation.getAnimatedValue() * 100.0f) / 100.0f;
                invalidate();
            }
        });
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(animDuration);
        mValueAnimator.start();
    }

    /**
     * Sets the value without animation and redraws.
     */
    public void setCurrentValue(double value) {
        this.currentValue = value;
        invalidate();
    }

    public void setHighterColor(int higherColor) {
        this.higherColor = higherColor;
    }

    public void setLowerColor(int lowerColor) {
        this.lowerColor = lowerColor;
    }

    public void setMiddleColor(int middleColor) {
        this.middleColor = middleColor;
    }

    /**
     * Converts from dp; arcBounds picks up the new radius only on the next onMeasure, and the
     * gradient only on the next initPaints.
     */
    public void setRadiusWidth(int radius) {
        this.radius = dipToPx(radius);
    }

    /**
     * Converts from dp; strokePaint keeps its old width until initPaints runs again, as setMode
     * does.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = dipToPx(strokeWidth);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Converts from sp; drawTitle applies it on the next draw.
     */
    public void setValueSize(int valueSize) {
        this.valueSize = spToPx(valueSize);
    }

    /**
     * Values match applyLayoutType cases by number: BTZ 0 runs BTZ, MAXIMUS_PLUS 2 runs
     * APPLE_SIZE, X431_BTZ_LOWCONF 3 runs LOW_CONFIGURATION_SIZE and MINI_X431 4 runs MINI_SIZE.
     */
    private interface LayoutType {
        int BTZ = 0;
        int MAXIMUS_PLUS = 2;
        int X431_BTZ_LOWCONF = 3;
        int MINI_X431 = 4;
    }
}
