/*
 * Runs a VIN-driven automatic diagnosis on two pages in a ViewPager. Page 0 lets the user get a
 * VIN either from a scanner activity or by typing it in. Page 1 shows four steps: connect, read
 * VIN, auto diagnose and save data. A scan result comes back through onActivityResult2, is stored
 * in DiagnoseConstants.VIN_CODE and starts diagnosis. After that, diagnose-manager callbacks drive
 * the view: onFinishWithResult settles step 1, and onFlowChartLoaded feeds showFlowPoints, which
 * updates steps 2 to 4. The callbacks registered in onAttach and initViews are cleared again in
 * onDestroyView.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartData;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.SmallEcologyDiagActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;

import app.util4.Logger;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseCallback;
import app.can.host.MessageCallback;
import app.can.host.DataStreamCallback;
import app.can.host.KeyHandler;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.util2.CommonUtils;

import java.util.ArrayList;

public class AutoWriteVinDiagnoseFragment extends BaseDiagnoseFragment
	implements DiagnoseCallback, ActivityResultHandler, DataStreamCallback
{
	/**
	 * Only a message with what 8448 whose obj string equals this tag can reset the diagnose view
	 * in timeoutHandler.
	 */
	public final String timeOutTag = "AUTOSEARCH_TIME_OUT";
	public Bundle bundle;
	public View scanPage, flowPage;
	public ViewPagerAdapter pagerAdapter;
	/**
	 * Assigned in onCreateFragmentView; initViews sets its adapter, so the view must exist before
	 * initViews runs.
	 */
	public ViewPager viewPager = null;
	public CallbackRegistry parentListener = null;
	/**
	 * Page index from the arguments: 0 is the scan page and 1 is the flow page; getTitle also
	 * picks the title from it.
	 */
	public int position = 0;
	/**
	 * A value of 1, read from the arguments, makes onActivityCreated start diagnosis before the
	 * views are built.
	 */
	public int flag = 0;
	/**
	 * Set by onKeyDown; while true, each showFlowPoints call first sends command "93" with byte 0,
	 * because nothing here clears it.
	 */
	public boolean backPressed = false;

	public ImageView allowStep1Image, allowStep2Image, allowStep3Image, connecterImage, readVinImage, autoDiagImage,
		  saveDataImage;

	public TextView tvStep1, tvStep2, tvStep3, tvStep4, title2, title3, title4, messageTipView;

	public ProgressBar progressStep1, progressStep2, progressStep3, progressStep4;

	public ArrayList<BasicFlowChartData> buttonList;

	public ArrayList<BasicFlowChartData> flowPointList;
	/**
	 * Becomes true on the first successful onFinishWithResult; initViews replays the step-1
	 * success view when it is already true.
	 */
	public boolean connected = false;

	/**
	 * Bound to the thread that creates the fragment; it handles the 8448 timeout message and also
	 * runs the delayed fragment replacement in showFlowPoints.
	 */
	public Handler timeoutHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages can arrive after the fragment is detached; those are dropped.
			if (!isAdded())
			{
				return;
			}
			switch (msg.what)
			{
			case 8448:
				final String tag = msg.obj.toString();
				// The reset happens only when the current package is not the automatic diagnose
				// class and MainActivity reports diagnosis as active.
				if (timeOutTag.equals(tag) && !DiagnoseFlow.getInstance().isCurrentPackage(
					DiagnoseFlow.AUTO_IM_DIAGNOSE_CLASS))
				{
					if (MainActivity.isDiagnoseActive())
					{
						DiagnoseFlow.getInstance().resetDiagnoseView();
					}
				}
				break;
			}
		}

	};

	public AutoWriteVinDiagnoseFragment()
	{
	}

	/**
	 * Acts only when the host activity is embedded in a MainActivity parent. It destroys the host
	 * by its simple class name, then shows the small-ecology activity or the main page.
	 */
	public final void returnToMain()
	{
		if (getActivity() != null && getActivity().getParent() != null
			&& getActivity().getParent() instanceof MainActivity)
		{
			MainActivity activity = (MainActivity) getActivity().getParent();

			activity.getLocalActivityManager().destroyActivity(getActivity().getClass().getSimpleName(), true);

			if (AppUtils.isSmallEcology(mContext))
			{
				activity.switchToActivity(SmallEcologyDiagActivity.class.getName());
			}
			else
			{
				activity.showMainPage();
			}
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	public void initViews()
	{
		// Routes onFinishWithResult, onText and onFlowChartLoaded from the diagnose manager to
		// this fragment.
		getDiagnoseManager().setDiagnoseCallback((DiagnoseCallback) this);
		getDiagnoseManager().registerListener(this);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		flowPage = inflater.inflate(R.layout.auto_write_vin_fragment, null);
		allowStep1Image = (ImageView) flowPage.findViewById(R.id.image_allow_step1);
		allowStep2Image = (ImageView) flowPage.findViewById(R.id.image_allow_step2);
		allowStep3Image = (ImageView) flowPage.findViewById(R.id.image_allow_step3);
		connecterImage = (ImageView) flowPage.findViewById(R.id.image_connecter);
		readVinImage = (ImageView) flowPage.findViewById(R.id.image_read_vin);
		autoDiagImage = (ImageView) flowPage.findViewById(R.id.image_auto_diag);
		saveDataImage = (ImageView) flowPage.findViewById(R.id.image_auto_save_data);

		progressStep1 = (ProgressBar) flowPage.findViewById(R.id.progressbar_step1);
		progressStep2 = (ProgressBar) flowPage.findViewById(R.id.progressbar_step2);
		progressStep3 = (ProgressBar) flowPage.findViewById(R.id.progressbar_step3);
		progressStep4 = (ProgressBar) flowPage.findViewById(R.id.progressbar_step4);

		tvStep1 = (TextView) flowPage.findViewById(R.id.tv_step1);
		tvStep2 = (TextView) flowPage.findViewById(R.id.tv_step2);
		tvStep3 = (TextView) flowPage.findViewById(R.id.tv_step3);
		tvStep4 = (TextView) flowPage.findViewById(R.id.tv_step4);

		title2 = (TextView) flowPage.findViewById(R.id.title2);
		title3 = (TextView) flowPage.findViewById(R.id.title3);
		title4 = (TextView) flowPage.findViewById(R.id.title4);
		messageTipView = (TextView) flowPage.findViewById(R.id.tv_message_tip);

		// The order the pages are added sets their indexes: scan page 0, flow page 1.
		// onActivityResult2 relies on this when it calls setCurrentItem(1).
		scanPage = inflater.inflate(R.layout.vinscan_viewpage, null);
		scanPage.findViewById(R.id.img_vinscan_obd).setOnClickListener(clickListener);
		scanPage.findViewById(R.id.img_vinscan_input).setOnClickListener(clickListener);

		ArrayList<View> pages = new ArrayList<View>();
		pages.add(scanPage);
		pages.add(flowPage);
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);

		// Custom skins replace the connector image and all four spinner drawables with theme
		// attributes.
		if(GDApplication.isCustomSkin()) {
			connecterImage.setImageResource(AppUtils.getAttrResId(mContext,R.attr.vin_scan_connect_vin));
			progressStep1.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
			progressStep2.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
			progressStep3.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
			progressStep4.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
		}

		// When the views are rebuilt after the connection result has already arrived, the step-1
		// state is redrawn.
		if (connected)
		{
			updateStepViews(connected);
		}
	}

	public View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{

			// Scanner path: a blocked click, a blocked operation or a refused diagnosis start
			// stops it. If the device is not ready, a status request runs first and the scanner is
			// launched from its callback, whatever the returned value.
			case R.id.img_vinscan_obd:
				if (NetworkUtils.isClickBlocked())
				{
					return;
				}
				if (AppUtils.isOperationBlocked(mContext))
				{
					return;
				}
				if (!AppUtils.canStartDiagnose(getActivity()))
				{
					break;
				}
				if (!AppUtils.isDeviceReady(mContext))
				{
					DiagnoseFlow.getInstance().requestStatus(mContext, new MessageCallback()
					{

						@Override
						public void onValue(String str)
						{
							checkScanApk();
						}
					});
				}
				else
				{
					checkScanApk();
				}

				break;

			// Manual path: swaps in InputVinFragment and passes it this fragment's arguments
			// bundle.
			case R.id.img_vinscan_input:
				if (AppUtils.isOperationBlocked(mContext))
				{
					return;
				}
				if (!AppUtils.canStartDiagnose(getActivity()))
				{
					break;
				}
				DiagnoseFlow.getInstance().setCurrentFragmentName(InputVinFragment.class.getName());
				deleteAndAddFragment(InputVinFragment.class.getName(), bundle, true);
				break;

			default:
				break;
			}
		}
	};

	/** 启动扫描应用的二维码识别界面 **/
	public final void checkScanApk()
	{
		// Request code 18 must match the check in onActivityResult2; a toast is shown when no
		// scanner activity could be started.
		if (!CommonUtils.startScannerActivity(getActivity(), 18, 0))
		{
			AppUtils.showToast(getActivity(), this.getActivity().getString(R.string.vin_scanapk));
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 18 && resultCode == Activity.RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			// Previous diagnosis info is cleared before the null check, so a result without extras
			// still clears it.
			DiagnoseFlow.getInstance().clearDiagInfo();
			if (bundle == null)
			{
				return;
			}
			DiagnoseConstants.VIN_CODE = bundle.getString("result");
			Logger.debug("dev", "REQUESTCODE_SCAN_VIN   vin:" + DiagnoseConstants.VIN_CODE);

			viewPager.setCurrentItem(1);
			getTitle();

			// this.bundle is the arguments field, not the local result extras that shadow it;
			// serialNum and softpackageid come from the fragment's arguments.
			AppUtils.startDiagnose(getActivity(), this.bundle.getString("serialNum"), this.bundle.getString("softpackageid"));
		}
	}

	@Override
	public void onFinish()
	{
	}

	@Override
	public void onFinishWithResult(boolean success)
	{
		Logger.debug("dev","AutoWriteVinDiagnoseFragment   connectDevice");
		// A repeated success is ignored. A failure cancels the pending 8448 timeout and leaves
		// through disconnectDevice(true), after which the step views are redrawn from connected.
		if (connected && success) {
			return;
		}
		if (success)
		{
			connected = true;
		}
		else
		{
			timeoutHandler.removeMessages(8448);

			disconnectDevice(true);
		}

		updateStepViews(connected);
	}

	@Override
	public void onError(final String error)
	{
	}

	@Override
	public void onText(String text)
	{
		// updateStepViews hides this tip again once a connection result arrives.
		messageTipView.setVisibility(View.VISIBLE);
		messageTipView.setText(text);
	}

	@Override
	public void onInfo(String text, String checkCommand, String unit)
	{
	}

	@Override
	public void onInfoWithFlag(String text, String checkCommand, String unit, boolean isActionTest)
	{
	}

	@Override
	public void onFlowChartLoaded(BasicFlowChartBean basicFlowChartBean)
	{
		// Both lists are kept in fields; showButtons does nothing with its list.
		buttonList = basicFlowChartBean.getArrBtn();
		flowPointList = basicFlowChartBean.getArrFlowPoint();
		showButtons(buttonList);
		showFlowPoints(flowPointList);
	}

	@Override
	public boolean onKeyEvent(KeyEvent key)
	{
		return false;
	}

	@Override
	public String getTitle()
	{
		return getString(position == 0 ? R.string.vin_input : R.string.flow_chart_fragment_title);
	}

	/**
	 * Handles step 1 only. On success it stops the step-1 spinner, turns the arrow on (horizontal
	 * in landscape, vertical in portrait) and starts the step-2 spinner. On failure the step-1
	 * text turns red.
	 */
	public final void updateStepViews(boolean success)
	{
		if (success)
		{
			progressStep1.setVisibility(View.INVISIBLE);
			tvStep1.setText(R.string.success);
			messageTipView.setVisibility(View.INVISIBLE);

			if (CommonUtils.isLandscape(mContext))
			{
				allowStep1Image.setImageResource(!GDApplication.isCustomSkin()?R.drawable.vin_scan_allow_normal_h:AppUtils.getAttrResId(mContext,R.attr.vin_scan_allow_normal_h));
			}
			else
			{
				allowStep1Image.setImageResource(!GDApplication.isCustomSkin()?R.drawable.vin_scan_allow_normal_v:AppUtils.getAttrResId(mContext,R.attr.vin_scan_allow_normal_v));
			}

			progressStep2.setVisibility(View.VISIBLE);
			// The default drawable is used only when the skin is neither custom nor HD Pro;
			// otherwise the theme attribute is used.
			readVinImage.setImageResource(!GDApplication.isCustomSkin() && !GDApplication.isHdPro()?R.drawable.vin_scan_step2_normal:AppUtils.getAttrResId(mContext,R.attr.vin_scan_read_vin));
			tvStep2.setVisibility(View.VISIBLE);
		}
		else
		{
			progressStep1.setVisibility(View.INVISIBLE);
			tvStep1.setText(R.string.failed);
			tvStep1.setTextColor(mContext.getResources().getColor(R.color.red_500));
			messageTipView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Leaves diagnosis first and detaches the key handler and callback, so later device events no
	 * longer reach this fragment. With isDisconnect true, returnToMain runs 1000 ms later on the
	 * current thread's looper; otherwise it runs at once.
	 */
	public void disconnectDevice(boolean isDisconnect)
	{
		DiagnoseFlow.getInstance().exitDiagnose();
		DiagnoseFlow.getInstance().setPendingArguments((Bundle) null);
		getDiagnoseManager().setKeyHandler((KeyHandler) null);
		getDiagnoseManager().setDiagnoseCallback((DiagnoseCallback) null);
		if (isDisconnect)
		{
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					returnToMain();
				}
			}, 1000);

		}
		else
		{
			returnToMain();
		}
	}

	public final void showButtons(ArrayList<BasicFlowChartData> arrayList)
	{

	}

	/**
	 * List index 0, 1 and 2 map to steps 2, 3 and 4; entries past index 2 are ignored. Status 1
	 * shows that step's spinner and image, status 2 marks it successful. Example: [status 2,
	 * status 1] marks step 2 successful and starts the step-3 spinner.
	 */
	public final void showFlowPoints(ArrayList<BasicFlowChartData> arrayList)
	{
		if (backPressed)
		{
			getDiagnoseManager().sendCommand("93", new byte[]
			{ 0 });
		}

		int size = arrayList.size();
		for (int i = 0; i < size; i++)
		{
			BasicFlowChartData bean = arrayList.get(i);
			int status = bean.getStatus();
			if (i == 0)
			{
				title2.setText("2." + bean.getTitle());

				if (status == 1)
				{
					// These resources are fixed defaults, unlike the skin-aware choices in
					// updateStepViews.
					readVinImage.setImageResource(R.drawable.vin_scan_step2_normal);
					allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					progressStep2.setVisibility(View.VISIBLE);
					tvStep2.setVisibility(View.VISIBLE);
					Logger.debug("dev", "writh vin");
				}
				else if (status == 2)
				{
					progressStep2.setVisibility(View.GONE);
					tvStep2.setText(R.string.success);
				}
			}
			if (i == 1)
			{
				title3.setText("3." + bean.getTitle());

				if (status == 1)
				{
					progressStep2.setVisibility(View.GONE);
					tvStep3.setVisibility(View.VISIBLE);

					autoDiagImage.setImageResource(R.drawable.vin_diag_step3_normal);
					allowStep2Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					progressStep3.setVisibility(View.VISIBLE);
					Logger.debug("dev", "diag");
				}
				else if (status == 2)
				{
					progressStep3.setVisibility(View.GONE);
					tvStep3.setText(R.string.success);
				}
			}
			if (i == 2)
			{
				title4.setText("4." + bean.getTitle());

				if (status == 1)
				{
					tvStep4.setVisibility(View.VISIBLE);

					saveDataImage.setImageResource(R.drawable.vin_save_step4_normal);
					allowStep3Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					progressStep4.setVisibility(View.VISIBLE);
					Logger.debug("dev", "save data");
				}
				else if (status == 2)
				{
					progressStep4.setVisibility(View.GONE);
					tvStep4.setText(R.string.success);

					// The replacement is posted 3 s later so the final "success" can be seen
					// before the fragment is replaced, without holding the calling thread.
					timeoutHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (isAdded())
							{
								deleteAndAddFragment(FlowChartDataShowFragment.class.getName(), null);
							}
						}
					}, 3 * 1000);
				}
			}
		}

		// Sent after every call, including one with an empty list.
		getDiagnoseManager().sendCommand("93", new byte[]
		{ -1 });
	}

	@Override
	public long getRequestId()
	{
		return 0;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A host that does not implement CallbackRegistry throws ClassCastException here. It
			// is logged and parentListener stays null, so onDestroyView skips it.
			parentListener = (CallbackRegistry) activity;
			if (parentListener != null)
			{
				parentListener.setResultHandler(this);
			}
		}
		catch (Exception e)
		{
			Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Bundle bd = getBundle();
		if (bd != null)
		{
			this.bundle = bd;
			position = bundle.getInt("position");
			flag = bundle.getInt("flag");
		}

		// flag can be 1 only when bd was non-null, since both fields default to 0, so bd is never
		// dereferenced here while null.
		if (flag == 1)
		{
			AppUtils.startDiagnose(getActivity(), bd.getString("serialNum"), bd.getString("softpackageid"));
		}

		// initViews runs after any diagnosis start, so a connection callback that arrives early
		// only sets connected, and initViews then redraws it.
		initViews();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Turns automatic diagnosis off and unhooks the callbacks and the activity-result handler,
		// so no events reach views that are gone.
		DiagnoseFlow.getInstance().setAutoDiagnose(false);
		if (getDiagnoseManager() != null)
		{
			getDiagnoseManager().setKeyHandler((KeyHandler) null);
			getDiagnoseManager().setDiagnoseCallback((DiagnoseCallback) null);
		}
		if (parentListener != null)
		{
			parentListener.setResultHandler(null);
		}
		DiagnoseFlow.getInstance().onRecordStateChanged(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed without leaving; it only makes the next showFlowPoints send
		// command "93" with byte 0.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			backPressed = true;

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getTitle();
	}
}
