/*
 * Lets a user view and edit the shop details printed on reports, and pick a report logo.
 * onActivityCreated builds the views and starts an asynchronous load of the stored shop record,
 * keyed by the device serial number. When that record arrives, the form is filled from it. Logo
 * selection goes through a static popup, then the camera or gallery, then a crop step, and every
 * outcome comes back through onActivityResult by request code. Saving checks the fields in a fixed
 * order, copies them into the shared shopInfo object and hands it to the presenter to store and
 * upload.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.login.CountrySelectActivity;
import com.renvenix.x431pro.activity.login.PrintEditInfoActivity;
import com.renvenix.x431pro.activity.setting.fragment.AccountShopinfoFragment;
import com.renvenix.x431pro.activity.setting.fragment.SimpleSettingFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.core.util.PreferenceStore;
import app.diagnose.data.ReportDialogManager;
import app.util.FileUtils2;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.net.DataCallback;
import app.report.bitmap.ReportLogoPaths;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.InputTesterDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.RepairCategoryDialog;
import app.ui.menu.FactoryInfoPresenter;
import app.user.model.ShopInfo;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.CameraLauncher;
import app.util5.FeatureCheckUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * This fragment is registered with the host activity as its result handler, so forwarded results
 * reach onActivityResult. It is also passed as the listener of the tester dialog opened in
 * onClick, which calls onSelectReportFormatBack.
 */
public class PrintEditInfoNewFragment extends BaseFragment implements ActivityResultHandler, View.OnClickListener,
		ReportDialogManager.OnReportFormatListener {

	public ScrollView scrollView;
	public Button saveButton;
	/**
	 * Obtained in initViews. The serial number is read from it under "serialNo", and a cropped
	 * logo path is written to it under "report_logo_path".
	 */
	public PreferenceStore settingsStore;

	/**
	 * 截取的维修企业卡号捕图图片 保存的路径
	 **/
	public static String cropImagePath;
	/**
	 * 拍照后 保存的图片路径
	 **/
	public static String cameraImagePath;

	/**
	 * Created in onActivityCreated with this fragment as its owner. It launches the camera, the
	 * gallery and the crop step, whose results come back as request codes 1, 2 and 3 or 4.
	 */
	public CameraLauncher imageHelper;

	/**
	 * Set to the host activity when that activity implements CallbackRegistry. If the cast fails,
	 * the exception is logged and this stays null, so the later registration and cleanup calls are
	 * skipped.
	 */
	public CallbackRegistry callbackRegistry;
	/**
	 * Holds the source image path, taken either from the gallery URI (request 2) or from the
	 * "resultPath" extra (request 5).
	 */
	public String resultPath;

	/**
	 * Stays 0 until onActivityCreated stamps it with the current time in milliseconds. It is then
	 * returned as this fragment's request id and passed to setDelay in onDestroyView.
	 */
	public long createTime = 0;

	/**
	 * Static, so it is shared by every instance of this fragment. It is null whenever no popup
	 * exists, because dismissPopup and togglePopup reset it after dismissing.
	 */
	public static PopupWindow popupWindow;

	/**
	 * 查询商铺对应的商铺名称 地址
	 **/

	public FactoryInfoPresenter shopInfoManager;

	/** 服务器返回 修理厂信息 **/
	public ShopInfo shopInfo = new ShopInfo();

	/**
	 * 医生修理厂名称
	 **/
	public ClearEditText garageNameEdit;
	/**
	 * 所在地+三级+详细地址
	 */
	public ClearEditText companyAddressEdit;
	/**
	 * 医生手机号
	 **/
	public ClearEditText telephoneEdit;
	/**
	 * 郵編
	 **/
	public ClearEditText zipcodeEdit;
	/**
	 * 電郵
	 **/
	public ClearEditText emailEdit;
	/**
	 * 傳真
	 **/
	public ClearEditText faxEdit;

	public ClearEditText addressLine1Edit;
	public ClearEditText addressLine2Edit;
	public ClearEditText cityEdit;
	public ClearEditText provinceEdit;
	public ClearEditText countryEdit;
	public ClearEditText reportFormatEdit;

	public ImageView ivCompanyCountry;

	public View garageNameLayout;
	public View companyAddressLayout;
	public View telephoneLayout;
	public View emailLayout;
	public View zipcodeLayout;

	public View faxLayout;
	public View addressLine1Layout;
	public View addressLine2Layout;
	public View cityLayout;
	public View provinceLayout;
	public View countryLayout;
	public String serialNumber;

	public String companyName;// 修理厂名字
	public String companyAddress;
	public String telephone;// 联系電話
	public String zipcode;// 郵編
	public String email;// 電郵
	public String fax;// 傳真
	public String addressLine1;
	public String addressLine2;
	public String city;
	public String province;

	public ImageView logoImageView;
	/**
	 * The previous bitmap is recycled before each replacement in onActivityResult and again in
	 * onDestroy.
	 */
	public Bitmap logoBitmap;

	public TextView endTimeView;

	public View extraLayout;

	/**
	 * Registered for the "login" action in onCreate and unregistered in onDestroy.
	 */
	public BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			action.equalsIgnoreCase("login");
		}
	};

	/**
	 * Static. It is replaced by the crop output path after a crop, or by the loaded record's
	 * photo_url.
	 */
	public static String shopPhotoPath = "";

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The given hour and minute are only defaults. If the field's text splits on ':' into at least
	 * two parts, the first two parts are parsed as integers and used instead. For example, "07:30"
	 * opens the picker at 7:30, while text without a colon keeps the defaults.
	 */
	public void showTimePicker(final TextView textView, int hour, int min) {
		if (!StringUtils.isEmpty(textView.getText().toString())) {
			String[] temp = textView.getText().toString().split(":");
			if (temp.length > 1) {
				hour = Integer.valueOf(temp[0]);
				min = Integer.valueOf(temp[1]);
			}

		}

		TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker timePicker, int hour, int min) {
				String hourString;
				String minString;

				if (hour < 10)
					hourString = "0" + hour;
				else
					hourString = hour + "";

				if (min < 10)
					minString = "0" + min;
				else
					minString = min + "";

				textView.setText(hourString + ":" + minString);
			}
		};
		// The last argument selects the 24-hour picker, so hour values run from 0 to 23.
		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), onTimeSetListener, hour, min, true);
		timePickerDialog.show();
	}

	/**
	 * A null record changes nothing. A null or empty field is written as "", which clears any text
	 * left over from before. The combined address field is not touched here.
	 */
	public final void fillForm(ShopInfo info) {
		if (info == null) {
			return;
		}
		garageNameEdit.setText(TextUtils.isEmpty(info.getCompany_fullname()) ? "" : info.getCompany_fullname());
		telephoneEdit.setText(TextUtils.isEmpty(info.getTelephone()) ? "" : info.getTelephone());
		countryEdit.setText(TextUtils.isEmpty(info.getCountry()) ? "" : info.getCountry());
		addressLine1Edit.setText(TextUtils.isEmpty(info.getAddressline1()) ? "" : info.getAddressline1());
		addressLine2Edit.setText(TextUtils.isEmpty(info.getAddressline2()) ? "" : info.getAddressline2());
		cityEdit.setText(TextUtils.isEmpty(info.getCity()) ? "" : info.getCity());
		provinceEdit.setText(TextUtils.isEmpty(info.getAddressProvince()) ? "" : info.getAddressProvince());
		emailEdit.setText(TextUtils.isEmpty(info.getEmail()) ? "" : info.getEmail());
		zipcodeEdit.setText(TextUtils.isEmpty(info.getZipcode()) ? "" : info.getZipcode());
		faxEdit.setText(TextUtils.isEmpty(info.getFax()) ? "" : info.getFax());
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		if (createTime == 4) {
			if (event.getRepeatCount() == 0) {
				// 取消
				dismissPopup();
			}
		}
		return false;
	}

	@Override
	public String getFragmentTitle() {
		return getString(com.renvenix.x431.diag.R.string.setting_printinfo_txt);
	}

	// 获取当前选中的Item；
	@Override
	public int getSelectItem() {
		Fragment fragment = getFragmentManager().findFragmentByTag(AccountShopinfoFragment.class.getName());
		if (fragment == null || !(fragment instanceof BaseFragment)) {

			fragment = getFragmentManager().findFragmentByTag(SimpleSettingFragment.class.getName());

			if (fragment == null || !(fragment instanceof BaseFragment)) {
				return 17;
			}
		}

		return ((BaseFragment) fragment).getSelectItem();
	}

	@Override
	public long getRequestId() {
		return createTime;
	}

	/**
	 * Dismisses the static popup and nulls it, so the next togglePopup builds a fresh one.
	 */
	public final void dismissPopup() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Both paths are static, so a new instance replaces them for all instances. The crop step
	 * writes its output to cropImagePath, and the camera writes to cameraImagePath.
	 */
	public final void initImagePaths() {
		cropImagePath = ReportLogoPaths.newLogoFilePath();
		cameraImagePath = ReportLogoPaths.newTempLogoFilePath();
	}

	/**
	 * Handles three states. With no popup, it builds one without showing it. With a popup that is
	 * showing, it dismisses and drops it. With a popup that exists but is hidden, it shows it
	 * under the logo.
	 */
	public final void togglePopup() {
		if (popupWindow == null) {
			showPopup();
		} else if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			showPopupAtLogo();
		}
	}

	/**
	 * Builds the popup but does not display it; showPopupAtLogo anchors it. Note that windowWidth
	 * holds the display height and windowHeight holds the display width.
	 */
	public final void showPopup() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		int windowWidth = dm.heightPixels;
		int windowHeight = dm.widthPixels;
		View layout = LayoutInflater.from(getActivity()).inflate(
				com.renvenix.x431.diag.R.layout.layout_report_logo_popup_dialog, null);
		Button btnCamera = (Button) layout.findViewById(com.renvenix.x431.diag.R.id.pop_btnCamera);
		Button btnLocalImage = (Button) layout.findViewById(com.renvenix.x431.diag.R.id.pop_btnLocalImage);
		Button btnCancel = (Button) layout.findViewById(com.renvenix.x431.diag.R.id.pop_btnCancel);
		btnCamera.setOnClickListener(this);
		btnLocalImage.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// 根据分辨率动态调整 弹出窗口的大小
		if (windowWidth > windowHeight) {
			int correctedWidth = windowHeight / 2;
			int correctedHeight = windowWidth / 4;
			popupWindow = new PopupWindow(layout, correctedWidth, correctedHeight);
		} else {
			int correctedWidth = windowHeight / 3;
			int correctedHeight = windowWidth / 3;
			popupWindow = new PopupWindow(layout, correctedWidth, correctedHeight);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		imageHelper = new CameraLauncher(getActivity(), this);
		createTime = System.currentTimeMillis();

		try {
			callbackRegistry = (CallbackRegistry) getActivity();
			if (callbackRegistry != null) {
				callbackRegistry.setResultHandler(this);
			}
		} catch (Exception e) {
			Logger.error("EE", "infaceFragmentParent Error:" + e.toString());
		}

		shopInfoManager = new FactoryInfoPresenter(mContext);
		initViews();
		initImagePaths();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		// Any result other than OK, for any request code, deletes the temporary camera file and
		// stops. No view or record changes.
		if (resultCode != Activity.RESULT_OK) {
			FileUtils2.deleteFile(cameraImagePath);
			return;
		}
		String path;
		switch (requestCode) {
		case 1: // 拍照
			path = cameraImagePath;
			// The crop of the captured photo is skipped when storage is not ready.
			if (!AppUtils.isStorageReady()) {
				return;
			}
			imageHelper.cropImage(path, cropImagePath, false);
			break;
		case 2: // 相册
			Uri orginalUri = data.getData();
			// The gallery URI is resolved to a file path, kept in resultPath, and cropped into
			// cropImagePath.
			path = resultPath = imageHelper.getPathFromUri(getActivity(), orginalUri);
			imageHelper.cropImage(path, cropImagePath, false);
			break;
		case 3: // 裁切
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop returns the bitmap itself in the "data" extra. The old bitmap is
					// recycled first so its memory is released before the reference is replaced.
					if (logoBitmap != null) {
						logoBitmap.recycle();
					}
					logoBitmap = extras.getParcelable("data");
					logoImageView.setScaleType(ScaleType.FIT_XY);
					logoImageView.setImageBitmap(logoBitmap);
					logoImageView.setVisibility(View.VISIBLE);
					shopPhotoPath = cropImagePath;
					// The cropped path is persisted in preferences here, but the shopInfo record
					// is not updated in this case.
					settingsStore.putString("report_logo_path", shopPhotoPath);
				}
			}
			break;

		case 4:
			if (logoBitmap != null) {
				logoBitmap.recycle();
			}
			// In this case the crop output is decoded from cropImagePath on disk rather than from
			// extras. The path is recorded on shopInfo and is not written to preferences.
			logoBitmap = BitmapFactory.decodeFile(cropImagePath);
			logoImageView.setScaleType(ScaleType.FIT_XY);
			logoImageView.setImageBitmap(logoBitmap);
			logoImageView.setVisibility(View.VISIBLE);
			shopPhotoPath = cropImagePath;

			if (shopInfo != null) {
				shopInfo.setShopPhoto(shopPhotoPath);
			}
			break;
		case 5:
			if (data.getExtras() == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			Logger.debug("ShopLogo", "bundle:" + bundle.toString());
			String resulType = bundle.getString("resulType");
			resultPath = bundle.getString("resultPath");
			Logger.debug("ShopLogo", "resulType:" + resulType + " resultPath:" + resultPath);

			// Only "0" leads to a crop. "1" shows a warning, and any other value is ignored.
			if ("0".equals(resulType)) {
				// 0拍照
				imageHelper.cropImage(resultPath, cropImagePath, false);

			} else if ("1".equals(resulType)) {
				// 1录像
				ToastUtils.showWarning(mContext, "很抱歉，暂时不支持视频，请重新拍照");
			}

			break;
		case 2000:
			// Only a non-empty "display" value replaces the country field and the record's
			// country.
			Bundle countryBundle = data.getExtras();
			String country = countryBundle.getString("display");
			if (!TextUtils.isEmpty(country)) {
				countryEdit.setText(country);
				if (shopInfo != null) {
					shopInfo.setCountry(country);
				}

			}

			break;
		case 1000:
			ShopInfo saddress = (ShopInfo) data.getSerializableExtra("data");
			if (saddress != null) {
				// The displayed address is province, city, district and street joined with no
				// separator. The record also takes each part separately, plus the latitude and
				// longitude.
				companyAddressEdit.setText(saddress.getProvince() + saddress.getCity() + saddress.getDistrict()
						+ saddress.getCompany_address());
				shopInfo.setProvince(saddress.getProvince());
				shopInfo.setCity(saddress.getCity());
				shopInfo.setDistrict(saddress.getDistrict());
				shopInfo.setCompany_address(saddress.getCompany_address());
				shopInfo.setLat(saddress.getLat());
				shopInfo.setLon(saddress.getLon());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.renvenix.x431.diag.R.id.tvend_time:
			showTimePicker(endTimeView, 22, 0);
			break;
		case com.renvenix.x431.diag.R.id.tvCompanyAddress:
			// A second tap within 2000 ms is ignored, as is any tap while the address picker is
			// blocked.
			if(AppUtils.isFastClick(2000))return;
			if (AppUtils.isAddressPickerBlocked(mContext)) {
				return;
			} else {
				Intent intent = new Intent(getActivity(), SeleteAddressActivity.class);
				// The picker is started from the host activity rather than the fragment, so
				// request code 1000 arrives at the activity first. The country picker below uses
				// code 2000 the same way.
				getActivity().startActivityForResult(intent, 1000);
			}
			break;

		case com.renvenix.x431.diag.R.id.tvEmail:
			showTimePicker(emailEdit, 9, 0);
			break;
		case com.renvenix.x431.diag.R.id.tv_tester_info:
		case com.renvenix.x431.diag.R.id.iv_tester_info:
			InputTesterDialog dialog = new InputTesterDialog(mContext, this, new ReportDialogManager(getActivity()), 0);
			dialog.checkLocale(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		case com.renvenix.x431.diag.R.id.btn_save:
			// Repeated save taps are dropped. The soft keyboard is hidden before validation, so
			// the warning toasts are not covered by it.
			if (NetworkUtils.isClickBlocked()) {
				return;
			}
			InputMethodManager imm3 = (InputMethodManager) view.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm3.hideSoftInputFromWindow(view.getWindowToken(), 0);
			saveShopInfo();
			break;
		case com.renvenix.x431.diag.R.id.iv_company_country:
		case com.renvenix.x431.diag.R.id.tvCompanyContry:
			Intent intent = new Intent();
			intent.setClass(mContext, CountrySelectActivity.class);
			getActivity().startActivityForResult(intent, 2000);
			break;
		case com.renvenix.x431.diag.R.id.pop_iv01:
			// On devices with a camera, the first tap builds the popup and showPopupAtLogo
			// displays it. A tap while the popup is showing dismisses it, and showPopupAtLogo then
			// does nothing because the popup is null. Without a camera, the gallery opens
			// directly.
			if (FeatureCheckUtils.hasCamera()) {
				togglePopup();
				showPopupAtLogo();
				NetworkUtils.requestCameraPermission(getActivity());
				return;
			}
			imageHelper.pickFromGallery();
			dismissPopup();
			break;
		case com.renvenix.x431.diag.R.id.pop_btnCamera:
			// The photo is written to cameraImagePath, which request code 1 later crops.
			imageHelper.takePhoto(cameraImagePath);
			dismissPopup();
			break;
		case com.renvenix.x431.diag.R.id.pop_btnLocalImage:
			imageHelper.pickFromGallery();
			dismissPopup();
			break;
		case com.renvenix.x431.diag.R.id.pop_btnCancel:
			dismissPopup();
			break;

		case com.renvenix.x431.diag.R.id.tvCompanyZipcode:
			showCategoryDialog();
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			showPopup();
			if (popupWindow != null) {
				showPopupAtLogo();
			}
		}
		// Clearing and then requesting focus again puts the focus back on the field that had it.
		if (garageNameEdit != null && garageNameEdit.hasFocus()) {
			garageNameEdit.clearFocus();
			garageNameEdit.requestFocus();
		}
		if (telephoneEdit != null && telephoneEdit.hasFocus()) {
			telephoneEdit.clearFocus();
			telephoneEdit.requestFocus();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered on the host activity, which onDestroy also uses to unregister
		// it.
		registerLoginReceiver();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(com.renvenix.x431.diag.R.layout.mine_printeditinfo_new_land, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		// The logo bitmap is recycled and dropped before the superclass teardown.
		if (logoBitmap != null) {
			logoBitmap.recycle();
		}
		logoBitmap = null;
		super.onDestroy();

		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (callbackRegistry != null && !getActivity().isFinishing()) {
				callbackRegistry.setDelay(createTime);
				dismissPopup();
			}
		} catch (Exception e) {
		}

		if (callbackRegistry != null) {
			callbackRegistry.setResultHandler(null);
		}
	}

	@Override
	public void onPause() {
		dismissPopup();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSelectReportFormatBack() {
		if (reportFormatEdit != null) {
			reportFormatEdit.setText(shopInfoManager.getLastTester());
		}
	}

	/**
	 * Binds and configures every form view, then starts the asynchronous load of the stored shop
	 * record.
	 */
	public final void initViews() {
		if (getActivity() instanceof PrintEditInfoActivity) {
			mContentView.findViewById(com.renvenix.x431.diag.R.id.layout_fragment).setBackgroundResource(
					com.renvenix.x431.diag.R.color.transparent);
		}

		if (!GDApplication.isMrAdaptation()) {
			resetTitleRightMenu(new int[] { com.renvenix.x431.diag.R.drawable.select_right_top_btn_home });
		}

		settingsStore = PreferenceStore.getInstance(mContext);
		shopInfoManager = new FactoryInfoPresenter(mContext);
		endTimeView = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvend_time);
		garageNameEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvGarageName);
		garageNameLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutGarageName);

		companyAddressLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyAddress);
		companyAddressEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyAddress);
		telephoneEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvTelephone);
		telephoneLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutTelephone);
		emailEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvEmail);

		zipcodeLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyZipcode);
		zipcodeEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyZipcode);

		emailLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutEmail);

		faxLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutFax);
		faxEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvFax);
		addressLine1Layout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyAddressLine1);
		addressLine1Edit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyAddressLine1);
		addressLine2Layout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyAddressLine2);
		addressLine2Edit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyAddressLine2);
		cityLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyAddressCity);
		cityEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyAddressCity);
		provinceLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyAddressProvince);
		provinceEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyAddressProvince);
		countryLayout = mContentView.findViewById(com.renvenix.x431.diag.R.id.layoutCompanyContry);
		countryEdit = (ClearEditText) mContentView.findViewById(com.renvenix.x431.diag.R.id.tvCompanyContry);
		ivCompanyCountry = (ImageView) mContentView.findViewById(com.renvenix.x431.diag.R.id.iv_company_country);

		ivCompanyCountry.setOnClickListener(this);
		countryEdit.setOnClickListener(this);

		scrollView = (ScrollView) mContentView.findViewById(com.renvenix.x431.diag.R.id.sv_print_info);
		// For North America, most fields capitalise their first letter, the telephone and fax
		// fields use phone formatting, the country row is hidden, and the fax row is shown.
		if (AppUtils.isNorthAmerica(mContext)) {
			garageNameEdit.setFirstLetterCaps(true);
			companyAddressEdit.setFirstLetterCaps(true);
			telephoneEdit.setNAPhoneFormat(true);
			emailEdit.setFirstLetterCaps(true);
			zipcodeEdit.setFirstLetterCaps(true);
			faxEdit.setNAPhoneFormat(true);
			addressLine1Edit.setFirstLetterCaps(true);
			addressLine2Edit.setFirstLetterCaps(true);
			cityEdit.setFirstLetterCaps(true);
			provinceEdit.setFirstLetterCaps(true);
			countryLayout.setVisibility(View.GONE);
			// extraLayout is never assigned from the layout, so the needsSpecialUi branch below
			// throws NullPointerException when reached.
			if (extraLayout != null) {
				extraLayout.setVisibility(View.GONE);
			}
			faxLayout.setVisibility(View.VISIBLE);
		}
		saveButton = (Button) mContentView.findViewById(com.renvenix.x431.diag.R.id.btn_save);
		saveButton.setOnClickListener(this);
		logoImageView = (ImageView) mContentView.findViewById(com.renvenix.x431.diag.R.id.pop_iv01);
		// Either alternate-logo check replaces the default logo image.
		if (AppUtils.usesAlternateLogo(mContext) || AppUtils.usesAlternateLogoModel(mContext)) {
			logoImageView.setImageDrawable(mContext.getResources().getDrawable(
					com.renvenix.x431.diag.R.drawable.u2_normal_topdon));
		}
		logoImageView.setOnClickListener(this);
		if (AppUtils.usesPostcodeLabel(mContext)) {
			((TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.zip_title))
					.setText(com.renvenix.x431.diag.R.string.postcode);
		}
		// The combined address row is always hidden, so its required check in saveShopInfo is
		// skipped because the row is not shown.
		companyAddressLayout.setVisibility(View.GONE);
		garageNameEdit.setNextFocusForwardId(com.renvenix.x431.diag.R.id.tvCompanyAddressLine1);

		if (AppUtils.showsFaxField(mContext)) {
			faxLayout.setVisibility(View.VISIBLE);
		}

		// The serial number keys both the load here and the later saveAndUpload.
		serialNumber = settingsStore.getString("serialNo");
		LoadingDialog2.show(mContext);
		shopInfoManager.loadShopInfo(serialNumber, new DataCallback() {

			@Override
			public void onCode(int arg0) {
				// Both callbacks return early once the fragment is detached, so they never touch
				// views or the context after removal.
				if (!isAdded()) {
					return;
				}
				LoadingDialog2.dismissLoading(mContext);
			}

			@Override
			public void onBundle(Bundle arg0) {
				if (!isAdded()) {
					return;
				}
				LoadingDialog2.dismissLoading(mContext);
				if (arg0 != null) {
					if (arg0.containsKey("shopInfo")) {
						shopInfo = (ShopInfo) arg0.getSerializable("shopInfo");
						fillForm(shopInfo);
						// 加载用户头像
						shopPhotoPath = shopInfo.getPhoto_url();
						ImageLoader.getInstance().displayImage("file://" + shopPhotoPath, logoImageView);

					}
				}

			}
		});

		if (GDApplication.needsSpecialUi()) {
			extraLayout.setVisibility(View.VISIBLE);

		}
	}

	public final void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("login");
		getActivity().registerReceiver(loginReceiver, intentFilter);
	}

	/**
	 * The checks run in order, and the first failure shows a toast and returns without saving. For
	 * example, an empty garage name stops the save before any other field is read.
	 */
	public final void saveShopInfo() {
		companyName = garageNameEdit.getText().toString();
		if (StringUtils.isEmpty(companyName)) {
			String companyName = mContext.getString(com.renvenix.x431.diag.R.string.print_garage_name_txt)
					+ mContext.getString(com.renvenix.x431.diag.R.string.content_can_not_null);
			ToastUtils.showWarning(mContext, companyName);
			return;
		}
		companyAddress = companyAddressEdit.getText().toString();
		// isShown is false for hidden rows, so a hidden field is never required.
		if (companyAddressLayout.isShown() && StringUtils.isEmpty(companyAddress)) {
			String address = mContext.getString(com.renvenix.x431.diag.R.string.print_company_address_txt)
					+ mContext.getString(com.renvenix.x431.diag.R.string.content_can_not_null);
			ToastUtils.showWarning(mContext, address);
			return;
		}

		addressLine1 = addressLine1Edit.getText().toString();
		addressLine2 = addressLine2Edit.getText().toString();

		if ((addressLine1Layout.isShown() && addressLine2Layout.isShown()) && (StringUtils.isEmpty(addressLine1))
				&& (StringUtils.isEmpty(addressLine2)) && !AppUtils.allowsEmptyAddressLines(mContext)) {
			ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.address_line_error_tips));
			return;
		}

		province = provinceEdit.getText().toString();
		if (provinceLayout.isShown() && (StringUtils.isEmpty(province))) {
			ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.address_province_tips));
			return;
		}

		city = cityEdit.getText().toString();
		if (cityLayout.isShown() && (StringUtils.isEmpty(city))) {
			ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.address_city_error_tips));
			return;
		}

		zipcode = zipcodeEdit.getText().toString();
		telephone = telephoneEdit.getText().toString();
		// The phone check runs only when a phone number is required and the field is not in North
		// American format. In that case the number must be present and must pass isPhoneNumber.
		if (AppUtils.requiresPhoneNumber() && !telephoneEdit.isNaPhoneFormat()) {
			if (StringUtils.isEmpty(telephone)) {
				ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.factoryphone_null));
				return;
			}

			if (!StringUtils.isPhoneNumber(telephone)) {
				ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.phone_number_error));
				return;
			}
		}

		email = emailEdit.getText().toString();
		fax = faxEdit.getText().toString();

		if (shopInfo == null) {
			shopInfo = new ShopInfo();
		}
		// The serial number, name, telephone and country are set on the record before the zipcode
		// and email checks. If a later check fails, these four changes stay in memory but are not
		// uploaded.
		shopInfo.setSerial_number(StringUtils.isEmpty(serialNumber) ? "" : serialNumber);
		shopInfo.setCompany_fullname(companyName);
		shopInfo.setTelephone(telephone);
		String country = countryEdit.getText().toString();
		shopInfo.setCountry(country);

		// The zipcode and email are always required, whichever rows are visible.
		if (StringUtils.isEmpty(zipcode)) {
			ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.register_hint_zipcode)
					+ mContext.getString(com.renvenix.x431.diag.R.string.content_can_not_null));
			return;
		}
		if (StringUtils.isEmpty(email)) {
			ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.register_hint_email)
					+ mContext.getString(com.renvenix.x431.diag.R.string.content_can_not_null));
			return;
		}

		if (!StringUtils.isEmail(email)) {
			ToastUtils.showWarning(mContext, mContext.getString(com.renvenix.x431.diag.R.string.register_email_format));
			return;
		}
		shopInfo.setEmail(email);

		shopInfo.setZipcode(zipcode);
		shopInfo.setFax(fax);
		shopInfo.setAddressline1(addressLine1);
		shopInfo.setAddressline2(addressLine2);
		shopInfo.setCity(city);
		shopInfo.setAddressProvince(province);
		// The success toast is shown as soon as saveAndUpload returns. Inside
		// PrintEditInfoActivity, the flow then moves on to activation.
		shopInfoManager.saveAndUpload(serialNumber, shopInfo);
		ToastUtils.showSuccess(mContext, com.renvenix.x431.diag.R.string.print_save_info_success_txt);
		if (getActivity() instanceof PrintEditInfoActivity) {
			((PrintEditInfoActivity) getActivity()).goToActivateJoint();
		}
	}

	/**
	 * The chosen category text is written into the zipcode field, and its list position is stored
	 * as a string tag on that field.
	 */
	public final void showCategoryDialog() {
		BaseDialog categoryDialog = new RepairCategoryDialog(getActivity(),
				new RepairCategoryDialog.CategoryPickListener() {

					@Override
					public void onItemSelected(String value, int position) {
						zipcodeEdit.setText(value);
						zipcodeEdit.setTag(String.valueOf(position));

					}
				});

		categoryDialog.setTitleText(this.getString(com.renvenix.x431.diag.R.string.repair_category));
		categoryDialog.show();
	}

	/**
	 * Does nothing when the fragment is detached or no popup exists. Otherwise it centres the
	 * popup horizontally under the logo.
	 */
	public final void showPopupAtLogo() {
		if (!isAdded()) {
			return;
		}
		int measuredWidth = logoImageView.getMeasuredWidth();
		if (null != popupWindow) {
			int windowWidth = popupWindow.getWidth();
			// For example, a logo 200 wide and a popup 540 wide give an x offset of (200 - 540) /
			// 2 = -170. That shifts the popup left so their centres line up.
			popupWindow.showAsDropDown(logoImageView, (measuredWidth - windowWidth) / 2, 0);
		}
	}

}
