/*
 * Shows selected top-level data folders in a grid and copies the checked ones to removable storage
 * through the Storage Access Framework. On create, the folder listing is built on a background
 * executor into fileList, and handler message 1 then attaches or refreshes the adapter. The three
 * toolbar buttons do three things: compute sizes of checked items, toggle select-all, and obtain a
 * writable tree URI. The last leads to confirmBackupTarget, whose OK button starts the copy.
 * Worker threads never touch views directly; they post integer codes to handler. checkedFiles and
 * the cancelled flag are shared with CopyTask.
 */
package app.backup.folder;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageVolume;
import android.support.v4.provider.DocumentFile;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.SettingActivityForMacto;

import app.filebrowser.model.FileItem;
import app.filebrowser.model.FileItem.FileType;
import app.config.MatcoHelper;
import app.config.TaskCallback;
import app.core.util.PreferenceStore;
import app.home.item.CopyProgressDialog;
import app.task.BackgroundTasks;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util4.StringUtil2;
import app.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BackupFolderActivity extends BaseActivity {
    public GridView gridView;
    public Handler handler;
    public FileListAdapter fileAdapter;
    public ArrayList<FileItem> fileList;
    /**
     * Read from preferences on create; top-level folders carrying either of these names are kept
     * in the listing and get the serial-number label.
     */
    public String carSerialNo, heavydutySerialNo;
    public String backupRootPath;
    /**
     * Passed as the destination argument to the MatcoHelper copy calls in CopyTask.
     */
    public String targetPath;
    public MessageDialog warningDialog;
    /**
     * Created lazily by BackupConfirmListener on the first backup and reused for later runs.
     */
    public CopyProgressDialog progressDialog;

    /**
     * Set by cancelListener, polled by CopyTask before each entry in both passes, and cleared
     * again by handler message 7.
     */
    public boolean cancelled;
    /**
     * Maps file name to absolute path for every checked item, kept in step with each FileItem's
     * check flag by item clicks and select-all; CopyTask iterates it. Names from one directory
     * listing are unique, so the name works as a key.
     */
    public Map<String, String> checkedFiles = new HashMap<>();

    /**
     * A cancel only counts while the bar is below 100. After CopyTask forces the bar to 100 at the
     * end, closing the dialog no longer flags a cancel. Both MatcoHelper's shared flag and the
     * local field are set, so the helpers and CopyTask each see it.
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (progressDialog.getProgressBar().getProgress() != 100) {
                MatcoHelper.setCancelled(true);
                cancelled = true;
            }
        }
    };

    /**
     * Handed to the MatcoHelper copy routines and called by CopyTask on the worker thread. Each
     * call is turned into a handler message so the dialog is updated on the main thread. onFinish
     * maps to message 7, and onProgress carries the percent in arg1 of message 4.
     */
    public TaskCallback callback = new TaskCallback() {
        @Override
        public void onFinish() {
            handler.sendEmptyMessage(7);
        }

        @Override
        public void onProgress(int progress) {
            handler.obtainMessage(4, progress, 0).sendToTarget();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is the field inherited from BaseActivity; the handler, adapter and dialogs all
        // use it.
        context = this;
        fileList = new ArrayList<FileItem>();
        carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        heavydutySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
        // For example, storage root /storage/emulated/0 gives /storage/emulated/0/renvenix/
        // followed by PathUtils.productDirName.
        backupRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/renvenix/" + PathUtils.productDirName;
        setContentView(R.layout.backup_folder);
        setTitle(R.string.backup_restore);
        // The three buttons are indexes 0, 1 and 2 in onToolbarClick: size pass, select toggle and
        // backup.
        setBottomButtonIds(new int[]{R.string.file_size, R.string.common_select, R.string.backup});

        gridView = (GridView) findViewById(R.id.gridView);
        // Window percent 33 gives one column, while 50, 67 and 100 give two; any other value
        // leaves the GridView's layout default.
        switch (getWindowPercent()) {
            case 33:
                gridView.setNumColumns(1);
                break;

            case 50:
            case 67:
            case 100:
                gridView.setNumColumns(2);
                break;
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the item's flag and adds or removes its checkedFiles entry in the same
                // step, so the map always matches what the grid shows.
                FileItem fileItem = (FileItem) parent.getItemAtPosition(position);
                boolean checkState = true;
                if (fileItem.isCheck()) {
                    checkedFiles.remove(fileItem.getFileName());
                    checkState = false;
                } else {
                    checkedFiles.put(fileItem.getFileName(), fileItem.getFilePath());
                }
                fileItem.setCheck(checkState);
                fileAdapter.notifyDataSetChanged();
            }
        });
        // Built in onCreate on the main thread, so handleMessage runs there. The codes are: 1 list
        // ready, 2 current copy item, 3 copying title, 4 progress percent, 5 copy done, 6 show
        // dialog for sizing, 7 discontinued, 8 refresh grid, 9 dismiss loading, 16 nothing
        // selected.
        handler = new Handler() {
            // 接收消息并发送数据给UI
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The adapter holds the same fileList reference. After the first load, a
                    // notify is enough to show the new contents.
                    case 1:
                        if (fileAdapter == null) {
                            fileAdapter = new FileListAdapter(context, fileList);
                            gridView.setAdapter(fileAdapter);
                        } else {
                            fileAdapter.notifyDataSetChanged();
                        }
                        break;
                    // obj is the path being copied, and arg1/arg2 are its 1-based position and the
                    // total; for example, the second of five entries shows "2/5".
                    case 2:
                        progressDialog.getName().setText(String.valueOf(msg.obj));
                        progressDialog.getCount().setText(msg.arg1 + "/" + msg.arg2);
                        break;
                    case 3:
                        if (progressDialog != null) {
                            progressDialog.getTitleView().setText(R.string.copying_file);
                        }
                        break;
                    case 4:
                        progressDialog.getProgressBar().setProgress(msg.arg1);
                        progressDialog.getActiveDownloadProgress().setText(msg.arg1 + "%");
                        break;
                    case 5:
                        progressDialog.getCloseButton().setVisibility(View.VISIBLE);
                        progressDialog.getTitleView().setText(R.string.copy_file_end);
                        break;
                    // The dialog is only shown when it is not already on screen. The close button
                    // is hidden while sizing, and messages 5 and 7 bring it back.
                    case 6:
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                            progressDialog.getTitleView().setText(R.string.calculating_file_size);
                            progressDialog.getCloseButton().setVisibility(View.GONE);
                        }
                        break;
                    // Reached via callback.onFinish when a run is cancelled or aborted. Both
                    // cancel flags are reset here so the next backup starts uncancelled.
                    case 7:
                        progressDialog.getCloseButton().setVisibility(View.VISIBLE);
                        progressDialog.getTitleView().setText(R.string.copy_discontinue);
                        MatcoHelper.setCancelled(false);
                        cancelled = false;
                        break;

                    case 8:
                        fileAdapter.notifyDataSetChanged();
                        break;
                    case 9:
                        LoadingDialogUtil.dismissAll(context);
                        break;
                    case 16:
                        Toast.makeText(context, R.string.common_unselect_any, Toast.LENGTH_SHORT).show();

                        break;
                }
            }
        };
        // The listing is read off the main thread; loadFiles posts message 1 when the list is
        // built.
        loadFilesAsync(backupRootPath);
    }

    @Override
    public void onWindowPercentChanged(int mode, int hotAreaheight) {
        super.onWindowPercentChanged(mode, hotAreaheight);
        if (gridView != null && fileAdapter != null) {
            switch (mode) {
                case 33:
                    gridView.setNumColumns(1);
                    break;

                case 50:
                case 67:
                case 100:
                    gridView.setNumColumns(2);
                    break;
            }
            fileAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                MainActivity activity = (MainActivity) getParent();
                activity.switchToActivity(SettingActivityForMacto.class, null);
                activity.getLocalActivityManager().destroyActivity(BackupFolderActivity.class.getSimpleName(), true);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Written by the size-pass worker thread to tell whether any checked item was found.
     */
    public boolean hasSelection = false;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode == RESULT_OK) {
            Uri treeUri = resultData.getData();
            getContentResolver()
                    .takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            confirmBackupTarget(treeUri);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onToolbarClick(int index, View view) {
        super.onToolbarClick(index, view);
        switch (index) {
            // Size pass: for each checked item a worker thread sums its bytes recursively, stores
            // the formatted size on the item, and posts 8 to redraw. It posts 16 if nothing was
            // checked, and always posts 9 at the end to remove the loading dialog.
            case 0:
                hasSelection = false;
                LoadingDialogUtil.showMessage(context, getString(R.string.ait_loading_tip));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (FileItem fileItem : fileAdapter.getItems()) {
                            if (fileItem.isCheck()) {
                                hasSelection = true;
                                File file = new File(fileItem.getFilePath());
                                fileItem.setFileSize(FileUtils2.formatFileSize(calculateSize(file, fileItem, 0L)));
                                handler.sendEmptyMessage(8);
                            }
                        }
                        if (!hasSelection) {
                            handler.sendEmptyMessage(16);
                        }
                        handler.sendEmptyMessage(9);
                    }
                }).start();
                break;
            // The button's current text serves as the toggle state. If it reads "unselect", every
            // item is unchecked and the text goes back to "select"; otherwise every item is
            // checked and the text becomes "unselect". checkedFiles is filled or emptied to match.
            case 1:
                String tag = getButtonText(1);
                boolean checkState = false;
                if (getString(R.string.common_unselect).equals(tag)) {
                    setButtonText(1, getString(R.string.common_select));
                    setButtonPressed(1, false);
                } else {
                    setButtonText(1, getString(R.string.common_unselect));
                    setButtonPressed(1, true);
                    checkState = true;
                }

                for (FileItem fileItem : fileAdapter.getItems()) {
                    if (checkState) {
                        checkedFiles.put(fileItem.getFileName(), fileItem.getFilePath());
                    } else {
                        checkedFiles.remove(fileItem.getFileName());
                    }
                    fileItem.setCheck(checkState);
                }
                fileAdapter.notifyDataSetChanged();
                break;

            // Backup needs at least one checked entry. On N and later it asks the removable
            // StorageVolume for an access intent. Earlier versions first reuse a persisted
            // read/write tree grant that still resolves to an existing directory, and only
            // otherwise open the system tree picker. In both cases, missing removable storage
            // shows the no-USB dialog instead.
            case 2:
                Uri rootUri = null;
                if (checkedFiles.size() > 0) {
                    Intent panel = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StorageVolume volume = MatcoHelper.findRemovableVolume(context);
                        if (volume == null) {
                            showNoUsbDialog();
                            return;
                        }
                        // Passing null requests access to the whole volume rather than one named
                        // directory.
                        panel = volume.createAccessIntent(null);
                    } else {
                        String usbRootStr = MatcoHelper.getStoragePath(context, true);
                        // An empty path from getStoragePath is taken as meaning no removable
                        // storage is present.
                        if ("".equals(usbRootStr)) {
                            showNoUsbDialog();
                            return;
                        }
                        boolean hasPermission = false;
                        // Every grant is checked and no break is taken, so if several qualify, the
                        // last one in the list becomes rootUri.
                        for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
                            if (permission.isReadPermission() && permission.isWritePermission()) {
                                DocumentFile df = DocumentFile.fromTreeUri(context, permission.getUri());
                                if(df.exists() && df.isDirectory()) {
                                    hasPermission = true;
                                    rootUri = permission.getUri();
                                }
                            }
                        }
                        if (hasPermission) {
                            confirmBackupTarget(rootUri);
                            return;
                        }
                        panel = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    }
                    startActivityForResult(panel, 1);
                } else {
                    Toast.makeText(context, R.string.common_unselect_any, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Confirms the tree URI still names an existing directory, since a persisted grant can outlive
     * the removed drive, and falls back to the no-USB dialog if not. The warning dialog's OK
     * button carries the URI into BackupConfirmListener, and Cancel only dismisses. The warning
     * icon appears only when GDApplication.isThrottle() is true.
     */
    public final void confirmBackupTarget(final Uri rootUri) {
        DocumentFile df = DocumentFile.fromTreeUri(this, rootUri);
        if (!df.exists() || !df.isDirectory()) {
            showNoUsbDialog();
            return;
        }
        warningDialog = new MessageDialog(context, R.string.backup_file_warnning, false, false);
        if (GDApplication.isThrottle()) {
            warningDialog.showWarningIcon();
        }
        warningDialog.showButton1(R.string.okay, true, new BackupConfirmListener(this, rootUri));
        warningDialog.showButton2(R.string.cancel, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * A plain file returns its length, and a directory returns the sum of its children. A
     * directory whose listing comes back null counts as 0. For example, a folder with files of 10
     * and 20 bytes plus a subfolder holding 5 bytes gives 35.
     */
    public final long calculateSize(File file, FileItem fileItem, Long count) {
        count = count + 1;
        if (file.isFile()) {
            return file.length();
        }
        long size = 0l;
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                size = size + calculateSize(file1, fileItem, count);
            }
        }
        return size;
    }

    /**
     * Replaces the warningDialog reference with a one-button dialog whose OK only dismisses it.
     */
    public final void showNoUsbDialog() {
        warningDialog = new MessageDialog(context, R.string.no_upan, false, false);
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

    /**
     * Rebuilds fileList from the top-level entries of path. A null or empty path leaves the list
     * cleared and posts no message 1. Entries named after either serial number or images, Log or
     * MaxdriveData are appended, while DIAGNOSTIC is inserted at index 0 and every other name is
     * skipped. The list is then passed to MatcoHelper.sortFileItems before the grid is told to
     * refresh.
     */
    public void loadFiles(String path) {
        fileList.clear();
        if (path == null || path.equals("")) {
            return;
        }

        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                FileItem fileItem = new FileItem();
                FileType type = files[i].isDirectory() ? FileType.FLODER : FileType.FILE;
                fileItem.setFileType(type);
                fileItem.setFileName(files[i].getName());
                fileItem.setFilePath(files[i].getAbsolutePath());
                // The car serial check comes first, so a folder with that name is appended
                // directly without going through the name filter below.
                if (!files[i].getName().equals(carSerialNo)) {
                    // the diagnostic folder is always listed first
                    if (files[i].getName().equals("DIAGNOSTIC")) {
                        fileList.add(0, fileItem);
                        continue;
                    }
                    if (!files[i].getName().equals("images") && !files[i].getName().equals("Log")
                            && !files[i].getName().equals("MaxdriveData") && !files[i].getName().equals(heavydutySerialNo)) {
                        continue;
                    }
                }
                fileList.add(fileItem);
            }
        }
        MatcoHelper.sortFileItems(fileList);
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the shared BackgroundTasks executor keyed by this class's name rather than on a new
     * thread.
     */
    public final void loadFilesAsync(final String path) {
        BackgroundTasks.getInstance(BackupFolderActivity.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                loadFiles(path);
            }
        });
    }

    /**
     * Reads the same list object as fileList, so changes made there appear after a notify. Folders
     * and files report different view types, so recycled rows stay within their own type, but both
     * types inflate the same layout and bind the same way.
     */
    public class FileListAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public Context context;
        public ArrayList<FileItem> items;

        public FileListAdapter(Context context, ArrayList<FileItem> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        public ArrayList<FileItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getItemViewType(int position) {
            if (items.get(position).getFileType() == FileType.FLODER) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            int type = getItemViewType(position);
            FileItem fileItem = (FileItem) getItem(position);
            // A fresh holder is allocated each call; when a row is recycled it is replaced by the
            // one stored in the view's tag.
            ViewHolder viewHolder = new ViewHolder();
            switch (type) {
                case 0:
                case 1:
                    if (convertView == null) {
                        view = inflater.inflate(R.layout.backup_folder_item, parent, false);
                        viewHolder.typeIcon = (ImageView) view.findViewById(R.id.file_type);
                        viewHolder.nameView = (TextView) view.findViewById(R.id.file_name);
                        viewHolder.infoView = (TextView) view.findViewById(R.id.file_info);
                        viewHolder.sizeView = (TextView) view.findViewById(R.id.file_size);
                        viewHolder.checkIcon = (ImageView) view.findViewById(R.id.check);
                        view.setTag(viewHolder);
                    } else {
                        view = convertView;
                        viewHolder = (ViewHolder) view.getTag();
                    }
                    if (fileItem.isCheck()) {
                        viewHolder.checkIcon.setImageResource(AppUtils.getResourceIdByAttr(context, R.attr.matco_check_box_checked));
                    } else {
                        viewHolder.checkIcon.setImageResource(R.drawable.matco_check_box_normal);
                    }
                    // The size text is filled in by the toolbar size pass; items without a
                    // computed size leave the field as it is.
                    if (!StringUtil2.isEmpty(fileItem.getFileSize())) {
                        viewHolder.sizeView.setText(fileItem.getFileSize());
                    }
                    switch (fileItem.getFileType()) {
                        case FLODER:
                            viewHolder.typeIcon.setImageResource(R.drawable.file_folder);
                            break;
                        case FILE:
                            viewHolder.typeIcon.setImageResource(R.drawable.file);
                            break;
                    }
                    // The description label is picked by folder name. Both serial-number folders
                    // share the same text, and MaxdriveData uses an upper-cased string.
                    if ("DIAGNOSTIC".equals(fileItem.getFileName())) {
                        viewHolder.infoView.setText(context.getString(R.string.backup_item_text_1));
                    } else if (fileItem.getFileName().equals(carSerialNo)) {
                        viewHolder.infoView.setText(context.getString(R.string.backup_item_text_3));
                    } else if ("Log".equals(fileItem.getFileName())) {
                        viewHolder.infoView.setText(context.getString(R.string.backup_item_text_4));
                    } else if ("images".equals(fileItem.getFileName())) {
                        viewHolder.infoView.setText(context.getString(R.string.backup_item_text_2));
                    } else if ("MaxdriveData".equals(fileItem.getFileName())) {
                        viewHolder.infoView.setText(context.getString(R.string.maxflight).toUpperCase());
                    } else if (fileItem.getFileName().equals(heavydutySerialNo)) {
                        viewHolder.infoView.setText(context.getString(R.string.backup_item_text_3));
                    }
                    viewHolder.nameView.setText(fileItem.getFileName());
                    break;
            }
            return view;
        }
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public ImageView typeIcon;
        public TextView nameView;
        public TextView infoView;
        public TextView sizeView;
        public ImageView checkIcon;
    }


}
