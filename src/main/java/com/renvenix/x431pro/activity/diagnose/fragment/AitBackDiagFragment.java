/*
 * Runs a background scan page that shows a graduated progress bar and a list of system statuses
 * reported by DiagnoseFlow, then ends the diagnosis with a result code and an optional report URL.
 * onActivityCreated builds the views and registers diagnoseListener as the flow's result handler.
 * Each reported status is put at the top of statusList, which the adapter displays. When the flow
 * calls onClear, the scan is marked finished and saveDiagnoseReport picks the outcome. A confirmed
 * back press calls the same method with isQuit true. onDestroy removes the handler and resets the
 * shared flow state.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import base.shared.common.core.ResultCallback;
import app.util5.CarInfo;
import app.log.LogUtils;
import app.car.model.LocationProvider;
import app.core.pro.module.scan.BackgroundScanManager;
import app.core.pro.ui.cloud.CloudReportUploader;
import diag.report.adapter2.SystemStatusAdapter3;
import app.core.pro.ui.diagnose.listener.DiagnoseFragmentListener;
import app.core.pro.ui.diagnose.listener.DiagnoseResultListener;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.NetworkUtils;
import app.core.pro.util.UiUtils;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台诊断 ai识车
 */
public class AitBackDiagFragment extends BaseFragment implements DiagnoseFragmentListener {
	private TextView statusText;
	private ProgressbarGraduation progressBar;
	private ListView listView;
	/**
	 * 扫描到的状态的数据容器
	 */
	private ArrayList<BasicSystemStatusBean> statusList = new ArrayList<BasicSystemStatusBean>();
	private SystemStatusAdapter3 adapter;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_backgroud_diag_view,container,false);
	}
	
	/**
	 * 初始化控件属性
	 */
	private void initViews() {
		statusText = (TextView) mContentView.findViewById(R.id.tv_system_scaning);
		statusText.setText(R.string.s_start_diaging);
		progressBar = (ProgressbarGraduation) mContentView.findViewById(R.id.bk_data_progressbar);
		initProgressBar();
		progressBar.setTextIsDisplayable(true);
		listView = (ListView) mContentView.findViewById(R.id.list_view_system);
		// The adapter shares statusList, so later additions need only notifyDataSetChanged.
		adapter = new SystemStatusAdapter3(mContext, statusList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void initProgressBar(){
		progressBar.setProgressMax(100);
		progressBar.setProgressMin(0);
		progressBar.setLabelCount(0);
		progressBar.setLabelTextSize(26);
		if (GDApplication.isThemeSkinEnabled()) {
			progressBar.setLabelTextColor(Color.WHITE);
		}else {
			progressBar.setLabelTextColor(Color.argb(255, 0, 0, 0));
		}
		int color = UiUtils.getAttrColor(mContext, R.attr.activebutton_normal);
		// A result of -1 is taken as no colour from the attribute. In that case a fixed fallback
		// colour is used, with a different one when the theme skin is enabled.
		if (color == -1) {
			progressBar.setColor(Color.argb(255,246, 139, 0));
			if (GDApplication.isThemeSkinEnabled()) {
				progressBar.setColor(Color.argb(255,37, 119, 204));
			}
		}else {
			progressBar.setColor(color);
		}
		progressBar.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DiagnoseFlow.getInstance().setCurrentFragmentName(AitBackDiagFragment.class.getName());
		// Unlike the arguments-first order elsewhere, getBundle wins here and arguments are only
		// the fallback.
		bundle = getBundle();
		if(null == bundle ){
			bundle = getArguments();
		}
		initViews();
		// Registered after initViews, because the callbacks use adapter and progressBar.
		DiagnoseFlow.getInstance().setResultHandler(diagnoseListener);
		setTitle(R.string.intelligent_identification_vehicles);
	}
	
	
	private DiagnoseResultListener  diagnoseListener = new DiagnoseResultListener() {
		
		@Override
		public void onVehicleInfo(BasicReadVehInfoBean basicReadVehInfoBean) {
		}
		
		@Override
		public void onSystemStatus(BasicSystemStatusBean basicSystemStatusBean) {
			// Beans whose isNew is 255 are ignored. The rest go in at index 0, so the newest
			// status is listed first.
			if (basicSystemStatusBean.getIsNew() == 255)
				return;
			statusList.add(0, basicSystemStatusBean);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onProgressUpdate(int currentProgress, int total) {
			progressBar.setProgress(total * 100 / currentProgress);
		}
		
		@Override
		public void onClear() {
			// 后台扫描结束
			LogUtils.log("haizhi", "-------后台诊断扫描结束-----");
			// The scan is marked finished before the report logic runs.
			BackgroundScanManager.getInstance(mContext).setScanFinished(true);

			// Passes isQuit false, so with a network the report is uploaded.
			saveDiagnoseReport(false);
		}
		
		@Override
		public JSONObject getVehicleInfo() {
			return null;
		}
		
		@Override
		public void onJsonDataUpdate(JSONObject jsonObject) {
			
		}
		
		@Override
		public void onJsonData(JSONObject jsonObject) {
			
		}
	};
	
	/**
	 * With saving disabled, the result is code 3 with an empty URL. An empty statusList also gives
	 * code 3. With a network and isQuit false, the report is uploaded. Otherwise the code is 0, or
	 * 3 when quitting. Example: confirming the back dialog passes true, so the result is 3 even
	 * when a network is available.
	 */
	private void saveDiagnoseReport(final boolean isQuit) {
		if (MainActivity.isSaveReportEnabled()) {
			try {
				CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
				JSONObject jsonData = carInfo.getJSONObject(carInfo);
				// The scanned statuses are stored in the flow's JSON data before the empty check,
				// so the data is set even when nothing was found.
				jsonData.put("diagnose_data", LocationProvider.getInstance(mContext).buildDiagnoseData(statusList));
				DiagnoseFlow.getInstance().setJsonData(jsonData);
				if (statusList.size() == 0) {
					DiagnoseFlow.getInstance().finishDiagnoseForResult(3, "");
					return;
				}
				final boolean isNetworkOn = NetworkUtils.isNetworkAvailable(mContext);
				if (isNetworkOn && !isQuit) {
					// 有网, 上传报告
					ArrayList<CloudData> list = LocationProvider.getInstance(mContext).buildCloudData(DiagnoseFlow.getInstance().getOrCreateCarInfo(), statusList);
					LoadingDialog2.show(mContext, mContext.getString(R.string.ecology_uploading_report_tip));
					CloudReportUploader cloud = new CloudReportUploader(mContext);
					cloud.upload(list, new ResultCallback() {
						
						@Override
						public void onEvent(int resultCode, Object obj) {
							LoadingDialog2.dismissAll(mContext);
							// This branch is only reached when isQuit is false, so the code is
							// always 0. Success adds the report_url from the returned Bundle, and
							// failure sends an empty URL.
							if (resultCode == 0) {
								Bundle bundle = (Bundle) obj;
								DiagnoseFlow
										.getInstance()
										.finishDiagnoseForResult(isQuit ? 3 : 0,
												bundle.getString("report_url"));
							} else {
								DiagnoseFlow
										.getInstance()
										.finishDiagnoseForResult(isQuit ? 3 : 0,
												"");
							}
						}
					});
					return;
				}
				DiagnoseFlow.getInstance().finishDiagnoseForResult(isQuit ? 3 : 0, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			DiagnoseFlow.getInstance().finishDiagnoseForResult(3, "");
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DiagnoseFlow.getInstance().setResultHandler(null);
		// Resets the static auto-diagnose flag along with the handler and the fragment name.
		DiagnoseConstants.isAutoDiagnose = false;
		// The fragment listener is cleared only when the host is a DiagnoseActivity.
		if (getActivity() instanceof DiagnoseActivity) {
			DiagnoseActivity act = (DiagnoseActivity) getActivity();
			act.setFragmentListener(null);
		}
		DiagnoseFlow.getInstance().setCurrentFragmentName("");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(com.zenmeno.core.R.string.ai_diag);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When UiUtils.isFastClick(3000) reports a fast click, the key is consumed and nothing
		// else happens.
		if(UiUtils.isFastClick(3000)) { 
            return true;
        }
		// Only ACTION_DOWN of Back opens the dialog. Every key returns true, so no key reaches the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 完成后台诊断,弹出保存提示框
			final MessageDialog dialog = new MessageDialog(mContext, R.string.dialog_title_default,R.string.ecology_is_finish_background_diagnosing, true);
			dialog.showButton1(R.string.yes, false, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// Saving with isQuit true skips the upload and finishes with code 3.
					saveDiagnoseReport(true);
				}
			});
			dialog.showButton2(R.string.cancel,false, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		return true;
	}

	@Override
	public void onExit() {
		
	}
}
