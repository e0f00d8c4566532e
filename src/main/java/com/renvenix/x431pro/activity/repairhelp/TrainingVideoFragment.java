/*
 * Lays out the training-video menu as a grid of HomeItemView tiles built in code and added row by
 * row into a container taken from the activity layout. The row objects are created once in
 * onActivityCreated. They are emptied and refilled on each resume and each configuration change,
 * so the grid matches the current orientation. Two active tiles, also reachable by speech commands
 * 0 and 1, open a web page or the more-videos list, but only when the current language string is
 * CN or zh, ignoring case. The remaining tiles are built with a true flag.
 */
package com.renvenix.x431pro.activity.repairhelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.util3.ToastUtils;
import app.util4.DensityUtil;
import app.speech.result.SpeechResult;
import app.config.DeviceModelUtils;
import app.home.item.HomeItemView;

import app.util3.locale.LocaleUtils;

public class TrainingVideoFragment extends BaseFragment{

	public Context context;
	public LinearLayout.LayoutParams rowLayoutParams;
	public LinearLayout container;
	public LinearLayout row1;
	public LinearLayout row2;
	public LinearLayout row3;
	public LinearLayout row4;
	public LinearLayout row5;
	public int orientation;
	public HomeItemView onlineItem;
	public HomeItemView foreignItem;
	
	public String videoUrl = "";
	public String language;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_page_activity, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.train_video);
		context = getActivity();
		// Read only once here, so a language change after this point is not seen by the tile
		// actions.
		language = LocaleUtils.getCurrentLanguage().toString();
		container = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);
		// When isPadxPro holds, the container gets its own background, 10 dp of horizontal padding
		// and 5 dp of vertical padding.
		if (GDApplication.isPadxPro()) {
			container.setBackgroundResource(R.color.padx_main_center_bg);
			container.setPadding(DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(5.0F));
		}
		// Full width and height with weight 1, so the rows split the container's space evenly by
		// weight.
		rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		row1 = new LinearLayout(context);
		row2 = new LinearLayout(context);
		row3 = new LinearLayout(context);
		row4 = new LinearLayout(context);
		row5 = new LinearLayout(context);
		row1.setLayoutParams(rowLayoutParams);
		row2.setLayoutParams(rowLayoutParams);
		row3.setLayoutParams(rowLayoutParams);
		row4.setLayoutParams(rowLayoutParams);
		row5.setLayoutParams(rowLayoutParams);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing must come first: a view that still has a parent cannot be added again, and the
		// same row objects are re-added on every build.
		clearItems();
		orientation = getResources().getConfiguration().orientation;
		buildVideoItems();
	}
	
	@Override
	public SpeechResult speechCMD(int cmd) {
		SpeechResult result = new SpeechResult();
		// The result code is 0 for every command, including commands that match no case and do
		// nothing.
		result.setResult(0);
		switch (cmd) {
		case 0:
			openOnlineVideo();
			break;
		case 1:
			openMoreVideos();
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		clearItems();
		orientation = getResources().getConfiguration().orientation;
		buildVideoItems();
	}
	
	/**
	 * In portrait, rows 1 to 5 are added with three tiles each, and row 1 holds the two active
	 * tiles plus one flagged tile. In landscape, row 1 gets two extra flagged tiles for a total of
	 * five, and only rows 1 to 3 are added. Any other orientation value adds rows 1 to 3 with
	 * three tiles each.
	 */
	private void buildVideoItems() {
		HomeItemView tempItem = new HomeItemView(getActivity());
		tempItem.setIcon(R.drawable.play_btn_blue);
		tempItem.setTitleRes(R.string.train_video_product_introduction);
		tempItem.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.show(context, R.string.vedio_not_support);
			}
		});
		
		onlineItem = new HomeItemView(getActivity());
		onlineItem.setIcon(GDApplication.isPadxPro() ? R.drawable.padx_trainingvideo_icon : R.drawable.play_btn_yellow);
		onlineItem.setTitleRes(R.string.train_video_register_upgrade);
		onlineItem.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openOnlineVideo();
			}
		});
		
		foreignItem = new HomeItemView(getActivity());
		foreignItem.setIcon(GDApplication.isPadxPro() ? R.drawable.padx_trainingvideo_icon : R.drawable.play_btn_green);
		foreignItem.setTitleRes(R.string.train_video_more);
		foreignItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMoreVideos();
			}
		});
		
		row1.setLayoutParams(rowLayoutParams);
		onlineItem.initLayoutParams();
		// The margin dimension is cast to int, which drops any fraction, and both active tiles get
		// the same weight of 1.
		onlineItem.setWeightAndMargin(1.0F, (int)context.getResources().getDimension(R.dimen.home_page_item_margin_value));
		row1.addView(onlineItem.getView());
		foreignItem.initLayoutParams();
		foreignItem.setWeightAndMargin(1.0F, (int)context.getResources().getDimension(R.dimen.home_page_item_margin_value));
		row1.addView(foreignItem.getView());
		row1.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		
		row2.setLayoutParams(rowLayoutParams);
		row2.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row2.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row2.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		
		row3.setLayoutParams(rowLayoutParams);
		row3.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row3.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row3.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		
		row4.setLayoutParams(rowLayoutParams);
		row4.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row4.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row4.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		
		row5.setLayoutParams(rowLayoutParams);
		row5.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row5.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		row5.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			row1.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
			row1.addView(new HomeItemView((BaseActivity) getActivity(), true).getView());
		}
		
		container.addView(row1);
		container.addView(row2);
		container.addView(row3);
		
		// Rows 4 and 5 are filled in every orientation but are attached only in portrait.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			container.addView(row4);
			container.addView(row5);
		}
	}

	private void openOnlineVideo()
	{
		// Works only for a language of CN or zh in any letter case; every other language gets an
		// unsupported-language toast.
		if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
			DeviceModelUtils.openInBrowser(context, Uri.parse("http://www.iqiyi.com/w_19rssl05cx.html"));
		} else {
			ToastUtils.show(context, R.string.language_not_support);
		}
	}
	
	private void openMoreVideos()
	{
		if (language.equalsIgnoreCase("CN") || language.equalsIgnoreCase("zh")) {
			replaceFragment(TrainingVideoMoreFragment.class.getName(), 1);
		} else {
			ToastUtils.show(context, R.string.language_not_support);
		}
	}
	
	/**
	 * Detaches the rows from the container and the tiles from the rows, and keeps the row objects
	 * and their layout params for buildVideoItems to reuse.
	 */
	public void clearItems() {
		container.removeAllViews();
		row1.removeAllViews();
		row2.removeAllViews();
		row3.removeAllViews();
		row4.removeAllViews();
		row5.removeAllViews();
	}
}
