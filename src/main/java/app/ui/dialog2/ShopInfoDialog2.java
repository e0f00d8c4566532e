/*
 * A report dialog for entering the workshop's details, with an optional shop photo. The
 * constructor builds the form and asks FactoryInfoPresenter for the saved ShopInfo, then fills the
 * form from it when the bundle arrives. One four-part edition check picks a detailed layout or a
 * plain one, and the same check is repeated in validateAndSave and fillForm, so the three must
 * stay in step. In the detailed layout the zipcode, email and fax fields hold a store category and
 * opening and closing times. The photo flow runs from onClick through the popup and CameraLauncher
 * to handleActivityResult, which crops into photoPath and sets photoChanged. On confirm,
 * validateAndSave uploads the photo if needed and saves shopInfo.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.SeleteAddressActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.util5.FeatureCheckUtils;
import app.util5.ShopInfoConfig;
import app.util5.CameraLauncher;
import app.report.bitmap.ReportLogoPaths;
import app.util.FileUtils2;
import app.util3.ToastUtils;
import app.util4.Logger;
import app.user.model.ShopInfo;
import app.net.DataCallback;
import app.ui.menu.FactoryInfoPresenter;
import app.oss.OssUploader;
import app.diagnose.data.ReportDialogManager;
import app.request.LocationRequest;
import app.request.RequestDispatcher;
import app.base.event.bus.CallbackResult;
import app.base.event.bus.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Button2 acts as Skip and button3 as Confirm, and both are handled in onClick along with every
 * form and popup view that registers this dialog as its listener.
 */
public class ShopInfoDialog2 extends AdasReportDialog {

    /**
     * The form is inflated in the constructor and handed to the base class through
     * createCustomView. The load callbacks check it for null before touching any views.
     */
    private View formView = null;
    private EditText companyNameEdit;
    private EditText addressEdit;
    private String companyName = "";
    private String companyAddress = "";
    private String phone = "";
    private String email = "";
    private EditText phoneEdit, emailEdit, zipcodeEdit;
    private LinearLayout faxLayout;
    private EditText faxEdit;
    /**
     * These hold the raw field text read in validateAndSave. In the detailed layout, zipcode is
     * the category label and fax is the closing time.
     */
    private String zipcode = "", fax = "";
    private String pendingText = "";
    private ImageView shopPictureView;
    private String serialNo;
    private PreferenceStore userSettings;
    private Context context;
    /**
     * Static, so one popup is shared by all instances. Null means no popup has been built, which
     * togglePopup relies on, and dismissPopup resets it to null so the next tap builds a new one.
     */
    private static PopupWindow popupWindow;
    //门店图片
    private static String photoPath;
    //文件名称
    private static String cameraPhotoPath;
    //文件名称
    private String uploadPhotoPath;
    /**
     * Set by gallery, preview and picker results in handleActivityResult. validateAndSave uploads
     * photoPath only when this is true and the file exists.
     */
    private boolean photoChanged;
    /**
     * Source image path taken from a gallery or picker result and used as the input to the crop.
     */
    private String resultPath;
    private TimePickerDialog timePickerDialog;
    /**
     * Starts as an empty object so the location callback has something to write into. It is
     * replaced by the object loaded from the presenter, and validateAndSave writes the form values
     * into whichever object is current.
     */
    private ShopInfo shopInfo = new ShopInfo();
    private FactoryInfoPresenter shopRequest;
    private CameraLauncher photoHelper;
    private RepairCategoryDialog categoryDialog;

    public ShopInfoDialog2(Context context2, ReportDialogManager.OnReportFormatListener onReportFormatListener,
                           ReportDialogManager reportDialogHander, int i) {
        super(context2, onReportFormatListener, reportDialogHander, i);
        // The upload key is "shop/" + the current day as yyyyMMdd + "/" + the stored user_id +
        // "/shopphoto.png". It is computed once here, so the day is the day the dialog was built.
        uploadPhotoPath = "shop/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis())+"/"+PreferenceStore.getInstance(context2).getString("user_id")+"/shopphoto.png";
        context = context2;
        setTitle(R.string.report_test_institutions);
        userSettings = PreferenceStore.getInstance(context2);
        ShopInfoConfig.getInstance();
        formView = LayoutInflater.from(context2).inflate(R.layout.layout_input_institutions_info, null);
        photoHelper = new CameraLauncher(context,getOwnerActivity());
        getButton3().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.skip);
        getButton3().setText(R.string.common_confirm);
        setButtonMode(2);

        companyNameEdit = (EditText) formView.findViewById(R.id.edit_company_name);
        addressEdit = (EditText) formView.findViewById(R.id.edit_company_address);
        zipcodeEdit = (EditText) formView.findViewById(R.id.edit_company_zipcode);
        emailEdit = (EditText) formView.findViewById(R.id.edit_company_emial);
        // Leaving the field with text that fails the email check only shows a toast. Blocking
        // happens later, in validateAndSave.
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(!StringUtils2.isEmail(emailEdit.getText().toString())){
                        ToastUtils.show(context,R.string.register_email_format);
                    }
                }
            }
        });
        phoneEdit = (EditText) formView.findViewById(R.id.edit_company_phone);
        faxLayout = (LinearLayout) formView.findViewById(R.id.ll_company_fax);
        faxEdit = (EditText) formView.findViewById(R.id.edit_company_fax);
        //详细地址1
        addressLine1Edit = (EditText) formView.findViewById(R.id.edit_company_address_line1);
        addressLine2Edit = (EditText) formView.findViewById(R.id.edit_company_address_line2);
        cityEdit = (EditText) formView.findViewById(R.id.edit_company_address_city);
        provinceEdit = (EditText) formView.findViewById(R.id.edit_company_address_province);

        // Detailed layout: the fax row is shown, the four address-line fields are hidden, and the
        // address, category and hours fields become tap targets instead of text inputs.
        if (AppUtils.isShopDetailSupported()
                && !AppUtils.isSimplifiedForm(context) && !GDApplication.isOemEdition() && !AppUtils.isFaxFormEdition(context)) {
            faxLayout.setVisibility(View.VISIBLE);
            faxEdit.setVisibility(View.VISIBLE);
            faxEdit.setVisibility(View.VISIBLE);
            addressLine1Edit.setVisibility(View.GONE);
            addressLine2Edit.setVisibility(View.GONE);
            cityEdit.setVisibility(View.GONE);
            provinceEdit.setVisibility(View.GONE);

            // When not focusable, a tap reaches onClick instead of opening the keyboard. Here that
            // launches the address picker activity.
            addressEdit.setFocusable(false);
            addressEdit.setOnClickListener(ShopInfoDialog2.this);

            zipcodeEdit.setFocusable(false);
            zipcodeEdit.setOnClickListener(ShopInfoDialog2.this);
            // The zipcode field is reused as the store-category selector, and its hint changes to
            // match.
            zipcodeEdit.setHint(R.string.shop_type);

            emailEdit.setFocusable(false);
            emailEdit.setOnClickListener(ShopInfoDialog2.this);
            emailEdit.setHint(R.string.shop_business_start);

            faxEdit.setFocusable(false);
            faxEdit.setOnClickListener(ShopInfoDialog2.this);
            faxEdit.setHint(R.string.shop_business_end);
        }else{
            // Plain layout: the single address field is hidden, so validateAndSave skips its empty
            // check because isShown() is false, and the address-line, city and province fields
            // stay in use. The fax row appears only in the fax edition.
            addressEdit.setVisibility(View.GONE);
            if(AppUtils.isFaxFormEdition(context)){
                faxLayout.setVisibility(View.VISIBLE);
                faxEdit.setVisibility(View.VISIBLE);
                // Lets the keyboard's action key move on from email to the fax field that was just
                // made visible.
                emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        }
        shopPictureView = (ImageView) formView.findViewById(R.id.iv_shop_picture);
        if (AppUtils.usesAlternateLogo(context) || AppUtils.usesAlternateLogoVariant(context)) {
            shopPictureView.setImageDrawable(context.getResources().getDrawable(R.drawable.u2_normal_topdon));
        }
        shopPictureView.setOnClickListener(this);
        serialNo = userSettings.getString("serialNo");
        shopRequest = new FactoryInfoPresenter(context);
        // The loading indicator is dismissed in whichever callback fires, onCode or onBundle.
        LoadingDialogUtil.show(context);
        shopRequest.loadShopInfo(serialNo, new DataCallback() {

            @Override
            public void onCode(int code) {
                if (formView == null) {
                    return;
                }
                LoadingDialogUtil.dismiss(context);
            }

            @Override
            public void onBundle(Bundle bundle) {
                if (formView == null) {
                    return;
                }
                LoadingDialogUtil.dismiss(context);
                // The loaded object replaces the placeholder, so the save later sends the server's
                // record with the edited fields written over it.
                shopInfo = (ShopInfo) bundle.getSerializable("shopInfo");
                fillForm(shopInfo);
                if (!StringUtils2.isEmpty(shopInfo.getPhoto_url())) {
                    ImageLoader.getInstance().displayImage("file://"+shopInfo.getPhoto_url(), shopPictureView);
                }
            }
        });
        // Each new dialog gets fresh logo file paths. Because the paths are static, they also
        // replace the paths of any earlier instance.
        initPaths();
        LocationRequest mGpsLocationRequest = new LocationRequest("location", 1000);
        // Fills in the address result. For example, province "A", city "B", district "C" and
        // address "D" show as "ABCD", with no separators, which is the same format fillForm
        // builds. Coordinates go into shopInfo only.
        RequestDispatcher.getInstance().subscribe(mGpsLocationRequest, new ResultCallback() {

            @Override
            public void onResult(CallbackResult<?> result) {
                ShopInfo location = (ShopInfo) result.getData();
                addressEdit.setText(location.getProvince() + location.getCity() + location.getDistrict() + location.getCompany_address());
                shopInfo.setProvince(location.getProvince());
                shopInfo.setCity(location.getCity());
                shopInfo.setDistrict(location.getDistrict());
                shopInfo.setCompany_address(location.getCompany_address());
                shopInfo.setLon(location.getLon());
                shopInfo.setLat(location.getLat());
            }
        });
    }

    /**
     * Clearing the static reference makes the next photo tap build a new popup.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initPaths() {
        photoPath = ReportLogoPaths.newLogoFilePath();
        cameraPhotoPath = ReportLogoPaths.newTempLogoFilePath();
    }

    /**
     * If the popup exists and is showing, it is dismissed. If it exists but is hidden, nothing
     * happens. If it is null, it is built but not shown, and showPopupBelowPhoto does the showing.
     */
    private void togglePopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } else {
            showPopup();
        }
    }

    /**
     * The names are crossed: maxWidth takes the screen height and maxHeight takes the screen
     * width. On a 1080×1920 portrait screen, 1920 > 1080, so the popup is 540×480. On a 1920×1080
     * landscape screen the test fails, so the popup is 640×360.
     */
    private void showPopup() {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        int maxWidth = mDisplayMetrics.heightPixels;
        int maxHeight = mDisplayMetrics.widthPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_report_logo_popup_dialog, null);
        Button btnCamera = (Button) view.findViewById(R.id.pop_btnCamera);
        Button btnLocalImage = (Button) view.findViewById(R.id.pop_btnLocalImage);
        Button btnCancel = (Button) view.findViewById(R.id.pop_btnCancel);
        btnCamera.setOnClickListener(this);
        btnLocalImage.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if (maxWidth > maxHeight) {
            popupWindow = new PopupWindow(view, maxHeight / 2, maxWidth / 4);
        } else {
            popupWindow = new PopupWindow(view, maxHeight / 3, maxWidth / 3);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable for outside-touch dismissal to work on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * All fields are read first. The checks then run in order, and the first one that fails shows
     * a toast and returns false, which leaves the dialog open. Only when every check passes are
     * the values written to shopInfo and the save started.
     */
    private boolean validateAndSave() {
        companyName = companyNameEdit.getText().toString();
        //格式：省+市+区+详细地址
        companyAddress = addressEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        //营业开始时间
        email = emailEdit.getText().toString();
        //店铺类型
        zipcode = zipcodeEdit.getText().toString();
        //营业结束时间
        fax = faxEdit.getText().toString();

        addressLine1Text = addressLine1Edit.getText().toString();
        addressLine2Text = addressLine2Edit.getText().toString();
        cityText = cityEdit.getText().toString();
        provinceText = provinceEdit.getText().toString();

        if (StringUtils2.isEmpty(companyName)) {
            ToastUtils.showText(context, context.getString(R.string.print_garage_name_txt) + context.getString(R.string.content_can_not_null));
            companyNameEdit.requestFocus();
            return false;
        }
        if (addressEdit.isShown() && StringUtils2.isEmpty(companyAddress)) {
            ToastUtils.showText(context, context.getString(R.string.print_company_address_txt) + context.getString(R.string.content_can_not_null));
            return false;
        }
        // Only one of the two address lines needs text. The check runs only when both lines are
        // shown, which means the plain layout.
        if(addressLine1Edit.isShown()&&addressLine2Edit.isShown()) {
            if (StringUtils2.isEmpty(addressLine1Text) && StringUtils2.isEmpty(addressLine2Text)) {
                ToastUtils.showText(context, context.getString(R.string.address_line_error_tips));
                return false;
            }
        }
        // Unlike its neighbours, this test uses the field's own visibility rather than isShown(),
        // so the visibility of its parent views is not considered.
        if (cityEdit.getVisibility() == View.VISIBLE) {
            if (StringUtils2.isEmpty(cityText)) {
                ToastUtils.showText(context, context.getString(R.string.address_city_error_tips));
                return false;
            }
        }
        if(provinceEdit.isShown()){
            if (StringUtils2.isEmpty(provinceText)) {
                ToastUtils.showText(context, context.getString(R.string.address_province_tips));
                return false;
            }
        }
        // The phone number is required and must pass the phone check in both layouts.
        if (StringUtils2.isEmpty(phone)) {
            ToastUtils.show(context, R.string.factoryphone_null);
            return false;
        }
        if (!StringUtils2.isPhoneNumber(phone)) {
            ToastUtils.show(context, R.string.mine_bind_phone_error);
            return false;
        }
        shopInfo.setSerial_number(serialNo);
        shopInfo.setCompany_fullname(companyName);
        shopInfo.setTelephone(phone);
        if (AppUtils.isShopDetailSupported()
                && !AppUtils.isSimplifiedForm(context) && !GDApplication.isOemEdition() && !AppUtils.isFaxFormEdition(context)) {
            // The tag holds the category position as a string, set by showCategoryPicker or
            // fillForm. With no tag the type is stored as "". Email and zipcode are not required
            // in this branch.
            shopInfo.setStore_type(zipcodeEdit.getTag() == null ? "" : (String) zipcodeEdit.getTag());
            shopInfo.setStart_business_hours(email);
            shopInfo.setEnd_business_hours(fax);
        }else {
            // Plain layout: zipcode and a well-formed email are required, and fax may be empty.
            if (StringUtils2.isEmpty(zipcode)) {
                ToastUtils.showText(context, context.getString(R.string.register_hint_zipcode) + context.getString(R.string.content_can_not_null));
                return false;
            }
            if (StringUtils2.isEmpty(email)) {
                ToastUtils.showText(context, context.getString(R.string.register_hint_email) + context.getString(R.string.content_can_not_null));
                return false;
            }

            if (!StringUtils2.isEmail(email)) {
                ToastUtils.show(context, R.string.register_email_format);
                return false;
            }

            shopInfo.setEmail(email);
            shopInfo.setZipcode(zipcode);
            shopInfo.setFax(fax);
            shopInfo.setAddressline1(addressLine1Text);
            shopInfo.setAddressline2(addressLine2Text);
            shopInfo.setCity(cityText);
            shopInfo.setAddressProvince(provinceText);
        }
        // The upload callback is empty, so the save below neither waits for the upload nor depends
        // on its outcome.
        if (photoChanged && FileUtils2.exists(photoPath)) {
            new OssUploader(new OssUploader.UploadCallback() {
                @Override
                public void onResult(int statusCode, String ossKey) {

                }
            }).upload(uploadPhotoPath, photoPath);
        }

        shopRequest.saveAndUpload(serialNo, shopInfo);
        return true;
    }
    private EditText addressLine1Edit,addressLine2Edit,cityEdit,provinceEdit;

    /**
     * Choosing an item shows its name and stores its position as the tag. For example, position 3
     * gives the tag "3", which is saved as store_type "3". fillForm turns that number back into a
     * name with getCategoryName.
     */
    private void showCategoryPicker() {
        categoryDialog = new RepairCategoryDialog(getContext(), new RepairCategoryDialog.CategoryPickListener() {
            @Override
            public void onItemSelected(String categoryName, int position) {
                // 设置到输入框
                zipcodeEdit.setText(categoryName);
                zipcodeEdit.setTag(String.valueOf(position));
            }
        });
        categoryDialog.setTitleText("选择类别");
        categoryDialog.show();
    }

    /**
     * Reached from both Skip and Confirm, always after this dialog is dismissed.
     */
    private void requestShopPermissions() {
        reportManager.showDialog(1, new String[0]);
    }

    /**
     * A negative x offset of popup width minus picture width lines up the two right edges. For
     * example, a 540-wide popup under a 200-wide picture gets an offset of -340.
     */
    private void showPopupBelowPhoto() {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(shopPictureView, -(popupWindow.getWidth() - shopPictureView.getWidth()), 0);
        }
    }

    /**
     * An existing "HH:mm" value overrides the given defaults: "08:30" starts the picker at 8 and
     * 30. The picked time is zero-padded, so 9 and 5 become "09:05". The picker uses the 24-hour
     * format.
     */
    public void showTimePicker(final TextView textView, int hourOfDay, int minuteOfHour) {
        if (!StringUtils2.isEmpty(textView.getText().toString())) {
            String strs[] = textView.getText().toString().split(":");
            if (strs.length > 1) {
                hourOfDay = Integer.valueOf(strs[0]);
                minuteOfHour = Integer.valueOf(strs[1]);
            }
        }
        timePickerDialog = new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                String hour;
                String minute;
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = hourOfDay + "";
                }
                if (minuteOfHour < 10) {
                    minute = "0" + minuteOfHour;
                } else {
                    minute = minuteOfHour + "";
                }
                textView.setText(hour + ":" + minute);
            }
        }, hourOfDay, minuteOfHour, true);
        timePickerDialog.show();
    }

    /**
     * 填充表单
     */
    private void fillForm(ShopInfo shopInfo) {
        // Nothing is filled when the load returned no object, so the fields keep whatever they
        // already hold.
        if (shopInfo == null) {
            return;
        }
        companyNameEdit.setText(StringUtils2.isEmpty(shopInfo.getCompany_fullname()) ? "" : shopInfo.getCompany_fullname());
        phoneEdit.setText(StringUtils2.isEmpty(shopInfo.getTelephone()) ? "" : shopInfo.getTelephone());

        if (AppUtils.isShopDetailSupported()
                && !AppUtils.isSimplifiedForm(context) && !GDApplication.isOemEdition() && !AppUtils.isFaxFormEdition(context)) {
            emailEdit.setText(StringUtils2.isEmpty(shopInfo.getStart_business_hours()) ? "" : shopInfo.getStart_business_hours());
            if (!StringUtils2.isEmpty(shopInfo.getStore_type())) {
                // The stored type is parsed as an integer position and shown as its category name.
                // The raw string is kept as the tag for the next save.
                zipcodeEdit.setText(RepairCategoryDialog.getCategoryName(Integer.valueOf(shopInfo.getStore_type())));
                zipcodeEdit.setTag(shopInfo.getStore_type());
            }
            faxEdit.setText(StringUtils2.isEmpty(shopInfo.getEnd_business_hours()) ? "" : shopInfo.getEnd_business_hours());
            // Province, city, district and street are joined with no separators, and empty parts
            // are skipped.
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(StringUtils2.isEmpty(shopInfo.getProvince()) ? "" : shopInfo.getProvince());
            addressBuilder.append(StringUtils2.isEmpty(shopInfo.getCity()) ? "" : shopInfo.getCity());
            addressBuilder.append(StringUtils2.isEmpty(shopInfo.getDistrict()) ? "" : shopInfo.getDistrict());
            addressBuilder.append(TextUtils.isEmpty(shopInfo.getCompany_address()) ? "" : shopInfo.getCompany_address());
            addressEdit.setText(addressBuilder.toString());
        } else {
            emailEdit.setText(StringUtils2.isEmpty(shopInfo.getEmail()) ? "" : shopInfo.getEmail());
            zipcodeEdit.setText(StringUtils2.isEmpty(shopInfo.getZipcode()) ? "" : shopInfo.getZipcode());
            faxEdit.setText(StringUtils2.isEmpty(shopInfo.getFax()) ? "" : shopInfo.getFax());
            addressLine1Edit.setText(StringUtils2.isEmpty(shopInfo.getAddressline1()) ? "" : shopInfo.getAddressline1());
            addressLine2Edit.setText(StringUtils2.isEmpty(shopInfo.getAddressline2()) ? "" : shopInfo.getAddressline2());
            cityEdit.setText(StringUtils2.isEmpty(shopInfo.getAddressCity()) ? "" : shopInfo.getAddressCity());
            provinceEdit.setText(StringUtils2.isEmpty(shopInfo.getAddressProvince()) ? "" : shopInfo.getAddressProvince());
        }
    }

    /**
     * 接收图片
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK deletes the temporary camera file. Request codes: 1 is
        // camera, 2 is gallery, 4 is preview or edit, and 5 is a picker whose extras carry
        // resulType and resultPath.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:/** 请求相机 */
                        if (AppUtils.isCameraResultReady()) {
                            // Crops from the temporary camera file into photoPath, but only when
                            // AppUtils reports the camera result ready.
                            photoHelper.cropImage(cameraPhotoPath, photoPath, false);
                        }
                        break;
                    case 2:/** 请求图库 */
                        resultPath = photoHelper.getPathFromUri(getOwnerActivity(), data.getData());
                        photoHelper.cropImage(resultPath, photoPath, false);
                        photoChanged = true;
                        break;
                    case 4://预览或编辑
                        // The cropped photoPath is shown and recorded on shopInfo.
                        ImageLoader.getInstance().displayImage("file://"+photoPath, shopPictureView);
                        if (shopInfo != null) {
                            shopInfo.setShopPhoto(photoPath);
                        }
                        photoChanged = true;
                        break;
                    case 5:
                        if(data.getExtras()!=null){
                            Bundle bundle = data.getExtras();
                            Logger.debug("haizhi","bundle:"+bundle.toString());
                            String resulType = bundle.getString("resulType");
                            resultPath = bundle.getString("resultPath");
                            Logger.debug("haizhi","resulType:"+resulType+" resultPath:"+resultPath);
                            // Type "0" crops the image, and type "1" is rejected with a toast.
                            // photoChanged is set whenever extras are present, whatever the type.
                            if("0".equals(resulType)){
                                photoHelper.cropImage(resultPath,photoPath,false);
                            }else if("1".equals(resulType)){
                                ToastUtils.showText(context,"很抱歉，暂时不支持视频，请重新拍照");
                            }
                            photoChanged = true;
                        }
                        break;
                }
                break;
            default:
                FileUtils2.delete(cameraPhotoPath);
                break;
        }
    }

    /**
     * Returns the form built in the constructor, so the views are never inflated again.
     */
    @Override
    public View createCustomView() {
        return formView;
    }

    @Override
    public void onClick(View v) {
        // Skip closes without validating. Confirm closes only when validateAndSave returns true.
        // Both clear needSendAdas before dismiss and then call requestShopPermissions.
        switch (v.getId()) {
            case R.id.button2:
                dismissPopup();
                needSendAdas = false;
                dismiss();
                requestShopPermissions();
                break;
            case R.id.button3:
                if (!validateAndSave()) {
                    return;
                }
                dismissPopup();
                needSendAdas = false;
                dismiss();
                requestShopPermissions();
                break;
            case R.id.iv_shop_picture:
                // With a camera, the popup is toggled and then shown under the picture. Without
                // one, the case falls through to the gallery picker.
                if (FeatureCheckUtils.hasCamera()) {
                    togglePopup();
                    showPopupBelowPhoto();
                    break;
                }
                // without the check passing, go straight to the local image picker
            case R.id.pop_btnLocalImage:
                photoHelper.pickFromGallery();
                dismissPopup();
                break;
            case R.id.pop_btnCamera:
                photoHelper.takePhoto(cameraPhotoPath);
                dismissPopup();
                break;
            case R.id.pop_btnCancel:
                dismissPopup();
                break;
            case R.id.edit_company_address:
                if (!AppUtils.isFastClick(2000)) {
                    getContext().startActivity(new Intent(context, SeleteAddressActivity.class));
                }
                break;
            case R.id.edit_company_zipcode://类别选择
                showCategoryPicker();
                break;
            case R.id.edit_company_emial:
                // An empty field starts the picker at 9:00 for the opening time and at 22:00 for
                // the closing time.
                showTimePicker(emailEdit, 9, 0);
                break;
            case R.id.edit_company_fax:
                showTimePicker(faxEdit, 22, 0);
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
        // 应用尺寸
        applyOwnerSize();
    }

    /**
     * Closes the category and time pickers that this dialog opened, so they are not left showing
     * after it stops. The static popup is not touched here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (categoryDialog != null && categoryDialog.isShowing()) {
            categoryDialog.dismiss();
        }
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
    }

    /**
     * Text of the address-line, city and province fields, read in validateAndSave and copied into
     * shopInfo in the plain layout.
     */
    private String provinceText;
    private String cityText;
    private String addressLine2Text;
    private String addressLine1Text;
}
