package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.home.item.DropDownEditText;

/**
 * A drop-down edit text whose choices are a plain list of strings, one text row each.
 */
public class ListDropDownEditText extends DropDownEditText {
    public ListDropDownEditText(Context context) {
        super(context);
    }

    public ListDropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListDropDownEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItems(ArrayList<String> list) {
        setList(list);
    }

    /** Reads items on every call, so a list set later is what the drop-down shows. */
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
                return view;
            }
        };
    }
}
