/*
 * Draws an arc gauge whose pieces are drawn in a fixed order by onDraw: coloured arcs, scale
 * labels, title and value, then pointer. Each step rotates the same canvas, and the next step
 * relies on the rotation the previous one left. setRange maps the value range and two thresholds
 * onto arc sweeps and a label position, and setCurrentValue stores a reading and asks for a
 * redraw. Sizing takes two steps: applySizeMode fills dp and sp tables per level, then
 * applyStyleMode converts one level to pixels and rebuilds the paints. onMeasure sets viewRadius
 * and the arc bounds that drawArc needs.
 */
package ui.gauge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.util4.DensityUtil;
import app.config.DeviceModelUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TemperatureGauge extends View {

	public Paint strokePaint;
	public Paint fillPaint;
	public Paint textPaint;
	public Paint labelPaint;
	public Path pointerPath;
	public RectF arcBounds;
	/**
	 * In drawTitleAndValue, lowColor is used below lowThreshold, midColor from lowThreshold up to
	 * highThreshold, and highColor from highThreshold up.
	 */
	public int lowColor = Color.parseColor("#1d953f");
	public int midColor = Color.parseColor("#1d953f");
	public int highColor = Color.parseColor("#1d953f");
	public int valueTextSize = 11;
	public int strokeWidth = 20;
	/**
	 * COMPLEX_UNIT_DIP is 1, so this is 16, which readAttributes converts as dp.
	 */
	public int titleTextSize = TypedValue.COMPLEX_UNIT_DIP * 16;
	public int titleColor = Color.parseColor("#ffffff");
	public int unitTextSize = 28;
	public String title;
	public String unit = "";
	/**
	 * Radius of the arcs in pixels, and the distance from the centre to the pointer tip and to the
	 * scale labels.
	 */
	public int dialRadius = 128;
	/**
	 * Half the measured content size; drawArcs uses it to place the dial centre.
	 */
	public int viewRadius = 200;

	public double lowThreshold = 20;
	public double maxValue = 100;
	public double minValue = 0;
	public double currentValue;
	public double highThreshold = 80;
	/**
	 * Scale step, from 0 to 100, at which drawScale draws the threshold label.
	 */
	public int valuePercent = 20;
	/**
	 * Canvas angles in degrees, clockwise from the positive x axis, so 225 to 315 spans the top of
	 * the dial.
	 */
	public int startAngle = 225;
	public int sweepAngle = 90;
	public int arcRadius;
	public double lowSweep = 1;
	public double gapSweep = 1;
	/**
	 * Computed once from the initial sweepAngle: 90 / 100 gives 0.9 degrees per step.
	 */
	public float degreesPerPercent = (float) divide(sweepAngle, 100, 2);
	/**
	 * With the defaults, this is 90 - (1 + 1) = 88 until setRange recomputes it.
	 */
	public double highSweep = sweepAngle - (lowSweep + gapSweep);
	public DecimalFormat valueFormat = new DecimalFormat("#");
	public boolean active = true;
	/**
	 * Tells whether strokeWidth already holds pixels, so that applyStyleMode converts it only
	 * once.
	 */
	private boolean strokeWidthInPx = false;

	public Context context;
	public int screenWidth;

	public TemperatureGauge(Context context) {
		this(context, null);
	}

	public TemperatureGauge(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes are read before initPaints so the paints pick up the styled sizes. The device
	 * model then chooses a size mode, 0, 2, 3 or 4. An unmatched model returns early and keeps the
	 * field defaults in the level tables.
	 */
	public TemperatureGauge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(context, attrs);
		initPaints();

		screenWidth = DensityUtil.getScreenSize()[0];
		int screenHeight = DensityUtil.getScreenSize()[1];
		if (DeviceModelUtils.matchesDefaultPanelModel() || DeviceModelUtils.matchesDefaultPanelVariant()) {
			applySizeMode(0);
			return;
		}

		int width;
		int mode;
		if (Build.MODEL.contains("KOB2-AL00HN")) {
			mode = 3;
		} else {
			if (!Build.MODEL.contains("X-431 PRO3 V5.0") && !Build.MODEL.contains("AI System CN P10")) {
				if (!Build.MODEL.contains("Tool_mini")) {
					return;
				}
				mode = 4;
			} else {
				width = 2;
				applySizeMode(width);
				return;
			}
		}
		width = mode;
		applySizeMode(width);
	}

	/**
	 * Divides through BigDecimal with HALF_UP rounding at the given scale; a negative scale falls
	 * back to 2. Example: divide(90, 100, 2) gives 0.9, the degrees per percent step used for the
	 * default sweep.
	 */
	public static double divide(double v1, double v2, int scale) {
		if (scale < 0) {
			scale = 2;
		}

		// Double.toString gives BigDecimal the short decimal form, so 0.1 stays 0.1 instead of its
		// long binary expansion.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * The cast truncates, so 1.5 dp at density 1 becomes 1 px.
	 */
	public int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Paints are rebuilt from the current strokeWidth and valueTextSize, so this must run again
	 * after either changes.
	 */
	public final void initPaints() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(valueTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Captured at valueTextSize; drawThresholdLabel later uses these metrics even though it
		// draws at a different size.
		fontMetrics = textPaint.getFontMetrics();

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setFakeBoldText(true);

		pointerPath = new Path();
	}

	public void setRange(double minValue, double maxValue, double startValue, double endValue) {
		setRange(minValue, maxValue, startValue, endValue, null);
	}

	/**
	 * Example with sweepAngle 90: min 0, max 200, start 50 and end 150 give i = 200, valuePercent
	 * 25, lowSweep 22.5, highSweep 45 and gapSweep 22.5. If min equals max, i is zero and the
	 * sweeps come out infinite or NaN.
	 */
	public void setRange(double minValue, double maxValue, double startValue, double endValue,
	                     DecimalFormat decimalFormat) {
		this.minValue = minValue;
		this.maxValue = maxValue;

		this.lowThreshold = startValue;
		this.highThreshold = endValue;

		double i = maxValue - minValue;
		if (decimalFormat != null) {
			valueFormat = decimalFormat;
		}
		// The int cast truncates, so 12.9 percent lands on step 12.
		valuePercent = (int) (100.0 * (this.lowThreshold - minValue) / i);
		lowSweep = ((startValue - minValue) / i) * sweepAngle;
		highSweep = ((endValue - startValue) / i) * sweepAngle;
		gapSweep = sweepAngle - (lowSweep + highSweep);
	}

	/**
	 * The indices are positions in the PanelView styleable. Each default is the current field
	 * value converted to pixels, so a missing attribute keeps the field default.
	 */
	public final void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PanelView);

		// PanelView attribute indices
		lowColor = a.getColor(2,
				lowColor);
		midColor = a.getColor(3,
				midColor);
		highColor = a.getColor(1,
				highColor);


		// fontSize
		valueTextSize = (int) a.getDimension(
				6,
				spToPx(valueTextSize));
		strokeWidth = (int) a.getDimension(
				5,
				dpToPx(strokeWidth));
		dialRadius = (int) a.getDimension(
				4,
				dpToPx(dialRadius));
		title = a.getString(9);
		titleTextSize = (int) a.getDimension(
				10,
				dpToPx(titleTextSize));
		titleColor = a.getColor(8,
				titleColor);
		unitTextSize = (int) a.getDimension(
				7,
				dpToPx(unitTextSize));
	}

	/**
	 * After drawScale the net rotation is startAngle + 101 × degreesPerPercent, which is 225 +
	 * 90.9 = 315.9 by default. Rotating by 360 minus that brings the text back upright.
	 */
	public final void drawTitleAndValue(Canvas canvas) {
		labelPaint.setColor(titleColor);
		labelPaint.setTextSize(titleTextSize);
		canvas.rotate(360 - (startAngle + sweepAngle + degreesPerPercent));
		canvas.drawText(title, 0, -dialRadius / 3, labelPaint);

		labelPaint.setColor(currentValue < lowThreshold ? lowColor
				: (currentValue < this.highThreshold ? midColor
				: highColor));
		labelPaint.setTextSize(unitTextSize);
		canvas.drawText(
				valueFormat.format(currentValue) + " " + unit, 0,
				dialRadius * 2 / 5, labelPaint);
	}

	public final void drawScale(Canvas canvas) // 刻度
	{
		// The "L" label sits 10 degrees before the arc start. The following +10 brings the canvas
		// to startAngle.
		canvas.rotate(startAngle - 10);
		drawScaleLabel(canvas, startAngle - 10, "L");

		canvas.rotate(10);

		// At step i the net rotation is startAngle + i × degreesPerPercent, because the rotate
		// comes after the check. A valuePercent outside 0 to 100 draws no threshold label.
		for (int i = 0; i < 101; i++) {
			if (i == valuePercent) {
				drawThresholdLabel(canvas, i);
			}
			canvas.rotate(degreesPerPercent);
		}

		// The "H" label is drawn 10 degrees past the last step. The final -10 leaves the rotation
		// that drawTitleAndValue cancels.
		canvas.rotate(10);
		drawScaleLabel(canvas, startAngle + sweepAngle + 10, "H");

		canvas.rotate(-10);
	}

	public final void drawPointer(Canvas canvas) {
		// The reading becomes a percent of the range, then an angle. Example: min 0, max 100 and
		// value 50 give 225 + 50 × 0.9 = 270, which points straight up.
		double percent = ((currentValue - minValue) / (maxValue - minValue)) * 100;
		canvas.rotate((float) (startAngle + (percent * degreesPerPercent)));

		// A thin diamond with its tip at dialRadius along the rotated x axis and its tail 12 px
		// behind the centre.
		pointerPath.moveTo(dialRadius, 0);
		pointerPath.lineTo(0, -dpToPx(5));
		pointerPath.lineTo(-12, 0);
		pointerPath.lineTo(0, dpToPx(5));
		pointerPath.close();
		canvas.drawPath(pointerPath, labelPaint);
	}

	public Paint.FontMetrics fontMetrics;

	/**
	 * The label moves out to the arc radius along the current rotation. Counter-rotating by the
	 * given angle keeps the text close to upright.
	 */
	public final void drawScaleLabel(Canvas canvas, int startAngle, String label) {
		canvas.save();
		canvas.translate(dialRadius, 0);
		canvas.rotate(360 - startAngle);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(titleTextSize);
		canvas.drawText(label, 0, 0, textPaint);

		canvas.restore();
	}

	public final void drawThresholdLabel(Canvas canvas, int percent) {
		canvas.save();
		canvas.translate(dialRadius, 0);
		// This rotation exactly cancels the rotation accumulated at this step in drawScale, so the
		// threshold text is upright.
		canvas.rotate(360 - startAngle - percent * degreesPerPercent);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(30);
		int startX = 0;
		// Half the line height minus the descent, used here as the x offset of the text.
		int contentWidth = (int) (startX + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));
		canvas.drawText(valueFormat.format(lowThreshold) + unit,
				contentWidth, -25, textPaint);
		// Restores the size that drawScaleLabel and later draws expect from textPaint.
		textPaint.setTextSize(valueTextSize);

		canvas.restore();
	}

	public final void drawArcs(Canvas canvas) {
		// The centre sits a third of viewRadius below the middle of the view, since the dial arc
		// lies above its centre.
		canvas.translate(getPaddingLeft() + viewRadius, getPaddingTop() + viewRadius + viewRadius / 3);

		strokePaint.setColor(lowColor);
		drawArc(canvas, startAngle, lowSweep, false, strokePaint);

		strokePaint.setColor(midColor);

		strokePaint.setColor(highColor);
		// This arc starts where the low arc ends and covers highSweep plus gapSweep, so the two
		// arcs together fill the whole sweepAngle.
		drawArc(canvas, startAngle + lowSweep, highSweep + gapSweep, false,
				strokePaint);
	}

	public final void drawArc(Canvas canvas, double startAngle, double sweepAngle,
						 boolean useCenter, Paint paint) {
		canvas.drawArc(arcBounds, (float) startAngle, (float) sweepAngle,
				useCenter, paint);
	}


	/**
	 * Example: with no padding and viewRadius 200, an unspecified width asks for 400, and AT_MOST
	 * 300 gives 300. viewRadius then becomes 150 and feeds the next measure.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			int desiredWidth = getPaddingLeft() + viewRadius * 2 + getPaddingRight();
			if (mode == MeasureSpec.AT_MOST) {
				size = Math.min(desiredWidth, size);
			} else {
				size = desiredWidth;
			}
		}
		if (modeHeight != MeasureSpec.EXACTLY) {
			int desiredHeight = getPaddingTop() + viewRadius * 2 + getPaddingBottom();
			if (modeHeight == MeasureSpec.AT_MOST) {
				sizeHeight = Math.min(desiredHeight, sizeHeight);
			} else {
				sizeHeight = desiredHeight;
			}
		}
		setMeasuredDimension(size, sizeHeight);

		viewRadius = Math.min(getMeasuredWidth() - getPaddingLeft()
						- getPaddingRight(), getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom()) / 2;
		arcRadius = dialRadius;
		// Centred on the origin because drawArcs has already translated the canvas to the dial
		// centre.
		arcBounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
	}

	/** Size levels for a display mode, as applySizeMode; 1 is the countdown screen. */
	public void setDisplayMode(int displayMode) {
		applySizeMode(displayMode);
	}

	/** One gauge uses size level 1, several level 2. */
	public void setGaugeCount(int count) {
		applyStyleMode(count > 1 ? 2 : 1);
	}

	/**
	 * invalidate schedules onDraw. setTitle and setUnit do not, so their changes show on the next
	 * redraw.
	 */
	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
		this.invalidate();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Radii are in dp and text sizes in sp; applyStyleMode converts one level to pixels.
	 */
	public int radiusSizeLevel1 = 160;
	public int valueSizeLevel1 = 20;
	public int titleSizeLevel1 = 20;
	public int unitSizeLevel1 = 20;
	public int radiusSizeLevel2 = 130;
	public int valueSizeLevel2 = 26;
	public int titleSizeLevel2 = 26;
	public int unitSizeLevel2 = 22;

	/**
	 * Modes 0, 2 and 3 fall through to the 20 dp stroke at the end. Modes 1 and 4 set their own
	 * stroke and return. Any other mode changes nothing. Resetting strokeWidthInPx lets the next
	 * applyStyleMode convert the new value.
	 */
	public void applySizeMode(int sizeMode) {
		if (sizeMode == 0) {
			radiusSizeLevel1 = 160;
			valueSizeLevel1 = 24;
			titleSizeLevel1 = 24;
			unitSizeLevel1 = 24;

			radiusSizeLevel2 = 100;
			valueSizeLevel2 = 20;
			titleSizeLevel2 = 20;
			unitSizeLevel2 = 20;
		} else if (sizeMode == 1) {
			radiusSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_radius_size);
			valueSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
			titleSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
			unitSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);


			radiusSizeLevel2 = radiusSizeLevel1;
			valueSizeLevel2 = valueSizeLevel1;
			titleSizeLevel2 = titleSizeLevel1;
			unitSizeLevel2 = unitSizeLevel1;

			strokeWidth = context.getResources().getInteger(R.integer.countdown_temperature_panel_stroke_size);
			strokeWidthInPx = false;
			return;
		} else if (sizeMode == 2) {
			radiusSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_radius_size);
			valueSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
			titleSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
			unitSizeLevel1 = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);

			radiusSizeLevel2 = 120;
			valueSizeLevel2 = 22;
			titleSizeLevel2 = 22;
			unitSizeLevel2 = 20;
		} else if (sizeMode == 3) {
			// Derived from the screen width in pixels: with a width of 1200, level 1 gets 200 and
			// level 2 gets 120.
			radiusSizeLevel1 = screenWidth / 6;
			valueSizeLevel1 = 22;
			titleSizeLevel1 = 22;
			unitSizeLevel1 = 20;

			radiusSizeLevel2 = screenWidth / 10;
			valueSizeLevel2 = 18;
			titleSizeLevel2 = 18;
			unitSizeLevel2 = 12;
		} else if (sizeMode == 4) {
			radiusSizeLevel1 = screenWidth / 10;
			valueSizeLevel1 = 22;
			titleSizeLevel1 = 22;
			unitSizeLevel1 = 20;

			radiusSizeLevel2 = screenWidth / 21;
			valueSizeLevel2 = 18;
			titleSizeLevel2 = 18;
			unitSizeLevel2 = 12;

			strokeWidth = 18;
			strokeWidthInPx = false;
			return;
		} else {
			return;
		}
		strokeWidth = 20;
		strokeWidthInPx = false;
	}

	/**
	 * Must run after applySizeMode, since it converts the chosen level's dp and sp values to
	 * pixels. It converts strokeWidth only once after each value set by applySizeMode.
	 */
	public void applyStyleMode(int styleMode) {
		lowColor = Color.parseColor("#ff0000");
		midColor = Color.parseColor("#1d953f");
		if (!strokeWidthInPx) {
			strokeWidth = dpToPx(strokeWidth);
			strokeWidthInPx = true;
		}
		// The title takes the level's value size, the value text takes its title size, and
		// valueTextSize takes its unit size.
		if (styleMode == 1){
			dialRadius = dpToPx(radiusSizeLevel1);
			titleTextSize = spToPx(valueSizeLevel1);
			unitTextSize = spToPx(titleSizeLevel1);
			valueTextSize = spToPx(unitSizeLevel1);
		} else if (styleMode == 2) {
			dialRadius = dpToPx(radiusSizeLevel2);
			titleTextSize = spToPx(valueSizeLevel2);
			unitTextSize = spToPx(titleSizeLevel2);
			valueTextSize = spToPx(unitSizeLevel2);
		} else {
			dialRadius = dpToPx(145);
			titleTextSize = spToPx(20);
			unitTextSize = spToPx(20);
			valueTextSize = spToPx(22);
		}

		textPaint.setTextSize(valueTextSize);
		// 50 dp beyond the arc leaves room for the labels. onMeasure uses viewRadius for its
		// desired size.
		viewRadius = dialRadius + dpToPx(50);
		initPaints();
	}

	public int spToPx(int sp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The draw steps below depend on each other's rotation, so their order must stay as is.
		super.onDraw(canvas);


		drawArcs(canvas);
		drawScale(canvas);
		drawTitleAndValue(canvas);
		drawPointer(canvas);

		setBackgroundResource(R.drawable.panel_bg);
	}
}
