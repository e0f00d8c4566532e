/*
 * Lists repair records that carry a reward. Each row shows a label made of vehicle, serial number
 * and date, the amount with a plus sign, and a claim control. setRewards replaces the list and
 * refreshes the view at once. The claim control passes the row position to the fragment's
 * openReport. Records with is_complete equal to 1 hide the control but keep its space.
 */
package app.point.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.wallet.WalletRewardFragment;

import app.car.model.RepairRecord;
import app.util5.StringUtils2;
import app.util5.AppUtils;

import java.util.List;

/**
 * Wallet Fragment Adapter
 */
public class WalletRewardAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	/**
	 * Overwritten on every getView call; it refers only to the row bound last.
	 */
	public WalletRewardViewHolder holder;
	public List<RepairRecord> records;
	public WalletRewardFragment fragment;

	/**
	 * Only the inflater is built here; the list stays null, so the view is empty until setRewards
	 * is called.
	 */
	public WalletRewardAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setFragment(WalletRewardFragment fragment) {
		this.fragment = fragment;
	}

	public void setRewards(List<RepairRecord> rewards){
		records = rewards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(records == null){
			return 0;
		}
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		if(records == null){
			return null;
		}
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wallet_reward, null);
			holder = new WalletRewardViewHolder();
			holder.reportInfoView = (TextView) convertView.findViewById(R.id.tv_report_info);
			holder.rewardView = (TextView) convertView.findViewById(R.id.tv_reward);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (WalletRewardViewHolder) convertView.getTag();
		}
		final RepairRecord record = records.get(position);
		long time = 0;
		try {
			// rec_date is parsed as an int. A null or non-numeric value throws
			// NumberFormatException, which is printed, and time stays 0 so the label is still
			// built.
			time = Integer.valueOf(record.getRec_date());
		}catch (Exception e){
			e.printStackTrace();
		}
		StringBuilder infoSb = new StringBuilder();
		// The label starts with the vehicle series, or the soft package id when the series is
		// empty, followed by the serial number and the time in the given pattern. For example,
		// series "X5" and serial "9801" give "X5-9801-" followed by the formatted time.
		infoSb.append(StringUtils2.isEmpty(record.getVehicle_series())? record.getSoftpackageid():record.getVehicle_series()).append("-").
				append(record.getSerial_number()).append("-").
				append(AppUtils.formatDateTime(time,"yyyy-MMddHHmmss"));
		holder.reportInfoView.setText(infoSb.toString());
		holder.rewardView.setText(R.string.get_reward);//默认显示领取奖励

		holder.amountView.setText("+"+record.getAmount());
		// INVISIBLE rather than GONE keeps the row layout the same whether or not the reward was
		// claimed.
		if(record.getIs_complete() == 1){//已领取
			holder.rewardView.setVisibility(View.INVISIBLE);
		}else {
			holder.rewardView.setText(R.string.get_reward);
			holder.rewardView.setVisibility(View.VISIBLE);
		}
		// The position is captured at bind time, so openReport gets the index into records that
		// this row shows. An invisible control does not receive clicks.
		holder.rewardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(fragment != null) {
					fragment.openReport(position);
				}
			}
		});

		return convertView;
	}

	public class WalletRewardViewHolder {
		public TextView rewardView;
		public TextView reportInfoView;
		public TextView amountView;
	}

}
