/*
 * Feeds the server list from ServerManager into a grid, one row per server with a checkbox, a name
 * and a delay, and tracks a single selected position. Checking a box, or tapping a name or a
 * delay, changes selectedPosition and redraws every row, so at most one box appears checked. A
 * value of -1 means nothing is selected. reload re-reads the list from the manager;
 * ServerSelectDialog calls it while it waits for the manager to become ready.
 */
package app.server.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.socket.ServerInfo;
import app.core.remote.server.ServerManager;

import java.util.ArrayList;

public class ServerListAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	/**
	 * Starts at 0, so the first server is already selected before the user touches anything.
	 */
	public int selectedPosition = 0;
	public ArrayList<ServerInfo> servers;
	/**
	 * Holds the holder of the row bound most recently and is used only inside getView.
	 */
	public ViewHolder holder;
	public ServerListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		servers = ServerManager.getInstance().getServerList();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void reload() {
		servers = ServerManager.getInstance().getServerList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list from the manager shows an empty grid.
		if(servers == null) {
			return 0;
		}
		return servers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_server_info, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
			holder.nameText = (TextView) convertView.findViewById(R.id.service_name);
			holder.speedText = (TextView) convertView.findViewById(R.id.tv_speed);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tags hold the row position so the shared listeners know which row fired; they are
		// set again on each bind because recycled views change position.
		holder.checkBox.setTag(position);
		// The listener is set before setChecked below, so a change of checked state here also
		// reaches onCheckedChanged.
		holder.checkBox.setOnCheckedChangeListener(checkedListener);
		if(selectedPosition == position) {
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}

		holder.nameText.setText(servers.get(position).name);
		holder.nameText.setTag(position);
		holder.nameText.setOnClickListener(clickListener);

		long delay = servers.get(position).delay;
		// Example: a delay of 80 with an averageDelay of 120 shows (80+120)/2 = 100 ms; a
		// non-positive average shows the raw delay.
		if(servers.get(position).averageDelay > 0) {
			delay = (delay + servers.get(position).averageDelay)/2;
		}
		holder.speedText.setText(delay+ " ms");
		holder.speedText.setTag(position);
		holder.speedText.setOnClickListener(clickListener);
		return convertView;
	}

	public CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			// Checking makes this row the only selection and redraws the other rows unchecked;
			// unchecking clears the selection only if this row held it.
			if(isChecked == true) {
				selectedPosition = position;
				notifyDataSetChanged();
			}else {
				if(selectedPosition == position) {
					selectedPosition = -1;
				}
			}
		}
	};

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// Tapping the selected row's name or delay deselects it; tapping any other row selects
			// that row.
			if(selectedPosition == position) {
				selectedPosition = -1;
			}else {
				selectedPosition = position;
			}
			notifyDataSetChanged();
		}
	};

	public class ViewHolder {
		public CheckBox checkBox;
		public TextView nameText;
		public TextView speedText;
	}
}
