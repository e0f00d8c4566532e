/*
 * Binds diagnosis report records to list rows showing a session name, a formatted date, a make
 * name and a coloured fault-code summary. Selection state is stored on each record, changed by
 * selectAll, clearSelection and toggleSelection, and read back for the item check box. Clicks on
 * the action text, check box and row go to the HistoryRecordsBase listener. In selectionMode, the
 * action text and row only flip the record's selection.
 */
package app.diag.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.util3.locale.LocaleUtils;
import app.history.ui.HistoryRecordsBase;
import app.util5.AppUtils;

import java.util.List;

/**
 * 诊断报告的adapter
 * 
 * @ClassName: SessionHistoryAdapter
 * @Description: 诊断报告的adapter
 */
public class SessionHistoryAdapter extends BaseAdapter {
	public Context context;

	public SessionViewHolder holder;
	public List<VehicleInfo> sessions;
	public HistoryRecordsBase listener;
	/**
	 * Both colours are resolved once in the constructor. Red marks rows with one or more fault
	 * codes; black is used for zero or unreadable counts.
	 */
	public int redColor;
	public int blackColor;
	public LayoutInflater inflater;
	public boolean selectionMode = false;

	public SessionHistoryAdapter(Context context, List<VehicleInfo> sessions) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sessions = sessions;
		if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
			AppUtils.isInternationalVersion(context);
		}
		redColor = context.getResources().getColor(R.color.red_500);
		blackColor = context.getResources().getColor(
				com.calleza.cybersdk.R.color.black);
	}

	/**
	 * Outside US date mode the input comes back as given. In US mode the text before the first
	 * space is split on dashes and reordered, so "A-B-C T" becomes "B/C/A T". If there is no space
	 * or there are fewer than three date parts, the exception is printed and the input is returned
	 * unchanged.
	 */
	public final String formatDate(String original) {
		try {
			String result = original;
			if (AppUtils.useUsDateFormat(context)) {
				String[] newsArr = original.split(" ");
				String[] dateArr = newsArr[0].split("-");
				result = dateArr[1] + "/" + dateArr[2] + "/" + dateArr[0] + " " + newsArr[1];
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return original;
	}

	public void selectAll() {
		if (sessions == null || sessions.size() <= 0) {
			return;
		}
		for (int i = 0; i < sessions.size(); i++) {
			sessions.get(i).setSelectState(1);
		}
		notifyDataSetChanged();

	}
	
	public void setListener(HistoryRecordsBase listener) {
		this.listener = listener;
	}

	public void setSessions(List<VehicleInfo> sessions) {
		// Swapping the list redraws it at once.
		this.sessions = sessions;
		notifyDataSetChanged();
	}

	// 判断是否选中
	public final boolean isSelected(int position) {
		boolean flag = false;
		if (null != sessions && sessions.size() > 0) {
			// Only a state of exactly 1 counts as selected.
			if (sessions.get(position).getSelectState() == 1 ) {
				flag = true;
			}
		}
		return flag;
	}

	// 清除选择
	public void clearSelection() {
		if (null != sessions && sessions.size() > 0) {
			for (int i = 0; i < sessions.size(); i++) {
				if(sessions.get(i)!=null){
					sessions.get(i).setSelectState(0); 
				}
			}

			notifyDataSetChanged();
		}
	}

	public void toggleSelection(int position) {
		VehicleInfo uuid;
		uuid = sessions.get(position);
		int selectState;
		// 0 becomes 1 and any other state becomes 0.
		selectState = uuid.getSelectState() == 0 ? 1 : 0;
		uuid.setSelectState(selectState);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (sessions != null) {
			return sessions.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VehicleInfo data = (VehicleInfo) getItem(position);
		if (data == null) {
			return null;
		}
		if (convertView == null) {
			holder = new SessionViewHolder();
			convertView = inflater.inflate(
					R.layout.history_diagnose_record_item_mm5, null);
				// 默认项
				holder.itemBg = (LinearLayout) convertView.findViewById(R.id.view_item_bg);
				holder.sessionText = (TextView) convertView
						.findViewById(R.id.tv_session);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.makeText = (TextView) convertView
						.findViewById(R.id.tv_make);
				holder.dtcText = (TextView) convertView
						.findViewById(R.id.tv_dtc);
				holder.actionText = (TextView) convertView
						.findViewById(R.id.tv_action);
				holder.selectAllBox = (CheckBox) convertView
						.findViewById(R.id.cb_all_select);
				holder.itemCheckBox = (CheckBox) convertView
						.findViewById(R.id.cb_item);

			// There is only one layout here, and the action text is underlined once at inflation,
			// a style that stays with the recycled view.
			holder.actionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (SessionViewHolder) convertView.getTag();
		}
		
		// Listeners are rebuilt on each bind so they capture this call's position and record. The
		// action text hands the whole record to checkPurchase, and the row opens it through
		// openVehicle with true.
		holder.actionText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (selectionMode) {
					toggleSelection(position);

				} else {
					if (listener != null) {
						listener.checkPurchase(data);;
					}

				}
			}
		});
		holder.itemCheckBox.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				toggleSelection(position); 
				listener.onSelectCheckChanged();
			}
		});
		holder.itemBg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (selectionMode) {
					toggleSelection(position);
				} else {
					if (listener != null) {
						listener.openVehicle(data, true);
					}

				}
			}
		});
		holder.itemCheckBox.setChecked(isSelected(position));

		if (data != null) {
				// The same getShowPackageName call feeds both the session text and the make text,
				// differing only in its last flag.
				holder.sessionText.setText(data.getShowPackageName(context, true, true));

				holder.dateText.setText(formatDate(data.getTimeStamp()));

				holder.makeText.setText(data.getShowPackageName(context, true, false));
				// 空字符串也算纯数字，需单独排除
				if (TextUtils.isEmpty(data.getNumDTC()) || !TextUtils.isDigitsOnly(data.getNumDTC())) {
					// An empty or non-numeric count leaves the DTC text blank in black and ends
					// the bind early; everything above has already been set.
					holder.dtcText.setTextColor(blackColor);
					holder.dtcText.setText("");
					return convertView;
				}
				int num = Integer.valueOf(data.getNumDTC());
				// A count of 0 shows the no-DTC string in black. A count of 1 uses the singular
				// label and any higher count the plural, both in red, so "3" shows "3 " followed
				// by the plural string.
				if (num == 0) {
					holder.dtcText.setTextColor(blackColor);
					holder.dtcText.setText(context.getResources().getString(
							R.string.no_dtc));
				} else if (num == 1) {
					holder.dtcText.setTextColor(redColor);
					holder.dtcText.setText(data.getNumDTC() + " "
							+ context.getResources().getString(R.string.dtc));
				} else {
					holder.dtcText.setTextColor(redColor);
					holder.dtcText.setText(data.getNumDTC() + " "
							+ context.getResources().getString(R.string.dtcs));
				}
			}
		return convertView;
	}

	public class SessionViewHolder {
		public TextView sessionText;
		public TextView dateText;
		public TextView makeText;
		public TextView dtcText;
		public TextView actionText;
		public CheckBox selectAllBox;
		public CheckBox itemCheckBox;
		public LinearLayout itemBg;
	}
}
