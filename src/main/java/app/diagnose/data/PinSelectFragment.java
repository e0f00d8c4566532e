/*
 * Lets the user choose K line or CAN line with a radio group, then tap pin cells directly. The
 * radio listener sets lineType to 1 or 2, and refreshLineType then decides which cells take clicks
 * and whether the resistance checkbox shows. onChanged enables the start-select button only while
 * some cell is selected. The three buttons go through sendLineCommand, which sends a fixed return
 * or start payload, or sends the selected pins with a resistance flag.
 */
package app.diagnose.data;

import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util4.Logger;

import com.renvenix.diagnosemodule.bean.BasicPinData;
import com.renvenix.diagnosemodule.bean.BasicSelectPINBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

/**
 * 引脚选择（K线或CAN线）
 */
public class PinSelectFragment extends PinSelector implements View.OnClickListener {
    private final static String TAG = "jdoe";

    /* k线或者can线 */
    public RadioButton kLineRadio, canRadio;

    /* 线选择类型 0未指定 1k线 2can线 */
    public int lineType = 0;

    /* 开始选择按钮 */
    public Button startSelectButton;

    /* 返回按钮 */
    public Button returnButton;

    /* 是否支持电阻 */
    public CheckBox resistanceCheck;

    /* 线选择RadioGroup */
    public RadioGroup lineGroup;

    /**
     * One shared object is returned until release() clears this field.
     */
    public static PinSelectFragment instance;

    public static PinSelectFragment getInstance() {
        if (instance == null) {
            instance = new PinSelectFragment();
        }
        return instance;
    }

    @Override
    public void buildPins() {
        pageView = activity.getLayoutInflater().inflate(R.layout.fragment_obd_pin_select_scan, null);
        if (!GDApplication.needsSpecialUi() && !GDApplication.isThrottle()) {
            pageView.findViewById(R.id.obd_pin_root_view).setBackgroundColor(context.getResources().getColor(R.color.grey_300));
        }
        pinContainer = (LinearLayout) pageView.findViewById(R.id.view_container);
        super.buildPins();
        kLineRadio = (RadioButton) pageView.findViewById(R.id.rb_k_line);
        canRadio = (RadioButton) pageView.findViewById(R.id.rb_can_line);
        resistanceCheck = (CheckBox) pageView.findViewById(R.id.checkbox_resistance);
        lineGroup = (RadioGroup) pageView.findViewById(R.id.radio_group);
        // lineChangeListener is a field initializer, so it already exists when buildPins runs.
        lineGroup.setOnCheckedChangeListener(lineChangeListener);
        infoView = (TextView) pageView.findViewById(R.id.tv_pin_info);
        infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        returnButton = (Button) pageView.findViewById(R.id.btn_return);
        returnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        returnButton.setOnClickListener(this);
        actionButton = (Button) pageView.findViewById(R.id.btn_start_diagnose);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        actionButton.setOnClickListener(this);
        // This button gets no listener here; onChanged adds it only once a cell is selected.
        startSelectButton = (Button) pageView.findViewById(R.id.btn_start_select_diagnose);
        startSelectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (pinBean != null) {
            setPinBean(pinBean);
        }
    }

    @Override
    public void setPinBean(final BasicSelectPINBean bean) {
        // The update runs on the UI thread because it changes views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PinSelectFragment.this.pinBean = bean;
                String title = bean.getTitle();
                String titleContext = bean.getContext();

                if (activity instanceof DiagnoseActivity) {
                    ((DiagnoseActivity) activity).updateTitle(title);
                }
                // enabled decides, in refreshLineType, whether the resistance checkbox is shown
                // for CAN line.
                enabled = bean.isEndableResistance();
                infoView.setText(titleContext);
                ArrayList<BasicPinData> arrPinData = bean.getArrPinData();
                pinGroups.clear();
                selectedCount = 0;
                if (arrPinData != null) {
                    for (BasicPinData pinData : arrPinData) {
                        // Only pins 1 to 16 are used; others are logged and skipped.
                        if (pinData.getSnPin() > 16 || pinData.getSnPin() < 1) {
                            Logger.error(TAG, "~~`引脚:" + pinData.getSnPin() + " 超出范围");
                            continue;
                        }
                        cells.get(pinData.getSnPin()).onReset(pinData.getTypePin());
                        cells.get(pinData.getSnPin()).setSelectable(pinData.isEnable());
                        cells.get(pinData.getSnPin()).setValue(pinData.getPairSn());
                        cells.get(pinData.getSnPin()).setMode(pinData.getLineType());
                        // Every loaded cell starts disabled; refreshLineType then re-enables
                        // clicks for the chosen line type.
                        cells.get(pinData.getSnPin()).disable();
                        cells.get(pinData.getSnPin()).getTextView().setText(pinData.getShowMessage());
                    }
                }
                // The current line choice is applied again to the new cells; with lineType 0 no
                // cell gets a listener and only onChanged runs.
                refreshLineType(lineType);
            }
        });
    }

    /**
     * 选择线监听
     */
    public RadioGroup.OnCheckedChangeListener lineChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves lineType unchanged.
            switch (checkedId) {
                case R.id.rb_k_line:
                    lineType = 1;
                    break;
                case R.id.rb_can_line:
                    lineType = 2;
                    break;
            }

            refreshLineType(lineType);

        }
    };


    /**
     * For 1, the checkbox is hidden, single-mode cells take clicks and the rest are disabled. For
     * 2, double-mode cells take clicks and the checkbox shows only when enabled. Any other value
     * changes no cells. The parameter hides the field of the same name.
     */
    public final void refreshLineType(int lineType) {
        if (lineType == 1) {
            pageView.findViewById(R.id.view_check_box_container).setVisibility(View.INVISIBLE);
            for (int key : cells.keySet()) {
                if (cells.get(key).isSingleMode()) {
                    cells.get(key).setOnClick(itemClickListener);
                } else {
                    cells.get(key).disable();
                }
            }
        } else if (lineType == 2) {
            pageView.findViewById(R.id.view_check_box_container).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            for (int key : cells.keySet()) {
                if (cells.get(key).isDoubleMode()) {
                    cells.get(key).setOnClick(itemClickListener);
                } else {
                    cells.get(key).disable();
                }
            }
        }
        // The start-select button state is recalculated after the cells change.
        onChanged();
    }

    @Override
    public void onChanged() {
        boolean hasSelected = false;
        for (int key : cells.keySet()) {
            if (cells.get(key).isSelected()) {
                hasSelected = true;
                break;
            }
        }
        if (hasSelected) {
            startSelectButton.setEnabled(true);
            startSelectButton.setOnClickListener(this);
        } else {
            startSelectButton.setEnabled(false);
            startSelectButton.setOnClickListener(null);
        }
    }

    @Override
    public void release() {
        super.release();
        instance = null;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag holds its PinCell.
            PinCell cell = (PinCell) v.getTag();
            cell.toggle();
            // A valid double-mode pin toggles its paired pin too, and all other pins are
            // deselected. For example, tapping 6 paired with 14 toggles both. In every other case
            // only the tapped pin keeps its state.
            if (cell.isValidPin() && cell.isDoubleMode()) {
                //处理配对引脚的联动
                cells.get(cell.getValue()).toggle();
                // 对于其他引脚取消选择
                for (int i : cells.keySet()) {
                    if (i == cell.getPinIndex() || i == cell.getValue()) {
                        continue;
                    }
                    cells.get(i).deselect();
                }
            } else {
                for (int i : cells.keySet()) {
                    if (i == cell.getPinIndex()) {
                        continue;
                    }
                    cells.get(i).deselect();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_select_diagnose:
                // A line type must be chosen first; with lineType 0 only a tip is shown.
                if (lineType == 0) {
                    showTip("请先选择K线或者CAN线");
                    return;
                }
                ArrayList<Integer> pinList = new ArrayList<>();
                // Selected pins are collected in the order of the cells map's keys.
                for (int pin : cells.keySet()) {
                    if (cells.get(pin).isSelected()) {
                        pinList.add(pin);
                    }
                }
                if (pinList.size() == 0) {
                    showTip("请选择引脚");
                    return;
                }

                Logger.debug(TAG, "选择了引脚:" + pinList);
                int enableResistance = 0;
                // The logged resistance value is 1 only when the box is checked and CAN line (2)
                // is chosen.
                if (resistanceCheck.isChecked() && lineType == 2) {
                    enableResistance = 1;
                }
                Logger.debug(TAG, "线:" + lineType + " 电阻值:" + enableResistance);
                sendLineCommand(2, pinList);
                break;
            case R.id.btn_start_diagnose:
                sendLineCommand(1, null);
                break;
            case R.id.btn_return:
                sendLineCommand(0, null);
                break;
        }
    }

    /**
     * 线选择回传命令
     *
     * @param type 0返回 1开始诊断 2开始选择诊断
     * @param pins pin脚选择列表
     */
    public final void sendLineCommand(int type, ArrayList<Integer> pins) {
        // Without a sender, the call does nothing.
        if (sender == null) {
            return;
        }
        switch (type) {
            case 0:// 返回
                // The return and start payloads differ only in their last byte, 0 for return and 1
                // for start.
                sender.send("82", new byte[]{0, 0, 0x01, 00});
                break;
            case 1:// 开始诊断
                sender.send("82", new byte[]{0, 0, 0x01, 01});
                break;
            case 2:
                boolean enableResistance = false;
                // Resistance is sent as true only when the box is checked and CAN line is chosen.
                if (resistanceCheck.isChecked() && lineType == 2) {
                    enableResistance = true;
                }
                sendSelectPinCommand(pins, enableResistance);
                break;
        }
    }

}
