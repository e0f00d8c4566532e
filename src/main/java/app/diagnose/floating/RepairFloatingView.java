/*
 * A draggable overlay view placed by a WindowManager that flips between a text state and an image
 * state and, on tap, switches the user between the repair activity and the diagnose activity.
 * Touches first pass through onInterceptTouchEvent, which leaves taps to the child views until the
 * finger moves more than 15 pixels, then claims the gesture so onTouchEvent can move the window
 * through updatePosition. setParams must be called before any drag, because updatePosition writes
 * into layoutParams. setiRepairActivity must be called before either child is tapped, because
 * onClick reads repairActivity.
 */
package app.diagnose.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.IRepair.IRepairActivity;

import app.util4.ActivityStack;
import app.util.PointUtil;
import app.util5.AppUtils;
import app.util5.FloatingButtonUtil;

/**
 * 可拖动的悬浮窗视图
 */
public class RepairFloatingView extends FrameLayout implements View.OnClickListener {

    public WindowManager windowManager;
    /**
     * Static, so the size read by the most recently built instance is seen by every instance.
     */
    public static int floatWidth;
    public static int floatHeight;
    public TextView textView;
    public ImageView imageView;
    public IRepairActivity repairActivity;
    public float downX;
    public float downY;
    /**
     * Offset from the last anchor point (downX/downY), not from the previous move event, so small
     * moves add up until they cross the threshold.
     */
    public float moveDeltaX;
    public float moveDeltaY;
    public WindowManager.LayoutParams layoutParams;

    /**
     * 悬浮窗视图构造函数，用于智能维修模块
     * @param context context
     */
    public RepairFloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.repair_floating_btn, this);
        View view = findViewById(R.id.layout_float_window);
        // The size comes from the inflated root's layout params, so the layout must give
        // layout_float_window fixed dimensions.
        floatWidth = view.getLayoutParams().width;
        floatHeight = view.getLayoutParams().height;
        textView = (TextView) view.findViewById(R.id.tv);
        textView.setOnClickListener(this);

        imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setOnClickListener(this);
    }

    /**
     * 悬浮按钮通用构造函数
     * @param context
     * @param layoutResId 布局文件，需包含 R.id.img 与 R.id.img_hide
     * @param clickListener img click事件
     */
    public RepairFloatingView(Context context, int layoutResId,
                           final OnClickListener clickListener) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View root = LayoutInflater.from(context).inflate(layoutResId, this);
        // This constructor uses a fixed 200 by 200 size instead of reading it from the layout.
        floatWidth = 200;
        floatHeight = 200;

        root.findViewById(R.id.img).setOnClickListener(clickListener);
        root.findViewById(R.id.img_hide).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //disable the floating view
                FloatingButtonUtil.enabled = false;
                FloatingButtonUtil.hideActivityButtonIfShown();
            }
        });
    }

    public void showImage() {
        imageView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public void showText() {
        imageView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }

    public final void updatePosition() {
        // The offsets are subtracted, so the window's x and y shrink as the finger moves right or
        // down. The window's gravity decides which screen direction that is.
        layoutParams.x -= (int) moveDeltaX;
        layoutParams.y -= (int) moveDeltaY;
        windowManager.updateViewLayout(RepairFloatingView.this, layoutParams);
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        Intent intent;
        switch (view.getId()) {
            // The text state stands for "go to diagnosis". If the repair screen is embedded in
            // MainActivity, the last activity class is restarted inside it. Otherwise the repair
            // task goes to the back and DiagnoseActivity is started.
            case R.id.tv:
                textView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                if (repairActivity.getParent() != null && repairActivity.getParent()
                        instanceof MainActivity) {
                    AppUtils.startInMainActivity(repairActivity, repairActivity.getLastActivityClass());
                } else {
                    repairActivity.moveTaskToBack(true);
                    activity = repairActivity;
                    intent = new Intent(repairActivity, DiagnoseActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.img:
                imageView.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
                // The image state returns to repair. The diagnose activity is taken from
                // ActivityStack, so it must already be on the stack when this runs.
                DiagnoseActivity diagnoseActivity = (DiagnoseActivity) ActivityStack.getInstance().getActivity
                        (DiagnoseActivity.class);
                if (diagnoseActivity.getParent() != null && diagnoseActivity.getParent()
                        instanceof MainActivity) {
                    AppUtils.startInMainActivityWithIntent(repairActivity, repairActivity.getClass(),
                            repairActivity.getIntent());
                } else {
                    activity = diagnoseActivity;
                    intent = new Intent(activity, IRepairActivity.class);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x1 = event.getRawX();
                float y1 = event.getRawY();
                // Before 15 pixels of travel, children still get the events, so taps reach the
                // text and image click listeners.
                if (PointUtil.distance(downX, downY, x1, y1) > 15) {//拦截window子view事件，统一在onTouchEvent处理
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x1 = event.getRawX();
                float y1 = event.getRawY();
                moveDeltaX = x1 - downX;
                moveDeltaY = y1 - downY;
                // Example: down at (100,100), move to (110,108) gives a distance of about 12.8, so
                // nothing moves. A move to (112,112) gives about 17, so x and y each drop by 12
                // and the anchor resets to (112,112).
                if (PointUtil.distance(downX, downY, x1, y1) > 15) {
                    downX = x1;
                    downY = y1;
                    updatePosition();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setiRepairActivity(IRepairActivity iRepairActivity) {
        this.repairActivity = iRepairActivity;
    }
}
