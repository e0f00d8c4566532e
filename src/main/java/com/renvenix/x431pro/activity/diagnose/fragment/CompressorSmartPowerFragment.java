/*
 * A fragment that runs a compressor power-up test in two panels: low-voltage controls on the left
 * and high-voltage controls on the right. A button click sets stepState and sends a
 * feedBackSmartPowerTestData call to the CompressorTestUtl singleton. Results come back through
 * compressCallBack, which onAttach registers and onDestroy clears. Each callback stores the bean,
 * refreshes the read-only result fields through updateViews, and answers with another feedback
 * call chosen by stepState. createControlBean and delayHandler build synthetic beans with rising
 * values and pass them into that same callback.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.bean.CompressorTest.HighLowVolCtrolBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util3.ToastUtils;

public class CompressorSmartPowerFragment extends BaseFragment implements View.OnClickListener {
	public String title = "";
	/**
	 * Static, so it is shared by every instance; it is true from onAttach until onDestroy.
	 */
	public static boolean active;
	/**
	 * Set true when a callback reports UI state 0 and false when either start button is pressed;
	 * onKeyDown sends the exit feedback only while it is true.
	 */
	public boolean testRunning = false;
	public Bundle arguments;
	public FrameLayout leftContainer;
	public FrameLayout rightContainer;

	// 低压上电
	public RadioGroup voltageRadioGroup;
	public RadioButton radioButton12;
	public RadioButton radioButton24;

	public EditText lowActualValueInput;
	public EditText lowStatusInput;

	public Button lowStartButton; // 开始
	public Button lowStopButton; // 停止

	// 高压上电
	public EditText highVoltageInput;
	public EditText highElectricInput;

	public EditText highActualVoltageInput;
	public EditText highActualElectricInput;

	public EditText highStatusInput;

	public Button highStartButton; // 开始
	public Button highStopButton; // 停止

	public ImageView voltageAddView;
	public ImageView voltageDelView;

	public ImageView electricAddView;
	public ImageView electricDelView;

	/**
	 * Value 0 is also used: onKeyDown sets it on back, and the next callback then sends code 0 and
	 * returns to 1.
	 */
	public int stepState = 1; // 初始值1，停留在低压上电界面 2开始低压上电 3 停止低压上电 4开始高压上电 5停止高压上电
	/**
	 * Holds the radio button's label text rather than a number; initViews seeds it from the
	 * default 24V choice.
	 */
	public String selectedVoltage = ""; // 选中的电压

	/** 
	 * 各种回调事件，主要用于回调结果的处理,  通过匿名类实现
	 */
	public CompressorTestUtl.ICompressCallBack compressCallBack = new CompressorTestUtl.ICompressCallBack() {

		// Touches views, so the work is posted to the UI thread; if the fragment is detached the
		// update is dropped.
		@Override
		public void updateDiagnoseData(final BasicBean bean) {
			if (getActivity() == null) {
				return;
			}
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Assumes every bean passed in is a HighLowVolCtrolBean; any other type throws
					// ClassCastException here.
					controlBean = (HighLowVolCtrolBean) bean;
					updateViews();

					// UI state 0 means the device is idle, so both start buttons are re-enabled
					// and the stop buttons disabled.
					if (controlBean.getUI_state() == 0) {
						stepState = 1; // 初始值，停留在低压上电界面
						lowStartButton.setEnabled(true);
						lowStopButton.setEnabled(false);
						highStartButton.setEnabled(true);
						highStopButton.setEnabled(false);

						testRunning = true;
					} else {
						// Reply codes are 0 after back, 3 after low stop, 5 after high stop, and 1
						// otherwise; after 0, 3 or 5 the state falls back to 1.
						if (stepState == 0) {
							stepState = 1;
							CompressorTestUtl.getInstance().feedBackSmartPowerTestData(0, "", "");
						} else if (stepState == 3) { // 停止低压上电
							CompressorTestUtl.getInstance().feedBackSmartPowerTestData(3, selectedVoltage,
									"");
							stepState = 1;
						} else if (stepState == 5) { // 停止高压上电
							CompressorTestUtl.getInstance().feedBackSmartPowerTestData(5, highVoltageInput.getText().toString(),
									highElectricInput.getText().toString());
							stepState = 1;
						} else {
							// Any other state, including 1, lands here; only state 2 sends the
							// low-voltage choice, and every other state sends the two high-voltage
							// inputs, e.g. "16" and "5".
							String firstData = "";
							String secondData = "";
							if (stepState == 2) { // 开始低压上电,点击开始上电按钮之后上传选中的低压类型
								firstData = selectedVoltage;
								secondData = "";
							} else { // 传递用户输入的电压和电流值到下位机
								firstData = highVoltageInput.getText().toString();
								secondData = highElectricInput.getText().toString();
							}
							CompressorTestUtl.getInstance().feedBackSmartPowerTestData(1, firstData, secondData);

						}
					}
				}
			});
		}

	};

	// 收到消息0后延时1500毫秒，用构建的数据回调
	public Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is handled; each such message schedules exactly one synthetic bean
			// 1500 ms later on this handler's looper.
			if (msg.what == 0) {
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						compressCallBack.updateDiagnoseData(createControlBean());
					}
				}, 1500);
			}

		}

	};

	public int beanUiState = 0;    // 构建数据时使用的界面状态值
	public int lowerVolState = 0;  // 0正常。1异常  低压上电正常和异常
	
	public int voltageValue = 16;
	public int currentValue = 5;

	/**
	 * 手动构建数据
	 */
	public final HighLowVolCtrolBean createControlBean() {
		// States 0 and 1 leave beanUiState at its previous value, so the bean repeats the last
		// phase.
		if (stepState == 2) { // 开始低压上电
			beanUiState = 1;
		} else if (stepState == 4) { // 开始高压上电
			beanUiState = 2;
		} else if (stepState == 3 || stepState == 5) { // 停止低压上电或停止高压上电
			beanUiState = 0;
		}
		HighLowVolCtrolBean bean = new HighLowVolCtrolBean();
		bean.setUI_state(beanUiState);
		bean.setLower_vol_state(lowerVolState);
		// The low and high voltage both take voltageValue, and both counters rise after each
		// build: the first bean carries 16/16/5, the second 17/17/6.
		bean.setLower_vol("" + voltageValue);
		// A high state of 1 makes updateViews show the abnormal text for the high panel.
		bean.setHigh_vol_state(1);       // 高压上电状态值，给默认1
		bean.setHigh_vol("" + voltageValue);
		bean.setHighcurr("" + currentValue);
		voltageValue++;
		currentValue++;
		return bean;
	}

	/**
	 * Seeded from the singleton in onAttach and replaced on every callback; updateViews reads it
	 * without a null check, so it must be set before initViews runs.
	 */
	public HighLowVolCtrolBean controlBean;

	public final void updateViews() {

		// This status text for the low-voltage panel comes from the low-voltage state.
		String voltageStatus = controlBean.getLower_vol_state() == 0 ? mContext.getString(R.string.tv_fault_normalcode) : mContext
				.getString(R.string.tv_status_abnormal);

		// UI state 0 clears all five result fields, 1 fills the low panel only, 2 fills the high
		// panel only, and 3 fills both; any other value leaves the fields unchanged.
		if (controlBean.getUI_state() == 0) {
			lowActualValueInput.setText(""); // 实测电压
			lowStatusInput.setText(""); // 状态码
			highActualVoltageInput.setText(""); // 实测电压
			highActualElectricInput.setText(""); // 实测电流
			highStatusInput.setText(""); // 状态码
		} else if (controlBean.getUI_state() == 1) {
			lowActualValueInput.setText(controlBean.getLower_vol()); // 实测电压
			lowStatusInput.setText(voltageStatus); // 状况值
		} else if (controlBean.getUI_state() == 2
				|| controlBean.getUI_state() == 3) { // 状态3时还需显示低压上电状态
			if (controlBean.getUI_state() == 3) {
				lowActualValueInput.setText(controlBean.getLower_vol()); // 实测电压
				lowStatusInput.setText(voltageStatus); // 状况值
			}

			// 此处为显示高压上电状态
			highActualVoltageInput.setText(controlBean.getHigh_vol()); // 实测电压
			highActualElectricInput.setText(controlBean.getHighcurr()); // 实测电流
			highStatusInput.setText(controlBean.getHigh_vol_state() == 0 ? mContext.getString(R.string.tv_fault_normalcode)
					: mContext.getString(R.string.tv_status_abnormal)); // 状态码
		}

	}

	/**
	 * 初始化界面元素
	 */
	public final void initViews() {
		// 低压上电布局的元素初始化及操作
		View lowView = LayoutInflater.from(mContext).inflate(R.layout.fragment_compressor_power_low, null);
		// Inflating with a null parent drops the layout_* attributes of the inflated root, so the
		// FrameLayout applies its default layout params.
		leftContainer.addView(lowView);

		lowActualValueInput = (EditText) lowView.findViewById(R.id.edit_low_power_actual_value);
		lowStatusInput = (EditText) lowView.findViewById(R.id.edit_low_power_status);

		lowStartButton = (Button) lowView.findViewById(R.id.btn_low_power_start);
		lowStopButton = (Button) lowView.findViewById(R.id.btn_low_power_stop);

		voltageRadioGroup = (RadioGroup) lowView.findViewById(R.id.radiogroup);
		radioButton12 = (RadioButton) lowView.findViewById(R.id.radio_12);
		radioButton24 = (RadioButton) lowView.findViewById(R.id.radio_24);
		// The listener is attached only after this call, so the checked button's text is read
		// directly to seed selectedVoltage.
		voltageRadioGroup.check(R.id.radio_24); // 默认选中24V
		RadioButton rb = (RadioButton) lowView.findViewById(voltageRadioGroup.getCheckedRadioButtonId());
		selectedVoltage = rb.getText().toString();
		// Keeps selectedVoltage in step with the radio choice; an id outside the two cases leaves
		// it unchanged.
		voltageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId)
				{
				case R.id.radio_12:
					selectedVoltage = radioButton12.getText().toString();
					break;
				case R.id.radio_24:
					selectedVoltage = radioButton24.getText().toString();
					break;
				}
				
			}
		});

		// 高压上电布局的元素初始化及操作

		View highView = LayoutInflater.from(mContext).inflate(R.layout.fragment_compressor_power_hight, null);
		rightContainer.addView(highView);

		highVoltageInput = (EditText) highView.findViewById(R.id.edit_high_power_voltage);
		highElectricInput = (EditText) highView.findViewById(R.id.edit_high_power_electric);

		highActualVoltageInput = (EditText) highView.findViewById(R.id.edit_high_power_actual_voltage);
		highActualElectricInput = (EditText) highView.findViewById(R.id.edit_high_power_actual_electric);

		highStatusInput = (EditText) highView.findViewById(R.id.edit_high_power_status);

		highStartButton = (Button) highView.findViewById(R.id.btn_high_power_start);
		highStopButton = (Button) highView.findViewById(R.id.btn_high_power_stop);

		voltageAddView = (ImageView) highView.findViewById(R.id.btn_voltage_add);
		voltageDelView = (ImageView) highView.findViewById(R.id.btn_voltage_del);

		electricAddView = (ImageView) highView.findViewById(R.id.btn_electric_add);
		electricDelView = (ImageView) highView.findViewById(R.id.btn_electric_del);
		
		lowStartButton.setOnClickListener(this);
		lowStopButton.setOnClickListener(this);
		highStartButton.setOnClickListener(this);
		highStopButton.setOnClickListener(this);
		
		voltageAddView.setOnClickListener(this);
		voltageDelView.setOnClickListener(this);

		electricAddView.setOnClickListener(this);
		electricDelView.setOnClickListener(this);

		// Stop starts disabled until a start is pressed; the result fields are disabled because
		// only updateViews writes them.
		lowStopButton.setEnabled(false);
		highStopButton.setEnabled(false);

		highStatusInput.setEnabled(false);
		lowStatusInput.setEnabled(false);
		highActualVoltageInput.setEnabled(false);
		highActualElectricInput.setEnabled(false);
		lowActualValueInput.setEnabled(false);
		// Fills the fields from the bean fetched in onAttach, so a reopened screen shows the
		// current device state.
		updateViews();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pan mode lets the keyboard shift the window instead of resizing the two panels.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		resetRightEnable(PRINT_BUTTON, false);
		setTitle(title);
		// Needs leftContainer and rightContainer, which onCreateFragmentView sets before this
		// callback runs.
		initViews();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		arguments = getArguments();
		if (arguments == null)
			arguments = getBundle();
		if (arguments != null) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 500);
		}
		// The callback is cleared with null in onDestroy, so results stop reaching this fragment
		// once it is gone.
		CompressorTestUtl.getInstance().setiICompressCallBack(compressCallBack);
		controlBean = CompressorTestUtl.getInstance().getHighLowVolCtrolBean();
		active = true;
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_compressor_smart_power, container, false);
		leftContainer = (FrameLayout) v.findViewById(R.id.view_left_container);
		rightContainer = (FrameLayout) v.findViewById(R.id.view_right_container);

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		active = false;
		CompressorTestUtl.getInstance().setiICompressCallBack(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, even when no test is running, so it never reaches the base
		// handling; only the state change and the optional code 0 happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stepState = 0;
			if (testRunning)
				CompressorTestUtl.getInstance().feedBackSmartPowerTestData(0, lowActualValueInput.getText().toString(),
						"");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The add and remove cases treat an empty field as 0, so a first add gives 1 and a first
		// remove gives -1; non-numeric text makes Integer.valueOf throw NumberFormatException.
		switch (v.getId()) {
		case R.id.btn_voltage_add: // 加一电压
			int voltageAdd = 0;
			if(!TextUtils.isEmpty(highVoltageInput.getText().toString())){
				voltageAdd = Integer.valueOf(highVoltageInput.getText().toString());
			}
			voltageAdd++;
			highVoltageInput.setText(voltageAdd + "");
			break;
		case R.id.btn_voltage_del: // 减一电压
			int voltageDel = 0;
			if(!TextUtils.isEmpty(highVoltageInput.getText().toString())){
				voltageDel = Integer.valueOf(highVoltageInput.getText().toString());
			}
			voltageDel--;
			highVoltageInput.setText(voltageDel + "");
			break;

		case R.id.btn_electric_add: // 加一电流
			int electricAdd = 0;
			if(!TextUtils.isEmpty(highElectricInput.getText().toString())){
				electricAdd = Integer.valueOf(highElectricInput.getText().toString());
			}
			electricAdd++;
			highElectricInput.setText(electricAdd + "");
			break;

		case R.id.btn_electric_del: // 减一电流
			int electricDel = 0;
			if(!TextUtils.isEmpty(highElectricInput.getText().toString())){
				electricDel = Integer.valueOf(highElectricInput.getText().toString());
			}
			electricDel--;
			highElectricInput.setText(electricDel + "");
			break;
		case R.id.btn_low_power_start: // 低压开始上电
			// Code 2 goes out at once; later callbacks keep answering with code 1 and the chosen
			// voltage while the state stays 2.
			testRunning = false;
			stepState = 2;
			lowStopButton.setEnabled(true);
			lowStartButton.setEnabled(false);
			highStartButton.setEnabled(false);
			highStopButton.setEnabled(false);
			CompressorTestUtl.getInstance().feedBackSmartPowerTestData(2, selectedVoltage, "");
			break;
		case R.id.btn_low_power_stop: // 低压停止上电
			// No call is made here; the stop code 3 goes out with the next callback, and the start
			// buttons come back only when a callback reports UI state 0.
			stepState = 3;
			lowStopButton.setEnabled(false);
			break;
		case R.id.btn_high_power_start: // 高压开始上电
			// Both high-voltage values are required; if either is empty a toast is shown and the
			// state stays unchanged.
			if(TextUtils.isEmpty(highVoltageInput.getText().toString()) || TextUtils.isEmpty(highElectricInput.getText().toString())){
				ToastUtils.show(mContext, R.string.actual_is_empty);
				return;
			}
			testRunning = false;
			stepState = 4;
			lowStopButton.setEnabled(false);
			lowStartButton.setEnabled(false);
			highStartButton.setEnabled(false);
			highStopButton.setEnabled(true);
			CompressorTestUtl.getInstance().feedBackSmartPowerTestData(4, highVoltageInput.getText().toString(),
					highElectricInput.getText().toString());
			break;
		case R.id.btn_high_power_stop: // 高压停止上电
			// As with the low stop, code 5 and the current inputs are sent by the next callback,
			// not by this click.
			stepState = 5;
			highStopButton.setEnabled(false);
			break;
		default:
			break;
		}
	}

}
