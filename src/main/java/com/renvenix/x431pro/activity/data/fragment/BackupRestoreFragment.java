/*
 * Lets the user open a backup screen or restore a backup from removable storage into local
 * external storage. The restore button can reuse a persisted read/write tree permission (below API
 * 24). Otherwise it launches a storage-access intent, and a chosen tree URI arriving through
 * onEvent as event 2452 has its permission persisted and is passed to restoreFromUri. After
 * confirmation, restoreFromUri runs the copy on a named background queue and reaches the screen
 * only through handler messages, which drive the shared CopyProgressDialog. The progress field,
 * the copying flag and MatcoHelper's cancel flag are shared between the copy callback, the cancel
 * listener and the handler.
 */
package com.renvenix.x431pro.activity.data.fragment;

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
import android.widget.Button;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.List;

import app.util4.EventListener;
import app.util4.Singleton;
import app.adas.shell.ShellControllerHolder;
import app.backup.folder.BackupFolderActivity;
import app.config.MatcoHelper;
import app.config.TaskCallback;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.home.item.CopyProgressDialog;
import app.ui.dialog2.MessageDialog;

import app.task.BackgroundTasks;

public class BackupRestoreFragment extends BaseFragment implements View.OnClickListener, EventListener {
    private Button backupButton;
    private Button restoreButton;
    private MessageDialog warningDialog;
    private StorageVolume storageVolume;
    private CopyProgressDialog progressDialog;
    private Handler handler;
    private String backupPath;
    /**
     * Last percent reported by copyCallback, written on the copy thread and read after a failed
     * copy to choose between the discontinued and finished titles.
     */
    private int progress;
    private boolean copying;

    /**
     * Keeps the volume carried by each media-mounted broadcast; the receiver is registered in
     * onCreateFragmentView.
     */
    private final BroadcastReceiver mediaMountedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                storageVolume = (StorageVolume) intent.getParcelableExtra(StorageVolume.EXTRA_STORAGE_VOLUME);
            }
        }
    };

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            // Only a cancel while the bar is below 100 raises MatcoHelper's cancel flag;
            // cancelling a dialog that already shows 100 changes nothing.
            if (progressDialog.getProgressBar().getProgress() != 100) {
                MatcoHelper.setCancelled(true);
                copying = true;
            }
        }
    };


    /**
     * Called from the background copy, it only records the percent and posts messages, so every
     * dialog change happens on the handler's thread.
     */
    private TaskCallback copyCallback = new TaskCallback() {
        public void onProgress(int percent) {
            progress = percent;
            handler.obtainMessage(MESSAGE_PERCENT_CHANGE, percent, 0).sendToTarget();
        }

        public void onFinish() {
            handler.sendEmptyMessage(MESSAGE_END);
        }
    };

    /**
     * Message codes for the handler built in onCreateFragmentView; arg1 carries the percent for
     * MESSAGE_PERCENT_CHANGE and obj carries the text for MESSAGE_SHOW_TOAST.
     */
    private final static int MESSAGE_PROGRESS_CHANGE = 0x2;
    private final static int MESSAGE_SHOW_PROGRESS_DIALOG = 0x3;
    private final static int MESSAGE_PERCENT_CHANGE = 0x4;
    private final static int MESSAGE_FINSH = 0x5;
    private final static int MESSAGE_SHOW = 0x6;
    private final static int MESSAGE_SHOW_TOAST = 0x7;
    private final static int MESSAGE_END = 0x8;

    /**
     * One-button dialog used whenever no removable storage or usable tree is found; each call
     * replaces warningDialog with a new dialog.
     */
    private void showNoUpanDialog() {
        warningDialog = new MessageDialog(mContext, R.string.no_upan, false, false);
        // The same isThrottle check also picks the layout in onCreateFragmentView.
        if (GDApplication.isThrottle()) {
            warningDialog.showWarningIcon();
        }
        warningDialog.showButton1(R.string.okay, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    @TargetApi(19)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backup_btn) {
            AppUtils.launchActivity(getActivity(), BackupFolderActivity.class, new Intent(getActivity(), BackupFolderActivity.class));
        } else if (id == R.id.restore_btn) {
            Uri backupPath = null;
            Intent intent = null;
            boolean uriOk = false;
            boolean checkOk = false;
            // From API 24 the removable volume's own access intent is used, with a null directory
            // asking for the whole volume. Earlier releases first try an already persisted tree
            // grant and fall back to the document-tree picker.
            if (Build.VERSION.SDK_INT >= 24) {
                StorageVolume storageV = MatcoHelper.findRemovableVolume(mContext);
                if (storageV != null) {
                    intent = storageV.createAccessIntent(null);
                } else {
                    showNoUpanDialog();
                    return;
                }
            } else {
                // An empty path from getStoragePath shows the no-storage dialog and stops before
                // any permission lookup.
                if ("".equals(MatcoHelper.getStoragePath(mContext, true))) {
                    showNoUpanDialog();
                    return;
                }
                List<UriPermission> permissions = getActivity().getContentResolver().getPersistedUriPermissions();
                // Any persisted grant with both read and write access that still resolves to an
                // existing directory qualifies. When several do, the last one in the list wins,
                // because backupPath is overwritten on each match.
                for (UriPermission up : permissions) {
                    if (up.isReadPermission() && up.isWritePermission()) {
                        DocumentFile rootDoc = DocumentFile.fromTreeUri(getActivity(), up.getUri());
                        if (rootDoc.exists() && rootDoc.isDirectory()) {
                            checkOk = true;
                            uriOk = true;
                            backupPath = up.getUri();
                        }
                    }
                }
                // checkOk and uriOk are always set together, so either one alone decides the
                // restore.
                if (checkOk || uriOk)  {
                    restoreFromUri(backupPath);
                    return;
                }
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            }
            // Activity.startActivityForResult delivers the result to the activity, not this
            // fragment; the fragment picks the tree up in onEvent when event 2452 carries it.
            getActivity().startActivityForResult(intent, 10001);
        }
    }

    /**
     * Asks for confirmation, then copies renvenix/<serialNo> from the chosen tree into the local
     * backup path. A missing or non-directory tree shows the no-storage dialog instead.
     */
    private void restoreFromUri(Uri backupPath) {
        DocumentFile rootDoc = DocumentFile.fromTreeUri(getActivity(), backupPath);
        if (rootDoc.exists() && rootDoc.isDirectory()) {
            // A final local that both the confirmation listener and the worker Runnable capture.
            final Uri uri = backupPath;
            warningDialog = new MessageDialog(getActivity(), R.string.restore_file_warnning, false, false);
            if (GDApplication.isThrottle()) {
                warningDialog.showWarningIcon();
            }
            warningDialog.showButton1(R.string.okay, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears MatcoHelper's copied-byte count so this copy starts from zero.
                    MatcoHelper.setCopiedBytes(0);
                    // The progress dialog is built once and reused by later restores; the cancel
                    // listener is attached only when it is created.
                    if (progressDialog == null) {
                        progressDialog = new CopyProgressDialog(getDialogContext());
                        progressDialog.setOnCancelListener(cancelListener);
                    }

                    // Restore jobs go to the background queue keyed by this class's name.
                    BackgroundTasks.getQueue(BackupRestoreFragment.class.getName()).execute(new Runnable() {
                        @Override
                        public void run() {
                            DocumentFile rootDoc = DocumentFile.fromTreeUri(getActivity(), uri);
                            // a lookup failure counts as no backup
                            boolean nolog1 = true;
                            // findFile returns null when the child is missing, so exists() then
                            // throws and the catch leaves nolog1 true.
                            try {
                                nolog1 = !(rootDoc.findFile("renvenix").exists());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (nolog1) {
                                handler.obtainMessage(MESSAGE_SHOW_TOAST, 0, 0, getString(R.string.no_backup_record)).sendToTarget();
                                return;
                            }
                            DocumentFile renveNixDoc = rootDoc.findFile("renvenix");
                            // The same check one level down, so a restore needs the path
                            // renvenix/<serialNo> inside the chosen tree.
                            nolog1 = true;
                            try {
                                nolog1 = !(renveNixDoc.findFile(PathUtils.serialNo).exists());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (nolog1) {
                                handler.obtainMessage(MESSAGE_SHOW_TOAST, 0, 0, getString(R.string.no_backup_record)).sendToTarget();
                                return;
                            }
                            DocumentFile file1 = renveNixDoc.findFile(PathUtils.serialNo);

                            // Opens the dialog in its size-calculation state and zeroes the bar
                            // before the size walk starts.
                            handler.sendEmptyMessage(MESSAGE_SHOW);
                            handler.obtainMessage(MESSAGE_PERCENT_CHANGE, 0, 0).sendToTarget();
                            long size = MatcoHelper.getTotalSize(file1);
                            // A size of -1 ends the run through onFinish, which posts MESSAGE_END
                            // and so shows the discontinued title.
                            if (size == -1) {
                                copyCallback.onFinish();
                                return;
                            }
                            long totalSize = 0;
                            totalSize += size;
                            // An empty backup folder gives the no-record toast and closes the
                            // dialog without copying.
                            if (totalSize == 0) {
                                handler.obtainMessage(MESSAGE_SHOW_TOAST, 0, 0, getString(R.string.no_backup_record)).sendToTarget();
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                return;
                            }
                            handler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS_DIALOG);
                            // copyTreeToLocal reports percents through copyCallback. A true result
                            // posts MESSAGE_END via onFinish. A false result posts MESSAGE_FINSH
                            // only if the last percent reached 100. For example, progress 100
                            // gives the finished title and progress 40 the discontinued one.
                            if (MatcoHelper.copyTreeToLocal(getActivity(), file1, getBackupPath(), totalSize, copyCallback)) {
                                copyCallback.onFinish();
                            } else {
                                handler.sendEmptyMessage(progress < 100 ? MESSAGE_END : MESSAGE_FINSH);
                            }
                        }
                    });
                }
            });
            // Cancel just closes the confirmation dialog; no copy has started yet.
            warningDialog.showButton2(R.string.cancel, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warningDialog.dismiss();
                }
            });
            warningDialog.show();
        } else {
            showNoUpanDialog();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view;
        // The isThrottle check picks between two layouts that both supply the backup and restore
        // buttons.
        if (GDApplication.isThrottle()) {
            view = inflater.inflate(R.layout.fragment_backup_restore_new, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_backup_restore, container, false);
        }

        // Subscribes to event 2452, which delivers a chosen tree URI to onEvent; onDestroy
        // unregisters.
        Singleton.getInstance(app.event.DownloadEvent.class).register(this, new int[]{2452});
        backupButton = (Button) view.findViewById(R.id.backup_btn);
        backupButton.setOnClickListener(this);
        backupButton.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.commonButtonBackground));
        restoreButton = (Button) view.findViewById(R.id.restore_btn);
        restoreButton.setOnClickListener(this);
        restoreButton.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.commonButtonBackground));
        // Local restore target, for example <external storage>/renvenix/<serialNo>.
        backupPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/renvenix/" + PathUtils.serialNo;

        // Created with no Looper, so it binds to the creating thread's looper. Messages posted
        // from the copy thread are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_SHOW_PROGRESS_DIALOG:
                        if (null != progressDialog) {
                            progressDialog.getTitleView().setText(R.string.copying_file);
                        }
                        break;
                    case MESSAGE_PERCENT_CHANGE:
                        // progressDialog is created in the confirmation click before any copy
                        // message is posted, so it exists here.
                        progressDialog.getProgressBar().setProgress(msg.arg1);
                        progressDialog.getActiveDownloadProgress().setText(msg.arg1 + "%");
                        break;
                    // Reached after a cancel, a failed size walk or a true copy result. It shows
                    // the close button and clears both the MatcoHelper cancel flag and copying, so
                    // the next copy starts uncancelled.
                    case MESSAGE_END:
                        progressDialog.getCloseButton().setVisibility(View.VISIBLE);
                        progressDialog.getTitleView().setText(R.string.copy_discontinue);
                        MatcoHelper.setCancelled(false);
                        copying = false;
                        break;
                    case MESSAGE_FINSH:
                        progressDialog.getCloseButton().setVisibility(View.VISIBLE);
                        progressDialog.getTitleView().setText(R.string.copy_file_end);
                        break;
                    case MESSAGE_SHOW_TOAST:
                        String text = (String) msg.obj;
                        Toast.makeText(getToastContext(), text, Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_PROGRESS_CHANGE:
                        progressDialog.getName().setText(String.valueOf(msg.obj));
                        progressDialog.getCount().setText(msg.arg1 + "/" + msg.arg2);
                        break;
                    case MESSAGE_SHOW:
                        // Only the first show sets the calculating title and hides the close
                        // button, so an already open dialog keeps its current state.
                        if (null != progressDialog && !progressDialog.isShowing()) {
                            progressDialog.show();
                            progressDialog.getTitleView().setText(R.string.calculating_file_size);
                            progressDialog.getCloseButton().setVisibility(View.GONE);
                        }
                        break;
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        getActivity().registerReceiver(mediaMountedReceiver, intentFilter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shell controller mode on every resume.
        ShellControllerHolder.getInstance().setMode(32);
    }

    @TargetApi(19)
    @Override
    public void onEvent(Object sender, int what, Object... arg) {
        // Event 2452 carries the chosen tree URI in arg[0]. The read and write grant is persisted
        // first, so later restores below API 24 find it in getPersistedUriPermissions without the
        // picker; then the restore starts.
        if (what == 2452) {
            if (null != arg && arg.length > 0) {
                Uri treeUri = (Uri) arg[0];
                getActivity().getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                restoreFromUri(treeUri);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Singleton.getInstance(app.event.DownloadEvent.class).unregister(this);
    }

    private Context getToastContext() {
        return mContext;
    }

    private Context getDialogContext() {
        return mContext;
    }

    private String getBackupPath() {
        return backupPath;
    }
}
