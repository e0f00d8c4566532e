package lib.core.pro.ui.diagnose.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.pro.util.model.CarIcon;

/** The car icons of one page, shown by name. */
public class BaseCarAdapter extends BaseAdapter {

    protected final Context context;
    protected List<CarIcon> list = new ArrayList<CarIcon>();

    public BaseCarAdapter(Context context) {
        this.context = context;
    }

    public List<CarIcon> getList() {
        return list;
    }

    public void setData(List<CarIcon> data) {
        list = data != null ? data : new ArrayList<CarIcon>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        CarIcon icon = list.get(position);
        view.setText(icon.getCarName());
        view.setEnabled(icon.isDownloaded());
        return view;
    }
}
