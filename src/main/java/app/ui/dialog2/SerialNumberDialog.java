/*
 * Shows a single-choice dialog listing serial numbers from a caller-supplied list of
 * SerialCheckBean. Tapping an unchecked row makes it the only checked bean, sends its serial to
 * AppUtils.requestSerialCheck with the caller's Handler, and closes the dialog. The adapter wraps
 * the same list, so the check flags change on the caller's own beans.
 */
package app.ui.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.device.model.SerialCheckBean;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util5.AppUtils;

import java.util.List;

public class SerialNumberDialog extends BaseDialog {
	public View rootView = null;
	public Context context;
	public PullToRefreshListView listView;
	public SerialNoAdapter adapter;
	/**
	 * Same list the adapter holds; nothing is copied.
	 */
	public List<SerialCheckBean> serialNumberList;

	public SerialNumberDialog(Context context, List<SerialCheckBean> list, String title, final Handler handler) {
		super(context);
		this.context = context;
		setTitleText(title);
		this.serialNumberList = list;
		rootView = LayoutInflater.from(context).inflate(R.layout.sigle_listview, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		// With pull-to-refresh disabled, the widget acts as a plain list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one to get the adapter index: position 1
				// is index 0, position 3 is index 2.
				final int i = position - 1;
				// Tapping the row that is already checked does nothing and leaves the dialog open.
				if (!adapter.getSerialNumbers().get(i).isCheck()) {
					adapter.getSerialNumbers().get(i).setCheck(true);
					for (int j = 0; j < adapter.getSerialNumbers().size(); j++) {
						if (j != i) {
							adapter.getSerialNumbers().get(j).setCheck(false);
						}
					}
					adapter.notifyDataSetChanged();
					// The check request goes out for the chosen serial before the dialog closes.
					AppUtils.requestSerialCheck(adapter.getSerialNumbers().get(i).getSerial_no(), context, handler,0, true);
					dismiss();
				}
			}
		});

		// Assigned after the click listener is set; the listener reads this field only when a
		// click happens, and by then it is set.
		adapter = new SerialNoAdapter(context, serialNumberList);
		listView.setAdapter(adapter);
	}

	public class SerialNoAdapter extends BaseAdapter {

		public List<SerialCheckBean> serialNumbers;
		public LayoutInflater inflater;
		/**
		 * Holder of the row bound most recently; it is valid only inside getView.
		 */
		public SerialNoViewHolder holder;

		public SerialNoAdapter(Context context, List<SerialCheckBean> serialNumber) {
			this.inflater = LayoutInflater.from(context);
			this.serialNumbers = serialNumber;
		}

		public List<SerialCheckBean> getSerialNumbers() {
			return serialNumbers;
		}

		@Override
		public int getCount() {
			// A null list shows zero rows rather than throwing.
			return serialNumbers == null ? 0 : serialNumbers.size();
		}

		@Override
		public SerialCheckBean getItem(int position) {
			return serialNumbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if (view == null) {
				holder = new SerialNoViewHolder();
				view = inflater.inflate(R.layout.select_serial_no_item, null);
				holder.serialNoText = (TextView) view.findViewById(R.id.serial_no);
				holder.checkBox = (RadioButton) view.findViewById(R.id.check);
				view.setTag(holder);
			} else {
				holder = (SerialNoViewHolder) view.getTag();
			}
			SerialCheckBean serial = getItem(position);
			String sn = serial.getSerial_no();
			holder.serialNoText.setText(sn);
			return view;
		}

		public class SerialNoViewHolder {
			public TextView serialNoText;
			public RadioButton checkBox;
		}

	}

	@Override
	public View createCustomView() {
		return rootView;
	}

	@Override
	public void onConfigChanged(Configuration newConfig) {
		super.onConfigChanged(newConfig);
		// Re-applies the owner-based size after a configuration change.
		applyOwnerSize();
	}

	@Override
	public void show() {
		super.show();
		// Size is applied after super.show(), once the window exists.
		applyOwnerSize();
	}

}
