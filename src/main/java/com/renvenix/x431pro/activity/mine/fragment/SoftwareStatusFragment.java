/*
 * Shows the expiry times of the businesses tied to the selected serial number, and lets the user
 * switch serials from a dropdown and pull to refresh. Each load first requests upgrade info
 * (2204291), which yields one synthetic row for the free period, and then always chains to the
 * business list (2204292), whose rows are appended after it. softwareList, showExpiration and
 * serialNo are shared between the UI callbacks, the login broadcast and the request results.
 * onActivityCreated must run first, because it creates both clients and the views that
 * updateSerialView touches.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import business.BusinessTimeBean;
import app.adas.shell.net.DbInfoListClient;
import card.BusinessTimeList;
import app.adas.shell.ui.BusinessTimeAdapter;
import app.upgrade.model.ProductUpgradeInfo;
import app.diag.dto.ProductUpgradeResult;
import app.service.UpgradeInfoService;
import app.util5.AppUtils;
import app.common.config.DateUtils;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.ui.dialog2.SpinnerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件状态界面：显示当前序列号下各业务的到期时间
 *
 */
public class SoftwareStatusFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Serial whose data is displayed; both requests and the expiration preference key read it at the
   * time they run.
   */
  public String serialNo;
  /**
   * Rows bound to the adapter; the code only clears it or adds to it and never reassigns it, and
   * it calls notifyDataSetChanged after changes.
   */
  public List<BusinessTimeBean> softwareList = new ArrayList<>();

  public TextView serialNoView;
  public RecyclerView recyclerView;
  public BusinessTimeAdapter adapter;

  public BroadcastReceiver loginReceiver;

  /**
   * Valid serial numbers from the database, rebuilt on each loadSerialNos; its size decides
   * whether the dropdown is enabled.
   */
  public List<String> serialNoList;

  // 服务
  public DbInfoListClient softwareService;
  public SwipeRefreshLayout refreshLayout;

  /**
   * True when any loaded entry expires, or has already expired, within ten days; it is reset
   * before each reload.
   */
  public boolean showExpiration;

  public UpgradeInfoService upgradeService;

  /**
   * Registered once from onActivityCreated; onDestroyView unregisters it and clears the field.
   */
  public final void registerLoginReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("login_change_serialno");
    loginReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Broadcasts can arrive while the fragment is detached, when mContext-based work and view
        // updates are not wanted.
        if (!isAdded()) {
          return;
        }
        final String action = intent.getAction();
        if (action.equalsIgnoreCase("login_change_serialno")) {
          // 改变序列号
          String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
          // The new serial is adopted whenever it differs, so loadSerialNos below keeps it unless
          // it is empty.
          if (SoftwareStatusFragment.this.serialNo == null || (!SoftwareStatusFragment.this.serialNo.equals(serialNo))) {
            SoftwareStatusFragment.this.serialNo = serialNo;
          }
          loadSerialNos();
        }
      }
    };
    mContext.registerReceiver(loginReceiver, filter);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (loginReceiver != null) {
      mContext.unregisterReceiver(loginReceiver);
      loginReceiver = null;
    }
  }

  @Override
  public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_software_status, container, false);
  }

  @Override
  public int getSelectItem() {
    return 69;
  }

  @Override
  public String getFragmentTitle() {
    return getString(R.string.software_status);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Both clients must exist before loadSerialNos, because updateSerialView issues the upgrade
    // request; initViews must also precede it, since updateSerialView uses serialNoView and
    // refreshLayout.
    softwareService = new DbInfoListClient(mContext);
    upgradeService = new UpgradeInfoService(mContext);
    registerLoginReceiver();
    initViews();
    loadSerialNos();
  }

  @Override
  public Object doInBackground(int requestCode) throws RequestException {
    switch (requestCode) {
      case 2204292: // 业务列表
        return softwareService.fetchDbInfoList(serialNo);
      case 2204291: // 升级信息
        return upgradeService.fetchUpgradeInfo(serialNo);
    }
    return super.doInBackground(requestCode);
  }

  @Override
  public void onSuccess(int requestCode, Object result) {
    super.onSuccess(requestCode, result);
    switch (requestCode) {
      case 2204292:
        if (refreshLayout != null) {
          refreshLayout.setRefreshing(false);
        }
        if (result != null) {
          final BusinessTimeList zenlaNo = (BusinessTimeList) result;
          if (zenlaNo.isSuccess()) {
            final List<BusinessTimeBean> updateList = zenlaNo.getDbList();
            if (updateList != null) {
              // Entries with no main business are dropped, and the rest are appended after the
              // upgrade row already in the list.
              for (BusinessTimeBean ubean : updateList) {
                if (TextUtils.isEmpty(ubean.getMainBusiness())) {
                  continue;
                }
                softwareList.add(ubean);
                // 十天内到期
                if ((ubean.getExpirationDate() - System.currentTimeMillis()) < 864000000L) {
                  showExpiration = true;
                }
              }
              adapter.notifyDataSetChanged();
            }
            // The key is per serial, e.g. "is_show_expiration" plus the serial string; it is
            // written only on a successful response and also reflects a flag set by the upgrade
            // step.
            PreferenceStore.getInstance(mContext).putBoolean("is_show_expiration" + serialNo, showExpiration);
          }
        }
        break;
      case 2204291:
        if (result != null) {
          final ProductUpgradeResult upInfo = (ProductUpgradeResult) result;
          if (upInfo.isSuccess()) {
            final ProductUpgradeInfo info = upInfo.getProductUpgradeInfo();
            if (info != null) {
              // The free-period end and the current time are compared with the same ten-day
              // threshold used for business rows.
              long freeEndTime = DateUtils.toMillis(info.getFreeEndTime());
              long currentTime = System.currentTimeMillis();
              // 十天内到期
              if (freeEndTime - currentTime < 864000000L) {
                showExpiration = true;
              }

              // This synthetic row carries only the expiry, the serial and the config flag; it has
              // no main business.
              BusinessTimeBean softbean = new BusinessTimeBean();
              softbean.setExpirationDate(freeEndTime);
              softbean.setSerialNo(serialNo);
              softbean.setConfigBusiness(true);
              // Clearing here drops any rows left from a previous load, so the upgrade row is
              // always first.
              if (softwareList != null) {
                softwareList.clear();
                softwareList.add(softbean);
                adapter.notifyDataSetChanged();
              }
            }
          }
        }
        // The business list is requested after every upgrade response; onFailure starts it when
        // the upgrade request fails.
        request(2204292);
        break;
    }
  }

  @Override
  public void onFailure(int requestCode, int error, Object result) {
    super.onFailure(requestCode, error, result);
    switch (requestCode) {
      case 2204292:
        if (refreshLayout != null) {
          refreshLayout.setRefreshing(false);
        }
        // On failure the list keeps whatever the upgrade step produced, and the preference is not
        // written.
        adapter.notifyDataSetChanged();
        break;
      case 2204291:
        request(2204292);
        break;
    }
  }

  /**
   * Rebuilds the serial list, then picks the serial in priority order: the current field, then the
   * stored preference, then the first valid record. If all are empty, nothing is loaded.
   */
  public final void loadSerialNos() {
    if (serialNoList == null) {
      serialNoList = new ArrayList<>();
    }
    serialNoList.clear();
    List<SerialRecord> datas = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao().loadAll();
    for (SerialRecord record : datas) {
      if (record.isValid()) {
        serialNoList.add(record.getSerialNo());
      }
    }
    if (TextUtils.isEmpty(serialNo)) {
      this.serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
    }
    if (TextUtils.isEmpty(serialNo) && !serialNoList.isEmpty()) {
      this.serialNo = serialNoList.get(0);
    }
    updateSerialView();
  }

  public final void initViews() {
    serialNoView = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
    serialNoView.setOnClickListener(this);
    recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    adapter = new BusinessTimeAdapter(getActivity(), softwareList);
    recyclerView.setAdapter(adapter);
    refreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.refush_layput);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The list and flag are reset before the request chain, so a refresh starts from an empty
        // list.
        softwareList.clear();
        adapter.notifyDataSetChanged();
        showExpiration = false;
        request(2204291);
      }
    });
  }

  public final void updateSerialView() {
    if (TextUtils.isEmpty(serialNo)) {
      return;
    }
    serialNoView.setText(serialNo);
    // The dropdown arrow and click handling are enabled only when there is more than one serial to
    // choose from.
    if (serialNoList.size() > 1) {
      serialNoView.setTextAppearance(mContext, AppUtils.getAttrResource(mContext, R.attr.feedback_spinner));
      Drawable drawable = getResources().getDrawable(AppUtils.getAttrResource(mContext, R.attr.feedback_spinner_drop_down_arrow));
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      serialNoView.setCompoundDrawables(null, null, drawable, null);
      serialNoView.setOnClickListener(this);
    } else {
      serialNoView.setCompoundDrawables(null, null, null, null);
      serialNoView.setOnClickListener(null);
    }

    // Every serial change or login broadcast triggers a full reload through the upgrade request.
    softwareList.clear();
    request(2204291);
    refreshLayout.setRefreshing(true);
    showExpiration = false;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_spinner_serialNo) {
      // This guard covers the case where updateSerialView returned early and left the click
      // listener from initViews in place.
      if (serialNoList.size() < 1) {
        return;
      }
      final SpinnerPopup popup = new SpinnerPopup(mContext);
      popup.setPopupWidth(serialNoView.getWidth());
      popup.setItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (position >= 0) {
            try {
              String sn = serialNoList.get(position);
              // Picking the serial already shown does not reload.
              if (!sn.equals(serialNo)) {
                serialNo = sn;
                updateSerialView();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
      popup.showDropDownWithOffset(serialNoView, serialNoList, 0);
    }
  }
}
