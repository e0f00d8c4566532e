/*
 * Shows wallet backup instructions as rows with an optional title, an optional description and an
 * image, and adds a backup button to the last row only. Clicking that button calls onBackupClick
 * on the fragment given through setFragment; if none was set, the click does nothing. Rows reuse a
 * holder kept as the view tag, so each visibility is set again on every bind.
 */
package app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.wallet.WalletBackupInstructionsFragment;

import app.util5.StringUtils2;
import app.data.model.PointInstructions;

import java.util.List;

/**
 * 钱包备份说明 Adapter
 */
public class WalletBackupAdapter extends BaseAdapter {

	public Context context;
	public List<PointInstructions> instructions;
	/**
	 * Optional; until setFragment is called, the backup button has no effect.
	 */
	public WalletBackupInstructionsFragment fragment;

	public WalletBackupAdapter(Context context, List<PointInstructions> details) {
		super();
		this.context = context;
		this.instructions = details;
	}

	public void setFragment(WalletBackupInstructionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return instructions == null ? 0 : instructions.size();
	}

	@Override
	public Object getItem(int position) {
		return instructions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WalletBackupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_backup_instructions, null);
			holder = new WalletBackupViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_point_title);
			holder.desView = (TextView) convertView.findViewById(R.id.tv_point_des);
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo_view);
			holder.backupButton = (TextView) convertView.findViewById(R.id.tv_backup);

			convertView.setTag(holder);
		} else {
			holder = (WalletBackupViewHolder) convertView.getTag();
		}
		PointInstructions item = instructions.get(position);
		// Both branches set visibility so a recycled row cannot keep the previous item's hidden or
		// visible state.
		if(!StringUtils2.isEmpty(item.getTitle())){
			holder.titleView.setText(item.getTitle());
			holder.titleView.setVisibility(View.VISIBLE);
		}
		else{
			holder.titleView.setVisibility(View.GONE);
		}
		if(!StringUtils2.isEmpty(item.getDes())){
			holder.desView.setText(item.getDes());
			holder.desView.setVisibility(View.VISIBLE);
		}
		else{
			holder.desView.setVisibility(View.GONE);
		}

		holder.photoView.setImageResource(item.getDrawableId());

		// Only the last position shows the button; for example, position 3 of a four-item list.
		// Every other row hides it, since a recycled last-row view can come back at any other
		// position.
		if(position == instructions.size()-1){
			holder.backupButton.setVisibility(View.VISIBLE);
			// The listener reads the fragment field at click time, so a fragment set after binding
			// is still used.
			holder.backupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(fragment != null) {
						fragment.onBackupClick();
					}
				}
			});
		}
		else{
			holder.backupButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class WalletBackupViewHolder {
		public TextView titleView;
		public TextView desView;
		public TextView backupButton;
		public ImageView photoView;
	}
}
