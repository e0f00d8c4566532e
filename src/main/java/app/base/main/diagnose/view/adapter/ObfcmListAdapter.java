package app.base.main.diagnose.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.device.model.OBFCMUnitBean;

/**
 * The OBFCM (on-board fuel consumption monitoring) values of the vehicle: one row per value with
 * its name, value and unit.
 */
public class ObfcmListAdapter extends BaseAdapter {
    private final Context context;
    private List<OBFCMUnitBean> data = new ArrayList<>();

    public ObfcmListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OBFCMUnitBean> data) {
        this.data = data == null ? new ArrayList<OBFCMUnitBean>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OBFCMUnitBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            for (int i = 0; i < 3; i++) {
                TextView cell = new TextView(context);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 2f : 1f));
            }
        }
        OBFCMUnitBean bean = getItem(position);
        ((TextView) row.getChildAt(0)).setText(bean.getDsname());
        ((TextView) row.getChildAt(1)).setText(bean.getValue());
        ((TextView) row.getChildAt(2)).setText(bean.getSname());
        return row;
    }
}
