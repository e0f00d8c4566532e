/*
 * Lists shared sample data streams for the softId and systemId passed in the arguments, ten per
 * page. A pull down asks for page 1 and a pull up asks for the current page. Every request is
 * gated on login and network in online mode, or on a permission check offline. Results are merged
 * without duplicates, sorted by id descending, and page is recomputed from the list size. Tapping
 * a row converts that sample's streams, broadcasts them and finishes the host activity.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.adas.shell.ui.SampleFileAdapter;
import app.common.pro.check.AccountHelper;
import app.config.PermissionChecker;
import diag.dataflow.DataFlowClient;
import app.diag.sampleds.SampleDsInfo;
import app.diag.sampleds.SampleDsResponse;
import app.util5.SampleDataStore;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog2;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 样本数据流
 */
public class ShareSampleDSFragmentInDiag extends BaseDiagnoseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final int REQUEST_EXPERT_SAMPLE_DS_REFRESH = 10002;
	private static final int REQUEST_EXPERT_SAMPLE_DS_NEXTPAGE = 10003;
	public String softId;
	public String systemId;
	public DataFlowClient sampleDataService;
	/**
	 * 查询页号
	 */
	public int page = 1;
	/**
	 * 数据列表
	 */
	public PullToRefreshListView listView;
	/**
	 * 适配器
	 */
	public SampleFileAdapter sampleAdapter;
	/**
	 * 数据列表
	 */
	public ArrayList<SampleDsInfo> sampleList = new ArrayList<SampleDsInfo>();

	/**
	 * 无数据的信息提示
	 */
	public LinearLayout noDataTip;
	/**
	 * Set after a user pull so that only pulls show the no new data or no more data toast, and
	 * cleared once shown or after a failure.
	 */
	public boolean needToast;
	public ArrayList<BasicSampleDataStreamBean> sampleStreams;

	@Override
	public String getTitleText() {
		return getString(R.string.fragment_title_sample_ds);
	}

	@Override
	public boolean isDefaultEnabled() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setTitle(getTitleText());
	}

	/**
	 * 初始化界面
	 */
	public final void initView() {
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });

		// Views are looked up through mContentView and getActivity(), so this must run after the
		// content view exists, which onActivityCreated ensures.
		mContentView.findViewById(R.id.top_layput).setVisibility(View.GONE);

		noDataTip = (LinearLayout) mContentView.findViewById(R.id.view_no_data_tip);
		// The list is found through the activity, not the fragment's own view, so the layout must
		// be attached to the activity first.
		listView = (PullToRefreshListView) getActivity().findViewById(R.id.lv_share_simple_ds);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		if (GDApplication.isThrottle()) {
			listView.setBackground(mContext.getResources().getDrawable(AppUtils.resolveAttrResId(mContext, R.attr.muti_right_background)));
		}

		sampleAdapter = new SampleFileAdapter(mContext, sampleList);
		listView.setAdapter(sampleAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		mContext = activity;
		sampleDataService = new DataFlowClient(activity);
		// Each id is only taken when its argument is non-null; otherwise the field stays null and
		// is sent as null in requests.
		if (getArguments() != null && getArguments().getString("softID") != null) {
			softId = getArguments().getString("softID");
		}
		if (getArguments() != null && getArguments().getString("systemID") != null) {
			systemId = getArguments().getString("systemID");
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share_sample_ds, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public final void refreshData() {
		showLoading();
		request(REQUEST_EXPERT_SAMPLE_DS_REFRESH);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		request(REQUEST_EXPERT_SAMPLE_DS_REFRESH);
		needToast = true;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		request(REQUEST_EXPERT_SAMPLE_DS_NEXTPAGE);
		needToast = true;
	}

	@Override
	public void request(int action) {
		if (AppUtils.isOnlineMode(mContext)) {
			// In online mode the request needs both a passing login and download check and an
			// available network, and the loading dialog is closed whenever it is dropped.
			if (!AccountHelper.checkLoginAndDownload(mContext) || !NetworkUtils.isNetworkAvailable(mContext)) {
				dismissLoading();
				return;
			}
		} else {
			// In offline mode a failed check also closes the loading dialog before returning.
			if (!PermissionChecker.check(mContext, 1)) {
				dismissLoading();
				return;
			}
		}

		super.request(action);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is reduced by one before indexing sampleList, so row positions are taken to
		// start at 1.
		sendSampleDataAndFinish(sampleList.get(position - 1).toSampleDSFileInfo());
	}

	public void sendSampleDataAndFinish(SampleDataStore.SampleFile sampleFile) {
		// A null file is ignored, and the activity is then neither notified nor finished.
		if (sampleFile != null) {
			sampleStreams = sampleFile.getArSampleDataStream();
			for (int i = 0; i < sampleStreams.size(); i++) {
				BasicSampleDataStreamBean entity = sampleStreams.get(i);
				// Each stream bean is converted in place before the whole list is put in the
				// bundle, so receivers get the converted values.
				entity.doConversion();
			}
			Intent intent = new Intent();
			intent.setAction("sampleDSData");
			Bundle bundle = new Bundle();
			bundle.putSerializable("SampleDSFileInfo", sampleStreams);
			intent.putExtras(bundle);
			getActivity().sendBroadcast(intent);
			// The broadcast is sent before the activity finishes, so the result goes out even
			// though the screen closes.
			getActivity().finish();
		}

	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
		case REQUEST_EXPERT_SAMPLE_DS_REFRESH:
			return sampleDataService.fetchExpertDataFlow(softId, systemId, 1, 10);
		case REQUEST_EXPERT_SAMPLE_DS_NEXTPAGE:
			return sampleDataService.fetchExpertDataFlow(softId, systemId, page, 10);
		}
		return super.doInBackground(id);
	}

	@Override
	public void onFailure(int action, int errorCode, Object msg) {
		// Callbacks arriving after the view is gone are dropped, leaving needToast and the loading
		// dialog as they were.
		if (mContentView == null)// 页面已经被销毁,不再执行回调中的UI操作
			return;
		needToast = false;
		listView.onRefreshComplete();
		dismissLoading();
		super.onFailure(action, errorCode, msg);
	}

	@Override
	public void onSuccess(int id, Object obj) {
		if (mContentView == null)// 页面已经被销毁,不再执行回调中的UI操作
			return;
		dismissLoading();
		listView.onRefreshComplete();
		int operateType = -1;
		switch (id) {
		case REQUEST_EXPERT_SAMPLE_DS_REFRESH:
			// There is no break here: a refresh sets 0 and falls into the next case, where the -1
			// check keeps it; only a next-page result reaches that case with -1 and becomes 1.
			operateType = 0;
		case REQUEST_EXPERT_SAMPLE_DS_NEXTPAGE:
			if (operateType == -1) {
				operateType = 1;
			}
			if (obj != null) {
				SampleDsResponse response = (SampleDsResponse) obj;
				// A response that is unsuccessful or has no list skips the merge, so the
				// empty-data tip is not updated either.
				if (response.isSuccess() && response.getData() != null && response.getData().getList() != null) {
					ArrayList<SampleDsInfo> dataList = response.getData().getList();
					mergeSampleList(dataList, operateType);
				}
			}
			break;
		}
	}

	/**
	 * 合并查询结果
	 * 
	 * @param dataList
	 * @param operateType 0 下拉刷新，1 上拉加载
	 */
	public final void mergeSampleList(ArrayList<SampleDsInfo> dataList, int operateType) {
		if (dataList != null && !dataList.isEmpty()) {
			if (sampleList.isEmpty()) {
				sampleList.addAll(dataList);
			} else if (operateType == 0) {
				// 下拉刷新
				if (sampleList.get(0).equals(dataList.get(0))) {
					if (needToast) {
						needToast = false;
						ToastUtils.show(mContext, R.string.no_new_data);
					}
				} else {
					for (int i = 0; i < dataList.size(); i++) {
						SampleDsInfo sampleInfo = dataList.get(i);
						// contains relies on SampleDsInfo.equals, so items equal to ones already
						// held are skipped and new ones are appended before the sort.
						if (!sampleList.contains(sampleInfo)) {
							sampleList.add(sampleInfo);
						}
					}
				}
			} else if (operateType == 1) {
				// 上拉加载
				SampleDsInfo info = sampleList.get(sampleList.size() - 1);
				// If the last incoming item equals the last item held, the page is treated as
				// already loaded and nothing is added.
				if (info.equals(dataList.get(dataList.size() - 1))) {
					if (needToast) {
						ToastUtils.show(mContext, R.string.no_more_data);
						needToast = false;
					}
				} else {
					for (int i = 0; i < dataList.size(); i++) {
						SampleDsInfo sampleInfo = dataList.get(i);
						if (!sampleList.contains(sampleInfo)) {
							sampleList.add(sampleInfo);
						}
					}
				}
			}
		}
		// 降序排序
		Collections.sort(sampleList, new Comparator<SampleDsInfo>() {
			@Override
			public int compare(SampleDsInfo lhs, SampleDsInfo rhs) {
				return (int) (rhs.getId() - lhs.getId());
			}
		});
		// Example: 23 items give page 3, so the next pull up asks for page 3 again and duplicates
		// are filtered by contains.
		page = sampleList.size() / 10 + 1;
		sampleAdapter.notifyDataSetChanged();
		if (sampleList.isEmpty()) {
			noDataTip.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noDataTip.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only reloads with a visible loading dialog when the fragment is the visible page.
		if (getUserVisibleHint()) {
			refreshData();
		}
	}

	public void showLoading() {
		LoadingDialog2.showSilently(mContext);
	}

	public void dismissLoading() {
		LoadingDialog2.dismissAll(mContext);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// A null list means initView has not run yet, and the refresh is left to onResume.
			if (listView != null) // PTR刷新请求
				request(REQUEST_EXPERT_SAMPLE_DS_REFRESH);
		}
	}
}
