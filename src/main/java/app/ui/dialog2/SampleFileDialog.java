/*
 * Shows a list of sample data-stream files to pick from, with one row per SampleFile giving its
 * file name, a path-like title and its creation time. A click on a row reports its position to the
 * OnItemSelectListener and then closes the dialog. dismiss is blocked until allowDismiss is set by
 * a row click or a key press, so other dismiss calls leave the dialog open. dismissDialog closes
 * it unconditionally. The inner FileAdapter reads the shared items vector and the outer inflater,
 * context and listener fields.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import app.util5.SampleDataStore.SampleFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class SampleFileDialog extends BaseDialog {

    public LayoutInflater inflater;
    public Context context;
    public ListView listView;
    public View contentView = null;
    /**
     * Gate checked by dismiss; once set it stays true, so later dismiss calls succeed too.
     */
    public boolean allowDismiss = false;
    public Vector<SampleFile> items;
    public FileAdapter adapter;
    /**
     * May stay null; a row click then just closes the dialog.
     */
    public OnItemSelectListener listener = null;

    public SampleFileDialog(Context context, Vector<SampleFile> items) {
        super(context);
        this.context = context;
        setTitle(R.string.title_choice_sample_ds);
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.select_sample_ds_file_info, null);
        listView = (ListView) contentView.findViewById(R.id.lv_select_sample_ds_file_file);
        this.items = items;
        adapter = new FileAdapter();
        listView.setAdapter(adapter);
        // BaseDialog's three stock buttons are hidden, so a row click or a key press is the only
        // way the user can close the list.
        findViewById(R.id.button1).setVisibility(View.GONE);
        findViewById(R.id.button2).setVisibility(View.GONE);
        findViewById(R.id.button3).setVisibility(View.GONE);

    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored until allowDismiss is true, which keeps the dialog open against dismiss calls from
     * BaseDialog or callers.
     */
    @Override
    public void dismiss() {
        if (allowDismiss) {
            super.dismiss();
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    /**
     * Any key, not just back, opens the dismiss gate before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        allowDismiss = true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bypasses the allowDismiss gate for callers that must close the list.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    public interface OnItemSelectListener {
        void onItemClick(int position);
    }

    public class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null vector shows an empty list rather than failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null instead of an exception.
            if (items != null && items.size() > position) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView fileNameView;
            public TextView titleView;
            public TextView timeView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_list_sample_ds_file_info, null);
                vh.fileNameView = (TextView) convertView.findViewById(R.id.tv_file_name);
                vh.titleView = (TextView) convertView.findViewById(R.id.tv_title_info);
                vh.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                // White text is applied only when a row is first inflated; recycled rows keep the
                // colours they were created with.
                if (GDApplication.isThemeSkinEnabled()) {
                    vh.fileNameView.setTextColor(0xffffffff);
                    vh.titleView.setTextColor(0xffffffff);
                    vh.timeView.setTextColor(0xffffffff);
                }
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SampleFile sampleFile = items.get(position);
            String name = context.getString(R.string.adas_type_0);
            // Maps status_type 1, 2 and 3 to their strings; any other value keeps the adas_type_0
            // string.
            if (sampleFile.getStatus_type() == 1) {
                name = context.getString(R.string.item_ds_status_0_rate);
            } else if (sampleFile.getStatus_type() == 2) {
                name = context.getString(R.string.item_ds_status_statis);
            } else if (sampleFile.getStatus_type() == 3) {
                name = context.getString(R.string.item_ds_status_high);
            }
            vh.fileNameView.setText(sampleFile.getFilename());

            // Missing model or year fall back to the literal words Model and Year; the status name
            // is appended only when sysName is present. Example: softname BENZ, empty model, year
            // 2015, sysName ECU, status 2 gives BENZ/Model/2015/ECU/ followed by the
            // item_ds_status_statis text.
            String title = sampleFile.getVehicleSoftname() + "/" +
                    (TextUtils.isEmpty(sampleFile.getModel()) ? "Model" : sampleFile.getModel()) + "/" +
                    (TextUtils.isEmpty(sampleFile.getYear()) ? "Year" : sampleFile.getYear()) + "/" +
                    (TextUtils.isEmpty(sampleFile.getSysName()) ? "SysName" : sampleFile.getSysName() + "/" + name);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createDate is read as milliseconds since the epoch and formatted in the device's
            // default time zone.
            String dateStr2 = format2.format(new Date(sampleFile.getCreateDate()));
            vh.timeView.setText(dateStr2);
            vh.titleView.setText(title);
            // The listener is reset on every bind, so a recycled row reports its current position,
            // not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }

                    // The listener runs before the gate opens and the dialog closes.
                    allowDismiss = true;
                    dismiss();
                }
            });
            return convertView;
        }

    }
}
