/*
 * Lists log files on GenericListAdapter, showing the file name cut at its first dot, the creation
 * time and a delete icon. A tap on the icon passes the row position to the hosting activity, but
 * only when the adapter's context is a SendDiagnosticLogActivity1; with any other context the tap
 * does nothing. hideDeleteButton, set in the constructor, hides that icon on every bound row.
 */
package app.diag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.SendDiagnosticLogActivity1;

import e.h.x.h.diagnose.CollectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogFileAdapter extends GenericListAdapter<LogFileAdapter.LogFileViewHolder, CollectUtils.LogFile> {

    /**
     * When true, bindViewHolder hides the delete icon on each row it binds.
     */
    public boolean hideDeleteButton;


    public LogFileAdapter(Context context, List<CollectUtils.LogFile> itemList, boolean hideDeleteButton) {
        super(context, itemList);
        this.hideDeleteButton = hideDeleteButton;
    }

    @Override
    public LogFileViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflateItem(R.layout.item_log_file, parent);
        return new LogFileViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(LogFileViewHolder holder, final int i) {
        CollectUtils.LogFile item = getItems().get(i);
        String mFileName = item.getFilename();
        // Cuts at the first dot: "a.b.log" is shown as "a", and a name with no dot is shown whole.
        int index = item.getFilename().indexOf(".");
        if (index != -1) {
            mFileName = item.getFilename().substring(0, index);
        }
        LogFileViewHolder.getFilenameView(holder).setText(mFileName);
        String date;
        // A fixed ENGLISH locale keeps the date digits the same across devices; Date reads the
        // creation date as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        date = sdf.format(new Date(item.getCreateDate()));
        LogFileViewHolder.getTimeView(holder).setText(date);
        // This branch only ever hides the icon; nothing here sets it back to VISIBLE.
        if (hideDeleteButton) {
            LogFileViewHolder.getDeleteView(holder).setVisibility(View.GONE);
        }
        // The listener captures the bind-time position i and is replaced on each bind, so a
        // recycled row always removes the item it currently shows.
        LogFileViewHolder.getDeleteView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check lets the adapter run under other contexts, where a tap is
                // simply ignored.
                if (getContext() instanceof SendDiagnosticLogActivity1) {
                    ((SendDiagnosticLogActivity1) getContext()).removeLogFile(i);
                }
            }
        });
    }

    public static class LogFileViewHolder extends BaseViewHolder2 {

        public TextView filenameView;
        public TextView timeView;
        public ImageView deleteView;

        public LogFileViewHolder(View itemView) {
            super(itemView);
            filenameView = (TextView) itemView.findViewById(R.id.tv_feedback_log_filename);
            timeView = (TextView) itemView.findViewById(R.id.tv_feedback_log_time);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete_file);
        }

        /**
         * Static accessors that bindViewHolder uses to reach the holder's views.
         */
        public static TextView getFilenameView(LogFileViewHolder viewHolder) {
            return viewHolder.filenameView;
        }

        public static TextView getTimeView(LogFileViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        public static ImageView getDeleteView(LogFileViewHolder viewHolder) {
            return viewHolder.deleteView;
        }
    }
}
