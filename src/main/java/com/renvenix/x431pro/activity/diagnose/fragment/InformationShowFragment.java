/*
 * Shows diagnostic information from the fragment arguments, either as title/value rows or as a
 * single message with a row of action buttons. onAttach copies the arguments into fields.
 * onCreateFragmentView inflates the layout and, for non-zero types, wires the button group and a
 * status-bar receiver. onActivityCreated then fills the views. Button clicks and the back key
 * become commands sent through the diagnose activity, and onDestroy releases the group and
 * unregisters the receiver.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import java.util.ArrayList;

/**
 * 共用信息显示
 */
public class InformationShowFragment extends BaseDiagnoseFragment {
    /**
     * Display mode from the "type" argument: 0 shows one row per bean, while any other value shows
     * the message plus buttons; 1 also hides the sub-label area and 2 switches the command base
     * used on click.
     */
    public int type;
    /**
     * Filled in onAttach; in mode 0 each bean gives one row's title and command text, otherwise
     * the beans become buttons.
     */
    public ArrayList<BasicButtonBean> buttons = new ArrayList<>();
    public DynamicButtonGroup buttonGroup;
    /**
     * Stays null when the type is 0 or the activity's status view is disabled, which is why
     * onDestroy checks it before unregistering.
     */
    public BroadcastReceiver statusReceiver;
    public LinearLayout lineLayout;
    public String message;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<BasicButtonBean> beans = (ArrayList<BasicButtonBean>) bundle.getSerializable("data");
            type = bundle.getInt("type");//显示类型
            message = bundle.getString("message");
            // A missing "data" argument leaves the list empty, so mode 0 shows no rows and the
            // other modes hide the button group.
            if (beans != null)
                for (int i = 0; i < beans.size(); i++) {
                    BasicButtonBean bean = beans.get(i);
                    buttons.add(bean);
                }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_information_show, container, false);
        // In mode 0 buttonGroup stays null, so refreshButtons, onConfigurationChanged and
        // releaseButtonGroup do nothing.
        if (type != 0) {
            buttonGroup = (DynamicButtonGroup) v.findViewById(R.id.btn_group);
            buttonGroup.setOnItemClickListener(itemClickListener);
            // 注册广播
            registerStatusReceiver();
        }
        lineLayout = (LinearLayout) v.findViewById(R.id.information_line_layout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateFragmentView because it relies on lineLayout and buttonGroup being
        // set there.
        showInformation();
    }

    /**
     * Button刷新
     */
    public final void refreshButtons() {
        if (null != buttonGroup) {
            if (buttons.size() > 0) {
                // The limit is set before the list so the group already has the current width
                // limit when it receives the buttons.
                int limitW = getDiagnoseActivity().getButtonWidthLimit();
                buttonGroup.setWidthLimit(limitW);
                buttonGroup.setButtonList(0, buttons);
                buttonGroup.setVisibility(View.VISIBLE);
            } else {
                buttonGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示信息
     */
    public final void showInformation() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (type == 0) {//多行显示
            for (BasicButtonBean basicBut : buttons) {
                // Rows are inflated with no parent and then added to lineLayout one by one in list
                // order.
                View view = layoutInflater.inflate(R.layout.item_information_show_line, null);
                TextView title = (TextView) view.findViewById(R.id.information_title);
                TextView command = (TextView) view.findViewById(R.id.information_value);
                command.setVisibility(View.VISIBLE);
                title.setText(basicBut.getTitle());
                command.setText(basicBut.getCommand());
                lineLayout.addView(view);
            }
        } else {
            //显示内容
            TextView response = (TextView) getActivity().findViewById(R.id.information_value);
            response.setVisibility(View.VISIBLE);
            response.setText(message);
            // 刷新Buttons
            refreshButtons();
            // The null check covers activity layouts that lack the sub-label view.
            if (type == 1) {
                View subLabelParentLayout = getActivity().findViewById(R.id.sub_label_parent_layout);
                if (subLabelParentLayout != null)
                    subLabelParentLayout.setVisibility(View.GONE);
            }
        }
    }

    public DynamicButtonGroup.OnItemClickListener itemClickListener = new DynamicButtonGroup.OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            // 命令号 = 按钮类型基址 + 按钮序号
            int cmd;
            if (type == 2) {
                cmd = 49152 + index;
            } else {
                cmd = 45056 + index;
            }
            getDiagnoseActivity().sendDiagnoseCommand(cmd, new byte[]{});//命令
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (buttonGroup != null) {
            // refreshLayout runs on every change, but the buttons are rebuilt only when the
            // activity's limit differs from the group's current one.
            int limitW = getDiagnoseActivity().getButtonWidthLimit();
            buttonGroup.refreshLayout();
            if (buttonGroup.getWidthLimit() != limitW)
                refreshButtons();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // If shouldSendBackCommand is false the base class handles back; otherwise a -1
                // command is sent and the event consumed. Other keys return false.
                if (!shouldSendBackCommand()) {
                    return super.onKeyDown(keyCode, event);
                }

                getDiagnoseActivity().sendDiagnoseCommand(-1, new byte[]{});
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean hasPrintInfo() {
        return false;
    }

    @Override
    public void updateEcuFlashList(ArrayList<BasicECUFlashShowBean> beans) {
    }

    /**
     * 释放DynamicButtonGroup相关View
     */
    public final void releaseButtonGroup() {
        if (null != buttonGroup) {
            buttonGroup.release();
            // Nulling the field makes later refreshButtons calls or a late status broadcast skip
            // the group.
            buttonGroup = null;
        }
    }

    /**
     * 注册广播监听系统状态栏是否显示
     */
    public final void registerStatusReceiver() {
        if (!getDiagnoseActivity().isStatusViewEnabled()) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("left_system_status_view_visible");
        statusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // After releaseButtonGroup this ignores the broadcast; otherwise it updates only
                // the width limit, not the button list.
                if (buttonGroup != null) {
                    buttonGroup.updateWidthLimit(getDiagnoseActivity().getButtonWidthLimit());
                }
            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放ButtonGroup
        releaseButtonGroup();
        // 反注册状态栏监听广播
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
        }
    }
}
