/*
 * Shows a picture and a start button for the one tool named by the "toolboxtype" string in the
 * fragment's bundle, and starts that tool when the button is pressed. onCreateFragmentView
 * inflates the layout and keeps the button and image. initViews runs from onActivityCreated and
 * again on every onResume: it clears all mode flags, then sets at most one of them and picks the
 * matching picture. onClick reads those flags to choose the launch path, so the flags are the only
 * state shared between setup and click handling.
 */
package com.renvenix.x431pro.activity.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util4.Logger;
import app.home.HomePresenter;
import app.tools.launcher.ToolRegistry;
import app.util5.NetworkUtils;

/**
 * The fragment registers itself only on the start button, and onClick also checks for that
 * button's id, so clicks from other views do nothing.
 */
public class ToolBoxRightFragment extends BaseFragment implements android.view.View.OnClickListener {
    public Button startButton;
    public ImageView imageView;
    /**
     * After initViews at most one of these flags is true. An unknown or missing type leaves them
     * all false, so pressing start then does nothing.
     */
    public boolean analyzeBatteryMode;
    public boolean vedioScopeMode;
    public boolean o1ScopeBoxMode;
    public boolean o2ScopeBoxMode;
    public boolean prog3Mode;
    public boolean sensorSimulatorMode;
    public boolean tsGunMode;
    public boolean scopeBox2ChannelMode;
    public boolean multimeter2ChannelMode;

    @Override
    public String getFragmentTitle() {
        return "";
    }

    public final void initViews() {
        // Clearing first stops a flag from an earlier call from surviving when the type changes or
        // is not recognised, which would make onClick start the wrong tool.
        resetToolModes();
        // Each type is an exact, case-sensitive match. Because the literal is on the left of
        // equals, a null type matches nothing instead of throwing. For example, "tsgun" sets the
        // tsgun image and tsGunMode only.
        String toolboxType = getBundle().getString("toolboxtype");
        Logger.print("dev", new Object[]{"ToolBoxRightFragment.initViews enter.toolboxtype=" + toolboxType});
        if ("analyzeBattery".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_analyze_battery));
            analyzeBatteryMode = true;
        } else if ("vedioScope".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_vedioscope));
            vedioScopeMode = true;
        } else if ("o1-2scopebox".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_o1_2scopebox));
            o1ScopeBoxMode = true;
        } else if ("o2-2scopebox".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_o2_2scopebox));
            o2ScopeBoxMode = true;
        } else if ("xprog3".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_prog3));
            prog3Mode = true;
        } else if ("SensorSimulator".equals(toolboxType)) {
            sensorSimulatorMode = true;
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_sensor));
        } else if ("tsgun".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_tsgun));
            tsGunMode = true;
        } else if ("scopebox_2chanel".equals(toolboxType)) {
            // Both two-channel types show the same picture, so only the flag tells onClick which
            // tool to start.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_oscilloscope_multimeter_newenery));
            scopeBox2ChannelMode = true;
        } else if ("multimeter_2chanel".equals(toolboxType)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.img_oscilloscope_multimeter_newenery));
            multimeter2ChannelMode = true;
        }
    }

    /**
     * initViews depends on this reset to guarantee that only one mode is ever set.
     */
    public final void resetToolModes() {
        analyzeBatteryMode = false;
        vedioScopeMode = false;
        o1ScopeBoxMode = false;
        o2ScopeBoxMode = false;
        prog3Mode = false;
        sensorSimulatorMode = false;
        tsGunMode = false;
        scopeBox2ChannelMode = false;
        multimeter2ChannelMode = false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onActivityCreated comes after onCreateFragmentView, so imageView is already assigned
        // when initViews writes to it.
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when isFastDoubleClick(300L) returns false.
        if (!NetworkUtils.isFastDoubleClick(300L)) {
            if (v.getId() == R.id.btn_startnow) {
                // each tool is started by its own flag value
                if (analyzeBatteryMode) {
                    ToolRegistry.getInstance().launchTool(mContext, 50331648);
                } else if (vedioScopeMode) {
                    ToolRegistry.getInstance().launchTool(mContext, 524288);
                } else if (o1ScopeBoxMode) {
                    ToolRegistry.getInstance().launchTool(mContext, 25165824);
                } else if (o2ScopeBoxMode) {
                    ToolRegistry.getInstance().launchTool(mContext, Integer.MIN_VALUE);
                } else if (prog3Mode) {
                    // The prog3 and tsgun modes bypass ToolRegistry and build a HomePresenter
                    // around the host activity. The host must be a BaseActivity, or the cast
                    // throws ClassCastException.
                    new HomePresenter((BaseActivity) getActivity()).resetProgram();
                } else if (sensorSimulatorMode) {
                    ToolRegistry.getInstance().launchTool(mContext, 201326592);
                } else if (tsGunMode) {
                    new HomePresenter((BaseActivity) getActivity()).openTirePressureTool();
                } else if (scopeBox2ChannelMode) {
                    ToolRegistry.getInstance().launchTool(mContext, -1073741824);
                } else if (multimeter2ChannelMode) {
                    ToolRegistry.getInstance().launchTool(mContext, 1610612736);
                }
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.toolbox_right_layout, container, false);
        startButton = (Button) view.findViewById(R.id.btn_startnow);
        startButton.setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling initViews again re-reads the bundle, so the flags and picture match its current
        // toolboxtype each time the fragment comes back.
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
