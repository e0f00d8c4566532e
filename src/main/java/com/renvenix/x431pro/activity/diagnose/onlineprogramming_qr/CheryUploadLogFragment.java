/*
 * A fragment with one button that, after the user confirms a prompt, uploads the app log and the
 * diagnostic log for the serial number selected in the host activity. On confirm it checks the
 * network: when offline it shows a toast, otherwise it shows a loading dialog and runs the upload
 * in a BackgroundTask. onPostExecute closes the loading dialog and reports success or failure in a
 * message dialog. The host must be a FeedbackActivity, because the task casts getActivity() to it
 * to get the serial number.
 */
package com.renvenix.x431pro.activity.diagnose.onlineprogramming_qr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;

import app.config.DeviceModelUtils;
import app.diag.dms.model.DiagLogManager;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.util3.ToastUtils;
import app.download.exception.RequestException;
import app.base.pro.diag.upload.feedback.LogUploader;
import app.base.concurrent.task.async.BackgroundTask;

import java.io.File;
import java.io.FileNotFoundException;

public class CheryUploadLogFragment extends BaseFragment {

    public CheryUploadLogFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click handler is set up here, once the view from onCreateFragmentView exists.
        mContentView.findViewById(R.id.bt_chery_upload_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DialogHelper(){
                    @Override
                    public void onConfirm() {
                        // The network is checked before the loading dialog is shown, so nothing is
                        // shown as loading while offline.
                        if(DeviceModelUtils.isNetworkConnected(mContext)){
                            LoadingDialog2.showResId(mContext,R.string.tbox_uploading);
                            new BackgroundTask<Void, Void, Boolean>() {

                                @Override
                                public Boolean doInBackground(Void... params) {
                                    DiagLogManager dls=DiagLogManager.getInstance(mContext);
                                    dls.release();
                                    // Both files are named from the same selected serial number; a
                                    // host that is not a FeedbackActivity throws
                                    // ClassCastException here.
                                    File appLogfile=DiagLogManager.createAppLogFile(mContext,((FeedbackActivity)getActivity()).getSelectedSerialNo());
                                    File diagLogfile=DiagLogManager.createDiagLogFile(mContext,((FeedbackActivity)getActivity()).getSelectedSerialNo());
                                    boolean success=false;
                                    try {
                                        // When neither file exists, no upload is tried and the
                                        // result stays false.
                                        if(appLogfile.exists()||diagLogfile.exists()){
                                            LogUploader logUploader=new LogUploader(getActivity());
                                            boolean appupload=false,diagupload=false;
                                            if(appLogfile.exists()) {
                                                appupload = logUploader.upload(appLogfile);
                                            }
                                            // 诊断日志上传失败时保留应用日志的上传结果
                                            success= appupload;
                                            if(diagLogfile.exists()) {
                                                diagupload = logUploader.upload(diagLogfile);
                                            }
                                            // Example: app upload true and diagnostic upload false
                                            // give true. If the app upload throws, the diagnostic
                                            // file is never tried and the result stays false.
                                            success= appupload || diagupload;
                                        }
                                    } catch (RequestException e) {
                                        e.printStackTrace();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    return success;
                                }

                                @Override
                                public void onPostExecute(Boolean success) {
                                    super.onPostExecute(success);
                                    // The loading dialog is closed even when the fragment is no
                                    // longer visible, so it never stays open.
                                    LoadingDialog2.dismissAll(mContext);
                                    // The result dialog is skipped once the fragment is hidden or
                                    // detached.
                                    if(!isVisible()){
                                        return;
                                    }
                                    String msg=success?getString(R.string.record_upload_ok):getString(R.string.record_upload_failed);
                                    new MessageDialog(mContext, getString(R.string.common_title_tips), msg, true).showMessage(getString(R.string.common_title_tips), msg);
                                }
                            }.execute();
                        }else if(mContext!=null){
                            ToastUtils.showToast(mContext,R.string.common_network_unavailable);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }.showBasicTextDialog(mContext,getString(R.string.common_title_tips),getString(R.string.chery_vds_upload_log_note),true);

            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here; the container attaches the returned view.
        return inflater.inflate(R.layout.layout_chery_upload_log_fragment,container,false);
    }
}
