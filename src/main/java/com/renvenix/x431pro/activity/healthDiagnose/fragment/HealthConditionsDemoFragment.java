/*
 * Runs a scripted health-diagnosis demo: it feeds prepared process records through a queue and
 * renders them as gauges, instruction text, a countdown and a seven-point progress strip. Records
 * are queued first by the UI thread and then by a worker thread. A Timer posts a message every 500
 * ms, and the handler polls one record per message, so records reach the screen in order, one per
 * tick. Records with type 1 define the gauge list and text, type 2 carries values matched by index
 * to that list, type 3 resets the countdown, and 255 clears the gauges. All view work runs through
 * uiHandler or runOnUiThread, and views are rebuilt on configuration changes from the remembered
 * state.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagTextBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;

import app.util2.CommonUtils;
import app.util4.Logger;
import app.base.task.timer.PeriodicTask;
import app.diagnose.drawer.DrawerManager;
import diag.report.adapter2.ViewPagerAdapter;
import app.datastream.gauge.SensorValue;
import app.config.FragmentCallback;
import ui.gauge.PanelView;
import ui.gauge.TemperatureGauge;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HealthConditionsDemoFragment extends BaseFragment implements View.OnClickListener, FragmentCallback.KeyHandler {
    private ViewPagerAdapter viewPagerAdapter;
    private FragmentCallback callback = null;
    private View rootView;
    /**
     * Selects how type-2 values are used in handleProcessData: 1 feeds the live gauges, 0 stores
     * them per section instead. Nothing shown here changes it from 1.
     */
    private int mode = 1;
    private ViewPager pager = null;

    /**
     * Set once the finished message has been handled, so that onConfigurationChanged can replay
     * the end screen after the views are rebuilt.
     */
    private boolean diagnoseFinished = false;

    private LinearLayout panelContainer; // 仪表盘的容器
    private LinearLayout textContainer; // 文本数据容器
    private LinearLayout flowContainer; // 流程视图
    private LinearLayout timeCounterLayout; // 倒计时视图容器
    private TextView counterText; // 倒计时视图
    private RelativeLayout endLayout; // 完成界面
    private FrameLayout diagnosingLayout; // 流程视图和倒计时数据视图所在的母布局
    private TextView finishedText; // 完成界面的文字提示信息
    private Button finishedButton; // 完成按钮
    /**
     * Filled by type-1 records with full titles, units and ranges. Type-2 values are matched to
     * these entries by position, so a type-2 record must not carry more streams than the last
     * type-1 record.
     */
    private List<SensorValue> mainItems = new ArrayList<SensorValue>(); // 动态数据流集合
    private List<SensorValue> testItems = new ArrayList<SensorValue>(); // 测试命令对应的返回数据流集合
    private List<View> valueViews = new ArrayList<View>();
    private List<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
    private List<ArrayList<SensorValue>> sectionItems = new ArrayList<ArrayList<SensorValue>>(); // 环节测试对应的返回数据流集合
    private List<ArrayList<BasicHealthDiagTextBean>> textData;
    private int textDataCount;
    private int thresholdValue = 3; // 倒计时阈值 当倒计时不大于该值时显示为红色 否则显示为绿色
    private String statusText = "";
    private final String startCode = "90";
    private final String stopCode = "91";
    private boolean blinking = false;
    private int countdown = 0; // 倒计时
    /**
     * Index of the next flow point to show. Callers pass flowStep++ to showFlowStep, so after a
     * step is shown this holds that step plus one.
     */
    private int flowStep = 0; // 当前流程视图的显示进度
    private PeriodicTask blinkTimer; // 闪动任务
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment. Every message returns early once the fragment is detached, which keeps the
     * handler from touching views that are gone.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // Switches from the in-progress layout to the end layout.
                case 4611:
                    diagnosingLayout.setVisibility(View.GONE);
                    endLayout.setVisibility(View.VISIBLE);
                    break;
                /**
                 * 闪动任务
                 */
                case 4613:
                    // Toggles views 1 and 3 of the current flow point between lit and unlit on
                    // each tick of blinkTimer. It is skipped once showFlowStep has set
                    // currentFlowViews to null for the final step.
                    if (currentFlowViews != null) {
                        currentFlowViews.get(1).setActivated(blinking);
                        currentFlowViews.get(1).setEnabled(blinking);
                        currentFlowViews.get(3).setActivated(blinking);
                        currentFlowViews.get(3).setEnabled(blinking);
                        blinking = !blinking;
                    }
                    break;
                /**
                 * 倒计时到时 更新一次
                 */
                case 4609:
                    // Shows the value before decrementing it, so a start of 5 displays 5, 4, 3, 2,
                    // 1, 0 one second apart. The chain stops after 0 because countdown is then -1,
                    // and the counter stays on 0.
                    showCounter(countdown--);
                    if (countdown >= 0) {
                        uiHandler.sendEmptyMessageDelayed(4609, 1000L);
                    }
                    break;
                // Starts a new countdown: arg1 is the threshold at or below which digits turn red,
                // and arg2 is the number of seconds. Any pending tick is cancelled first, so two
                // countdowns never interleave. A count of zero or less hides the counter.
                case 4610:
                    // 关闭倒计时的定时器任务
                    uiHandler.removeMessages(4609);
                    thresholdValue = msg.arg1;
                    countdown = msg.arg2;
                    // 也可以arg1传过来阈值，arg2传过来秒数 这里需要做判断
                    if (countdown > 0) {
                        uiHandler.sendEmptyMessage(4609);
                    } else {
                        showCounter(-1);
                    }
                    break;
                /**
                 * 当数据队列中有数据时处理
                 */
                case 4614:
                    // Handles at most one record per message, which paces the display at the 500
                    // ms timer rate whatever the producers' speed.
                    if (dataQueue.size() > 0) {
                        handleProcessData(dataQueue.poll());
                    }
                    break;
                // Shows the finished text and button, and records the state for replay after
                // rotation.
                case 4612:
                    finishedText.setText(getString(R.string.health_diagnose_finished));
                    finishedButton.setVisibility(View.VISIBLE);
                    diagnoseFinished = true;
                    break;
            }
        }
    };
    /**
     * Concurrent because the UI thread and the worker thread in startDiagnoseSimulation offer
     * records while the handler polls them.
     */
    private Queue<BasicHealthDiagProcessData> dataQueue = new ConcurrentLinkedQueue<BasicHealthDiagProcessData>();
    /**
     * Cancelled in onDestroy. Until then it keeps posting drain messages whenever the queue is
     * non-empty.
     */
    private Timer queueTimer;
    /**
     * One list per flow point. Each holds the views collected by buildFlowPoints, and showFlowStep
     * addresses them by index 0 to 3.
     */
    private List<List<View>> flowViews;
    private List<View> currentFlowViews;
    /**
     * Weight 1 is used when a single gauge is shown and weight 2 when there are several. These
     * layout params are applied to the gauge container's parent.
     */
    private LayoutParams fullWeightParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
    private LayoutParams halfWeightParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 2.0F);

    /**
     * Inflates only the pager host. The page content is built later by initViews, which needs the
     * activity.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View layoutViewPager = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) layoutViewPager.findViewById(R.id.pager);

        return layoutViewPager;

    }

    /**
     * Registers as key handler, then builds the views, lights flow point 0 (flowStep becomes 1)
     * and starts feeding demo records. initViews must run before the simulation, because drained
     * records write into the views it creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (callback != null) {
            callback.setKeyHandler(this);
        }
        setTitle(R.string.health_btn_diagnose);
        setBottomMenuVisibility(false);

        initViews();
        showFlowStep(flowStep++);
        startDiagnoseSimulation();
    }

    /**
     * Stops the drain timer and unregisters the key handler. The worker thread in
     * startDiagnoseSimulation is not stopped here, and its later records are dropped by the
     * isAdded check in uiHandler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        if (callback != null) {
            callback.setKeyHandler(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Takes the callback only from HealthDiagnoseActivity hosts. The blink task is created once
     * per fragment instance, and each run posts the blink message to uiHandler.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        if (activity instanceof HealthDiagnoseActivity) {
            try {
                callback = (FragmentCallback) activity;

            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }

        if (blinkTimer == null) {
            blinkTimer = new PeriodicTask(1, new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(4613);
                }
            });
        }

    }

    /**
     * Inflates a fresh page and replays the remembered state onto it: the current flow step, the
     * last text block, the last gauge values and, if reached, the end screen. updateValues
     * rebuilds the gauges because the new panel container starts empty.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
        // flowStep already points past the step on screen, so one is subtracted to redraw the same
        // step.
        showFlowStep(flowStep - 1);
        if (textData != null) {
            showTextData(textData, textDataCount);
        }
        updateValues(testItems);
        if (diagnoseFinished) {
            uiHandler.sendEmptyMessage(4611);
            uiHandler.sendEmptyMessage(4612);
        }
    }

    /**
     * 初始化界面数据，初始化界面指针
     */
    private void initViews() {

        // Inflated with a null parent and handed to the pager adapter as its only page. Each call
        // replaces every view field, so older views stop receiving updates.
        View rootView_pager = getActivity().getLayoutInflater().inflate(R.layout.fragment_health_conditions, null);
        rootView = rootView_pager;

        panelContainer = (LinearLayout) rootView_pager.findViewById(R.id.view_panel_container);

        textContainer = (LinearLayout) rootView_pager.findViewById(R.id.view_text_container);

        flowContainer = (LinearLayout) rootView_pager.findViewById(R.id.view_health_flow_container);

        timeCounterLayout = (LinearLayout) rootView_pager.findViewById(R.id.view_time_counter);
        counterText = (TextView) rootView_pager.findViewById(R.id.tv_counter);
        finishedText = (TextView) rootView_pager.findViewById(R.id.tv_finished);
        endLayout = (RelativeLayout) rootView_pager.findViewById(R.id.view_health_end);
        diagnosingLayout = (FrameLayout) rootView_pager.findViewById(R.id.view_health_diagnoseing);
        finishedButton = (Button) rootView_pager.findViewById(R.id.btn_health_finished);
        finishedButton.setOnClickListener(this);

        // Must run before showFlowStep, which reads the flowViews list built here.
        buildFlowPoints(flowContainer);

        ArrayList<View> pages = new ArrayList<View>();
        pages.add(rootView);
        viewPagerAdapter = new ViewPagerAdapter(pages);
        pager.setAdapter(viewPagerAdapter);
    }

    /**
     * 模拟诊断过程中收到的数据流
     */
    private void startDiagnoseSimulation() {
        // 首先显示暖机
        dataQueue.offer(buildProcessData(-1, "0000", warmupTexts));
        // Queues the warm-up record first. It is a type-1 record with the coolant-temperature and
        // rpm gauges, and its time data "0000" hides the counter. It is followed by 33 type-2
        // samples carrying temperatures 54 through 86 with rpm held at 1800, all queued on the
        // calling thread.
        dataQueue.offer(createRpmRampData(sampleIndex));

        // Polls every 500 ms until the fragment is destroyed, so the queue keeps draining for as
        // long as records arrive.
        queueTimer = new Timer();
        // No initial delay and a 500 ms period. The TimerTask runs on the timer's own thread and
        // only posts a message, leaving the polling and view work to uiHandler.
        queueTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dataQueue.size() > 0) {
                    uiHandler.sendEmptyMessage(4614);
                }
            }
        }, 0L, 500L);

        while (sampleIndex < 86) {
            dataQueue.offer(createRpmRampData(++sampleIndex));
        }

        // The worker's sleeps count wall-clock time on this thread. Its records still wait behind
        // the earlier queued ones and appear one per drain tick.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each type-255 record clears the gauges, so the next type-1 record's gauge list
                // gets fresh views.
                dataQueue.offer(buildEndData());
                dataQueue.offer(buildProcessData(2, "0000", firstStepTexts));

                dataQueue.offer(buildEndData());
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dataQueue.offer(buildProcessData(2, "0000", secondStepTexts));
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Called directly instead of through the queue. It posts to the UI thread itself,
                // so the flow strip advances about six seconds after this thread starts, whatever
                // is still queued.
                showFlowStep(flowStep++);
                // Type-1 record with only the rpm gauge. Its time data "0005" yields threshold 0
                // and 5 seconds in handleTimeData.
                dataQueue.offer(buildProcessData(1, "0005", thirdStepTexts));
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Queues 140 single-value records, 1805 to 2500 rpm in steps of 5. Each one
                // matches mainItems index 0, which is rpm after the third-step record.
                while (rpm < 2500) {
                    rpm += 5;
                    dataQueue.offer(buildRpmData(rpm));
                }
            }
        }).start();
    }

    /**
     * Read by createRpmRampData and advanced by the worker thread's ramp.
     */
    private int rpm = 1800;
    /**
     * Starting temperature of the warm-up ramp. startDiagnoseSimulation raises it to 86.
     */
    private int sampleIndex = 54;

    /**
     * Entries are read in pairs of text attribute then text value, so each array must have even
     * length.
     */
    private String[] warmupTexts = new String[]{"42", "该诊断需在暖机条件下实施",
								"42", "请启动发动机",
            "42", "踩下油门使发动机水温升至85℃以上"};

    private String[] firstStepTexts = new String[]{"42", "请关闭点火开关"};
	private String[] secondStepTexts = new String[]{"42", "请打开点火开关"};
    private String[] thirdStepTexts = new String[]{"42", "踩下刹车,倒计时结束时，请启动发动机"};

    /**
     * 生成一个处理流程的数据模型
     */
	private BasicHealthDiagProcessData buildProcessData(int curStep,
			String timeHexData, String[] textData) {
		// Always builds a type-1 record. curStep -1 adds the temperature and rpm streams, 0 adds
		// only temperature, 1 adds only rpm, and any other value adds no stream, which makes
		// handleProcessData hide the gauge area.
		BasicHealthDiagProcessData processData = new BasicHealthDiagProcessData();

		processData.setFunType(1);

		processData.setTimeHexData(timeHexData);

		switch (curStep) {
		case -1:
			// ============DS数据流命令产生的数据
			processData
					.getArrDataStreamData()
					.add(createDataStreamBean(0));
			processData
					.getArrDataStreamData()
					.add(createDataStreamBean(1));
			break;

		case 0:
			processData
					.getArrDataStreamData()
					.add(createDataStreamBean(0));
			break;
		case 1:
			processData
					.getArrDataStreamData()
					.add(createDataStreamBean(1));
			break;
		}
		// The index also advances inside the body, so each pass consumes one attribute/value pair;
		// six entries make three text beans.
		for (int i = 0; i < textData.length; i++) {
			BasicHealthDiagTextBean basicHealthDiagTextBean = new BasicHealthDiagTextBean();
			basicHealthDiagTextBean.setTxtAtt(textData[i]);
			basicHealthDiagTextBean.setTxtValue(textData[++i]);
			processData.getArrTxtData().add(basicHealthDiagTextBean);
		}
		return processData;
	}

    /**
     * 生成显示流程指示视图
     *
     * @param container 容器
     */
    private void buildFlowPoints(LinearLayout container) {
        // Builds exactly seven flow points, each inflated from the same layout and laid out with
        // weight 1.
        Activity context = getActivity();
        LayoutInflater inflater = context.getLayoutInflater();
        flowViews = new ArrayList<List<View>>();

        for (int i = 0; i < 7; i++) {
            List<View> childs = new ArrayList<View>();
            LinearLayout bundle = (LinearLayout) inflater.inflate(R.layout.health_flow_point_view, null);
            bundle.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1.0F));

            View view;
            LinearLayout viewHorizon;
            FrameLayout viewVertical;
            // The collection order sets the indices that showFlowStep uses. Children of a
            // LinearLayout are all added in order, and a FrameLayout adds only its first child,
            // when that is a TextView, which then gets the step label for position i.
            for (int j = 0; j < bundle.getChildCount(); j++) {
                view = bundle.getChildAt(j);
                if (view instanceof LinearLayout) {
                    viewHorizon = (LinearLayout) view;
                    for (int k = 0; k < viewHorizon.getChildCount(); k++) {
                        childs.add(viewHorizon.getChildAt(k));
                    }
                } else if (view instanceof FrameLayout) {
                    viewVertical = (FrameLayout) view;
                    if (viewVertical.getChildCount() > 0) {
                        View viewChild = viewVertical.getChildAt(0);
                        if (viewChild instanceof TextView) {
                            childs.add(viewChild);
                            switch (i) {
                                case 0:
                                    ((TextView) viewChild).setText("暖机确认");
                                    break;
                                case 1:
                                    ((TextView) viewChild).setText("启动测试");
                                    break;
                                case 2:
                                    ((TextView) viewChild).setText("怠速测试");
                                    break;
                                case 3:
                                    ((TextView) viewChild).setText("定常测试");
                                    break;
                                case 4:
                                    ((TextView) viewChild).setText("全开测试");
                                    break;
                                case 5:
                                    ((TextView) viewChild).setText("全开测试2");
                                    break;
                                case 6:
                                    ((TextView) viewChild).setText("结束");
                                    break;
                            }
                        }
                    }
                }
            }

            // The list index equals the step number passed to showFlowStep.
            flowViews.add(childs);
            container.addView(bundle);
        }
    }

    /**
     * 处理返回的数据
     */
	private void handleProcessData(BasicHealthDiagProcessData processData) {
		// Cleared on every record, so testItems always holds only the values from the latest
		// type-2 record.
		testItems.clear();
		switch (processData.getFunType()) {
		// No break after this line: type 1 clears the gauge list, then runs the same parsing as
		// type 2.
		case 1:
			mainItems.clear();
		case 2:
			boolean nothingFlag = false;
			int count = 0;
			ArrayList<BasicHealthDiagTextBean> arrTxtInfo = processData
					.getArrTxtData();

			ArrayList<BasicHealthDiagConditionDataStreamBean> arrDataStreamInfo = processData
					.getArrDataStreamData();
			// For type 1, a null stream list counts as no gauges. An empty list gives count 0, and
			// showTextData hides the gauge area in both cases.
			if (arrDataStreamInfo != null) {

				count = arrDataStreamInfo.size();
				for (int i = 0; i < count; i++) {
					BasicHealthDiagConditionDataStreamBean data = arrDataStreamInfo
							.get(i);
					SensorValue sensorValue = new SensorValue();
					switch (processData.getFunType()) {
					case 1:
						sensorValue.setGoalMaxString(data.getGoalMax());
						sensorValue.setGoalMinString(data.getGoalMin());
						sensorValue.setMaxValueString(data.getMaxValue());
						sensorValue.setMinValueString(data.getMinValue());
						sensorValue.setTitle(data.getTitle());
						sensorValue.setUnit(data.getUnit());
						sensorValue.setValueString(data.getValue());
						sensorValue.setGraphic_model(getGraphicModel(data
								.getDsAtt()));
						mainItems.add(sensorValue);
						break;
					case 2:
						sensorValue.setValueString(data.getValue());
						// Looks up the type-1 entry at the same position, so stream order in
						// type-2 records must match the order the gauges were defined in.
						SensorValue tempValue = mainItems.get(i);
						switch (mode) {
						case 0:
							sensorValue.setTitle(tempValue.getTitle());
							sensorValue.setUnit(tempValue.getUnit());
							ArrayList<SensorValue> sections = getSectionItems(i);
							sections.add(sensorValue);
							break;
						case 1:
							// Attaches the live value to the stored entry as the goal test value
							// when it has no goal range, or else as the max/min test value when it
							// has no max/min range.
							if (!tempValue.isHasGoalMaxMinValue()) {
								tempValue.setGoalTestValue(sensorValue
										.getValue());
							} else if (!tempValue.isHasMaxMinValue()) {
								tempValue.setMaxMinValueTest(sensorValue
										.getValue());
							}
							testItems.add(sensorValue);
							break;

						}

						break;

					}
				}
			} else {
				nothingFlag = true;
			}
			// Type 1 updates the text and countdown. Type 2 refreshes the gauges only when it
			// carried at least one value.
			if (processData.getFunType() == 1) {
				ArrayList<ArrayList<BasicHealthDiagTextBean>> data = new ArrayList<ArrayList<BasicHealthDiagTextBean>>();
				data.add(arrTxtInfo);

				showTextData(data, nothingFlag ? 0 : count);
				handleTimeData(processData.getTimeHexData());
			} else if (processData.getFunType() == 2) {
				if (count > 0) {
					updateValues(testItems);
				}
			}
			break;
		// 倒计时数据
		case 3:
			Logger.d("haizhi", "倒计时重置");
			// 重置显示倒计时
			handleTimeData(processData.getTimeHexData());
			break;
		// 结束处理
		case 255:
			// Clearing the panel makes the next updateValues rebuild the gauges from whatever
			// mainItems holds then.
			if (sectionItems.size() > 0) {
				sectionItems.clear();
			}
			if (panelContainer.getChildCount() > 0) {
				panelContainer.removeAllViews();
			}
			break;
		}
	}

    /**
     * 显示文本数据
     *
     * @param values 需要显示的文本数据集合
     * @param count  数据流的项数 为0则隐藏仪表盘
     */
    private void showTextData(final List<ArrayList<BasicHealthDiagTextBean>> values, final int count) {
        // Stored before the UI-thread hop so that onConfigurationChanged can redraw the same text.
        this.textData = values;
        this.textDataCount = count;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows or hides the gauge container's parent: one gauge gets weight 1, two or
                    // more get weight 2, and zero hides it.
                    if (count > 0) {
                        ((View) panelContainer.getParent()).setVisibility(View.VISIBLE);
                        if (count == 1) {
                            ((View) panelContainer.getParent()).setLayoutParams(fullWeightParams);
                        } else {
                            ((View) panelContainer.getParent()).setLayoutParams(halfWeightParams);
                        }
                    } else {
                        ((View) panelContainer.getParent()).setVisibility(View.GONE);
                    }
                    fillTextRows(values, textContainer);
                }
            });
        }
    }

    /**
     * TextViews are reused by running index across all lists, so the n-th bean always writes into
     * the n-th child. Children left over from a longer earlier block are hidden at the end.
     */
    private void fillTextRows(final List<ArrayList<BasicHealthDiagTextBean>> values, LinearLayout container) {
        // 设置文本数据
        int i = 0;
        for (ArrayList<BasicHealthDiagTextBean> been : values) {
            for (BasicHealthDiagTextBean textBean : been) {
                // 取出文本框
                TextView textView = getOrCreateTextView(i++, container);
                // The tag holds the last colour code applied, starting at 0 from
                // getOrCreateTextView, so an unchanged code skips the colour work.
                textView.setText(textBean.getTxtValue());

                if (!TextUtils.isEmpty(textBean.getTxtAtt())
                        && TextUtils.isDigitsOnly(textBean.getTxtAtt().trim())) {
                    int color_code = Integer.valueOf(textBean.getTxtAtt()
                            .trim());
                    if ((Integer) textView.getTag() == color_code) {
                        continue;
                    }

                    // Only codes with bit 0x80 set change the colour, to red. Other codes just
                    // update the tag.
                    if ((color_code & 0x80) == 0x80) {
                        int color = getResources().getColor(
                                R.color.red_400);
                        textView.setTextColor(color);
                    }
                    textView.setTag(Integer.valueOf(color_code));
                }
            }

        }
        // Hides rows at and past the number written this time.
        setRowsVisible(i, container);
    }

    /**
     * Grows the container until index i exists. For example, with 2 children and i = 4 it adds 3
     * views, at indices 2, 3 and 4. Existing children are returned untouched.
     */
    private TextView getOrCreateTextView(int i, LinearLayout container) {
        int id = container.getChildCount();
        if (i > id - 1) {
            for (int j = 0; j < i - id + 1; j++) {
                TextView textView = new TextView(mContext);
                textView.setTextAppearance(mContext, R.style.HealthDiagnoseCommonText);
                textView.setPadding(0, 5, 0, 10);
                textView.getPaint().setAntiAlias(true);
                textView.setTag(Integer.valueOf(0));
                textView.setGravity(Gravity.CENTER);
                container.addView(textView);
            }
        }
        return (TextView) container.getChildAt(i);
    }

    /**
     * Pairs the views into horizontal rows of two, so five gauges give rows of 2, 2 and 1. An
     * empty input gives no rows.
     */
    private List<LinearLayout> groupIntoRows(List<View> views) {
        List<LinearLayout> rows = new ArrayList<LinearLayout>();
        LinearLayout currentLayout = new LinearLayout(mContext);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F);
        for (int i = 0; i < views.size(); i++) {
            if (i % 2 == 0) {
                currentLayout = new LinearLayout(mContext);
                currentLayout.setLayoutParams(params);
                currentLayout.setGravity(Gravity.CENTER);
                rows.add(currentLayout);
            }
            currentLayout.addView(views.get(i));
        }
        return rows;
    }

    /**
     * With count 3 and five children, children 0 to 2 become visible and 3 to 4 are set to GONE.
     * The method returns without change if count exceeds the child count.
     */
    private void setRowsVisible(int count, LinearLayout container) {
        int childNum = container.getChildCount();
        if (count > childNum) {
            return;
        }
        for (int j = 0; j < childNum; j++) {
			View childView = container.getChildAt(j);
			int row = j;
            if (row >= count) {
                childView.setVisibility(View.GONE);
            } else {
                childView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示或更新该项的动态数据值
     *
     * @param values 动态数据集合
     */
    private void updateValues(final List<SensorValue> values) {
        // Gauges are created once for each empty panel, one per mainItems entry, and are then only
        // updated in place. An empty values list leaves the panel unchanged.
        if (values.size() == 0) {
            return;
        }

        if (panelContainer.getChildCount() == 0) {
            valueViews.clear();
            final int count = mainItems.size();

            for (SensorValue temp : mainItems) {
				valueViews.add(createSensorView(temp, count));
            }
            rowLayouts = groupIntoRows(valueViews);
			// 界面更新
			for (LinearLayout rowLayout : rowLayouts) {
				panelContainer.addView(rowLayout);
			}

        }

        for (int i = 0; i < values.size(); i++) {

            // Index i of values maps to gauge i, so values must not be longer than the gauge list
            // built from mainItems.
            View view = valueViews.get(i);

            if (view instanceof PanelView) {
                ((PanelView) view).setCurrentValue(values.get(i).getValue());
            } else if (view instanceof TemperatureGauge) {
                ((TemperatureGauge) view).setCurrentValue(values.get(i).getValue());
            }
        }

    }


    /**
     * Chooses a temperature gauge or a dial from the sensor value. Both receive the goal range,
     * then the normal range, and start at 0. viewCount lets each gauge adapt its style to how many
     * share the panel.
     */
    private View createSensorView(SensorValue sensorValue, int viewCount) {
        View sensorView;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (sensorValue.isTemperatureView()) {
            sensorView = new TemperatureGauge(mContext);
            sensorView.setLayoutParams(params);
            ((TemperatureGauge) sensorView).applyStyleMode(viewCount);
            ((TemperatureGauge) sensorView).setRange(sensorValue.getGoalMin(), sensorValue.getGoalMax(), sensorValue.getMinValue(), sensorValue.getMaxValue());
            ((TemperatureGauge) sensorView).setTitle(sensorValue.getTitle());
            ((TemperatureGauge) sensorView).setUnit(sensorValue.getUnit());
            ((TemperatureGauge) sensorView).setCurrentValue(0.0);
        } else {
            sensorView = new PanelView(mContext);
            sensorView.setLayoutParams(params);

            ((PanelView) sensorView).setMode(viewCount, sensorValue.isHasMaxMinValue() && sensorValue.isHasGoalMaxMinValue());
            ((PanelView) sensorView).setRange(sensorValue.getGoalMin(), sensorValue.getGoalMax(), sensorValue.getMinValue(), sensorValue.getMaxValue());
            ((PanelView) sensorView).setTitle(sensorValue.getTitle());
            ((PanelView) sensorView).setUnit(sensorValue.getUnit());
            ((PanelView) sensorView).setCurrentValue(0.0);
        }
        return sensorView;
    }

    // 根据数据流属性位取得仪表的显示样式
    private int getGraphicModel(String dsAtt) {
        // Default style 3 also covers text that is empty or not all digits. For example, code 36
        // (0x24) has bit 0x04 set, lacks 0x10 and has 0x20, so it gives style 2.
        int graphicModel = 3;
        if (!TextUtils.isEmpty(dsAtt)
                && TextUtils.isDigitsOnly(dsAtt.trim())) {
            int code = Integer.valueOf(dsAtt.trim());
            if ((code & 0x04) == 0x04) {
                if ((code & 0x10) == 0x10) {
                    graphicModel = 3;
                } else if ((code & 0x20) == 0x20) {
                    graphicModel = 2;
                } else if ((code & 0x40) == 0x40) {
                    graphicModel = 0;
                } else if ((code & 0x80) == 0x80) {
                    graphicModel = 1;
                }
            } else if ((code & 0x08) == 0x08) {
                if ((code & 0x20) == 0x20) {
                    graphicModel = 4;
                } else if ((code & 0x40) == 0x40) {
                    graphicModel = 5;
                }
            }
        }
        return graphicModel;
    }

    /**
     * Reads the first two bytes as one 16-bit value: the top 4 bits become the red threshold and
     * the low 12 bits the seconds. For example, "3010" gives 0x3010, so threshold 3 and 16
     * seconds, and "0000" gives 0 seconds, which hides the counter.
     */
    private void handleTimeData(String timeHexData) {
		Logger.d("haizhi", "time:"+timeHexData);
        byte[] timeBytes = ByteHexHelper
                .hexStringToBytes(timeHexData);

        Logger.d("haizhi", "timeBytes len:" + timeBytes.length);

		Logger.d("haizhi", "timeBytes len:"
				+ timeBytes.length
				+ " str:"
				+ ByteHexHelper.bytesToHexString(timeBytes));
        int time = readUnsignedShort(timeBytes, 0);

        uiHandler.obtainMessage(
                4610,
                (time & 0xF000) >> 12, time & 0xFFF).sendToTarget();
    }

	/**
	 * Big-endian: bytes 0x12, 0x34 give 0x1234 = 4660. Needs at least start + 2 bytes.
	 */
	private int readUnsignedShort(byte[] data, int start) {
		return ((data[start] & 0xff) << 8) | (data[start + 1] & 0xff);

    }

    /**
     * 取得每个环节测试的数据模型
     */
    private ArrayList<SensorValue> getSectionItems(int i) {
        // Grows the list with empty lists until index i exists. Size 1 with i = 3 adds three
        // lists.
        if (sectionItems == null) {
            sectionItems = new ArrayList<ArrayList<SensorValue>>();
        }
        if (i >= sectionItems.size()) {
            int missing = i - sectionItems.size() + 1;
            for (int j = 0; j < missing; j++) {
                sectionItems.add(new ArrayList<SensorValue>());
            }
        }
        return sectionItems.get(i);
    }

    /**
     * Step 0 defines coolant temperature in °C with goal range -40 to 215 and normal range 85 to
     * 110. Any other step defines rpm from 0 to 6000 with an empty normal range.
     */
    private BasicHealthDiagConditionDataStreamBean createDataStreamBean(
            int curStep) {
        BasicHealthDiagConditionDataStreamBean dataStreamBean = new BasicHealthDiagConditionDataStreamBean();

        dataStreamBean.setDsAtt("134");
        if (curStep == 0) {
            dataStreamBean.setTitle("冷却液温度");
            dataStreamBean.setUnit("℃");
            dataStreamBean.setGoalMin("-40");
            dataStreamBean.setGoalMax("215");
            dataStreamBean.setMinValue("85");
            dataStreamBean.setMaxValue("110");
        } else {
            dataStreamBean.setTitle("转速");
            dataStreamBean.setUnit("rpm");
            dataStreamBean.setGoalMin("0");
            dataStreamBean.setGoalMax("6000");
            dataStreamBean.setMinValue("");
            dataStreamBean.setMaxValue("");
        }
        return dataStreamBean;
    }

    /**
     * A bare type-255 record: handleProcessData reads only its type.
     */
    private BasicHealthDiagProcessData buildEndData() {
        BasicHealthDiagProcessData rawData = new BasicHealthDiagProcessData();
        rawData.setFunType(255);
        return rawData;
    }

    /**
     * Single-stream type-2 record, for when rpm is the only gauge.
     */
    private BasicHealthDiagProcessData buildRpmData(int rpm) {
        BasicHealthDiagProcessData rawData = new BasicHealthDiagProcessData();
        rawData.setFunType(2);
        BasicHealthDiagConditionDataStreamBean bean = new BasicHealthDiagConditionDataStreamBean();
        bean.setValue("" + rpm);
        rawData.getArrDataStreamData().add(bean);
        return rawData;
    }

    /**
     * Two streams in the warm-up order, temperature first and then the current rpm field, to match
     * the warm-up record's gauges by position.
     */
    private BasicHealthDiagProcessData createRpmRampData(int temperature) {
        BasicHealthDiagProcessData rawData = new BasicHealthDiagProcessData();
        rawData.setFunType(2);
        BasicHealthDiagConditionDataStreamBean bean = new BasicHealthDiagConditionDataStreamBean();
        bean.setValue("" + temperature);
        rawData.getArrDataStreamData().add(bean);

        BasicHealthDiagConditionDataStreamBean rpmBean = new BasicHealthDiagConditionDataStreamBean();
        rpmBean.setValue("" + this.rpm);
        rawData.getArrDataStreamData().add(rpmBean);
        return rawData;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_health_finished:
                // Returns early when CommonUtils.isRapidRepeat reports a repeat for key 4641
                // within 2000 ms. Nothing further is done here either way.
                if (CommonUtils.isRapidRepeat(2000L, 4641)) {
                    break;
                }
                //健康诊断完成
                break;
        }
    }


    private void showCounter(int value) {
        // -1 hides the counter. Any other value is drawn in green when it is above thresholdValue
        // and in red otherwise, so with threshold 3 the digits 3 to 0 are red.
        if (value == -1) {
            timeCounterLayout.setVisibility(View.GONE);
        } else {
            counterText.setText(value + "");
            counterText.setTextColor(value > thresholdValue ? mContext
                    .getResources()
                    .getColor(R.color.color_green_22ac38) : mContext
                    .getResources().getColor(R.color.red_400));
            if (timeCounterLayout.getVisibility() == View.GONE) {
                timeCounterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏流程指示视图
     *
     * @param step 哪一个指示视图点
     */
    private void showFlowStep(final int step) {
        // Works from any thread because the view work is posted to the UI thread. It also does
        // nothing when the fragment has no activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps beyond the seven built points are ignored.
                if (flowViews == null || flowViews.size() < step + 1) {
                    return;
                }
                // Stops blinking first so that the old step's toggles cannot race with the new
                // states set below.
                blinkTimer.stop();

                List<View> views = flowViews.get(step);

                // Lights views 0, 1 and 3 of the new step, leaving view 2 alone. Each step is
                // assumed to have collected at least four views.
                for (int i = 0; i < 4; i++) {
                    if (i != 2) {
                        views.get(i).setActivated(true);
                    }
                }

                // Every earlier step is set to its completed look: views 0 and 2 lit, and views 1
                // and 3 unlit and disabled.
                if (step > 0) {
                    for (int i = step - 1; i >= 0; i--) {
                        flowViews.get(i).get(0).setActivated(true);
                        flowViews.get(i).get(1).setActivated(false);
                        flowViews.get(i).get(1).setEnabled(false);
                        flowViews.get(i).get(2).setActivated(true);
                        flowViews.get(i).get(3).setActivated(false);
                        flowViews.get(i).get(3).setEnabled(false);
                    }
                }

                // Steps other than the last one start the blink on views 1 and 3. Step 6 has no
                // blink and lights view 2 instead.
                if (step != 6) {
                    currentFlowViews = views;
                    blinking = false;
                    blinkTimer.start();
                } else {
                    currentFlowViews = null;
                    views.get(2).setActivated(true);
                }
            }
        });
    }

    /**
     * Registered with the host through callback in onActivityCreated. It passes every key to the
     * base fragment unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
