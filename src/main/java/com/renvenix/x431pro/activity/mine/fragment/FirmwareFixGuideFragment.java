/*
 * Shows the firmware fix guide as a cancelable dialog that is resized to 98% of the screen width
 * and 90% of its height. Its content is laid out horizontally in landscape and vertically in
 * portrait. onStart and every ConfigChangeLayout callback re-apply both the size and the
 * orientation.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ConfigChangeLayout;

import app.util2.CommonUtils;

/**
 * 固件修复
 */
public class FirmwareFixGuideFragment extends DialogFragment implements ConfigChangeLayout.OnConfigChangeListener {
    public Context hostActivity;
    public View rootView;

    public View titleLayout;
    public TextView titleView;

    public ConfigChangeLayout configLayout;

    /**
     * Must run after onCreateView, since it reads views from rootView; the listener lets layout
     * configuration changes re-run onConfigChanged.
     */
    public final void initView() {
        titleLayout = rootView.findViewById(R.id.layout_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.fix_guide_title);

        configLayout = rootView.findViewById(R.id.config_change_layout);
        configLayout.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth;
        setStyle(style, theme);
        setCancelable(true);

        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_firmware_fix_guide, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A blank Configuration is enough here because onConfigChanged ignores its argument and
        // reads the orientation from hostActivity.
        onConfigChanged(new Configuration());
    }

    @Override
    public void onConfigChanged(Configuration configuration) {
        boolean isLand = CommonUtils.isLandscape(hostActivity);
        setDialogSize();
        if (isLand) { // 横屏
            configLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else { // 竖屏
            configLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    public void setDialogSize() {
        DisplayMetrics metric = hostActivity.getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        // Integer arithmetic: on a 1080x1920 screen this gives 1058 by 1728 pixels.
        layoutParams.width = width * 98 / 100;
        layoutParams.height = height * 90 / 100;

        window.setAttributes(layoutParams);
    }
}
