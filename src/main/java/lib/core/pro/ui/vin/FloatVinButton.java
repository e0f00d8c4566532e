package lib.core.pro.ui.vin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.core.scan.launch.ScanLauncher;

/**
 * The floating VIN button of the car icon screen: a round "VIN" button over the screen's content,
 * at the bottom corner; a tap opens the VIN scanner (request code 18, as the icon page's own VIN
 * scan).
 */
public class FloatVinButton {

    public static final int REQUEST_VIN_SCAN = 18;

    private static FloatVinButton instance;

    protected final Context context;
    protected TextView button;

    protected FloatVinButton(Context context) {
        this.context = context;
    }

    public static synchronized FloatVinButton getInstance(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.release();
            }
            instance = new FloatVinButton(context);
        }
        return instance;
    }

    /** Size of the button in dp. */
    protected int sizeDp() {
        return 64;
    }

    private int px(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private FrameLayout.LayoutParams layoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(px(sizeDp()), px(sizeDp()),
                Gravity.BOTTOM | Gravity.END);
        int margin = px(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 24 : 48);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    private TextView create() {
        TextView view = new TextView(context);
        view.setText("VIN");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
        view.setBackground(shape);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ScanLauncher.launch((Activity) context, REQUEST_VIN_SCAN, 0);
                }
            }
        });
        return view;
    }

    public void show() {
        if (!(context instanceof Activity)) {
            return;
        }
        if (button == null) {
            button = create();
        }
        if (button.getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            content.addView(button, layoutParams());
        }
        button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    /** The new orientation moves the button to its margin there. */
    public void onConfigurationChanged(Configuration configuration) {
        if (button != null && button.getParent() != null) {
            button.setLayoutParams(layoutParams());
        }
    }

    /** Takes the button off the screen for good. */
    public void release() {
        if (button != null && button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
    }
}
