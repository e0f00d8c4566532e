/*
 * Drives the condition-check stage of a health diagnosis. It takes process packets (type "90") and
 * condition packets (type "91") from the diagnose activity, turns them into gauges, text lines,
 * buttons, a countdown and a row of flow-point indicators, and answers each handled packet with an
 * "82" feedback. handleProcessData chooses its behaviour by function type: 1 defines gauge items,
 * 2 streams values into them, 3 only sets the countdown, 4 adds buttons and an image, and 255
 * clears the panel. handleConditionData collects data-stream beans per column and, on serial
 * numbers 253 to 255, advances the flow and queues uploads with HealthRecordManager. View changes
 * for the countdown, end screen and blink go through uiHandler messages, and fields such as
 * activityIndex, textData and streamItems outlive the views so onConfigurationChanged can rebuild
 * the screen.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagTextBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.util2.CommonUtils;
import app.util4.Logger;
import app.base.task.timer.PeriodicTask;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.KeyHandler;
import app.datastream.gauge.SensorValue;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.base.pro.logic.health.HealthRecordManager;
import ui.gauge.PanelView;
import ui.gauge.TemperatureGauge;
import app.config.DeviceModelUtils;
import app.diagnose.drawer.DrawerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 健康诊断流程-条件检测 fragment
 */
public class HealthConditionsFragment extends BaseDiagnoseFragment implements View.OnClickListener, KeyHandler {

    /**
     * uiHandler 的消息类型
     */
    private static final class UIMsg {
        /**
         * Message codes for uiHandler: START ticks the countdown once per second, END loads a
         * threshold and a count from arg1/arg2, FINISHED and FINISHED_DELAY switch to the end
         * screen, and FLOW_FRESH toggles the blinking flow point.
         */
        static final int START = 4609;
        static final int END = 4610;
        static final int FINISHED = 4611;
        static final int FINISHED_DELAY = 4612;
        static final int FLOW_FRESH = 4613;
    }

    /**
     * Last text groups and mode given to updateTextDisplay, kept so a configuration change can
     * replay them on the new views.
     */
    public List<ArrayList<BasicHealthDiagTextBean>> textData;
    public int textMode;
    public View contentView;
    public ViewPagerAdapter pagerAdapter;
    public Bundle args;
    /**
     * The views of the flow point that is blinking; activateFlowPoint sets it and nulls it on the
     * last point so FLOW_FRESH stops touching it.
     */
    public List<View> currentViews;
    public LinearLayout panelContainer;
    public LinearLayout buttonContainer;
    public LinearLayout textContainer;
    public LinearLayout flowContainer;
    public LinearLayout timeCounter;
    public TextView counterText;
    public RelativeLayout endLayout;
    public FrameLayout diagnosingLayout;
    public TextView finishedText;
    public Button finishedButton;
    public BasicHealthDiagProcessData currentProcessData;
    /**
     * One view list per flow point, built by buildFlowPoints; activateFlowPoint reads indexes 0 to
     * 3 of each list, so each point layout must yield at least four views.
     */
    public List<List<View>> flowPoints;
    /**
     * 总共有几个监测节点
     */
    public int flowPointCount = 7;
    /**
     * 流程是否结束标志
     */
    public boolean finished = false;
    /**
     * dataType: 90 -- 过程数据； 91 -- 条件检测数据;
     */
    public final String processDataType = "90";
    public final String conditionDataType = "91";
    /**
     * Gauge definitions from function-type-1 packets; type-2 packets are matched to them by
     * position, so value i updates conditionItems.get(i).
     */
    public List<SensorValue> conditionItems = new ArrayList<SensorValue>();
    /**
     * Values of the latest type-2 packet in dataMode 1; cleared at the start of every
     * handleProcessData call and replayed after a configuration change.
     */
    public List<SensorValue> streamItems = new ArrayList<SensorValue>();
    /**
     * Gauges in the same order as conditionItems, created once while panelContainer is empty.
     */
    public List<View> valueViews = new ArrayList<View>();
    /**
     * 表盘控件布局中的每一行, 每行布局中有两个表盘
     */
    public List<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
    /**
     * Per-column history of values collected in dataMode 0, grown on demand by getItemGroup.
     */
    public List<ArrayList<SensorValue>> itemGroups = new ArrayList<ArrayList<SensorValue>>();
    /**
     * 收集采集的数据流(条件检测过程)
     */
    public List<ArrayList<BasicHealthDiagConditionDataStreamBean>> dataStreamGroups = new ArrayList<ArrayList<BasicHealthDiagConditionDataStreamBean>>();
    /**
     * 当前数据的模式
     */
    public int dataMode = 1;
    /**
     * 倒计时高于此值显示绿色, 否则显示红色(默认3, 由时间数据更新)
     */
    public int goodThreshold = 3;
    public String dataType = "";
    /**
     * Serial number of the latest condition packet; removeCurrentStreamItems compares bean counts
     * against it.
     */
    public int currentSn;
    /**
     * 当前流程节点的闪烁状态
     */
    public boolean buttonsEnabled = false;
    /**
     * Set in onCreateFragmentView; inflateViews needs it to be non-null.
     */
    public ViewPager pager = null;
    /**
     * 倒计时秒
     */
    public int countdown = 0;
    /**
     * Created once in onAttach; activateFlowPoint stops and starts it, so onAttach must run before
     * any point is activated.
     */
    public PeriodicTask progressTimer;
    /**
     * 按下返回键的标志
     */
    public boolean pendingExit = false;

    /**
     * 健康流程图标题
     */
    public final String[] flowTitles = {
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * 混动车的健康流程图标题
     */
    public final String[] flowTitlesHybrid = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * Index of the next flow point to activate; the usual step is
     * activateFlowPoint(activityIndex++), so activityIndex - 1 is the point currently shown.
     */
    public int activityIndex = 0;
    /**
     * 混动车标志
     */
    public boolean isHybrid = false;
    /**
     * 大屏布局标志
     */
    public boolean isLargeLayout = false;

    /**
     * Messages that arrive after the fragment is detached are dropped by the isAdded check,
     * because every case touches views.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded())
                return;
            switch (msg.what) {
                case UIMsg.START:
                    // Post-decrement shows the current value, then lowers it: from END with a
                    // count of 3 the screen shows 3, 2, 1 and 0 one second apart, and the chain
                    // stops once countdown reaches -1.
                    showCountdown(countdown--);
                    if (countdown >= 0) {
                        sendEmptyMessageDelayed(UIMsg.START, 1000);
                    }

                    break;
                case UIMsg.END:
                    // Removing the pending START first stops a restarted countdown from running
                    // two tick chains at once.
                    uiHandler.removeMessages(UIMsg.START);
                    // arg1 becomes the colour threshold and arg2 the seconds, as packed by
                    // sendTimeMessage; a count of zero or less hides the counter, and the 0xFFFF
                    // case there sends -1.
                    goodThreshold = msg.arg1;
                    countdown = msg.arg2;
                    if (countdown > 0) {
                        uiHandler.sendEmptyMessage(UIMsg.START);
                    } else {
                        showCountdown(-1);
                    }
                    break;
                case UIMsg.FINISHED:
                    diagnosingLayout.setVisibility(View.GONE);
                    endLayout.setVisibility(View.VISIBLE);
                    break;
                case UIMsg.FINISHED_DELAY:
                    finishedText.setText(getString(R.string.health_diagnose_finished));
                    finishedButton.setVisibility(View.VISIBLE);
                    break;
                case UIMsg.FLOW_FRESH:
                    // Each progressTimer tick flips views 1 and 3 of the active point between
                    // activated/enabled and not, so they blink; views 0 and 2 keep what
                    // activateFlowPoint set.
                    if (currentViews != null) {
                        currentViews.get(1).setActivated(buttonsEnabled);
                        currentViews.get(1).setEnabled(buttonsEnabled);
                        currentViews.get(3).setActivated(buttonsEnabled);
                        currentViews.get(3).setEnabled(buttonsEnabled);
                        buttonsEnabled = !buttonsEnabled;
                    }
                    break;
            }
        }
    };
    /**
     * Index of the last process button tapped, or -1; the next type-2 packet sends feedback
     * without updating the gauges and resets it.
     */
    public byte pendingButtonIndex = -1;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only a ViewPager shell; the page content is built later by inflateViews, which
        // onActivityCreated and onConfigurationChanged call.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        return view;
    }

    public final void inflateViews() {
        // The content is inflated fresh and set as the only page of a new adapter, so each call
        // replaces every view field; flow points are rebuilt too, with the hybrid titles when
        // isHybrid is set.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_health_conditions, null);
        panelContainer = (LinearLayout) contentView.findViewById(R.id.view_panel_container);
        buttonContainer = (LinearLayout) contentView.findViewById(R.id.view_btn_container);
        textContainer = (LinearLayout) contentView.findViewById(R.id.view_text_container);
        flowContainer = (LinearLayout) contentView.findViewById(R.id.view_health_flow_container);
        timeCounter = (LinearLayout) contentView.findViewById(R.id.view_time_counter);
        counterText = (TextView) contentView.findViewById(R.id.tv_counter);
        finishedText = (TextView) contentView.findViewById(R.id.tv_finished);
        endLayout = (RelativeLayout) contentView.findViewById(R.id.view_health_end);
        diagnosingLayout = (FrameLayout) contentView.findViewById(R.id.view_health_diagnoseing);
        finishedButton = (Button) contentView.findViewById(R.id.btn_health_finished);
        finishedButton.setOnClickListener(this);
        buildFlowPoints(flowContainer, isHybrid ? flowTitlesHybrid : flowTitles);

        ArrayList<View> mViews = new ArrayList<View>();
        mViews.add(contentView);
        pagerAdapter = new ViewPagerAdapter(mViews);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Zero-width weighted params for the panel's parent: weight 1 for the narrow panel, weight 2
     * for the wide one.
     */
    public LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0,
            ViewGroup.LayoutParams.MATCH_PARENT, 1);
    public LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0,
            ViewGroup.LayoutParams.MATCH_PARENT, 2);

    /**
     * Reads two bytes as an unsigned big-endian 16-bit value; masking with 0xFF stops sign
     * extension. For example, bytes 0x30, 0x1E give 0x301E = 12318. The array needs at least start
     * + 2 bytes.
     */
    public final int readBigEndianShort(byte[] hexData, int start) {
        int d = hexData[start] & 0x000000FF;
        d <<= 8;
        d |= hexData[start + 1] & 0x000000FF;
        return d;
    }

    /**
     * Builds one gauge for a sensor item: a TemperatureGauge when isTemperatureView is set,
     * otherwise a PanelView. Both get the value range, goal range, title and unit, and start at 0.
     * count is the total number of gauges.
     */
    public final View createValueView(SensorValue sensorValue, int count) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (sensorValue.isTemperatureView()) {
            TemperatureGauge temperatureGauge = new TemperatureGauge(mContext);
            temperatureGauge.setLayoutParams(params);
            temperatureGauge.setGaugeCount(count);
            temperatureGauge.setRange(sensorValue.getMinValue(), sensorValue.getMaxValue(),
                sensorValue.getGoalMin(), sensorValue.getGoalMax());
            temperatureGauge.setTitle(sensorValue.getTitle());
            temperatureGauge.setUnit(sensorValue.getUnit());
            temperatureGauge.setCurrentValue(0.0D);
            return temperatureGauge;
        } else {
            PanelView gaugeView = new PanelView(mContext);
            gaugeView.setLayoutParams(params);
            // The PanelView flag is true only when the item has both a value range and a goal
            // range.
            gaugeView.setGaugeCount(count, (sensorValue.isHasMaxMinValue() && sensorValue.isHasGoalMaxMinValue()));
            gaugeView.setRange(sensorValue.getMinValue(), sensorValue.getMaxValue(),
                sensorValue.getGoalMin(), sensorValue.getGoalMax());
            gaugeView.setTitle(sensorValue.getTitle());
            gaugeView.setUnit(sensorValue.getUnit());
            gaugeView.setCurrentValue(0.0D);
            return gaugeView;
        }
    }

    /**
     * Returns the TextView at position, first appending enough styled, centred TextViews to reach
     * it. With 2 children and position 4, the loop runs 4 - 2 + 1 = 3 times, giving 5 children.
     * Views are reused across calls; setTextVisibility hides extras rather than removing them.
     */
    public final TextView getOrCreateTextView(int position, LinearLayout textContainer) {
        int childCount = textContainer.getChildCount();
        if (position > childCount - 1) {
            for (int i = 0; i < position - childCount + 1; i++) {
                TextView textView = new TextView(mContext);
                textView.setTextAppearance(mContext, R.style.HealthDiagnoseCommonText);
                textView.setPadding(0, 5, 0, 10);
                textView.getPaint().setAntiAlias(true);
                textView.setTag(0);
                textView.setGravity(Gravity.CENTER);
                textContainer.addView(textView);
            }
        }
        return (TextView) textContainer.getChildAt(position);
    }

    /**
     * For each title, inflates one point layout with weight 1 and flattens its children in order.
     * Every child of a nested LinearLayout is added. For a FrameLayout, only its first child is
     * added, and only if it is a TextView, which also gets the title. flowPointCount is reset to
     * the number of titles and drives the end checks in activateFlowPoint and handleConditionData.
     */
    public final void buildFlowPoints(LinearLayout flowPointLayout, String[] titles) {
        flowPointCount = titles.length;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        flowPoints = new ArrayList<List<View>>();
        for (int i = 0; i < titles.length; i++) {
            List<View> views = new ArrayList<View>();
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.health_flow_point_view, null);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            for (int j = 0; j < layout.getChildCount(); j++) {
                View childLayout = layout.getChildAt(j);
                if (childLayout instanceof LinearLayout) {
                    for (int k = 0; k < ((LinearLayout) childLayout).getChildCount(); k++) {
                        views.add(((LinearLayout) childLayout).getChildAt(k));
                    }
                } else if (childLayout instanceof FrameLayout) {
                    if (((FrameLayout) childLayout).getChildCount() > 0) {
                        View v = ((FrameLayout) childLayout).getChildAt(0);
                        if (v instanceof TextView) {
                            views.add(v);
                            ((TextView) v).setText(titles[i]);
                        }
                    }
                }
            }
            flowPoints.add(views);
            flowPointLayout.addView(layout);
        }
    }

    /**
     * Shows a function-type-4 packet. It replaces the button row with one button per
     * BasicButtonBean, tagged with its index for buttonClickListener. It then appends an image
     * chosen by getDataFunType and gives the panel's parent the wide weight. The packet is kept in
     * currentProcessData so onConfigurationChanged can call this again.
     */
    public final void showProcessData(BasicHealthDiagProcessData processData) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        currentProcessData = processData;
        ArrayList<BasicButtonBean> buttonList = processData.getArrBtnData();
        int dataFunType = processData.getDataFunType();
        buttonContainer.setVisibility(View.VISIBLE);
        buttonContainer.removeAllViews();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int buttonCount = buttonList.size();
        if (buttonCount > 0) {
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout buttonRowLayout = new LinearLayout(getActivity());
            buttonRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            params.setMargins(0, 0, 0, 30);
            buttonRowLayout.setLayoutParams(params);
            buttonRowLayout.setGravity(Gravity.CENTER);
            for (int j = 0; j < buttonCount; j++) {
                BasicButtonBean button = buttonList.get(j);
                Button buttonView = (Button) inflater.inflate(R.layout.button_view_item, null);
                buttonView.setTag(j);
                buttonView.setText(button.getTitle());
                buttonView.setOnClickListener(buttonClickListener);
                // btnParams is one object shared by every button, so each call writes the same
                // margins again.
                btnParams.setMargins(20, 10, 20, 0);
                buttonView.setLayoutParams(btnParams);
                buttonView.setMinWidth(260);
                buttonRowLayout.addView(buttonView);
            }
            buttonContainer.addView(buttonRowLayout);
        }
        // A fresh params object, so the image row's margins do not change the button row's.
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // On the large layout, the image row gets a fixed height of 550 px instead of wrapping its
        // content.
        if (isLargeLayout) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 550);
        }
        LinearLayout imageRowLayout = new LinearLayout(getActivity());
        imageRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(20, 10, 0, 0);
        imageRowLayout.setLayoutParams(params);
        imageRowLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(mContext);
        // dataFunType 2, 3 and 4 pick numbered drawables; any other value keeps this default
        // drawable.
        int drawableResId = R.drawable.denso_hybrid_icon;
        switch (dataFunType) {
            case 2:
                drawableResId = R.drawable.denso_hybrid_icon2;
                break;
            case 3:
                drawableResId = R.drawable.denso_hybrid_icon3;
                break;
            case 4:
                drawableResId = R.drawable.denso_hybrid_icon4;
                break;
            default:
                break;
        }

        imageView.setImageResource(drawableResId);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageRowLayout.addView(imageView);
        // The row is appended without clearing panelContainer; only the type-255 branch of
        // handleProcessData empties it.
        panelContainer.addView(imageRowLayout);
        ((View) panelContainer.getParent()).setVisibility(View.VISIBLE);
        ((View) panelContainer.getParent()).setLayoutParams(rightParams);
    }

    /**
     * Stores data and mode for replay, then sets the panel parent on the UI thread: mode 0 hides
     * it, 1 gives the narrow weight and higher values the wide one. Callers pass the stream item
     * count as the mode, so one item gives a narrow panel and three a wide one. With no activity,
     * only the fields are updated.
     */
    public final void updateTextDisplay(final List<ArrayList<BasicHealthDiagTextBean>> data,
                                   final int mode) {
        this.textData = data;
        this.textMode = mode;

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode > 0) {
                        ((View) panelContainer.getParent()).setVisibility(View.VISIBLE);
                        if (mode == 1) {
                            ((View) panelContainer.getParent()).setLayoutParams(leftParams);
                        } else {
                            ((View) panelContainer.getParent()).setLayoutParams(rightParams);
                        }
                    } else {
                        ((View) panelContainer.getParent()).setVisibility(View.GONE);
                    }
                    fillTextViews(data, textContainer);
                }
            });
        }
    }

    /**
     * Writes every bean of every group into consecutive TextViews, growing the container as
     * needed, then hides the leftovers. On the large layout, font size depends on the size of the
     * bean's group: more than four lines gives 16sp, exactly four 18sp, and fewer 20sp.
     */
    public final void fillTextViews(List<ArrayList<BasicHealthDiagTextBean>> data, LinearLayout textContainer) {
        int count = 0;
        for (ArrayList<BasicHealthDiagTextBean> texts : data) {
            for (BasicHealthDiagTextBean text : texts) {
                final int runCount = count++;
                TextView textView = getOrCreateTextView(runCount, textContainer);
                textView.setText(text.getTxtValue());
                if (isLargeLayout) {
                    if (texts.size() > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else if (texts.size() > 3) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    }
                }
                // The attribute is used only when it is all digits; bit 0x80 turns the line red,
                // so "128" or "130" are red and "64" is not. A non-numeric attribute leaves the
                // reused view's earlier colour.
                if (!TextUtils.isEmpty(text.getTxtAtt()) && TextUtils.isDigitsOnly(text.getTxtAtt().trim())) {
                    int txtAtt = Integer.valueOf(text.getTxtAtt().trim());
                    // 属性位 0x80 表示红色文字
                    if ((txtAtt & 0x0080) == 0x0080) {
                        textView.setTextColor(getResources().getColor(R.color.red_400));
                    } else {
                        textView.setTextColor(Color.parseColor(""));
                    }
                }
            }
        }
        // count now equals the number of beans written, so exactly that many views stay visible.
        setTextVisibility(count, textContainer);
    }

    /**
     * 将所有表盘的View每两个放在一行, 返回包含行布局的List
     * @param currentViews
     * @return rowlayout
     */
    public final List<LinearLayout> groupIntoRows(List<View> currentViews) {
        // A new row starts at every even index, so 5 views give rows of 2, 2 and 1. Every row
        // shares one weighted params object. Each view is added directly, so it must not already
        // have a parent.
        List<LinearLayout> layouts = new ArrayList<LinearLayout>();

        LinearLayout rowLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < currentViews.size(); i++) {
            if (i % 2 == 0) {
                rowLayout = new LinearLayout(mContext);
                rowLayout.setLayoutParams(params);
                rowLayout.setGravity(Gravity.CENTER);
                layouts.add(rowLayout);
            }
            rowLayout.addView(currentViews.get(i));
        }
        return layouts;
    }

    /**
     * 设置TextView的显示属性(gone, visiable)
     * @param count 总计数
     * @param textContainer TextView所在的容器
     */
    public final void setTextVisibility(int count, LinearLayout textContainer) {
        // Shows the first count children and hides the rest. It acts only when count does not
        // exceed the child count, which fillTextViews ensures by creating that many views first.
        int childCount = textContainer.getChildCount();
        if (count <= childCount) {
            for (int i = 0; i < childCount; i++) {
                View textView = textContainer.getChildAt(i);
                if (i >= count) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 根据数据流创建表盘并刷新数值
     * @param suitableItems 筛选之后不为空的数据流
     */
    public final void updateValues(List<SensorValue> suitableItems) {
        final int viewCount = suitableItems.size();
        if (viewCount == 0) {
            // 如果筛选得到的数据流为0, 则不需要下面的操作
            return;
        }
        // Gauges are built from conditionItems, not from suitableItems, and only when the
        // container is empty; later calls only push values. So valueViews holds one view per
        // condition item.
        if (panelContainer.getChildCount() == 0){
            // initialize the gauge panels
            valueViews.clear();
            int count = conditionItems.size();
            for (SensorValue sensorValue : conditionItems) {
                View view = createValueView(sensorValue, count);
                valueViews.add(view);
            }
            rowLayouts = groupIntoRows(valueViews);
            for (LinearLayout layout : rowLayouts) {
                panelContainer.addView(layout);
            }
        }
        // Pairs the i-th value with the i-th gauge, so suitableItems must not be longer than
        // valueViews.
        for (int i = 0; i < suitableItems.size(); i++) {
            View view = valueViews.get(i);
            if (view instanceof PanelView) {
                ((PanelView) view).setCurrentValue(suitableItems.get(i).getValue());
            } else if (view instanceof TemperatureGauge){
                ((TemperatureGauge) view).setCurrentValue(suitableItems.get(i).getValue());
            }
        }
    }

    @Override
    public void onHealthConditionData(String dataType, ArrayList<BasicHealthDiagConditionData> datas) {
        super.onHealthConditionData(dataType, datas);
        handleConditionData(dataType, datas);
    }

    @Override
    public void onHealthProcessData(String dataType, ArrayList<BasicHealthDiagProcessData> protocols) {
        super.onHealthProcessData(dataType, protocols);
        handleProcessData(dataType, protocols);
    }

    /**
     * Reads only the first packet of the list. Types 3 and 255 send feedback and return early.
     * Types 1, 2 and 4 build SensorValues from the stream beans, then update the display. Each
     * exit sends one "82" feedback, and a null list goes straight to the final one.
     */
    public final void handleProcessData(String dataType, ArrayList<BasicHealthDiagProcessData> protocols) {
        this.dataType = dataType;
        streamItems.clear();
        if (protocols != null) {
            BasicHealthDiagProcessData processData = protocols.get(0);
            int functionType = protocols.get(0).getFunType();
            switch (functionType) {
                case 1:
                    // Type 1 starts a new set of gauge definitions; the loop below appends to the
                    // emptied list.
                    conditionItems.clear();
                    break;
                case 3:
                    sendTimeMessage(processData.getTimeHexData());
                    getDiagnoseActivity().sendFeedback("82", new byte[0]);
                    return;
                // Type 255 drops the item groups, the stored process packet and every gauge or
                // image in panelContainer, so the next packets rebuild them.
                case 255:
                    if (itemGroups.size() > 0) {
                        itemGroups.clear();
                    }
                    currentProcessData = null;
                    if (panelContainer.getChildCount() > 0) {
                        panelContainer.removeAllViews();
                    }
                    getDiagnoseActivity().sendFeedback("82", new byte[0]);
                    return;
            }
            List<ArrayList<BasicHealthDiagTextBean>> textBeans = new ArrayList<ArrayList<BasicHealthDiagTextBean>>();
            // 对数据流进行渲染
            int count = 0;
            ArrayList<BasicHealthDiagConditionDataStreamBean> processDatas = processData.getArrDataStreamData();
            if (processDatas != null && processDatas.size() > 0) {
                count = processDatas.size();
                for (int i = 0; i < count; i++) {
                    BasicHealthDiagConditionDataStreamBean processDataStream = processDatas.get(i);
                    SensorValue value = new SensorValue();
                    // Type 1 copies each stream's full definition into a new condition item; type
                    // 2 copies only its value.
                    if (functionType == 1) {
                        value.setGoalMaxString(processDataStream.getGoalMax());
                        value.setGoalMinString(processDataStream.getGoalMin());
                        value.setMaxValueString(processDataStream.getMaxValue());
                        value.setMinValueString(processDataStream.getMinValue());
                        value.setTitle(processDataStream.getTitle());
                        value.setUnit(processDataStream.getUnit());
                        value.setValueString(processDataStream.getValue());
                        int graphicModel = parseGraphicModel(processDataStream.getDsAtt());
                        value.setGraphic_model(graphicModel);
                        conditionItems.add(value);
                    } else if (functionType == 2) {
                        value.setValueString(processDataStream.getValue());
                        // Needs an earlier type-1 packet with at least as many items as this one.
                        SensorValue sensorValue = conditionItems.get(i);
                        // dataMode 0 stores a per-column history in itemGroups; dataMode 1, the
                        // starting value, feeds the live gauges through streamItems. In mode 1, an
                        // item without a goal range passes the value to setGoalTestValue. An item
                        // with a goal range but no value range uses setMaxMinValueTest instead.
                        // Items with both ranges are left unchanged.
                        if (dataMode == 0) {
                            value.setTitle(sensorValue.getTitle());
                            value.setUnit(sensorValue.getUnit());
                            getItemGroup(i).add(value);
                        } else if (dataMode == 1) {
                            if (!sensorValue.isHasGoalMaxMinValue()) {
                                sensorValue.setGoalTestValue(value.getValue());
                            } else if (!sensorValue.isHasMaxMinValue()){
                                sensorValue.setMaxMinValueTest(value.getValue());
                            }
                            streamItems.add(value);
                        }
                    }
                }
            }
            switch (functionType) {
                case 1:
                    textBeans.add(processData.getArrTxtData());
                    // The stream item count doubles as the text mode, which sets the panel width
                    // in updateTextDisplay.
                    updateTextDisplay(textBeans, count);
                    sendTimeMessage(processData.getTimeHexData());
                    break;
                case 2:
                    // A tapped process button suppresses one gauge update: the packet is
                    // acknowledged, the index reset and its values ignored.
                    if (pendingButtonIndex != -1) {
                        getDiagnoseActivity().sendFeedback("82", new byte[0]);
                        pendingButtonIndex = -1;
                        return;
                    }
                    if (count > 0) updateValues(streamItems);
                    break;
                case 4:
                    textBeans.add(processData.getArrTxtData());
                    updateTextDisplay(textBeans, count);
                    sendTimeMessage(processData.getTimeHexData());
                    showProcessData(processData);
                    break;
            }
        }
        // A back-key press recorded by onKeyDown is used up here, on the next process packet.
        if (pendingExit) {
            pendingExit = false;
            getDiagnoseActivity().sendFeedback("82", new byte[0]);
        } else {
            getDiagnoseActivity().sendFeedback("82", new byte[0]);
        }
    }

    /**
     * 该方法处理dsAtt {@link BasicHealthDiagConditionDataStreamBean}字段
     * @param dsAtt 数据流属性
     * @return 返回解析的图形模式
     */
    public final int parseGraphicModel(String dsAtt) {
        // Decodes the numeric dsAtt bitmask into a graphic model, starting at 3. Bit 0x04 chooses
        // 3, 2, 0 or 1 by the first of bits 0x10, 0x20, 0x40, 0x80 that is set. Otherwise bit 0x08
        // chooses 4 for 0x20 or 5 for 0x40. For example, "36" (0x24) gives 2, "40" (0x28) gives 4,
        // and "12" (0x0C) takes the 0x04 path with no further bit and stays 3. Empty or
        // non-numeric input gives 3.
        int model = 3;
        if (!TextUtils.isEmpty(dsAtt)  && TextUtils.isDigitsOnly(dsAtt.trim())) {
            int ds = Integer.valueOf(dsAtt.trim());
            if ((ds & 0x0004) == 0x0004) {
                if ((ds & 0x0010) == 0x0010) {
                    model = 3;
                } else if ((ds & 0x0020) == 0x0020) {
                    model = 2;
                } else if ((ds & 0x0040) == 0x0040) {
                    model = 0;
                } else if ((ds & 0x0080) == 0x0080) {
                    model = 1;
                }
            } else if ((ds & 0x0008) == 0x0008) {
                if ((ds & 0x0020) == 0x0020) {
                    model = 4;
                } else if ((ds & 0x0040) == 0x0040) {
                    model = 5;
                }
            }
        }
        return model;
    }

    /**
     * Handles a condition packet by its serial number. Serials 241 to 245 discard collected data
     * and return. Otherwise the packet's beans are appended column by column. Then 255 completes
     * the flow, 254 closes one condition and uploads its data, and 253 only advances the flow
     * point.
     */
    public final void handleConditionData(String dataType, ArrayList<BasicHealthDiagConditionData> datas) {
        int currentSN = datas.get(0).getDataSN();
        if ((241 == currentSN) || (242 == currentSN) || (243 == currentSN) || (244 == currentSN)
                || (245 == currentSN)) {
            // Hybrid cars drop only beans whose count equals currentSn, which still holds the
            // previous packet's serial here because it is reassigned below; other cars clear every
            // group.
            if (isHybrid) {
                removeCurrentStreamItems();
            } else {
                dataStreamGroups.clear();
            }
            getDiagnoseActivity().sendFeedback("82", new byte[0]);
            return;
        }
        // In non-hybrid mode, the first condition packet after the opening point (activityIndex 1)
        // activates point 1 and moves the index to 2.
        if (activityIndex == 1 && !isHybrid) {
            activityIndex++;
            activateFlowPoint(activityIndex - 1);
        }
        this.dataType = dataType;
        if (datas != null) {
            BasicHealthDiagConditionData conditionData = datas.get(0);
            currentSn = conditionData.getDataSN();

            ArrayList<BasicHealthDiagConditionDataStreamBean> conditionDataStreams = conditionData.getArrDs();
            if (conditionDataStreams != null) {
                for (int i = 0; i < conditionDataStreams.size(); i++) {
                    BasicHealthDiagConditionDataStreamBean dataStreamBean = conditionDataStreams.get(i);
                    // Each bean is stamped with its arrival time and added to the group for column
                    // i, so dataStreamGroups.get(i) holds the history of stream i.
                    dataStreamBean.setTimestamp(System.currentTimeMillis());
                    getDataStreamGroup(i).add(dataStreamBean);
                }
            }
        }
        if (255 == currentSn) {
            Logger.debug("mingyu", "---结束包 开始上传--- mCurrentSN:" + currentSn + " mActivityIndex:" + activityIndex);
            // Activates every remaining point except the last: with 7 points and activityIndex 3,
            // it activates 3, 4 and 5 and leaves the index at 6.
            while (activityIndex < flowPointCount - 1) {
                activateFlowPoint(activityIndex++);
                Logger.debug("mingyu", "---跳过条件后的结束包**: mActivityIndex:" + activityIndex);
            }
            // Upload type 2 carries the collected streams when there are any, and type 3 is queued
            // regardless. This branch returns without an "82" feedback; the finished button sends
            // it later.
            uiHandler.sendEmptyMessage(UIMsg.FINISHED);
            if (dataStreamGroups != null && dataStreamGroups.size() > 0) {
                HealthRecordManager.peekInstance().addUploadRecord(2, dataStreamGroups, null);
            }
            HealthRecordManager.peekInstance().addUploadRecord(3, null, new HealthRecordManager.ResultCallback() {
                @Override
                public void onResult(boolean resultStatus) {
                    // success or fail all ok
                    finished = true;
                    // The callback may arrive after the fragment is gone, so finished is always
                    // set but views are touched only while added. The point activated here is the
                    // last one, which stops the blink.
                    if (isAdded()) {
                        activateFlowPoint(activityIndex++);
                        uiHandler.sendEmptyMessage(UIMsg.FINISHED_DELAY);
                    }
                }
            });
            return;
        } else if (254 == currentSn) {
            Logger.info("mingyu", "新协议  收到当前条件的结束标志 ---开始上传----:" + currentSn);
            if (!isHybrid) {
                activateFlowPoint(activityIndex++);
            }
            // A new list replaces the uploaded one instead of clearing it, so later packets never
            // add to the list handed to addUploadRecord.
            HealthRecordManager.peekInstance().addUploadRecord(2, dataStreamGroups, null);
            dataStreamGroups = new ArrayList<ArrayList<BasicHealthDiagConditionDataStreamBean>>();
        } else if (253 == currentSn) {
            activateFlowPoint(activityIndex++);
        }
        getDiagnoseActivity().sendFeedback("82", new byte[0]);
    }

    /**
     * Removes the current stream items.
     */
    public final void removeCurrentStreamItems() {
        // Uses an Iterator so matching beans can be removed while each column is walked.
        for (int i = 0; i < dataStreamGroups.size(); i++) {
            Iterator<BasicHealthDiagConditionDataStreamBean> dataStreamIterator = dataStreamGroups.get(i).iterator();
            while (dataStreamIterator.hasNext()) {
                BasicHealthDiagConditionDataStreamBean streamBean = dataStreamIterator.next();
                if (streamBean.getCount() == currentSn) {
                    dataStreamIterator.remove();
                }
            }
        }
    }

    /**
     * Reads the first two bytes of the hex string as a 16-bit value. 0xFFFF hides the counter;
     * otherwise the top 4 bits become the colour threshold and the low 12 bits the seconds. For
     * example, 0x301E gives threshold 3 and 30 seconds.
     */
    public final void sendTimeMessage(String timeHexData) {
        byte[] data = ByteHexHelper.hexStringToBytes(timeHexData);
        int timeValue = readBigEndianShort(data, 0);
        Message msg = null;
        if (timeValue == 0xFFFF) {
            msg = uiHandler.obtainMessage(UIMsg.END, 0, -1);
        } else {
            int length = (timeValue & 0xF000) >> 12;
            int timeValue_ = timeValue & 0x0FFF;
            msg = uiHandler.obtainMessage(UIMsg.END, length, timeValue_);
        }
        msg.sendToTarget();
    }

    /**
     * Returns the list for column index, appending empty lists when the index is past the end and
     * recreating the outer list if it is null.
     */
    public final ArrayList<BasicHealthDiagConditionDataStreamBean> getDataStreamGroup(int index) {
        if (dataStreamGroups == null) dataStreamGroups = new ArrayList<ArrayList<BasicHealthDiagConditionDataStreamBean>>();
        if (index >= dataStreamGroups.size()) {
            for (int i = 0; i < index - dataStreamGroups.size() + 1; i++) {
                dataStreamGroups.add(new ArrayList<BasicHealthDiagConditionDataStreamBean>());
            }
        }
        return dataStreamGroups.get(index);
    }

    /**
     * Same growth rule as getDataStreamGroup, for the dataMode 0 value history.
     */
    public final ArrayList<SensorValue> getItemGroup(int index) {
        if (itemGroups == null) itemGroups = new ArrayList<ArrayList<SensorValue>>();
        if (index >= itemGroups.size()) {
            for (int i = 0; i < index - itemGroups.size() + 1; i++) {
                itemGroups.add(new ArrayList<SensorValue>());
            }
        }
        return itemGroups.get(index);
    }


    /**
     * -1 hides the counter. Any other value is shown green when above goodThreshold and red at or
     * below it: with threshold 3, 5 and 4 are green and 3 to 0 are red.
     */
    public final void showCountdown(int time) {
        if (time == -1) {
            timeCounter.setVisibility(View.GONE);
            return;
        }
        counterText.setText(time + "");

        if (time > goodThreshold) {
            counterText.setTextColor(mContext.getResources().getColor(R.color.color_green_22ac38));
        } else {
            counterText.setTextColor(mContext.getResources().getColor(R.color.red_400));
        }
        if (timeCounter.getVisibility() == View.GONE) {
            timeCounter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Activates the indexed item in the flowPoints list
     * @param index Index
     */
    public final void activateFlowPoint(int index) {
        // An index past the built points is ignored, which the stepping loops in
        // handleConditionData can reach.
        if (flowPoints == null || flowPoints.size() < index + 1) {
            return;
        }
        // Stops the blink before restyling the points; progressTimer must already exist.
        progressTimer.stop();
        List<View> activePoint = flowPoints.get(index);
        // Views 0, 1 and 3 of the new point are activated; view 2 is left for the last point or
        // for when the point is passed.
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                continue;
            }
            View view = activePoint.get(i);
            view.setActivated(true);
        }

        if (index > 0) {
            // Gives every earlier point its passed look: views 0 and 2 activated, 1 and 3
            // deactivated and disabled, which clears any leftover blink state.
            for (int i = index - 1; i >= 0; i--) {
                flowPoints.get(i).get(0).setActivated(true);
                flowPoints.get(i).get(1).setActivated(false);
                flowPoints.get(i).get(1).setEnabled(false);
                flowPoints.get(i).get(2).setActivated(true);
                flowPoints.get(i).get(3).setActivated(false);
                flowPoints.get(i).get(3).setEnabled(false);
            }
        }
        // The last point does not blink: currentViews becomes null so FLOW_FRESH does nothing, and
        // view 2 is activated. Other points restart the timer, with the blink starting from off.
        if (index == flowPointCount - 1) {
            currentViews = null;
            activePoint.get(2).setActivated(true);
        } else {
            currentViews = activePoint;
            buttonsEnabled = false;
            progressTimer.start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers as the activity's key handler and current fragment so onKeyDown and packet
        // callbacks reach this fragment.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().setKeyHandler(this);
            getDiagnoseActivity().setCurrentFragment(this);
        }
        resetTitleRightMenu(R.drawable.select_right_top_btn_home, R.drawable.select_right_top_btn_exit_diag);
        setTitle(R.string.health_btn_diagnose);
        setBottomMenuVisibility(false);
        // Builds the views and activates point 0 (activityIndex becomes 1) before any packet is
        // handled, then queues an empty type-1 upload record.
        inflateViews();
        activateFlowPoint(activityIndex++);
        HealthRecordManager.peekInstance().addEmptyUploadRecord(1);
        // A packet passed in the arguments is handled at once, with the handler chosen by the "90"
        // or "91" DataType.
        if (args != null) {
            dataType = args.getString("DataType");
            if (processDataType.equals(dataType)) {
                ArrayList<BasicHealthDiagProcessData> processDatas =
                    (ArrayList<BasicHealthDiagProcessData>) args.getSerializable("ProcessData");
                handleProcessData(dataType, processDatas);
            } else if (conditionDataType.equals(dataType)) {
                ArrayList<BasicHealthDiagConditionData> conditionDatas =
                    (ArrayList<BasicHealthDiagConditionData>) args.getSerializable("ConditionData");
                handleConditionData(dataType, conditionDatas);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // isHybrid needs both the car's fuel type to be 1 and the record manager to report a
        // hybrid; it selects the flow titles and, with the device model checks, the large layout.
        isHybrid = DiagnoseFlow.getInstance().getOrCreateCarInfo().getFuel_type() == 1 && HealthRecordManager.peekInstance().isHybrid();
        isLargeLayout = isHybrid && (DeviceModelUtils.isBztModel() || DeviceModelUtils.isSpecialTabletModel());
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        args = getArguments();
        // Falls back to getBundle() when no arguments were set.
        if (args == null) {
            args = getBundle();
        }

        // Created once per instance and kept across attaches; each run posts FLOW_FRESH, so the
        // blink is applied through uiHandler.
        if (progressTimer == null) {
            progressTimer = new PeriodicTask(1, new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(UIMsg.FLOW_FRESH);
                }
            });
        }

    }

    /**
     * Only records the tapped button's index from its tag; it takes effect on the next type-2
     * process packet.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            Logger.debug("mingyu", "button onclick " + index);
            pendingButtonIndex = (byte) index;
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_health_finished) {
            // Taps repeated within 2 seconds are ignored, so one feedback is sent per press.
            if (CommonUtils.isRapidRepeat(2000L, 4641))
                return;
            getDiagnoseActivity().sendFeedback("82", new byte[0]);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        inflateViews();
        activateFlowPoint(activityIndex - 1);
        if (textData != null) {
            updateTextDisplay(textData, textMode);
        }
        updateValues(streamItems);
        if (finished) {
            uiHandler.sendEmptyMessage(UIMsg.FINISHED);
            uiHandler.sendEmptyMessage(UIMsg.FINISHED_DELAY);
        }

        if (currentProcessData != null) {
            showProcessData(currentProcessData);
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
     * 0 goes to the home page; any other value exits diagnosis.
     */
    @Override
    public void rightTitleClickEvent(int leftOrRight, View v) {
        if (leftOrRight == 0) {
            gotoHomePage();
        } else {
            exitDiag();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: repeats within 2 seconds are swallowed. On the end screen, feedback is sent at
        // once; otherwise only pendingExit is set for the next process packet. The key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonUtils.isRapidRepeat(2000L, 12817))
                return true;
            if (endLayout.getVisibility() == View.VISIBLE)
                getDiagnoseActivity().sendFeedback("82", new byte[0]);
            else {
                pendingExit = true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
