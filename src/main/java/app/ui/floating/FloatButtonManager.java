package app.ui.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the diagnosis' hot button over the current screen (a window of the activity, so it needs
 * no overlay permission) and reports its clicks.
 */
public class FloatButtonManager {
    public static FloatButtonManager instance;

    public final Context context;
    public FloatButtonView button;
    public WindowManager.LayoutParams params;
    public FloatButtonView.OnFloatClickListener listener;

    public FloatButtonManager(Context context) {
        this.context = context;
    }

    /** The manager of the given screen; a new screen gets a new one. */
    public static synchronized FloatButtonManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.hide();
            }
            instance = new FloatButtonManager(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return button != null;
    }

    /** Shows the button at x, y (pixels from the top left) with the size in dp. */
    public void show(int x, int y, int widthDp, int heightDp) {
        if (button != null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        params = new WindowManager.LayoutParams((int) (widthDp * density), (int) (heightDp * density),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        button = new FloatButtonView(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        ((Activity) context).getWindowManager().addView(button, params);
    }

    public void setOnFloatClickListener(FloatButtonView.OnFloatClickListener listener) {
        this.listener = listener;
    }

    /** Lays the shown button out again and brings it back in view. */
    public void refresh() {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            ((Activity) context).getWindowManager().updateViewLayout(button, params);
        }
    }

    public void hide() {
        if (button != null) {
            try {
                ((Activity) context).getWindowManager().removeView(button);
            } catch (IllegalArgumentException e) {
                // the screen's window is already gone
            }
            button = null;
        }
    }
}
