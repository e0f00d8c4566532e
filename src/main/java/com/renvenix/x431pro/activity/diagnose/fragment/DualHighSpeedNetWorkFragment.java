/*
 * Shows a dual-line network topology built from a serialized BasicDualHighSpeedLayoutBean in the
 * fragment arguments, and turns user input into "93" commands on the diagnose controller.
 * onActivityCreated copies the bean's fields and sets the subtitle. It then calls initTopoView,
 * which prepares the activity's shared button group and adds a DualHighSpeedNetworkView to the
 * content view. A button click sends the button id as one byte, a tap on a selected ECU sends 0xFE
 * plus its line and position bytes, and the back key sends 0xff. The button group is released with
 * the view and rebuilt on configuration changes.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDualHighSpeedLayoutBean;
import com.renvenix.diagnosemodule.bean.BasicEcuNetWorkLayoutBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.button.DynamicButtonGroup;

import app.diagnose.drawer.DualHighSpeedNetworkView;
import app.util4.Logger;

import java.util.ArrayList;

/**
 * 主线网络拓扑
 */
public class DualHighSpeedNetWorkFragment extends BaseDiagnoseFragment {

    /**
     * 标题
     */
    public String title;
    /**
     * 帮助
     */
    public String help;

    /**
     * Line titles, colors and ECU lists are passed as they are to the DualHighSpeedNetworkView
     * constructor, together with publicEcus.
     */
    public ArrayList<String> lineTitles;
    public ArrayList<Integer> lineColors;
    public ArrayList<ArrayList<BasicEcuNetWorkLayoutBean>> lineEcus;
    public ArrayList<BasicEcuNetWorkLayoutBean> publicEcus;
    public ArrayList<BasicButtonBean> buttons;

    public FrameLayout topoContainer;
    public DynamicButtonGroup buttonGroup;

    /**
     * Set after a button command is sent; while it is true, further button clicks send nothing.
     */
    public boolean commandPending = false;

    public DynamicButtonGroup.OnItemClickListener buttonClickListener = new DynamicButtonGroup.OnItemClickListener() {
        @Override
        public void onItemClick(int id) {
            // Clicks are ignored while the diagnose status reads 0.
            if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() == 0) {
                return;
            }
            if (commandPending) {
                return;
            }
            // The command type is set to 1 before each button command is sent.
            getDiagnoseController().setCommandType(1);
            byte[] params = new byte[1];
            // Only the low 8 bits of the id are sent, so an id of 258 goes out as 2.
            params[0] = (byte)(id & 0xff);
            getDiagnoseController().sendCommand("93", params);
            commandPending = true;
        }
    };

    /**
     * The button group must be set up first, because updateButtons calls buttonGroup.setVisibility
     * at once. The topology view is then built from the fields filled in onActivityCreated.
     */
    public final void initTopoView() {
        setupButtonGroup();

        updateButtons(buttons);

        int containerId = R.id.fl_menu_topo;
        topoContainer = mContentView.findViewById(containerId);
        final DualHighSpeedNetworkView topoView = new DualHighSpeedNetworkView(mContext, title, help,
                lineTitles, lineColors, lineEcus, publicEcus);
        topoView.setonDownActionListener(new DualHighSpeedNetworkView.OnDownActionListener() {
            @Override
            public void onDown(float x, float y) {
                // Nothing is sent when the tap left no ECU selected.
                BasicEcuNetWorkLayoutBean bean = topoView.getSelectedBean();
                if (bean == null) {
                    return;
                }
                Logger.debug("mira", "DualTopoView   onDown  " + "第" +
                        bean.getRetOpType() + "线，第" + bean.getPos() + "位置");
                // The payload is 0xFE, then the ECU's line (getRetOpType) and position, each cut
                // to its low byte, so a position of 300 is sent as 44.
                byte[] params = new byte[3];
                params[0] = (byte)0xFE;
                params[1] = (byte)(bean.getRetOpType() & 0xff);
                params[2] = (byte)(bean.getPos() & 0xff);
                getDiagnoseController().sendCommand("93", params);
            }
        });
        topoContainer.addView(topoView);
    }

    /**
     * Finds the button group in the host activity, not in this fragment's view, and only on the
     * first call after a release. The click listener is attached only if isOperable() holds at
     * that lookup.
     */
    public final void setupButtonGroup() {
        // 获取屏幕的宽度
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        final int width = dm.widthPixels;

        if (buttonGroup == null) {
            buttonGroup = getActivity().findViewById(R.id.at_btn);
            if (isOperable()) {
                buttonGroup.setOnItemClickListener(buttonClickListener);
            }
        }
        // Clearing on every call stops a repeated setup, such as after a configuration change,
        // from stacking buttons. The width limit is the current screen width in pixels.
        buttonGroup.clearButtons();
        buttonGroup.setWidthLimit(width);
    }

    /**
     * Nulling the field makes the next setupButtonGroup look the widget up again and check
     * isOperable() again.
     */
    public final void releaseButtonGroup() {
        if (buttonGroup != null) {
            buttonGroup.release();
            buttonGroup = null;
        }
    }

    public final void updateButtons(ArrayList<BasicButtonBean> btns) {
        int btnCount = btns == null ? 0 : btns.size();
        // With a null or empty list the group is hidden and nothing is added.
        if (btnCount == 0) {
            buttonGroup.setVisibility(View.GONE);
            return;
        } else {
            buttonGroup.setVisibility(View.VISIBLE);
        }
        // In either remote mode the group is hidden when the user is not operable, but the buttons
        // are still added below.
        if (MainActivity.isRemoteMode() || MainActivity.isRemoteAssistMode()) {
            if (!isOperable()) {
                buttonGroup.setVisibility(View.GONE);
            }
        }

        if (buttonGroup != null) {
            buttonGroup.addButtons(0, btns);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_centralgatewaynetwork, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments every field stays null, and DualHighSpeedNetworkView is built from those nulls.
        Bundle bundle = getArguments();
        if (bundle != null) {
            BasicDualHighSpeedLayoutBean bean = (BasicDualHighSpeedLayoutBean)
                    bundle.getSerializable("dual_data");
            title = bean.getTitle();
            help = bean.getHelp();
            lineTitles = bean.getArLayoutLineTitle();
            lineColors = bean.getArLayoutLineColor();
            lineEcus = bean.getArLayoutLineECUs();
            publicEcus = bean.getArPublicECUs();
            buttons = bean.getArBtn();
        }
        // The controller's subtitle takes the bean title before the view is built.
        getDiagnoseController().getDiagnoseInfo().setSubTitle(title);
        initTopoView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the buttons so the width limit follows the new screen width.
        setupButtonGroup();
        updateButtons(buttons);
    }

    @Override
    public void onDestroyView() {
        // The shared button group is released before the base class tears the view down.
        releaseButtonGroup();

        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends a one-byte 0xff payload and consumes the key; this fragment does not
            // close itself here.
            getDiagnoseController().sendCommand("93", new byte[]{(byte)(0xff)});
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
