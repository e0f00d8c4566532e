package app.common.pro.activity.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.pro.module.history.model.ActuationItem;

/**
 * The actuation tests of a history record, one row each.
 */
public class ActuationAdapter extends BaseAdapter {
    private final Context context;
    private List<ActuationItem> actuationList = new ArrayList<>();

    public ActuationAdapter(Context context) {
        this.context = context;
    }

    public void setActuationList(List<ActuationItem> actuationList) {
        this.actuationList = actuationList == null ? new ArrayList<ActuationItem>() : actuationList;
    }

    @Override
    public int getCount() {
        return actuationList.size();
    }

    @Override
    public ActuationItem getItem(int position) {
        return actuationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
