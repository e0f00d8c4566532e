/*
 * Lets the user pick diagnostic pins from four drop-down lists (K, CH, CL and resistance) instead
 * of tapping the pin cells. buildPins inflates the page, lets the inherited step build the cells,
 * then wires the lists and the start button. setPinBean, run on the UI thread, reloads the cells
 * from a bean and rebuilds the option lists from each cell's mode. The text each list shows is the
 * selection state itself: unselectedText marks an empty choice, and any other text is read back as
 * a pin number. The start button turns those texts into pin numbers and a resistance flag and
 * sends them with sendSelectPinCommand.
 */
package app.diagnose.data;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.dialog2.SpinnerPopup;
import app.util4.Logger;
import app.util3.ToastUtils;

import com.renvenix.diagnosemodule.bean.BasicPinData;
import com.renvenix.diagnosemodule.bean.BasicSelectPINBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

/**
 * 引脚选择（下拉选择K、CH、CL引脚及电阻）
 */
public class ExPinSelectFragment extends PinSelector implements View.OnClickListener {
    private final static String TAG = "jdoe";

    /**
     * One shared object is returned until release() clears this field; the next getInstance() call
     * then builds a new one.
     */
    public static ExPinSelectFragment instance;

    public static ExPinSelectFragment getInstance() {
        if (instance == null) {
            instance = new ExPinSelectFragment();
        }
        return instance;
    }

    public TextView kSpinner;
    public TextView chSpinner;
    public TextView clSpinner;
    public TextView rSpinner;
    /**
     * These lists are filled by setPinBean, and each one ends with unselectedText so the user can
     * clear a choice.
     */
    public ArrayList<String> kOptions = new ArrayList<>();
    public ArrayList<String> chOptions = new ArrayList<>();
    public ArrayList<String> clOptions = new ArrayList<>();
    /**
     * This list holds the two fixed entries added in the constructor, and setPinBean never clears
     * it.
     */
    public ArrayList<String> rOptions = new ArrayList<>();
    /**
     * These strings are compared against the spinner texts, so the spinners must show exactly one
     * of them or a pin number.
     */
    public final String unselectedText = GDApplication.getAppContext().getString(R.string.unselected_tip);
    public final String openText = GDApplication.getAppContext().getString(R.string.select_open);
    public final String closeText = GDApplication.getAppContext().getString(R.string.select_close);
    /**
     * A new popup replaces this one each time showSpinnerPopup runs.
     */
    public SpinnerPopup popupList;

    public ExPinSelectFragment() {
        rOptions.add(openText);
        rOptions.add(closeText);
    }

    @Override
    public void buildPins() {
        pageView = activity.getLayoutInflater().inflate(R.layout.fragment_obd_pin_select_scan_ex, null);
        // The grey background is set only when both GDApplication flags are false.
        if (!GDApplication.needsSpecialUi() && !GDApplication.isThrottle()) {
            pageView.findViewById(R.id.obd_pin_root_view).setBackgroundColor(context.getResources().getColor(R.color.grey_300));
        }
        // It is assigned before super.buildPins(), so the inherited step can use the container.
        pinContainer = (LinearLayout) pageView.findViewById(R.id.view_container);
        super.buildPins();
        kSpinner = (TextView) this.pageView.findViewById(R.id.tv_spinner_k);
        chSpinner = (TextView) this.pageView.findViewById(R.id.tv_spinner_ch);
        clSpinner = (TextView) this.pageView.findViewById(R.id.tv_spinner_cl);
        rSpinner = (TextView) this.pageView.findViewById(R.id.tv_spinner_r);
        kSpinner.setText(unselectedText);
        chSpinner.setText(unselectedText);
        clSpinner.setText(unselectedText);
        // Resistance starts at closeText, so the flag sent is false until the user picks openText.
        rSpinner.setText(closeText);
        kSpinner.setOnClickListener(this);
        chSpinner.setOnClickListener(this);
        clSpinner.setOnClickListener(this);
        rSpinner.setOnClickListener(this);
        infoView = (TextView) pageView.findViewById(R.id.tv_pin_info);
        infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        actionButton = (Button) pageView.findViewById(R.id.btn_start_diagnose);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        actionButton.setOnClickListener(this);
        // If a bean arrived before the views existed, it is applied now that they do.
        if (pinBean != null) {
            setPinBean(pinBean);
        }
    }

    @Override
    public void setPinBean(final BasicSelectPINBean bean) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old options and choices are wiped so pins from an earlier bean do not
                // linger; rSpinner keeps its text.
                kOptions.clear();
                chOptions.clear();
                clOptions.clear();
                kSpinner.setText(unselectedText);
                chSpinner.setText(unselectedText);
                clSpinner.setText(unselectedText);
                ExPinSelectFragment.this.pinBean = bean;
                String title = bean.getTitle();
                String titleContext = bean.getContext();

                if (activity instanceof DiagnoseActivity) {
                    ((DiagnoseActivity) activity).updateTitle(title);
                }
                // When resistance is not allowed, rSpinner loses its click listener and turns
                // grey, keeping whatever text it had.
                enabled = bean.isEndableResistance();
                rSpinner.setOnClickListener(enabled ? ExPinSelectFragment.this : null);
                rSpinner.setTextColor(activity.getResources().getColor(enabled ? com.calleza.cybersdk.R.color.black : R.color.grey_300));
                infoView.setText(titleContext);
                ArrayList<BasicPinData> arrPinData = bean.getArrPinData();
                pinGroups.clear();
                selectedCount = 0;
                if (arrPinData != null) {
                    for (BasicPinData pinData : arrPinData) {
                        // Only pins 1 to 16 are used; for example, a snPin of 0 or 17 is logged
                        // and skipped.
                        if (pinData.getSnPin() > 16 || pinData.getSnPin() < 1) {
                            Logger.error(TAG, "~~`引脚:" + pinData.getSnPin() + " 超出范围");
                            continue;
                        }
                        PinCell cell = cells.get(pinData.getSnPin());
                        cell.onReset(pinData.getTypePin());
                        cell.setSelectable(pinData.isEnable());
                        cell.setValue(pinData.getPairSn());
                        cell.setMode(pinData.getLineType());
                        // The cell is disabled and its click listener removed, so it can be
                        // changed only through the drop-down lists.
                        cell.disable();
                        cell.getTextView().setText(pinData.getShowMessage());
                        // 取消引脚点击监听，选择改由下拉列表完成
                        cell.setOnClick(null);
                        // Single-mode pins feed the K list, and double-mode pins feed both CH and
                        // CL. For example, double-mode pins 6 and 14 give CH and CL the options
                        // "6" and "14". Pins in neither mode appear in no list.
                        if (cell.isSingleMode()) {
                            kOptions.add(cell.getPinIndex() + "");
                        } else if (cell.isDoubleMode()) {
                            clOptions.add(cell.getPinIndex() + "");
                            chOptions.add(cell.getPinIndex() + "");
                        }
                    }
                }
                // The unselect entry is added last, so it sits at the bottom of each list.
                kOptions.add(unselectedText);
                clOptions.add(unselectedText);
                chOptions.add(unselectedText);
            }
        });
    }


    @Override
    public void release() {
        super.release();
        instance = null;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        TextView targetSpinner = null;
        ArrayList<String> options = null;
        switch (viewId) {
            case R.id.btn_start_diagnose:
                // Pin numbers are collected in K, CH, CL order and unselected lists are skipped.
                // For example, K unselected, CH "6" and CL "14" give [6, 14].
                ArrayList<Integer> result = new ArrayList<>();
                String kResult = kSpinner.getText().toString();
                if (!unselectedText.equals(kResult)) {
                    result.add(Integer.valueOf(kResult));
                }
                String chResult = chSpinner.getText().toString();
                if (!unselectedText.equals(chResult)) {
                    result.add(Integer.valueOf(chResult));
                }
                String clResult = clSpinner.getText().toString();
                if (!unselectedText.equals(clResult)) {
                    result.add(Integer.valueOf(clResult));
                }
                // The resistance flag is true only when rSpinner shows openText.
                boolean rSelected = openText.equals(rSpinner.getText().toString());
                sendSelectPinCommand(result, rSelected);
                break;
            case R.id.tv_spinner_k:
                targetSpinner = kSpinner;
                options = kOptions;
                // A K choice selects that cell and deselects every other single-mode cell;
                // choosing unselectedText deselects all single-mode cells.
                showSpinnerPopup(targetSpinner, options, new ValueSelectListener() {
                    @Override
                    public void onValueSelected(String value) {
                        kSpinner.setText(value);
                        if (unselectedText.equals(value)) {
                            for (int i : cells.keySet()) {
                                PinCell cell = cells.get(i);
                                if (cell.isSingleMode()) {
                                    cell.deselect();
                                }
                            }
                        } else {
                            int k = Integer.valueOf(value);
                            cells.get(k).select();
                            for (int i : cells.keySet()) {
                                PinCell cell = cells.get(i);
                                if (cell.isSingleMode() && i != Integer.valueOf(value)) {
                                    cell.deselect();
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.tv_spinner_ch:
                targetSpinner = chSpinner;
                options = chOptions;
                // CH and CL share applySpinnerValue, with the current and peer roles swapped.
                showSpinnerPopup(targetSpinner, options, new ValueSelectListener() {
                    @Override
                    public void onValueSelected(String value) {
                        applySpinnerValue(chSpinner, clSpinner, value);
                    }
                });
                break;
            case R.id.tv_spinner_cl:
                targetSpinner = clSpinner;
                options = clOptions;
                showSpinnerPopup(targetSpinner, options, new ValueSelectListener() {
                    @Override
                    public void onValueSelected(String value) {
                        applySpinnerValue(clSpinner, chSpinner, value);
                    }
                });
                break;
            case R.id.tv_spinner_r:
                targetSpinner = rSpinner;
                options = rOptions;
                showSpinnerPopup(targetSpinner, options, new ValueSelectListener() {
                    @Override
                    public void onValueSelected(String value) {
                        // Resistance changes only the shown text, which the start button reads
                        // later.
                        rSpinner.setText(value);
                    }
                });
                break;
        }
    }

    /**
     * Keeps CH and CL as a matching pair of double-mode pins. It never touches single-mode (K)
     * cells.
     */
    public final void applySpinnerValue(TextView currentSpinner, TextView peerSpinner, String value) {
        // Choosing the pin the peer list already shows is refused with a toast, and the current
        // list keeps its old text.
        if (!unselectedText.equals(value) && peerSpinner.getText().toString().equals(value)) {
            ToastUtils.show(context, R.string.can_select_tip);
            return;
        }
        currentSpinner.setText(value);
        // Clearing either list clears the peer as well and deselects every cell that is not
        // single-mode.
        if (unselectedText.equals(value)) {
            peerSpinner.setText(unselectedText);
            for (int i : cells.keySet()) {
                PinCell cell = cells.get(i);
                if (cell.isSingleMode()) {
                    continue;
                }
                cell.deselect();
            }
        } else {
            PinCell cell = cells.get(Integer.valueOf(value));
            cell.select();
            // If the peer is empty, it is filled with the paired pin stored by setValue. For
            // example, choosing CH "6" with pair 14 sets CL to "14" and selects pin 14.
            if (unselectedText.equals(peerSpinner.getText().toString())) {
                PinCell pairCell = cells.get(cell.getValue());
                peerSpinner.setText(pairCell.getPinIndex() + "");
                pairCell.select();
            }
            // Each non-single cell whose number is not shown in CH or CL is deselected; both texts
            // are read again on every pass.
            for (int i : cells.keySet()) {
                PinCell entry = cells.get(i);
                String ch = chSpinner.getText().toString();
                String cl = clSpinner.getText().toString();
                if ((i + "").equals(ch) || (i + "").equals(cl)) {
                    continue;
                }
                if (entry.isSingleMode()) {
                    continue;
                }
                entry.deselect();
            }
        }

    }

    /**
     * 选择数据回调
     */
    public interface ValueSelectListener {
        /**
         * value is the option string exactly as listed, either a pin number or unselectedText.
         */
        void onValueSelected(String value);
    }

    /**
     * 显示选择下拉列表
     *
     * @param view     需要跟随显示的view
     * @param options  选择的数据源
     * @param listener 选择的值的回调
     */
    public final void showSpinnerPopup(final TextView view, final ArrayList<String> options, final ValueSelectListener listener) {
        popupList = new SpinnerPopup(context);
        // The popup is as wide as the list it drops down from.
        popupList.setPopupWidth(view.getWidth());
        popupList.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Negative positions are ignored. Exceptions thrown inside the callback are
                    // caught and printed here, so they do not leave the click handler.
                    if (position < 0) return;
                    if (listener != null) {
                        listener.onValueSelected(options.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The options shown are the same list object the click listener indexes into.
        popupList.showDropDownWithOffset(view, options, 0, new boolean[0]);
    }
}
