/*
 * Backs the software-data settings screen, where five clickable rows open other screens, clear
 * caches, or start a restore that copies a backup folder from removable storage into local
 * external storage. A restore starts in onClick. There the code reuses a persisted read/write tree
 * grant, asks the system for access, or reports that no device was found. A tree Uri that arrives
 * through onEvent is persisted and passed to restoreFromUri. restoreFromUri copies on a background
 * task and reaches the UI only through handler messages, so onActivityCreated must have set up the
 * handler and backupPath before any restore runs. Progress and cancel state are shared by
 * copyCallback, cancelListener and StorageCopyHelper's own flags.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageVolume;
import android.support.v4.provider.DocumentFile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.BackupRestoreFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;

import java.util.List;

import app.backup.folder.BackupFolderActivity;
import app.config.DeviceModelUtils;
import app.core.pro.config.StorageCopyHelper;
import app.config.TaskCallback;
import app.core.util.PreferenceStore;
import app.home.item.CopyProgressDialog;
import app.util4.EventListener;
import app.util4.Singleton;
import app.util5.AppUtils;
import app.util5.CacheCleaner;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.MessageDialog;

import app.task.BackgroundTasks;
import app.event.DownloadEvent;

public class ManageSoftwareDataFragment extends BaseFragment implements View.OnClickListener, EventListener {
  public LinearLayout hideRemoveSoftwareLayout;//隐藏卸载裸软
  public LinearLayout backupLayout;//备份
  public LinearLayout restoreLayout;//恢复
  public LinearLayout clearDataLayout;//清理数据
  public LinearLayout sampleDsLayout;//样本数据流列表
  /**
   * Reused for both the no-device dialog and the restore warning; each show replaces the field,
   * and the button listeners dismiss whatever the field holds when clicked.
   */
  public MessageDialog messageDialog;
  /**
   * Created on the first confirmed restore and kept for later ones; handler cases 2, 4, 5 and 8
   * use it without a null check, so they rely on restoreFromUri having created it.
   */
  public CopyProgressDialog progressDialog;//复制选择进度盒子
  public Handler handler;//Handler更新进度
  /**
   * Last percent reported by copyCallback.onProgress; after a failed copy it decides between
   * message 5 and message 8.
   */
  public int copyProgress;//复制进度
  /**
   * Set by cancelListener and cleared, together with StorageCopyHelper's flag, in handler case 8.
   */
  public boolean copyCancelled;//取消复制文件
  /**
   * Filled only by mediaReceiver on a mount broadcast, so it stays null until a volume is mounted
   * while the receiver is registered.
   */
  public StorageVolume storageVolume;//API24.挂载的外设

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void onEvent(Object event, int action, Object... args) {
    // Only action 2452 with at least one argument is handled, and args[0] must be a Uri or the
    // cast throws ClassCastException.
    if (action == 2452 && args != null && args.length > 0) {
      Uri treeUri = (Uri) args[0];
      // Persisting both read and write lets the pre-N branch of onClick find this tree again
      // later, because that loop accepts only grants that have both.
      getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
      restoreFromUri(treeUri);
    }
  }

  @Override
  public String getFragmentTitle() {
    return getString(R.string.manage_software_data);
  }

  @Override
  public int getSelectItem() {
    return 80;
  }

  /**
   * 初始化控件及添加监听
   */
  public final void initViews() {
    resetTitleRightMenu(R.drawable.select_right_top_btn_home);
    hideRemoveSoftwareLayout = (LinearLayout) mContentView.findViewById(R.id.ll_hide_remove_software);
    hideRemoveSoftwareLayout.setOnClickListener(this);
    backupLayout = (LinearLayout) mContentView.findViewById(R.id.ll_backup);
    backupLayout.setOnClickListener(this);
    restoreLayout = (LinearLayout) mContentView.findViewById(R.id.ll_restore);
    restoreLayout.setOnClickListener(this);
    clearDataLayout = (LinearLayout) mContentView.findViewById(R.id.ll_clear_data);
    clearDataLayout.setOnClickListener(this);
    sampleDsLayout = (LinearLayout) mContentView.findViewById(R.id.ll_sample_ds);
    sampleDsLayout.setOnClickListener(this);
    // A missing "is_enable_sample_ds" key defaults to false, which hides the row.
    sampleDsLayout.setVisibility(PreferenceStore.getInstance(getActivity()).getBoolean("is_enable_sample_ds", false) ? View.VISIBLE : View.GONE);

    // 满足条件时隐藏备份及恢复功能
    if (DeviceModelUtils.isBackupRestoreHidden(mContext)) {
      backupLayout.setVisibility(View.GONE);
      restoreLayout.setVisibility(View.GONE);
    }

  }

  /**
   * 显示未检测到外接设备弹窗
   */
  public final void showNoUsbDialog() {
    // Shown whenever no removable volume, no external path or no usable tree is found; its OK
    // button only dismisses it.
    messageDialog = new MessageDialog(mContext, R.string.no_upan, false, false);
    if (GDApplication.isThrottle()) messageDialog.adjustForThrottle();
    messageDialog.setPositiveButton(R.string.okay, true, new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        messageDialog.dismiss();
      }
    });
    messageDialog.show();
  }

  /**
   * 根据Uri恢复
   *
   * @param rootUri
   */
  public final void restoreFromUri(final Uri rootUri) {
    // A tree that no longer exists, or is not a directory, falls through to the no-device dialog
    // instead of the confirmation.
    DocumentFile df = DocumentFile.fromTreeUri(getActivity(), rootUri);
    //检查Uri是否为已存在的目录
    if (df.exists() && df.isDirectory()) {
      messageDialog = new MessageDialog(getActivity(), R.string.restore_file_warnning, false, false);
      if (GDApplication.isThrottle()) messageDialog.adjustForThrottle();
      messageDialog.setPositiveButton(R.string.okay, true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Resets the helper's byte counter and the local percent so that totals from an earlier
          // restore do not carry into the new progress bar.
          StorageCopyHelper.setCopiedBytes(0L);
          copyProgress = 0;
          if (progressDialog == null) {
            progressDialog = new CopyProgressDialog(mContext);
            progressDialog.setOnCancelListener(cancelListener);
          }
          // The copy runs off the UI thread, so every view change below is sent through handler
          // instead of done directly.
          BackgroundTasks.getInstance(BackupRestoreFragment.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
              // findFile gives null when the child is absent, so the catch turns a missing
              // "renvenix" folder into isSource being false.
              boolean isSource = false;
              DocumentFile dirFile = DocumentFile.fromTreeUri(getActivity(), rootUri);
              try {
                isSource = dirFile.findFile("renvenix").exists();
              } catch (Exception e) {
                e.printStackTrace();
              }
              // The source must contain renvenix/<serialNo>, the same layout as backupPath;
              // otherwise a toast is shown and nothing is copied.
              if (!isSource) {
                handler.obtainMessage(7, 0, 0, getString(R.string.no_backup_record)).sendToTarget();
                return;
              }
              dirFile = dirFile.findFile("renvenix");
              try {
                // Same null-to-false handling for the serial-number folder, with isSource forced
                // to false in the catch.
                isSource = dirFile.findFile(PathUtil.serialNo).exists();
              } catch (Exception e) {
                e.printStackTrace();
                isSource = false;
              }
              if (!isSource) {
                handler.obtainMessage(7, 0, 0, getString(R.string.no_backup_record)).sendToTarget();
                return;
              }
              dirFile = dirFile.findFile(PathUtil.serialNo);
              // Message 6 shows the dialog with the "calculating size" title if it is not already
              // showing, and message 4 with arg1 0 resets the bar to 0%.
              handler.sendEmptyMessage(6);
              handler.obtainMessage(4, 0, 0).sendToTarget();
              long total = 0;
              long fileSize = StorageCopyHelper.getTotalSize(dirFile);
              // A size of -1 ends through copyCallback.onFinish, which sends message 8 and shows
              // the close button.
              if (fileSize == -1) {
                copyCallback.onFinish();
                return;
              } else {
                total += fileSize;
              }
              // An empty serial folder gets the no-backup toast, and the dismissal is posted to
              // handler so that it runs on the handler's thread.
              if (total == 0) {
                handler.obtainMessage(7, 0, 0, getString(R.string.no_backup_record)).sendToTarget();
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                      progressDialog.dismiss();
                    }
                  }
                });
                return;
              }
              handler.sendEmptyMessage(3);
              // On a false result the last percent picks the message: for example, stopping at 40
              // sends 8 (discontinued title), while 100 sends 5 (finished title).
              if (!StorageCopyHelper.copyTreeToLocal(getActivity(), dirFile, backupPath, total, copyCallback)) {
                handler.sendEmptyMessage(copyProgress < 100 ? 8 : 5);
              } else copyCallback.onFinish();
            }
          });
        }
      });
      messageDialog.setNegativeButton(R.string.cancel, true, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          messageDialog.dismiss();
        }
      });
      messageDialog.show();
    } else {
      showNoUsbDialog();
    }
  }

  @Override
  public View onCreateFragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_manage_software_data, container, false);
  }

  public String backupPath;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
    // Restore target on local external storage, mirroring renvenix/<serialNo> found on the
    // removable volume.
    backupPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/renvenix/" + PathUtil.serialNo;
    // Built with the no-argument constructor, so it is bound to the thread running
    // onActivityCreated and lets background code update views. Codes: 4 sets the percent from
    // arg1, 5 means finished, 8 means discontinued, 6 shows the dialog, 3 sets the copying title,
    // 7 shows a toast with a String obj, and 2 sets the file name and count.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 4://文件复制中进度条
            progressDialog.getProgressBar().setProgress(msg.arg1);
            progressDialog.getActiveDownloadProgress().setText(msg.arg1 + "%");
            break;
          case 5:
            progressDialog.getCloseButton().setVisibility(View.VISIBLE);
            progressDialog.getTitleView().setText(R.string.copy_file_end);
            break;
          case 8:
            progressDialog.getCloseButton().setVisibility(View.VISIBLE);
            progressDialog.getTitleView().setText(R.string.copy_discontinue);
            // Clearing both cancel flags here keeps the next restore from starting already
            // cancelled.
            StorageCopyHelper.setCancelled(false);
            copyCancelled = false;
            break;
          case 6://进度对话框显示
            if (progressDialog == null) return;
            if (!progressDialog.isShowing()) {
              progressDialog.show();
              progressDialog.getTitleView().setText(R.string.calculating_file_size);
              progressDialog.getCloseButton().setVisibility(View.GONE);
              return;
            } else return;
          case 3://进度对话框标题显示
            if (progressDialog != null) {//标题显示
              progressDialog.getTitleView().setText(R.string.copying_file);
            }
            return;
          case 7://显示无备份记录
            Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
            return;
          case 2:
            // Expects msg.obj as the file name and arg1/arg2 as done/total, shown for example as
            // "3/10".
            progressDialog.getName().setText(String.valueOf(msg.obj));
            progressDialog.getCount().setText(msg.arg1 + "/" + msg.arg2);
            break;
        }
      }
    };
    IntentFilter mediaFilter = new IntentFilter();
    mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
    // Registered on the activity here and unregistered in onDestroy; these two calls must stay
    // paired.
    getActivity().registerReceiver(mediaReceiver, mediaFilter);
    // Subscribes this fragment to DownloadEvent action 2452, which is the only route by which
    // onEvent receives a tree Uri.
    Singleton.getInstance(DownloadEvent.class).addListener(this, new int[]{2452});
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_hide_remove_software://隐藏卸载裸软
        NetworkUtils.clearCarIcons(getActivity(), false);
        break;
      case R.id.ll_backup://备份
        AppUtils.launchActivity(getActivity(), BackupFolderActivity.class, new Intent(getActivity(), BackupFolderActivity.class));
        break;
      case R.id.ll_restore://恢复
        // On N and later, createAccessIntent(null) asks for the whole removable volume, using the
        // same request code 10001 as the document-tree picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          StorageVolume volume = StorageCopyHelper.findRemovableVolume(mContext);
          if (volume == null) {
            showNoUsbDialog();
            return;
          }
          Intent intent = volume.createAccessIntent(null);
          getActivity().startActivityForResult(intent, 10001);
        } else {
          // An empty string from findExternalStoragePath means no external storage was detected.
          if ("".equals(StorageCopyHelper.findExternalStoragePath(mContext, true))) {
            showNoUsbDialog();
            return;
          }
          boolean hasUri = false;
          boolean isWrite = false;
          Uri fullReadUri = null;
          List<UriPermission> perList = getActivity().getContentResolver().getPersistedUriPermissions();
          // Keeps the last persisted grant that has both read and write and whose tree is still an
          // existing directory; any earlier match is overwritten.
          for (UriPermission per : perList) {
            if (per.isReadPermission() && per.isWritePermission()) {
              DocumentFile df = DocumentFile.fromTreeUri(getActivity(), per.getUri());
              if (df.exists() && df.isDirectory()) {
                hasUri = true;
                isWrite = true;
                fullReadUri = per.getUri();
              }
            }
          }
          //已保存权限,执行恢复
          if (hasUri || isWrite) {
            restoreFromUri(fullReadUri);
          } else {
            //需要重新授权
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            getActivity().startActivityForResult(intent, 10001);
          }
        }
        break;
      case R.id.ll_clear_data://清理缓存, 释放空间
        new DialogHelper() {
          @Override
          public void onCancel() {
          }

          @Override
          public void onConfirm() {
            // Runs only after the user confirms the clear-cache dialog; cancelling does nothing.
            CacheCleaner.clearAll(mContext);
            NetworkUtils.refreshAfterClear();
          }
        }.showSimpleDialog(mContext, R.string.dialog_title_default, R.string.clear_cache_tip, true);
        break;
      case R.id.ll_sample_ds://样本数据流列表
        replaceFragment(ShowSampleDSFragment.class.getName(), 0);
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mediaReceiver != null) {
      getActivity().unregisterReceiver(mediaReceiver);
    }
  }

  public final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();
      if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
        storageVolume = intent.getParcelableExtra(StorageVolume.EXTRA_STORAGE_VOLUME);
      }
    }
  };

  //取消复制
  public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
    @Override
    public void onCancel(DialogInterface dialog) {
      // A cancel at 100% is ignored because the copy has already completed. Below that, both
      // cancel flags are set and stay set until handler case 8 clears them.
      int progress = progressDialog.getProgressBar().getProgress();
      if (progress != 100) {
        StorageCopyHelper.setCancelled(true);
        copyCancelled = true;
      }
    }
  };

  //文件复制进度回调
  public TaskCallback copyCallback = new TaskCallback() {

    @Override
    public void onProgress(int progress) {
      copyProgress = progress;
      // Passing the percent in arg1 through handler keeps the bar update on the handler's thread,
      // whichever thread calls onProgress.
      handler.obtainMessage(4, progress, 0).sendToTarget();
    }

    @Override
    public void onFinish() {
      // Every finish, including the early exit when the size is -1, ends in message 8, which shows
      // the close button and resets the cancel flags.
      handler.sendEmptyMessage(8);
    }
  };
}
