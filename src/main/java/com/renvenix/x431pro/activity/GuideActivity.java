/*
 * Shows first-run guide pages in a ViewPager, with a grid of page indicators and a jump button
 * that opens MainActivity. onCreate picks the screen orientation from stored preferences and
 * inflates as many of the five guide layouts as the stored page count allows. It then sizes the
 * indicator grid to the number of pages inflated. onPageSelected keeps the indicator in step with
 * the pager and reveals the jump button on the last page.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.NoScrollGridView;

import app.core.util.PreferenceStore;
import diag.report.adapter2.ImagePageAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.util5.SendFlagUtil;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	public int pageCount;//开机导航总页数
	public ViewPager viewPager;
	public ViewPagerAdapter pageAdapter;
	public ArrayList<View> guidePages;
	public RelativeLayout jumpButton;
	public NoScrollGridView gridView = null;
	public ImagePageAdapter gridAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);
		// When screen switching is enabled, the numeric Orientation preference decides: 0 means
		// landscape, 1 portrait, and anything else, including the default 2, follows the sensor.
		// Otherwise the string preference decides, and any value other than "portrait" in any case
		// means landscape.
		if(PreferenceStore.getInstance(this).getBoolean("is_screen_switch", false)){
			if(PreferenceStore.getInstance(this).getInt("Orientation", 2) ==0){//横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else if(PreferenceStore.getInstance(this).getInt("Orientation", 2) ==1){//竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{//跟随传感器
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}		
		}else{
			if(PreferenceStore.getInstance(this).getString("default_screen_orientation", "landscape").equalsIgnoreCase("portrait")){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{//横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		//读取开机导航页页数
		pageCount = PreferenceStore.getInstance(this).getInt(
				"guide_pages", 1);
		
		SendFlagUtil.setSendFlags(this, true);

		// 加载引导页视图
		LayoutInflater mInflater = getLayoutInflater();

		guidePages = new ArrayList<View>();

		if (pageCount >= 1) { // 第一个引导页
			View guide_1_1 = mInflater.inflate(
					R.layout.layout_guide_item1, null);
			guidePages.add(guide_1_1);
		}
		if (pageCount >= 2) { // 第二个引导页
			View guide_1 = mInflater.inflate(R.layout.layout_guide_item2,
					null);
			guidePages.add(guide_1);
		}
		
		if (pageCount >= 3) { // 第三个引导页
			View guide_2 = mInflater.inflate(R.layout.layout_guide_item3,
					null);
			guidePages.add(guide_2);
		}
		
		if (pageCount >= 4) { // 第四个引导页
			View guide_3 = mInflater.inflate(R.layout.layout_guide_item4,
					null);
			guidePages.add(guide_3);
		}
		
		if (pageCount >= 5) { // 第五个引导页
			View guide_4 = mInflater.inflate(R.layout.layout_guide_item5,
					null);
			guidePages.add(guide_4);
		}

		pageAdapter = new ViewPagerAdapter(guidePages);
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		jumpButton = (RelativeLayout) findViewById(R.id.button_jump);
		jumpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(GuideActivity.this,
						MainActivity.class);
				startActivity(mIntent);
				finish();
			}
		});
		// The grid is sized from the pages actually inflated, not from pageCount.
		initWidgetGridView(guidePages.size());
		
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	public final void initWidgetGridView(int count) {
		gridView = (NoScrollGridView) findViewById(R.id.horizontal_gridview);
		gridAdapter = new ImagePageAdapter(this, count);
		gridView.setAdapter(gridAdapter);
		gridView.setNumColumns(count);
		// The grid is as wide as one button width times the page count: 4 pages at width 40 give
		// 160 pixels in four fixed 40-pixel columns. NO_STRETCH keeps the columns from widening.
		int size = getResources().getInteger(
				R.integer.datastream_imagepage_button_widthsize)
				* count;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		int width = getResources().getInteger(
				R.integer.datastream_imagepage_button_widthsize);
		gridView.setColumnWidth(width);
		gridView.setStretchMode(GridView.NO_STRETCH);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the guide without opening MainActivity, unlike the jump button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		gridAdapter.setPageIndex(position);
		// Nothing hides the jump button again, so it stays visible after the user scrolls back
		// from the last page.
		if (position == pageCount - 1) {
			jumpButton.setVisibility(View.VISIBLE);
		}
	}
}
