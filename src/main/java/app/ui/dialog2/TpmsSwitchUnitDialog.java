/*
 * Lets the user pick one TPMS display setting and a value for it with two spinners, then passes
 * both chosen positions to a fragment listener on confirm. The first spinner lists four settings;
 * choosing one calls loadUnitList, which fills the second spinner with the matching list and
 * preselects the index given to the constructor. Each constructor stores the five starting indexes
 * and one of two listener types, sets up the confirm and cancel buttons, optionally sizes the
 * window to a fraction of the screen width, and builds the spinners. initItemLists must run before
 * the unit spinner is filled, since loadUnitList reads the lists it creates.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.TpmsFunctionFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TpmsFunctionSixTireFragment;

import java.util.ArrayList;

/**
 * TPMS切换单位窗口
 */
public class TpmsSwitchUnitDialog extends BaseDialog {
    /**
     * 布局对象
     */
    public View contentView = null;
    /**
     * 切换单位窗口的标题列表
     */
    public Spinner titleSpinner;
    /**
     * 切换单位的数值列表
     */
    public Spinner unitSpinner;
    /**
     * 切换单位监听器，接收标题和数值索引参数
     */
    public TpmsFunctionFragment.TireValueListener unitListener = null;
    /**
     * 当前标题的索引
     */
    public int selectedFunction = 0;
    /**
     * ID展示方式的索引
     */
    public int selectedIdFormat = 0;
    /**
     * ID展示进制的索引
     */
    public int selectedIdDecimal = 0;
    /**
     * 当前温度单位
     */
    public int selectedTemperatureUnit = 0;
    /**
     * 当前气压单位
     */
    public int selectedPressureUnit = 0;
    /**
     * 是否按比例重设窗口尺寸
     */
    public boolean isResizedDialog = false;
    /**
     * 上下文
     */
    public Context mContext;
    /**
     * 标题列表
     */
    public ArrayList<String> functionNames;
    /**
     * ID列表
     */
    public ArrayList<String> idFormatNames;
    /**
     * 压力单位列表
     */
    public ArrayList<String> pressureUnitNames;
    /**
     * 温度单位列表
     */
    public ArrayList<String> temperatureUnitNames;
    /**
     * Assigned only by the second constructor, while unitListener is assigned only by the first,
     * so each dialog stores just one listener type.
     */
    public TpmsFunctionSixTireFragment.OnTireSelectListener sixTireUnitListener = null;

    /**
     * TPMS切换单位窗口
     *
     * @param context 上下文
     */
    public TpmsSwitchUnitDialog(Context context, int titleIndex, int idPostion, int hexOrDec, int temperatureIndex,
                                int pressureIndex, TpmsFunctionFragment.TireValueListener unitListener) {
        // titleIndex selects the first spinner; idPostion, hexOrDec, temperatureIndex and
        // pressureIndex are the positions preselected in the second spinner for settings 0 to 3,
        // so each must fit its list of 2, 2, 2 and 3 entries.
        super(context);
        mContext = context;
        selectedFunction = titleIndex;
        selectedIdFormat = idPostion;
        selectedIdDecimal = hexOrDec;
        selectedTemperatureUnit = temperatureIndex;
        selectedPressureUnit = pressureIndex;
        this.unitListener = unitListener;
        setTitle(R.string.tpms_switch_unit);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_tpms_switch_unit, null);
        getButton1().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.common_cancel);
        getButton1().setText(R.string.common_confirm);
        this.setButtonStyle(2);
        // This resource flag decides both whether the window is resized now and whether
        // onConfigChanged resizes and rebuilds it later.
        isResizedDialog = mContext.getResources().getBoolean(R.bool.is_reset_tpms_dialog_size);
        if (isResizedDialog) {
            applyOwnerSize();
        }
        initSpinners();
    }

    public TpmsSwitchUnitDialog(Context context, int titleIndex, int idPostion, int hexOrDec, int temperatureIndex,
                                int pressureIndex,
                                TpmsFunctionSixTireFragment.OnTireSelectListener unitListener) {
        // Same setup as the other constructor; only the stored listener type differs.
        super(context);
        mContext = context;
        selectedFunction = titleIndex;
        selectedIdFormat = idPostion;
        selectedIdDecimal = hexOrDec;
        selectedTemperatureUnit = temperatureIndex;
        selectedPressureUnit = pressureIndex;
        this.sixTireUnitListener = unitListener;
        setTitle(R.string.tpms_switch_unit);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_tpms_switch_unit, null);
        getButton1().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.common_cancel);
        getButton1().setText(R.string.common_confirm);
        this.setButtonStyle(2);
        isResizedDialog = mContext.getResources().getBoolean(R.bool.is_reset_tpms_dialog_size);
        if (isResizedDialog) {
            applyOwnerSize();
        }
        initSpinners();
    }

    /**
     * The unit spinner is not filled here directly; it receives its list only when the title
     * spinner reports a selection to loadUnitList.
     */
    public final void initSpinners() {
        initItemLists();
        titleSpinner = (Spinner) contentView.findViewById(R.id.switch_unit_title);
        unitSpinner = (Spinner) contentView.findViewById(R.id.switch_unit);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.layout_report_spinner_checked_view,
                functionNames);
        titleSpinner.setAdapter(adapter);
        // 设置默认的位置
        titleSpinner.setSelection(selectedFunction);
        adapter.setDropDownViewResource(R.layout.simple_spinner_tpms_item);
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadUnitList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // Rebuilding preselects from the fields set in the constructor, which the spinners never
        // write back, so any unconfirmed choice is reset; the lists are reused because
        // initItemLists only creates missing ones.
        if (isResizedDialog) {
            applyOwnerSize();
            initSpinners();
        }

    }

    /**
     * 初始化标题与单位列表
     */
    public final void initItemLists() {
        // Each list is built only when null, so repeated calls reuse it. The order of entries
        // matters, because positions in these lists are the indexes taken by the constructor and
        // reported to the listeners.
        if (functionNames == null) {
            functionNames = new ArrayList<String>();
            functionNames.add(mContext.getString(R.string.tpms_active_id));
            functionNames.add(mContext.getString(R.string.tpms_obd_read));
            functionNames.add(mContext.getString(R.string.tpms_temperature));
            functionNames.add(mContext.getString(R.string.tpms_pressure));
        }

        if (idFormatNames == null) {
            idFormatNames = new ArrayList<String>();
            idFormatNames.add(mContext.getString(R.string.tpms_id_hex));
            idFormatNames.add(mContext.getString(R.string.tpms_id_dec));
        }

        if (pressureUnitNames == null) {
            pressureUnitNames = new ArrayList<String>();
            pressureUnitNames.add("kPa");
            pressureUnitNames.add("Psi");
            pressureUnitNames.add("Bar");
        }

        if (temperatureUnitNames == null) {
            temperatureUnitNames = new ArrayList<String>();
            temperatureUnitNames.add("℃");
            temperatureUnitNames.add("℉");
        }
    }

    /**
     * A new adapter replaces the previous list each time; index must be a valid position in data.
     */
    public final void populateUnitSpinner(ArrayList<String> data, int index) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.layout_report_spinner_checked_view, data);
        unitSpinner.setAdapter(adapter);
        unitSpinner.setSelection(index);
        adapter.setDropDownViewResource(R.layout.simple_spinner_tpms_item);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    /**
     * 加载单位列表
     */
    public final void loadUnitList(int function) {
        // Settings 0 and 1 both show the ID format list and differ only in the preselected index,
        // selectedIdFormat or selectedIdDecimal; 2 uses temperature units and 3 pressure units.
        // Any other position leaves unitList null, so the unit spinner keeps its current list.
        ArrayList<String> unitList = null;
        int selectIndex = 0;
        switch (function) {
            case 0:
                unitList = idFormatNames;
                selectIndex = selectedIdFormat;
                break;
            case 1:
                unitList = idFormatNames;
                selectIndex = selectedIdDecimal;
                break;
            case 2:
                unitList = temperatureUnitNames;
                selectIndex = selectedTemperatureUnit;
                break;
            case 3:
                unitList = pressureUnitNames;
                selectIndex = selectedPressureUnit;
                break;
        }

        if (unitList != null) {
            populateUnitSpinner(unitList, selectIndex);
        }
    }


    @Override
    public void onClick(View v) {
        // Confirm reads both positions at click time, so title 3 with unit 1 reports pressure in
        // Psi, notifies whichever listeners are set, and then falls through to the cancel case so
        // the dialog is dismissed either way.
        final int id = v.getId();
        switch (id) {
            case R.id.button1:// 确定
                int titleListPos = titleSpinner.getSelectedItemPosition();
                int unitListPos = unitSpinner.getSelectedItemPosition();
                if (unitListener != null) {
                    unitListener.onValueChanged(titleListPos, unitListPos);
                }
                if (sixTireUnitListener != null) {
                    sixTireUnitListener.onTireSelected(titleListPos, unitListPos);
                }
            case R.id.button2:// 取消
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void applyOwnerSize() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        TypedValue val = new TypedValue();
        getContext().getResources().getValue(R.dimen.dialog_width_percent, val, true);
        wl.width = (int) (width * val.getFloat());
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
}
