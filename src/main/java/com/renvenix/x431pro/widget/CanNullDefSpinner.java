/*
 * A Spinner whose setSelection calls the item-selected listener even when the same position is
 * chosen again, which the stock Spinner does not report. It remembers the last position passed to
 * setSelection to tell a repeat from a change.
 */
package com.renvenix.x431pro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 多次点击可触发onItemSelected的Spinner
 *
 */
// AppCompatCustomView 用于自定义View继承AppCompat那些View的时候使用
@SuppressLint("AppCompatCustomView")
public class CanNullDefSpinner extends Spinner {


    public CanNullDefSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CanNullDefSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanNullDefSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CanNullDefSpinner(Context context, AttributeSet attrs,
                             int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * Starts at 0, so a first setSelection(0) counts as a repeat and notifies the listener.
     */
    public int selectedPosition = 0;

    public void setSelection(int position) {
        super.setSelection(position);
        android.widget.AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null && position == selectedPosition) {
            // The first child view and id 0 are passed, not the chosen item's own view and id.
            listener.onItemSelected(this, this.getChildAt(0), position, 0);
        }
        selectedPosition = position;
    }


    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        if (position == selectedPosition) {
            android.widget.AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                listener.onItemSelected(this, this.getChildAt(0), position, 0);
            }
        }
        selectedPosition = position;
    }

}
