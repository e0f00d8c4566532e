/*
 * Backs a ListView of log files with one checkbox per row, reusing row views through a holder
 * stored as the view's tag. Each row shows the vehicle soft name, the file name cut at its first
 * dot and the creation time. The selection lives in each LogFile's checked flag: ticking a box
 * writes the flag back to that LogFile and then asks the owning fragment to re-evaluate its
 * select-all state.
 */
package app.diag.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.OneKeyFeedbackFragment;

import e.h.x.h.diagnose.CollectUtils.LogFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class FeedbackLogAdapter extends BaseAdapter {
    /**
     * Fragment told about every checkbox change; the anonymous listener reaches it through the
     * static getFragment helper.
     */
    public OneKeyFeedbackFragment fragment;
    /**
     * Row source; setLogFiles swaps it wholesale without calling notifyDataSetChanged, so the list
     * redraws only when that is called elsewhere.
     */
    public Vector< LogFile> logFiles;
    public Context context;
    public LayoutInflater inflater;
    public FeedbackLogViewHolder viewHolder;


    @SuppressLint("UseSparseArrays")
    public FeedbackLogAdapter(Context context, OneKeyFeedbackFragment fragment) {
        this.context = context;
		this.fragment=fragment;
        this.inflater = LayoutInflater.from(context);
        this.logFiles = new Vector<>();

    }


    public void setLogFiles(Vector<LogFile> logFiles) {
        this.logFiles = logFiles;
    }

    public Vector<LogFile> getLogFiles() {
    	return logFiles;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return logFiles != null ? logFiles.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // A position at or past the end, or a null list, yields null instead of throwing.
        return (logFiles != null && logFiles.size() > arg0) ? logFiles.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Unlike getItem, this indexes the Vector directly, so position must lie within its size.
    	final LogFile logFile = logFiles.get(position);
        if (convertView == null) {
            viewHolder = new FeedbackLogViewHolder();
            convertView = inflater.inflate(R.layout.onekey_feedback_log_list_item, null);
            viewHolder.layoutView =  (LinearLayout) convertView.findViewById(R.id.layoutLogFile);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_feedback_logfile_choice);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_feedback_log_name);
            viewHolder.filenameView = (TextView) convertView.findViewById(R.id.tv_feedback_log_filename);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_feedback_log_time);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: the holder was attached as the tag when this view was first inflated.
            viewHolder = (FeedbackLogViewHolder) convertView.getTag();
        }
        if (logFile != null) {

        	String mFileName =  logFile.getFilename();
        	// Cuts at the first dot, not the last: "log.2.zip" shows as "log", and a name with no
        	// dot is shown whole.
        	int index = logFile.getFilename().indexOf(".");
        	if(index != -1){
        		mFileName = logFile.getFilename().substring(0, index);
        	}
            viewHolder.nameView.setText(logFile.getVehicleSoftname());
        	viewHolder.filenameView.setText(mFileName);
        	String date;
			// A fixed ENGLISH locale keeps the digits and separators the same on every device;
			// Date reads getCreateDate as epoch milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        	date = sdf.format(new Date(logFile.getCreateDate()));
        	viewHolder.timeView.setText(date);

        	// The listener is detached before setChecked so that restoring a recycled row's state
        	// does not fire the previous row's listener and flip another LogFile's flag.
        	viewHolder.checkBox.setOnCheckedChangeListener(null);
        	viewHolder.checkBox.setChecked(logFile.isChecked());
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					logFile.setChecked(isChecked);
					getFragment(FeedbackLogAdapter.this).selectAllChanged();
    			}
    		});
			// The activated states copy the flag only at bind time; the listener above does not
			// touch them, so they catch up when the row is bound again.
			viewHolder.layoutView.setActivated(logFile.isChecked());
			viewHolder.filenameView.setActivated(logFile.isChecked());
			viewHolder.timeView.setActivated(logFile.isChecked());

        }

        return convertView;
    }

    public class FeedbackLogViewHolder {
		public LinearLayout layoutView;
        public CheckBox checkBox;
        public TextView nameView;
        public TextView filenameView;
        public TextView timeView;

    }
    

    /**
     * Static accessor that the anonymous listener uses to reach the enclosing adapter's fragment
     * field.
     */
    public static OneKeyFeedbackFragment getFragment(FeedbackLogAdapter adapter){
    	return adapter.fragment;
    }

}
