package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/** The home page's tile grid: the listener hears when a touch on it (a drag) ends. */
public class DragGridViewHome extends GridView {
    public OnDragEndListener actionUpListener;

    public DragGridViewHome(Context context) {
        super(context);
    }

    public DragGridViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDragEndListener {
        void onActionUp();
    }

    public void setActionUpInterface(OnDragEndListener listener) {
        this.actionUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && actionUpListener != null) {
            actionUpListener.onActionUp();
        }
        return handled;
    }
}
