/*
 * Drives a live data-stream chart inside a supplied RelativeLayout in one of two modes. Single
 * mode shows one series with title, value and unit text, draggable upper and lower reference lines
 * and a warning sound; multi mode shows one colored Y axis per series with a legend beneath. The
 * constructor finds the text views and picks a left margin for the device, and setGraphMode
 * rebuilds the renderer, dataset, bridge and ChartView for the chosen mode. Callers then push
 * whole sample histories through updateGraphs, which routes rows by selectedIndexes and
 * subItemIndexMap. setValueRange arms the limits and the 100 ms redraw loop, and hideGraph disarms
 * them.
 */
package diagnose.datastream.graph;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.android.widget.SlideGaugeLayout;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDataStreamShowingFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;

import app.chart.ChartView;
import app.chart.model.DataSeries;
import app.core.chart.data.SeriesDataset;
import app.chart.render.ChartRenderer;
import app.main.chart.renderer.ChartRenderer2;
import app.chart.renderer.LineSeriesRenderer;
import app.core.chart.renderer.MultiSeriesRenderer;
import app.chart.bridge.ChartDataBridge;
import app.main.chart.type.MultiChartBridge;
import app.main.chart.type.SingleChartBridge;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import app.norledor.autodiag.DataStreamColors;
import app.diag.model.DataStreamMapHolder;
import app.diagnose.drawer.SeriesLegendView;
import app.util5.AppUtils;
import app.util5.GraphScale;
import app.util5.NetworkUtils;
import app.selsaza.ConversionSettings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the touch callback so a tap can close the single-series chart, and the reference-line
 * listener so dragging a line on the gauge feeds back into maxLimit and minLimit.
 */
public class DataStreamGraphView implements ChartTouchListener.ChartTouchCallback, ReferenceLineController.ReferenceLineListener {
    private RelativeLayout rootLayout;
    private ChartView chartView;
    /**
     * Multi-mode renderer, built by initViews; it stays null until a multi-series mode has been
     * set, and updateZoomButtons and the zoom listener read it when graphCount is not 1.
     */
    public MultiSeriesRenderer multiChart;
    /**
     * Single-mode renderer, built by initSingleChart; getChartYMax and getChartYMin read it, so
     * they need single mode to have been set up first.
     */
    private ChartRenderer singleChart;
    private SeriesDataset multiDataSet;
    private DataSeries singleDataSet;
    /**
     * Remembers the last enableSlide argument so onConfigurationChanged can rebuild the chart with
     * the same touch setting.
     */
    private boolean slideEnabled = false;
    private boolean lastEnableSlide;
    /**
     * True once setValueRange has armed the limits; it gates the range warning, the line clamping
     * in applyMaxLimit/applyMinLimit and the re-placing of lines after a Y rescale.
     */
    private boolean running = false;
    private Context context;
    /**
     * Number of plotted series; setGraphMode turns 0 into 1, and exactly 1 selects single mode
     * everywhere else in the class.
     */
    private int graphCount;
    private ChartEvents.EventCallback callback;
    private boolean showStandardValue = false;
    private ReferenceLineController referenceLines;
    private MeasureSubject referenceLineLayer;
    private SlideGaugeLayout slideGauge;
    /**
     * Set from the constructor's enableSlide argument; while true, a tap on the chart never closes
     * it.
     */
    private boolean readOnly = false;
    private MediaPlayer warningPlayer;
    private LinearLayout titleLayout;
    FrameLayout legendContainer;
    SeriesLegendView legendView;
    private TextView titleView;
    private TextView valueView;
    private TextView standardValueView;
    private TextView unitView;
    private TextView standardRangeView;
    /**
     * When null or empty every row point is plotted; otherwise only rows whose
     * isbGrapValidDataFor94Type is true are drawn, and the entries also choose which raw row feeds
     * which graph.
     */
    public ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    private ChartDataBridge chartController;

    /**
     * Current upper and lower limits, already rounded through the reference-line format;
     * checkValueRange compares the newest value with them.
     */
    double maxLimit = 0;
    double minLimit = 0;
    private long lastTimestamp;
    /**
     * Y range the reference lines were last placed against; when the axis rescales to a different
     * range, updateSingleGraph re-places the lines at the same values.
     */
    private double lastYAxisMin;
    private double lastYAxisMax;

    /**
     * Margins for the single renderer; entries 1 and 3 also become the gauge's horizontal padding
     * so its lines line up with the plot, and entry 0 is replaced per device in the constructor.
     */
    private int[] margins = {30, 60, 20, 60};
    private boolean showSampleData = false;
    private ArrayList<BasicSampleDataStreamBean> sampleStreams = null;

    /**
     * Message 0 invalidates the chart and re-posts itself after 100 ms, so once posted it keeps
     * redrawing about ten times a second; other messages go to the default handler.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Trigger a refresh of the graph display
                    if (chartView != null) {
                        chartView.invalidate();
                    }

                    // Schedule the next refresh
                    refreshHandler.sendEmptyMessageDelayed(0, 100);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    };
    /**
     * Refresh task rebuilt by each init method; clearSeries cancels it when the graph is hidden.
     */
    private TimerTask refreshTask;

    /**
     * Ensures the zoom hint toast appears at most once per instance, even though both init methods
     * ask for it.
     */
    private boolean zoomTipShown = false;

    /**
     * Formats limits for display with at most two decimals; for example 3.14159 becomes "3.14" and
     * 5.0 becomes "5", and initValueFormat forces a dot separator.
     */
    private DecimalFormat valueFormat = new DecimalFormat("0.##");
    TextView yZoomOutButton;
    TextView yZoomInButton;
    TextView xZoomOutButton;
    TextView xZoomInButton;

    /**
     * Y buttons change the shared GraphScale zoom on the view; X buttons widen or narrow the X
     * window of whichever renderer matches graphCount, and every press re-evaluates which buttons
     * stay enabled.
     */
    private View.OnClickListener zoomButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.zoom_y_in) {
                GraphScale.zoomOut(chartView);
            } else if (v.getId() == R.id.zoom_y_out) {
                GraphScale.zoomIn(chartView);
            } else if (v.getId() == R.id.zoom_x_in) {
                GraphScale.expandXRange(chartView, graphCount == 1 ? singleChart : multiChart);
            } else if (v.getId() == R.id.zoom_x_out) {
                GraphScale.shrinkXRange(chartView, graphCount == 1 ? singleChart : multiChart);
            }

            updateZoomButtons();
        }
    };

    /**
     * Arms the limits: the controller is activated first so the line values it receives are shown,
     * then both limits are stored without clamping, the lines are drawn, running is set and a
     * redraw message is posted.
     */
    public void setValueRange(double max, double min) {
        referenceLines.setActive(true);
        // Both calls pass enforce=false, so a new max and min are accepted exactly as given even
        // if running is already true.
        applyMaxLimit(max, true, false);
        applyMinLimit(min, true, false);
        referenceLines.showLines(referenceLineLayer, max, min);
        running = true;
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Rounds the value by formatting then parsing it; while running with enforceMin set, a value
     * at or below minLimit is pinned to minLimit, so dragging the upper line to 8 when the lower
     * one sits at 10 leaves maxLimit at 10.
     */
    private void applyMaxLimit(double value, boolean updateUi, boolean enforceMin) {
        double formatted = Double.parseDouble(referenceLines.valueFormat.format(value));
        if (running && enforceMin && !(formatted > minLimit)) {
            formatted = minLimit;
        }

        maxLimit = formatted;

        if (updateUi) {
            // reference line 1 is the upper limit
            referenceLines.setLineValue(referenceLineLayer, 1, formatted);
            referenceLines.moveLine(referenceLineLayer, formatted, 1, true);
        }
    }

    /**
     * The count argument is not used; the sound plays once per call and only when a player exists,
     * which only initSingleChart creates.
     */
    public void playWarning(int count) {
        if (warningPlayer != null) {
            warningPlayer.start();
        }
    }

    /**
     * Type 1 is the upper line and type 2 the lower; any other type is ignored, and drags are
     * clamped so the lines cannot cross.
     */
    @Override
    public void onValueChanged(int type, double value) {
        if (type == 1) {
            applyMaxLimit(value, true, true);
        } else if (type == 2) {
            applyMinLimit(value, true, true);
        }
    }

    /**
     * With boldText the title, unit and standard text all take colorBase; otherwise the title
     * takes colorA and unit and standard text take colorAlt, while the value is always colorBase
     * in the default typeface.
     */
    private void applyTextColors(int colorA, int colorBase, int colorAlt, boolean boldText) {
        int titleColor;
        if (boldText) {
            titleColor = colorBase;
        } else {
            titleColor = colorA;
        }

        titleView.setTextColor(titleColor);
        valueView.setTextColor(colorBase);
        valueView.setTypeface(Typeface.DEFAULT);
        unitView.setTextColor(boldText ? colorBase : colorAlt);
        standardValueView.setTextColor(boldText ? colorBase : colorAlt);
    }

    /**
     * Removes every child of the root layout, including the found title and legend views, and
     * rebuilds for the new count; switching to multi mode disarms the limits so no warning fires
     * without the single chart.
     */
    public void setGraphMode(int count, boolean enableSlide) {
        rootLayout.removeAllViews();
        lastEnableSlide = enableSlide;
        // A count of 0 is treated as one series so a renderer is always built.
        if (count == 0) {
            count = 1;
        }

        graphCount = count;
        // Text views are blanked before the single chart is built so stale values from a previous
        // stream do not show until the next update.
        if (count == 1) {
            titleView.setText("");
            unitView.setText("");
            valueView.setText("");
            standardValueView.setText("");
            initSingleChart(enableSlide);
        } else {
            if (referenceLines != null) {
                running = false;
                referenceLines.setActive(false);
            }

            initViews(enableSlide);
        }
    }

    /**
     * Rebuilds with the same count and touch setting so sizes chosen by orientation, such as the
     * legend height, are recomputed; series start empty until the next update.
     */
    public void onConfigurationChanged(Configuration configuration) {
        setGraphMode(graphCount, lastEnableSlide);
    }

    @Override
    public void onViewClicked(View view) {
        // A tap closes the chart only in single mode with a callback set, limits not armed, not
        // read-only and not in the dynamic-color edition.
        if (callback != null && graphCount == 1 && !running && !readOnly && !GDApplication.isDynamicColorEdition()) {
            // Only when fully zoomed out, so taps made while zoomed are not taken as a request to
            // close.
            if (GraphScale.zoomLevel == GraphScale.MIN_SCALE) {
                callback.onChartEvent(false);
                hideGraph();
            }
        }
    }

    @Override
    public void onViewStateChanged(View view, boolean shown) {
    }

    /**
     * Shows the value in red when the bean's status equals "1" ignoring case, otherwise in the
     * resource value color; the other text is dark grey, or white on the theme skin.
     */
    private void applyValueStatusColor(BasicDataStreamBean bean) {
        int baseColor = Color.rgb(49, 49, 49);
        if (GDApplication.isThemeSkinEnabled()) {
            baseColor = Color.WHITE;
        }

        // A null status counts as not flagged.
        boolean flagged = bean.getValuestatus() != null
                && bean.getValuestatus().compareToIgnoreCase("1") == 0;
        int color;
        if (flagged) {
            color = Color.rgb(231, 57, 56);
        } else {
            color = context.getResources().getColor(R.color.datastream_show_value);
        }

        applyTextColors(baseColor, color, baseColor, false);
    }

    /**
     * The first call while not running installs the sample's range as the reference lines; later
     * calls leave the lines where the user dragged them and only recolor.
     */
    private void showRangeValues(BasicDataStreamBean bean, double max, double min) {
        if (!running) {
            setValueRange(max, min);
        }

        double value = bean.getDbValue();
        // Bounds are inclusive: with min 0 and max 100, a value of 100 is normal and 100.5 turns
        // red.
        boolean outOfRange = max < value || min > value;

        int baseColor = Color.rgb(49, 49, 49);
        if (GDApplication.isThemeSkinEnabled()) {
            baseColor = Color.WHITE;
        }

        // Shows the sample range as "min - max" with the two-decimal format, for example "0 -
        // 12.5".
        standardValueView.setText(valueFormat.format(min) + " - " + valueFormat.format(max));
        standardValueView.setActivated(true);

        int activeColor;
        if (outOfRange) {
            activeColor = Color.rgb(231, 57, 56);
        } else {
            activeColor = context.getResources().getColor(R.color.datastream_show_value);
        }

        applyTextColors(baseColor, activeColor, baseColor, false);

    }

    /**
     * Keeps only the newest getXGridRange() rows and places them so the last x equals position
     * minus one once position passes the window; with a range of 100, 150 rows and position 150,
     * start and offset are both 50, so rows 50 to 149 land on x 50 to 149.
     */
    private void fillSeries(DataSeries graph, double position, List<BasicDataStreamBean> rows) {
        graph.clear();

        int maxPoints = multiChart.getXGridRange();
        boolean overflow = position > maxPoints;
        double overflowOffset = overflow ? position - maxPoints : 0.0;

        int offset = (int) overflowOffset;
        int total = rows.size();

        int start = 0;
        if (total > maxPoints) {
            start = total - maxPoints;
        }

        for (int i = start; i < total; i++) {
            // Filtering applies only when a selection exists; rows then marked invalid leave a gap
            // rather than a zero.
            if ((selectedIndexes == null || selectedIndexes.size() == 0) || rows.get(i).isbGrapValidDataFor94Type()) {
                // A NaN value is plotted as 0 so the line stays continuous.
                if (Double.isNaN(rows.get(i).getDbValue())) {
                    graph.add(i + offset - start, 0);
                } else {
                    graph.add(i + offset - start, rows.get(i).getDbValue());
                }
            }
        }
    }

    /**
     * Y axis sides per series: up to four series put series 0 and 1 on the left and 2 and 3 on the
     * right, while five to eight put the first four left and the last four right.
     */
    private final static Paint.Align PAIRED_AXIS_ALIGNS[] = {Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.RIGHT, Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.RIGHT};
    private final static Paint.Align HALF_AXIS_ALIGNS[] = {Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.RIGHT, Paint.Align.RIGHT, Paint.Align.RIGHT};
    /**
     * Label sides alternate per series; all three tables have eight entries, so styleMultiChart
     * needs graphCount of at most eight.
     */
    private final static Paint.Align ALTERNATING_LABEL_ALIGNS[] = {Paint.Align.RIGHT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.LEFT, Paint.Align.RIGHT, Paint.Align.LEFT};

    /**
     * Styles a fresh multi renderer and creates one line renderer per series; Y axis min and max
     * set here are only starting values that GraphScale replaces on each update.
     */
    private void styleMultiChart(MultiSeriesRenderer chart) {
        chart.setAntialiasing(true);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setApplyBackgroundColor(true);

        // Larger layouts add 15 to the legend value text size so the value reads bigger than its
        // title.
        int legendOffset = 0;
        if (GDApplication.isMaxlite() || GDApplication.isHttM() || GDApplication.isEuroMiniProject() || AppUtils.isSmallLayout(context)) {
            legendOffset = 0;
        } else {
            legendOffset = 15;
        }

        // Two editions use a raw 18, others convert 14 sp to pixels; the legend view, when
        // present, gets the same sizes so it matches the chart's legend.
        float legendTextSize = 14;
        if (GDApplication.isMaxlite() || GDApplication.isEuroMiniProject()) {
            legendTextSize = 18;
            chart.setShowOneLineOnCombine(true);
            if (legendView != null) {
                legendView.setTitleTextSize(18);
                legendView.setValueTextSize(18 + legendOffset);
            }
        } else {
            legendTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, legendTextSize,
                    context.getResources().getDisplayMetrics());
            if (legendView != null) {
                legendView.setTitleTextSize((int) legendTextSize);
                legendView.setValueTextSize((int) (legendTextSize + legendOffset));
            }
        }

        chart.setLegendTextSize(legendTextSize);
        chart.setLegendValueTextSize(legendTextSize + legendOffset);
        chart.setAxisTitleTextSize(16);
        chart.setChartTitleTextSize(16);
        chart.setLabelsTextSize(16);

        // More series stack more Y axes beside the plot, so the second and fourth margin entries
        // grow: up to four series 70 each, five or six 210 and 70, seven or more 210 each.
        int leftMargin;
        int bottomMargin;
        if (graphCount > 4) {
            if (graphCount > 6) {
                leftMargin = bottomMargin = 210;
            } else {
                leftMargin = 210;
                bottomMargin = 70;
            }
        } else {
            leftMargin = bottomMargin = 70;
        }

        // The third margin entry is overridden in sequence, so the wide-layout check, run last,
        // wins.
        int rightMargin = 5;
        if (GDApplication.isMaxlite()) {
            rightMargin = 20;
        }
        if (GDApplication.isEuroMiniProject()) {
            rightMargin = 68;
        }
        if (AppUtils.hasWideLayout(context)) {
            rightMargin = 68;
        }

        // Small layouts use fixed spacing and ignore the count-based values above.
        if (AppUtils.isSmallLayout(context)) {
            int spacing = 30;
            int firstAxisMargin = 20;
            chart.setMargins(new int[]{firstAxisMargin, spacing, rightMargin, spacing});
        } else {
            int spacing = 20;
            chart.setMargins(new int[]{spacing, leftMargin, rightMargin, bottomMargin});
        }

        chart.setmLegendMarginTop(20);
        chart.setDynamicShowOverrideText(true);
        chart.setXAxisColor(Color.argb(context.getResources().getInteger(R.integer.combined_graph_Xaxes_alpha), context.getResources().getInteger(R.integer.combined_graph_Xaxes_red),
                context.getResources().getInteger(R.integer.combined_graph_Xaxes_green), context.getResources().getInteger(R.integer.combined_graph_Xaxes_blue)));
        chart.setAxesColor(Color.BLACK);

        chart.setYAxisColor(Color.BLACK);

        // Label colors: white on the dark skin, resource-defined otherwise.
        if (GDApplication.isThemeSkinEnabled()) {
            chart.setLabelsColor(Color.WHITE);
            chart.setXLabelsColor(Color.WHITE);
        } else {
            chart.setLabelsColor(Color.BLACK);
            chart.setXLabelsColor(Color.argb(context.getResources().getInteger(R.integer.combined_graph_XLables_alpha), context.getResources().getInteger(R.integer.combined_graph_XLables_red),
                    context.getResources().getInteger(R.integer.combined_graph_XLables_green), context.getResources().getInteger(R.integer.combined_graph_XLables_blue)));
        }

        // The grid color is shared between the dark and light skins.
        chart.setGridColor(Color.argb(context.getResources().getInteger(R.integer.combined_graph_grid_alpha), context.getResources().getInteger(R.integer.combined_graph_grid_red),
                context.getResources().getInteger(R.integer.combined_graph_grid_green), context.getResources().getInteger(R.integer.combined_graph_grid_blue)));

        int labelCount;
        // Landscape shows 12 X labels with seconds; portrait shows 18.
        if (DataStreamColors.isLandscape) {
            multiChart.setXLabelsShowSec(true);
            labelCount = 12;
            chart.setXLabels(labelCount);
        } else {
            labelCount = 18;
            chart.setXLabels(labelCount);
        }
        chart.setYLabels(6);

        chart.setYInnerLabels(5);

        chart.setYLabelsPadding(2);
        chart.setXLabelsAngle(30);
        chart.setShowTickMarks(false);
        chart.setShowGrid(true);

        // Starting axes are Y 0 to 6 and X 0 to the item-height window; the X grid range set here
        // is the window that fillSeries trims rows to.
        chart.setYAxisMin(0);
        chart.setYAxisMax(6);
        chart.setXAxisMin(0);
        chart.setXAxisMax(DataStreamColors.getItemHeight());
        chart.setXGridRange(DataStreamColors.getItemHeight());

        // Y labels drop grouping separators, and X labels are whole numbers.
        NumberFormat verticalFormat = NumberFormat.getInstance();
        verticalFormat.setGroupingUsed(false);
        NumberFormat horizontalFormat = NumberFormat.getInstance();
        horizontalFormat.setMaximumFractionDigits(0);
        chart.setXLabelFormat(horizontalFormat);
        chart.setShowUnit(false);

        // Each series gets a 4-px line in its palette color, and its Y axis labels share that
        // color so an axis can be matched to its line.
        for (int i = 0; i < graphCount; i++) {
            int color = DataStreamColors.getColor(i);
            LineSeriesRenderer renderer = new LineSeriesRenderer();
            renderer.setColor(color);
            renderer.setLineWidth(4);
            chart.setYLabelFormat(verticalFormat, i);
            chart.setYLabelsColor(i, color);
            chart.setYAxisAlign(graphCount < 5 ? PAIRED_AXIS_ALIGNS[i] : HALF_AXIS_ALIGNS[i], i);
            chart.setYLabelsAlign(ALTERNATING_LABEL_ALIGNS[i], i);
            chart.addSeriesRenderer(renderer);
        }

    }

    /**
     * Builds the legend title as the display name with newlines turned into spaces plus a trailing
     * space, and the current value as value plus "(unit)"; a value "12.5" with unit "km/h" shows
     * "12.5(km/h)".
     */
    private void updateSeriesTitle(MultiSeriesRenderer chart, DataSeries graph, int index, BasicDataStreamBean bean, DataStreamMapHolder mapHolder) {
        String streamName = bean.getTitle();
        String rawUnit;
        StringBuilder symbolText;
        // A mapped display name from the holder, keyed by the raw title, replaces the title when
        // it is non-empty.
        if (mapHolder != null && mapHolder.getMap() != null) {
            if (!TextUtils.isEmpty((CharSequence) mapHolder.getMap().get(bean.getTitle()))) {
                streamName = mapHolder.getMap().get(bean.getTitle());
            } else {
                streamName = bean.getTitle();
            }
        }
        String valueText = bean.getValue();
        rawUnit = bean.getUnit();

        if (TextUtils.isEmpty(rawUnit)) {
            rawUnit = "";
        }

        if (TextUtils.isEmpty(streamName)) {
            streamName = "";
        }

        symbolText = new StringBuilder();
        symbolText.append(streamName.trim().replace("\n", " ")).append(" ");

        // In single mode the same data also fills the title, unit and value views and, by
        // priority, the sample range or the standard value.
        if (graphCount == 1) {
            titleView.setText(streamName);
            unitView.setText(rawUnit);
            valueView.setText(valueText);
            if (showSampleData && !TextUtils.isEmpty(bean.getId()) && findSampleById(bean.getId()) != null) {
                double maxValue = findSampleById(bean.getId()).getDbMaximalValue();
                double minValue = findSampleById(bean.getId()).getDbLeastValue();
                showRangeValues(bean, maxValue, minValue);
            } else if (showStandardValue) {
                standardValueView.setText(bean.getStandardvalue());
                applyValueStatusColor(bean);
            }
            titleLayout.setVisibility(View.VISIBLE);

            if (legendContainer.getVisibility() == View.VISIBLE)
                legendContainer.setVisibility(View.GONE);
        } else {
            if (titleLayout.getVisibility() == View.VISIBLE)
                titleLayout.setVisibility(View.GONE);
        }

        legendContainer.setVisibility(View.VISIBLE);

        graph.setTitle(symbolText.toString());
        symbolText.delete(0, symbolText.length());

        // bean.getValue() must be non-null here; units that are blank after trimming add no
        // parentheses.
        symbolText.append(bean.getValue().replace("\n", " "));
        if (!TextUtils.isEmpty(rawUnit.trim())) {
            symbolText.append("(").append(rawUnit).append(")");
        }

        graph.setCurrentValue(symbolText.toString());

        // The unit becomes the title of this series' Y axis.
        chart.setYTitle(rawUnit, index);
    }

    public void setCallback(ChartEvents.EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Sounds the warning when the value is strictly above maxLimit or below minLimit; text that is
     * not a number, such as "OFF", also sounds it.
     */
    private void checkValueRange(String valueText) {
        try {
            double value = Double.parseDouble(valueText);
            double currentMax = maxLimit;
            double currentMin = minLimit;
            if (value > currentMax || value < currentMin) {
                playWarning(5);
            }
        } catch (NumberFormatException e) {
            playWarning(5);
        }
    }

    /**
     * Stores the given list itself, so later changes by the caller affect which rows are plotted.
     */
    public void setSelectedIndexes(ArrayList<Integer> indexes) {
        selectedIndexes = indexes;
    }

    /**
     * Maps a stream's sn to the sub-item indexes to plot from it; each listed pair becomes one
     * series in multi mode, and single mode uses only the first index.
     */
    private HashMap<Integer, ArrayList<Integer>> subItemIndexMap = new HashMap<>();

    public void setSubItemIndexMap(HashMap<Integer, ArrayList<Integer>> map) {
        subItemIndexMap = map;
    }

    /**
     * Walks the map entries in HashMap iteration order, finds the row whose first bean has a
     * matching sn and adds one series per listed sub-index; series slots are filled in that order,
     * so multiDataSet needs at least as many series as listed sub-items.
     */
    private void updateSubItemSeries(List<ArrayList<BasicDataStreamBean>> rows, long timestamp, DataStreamMapHolder mapHolder) {
        int index = 0;

        for (Map.Entry<Integer, ArrayList<Integer>> entry : subItemIndexMap.entrySet()) {
            for (ArrayList<BasicDataStreamBean> orderedRow : rows) {
                if (orderedRow.get(0).getSn() != entry.getKey()) {
                    continue;
                }

                for (Integer subIndex : entry.getValue()) {
                    DataSeries graph = multiDataSet.getSeriesAt(index);
                    List<BasicDataStreamBean> rowList = new ArrayList<BasicDataStreamBean>();
                    // For sub-item beans each sample's chosen sub-item is pulled out to form that
                    // sub-item's history; plain rows are plotted whole.
                    if (orderedRow.get(0) instanceof BasicDataStreamWithSubItemBean) {
                        for (BasicDataStreamBean bean : orderedRow) {
                            rowList.add(((BasicDataStreamWithSubItemBean) bean).getArrSubItemDataStream().get(subIndex));
                        }
                    } else {
                        rowList = orderedRow;
                    }

                    // An empty history stops this row's remaining sub-indexes but the outer loops
                    // go on.
                    if (rowList == null || rowList.isEmpty())
                        break;

                    BasicDataStreamBean bean = rowList.get(rowList.size() - 1);
                    // The dynamic color is keyed on a throwaway bean with the source unit, id and
                    // "parent sub" title, then applied to the series, its line renderer and its
                    // axis labels so all three agree.
                    if (GDApplication.isDynamicColorEdition()) {
                        BasicDataStreamBean legendSample = new BasicDataStreamBean();

                        legendSample.setUnit(bean.getSrcUnit());
                        legendSample.setId(bean.getId());
                        legendSample.setTitle(orderedRow.get(0).getTitle() + " " + bean.getTitle());
                        int dynamicColor = DataStreamColors.assignDynamicColor(legendSample);
                        graph.setColorForMatco(dynamicColor);
                        multiChart.getSeriesRendererAt(index).setColor(dynamicColor);
                        multiChart.setYLabelsColor(index, dynamicColor);
                    }

                    updateSeriesTitle(multiChart, graph, index, bean, mapHolder);

                    if (multiChart.getYLabelMap(index).size() != 0)
                        multiChart.getYLabelMap(index).clear();
                    if (bean.getUnit().isEmpty()) {// 没有单位时，按 Y 轴标签表画字符串值
                        Map<String, Integer> labelMap = multiChart.getYLabelMap(index);
                        if (BaseDataStreamShowingFragment.shouldResetLabels())
                            labelMap.clear();
                        // Text values with no unit are given Y positions through the axis label
                        // map, so each distinct string gets its own level.
                        fillSeriesFromLabels(labelMap, graph, timestamp, rowList);
                        GraphScale.updateMultiSeriesLabels(multiChart, graph, timestamp, index);
                    } else {
                        // Numeric sub-items use the same windowing as fillSeries, and GraphScale
                        // then fits this axis's Y range.
                        fillSeries(graph, timestamp, rowList);
                        GraphScale.updateMultiSeriesYRange(multiChart, graph, timestamp, index);
                    }

                    index += 1;
                }
            }

        }
    }

    /**
     * Same window trimming and x placement as fillSeries, but each point's text value is turned
     * into a Y position through labelMap by GraphScale.addPointToSeries, so NaN handling is not
     * needed.
     */
    private void fillSeriesFromLabels(Map<String, Integer> labelMap, DataSeries series, double timestamp, List<BasicDataStreamBean> rows) {
        int xRange = multiChart.getXGridRange();

        series.clear();

        double offset = 0.0;
        boolean exceeded = timestamp > xRange;
        if (exceeded) {
            offset = timestamp - xRange;
        }

        int shiftedOffset = (int) offset;
        int nodeCount = rows.size();

        int start = 0;
        if (nodeCount > xRange) {
            start = nodeCount - xRange;
        }
        for (int i = start; i < nodeCount; i++) {
            if ((selectedIndexes == null || selectedIndexes.size() == 0) || rows.get(i).isbGrapValidDataFor94Type())
                GraphScale.addPointToSeries(series, labelMap, i + shiftedOffset - start, rows.get(i).getValue());
        }
    }

    /**
     * Builds multi mode in a fixed order: renderer and dataset before the bridge that joins them,
     * the legend view with its id before styling sizes its text and before the chart is laid out
     * above that id, and startRefreshing adds the empty series that updateGraphs later fetches by
     * index.
     */
    private void initViews(boolean enableSlide) {
        multiChart = new MultiSeriesRenderer(graphCount);
        multiDataSet = new SeriesDataset();
        multiDataSet.setBShowLegend(false);
        chartController = new MultiChartBridge(multiChart, multiDataSet);

        legendContainer.setVisibility(View.VISIBLE);

        chartView = new ChartView(context, chartController);
        Timer timer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                chartView.refresh();
            }
        };

        legendView = new SeriesLegendView(context);
        legendView.setId(R.id.fl_legendView);
        styleMultiChart(multiChart);
        startRefreshing();

        int legendHeight;
        // The legend band is 280 px high in portrait and 140 px in landscape.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            legendHeight = 280;
        } else {
            legendHeight = 140;
        }

        // The legend is pinned to the bottom and the chart fills the space above it.
        RelativeLayout.LayoutParams legendParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, legendHeight);
        legendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(legendView, legendParams);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.fl_legendView);
        rootLayout.addView(chartView, relativeLayoutParams);

        showZoomTip();

        this.setTouchZoomEnabled(enableSlide, multiChart);
    }

    /**
     * Attaches a touch listener to the root layout only when enabled; the listener zooms the given
     * renderer with sensitivity 10 and reports taps back to onViewClicked.
     */
    private void setTouchZoomEnabled(boolean enableSlide, ChartRenderer2 renderer) {
        slideEnabled = enableSlide;
        if (slideEnabled) {
            ChartTouchListener touchListener = new ChartTouchListener();
            touchListener.setRenderer(renderer);
            touchListener.setSensitivity(10.0f);
            touchListener.setCallback(this);
            rootLayout.setOnTouchListener(touchListener);
        }
    }

    /**
     * Sample mode shows both the range label and value; leaving it hides them only when standard
     * values are also off, so the standard value view is not hidden under it.
     */
    public void setSampleMode(boolean showSampleData, ArrayList<BasicSampleDataStreamBean> sampleStreams) {
        this.showSampleData = showSampleData;
        if (showSampleData) {
            standardRangeView.setVisibility(View.VISIBLE);
            standardValueView.setVisibility(View.VISIBLE);
        } else if (!showStandardValue) {
            standardRangeView.setVisibility(View.GONE);
            standardValueView.setVisibility(View.GONE);
        }
        // The label is updated before the sample list is replaced.
        updateStandardRangeText(showSampleData);
        this.sampleStreams = sampleStreams;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Linear search by id returning the first match, or null when the list is null or empty or
     * nothing matches.
     */
    private BasicSampleDataStreamBean findSampleById(String id) {
        if (sampleStreams == null || sampleStreams.size() == 0) {
            return null;
        }

        for (int i = 0; i < sampleStreams.size(); i++) {
            if (sampleStreams.get(i).getId().equals(id)) {
                return sampleStreams.get(i);
            }
        }
        return null;
    }

    /**
     * Y buttons are disabled at the zoom extremes; X buttons are disabled when the current
     * renderer's window already equals the item-height or screen-width limit, so the renderer for
     * the current mode must exist.
     */
    public void updateZoomButtons() {
        yZoomOutButton.setEnabled(GraphScale.zoomLevel != GraphScale.MAX_SCALE);
        yZoomInButton.setEnabled(GraphScale.zoomLevel != GraphScale.MIN_SCALE);

        ChartRenderer2 chart = (graphCount == 1) ? singleChart : multiChart;
        xZoomOutButton.setEnabled(DataStreamColors.getItemHeight() != chart.getXGridRange());
        xZoomInButton.setEnabled(DataStreamColors.getScreenWidth() != chart.getXGridRange());
    }

    /**
     * Mirror of applyMaxLimit: while running with enforceMax set, a value at or above maxLimit is
     * pinned to it, so dragging the lower line to 60 with the upper at 50 leaves minLimit at 50.
     */
    private void applyMinLimit(double value, boolean updateUi, boolean enforceMax) {
        double formatted = Double.parseDouble(referenceLines.valueFormat.format(value));
        if (running && enforceMax && !(formatted < maxLimit)) {
            formatted = maxLimit;
        }

        minLimit = formatted;

        if (updateUi) {
            // reference line 2 is the lower limit
            referenceLines.setLineValue(referenceLineLayer, 2, formatted);
            referenceLines.moveLine(referenceLineLayer, formatted, 2, true);
        }
    }

    /**
     * Locks on the single dataset, rebuilds it from the newest rows and updates the text views; an
     * empty or null row list leaves the series cleared and returns before the final refresh.
     */
    public void updateSingleGraph(List<BasicDataStreamBean> rows, long timestamp, DataStreamMapHolder mapHolder) {
        synchronized (singleDataSet) {
            try {
                lastTimestamp = timestamp;
                int xRange = singleChart.getXGridRange();

                long offset = 0;
                // Once more samples have arrived than the window holds, x values are shifted so
                // the newest point sits at timestamp minus one.
                if (lastTimestamp > xRange) {
                    offset = lastTimestamp - xRange;
                }

                singleDataSet.clear();
                if (rows == null || rows.isEmpty()) {
                    return;
                }

                List<BasicDataStreamBean> rowList = rows;
                // Sub-item rows are reduced to the first configured sub-index for their sn, so
                // subItemIndexMap must hold an entry for it; plain rows are passed to the unit
                // conversion first.
                if (rows.get(0) instanceof BasicDataStreamWithSubItemBean) {
                    rowList = new ArrayList<BasicDataStreamBean>();

                    List<Integer> indexes = subItemIndexMap.get(rows.get(0).getSn());
                    int subIndex = indexes.get(0).intValue();
                    for (BasicDataStreamBean bean : rows) {
                        rowList.add(((BasicDataStreamWithSubItemBean) bean).getArrSubItemDataStream().get(subIndex));
                    }

                } else {
                    ConversionSettings.setConversionType(AppUtils.getUnitSystem(context), rows);
                }

                BasicDataStreamBean bean = rowList.get(rowList.size() - 1);
                String usedUnit = bean.getUnit();
                // A unit of exactly three spaces is kept untrimmed, so it is not empty and the
                // numeric plot is used; other units are trimmed, and null or empty becomes "",
                // which selects the text plot.
                if (!usedUnit.equals("   ")) {
                    if (TextUtils.isEmpty(usedUnit)) {
                        usedUnit = "";
                    } else {
                        usedUnit = usedUnit.trim();
                    }
                }

                String displayName;
                // Display name comes from the holder's map when present and non-empty, else from
                // the first row's title, trimmed either way.
                if (mapHolder != null) {
                    if (mapHolder.getMap() != null) {
                        displayName = mapHolder.getMap().get(rowList.get(0).getTitle());
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = rowList.get(0).getTitle();
                        }
                    } else {
                        displayName = rowList.get(0).getTitle();
                    }

                    displayName = displayName.trim();
                } else if (TextUtils.isEmpty(rowList.get(0).getTitle())) {
                    displayName = "";
                } else {
                    displayName = rowList.get(0).getTitle().trim();
                }

                titleView.setText(displayName);
                unitView.setText(usedUnit);
                valueView.setText(rowList.get(rowList.size() - 1).getValue());
                // A matching sample range takes priority over the standard value; the standard
                // text comes from the first row and its color from the newest row.
                if (showSampleData && !TextUtils.isEmpty(rowList.get(rowList.size() - 1).getId())
                        && findSampleById(rowList.get(rowList.size() - 1).getId()) != null) {
                    double maxValue = findSampleById(rowList.get(rowList.size() - 1).getId()).getDbMaximalValue();
                    double minValue = findSampleById(rowList.get(rowList.size() - 1).getId()).getDbLeastValue();
                    showRangeValues(rowList.get(rowList.size() - 1), maxValue, minValue);
                } else if (showStandardValue) {
                    standardValueView.setText(rowList.get(0).getStandardvalue());
                    applyValueStatusColor(rowList.get(rowList.size() - 1));
                }
                titleLayout.setVisibility(View.VISIBLE);

                // The label map is rebuilt from the visible window on every update, so strings
                // that scrolled out lose their Y level.
                if (singleChart.getYLabelMap().size() != 0)
                    singleChart.getYLabelMap().clear();

                //如果值没有单位就画String 图
                if (usedUnit.isEmpty()) {
                    Map<String, Integer> labelMap = singleChart.getYLabelMap();
                    // Same window trimming as the numeric path; each text value is turned into a Y
                    // position through the label map.
                    int nodeCount = rowList.size();
                    int start = 0;
                    if (nodeCount > xRange) {
                        start = nodeCount - xRange;
                    }
                    for (int i = start; i < nodeCount; i++) {
                        if ((selectedIndexes == null || selectedIndexes.size() == 0) || rowList.get(i).isbGrapValidDataFor94Type())
                            GraphScale.addPointToSeries(singleDataSet, labelMap, i + offset - start, rowList.get(i).getValue());
                    }
                    GraphScale.updateXRangeAndLabels(singleChart, singleDataSet, lastTimestamp);
                } else {
                    int nodeCount = rowList.size();
                    int start = 0;
                    if (nodeCount > xRange) {
                        start = nodeCount - xRange;
                    }
                    for (int i = start; i < nodeCount; i++) {
                        if ((selectedIndexes == null || selectedIndexes.size() == 0) || rowList.get(i).isbGrapValidDataFor94Type()) {
                            if (Double.isNaN(rowList.get(i).getDbValue())) {
                                singleDataSet.add(i + offset - start, 0.0);
                            } else {
                                singleDataSet.add(i + offset - start, rowList.get(i).getDbValue());
                            }
                        }
                    }
                    // The warning check uses the newest raw text and runs only while limits are
                    // armed.
                    if (rowList.size() != 0) {
                        if (running) {
                            checkValueRange(rowList.get(rowList.size() - 1).getValue());
                        }
                    }
                    // Fits the axes to the data; if the Y range moved, the lines are re-placed at
                    // the same limit values so they stay over the right numbers, which also posts
                    // another redraw message.
                    GraphScale.updateXYRange(singleChart, singleDataSet, lastTimestamp);
                    if (running) {
                        if (lastYAxisMax != getChartYMax() || lastYAxisMin != getChartYMin()) {
                            setValueRange(maxLimit, minLimit);
                            lastYAxisMax = getChartYMax();
                            lastYAxisMin = getChartYMin();
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure while building the series is printed and the chart is still
                // refreshed with whatever was added.
                e.printStackTrace();
            }
        }
        chartView.refresh();
    }

    /**
     * Builds single mode: styling records the starting Y range, the bridge joins renderer and
     * dataset, and the measure layer binds the reference lines to the view and renderer. The title
     * bar is re-added first so the chart can sit below its id, and the gauge overlay reuses those
     * layout params to cover the chart.
     */
    public void initSingleChart(boolean enableSlide) {
        singleChart = new ChartRenderer();
        singleDataSet = new DataSeries("");

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                chartView.refresh();
            }
        };

        titleLayout.setVisibility(View.VISIBLE);

        styleSingleChart();

        chartController = new SingleChartBridge(singleChart, singleDataSet);
        chartView = new ChartView(context, chartController);
        referenceLineLayer = new MeasureSubject(chartView, singleChart);

        // setGraphMode removed every child, so the title bar found in the constructor has to be
        // added back here.
        rootLayout.addView(titleLayout);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_text_lis_title_layout);
        rootLayout.addView(chartView, relativeLayoutParams);

        slideGauge = (SlideGaugeLayout) LayoutInflater.from(context).inflate(R.layout.layer_reference_line, null);
        // Padding equal to the plot's side margins keeps the gauge's lines aligned with the plot
        // area.
        slideGauge.setPadding(margins[1], 0, margins[3], 0);
        rootLayout.addView(slideGauge, relativeLayoutParams);

        showZoomTip();
        slideGauge.setMeasureSubject(referenceLineLayer);
        // The controller starts inactive so no lines show until setValueRange, and reports drags
        // back through onValueChanged.
        referenceLines = new ReferenceLineController(slideGauge, context);
        referenceLines.setActive(false);
        referenceLines.setListener(this);
        // Only single mode creates the warning player, so playWarning does nothing in multi mode.
        warningPlayer = MediaPlayer.create(context, R.raw.waring);

        this.setTouchZoomEnabled(enableSlide, singleChart);
    }

    public double getMaxLimit() {
        return maxLimit;
    }

    /**
     * Synchronized on the instance, as clearSeries is, so a clear cannot interleave with an
     * update. Null input, or fewer rows than series outside sub-item mode, is ignored.
     */
    public synchronized void updateGraphs(List<ArrayList<BasicDataStreamBean>> rawRows, long timestamp, DataStreamMapHolder mapHolder) {
        if (rawRows == null) {
            return;
        }

        if (!DataStreamShowFragment.subItemMode && rawRows.size() < graphCount) {
            return;
        }

        // Resets the conversion type before routing; the single path converts plain rows itself.
        ConversionSettings.setConversionType(AppUtils.getUnitSystem(context), null);
        if (graphCount == 1) {
            legendContainer.setVisibility(View.GONE);

            List<BasicDataStreamBean> rows = null;

            // With exactly one selected index, sub-item mode matches the row by sn and plain mode
            // by list position; otherwise the first row is plotted.
            if (selectedIndexes != null && selectedIndexes.size() == 1) {
                if (DataStreamShowFragment.subItemMode) {
                    for (ArrayList<BasicDataStreamBean> orderedRow : rawRows) {
                        if (orderedRow.size() != 0 && orderedRow.get(0).getSn() == selectedIndexes.get(0).intValue()) {
                            updateSingleGraph(orderedRow, timestamp, mapHolder);
                            break;
                        }
                    }
                    // The view is refreshed even when no row matched the selected sn.
                    chartView.refresh();
                    return;
                } else {
                    rows = rawRows.get(selectedIndexes.get(0));
                    updateSingleGraph(rows, timestamp, mapHolder);
                }
            } else {
                rows = rawRows.get(0);
                updateSingleGraph(rows, timestamp, mapHolder);
            }
        } else {
            titleLayout.setVisibility(View.GONE);

            if (!DataStreamShowFragment.subItemMode) {
                for (int i = 0; i < graphCount; i++) {
                    DataSeries graph = multiDataSet.getSeriesAt(i);

                    List<BasicDataStreamBean> rows = null;
                    // Rows are picked through selectedIndexes only when it has one entry per
                    // series; otherwise series i takes row i.
                    if (selectedIndexes != null && selectedIndexes.size() == graphCount) {
                        rows = rawRows.get(selectedIndexes.get(i));
                    } else
                        rows = rawRows.get(i);

                    // An empty row stops the loop, leaving this and later series with their
                    // previous points.
                    if (rows == null || rows.isEmpty())
                        break;

                    BasicDataStreamBean bean = rows.get(rows.size() - 1);
                    if (GDApplication.isDynamicColorEdition()) {
                        BasicDataStreamBean legendSample = new BasicDataStreamBean();

                        legendSample.setUnit(bean.getSrcUnit());
                        legendSample.setId(bean.getId());
                        legendSample.setTitle(bean.getTitle());
                        int dynamicColor = DataStreamColors.assignDynamicColor(legendSample);
                        graph.setColorForMatco(dynamicColor);
                        multiChart.getSeriesRendererAt(i).setColor(dynamicColor);
                        multiChart.setYLabelsColor(i, dynamicColor);
                    }


                    updateSeriesTitle(multiChart, graph, i, bean, mapHolder);

                    if (multiChart.getYLabelMap(i).size() != 0)
                        multiChart.getYLabelMap(i).clear();

                    //如果没有单位就画字符串图
                    if (bean.getUnit().isEmpty()) {
                        Map<String, Integer> labelMap = multiChart.getYLabelMap(i);
                        if (BaseDataStreamShowingFragment.shouldResetLabels())
                            labelMap.clear();
                        fillSeriesFromLabels(labelMap, graph, timestamp, rows);
                        GraphScale.updateMultiSeriesLabels(multiChart, graph, timestamp, i);
                    } else {
                        fillSeries(graph, timestamp, rows);
                        GraphScale.updateMultiSeriesYRange(multiChart, graph, timestamp, i);
                    }
                }
            } else {
                updateSubItemSeries(rawRows, timestamp, mapHolder);
            }

            // The legend is given the whole dataset after each multi update so its titles and
            // values match.
            if (legendView != null)
                legendView.setDataToShow(multiDataSet);
        }

        chartView.refresh();
    }

    /**
     * Sets the range label, adding the sample text in parentheses when sample mode is on.
     */
    private void updateStandardRangeText(boolean showSample) {
        String srcString = context.getString(R.string.tv_datastream_stand_range);
        String targetString = srcString;
        if (showSample) {
            targetString = context.getString(R.string.tv_datastream_stand_range) + "(" + context.getString(R.string.sample_datastream) + ")";
        }
        standardRangeView.setText(targetString);
    }

    public double getMinLimit() {
        return minLimit;
    }

    /**
     * Toggles only the standard value view; the range label's visibility is left to setSampleMode.
     */
    public void setShowStandardValue(boolean showStandardValue) {
        this.showStandardValue = showStandardValue;
        if (showStandardValue) {
            standardValueView.setVisibility(View.VISIBLE);
        } else {
            standardValueView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the single renderer's current Y max, which GraphScale may have changed since styling.
     */
    public double getChartYMax() {
        return singleChart.getYAxisMax();
    }

    public double getChartYMin() {
        return singleChart.getYAxisMin();
    }

    /**
     * Resets shared zoom and dynamic color assignments, hides the root, clears the multi series
     * and stops their timers if multi mode was built, and disarms the limits so no warning sounds
     * while hidden.
     */
    public void hideGraph() {
        GraphScale.resetZoom();
        DataStreamColors.resetDynamicColors();
        rootLayout.setVisibility(View.GONE);
        if (multiDataSet != null)
            clearSeries();
        if (referenceLines != null)
            referenceLines.setActive(false);
        running = false;
    }

    /**
     * Uses English symbols with a dot separator and no grouping, so 1234.5 prints as "1234.5" in
     * any locale.
     */
    private void initValueFormat() {
        valueFormat.setGroupingUsed(false);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        valueFormat.setDecimalFormatSymbols(symbols);
    }

    /**
     * Applies the default cartesian chart styling and margins to the
     * single-series renderer.
     */
    private void styleSingleChart() {
        // Pick the chart background to match the skin in use.
        if (GDApplication.isThemeSkinEnabled()) {
            singleChart.setBackgroundColor(Color.TRANSPARENT);
        } else {
            singleChart.setBackgroundColor(Color.WHITE);
        }
        // The background color above only takes effect with this flag set.
        singleChart.setApplyBackgroundColor(true);

        // Typography and margins.
        singleChart.setAxisTitleTextSize(16);
        singleChart.setChartTitleTextSize(16);
        singleChart.setLabelsTextSize(16);
        singleChart.setLegendTextSize(15);
        singleChart.setLegendValueTextSize(20);
        singleChart.setPointSize(5);
        // Uses the device-adjusted margins from the constructor, which the gauge padding also
        // relies on.
        singleChart.setMargins(margins);
        singleChart.setShowLabels(true);
        singleChart.setDynamicShowOverrideText(true);

        singleChart.setAxesColor(Color.argb(context.getResources().getInteger(R.integer.graph_axes_alpha),
                context.getResources().getInteger(R.integer.graph_axes_red), context.getResources().getInteger(R.integer.graph_axes_green),
                context.getResources().getInteger(R.integer.graph_axes_blue)));
        singleChart.setGridColor(Color.argb(context.getResources().getInteger(R.integer.graph_grid_alpha), context.getResources().getInteger(R.integer.graph_grid_red),
                context.getResources().getInteger(R.integer.graph_grid_green), context.getResources().getInteger(R.integer.graph_grid_blue)));

        if (GDApplication.isThemeSkinEnabled()) {
            // The dark skin uses a single white tone for axis and data labels.
            singleChart.setLabelsColor(Color.WHITE);
            singleChart.setXLabelsColor(Color.WHITE);
            singleChart.setYLabelsColor(Color.WHITE);
        } else {
            singleChart.setLabelsColor(Color.BLACK);
            singleChart.setYLabelsColor(Color.argb(context.getResources().getInteger(R.integer.graph_XLables_alpha),
                    context.getResources().getInteger(R.integer.graph_XLables_red), context.getResources().getInteger(R.integer.graph_XLables_green),
                    context.getResources().getInteger(R.integer.graph_XLables_blue)));
            singleChart.setXLabelsColor(Color.argb(context.getResources().getInteger(R.integer.graph_YLables_alpha),
                    context.getResources().getInteger(R.integer.graph_YLables_red), context.getResources().getInteger(R.integer.graph_YLables_green),
                    context.getResources().getInteger(R.integer.graph_YLables_blue)));
        }

        singleChart.setShowGrid(true);
        singleChart.setYLabelsAlign(Paint.Align.RIGHT);
        singleChart.setYLabels(6);
        singleChart.setYInnerLabels(5);
        singleChart.setYLabelsAngle(0);

        NumberFormat verticalFormat = NumberFormat.getInstance();
        verticalFormat.setGroupingUsed(false);
        singleChart.setYLabelFormat(verticalFormat);
        singleChart.setShowTickMarks(false);
        NumberFormat xAxisFormat = NumberFormat.getInstance();
        xAxisFormat.setMaximumFractionDigits(0);
        singleChart.setXLabelFormat(xAxisFormat);
        // Landscape shows 12 X labels with seconds; portrait shows 9.
        if (DataStreamColors.isLandscape) {
            singleChart.setXLabels(12);
            singleChart.setXLabelsShowSec(true);
        } else
            singleChart.setXLabels(9);
        singleChart.setYLabelsPadding(2);
        singleChart.setXLabelsAngle(0);

        singleChart.setXAxisMin(0);
        singleChart.setXAxisMax(DataStreamColors.getItemHeight());
        singleChart.setXGridRange(DataStreamColors.getItemHeight());
        // Y starts at 0 to 1500 until the first updateXYRange fits it to the data.
        singleChart.setYAxisMin(0);
        singleChart.setYAxisMax(1500);
        singleChart.setShowLegend(false);

        // A single 4-px line renderer without a legend entry, since the title bar shows the name
        // and value.
        LineSeriesRenderer renderer = new LineSeriesRenderer();
        renderer.setShowLegendItem(false);
        renderer.setLineWidth(4);
        singleChart.addSeriesRenderer(renderer);

        // Records the starting Y range so a later rescale can be detected and the reference lines
        // re-placed.
        lastYAxisMin = singleChart.getYAxisMin();
        lastYAxisMax = singleChart.getYAxisMax();
    }

    /**
     * Adds one empty series per graph, each with combined title and value, then schedules a single
     * refresh 100 ms later on a separate thread so the first frame draws after setup.
     */
    private void startRefreshing() {
        for (int i = 0; i < graphCount; i++) {
            DataSeries series = new DataSeries("");
            series.setComBineSplitTitleValue(true);
            multiDataSet.addSeries(series);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                chartView.refresh();
            }
        };
        thread.start();
    }

    /**
     * Visibility of the whole graph area, which show and hideGraph toggle.
     */
    public boolean isVisible() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Posts the handler's redraw loop and starts the bridge's timer; clearSeries stops the bridge
     * timer.
     */
    public void startRefresh() {
        refreshHandler.sendEmptyMessage(0);
        chartController.startTimer();
    }

    /**
     * Makes the root visible and starts redrawing.
     */
    public void show() {
        rootLayout.setVisibility(View.VISIBLE);
        startRefresh();
    }

    /**
     * Shows the zoom hint once; later calls do nothing.
     */
    private void showZoomTip() {
        if (!zoomTipShown) {
            ToastUtils.showToast(context, R.string.tv_datastream_support_zoom);
            zoomTipShown = true;
        }
    }

    /**
     * Empties every multi series and redraws once before cancelling the refresh task and stopping
     * the bridge timer.
     */
    private synchronized void clearSeries() {
        for (int i = 0; i < multiDataSet.getSeriesCount(); ++i) {
            DataSeries series = multiDataSet.getSeriesAt(i);
            series.clear();
        }
        chartView.refresh();
        refreshTask.cancel();

        chartController.stopRefreshTimer();
    }

    /**
     * Chooses margins[0] through a chain of checks where each later match overwrites earlier ones,
     * starting from 30 dp in pixels, then looks up the text views and prepares the value format.
     */
    public DataStreamGraphView(Context context, RelativeLayout rootLayout, boolean enableSlide) {
        this.context = context;

        margins[0] = (int) NetworkUtils.dpToPx(30, context);

        // The stored product type maps to a group number that chooses a margin together with the
        // SDK level below.
        String productType = PreferenceStore.getInstance(context).getString("productType", "");
        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        int DEVICE_TYPE_STATE = -1;
        switch (productType) {
            case "ScanPad071":
                DEVICE_TYPE_STATE = 0;
                break;
            case "X431Pro":
                DEVICE_TYPE_STATE = 1;
                break;
            case "X431V":
                DEVICE_TYPE_STATE = 2;
                break;

            case "X431Pro2016":
                DEVICE_TYPE_STATE = 3;
                break;
            case "XPDIII":
                DEVICE_TYPE_STATE = 4;
                break;
            case "Maximus2":
                DEVICE_TYPE_STATE = 5;
                break;
            case "X431PADV":
                DEVICE_TYPE_STATE = 6;
                break;
            case "X-431 PAD II":
                DEVICE_TYPE_STATE = 7;
                break;
            case "X431Pro4":
                DEVICE_TYPE_STATE = 8;
                break;
            case "PADIII2017":
                DEVICE_TYPE_STATE = 9;
                break;
            case "MaxGo":
                DEVICE_TYPE_STATE = 10;
                break;
            default:
                DEVICE_TYPE_STATE = -1;
                break;
        }
        switch (DEVICE_TYPE_STATE) {
            case 0:
            case 1:
            case 2:
            case 3:
                // The first group uses 45 below SDK 19 and 40 from 19 on.
                if (SDK_INT < 19) {
                    margins[0] = 45;
                } else if (SDK_INT == 19) {
                    margins[0] = 40;
                } else {
                    margins[0] = 40;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // The second group uses 45 from SDK 19 on; other types keep the default.
                if (SDK_INT >= 19) {
                    margins[0] = 45;
                }
                break;
            default:
                break;

        }

        // Model-name checks run next and may override the product-based choice.
        boolean applyTab6Adapter = false;
        String deviceModel = Build.MODEL;
        if (deviceModel != null && deviceModel.contains("TB-X704N")) {
            applyTab6Adapter = true;
        }
        if (applyTab6Adapter && SDK_INT >= 25) {
            margins[0] = 45;
        }

        deviceModel = Build.MODEL;
        if (deviceModel != null && deviceModel.contains("TB-8504F") && SDK_INT >= 25) {
            margins[0] = (int) NetworkUtils.dpToPx(30, context);
        }

        deviceModel = Build.MODEL;
        if (deviceModel != null && (deviceModel.contains("X-431 PRO V4.0") || deviceModel.contains("X-431 PROSPLUS V4.0"))) {
            margins[0] = 30;
        }
        if (DeviceModelUtils.isPadVModel() && SDK_INT >= 25) {
            margins[0] = 45;
        }

        // Edition and device-class checks run last, so they win over every model and product check
        // above.
        if (GDApplication.isMaxflex()) {
            margins[0] = 30;
        }

        if (GDApplication.isPadiiiUsa()) {
            margins[0] = 45;
        }

        if (GDApplication.isMaxlite()) {
            margins[0] = 60;
        }
        if (AppUtils.isPadDevice(context)) {
            margins[0] = 45;
        }
        if (GDApplication.isPadxPro()) {
            margins[0] = (int) NetworkUtils.dpToPx(30, context);
        }
        if (DeviceModelUtils.isX605FcModel() || DeviceModelUtils.is8505FModel()) {
            margins[0] = (int) NetworkUtils.dpToPx(30, context);
        }
        if (DeviceModelUtils.isPro3V5Model()) {
            margins[0] = (int) NetworkUtils.dpToPx(30, context);
        }

        this.rootLayout = rootLayout;
        // The enableSlide argument makes the chart read-only, so taps do not close it.
        this.readOnly = enableSlide;

        // These views live inside rootLayout; setGraphMode's removeAllViews detaches them, and
        // single mode adds the title bar back.
        titleLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_text_lis_title_layout);
        legendContainer = (FrameLayout) rootLayout.findViewById(R.id.fl_legendView);

        titleView = (TextView) rootLayout.findViewById(R.id.customCombine_single_grap_title);
        valueView = (TextView) rootLayout.findViewById(R.id.customCombine_single_value);
        // On the theme skin the value view's background is cleared so it sits over the dark
        // background.
        if (GDApplication.isThemeSkinEnabled()) {
            valueView.setBackgroundColor(Color.TRANSPARENT);
        }
        standardValueView = (TextView) rootLayout.findViewById(R.id.customCombine_standValue);
        standardRangeView = (TextView) rootLayout.findViewById(R.id.custom_stand_value);
        unitView = (TextView) rootLayout.findViewById(R.id.customCombine_unit);

        initValueFormat();
    }
}
