package app.common.diag.feature.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The product news files of the grid: one cell per file, with its name without the extension.
 */
public class NewsGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<File> files;

    public NewsGridAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files == null ? new ArrayList<File>() : files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        String name = getItem(position).getName();
        int dot = name.lastIndexOf('.');
        view.setText(dot > 0 ? name.substring(0, dot) : name);
        return view;
    }
}
