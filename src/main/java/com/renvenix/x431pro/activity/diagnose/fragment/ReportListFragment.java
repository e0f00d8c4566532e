/*
 * Shows one vehicle's repair-report records in a pull-to-refresh list, held as the only page of a
 * ViewPager, and opens a chosen report's URL in a web report screen. Records are fetched ten per
 * page for the VIN and plate, passing the current page number. Each result is merged into
 * reportList, fills in missing vehicle fields, and moves page on. The list, adapter and page
 * counter are shared state between the request callbacks, the pull listener and initView. initView
 * can rebuild the views at any time and re-attach the same reportList.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import diag.report.adapter2.RecordAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.ui.dialog2.LoadingDialog2;
import app.cloud.service.AitReportService;
import app.util4.Logger;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修报告列表
 */
public class ReportListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 车架号。
     */
    public String vin = "";
    /**
     * 车牌号。
     */
    public String plate = "";
    /**
     * 车系。
     */
    public String brand = "";
    /**
     * 车型。
     */
    public String series = "";
    /**
     * 年款。
     */
    public String modelYear = "";

    /**
     * 维修记录列表。
     */
    public List<RepairRecord> reportList = new ArrayList<>();

    /**
     * 当前请求的列表页数。
     */
    public int page = 1;

	public ViewPager viewPager = null;
    public View recordView;
    public ViewPagerAdapter pagerAdapter;

	/**
	 * 数据列表
	 */
	public PullToRefreshListView listView;
	/**
	 * 没有数据
	 */
	public LinearLayout noRecordTipLayout;

	public RecordAdapter reportAdapter;

	private static final int REQUEST_GET_REPARI_REPORT_LIST = 772;

	/**
	 * 获取诊断报告详情
	 */
	private static final int REQUEST_GET_REPORT_DETAIL = 774;

	@Override
	public View onCreateFragmentView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Only the pager exists at this point; the record page with its list and empty tip is
		// built later in initView.
		View view =inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the record page and a new adapter, then hands it the existing reportList, so
		// loaded records survive a configuration change without a new request.
		initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.repari_record);
		initView();
		// The VIN comes from the first diagnose parameter, overwriting the field's empty default
		// before the first request reads it.
		vin = DiagnoseFlow.getInstance().getDiagnoseParams()[0];
		// The first request only runs when nothing is loaded yet, so re-creating the fragment with
		// records in memory does not show the loading dialog or fetch again.
		if(reportList.size()==0){
			LoadingDialog2.showSecondary(mContext, mContext.getString(R.string.refresh_txt));
            request(REQUEST_GET_REPARI_REPORT_LIST,true); // 加载维修记录信息
            }
		setBottomMenuVisibility(true);
	}

	@SuppressWarnings("unchecked")
	public final void initView() {
		recordView = getActivity().getLayoutInflater().inflate(R.layout.fragment_repair_record, null);
		noRecordTipLayout = (LinearLayout) recordView.findViewById(R.id.view_no_record_tip);
		listView = (PullToRefreshListView) recordView.findViewById(R.id.lv_diagnose_history);
		reportAdapter = new RecordAdapter(getActivity());
		listView.setAdapter(reportAdapter);
		listView.setOnRefreshListener(this);
		// 只允许上拉加载更多
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ArrayList<View> pages = new ArrayList<>();
		pages.add(recordView);
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// The adapter gets a back reference so tapping a row can call openReport or
		// openReportDetail with its position.
		reportAdapter.setReportListFragment(this);
		reportAdapter.setItems(reportList);
	}

	/**
	 * 打开诊断报告详情。
	 */
	public void openReportDetail(int position) {
		Bundle bundle=new Bundle();
		// The position indexes reportList directly, so it must be a row of the same list the
		// adapter was given.
		bundle.putString("urlkey", reportList.get(position).getReport_url());
		deleteAndAddFragment(WebRemoteDiagReportFragment.class.getName(), bundle, true);
	}

	/** The record list asks for a report under this name. */
	public void openReport(int position) {
		openReportDetail(position);
	}

	/**
	 * 将服务端获取到的列表信息合并整理到本地。
	 * @param data 本次从服务端获取到的列表信息
	 */
	public final void mergeReportList(List<RepairRecord> data) {
		// A null page leaves the list unchanged.
		if (data == null) {
			return;
		}
		// 第一次获取到列表，直接显示。
		if (reportList.size() == 0) {
			// The first non-empty result is taken as the list itself rather than copied.
			reportList = data;
			return ;
		}

		// rec_date is parsed as an integer, so a non-numeric value throws NumberFormatException.
		// Newer records are taken to carry larger values.
		int lastDate = Integer.valueOf(reportList.get(reportList.size() - 1).getRec_date());
		boolean isAdd = false;

		// Items are skipped until the first one strictly older than the local last item; from then
		// on every item is appended without a date check. Example: local last is 105, incoming
		// 107, 105, 103, 101 appends 103 and 101.
		for (int i = 0; i < data.size(); i++) {
			if (isAdd) {
				reportList.add(data.get(i));
				continue;
			}
			int someDate = Integer.valueOf(data.get(i).getRec_date());
			if (someDate < lastDate) {
				isAdd = true;
				reportList.add(data.get(i));
			}
		}
	}
    /**
     * 重新刷新车辆信息
     */
    public final void updateVehicleInfo() {
        // Only the first record is consulted, and only fields still empty are filled, so values
        // already set are never replaced.
        if (reportList.size() > 0) {
            RepairRecord firstItem = reportList.get(0);
            Logger.log("XEE","m_Vin:"+vin+" 列表查询到的:"+firstItem.getVin()+
                    " m_Plate:"+ plate + "  列表查询到的:"+firstItem.getPlate_number()+
            " m_Brand:"+ brand + " 列表查询到的:"+firstItem.getVehicle_series()+
            " m_Year:"+ modelYear + " 列表查询到的:"+firstItem.getModel_years());
            if (TextUtils.isEmpty(plate) && !TextUtils.isEmpty(firstItem.getPlate_number())) {
                plate = firstItem.getPlate_number();
                // Plate and VIN are also written to the shared DiagnoseConstants fields, so other
                // diagnose code sees them.
                DiagnoseConstants.LICENSEPLATE=plate;
            }
            if (TextUtils.isEmpty(brand) && !TextUtils.isEmpty(firstItem.getVehicle_series())) {
                brand = firstItem.getVehicle_series();
            }
            if (TextUtils.isEmpty(modelYear) && !TextUtils.isEmpty(firstItem.getModel_years())) {
                modelYear = firstItem.getModel_years();
            }
            if (TextUtils.isEmpty(vin) && !TextUtils.isEmpty(firstItem.getVin())) {
                vin = firstItem.getVin();
                DiagnoseConstants.VIN_CODE=vin;
            }

            noRecordTipLayout.setVisibility(View.GONE); // 隐藏无记录信息
            String[] info = new String[3];
            // series is not filled from the records and is joined as it stands, so an empty series
            // leaves two spaces between brand and year.
            String vehicle = brand + " " + series + " " + modelYear;
            info[0] = plate;
            info[1] = vehicle;
            // The VIN line gets its label only when a VIN is known; otherwise the third slot is an
            // empty string.
            info[2] = TextUtils.isEmpty(vin) ? "" : mContext.getResources().getString(R.string.vin_code) + " " + vin;
            updataBottomLeftText(info);
        }
    }
	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// When page equals the record count divided by ten, the pull sends no request and returns
		// here.
		if (page == reportList.size()/10) {
			new Thread(new Runnable() {
				@Override
				public void run() {
                    try {
                        Thread.sleep(1000L);
                        getListView(ReportListFragment.this).onRefreshComplete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            });
			return ;
		}
		request(REQUEST_GET_REPARI_REPORT_LIST,true);
	}

		public static PullToRefreshListView getListView(ReportListFragment reportListFragment) {
			return reportListFragment.listView;
		}

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
		case REQUEST_GET_REPARI_REPORT_LIST:

			AitReportService service = new AitReportService(mContext);
			// The page size of ten here matches the division by ten used to work out page in
			// onRefresh and onSuccess.
			return service.getReportList(vin, // 车架号
					plate, // 车牌号
					"",
					"",
					"",
        			page, // 第n页
                    10, // 每页10条
                    0L,
                    0L);
		default:
			break;
		}
		return super.doInBackground(id);
	}

/**
 * 没数据时显示的界面
 */
	@Override
	public void onFailure(int action, int errorCode, Object msg) {
		switch (action) {
		case REQUEST_GET_REPARI_REPORT_LIST:
		// There is no break here, so a failed list request also runs the report-detail steps: the
		// dialog is closed and the empty tip is shown if nothing is loaded.
		listView.onRefreshComplete();
		case REQUEST_GET_REPORT_DETAIL:
			LoadingDialog2.dismissAll(mContext);
			if (reportList.size() == 0) {
			    noRecordTipLayout.setVisibility(View.VISIBLE); // 显示无记录信息
			    resetBottomRightVisibility(0, true);
                    resetBottomRightVisibility(1, false);
            }
		// super.onFailure runs once for both list and detail failures, then break stops the
		// fall-through.
		super.onFailure(action, errorCode, msg);
			break;
		default:
			super.onFailure(action, errorCode, msg);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		switch (id) {
		case REQUEST_GET_REPARI_REPORT_LIST:

			LoadingDialog2.dismissAll(mContext);
			// The dialog is closed before this check, so it is dismissed even when the fragment is
			// already detached.
			if (!isAdded()) {
				return;
			}
			listView.onRefreshComplete();
			ScanResponse response = (ScanResponse) obj;
			if (response != null && response.getData() != null && response.getData().size() > 0) {
			//页面更新
			this.mergeReportList(response.getData());
			//vin车牌车系车型更新
			this.updateVehicleInfo();
			//下一页需要的page参数更新
			page = reportList.size()/10+1;
			//适配器更新数据
			reportAdapter.setItems(reportList);
			} else if (reportList.size() == 0) {
                noRecordTipLayout.setVisibility(View.VISIBLE); // 显示无记录信息
                resetBottomRightVisibility(0, true);
                resetBottomRightVisibility(1, false);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // Runs on every resume, so the bottom vehicle text is refreshed from the first record once
        // records exist.
        updateVehicleInfo();
	}
}
