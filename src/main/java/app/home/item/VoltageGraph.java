/*
 * Draws a scrolling line chart inside a given RelativeLayout. The constructor styles a
 * ChartRenderer through setupChart, binds it with one DataSeries through SingleChartBridge, and
 * adds a ChartView that fills the parent. Callers feed values with addPoint, which appends at the
 * next integer x, drops the oldest point past maxPoints, recomputes the x window through
 * updateAxes and redraws. trimSeries collapses the history to its newest value, and show makes the
 * parent visible. pointCount is the x counter these methods share.
 */
package app.home.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.norledor.autodiag.DataStreamColors;
import app.chart.ChartView;
import app.chart.bridge.ChartDataBridge;
import app.chart.model.DataSeries;
import app.chart.render.ChartRenderer;
import app.chart.renderer.LineSeriesRenderer;
import app.main.chart.type.SingleChartBridge;
import app.util5.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.text.NumberFormat;

public class VoltageGraph {
    /**
     * Fill colours for the two shaded bands in the dark style; setupChart gives index 1 to the top
     * band and index 0 to the bottom band.
     */
    public static final int[] colors = new int[]{Color.argb(79, 31, 249, 221), Color.argb(111, 21, 204, 47)};
    /**
     * Static, so one cap is shared by every graph; addPoint, trimSeries and updateAxes all read it
     * as the window size.
     */
    public static int maxPoints = 200;
    public Context context;
    public DataSeries series;
    public ChartRenderer chart;
    public RelativeLayout container;
    public ChartDataBridge chartBridge;
    /**
     * Handed to the renderer's setMargins when setupChart runs.
     */
    public int[] margins = {20, 100, 20, 100};
    /**
     * Next x value to assign; it keeps growing past maxPoints, so it counts the points added since
     * the last trim, not the series size.
     */
    public int pointCount;
    public ChartView chartView;

    public VoltageGraph(Context context, RelativeLayout parent) {
        this.context = context;
        container = parent;
        chart = new ChartRenderer();
        series = new DataSeries("");
        // setupChart assigns a new renderer to the chart field, so the bridge below must be built
        // after it to bind the styled renderer; the series is also replaced here, so the bridge
        // gets the named one.
        setupChart();
        series = new DataSeries("电压");
        chartBridge = new SingleChartBridge(chart, series);

        chartView = new ChartView(this.context, chartBridge);
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The ChartView fills the parent and draws whatever the bridge's renderer and series hold.
        container.addView(chartView, params3);
    }

    /**
     * Keeps only the newest value, re-plotted at x 0, and restarts the counter at 1. The series
     * never holds more than maxPoints entries, so index min(pointCount, maxPoints) - 1 is its last
     * point: with pointCount 250 and maxPoints 200 it reads index 199. With zero or one point it
     * returns early and no refresh happens.
     */
    public void trimSeries() {
        synchronized (series) {
            if (pointCount <= 1) {
                return;
            } else {
                int size = pointCount > maxPoints ? maxPoints : pointCount;
                double lastY = series.getY(size - 1);
                series.clear();
                pointCount = 0;
                series.add(pointCount++, lastY);
            }
        }
        chartView.refresh();
    }

    public void addPoint(double y) {
        // Post-increment: the value is plotted at the current counter, which then advances.
        series.add(pointCount++, y);
        // Once more than maxPoints values exist, each add removes the oldest, so the series stays
        // at maxPoints entries; the 201st add (x 200) drops x 0 and leaves x 1 to 200.
        if (pointCount > maxPoints) {
            series.remove(0);
        }
        updateAxes(chart, series);
        chartView.refresh();
    }

    /**
     * Sets a sliding x window from this.pointCount; the series argument is not read. The window
     * starts at 0..30 and grows to pointCount + 1 once that exceeds 30; past maxPoints the minimum
     * follows it. Trace: pointCount 10 gives 0..30; pointCount 250 gives max 251 and min 251 - 200
     * - 1 = 50, the x of the oldest kept point.
     */
    public final void updateAxes(ChartRenderer chart, DataSeries series) {
        int pointCount = this.pointCount;
        double xMax = 30;
        if (pointCount + 1 > 30) {
            xMax = pointCount + 1;
        }
        chart.setXAxisMax(xMax);

        double xMin = 0;
        if (pointCount > maxPoints) {
            xMin = xMax - maxPoints - 1;
        }
        //不足200个数据时xmin=0
        chart.setXAxisMin(xMin);
        // Ten grid divisions and ten x labels, whatever the window width.
        int XRangeMax = 10;
        chart.setXGridRange(XRangeMax);
        chart.setXLabels(XRangeMax);
    }

    /**
     * Builds a new renderer into the chart field, replacing any earlier one, and styles it for the
     * active theme. It reads context and margins, so both must be set first. The y axis stays
     * fixed at 8 to 16, while the x bounds set here are overwritten by updateAxes on the first
     * addPoint.
     */
    public final void setupChart() {
        chart = new ChartRenderer();

        if (GDApplication.isDarkStyle()) {
            chart.setBackgroundColor(Color.TRANSPARENT);
        } else {
            chart.setBackgroundColor(Color.WHITE);
        }
        chart.setApplyBackgroundColor(true);

        chart.setAxisTitleTextSize(16);
        chart.setChartTitleTextSize(16);
        chart.setLabelsTextSize(18);
        chart.setLegendTextSize(18);
        chart.setPointSize(5f);
        chart.setMargins(margins);
        chart.setDynamicShowOverrideText(true);
        chart.setAxesColor(Color.BLACK);

        chart.setShowGrid(true);

        chart.setYLabelsAlign(Paint.Align.RIGHT);
        chart.setYLabels(8);
        chart.setYInnerLabels(2);
        chart.setYLabelsAngle(0.0f);

        // Locale-default formatter with grouping separators turned off, for the y labels.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        chart.setYLabelFormat(numberFormat);

        // Top-bottom coloured range setters
        chart.setShowColorRect(true);
        // Each band is given as a pair of y bounds; its fill colour comes from setColorTop or
        // setColorBottom in the theme branches below.
        chart.setTopRange(new double[]{14.8, 13.2});
        chart.setBottomRange(new double[]{12.8, 11.8});
        NumberFormat numberFormat1 = NumberFormat.getInstance();
        // X labels are shown as whole numbers, since x values are integer indices.
        numberFormat1.setMaximumFractionDigits(0);
        chart.setXLabelFormat(numberFormat1);

        chart.setXLabelsAngle(0.0f);

        chart.setXAxisMin(0);
        chart.setXAxisMax(10);
        chart.setXLabels(8);
        chart.setYAxisMin(8);
        chart.setYAxisMax(16);
        chart.setShowLegend(false);
        // Gray style is checked before dark style, so it wins when both are on.
        if (NetworkUtils.isGrayStyle()) {
            int col = Color.parseColor("#6b7280");
            chart.setLabelsColor(col);
            chart.setYLabelsColor(Color.BLACK);
            chart.setXLabelsColor(Color.BLACK);
            chart.setGridColor(col);
            chart.setAxesColor(col);
            chart.setColorTop(0xffd0f5d5);
            chart.setColorBottom(0xffccccff);
        } else if (GDApplication.isDarkStyle()) {
            chart.setLabelsColor(Color.WHITE);
            chart.setXLabelsColor(Color.WHITE);
            chart.setYLabelsColor(Color.WHITE);
            chart.setGridColor(Color.WHITE);
            chart.setAxesColor(Color.WHITE);
            chart.setColorTop(colors[1]);
            chart.setColorBottom(colors[0]);
        } else {
            chart.setLabelsColor(Color.BLACK);
            // Y labels take the "XLables" colour resources and X labels the "YLables" ones
            int alpha = context.getResources().getInteger(R.integer.graph_XLables_alpha);
            int red = context.getResources().getInteger(R.integer.graph_XLables_red);
            int green = context.getResources().getInteger(R.integer.graph_XLables_green);
            int blue = context.getResources().getInteger(R.integer.graph_XLables_blue);
            chart.setYLabelsColor(Color.argb(alpha, red, green, blue));
            alpha = context.getResources().getInteger(R.integer.graph_YLables_alpha);
            red = context.getResources().getInteger(R.integer.graph_YLables_red);
            green = context.getResources().getInteger(R.integer.graph_YLables_green);
            blue = context.getResources().getInteger(R.integer.graph_YLables_blue);
            chart.setXLabelsColor(Color.argb(alpha, red, green, blue));
            chart.setGridColor(Color.BLACK);
            chart.setAxesColor(Color.BLACK);
            chart.setColorTop(0x6F4C49F4);
            chart.setColorBottom(0x4F016ADE);
        }

        // Primary, data line series renderer
        LineSeriesRenderer renderer = new LineSeriesRenderer();
        // Without the custom-colour flag the renderer keeps its own default line colour.
        if (GDApplication.isCustomSeriesColor()) {
            renderer.setColor(DataStreamColors.getColor(1));
        }
        renderer.setShowLegendItem(false);
        renderer.setLineWidth(3);
        // Gray style thickens the line from 3 to 5.
        if (NetworkUtils.isGrayStyle()) {
            renderer.setLineWidth(5);
        }
        // This single renderer pairs with the one series the bridge holds.
        chart.addSeriesRenderer(renderer);

    }

    /**
     * Makes the parent layout visible and redraws; no data is changed.
     */
    public void show() {
        container.setVisibility(View.VISIBLE);
        chartView.refresh();
    }
}
