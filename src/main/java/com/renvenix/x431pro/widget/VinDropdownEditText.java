package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.home.item.DropDownEditText;
import app.keyboard.KeyboardBinder;
import app.keyboard.KeyboardHelper;

/**
 * A VIN or plate field that drops down the numbers entered before. The on-screen keyboard bound
 * to it is hidden while the drop-down opens, so the list is not covered.
 */
public class VinDropdownEditText extends DropDownEditText {
    public int listTextSize;
    public KeyboardHelper keyboardUtil;
    public KeyboardBinder plateKeyBoardUtil;

    public VinDropdownEditText(Context context) {
        super(context);
    }

    public VinDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VinDropdownEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Row text size in sp; 0 keeps the row layout's size. */
    public void setListTextSize(int size) {
        listTextSize = size;
    }

    public void setKeyboardUtil(KeyboardHelper keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    public void setPlateKeyBoardUtil(KeyboardBinder plateKeyBoardUtil) {
        this.plateKeyBoardUtil = plateKeyBoardUtil;
    }

    /** The entries typed before; with showArrow the field gets the drop-down arrow and stays editable. */
    public void setHistoryList(ArrayList<String> list, boolean showArrow) {
        setList(list);
        if (showArrow) {
            initArrow();
            setEnableEdit(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && items.size() > 0 && event.getX() > getWidth() - getPaddingRight()
                - getCompoundDrawables()[2].getIntrinsicWidth()) {
            if (keyboardUtil != null) {
                keyboardUtil.hideKeyboard();
            }
            if (plateKeyBoardUtil != null) {
                plateKeyBoardUtil.hide();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public BaseAdapter getBaseAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                view.setText(items.get(position));
                if (listTextSize > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
                }
                return view;
            }
        };
    }
}
