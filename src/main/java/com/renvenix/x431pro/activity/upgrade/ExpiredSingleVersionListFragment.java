/*
 * Lists the versions of one software item from the fragment's argument bundle, and opens a detail
 * activity for the tapped version with the item's identifiers. It builds a bottom bar with a
 * model-test button and a pay button. When an original price and the mall are available, the pay
 * label is styled with the sale price and a struck-through original price. Bottom clicks open a
 * models URL, which needs a network, or the renewal flow for the serial number.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.module.upgrade.model.RemindList;

import app.util3.ToastUtils;
import app.brandlist.AreaConstants;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;

import java.util.List;

public class ExpiredSingleVersionListFragment extends BaseFragment {

	public ListView versionList;

	public TextView softNameText;

	/**
	 * Shared by the adapter and the click listener, whose list position indexes into it.
	 */
	public List<RemindList> remindList;

	public VersionAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		versionList = (ListView) getActivity().findViewById(R.id.version_list);
		softNameText = (TextView) getActivity().findViewById(R.id.software_id);
		softNameText.setText(getBundle().getString("softName"));

		adapter = new VersionAdapter();
		// A missing key leaves this null, and the adapter then reports zero rows, so the list is
		// simply empty.
		remindList = getBundle().getParcelableArrayList("remindList");
		versionList.setAdapter(adapter);
		adapter.setItems(remindList);
		// Read once into finals so the click listener below can forward them unchanged.
		final String price = getBundle().getString("price");
		final String oPrice = getBundle().getString("oPrice");
		versionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Forwards the item's identifying keys plus only the single RemindList at the
				// tapped position.
				Intent intent = new Intent(mContext,
						UpgradeExpiredVersionDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("softName", getBundle().getString("softName"));
				bundle.putString("serialNo", getBundle().getString("serialNo"));
				bundle.putString("areaID", getBundle().getString("areaID"));
				bundle.putString("packageid", getBundle().getString("packageid"));
				bundle.putString("carName", getBundle().getString("carName"));
				bundle.putString("oPrice", oPrice);
				bundle.putString("price", price);
				bundle.putParcelable("remindList", remindList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// No left buttons; the click handler treats case 0 as the model test and case 1 as
		// renewal.
		initBottomView(new String[] {}, R.string.test_car_model,
				R.string.mine_pay);
		// Price styling requires a non-empty original price and a mall that is supported, not
		// hidden and not limited; otherwise the pay button keeps its plain label.
		if (!StringUtils2.isEmpty(getBundle().getString("oPrice"))&&
				GDApplication.isSupportMall()&&!AppUtils.isMallHidden()&&!AppUtils.isMallLimited()) {
			if (GDApplication.isHdPro()) {
				resetBottomBackgroundByStrId(getString(R.string.mine_pay),
						R.drawable.orange_button_bg_selector_1);
			} else {
				resetBottomBackgroundByStrId(getString(R.string.mine_pay),
						R.drawable.orange_button_bg_selector);
			}

			SpannableStringBuilder span = null;
			if (!StringUtils2.isEmpty(price)) {
				// Example: with label "Pay", price "9.9" and oPrice "19.9", payStr is "Pay $9.9
				// $19.9". The label-and-price part starts at 0 and ends at 8.
				String payStr = getString(R.string.mine_pay) + " $" + price
						+ " $" + oPrice;
				span = new SpannableStringBuilder(
						payStr);
				// 获取要“点击”的文本的位置
				int start = payStr.indexOf(getString(R.string.mine_pay) + " $" + price);

				int end = start + (getString(R.string.mine_pay) + " $" + price).length();
				
				// ClickableSpan集成自CharacterStyle和UpdateAppearance,在updatedrawstate()方法中我们能够得到
				// 一个画笔（Textpaint）。
				ClickableSpan clickableSpanRed = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
					}

					// 利用画笔可以更改样式。
					@Override
					public void updateDrawState(TextPaint dp) {
						super.updateDrawState(dp);
						// getResources needs the fragment attached, so a detached fragment leaves
						// the paint in its default style.
						if (isAdded()) {
							dp.setColor(getResources().getColor(
									com.calleza.cybersdk.R.color.white));
							dp.setUnderlineText(false);
						}
					}

				};
				span.setSpan(clickableSpanRed, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// In the example, "$19.9" is found at 9 and the span ends at 14, the string's
				// length.
				int start_ = payStr.indexOf("$" + oPrice);
				int end_ = start_ + ("$" + oPrice).length();
				ClickableSpan clickableSpanBlack = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
					}

					@Override
					public void updateDrawState(TextPaint dp) {
						super.updateDrawState(dp);
						if (isAdded()) {
							dp.setColor(getResources().getColor(
									com.calleza.cybersdk.R.color.black));
							// Strike-through marks oPrice as the price before the discount.
							dp.setStrikeThruText(true);
							dp.setUnderlineText(false);
						}
					}
				};
				span.setSpan(clickableSpanBlack, start_, end_,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// With no sale price the label shows only oPrice, and one white span covers the
				// whole string from 0.
				String payStr = getString(R.string.mine_pay) + " $" + oPrice;
				span = new SpannableStringBuilder(payStr);
				// 获取要“点击”的文本的位置
				int start = payStr.indexOf(getString(R.string.mine_pay) + " $" + oPrice);

				int end = start + (getString(R.string.mine_pay) + " $" + oPrice).length();

				// ClickableSpan集成自CharacterStyle和UpdateAppearance,在updatedrawstate()方法中我们能够得到
				// 一个画笔（Textpaint）。
				ClickableSpan clickableSpanRed = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
					}

					// 利用画笔可以更改样式。
					@Override
					public void updateDrawState(TextPaint dp) {
						super.updateDrawState(dp);
						if (isAdded()) {
							dp.setColor(getResources().getColor(
									com.calleza.cybersdk.R.color.white));
							dp.setUnderlineText(false);
						}
					}
				};
				span.setSpan(clickableSpanRed, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			// The pay button is located by its label text, so the same string resource must match
			// the one passed to initBottomView.
			resetBottomRightViewTextByStrId(getString(R.string.mine_pay), span);
		}
		// Pay hiding is checked separately, so it applies even after the styling above.
		if (AppUtils.isPayHidden(mContext)) {
			resetBottomRightVisibilityByText(getString(R.string.mine_pay), false);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.expired_single_version_list_layout, container, false);
	}

	@Override
	public void rightBottomClickEvent(int resId, View v) {
		super.rightBottomClickEvent(resId, v);
		switch (resId) {
		case 0:
			// The network is checked before the URL is built, and the method returns without
			// opening anything when offline.
			if (!NetworkUtils.isNetworkConnected(mContext)) {
				ToastUtils.show(mContext, R.string.network);
				return;
			}
			
			String areaId = getBundle().getString("areaID");
			// This is true only when areaID matches the main area ignoring case; a null areaID
			// gives false.
			boolean isHave = AreaConstants.MAIN_AREA_ID.equalsIgnoreCase(areaId);
			String updateUrl = AppUtils.createModelsIntent(mContext, isHave, getBundle().getString("packageid"), 
					getBundle().getString("carName"));
			TestableModelsActivity.startWithUrl(getActivity(), updateUrl);
			break;

		case 1:
			AppUtils.openRenewal(mContext, getBundle().getString("serialNo"));
			break;
		default:
			break;
		}
	}

	/**
	 * Binds RemindList rows to a version label and a summary line.
	 */
	public class VersionAdapter extends BaseAdapter {

		/**
		 * Reassigned on every getView call, so it holds only the most recently bound row.
		 */
		public ViewHolder holder;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				NetworkUtils.getDimension(mContext, R.dimen.other_new_item_with),
				NetworkUtils.getDimension(mContext, R.dimen.other_new_item_height));

		public List<RemindList> items;

		/**
		 * Keeps the caller's list reference rather than a copy, and refreshes the list view.
		 */
		public void setItems(List<RemindList> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public RemindList getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in their tag, which avoids repeated view
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.expired_single_version_list_item, null);
				holder.versionText = (TextView) convertView
						.findViewById(R.id.version_item);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.upgrade_content_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RemindList item = getItem(position);
			// A version number such as "1.02" is shown as "V1.02".
			holder.versionText.setText("V"+item.getVersionNo());
			// An empty outline falls back to a generic optimization-update message.
			if (StringUtils2.isEmpty(item.getOutline())) {
				holder.contentText.setText(mContext.getString(R.string.software_optimization_update));
			} else {
				holder.contentText.setText(item.getOutline());
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView versionText;
			public TextView contentText;
		}

	}

}
