/*
 * Hosts the ADAS configuration update screens, either as a centered window over a dimmed
 * background or as a full screen. On first creation it picks the fragment from the intent extras
 * and passes the extras on: the download fragment when the auto-download flag is true, otherwise
 * product selection. isDialog decides whether the window is resized when its percentage or the
 * configuration changes.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.fragment.AdasConfigDownloadFragment;
import com.renvenix.x431pro.activity.mine.fragment.AdasProductSelectFragment;

import app.util5.AppUtils;
import app.adas.upgrade.AdasProductManager;

/**
 * ADAS配置更新Activity
 */
public class AdasUpgradeActivity extends BaseActivity {

    /**
     * Set only on first creation and only when extras are present, defaulting to true if the key
     * is missing. On recreation from saved state it keeps the field default, false.
     */
    public boolean isDialog;

    public LinearLayout topLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adas_upgrade);

        // The fragment is added only on first creation, so a recreated activity does not add a
        // second copy.
        if (savedInstanceState == null){
            Bundle bundle = getIntent().getExtras();

            String fragmentName = AdasProductSelectFragment.class.getName();

            if (bundle != null) {
                isDialog = bundle.getBoolean("isDialog",true);

                if (bundle.containsKey(AdasProductManager.KEY_AUTO_DOWNLOAD)
                        && bundle.getBoolean(AdasProductManager.KEY_AUTO_DOWNLOAD, false)) {
                    fragmentName = AdasConfigDownloadFragment.class.getName();
                }
            }

            addFragment(fragmentName, bundle);

        }

        // Touching outside the window never closes it, even in dialog mode.
        setFinishOnTouchOutside(false);

        if (isDialog) {
            // 设置弹框样式及大小
            setWindowSize(windowPercent);

            // 隐藏标题栏
            setTitleHeadVisibility(View.GONE);
        } else {
            // In full-screen mode the top layout is hidden and only the title text is set.
            topLayout = (LinearLayout) contentView.findViewById(R.id.layout_top);
            topLayout.setVisibility(View.GONE);
            setTitle(R.string.adas_config_update);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press finishes the activity; super.onKeyDown is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowPercentChanged(int windowPercent, int screenResult) {
        if (isDialog) {
            setWindowSize(windowPercent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When checkScreen returns false, the size is set with 100, which falls into the 80% width
        // case.
        if (isDialog && !AppUtils.checkScreen(context)) {
            setWindowSize(100);
        }
    }

    public final void setWindowSize(int windowSize) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//必须设置 否则背景不会变暗
        // Copied after adding the dim flag, so the flag stays in the parameters applied below.
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.gravity = Gravity.CENTER;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        //设置窗口宽度
        if (windowSize != 0 && windowSize < 67) {
            layoutParams.width = (int) (dm.widthPixels * 0.95);
        } else {
            layoutParams.width = (int) (dm.widthPixels * 0.8);
        }
        layoutParams.height = (int) (dm.heightPixels * 0.8);
        layoutParams.dimAmount = 0.7f;
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
        // The window and decor view are made transparent, so only the fragment content shows over
        // the dimmed area.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View root = getWindow().getDecorView();
        if (root != null) {
            root.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }
}
