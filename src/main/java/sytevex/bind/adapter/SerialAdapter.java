/*
 * Backs a list of bound serial-number beans, with one row per bean. A row's check box is ticked
 * only when its serial equals the "SyteVexSerialNo" preference. Taps on the unbind button and on
 * the row itself are passed to the fragment by position. Rows stay empty until setItems supplies a
 * list, and clicks are dropped while no fragment is set.
 */
package sytevex.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.tpms.fragment.SytevexBindFragment;

import app.core.util.PreferenceStore;
import app.tpms.bean.TpmsBoundSerialNoBean;

import java.util.List;

public class SerialAdapter extends BaseAdapter {

    private List<TpmsBoundSerialNoBean> items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The fragment is optional; while it is null, both kinds of click are ignored.
     */
    public void setFragment(SytevexBindFragment fragment) {
        this.fragment = fragment;
    }

    private SytevexBindFragment fragment;

    public SerialAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the caller's list reference and redraws. Passing null shows zero rows.
     */
    public void setItems(List<TpmsBoundSerialNoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when none is recycled, and its child views are cached in a
        // tag to avoid repeated lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sytevex_serialbind_item, null);
            viewHolder.serialNoView = (TextView) convertView.findViewById(R.id.tv_serialno);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.iv_checkbox);
            viewHolder.unbindButton = (TextView) convertView.findViewById(R.id.btn_unbinding);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // items is non-null here, because getCount returns 0 when it is null and so no rows are
        // requested.
        TpmsBoundSerialNoBean serialno = items.get(position);
        if (serialno != null) {
            viewHolder.serialNoView.setText(serialno.getPressure_serial_number());

            // The row whose serial equals the stored "SyteVexSerialNo" is ticked and its bean
            // marked checked; others are unticked first because recycled rows keep their old
            // state.
            String sn = PreferenceStore.getInstance(context).getString("SyteVexSerialNo");
            viewHolder.checkBox.setChecked(false);
            // Each non-null bean needs a non-null serial, since equals is called on it. The bean's
            // check flag is only ever set to true here, never cleared.
            if (serialno.getPressure_serial_number().equals(sn)) {
                viewHolder.checkBox.setChecked(true);
                serialno.setCheck(true);
            }
        }

        // Listeners are reattached on every bind, so a recycled row reports its current position
        // rather than the old one.
        viewHolder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment!=null){
                    fragment.onUnbindClick(position);;
                }

            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment!=null)
                    fragment.onSerialItemClick(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        /**
         * 枪序列号
         */
        TextView serialNoView;
        /**
         * 激活标识
         */
        CheckBox checkBox;
        /**
         * 解绑按钮
         */
        TextView unbindButton;
    }
}
