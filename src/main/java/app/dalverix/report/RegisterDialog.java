/*
 * A non-cancelable form that collects a user name, phone, ERP value and at least one attached
 * file. On confirm it hands these, with the stored serial number, to a RegisterActionListener as a
 * UserInfo. Files are added from the grid's add tile through FileSelectDialog, which starts the
 * camera or a document picker with request codes 10001 and 10002 on the host context cast to
 * Activity. The host must therefore be an Activity that forwards its results to onActivityResult.
 * Picked Uris become existing local paths through resolveFilePath and queryDataColumn, and
 * fileList is the same list object that the grid shows and the UserInfo receives.
 */
package app.dalverix.report;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import app.core.util.PreferenceStore;
import app.diag.dms.model.UserInfo;
import app.ui.dialog2.BaseDialog;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.PathUtils;

import com.renvenix.x431.diag.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterDialog extends BaseDialog implements ActivityResultListener {

    /**
     * Must be an Activity, because takePhoto and openFilePicker cast it to start activities for a
     * result.
     */
    public Context hostContext;
    public EditText usernameEdit, userphoneEdit, erpEdit;
    public Button confirmButton, cancelButton;
    public GridView fileGrid;
    public FileAdapter fileAdapter;
    /**
     * Shared with fileAdapter and passed to UserInfo.setEntries, so every add and delete here is
     * both what the grid shows and what is submitted.
     */
    public List<String> fileList;
    public String photoDirectory = PathUtils.joinPath(new String[]{PathUtils.getBaseDir(), "webCache"});
    /**
     * Set by takePhoto and read back when result 10001 arrives; it is the only link between the
     * camera launch and its result.
     */
    public File photoFile;

    public String tag;

    /**
     * Set through onDeviceInfo; while it is null, the confirm and cancel buttons do nothing at
     * all, not even validation.
     */
    public RegisterActionListener callback;

    public View previewLayout;
    public ImageView previewImage;
    public ImageView closeImage;

    public RegisterDialog(Context context, String tag) {
        super(context);
        this.tag = tag;
        this.hostContext = context;
        setCancelable(false);
        initContentViews();
    }


    public final void initContentViews() {
        setContentView(R.layout.dialog_chery_register);
        usernameEdit = findViewById(R.id.edit_username);
        userphoneEdit = findViewById(R.id.edit_userphone);
        erpEdit = findViewById(R.id.edit_usererp);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        fileGrid = findViewById(R.id.gd_files);

        previewLayout = findViewById(R.id.fl_register_file_preview);
        previewImage = findViewById(R.id.iv_register_file_preview);
        closeImage = findViewById(R.id.iv_register_file_close);

        cancelButton.setBackground(AppUtils.getBackgroundDrawable(getContext(), true));

        fileList = new ArrayList<>();
        fileAdapter = new FileAdapter(hostContext, fileList);


        erpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The empty listener makes the preview overlay clickable, so taps on it are consumed
        // instead of reaching the form underneath.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewLayout.setVisibility(View.GONE);
            }
        });

        fileAdapter.setListener(new FileAdapter.UploadItemListener() {
            @Override
            public void onAddClick() {

                FileSelectDialog dialog = new FileSelectDialog(getHostContext(RegisterDialog.this));
                dialog.setListener(new FileSelectDialog.OnFileSelectListener() {
                    @Override
                    public void onSelect(int indexs) {
                        // Option 0 opens the camera, 1 the document picker, and 2 only closes the
                        // chooser; any other value leaves the chooser open.
                        switch (indexs) {
                            case 0: {
                                dialog.dismiss();
                                takePhoto();
                            }
                            break;
                            case 1: {
                                dialog.dismiss();
                                launchFilePicker(RegisterDialog.this);
                            }
                            break;
                            case 2: {
                                dialog.dismiss();
                            }
                            break;
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes by index, then offers the add tile again, because it was hidden when the
                // file was added.
                getFileList(RegisterDialog.this).remove(position);
                getFileAdapter(RegisterDialog.this).setShowAddButton(true);
                getFileAdapter(RegisterDialog.this).setFiles(getFileList(RegisterDialog.this));
            }

            @Override
            public void onPreviewClick(String path) {
                // A second preview tap while the overlay is up is ignored; only closeImage hides
                // it again.
                if (getPreviewLayout(RegisterDialog.this).getVisibility() == View.VISIBLE)
                    return;
                getPreviewLayout(RegisterDialog.this).setVisibility(View.VISIBLE);
                getPreviewImage(RegisterDialog.this).setImageURI(Uri.parse(path));
            }
        });

        fileGrid.setAdapter(fileAdapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallback(RegisterDialog.this) != null)
                    getCallback(RegisterDialog.this).onCancel(view);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure in the order name, phone, ERP, then files, each
                // with its own toast; UserInfo is filled only when all four pass.
                if (getCallback(RegisterDialog.this) != null) {
                    UserInfo userInfo = new UserInfo();
                    if (TextUtils.isEmpty(getUsernameEdit(RegisterDialog.this).getText())) {
                        ToastUtils.show(getHostContext(RegisterDialog.this), R.string.chery_vds_register_username_tips);
                    } else if (TextUtils.isEmpty(getUserphoneEdit(RegisterDialog.this).getText())) {
                        ToastUtils.show(getHostContext(RegisterDialog.this), R.string.chery_vds_register_userphone_tips);
                    } else if (TextUtils.isEmpty(getErpEdit(RegisterDialog.this).getText())) {
                        ToastUtils.show(getHostContext(RegisterDialog.this), R.string.login_input_erp);
                    } else if (getFileList(RegisterDialog.this).size() <= 0) {
                        ToastUtils.show(getHostContext(RegisterDialog.this), R.string.chery_vds_register_new_addfile_tips);
                    } else {
                        // The serial number comes from the preference key serialNo, not from the
                        // form.
                        userInfo.setSerialNo(PreferenceStore.getInstance(getContext()).getString("serialNo"));
                        userInfo.setErp(getErpEdit(RegisterDialog.this).getText().toString());
                        userInfo.setUserName(getUsernameEdit(RegisterDialog.this).getText().toString());
                        userInfo.setUserPhone(getUserphoneEdit(RegisterDialog.this).getText().toString());
                        // The list passed is fileList itself, the same object the adapter
                        // displays.
                        userInfo.setEntries(getFileList(RegisterDialog.this));
                        getCallback(RegisterDialog.this).onConfirm(view, userInfo);
                    }
                }
            }
        });
    }

    @Override
    public View createCustomView() {
        return null;
    }

    public void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoFile = new File(photoDirectory + System.currentTimeMillis() + ".jpg");

            Uri imageuri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());

                imageuri = hostContext.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {

                imageuri = Uri.fromFile(photoFile);

            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
            ((Activity) hostContext).startActivityForResult(intent, 10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openFilePicker() {
        // Any openable document type is offered; extension filtering happens only when the result
        // comes back.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) hostContext).startActivityForResult(Intent.createChooser(intent, null), 10002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers the listener the confirm and cancel buttons call. Because they read it at click
     * time, it may be set any time after construction.
     */
    public void onDeviceInfo(RegisterActionListener cb) {
        this.callback = cb;
    }

    /**
     * Request codes other than 10001 and 10002 fall through untouched, so the host may forward
     * unrelated results here.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri;
        switch (requestCode) {

            // photo taken with the camera
            case 10001: {
                try {
                    // The camera result is judged by resultCode alone. data is not read because
                    // the output location was fixed in takePhoto, and Uri.fromFile never yields
                    // null here.
                    resultUri = Uri.fromFile(photoFile);
                    if (resultCode == Activity.RESULT_OK && resultUri != null) {
                        fileList.add(photoFile.getAbsolutePath());
                        // Hiding the add tile after an added file means another file can be added
                        // only after a delete brings the tile back.
                        fileAdapter.setShowAddButton(false);
                        fileAdapter.setFiles(fileList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            // file chosen in the picker
            case 10002: {
                try {
                    resultUri = null;
                    if (data != null)
                        resultUri = data.getData();
                    // A cancelled pick or a result without a Uri adds nothing and shows no toast.
                    if (resultCode != Activity.RESULT_OK || resultUri == null)
                        return;
                    String uri = resolveFilePath(hostContext, resultUri);
                    Log.d("FILEDBG", "onResultForUpload uri=" + uri);
                    // Only the exact suffixes .pdf, .PDF, .png, .PNG, .jpg and .JPG pass. For
                    // example, scan.jpeg, a.Png, or a Uri that resolveFilePath turned into null
                    // each get the unsupported-file toast.
                    if (!TextUtils.isEmpty(uri) && (uri.endsWith(".pdf") || uri.endsWith(".PDF") || uri.endsWith(
                            ".png") || uri.endsWith(".jpg") || uri.endsWith(".PNG") || uri.endsWith(".JPG"))) {
                        fileList.add(uri);
                        fileAdapter.setShowAddButton(false);
                        fileAdapter.setFiles(fileList);
                    } else {
                        ToastUtils.show(hostContext, hostContext.getResources().getString(
                                R.string.chery_vds_register_new_addfile_unsuported));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
        }
    }


    /**
     * Static accessors used by the anonymous listeners; each returns its field and does nothing
     * else.
     */
    public static View getPreviewLayout(RegisterDialog dialog) {
        return dialog.previewLayout;
    }

    public static Context getHostContext(RegisterDialog registerDialog) {
        return registerDialog.hostContext;
    }

    public static void launchFilePicker(RegisterDialog registerDialog) {
        registerDialog.openFilePicker();
    }

    public static ImageView getPreviewImage(RegisterDialog dialog) {
        return dialog.previewImage;
    }

    public static List getFileList(RegisterDialog messageDialog) {
        return messageDialog.fileList;
    }

    public static FileAdapter getFileAdapter(RegisterDialog registerDialog) {
        return registerDialog.fileAdapter;
    }

    public static RegisterActionListener getCallback(RegisterDialog registerDialog) {
        return registerDialog.callback;
    }

    public static EditText getUsernameEdit(RegisterDialog dialog) {
        return dialog.usernameEdit;
    }

    public static EditText getUserphoneEdit(RegisterDialog dialog) {
        return dialog.userphoneEdit;
    }

    public static EditText getErpEdit(RegisterDialog dialog) {
        return dialog.erpEdit;
    }

    // Resolves a picked Uri to an existing local file path, or null.
    public static String resolveFilePath(final Context context, final Uri uri) {

        // Document ids take the form volume:rest, and only the primary volume is mapped to a path;
        // ids on other volumes leave filePath null.
        final String scheme = "primary";
        final String rawType = "raw";

        String filePath = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            // Example: primary:Download/a.pdf splits into primary and Download/a.pdf and becomes
            // the external storage directory plus /Download/a.pdf. An id that does not split into
            // exactly two parts leaves both parts null.
            final String[] split = docId.split(":");
            String scheme_type = null, type_id = null;
            if (split.length == 2) {
                scheme_type = split[0];
                type_id = split[1];
            }
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    if (scheme.equals(scheme_type))
                        filePath =
                                Environment.getExternalStorageDirectory() + File.separator + type_id;
                    break;

                case "com.android.providers.downloads.documents":
                    // "raw:" documents already carry the file path
                    if (rawType.equals(scheme_type)) {
                        filePath = type_id;
                        break;
                    }
                    // A non-numeric id such as msf:57 is looked up by _ID 57 in the external files
                    // table; any other non-numeric id is queried through the document Uri itself.
                    if (!TextUtils.isDigitsOnly(docId)) {
                        filePath = "msf".equals(scheme_type)
                                ? queryDataColumn(context, MediaStore.Files.getContentUri("external"),
                                        MediaStore.Files.FileColumns._ID + "=?", new String[]{type_id})
                                : queryDataColumn(context, uri, null, null);
                        break;
                    }
                    final Uri id_uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    filePath = queryDataColumn(context, id_uri, null, null);
                    break;

                case "com.android.providers.media.documents":
                    Uri uri_type = null;
                    // Example: image:42 queries the images table for _ID 42. A type outside the
                    // four cases leaves uri_type null, so no query runs.
                    switch (scheme_type) {
                        case "image":
                            uri_type = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            uri_type = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            uri_type = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "document":
                            uri_type = MediaStore.Files.getContentUri("external");
                    }
                    if (uri_type != null) {
                        String selection = MediaStore.Files.FileColumns._ID + "=?";
                        String[] selection_args = new String[]{type_id};
                        filePath = queryDataColumn(context, uri_type, selection, selection_args);
                    }
                    break;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme()))
            filePath = queryDataColumn(context, uri, null, null);
        else if ("file".equalsIgnoreCase(uri.getScheme()))
            filePath = uri.getPath();

        // Every branch only builds a candidate; this single check returns it only when the file
        // exists on disk.
        return filePath != null && new File(filePath).exists() ? filePath : null;
    }

    // Maps the Uri path onto external storage, falling back to the provider's _data column.
    public static String queryDataColumn
            (
                    final Context context,
                    Uri uri, String selection, String[] selection_args
            ) {
        String filePath = uri.getPath();

        String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

        // A path outside external storage has its first segment replaced by the storage path. For
        // example, /external/file/57 becomes the storage path plus /file/57, and a path with no
        // second slash, such as /57, gives null.
        if (!filePath.startsWith(SDCARD_PATH)) {
            int slash_index = filePath.indexOf(File.separator, 1);
            if (slash_index == -1)
                filePath = null;
            else
                filePath = SDCARD_PATH + filePath.substring(slash_index);
        }

        // A rewritten path that exists is returned without querying the provider.
        if (filePath != null && new File(filePath).exists())
            return filePath;

        final String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
        final ContentResolver res = context.getContentResolver();
        // selection and its args are passed through as given; callers pass null for both to read
        // the row the Uri itself names.
        Cursor cur = res.query(uri, columns, selection, selection_args, null);

        // With no cursor or no row, the rewritten path is returned unchecked, and
        // resolveFilePath's existence test drops it if the file is missing.
        if (cur != null && cur.moveToFirst()) {
            try {
                final int index_data = cur.getColumnIndexOrThrow(columns[0]);
                if (index_data != -1)
                    filePath = cur.getString(index_data);
            } catch (IllegalArgumentException err) {
                // A provider without a _data column yields null instead of a guessed path.
                filePath = null;
                err.printStackTrace();
            } finally {
                // The cursor is closed in finally, whether or not the column lookup throws.
                cur.close();
            }
        }

        return filePath;
    }

    public interface RegisterActionListener {

        void onConfirm(View v, UserInfo userInfo);

        void onCancel(View v);
    }
}
