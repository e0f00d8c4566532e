/*
 * Records the result of one inspection check item in a dialog. show(item) builds radio buttons or
 * check boxes from the item's result map, loads any existing photo and fixes a path for a new one.
 * The two selection listeners track a status string resource id (importanceId), a colour and a
 * deal method as the user picks options. Save runs collectResult, which writes the choices back
 * into the item, then uploads it and reports to the ResultListener before dismissing. Camera
 * results arrive through activityCallback, which is registered with the host while the dialog is
 * open and cleared on dismiss.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import diag.callback.ResultListener;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.net.DataCallback;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.AppUtils;
import app.util5.CameraLauncher;
import app.common.config.DateUtils;
import app.util.FileUtils2;
import app.util2.CommonUtils;
import app.ui.crop.PathConfig;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for its own buttons, the check-box listener and the listener for both
 * radio groups. Each of these dispatches on the view or checked id.
 */
public class CheckItemDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Root folder for new photos. photoPath is baseDir followed directly by the relative
     * photoName, with no separator added between them.
     */
    public static final String baseDir = PathConfig.ecologyImgDir;
    public Activity activity;
    public View contentView;
    public LinearLayout dealMethodLayout;
    public ImageView photoImage;
    public ImageView deleteImage;
    public Button cameraButton;
    public Button saveButton;
    public EditText remarkEdit;
    public TextView subTitle;
    public TextView noticeText;
    public TextView tipText1;
    public TextView tipText2;
    public TextView importanceText;
    public RadioGroup itemGroup;
    public RadioGroup suggestGroup;
    public CheckBox checkBox1;
    public CheckBox checkBox2;
    public CheckBox checkBox3;
    public CheckBox checkBox4;
    public CheckBox checkBox5;
    public CheckBox checkBox6;
    public CheckBox checkBox7;
    public CheckBox checkBox8;
    public CheckBox checkBox9;
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    public RadioButton radioButton5;
    public RadioButton radioButton6;
    public RadioButton fixButton;
    public RadioButton replaceButton;
    /**
     * Maps each option label to a status string resource id (status_normal, status_deal or
     * status_suggest_deal). The listeners unbox the looked-up value into an int, so every label
     * shown on a button must be a key here.
     */
    public Map<String, Integer> resultMap;
    /**
     * Option labels in display order. The normal result label is moved to index 0, so it always
     * lands on radioButton1 or checkBox1.
     */
    public ArrayList<String> resultKeys = new ArrayList<>();
    /**
     * Text stored as the item's result_option. For several check boxes it holds each label
     * followed by a space.
     */
    public String resultText = "";
    /**
     * Visible check boxes in label order. Index 0 is the exclusive normal option, so the loops
     * over the other choices start at 1.
     */
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    public ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Status resource id of the current choice. 0 means nothing has been chosen yet, and
     * collectResult then leaves the item's importance as it was.
     */
    public int importanceId = 0;
    /**
     * Holds fixLabel, replaceLabel or an empty string. It is cleared whenever a normal status is
     * chosen.
     */
    public String dealMethod;
    public CommonCheckItem item;
    public ResultListener listener;
    /**
     * Host activity seen as a callback registry. It stays null when the activity does not
     * implement it, and every use checks for null.
     */
    public CallbackRegistry host = null;
    public int normalColor;
    public int suggestColor;
    public int dealColor;
    /**
     * Colour of the current status. Starts black and is passed to the listener's onStatus after
     * the upload.
     */
    public int textColor;
    public String fixLabel;
    public String replaceLabel;
    public String photoPath;
    /**
     * Set once an upload starts, so that dismiss keeps the local photo file.
     */
    public boolean uploading=false;
    /**
     * The local photo path the item already had when the dialog was shown.
     */
    private String savedLocalPath;
    /**
     * In the dark theme, light text colours are applied and the camera button tries the device
     * camera first.
     */
    public boolean darkTheme;
    public CameraLauncher cameraLauncher;
    public String photoName="";
    /**
     * Appended to a remote photo URL when loadPhoto builds the preview request.
     */
    public final String thumbSuffix="?x-oss-process=image/resize,l_100";
    public Context context;
    /**
     * Registers activityCallback with the host at once. A host that cannot be cast is only logged,
     * which leaves host null, so no camera results reach this dialog.
     */
    public CheckItemDialog(Activity activity, ResultListener listener) {
        super(activity);
        darkTheme = GDApplication.isPadxPro();
        this.context=activity;
        this.activity=activity;
        this.listener=listener;
        try {
            host= (CallbackRegistry) activity;
            if (host != null){
                host.setResultHandler(activityCallback);
            }
        } catch (Exception e) {
           Logger.error("checkitem","infaceFragmentParent Error:"+e.toString());
        }
        cameraLauncher = new CameraLauncher(context,this.activity);
        // Inflated with no parent. createCustomView hands the view to BaseDialog.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_input_check_item_info, null);

        photoImage = (ImageView) contentView.findViewById(R.id.btn_pic_image);
        deleteImage = (ImageView) contentView.findViewById(R.id.btn_delete_image);
        cameraButton = (Button) contentView.findViewById(R.id.btn_camera);
        saveButton = (Button) contentView.findViewById(R.id.btn_info_save);
        // onClick handles these four views and then passes the click on to BaseDialog.onClick.
        photoImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dealMethodLayout = (LinearLayout) contentView.findViewById(R.id.view_deal_method);
        remarkEdit = (EditText) contentView.findViewById(R.id.edit_remark);
        subTitle = (TextView) contentView.findViewById(R.id.tv_sub_title);
        noticeText = (TextView) contentView.findViewById(R.id.tv_notice_tip);
        tipText1 = (TextView) contentView.findViewById(R.id.tv_text_tip1);
        tipText2 = (TextView) contentView.findViewById(R.id.tv_text_tip2);
        importanceText = (TextView) contentView.findViewById(R.id.tv_show_importace);
        itemGroup = (RadioGroup) contentView.findViewById(R.id.radio_group_items);
        suggestGroup = (RadioGroup) contentView.findViewById(R.id.radio_group_suggest);
        // One listener serves both groups. The checked id alone tells a deal-method choice (fix or
        // replace) from a result choice (rbtn_1 to rbtn_6).
        suggestGroup.setOnCheckedChangeListener(this);
        itemGroup.setOnCheckedChangeListener(this);
        checkBox1 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_1);
        checkBox2 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_2);
        checkBox3 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_3);
        checkBox4 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_4);
        checkBox5 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_5);
        checkBox6 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_6);
        checkBox7 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_7);
        checkBox8 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_8);
        checkBox9 = (CheckBox) contentView.findViewById(R.id.checkbox_btn_9);
        radioButton1 = (RadioButton) contentView.findViewById(R.id.rbtn_1);
        radioButton2 = (RadioButton) contentView.findViewById(R.id.rbtn_2);
        radioButton3 = (RadioButton) contentView.findViewById(R.id.rbtn_3);
        radioButton4 = (RadioButton) contentView.findViewById(R.id.rbtn_4);
        radioButton5 = (RadioButton) contentView.findViewById(R.id.rbtn_5);
        radioButton6 = (RadioButton) contentView.findViewById(R.id.rbtn_6);
        fixButton = (RadioButton) contentView.findViewById(R.id.rbtn_fix);
        replaceButton = (RadioButton) contentView.findViewById(R.id.rbtn_replace);
        // Default status colours. setColors can replace them later.
        normalColor = context.getResources().getColor(R.color.xiaos_common_check_normal);
        suggestColor = context.getResources().getColor(R.color.yellow_normal);
        dealColor = context.getResources().getColor(R.color.ecology_check_red_result);
        textColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
        fixLabel = context.getString(R.string.ecology_fix);
        replaceLabel = context.getString(R.string.ecology_replace);
        // In the dark theme, the background and all option and tip text are switched to
        // light-on-dark.
        if (darkTheme){
            int theme2TextColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            contentView.setBackgroundResource(R.color.color_494949);
            subTitle.setTextColor(theme2TextColor);
            checkBox1.setTextColor(theme2TextColor);
            checkBox2.setTextColor(theme2TextColor);
            checkBox3.setTextColor(theme2TextColor);
            checkBox4.setTextColor(theme2TextColor);
            checkBox5.setTextColor(theme2TextColor);
            checkBox6.setTextColor(theme2TextColor);
            checkBox7.setTextColor(theme2TextColor);
            checkBox8.setTextColor(theme2TextColor);
            checkBox9.setTextColor(theme2TextColor);
            radioButton1.setTextColor(theme2TextColor);
            radioButton2.setTextColor(theme2TextColor);
            radioButton3.setTextColor(theme2TextColor);
            radioButton4.setTextColor(theme2TextColor);
            radioButton5.setTextColor(theme2TextColor);
            radioButton6.setTextColor(theme2TextColor);
            fixButton.setTextColor(theme2TextColor);
            replaceButton.setTextColor(theme2TextColor);
            tipText1.setTextColor(theme2TextColor);
            tipText2.setTextColor(theme2TextColor);
            remarkEdit.setTextColor(theme2TextColor);
        }

    }

    /**
     * Returns true only when at least one option is selected. In that case it copies the result,
     * importance, deal method, remark and photo state into the item. When it returns false, the
     * item is left unchanged.
     */
    public final boolean collectResult() {
        boolean hasResult = false;
        // For radio items, resultText is the label of the first checked button.
        if (item.isRadioButton()) {
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).isChecked()) {
                    resultText = radioButtons.get(i).getText().toString();
                    hasResult = true;
                    break;
                }
            }
        } else {
            // checkBox1 holds the normal result, so its label alone becomes the result and any
            // other boxes are ignored.
            if (checkBox1.isChecked()) {
                resultText = checkBox1.getText().toString();
                hasResult = true;
            } else {
                resultText = "";
                for (int i = 1; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        hasResult = true;
                        // resultText is reset before the loop, so a second save in the same dialog
                        // does not keep the earlier text.
                        resultText += checkBoxes.get(i).getText() + " ";
                    }
                }
            }
        }
        if (hasResult) {
            item.setResult_option(resultText);
            // Importance is written only after some status has been chosen. The id is stored and
            // also resolved to its display text.
            if (importanceId != 0) {
                item.setImportance_id(importanceId);
                item.setImportance(context.getString(importanceId));
            }
            item.setDeal_method(dealMethod);
            item.setCheck(true);
            item.setRemark(remarkEdit.getText().toString());
            // A hidden preview means the user pressed delete or there was never a photo. The
            // remote URL is cleared, and the local file is removed from disk and from the item.
            if (photoImage.getVisibility() == View.GONE) {
                item.setPhoto_url("");
                if (!TextUtils.isEmpty(item.getPhoto_loacal_path())) {
                    FileUtils2.deleteFile(item.getPhoto_loacal_path());
                    Logger.debug("checkitem","删除图片:"+item.getPhoto_loacal_path());
                    item.setPhoto_loacal_path("");
                }
            }
        }
        return hasResult;
    }

    /**
     * A local path takes precedence over the remote URL. When neither is set, both image views are
     * hidden. Otherwise the preview and delete button are shown.
     */
    public final void loadPhoto(){
        if(!TextUtils.isEmpty(item.getPhoto_loacal_path())){
            try {
                DrawableRequestBuilder imageRequest =  Glide.with(context).load("file://"+item.getPhoto_loacal_path());
                imageRequest.fitCenter();
                imageRequest.skipMemoryCache(true);
                imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                imageRequest.placeholder(R.drawable.select_btn_diagnose_graph_normal);
                imageRequest.crossFade();
                imageRequest.into(photoImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            if(TextUtils.isEmpty(item.getPhoto_url())){
                deleteImage.setVisibility(View.GONE);
                photoImage.setVisibility(View.GONE);
                return;
            }
            // The remote image is loaded with thumbSuffix appended to its URL.
            DrawableRequestBuilder imageRequest = Glide.with(context).load(Uri.parse(item.getPhoto_url()+thumbSuffix));;
            imageRequest.fitCenter();
            imageRequest.skipMemoryCache(true);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            imageRequest.placeholder(R.drawable.select_btn_diagnose_graph_normal);
            imageRequest.crossFade();
            imageRequest.into(photoImage);
        }
        photoImage.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
    }

    /**
     * Maps an item code to the first folder of the photo path by ranges of 100. For example, 150
     * gives "EngineCompartment", 399 gives "Exterior", and 400 or more gives "customs". Codes
     * below 100, including negative ones, give "Equipment".
     */
    public final String categoryOf(long itemCode) {
        if (itemCode < 100) {
            return "Equipment";
        } else if (itemCode < 200) {
            return "EngineCompartment";
        } else if (itemCode < 300) {
            return "ChassisSystem";
        } else if (itemCode < 400) {
            return "Exterior";
        } else {
            return "customs";
        }
    }
    /**
     * Only replaces the stored colours. The label and textColor change at the next selection.
     */
    public void setColors(int normalColor, int suggestColor, int dealColor) {
        this.normalColor = normalColor;
        this.suggestColor = suggestColor;
        this.dealColor = dealColor;
    }

    /**
     * Sets the status label text, its colour, textColor and importanceId from the status mapped to
     * the button's label. A normal status hides the deal-method row and clears dealMethod. The two
     * deal statuses show the row and keep any deal method already chosen.
     */
    public final void updateStatus(RadioButton button) {
        int status = resultMap.get(button.getText().toString());
        switch (status) {
            case R.string.status_normal:
                importanceText.setTextColor(normalColor);
                textColor = normalColor;
                dealMethodLayout.setVisibility(View.GONE);
                dealMethod = "";
                break;
            case R.string.status_deal:
                importanceText.setTextColor(dealColor);
                textColor = dealColor;
                if (dealMethodLayout.getVisibility() == View.GONE) {
                    dealMethodLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.string.status_suggest_deal:
                importanceText.setTextColor(suggestColor);
                textColor = suggestColor;
                if (dealMethodLayout.getVisibility() == View.GONE) {
                    dealMethodLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Runs for every status, including one that matches no case above; in that case the colour
        // stays as it was.
        importanceText.setText("(" + context.getString(status) + ")");
        importanceId = status;
        if (importanceText.getVisibility() == View.GONE) {
            importanceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null item skips populating, so the dialog opens with its previous content. The current
     * local path is saved before populateView so that dismiss can tell whether a new photo was
     * taken.
     */
    public void show(CommonCheckItem item) {
        this.item = item;
        if (item != null) {
            savedLocalPath = item.getPhoto_loacal_path();
            populateView();
        }
        if (host != null) {
            // Registered again on every show, because dismiss clears the handler.
            host.setResultHandler(activityCallback);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A local photo taken since the dialog opened is deleted on close. While an upload is
        // running the file is kept, because the upload may still need it.
        if (item != null && !TextUtils.isEmpty(item.getPhoto_loacal_path()) && !uploading
                && !item.getPhoto_loacal_path().equals(savedLocalPath)) {
            FileUtils2.deleteFile(item.getPhoto_loacal_path());
            // The item's local path is put back to the one it had on opening, or to an empty
            // string.
            item.setPhoto_loacal_path(TextUtils.isEmpty(savedLocalPath) ? "" : savedLocalPath);
        }
        if (host != null) {
            host.setResultHandler(null);
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays normal when checkBox1 is unchecked directly or when no other box is checked.
        int status = R.string.status_normal;
        switch (buttonView.getId()) {
            case R.id.checkbox_btn_1:
                if (isChecked) {
                    status = resultMap.get(buttonView.getText().toString());
                    dealMethod = "";
                    // Each uncheck here re-enters the default branch with isChecked false. Since
                    // checkBox1 is already checked, that inner call does not check it again.
                    for (int i = 1; i < checkBoxes.size(); i++) {
                        if (checkBoxes.get(i).isChecked()) {
                            checkBoxes.get(i).setChecked(false);
                        }
                    }
                    dealMethodLayout.setVisibility(View.GONE);
                }
                break;
            default:
                boolean hasSelected = false;
                if (isChecked) {
                    // Checking any other box shows the deal-method row. Unchecking one does not
                    // hide it; it is hidden only once checkBox1 is checked again.
                    dealMethodLayout.setVisibility(View.VISIBLE);
                    if (checkBox1.isChecked()) {
                        checkBox1.setChecked(false);
                    }
                }
                // The status comes from the last checked box, except that a deal status wins and
                // ends the loop. For example, boxes with suggest and then deal give deal, and
                // boxes with deal and then suggest also give deal.
                for (int i = 1; i < checkBoxes.size(); i++) {
                    CheckBox checkBox= checkBoxes.get(i);
                    if (checkBox.isChecked()) {
                        status = resultMap.get(checkBox.getText().toString());
                        hasSelected = true;
                        if (status == R.string.status_deal) {
                            break;
                        }
                    }
                }
                if (!hasSelected) {
                    // Clearing every other box checks checkBox1 again, so a check-box item always
                    // has a selection.
                    checkBox1.setChecked(true);
                }
                if (importanceText.getVisibility() == View.GONE) {
                    importanceText.setVisibility(View.VISIBLE);
                }

                break;
        }
        switch (status) {
            case R.string.status_normal:
                importanceText.setTextColor(normalColor);
                textColor = normalColor;
                break;
            case R.string.status_deal:
                importanceText.setTextColor(dealColor);
                textColor = dealColor;
                break;
            case R.string.status_suggest_deal:
                importanceText.setTextColor(suggestColor);
                textColor = suggestColor;
                break;
        }
        importanceText.setText("(" + context.getString(status) + ")");
        importanceId = status;
    }

    @Override
    public void onCheckedChanged(RadioGroup group2, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_fix:
                // Fix and replace only set the deal method and return, so they do not change the
                // status or importance.
                dealMethod = fixLabel;
                return;
            case R.id.rbtn_replace:
                dealMethod = replaceLabel;
                return;
            case R.id.rbtn_1:
                updateStatus(radioButton1);
                break;
            case R.id.rbtn_2:
                updateStatus(radioButton2);
                break;
            case R.id.rbtn_3:
                updateStatus(radioButton3);
                break;
            case R.id.rbtn_4:
                updateStatus(radioButton4);
                break;
            case R.id.rbtn_5:
                updateStatus(radioButton5);
                break;
            case R.id.rbtn_6:
                updateStatus(radioButton6);
                break;
        }
    }

    @Override
    public void onClick(View view) {
    	int id = view.getId();
        if(id== R.id.btn_camera){
            // The camera needs external storage in the mounted state; otherwise a toast is shown
            // and no photo is taken.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                ToastUtils.showRes(context, R.string.notSdCard);
                return;
            }
            // 6288: request code of the device camera result
            if (!darkTheme || !CommonUtils.openUvcCamera(activity,6288)) {
                cameraLauncher.takePhoto(photoPath);
            }
    	}else if(id == R.id.btn_delete_image){
            // Only hides the preview. collectResult, on save, sees the hidden view and clears the
            // photo.
            deleteImage.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
        }else if(id == R.id.btn_info_save){
            // With no item there is nothing to save, so the dialog just closes.
            if (item == null){
                dismiss();
                return;
            }
            boolean result=collectResult();
            if (result){
                // Set before the upload so that the dismiss in either callback keeps the photo
                // file.
                uploading=true;
                LoadingDialogUtil.showMessage(context,context.getString(R.string.tbox_uploading));
                // On both failure and success, the listener gets the result text, an uploaded flag
                // and the status colour, and then the dialog closes.
                new InspectionUploadTask(context).uploadItem(item,new DataCallback() {
                    @Override
                    public void onCode(int currentState) {
                        LoadingDialogUtil.dismissAll(context);
                        item.setUploaded(false);
                        ToastUtils.show(context,context.getString(R.string.ecology_record_upload_failed));
                        listener.onMessage(item.getResult_option());
                        listener.onFlag(false);
                        listener.onStatus(textColor);
                        dismiss();
                    }

                    @Override
                    public void onBundle(Bundle bundle) {
                        LoadingDialogUtil.dismissAll(context);
                        item.setUploaded(true);
                        listener.onMessage(item.getResult_option());
                        listener.onFlag(true);
                        listener.onStatus(textColor);
                        dismiss();
                    }
                });
            }else{
                ToastUtils.show(context,context.getString(R.string.ecology_must_select_item));
                // Returning here skips BaseDialog.onClick, so the dialog stays open for the user
                // to choose an option.
                return;
            }
        }
        super.onClick(view);
    }
    /**
     * Rebuilds every per-item part of the dialog: the photo path, preview, titles, notice, the
     * option buttons, and any earlier answers. It runs on each show with a non-null item.
     */
    public final void populateView(){
        if (item == null){
            return;
        }
        // <category>/<date>/<user id>/ below the image directory
        String directoryName = categoryOf(item.getItem_id())+"/"+ DateUtils.formatNow("YYYYMMDD")+ "/"+ PreferenceStore.getInstance(context).getString("user_id")+"/";
        // For example, item 150 gives "EngineCompartment/<date>/<user id>/150_<millis>.jpg". The
        // time in milliseconds gives each show a new file name, and the item keeps this relative
        // name.
        photoName =directoryName+item.getItem_id()+"_"+System.currentTimeMillis()+".jpg";
        item.setAliFilePath(photoName);
        // The date and user id are read each time, so the folder is created whenever it does not
        // exist yet.
        File directory=new File(baseDir+directoryName);
        if(!directory.exists()){
            FileUtils2.createDirectory(directory);
        }
        photoPath=baseDir+photoName;
        String normalResult = context.getString(R.string.result_normal);
        // Runs before the option lists are rebuilt, because it uses only the item's photo path and
        // URL.
        loadPhoto();
        // checkBoxes is cleared here, like the radio list, so showing a checkbox item again does
        // not append the boxes a second time.
        resultKeys.clear();
        radioButtons.clear();
        checkBoxes.clear();
        subTitle.setText(item.getInspection_sub_item());
        setMessage(context.getString(R.string.ecology_record_title, item.getInspection_item()));
        if (!TextUtils.isEmpty(item.getInstructions())) {
            remarkEdit.setHint(item.getInstructions());
        }
        if (!TextUtils.isEmpty(item.getNotice())) {
            noticeText.setText(context.getString(R.string.ecology_notice) + item.getNotice());
            noticeText.setVisibility(View.VISIBLE);
        } else {
            noticeText.setText("");
            noticeText.setVisibility(View.GONE);
        }
        // resultMap also serves the listeners' status lookups until the next populateView.
        resultMap = item.getResult_map();
        Set<String> keys = resultMap.keySet();
        for (String key : keys) {
            resultKeys.add(key);
            // Records a label that maps to a normal status as the item's standard range. If
            // several labels do, the last one in key order is kept.
            if (resultMap.get(key) == R.string.status_normal) {
                item.setStandard_range(key);
            }
        }
        // Moving the normal label first puts it on radioButton1 or checkBox1, the button that the
        // other methods treat as the normal option.
        if (resultKeys.contains(normalResult)) {
            resultKeys.remove(normalResult);
            resultKeys.add(0, normalResult);
        }
        // At most six radio buttons or nine check boxes are used. Labels beyond that count get no
        // button.
        if (item.isRadioButton()) {
            int radioCount = resultKeys.size();
            if (radioCount > 0) {
                radioButtons.add(radioButton1);
            }
            if (radioCount > 1) {
                radioButtons.add(radioButton2);
            }
            if (radioCount > 2) {
                radioButtons.add(radioButton3);
            }
            if (radioCount > 3) {
                radioButtons.add(radioButton4);
            }
            if (radioCount > 4) {
                radioButtons.add(radioButton5);
            }
            if (radioCount > 5) {
                radioButtons.add(radioButton6);
            }
            for (int i = 0; i < radioButtons.size(); i++) {
                RadioButton radioButton = radioButtons.get(i);
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setText(resultKeys.get(i));
                // Matching is by containment in the stored result text. For example, a stored
                // "Worn Leaking " checks the button labelled "Worn".
                if (item.isCheck() && item.getResult_option().contains(radioButton.getText())) {
                    radioButton.setChecked(true);
                }
            }
        } else {
            int checkboxCount = resultKeys.size();
            if (checkboxCount > 0) {
                checkBoxes.add(checkBox1);
            }
            if (checkboxCount > 1) {
                checkBoxes.add(checkBox2);
            }
            if (checkboxCount > 2) {
                checkBoxes.add(checkBox3);
            }
            if (checkboxCount > 3) {
                checkBoxes.add(checkBox4);
            }
            if (checkboxCount > 4) {
                checkBoxes.add(checkBox5);
            }
            if (checkboxCount > 5) {
                checkBoxes.add(checkBox6);
            }
            if (checkboxCount > 6) {
                checkBoxes.add(checkBox7);
            }
            if (checkboxCount > 7) {
                checkBoxes.add(checkBox8);
            }
            if (checkboxCount > 8) {
                checkBoxes.add(checkBox9);
            }
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox checkBox = checkBoxes.get(i);
                // The listener is attached before the checked state is set, so restoring an
                // earlier answer also recomputes the status and the deal-method row.
                checkBox.setOnCheckedChangeListener(this);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(resultKeys.get(i));
                if (item.isCheck()) {
                    checkBox.setChecked(item.getResult_option().contains(checkBox.getText()));
                }
            }
        }
        // Restores the earlier deal method and remark only when the item has already been checked.
        if (item.isCheck()) {
            if (fixLabel.equals(item.getDeal_method())) {
                fixButton.setChecked(true);
            } else if (replaceLabel.equals(item.getDeal_method())) {
                replaceButton.setChecked(true);
            }
            remarkEdit.setText(item.getRemark());
        } else if (!item.isRadioButton()) {
            // A check-box item that has not been checked yet starts with the normal option
            // checked, which sets the status through the listener.
            checkBox1.setChecked(true);
        }
    }

    /**
     * Receives activity results while registered with the host. Only results with RESULT_OK are
     * handled.
     */
    public ActivityResultHandler activityCallback = new ActivityResultHandler() {
        @Override
        public final long getRequestId() {
            // Returns 0 as this handler's request id.
            return 0;
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            final Activity hostActivity = activity;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // photo taken by the camera launcher
                    case 1:
                        // Without camera permission the result is ignored, and the item's photo
                        // path stays unchanged.
                        if (!AppUtils.hasCameraPermission()) {
                            return;
                        }
                        // The item keeps the photo path at once. The preview is refreshed only
                        // from FileDownloader's success callback.
                        item.setPhoto_loacal_path(photoPath);
                        // The preview is refreshed only after FileDownloader reports success. A
                        // failure is ignored.
                        new FileDownloader(context).start(photoPath,new DataCallback() {
                            @Override
                            public void onCode(int currentState) {

                            }

                            @Override
                            public void onBundle(Bundle bundle) {
                                loadPhoto();
                            }
                        });
                        break;
                    // result of the device camera
                    case 6288:
                        Logger.debug("checkitem","data:"+data.toString());
                        if (resultCode != -1) {
                            return;
                        }
                        Bundle bundle=data.getExtras();
                        if(bundle==null){
                            return;
                        }
                        Logger.debug("checkitem","bundle:"+bundle.toString());
                        // The extras give the result type and file path. Type "0" is used as the
                        // new photo, type "1" shows a toast, and any other type is ignored.
                        String resulType=bundle.getString("resulType");
                        String resultPath=bundle.getString("resultPath");
                        Logger.debug("checkitem","resulType:"+resulType+" resultPath:"+resultPath);
                        if("0".equals(resulType)){
                            // The device camera chooses its own path, which replaces photoPath.
                            photoPath = resultPath;
                            item.setPhoto_loacal_path(photoPath);
                            new FileDownloader(context).start(photoPath,new DataCallback() {
                                @Override
                                public void onCode(int currentState) {

                                }

                                @Override
                                public void onBundle(Bundle bundle) {
                                    loadPhoto();
                                }
                            });
                        }else  if("1".equals(resulType)){
                            ToastUtils.show(context,"很抱歉，暂时不支持视频，请重新拍照");
                        }

                        break;
                }
            }
        }

        @Override
        public final boolean onKeyEvent(KeyEvent keyEvent) {
            return false;
        }
    };

}
