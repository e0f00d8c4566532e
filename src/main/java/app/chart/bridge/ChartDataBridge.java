package app.chart.bridge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.chart.ChartView;
import app.chart.math.AxisTicks;
import app.chart.model.DataSeries;
import app.chart.renderer.LineSeriesRenderer;
import app.main.chart.renderer.ChartRenderer2;

/**
 * Joins a renderer and its series and draws them as a line chart: background, value bands, grid,
 * x axis with its labels, one y axis per scale (stacked on the side that scale is aligned to),
 * the series lines and the legend. Its refresh timer repaints the view that shows it.
 */
public abstract class ChartDataBridge {
    private static final long REFRESH_PERIOD_MS = 100;

    private final NumberFormat defaultFormat = NumberFormat.getNumberInstance();
    private final Paint paint = new Paint();
    private ChartView view;
    private Timer refreshTimer;

    /** The renderer whose ranges and colours the chart is drawn with. */
    public abstract ChartRenderer2 getRenderer();

    public abstract int getSeriesCount();

    public abstract DataSeries getSeriesAt(int index);

    /** The y scale that series index is drawn on. */
    protected abstract int getScaleOf(int index);

    /** Whether the chart draws its own legend. */
    protected abstract boolean isLegendShown();

    public void attachView(ChartView view) {
        this.view = view;
    }

    /** Repaints the view every REFRESH_PERIOD_MS until stopRefreshTimer. */
    public synchronized void startTimer() {
        if (refreshTimer != null) {
            return;
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (view != null) {
                    view.refresh();
                }
            }
        }, REFRESH_PERIOD_MS, REFRESH_PERIOD_MS);
    }

    public synchronized void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void draw(Canvas canvas, int x, int y, int width, int height) {
        ChartRenderer2 renderer = getRenderer();
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int[] margins = renderer.getMargins();
        float legendHeight = legendHeight(renderer);
        float left = x + margins[1];
        float top = y + margins[0];
        float right = x + width - margins[3];
        float bottom = y + height - margins[2] - legendHeight;
        if (right <= left || bottom <= top) {
            return;
        }
        RectF plot = new RectF(left, top, right, bottom);
        double xMin = renderer.getXAxisMin(0);
        double xMax = renderer.getXAxisMax(0);

        if (renderer.isShowColorRect() && renderer.getScalesCount() > 0) {
            drawBand(canvas, plot, renderer, renderer.getTopRange(), renderer.getColorTop());
            drawBand(canvas, plot, renderer, renderer.getBottomRange(), renderer.getColorBottom());
        }
        if (xMax > xMin) {
            drawXAxis(canvas, plot, renderer, xMin, xMax);
        }
        drawYAxes(canvas, plot, renderer);

        canvas.save();
        canvas.clipRect(plot);
        int count = Math.min(getSeriesCount(), renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            int scale = Math.min(getScaleOf(i), renderer.getScalesCount() - 1);
            drawSeries(canvas, plot, renderer, getSeriesAt(i), renderer.getSeriesRendererAt(i),
                renderer.getXAxisMin(scale), renderer.getXAxisMax(scale),
                renderer.getYAxisMin(scale), renderer.getYAxisMax(scale));
        }
        canvas.restore();

        if (legendHeight > 0) {
            drawLegend(canvas, renderer, x + margins[1], y + height - legendHeight, count);
        }
    }

    private void drawBand(Canvas canvas, RectF plot, ChartRenderer2 renderer, double[] range, int color) {
        double min = renderer.getYAxisMin(0);
        double max = renderer.getYAxisMax(0);
        if (range == null || range.length < 2 || !(max > min)) {
            return;
        }
        float y1 = toScreenY(plot, Math.max(range[0], range[1]), min, max);
        float y2 = toScreenY(plot, Math.min(range[0], range[1]), min, max);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        float top = Math.max(plot.top, y1);
        float bottom = Math.min(plot.bottom, y2);
        if (top < bottom) {
            canvas.drawRect(plot.left, top, plot.right, bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF plot, ChartRenderer2 renderer, double xMin, double xMax) {
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);

        NumberFormat format = renderer.getXLabelFormat() != null ? renderer.getXLabelFormat() : defaultFormat;
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(renderer.getXLabelsAngle() == 0 ? Align.CENTER : Align.RIGHT);
        List<Double> ticks = AxisTicks.niceTicks(xMin, xMax, renderer.getXLabels());
        for (double value : ticks) {
            if (value < xMin || value > xMax) {
                continue;
            }
            float px = toScreenX(plot, value, xMin, xMax);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(px, plot.top, px, plot.bottom, paint);
            }
            paint.setColor(renderer.getXAxisColor());
            if (renderer.isShowTickMarks()) {
                canvas.drawLine(px, plot.bottom, px, plot.bottom + 4, paint);
            }
            if (renderer.isShowLabels()) {
                String text = format.format(value) + (renderer.isXLabelsShowSec() ? "s" : "");
                float ty = plot.bottom + renderer.getLabelsTextSize() + 4;
                paint.setColor(renderer.getXLabelsColor());
                canvas.save();
                canvas.rotate(-renderer.getXLabelsAngle(), px, ty);
                canvas.drawText(text, px, ty, paint);
                canvas.restore();
            }
        }
    }

    private void drawYAxes(Canvas canvas, RectF plot, ChartRenderer2 renderer) {
        int scales = renderer.getScalesCount();
        int[] margins = renderer.getMargins();
        int leftCount = 0;
        int rightCount = 0;
        for (int i = 0; i < scales; i++) {
            if (renderer.getYAxisAlign(i) == Align.RIGHT) rightCount++; else leftCount++;
        }
        float leftSpacing = leftCount == 0 ? 0 : (float) margins[1] / leftCount;
        float rightSpacing = rightCount == 0 ? 0 : (float) margins[3] / rightCount;
        int leftIndex = 0;
        int rightIndex = 0;
        for (int i = 0; i < scales; i++) {
            double min = renderer.getYAxisMin(i);
            double max = renderer.getYAxisMax(i);
            boolean onRight = renderer.getYAxisAlign(i) == Align.RIGHT;
            float axisX = onRight ? plot.right + rightSpacing * rightIndex++ : plot.left - leftSpacing * leftIndex++;
            float spacing = onRight ? rightSpacing : leftSpacing;
            if (!(max > min)) {
                continue;
            }
            paint.setStrokeWidth(1);
            paint.setColor(renderer.getYAxisColor());
            canvas.drawLine(axisX, plot.top, axisX, plot.bottom, paint);

            // labels stay on the outer side of their axis, aligned within the space it has there
            Align align = renderer.getYLabelsAlign(i);
            float padding = renderer.getYLabelsPadding();
            float textX;
            if (onRight) {
                textX = align == Align.RIGHT ? axisX + spacing - padding : axisX + padding;
            } else {
                textX = align == Align.LEFT ? axisX - spacing + padding : axisX - padding;
            }
            paint.setTextAlign(align == Align.CENTER ? (onRight ? Align.LEFT : Align.RIGHT) : align);
            paint.setTextSize(renderer.getLabelsTextSize());

            Map<String, Integer> labelMap = renderer.getYLabelMap(i);
            if (renderer.isDynamicShowOverrideText() && !labelMap.isEmpty()) {
                for (Map.Entry<String, Integer> entry : labelMap.entrySet()) {
                    drawYLabel(canvas, plot, renderer, i, entry.getKey(), entry.getValue(), min, max, axisX, textX, onRight);
                }
            } else {
                NumberFormat format = renderer.getYLabelFormat(i) != null ? renderer.getYLabelFormat(i) : defaultFormat;
                int inner = renderer.getYInnerLabels(i);
                List<Double> ticks = inner > 0 ? AxisTicks.linearTicks(min, max, inner + 1)
                    : AxisTicks.niceTicks(min, max, renderer.getYLabels());
                for (double value : ticks) {
                    drawYLabel(canvas, plot, renderer, i, format.format(value), value, min, max, axisX, textX, onRight);
                }
            }

            String title = renderer.getYTitle(i);
            if (renderer.isShowUnit() && title != null && title.length() > 0) {
                paint.setTextAlign(Align.CENTER);
                paint.setTextSize(renderer.getAxisTitleTextSize());
                paint.setColor(renderer.getYLabelsColor(i));
                canvas.drawText(title, axisX, plot.top - 4, paint);
            }
        }
    }

    private void drawYLabel(Canvas canvas, RectF plot, ChartRenderer2 renderer, int scale, String text, double value,
                            double min, double max, float axisX, float textX, boolean onRight) {
        float py = toScreenY(plot, value, min, max);
        if (py < plot.top - 0.5f || py > plot.bottom + 0.5f) {
            return;
        }
        if (scale == 0 && renderer.isShowGrid()) {
            paint.setColor(renderer.getGridColor());
            canvas.drawLine(plot.left, py, plot.right, py, paint);
        }
        if (renderer.isShowTickMarks()) {
            paint.setColor(renderer.getYAxisColor());
            canvas.drawLine(axisX, py, onRight ? axisX + 4 : axisX - 4, py, paint);
        }
        if (renderer.isShowLabels()) {
            paint.setColor(renderer.getYLabelsColor(scale));
            float ty = py + paint.getTextSize() / 3;
            canvas.save();
            canvas.rotate(-renderer.getYLabelsAngle(), textX, ty);
            canvas.drawText(text, textX, ty, paint);
            canvas.restore();
        }
    }

    private void drawSeries(Canvas canvas, RectF plot, ChartRenderer2 renderer, DataSeries series,
                            LineSeriesRenderer seriesRenderer, double xMin, double xMax, double yMin, double yMax) {
        if (!(xMax > xMin) || !(yMax > yMin)) {
            return;
        }
        Path path = new Path();
        synchronized (series) {
            int count = series.getItemCount();
            float[] points = new float[count * 2];
            for (int i = 0; i < count; i++) {
                points[2 * i] = toScreenX(plot, series.getX(i), xMin, xMax);
                points[2 * i + 1] = toScreenY(plot, series.getY(i), yMin, yMax);
                if (i == 0) {
                    path.moveTo(points[0], points[1]);
                } else {
                    path.lineTo(points[2 * i], points[2 * i + 1]);
                }
            }
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            if (seriesRenderer.isFillPoints()) {
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(points[2 * i], points[2 * i + 1], renderer.getPointSize(), paint);
                }
            }
            if (seriesRenderer.isDisplayChartValues()) {
                NumberFormat format = renderer.getYLabelFormat(0) != null ? renderer.getYLabelFormat(0) : defaultFormat;
                paint.setTextAlign(Align.CENTER);
                paint.setTextSize(renderer.getLabelsTextSize());
                for (int i = 0; i < count; i++) {
                    canvas.drawText(format.format(series.getY(i)), points[2 * i],
                        points[2 * i + 1] - renderer.getPointSize() - 2, paint);
                }
            }
        }
        paint.setStrokeWidth(1);
    }

    private float legendHeight(ChartRenderer2 renderer) {
        if (!renderer.isShowLegend() || !isLegendShown() || getSeriesCount() == 0) {
            return 0;
        }
        float line = Math.max(renderer.getLegendTextSize(), renderer.getLegendValueTextSize()) * 1.4f;
        return renderer.getmLegendMarginTop() + (renderer.isShowOneLineOnCombine() ? line : 2 * line);
    }

    /** One entry per series: a colour mark, the title and, when the series splits them, its value. */
    private void drawLegend(Canvas canvas, ChartRenderer2 renderer, float x, float y, int count) {
        float line = Math.max(renderer.getLegendTextSize(), renderer.getLegendValueTextSize()) * 1.4f;
        float top = y + renderer.getmLegendMarginTop();
        float cx = x;
        paint.setTextAlign(Align.LEFT);
        for (int i = 0; i < count; i++) {
            LineSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            if (!seriesRenderer.isShowLegendItem()) {
                continue;
            }
            DataSeries series = getSeriesAt(i);
            String title = series.getTitle() == null ? "" : series.getTitle();
            String value = series.isComBineSplitTitleValue() ? series.getCurrentValue() : "";
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(seriesRenderer.getColor());
            float mark = renderer.getLegendTextSize();
            canvas.drawRect(cx, top + line - mark, cx + mark, top + line, paint);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextSize(renderer.getLegendTextSize());
            float textX = cx + mark * 1.5f;
            canvas.drawText(title, textX, top + line, paint);
            float width = paint.measureText(title);
            if (value != null && value.length() > 0) {
                paint.setTextSize(renderer.getLegendValueTextSize());
                if (renderer.isShowOneLineOnCombine()) {
                    canvas.drawText(value, textX + width + mark / 2, top + line, paint);
                    width += mark / 2 + paint.measureText(value);
                } else {
                    canvas.drawText(value, textX, top + 2 * line, paint);
                    width = Math.max(width, paint.measureText(value));
                }
            }
            cx = textX + width + mark * 2;
        }
    }

    private static float toScreenX(RectF plot, double value, double min, double max) {
        return (float) (plot.left + (value - min) / (max - min) * plot.width());
    }

    private static float toScreenY(RectF plot, double value, double min, double max) {
        return (float) (plot.bottom - (value - min) / (max - min) * plot.height());
    }
}
