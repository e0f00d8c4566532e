/*
 * A small view that draws one bitmap stretched to its own bounds and that can be dragged around
 * the activity's content frame or tapped. Touch handling tells the two apart. A press that moves
 * more than 10 pixels on either axis becomes a drag, which shifts the view by editing its
 * FrameLayout margins. A press released before reaching that threshold fires the view's click
 * listener.
 */
package app.server.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvenix.x431.diag.R;

public class FloatingButton extends View {

    public Paint paint;

    public Bitmap icon;

    /**
     * Set once movement passes the threshold; it decides whether ACTION_UP counts as a click.
     */
    public boolean dragging = false;

    public FrameLayout parent = null;

    public FrameLayout.LayoutParams lp = null;

    /**
     * Raw screen coordinates of the last handled move, used for the per-event drag deltas.
     */
    public int lastX = 0;

    public int lastY = 0;
    /**
     * Raw coordinates of the press, used only to measure the drag threshold.
     */
    public int downX;
    public int downY;

    public FloatingButton(Context context) {
        super(context);
        init();
    }

    public final void init(){
        // Decoded once at construction and reused on every draw.
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.floating_btn);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null source rect draws the whole bitmap scaled into this rectangle, so the view's
        // layout size sets the icon size.
        Rect rect = new Rect(0,0, getWidth(), getHeight());
        canvas.drawBitmap(icon, null, rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the deltas stay correct while the
                // view itself moves under the finger.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                //initial
                if(parent==null || getParent()!=parent){
                    // Parent and layout params are cached on the first touch, and again whenever the
                    // button is attached elsewhere, and used to move the button by changing its margins.
                    parent = (FrameLayout) getRootView().findViewById(android.R.id.content);
                    lp = (FrameLayout.LayoutParams) getLayoutParams();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int preX = (int) event.getRawX();
                int preY = (int) event.getRawY();
                // Example: a press at x=100 moves to 105, then 115. At 115 the distance of 15
                // exceeds 10, so dragging turns on and lastX becomes 115 without moving the view.
                // The next move, to 120, adds 5 to leftMargin.
                if(dragging && parent != null) {
                    lp.leftMargin += preX - lastX;
					lp.topMargin += preY - lastY;
					parent.updateViewLayout(this, lp);
                } else {
                    int disX = preX - downX;
                    int disY = preY - downY;
                    if(Math.abs(disX)>10 || Math.abs(disY)>10){
                        dragging = true;
                    }else {
                        // Small movement under the threshold is consumed without starting a drag.
                        return true;
                    }
                }
                lastX = preX;
                lastY = preY;
                break;
            case MotionEvent.ACTION_UP:
                if(!dragging){
                    // Runs the listener that FloatingButtonManager sets; with no listener set,
                    // callOnClick does nothing.
                    callOnClick();
                }
                break;
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }
}
