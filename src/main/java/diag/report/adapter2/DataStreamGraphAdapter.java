/*
 * Shows one small chart per data stream in a grid. setData stores a list of point lists plus the
 * latest timestamp. When not paused, it drops calls less than a second after the last accepted
 * one, unless the unit conversion type has changed. getView builds or reuses a cell with its own
 * ChartView, writes the stream name and latest value, and redraws only when the timestamp has
 * moved. Streams with a unit go to a numeric line series (fillSeries, refreshLineChart); the
 * others go to a labeled value series (refreshValueChart). Touch callbacks turn notifications off
 * while a chart is held. Clicks either toggle selection, up to four charts, or go to the item
 * click listener.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;

import app.chart.ChartView;
import app.chart.model.DataSeries;
import app.chart.bridge.ChartDataBridge;
import app.main.chart.type.SingleChartBridge;
import app.chart.settings.ChartSettings;
import app.norledor.autodiag.DataStreamColors;
import app.diag.model.DataStreamMapHolder;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.GraphScale;

import diagnose.datastream.graph.ChartTouchListener;
import diagnose.datastream.graph.ChartTouchListener.ChartTouchCallback;
import app.diagnose.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据流曲线图显示的adapter
 * **/
public class DataStreamGraphAdapter extends BaseAdapter implements
        ChartTouchCallback {

    /**
     * Static, so one value is shared by every adapter instance. When it equals
     * UI_TYPE_DATA_STREAM_ALL_INFO_NEW, only points flagged by isbGrapValidDataFor94Type are
     * plotted.
     */
    public static String uiType = new String();

    public static void setUiType(String type) {
        synchronized (uiType) {
            uiType = type;
        }
    }

    /**
     * 数据流翻译的map
     */
    public DataStreamMapHolder labelMap;

    public LayoutInflater inflater;

    /**
     * 单位转换类型
     */
    public int conversionType;
    public Context context;

    /**
     * 每项视图的参数，可以控制长宽
     */
    public ViewGroup.LayoutParams itemLayoutParams;

    /**
     * 上次刷新时间
     */
    public long lastRefreshTime;

    /**
     * 用于存储每个图的数据
     */
    public List<ArrayList<BasicDataStreamBean>> dataGroups;
    /**
     * 当前最大时间，换算成XY坐标距离时用到。
     */
    public long latestTimestamp;
    /** 为true时，绘制数值曲线前清空y轴的label，比如重置数值大小或者单位切换的时候 */
    public boolean clearYLabels = false;

    /**
     * Receives clicks only while selectionMode is false.
     */
    public ItemClickListener itemClickListener;

    /** 单格宽度 */
    public int columnWidth;

    /**
     * Read only when a cell is inflated, so changing it affects new cells, not existing ones.
     */
    public boolean touchEnabled = false;

    /** 单图表View */
    public class GraphViewHolder {
        /** 用于显示图表 */
        public LinearLayout chartContainer;
        /** 图表View */
        public ChartView chartView;
        /**
         * Per-cell axis settings: supplies the X grid range and the Y label map used by the value
         * chart.
         */
        public ChartSettings chartSettings;
        public DataSeries series;

        /** 数据流的名字 */
        public TextView nameText;
        /** 数据流的当前值 */
        public TextView currentValueText;
        /** 选中的标记图标 */
        public TextView selectCheckbox;

        /**
         * Title of the last point of the stream last bound to this cell; a mismatch forces a new
         * cell.
         */
        public String title;

        public int position = -1;

        /**
         * Starts at -1 so the first bind always draws, because latestTimestamp is never negative
         * at that point.
         */
        public long lastTimestamp = -1;
    }

    /**
     * While true, setData skips the one-second throttle and leaves lastRefreshTime unchanged.
     */
    public boolean paused = false;

    /**
     * Capped at four entries by toggleSelection.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public boolean selectionMode = false;
    /** 触摸图表时关闭数据刷新 */
    public boolean autoNotify = true;

    /**
     * The width is used for text fitting and placeholder width; the height becomes the height of
     * each chart view.
     */
    public DataStreamGraphAdapter(Context context, int width, int height) {

        this.dataGroups = new ArrayList<>();
        this.latestTimestamp = 0;
        this.context = context;
        this.columnWidth = width;
        inflater = LayoutInflater.from(context);
        this.itemLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 用于自动截取字符串和添加省略号
     */
    public final String fitText(String text, String unit, float width, Paint paint) {
        // Drops one trailing character at a time and appends "..." until text plus unit fits the
        // width or every character is gone. For example, "Engine speed" with "(rpm)" that is too
        // wide may become "Engine sp...(rpm)". Text that already fits comes back as text plus
        // unit.
        String fittedString = text;
        int charCount = text.length();
        int removeCount = 0;

        String str = fittedString + unit;

        while (paint.measureText(str) > width && removeCount < charCount) {
            removeCount++;
            fittedString = text.substring(0, charCount - removeCount) + "...";
            str = fittedString + unit;
        }

        // Reached when every character was removed; an empty text also lands here, since both
        // counts are zero, and returns "..." plus the unit.
        if (removeCount == charCount) {
            fittedString = "..." + unit;
        } else {
            fittedString += unit;
        }
        return fittedString;
    }

    public synchronized void clearData() {

        this.dataGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置每项的宽和高
     *
     * @param width  宽
     * @param height 高
     */
    public void setItemSize(int width, int height) {
        // New params affect charts added later; getView re-inflates any cell whose height differs
        // from the new height.
        this.columnWidth = width;
        this.itemLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void onViewClicked(View v) {
        // A click ends the touch, so automatic notifications resume.
        autoNotify = true;
        int position = ((GraphViewHolder) v.getTag()).position;
        if (selectionMode) {
            toggleSelection(position);
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(position, v);
        }
    }

    @Override
    public void onViewStateChanged(View v, boolean isTouching) {
        autoNotify = !isTouching;
    }

    /**
     * 根据时间绘制点
     */
    public final void fillSeries(DataSeries targetSeries,
                            List<BasicDataStreamBean> points, int gridCount) {

        // Shifts X so the newest point sits at latestTimestamp. With gridCount 60, latestTimestamp
        // 100 and 150 points, moveDiff is 40 and startIndex 90, so points 90 to 149 are plotted at
        // X 40 to 99.
        int moveDiff = (int) ((latestTimestamp > gridCount) ? (latestTimestamp - gridCount)
                : 0);
        int total = points.size();
        int startIndex = (total > gridCount) ? total - gridCount : 0;
        for (int i = startIndex; i < total; i++) {
            if (!uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)
                    || points.get(i).isbGrapValidDataFor94Type()) {
                Double value = points.get(i).getDbValue();
                // A NaN value is plotted as 0 so the line stays continuous.
                if (value.isNaN()) {
                    targetSeries.add((moveDiff + i - startIndex), 0.0);
                } else {
                    targetSeries.add((moveDiff + i - startIndex),
                            value);
                }
            }
        }
    }

    /**
     * 刷新折线
     */
    public final void refreshLineChart(final GraphViewHolder holder,
                                  List<BasicDataStreamBean> points, String title) {

        final int gridCount = holder.chartSettings.getXGridRange();

        // The series is rebuilt from scratch each time, holding at most gridCount points.
        holder.series.clear();
        fillSeries(holder.series, points, gridCount);

        GraphScale.updateXYRange(holder.chartSettings, holder.series,
                latestTimestamp);

        holder.chartView.invalidate();

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLabelMap(DataStreamMapHolder labelMap) {
        this.labelMap = labelMap;
    }

    /**
     * 设置数据流数据
     *
     * @param points 数据流
     * @param latestTimestamp 当前最大时间
     */
    public void setData(List<ArrayList<BasicDataStreamBean>> points,
                        long latestTimestamp) {

        // The first call always passes because lastRefreshTime is 0. A call 400 ms after an
        // accepted one with the same conversion type returns here and keeps the old data.
        if (!paused) {
            // 控制1S刷新率，数据流单位转换可以不受影响
            int dsUnit = AppUtils.getConversionType(this.context);
            long nowTime = System.currentTimeMillis();
            if (lastRefreshTime != 0) {
                if (conversionType == dsUnit && ((nowTime - lastRefreshTime) < 1000)) {
                    return;
                }
            }
            if (conversionType != dsUnit) {
                // 数据流单位发生变化
                this.conversionType = dsUnit;
            }
            lastRefreshTime = System.currentTimeMillis();
        }
        // From here the data is stored even if no notification follows, so the next notify shows
        // it.
        this.latestTimestamp = latestTimestamp;

        this.dataGroups.clear();

        // Sets the static conversion type on the bean class, so it applies to every bean.
        BasicDataStreamBean.currconversionType = AppUtils.getConversionType(this.context);

        dataGroups.addAll(points);
        // Stays silent while a chart is touched or while DataStreamShowFragment reports it is
        // running.
        if (autoNotify && !DataStreamShowFragment.isRunning) {
            notifyDataSetChanged();
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public final boolean isPositionSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * After this dataGroups is null, and the other methods use it without a null check, so this
     * must be the last call.
     */
    public void release() {
        if (dataGroups != null) {
            dataGroups.clear();
            dataGroups = null;
        }
    }

    /**
     * 刷新数值曲线
     */
    public final void refreshValueChart(final GraphViewHolder holder,
                                   List<BasicDataStreamBean> points, String title) {
        final int gridCount = holder.chartSettings.getXGridRange();

        boolean moveAxis = (latestTimestamp > gridCount) ? true : false;
        holder.series.clear();
        // This local is the chart's Y-label map and shadows the labelMap field of translations.
        Map<String, Integer> labelMap = holder.chartSettings.getYLabelMap();
        // Set when values were reset or units switched, so stale Y labels are dropped before the
        // series is refilled.
        if (clearYLabels) {
            labelMap.clear();
        }

        int moveDiff = (int) (moveAxis ? (latestTimestamp - gridCount) : 0);
        int total = points.size();
        int startIndex = (total > gridCount) ? total - gridCount : 0;
        for (int i = startIndex; i < points.size(); i++) {
            if (!uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)
                    || points.get(i).isbGrapValidDataFor94Type()) {
                // Adds the raw string value; GraphScale maps it to a Y position through the label
                // map. X uses the same shift as fillSeries.
                GraphScale.addPointToSeries(holder.series, labelMap, moveDiff
                        + i - startIndex, points.get(i).getValue());
            }
        }

        GraphScale.updateXRangeAndLabels(holder.chartSettings, holder.series,
                latestTimestamp);

        // Uses redraw here, where the line chart uses invalidate.
        holder.chartView.redraw();
    }

    public void setClearYLabels(boolean clearYLabels) {
        this.clearYLabels = clearYLabels;
    }

    /**
     * Returns false and shows a toast when a fifth chart is chosen. With [0, 2, 5, 7] selected,
     * toggling 3 is refused and toggling 2 removes it.
     */
    public final boolean toggleSelection(int position) {
        if (isPositionSelected(position)) {
            // Boxing makes this call remove(Object) rather than remove(int index).
            selectedPositions.remove(Integer.valueOf(position));
        } else {
            if (selectedPositions.size() == 4) {
                ToastUtils.showToast(context, R.string.graph_over_limit);
                return false;
            }
            selectedPositions.add(position);
        }
        notifyDataSetChanged();

        return true;
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode drops every selection.
        if (!selectionMode) {
            selectedPositions.clear();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;

    }

    @Override
    public int getCount() {
        return dataGroups.size();
    }

    @Override
    public List<BasicDataStreamBean> getItem(int position) {

        return (dataGroups.size() < position || dataGroups.size() == 0) ? null
                : dataGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding falls back to the same placeholder as an empty stream.
        try {
            List<BasicDataStreamBean> points = getItem(position);
            if (points == null || points.isEmpty()) {
                // 没有数据的时候，显示占位视图
                TextView textView = new TextView(context);
                textView.setText(context
                        .getText(R.string.custom_diaglog_message));
                textView.setWidth(columnWidth);
                textView.setHeight(itemLayoutParams.height);
                textView.setGravity(android.view.Gravity.CENTER);
                return textView;
            }

            // The newest point supplies the title, unit and current value shown on the cell.
            String title = points.get(points.size() - 1).getTitle();
            GraphViewHolder holder;
            // A new cell is inflated when the tagged cell shows another title or position, when
            // there is no view or it is not a RelativeLayout, when Y labels must be cleared, or
            // when its height differs from the item height. Otherwise the tagged holder is reused.
            if (convertView != null && (GraphViewHolder) convertView.getTag() != null && (
                    !((GraphViewHolder) convertView.getTag()).title
                            .equals(title) || ((GraphViewHolder) convertView.getTag()).position != position)
                    || convertView == null || !(convertView instanceof RelativeLayout) || this.clearYLabels
                    || convertView.getHeight() != itemLayoutParams.height) {
                convertView = inflater.inflate(R.layout.item_grid_graph, parent,
                        false);
                // 单格的Viewholder
                holder = new GraphViewHolder();
                holder.chartContainer = (LinearLayout) convertView
                        .findViewById(R.id.chart);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.currentValueText = (TextView) convertView
                        .findViewById(R.id.tv_currentValue);
                holder.selectCheckbox = (TextView) convertView
                        .findViewById(R.id.cb_list_select);

                holder.chartSettings = new ChartSettings();
                holder.series = new DataSeries(points.get(0).getTitle());

                // In inline value mode each stream gets a fixed color from its point; otherwise
                // the color follows the grid position.
                int index = GDApplication.isInlineValueMode() ? DataStreamColors.assignFixedColor(points.get(points.size() - 1))
                        : DataStreamColors.getColor(position);

                GraphScale.applyChartStyle(holder.chartSettings, index, this.context);
                ChartDataBridge renderer = new SingleChartBridge(
                        holder.chartSettings, holder.series);
                holder.chartView = new ChartView(context, renderer);
                holder.chartContainer.addView(holder.chartView,
                        itemLayoutParams);

                holder.position = position;
                convertView.setTag(holder);

                // The touch listener is attached only here, so its callbacks come back to
                // onViewClicked and onViewStateChanged.
                if (touchEnabled) {
                    ChartTouchListener listener = new ChartTouchListener();
                    listener.setChartSettings(holder.chartSettings);
                    listener.setTouchCallback(this);
                    convertView.setOnTouchListener(listener);
                }
            } else {
                holder = (GraphViewHolder) convertView.getTag();
            }

            if (selectionMode) {
                holder.selectCheckbox.setVisibility(View.VISIBLE);
                if (isPositionSelected(position)) {
                    holder.selectCheckbox.setBackgroundResource(R.drawable.checkbox_red_cheched);
                } else {
                    // Unselected boxes look disabled once four charts are selected, matching the
                    // limit in toggleSelection.
                    if (selectedPositions.size() < 4) {
                        holder.selectCheckbox.setBackgroundResource(R.drawable.checkbox_red_normal);
                    } else {
                        holder.selectCheckbox.setBackgroundResource(R.drawable.checkbox_red_disable);
                    }
                }
            } else if (holder.selectCheckbox != null) {
                holder.selectCheckbox.setVisibility(View.GONE);
            }

            String unit = points.get(points.size() - 1).getUnit();
            // A unit of exactly three spaces marks a stream to draw as a numeric line without a
            // unit; it must be checked before trimming turns it empty.
            boolean valueGraph = unit.equals("   ");
            unit = unit != null ? unit.trim() : unit;
            // Wraps a non-empty unit in parentheses, so " km/h " becomes "(km/h)" and an empty
            // unit stays empty.
            unit = unit == null || unit.isEmpty() ? unit : "(" + unit + ")";

            // 如果使用了翻译，就用翻译后的标题
            String name = (labelMap == null || labelMap.getMap() == null
                    || !labelMap.getMap().containsKey(
                    points.get(points.size() - 1).getTitle())) ? points
                    .get(points.size() - 1).getTitle() : labelMap.getMap()
                    .get(points.get(points.size() - 1).getTitle());
            name = name.trim();
            holder.title = title;
            // Inline mode fits name, value and unit into one line and hides the separate value
            // text.
            if (GDApplication.isInlineValueMode()) {
                name = fitText(name, " " + points.get(points.size() - 1).getValue() + unit, columnWidth, holder.nameText.getPaint());
                holder.currentValueText.setVisibility(View.GONE);
            } else {
                name = fitText(name, "", columnWidth, holder.nameText.getPaint());
                String value = fitText(points.get(points.size() - 1).getValue(), unit, columnWidth, holder.currentValueText.getPaint());
                holder.currentValueText.setText(value);
            }
            holder.nameText.setText(name);
            // 只有画到了新点，才重新绘制，否则只是更新标题
            if (holder.lastTimestamp != latestTimestamp) {
                // An empty unit that is not the three-space marker goes to the labeled value
                // chart; any other unit draws a numeric line.
                if (!unit.isEmpty() || valueGraph) {
                    refreshLineChart(holder, points, title);
                } else {
                    refreshValueChart(holder, points, title);
                }
            }

            // Recorded so that later binds at the same timestamp only update the texts.
            holder.lastTimestamp = latestTimestamp;
            return convertView;
        } catch (Exception e) {
            // 没有数据的时候，显示占位视图
            TextView textView = new TextView(context);
            textView.setText(context
                    .getText(R.string.custom_diaglog_message));
            textView.setWidth(columnWidth);
            textView.setHeight(itemLayoutParams.height);
            textView.setGravity(android.view.Gravity.CENTER);
            return textView;
        }
    }
}
