/*
 * Builds a set of tool shortcut cards (remote diagnosis, endoscope, two cards that open an
 * external app or its download page, tire pressure, battery, plus blank fillers) and arranges them
 * in rows that depend on screen orientation. onActivityCreated reads dimension and text style
 * values, creates every card and its click handler once, then creates the presenter that some
 * handlers call. onResume and onConfigurationChanged each empty the container and rows, then lay
 * the same card objects out again. The cards and rows are shared state reused by every layout
 * pass, so clearing must come before each layout.
 */
package com.renvenix.x431pro.activity.other;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.home.HomePresenter;
import app.tools.launcher.ToolRegistry;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.util5.AppUtils;

public class OtherFragmentEuroDiag extends BaseFragment {
	/** 远程诊断 */
	public HomeItemView remoteDiagCard;
	/** 内窥镜 */
	public HomeItemView endoscopeCard;
	/**
	 * Bare placeholder built in createCards; both layout methods place it.
	 */
	public HomeItemView spareCard;
	/** 电池检测 */
	public HomeItemView batteryCard;
	public HomeItemView anyDeskCard;
	public HomeItemView zoomCard;
	public HomeItemView tirePressureCard;
	/**
	 * Created in onActivityCreated after createCards; the remote-diagnosis and tire-pressure
	 * handlers read it only when clicked, so it is set by then.
	 */
	public HomePresenter helper;

	/**
	 * Five horizontal rows created once in createCards and refilled on each layout pass; landscape
	 * uses rows 1 to 3 and portrait rows 1 to 5, and in each case the last row used is added with
	 * no cards.
	 */
	public LinearLayout row1;
	public LinearLayout row2;
	public LinearLayout row3;
	public LinearLayout row4;
	public LinearLayout row5;
	/**
	 * Root LinearLayout of the inflated layout; holds the rows and is emptied by ClearAllLayout.
	 */
	public LinearLayout container;
	/**
	 * These style values are fixed in initStyles and passed unchanged to
	 * HomeItemView.setTextStyle.
	 */
	public int layoutForOrientation;
	public int topMargin;
	public int largeTopMargin;
	public Typeface typeface;
	public int layoutPortrait;
	/**
	 * Holds the same value as clearLayouts; portrait passes this one to most cards, while
	 * landscape passes clearLayouts to all of them.
	 */
	public int textPaddingLarge;
	public int clearLayouts;
	public int itemMargin;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_fragment_linear_container, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		container = (LinearLayout) mContentView.findViewById(abbi.io.abbisdk.R.id.container);
		// initStyles must run before any layout, because the layout methods read its values;
		// createCards must run before onResume, whose ClearAllLayout dereferences the rows.
		initStyles();
		createCards();
		helper = new HomePresenter((BaseActivity) getActivity());
	}

	/**
	 * getDimension returns pixels as a float and the cast truncates it, so 20.75 px becomes 20.
	 */
	public final void initStyles() {
		itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
		topMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_margin_top);
		largeTopMargin = (int) mContext.getResources().getDimension(R.dimen.dp_20);
		// Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
		layoutPortrait = 81;
		typeface = Typeface.DEFAULT;
		layoutForOrientation = 26;
		clearLayouts = 15;
		textPaddingLarge = 15;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rows and cards are still attached from the previous pass; clearing first lets loadLayout
		// add them again, since addView throws IllegalStateException for a view that already has a
		// parent.
		ClearAllLayout();
		loadLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(com.zenmeno.core.R.string.other);
		// Runs on every resume, so coming back to the fragment rebuilds the layout from scratch
		// instead of appending a second copy.
		ClearAllLayout();
		loadLayout();
	}

	/**
	 * Picks the layout from the current configuration; an orientation that is neither portrait nor
	 * landscape lays out nothing, so the container stays empty after ClearAllLayout.
	 */
	public final void loadLayout() {
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			layoutPortraitCards();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutLandscapeCards();
		}
	}

	public void createCards() {
		// One LayoutParams instance is shared by all five rows: fill the parent with weight 1, so
		// attached rows split the container's space evenly along its orientation.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		row1 = new LinearLayout(mContext);
		row2 = new LinearLayout(mContext);
		row3 = new LinearLayout(mContext);
		row4 = new LinearLayout(mContext);
		row5 = new LinearLayout(mContext);
		row1.setLayoutParams(params1);
		row2.setLayoutParams(params1);
		row3.setLayoutParams(params1);
		row4.setLayoutParams(params1);
		row5.setLayoutParams(params1);
		String diagRemoteDesc = getString(R.string.diag_remote_des);
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(diagRemoteDesc);
		// The first word found is made red, 1.2 times larger and bold (StyleSpan 1 is
		// Typeface.BOLD); the second is only made red. The +6 end offsets match the six-letter
		// search words, so a word at index 10 spans 10 to 16. Each word must occur in the
		// localized string: otherwise indexOf gives -1 and setSpan throws
		// IndexOutOfBoundsException for the negative start.
		int start = diagRemoteDesc.indexOf("LAUNCH");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0000);
		int end = start + 6;
		spannableBuilder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableBuilder.setSpan(new RelativeSizeSpan(1.2F), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableBuilder.setSpan(new StyleSpan(1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start2 = diagRemoteDesc.indexOf("Center");
		int end2 = start2 + 6;
		spannableBuilder.setSpan(new ForegroundColorSpan(0xFFFF0000), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		remoteDiagCard = new HomeItemView(getActivity());
		remoteDiagCard.setIcon(R.drawable.home_page_remote_diag);
		remoteDiagCard.setTitle(getResources().getString(com.zenmeno.core.R.string.dialog_remotediag_handler_title).toUpperCase());
		remoteDiagCard.setRightText(spannableBuilder, 0.5f);
		remoteDiagCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.openRemoteDiagnose();
			}
		});

		endoscopeCard = new HomeItemView(getActivity());
		endoscopeCard.setIcon(R.drawable.tools_endoscopy_normal);
		endoscopeCard.setTitle(getResources().getString(R.string.tool_item_name_endoscope).toUpperCase());
		endoscopeCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolRegistry.getInstance().launchTool(getActivity(), 524288);
			}
		});

		zoomCard = new HomeItemView(mContext);
		zoomCard.setIcon(R.drawable.euro_info_selector_es);
		zoomCard.setTitle(getResources().getString(R.string.zoom).toUpperCase());
		zoomCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openAppOrDownload(mContext, "us.zoom.videomeetings", "https://zoom.us/download");
			}
		});

		String anyDeskDesc = getString(R.string.any_desk_des);
		SpannableStringBuilder anyDeskSpannable = new SpannableStringBuilder(anyDeskDesc);
		// Reuses start and end from the first description; the three-letter search word gives end
		// = start + 3 and gets larger bold text but no colour, under the same rule that the word
		// must be present.
		start = anyDeskDesc.indexOf("SAT");
		end = start + 3;
		anyDeskSpannable.setSpan(new RelativeSizeSpan(1.2F), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		anyDeskSpannable.setSpan(new StyleSpan(1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		anyDeskCard = new HomeItemView(mContext);
		anyDeskCard.setIcon(R.drawable.homepage_custom_website);
		anyDeskCard.setTitle(getResources().getString(R.string.any_desk).toUpperCase());
		anyDeskCard.setRightText(anyDeskSpannable, 1.0f);
		anyDeskCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openAppOrDownload(mContext, "com.anydesk.anydeskandroid", "https://anydesk.com/es/downloads/android");
			}
		});
		tirePressureCard = new HomeItemView(mContext);
		tirePressureCard.setIcon(R.drawable.es_icon_tpms_img);
		tirePressureCard.setTitle(getResources().getString(R.string.tire_pressure_diag).toUpperCase());
		tirePressureCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.openTirePressureTool();
			}
		});

		batteryCard = new HomeItemView(getActivity());
		batteryCard.setIcon(R.drawable.es_bst360);
		batteryCard.setTitle(getResources().getString(R.string.battery_name3).toUpperCase());
		batteryCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolRegistry.getInstance().launchTool(getActivity(), 50331648);
			}
		});
		spareCard = ToolItems.createBareItem(mContext);
	}

	/**
	 * Row1 gets remoteDiagCard, endoscopeCard and spareCard with 3.06, 1.0 and 1.0 as the first
	 * setLayout argument. Row2 gets zoomCard, anyDeskCard, tirePressureCard and batteryCard with
	 * 1.0, 2.0, 1.0 and 1.0. Every card uses clearLayouts and setCenterIcon(topMargin). Row3 is
	 * attached empty, and row4 and row5 are not attached in this orientation.
	 */
	public void layoutLandscapeCards() {
		HomeItemView remoteDiag = remoteDiagCard;
		remoteDiag.setLayout(3.06F, itemMargin);
		remoteDiag.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		remoteDiag.setCenterIcon(topMargin);
		row1.addView(remoteDiag.getView());
		HomeItemView internal = endoscopeCard;
		internal.setLayout(1.0F, itemMargin);
		internal.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		internal.setCenterIcon(topMargin);
		row1.addView(internal.getView());
		HomeItemView spareCard = this.spareCard;
		spareCard.setLayout(1.0F, itemMargin);
		spareCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		spareCard.setCenterIcon(topMargin);
		row1.addView(spareCard.getView());

		HomeItemView zoomCard =this.zoomCard;
		zoomCard.setLayout(1.0F, itemMargin);
		zoomCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		zoomCard.setCenterIcon(topMargin);
		row2.addView(zoomCard.getView());
		HomeItemView anyDeskCard = this.anyDeskCard;
		anyDeskCard.setLayout(2.0F, itemMargin);
		anyDeskCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		anyDeskCard.setCenterIcon(topMargin);
		row2.addView(anyDeskCard.getView());
		HomeItemView tirePressureCard = this.tirePressureCard;
		tirePressureCard.setLayout(1.0F, itemMargin);
		tirePressureCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		tirePressureCard.setCenterIcon(topMargin);
		row2.addView(tirePressureCard.getView());
		HomeItemView batteryCard = this.batteryCard;
		batteryCard.setLayout(1.0F, itemMargin);
		batteryCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		batteryCard.setCenterIcon(topMargin);
		row2.addView(batteryCard.getView());
		container.addView(row1);
		container.addView(row2);
		container.addView(row3);
	}

	/**
	 * Spreads the same cards over five rows: remoteDiagCard alone in row1; endoscopeCard,
	 * spareCard and zoomCard in row2; anyDeskCard (2.0) and tirePressureCard in row3; batteryCard
	 * plus two blank fillers in row4. Row5 is attached empty.
	 */
	public void layoutPortraitCards() {
		HomeItemView remoteDiag = remoteDiagCard;
		remoteDiag.setLayout(2.0F, itemMargin);
		remoteDiag.setTextStyle(layoutPortrait, typeface, layoutForOrientation, textPaddingLarge);
		remoteDiag.setIconCenter(largeTopMargin);
		row1.addView(remoteDiag.getView());
		HomeItemView internal = endoscopeCard;
		internal.setLayout(1.0F, itemMargin);
		// endoscopeCard keeps the landscape styling (clearLayouts and setCenterIcon with
		// topMargin), while the other portrait cards use textPaddingLarge and setIconCenter with
		// largeTopMargin.
		internal.setTextStyle(layoutPortrait, typeface, layoutForOrientation, clearLayouts);
		internal.setCenterIcon(topMargin);
		row2.addView(internal.getView());
		HomeItemView spareCard = this.spareCard;
		spareCard.setLayout(1.0F, itemMargin);
		spareCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, textPaddingLarge);
		spareCard.setIconCenter(largeTopMargin);
		row2.addView(spareCard.getView());
		HomeItemView zoomCard =this.zoomCard;
		zoomCard.setLayout(1.0F, itemMargin);
		zoomCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, textPaddingLarge);
		zoomCard.setIconCenter(largeTopMargin);
		row2.addView(zoomCard.getView());

		HomeItemView anyDeskCard = this.anyDeskCard;
		anyDeskCard.setLayout(2.0F, itemMargin);
		anyDeskCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, textPaddingLarge);
		anyDeskCard.setIconCenter(largeTopMargin);
		row3.addView(anyDeskCard.getView());
		HomeItemView tirePressureCard = this.tirePressureCard;
		tirePressureCard.setLayout(1.0F, itemMargin);
		tirePressureCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, textPaddingLarge);
		tirePressureCard.setIconCenter(largeTopMargin);
		row3.addView(tirePressureCard.getView());

		HomeItemView batteryCard = this.batteryCard;
		batteryCard.setLayout(1.0F, itemMargin);
		batteryCard.setTextStyle(layoutPortrait, typeface, layoutForOrientation, textPaddingLarge);
		batteryCard.setIconCenter(largeTopMargin);
		this.row4.addView(batteryCard.getView());
		// The fillers are new objects on every portrait pass, and the previous pass's fillers
		// leave row4 when ClearAllLayout empties it, so they do not pile up. They get only
		// setLayout, with no text style or icon.
		HomeItemView REFLECTION = ToolItems.createBareItem(mContext);
		REFLECTION.setLayout(1.0F, itemMargin);
		this.row4.addView(REFLECTION.getView());
		HomeItemView REFLECTION2 = ToolItems.createBareItem(mContext);
		REFLECTION2.setLayout(1.0F, itemMargin);
		this.row4.addView(REFLECTION2.getView());
		container.addView(row1);
		container.addView(row2);
		container.addView(row3);
		container.addView(this.row4);
		container.addView(row5);
	}

	/**
	 * Empties the container first and then each row, which detaches both rows and cards so each
	 * can be added again. It needs createCards to have run, because the rows are null before that.
	 */
	public void ClearAllLayout() {
		container.removeAllViews();
		row1.removeAllViews();
		row2.removeAllViews();
		row3.removeAllViews();
		row4.removeAllViews();
		row5.removeAllViews();
	}
}
