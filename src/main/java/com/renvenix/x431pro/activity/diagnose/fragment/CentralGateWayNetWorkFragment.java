/*
 * Shows a central gateway network topology together with a row of dynamic buttons.
 * onActivityCreated unpacks "central_data" and sets the subtitle. initTopoView then prepares the
 * buttons and adds an EcuNetworkView built from the central ECU, help text, line colours and ECU
 * groups. A tap on a node sends feedback "93" with three bytes, and a button tap sends "93" with
 * the button index. Back sends "93" with -1. The button group is looked up from the activity,
 * rebuilt on configuration change and released when the view is destroyed.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicCentralGateWayNetWorkLayoutBean;
import com.renvenix.diagnosemodule.bean.BasicEcuNetWorkLayoutBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import app.diagnose.drawer.EcuNetworkView;
import app.util4.Logger;

import java.util.ArrayList;

public class CentralGateWayNetWorkFragment extends BaseDiagnoseFragment {
    public String title;
    public String help;

    public ArrayList<Integer> lineColors;
    public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> ecuData;
    public ArrayList<BasicButtonBean> buttons;
    public BasicEcuNetWorkLayoutBean centralEcu;

    public FrameLayout topoContainer;
    public DynamicButtonGroup buttonGroup;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments every field stays null: the subtitle is set to null and refreshButtons
        // hides the button row.
        if (bundle != null) {
            BasicCentralGateWayNetWorkLayoutBean data = (BasicCentralGateWayNetWorkLayoutBean) bundle.getSerializable("central_data");
            title = data.getTitle();
            help = data.getHelp();
            lineColors = data.getArLayoutLineColor();
            ecuData = data.getArrEcuData();
            buttons = data.getArBtn();

            centralEcu = data.getCentralGateWayeEcu();

            Logger.debug("mira", "CentralGateWayNetWorkFragment   " + data.toString());

        }
        getDiagnoseController().getDiagnoseInfo().setSubTitle(title);
        initTopoView();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_centralgatewaynetwork, container, false);
    }

    @Override
    public void onDestroyView() {
        releaseButtonGroup();

        super.onDestroyView();
    }

    public final void initTopoView() {
        initButtonGroup();
        refreshButtons(buttons);

        topoContainer = (FrameLayout) mContentView.findViewById(R.id.fl_menu_topo);

        // Only the buttons are rebuilt on configuration change; this topology view is added once
        // per activity creation.
        final EcuNetworkView topoView = new EcuNetworkView(mContext, centralEcu, help, lineColors, ecuData);
        topoContainer.addView(topoView);
        topoView.setonDownActionListener(new EcuNetworkView.OnPointClickListener() {
            @Override
            public void onPointClick(float x, float y) {
                // A touch that hit no node leaves the selected bean null, and nothing is sent.
                BasicEcuNetWorkLayoutBean button = topoView.getSelectedBean();
                if (null != button) {
                    Logger.debug("mira", "CentralTopoView   onDown  " + "第" + button.getRetOpType() + "" + button.getPos() + "");

                    // A fixed first byte 0xFE, then the low 8 bits of the op type and of the
                    // position. A position of 260 sends 4.
                    byte[] bs = new byte[]{
                            (byte) 0xFE, (byte) (button.getRetOpType() & 0xff), (byte) (button.getPos() & 0xff)};
                    getDiagnoseController().sendFeedback("93", bs);
                }
            }
        });
    }

    public DynamicButtonGroup.OnItemClickListener buttonClickListener
            = new DynamicButtonGroup.OnItemClickListener() {
        @Override
        public void onItemClick(int buttonPos) {
            /** 诊断状态可用 **/
            if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() == 0) {
                return;
            }

            // Taps are dropped while pending is true; pending is set right after a command is
            // sent.
            if (isPending()) {
                return;
            }

            // Marks the process state before sending the selected index, low 8 bits only.
            getDiagnoseController().setProcessState(1);
            getDiagnoseController().sendFeedback("93", new byte[]{(byte) (buttonPos & 0xff)});
            setPending(true);
        }

    };

    /**
     * The group is looked up only on the first call, and it gets the click listener only when
     * canOperate allows. Every call clears the buttons and limits the group's width to the current
     * screen width.
     */
    public final void initButtonGroup() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (buttonGroup == null) {
            buttonGroup = (DynamicButtonGroup) getActivity().findViewById(R.id.at_btn);
            if (canOperate()) {
                buttonGroup.setOnItemClickListener(buttonClickListener);
            }
        }
        buttonGroup.clear();
        buttonGroup.setWidthLimit(screenWidth);
    }

    /**
     * Nulling the field makes a later initButtonGroup look the group up again.
     */
    public final void releaseButtonGroup() {
        if (null != buttonGroup) {
            buttonGroup.release();
            buttonGroup = null;
        }
    }

    public final void refreshButtons(ArrayList<BasicButtonBean> mButtons) {
        // A null or empty list hides the row and returns early. In remote or shared mode without
        // operate rights the row is hidden, but the buttons are still set.
        int buttonNum = mButtons == null ? 0 : mButtons.size();
        if (buttonNum == 0) {
            buttonGroup.setVisibility(View.GONE);
            return;
        } else {
            buttonGroup.setVisibility(View.VISIBLE);
            if ((MainActivity.isRemoteMode() ||
                    MainActivity.isSharedMode()) && !canOperate()) {
                buttonGroup.setVisibility(View.GONE);
            }
        }

        if (buttonGroup != null) {
            buttonGroup.setButtons(0, mButtons);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the buttons so the width limit follows the new screen width.
        super.onConfigurationChanged(newConfig);
        initButtonGroup();
        refreshButtons(buttons);
    }


    /* 界面是否处于挂起状态 */
    public boolean pending = false;

    private boolean isPending() {
        return pending;
    }

    private boolean setPending(boolean b) {
        return pending = b;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 返回键
            // Sends a single byte -1 (0xFF) and consumes the key.
            getDiagnoseController().sendFeedback("93", new byte[]{-1});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
