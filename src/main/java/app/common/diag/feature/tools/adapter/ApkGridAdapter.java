package app.common.diag.feature.tools.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.diag.feature.tools.model.ApkInfo;

/**
 * The tools grid of the Other screen: one cell per tool with its icon above its name; an
 * installed app (type 0) shows the icon and label of its launcher activity.
 */
public class ApkGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ApkInfo> items;

    public ApkGridAdapter(Context context, List<ApkInfo> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<ApkInfo>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ApkInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        ApkInfo info = getItem(position);
        if (info.getResolveInfo() != null) {
            PackageManager pm = context.getPackageManager();
            view.setText(info.getResolveInfo().loadLabel(pm));
            view.setCompoundDrawablesWithIntrinsicBounds(null, info.getResolveInfo().loadIcon(pm), null, null);
        } else {
            view.setText(info.getName());
            view.setCompoundDrawablesWithIntrinsicBounds(0, info.getIconRes(), 0, 0);
        }
        return view;
    }
}
