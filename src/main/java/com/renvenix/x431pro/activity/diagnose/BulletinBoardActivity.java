/*
 * Shows a list of dated update notices received in the launching intent under the "list" extra.
 * Each row shows the day followed by a localized suffix, then one TextView per notice for that
 * day. The adapter is attached only when the list has entries, so a missing or empty extra leaves
 * the ListView blank.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.upgrade.model.BulletinDay;

import app.util5.ConfigReader;

import java.util.ArrayList;

public class BulletinBoardActivity extends BaseActivity {
	
	public ListView listView;//更新日志列表
	public TextView filterView;//筛选
	public BulletinAdapter adapter;
	public ArrayList<BulletinDay> bulletinDays;
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setTheme(R.style.LaunchTheme_DarkGray);	
		setTitleHeadBackground(R.drawable.simulation_title_bg);
		setContentView(R.layout.bulletin_board_layout);
		setTitle(R.string.bulletin_board);
		// getParcelableArrayListExtra yields null when the "list" extra is absent, which the check
		// below guards against.
		this.bulletinDays = getIntent().getParcelableArrayListExtra("list");
		listView = (ListView) findViewById(R.id.listView);
		filterView = (TextView) findViewById(R.id.filter);
		//屏蔽点击事件
		filterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// With a null or empty list no adapter is set, so the list simply shows nothing.
		if(bulletinDays!=null&&bulletinDays.size()>0){
			adapter=  new BulletinAdapter(this, bulletinDays);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class BulletinAdapter extends BaseAdapter {
		public Context context;
		public LayoutInflater inflater;
		/**
		 * Shared across all getView calls, this only ever points at the holder of the row most
		 * recently bound; each row's own holder lives in its view tag.
		 */
		public ViewHolder holder;
		public ArrayList<BulletinDay> bulletinDays;
		public BulletinAdapter(Context context,ArrayList<BulletinDay> bulletinDays) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.bulletinDays = bulletinDays;
		}
		@Override
		public int getCount() {
			// Returning 0 for a null list keeps the ListView from calling getItem.
			if(bulletinDays==null) return 0;
			return bulletinDays.size();
		}
		@Override
		public BulletinDay getItem(int position) {
			return bulletinDays.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated once and its child views cached in a ViewHolder via setTag, so
			// a recycled row skips the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.bulletin_board_item, null);
				holder.dayText = (TextView) convertView.findViewById(R.id.data);
				holder.noticeContainer = (LinearLayout) convertView.findViewById(R.id.notify_list);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BulletinDay mData=getItem(position);
			holder.dayText.setText(mData.getDay()+context.getString(R.string.update_information));
			// The recycled row may still hold another day's notices, so without this clear they
			// would pile up on each rebind.
			holder.noticeContainer.removeAllViews();//清楚原有textView，而后反复增加
			// A day with 3 notices gets exactly 3 TextViews; getNoticeList must not return null
			// here.
			for (int i = 0; i < mData.getNoticeList().size(); i++) {
				TextView textView=new TextView(context);
				textView.setTextSize(ConfigReader.getTextSize(context, R.dimen.common_text_size));
				textView.setText(mData.getNoticeList().get(i));
				holder.noticeContainer.addView(textView);
			}
			return convertView;
		}
		public class ViewHolder {
			public TextView dayText;
			public LinearLayout noticeContainer;
		}
	}
}
