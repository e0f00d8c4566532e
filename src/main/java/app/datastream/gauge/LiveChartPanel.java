/*
 * Draws live data-stream readings as charts inside a given container: either one series with
 * draggable upper and lower reference lines and a sound alarm, or several series on one combined
 * chart. setDisplayMode (or setSeriesCount followed by initChartData) must run before any data
 * arrives, because it clears the container and builds the objects for the chosen mode. updateData
 * routes each batch: a single series goes to updateSingleData, several series each get the newest
 * window of points, and a change in series count rebuilds the chart first. A Handler loop
 * invalidates the view every 100 ms from startRefresh or setBounds until stop. Reference-line
 * drags come back through onValueChanged into upperBound and lowerBound.
 */
package app.datastream.gauge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renvenix.android.widget.SlideGaugeLayout;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.GraphScale;
import app.util5.NetworkUtils;
import app.norledor.autodiag.DataStreamColors;

import diagnose.datastream.graph.ChartEvents;
import diagnose.datastream.graph.ChartTouchListener;
import diagnose.datastream.graph.MeasureSubject;
import diagnose.datastream.graph.ReferenceLineController;

import app.chart.ChartView;
import app.chart.bridge.ChartDataBridge;
import app.main.chart.type.MultiChartBridge;
import app.main.chart.type.SingleChartBridge;
import app.core.chart.data.SeriesDataset;
import app.chart.model.DataSeries;
import app.chart.render.ChartRenderer;
import app.main.chart.renderer.ChartRenderer2;
import app.core.chart.renderer.MultiSeriesRenderer;
import app.chart.renderer.LineSeriesRenderer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import app.diag.dto.DataStreamItem;

public class LiveChartPanel implements ChartTouchListener.ChartTouchCallback, ReferenceLineController.ReferenceLineListener {

    /**
     * Per-series y-axis alignment, indexed by series number: configureRenderer uses alignsPaired
     * below five series and alignsAlt from five on, while labelAligns alternates right and left;
     * each array has eight entries, so seriesCount must not exceed eight.
     */
    public static Align[] alignsAlt;
    public static Align[] alignsPaired;
    public static Align[] labelAligns;
    /**
     * The left and right entries (indices 1 and 3) also pad the reference-line overlay in
     * initSingleChart, so its lines line up with the plot area.
     */
    public int[] margins = new int[]{30, 60, 20, 60};
    public SeriesDataset multiDataset;
    public TimerTask refreshTask;
    public MultiSeriesRenderer multiRenderer;
    public ChartView chartView;
    public ChartRenderer singleRenderer;
    public DataSeries singleDataset;
    public int seriesCount;
    /**
     * x position of the newest sample, which sets where the visible window ends.
     */
    public long lastTime;
    public Context context;
    public FrameLayout container;
    /**
     * y-axis range at the moment the reference lines were last placed; updateSingleData compares
     * against it to know when to place them again.
     */
    public double lastMin;
    public double lastMax;

    static {
        alignsPaired = new Align[]{Align.LEFT, Align.LEFT, Align.RIGHT, Align.RIGHT, Align.LEFT, Align.LEFT, Align.RIGHT, Align.RIGHT};
        alignsAlt = new Align[]{Align.LEFT, Align.LEFT, Align.LEFT, Align.LEFT, Align.RIGHT, Align.RIGHT, Align.RIGHT, Align.RIGHT};
        labelAligns = new Align[]{Align.RIGHT, Align.LEFT, Align.RIGHT, Align.LEFT, Align.RIGHT, Align.LEFT, Align.RIGHT, Align.LEFT};
    }

    /**
     * Starts with reference lines inactive and both bounds at zero.
     */
    public LiveChartPanel(Context context, FrameLayout container) {
        this.touchEnabled = false;
        this.active = false;
        this.upperBound = 0.0;
        this.lowerBound = 0.0;
        // Message 0 invalidates the view and posts itself again 100 ms later, so one
        // sendEmptyMessage(0) keeps repeating until stop calls removeMessages(0).
        this.refreshHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        if (LiveChartPanel.this.chartView != null) {
                            LiveChartPanel.this.chartView.invalidate();
                        }
                        LiveChartPanel.this.refreshHandler.sendEmptyMessageDelayed(0, 100L);
                        break;
                    }
                    default: {
                        super.handleMessage(msg);
                        break;
                    }
                }
            }

        };
        // "0.##" keeps at most two decimals, e.g. 3.14159 becomes "3.14"; initDecimalFormat then
        // fixes the separator and turns grouping off.
        this.decimalFormat = new DecimalFormat("0.##");
        // Replaces the top margin with 30 dp converted to pixels for this screen.
        this.margins[0] = (int) NetworkUtils.dpToPx(30.0f, context);
        this.context = context;
        this.container = container;
        this.initDecimalFormat();
    }

    /**
     * Line id 2 is the lower reference line; referenceLine exists only after initSingleChart, so
     * this must not run in multi-series mode.
     */
    public final void applyLowerBound(double bound, boolean sync, boolean enforceRange) {
        // Rounds the value through the controller's display format so the stored bound equals what
        // the line shows.
        bound = Double.parseDouble(this.referenceLine.valueFormat.format(bound));
        // While lines are active and the range is enforced, the lower bound cannot reach past the
        // upper one: with upper 100, a lower value of 120 becomes 100.
        if (this.active && enforceRange && !(bound < this.upperBound)) {
            bound = this.upperBound;
        }
        lowerBound = bound;
        // With sync the line is given the value and moved to it; without sync only the field
        // changes.
        if (sync) {
            referenceLine.setLineValue(measureSubject, 2, lowerBound);
            referenceLine.moveLine(measureSubject, lowerBound, 2, true);
        }
    }

    /**
     * Line id 1 is the upper reference line; mirrors applyLowerBound, clamping a value at or below
     * lowerBound up to it.
     */
    public final void applyUpperBound(double bound, boolean sync, boolean enforceRange) {
        bound = Double.parseDouble(this.referenceLine.valueFormat.format(bound));
        if (this.active && enforceRange && !(bound > this.lowerBound)) {
            bound = this.lowerBound;
        }
        this.upperBound = bound;
        if (sync) {
            referenceLine.setLineValue(measureSubject, 1, this.upperBound);
            referenceLine.moveLine(measureSubject, this.upperBound, 1, true);
        }
    }

    // plays the warning when the value leaves the reference line range
    public final void checkBounds(double value) {
        try {
            // The range is inclusive: with bounds 10 and 50, a value of 50 stays silent while 50.1
            // plays the warning.
            if (value > this.upperBound || value < this.lowerBound) {
                this.playWarning(5);
            }
        } catch (NumberFormatException e) {
            this.playWarning(5);
        }
    }

    /**
     * Styles the combined chart and adds one line renderer per series; startRefreshThread later
     * adds one DataSeries for each renderer index.
     */
    public final void configureRenderer(MultiSeriesRenderer multiSeriesRenderer) {
        multiSeriesRenderer.setAntialiasing(true);
        multiSeriesRenderer.setBackgroundColor(0);
        multiSeriesRenderer.setApplyBackgroundColor(true);
        // Converts the legend text size from 20 scaled pixels to device pixels.
        multiSeriesRenderer.setLegendTextSize(TypedValue.applyDimension(2, 20.0f, this.context.getResources().getDisplayMetrics()));
        multiSeriesRenderer.setAxisTitleTextSize(20.0f);
        multiSeriesRenderer.setChartTitleTextSize(20.0f);
        // The second margin entry grows to 210 once more than four series exist, the fourth once
        // more than six; five series give {30, 210, 30, 70}.
        final int marginTop = this.seriesCount > 4 ? 210 : 70;
        int marginBottom;
        if (this.seriesCount > 6) {
            marginBottom = 210;
        } else {
            marginBottom = 70;
        }
        multiSeriesRenderer.setMargins(new int[]{30, marginTop, 30, marginBottom});
        multiSeriesRenderer.setLabelsTextSize(20.0f);
        multiSeriesRenderer.setmLegendMarginTop(60.0f);
        multiSeriesRenderer.setDynamicShowOverrideText(true);
        multiSeriesRenderer.setXAxisColor(Color.argb(this.context.getResources().getInteger(R.integer.combined_graph_Xaxes_alpha), this.context.getResources().getInteger(R.integer.combined_graph_Xaxes_red), this.context.getResources().getInteger(R.integer.combined_graph_Xaxes_green), this.context.getResources().getInteger(R.integer.combined_graph_Xaxes_blue)));
        multiSeriesRenderer.setAxesColor(-16777216);
        multiSeriesRenderer.setYAxisColor(-16777216);
        multiSeriesRenderer.setLabelsColor(-16777216);
        multiSeriesRenderer.setXLabelsColor(Color.argb(this.context.getResources().getInteger(R.integer.combined_graph_XLables_alpha), this.context.getResources().getInteger(R.integer.combined_graph_XLables_red), this.context.getResources().getInteger(R.integer.combined_graph_XLables_green), this.context.getResources().getInteger(R.integer.combined_graph_XLables_blue)));
        multiSeriesRenderer.setGridColor(Color.argb(this.context.getResources().getInteger(R.integer.combined_graph_grid_alpha), this.context.getResources().getInteger(R.integer.graph_axes_red), this.context.getResources().getInteger(R.integer.graph_axes_red), this.context.getResources().getInteger(R.integer.graph_axes_red)));
        multiSeriesRenderer.setXLabels(18);
        multiSeriesRenderer.setInnerXLabels(10);
        multiSeriesRenderer.setYLabels(6);
        multiSeriesRenderer.setYInnerLabels(5);
        multiSeriesRenderer.setYLabelsPadding(2.0f);
        multiSeriesRenderer.setXLabelsAngle(30.0f);
        multiSeriesRenderer.setShowTickMarks(false);
        multiSeriesRenderer.setShowGrid(true);
        multiSeriesRenderer.setYAxisMin(0.0);
        multiSeriesRenderer.setYAxisMax(6.0);
        multiSeriesRenderer.setXAxisMin(0.0);
        // The same value is both the visible x width and the grid range that fillSeries reads back
        // as its window size.
        multiSeriesRenderer.setXAxisMax(DataStreamColors.getItemHeight());
        multiSeriesRenderer.setXGridRange(DataStreamColors.getItemHeight());
        final NumberFormat yLabelFormat = NumberFormat.getInstance();
        yLabelFormat.setGroupingUsed(false);
        final NumberFormat xLabelFormat = NumberFormat.getInstance();
        xLabelFormat.setMaximumFractionDigits(0);
        multiSeriesRenderer.setXLabelFormat(xLabelFormat);
        multiSeriesRenderer.setShowUnit(false);
        // Each series gets its own color, a 4-pixel line, y labels drawn in that color and an axis
        // side from the alignment tables.
        for (int i = 0; i < this.seriesCount; ++i) {
            final int color = DataStreamColors.getColor(i);
            final LineSeriesRenderer addSeriesRenderer = new LineSeriesRenderer();
            addSeriesRenderer.setColor(color);
            addSeriesRenderer.setLineWidth(4.0f);
            multiSeriesRenderer.setYLabelFormat(yLabelFormat, i);
            multiSeriesRenderer.setYLabelsColor(i, color);
            Align align;
            // Up to four series use alignsPaired and from five on alignsAlt, which puts the first
            // four axes on the left and the rest on the right.
            if (this.seriesCount < 5) {
                align = LiveChartPanel.alignsPaired[i];
            } else {
                align = LiveChartPanel.alignsAlt[i];
            }
            multiSeriesRenderer.setYAxisAlign(align, i);
            multiSeriesRenderer.setYLabelsAlign(LiveChartPanel.labelAligns[i], i);
            multiSeriesRenderer.addSeriesRenderer(addSeriesRenderer);
        }
    }

    public final void configureSingleChart() {
        // The background depends on whether the transparent theme is on.
        this.singleRenderer.setBackgroundColor(GDApplication.isTransparentTheme() ? 0 : -1);
        this.singleRenderer.setApplyBackgroundColor(true);
        this.singleRenderer.setAxisTitleTextSize(16.0f);
        this.singleRenderer.setChartTitleTextSize(16.0f);
        this.singleRenderer.setLabelsTextSize(16.0f);
        this.singleRenderer.setLegendTextSize(15.0f);
        this.singleRenderer.setPointSize(5.0f);
        this.singleRenderer.setMargins(this.margins);
        this.singleRenderer.setShowLabels(true);
        this.singleRenderer.setDynamicShowOverrideText(true);
        this.singleRenderer.setAxesColor(Color.argb(this.context.getResources().getInteger(R.integer.graph_axes_alpha), this.context.getResources().getInteger(R.integer.graph_axes_red), this.context.getResources().getInteger(R.integer.graph_axes_green), this.context.getResources().getInteger(R.integer.graph_axes_blue)));
        this.singleRenderer.setGridColor(Color.argb(this.context.getResources().getInteger(R.integer.graph_grid_alpha), this.context.getResources().getInteger(R.integer.graph_grid_red), this.context.getResources().getInteger(R.integer.graph_grid_green), this.context.getResources().getInteger(R.integer.graph_grid_blue)));
        // Without a theme skin the label colors come from resources; with one, every label is
        // white.
        if (!GDApplication.isThemeSkinEnabled()) {
            this.singleRenderer.setLabelsColor(Color.BLACK);
            this.singleRenderer.setYLabelsColor(Color.argb(this.context.getResources().getInteger(R.integer.graph_XLables_alpha), this.context.getResources().getInteger(R.integer.graph_XLables_red), this.context.getResources().getInteger(R.integer.graph_XLables_green), this.context.getResources().getInteger(R.integer.graph_XLables_blue)));
            this.singleRenderer.setXLabelsColor(Color.argb(this.context.getResources().getInteger(R.integer.graph_YLables_alpha), this.context.getResources().getInteger(R.integer.graph_YLables_red), this.context.getResources().getInteger(R.integer.graph_YLables_green), this.context.getResources().getInteger(R.integer.graph_YLables_blue)));
        } else {
            this.singleRenderer.setLabelsColor(Color.WHITE);
            this.singleRenderer.setXLabelsColor(Color.WHITE);
            this.singleRenderer.setYLabelsColor(Color.WHITE);
        }
        this.singleRenderer.setShowGrid(true);
        this.singleRenderer.setYLabelsAlign(Align.RIGHT);
        this.singleRenderer.setYLabels(6);
        this.singleRenderer.setYInnerLabels(5);
        this.singleRenderer.setYLabelsAngle(0.0f);
        final NumberFormat yLabelFormat = NumberFormat.getInstance();
        yLabelFormat.setGroupingUsed(false);
        this.singleRenderer.setYLabelFormat(yLabelFormat);
        this.singleRenderer.setShowTickMarks(false);
        final NumberFormat xLabelFormat = NumberFormat.getInstance();
        xLabelFormat.setMaximumFractionDigits(0);
        this.singleRenderer.setXLabelFormat(xLabelFormat);
        this.singleRenderer.setXLabels(9);
        this.singleRenderer.setYLabelsPadding(2.0f);
        this.singleRenderer.setXLabelsAngle(0.0f);
        this.singleRenderer.setXAxisMin(0.0);
        this.singleRenderer.setXAxisMax(DataStreamColors.getItemHeight());
        this.singleRenderer.setXGridRange(DataStreamColors.getItemHeight());
        this.singleRenderer.setYAxisMin(0.0);
        // The y range starts at 0 to 1500; GraphScale.adjustRange changes it once data arrives.
        this.singleRenderer.setYAxisMax(1500.0);
        this.singleRenderer.setShowLegend(false);
        final LineSeriesRenderer addSeriesRenderer = new LineSeriesRenderer();
        addSeriesRenderer.setShowLegendItem(false);
        addSeriesRenderer.setLineWidth(4.0f);
        this.singleRenderer.addSeriesRenderer(addSeriesRenderer);
        // Records the starting range so the first adjustment that changes it makes
        // updateSingleData place the reference lines again.
        this.lastMin = this.singleRenderer.getYAxisMin();
        this.lastMax = this.singleRenderer.getYAxisMax();
    }

    public final void initDecimalFormat() {
        this.decimalFormat.setGroupingUsed(false);
        // English symbols with '.' as separator keep output the same on every device locale; under
        // a German locale 3.14 would otherwise print as "3,14".
        final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        decimalFormatSymbols.setDecimalSeparator('.');
        this.decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    /**
     * Builds the combined chart: renderer, dataset and bridge are created before the view that
     * draws them, then styled, filled with empty series and added to the container.
     */
    public final void initCharts(boolean enableTouch) {
        this.multiRenderer = new MultiSeriesRenderer(this.seriesCount);
        final SeriesDataset dataset = this.multiDataset = new SeriesDataset();
        this.chartController = new MultiChartBridge(this.multiRenderer, dataset);
        this.chartView = new ChartView(this.context, this.chartController);
        new Timer().cancel();
        this.refreshTask = new TimerTask() {
            @Override
            public void run() {
                LiveChartPanel.this.chartView.repaint();
            }
        };
        // configureRenderer adds the series renderers and startRefreshThread the matching series,
        // so renderer index i and series index i pair up.
        this.configureRenderer(this.multiRenderer);
        this.startRefreshThread();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // The chart view fills the whole container.
        this.container.addView(this.chartView, params);
        this.setupTouch(enableTouch, this.multiRenderer);
    }

    /**
     * Builds the single-series chart plus the overlay that carries the draggable reference lines
     * and the warning sound.
     */
    public void initSingleChart(boolean enableTouch) {
        this.singleRenderer = new ChartRenderer();
        this.singleDataset = new DataSeries("");
        this.refreshTask = new TimerTask() {
            @Override
            public void run() {
                LiveChartPanel.this.chartView.repaint();
            }
        };
        // The renderer is styled before the bridge and view are built on it.
        this.configureSingleChart();
        this.chartController = new SingleChartBridge(this.singleRenderer, this.singleDataset);
        final ChartView view = this.chartView = new ChartView(this.context, this.chartController);
        this.measureSubject = new MeasureSubject(view, this.singleRenderer);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.container.addView(this.chartView, params);
        // The overlay is inflated and stacked above the chart, padded by the left and right
        // margins so its lines match the plot area.
        final SlideGaugeLayout layout = this.slideGauge = (SlideGaugeLayout) LayoutInflater.from(this.context).inflate(R.layout.layer_reference_line, null);
        final int[] margins = this.margins;
        layout.setPadding(margins[1], 0, margins[3], 0);
        this.container.addView(this.slideGauge, params);
        // measureSubject links the chart view and renderer so the overlay can turn values into
        // line positions.
        this.slideGauge.setMeasureSubject(this.measureSubject);
        (this.referenceLine = new ReferenceLineController(this.slideGauge, this.context)).setActive(false);
        // The controller starts inactive; its drags are reported back through onValueChanged.
        this.referenceLine.setListener(this);
        // setDisplayMode can run this more than once, so an earlier player is released before a
        // new one is created.
        if (this.warningPlayer != null) {
            this.warningPlayer.release();
        }
        this.warningPlayer = MediaPlayer.create(this.context, R.raw.waring);
        this.setupTouch(enableTouch, this.singleRenderer);
    }

    /**
     * Records the touch choice; only when it is true is a listener with a 10-pixel minimum
     * distance set on the container, reporting back to this panel.
     */
    public final void setupTouch(boolean enable, ChartRenderer2 renderer) {
        this.touchEnabled = enable;
        if (enable) {
            final ChartTouchListener chartTouchListener = new ChartTouchListener();
            chartTouchListener.setRenderer(renderer);
            chartTouchListener.setMinDistance(10.0f);
            chartTouchListener.setCallback(this);
            this.container.setOnTouchListener(((android.view.View.OnTouchListener) (chartTouchListener)));
        }
    }

    /**
     * Adds seriesCount empty series so updateData finds one at each index through getSeriesAt(i),
     * then repaints once after 100 ms on a background thread.
     */
    public final void startRefreshThread() {
        for (int i = 0; i < this.seriesCount; ++i) {
            this.multiDataset.addSeries(new DataSeries(""));
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LiveChartPanel.this.chartView.repaint();
            }
        }.start();
    }

    public double getYAxisMax() {
        return this.singleRenderer.getYAxisMax();
    }

    public double getYAxisMin() {
        return this.singleRenderer.getYAxisMin();
    }

    // fills the series with the last items that fit in the visible grid range
    public final void fillSeries(DataSeries series, double lastX, List<DataStreamItem> items) {
        series.clear();
        final int xGridRange = this.multiRenderer.getXGridRange();
        final double range = xGridRange;
        int start = 0;
        final double firstX;
        if (lastX > range) {
            firstX = lastX - range;
        } else {
            firstX = 0.0;
        }
        final int offset = (int) firstX;
        final int size = items.size();
        if (size > xGridRange) {
            start = size - xGridRange;
        }
        for (int i = start; i < size; ++i) {
            series.add(offset + i - start, items.get(i).getValue());
        }
    }

    /**
     * Same windowing as fillSeries, but each point comes from the item's switch value as text, and
     * GraphScale.addSwitchPoint places it using the series' label map.
     */
    public final void fillSwitchSeries(Map<String, Integer> labelMap, DataSeries series, double lastX, List<DataStreamItem> items) {
        final int xGridRange = this.multiRenderer.getXGridRange();
        series.clear();
        final double range = xGridRange;
        int start = 0;
        final int size = items.size();
        final double firstX;
        if (lastX > range) {
            firstX = lastX - range;
        } else {
            firstX = 0.0;
        }
        final int offset = (int) firstX;
        if (size > xGridRange) {
            start = size - xGridRange;
        }
        for (int i = start; i < size; ++i) {
            GraphScale.addSwitchPoint(series, labelMap, offset + i - start, "" + items.get(i).getSwichValue());
        }
    }

    /**
     * Builds a legend title such as "Speed 42.0 km/h" from the newest item (a double value prints
     * with ".0") and uses the unit as this series' y title.
     */
    public final void updateSeriesTitle(MultiSeriesRenderer renderer, DataSeries series, int index, DataStreamItem item) {
        final String title = item.getTitle();
        final String value = "" + item.getValue();
        final String unit = item.getUnit();
        series.setTitle(title.trim() + " " + value + " " + unit);
        renderer.setYTitle(unit, index);
    }

    public void updateSingleData(List<DataStreamItem> list, long time) {
        // The dataset stays locked while it is cleared and refilled.
        synchronized (this.singleDataset) {
            this.lastTime = time;
            final int xGridRange = this.singleRenderer.getXGridRange();
            final long range = xGridRange;
            int start = 0;
            final long firstX;
            if (this.lastTime > range) {
                firstX = this.lastTime - range;
            } else {
                firstX = 0L;
            }
            this.singleDataset.clear();
            // A null or empty list leaves the series cleared and returns before the repaint.
            if (list == null || list.isEmpty()) {
                return;
            }
            list.get(list.size() - 1).getUnit();
            list.get(0).getTitle().trim();
            // Y labels are cleared so switch labels are rebuilt from the current window only.
            if (this.singleRenderer.getYLabelMap().size() != 0) {
                this.singleRenderer.getYLabelMap().clear();
            }
            // The first item decides whether the whole list is drawn as switch states or as
            // numbers.
            if (list.get(0).isSwitch()) {
                final Map<String, Integer> yLabelMap = this.singleRenderer.getYLabelMap();
                final int size = list.size();
                if (size > xGridRange) {
                    start = size - xGridRange;
                }
                for (int i = start; i < size; ++i) {
                    // x uses the same windowing as fillSeries, computed in long arithmetic from
                    // firstX.
                    GraphScale.addSwitchPoint(this.singleDataset, yLabelMap, i + firstX - start, list.get(i).getSwichValue());
                }
                // Switch data only rescales the axis; it never triggers the bound alarm.
                GraphScale.adjustSwitchRange(this.singleRenderer, this.singleDataset, this.lastTime);
            } else {
                final int size = list.size();
                if (size > xGridRange) {
                    start = size - xGridRange;
                }
                for (int i = start; i < size; ++i) {
                    this.singleDataset.add(i + firstX - start, list.get(i).getValue());
                }
                // Only the newest value is checked against the bounds, and only while reference
                // lines are shown.
                if (list.size() != 0 && this.active) {
                    this.checkBounds(list.get(list.size() - 1).getValue());
                }
                GraphScale.adjustRange(this.singleRenderer, this.singleDataset, this.lastTime);
                // the y axis changed, so the reference lines are placed again
                if (this.active && (this.lastMax != this.getYAxisMax() || this.lastMin != this.getYAxisMin())) {
                    // Applies the same bound values again so the lines move to their new pixel
                    // positions on the rescaled axis.
                    this.setBounds(this.upperBound, this.lowerBound);
                    this.lastMax = this.getYAxisMax();
                    this.lastMin = this.getYAxisMin();
                }
            }
        }
        this.chartView.repaint();
    }

    /**
     * Takes one list of items per series; null or fewer lists than seriesCount are ignored.
     */
    public synchronized void updateData(List<ArrayList<DataStreamItem>> list, long time) {
        if (list != null && list.size() >= this.seriesCount) {
            // More lists than series rebuild the chart for the new count, always with touch
            // enabled, and restart the refresh.
            if (this.seriesCount != list.size()) {
                this.setDisplayMode(list.size(), true);
                this.startRefresh();
            }
            if (this.seriesCount != 1) {
                for (int i = 0; i < this.seriesCount; ++i) {
                    final DataSeries series = this.multiDataset.getSeriesAt(i);
                    final List<DataStreamItem> items = list.get(i);
                    // The first missing or empty list stops the loop, so later series keep their
                    // previous points.
                    if (items == null || items.isEmpty()) {
                        break;
                    }
                    final DataStreamItem last = items.get(items.size() - 1);
                    this.updateSeriesTitle(this.multiRenderer, series, i, last);
                    if (this.multiRenderer.getYLabelMap(i).size() != 0) {
                        this.multiRenderer.getYLabelMap(i).clear();
                    }
                    // The newest item of each list decides between switch and numeric drawing for
                    // that series.
                    if (last.isSwitch()) {
                        this.fillSwitchSeries(this.multiRenderer.getYLabelMap(i), series, time, list.get(i));
                        GraphScale.adjustSeriesRange(this.multiRenderer, series, time, i);
                    } else {
                        final double lastX = time;
                        this.fillSeries(series, lastX, list.get(i));
                        GraphScale.adjustSeriesRange(this.multiRenderer, series, lastX, i);
                    }
                }
            } else {
                // With one series the single chart and its reference lines handle the data.
                this.updateSingleData(list.get(0), time);
            }
            this.chartView.repaint();
        }
    }

    @Override
    public void onValueChanged(int id, double value) {
        // Ids match the lines set in applyUpperBound and applyLowerBound; range enforcement keeps
        // a dragged line from crossing the other one.
        if (id == 1) {
            applyUpperBound(value, true, true);
        } else if (id == 2) {
            applyLowerBound(value, true, true);
        }
    }

    @Override
    public void onViewClicked(View v) {
        // A click closes the chart only with a listener set, one series, no active reference
        // lines, a non-transparent theme and zoom at its minimum; the listener is told first, then
        // stop runs.
        if (listener != null && seriesCount == 1 && !active && !GDApplication.isTransparentTheme() && GraphScale.zoomLevel == GraphScale.MIN_SCALE) {
            listener.onChartShown(false);
            this.stop();
        }
    }

    @Override
    public void onViewStateChanged(View v, boolean isChange) {
    }

    public void playWarning(int threats) {
        // warningPlayer is created in initSingleChart, so this needs the single-chart mode to have
        // been built.
        warningPlayer.start();
    }

    /**
     * Empties every combined series, repaints once and stops both refreshTask and the bridge
     * timer; both exist only after one of the init methods has run.
     */
    public final synchronized void clearAndStop() {
        for (int i = 0; i < this.multiDataset.getSeriesCount(); ++i) {
            this.multiDataset.getSeriesAt(i).clear();
        }
        this.chartView.repaint();
        this.refreshTask.cancel();
        this.chartController.stopRefreshTimer();
    }

    /**
     * Bounds are applied without range enforcement, so both values are stored as given;
     * setBounds(40, 60) keeps upper 40 and lower 60.
     */
    public void setBounds(double upperBound, double lowerBound) {
        this.referenceLine.setActive(true);
        this.applyUpperBound(upperBound, true, false);
        this.applyLowerBound(lowerBound, true, false);
        this.referenceLine.showLines(this.measureSubject, upperBound, lowerBound);
        this.active = true;
        // active is set before the loop restarts, so from here on updateSingleData checks values
        // against the bounds.
        this.refreshHandler.sendEmptyMessage(0);
    }

    public void setDisplayMode(int seriesCount, boolean enableTouch) {
        this.container.removeAllViews();
        // A count of zero is treated as one series.
        if (seriesCount == 0) {
            seriesCount = 1;
        }
        this.seriesCount = seriesCount;
        if (this.seriesCount == 1) {
            this.initSingleChart(enableTouch);
        } else {
            // Reference lines belong to the single chart only, so they are switched off when the
            // combined chart is built.
            if (this.referenceLine != null) {
                this.active = false;
                this.referenceLine.setActive(false);
            }
            this.initCharts(enableTouch);
        }
    }

    public void setListener(ChartEvents.Listener listener) {
        this.listener = listener;
    }

    public void setChartListener(ChartEvents.ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    /** Count and touch are applied by initChartData. */
    public void setSeriesCount(int seriesCount, boolean enableTouch) {
        this.seriesCount = seriesCount;
        this.touchEnabled = enableTouch;
    }

    /**
     * Re-applies the locale-independent number format.
     */
    public void initChartStyle() {
        this.initDecimalFormat();
    }

    /**
     * Rebuilds the chart from the count and touch choice stored by setSeriesCount.
     */
    public void initChartData() {
        this.setDisplayMode(this.seriesCount, this.touchEnabled);
    }

    /** One series of gauge readings, drawn as in updateSingleData. */
    public void updateData(ArrayList<SensorValue> values, long time) {
        this.updateSingleData(toItems(values), time);
    }

    /** One list of gauge readings per series, drawn as in updateData. */
    public void updateCombinedData(List<ArrayList<SensorValue>> groups, long time) {
        List<ArrayList<DataStreamItem>> list = new ArrayList<>();
        for (ArrayList<SensorValue> group : groups) {
            list.add(toItems(group));
        }
        this.updateData(list, time);
    }

    /**
     * Copies title, unit, value, switch value and switch flag of each reading into a new item, in
     * the same order; an empty input gives an empty list.
     */
    public static ArrayList<DataStreamItem> toItems(List<SensorValue> values) {
        ArrayList<DataStreamItem> items = new ArrayList<>();
        for (SensorValue v : values) {
            DataStreamItem item = new DataStreamItem();
            item.title = v.getTitle();
            item.unit = v.getUnit();
            item.value = v.getValue();
            item.swichValue = v.getSwichValue();
            item.isSwitch = v.isSwitch();
            items.add(item);
        }
        return items;
    }

    /**
     * Makes the container visible and starts the draw loop and the bridge timer.
     */
    public void show() {
        this.container.setVisibility(View.VISIBLE);
        this.startRefresh();
    }

    /**
     * chartController is set by either init method, so the chart must be built first.
     */
    public void startRefresh() {
        this.refreshHandler.sendEmptyMessage(0);
        this.chartController.startTimer();
    }

    /**
     * Resets zoom and hides the panel; the handler loop is stopped too.
     */
    public void stop() {
        GraphScale.resetZoom();
        this.refreshHandler.removeMessages(0);
        this.container.setVisibility(View.GONE);
        // The combined dataset exists only once initCharts has run.
        if (this.multiDataset != null) {
            this.clearAndStop();
        }
        if (this.referenceLine != null) {
            this.referenceLine.setActive(false);
        }
        // Clearing active stops bound clamping and alarms until setBounds is called again.
        this.active = false;
    }

    /**
     * Kept so initChartData can rebuild with the same touch choice.
     */
    public boolean touchEnabled;
    /**
     * True while reference lines are shown; gates the alarm, bound clamping and line
     * repositioning.
     */
    public boolean active;
    public double upperBound;
    public double lowerBound;
    /**
     * Created only in initSingleChart; stays null until single mode has been built.
     */
    public ReferenceLineController referenceLine;
    public MeasureSubject measureSubject;
    public SlideGaugeLayout slideGauge;
    public MediaPlayer warningPlayer;
    /**
     * Bridge between dataset and view for whichever mode was built last; used to start and stop
     * its timer.
     */
    public ChartDataBridge chartController;
    public Handler refreshHandler;
    public ChartEvents.Listener listener;
    public ChartEvents.ChartListener chartListener;
    public DecimalFormat decimalFormat;
}
