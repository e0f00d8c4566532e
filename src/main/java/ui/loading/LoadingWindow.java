/*
 * Hosts a single LoadingView in its own window added through WindowManager, centered on screen and
 * offset by the given pixels. getInstance keeps one shared object built with the first Context
 * passed. show adds the view; hide removes it and drops the reference, so the next show builds a
 * fresh view. shown records whether show has run since the last hide.
 */
package ui.loading;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class LoadingWindow {
    public static LoadingWindow instance;

    public Context context;
    public WindowManager windowManager;
    public LoadingView loadingView;
    public boolean shown;

    public LoadingWindow(Context context) {
        this.context = context;
        this.loadingView = new LoadingView(context);
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static LoadingWindow getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument and return this first instance.
            instance = new LoadingWindow(context);
        }

        return instance;
    }

    public void show(int x, int y, int width, int height) {
        if (this.loadingView == null) {
            this.loadingView = new LoadingView(context);
        }

        // A view already attached to a window is not added again, so repeated show calls do
        // nothing.
        if (this.loadingView.getParent() != null) {
            return;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 设置类型为非应用窗口
        params.type = WindowManager.LayoutParams.TYPE_PHONE;

        // Width and height are taken in dp, while x and y below are raw pixel offsets from the
        // center.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());

        params.gravity = Gravity.CENTER;

        params.x = x;
        params.y = y;

        // 设置为半透明
        params.format = PixelFormat.TRANSLUCENT;
        // 设置不阻塞后面的View的触摸事件
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        this.windowManager.addView(this.loadingView, params);
        this.shown = true;
    }

    public void setActionListener(LoadingView.ActionListener actionListener) {
        if (this.loadingView != null)
            this.loadingView.setActionListener(actionListener);
    }

    public boolean isShowing() {
        return this.shown;
    }

    public void hide() {
        if (this.loadingView != null && this.loadingView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.loadingView);
        }
        // The view that the next show creates has no ActionListener, so the listener must be set
        // again after hide.
        this.loadingView = null;
        this.shown = false;
    }

    public void makeVisible() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
