/*
 * Asks the user to choose yes or no for a setting and stores the answer in PreferenceStore. Two
 * containers act like radio buttons: tapping one checks its box and clears the other, and the
 * boxes ignore direct taps. Confirm saves "jiuzhang_note_done" and stores the choice under
 * "jiuzhang_on_or_not"; after yes it also shows an interstitial ad. The window is resized on each
 * start and on each configuration change reported by the root layout.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ConfigChangeLayout;

import app.ad.AdUtil;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;

/**
 * 选择是否开启的提示对话框
 */
public class JiuzhangNoteDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public ConfigChangeLayout rootLayout;
    public LinearLayout yesContainer;
    public CheckBox yesCheckBox;
    public LinearLayout noContainer;
    public CheckBox noCheckBox;
    public Button confirmButton;
    public ImageView closeButton;


    public JiuzhangNoteDialog(Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jiuzhang_note_content);
        // A transparent window background leaves only the layout's own drawing visible instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        adjustWindowSize();
    }

    public final void bindViews() {
        rootLayout = (ConfigChangeLayout) findViewById(R.id.root);
        // onStart runs only when the dialog is shown, so a rotation while it is open is handled
        // through this listener instead.
        rootLayout.setListener(new ConfigChangeLayout.OnConfigChangeListener() {
            @Override
            public void onConfigChanged(Configuration newConfig) {
                JiuzhangNoteDialog.this.adjustWindowSize();
            }
        });
        yesContainer = (LinearLayout) findViewById(R.id.yes_container);
        yesContainer.setOnClickListener(this);
        yesCheckBox = (CheckBox) findViewById(R.id.yes_checkbox);
        // With the box not clickable, a tap on it falls through to its container, which keeps the
        // two boxes exclusive.
        yesCheckBox.setClickable(false);
        noCheckBox = (CheckBox) findViewById(R.id.no_checkbox);
        noCheckBox.setClickable(false);
        noContainer = (LinearLayout) findViewById(R.id.no_container);
        noContainer.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    public void adjustWindowSize() {
        Configuration mConfiguration = getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 0.5 is used when the orientation is neither landscape nor portrait.
        float widthRatio = 0.5f;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            widthRatio = 0.6f;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            widthRatio = 0.9f;
        }
        params.width = (int) (screenWidth * widthRatio);
        // Height keeps an 8:11 ratio to width using integer division. A 1080 px portrait screen
        // gives width 972 and height 706; a 1920 px landscape screen gives 1152 and 837.
        params.height = params.width * 8 / 11;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes_container:
                yesCheckBox.setChecked(true);
                noCheckBox.setChecked(false);
                break;
            case R.id.no_container:
                yesCheckBox.setChecked(false);
                noCheckBox.setChecked(true);
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                PreferenceStore.getInstance(context).putBoolean("jiuzhang_note_done", true);
                if (yesCheckBox.isChecked()) {
                    PreferenceStore.getInstance(context).putBoolean("jiuzhang_on_or_not", true);
                    dismiss();
                    // The cast requires the dialog to be built with an Activity context; any other
                    // Context throws ClassCastException here. The ad is requested after the dialog
                    // is dismissed.
                    AdUtil.getInstance().showInterstitialAd((Activity) context);
                } else if (noCheckBox.isChecked()) {
                    PreferenceStore.getInstance(context).putBoolean("jiuzhang_on_or_not", false);
                    dismiss();
                } else {
                    // With neither box checked, no choice is stored and the dialog stays open.
                    ToastUtils.showToast(context, R.string.toast_need_one_item);
                }
                break;
            default:
                break;
        }
    }
}
