/*
 * Shows the multi-system VIN check result, meaning the VIN each system reported and whether they
 * all agree. onCreate stores the host activity as context, and onActivityCreated then builds the
 * views. loadVinData must finish before the adapter and status views are set up, because it fills
 * vinList and the consistent flag they read. The generate-report button opens ReportShowActivity,
 * and the back key goes to the diagnose controller instead of closing the fragment.
 */
package com.renvenix.x431pro.activity.MultiSysVinDetec;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.util5.CarInfo;
import app.vin.detect.ui.VinListAdapter;
import app.vin.detect.model.MultiVinInfo;
import app.vin.detect.model.MultiVinItem;
import app.vin.detect.VinResultParser;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.AppUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSysVinDetectResultFragment extends BaseDiagnoseFragment {

	/**
	 * Defaults to true and changes only when VIN data is parsed, so it stays true when no VIN data
	 * exists.
	 */
	public boolean consistent = true;
	public RecyclerView recyclerView;
	public VinListAdapter adapter;
	public List<MultiVinItem> vinList;
	public Context context;
	public ImageView statusIcon;
	public TextView tipsText;
	public Button generateButton;
	public RelativeLayout bottomLayout;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_multi_sys_vin_detec_result, container, false);
	}

	public void initViews() {
		setTitle(getResources().getString(R.string.report_test_result));
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
		recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView_vin_results);
		statusIcon = (ImageView) mContentView.findViewById(R.id.iv_correct);
		tipsText = (TextView) mContentView.findViewById(R.id.tv_result_tips);
		generateButton = (Button) mContentView.findViewById(R.id.bt_generate_report);
		bottomLayout = (RelativeLayout) mContentView.findViewById(R.id.ry_multi_sys_vin_bottom);
		generateButton.setOnClickListener(this);
		generateButton.setMinimumWidth(180);
		StateListDrawable drawable = AppUtils.createStateDrawable(context, true);
		generateButton.setBackgroundDrawable(drawable);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Must run before the adapter is built and updateResultView is called, since both read the
		// list and flag it sets.
		loadVinData();
		adapter = new VinListAdapter(vinList, context);
		recyclerView.setAdapter(adapter);
		updateResultView();
	}

	public final void updateResultView() {
		if (consistent) {
			statusIcon.setImageResource(R.drawable.mul_sys_vin_consistent);
			tipsText.setText(getResources().getString(R.string.multi_vin_all_the_same));
		} else {
			statusIcon.setImageResource(R.drawable.mul_sys_vin_inconsistent);
			tipsText.setText(getResources().getString(R.string.multi_vin_not_the_same));
		}

	}

	public final void loadVinData() {
		// Starting with an empty list means the adapter still receives a non-null list when the
		// early return below is taken.
		vinList = new ArrayList<MultiVinItem>();
		CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
		// With no car info or an empty system-VIN array, a toast is shown and the report bar is
		// hidden, since there is nothing to report.
		if (carInfo == null || carInfo.getJsonArraySYS_VIN().length() == 0) {
			ToastUtils.showToast(context, R.string.multi_vin_vehicle_has_no_vin_code);
			bottomLayout.setVisibility(View.GONE);
			return;
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}

		// Only the first parsed entry is used. Its list fills the rows, a result of "1" marks the
		// VINs as matching, and any other value marks them as differing.
		List<MultiVinInfo> infos = VinResultParser.parseVinList(carInfo.getJsonArraySYS_VIN().toString());
		vinList = infos.get(0).getList();
		consistent = !infos.get(0).getResult().equals("1") ? false : true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here because initViews, which runs later from onActivityCreated, uses it for
		// the layout manager, drawable and adapter.
		context = getActivity();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bt_generate_report) {
			Intent intent = new Intent(getActivity(), ReportShowActivity.class);
			Bundle bundle = new Bundle();
			// Tags the report launch with a "msvin" extra that uses the same text as both key and
			// value.
			bundle.putString("msvin", "msvin");
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 返回键交由诊断流程回退处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true stops the default back handling from also running after the diagnose
			// flow steps back.
			getDiagnoseController().goBack(0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
