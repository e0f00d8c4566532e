/*
 * Lists earlier reports in a ListView, each row showing a display name and the report time. The
 * display name is made from the report's file path: a prefix chosen by repair type, followed by
 * the file name without its folder or extension. Row views are recycled through a
 * ReportHistoryHolder kept in the view's tag.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.ReportData2;

import java.util.List;

/**
 * List of earlier reports to pick for a comparison.
 */
public class ReportHistoryAdapter extends BaseAdapter {
	public ReportHistoryHolder holder = null;
	public Context context = null;
	public LayoutInflater inflater;
	public List<ReportData2> reports;

	public class ReportHistoryHolder {
		public TextView nameView;
		public TextView timeView;
	}

	public ReportHistoryAdapter(Context context, List<ReportData2> reports) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.reports = reports;
	}

	@Override
	public int getCount() {
		// reports must not be null; it is dereferenced here without a check.
		return reports.size();
	}

	@Override
	public Object getItem(int arg0) {
		return reports.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ReportHistoryHolder();

			convertView = inflater.inflate(R.layout.item_list_system_code_compare_select, null);

			holder.nameView = convertView.findViewById(R.id.tv_pre_report_name);
			holder.timeView = convertView.findViewById(R.id.tv_pre_report_time);

			convertView.setTag(holder);
		} else {
			holder = (ReportHistoryHolder) convertView.getTag();
		}

		if (reports != null) {
			String fileName = reports.get(position).getPdfFileName();
			String preTitleStr = null;
			// This default stays in place for any repair type other than 0, 1 or 2.
			preTitleStr = context.getResources().getString(R.string.compare_report_pre_prefix);
			int repairType = reports.get(position).getRepairType();
			switch (repairType) {
				case 0:
					preTitleStr = context.getResources().getString(R.string.compare_report_pre_prefix);
					break;
				case 1:
					preTitleStr = context.getResources().getString(R.string.compare_report_post_prefix);
					break;
				case 2:
					preTitleStr = context.getResources().getString(R.string.compare_report_diagnostic_prefix);
					break;
			}

			String timeStr = reports.get(position).getStrTime();
			// For example, "/data/reports/car.pdf" with repair type 1 becomes the post prefix plus
			// "car". With no slash, lastIndexOf gives -1 and the name starts at index 0. Names
			// with other endings are shown unchanged and with no prefix.
			if (fileName.endsWith(".x431") || fileName.endsWith(".pdf"))
				fileName = preTitleStr + fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));

			holder.nameView.setText(fileName);
			holder.timeView.setText(timeStr);
		}

		return convertView;
	}
}
