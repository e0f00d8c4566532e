/*
 * Lists the locally collected data files whose device serial matches the one selected in the host
 * FeedbackActivity, and lets the user check, delete or upload them. Each action is a numbered
 * request: doInBackground computes the work for the code, and onSuccess or onFailure act on the
 * result. Upload is a chain in which 5009 zips every checked file, then 5008 sends the head of
 * uploadFiles, deletes that file and re-requests 5008 until the list is empty. After a delete, a
 * failed upload or the end of a batch, 8452 reloads the list. The adapter, click handlers and
 * background work all share collectFiles, and the background work and result handlers share
 * uploadFiles.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.diag.adapter.UploadDataAdapter;
import e.h.x.f.t0.sale.DataUploadRequest;
import app.net.BaseResponse;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.CollectUtils;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import app.ui.dialog2.SimpleLoadingDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LocalDataCollectFileFragment extends BaseFragment {
    public UploadDataAdapter adapter;
    public PullToRefreshListView listView;
    public LinearLayout noRecordTipView;
    public ViewGroup bottomLayout;
    /**
     * Snapshot of the checked files taken when upload is pressed, consumed from the front one file
     * per successful 5008; it is created on the first upload and cleared and reused after that.
     */
    public ArrayList<CollectUtils.LogFile> uploadFiles;
    /**
     * Holds the list returned by the last 8452 query, the same list given to the adapter, so click
     * positions and checked flags refer to what is shown.
     */
    public List<CollectUtils.LogFile> collectFiles = new ArrayList<>();
    /**
     * While this is empty, queryFilesBySerial returns an empty list.
     */
    public String serialNo = "";
    /**
     * A .dat file's companion text file is found by replacing ".dat" with this suffix (file_type
     * 0) or funSuffix (file_type 1).
     */
    public final String studySuffix = "_study.txt";
    public final String funSuffix = "_fun.txt";

	public LocalDataCollectFileFragment() {
	}
	
    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (!isAdded()) {
            // Fragment 还没与activity建立关联或已经与activity脱离，无法使用getActivity()方法,然后就是getContext方法返回null 
            return;
        }
        // Every successful request ends the pull-to-refresh indicator, whatever its code.
        listView.onRefreshComplete();
        switch (requestCode) {
            // 删除完成
            case 5010:
                // Reloads after deletion so removed entries leave the list.
                request(8452, false);
                break;
            // 压缩完成
            case 5009:
                SimpleLoadingDialog.dismissCurrent(mContext);
                // zipPendingFiles swallows its exceptions, so a missing zip directory is the only
                // sign here that zipping failed.
                if (!new File(PathUtils.getCollectZipPath()).exists()) {
                    ToastUtils.show(mContext, R.string.diagnosticLog_create_file_err, 17);
                    return;
                }
                request(5008, true);
                SimpleLoadingDialog.showSilently(mContext);
                break;
            // 上传完成
            case 5008:
                BaseResponse response1 = (BaseResponse) result;
                // Only code 10000 counts as success; any other code or a null response ends the
                // whole batch, drops the zip directory and leaves the remaining files in
                // uploadFiles unsent.
                if (response1 == null || 10000 != response1.getCode()) {
                    String msg = null;
                    if (response1 != null) {
                        msg = response1.getMsg() + " " + mContext.getResources().getString(R.string.feedback_error_tips_645);
                    } else {
                        msg = mContext.getResources().getString(R.string.feedback_error_tips_645);
                    }
                    SimpleLoadingDialog.dismissCurrent(mContext);
                    FileUtils2.deleteDirectory(PathUtils.getCollectZipPath());
                    ToastUtils.show(mContext, msg);
                } else {
                    // Both the .dat and its companion are removed; for a.dat with file_type 0,
                    // a_study.txt is deleted too.
                    FileUtils2.deleteFile(uploadFiles.get(0).getFullFilePath());
                    FileUtils2.deleteFile(uploadFiles.get(0).getFullFilePath().replace(".dat", uploadFiles.get(0).getFile_type() == 0 ? studySuffix : funSuffix));
                    if (uploadFiles.size() > 0) {
                        uploadFiles.remove(0);
                    }
                    // More files remain, so the next upload is requested and the method returns
                    // before the list reload below.
                    if (uploadFiles.size() > 0) {
                        request(5008, true);
                        return;
                    } else {
                        SimpleLoadingDialog.dismissCurrent(mContext);
                        FileUtils2.deleteDirectory(PathUtils.getCollectZipPath());
                        ToastUtils.show(mContext, R.string.collection_data_upload_success);
                        SimpleLoadingDialog.dismissCurrent(mContext);
                    }
                }
                // Reached after a rejected response or after the last file of a batch.
                request(8452, false);
                break;
            // 按序列号查询完成
            case 8452:
                // Replaces the field rather than copying into it, so the adapter and the click
                // handlers keep working on one list.
                collectFiles = (List<CollectUtils.LogFile>) result;
                adapter.setData(collectFiles);
                if (collectFiles.size() == 0) {
                    noRecordTipView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    noRecordTipView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;

        }
    }
	
    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMessage) {
    	super.onFailure(requestCode, errorCode, errorMessage);
        if (!isAdded()) {
            // Fragment 还没与activity建立关联或已经与activity脱离，无法使用getActivity()方法,然后就是getContext方法返回null 
            return;
        }
        switch (requestCode) {
            case 5008:
                // A failed upload cleans up the same way as a rejected response.
                SimpleLoadingDialog.dismissCurrent(mContext);
                FileUtils2.deleteDirectory(PathUtils.getCollectZipPath());
                ToastUtils.show(mContext, mContext.getString(R.string.feedback_error_tips_645));
                break;
            case 8452:
                // onSuccess is not reached on failure, so the refresh indicator has to be stopped
                // here.
                listView.onRefreshComplete();
                Logger.log("haizhi", "查询失败");
                break;
        }
    }
	/**
	 * activity 创建回调
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException unless the host activity is a FeedbackActivity.
		serialNo = ((FeedbackActivity)getActivity()).getSelectedSerialNo();
		// Views and adapter must exist before the query, because onSuccess for 8452 uses them.
		initViews();
		request(8452, false);
	}


	@Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
	    return inflater.inflate(R.layout.fragment_data_collect_history, container, false);
    }
	
	@Override
    public Object doInBackground(int requestCode) throws RequestException {
    	// 8452 queries, 5008 uploads, 5010 deletes and 5009 zips; any other code falls through to
    	// the base class.
    	switch (requestCode) {
            case 8452:
                return queryFilesBySerial();
            case 5008:
               // Only the head of uploadFiles is sent; onSuccess removes it, so each repeat of
               // 5008 sends the next file.
               return new DataUploadRequest(mContext).upload(uploadFiles.get(0), null);
            case 5010:
                deleteCheckedFiles();
                return true;
            case 5009:
                zipPendingFiles();
                return true;
        }
		
        return super.doInBackground(requestCode);
    }
    /**
     * Names each zip from the device serial, the vehicle soft name and the creation time as 14
     * digits, and records the path on the file so the upload can find it.
     */
    public final void zipPendingFiles() {

        try {
            for (int i = 0; i < uploadFiles.size(); i++) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                String strTime = df.format(new Date(uploadFiles.get(i).getCreateDate()));
                String zipFilePath = PathUtils.getCollectZipPath() + "/" + uploadFiles.get(i).getDeviceSN() + uploadFiles.get(i).getVehicleSoftname() + strTime
                        + ".zip";
                ZipUtil.zipPath(uploadFiles.get(i).getFullFilePath(), zipFilePath);
                uploadFiles.get(i).setZipFilePath(zipFilePath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Walks collectFiles rather than the adapter, relying on both holding the same list; each
	 * checked file loses its companion text file as well.
	 */
	public final void deleteCheckedFiles() {
        for (int i = 0; i < collectFiles.size(); i++) {
            if (collectFiles.get(i).isChecked()) {
                FileUtils2.deleteFile(collectFiles.get(i).getFullFilePath());
                FileUtils2.deleteFile(collectFiles.get(i).getFullFilePath().replace(".dat", collectFiles.get(i).getFile_type() == 0 ? studySuffix : funSuffix));
            }
        }
    }
	public final List<CollectUtils.LogFile> queryFilesBySerial() {
	    List<CollectUtils.LogFile> list = new ArrayList<>();
	    // Keeps only the entries whose device serial equals serialNo.
	    Vector<CollectUtils.LogFile> tree = CollectUtils.getLogFiles(99);
	    if(!TextUtils.isEmpty(serialNo)) {
	        for(int i = 0; i < tree.size(); i ++) {
	            if(serialNo.equals(tree.get(i).getDeviceSN())) {
	                File file = new File(tree.get(i).getFullFilePath().replace(".dat", studySuffix));
	                // 0: 学习数据, 1: 功能数据
	                tree.get(i).setFile_type(!file.exists() ? 1 : 0);
	                list.add(tree.get(i));
	            }
	        }
	    }
        return list;
    }
	
	

	
	@Override
    public void onResume() {
		super.onResume();
		setBottomMenuVisibility(false);
		listView.requestFocus();
		// The serial may have changed while this fragment was paused, so it is read again and the
		// list is reloaded for the new one.
		if(!serialNo.equals(((FeedbackActivity)getActivity()).getSelectedSerialNo())) {
		    serialNo = ((FeedbackActivity)getActivity()).getSelectedSerialNo();
		    request(8452, true);
		    Logger.log("haizhi", "--序列号发生变更-------：" + serialNo);
		}
	}
	
	
    public final void initViews() {
	    mContentView.findViewById(R.id.view_upload_time).setVisibility(View.GONE);
	    bottomLayout = (ViewGroup) mContentView.findViewById(R.id.bottom_layout);
        bottomLayout.setBackgroundResource(AppUtils.getAttrResourceId(mContext, R.attr.feedback_buttom_bg));
        // The three buttons match btnNo 0 (select), 1 (delete) and 2 (upload) in
        // rightBottomClickEvent.
        resetBottomRightMenuByFragment(bottomLayout, rightBottomClickInterface, R.string.common_select, R.string.btn_del, R.string.upload_log);
      
        noRecordTipView = (LinearLayout) mContentView.findViewById(R.id.view_no_ait_record_tip);
	    listView = (PullToRefreshListView) mContentView.findViewById(R.id.list_view_data_log_history);
	    adapter = new UploadDataAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Both pull directions only reload the list for the current serial.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				request(8452, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				request(8452, false);
			}
		});

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one more than collectFiles indexes, so a click at position 1
                // toggles index 0.
                CollectUtils.LogFile logs = collectFiles.get(position - 1);
                logs.setChecked(!logs.isChecked());
                // While any item is checked, the first button's label swaps between select and
                // unselect on every click; with none checked it returns to select.
                if(adapter.hasCheckedItem()) {// 有选中
                    if (getString(R.string.common_select).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                    } else {
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    }
                } else {// 无选中
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                }
                adapter.notifyDataSetChanged();
            }
        });

    }
	@Override
    public void rightBottomClickEvent(int btnNo, View view) {
        switch (btnNo) {
            case 0:
                // With an empty list the select button does nothing and shows no message.
                if (collectFiles.size() == 0) {
                    return;
                }
                // The label decides the action: showing unselect clears every check, otherwise
                // every item is checked and the label switches to unselect.
                if(getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                    adapter.setAllChecked(false);
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                } else {
                    adapter.setAllChecked(true);
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                }
                break;
            case 1:
              //删除
                if (collectFiles.size() == 0) {
                    ToastUtils.show(mContext, R.string.empty_diaglog_flle);
                    return;
                }
                if (!hasCheckedItems()) {
                    ToastUtils.show(mContext, R.string.common_unselect_any);
                    return;
                }
                // Delete runs without a loading dialog; its success handler reloads the list.
                request(5010, false);
                break;
            case 2:
                if (collectFiles.size() == 0) {
                    ToastUtils.show(mContext, R.string.empty_diaglog_flle);
                    return;
                }

                // The network is checked before any zipping, so no zip work is wasted when
                // offline.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, R.string.common_network_unavailable);
                    return;
                }
                if (!hasCheckedItems()) {
                    ToastUtils.show(mContext, R.string.common_unselect_any);
                    return;
                }

                if (this.uploadFiles == null) {
                    this.uploadFiles = new ArrayList<>();
                } else {
                    this.uploadFiles.clear();
                }

                // Copies the checked items into uploadFiles, so changing the selection later does
                // not change the batch.
                this.uploadFiles.addAll(adapter.getCheckedItems());
                // 压缩文件成zip，上传
                request(5009, true);
                SimpleLoadingDialog.showSilently(mContext);
                break;
            default:
                break;
        }
    }
    /**
     * Returns true at the first checked entry of collectFiles and false for an empty list.
     */
    public final boolean hasCheckedItems() {
        for (int i = 0; i < collectFiles.size(); i++) {
            if (collectFiles.get(i).isChecked()) {
                return true;
            }
        }
        return false;
    }
}
