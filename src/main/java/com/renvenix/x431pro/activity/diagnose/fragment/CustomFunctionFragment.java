/*
 * Shows a list of special-function rows passed in the arguments, with an optional header row and a
 * dynamic button bar, and forwards row taps and button presses to the diagnose controller as
 * commands with byte payloads. The mode argument sets the behaviour: modes 2 and 3 show
 * checkboxes, and their buttons send the indexes of the checked rows. Modes 0 and 1 send the
 * tapped row's index on every selection. Modes 0 and 2 hide the header. The button bar's width
 * follows the controller's reserved width and is refreshed on configuration changes and on a local
 * broadcast.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import app.util3.ToastUtils;
import diag.report.adapter2.SpecialFunctionAdapter2;
import app.config.DeviceCapability;
import app.report.print.MenuTitleResolver;
import app.util5.PathUtils;

import java.util.ArrayList;

public class CustomFunctionFragment extends BaseDiagnoseFragment implements AdapterView.OnItemClickListener {

    /**
     * One layout weight per column, parsed from each title's scale; it is shared by the header
     * views and the row adapter so that columns line up.
     */
    private int[] weights;

    // 车系菜单ListView
    private ListView valueList;
    protected LinearLayout titleContainer;
    private ArrayList<BasicSpeciaFunctionBean> specialTitles;
    private ArrayList<ArrayList<BasicSpeciaFunctionBean>> specialValues;
    private SpecialFunctionAdapter2 valueAdapter;

    // 车系操作按钮
    private DynamicButtonGroup buttonGroup;
    private ArrayList<BasicButtonBean> buttons;

    /**
     * Keeps 2 only when there are no arguments. When the bundle lacks the key, the value becomes
     * 1.
     */
    private int columnCount = 2;
    private int selectedId = -1;
    private BroadcastReceiver receiver;
    private int mode = 0;
    /**
     * 车系是否存在操作按钮的标志
     */
    private boolean noButtons = false;
    private boolean libraryLoaded = false;

    @Override
    public boolean hasPrintInfo() {
        return false;
    }

    @Override
    public String getMenuTitle() {
        if (specialValues == null || specialValues.size() == 0) {
            return super.getMenuTitle();
        }
        return MenuTitleResolver.resolve(getActivity(), specialValues);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_list_function, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        libraryLoaded = PathUtils.isLibraryLoaded(DiagnoseConstants.DIAGNOSE_LIB_PATH);
        // 判断车系是否存在操作按钮
        noButtons = DeviceCapability.isButtonHidden();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments must carry the title list, and it must not hold more entries than the
            // column count, because a weights slot is filled for each title.
            columnCount = bundle.getInt("Specia_colums", 1);
            specialTitles = (ArrayList<BasicSpeciaFunctionBean>) bundle.getSerializable("SpeciaTitle");
            specialValues = (ArrayList<ArrayList<BasicSpeciaFunctionBean>>) bundle.getSerializable("SpeciaValue");
            buttons = (ArrayList<BasicButtonBean>) bundle.getSerializable("SpeciaButton");
            mode = bundle.getInt("mode");
            selectedId = bundle.getInt("selectId");
        }
        weights = new int[columnCount];
        for (int i = 0; i < specialTitles.size(); i++) {
            // Scale must be a decimal integer string, or parseInt throws NumberFormatException.
            weights[i] = Integer.parseInt(specialTitles.get(i).getScale());
        }
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupButtonGroup();
        updateButtons(buttons);
    }

    private void initViews() {
        setupButtonGroup();
        // 初始化ListView
        titleContainer = (LinearLayout) getActivity().findViewById(R.id.specia_title);
        valueList = (ListView) getActivity().findViewById(R.id.specia_value);
        valueAdapter = new SpecialFunctionAdapter2(specialValues, mContext, weights);
        if (mode == 2 || mode == 3) {
            valueAdapter.setShowCheckBox(true);
        }
        valueList.setAdapter(valueAdapter);
        // A saved selection is restored only when it lies within the row count; -1 means no row is
        // selected.
        if (selectedId != -1 && selectedId < specialValues.size()) {
            valueAdapter.setSelectedPos(selectedId);
        }
        buildTitleViews();
        // Rows react to taps only when the fragment is operable.
        if (isOperable()) {
            valueList.setOnItemClickListener(this);
        }
        // 初始化动态按钮
        updateButtons(buttons);
        // 如果存在预留空间方可注册广播
        registerStatusReceiver();
    }

    private void setupButtonGroup() {
        // Finds the button bar only once. A configuration change then resets it and reapplies the
        // current reserved width; the click listener is set, and the bar starts hidden, only when
        // operable.
        int widthLimit = getDiagnoseController().getReservedWidth();
        if (buttonGroup == null) {
            buttonGroup = (DynamicButtonGroup) getActivity().findViewById(R.id.at_btn);
            if (isOperable()) {
                buttonGroup.setOnItemClickListener(buttonListener);
                buttonGroup.setVisibility(View.GONE);
            }
        }
        buttonGroup.reset();
        buttonGroup.setWidthLimit(widthLimit);
    }

    private void buildTitleViews() {
        if (titleContainer == null) {
            return;
        }
        if (mode == 0 || mode == 2) {
            titleContainer.setVisibility(View.GONE);
            return;
        }
        // Worked padding with padding 8: outside mode 3, the first header doubles basePadding to
        // 16, and since the variable stays doubled, every later column also gets 16 on the left.
        // In mode 3 the first header gets a left margin of 2*8+50 = 66, and all columns keep 8.
        titleContainer.removeAllViews();
        int padding = (int) mContext.getResources().getDimension(R.dimen.item_text_padding);
        int basePadding = padding;
        for (int i = 0; i < specialTitles.size(); i++) {
            TextView titleView = new TextView(mContext);
            titleView.setText(specialTitles.get(i).getTitle());
            titleView.setTextAppearance(mContext, R.style.ListViewStyle_Title_TextView_speciafunction);
            // Width 0 with height MATCH_PARENT (-1) lets the weight alone share the row width
            // among the columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
            params.weight = weights[i];
            if (i == 0) {
                if (mode == 3 || mode == 2) {
                    params.leftMargin = basePadding * 2 + 50;
                } else {
                    basePadding *= 2;
                }
            }
            titleView.setPadding(basePadding, padding, padding, padding);
            titleView.setLayoutParams(params);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleContainer.addView(titleView);

        }
    }

    private DynamicButtonGroup.OnButtonClickListener buttonListener = new DynamicButtonGroup.OnButtonClickListener() {

        @Override
        public void onButtonClick(int id) {
            // Presses are ignored while the controller's diagnose status is 0.
            if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() == 0) {
                return;
            }
            int command = 0;
            byte[] data = null;
            if (mode == 3 || mode == 2) {
                command = 49408;
                ArrayList<Integer> selectedList = new ArrayList<Integer>();
                // A row counts as checked by the flag on its first cell, so every row must have at
                // least one cell.
                for (int i = 0; i < specialValues.size(); i++) {
                    BasicSpeciaFunctionBean basicBean = specialValues.get(i).get(0);
                    boolean isCheck = basicBean.isCheck();
                    if (isCheck) {
                        selectedList.add(i);
                    }
                }
                // 每个选中项用两个字节（高位在前）表示
                data = new byte[selectedList.size() * 2];
                int index = 0;
                for (int i = 0; i < selectedList.size(); i++) {
                    int number = selectedList.get(i);
                    int temp = (number >> 8) & 0xFF;
                    data[index++] = (byte) temp;
                    temp = number & 0xFF;
                    data[index++] = (byte) temp;
                }
            } else {
                // Outside the checkbox modes, the command is the base value plus the pressed
                // button's id, and the payload is empty.
                command = 49152 + id;
                data = new byte[] {};
            }

            getDiagnoseController().sendCommand(command, data);
        }
    };

    /**
     * 释放动态按钮
     */
    private void releaseButtonGroup() {
        if (buttonGroup != null) {
            buttonGroup.release();
            buttonGroup = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        releaseButtonGroup();
    }

    /**
     * 注册系统状态栏显影广播
     */
    private void registerStatusReceiver() {
        // Registers only when the controller reports reserved space; onDestroy unregisters only
        // when a receiver was created.
        if (!getDiagnoseController().hasReservedSpace()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("left_system_status_view_visible");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                if (buttonGroup != null) {
                    int reservedWidth = getDiagnoseController().getReservedWidth();
                    buttonGroup.updateWidthLimit(reservedWidth);
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    private void updateButtons(ArrayList<BasicButtonBean> buttons) {
        int size = (buttons == null ? 0 : buttons.size());
        // setupButtonGroup must have run before this, because buttonGroup is used here without a
        // null check.
        if (size == 0 || noButtons) {
            buttonGroup.setVisibility(View.GONE);
            return;
        }
        buttonGroup.setVisibility(View.VISIBLE);
        if (MainActivity.isCompactMode() || MainActivity.isSimpleMode()) {
            // In compact or simple mode a non-operable screen hides the bar, yet the buttons are
            // still set below.
            if (!isOperable()) {
                buttonGroup.setVisibility(View.GONE);
            }
        }
        int start = 0;
        // When the diagnose library is loaded, the first button is skipped, so a single button
        // leaves nothing to show and the bar hides.
        if (libraryLoaded) {
            start = 1;
            if (buttons.size() == 1){
                buttonGroup.setVisibility(View.GONE);
                return;
            }
        }
        if (buttonGroup != null) {
            buttonGroup.setButtons(start, buttons);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    private void selectItem(int position) {
        selectedId = position;
        valueAdapter.setSelectedPos(position);
        // Only modes 0 and 1 send a tap to the controller, as two bytes with the high byte first;
        // position 258 gives {1, 2}. Modes 2 and 3 only move the highlight.
        if (mode == 1 || mode == 0) {
            byte[] data = new byte[2];
            data[0] = (byte) ((position >> 8) & 0xFF);
            data[1] = (byte) (position & 0xff);
            getDiagnoseController().sendCommand(49664, data);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When operable, back is always consumed: a toast if the diagnose library is not
            // loaded, otherwise command -1 with an empty payload. A non-operable screen passes the
            // key on to the base class.
            if (isOperable()) {
                if (!libraryLoaded) {
                    // 退出需要给提示信息
                    ToastUtils.show(mContext, R.string.dialog_exit_function, Gravity.CENTER);
                    return true;
                }
                getDiagnoseController().sendCommand(-1, new byte[] {});
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
