/*
 * Lists sample data stream records fetched in pages of 10 for one selected serial number.
 * Pull-down reloads page 1, pull-up loads the next page, and tapping a record opens it in
 * ModifySimpleDSActivity. The serial comes from the user's own valid records and can be switched
 * through a popup or by a login change broadcast. request checks mode, serial and connectivity
 * before passing the code to the base class. doInBackground fetches the page, and onSuccess hands
 * the result to mergeRecords, which dedupes, sorts and recomputes pageIndex. serialNo,
 * lastSerialNo, records and loading are shared across these steps.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.ModifySimpleDSActivity;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.base.pro.config.ConfigHelper;
import app.config.PermissionChecker;
import app.diag.sampleds.SampleDsInfo;
import app.diag.sampleds.SampleDsResponse;
import diag.dataflow.DataFlowClient;
import app.adas.shell.ui.SampleFileAdapter;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.SampleDataStore;
import app.util4.StringUtil2;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.SpinnerPopup;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareSampleDSFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

   public SampleFileAdapter sampleAdapter;

   public PullToRefreshListView refreshListView;

   /**
    * One-based page for the next pull-up load. mergeRecords recomputes it from the record count
    * after each merge.
    */
   public int pageIndex = 1;
   public ArrayList<SampleDsInfo> records = new ArrayList<SampleDsInfo>();
   public DataFlowClient dataFetcher;

   public LinearLayout emptyTipView;

   public SerialNumberDao serialNumberDao;
   /**
    * Null until loadSerialList runs. refreshSerialButton and onClick read its size, so
    * loadSerialList must run before either.
    */
   public ArrayList<SerialRecord> serialList = null;

   public String serialNo;
   /**
    * Serial whose records currently fill records. request clears the list when serialNo no longer
    * matches it; it starts empty so the first real serial triggers that reset.
    */
   public String lastSerialNo;
   public PreferenceStore prefs;
   public TextView serialNoView;
   public BroadcastReceiver loginReceiver = null;

   /**
    * Set by the pull handlers and cleared in onFailure or when mergeRecords finds no new data.
    * This way the "no new data" and "no more data" toasts appear only after a pull.
    */
   public boolean loading;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      dataFetcher = new DataFlowClient(mContext);
      prefs = PreferenceStore.getInstance(mContext);
      serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();

      // Starts from the stored preference; loadSerialList may replace it if it is not among the
      // user's valid serials.
      serialNo = prefs.get("serialNo");
      lastSerialNo = "";

      // Order matters. initViews builds the views and sampleAdapter that request and mergeRecords
      // use. loadSerialList must also fill serialList before refreshSerialButton reads its size.
      initViews();
      loadSerialList();
      refreshSerialButton();
      registerLoginReceiver();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.tv_serialNo:

         // The popup lists the user's serials. Picking the one already selected does nothing,
         // while picking another switches serialNo, redraws the label and reloads page 1 behind
         // the loading dialog.
         if (serialList.size() >= 1) {
            final List<String> serialNumbers = new ArrayList<String>();
            for (SerialRecord record : serialList) {
               serialNumbers.add(record.getSerialNo());
            }
            final SpinnerPopup popup = new SpinnerPopup(mContext);
            popup.setPopupWidth(serialNoView.getWidth());
            popup.setItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  if (position >= 0) {
                     try {
                        String sn = serialNumbers.get(position);
                        if (!sn.equals(serialNo)) {
                           serialNo = sn;
                           refreshSerialButton();
                           showDialog();
                           request(10002);
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                  }
               }

            });
            popup.showDropDownWithOffset(serialNoView, serialNumbers, 0, new boolean[0]);
         }
         break;
      }
   }

   public ArrayList<BasicSampleDataStreamBean> sampleDataStreams;

   /**
    * 打开样本数据流文件
    *
    * @param sampleDSFileInfo
    */
   public void openSampleFile(SampleDataStore.SampleFile sampleDSFileInfo) {
      if (sampleDSFileInfo != null) {
         // Each stream is converted in place before the file info is serialized into the intent
         // extras.
         sampleDataStreams = sampleDSFileInfo.getArSampleDataStream();
         for (int j = 0; j < sampleDataStreams.size(); j++) {
            sampleDataStreams.get(j).doConversion();
         }
         Bundle bundleInfo = new Bundle();
         bundleInfo.putSerializable("SampleDSFileInfo", sampleDSFileInfo);
         Intent intent = new Intent(mContext, ModifySimpleDSActivity.class); // 跳转到样本数据流详细界面
         intent.putExtras(bundleInfo);
         startActivity(intent);
      }
   }

   @Override
   public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_share_sample_ds, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unregisters the receiver added in registerLoginReceiver and drops the reference, so it is
      // unregistered at most once.
      if (loginReceiver != null && mContext != null) {
         mContext.unregisterReceiver(loginReceiver);
         loginReceiver = null;
      }
   }

   @Override
   public void onFailure(int requestCode, int errorCode, Object errorMessage) {
      // Results that arrive after the view is gone are ignored. This also avoids touching
      // refreshListView and the dialog.
      if (mContentView == null) {
         return;
      }
      loading = false;
      refreshListView.onRefreshComplete();
      dismissDialog();
      super.onFailure(requestCode, errorCode, errorMessage);

   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // List positions run one above record indexes: position 1 opens records[0].
      SampleDsInfo record = records.get(position - 1);
      openSampleFile(record.toSampleDSFileInfo());
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase refreshView) {
      // Pull-down always asks for page 1 with code 10002; pull-up asks for pageIndex with code
      // 10003.
      request(10002);
      loading = true;
   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase refreshView) {
      request(10003);
      loading = true;
   }

   @Override
   public void onResume() {
      super.onResume();
      if (getUserVisibleHint()) {
         refreshAll();
      }
   }

   @Override
   public void onSuccess(int requestCode, Object result) {
      if (mContentView == null) {
         return;
      }
      dismissDialog();
      refreshListView.onRefreshComplete();
      ArrayList<SampleDsInfo> list = null;

      switch (requestCode) {
      case 10002:
         if (result != null) {
            SampleDsResponse ds = (SampleDsResponse) result;
            // A failed response, or one without a list, leaves records untouched. The dialog and
            // refresh indicator were already closed above.
            if (!ds.isSuccess() || ds.getData() == null || ds.getData().getList() == null) {
               return;
            }
            list = ds.getData().getList();
            // Direction 0 merges the result as a reload from the top; code 10003 below uses
            // direction 1 to append a page.
            mergeRecords(list, 0);
         }
         break;
      case 10003:
         if (result != null) {
            SampleDsResponse ds = (SampleDsResponse) result;
            if (!ds.isSuccess() || ds.getData() == null || ds.getData().getList() == null) {
               return;
            }
            list = ds.getData().getList();
            mergeRecords(list, 1);
         }
         break;
      }

   }

   public void showDialog() {
      LoadingDialogUtil.showSilently(mContext);
   }

   public void dismissDialog() {
      LoadingDialogUtil.dismissAll(mContext);
   }

   @Override
   public void request(int requestCode) {
      if (AppUtils.isOnlineMode(mContext)) {
         // In online mode a request needs the feature enabled, a non-empty serial and a network
         // connection. Otherwise it is dropped and any loading dialog is closed.
         if (!ConfigHelper.isEnabled(mContext) || TextUtils.isEmpty(serialNo) || !NetworkUtils.isNetworkAvailable(mContext)) {
            this.dismissDialog();
            return;
         }
         // If the serial changed since the last request, old records are cleared first, so pages
         // from two serials never mix.
         if (!serialNo.equals(lastSerialNo)) {
            records.clear();
            sampleAdapter.notifyDataSetChanged();
            lastSerialNo = serialNo;
         }
      } else {
         // In offline mode a failed permission check closes the dialog and returns.
         if (!PermissionChecker.checkPermission(mContext, 1)) {
            this.dismissDialog();
            return;
         }
         // TextUtils.equals treats two nulls as equal, so a null serialNo still compares cleanly
         // here.
         if (!TextUtils.equals(serialNo, lastSerialNo)) {
            records.clear();
            sampleAdapter.notifyDataSetChanged();
            lastSerialNo = serialNo;
         }
      }
      // Only requests that pass the checks reach the base class; codes 10002 and 10003 are served
      // by doInBackground below.
      super.request(requestCode);
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // Only requests once initViews has set refreshListView, so becoming visible before the view
      // exists sends nothing.
      if (isVisibleToUser && refreshListView != null) {
         request(10002);
      }
   }

   @Override
   public Object doInBackground(int requestCode) throws RequestException {
      switch (requestCode) {
      case 10002:
         // Both codes fetch 10 records for the current serialNo: 10002 always page 1, 10003 the
         // page in pageIndex.
         return dataFetcher.fetchMmDataFlow(serialNo, 1, 10);
      case 10003:
         return dataFetcher.fetchMmDataFlow(serialNo, pageIndex, 10);
      }
      return super.doInBackground(requestCode);
   }

   public final void initViews() {
      resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home});
      serialNoView = (TextView) mContentView.findViewById(R.id.tv_serialNo);
      emptyTipView = (LinearLayout) mContentView.findViewById(R.id.view_no_data_tip);
      // Looked up through the activity rather than mContentView. Mode BOTH enables both the
      // pull-down and pull-up callbacks.
      refreshListView = (PullToRefreshListView) getActivity().findViewById(R.id.lv_share_simple_ds);
      refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
      refreshListView.setOnRefreshListener(this);

      if (GDApplication.isThrottle()) {
         refreshListView.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.muti_right_background)));
      }

      sampleAdapter = new SampleFileAdapter(mContext, records);
      refreshListView.setAdapter(sampleAdapter);
      refreshListView.setOnItemClickListener(this);

      mContentView.findViewById(R.id.tv_feedback_tip).setVisibility(View.GONE);

      //samplefile 隐藏
      mContentView.findViewById(R.id.layout_tabs).setVisibility(View.GONE);

   }

   /***
    * 刷新序列号按钮
    */
   public final void refreshSerialButton() {
      serialNoView.setText(serialNo);
      // The drop-down arrow and click listener appear only with more than one serial. With one or
      // none the label is plain text and tapping it does nothing.
      if (serialList.size() > 1) {
         Drawable nav = mContext.getResources().getDrawable(R.drawable.down_red_arrow);
         nav.setBounds(0, 0, 19, 11);
         serialNoView.setCompoundDrawables(null, null, nav, null);
         serialNoView.setOnClickListener(this);
      } else {
         serialNoView.setCompoundDrawables(null, null, null, null);
         serialNoView.setOnClickListener(null);
      }
   }

   /***
    * 刷新样本数据流记录列表
    */
   public final void refreshAll() {
      // Reloads the serial list first so serialNo is settled. It then redraws the label, shows the
      // dialog and requests page 1.
      loadSerialList();
      refreshSerialButton();
      showDialog();
      request(10002);
   }

   public final void loadSerialList() {
      List<SerialRecord> serialRecordList = serialNumberDao.loadAll();
      serialList = new ArrayList<SerialRecord>();

      for (SerialRecord sr : serialRecordList) {
         // 过滤出有效序列号
         if (!AppUtils.isCarSerialNo(sr.getSerialNo(), mContext) && !AppUtils.isHeavySerialNo(sr.getSerialNo(), mContext) && !AppUtils.isCarAndHeavySerialNo(sr.getSerialNo(), mContext)) {
            continue;
         }
         if (sr.isMine()) {
            serialList.add(sr);
         }
      }

      // When the current serial is blank or not among the user's valid records, it falls back to
      // the stored "serialNo". If that is empty it uses "carSerialNo", and failing that
      // "heavydutySerialNo". The fallback is not checked against serialList.
      if (StringUtil2.isBlank(serialNo) || !containsSerial(serialNo, serialList)) {
         // 当前的序列号无效
         String currentSN = prefs.get("serialNo");
         if (TextUtils.isEmpty(currentSN)) {
            String snCv = prefs.get("carSerialNo");
            String snHEAVYDUTY = prefs.get("heavydutySerialNo");
            if (!TextUtils.isEmpty(snCv)) {
               // 乘用车序列号合法
               currentSN = snCv;
            } else {
               currentSN = snHEAVYDUTY;
            }
         }
         serialNo = currentSN;
      }
      // With no valid serials of the user's own, serialNo becomes empty, which makes an online
      // request stop before fetching.
      if (serialList.isEmpty()){
         serialNo = "";
      }
   }

   /***
    * 判断  SerialRecord是否包含在  serialList中
    * @param serialNo
    * @param serialList
    * @return
    */
   public boolean containsSerial(String serialNo, List<SerialRecord> serialList) {
      // Matches by exact string equality; a null or empty list gives false.
      if (serialList != null && !serialList.isEmpty()) {
         for (SerialRecord serialRecord : serialList) {
            if (serialRecord.getSerialNo().equals(serialNo)) {
               return true;
            }
         }
      }else{
         return false;
      }
      return false;
   }

   /***
    * 合并记录
    *
    * @param list
    * @param direction 方向
    */
   public final void mergeRecords(ArrayList<SampleDsInfo> list, int direction) {
      if (list != null && !list.isEmpty()) {

         // 合并数据
         if (records.isEmpty()) {
            // The first result simply fills an empty list, whatever its direction.
            records.addAll(list);
         } else {
            if (0 == direction) {
               // A reload whose first item equals the current first item counts as no new data.
               // Otherwise, items not already present by equals are appended, and the sort below
               // puts them in place.
               if (records.get(0).equals(list.get(0))) {
                  // 重复数据量
                  if (loading) {
                     loading = false;
                     ToastUtils.show(mContext, R.string.no_new_data);
                  }
               } else {
                  // 添加
                  for (int i = 0; i < list.size(); i++) {
                     SampleDsInfo r = list.get(i);
                     if (!records.contains(r)) {
                        records.add(r);
                     }
                  }
               }
            } else if (1 == direction) {
               // 无更多数据
               if (records.get(records.size() - 1).equals(list.get(list.size() - 1))) {
                  if (loading) {
                     ToastUtils.show(mContext, R.string.no_more_data);
                     loading = false;
                  }
               } else {

                  // 添加
                  for (int i = 0; i < list.size(); i++) {
                     SampleDsInfo r = list.get(i);
                     if (!records.contains(r)) {
                        records.add(r);
                     }
                  }
               }
            }

         }
      }
      // 对数据进行排序
      Collections.sort(records, new Comparator<SampleDsInfo>() {
         public int compare(SampleDsInfo record1, SampleDsInfo record2) {
            // Orders by id, highest first: records with ids 4 and 9 end up as 9, then 4.
            return (int) (record2.getId() - record1.getId());
         }
      });

      // 重置查询条件
      pageIndex = records.size() / 10 + 1;// 计算要查询的页码
      sampleAdapter.notifyDataSetChanged();

      // An empty record list swaps the list view for the no-data tip; any records swap it back.
      if (records.isEmpty()) {
         emptyTipView.setVisibility(View.VISIBLE);
         refreshListView.setVisibility(View.GONE);
      } else {
         emptyTipView.setVisibility(View.GONE);
         refreshListView.setVisibility(View.VISIBLE);
      }
   }

   /***
    * 注册登陆和注销的通知事件接收器
    */
   public final void registerLoginReceiver() {
      IntentFilter intentFilter = new IntentFilter("login_change_serialno");
      loginReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // On a login change broadcast, everything is reloaded only when the stored serial is
            // non-null and differs from the current one.
            if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
               String sn = prefs.get("serialNo");
               if (sn != null && !sn.equals(serialNo)) {
                  serialNo = sn;
                  refreshAll();
               }
            }
         }
      };
      mContext.registerReceiver(loginReceiver, intentFilter);
   }
}
