/*
 * Shows the VIN-scan steps for the IM readiness flow in one of two layouts. The Mm5 edition uses
 * step cards and a graduated progress bar; the other editions use connector and OBD images with a
 * spinner for each step. updateLayoutMode builds one page into the pager from
 * onCreateFragmentView, then checkDemoSetting replays known step state and reads the demo switch
 * from config. setSearchState reports step one and setBusy reports step two; on Mm5 both jump the
 * shared progress field through updateStep, and the handler's message 1 creeps it forward between
 * the jumps. proceedDiagnosis leaves the flow and, when the activity is hosted by MainActivity,
 * calls showDemo, which either tears the hosting entry down or switches the page into demo mode.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.SoftwareDownloader;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseCallback;
import app.can.host.KeyHandler;
import app.diagnose.drawer.DrawerManager;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoIMDiagnoseFragment extends BaseAIDiagnoseFragment {
	public ImageView imageConnecter;
	public ImageView obdImage;
	public ImageView allowStepImage;
	public ProgressBar progressStepOne;
	/** Step states replayed by updateLayoutMode: spareFlagT/pendingFlag the VIN step, spareFlagU the decode step. */
	public boolean spareFlagT = false, pendingFlag = false, spareFlagU = false;
	public ProgressBar progressStepTwo;
	public TextView stepOneText;
	public TextView stepTwoText;
	public TextView tipText;
	public boolean demoEnabled = false;
	public boolean demoStarted = false;
	public View stepOneView, stepTwoView, stepThreeView;
	public TextView stepOneLabel, stepTwoLabel, showStepText;
	public ImageView imageStepOne, imageStepTwo;
	public int progress = 0;
	/**
	 * Ceiling for the handler's creeping progress; setSearchState raises it to 95 on Mm5, so after
	 * step one the bar keeps moving past 55.
	 */
	public int maxProgress = 55;
	public ProgressbarGraduation progressGraduation;
	public ViewPagerAdapter pagerAdapter;
	public View stepView;
	public ViewPager viewPager = null;
	/**
	 * Message 1 advances the graduated bar by one every 500 ms up to maxProgress, then keeps
	 * rescheduling itself without further progress; e.g. from 0 to the default 55 takes about 27.5
	 * s. Message 1 is removed by setBusy in the Mm5 branch and when the view is destroyed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if(progress < maxProgress){
						progress ++;
						progressGraduation.setProgress(progress);
					}
					handler.sendEmptyMessageDelayed(1, 500);
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Message 1 reschedules itself forever, so it must be removed here or it would keep
		// writing to a progress bar whose view is gone.
		handler.removeMessages(1);
		((DiagnoseActivity) getActivity()).getCallbackRegistry().setDiagnoseCallback((DiagnoseCallback)null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onText(String tip) {
		if (getActivity() != null && isAdded()) {
			if (tipText != null) {
				tipText.setVisibility(View.VISIBLE);
				tipText.setText(tip);
			}
		}
	}

	@Override
	public void rightBottomClickEvent(int operateID, View view) {
		super.rightBottomClickEvent(operateID, view);
		// Operation 0 opens the installed DEMO software with argument "7". If it is not available,
		// the code starts a download, unless the normalized key is already the flow's pending
		// download, in which case it only shows the existing progress instead of starting a second
		// downloader.
		if (operateID == 0) {
			String key = "DEMO";
			if (AreaConstants.getInstance(mContext).getSoftware(key).isAvailable()) {
				AppUtils.openSoftware(getActivity(), key, "7");
				return;
			}
			String serialNoKey = CommonUtils.normalizeBrand(key);
			String pendingKey = DiagnoseFlow.getInstance().getPendingKey();
			if (serialNoKey.equals(pendingKey)) {
				Logger.debug("XEE", "正在下载" + key + "不再新开下载线程");
				DiagnoseFlow.getInstance().showDownloadProgress();
			} else {
				new SoftwareDownloader(getActivity(), serialNoKey).start();
			}
		}
	}

	@Override
	public void proceedDiagnosis(boolean needDelay) {
		DiagnoseFlow.getInstance().exitDiagnose();
		fragmentCallback.setKeyHandler((KeyHandler) null);
		fragmentCallback.setDiagnoseCallback((DiagnoseCallback) null);
		// showDemo casts getParent() to MainActivity, so it is only reached when that parent check
		// passes.
		if (getActivity() != null && getActivity().getParent() != null
				&& getActivity().getParent() instanceof MainActivity) {
			if (needDelay) {
				// showDemo runs a second later and checks isVisible at that moment, so a fragment
				// hidden in between does nothing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showDemo();
					}
				}, 1000);
			} else {
				showDemo();
			}
		}
	}

	public final void showDemo() {
		// The whole switch is skipped while the fragment is not visible, and exitRequested then
		// keeps its value for a later call.
		if (!isVisible()) {
			return;
		}
		// With the demo off, or an exit requested, the embedded activity registered under this
		// class's simple name is destroyed and the main view restored. Otherwise the page stays
		// and is greyed out as a demo.
		if (!demoEnabled || exitRequested) {
			MainActivity parent = (MainActivity) getActivity().getParent();
			parent.getLocalActivityManager().destroyActivity(getActivity().getClass().getSimpleName(), true);
			parent.restoreMainView();

		} else {
			demoStarted = true;
			initBottomView(new String[] {}, R.string.demonstrate);
			if (GDApplication.isMm5Edition()) {
				tipText.setText("");
			} else {
				imageConnecter
						.setImageResource(R.drawable.vin_scan_step1_grey);
				progressStepOne.setVisibility(View.INVISIBLE);
				stepOneText.setVisibility(View.INVISIBLE);
				progressStepTwo.setVisibility(View.INVISIBLE);
				stepTwoText.setVisibility(View.INVISIBLE);
				obdImage
						.setImageResource(R.drawable.vin_scan_step3_grey);
				int resId = 0;
				if (CommonUtils.isLandscape(mContext)) {
					resId = R.drawable.vin_scan_allow_gray_h;
				} else {
					resId = R.drawable.vin_scan_allow_gray_v;
				}
				allowStepImage.setImageResource(resId);
			}
		}
		// Reset after either branch, so the next visible call decides again from demoEnabled
		// alone.
		exitRequested = false;
	}

	@Override
	public void updateLayoutMode() {
		if (GDApplication.isMm5Edition()) {

			((DiagnoseActivity) getActivity()).getCallbackRegistry().setDiagnoseCallback(this);
			initProgressView();
		} else {
			int resLayoutID = isMultiWindow ? R.layout.fragment_auto_im_diagnose_multi
					: R.layout.fragment_auto_im_diagnose;
			stepView = getActivity().getLayoutInflater().inflate(resLayoutID,null);

			imageConnecter = (ImageView) stepView.findViewById(R.id.image_connecter);
			obdImage = (ImageView) stepView.findViewById(R.id.image_obd);
			allowStepImage = (ImageView) stepView.findViewById(R.id.image_allow_step1);
			progressStepOne = (ProgressBar) stepView.findViewById(R.id.progressbar_step1);
			progressStepTwo = (ProgressBar) stepView.findViewById(R.id.progressbar_step2);
			stepOneText = (TextView) stepView.findViewById(R.id.tv_step1);
			stepTwoText = (TextView) stepView.findViewById(R.id.tv_step2);
			tipText = (TextView) stepView.findViewById(R.id.tv_message_tip);

			ArrayList<View> viewsList = new ArrayList<>();
			viewsList.add(stepView);
			pagerAdapter = new ViewPagerAdapter(viewsList);
			viewPager.setAdapter(pagerAdapter);
			// On these editions the step images and spinner drawables come from theme attributes
			// instead of fixed drawables.
			if (GDApplication.isHdPro() || GDApplication.isPadxPro() || GDApplication.isPadxOrPadx2() || GDApplication.isThemedEdition()) {
				imageConnecter
						.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_connect_vin));
				progressStepOne.setIndeterminateDrawable(mContext.getResources()
						.getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
				progressStepTwo.setIndeterminateDrawable(mContext.getResources()
						.getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
			}

			// Must come after the views are looked up, because it can call setSearchState, which
			// writes to them.
			checkDemoSetting();
		}
	}

	@Override
	public void setVinDisplayed(boolean pending) {
	}

	@Override
	public void setBusy(boolean busy) {
		if (getActivity() == null || !isAdded()) {
			return;
		}

		// Recorded before any check of the views, so the decode step counts as reported even when
		// the non-Mm5 views are missing.
		spareFlagU = true;

		if (GDApplication.isMm5Edition()) {
			// Stops the creeping loop so the bar stays at the final 100 that updateStep sets.
			handler.removeMessages(1);
			updateStep(stepTwoView, stepTwoLabel, imageStepTwo, 2, 100,  busy);
		} else {
			if (progressStepTwo == null) {
				return;
			}

			progressStepTwo.setVisibility(View.INVISIBLE);
			// busy false marks step two failed in red; busy true shows it and marks it successful.
			if (!busy) {
				stepTwoText
						.setText(R.string.failed);
				stepTwoText.setTextColor(mContext.getResources().getColor(
						R.color.red_500));
			} else {
				stepTwoText.setVisibility(View.VISIBLE);
				stepTwoText
						.setText(R.string.success);
			}
		}
	}

	@Override
	public void setSearchState(boolean connected) {
		if (getActivity() == null || !isAdded()) {
			return;
		}
		if (GDApplication.isMm5Edition()) {
			// The ceiling is raised before the jump to 55, so the tick loop then climbs from 55 to
			// 95 at one step per 500 ms, about 20 s, until setBusy pins it at 100.
			maxProgress = 95;
			updateStep(stepOneView, stepOneLabel, imageStepOne, 1, 55, connected);
		} else {
			if (progressStepOne == null) {
				return;
			}

			progressStepOne.setVisibility(View.INVISIBLE);
			if (connected) {
				stepOneText
						.setText(R.string.success);
				tipText.setVisibility(View.INVISIBLE);
				int resId = 0;
				// The horizontal arrow is used in landscape and in multi-window mode; otherwise
				// the vertical one is used.
				if (CommonUtils.isLandscape(mContext) || isMultiWindow) {
					if (GDApplication.isHdPro() || GDApplication.isPadxOrPadx2() || GDApplication.isPadxPro() || GDApplication.isThemedEdition()) {
						resId = AppUtils.getAttrResId(mContext,
								R.attr.vin_scan_allow_normal_h);
					} else {
						resId = R.drawable.vin_scan_allow_normal_h;
					}
				} else {
					if (GDApplication.isHdPro() || GDApplication.isPadxOrPadx2() || GDApplication.isPadxPro() || GDApplication.isThemedEdition()) {
						resId = AppUtils.getAttrResId(mContext,
								R.attr.vin_scan_allow_normal_v);
					} else {
						resId = R.drawable.vin_scan_allow_normal_v;
					}
				}
				allowStepImage.setImageResource(resId);

				// On success step two's spinner and text appear, and the OBD image switches to the
				// decode picture.
				progressStepTwo.setVisibility(View.VISIBLE);
				stepTwoText.setVisibility(View.VISIBLE);
				if (GDApplication.isHdPro() || GDApplication.isPadxOrPadx2() || GDApplication.isPadxPro() || GDApplication.isThemedEdition()) {
					obdImage.setImageResource(AppUtils.getAttrResId(mContext,
							R.attr.vin_scan_decode_vin));
				} else {
					obdImage
							.setImageResource(R.drawable.vin_scan_step3_normal);
				}
			} else {
				stepOneText
						.setText(R.string.failed);
				stepOneText.setTextColor(mContext.getResources().getColor(
						R.color.red_500));
				tipText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void showSearchResult() {
		proceedDiagnosis(false);
	}



	public final void initProgressView() {
		// Builds the Mm5 page. Its third step card is hidden and step two is relabelled as reading
		// the IM stream.
		stepView = getActivity().getLayoutInflater().inflate(R.layout.fragment_auto_diagnose_mm5,null);

		ArrayList<View> viewsList = new ArrayList<>();
		viewsList.add(stepView);
		pagerAdapter = new ViewPagerAdapter(viewsList);
		viewPager.setAdapter(pagerAdapter);

		stepOneView = stepView.findViewById(R.id.view_step_1);
		stepTwoView = stepView.findViewById(R.id.view_step_2);
		stepThreeView = stepView.findViewById(R.id.view_step_3);
		stepThreeView.setVisibility(View.GONE);
		stepOneLabel = (TextView)stepView.findViewById(R.id.tv_step_1);
		stepTwoLabel = (TextView)stepView.findViewById(R.id.tv_step_2);
		stepTwoLabel.setText(R.string.read_im_stream);
		showStepText = (TextView) stepView.findViewById(R.id.tv_show_step);
		imageStepOne = (ImageView)stepView.findViewById(R.id.image_step_1);
		imageStepTwo = (ImageView)stepView.findViewById(R.id.image_step_2);
		tipText = (TextView) stepView.findViewById(R.id.tv_message_tip);
		progressGraduation = (ProgressbarGraduation) stepView.findViewById(R.id.progressbar);
		// The bar spans 0 to 100, which matches the fixed positions 55 and 100 set through
		// updateStep.
		progressGraduation.setProgressMax(100);
		progressGraduation.setProgressMin(0);
		progressGraduation.setLabelCount(0);
		progressGraduation.setLabelTextSize(26);
		progressGraduation.setLabelTextColor(mContext.getResources().getColor(R.color.color_green_077831));
		progressGraduation.setColor(mContext.getResources().getColor(R.color.matco_textcolor_blue));
		progressGraduation.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));

		// Started only after progressGraduation is assigned, because each tick dereferences it.
		handler.sendEmptyMessage(1);
		checkDemoSetting();
	}

	public final void checkDemoSetting() {
		// Replays state on a rebuilt layout. If vehicleListShown is true and no VIN step is
		// recorded, step one is reported as successful; if spareFlagT is set, step one is reported
		// successful and the pending VIN flag is passed on.
		if (vehicleListShown && !spareFlagT) {
			setSearchState(vehicleListShown);
		} else if (spareFlagT){
			setSearchState(true);
			setVinDisplayed(pendingFlag);
		}
		setTitle(R.string.im_readiness_main_title);
		String isOpenIMDemo = NetworkUtils.readValue(
				NetworkUtils.getConfig(getActivity().getApplicationContext()),
				"is_open_im_demo");
		// A missing or empty value leaves demoEnabled unchanged. Boolean.parseBoolean yields true
		// only for "true" in any letter case.
		if (!TextUtils.isEmpty(isOpenIMDemo)) {
			demoEnabled = Boolean.parseBoolean(isOpenIMDemo);
			Logger.debug("haizhi", "isOpenIMDemo:" + demoEnabled);
			// Re-applied only once the demo has already started, so a rebuilt page is greyed out
			// again.
			if (demoEnabled && demoStarted) {
				showDemo();
			}
		}
	}

	/**
	 * sleepTime is used as the bar position, not as a delay. progress is set to the same value so
	 * the tick loop continues from there; for example, 55 on step one and 100 on step two.
	 */
	public final void updateStep(View view, TextView stepLabel, ImageView stepImage, int step, int sleepTime, boolean success) {
		if (getActivity() == null || !isAdded()) {
			return;
		}
		if (step == 1) {
			// On step one the header text moves on to the next step by taking step two's label.
			showStepText.setText(stepTwoLabel.getText().toString());
		}
		progress = sleepTime;
		progressGraduation.setProgress(sleepTime);
		view.setBackgroundResource(success ? R.drawable.rectangle_round_green :
				R.drawable.rectangle_round_grey_bk);
		stepLabel.setTextColor(mContext.getResources().getColor(success ? R.color.color_green_077831 : R.color.red_500));
		stepImage.setBackgroundResource(success ? R.drawable.check_sucess_mm5 : R.drawable.check_faild_mm5);
	}
}
