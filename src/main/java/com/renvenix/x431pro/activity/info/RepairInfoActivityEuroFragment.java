/*
 * Builds a grid of repair-information entries for the Euro and Spanish project variants, and sends
 * each tap to the matching screen. onActivityCreated calls buildItems and then initGrid. initGrid
 * binds the list to RepairInfoAdapter and installs a click listener that switches on each item's
 * type number. The column count is recomputed on resume and on configuration change, from
 * orientation and item count. openSosFragment resolves a serial number before swapping in
 * SOSFragment.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.config.PermissionChecker;
import app.lib.pro.module.repair.RepairItem;
import app.repair.ui.RepairInfoAdapter;
import app.haynes.HaynesService;
import app.techdata.TechDataUtils;
import app.util5.AppUtils;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class RepairInfoActivityEuroFragment extends BaseFragment {
	public GridView gridView;
	/**
	 * Filled by buildItems and handed to the adapter. The click listener reads it by grid
	 * position, so it must stay in the same order the adapter received.
	 */
	public List<RepairItem> items;
	public RepairInfoAdapter adapter;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_repair_info_euro, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This order is required: initGrid gives items to the adapter, so buildItems must run
		// first.
		buildItems();
		initGrid();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape with more than two items gives three columns; every other case gives two. For
		// example, landscape with 2 items gives 2 columns, and landscape with 4 items gives 3.
		// This relies on gridView and items having been set in onActivityCreated.
		gridView.setNumColumns(CommonUtils.isLandscape(mContext)&&items.size()>2?3:2);
	}

	@Override
	public void onResume() {
		super.onResume();
		gridView.setNumColumns(CommonUtils.isLandscape(mContext)&&items.size()>2?3:2);
	}

	/**
	 * Rebuilds the list from scratch. In the Es project the order is golo business, tech data (if
	 * allowed), call center, repair help, technical video and instant help. Otherwise it is the
	 * Haynes workshop (if enabled), tech data (if allowed) and repair help. Repair help is added
	 * in every case, so the list is never empty.
	 */
	public final void buildItems() {
		items = new ArrayList<RepairItem>();
		RepairItem item;

		// item types: 0 golo business, 1 call center, 2 repair help, 3 technical video,
		// 4 instant help, 5 tech data, 6 euro workshop
		if (GDApplication.isEsProject()) {
			item = new RepairItem(0, com.zenmeno.core.R.string.home_golobusiness_text,R.drawable.golo_seller_large);
			items.add(item);
		} else if(HaynesService.isHaynesEnabled(mContext)){
			item = new RepairItem(6, R.string.data_euro, R.drawable.euro_workshop_selector);
			items.add(item);
		}

		if(TechDataUtils.canOpenTechData(mContext)){
			item = new RepairItem(5, R.string.tech_data, R.drawable.icon_tech_data_euro);
			items.add(item);
		}
		if(GDApplication.isEsProject()){
			item = new RepairItem(1, R.string.call_center, R.drawable.icono_call_center);
			items.add(item);
		}

		if (GDApplication.isEsProject()) {
			item = new RepairItem(2, R.string.repair_help, R.drawable.euro_info_selector_es);
		}else {
			item = new RepairItem(2, R.string.repair_help, R.drawable.euro_info_selector);
		}
		items.add(item);

		if(GDApplication.isEsProject()){
			item = new RepairItem(3, R.string.technical_video, R.drawable.videos_icon);
			items.add(item);
			item = new RepairItem(4, R.string.instant_help, R.drawable.instant_help);
			items.add(item);
		}
	}

	public final void initGrid() {
		setTitle(R.string.home_maintance_text);

		// The tip view is hidden for the Es project or when Haynes is enabled, and stays visible
		// otherwise.
		if(GDApplication.isEsProject()||HaynesService.isHaynesEnabled(mContext)){
			mContentView.findViewById(R.id.tv_tip).setVisibility(View.GONE);
		}

		int[] img = new int[]{R.drawable.select_right_top_btn_home};
		resetTitleRightMenu(img);

		gridView = (GridView)mContentView. findViewById(R.id.gd_repair);

		adapter = new RepairInfoAdapter(mContext, items);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Dispatch uses the item's type, not its position, so reordering buildItems does
				// not change where a tap leads. A type with no case does nothing.
				switch (items.get(position).getType()) {
					case 2:
						InfoActivity.start(getActivity(), true);
						break;
					case 3:
						NormalWebActivity.start(getActivity(), "https://www.youtube.com/user/techpartner/playlists", getString(R.string.technical_video));
						break;
					case 1:
						NormalWebActivity.start(getActivity(), "http://www.tech-partner.example/techinfo", getString(R.string.producto_oficial));
						break;
					case 4:
						// Instant help and golo business go ahead only when checkPermission
						// returns true. Otherwise the tap does nothing here.
						if(PermissionChecker.checkPermission(mContext, 1)){
							openSosFragment();
						}
						break;
					case 0:
						if (PermissionChecker.checkPermission(mContext, 1)) {
							((MainActivity) getActivity().getParent()).openGoloBusiness();
						}
						break;
					case 6:
						InfoHaynesActivity.startHaynes(getActivity(),null);
						break;
					case 5:
						TechDataUtils.openTechData(getActivity(), AppUtils.getTechDataId(mContext));
						break;

				}
			}
		});
	}

	/**
	 * Prefers the stored "serialNo" preference. If that is empty, it uses the first SerialRecord
	 * flagged as selected. If both are empty it shows a toast; otherwise it passes the serial to
	 * SOSFragment in a bundle.
	 */
	public final void openSosFragment() {
		String serial = PreferenceStore.getInstance(mContext).getString("serialNo", "");
		if (TextUtils.isEmpty(serial)) {
			List<SerialRecord> list = DatabaseManager.getInstance(mContext).getDaoSession().getSerialRecordDao().loadAll();
			// A null or empty table leaves serial empty, which leads to the toast branch below.
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isSelected()) {
						serial = list.get(i).getSerialNo();
						break;
					}
				}
			}
		}
		if (TextUtils.isEmpty(serial)) {
			ToastUtils.showToast(mContext, R.string.sos_serial_empty);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("serialNo", serial);
			replaceFragment(SOSFragment.class.getName(), bundle);
		}

	}

}
