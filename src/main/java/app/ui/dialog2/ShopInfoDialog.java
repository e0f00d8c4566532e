/*
 * Collects the shop and report details (company, address, contact, service fee, country, tester,
 * customer and repair order number) in a report dialog and saves them. The constructor inflates
 * the form and sets up the buttons, then initViews10 binds the views, prefills them from
 * preferences and the tester store, and starts loadShopInfo, whose bundle callback fills the
 * fields. Choosing a shop photo goes through a popup or the gallery, and the host activity must
 * pass its results to onActivityResult, which crops into photoSavePath and marks the photo as
 * changed. Confirm and add both run validateAndSave, which writes the fields back into shopInfo,
 * stores preferences, uploads a changed photo and saves the record.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.login.CountrySelectActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.renvenix.x431pro.widget.TesterInfoDropdownEditText;

import app.MultiSizeActivity;
import app.core.util.PreferenceStore;
import app.diagnose.data.ReportDialogManager;
import app.util.FileUtils2;
import app.media.image.ImageLoader2;
import app.net.DataCallback;
import app.oss.OssUploader;
import app.report.bitmap.ReportLogoPaths;
import app.tester.data.TesterStore;
import app.user.model.ShopInfo;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.CameraLauncher;
import app.util5.FeatureCheckUtils;
import app.util5.ShopInfoConfig;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Button ids button1 to button3, listener, reportManager, reportType and needSendAdas come from
 * AdasReportDialog; every button path here that closes the dialog sets needSendAdas to false
 * before calling dismiss.
 */
public class ShopInfoDialog extends AdasReportDialog {

    /**
     * Both paths are static, so they are shared by all instances; initPhotoPaths overwrites them
     * on each construction, and onActivityResult uses whatever the latest dialog set.
     */
    private static String photoSavePath;
    private static String cameraPhotoPath;
    private Context context;//上下文
    private ConfigChangeLayout mLlyTabRoot;
    private LinearLayout mLinFirst;
    private LinearLayout mLinSecond;
    private TesterInfoDropdownEditText editTeter;
    private ClearEditText editCustomer;
    private View root = null;
    /**
     * onStart replaces this list with the tester store's list and hands it to the tester dropdown.
     */
    private ArrayList<String> accountList = new ArrayList<String>();
    private String testerName;
    private PreferenceStore prefs;
    private String customerName;
    private TextView tv_add_teter;
    private EditText emailEdit;
    private EditText phoneEdit;
    private LinearLayout ll_service_fee_input;
    private TextView tvServiceFeeTitle;
    private EditText serviceFeeEdit;
    private String serialNo;
    private TesterStore testerStore;
    private TextView tvCountry;
    private PopupWindow popupWindow;
    private CameraLauncher photoUploader;
    private String resultPath;
    private ImageView ivShopPicture;
    private ShopInfoConfig settings;
    private ShopInfo shopInfo;
    private EditText edtCompanyName;
    private EditText edtAddrLine1;
    private EditText edtAddrLine2;
    private EditText edtCity;
    private EditText edtState;
    private TextView orderNo;
    private EditText orderNoStr;
    /**
     * Set by onActivityResult cases 2, 4 and 5; validateAndSave uploads the local photo only while
     * this is true.
     */
    private boolean isPhotoFileChanged;
    /**
     * Remote object key of the form shop/<yyyyMMdd>/<user_id>/shopphoto.png, built once at
     * construction and used as the upload target in validateAndSave.
     */
    private String remotePhotoName;
    private EditText edtZipCode;

    public ShopInfoDialog(Context context, ReportDialogManager.OnReportFormatListener listener, ReportDialogManager dialogManager, int options) {
        super(context, listener, dialogManager, options);
        // The fixed locale keeps the eight-digit year-month-day stamp in the same digits and
        // pattern whatever the device locale is.
        String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
        // 此处 this.context 尚未赋值
        remotePhotoName = "shop/" + date + "/" + PreferenceStore.getInstance(this.context).getString("user_id") + "/shopphoto.png";
        this.context = context;
        setTitle(R.string.more_information);
        prefs = PreferenceStore.getInstance(context);
        testerStore = new TesterStore(context);
        settings = ShopInfoConfig.getInstance();
        testerStore = new TesterStore(context);
        // Inflated with no parent; createCustomView returns this view so the parent dialog can
        // host it, and initViews10 needs it to exist before it runs.
        root = LayoutInflater.from(context).inflate(R.layout.layout_input_more_info_us, null);
        photoUploader = new CameraLauncher(context, getOwnerActivity());
        getButton2().setVisibility(View.VISIBLE);
        getButton3().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.skip);
        // The add button (button1) is shown only when isAdasAllowed is true; otherwise only skip
        // (button2) and confirm (button3) are visible.
        if (isAdasAllowed()) {
            getButton1().setVisibility(View.VISIBLE);
            getButton1().setText(R.string.add);
            setButtonTextColor(1, context.getResources().getColor(com.calleza.cybersdk.R.color.black));
        }
        getButton3().setText(R.string.common_confirm);
        setButtonStyle(2);
        setButtonStyle(1);
        // The paths must be set before any camera, gallery or crop step, because onClick and
        // onActivityResult read them.
        initPhotoPaths();//初始化两个图片存储路径
        initViews10();
    }

    /**
     * Clearing the reference makes the next togglePopup build a new popup, not reuse the dismissed
     * one.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    //初始化两个路径
    private void initPhotoPaths() {
        //图片保存路径
        photoSavePath = ReportLogoPaths.newLogoFilePath();
        //拍照保存照片到本地指定路径
        cameraPhotoPath = ReportLogoPaths.newTempLogoFilePath();
    }

    /**
     * There are three cases: an existing popup that is showing is dismissed, an existing hidden
     * popup is left alone (showPopup displays it next), and a null popup is created.
     */
    private void togglePopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else {
            createPopup();
        }
    }

    /**
     * Builds the camera/gallery/cancel popup but does not show it; its buttons go to this dialog's
     * onClick. On a 1080x1920 portrait screen it is 540x480, and on 1920x1080 landscape it is
     * 640x360.
     */
    private void createPopup() {
        // 一个自定义的布局，作为显示的内容
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        View contentLy = LayoutInflater.from(context).inflate(R.layout.layout_report_logo_popup_dialog, null);

        Button btnCamera = (Button) contentLy.findViewById(R.id.pop_btnCamera);
        Button btnLocalImage = (Button) contentLy.findViewById(R.id.pop_btnLocalImage);
        Button btnCancel = (Button) contentLy.findViewById(R.id.pop_btnCancel);

        btnCamera.setOnClickListener(this);
        btnLocalImage.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if (screenHeight > screenWidth) {
            popupWindow = new PopupWindow(contentLy, screenWidth / 2, screenHeight / 4);
        } else {
            // 屏幕是横过来的
            popupWindow = new PopupWindow(contentLy, screenWidth / 3, screenHeight / 3);
        }
        // A focusable popup with a background drawable is what lets PopupWindow dismiss itself on
        // a touch outside its bounds.
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Order matters: layout views first, then orientation, then the form fields, then the prefill,
     * and the asynchronous shop load last, so every view exists before the callback writes to it.
     */
    public void initViews10() {
        mLlyTabRoot = (ConfigChangeLayout) root.findViewById(R.id.config_change_layout);
        mLinFirst = (LinearLayout) root.findViewById(R.id.ll_more_info1);
        mLinSecond = (LinearLayout) root.findViewById(R.id.ll_more_info2);
        // The starting layout follows the current orientation; after that the ConfigChangeLayout
        // listener re-applies it on each configuration change.
        if (CommonUtils.isLandscape(context)) {
            mLlyTabRoot.setOrientation(LinearLayout.HORIZONTAL);
            updateLayoutForOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            mLlyTabRoot.setOrientation(LinearLayout.VERTICAL);
            updateLayoutForOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
        mLlyTabRoot.setListener(new ConfigChangeLayout.OnConfigChangeListener() {
            @Override
            public void onConfigChanged(Configuration configuration) {
                updateLayoutForOrientation(configuration.orientation);
            }
        });
        editTeter = root.findViewById(R.id.edit_tester);
        editTeter.setView(editTeter);
        editTeter.setFirstLetterCaps(true);
        editCustomer = root.findViewById(R.id.edit_customer);
        editCustomer.setFirstLetterCaps(true);
        if (AppUtils.showsCustomerInfoLabel(context)) {
            TextView textView = root.findViewById(R.id.tv_jobNo);
            textView.setText(R.string.customer_info_red);
            editCustomer.setHint(R.string.customer_info_red);
        }
        ivShopPicture = root.findViewById(R.id.iv_shop_picture);
        if (AppUtils.isCustomBrand(context) || AppUtils.isCustomBrandVariant(context)) {
            ivShopPicture.setImageDrawable(context.getResources().getDrawable(R.drawable.u2_normal_topdon));
        }
        ivShopPicture.setOnClickListener(this);
        edtCompanyName = root.findViewById(R.id.edit_company_name);
        edtAddrLine1 = root.findViewById(R.id.edit_address_line1);
        edtAddrLine2 = root.findViewById(R.id.edit_address_line2);
        edtCity = root.findViewById(R.id.edit_address_city);
        edtState = root.findViewById(R.id.edit_address_state);
        edtZipCode = root.findViewById(R.id.edit_zipcode);
        emailEdit = root.findViewById(R.id.edit_company_emial);
        phoneEdit = root.findViewById(R.id.edit_company_phone);
        // The last saved tester is prefilled here, and onStart sets it again on each start.
        testerName = testerStore.getLastTester();
        if (!StringUtils2.isEmpty(testerName)) {
            editTeter.setText(testerName);
        }
        customerName = prefs.getString("report_customer_name");
        // The saved customer name is restored only into an empty field and only when car_vin
        // equals last_car_vin. Both default to "", so if neither key is stored they still match
        // and the name is restored.
        if (!StringUtils2.isEmpty(customerName) && TextUtils.isEmpty(editCustomer.getText().toString())) {
            if (prefs.getString("car_vin", "").equals(prefs.getString("last_car_vin", ""))) {
                editCustomer.setText(customerName);
            }
        }
        tv_add_teter = root.findViewById(R.id.tv_add_tester);
        tv_add_teter.setOnClickListener(this);
        serviceFeeEdit = root.findViewById(R.id.edit_service_fee);
        serviceFeeEdit.setText(prefs.getString("report_diag_service_fee"));
        tvServiceFeeTitle = root.findViewById(R.id.tv_service_fee_title);
        ll_service_fee_input = root.findViewById(R.id.ll_service_fee_input);
        if (GDApplication.isServiceFeeEnabled()) {
            tvServiceFeeTitle.setVisibility(View.VISIBLE);
            ll_service_fee_input.setVisibility(View.VISIBLE);
        }
        tvCountry = root.findViewById(R.id.tv_country);
        tvCountry.setOnClickListener(this);
        serialNo = prefs.getString("serialNo");
        orderNo = root.findViewById(R.id.tv_order_no);
        orderNoStr = root.findViewById(R.id.et_order_no);
        orderNo.setVisibility(View.VISIBLE);
        orderNoStr.setVisibility(View.VISIBLE);
        // The repair order number follows the same rule: it is restored only when the current VIN
        // equals the last VIN.
        if (prefs.getString("car_vin", "").equals(prefs.getString("last_car_vin", ""))) {
            orderNoStr.setText(prefs.getString("repair_order_no", ""));
        }
        // The loading indicator is shown before the asynchronous load, and both callbacks below
        // dismiss it unless root is null.
        LoadingDialogUtil.show(context);
        testerStore.loadShopInfo(serialNo, new DataCallback() {
            @Override
            public void onCode(int code) {
                // On the code-only path the indicator is dismissed and the prefilled field values
                // stay as they are.
                if (root == null) return;
                LoadingDialogUtil.dismiss(context);
            }

            @Override
            public void onBundle(Bundle bundle) {
                if (root == null) return;
                LoadingDialogUtil.dismiss(context);
                // The cast assumes the bundle holds a ShopInfo under "shopInfo"; if it is absent,
                // fillFields returns early and the photo is not loaded.
                shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                fillFields(shopInfo);
                if (shopInfo == null) return;
                String shopPictureUrl = shopInfo.getPhoto_url();
                if (!StringUtils2.isEmpty(shopPictureUrl)) {
                    ImageLoader2.getInstance()
                            .displayImage(shopPictureUrl.contains("http") ? shopPictureUrl : "file://" + shopPictureUrl, ivShopPicture);
                }
            }
        });
    }

    /**
     * 校验并保存输入
     *
     * @return true:输入框有效，false:输入框无效
     */
    private boolean validateAndSave() {

        // An empty email is accepted. A non-empty one must pass isEmail, or a toast is shown and
        // false is returned before anything is saved.
        String email = emailEdit.getText().toString();
        if (!TextUtils.isEmpty(email)) {
            if (!StringUtils2.isEmail(email)) {
                ToastUtils.show(context, R.string.register_email_format);
                return false;
            }
        }
        String companyName = edtCompanyName.getText().toString();
        String addrLine1 = edtAddrLine1.getText().toString();
        String addrLine2 = edtAddrLine2.getText().toString();
        String city = edtCity.getText().toString();
        String state = edtState.getText().toString();
        String zipCode = edtZipCode.getText().toString();
        String testerName = editTeter.getText().toString();
        String serviceFee = serviceFeeEdit.getText().toString();

        // shopInfo is still null if the load failed or has not arrived yet, so a new record is
        // created to hold the entered values.
        if (shopInfo == null) {
            shopInfo = new ShopInfo();
        }
        shopInfo.setCompany_fullname(companyName);
        shopInfo.setAddressline1(addrLine1);
        shopInfo.setAddressline2(addrLine2);
        shopInfo.setCity(city);
        shopInfo.setAddressProvince(state);
        shopInfo.setZip_code(zipCode);
        shopInfo.setTelephone(phoneEdit.getText().toString());
        shopInfo.setEmail(email);
        shopInfo.setService_fee(serviceFee);
        // The country comes from the label text, which fillFields or the country picker result
        // (request 2000) set.
        shopInfo.setCountry(tvCountry.getText().toString());

        // Tester, customer name, service fee and order number are stored in local preferences so
        // that initViews10 can prefill them next time.
        testerStore.saveLastTester(testerName);
        prefs.putString("report_customer_name", editCustomer.getText().toString());
        prefs.putString("report_diag_service_fee", serviceFeeEdit.getText().toString());
        prefs.putString("repair_order_no", orderNoStr.getText().toString());
        // The order number is also copied onto the current diagnose car info when there is one.
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            DiagnoseFlow.getInstance().getOrCreateCarInfo().setRepair_order_no(orderNoStr.getText().toString());
        }
        // The photo is uploaded only if it changed and the cropped file exists at photoSavePath;
        // the callback ignores the result, so a failed upload does not stop the save.
        if (isPhotoFileChanged && FileUtils2.fileExists(photoSavePath)) {
            OssUploader uploader = new OssUploader(new OssUploader.UploadCallback() {
                @Override
                public void onResult(int errorCode, String message) {
                }
            });
            uploader.upload(remotePhotoName, photoSavePath);
        }
        // The record is saved under the device serialNo read in initViews10.
        testerStore.saveAndUpload(serialNo, shopInfo);


        // Once the email check passes, the method returns true whatever the upload or save outcome
        // is.
        return true;
    }

    private void sendAddTesterEvent() {
        // Asks reportManager to show dialog 4 with no arguments; onClick dismisses this dialog
        // first.
        reportManager.showDialog(4, new String[0]);
    }

    private void showPopup() {
        if (popupWindow != null) {
            // 将窗口显示在控件的下方
            popupWindow.showAsDropDown(ivShopPicture, -(popupWindow.getWidth() - ivShopPicture.getWidth()), 0);
        }
    }

    private void sendConfirmEvent() {
        // Asks reportManager to show dialog 5, which is used for the add path after a successful
        // save.
        reportManager.showDialog(5, new String[0]);
    }

    /**
     * 填充数据
     */
    private void fillFields(ShopInfo shopInfo) {
        // A null record leaves every field unchanged.
        if (shopInfo == null)
            return;

        // Each getter result is normalised so that a null or empty value writes "" to the field.
        edtCompanyName.setText(TextUtils.isEmpty(shopInfo.getCompany_fullname()) ? "" : shopInfo.getCompany_fullname());
        edtAddrLine1.setText(TextUtils.isEmpty(shopInfo.getAddressline1()) ? "" : shopInfo.getAddressline1());
        edtAddrLine2.setText(TextUtils.isEmpty(shopInfo.getAddressline2()) ? "" : shopInfo.getAddressline2());
        edtCity.setText(TextUtils.isEmpty(shopInfo.getAddressCity()) ? "" : shopInfo.getAddressCity());
        edtState.setText(TextUtils.isEmpty(shopInfo.getAddressProvince()) ? "" : shopInfo.getAddressProvince());
        edtZipCode.setText(TextUtils.isEmpty(shopInfo.getZipcode()) ? "" : shopInfo.getZipcode());
        phoneEdit.setText(TextUtils.isEmpty(shopInfo.getTelephone()) ? "" : shopInfo.getTelephone());
        emailEdit.setText(TextUtils.isEmpty(shopInfo.getEmail()) ? "" : shopInfo.getEmail());
        serviceFeeEdit.setText(TextUtils.isEmpty(shopInfo.getService_fee()) ? "" : shopInfo.getService_fee());
        tvCountry.setText(TextUtils.isEmpty(shopInfo.getCountry()) ? "" : shopInfo.getCountry());
        String photoUrl = shopInfo.getPhoto_url();
        if (!StringUtils2.isEmpty(photoUrl)) {
            // 本地图片需加 file:// 前缀
            if (!photoUrl.contains("http")) {
                photoUrl = "file://" + photoUrl;
            }
            ImageLoader2.getInstance().displayImage(photoUrl, ivShopPicture);
        }
    }

    /**
     * Relies on the owner activity forwarding its results here. Any result that is not OK only
     * deletes the camera temp file.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Crops from the camera temp path into photoSavePath when canProcessCameraPhoto
                // allows it; this case does not set isPhotoFileChanged itself.
                case 1://拍照回调
                    if (AppUtils.canProcessCameraPhoto()) {
                        photoUploader.cropImage(cameraPhotoPath, photoSavePath, false);
                    }
                    break;
                case 2://本地插入图片回调
                    // Turns the gallery content Uri into a file path and then crops that file into
                    // photoSavePath.
                    resultPath = photoUploader.getPathFromUri(getOwnerActivity(), data.getData());
                    photoUploader.cropImage(resultPath, photoSavePath, false);
                    isPhotoFileChanged = true;
                    break;
                case 4://显示裁剪后的图片
                    ImageLoader2.getInstance().displayImage("file://" + photoSavePath, ivShopPicture);
                    if (shopInfo != null) {
                        shopInfo.setShopPhoto(photoSavePath);
                    }
                    isPhotoFileChanged = true;
                    break;
                case 5://裁剪结果
                    // With no extras this case stops before isPhotoFileChanged is set.
                    if (data.getExtras() == null) {
                        break;
                    }
                    Bundle b = data.getExtras();
                    Logger.debug("ShopInfoDialog", "bundle:" + b.toString());
                    String resulType = b.getString("resulType");
                    resultPath = b.getString("resultPath");
                    Logger.debug("ShopInfoDialog", "resulType:" + resulType + " resultPath:" + resultPath);
                    // resulType "0" crops the returned file, "1" shows a toast, and any other
                    // value does neither; isPhotoFileChanged is set in every one of these cases.
                    if ("0".equals(resulType)) {
                        photoUploader.cropImage(resultPath, photoSavePath, false);
                    } else if ("1".equals(resulType)) {
                        ToastUtils.show(context, "很抱歉，暂时不支持视频，请重新拍照");
                    }
                    isPhotoFileChanged = true;
                    break;
                // 2000 matches the request code used for the country picker in onClick. An empty
                // "display" value leaves the label and the record unchanged.
                case 2000: {
                    Bundle bundle = data.getExtras();
                    String weight = bundle.getString("display");
                    if (!TextUtils.isEmpty(weight)) {
                        tvCountry.setText(weight);
                        if (shopInfo != null) {
                            shopInfo.setCountry(weight);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // The camera temp file is removed after a cancelled or failed activity result.
            FileUtils2.deleteFile(cameraPhotoPath);//清除相机临时照片
        }
    }

    @Override
    public double percentForSize(int size) {
        double a = 0.5;
        int b;
        switch (size) {
            case 100:
                a = 0;
                b = 16;
                break;
            case 67:
                b = 16;
                break;
            case 50:
                a = 0.45;
                b = 14;
                break;
            case 33:
                a = 0.3;
                b = 12;
                break;
            default:
                return a;
        }
        setButtonsTextSize(b);
        return a;
    }

    @Override
    public void applyWindowPercent(int size) {
        super.applyWindowPercent(size);
        if (size == 100) {
            mLlyTabRoot.setOrientation(LinearLayout.HORIZONTAL);
            mLinFirst.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinSecond.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mLlyTabRoot.setOrientation(LinearLayout.VERTICAL);
            mLinFirst.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinSecond.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    @Override
    public void applyOwnerSize() {
    }

    @Override
    public View createCustomView() {
        return root;
    }

    /**
     * Multi-window sizing takes precedence over orientation: the window percent is applied when
     * the context is a MultiSizeActivity, and otherwise the layout is left untouched.
     */
    private void updateLayoutForOrientation(int orientation) {
        if (AppUtils.isMultiWindowSize(context)) {
            if (context instanceof MultiSizeActivity) {
                applyWindowPercent(((MultiSizeActivity) context).getWindowPercent());
            }
            return;
        }
        // Landscape puts the two columns side by side at wrap width; portrait stacks them at full
        // width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLlyTabRoot.setOrientation(LinearLayout.HORIZONTAL);
            mLinFirst.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinSecond.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mLlyTabRoot.setOrientation(LinearLayout.VERTICAL);
            mLinFirst.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinSecond.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Confirm closes the dialog only when validation succeeds; a rejected email keeps it
            // open.
            case R.id.button3:
                if (validateAndSave()) {
                    needSendAdas = false;
                    dismiss();
                    if (listener != null) {
                        listener.onSelectReportFormatBack();
                    }
                }
                break;
            case R.id.button1:
                // For reportType 1, adding needs repair_type 1 in preferences; otherwise a toast
                // is shown and nothing is saved.
                if (reportType == 1) {
                    if (PreferenceStore.getInstance(context).getInt("repair_type", 0) != 1) {
                        ToastUtils.show(context, R.string.system_code_merger_tip);
                        break;
                    }
                }
                if (validateAndSave()) {
                    needSendAdas = false;
                    dismiss();
                    sendConfirmEvent();
                }
                break;
            case R.id.button2:
                // Skip closes the dialog and calls the listener without saving any field.
                needSendAdas = false;
                dismiss();
                if (listener != null) {
                    listener.onSelectReportFormatBack();
                }
                break;

            case R.id.tv_add_tester:// 添加测试员
                needSendAdas = false;
                dismiss();
                sendAddTesterEvent();
                break;
            case R.id.iv_shop_picture:
                // With a camera the chooser popup is built if needed and shown under the image;
                // without one the gallery opens directly.
                if (FeatureCheckUtils.hasCamera()) {
                    togglePopup();
                    showPopup();
                    break;
                }
                // 否则直接从相册中获取
                photoUploader.pickFromGallery();
                dismissPopup();
                break;
            case R.id.pop_btnCamera://从摄像头获取
                photoUploader.takePhoto(cameraPhotoPath);
                dismissPopup();
                break;
            case R.id.pop_btnLocalImage://从相册中获取
                photoUploader.pickFromGallery();
                dismissPopup();
                break;
            case R.id.pop_btnCancel://取消按钮
                dismissPopup();
                break;
            case R.id.tv_country://国家列表
                intent = new Intent();
                intent.setClass(context, CountrySelectActivity.class);
                // The picker is started only when a listener is set, and its result comes back
                // through the owner activity with request code 2000.
                if (listener != null) {
                    getOwnerActivity().startActivityForResult(intent, 2000);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tester list and last tester are reloaded on each start, so testers added through
        // dialog 4 appear when the dialog is shown again.
        accountList = (ArrayList<String>) testerStore.getTesters();
        editTeter.setList(accountList);
        editTeter.setText(testerStore.getLastTester());
        // The layout is re-applied on each start in case the orientation or window size changed
        // while the dialog was hidden.
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            updateLayoutForOrientation(context.getResources().getConfiguration().orientation);
        }
    }
}
