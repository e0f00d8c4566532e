/*
 * Shows a title, a message and one confirm button that closes the dialog, and resizes its window
 * when the host activity switches between window-size percentages. The constructor and show both
 * register sizeChangeListener on a MultiSizeActivity when multi-size is enabled; show also applies
 * the activity's current percent. applyWidthPercent maps the percent to a width ratio and button
 * text size through getWidthRatio, then writes the width into the window attributes.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.MultiSizeActivity;
import app.SizeChangeListener;
import app.util4.DensityUtil;
import app.util5.AppUtils;

import com.renvenix.x431.diag.R;

/**
 * 升级dialog
 */

public class UpgradeDialog extends Dialog {
    public int widthPercent;

    /**
     * Called with the new percent when the host window size changes; the percent is stored and the
     * window resized right away.
     */
    public SizeChangeListener sizeChangeListener = new SizeChangeListener() {
        @Override
        public void onSizeChange(int percent, int statusHeight) {
            widthPercent = percent;
            applyWidthPercent(percent);
        }
    };

    public TextView messageView;
    public Button confirmButton;
    public Context context;

    public UpgradeDialog(Context context, int title, int msg) {
        super(context);
        this.context = context;
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_diaglog_upgrade);
        ((TextView) findViewById(R.id.tv_title)).setText(context.getString(title));
        messageView = findViewById(R.id.tv_show_message_new);
        messageView.setText(context.getString(msg));
        confirmButton = findViewById(R.id.button1);
        // Zero alpha makes the window's own background transparent, leaving the layout's
        // background as the visible frame.
        getWindow().getDecorView().getBackground().setAlpha(0);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (AppUtils.isMultiSizeEnabled(context)) {
            if (context instanceof MultiSizeActivity)
                ((MultiSizeActivity) context).setOnMutiSizeChangeListener(sizeChangeListener);
        }
    }

    public double getWidthRatio(int percent) {
        double dialogWidthRatio = 0.5;
        // Known percents: 33 gives 0.33 and 12sp text, 50 gives 0.45 and 14sp, 67 and 100 keep 0.5
        // and use 16sp; any other percent keeps 0.5 and leaves the text size unchanged. The text
        // size is set here as a side effect of asking for the ratio.
        switch (percent) {
            case 33:
                dialogWidthRatio = 0.33;
                setButtonTextSize(12);
                break;
            case 50:
                dialogWidthRatio = 0.45;
                setButtonTextSize(14);
                break;
            case 67:
            case 100:
                setButtonTextSize(16);
                break;
        }
        return dialogWidthRatio;
    }

    public void setMessage(SpannableStringBuilder spannableStringBuilder) {
        if (messageView != null)
            messageView.setText(spannableStringBuilder);
    }

    @Override
    public void show() {
        super.show();
        if (AppUtils.isMultiSizeEnabled(context)) {
            if (context instanceof MultiSizeActivity) {
                ((MultiSizeActivity) context).setOnMutiSizeChangeListener(sizeChangeListener);
                applyWidthPercent(((MultiSizeActivity) context).getWindowPercent());
            }
        }
    }

    /**
     * Always true here; applyWidthPercent skips all resizing when it returns false.
     */
    public boolean shouldAdjustWidth() {
        // 是否需要调整宽度
        return true;
    }

    public void setButtonTextSize(int textSize) {
        if (confirmButton != null)
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void applyWidthPercent(int percent) {
        if (shouldAdjustWidth()) {
            double widthRatio = getWidthRatio(percent);
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            // An Activity context measures its screen through DensityUtil instead of the resource
            // display metrics.
            if (context != null && context instanceof Activity)
                widthPixels = DensityUtil.getScreenSize((Activity) context)[0];
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // At 67 percent and above the window wraps its content; below that the width is a
            // fraction of the screen, e.g. percent 50 on a 1080-pixel screen gives 1080 × 0.45 =
            // 486 pixels.
            if (widthRatio == 0 || percent >= 67) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = (int) (widthPixels * widthRatio);
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
