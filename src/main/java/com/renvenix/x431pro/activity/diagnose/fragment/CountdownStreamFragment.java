/*
 * Shows live diagnostic data streams and a countdown on a single-page ViewPager, driven by
 * process-data packets passed to handleProcessData. A fun-type-1 packet defines the streams and
 * the display model of each, builds gauges, charts, value tables and text rows from them, and
 * starts the countdown. Fun-type-2 packets carry new values matched by position to those streams;
 * the values are appended to per-stream history groups and pushed into the views. Fun type 3
 * restarts the countdown and 255 discards every group and view; countdownHandler ticks the
 * countdown once a second, and each handleProcessData call sends one "82" feedback to the diagnose
 * service.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagTextBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.util2.CommonUtils;
import app.util4.Logger;
import app.util4.DensityUtil;
import app.diagnose.drawer.DrawerManager;
import app.datastream.gauge.LiveChartPanel;
import app.datastream.gauge.SensorValue;
import app.can.host.KeyHandler;
import diag.report.adapter2.ViewPagerAdapter;
import diagnose.datastream.graph.ChartEvents;
import ui.gauge.PanelView;
import ui.gauge.TemperatureGauge;

import java.util.ArrayList;
import java.util.List;

public class CountdownStreamFragment extends BaseDiagnoseFragment implements View.OnClickListener, KeyHandler {

    /**
     * Drawable resources for table cells: tabBackgroundRes styles header rows and
     * normalBackgroundRes styles data rows. Both are set in onActivityCreated before any view is
     * built.
     */
    public int tabBackgroundRes;
    public int normalBackgroundRes;
    /**
     * Chart that holds every combined-wave (model 0) stream as one series; it stays null when the
     * setup packet had none, and that null is how updateGraphs skips it.
     */
    public LiveChartPanel comboGraph;
    public LinearLayout textContainer;
    public ViewPagerAdapter pagerAdapter;
    public LinearLayout graphContainer;
    /**
     * dataStreams holds one SensorValue per stream of the last fun-type-1 packet, in packet order,
     * and update packets are matched to it by index. gaugeItems holds only the newest model-1
     * values of the current packet and is cleared on every call.
     */
    public List<SensorValue> dataStreams = new ArrayList<>();
    public List<SensorValue> gaugeItems = new ArrayList<>();
    /**
     * Last text items, kept so that the text rows can be rebuilt after an orientation change.
     */
    public ArrayList<BasicHealthDiagTextBean> textBeans;
    public View contentView;
    public LinearLayout panelContainer;
    /**
     * Views built by buildGauges, in filterByGraphicModel(1) order, which is the same order
     * gaugeItems is filled in.
     */
    public List<View> gaugeViews = new ArrayList<>();
    /**
     * Value history per stream, with one inner list per stream of the model, indexed by the
     * stream's position among the streams of that model. Each fun-type-2 packet appends one value
     * to each inner list.
     */
    public List<ArrayList<SensorValue>> comboWaveGroups = new ArrayList<>();
    public List<ArrayList<SensorValue>> waveGroups = new ArrayList<>();
    public List<ArrayList<SensorValue>> valueGroups = new ArrayList<>();
    public List<ArrayList<SensorValue>> switchGroups = new ArrayList<>();
    public List<ArrayList<SensorValue>> switchComboGroups = new ArrayList<>();
    /**
     * Computed in onActivityCreated: the full layout is for combined charts, the single layouts
     * are for a lone chart column, and the pair layouts are for side-by-side columns.
     */
    public FrameLayout.LayoutParams singleGraphLayout;
    public FrameLayout.LayoutParams pairGraphLayout;
    public FrameLayout.LayoutParams fullGraphLayout;
    public FrameLayout.LayoutParams singleGaugeLayout;
    public FrameLayout.LayoutParams pairGaugeLayout;
    /**
     * The title cell has weight 2 and every other cell weight 1, so a four-cell table row splits
     * its width 2:1:1:1.
     */
    public LinearLayout.LayoutParams valueCellParams;
    public LinearLayout.LayoutParams titleCellParams;
    public LinearLayout.LayoutParams rowParams;
    /**
     * The countdown turns red at or below this many seconds; each time message replaces it with
     * its high four bits.
     */
    public int warnThreshold = 3;
    /**
     * When true, an orientation change sends message 4612 to countdownHandler.
     */
    public boolean restartPending = false;
    public String dataType = "";
    public final String cmdCode111 = "111";
    public final String cmdCode241 = Integer.toString(241);
    public final String cmdCode242 = Integer.toString(242);
    public final String cmdCode243 = Integer.toString(243);
    public final String cmdCode244 = Integer.toString(244);
    public final String cmdCode245 = Integer.toString(245);
    public final String cmdCode254 = Integer.toString(254);
    public final String cmdCode255 = Integer.toString(255);
    /**
     * Countdown panel and its number; countdownSeconds is the next value to show and drops by one
     * on each tick.
     */
    public LinearLayout timeCounter;
    public TextView counterText;
    public int countdownSeconds = 0;
    /**
     * Set by onKeyDown and cleared by the next handleProcessData call.
     */
    public boolean exitRequested = false;
    /**
     * Arguments captured in onAttach and replayed through handleProcessData in onActivityCreated.
     */
    public Bundle bundle;
    /**
     * Charts and value cells of single-wave and single-switch streams. createGraphRow fills them
     * in stream order, so index i of each list pairs with index i of waveGroups or switchGroups.
     */
    public List<LiveChartPanel> waveGraphs = new ArrayList<>();
    public List<LiveChartPanel> switchGraphs = new ArrayList<>();
    public List<TextView> waveValueViews = new ArrayList<>();
    /**
     * Value cells of the plain-value table, in stream order; index i pairs with valueGroups index
     * i.
     */
    public List<TextView> valueTextViews = new ArrayList<>();
    public List<TextView> switchValueViews = new ArrayList<>();
    /**
     * Chart for combined switch streams (model 5); null when there are none.
     */
    public LiveChartPanel switchGraph;
    /**
     * Assigned in onCreateFragmentView, which runs before initViews uses it.
     */
    public ViewPager viewPager = null;
    /**
     * Orientation recorded by the last initViews; isLandscape and onConfigurationChanged compare
     * against it.
     */
    public int lastOrientation = -1;

    /**
     * Drops the references to charts and value cells so that buildGraphs can refill the lists from
     * scratch in the order the history groups expect.
     */
    public final void clearGraphLists() {
        waveGraphs.clear();
        switchGraphs.clear();
        switchValueViews.clear();
        waveValueViews.clear();
        valueTextViews.clear();
        comboGraph = null;
        switchGraph = null;
    }

    /**
     * Inflates a new content view and makes it the pager's only page. The new containers are
     * empty, so the next buildGauges and buildGraphs calls build into them. The orientation is
     * recorded first so that isLandscape matches the layout being built.
     */
    public final void initViews() {
        lastOrientation = mContext.getResources().getConfiguration().orientation;
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_countdown_stream, null);
        panelContainer = (LinearLayout) contentView.findViewById(R.id.view_panel_container);
        graphContainer = (LinearLayout) contentView.findViewById(R.id.view_graph_container);
        textContainer = (LinearLayout) contentView.findViewById(R.id.view_text_container);
        timeCounter = (LinearLayout) contentView.findViewById(R.id.view_time_counter);
        counterText = (TextView) contentView.findViewById(R.id.tv_counter);
        ArrayList<View> views = new ArrayList<>();
        views.add(contentView);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }
    public boolean isLandscape() {
        return lastOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    /**
     * Builds the chart area once per content view, stacked in this order: a combined chart for
     * model 0, one column per model-2 stream, a value table for model 3, one column per model-4
     * stream, and a combined chart for model 5. The child check makes later calls do nothing until
     * the container is emptied.
     */
    public final void buildGraphs() {
        if (this.graphContainer.getChildCount() != 0) {
            return;
        }
        clearGraphLists();
        // The series count equals the number of model-0 streams; for example, three combined
        // streams give one chart with three series.
        int comboCount = filterByGraphicModel(0).size();
        if (comboCount > 0) {
            FrameLayout comboFrame = new FrameLayout(mContext);
            comboFrame.setLayoutParams(fullGraphLayout);
            comboFrame.setBackgroundColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            comboGraph = new LiveChartPanel(getActivity(), comboFrame);
            comboGraph.setChartListener((ChartEvents.ChartListener) null);
            comboGraph.setSeriesCount(comboCount, true);
            comboGraph.initChartStyle();
            comboGraph.initChartData();
            graphContainer.addView(comboFrame);
        }
        List<SensorValue> waveItems = filterByGraphicModel(2);
        if (waveItems.size() > 0) {
            // A lone stream uses the full-width layouts with no padding. Two or more streams use
            // the pair layouts with a right padding; in landscape, three wave streams give rows of
            // two and one.
            FrameLayout.LayoutParams graphParams = waveItems.size() == 1 ? singleGraphLayout : pairGraphLayout;
            FrameLayout.LayoutParams gaugeParams =waveItems.size() == 1  ? singleGaugeLayout : pairGaugeLayout;
            int rightPadding=waveItems.size() == 1 ?0:(int) getResources().getDimension(com.chad.library.R.dimen.dp_10);
            List<View> waveViews = new ArrayList<>();
            for (SensorValue item : waveItems) {
                waveViews.add(createGraphRow(item, waveGraphs, waveValueViews, graphParams, gaugeParams,rightPadding));
            }
            for (LinearLayout row : groupIntoRows(waveViews, false)) {
                graphContainer.addView(row);
            }
        }
        List<SensorValue> valueItems = filterByGraphicModel(3);
        if (valueItems.size() > 0) {
            LinearLayout valueRow = new LinearLayout(mContext);
            valueRow.setOrientation(LinearLayout.VERTICAL);
            valueRow.setLayoutParams(rowParams);
            valueRow.setPadding(0, (int) getResources().getDimension(R.dimen.dp_20), 0, 0);
            valueRow.setGravity(Gravity.CENTER);
            // The header row is bold, on the tab background and untracked. Each item row below it
            // adds its value cell to valueTextViews.
            valueRow.addView(createDataRow(getString(R.string.tv_datastream_title), getString(R.string.tv_datastream_value), getString(R.string.personal_infomation_driverange), getString(R.string.tv_datastream_unit), R.dimen.dp_1, null, false));
            for (SensorValue item : valueItems) {
                valueRow.addView(createDataRow(item.getTitle(), item.getValueString(), item.getMinValueString() + " - " + item.getMaxValueString(), item.getUnit(), R.dimen.dp_2, valueTextViews, true));
            }
            graphContainer.addView(valueRow);
        }
        List<SensorValue> switchItems = filterByGraphicModel(4);
        if (switchItems.size() > 0) {
            FrameLayout.LayoutParams graphParams = switchItems.size() == 1 ? singleGraphLayout : pairGraphLayout;
            FrameLayout.LayoutParams gaugeParams =switchItems.size() == 1  ? singleGaugeLayout : pairGaugeLayout;
            int rightPadding=switchItems.size() == 1 ?0:(int) getResources().getDimension(com.chad.library.R.dimen.dp_10);

            List<View> switchViews = new ArrayList<>();
            for (SensorValue item : switchItems) {
                switchViews.add(createGraphRow(item, switchGraphs, switchValueViews, graphParams, gaugeParams,rightPadding));
            }
            for (LinearLayout row : groupIntoRows(switchViews, false)) {
                graphContainer.addView(row);
            }
        }

        // Works like the model-0 chart but for switch streams: one chart, one series per model-5
        // stream.
        int switchComboCount = filterByGraphicModel(5).size();
        if (switchComboCount > 0) {
            FrameLayout switchComboFrame = new FrameLayout(mContext);
            switchComboFrame.setLayoutParams(fullGraphLayout);
            switchComboFrame.setBackgroundColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            switchGraph = new LiveChartPanel(getActivity(), switchComboFrame);
            switchGraph.setChartListener((ChartEvents.ChartListener) null);
            switchGraph.setSeriesCount(switchComboCount, true);
            switchGraph.initChartStyle();
            switchGraph.initChartData();
            graphContainer.addView(switchComboFrame);
        }
    }



    /**
     * Builds gauges once per content view, one per model-1 stream. Passing true to groupIntoRows
     * puts two gauges in each row in either orientation. The count given to each gauge is the
     * total number of gauges.
     */
    public final void buildGauges() {
        if (this.panelContainer.getChildCount() != 0) {
            return;
        }
        List<SensorValue> gaugeList = filterByGraphicModel(1);
        this.gaugeViews.clear();
        int count = gaugeList.size();
        for (SensorValue item : gaugeList) {
            this.gaugeViews.add(createGaugeView(item, count));
        }
        for (LinearLayout row : groupIntoRows(this.gaugeViews, true)) {
            this.panelContainer.addView(row);
        }
    }

    /**
     * Pushes the history groups into the views built by buildGraphs. The chart and value cell at
     * index i read group i, so the groups and the view lists must come from the same setup packet
     * in the same stream order. A value cell shows the newest element of its group, which is the
     * last one.
     */
    public final void updateGraphs() {

        if (comboGraph != null) {
            // The combined chart gets every group, plus the size of the first group as the point
            // count. The sizes match because each update packet appends one value to every group.
            comboGraph.updateCombinedData(comboWaveGroups, comboWaveGroups.get(0).size());
        }

        if (waveGraphs.size() > 0) {
            int pos = 0;
            for (int i = 0, size = waveGraphs.size(); i < size; i++) {
                pos = waveGroups.get(i).size() - 1;
                setTextOnUi(waveValueViews.get(i), waveGroups.get(i).get(pos).getValueString());
                LiveChartPanel graph = this.waveGraphs.get(i);
                // The chart gets the whole history and its size; for example, after ten update
                // packets each group holds ten values.
                graph.updateData(waveGroups.get(i), waveGroups.get(i).size());
            }
        }
        if (valueTextViews.size() > 0) {
            for (int i = 0, size = valueGroups.size(); i < size; i++) {
                int pos = valueGroups.get(i).size() - 1;
                setTextOnUi(valueTextViews.get(i), valueGroups.get(i).get(pos).getValueString());
            }
        }

        if (switchGraphs.size() > 0) {
            for (int i = 0, size = switchGraphs.size(); i < size; i++) {
                int pos = switchGroups.get(i).size() - 1;
                setTextOnUi(switchValueViews.get(i), switchGroups.get(i).get(pos).getValueString());
                LiveChartPanel graph = this.switchGraphs.get(i);
                graph.updateData(switchGroups.get(i), switchGroups.get(i).size());
            }
        }

        if (switchGraph != null) {
            switchGraph.updateCombinedData(switchComboGroups, switchComboGroups.get(0).size());
        }

    }

    /**
     * Sets each gauge to the value at the same index in gaugeItems; this relies on both lists
     * following the model-1 stream order. A view of any other type is left unchanged.
     */
    public final void updateGauges() {
        if (gaugeItems.size() == 0) {
            return;
        }
        for (int gaugeIndex = 0; gaugeIndex < gaugeItems.size(); gaugeIndex++) {
            View gaugeView = this.gaugeViews.get(gaugeIndex);
            if (gaugeView instanceof PanelView) {
                ((PanelView) gaugeView).setCurrentValue(this.gaugeItems.get(gaugeIndex).getValue());
            } else if (gaugeView instanceof TemperatureGauge) {
                ((TemperatureGauge) gaugeView).setCurrentValue(this.gaugeItems.get(gaugeIndex).getValue());
            }
        }
    }

    // Big-endian 16-bit value at the given offset.
    public final int readUnsignedShort(byte[] data, int offset) {
        // Example: bytes 0x12, 0x34 give 0x1234 = 4660. Masking with 255 stops Java's signed bytes
        // from being sign-extended. data must hold at least offset + 2 bytes.
        return ((data[offset] & 255) << 8) | (data[offset + 1] & 255);
    }

    /**
     * Creates a TemperatureGauge when the item asks for one, otherwise a PanelView. Each gets the
     * goal range and the min/max range and starts at zero until updateGauges supplies values.
     */
    public final View createGaugeView(SensorValue item, int count) {
        LinearLayout.LayoutParams gaugeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View gaugeView;
        if (item.isTemperatureView()) {
            TemperatureGauge temperatureGauge = new TemperatureGauge(mContext);
            temperatureGauge.setDisplayMode(1);
            temperatureGauge.setLayoutParams(gaugeParams);
            temperatureGauge.setGaugeCount(count);
            temperatureGauge.setRange(item.getGoalMin(), item.getGoalMax(), item.getMinValue(), item.getMaxValue());
            temperatureGauge.setTitle(item.getTitle());
            temperatureGauge.setUnit(item.getUnit());
            temperatureGauge.setCurrentValue(0.0d);
            gaugeView = temperatureGauge;
        } else {
            PanelView panelView = new PanelView(mContext);
            panelView.setDisplayMode(1);
            panelView.setLayoutParams(gaugeParams);
            // The flag is true only when the item has both a min/max range and a goal range.
            panelView.setGaugeCount(count, (!item.isHasMaxMinValue() || !item.isHasGoalMaxMinValue()) ? false : true);
            panelView.setRange(item.getGoalMin(), item.getGoalMax(), item.getMinValue(), item.getMaxValue());
            panelView.setTitle(item.getTitle());
            panelView.setUnit(item.getUnit());
            panelView.setCurrentValue(0.0d);
            gaugeView = panelView;
        }
        return gaugeView;
    }

    /**
     * Builds one column for a single stream: a header row, a data row whose value cell is added to
     * valueList, then a one-series chart added to graphList. Because both are added in the same
     * call, index i of each list refers to the same stream.
     */
    public final View createGraphRow(SensorValue item, List<LiveChartPanel> graphList, List<TextView> valueList, FrameLayout.LayoutParams graphParams, FrameLayout.LayoutParams paramParams,int rightPadding) {
        FrameLayout frame = new FrameLayout(mContext);
        frame.setLayoutParams(graphParams);
        LiveChartPanel chart = new LiveChartPanel(getActivity(), frame);
        graphList.add(chart);
        chart.setChartListener((ChartEvents.ChartListener) null);
        chart.setSeriesCount(1, true);
        chart.initChartStyle();
        chart.initChartData();
        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(paramParams);
        column.setPadding(0, 0, rightPadding, 0);
        column.setGravity(Gravity.CENTER);
        column.addView(createDataRow(getString(R.string.tv_datastream_title), getString(R.string.tv_datastream_value), getString(R.string.range), getString(R.string.tv_datastream_unit), R.dimen.dp_1, null, false));
        column.addView(createDataRow(item.getTitle(), item.getValueString(), item.getMinValueString() + " - " + item.getMaxValueString(), item.getUnit(), R.dimen.dp_2, valueList, true));
        column.addView(frame);
        return column;
    }

    /**
     * Builds a four-cell row of title, value, range and unit. showBackground selects data-row
     * styling (normal background, plain type) and also decides whether the value cell goes into
     * valueList. Header rows pass false and null. The dimension from textSizeRes becomes the cell
     * padding.
     */
    public final LinearLayout createDataRow(String label, String value, String range, String unit, int textSizeRes, List<TextView> valueList, boolean showBackground) {
        int textSize = (int) getResources().getDimension(textSizeRes);
        int background = showBackground ? normalBackgroundRes : tabBackgroundRes;
        int typeface = showBackground ? Typeface.NORMAL : Typeface.BOLD;
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(rowParams);
        row.setGravity(Gravity.CENTER);
        row.addView(createValueText(label, 17, background, typeface, textSize, titleCellParams, null,false));
        row.addView(createValueText(value, 17, background, typeface, textSize, valueCellParams, valueList,showBackground));
        row.addView(createValueText(range, 17, background, typeface, textSize, valueCellParams, null,false));
        row.addView(createValueText(unit, 17, background, typeface, textSize, valueCellParams, null,false));
        return row;
    }

    /**
     * Returns the child at index, first appending styled TextViews until the container has index +
     * 1 children; for example, index 4 with two children adds three. New views get tag 0, which
     * fillTextRows reads as the attribute last applied.
     */
    public final TextView getOrAddTextView(int index, LinearLayout container) {
        int count = container.getChildCount();
        if (index > count - 1) {
            for (int i = 0, size = index - count + 1; i < size; i++) {
                TextView textView = new TextView(this.mContext);
                textView.setTextAppearance(this.mContext, R.style.CountDownCommonText);
                textView.setPadding(0, 5, 0, 10);
                textView.getPaint().setAntiAlias(true);
                textView.setTag(0);
                textView.setGravity(Gravity.CENTER);
                container.addView(textView);
            }
        }
        return (TextView) container.getChildAt(index);
    }

    /**
     * When tracked is true the view is added to trackedList, so callers passing true must pass a
     * list. The text size always comes from countdown_single_text_size, and the padding is applied
     * to all four sides.
     */
    public final TextView createValueText(String text, int gravity, int bgRes, int typeface, int padding, LinearLayout.LayoutParams params, List<TextView> trackedList, boolean tracked) {
        TextView textView = new TextView(this.mContext);
        textView.setText(text);
        textView.setGravity(gravity);
        textView.setBackgroundResource(bgRes);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.countdown_single_text_size));
        textView.setTypeface(Typeface.defaultFromStyle(typeface));
        textView.setLayoutParams(params);
        if (tracked) {
            trackedList.add(textView);
        }
        return textView;
    }

    /**
     * Returns the group at index, appending empty groups until it exists; for example, index 2 on
     * an empty list adds three groups. handleProcessData counts indices from zero for each model,
     * so the nth stream of a model always lands in group n.
     */
    public final ArrayList<SensorValue> ensureGroup(List<ArrayList<SensorValue>> groups, int index) {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        if (index >= groups.size()) {
            for (int i = 0, size = (index - groups.size()) + 1; i < size; i++) {
                groups.add(new ArrayList<>());
            }
        }
        return groups.get(index);
    }

    // Puts one view per row in portrait, or two per row when forced or in landscape.
    public final List<LinearLayout> groupIntoRows(List<View> views, boolean singleColumn) {
        List<LinearLayout> rows = new ArrayList<>();
        LinearLayout currentRow = new LinearLayout(this.mContext);
        // Every row shares this one LayoutParams instance, with weight 1.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        if (!singleColumn && !isLandscape()) {
            for (int i = 0; i < views.size(); i++) {
                LinearLayout row = new LinearLayout(this.mContext);
                row.setLayoutParams(rowParams);
                row.setGravity(Gravity.CENTER);
                rows.add(row);
                row.addView(views.get(i));
            }
        } else {
                for (int i = 0; i < views.size(); i++) {
                    // Even indices start a new row, so five views give rows of two, two and one.
                    if (i % 2 == 0) {
                        currentRow = new LinearLayout(this.mContext);
                        currentRow.setLayoutParams(rowParams);
                        currentRow.setGravity(Gravity.CENTER);
                        rows.add(currentRow);
                    }
                    currentRow.addView(views.get(i));
                }
        }
        return rows;
    }

    /**
     * runOnUiThread runs the update at once when called on the UI thread and posts it otherwise.
     * The update is dropped when the fragment has no activity.
     */
    public final void setTextOnUi(final TextView view, final String text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setText(text);
                }
            });
        }
    }

    /**
     * Writes each item's text into the row at the same position, reusing or creating TextViews,
     * then hides rows past the item count. A digits-only attribute is read as bits and applied
     * only when it differs from the value stored in the view's tag.
     */
    public final void fillTextRows(ArrayList<BasicHealthDiagTextBean> textItems, LinearLayout container) {
        int index = 0;
        for (BasicHealthDiagTextBean textItem : textItems) {
            TextView textView = getOrAddTextView(index, container);
            textView.setText(textItem.getTxtValue());
            index++;
            if (!TextUtils.isEmpty(textItem.getTxtAtt()) && TextUtils.isDigitsOnly(textItem.getTxtAtt().trim())) {
                int att = Integer.valueOf(textItem.getTxtAtt().trim()).intValue();
                if (((Integer) textView.getTag()).intValue() != att) {
                    // When both alignment bits are set, right gravity wins because it is applied
                    // last; for example, attribute 20 (4 + 16) gives right alignment.
                    if ((att & 4) == 4) {
                        textView.setGravity(Gravity.LEFT);
                    }
                    if ((att & 16) == 16) {
                        textView.setGravity(Gravity.RIGHT);
                    }
                    if ((att & 64) == 64) {
                        textView.getPaint().setFlags(8);
                        textView.getPaint().setAntiAlias(true);
                    } else {
                        textView.getPaint().setFlags(0);
                    }
                    if ((att & 128) == 128) {
                        textView.setTextColor(getResources().getColor(R.color.red_400));
                    }
                    // Stores the applied attribute so that later packets with the same attribute
                    // skip restyling.
                    textView.setTag(Integer.valueOf(att));
                }
            }
        }
        setRowsVisible(index, container);
    }

    /**
     * Shows the first size children and hides the rest; for example, with five rows and three
     * items, rows 3 and 4 are hidden. Called from fillTextRows, size never exceeds the child
     * count, because that method has already grown the container to fit.
     */
    public final void setRowsVisible(int size, LinearLayout container) {
        int count = container.getChildCount();
        if (size <= count) {
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (i >= size) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Saves the items, then on the UI thread builds gauges and charts (no-ops if they exist) and
     * fills the text rows, so a setup packet's views appear together.
     */
    public final void updateTextRows(final ArrayList<BasicHealthDiagTextBean> textItems) {
        this.textBeans = textItems;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CountdownStreamFragment.this.buildGauges();
                    CountdownStreamFragment.this.buildGraphs();
                    CountdownStreamFragment.this.fillTextRows(textItems, CountdownStreamFragment.this.textContainer);
                }
            });
        }
    }


    /**
     * The parent's handling runs before this fragment's own.
     */
    @Override
    public void onProcessDataReceived(String dataType2, ArrayList<BasicHealthDiagProcessData> processDataList) {
        super.onProcessDataReceived(dataType2, processDataList);
        handleProcessData(dataType2, processDataList);
    }

    /**
     * Only the first element of processDataList is read, and its fun type picks the path. Fun
     * types 3 and 255 return early after sending feedback; every other path, including a null
     * list, sends the same feedback at the end.
     */
    public final void handleProcessData(String dataType2, ArrayList<BasicHealthDiagProcessData> processDataList) {
        int comboIndex;
        this.dataType = dataType2;
        this.gaugeItems.clear();
        int switchComboIndex = 0;
        int switchIndex = 0;
        if (processDataList != null) {
            BasicHealthDiagProcessData processData = processDataList.get(0);
            int funType = processDataList.get(0).getFunType();
            if (funType != 1) {
                // Fun type 3 only restarts the countdown from the packet's time data.
                if (funType == 3) {
                    Logger.debug("mingyu", "");
                    postTimeMessage(processData.getTimeHexData());
                    getDiagnoseService().sendFeedback("82", new byte[0]);
                    return;
                }
                // Empties every history group and both containers, so the next setup packet
                // rebuilds all views from nothing.
                if (funType == 255) {
                    if (this.comboWaveGroups.size() > 0) {
                        this.comboWaveGroups.clear();
                    }
                    if (this.waveGroups.size() > 0) {
                        this.waveGroups.clear();
                    }
                    if (this.valueGroups.size() > 0) {
                        this.valueGroups.clear();
                    }
                    if (this.switchComboGroups.size() > 0) {
                        this.switchComboGroups.clear();
                    }
                    if (this.switchGroups.size() > 0) {
                        this.switchGroups.clear();
                    }
                    if (this.panelContainer.getChildCount() > 0) {
                        this.panelContainer.removeAllViews();
                    }
                    if (this.graphContainer.getChildCount() > 0) {
                        this.graphContainer.removeAllViews();
                    }
                    clearGraphLists();
                    getDiagnoseService().sendFeedback("82", new byte[0]);
                    return;
                }
            } else {
                // A setup packet replaces the stream list. Fun types other than 1, 2, 3 and 255
                // reach the loop but change nothing beyond dataType and the cleared gaugeItems.
                this.dataStreams.clear();
            }
            ArrayList<BasicHealthDiagConditionDataStreamBean> streamDataList = processData.getArrDataStreamData();
            if (streamDataList != null) {
                // Each model has its own counter, which gives each stream its group index; for
                // example, streams with models 2, 3, 2 land in waveGroups[0], valueGroups[0] and
                // waveGroups[1].
                int valueIndex = 0;
                comboIndex = 0;
                int waveIndex = 0;
                int streamCount = streamDataList.size();
                for (int i = 0; i < streamCount; i++) {
                    BasicHealthDiagConditionDataStreamBean streamData = streamDataList.get(i);
                    SensorValue sensorValue = new SensorValue();
                    if (funType == 1) {
                        sensorValue.setGoalMaxString(streamData.getGoalMax());
                        sensorValue.setGoalMinString(streamData.getGoalMin());
                        sensorValue.setMaxValueString(streamData.getMaxValue());
                        sensorValue.setMinValueString(streamData.getMinValue());
                        sensorValue.setTitle(streamData.getTitle());
                        sensorValue.setUnit(streamData.getUnit());
                        sensorValue.setValueString(streamData.getValue());
                        sensorValue.setGraphic_model(getGraphicModel(streamData.getDsAtt()));
                        this.dataStreams.add(sensorValue);
                    } else if (funType == 2) {
                        sensorValue.setValueString(streamData.getValue());
                        // Update values are matched to setup streams by position i. An update
                        // packet must list the streams in setup order and hold no more entries
                        // than dataStreams.
                        SensorValue existingValue = this.dataStreams.get(i);
                        // For a gauge, the new value adjusts the setup item's range data: when it
                        // has no goal range, or else when it has no min/max range. The value is
                        // then queued in gaugeItems for updateGauges.
                        if (existingValue.getGraphic_model() == 1) {
                            if (!existingValue.isHasGoalMaxMinValue()) {
                                existingValue.setGoalTestValue(sensorValue.getValue());
                            } else if (!existingValue.isHasMaxMinValue()) {
                                existingValue.setMaxMinValueTest(sensorValue.getValue());
                            }
                            this.gaugeItems.add(sensorValue);
                        } else if (existingValue.getGraphic_model() == 3) {
                            // Non-gauge values copy title and unit from the setup item, then go
                            // into the history group for their model.
                            sensorValue.setTitle(existingValue.getTitle());
                            sensorValue.setUnit(existingValue.getUnit());
                            ensureGroup(this.valueGroups, valueIndex).add(sensorValue);
                            valueIndex++;
                        } else if (existingValue.getGraphic_model() == 2) {
                            sensorValue.setTitle(existingValue.getTitle());
                            sensorValue.setUnit(existingValue.getUnit());
                            ensureGroup(this.waveGroups, waveIndex).add(sensorValue);
                            waveIndex++;
                        } else if (existingValue.getGraphic_model() == 0) {
                            sensorValue.setTitle(existingValue.getTitle());
                            sensorValue.setUnit(existingValue.getUnit());
                            ensureGroup(this.comboWaveGroups, comboIndex).add(sensorValue);
                            comboIndex++;
                        } else if (existingValue.getGraphic_model() == 4) {
                            sensorValue.setTitle(existingValue.getTitle());
                            sensorValue.setUnit(existingValue.getUnit());
                            ensureGroup(this.switchGroups, switchIndex).add(sensorValue);
                            switchIndex++;
                        } else if (existingValue.getGraphic_model() == 5) {
                            sensorValue.setTitle(existingValue.getTitle());
                            sensorValue.setUnit(existingValue.getUnit());
                            ensureGroup(this.switchComboGroups, switchComboIndex).add(sensorValue);
                            switchComboIndex++;
                        }
                    }
                }
            }

            // A setup packet builds the views and starts the countdown from its time data; an
            // update packet refreshes gauges and charts.
            if (funType == 1) {
                updateTextRows(processData.getArrTxtData());
                postTimeMessage(processData.getTimeHexData());
            } else if (funType == 2) {
                updateGauges();
                updateGraphs();
            }
        }
        // Clears any exit request set by onKeyDown before sending the feedback.
        if (this.exitRequested) {
            this.exitRequested = false;
            getDiagnoseService().sendFeedback("82", new byte[0]);
        } else {
            getDiagnoseService().sendFeedback("82", new byte[0]);
        }
    }

    // Maps the data stream attribute bits to a graphic model: 0 combined wave, 1 gauge, 2 single wave,
    // 3 plain value, 4 single switch wave, 5 combined switch wave.
    public final int getGraphicModel(String attribute) {
        // Empty or non-digit attributes, negative numbers included, give 3. Examples: 36 (4 + 32)
        // gives 2, 132 (4 + 128) gives 1, 72 (8 + 64) gives 5, and 20 (4 + 16) gives 3 because bit
        // 16 is tested first.
        if (TextUtils.isEmpty(attribute) || !TextUtils.isDigitsOnly(attribute.trim())) {
            return 3;
        }
        int attributes = Integer.valueOf(attribute.trim()).intValue();
        if ((attributes & 4) == 4) {
            Logger.debug("mingyu", "" + attributes);
            if ((attributes & 16) == 16) {
                Logger.debug("mingyu", "-0x10 以普通的数据流+值的形式显示--" + attributes);
                return 3;
            } else if ((attributes & 32) == 32) {
                Logger.debug("mingyu", "-0x20 以单波形的形式显示--" + attributes);
                return 2;
            } else if ((attributes & 64) == 64) {
                Logger.debug("mingyu", "-0x40 以组合波形的形式显示--" + attributes);
                return 0;
            } else if ((attributes & 128) == 128) {
                Logger.debug("mingyu", "-0x80 以仪表形式显示--" + attributes);
                return 1;
            } else {
                return 3;
            }
        } else if ((attributes & 8) == 8) {
            if ((attributes & 32) == 32) {
                Logger.debug("mingyu", "-0x20 以单波形的形式显示开关值--" + attributes);
                return 4;
            }
            if ((attributes & 64) == 64) {
                Logger.debug("mingyu", "-0x40 以组合波形的形式显示开关值--" + attributes);
                return 5;
            }
            return 3;
        } else if ((attributes & 16) != 16) {
            return 3;
        } else {
            Logger.debug("mingyu", "-0x10 以普通的数据流+值的形式显示--" + attributes);
            return 3;
        }
    }

    // The high 4 bits carry the warning threshold, the low 12 bits the countdown seconds.
    public final void postTimeMessage(String timeHex) {
        // Example: decoded bytes 0x30, 0x05 give 12293, so the threshold is 3 and the countdown is
        // 5 seconds. The two values go through countdownHandler's queue as arg1 and arg2.
        int timeValue = readUnsignedShort(ByteHexHelper.hexStringToBytes(timeHex), 0);
        countdownHandler.obtainMessage(4610, (61440 & timeValue) >> 12, timeValue & 4095).sendToTarget();
    }

    /**
     * Returns the setup streams of one model in dataStreams order. The view builders rely on this
     * order matching the group indices built in handleProcessData.
     */
    public final List<SensorValue> filterByGraphicModel(int graphicModel) {
        List<SensorValue> filteredList = new ArrayList<>();
        for (SensorValue value : this.dataStreams) {
            if (value.getGraphic_model() == graphicModel) {
                filteredList.add(value);
            }
        }
        return filteredList;
    }

    /**
     * -1 hides the panel. Any other value shows green above warnThreshold and red at or below it;
     * with threshold 3, 5 and 4 are green and 3 down to 0 are red.
     */
    public final void showCountdownValue(int seconds) {
        if (seconds == -1) {
            this.timeCounter.setVisibility(View.GONE);
            return;
        }
        this.counterText.setText("" + seconds);
        if (seconds > this.warnThreshold) {
            this.counterText.setTextColor(mContext.getResources().getColor(R.color.color_green_22ac38));
        } else {
            this.counterText.setTextColor(mContext.getResources().getColor(R.color.red_400));
        }
        if (this.timeCounter.getVisibility() == View.GONE) {
            this.timeCounter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers as key handler and current fragment, builds the layout params from dp integer
     * resources, then inflates the content. All of this happens before the argument packet is
     * replayed, because the setup path needs the params and the containers.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        if (getDiagnoseService() != null) {
            getDiagnoseService().setKeyHandler((KeyHandler) this);
            getDiagnoseService().setCurrentFragment(this);
        }
        int height = mContext.getResources().getInteger(R.integer.countdown_combined_graphic_height_size);
        int singleWidth = mContext.getResources().getInteger(R.integer.countdown_single_graphic_and_text_width_size);
        int singleGaugeHeight = mContext.getResources().getInteger(R.integer.countdown_single_graphic_and_text_height_size);
        int singleGraphHeight = mContext.getResources().getInteger(R.integer.countdown_single_graphic_height_size);

        fullGraphLayout = new FrameLayout.LayoutParams(-1, DensityUtil.dpToPx(height), 1);
        singleGraphLayout = new FrameLayout.LayoutParams(-1, DensityUtil.dpToPx(singleGraphHeight), 1);
        pairGraphLayout = new FrameLayout.LayoutParams(DensityUtil.dpToPx(singleWidth), DensityUtil.dpToPx(singleGraphHeight), 1);
        singleGaugeLayout = new FrameLayout.LayoutParams(-1, DensityUtil.dpToPx(singleGaugeHeight), 1);
        pairGaugeLayout = new FrameLayout.LayoutParams(DensityUtil.dpToPx(singleWidth), DensityUtil.dpToPx(singleGaugeHeight), 1);

        valueCellParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        titleCellParams = new LinearLayout.LayoutParams(0, -1, 2.0f);
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        setTitle(R.string.fragment_title_datastreamshow);
        setBottomMenuVisibility(false);
        this.normalBackgroundRes = R.drawable.content_item_normal_background;
        this.tabBackgroundRes = R.drawable.tab_title_background;
        initViews();
        if (this.bundle!=null){
            String dataType = this.bundle.getString("DataType");
            this.dataType = dataType;
            ArrayList<BasicHealthDiagProcessData> processData = (ArrayList<BasicHealthDiagProcessData>) this.bundle.getSerializable("ProcessData");
            handleProcessData(dataType, processData);
        }
    }

    /**
     * The fragment's arguments take precedence; getBundle() is the fallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        this.bundle = getArguments();
        if (this.bundle == null) {
            this.bundle = getBundle();
        }
    }

    /**
     * Only the finish button sends feedback, and only when CommonUtils.isRapidRepeat does not flag
     * a repeat within the 2000L window.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_health_finished && !CommonUtils.isRapidRepeat(2000L, 4641)) {
            getDiagnoseService().sendFeedback("82", new byte[0]);
        }
    }
    /**
     * Rebuilds only when the orientation really changes. initViews creates fresh, empty
     * containers, and replaying the saved text items rebuilds gauges, charts and text rows, with
     * chart columns paired in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.lastOrientation != configuration.orientation) {
            initViews();
            if (this.textBeans != null) {
                updateTextRows(this.textBeans);
            }
            if (this.restartPending) {
                this.countdownHandler.sendEmptyMessage(4612);
            }
        }
    }

    /**
     * Inflates only the pager shell; initViews supplies its page later.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_viewpager, viewGroup, false);
        this.viewPager = (ViewPager) view.findViewById(R.id.pager);
        return view;
    }

    /**
     * viewId 0 goes to the home page; any other id exits diagnosis.
     */
    @Override
    public void rightTitleClickEvent(int viewId, View view) {
        if (viewId == 0) {
            gotoHomePage();
        } else {
            exitDiag();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs the countdown: message 4610 resets it from arg1 and arg2, and each 4609 shows one value
     * and schedules the next one second later. Messages that arrive while the fragment isn't added
     * are dropped.
     */
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!CountdownStreamFragment.this.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 4609:
                    // Shows the current value, then decrements it. Starting at 5 it shows 5 down
                    // to 0, shows -1 a second later, which hides the panel, and stops once the
                    // counter reaches -2.
                    CountdownStreamFragment.this.showCountdownValue(CountdownStreamFragment.this.countdownSeconds--);
                    if (CountdownStreamFragment.this.countdownSeconds >= -1) {
                        CountdownStreamFragment.this.countdownHandler.sendEmptyMessageDelayed(4609, 1000);
                        return;
                    }
                    return;
                case 4610:
                    // Cancels a running countdown so that two chains of ticks never overlap.
                    CountdownStreamFragment.this.countdownHandler.removeMessages(4609);
                    CountdownStreamFragment.this.warnThreshold = msg.arg1;
                    CountdownStreamFragment.this.countdownSeconds = msg.arg2;
                    // A duration of zero hides the panel at once.
                    if (CountdownStreamFragment.this.countdownSeconds > 0) {
                        CountdownStreamFragment.this.countdownHandler.sendEmptyMessage(4609);
                        return;
                    } else {
                        CountdownStreamFragment.this.showCountdownValue(-1);
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Any other key or action goes to the parent. The handled key's event sets exitRequested and
     * is consumed, and a rapid repeat is consumed without doing anything.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }

        if (CommonUtils.isRapidRepeat(2000L, 12817)) {
            return true;
        }
        this.exitRequested = true;
        return true;
    }
}
