/*
 * Collects a user-defined inspection item: the part checked, the result, a remark, an importance
 * level, a handling method and an optional photo. showItem, or show with no item, fills the form
 * from a CommonCheckItem through initData. The radio-group callback keeps importanceId and
 * dealMethod in step with the buttons. The camera button prepares a file path and starts a capture
 * whose result reaches cameraCallback, which the constructor registers with the host activity and
 * dismiss releases. Save runs validateAndSave, uploads the item, reports the outcome to the
 * ResultListener and closes.
 */
package app.diagnose.checkinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.common.config.DateUtils;
import app.core.util.PreferenceStore;
import app.util.FileUtils2;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.net.DataCallback;
import app.ui.crop.PathConfig;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.CameraLauncher;

import diag.callback.ResultListener;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Description: 录入自定义检测项信息
 */

public class CustomCheckItemDialog extends BaseDialog  implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code given to CommonUtils.openUvcCamera and matched in cameraCallback, so that
     * capture's result is told apart from the CameraLauncher one.
     */
    private static final int REQUEST_UVC_CODE = 6288;
    public Context context;
    public Activity activity;
    public RadioGroup suggestGroup, importanceGroup;
    public RadioButton needDealButton, suggestDealButton, normalButton, fixButton, replaceButton;
    /**
     * Holds a string resource id (status_deal, status_suggest_deal or status_normal), not a view
     * id. 0 means nothing is chosen, and validateAndSave rejects it; the id is stored on the item
     * and also resolved to the importance text.
     */
    public int importanceId = 0 ;
    public ImageView photoImage, deleteImage;
    public Button cameraButton, saveButton;
    public EditText checkPartEdit, remarkEdit, resultEdit, instructionEdit;
    /**
     * dealMethod holds the localized fix or replace text, or "" for a normal item. photoPath is
     * built on the first camera tap and reused for every later capture in the same dialog.
     */
    public String dealMethod, photoPath;
    public String fixText, replaceText;
    /**
     * Base directory for captured photos; the constructor creates it if missing, and capture paths
     * are built beneath it.
     */
    public static final String photoDir = PathConfig.ecologyImgDir;
    /**
     * The host activity seen as a CallbackRegistry; it stays null if the cast fails, and camera
     * results then never reach cameraCallback.
     */
    public CallbackRegistry parentCallback = null;
    public CommonCheckItem checkItem;
    public ResultListener callback ;
    public LinearLayout dealMethodLayout;
    public int  blackColor;
    public CameraLauncher photoPicker;
    /**
     * Query appended to a remote photo URL in showPhoto so that a resized thumbnail is loaded.
     */
    public final String thumbSuffix = "?x-oss-process=image/resize,l_100";
    /**
     * Set from GDApplication.isPadxPro(); it switches on the dark colours and makes the camera
     * button try the UVC camera first.
     */
    public boolean nightMode;
    public final View rootView;


    /**
     * Lookups of every child view go through rootView, which is inflated once here. If the
     * activity does not implement CallbackRegistry, the cast failure is caught and logged and
     * construction goes on.
     */
    public CustomCheckItemDialog(Activity activity, ResultListener callback) {
        super(activity);
        context = activity;
        this.activity = activity;
        this.callback = callback;
        try {
            parentCallback = (CallbackRegistry) activity;
            if (parentCallback != null) {
                // The activity forwards its results to cameraCallback from here on; dismiss clears
                // the handler again.
                parentCallback.setResultHandler(cameraCallback);
            }
        } catch (Exception e) {
            Logger.error("CheckInput", "infaceFragmentParent Error:" + e.toString());
        }
        File photoFile = new File(photoDir);
        if (!photoFile.exists()) {
            FileUtils2.makeDirs(photoFile);
        }
        photoPicker = new CameraLauncher(context, activity);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_custom_check_item_info, null);
        dealMethodLayout = rootView.findViewById(R.id.view_deal_method);
        photoImage = (ImageView) rootView.findViewById(R.id.btn_pic_image);
        deleteImage = (ImageView) rootView.findViewById(R.id.btn_delete_image);
        cameraButton = (Button) rootView.findViewById(R.id.btn_camera);
        saveButton = (Button) rootView.findViewById(R.id.btn_info_save);
        photoImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        checkPartEdit = (EditText) rootView.findViewById(R.id.edit_check_part);
        remarkEdit = (EditText) rootView.findViewById(R.id.edit_remark);
        resultEdit = (EditText) rootView.findViewById(R.id.edit_check_result);
        instructionEdit = (EditText) rootView.findViewById(R.id.edit_instruction);
        suggestGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_suggest);
        suggestGroup.setOnCheckedChangeListener(this);
        importanceGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_importance);
        importanceGroup.setOnCheckedChangeListener(this);
        needDealButton = (RadioButton) rootView.findViewById(R.id.rbtn_need_deal);
        suggestDealButton = (RadioButton) rootView.findViewById(R.id.rbtn_suggest_deal);
        normalButton = (RadioButton) rootView.findViewById(R.id.rbtn_normal);
        fixButton = (RadioButton) rootView.findViewById(R.id.rbtn_fix);
        replaceButton = (RadioButton) rootView.findViewById(R.id.rbtn_replace);

        int greenColor = context.getResources().getColor(R.color.glossy_green);
        int yelloColor = context.getResources().getColor(R.color.yellow_normal);
        int redColor = context.getResources().getColor(R.color.red_500);
        blackColor =  context.getResources().getColor(com.calleza.cybersdk.R.color.black);

        fixText = context.getString(R.string.ecology_fix);
        replaceText = context.getString(R.string.ecology_replace);
        nightMode = GDApplication.isPadxPro();
        // Dark theme: grey background and white text on the labels, radio buttons and the part,
        // result and remark fields.
        if(nightMode){
            int white = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            rootView.setBackgroundResource(R.color.color_494949);
            needDealButton.setTextColor(white);
            suggestDealButton.setTextColor(white);
            normalButton.setTextColor(white);
            TextView tv1 =(TextView) rootView.findViewById(R.id.tv_text_tip01);
            tv1.setTextColor(white);
            TextView tv2 =(TextView) rootView.findViewById(R.id.tv_text_tip02);
            tv2.setTextColor(white);
            TextView tv3 =(TextView) rootView.findViewById(R.id.tv_text_tip03);
            tv3.setTextColor(white);
            TextView tv4 =(TextView) rootView.findViewById(R.id.tv_text_tip04);
            tv4.setTextColor(white);
            TextView tv5 =(TextView) rootView.findViewById(R.id.tv_text_tip05);
            tv5.setTextColor(white);
            fixButton.setTextColor(white);
            replaceButton.setTextColor(white);
            checkPartEdit.setTextColor(white);
            resultEdit.setTextColor(white);
            remarkEdit.setTextColor(white);
        }

    }

    /**
     * Returns false after a toast when the part or result text is empty, when no importance is
     * chosen, or when a non-normal importance has no handling method. Otherwise it writes the form
     * into checkItem in place. Example: both texts filled, importanceId = status_suggest_deal,
     * dealMethod empty gives a toast and false; with status_normal the empty dealMethod passes.
     */
    public final boolean validateAndSave() {
        if (!CommonUtils.isNullOrEmpty(checkPartEdit.getText().toString()) && !CommonUtils.isNullOrEmpty(resultEdit.getText().toString())) {
            if (importanceId == 0 || (CommonUtils.isNullOrEmpty(dealMethod) && importanceId != R.string.status_normal)) {
                ToastUtils.show(context, context.getString(R.string.ecology_input_all_tip));
                return false;
            }
        } else {
            ToastUtils.show(context, context.getString(R.string.ecology_input_all_tip));
            return false;
        }

        checkItem.setResult_option(resultEdit.getText().toString());
        checkItem.setInspection_sub_item(checkPartEdit.getText().toString());
        checkItem.setImportance_id(importanceId);
        checkItem.setImportance(context.getString(importanceId));
        checkItem.setIsCustom(true);
        checkItem.setDeal_method(dealMethod);
        checkItem.setCheck(true);
        checkItem.setRemark(remarkEdit.getText().toString());
        // A hidden photo view means the photo was removed or never existed. The remote URL is
        // cleared and any local file is deleted from disk.
        if(photoImage.getVisibility()== View.GONE){
            checkItem.setPhoto_url("");
            if(!TextUtils.isEmpty(checkItem.getPhoto_loacal_path())){
                FileUtils2.deleteFile(checkItem.getPhoto_loacal_path());
                Logger.info("CheckInput" ,"删除图片:"+checkItem.getPhoto_loacal_path());
                checkItem.setPhoto_loacal_path("");
            }
        }
        // An id of 0 marks a new item. It gets the current time in seconds as its id and is added
        // to CheckItemManager; an edited item keeps its id and is not added again.
        if(checkItem.getItem_id() ==0){
            checkItem.setItem_id(System.currentTimeMillis() / 1000);
            CheckItemManager.getInstance().addCustomItem(checkItem);
        }
        return true;
    }

    /**
     * The local file wins over the remote URL. Glide's memory and disk caches are skipped, so a
     * file rewritten at the same path is read again. With neither source set, both views are
     * hidden and the method returns early.
     */
    public final void showPhoto() {
        if (!TextUtils.isEmpty(checkItem.getPhoto_loacal_path())) {
            try {
                DrawableRequestBuilder request = Glide.with(context).load("file://" + checkItem.getPhoto_loacal_path());
                request.fitCenter();
                request.skipMemoryCache(true);
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.placeholder(R.drawable.select_btn_diagnose_graph_normal);
                request.crossFade();
                request.into(photoImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(checkItem.getPhoto_url())) {
            DrawableRequestBuilder request = Glide.with(context).load(Uri.parse(checkItem.getPhoto_url() + thumbSuffix));
            request.fitCenter();
            request.skipMemoryCache(true);
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.placeholder(R.drawable.select_btn_diagnose_graph_normal);
            request.crossFade();
            request.into(photoImage);

        } else {
            deleteImage.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
            return;
        }
        // Reached only after a load was started; the delete button appears together with the
        // photo.
        photoImage.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.VISIBLE);

    }

    public void onEvent(int action, int arg1, int arg2) {


    }

    /**
     * 显示检测项
     */
    public void showItem(CommonCheckItem checkItem) {
        // Order matters. initData swaps a null item for a new one, and the local path is recorded
        // only after that, so dismiss can tell a new capture from the photo the item opened with.
        this.checkItem = checkItem;
        initData();
        savedLocalPath = this.checkItem.getPhoto_loacal_path();
        super.show();
    }

    /**
     * Set true when save starts an upload. From then on, dismiss keeps the item's current local
     * photo instead of rolling it back.
     */
    public boolean uploading = false;

    /**
     * The local photo path the item already had when the dialog was opened.
     */
    private String savedLocalPath;

    @Override
    public void dismiss() {
        super.dismiss();
        // Without an upload in progress, a local photo taken since the dialog opened counts as
        // unsaved and is deleted when the dialog closes.
        String localPath = checkItem.getPhoto_loacal_path();
        // Example: the dialog opens with no local photo, a capture sets the path, and the user
        // closes without saving. The file is deleted and the item's path goes back to "".
        if (!TextUtils.isEmpty(localPath) && !uploading && !localPath.equals(savedLocalPath)) {  // 本地图片存在且未保存
            FileUtils2.deleteFile(localPath);
            Logger.info("CheckInput" ,"删除getPhoto_loacal_path");
            checkItem.setPhoto_loacal_path(TextUtils.isEmpty(savedLocalPath) ? "" : savedLocalPath);
        }
        if (parentCallback != null) {
            parentCallback.setResultHandler(null);  // 释放
        }
    }

    @Override
    public View createCustomView() {
        return rootView;
    }

    /**
     * One listener serves both radio groups, told apart only by the checked id; a cleared group
     * (-1) changes nothing. Need-deal or suggest-deal shows the handling-method row, and only if
     * that row was hidden does it re-read the fix or replace button. Normal hides the row and
     * clears dealMethod. Example: fix checked, then normal, then suggest-deal: the row reappears
     * and dealMethod is fixText again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 重要程度与处理方法RadioButton
        switch (checkedId) {
            case R.id.rbtn_fix:
                dealMethod = fixText;
                break;
            case R.id.rbtn_replace:
                dealMethod = replaceText;
                break;
            case R.id.rbtn_need_deal:
                importanceId = R.string.status_deal;
                if (dealMethodLayout.getVisibility() == View.GONE) {
                    dealMethodLayout.setVisibility(View.VISIBLE);
                    if (fixButton.isChecked()) {
                        dealMethod = fixText;
                    } else if (replaceButton.isChecked()) {
                        dealMethod = replaceText;
                    }
                }
                break;
            case R.id.rbtn_normal:
                importanceId = R.string.status_normal;
                dealMethod = "";
                dealMethodLayout.setVisibility(View.GONE);
                break;
            case R.id.rbtn_suggest_deal:
                importanceId = R.string.status_suggest_deal;
                if (dealMethodLayout.getVisibility() == View.GONE) {
                    dealMethodLayout.setVisibility(View.VISIBLE);
                    if (fixButton.isChecked()) {
                        dealMethod = fixText;
                    } else if (replaceButton.isChecked()) {
                        dealMethod = replaceText;
                    }
                }
                break;
        }


    }



    /**
     * Every click is passed on to BaseDialog.onClick, except on the early returns: storage not
     * mounted, no item, or failed validation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:  //拍照
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.show(context, R.string.notSdCard);
                    return;
                }
                // The path is built once per dialog. Its relative part, custom/<date>/<user
                // id>/custom_<millis>.jpg, is stored on the item through setAliFilePath, and
                // photoPath is that part under photoDir.
                if (TextUtils.isEmpty(photoPath)) {
                    // 生成临时拍照使用的文件路径
                    String dirPath = "custom/" +DateUtils.formatNow("YYYYMMDD") + "/" + PreferenceStore.getInstance(context).getString("user_id") + "/";
                    String filePath = dirPath + "custom_" + System.currentTimeMillis() + ".jpg";
                    checkItem.setAliFilePath(filePath);
                    File dir = new File(photoDir + dirPath);
                    if (!dir.exists()) {
                        FileUtils2.makeDirs(dir);
                    }
                    photoPath = photoDir + filePath;
                }
                // In night mode the UVC camera is tried first. CameraLauncher writes to photoPath
                // only when openUvcCamera returns false or when night mode is off.
                if (!nightMode || !CommonUtils.openUvcCamera(activity, REQUEST_UVC_CODE)) {
                    photoPicker.takePhoto(photoPath);
                }
                break;
            case R.id.btn_delete_image:   //删除图片
                // Only hides the views. validateAndSave then sees the hidden photo and clears it,
                // so the removal takes effect only on save.
                deleteImage.setVisibility(View.GONE);
                photoImage.setVisibility(View.GONE);
                break;
            case R.id.btn_info_save:  //保存
            if(checkItem == null){
                dismiss();
                return;
            }
            // The item is already changed in place, and added to CheckItemManager if it is new,
            // before the upload starts; it stays saved when the upload fails. Both outcomes hide
            // the loading dialog, record the uploaded flag, send the result text, a success flag
            // and blackColor to the listener, and close.
            if(validateAndSave()){
                uploading = true;
                LoadingDialogUtil.showMessage(context, context.getString(R.string.tbox_uploading));
                InspectionUploadTask uploadTask = new InspectionUploadTask(context);
                uploadTask.uploadItem(checkItem, new DataCallback() {
                    @Override
                    public void onCode(int code) {
                        LoadingDialogUtil.dismissAll(context);
                        checkItem.setUploaded(false);
                        ToastUtils.showError(context, context.getString(R.string.ecology_record_upload_failed));
                        callback.onMessage(checkItem.getResult_option());
                        callback.onFlag(false);
                        callback.onStatus(blackColor);
                        dismiss();
                    }

                    @Override
                    public void onBundle(Bundle bundle) {
                        LoadingDialogUtil.dismissAll(context);
                        checkItem.setUploaded(true);
                        callback.onMessage(checkItem.getResult_option());
                        callback.onFlag(true);
                        callback.onStatus(blackColor);
                        dismiss();
                    }
                });
            } else {
                return;
            }
            break;
        }
        super.onClick(view);
    }

    /**
     * CameraLauncher 回调
     */
    public ActivityResultHandler cameraCallback = new ActivityResultHandler() {
        @Override
        public void onActivityResult2(int requestCode, int resultCode, Intent data) {
            Activity activity = CustomCheckItemDialog.this.activity;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_UVC_CODE:
                        Logger.info("CheckInput" ,"data:"+data.toString());
                        if (resultCode != Activity.RESULT_OK) {
                            return;
                        }
                        Bundle bundle = data.getExtras();
                        if (bundle == null){
                            return ;
                        }
                        Logger.info("CheckInput" ,"bundle:"+bundle.toString());
                        String resType  = bundle.getString("resulType");
                        String resPath  = bundle.getString("resultPath");
                        Logger.info("CheckInput" ,"resulType:"+resType +" resultPath:"+resPath);
                        if("0".equals(resType)){
                            photoPath = resPath;
                            checkItem.setPhoto_loacal_path(photoPath);
                            FileDownloader imageDownloader = new FileDownloader(context);
                            imageDownloader.start(photoPath, new DataCallback() {
                                @Override
                                public void onCode(int i) {
                                }
                                @Override
                                public void onBundle(Bundle bundle) {
                                    showPhoto();
                                }
                            });
                        }else if("1".equals(resType)){
                            ToastUtils.showError(context, "很抱歉，暂时不支持视频，请重新拍照");
                        }
                        break;
                    case 1:
                        // Without an available SD card the result is dropped and the item's path
                        // stays unchanged.
                        if (AppUtils.isSdCardAvailable()) {
                            checkItem.setPhoto_loacal_path(photoPath);
                            FileDownloader imageDownloader = new FileDownloader(context);
                            imageDownloader.start(photoPath, new DataCallback() {
                                @Override
                                public void onCode(int i) {
                                }
                                @Override
                                public void onBundle(Bundle bundle) {
                                   showPhoto();
                                }
                            });
                        }
                        break;
                }
            }
        }

        @Override
        public boolean onKeyEvent(KeyEvent event) {
            return false;
        }

        @Override
        public long getRequestId() {
            return 0;
        }

    };

    /**
     * Opens an empty form, because showItem(null) makes initData create a fresh item.
     */
    @Override
    public void show() {
        showItem(null);
    }

    /**
     * Checking buttons here fires onCheckedChanged, and that call is what sets dealMethod and
     * importanceId from the item. The handling method is checked before the importance, so when
     * the importance reveals the row, the already-checked fix or replace button is read. An
     * unknown importance id leaves the importance buttons unchanged.
     */
    public final void initData() {
        setTitleText(context.getString(R.string.ecology_custom_fault_location));
        if (checkItem != null) {
            showPhoto();
            Logger.info("CheckInput" ,"initData:"+checkItem.getResult_option());
            resultEdit.setText(checkItem.getResult_option());
            remarkEdit.setText(checkItem.getRemark());
            checkPartEdit.setText(checkItem.getInspection_sub_item());
            if (fixText.equals(checkItem.getDeal_method())) {
                fixButton.setChecked(true);
            } else if (replaceText.equals(checkItem.getDeal_method())) {
                replaceButton.setChecked(true);
            }

            switch (checkItem.getImportance_id()) {
                case R.string.status_normal:
                    normalButton.setChecked(true);
                    break;
                case R.string.status_deal:
                    needDealButton.setChecked(true);
                    break;
                case R.string.status_suggest_deal:
                    suggestDealButton.setChecked(true);
                    break;
            }
        } else {
            checkItem = new CommonCheckItem();
        }
    }

}
