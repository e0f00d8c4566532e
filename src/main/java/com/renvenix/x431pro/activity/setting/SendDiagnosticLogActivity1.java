/*
 * Collects a problem report for vehicle diagnosis and uploads it. The user picks log files, photos
 * and data stream recordings, and fills in a description by category. Work runs through request
 * ids that doInBackground executes and that onSuccess and onFailure answer: 1213 looks up the
 * latest software version, 1212 packs the files into zip archives, and 1211 uploads the first
 * entry of logFiles. Each 1211 success removes that first entry and starts 1211 again until
 * logFiles is empty. If the installed vehicle software is older than the latest version, an
 * upgrade panel replaces the feedback form, and softDownloadListener shows the download and
 * install progress in downloadDialog.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.base.concurrent.task.async.BackgroundTask;
import app.userinfo.ApiCallback;
import app.diag.adapter.AddImageAdapter;
import app.diag.adapter.DataStreamAdapter;
import app.diag.adapter.SystemErrorAdapter;
import app.diag.adapter.LogFileAdapter;
import app.ui.menu.PhotoPickerHelper;
import app.ui.menu.FeedbackStatus;
import diag.report.adapter2.MenuGridAdapter;
import app.diagnose.ObservableDataHelper;
import app.diagnose.ItemLongClickListener;
import app.upgrade.model.SoftMaxVersionResponse;
import app.upgrade.model.PadSoftItem;
import app.update.model.SoftVersionsResponse;
import app.diag.dto.DataStreamItem;
import e.h.x.f.t0.sale.DataUploadRequest;
import app.data.model2.PhotoInfo;
import app.data.model2.FeedbackResponse;
import app.car.CarModel;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.BaseDialog;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.config.ConfigStore;
import app.net.BaseResponse;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import app.brandlist.AreaConstants;
import app.db.session.DatabaseManager;
import app.mycar.action.HotPictureApi;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.util3.ToastUtils;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.util3.locale.LocaleConstants;
import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.download.DownloadManager2;
import upgrade.zenlano.SoftUpgradeManager;
import e.h.x.h.diagnose.CollectUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener, checkbox listener and software update listener. It is registered
 * with ApiCallback in onCreate and unregistered in onDestroy.
 */
public class SendDiagnosticLogActivity1 extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiCallback.SoftwareUpdateListener {

	public GridView carIconGrid;
	public TextView currentVersionView;
	public TextView latestVersionView;
	public GridView carIconPortGrid;
	public TextView currentVersionPortView;
	public TextView latestVersionPortView;
	public TextView upgradeView;
	public LinearLayout upgradeLayout;
	public LinearLayout feedbackLayout;
	public ListView systemErrorList;
	public Button submitButton;
	public ProgressBar progressBar;
	public TextView uploadProportionView;
	public TextView chooseFileView;
	/**
	 * Filled from a string array resource in initViews. SystemErrorAdapter starts with an empty
	 * selection list.
	 */
	public List<String> systemErrorItems;
	public SystemErrorAdapter systemErrorAdapter;
	/**
	 * Works as an upload queue. The first entry supplies the car info shown on screen, gets the
	 * photos and data streams in its archive, and is the entry each 1211 round uploads and
	 * removes. onCreate creates it before reading the intent, so it is not null afterwards.
	 */
	public ArrayList<CollectUtils.LogFile> logFiles;
	public ListView fileList;
	public LogFileAdapter fileAdapter;
	public ListView dataStreamList;
	public DataStreamAdapter dataStreamAdapter;
	public CheckBox consultErrorCheckBox;// 诊断过程中咨询或故障码解读
	public CheckBox specialFunctionCheckBox;// 特殊功能
	public CheckBox systemFunctionCheckBox;// 系统功能
	public CheckBox otherCheckBox;// 其它
	public LinearLayout confirmCheckLayout;// 系统功能-确认检查项目
	public TextView confirmView;// 系统功能-确认
	public TextView selectAllView;// 系统功能-全选
	public TextView confirmCheckTip;// 系统功能-确认检查项目提示
	public LinearLayout carInfoLayout;// 车辆信息
	public LinearLayout consultErrorLayout;// 咨询或故障码解读
	public LinearLayout othersLayout;// 特殊功能、其它
	public LinearLayout feedbackBottomLayout;// 底部辅助数据和联系方式布局
	public EditText consultContactEdit;// 咨询或故障码解读-联系方式
	public EditText othersContactEdit;// 特殊功能、其它-联系方式
	public EditText othersDescriptionEdit;// 特殊功能、其它-问题描述
	public EditText systemContactEdit;// 系统功能-联系方式
	public EditText systemDescriptionEdit;// 系统功能-问题描述
	public EditText modelEdit;// 系统功能-车型
	public EditText yearEdit;// 系统功能-年款
	public EditText systemEdit;// 系统功能-系统
	public EditText functionEdit;// 系统功能-功能
	public TextView makeView;
	public TextView modelView;
	public TextView yearView;
	public TextView vinView;
	public TextView makePortView;
	public TextView modelPortView;
	public TextView yearPortView;
	public TextView vinPortView;
	public LinearLayout carLandLayout;
	public LinearLayout carPortLayout;

	/**
	 * Set from the queue size by resetUploadCounts just before the first 1211 request. It is used
	 * as the denominator of the progress text and as the progress bar maximum.
	 */
	public int totalFileCount;// 上传文件总数
	/**
	 * Counts responses with code 0 or 657.
	 */
	public int uploadedCount;// 已上传文件数
	public String serialNo;
	/**
	 * Counts offline (656) and -1 responses. onKeyDown warns on leaving when it is above zero.
	 */
	public int errorCount;// 失败数
	/**
	 * 是否从诊断中进入
	 */
	public boolean diagnosing;
	public String softPackageId;// 用于检查软件版本
	/**
	 * onCreate overwrites this with the intent extra, which can be null. Request 1213 resolves it
	 * when empty, and the download callbacks then match package ids against it.
	 */
	public String parentSoftPackageId = "";// 用于检查软件版本

	/**
	 * The same list object is shared with AddImageAdapter and handed to the photo picker.
	 * updatePhotos replaces its contents in place so the adapter's reference stays valid.
	 */
	public List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
	public GridView imageGrid;
	public AddImageAdapter imageAdapter;
	public String dialogMessage;
	public MessageDialog dialog;
	public String feedbackContent;
	/**
	 * Set by setFeedbackType from the chosen category just before packing. Request 1211 sends it.
	 */
	public String feedbackType;// 反馈类型，诊断中为11~14，否则为21~24
	/**
	 * Both versions start empty so that updateVersionViews can tell "unknown" apart before any
	 * lookup has returned.
	 */
	public String currentVersion = "";
	public String latestVersion = "";
	/**
	 * Both fragments are created on first use and then reused, so their arguments are only set
	 * once.
	 */
	public SelectLogFileFragment logFileFragment;
	public SelectDataStreamFragment dataStreamFragment;
	public DownloadProgressDialog downloadDialog;
	/**
	 * Created on the first request 1213 when GDApplication.isOpenDiag() is true.
	 */
	public SoftUpgradeManager softwareDownloader;
	/**
	 * Set only by initDownloadUrls, and only in the isOpenDiag upgrade branch. It is passed to
	 * queryUpgradeSoftList.
	 */
	public String freeDownloadUrl;
	public String downloadUrl;
	/**
	 * Null until setSelectedDataStreams is called. packLogFiles adds each entry's path to the
	 * first archive.
	 */
	public ArrayList<DataStreamItem> selectedDataStreams;
	public View addDataStreamButton;

	/**
	 * Requires logFiles, serialNo, softPackageId, parentSoftPackageId and diagnosing to be set
	 * already, which onCreate does before calling it. It binds the views, loads the car icon in
	 * the background, and picks one of three ways to learn the latest version.
	 */
	public final void initViews() {
		carLandLayout = (LinearLayout) findViewById(R.id.layout_car_land);
		carPortLayout = (LinearLayout) findViewById(R.id.layout_car_port);

		// The two car layouts must be bound before this call, because updateCarLayoutVisibility
		// toggles them.
		updateCarLayoutVisibility();

		carIconGrid = (GridView) findViewById(R.id.gd_caricon);
		currentVersionView = (TextView) findViewById(R.id.tv_current_version);
		latestVersionView = (TextView) findViewById(R.id.tv_lastest_version);

		carIconPortGrid = (GridView) findViewById(R.id.gd_caricon_port);
		currentVersionPortView = (TextView) findViewById(R.id.tv_current_version_port);
		latestVersionPortView = (TextView) findViewById(R.id.tv_lastest_version_port);

		// If the serial number is not in the database yet, its software list is loaded off the UI
		// thread first. Any exception is only printed, so onPostExecute still runs
		// loadCarSoftware, which falls back to a placeholder model when nothing was found.
		new BackgroundTask() {
			@Override
			public Object doInBackground(Object[] params) {
				if (!DatabaseManager.getInstance(context).getDaoSession().getSerialDao().exists(serialNo)) {
					try {
						AreaConstants.getInstance(context).loadSoftware(serialNo, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return null;
			}

			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);
				loadCarSoftware();
			}

		}.execute(new Object[] {});

		upgradeLayout = (LinearLayout) findViewById(R.id.layout_upgrade);
		feedbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);
		upgradeView = (TextView) findViewById(R.id.tv_upgrade);
		upgradeView.setOnClickListener(this);
		systemErrorList = (ListView) findViewById(R.id.lv_system_error);
		String[] temp = getResources().getStringArray(R.array.syste_error_choose);
		systemErrorItems = new ArrayList<String>();// 系统稳定性中的当前故障的选项
		for (String si : temp) {
			systemErrorItems.add(si);
		}
		systemErrorAdapter = new SystemErrorAdapter(context, systemErrorItems, new ArrayList<String>());// 系统稳定选择的集合
		systemErrorList.setAdapter(systemErrorAdapter);
		submitButton = (Button) findViewById(R.id.btn_submit_log);
		submitButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.pb_feed_back_progressBar);
		uploadProportionView = (TextView) findViewById(R.id.upload_proportion);
		progressBar.setVisibility(View.GONE);
		uploadProportionView.setVisibility(View.GONE);

		fileList = (ListView) findViewById(R.id.list_files);
		// The adapter gets the same logFiles list. Removals in onSuccess and changes made by
		// setLogFiles therefore show after notifyDataSetChanged.
		fileAdapter = new LogFileAdapter(context, logFiles, diagnosing);
		fileList.setAdapter(fileAdapter);
		chooseFileView = (TextView) findViewById(R.id.tv_choose_file);
		chooseFileView.setOnClickListener(this);

		// During diagnosis the log list stays fixed to the files passed in the intent, so the
		// chooser is hidden and the list is disabled.
		if (diagnosing) {
			chooseFileView.setVisibility(View.GONE);
			fileList.setEnabled(false);
		}

		consultErrorCheckBox = (CheckBox) findViewById(R.id.cb_consult_error);
		consultErrorCheckBox.setOnCheckedChangeListener(this);
		specialFunctionCheckBox = (CheckBox) findViewById(R.id.cb_special_function);
		specialFunctionCheckBox.setOnCheckedChangeListener(this);
		systemFunctionCheckBox = (CheckBox) findViewById(R.id.cb_system_function);
		systemFunctionCheckBox.setOnCheckedChangeListener(this);
		otherCheckBox = (CheckBox) findViewById(R.id.cb_other);
		otherCheckBox.setOnCheckedChangeListener(this);

		confirmCheckLayout = (LinearLayout) findViewById(R.id.layout_confim_check);
		carInfoLayout = (LinearLayout) findViewById(R.id.layout_car_info);
		consultErrorLayout = (LinearLayout) findViewById(R.id.layout_consult_error);
		othersLayout = (LinearLayout) findViewById(R.id.layout_others);
		feedbackBottomLayout = (LinearLayout) findViewById(R.id.layout_feedback_bottom);

		consultContactEdit = (EditText) findViewById(R.id.edit_contact_consult_error);
		othersContactEdit = (EditText) findViewById(R.id.edit_contact_others);
		othersDescriptionEdit = (EditText) findViewById(R.id.edit_question_description_others);
		systemContactEdit = (EditText) findViewById(R.id.edit_contact_system_function);
		systemDescriptionEdit = (EditText) findViewById(R.id.edit_question_description_system_function);
		modelEdit = (EditText) findViewById(R.id.edit_model);
		yearEdit = (EditText) findViewById(R.id.edit_year);
		systemEdit = (EditText) findViewById(R.id.edit_system);
		functionEdit = (EditText) findViewById(R.id.edit_function);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		confirmView.setOnClickListener(this);
		selectAllView = (TextView) findViewById(R.id.tv_select_all);
		selectAllView.setOnClickListener(this);
		// Gives both buttons weight 1 so they share the row equally.
		if (GDApplication.isHttM()) {
			confirmView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			selectAllView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		GDApplication.isHdPro();

		imageGrid = (GridView) findViewById(R.id.gd_images);
		imageAdapter = new AddImageAdapter(this, photoList);
		imageGrid.setAdapter(imageAdapter);
		// A long press on a photo cell shows its delete badge and hides it again 3000 ms later.
		// Positions at or past photoList.size() are the "add" cell and are ignored.
		imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if (photoList != null && position < photoList.size()) {
					final AddImageAdapter.ViewHolder holder = (AddImageAdapter.ViewHolder) view.getTag();
					if (!holder.delete.isShown()) {
						holder.delete.setVisibility(View.VISIBLE);
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								if (holder != null) {
									holder.delete.setVisibility(View.GONE);
								}
							}
						};
						imageGrid.postDelayed(runnable, 3000);
					}
				}
				return true;
			}
		});
		// A tap on a photo opens the viewer at that position while the badge is hidden, and
		// deletes the photo while the badge is showing. A tap on the "add" cell opens the picker
		// with a limit of 5.
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if (photoList != null && position < photoList.size()) {
					AddImageAdapter.ViewHolder holder = (AddImageAdapter.ViewHolder) view.getTag();
					if (!holder.delete.isShown()) {
						Intent intent = new Intent(SendDiagnosticLogActivity1.this, PhotoViewActivity.class);
						intent.putExtra("currentPosition", position);
						intent.putExtra("photoList", (ArrayList<PhotoInfo>) photoList);
						startActivity(intent);
					} else {
						removePhoto(position);
					}
				} else {
					choosePhotos(5);
				}
			}
		});

		makeView = (TextView) findViewById(R.id.tv_make);
		modelView = (TextView) findViewById(R.id.tv_model);
		yearView = (TextView) findViewById(R.id.tv_year);
		vinView = (TextView) findViewById(R.id.tv_vin);

		makePortView = (TextView) findViewById(R.id.tv_make_port);
		modelPortView = (TextView) findViewById(R.id.tv_model_port);
		yearPortView = (TextView) findViewById(R.id.tv_year_port);
		vinPortView = (TextView) findViewById(R.id.tv_vin_port);

		confirmCheckTip = (TextView) findViewById(R.id.tv_confirm_check_tip);

		updateCarInfoViews();


		// With no network, the views are updated at once. latestVersion is still empty then, so
		// the feedback form shows and the latest-version labels are hidden. If
		// AppUtils.isMatcoStyle or PermissionChecker.isLoggedIn returns true, request 1213 starts
		// directly. Otherwise ApiCallback is run, and onLoginSucceeded starts request 1213 later.
		if (!DeviceModelUtils.isNetworkConnected(context)) {
			updateVersionViews();
		} else if (AppUtils.isMatcoStyle(context) || PermissionChecker.isLoggedIn(context)) {
			checkSoftVersion();
		} else {
			requestSoftwareVersion();
		}

		TextView carinfoTitle = (TextView) findViewById(R.id.tv_carinfo_title);
		// The red asterisk in the HTML marks the car info section as required.
		carinfoTitle.setText(Html.fromHtml(getString(R.string.feedback_carinfo_title_first_part) + "<font color='#da251d'><big> * </big></font>" + getString(R.string.feedback_carinfo_title_second_part)));

		// If the user skips, the same path as onUpgradeSelected runs and the feedback form comes
		// back. If the user does not skip, the dialog is shown again.
		downloadDialog = new DownloadProgressDialog(context) {
			@Override
			public void onSkipResult(boolean skip) {
				if (skip) {
					softDownloadListener.onUpgradeSelected();
				} else if (downloadDialog != null) {
					downloadDialog.show();
				}
			}

		};
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setTitleText(getString(R.string.soft_download));
		if (AppUtils.isHideModelAndYear(context)) {
			modelView.setVisibility(View.GONE);
			modelPortView.setVisibility(View.GONE);
			yearView.setVisibility(View.GONE);
			yearPortView.setVisibility(View.GONE);
		}
		dataStreamList = (ListView) findViewById(R.id.lv_add_data_stream);
		// Starts with null items. setSelectedDataStreams fills it later, and tapping any row
		// reopens the selection fragment.
		dataStreamAdapter = new DataStreamAdapter(context, null, DataStreamAdapter.defaultMode);
		dataStreamList.setAdapter(dataStreamAdapter);
		dataStreamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				showDataStreamFragment();
			}
		});
		addDataStreamButton = findViewById(R.id.btn_add_data_stream);
		addDataStreamButton.setOnClickListener(this);
		if(GDApplication.isHttM()){
			contentView.findViewById(R.id.tv_choose_file_title).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			contentView.findViewById(R.id.tv_add_data_stream_title).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		if (AppUtils.isHideDataStream(context)) {
			findViewById(R.id.ll_add_data_stream).setVisibility(View.GONE);
		}
	}

	/**
	 * The loading dialog cannot be cancelled. onFailure dismisses it for 1213, and onSuccess
	 * dismisses it at the end of its 1213 branch.
	 */
	public final void checkSoftVersion() {
		LoadingDialog.showLoading(context, getString(R.string.check_soft_version), false);
		startBlockingRequest(1213);
	}

	/**
	 * Fills the car labels from the first log file and writes "--" for each empty value. When the
	 * list has entries, the model and year edits are only overwritten with non-empty values, so
	 * text the user typed survives. An empty list clears both edits.
	 */
	public final void updateCarInfoViews() {
		if (logFiles != null && !logFiles.isEmpty()) {
			Logger.debug("msp", "mlogFile: " + logFiles.get(0).getDeviceSN());
			String model = logFiles.get(0).getModel();
			String year = logFiles.get(0).getYear();
			String make = logFiles.get(0).getVehicleSoftname();
			String vin = logFiles.get(0).getVIN();

			if (!StringUtils2.isEmpty(model)) {
				modelEdit.setText(model);
			}
			if (!StringUtils2.isEmpty(year)) {
				yearEdit.setText(year);
			}
			makeView.setText(getString(R.string.my_customer_car_brand) + (StringUtils2.isEmpty(make) ? "--" : make));
			modelView.setText(getString(R.string.my_customer_car_model) + (StringUtils2.isEmpty(model) ? "--" : model));
			yearView.setText(getString(R.string.my_customer_car_year) + (StringUtils2.isEmpty(year) ? "--" : year));
			vinView.setText(getString(R.string.my_customer_car_vin) + (StringUtils2.isEmpty(vin) ? "--" : vin));

			makePortView.setText(getString(R.string.my_customer_car_brand) + (StringUtils2.isEmpty(make) ? "--" : make));
			modelPortView.setText(getString(R.string.my_customer_car_model) + (StringUtils2.isEmpty(model) ? "--" : model));
			yearPortView.setText(getString(R.string.my_customer_car_year) + (StringUtils2.isEmpty(year) ? "--" : year));
			vinPortView.setText(getString(R.string.my_customer_car_vin) + (StringUtils2.isEmpty(vin) ? "--" : vin));
		} else {
			modelEdit.setText("");
			yearEdit.setText("");
			makeView.setText(getString(R.string.my_customer_car_brand) + "--");
			modelView.setText(getString(R.string.my_customer_car_model) + "--");
			yearView.setText(getString(R.string.my_customer_car_year) + "--");
			vinView.setText(getString(R.string.my_customer_car_vin) + "--");

			makePortView.setText(getString(R.string.my_customer_car_brand) + "--");
			modelPortView.setText(getString(R.string.my_customer_car_model) + "--");
			yearPortView.setText(getString(R.string.my_customer_car_year) + "--");
			vinPortView.setText(getString(R.string.my_customer_car_vin) + "--");
		}
	}

	/**
	 * Builds a one-item grid for the current vehicle software and shows the installed version. If
	 * AreaConstants has no model, a placeholder uses softPackageId for every name and is marked
	 * not installed.
	 */
	public final void loadCarSoftware() {
		CarModel model = AreaConstants.getInstance(context).getCarModel(serialNo, softPackageId);
		if (model == null) {
			model = new CarModel();
			model.setSerialNo(serialNo);
			model.setSoftPackageId(softPackageId);
			model.setSoftName(softPackageId);
			model.setCarName(softPackageId);

			model.setIconName(softPackageId);
			model.setDisplayName(model.displayName = softPackageId);
			model.setInstalled(false);
		} else {
			model.initIcon(context);

			if (AppUtils.isJacGroup(context, model.getSoftPackageId())) {
				model.setIcon("icon_jacgroup");
			}
		}
		List<CarModel> models = new ArrayList<CarModel>();
		models.add(model);

		// isEnabled returns false for every position and the adapter is read-only, so the icon is
		// shown but cannot be tapped.
		MenuGridAdapter gAdapter = new MenuGridAdapter(context) {
			@Override
			public boolean isEnabled(int position) {
				return false;
			}

		};
		gAdapter.setReadOnly(true);

		// Columns come from the matco_icon_size preference, which defaults to 6. In split screen,
		// a window percent of 50 gives 4 columns and 33 gives 3. With a 1200 px screen and 6
		// columns, the grid width is 1200 / 6 - 10 = 190 px.
		if (AppUtils.isMatcoStyle(context)) {
			int count = PreferenceStore.getInstance(context).getInt("matco_icon_size", 6);

			if (AppUtils.isSplitScreen(context)) {
				switch (getWindowPercent()) {
				case 50:
					count = 4;
					break;
				case 33:
					count = 3;
					break;
				default:
					break;
				}
			}
			gAdapter.setColumns(count, null, new Object[] {});
			int width = (NetworkUtils.getScreenWidth(context) / count) - 10;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.topMargin = 10;
			carIconGrid.setLayoutParams(params);
		} else {
			if (AppUtils.isBigScreen()) {
				gAdapter.setColumns(5, null, new Object[] {});
			} else if (AppUtils.isSmallScreen(context)) {
				gAdapter.setColumns(3, null, new Object[] {});
			}
		}

		// One adapter serves both the landscape and the portrait grid, so both always show the
		// same model.
		carIconGrid.setAdapter(gAdapter);
		carIconPortGrid.setAdapter(gAdapter);
		gAdapter.setList(models);
		gAdapter.notifyDataSetChanged();

		// The installed version may come back empty. updateVersionViews treats an empty version as
		// "not installed".
		currentVersion = AreaConstants.getInstance(context).getSoftVersion(serialNo, softPackageId);
		currentVersionView.setText(getString(R.string.current_software_version) + currentVersion);
		currentVersionPortView.setText(getString(R.string.current_software_version) + currentVersion);
	}

	/**
	 * The condition groups as (no installed version, a known latest version, and a network) OR
	 * (both versions known and compareVersion below zero). Either case shows the upgrade panel in
	 * place of the feedback form. For example, "V10.2" against "V10.3" gives a negative result, so
	 * the upgrade panel shows.
	 */
	public final void updateVersionViews() {
		Logger.info("msp", "currentVersion: " + currentVersion + "  lastestVersion: " + latestVersion);
		if (StringUtils2.isEmpty(currentVersion) && !StringUtils2.isEmpty(latestVersion) && DeviceModelUtils.isNetworkConnected(context) || !StringUtils2.isEmpty(currentVersion) && !StringUtils2.isEmpty(latestVersion) && compareVersion(currentVersion, latestVersion) < 0) {
			feedbackLayout.setVisibility(View.GONE);
			upgradeLayout.setVisibility(View.VISIBLE);
		} else {
			feedbackLayout.setVisibility(View.VISIBLE);
			upgradeLayout.setVisibility(View.GONE);
		}
		// Without a latest version, the latest-version labels are hidden instead of showing an
		// empty value.
		if (!StringUtils2.isEmpty(latestVersion)) {
			latestVersionView.setText(getString(R.string.latest_software_version) + latestVersion);
			latestVersionPortView.setText(getString(R.string.latest_software_version) + latestVersion);
		} else {
			latestVersionView.setVisibility(View.GONE);
			latestVersionPortView.setVisibility(View.GONE);
		}
		// 判断软件包是否正在下载或者等待下载
		if (DownloadManager2.getInstance(context).isDownloading(parentSoftPackageId) && DeviceModelUtils.isNetworkConnected(context)) {
			// A download of this package may already be running. Its listener is pointed at
			// softDownloadListener so the progress reaches this screen's dialog.
			DownloadManager2.getInstance(context).setListener(softDownloadListener);
			downloadDialog.show();
		}
	}

	/**
	 * Handed to ApiCallback. When a login succeeds, onLoginSucceeded then runs checkSoftVersion.
	 */
	public final void requestSoftwareVersion() {
		new ApiCallback(context).execute();
	}

	/**
	 * Both orientation layouts are always filled with data, so a rotation only has to swap which
	 * one is visible.
	 */
	public final void updateCarLayoutVisibility() {
		if (CommonUtils.isLandscape(context)) {
			carLandLayout.setVisibility(View.VISIBLE);
			carPortLayout.setVisibility(View.GONE);
		} else {
			carLandLayout.setVisibility(View.GONE);
			carPortLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the visibility of the car layouts is refreshed here. The views keep their contents.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateCarLayoutVisibility();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An AppUtils flag chooses between two layouts. initViews needs every view id it looks up
		// to exist in the chosen layout.
		int layoutResID = AppUtils.isAudatex(context) ? R.layout.send_diagnostic_log_audatexnew : R.layout.send_diagnostic_log;
		setContentView(layoutResID);
		setTitle(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
		// A long press on the title bar item goes to the home screen.
		setOnItemLongClickListener(new ItemLongClickListener() {

			@Override
			public void onItemLongClick(int position, View view) {
				openMainActivityHome();
			}
		});
		if(GDApplication.isMatco()){
			hideSessionIcons();
			MainActivity.setBackToMain(false);
		}
		Intent intent = getIntent();
		// 获取上传日志路径
		logFiles = new ArrayList<CollectUtils.LogFile>();
		diagnosing = false;
		if (intent != null) {
			if (intent.getSerializableExtra("ListFile") != null) {
				logFiles.addAll((ArrayList<CollectUtils.LogFile>) intent.getSerializableExtra("ListFile"));
			}
			diagnosing = intent.getBooleanExtra("isDiagnosing", false);
			serialNo = intent.getStringExtra("serialNo");
			softPackageId = intent.getStringExtra("softPackageId");
			parentSoftPackageId = intent.getStringExtra("parentSoftPackageId");
		}

		// Paired with unregisterListener in onDestroy, so onSoftwareUpdate and the login callbacks
		// reach this screen only while it exists.
		ApiCallback.registerListener(this);

		// The download URLs are set before initViews, which may already start request 1213 using
		// downloadUrl and freeDownloadUrl.
		initDownloadUrls(true);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiCallback.unregisterListener(this);
		// The static reference is cleared only if it still points to this instance. A newer
		// instance may have replaced it in onResume.
		if (this == PhotoPickerHelper.logActivity) {
			PhotoPickerHelper.logActivity = null;
		}
		// Any exception from dismissing the dialog is caught and only printed, so the rest of
		// onDestroy is not cut short.
		try {
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static field of PhotoPickerHelper now points at this screen, and onDestroy clears it
		// again.
		PhotoPickerHelper.logActivity = this;
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		// Runs the work for each request id and returns the object that onSuccess receives.
		switch (id) {
		case 1211:// 上传日志
			// Uploads only the first log file. The language is "ZH" when the default language is
			// zh in any case and English otherwise; for example, "de" is sent as English.
			DataUploadRequest uploadRequest = new DataUploadRequest(context);
			String loc1 = LocaleUtils.getDefaultLanguage().toUpperCase();
			String lang1 = loc1.equalsIgnoreCase("zh") ? loc1 : LocaleConstants.ENGLISH;
			return uploadRequest.uploadLog(logFiles.get(0), feedbackContent, String.valueOf(0), lang1, feedbackType);
		case 1212:// 打包日志
			packLogFiles();
			// Returns a non-null marker so the 1212 branch of onSuccess runs. Whether packing
			// worked is judged there by checking the feedback folder.
			return " ";
		case 1213:// 查询软件版本
			// For zh-TW and zh-HK, loc becomes the matching traditional variant and lang stays
			// English. For any other zh locale, both become simplified. For other languages, loc
			// follows the device language and lang is English.
			String loc = LocaleUtils.toServerLanguage(LocaleUtils.getLanguage(context));
			String lang = LocaleUtils.toServerLanguage(LocaleConstants.ENGLISH);
			if (LocaleUtils.getLanguage(context).equalsIgnoreCase("zh")) {
				if (LocaleUtils.getCountry(context).equalsIgnoreCase("TW")) {
					loc = LocaleUtils.toServerLanguage(LocaleConstants.TRADITIONAL_TW);
					lang = LocaleUtils.toServerLanguage(LocaleConstants.ENGLISH);
				} else if (LocaleUtils.getCountry(context).equalsIgnoreCase("HK")) {
					loc = LocaleUtils.toServerLanguage(LocaleConstants.TRADITIONAL_HK);
					lang = LocaleUtils.toServerLanguage(LocaleConstants.ENGLISH);
				} else {
					lang = LocaleUtils.toServerLanguage(LocaleConstants.SIMPLIFIED);
					loc = lang;
				}
			}
			HotPictureApi hotPictureApi = new HotPictureApi(context);
			// The parent id is resolved only when it is still empty. The result is kept in the
			// field, so later downloads and listener callbacks match against it. If the lookup is
			// empty too, CommonUtils.normalizeBrand(softPackageId) is used.
			if (softPackageId != null) {
				if (TextUtils.isEmpty(parentSoftPackageId)) {
					parentSoftPackageId = AppUtils.getParentSoftPackageId(context, serialNo, softPackageId);
					if (TextUtils.isEmpty(parentSoftPackageId)) {
						parentSoftPackageId = CommonUtils.normalizeBrand(softPackageId);
					}
				}
				Logger.log("feedback", new Object[] {"mSoftPackageId=" + softPackageId + "parent=" + parentSoftPackageId});
			}
			// When isOpenDiag() is true the result is a SoftVersionsResponse, and otherwise a
			// SoftMaxVersionResponse. The 1213 branch of onSuccess casts by the same test, so both
			// places must stay in step.
			if (GDApplication.isOpenDiag()) {
				if (softwareDownloader == null) {
					softwareDownloader = new SoftUpgradeManager(context, AreaConstants.getInstance(context));
				}
				// The product type id is stored per serial number under the key "pdtTypeId" +
				// serialNo.
				String pdtId = PreferenceStore.getInstance(context).getString("pdtTypeId" + serialNo);
				return softwareDownloader.queryUpgradeSoftList(loc, serialNo, "android", pdtId, downloadUrl, freeDownloadUrl, false, null);
			}
			return hotPictureApi.getSoftMaxVersion(serialNo, parentSoftPackageId, loc, lang);
		default:
			return super.doInBackground(id);
		}
	}

	/**
	 * Runs on a worker thread for request 1212. It writes one zip per log file into the feedback
	 * folder and records each zip path on its LogFile. Photos and data streams go only into the
	 * first archive.
	 */
	public final void packLogFiles() {
		new File(PathUtils.getFeedbackPath()).mkdirs();
		List<File> filePaths = new ArrayList<File>();

		List<File> picPaths = new ArrayList<File>();
		if (photoList != null && !photoList.isEmpty()) {
			for (int j = 0; j < photoList.size(); j++) {
				// Each copy is prefixed with "temp" and its index, so two photos with the same
				// file name in different folders do not overwrite each other. Only copies that
				// exist after copying are added.
				String targetFilePath = PathUtils.getTempPath() + File.separator + "temp" + j + new File(photoList.get(j).getPhotoPath()).getName();
				FileUtils2.copyFile(photoList.get(j).getPhotoPath(), targetFilePath);
				if ((new File(targetFilePath)).exists()) {
					picPaths.add(new File(targetFilePath));
				}
			}
		}

		filePaths.addAll(picPaths);
		if (selectedDataStreams != null && !selectedDataStreams.isEmpty()) {
			for (int j = 0; j < selectedDataStreams.size(); j++) {
				// Data stream paths are added as they are, without a check that the files exist.
				filePaths.add(new File(selectedDataStreams.get(j).getPath()));
			}
		}
		try {

			int filecount = logFiles.size();
			for (int i = 0; i < filecount; i++) {
				SimpleDateFormat y = new SimpleDateFormat("yyyyMMddHHmmss",Locale.ENGLISH);
				// The zip name is deviceSN, then "parent_" if set, then the soft name, then a
				// 14-digit timestamp taken from createDate plus 2000 ms. The parent prefix is
				// added only when the parent id is non-empty and differs from the soft name.
				Date curDate = new Date(logFiles.get(i).getCreateDate()+2*1000);
				String time = y.format(curDate);
				String zipName = "";
				if (!TextUtils.isEmpty(logFiles.get(i).getParentSoftPackageId())) {
					if (!logFiles.get(i).getVehicleSoftname().equals(logFiles.get(i).getParentSoftPackageId())) {
						zipName = logFiles.get(i).getParentSoftPackageId() + "_";
					}
				}
				String zipFilePath = PathUtils.getFeedbackPath() + "/" + logFiles.get(i).getDeviceSN() + zipName + logFiles.get(i).getVehicleSoftname() + time + ".zip";
				// The first archive holds the photos, the data streams and the first log. Every
				// later archive zips only its own log path.
				if (i == 0) {
					filePaths.add(new File(logFiles.get(i).getFullFilePath()));
					ZipUtil.zipFiles(filePaths, new File(zipFilePath));
				} else {
					ZipUtil.zipPath(logFiles.get(i).getFullFilePath(), zipFilePath);
				}
				logFiles.get(i).setZipFilePath(zipFilePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < picPaths.size(); i++) {
			picPaths.get(i).delete();
		}
		FileUtils2.deleteDirectory(PathUtils.getTempPath());
	}

	@Override
	public void onFailure(int id, int failiurecode, Object object) {
		// Returns early once the screen is gone. The same guard is used in onSuccess.
		if (contentView == null) {
			return;
		}
		LoadingDialog.dismissLoading(context);
		progressBar.setVisibility(View.GONE);
		// The feedback folder is removed on every failure, so the next submit packs everything
		// again.
		FileUtils2.deleteDirectory(PathUtils.getFeedbackPath());
		switch (id) {
		case 1211:
			if (context != null) {
				// The toast shows how many files were uploaded and how many remain. For example,
				// with 3 files and 1 uploaded it shows 1 and 2. Submitting is enabled again so the
				// user can retry the remaining queue.
				ToastUtils.showText(context, getString(R.string.setting_upload_log_tips, uploadedCount, totalFileCount - uploadedCount));
				submitButton.setEnabled(true);
			}
			break;
		case 1213:
			updateVersionViews();
			break;
		default:
			// Request 1212 and any other id end up here with a generic failure toast.
			if (context != null) {
				ToastUtils.showToast(context, R.string.setting_upload_log_failure);
			}
			break;
		}
	}

	@Override
	public void onSuccess(int id, Object object) {
		// 已退出界面
		if (contentView == null) {
			return;
		}
		// For 1211, codes 0 and 657 count as uploaded, 656 and -1 count as errors, and both go on
		// to the next file. Codes 658 and 645 show a dialog that closes the screen. Code 1001
		// shows a dialog that allows a resubmit. Any other code shows a dialog and stops. On every
		// stopping code the first file stays in the queue.
		switch (id) {
		case 1211:
			if (object != null) {
				BaseResponse rsp = (FeedbackResponse) object;
				if (rsp.getCode() == 0 || rsp.getCode() == 657) {
					logFiles.get(0);
					FeedbackStatus.getInstance(context).setUploaded(true);
					uploadedCount++;
					CollectUtils.LogFile file = logFiles.get(0);
					if (file != null) {
						// Marks this log file with status 2 for its serial number and soft name.
						ObservableDataHelper.getInstance().updateStatus(file.getDeviceSN(), file.getVehicleSoftname(), 2);
					}
				} else if (rsp.getCode() == 656) {// 离线
					errorCount++;
					ToastUtils.showToast(context, R.string.feedback_error_tips_offline_656);
				} else if (rsp.getCode() == 658) {
					LoadingDialog.dismissLoading(context);
					FileUtils2.deleteDirectory(PathUtils.getFeedbackPath());
					BaseDialog msgDialog = new MessageDialog(this, R.string.common_title_tips, R.string.feedback_error_tips_658, false);
					msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
					if (!isFinishing()) {
						msgDialog.show();
					}
					return;
				} else if (rsp.getCode() == 645) {//车型错误
					LoadingDialog.dismissLoading(context);
					FileUtils2.deleteDirectory(PathUtils.getFeedbackPath());
					BaseDialog msgDialog = new MessageDialog(this, R.string.common_title_tips, R.string.feedback_error_tips_645_vehicleType_error, false);
					msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
					if (!isFinishing()) {
						msgDialog.show();
					}
					return;
				} else if (rsp.getCode() == 1001) {// 敏感词
					LoadingDialog.dismissLoading(context);
					FileUtils2.deleteDirectory(PathUtils.getFeedbackPath());
					BaseDialog msgDialog = new MessageDialog(this, R.string.common_title_tips, R.string.feedback_error_tips_1001_sensitive_words, false);
					msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							submitButton.setEnabled(true);
						}
					});
					if (!isFinishing()) {
						msgDialog.show();
					}
					return;
				} else if (rsp.getCode() != -1) {// 其它错误码
					LoadingDialog.dismissLoading(context);
					FileUtils2.deleteDirectory(PathUtils.getFeedbackPath());
					BaseDialog msgDialog = new MessageDialog(this, R.string.common_title_tips, R.string.feedback_error_tips_645, false);
					msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							return;
						}
					});
					if (!isFinishing()) {
						msgDialog.show();
					}
					return;
				} else {
					errorCount++;
				}
				// The progress is the position of the file just answered. With 3 files and 3 still
				// queued it shows "1/3". After two removals, 3 - 1 + 1 gives "3/3".
				uploadProportionView.setText((totalFileCount - logFiles.size() + 1) + "/" + totalFileCount);
				progressBar.setProgress((totalFileCount - logFiles.size() + 1));
				// The original log file is deleted before its entry is dropped from the queue.
				FileUtils2.deleteFile(logFiles.get(0).getFullFilePath());// 删除已处理的日志文件
				if (logFiles.size() > 0) {
					logFiles.remove(0);
				}
				fileAdapter.notifyDataSetChanged();
				// The next upload starts only after the previous one has answered, so uploads run
				// one at a time in queue order.
				if (logFiles.size() > 0) {
					startRequest(1211, false);
				} else {
					LoadingDialog.dismissLoading(context);
					FileUtils2.deleteDirectory(PathUtils.getFeedbackPath());
					// The plural message is used when more than one file was uploaded. Closing
					// this dialog finishes the screen.
					showMessageDialog(
							(uploadedCount > 1 ? getString(R.string.setting_upload_log_offline_tips, uploadedCount, errorCount) : getString(R.string.setting_upload_log_offline_tips2, uploadedCount, errorCount)) + "\n\n" + getString(R.string.setting_upload_log_tips1));
				}
			}
			break;
		// The latest version is taken only from a matching, successful response, and a missing "V"
		// prefix is added; for example, "10.5" becomes "V10.5". A null object leaves latestVersion
		// unchanged.
		case 1213:
			if (object != null) {
				if (GDApplication.isOpenDiag()) {
					List<PadSoftItem> padSoftItems = null;
					SoftVersionsResponse softItemResponse = (SoftVersionsResponse) object;
					if (softItemResponse.getStatus() == 0) {
						padSoftItems = softItemResponse.getX431PadZenlaNo();
						if (padSoftItems != null) {
							for (PadSoftItem item : padSoftItems) {
								// Only the item whose package id equals parentSoftPackageId is
								// used, and the loop stops at the first match.
								if (parentSoftPackageId.equals(item.getSoftPackageID())) {
									latestVersion = item.getVersionNo();
									if (!latestVersion.startsWith("V")) {
										latestVersion = "V" + latestVersion;
									}
									break;
								}
							}
						}
					}
				} else {
					SoftMaxVersionResponse response = (SoftMaxVersionResponse) object;
					// Code -1 starts a new login instead of showing a result. onLoginSucceeded then
					// repeats the version check.
					if (-1 == response.getCode()) {
						requestSoftwareVersion();
						return;
					}
					if (response.getCode() == 0 && response.getSoftMaxVersionByName() != null) {
						latestVersion = response.getSoftMaxVersionByName().getVersionNo();
						if (!latestVersion.startsWith("V")) {
							latestVersion = "V" + latestVersion;
						}
					}
				}
			}
			updateVersionViews();
			// Code 405 gets its own toast. Otherwise an empty latest version after the lookup is
			// reported as a failed check.
			if (object != null && (object instanceof BaseResponse) && (((BaseResponse) object).getCode() == 405)) {
				ToastUtils.showToast(context, R.string.get_division_info_not_matched);
			} else if (StringUtils2.isEmpty(latestVersion)) {
				ToastUtils.showToast(context, R.string.check_soft_version_failure);
			}
			LoadingDialog.dismissLoading(context);
			break;
		case 1212:
			LoadingDialog.dismissLoading(context);
			// A missing feedback folder means packing could not write anything, so the screen
			// closes with a toast instead of uploading.
			if (!new File(PathUtils.getFeedbackPath()).exists()) {
				ToastUtils.showToastWithGravity(SendDiagnosticLogActivity1.this, R.string.diagnosticLog_create_file_err, Gravity.CENTER);
				finish();
				return;
			}
			// The counters must be reset before the progress bar maximum and the "0/total" text
			// use totalFileCount.
			resetUploadCounts();// 计数重置0
			progressBar.setVisibility(View.VISIBLE);
			uploadProportionView.setVisibility(View.VISIBLE);
			progressBar.setMax(totalFileCount);
			uploadProportionView.setText("0/" + totalFileCount);
			submitButton.setEnabled(false);
			startRequest(1211, false);
			LoadingDialog.showLoading(context, getString(R.string.string_loading), true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets totalFileCount to the current queue size, which is 0 for an empty queue, and sets
	 * uploadedCount to zero.
	 */
	public final void resetUploadCounts() {
		if (logFiles.size() > 0) {
			totalFileCount = logFiles.size();
		} else {
			totalFileCount = 0;
		}
		uploadedCount = 0;
		uploadedCount = 0;
	}

	/**
	 * 显示提示框，确认后关闭界面
	 */
	public final void showMessageDialog(String message) {
		dialogMessage = message;
		// The message is also kept in dialogMessage. Tapping confirm closes the screen.
		dialog = new MessageDialog(this, getString(R.string.common_title_tips), message, false);
		dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Back always finishes the screen, even during an upload. The toast is shown only after at
	 * least one error.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (errorCount > 0) {
				ToastUtils.showToast(context, R.string.send_diagnosticlog_back);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Installed software may have changed, so the car icon and the current version are reloaded.
	 */
	@Override
	public void onSoftwareUpdate(int softwareStatus, int updateMode) {
		super.onSoftwareUpdate(softwareStatus, updateMode);
		loadCarSoftware();
	}

	/**
	 * First compares the length of the part before the first dot, then falls back to plain string
	 * order. For example, "V9.1" against "V10.0" compares lengths 2 and 3 and returns -1. Equal
	 * lengths such as "V10.2" and "V10.3" are compared as strings. A string with no dot counts
	 * whole as its first part. Both arguments must be non-null, and updateVersionViews only calls
	 * this with two non-empty strings.
	 */
	public int compareVersion(String current, String lastest) {
		if (current.equals(lastest)) {
			return 0;
		}
		String[] current_s = current.split("\\.");
		String[] lastest_s = lastest.split("\\.");
		if (current_s[0].length() > lastest_s[0].length()) {
			return 1;
		} else if (current_s[0].length() < lastest_s[0].length()) {
			return -1;
		}
		return current.compareTo(lastest);
	}

	/**
	 * Categories 0 to 3 map to 11 to 14 during diagnosis and to 21 to 24 otherwise. For example,
	 * diag true with type 2 gives "13". Any other type leaves feedbackType unchanged.
	 */
	public final void setFeedbackType(boolean diag, int type) {
		switch (type) {
		case 0:
			feedbackType = String.valueOf(diag ? 11 : 21);
			break;
		case 1:
			feedbackType = String.valueOf(diag ? 12 : 22);
			break;
		case 2:
			feedbackType = String.valueOf(diag ? 13 : 23);
			break;
		case 3:
			feedbackType = String.valueOf(diag ? 14 : 24);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		// Clearing every box and then re-checking the tapped one makes the four boxes act as a
		// single choice. A box being unchecked only hides the bottom section.
		resetCheckBoxes();
		if (checked) {
			arg0.setChecked(true);
			switch (arg0.getId()) {
			case R.id.cb_consult_error:
				consultErrorLayout.setVisibility(View.VISIBLE);
				feedbackBottomLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.cb_special_function:
			case R.id.cb_other:
				othersLayout.setVisibility(View.VISIBLE);
				feedbackBottomLayout.setVisibility(View.VISIBLE);
				break;
			// The system function category first shows a confirmation step. The bottom section
			// stays hidden until tv_confirm is tapped.
			case R.id.cb_system_function:
				confirmCheckLayout.setVisibility(View.VISIBLE);
				feedbackBottomLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		} else {
			feedbackBottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The car info layout is hidden as well, so choosing system function again restarts at the
	 * confirmation step.
	 */
	public final void resetCheckBoxes() {
		consultErrorCheckBox.setChecked(false);
		systemFunctionCheckBox.setChecked(false);
		specialFunctionCheckBox.setChecked(false);
		otherCheckBox.setChecked(false);
		consultErrorLayout.setVisibility(View.GONE);
		othersLayout.setVisibility(View.GONE);
		carInfoLayout.setVisibility(View.GONE);
		confirmCheckLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A second tap within the fast double-click window is ignored, which also stops a double
		// submit.
		if (NetworkUtils.isFastDoubleClick()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		switch (v.getId()) {
		case R.id.tv_confirm:
			// The confirmation step needs at least one log file, because the car info it reveals
			// comes from the first log.
			if (logFiles == null || logFiles.isEmpty()) {
				ToastUtils.showToast(context, R.string.empty_diaglog_flle);
				return;
			}
			confirmCheckLayout.setVisibility(View.GONE);
			carInfoLayout.setVisibility(View.VISIBLE);
			feedbackBottomLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_select_all:
			confirmView.setVisibility(View.GONE);
			selectAllView.setVisibility(View.GONE);
			confirmCheckTip.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_choose_file:
			showLogFileFragment();
			break;

		case R.id.btn_add_data_stream:
			showDataStreamFragment();
			break;

		// Checks the fields for the checked category, builds the content as "label:value" lines,
		// sets feedbackType, and starts packing (1212). The upload (1211) follows from onSuccess.
		case R.id.btn_submit_log:
			if (logFiles == null || logFiles.isEmpty()) {
				ToastUtils.showToast(context, R.string.empty_diaglog_flle);
				return;
			}
			// For a consultation, the content holds only the contact line. The second check always
			// passes once the first has not returned.
			if (consultErrorCheckBox.isChecked()) {// 咨询或故障码解读
				if (StringUtils2.isEmpty(consultContactEdit.getText().toString())) {
					ToastUtils.showToast(context, R.string.empty_contact);
					return;
				}
				if (!StringUtils2.isEmpty(consultContactEdit.getText().toString())) {
					sb.append(getString(R.string.contact)).append(":").append(consultContactEdit.getText().toString()).append("\r\n");
				}
				setFeedbackType(diagnosing, 0);
			} else if (specialFunctionCheckBox.isChecked() || otherCheckBox.isChecked()) {// 特殊功能、其它
				if (StringUtils2.isEmpty(othersContactEdit.getText().toString())) {
					ToastUtils.showToast(context, R.string.empty_contact);
					return;
				}
				if (specialFunctionCheckBox.isChecked()) {
					setFeedbackType(diagnosing, 1);
				} else if (otherCheckBox.isChecked()) {
					setFeedbackType(diagnosing, 3);
				}
				if (!StringUtils2.isEmpty(othersDescriptionEdit.getText().toString())) {
					sb.append(getString(R.string.problem_description)).append(":").append(othersDescriptionEdit.getText().toString()).append("\r\n");
				}
				if (!StringUtils2.isEmpty(othersContactEdit.getText().toString())) {
					sb.append(getString(R.string.contact)).append(":").append(othersContactEdit.getText().toString()).append("\r\n");
				}
			} else if (systemFunctionCheckBox.isChecked()) {// 系统功能
				// Model, year, system and function are all required before the contact is checked.
				// The description may be empty.
				if (StringUtils2.isEmpty(modelEdit.getText().toString()) || StringUtils2.isEmpty(yearEdit.getText().toString()) || StringUtils2.isEmpty(systemEdit.getText().toString())
						|| StringUtils2.isEmpty(functionEdit.getText().toString())) {
					ToastUtils.showToast(context, R.string.empty_car_question);
					return;
				}
				if (StringUtils2.isEmpty(systemContactEdit.getText().toString())) {
					ToastUtils.showToast(context, R.string.empty_contact);
					return;
				}
				appendCarInfo(sb);
				setFeedbackType(diagnosing, 2);
			} else {
				ToastUtils.showToast(context, R.string.problem_type_error_tips);
				return;
			}
			feedbackContent = sb.toString();
			startRequest(1212, false);
			LoadingDialog.showLoading(context, getString(R.string.string_loading), true);
			break;
		case R.id.tv_upgrade:
			// Starts a download only when FileUtils2.getFreeSpace() is above 200.
			if (FileUtils2.getFreeSpace() > 200L) {
				// When only Wi-Fi upgrades are allowed and the network type is not 1, a dialog is
				// shown and nothing is downloaded.
				if (AppUtils.isWifiOnlyUpgrade(context) && NetworkUtils.getNetworkType(context) != 1) {
					BaseDialog msgDialog = new MessageDialog(context, R.string.common_title_tips, R.string.upgrade_software_need_wifi_tips, false, false);
					msgDialog.showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					msgDialog.show();
				} else {
					// If the download manager already holds a different non-empty serial number,
					// the other-serial dialog is shown instead of starting a download.
					if (!StringUtils2.isEmpty(DownloadManager2.getInstance(context).getSerialNo()) && !serialNo.equals(DownloadManager2.getInstance(context).getSerialNo())) {
						showOtherSerialDialog();
					} else {
						// The download is keyed by parentSoftPackageId, which is the id the
						// listener callbacks match on.
						DownloadManager2.getInstance(context).download(serialNo, parentSoftPackageId, softDownloadListener);
						downloadDialog.show();
					}
				}
			} else {
				ToastUtils.showToast(context, R.string.txt_less_storage_space);
			}
			break;

		default:
			break;
		}
	}

	public final void showOtherSerialDialog() {
		// Both buttons have empty handlers, so the dialog is informational only.
		BaseDialog msgDialog = new MessageDialog(this, R.string.common_title_tips, R.string.onkey_download_tip_other_serial, false);
		msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				return;
			}
		});
		msgDialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				return;
			}
		});
		if (!isFinishing()) {
			msgDialog.show();
		}
	}

	/**
	 * Appends the system function fields in a fixed order: model, year, system, function,
	 * description, contact. Each appears as "label:value" ending in CRLF, and empty fields are
	 * skipped.
	 */
	public final void appendCarInfo(StringBuilder sb) {

		if (!StringUtils2.isEmpty(modelEdit.getText().toString())) {
			sb.append(getString(R.string.feed_car_model)).append(":").append(modelEdit.getText().toString()).append("\r\n");
		}

		if (!StringUtils2.isEmpty(yearEdit.getText().toString())) {
			sb.append(getString(R.string.model_year)).append(":").append(yearEdit.getText().toString()).append("\r\n");
		}

		if (!StringUtils2.isEmpty(systemEdit.getText().toString())) {
			sb.append(getString(R.string.car_system)).append(":").append(systemEdit.getText().toString()).append("\r\n");
		}

		if (!StringUtils2.isEmpty(functionEdit.getText().toString())) {
			sb.append(getString(R.string.car_function)).append(":").append(functionEdit.getText().toString()).append("\r\n");
		}
		if (!StringUtils2.isEmpty(systemDescriptionEdit.getText().toString())) {
			sb.append(getString(R.string.problem_description)).append(":").append(systemDescriptionEdit.getText().toString()).append("\r\n");
		}
		if (!StringUtils2.isEmpty(systemContactEdit.getText().toString())) {
			sb.append(getString(R.string.contact)).append(":").append(systemContactEdit.getText().toString()).append("\r\n");
		}
	}

	@Override
	public void logout() {
	}

	@Override
	public void onLoginFailed(Object result) {
	}

	@Override
	public void onLoginSucceeded(Object result) {
		// Runs the version check only while the screen still has its views.
		if (contentView != null) {
			checkSoftVersion();
		}
	}

	/**
	 * 打开多图选择界面，maxNum 为可选图片上限
	 */
	public void choosePhotos(int maxNum) {
		// A limit of zero or below keeps the previous limit in PhotoPickerHelper.
		if (maxNum > 0) {
			PhotoPickerHelper.photoLimit = maxNum;
		}
		// Opens the picker with request code 600 and the current selection.
		PhotoPickerHelper.openPhotoSelect(context, 600, photoList);
	}

	/**
	 * 更新选择的图片
	 */
	public void updatePhotos(List<PhotoInfo> photoList) {
		// Clears and refills the shared list in place, so the adapter's reference stays valid.
		this.photoList.clear();
		this.photoList.addAll(photoList);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除选择的图片
	 */
	public void removePhoto(int position) {

		// position must be below photoList.size(). The click handler checks this before calling.
		photoList.remove(position);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 清空选择的图片
	 */
	public void clearPhotos(String title) {
		photoList.clear();
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新选择的日志文件
	 */
	public void setLogFiles(List<CollectUtils.LogFile> logFiles) {
		// A null argument leaves the list unchanged, but the car info is still refreshed from the
		// current first entry.
		if (logFiles != null) {
			if (this.logFiles == null) {
				this.logFiles = new ArrayList<CollectUtils.LogFile>();
			} else {
				this.logFiles.clear();
			}
			this.logFiles.addAll(logFiles);
			fileAdapter.notifyDataSetChanged();
		}
		updateCarInfoViews();
	}

	/**
	 * 删除选择的日志文件
	 */
	public void removeLogFile(int position) {
		// position must be in range. The car info is refreshed because the first entry may have
		// changed.
		logFiles.remove(position);
		fileAdapter.notifyDataSetChanged();
		updateCarInfoViews();
	}

	/**
	 * 显示日志文件选择Fragment
	 */
	public final void showLogFileFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("SoftPackageId", softPackageId);
		bundle.putSerializable("SelectedFiles", logFiles);
		bundle.putString("serialNo", serialNo);
		// The bundle is applied only when the fragment is first created. Later calls show the same
		// fragment with its original arguments.
		if (logFileFragment == null) {
			logFileFragment = new SelectLogFileFragment();
			logFileFragment.setArguments(bundle);
		}
		logFileFragment.show(getFragmentManager(), SelectLogFileFragment.class.getName());
	}

	/**
	 * 显示数据流选择Fragment
	 */
	public final void showDataStreamFragment() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("SelectedFiles", selectedDataStreams);
		if (dataStreamFragment == null) {
			dataStreamFragment = new SelectDataStreamFragment();
			dataStreamFragment.setArguments(bundle);
		}
		// The isAdded check keeps a second tap from showing the fragment twice.
		if (!dataStreamFragment.isAdded()) {
			dataStreamFragment.show(getFragmentManager(), SelectDataStreamFragment.class.getName());
		}
	}

	/**
	 * 更新选择的数据流
	 */
	public void setSelectedDataStreams(List<DataStreamItem> selectedDataStreams) {
		// The argument must be an ArrayList or null, because of the cast. The adapter receives the
		// same list.
		this.selectedDataStreams = (ArrayList<DataStreamItem>) selectedDataStreams;
		dataStreamAdapter.setItems(this.selectedDataStreams);
	}

	/**
	 * When isOpenDiag() is true and upgrade is true, a fixed pair of download URLs is chosen by
	 * whether this is a test environment, and the breakpoint setting has no effect. Otherwise only
	 * downloadUrl is set, from ConfigStore: the breakpoint-resume action if
	 * enable_breakpointresume is on, and the plain download action if not.
	 */
	public final void initDownloadUrls(boolean upgrade) {
		ConfigStore configStore = ConfigStore.getInstance(context);
		boolean breakpoint = PreferenceStore.getInstance(context).getBoolean("enable_breakpointresume", false);
		try {
			if (breakpoint) {
				if (GDApplication.isOpenDiag() && upgrade) {
					if (GDApplication.isTestEnvironment()) {
						downloadUrl = "http://download-test.example:8000/opendiag/downloadDiagSoftForDiag.action?";
						freeDownloadUrl = "http://download-test.example:8000/opendiag/downloadFreeDiagSoftForDiag.action?";
					} else {
						downloadUrl = "https://download.example/opendiag/downloadDiagSoftForDiag.action?";
						freeDownloadUrl = "https://download.example/opendiag/downloadFreeDiagSoftForDiag.action?";
					}
				} else {
					downloadUrl = configStore.getUrl(ServiceActions.diagSoftBreakpointAction);
				}

			} else {
				if (GDApplication.isOpenDiag() && upgrade) {
					if (GDApplication.isTestEnvironment()) {
						downloadUrl = "http://download-test.example:8000/opendiag/downloadDiagSoftForDiag.action?";
						freeDownloadUrl = "http://download-test.example:8000/opendiag/downloadFreeDiagSoftForDiag.action?";
					} else {
						downloadUrl = "https://download.example/opendiag/downloadDiagSoftForDiag.action?";
						freeDownloadUrl = "https://download.example/opendiag/downloadFreeDiagSoftForDiag.action?";
					}
				} else {
					downloadUrl = configStore.getUrl(ServiceActions.downloadDiagSoftWs);
				}

			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built as a field initializer, so it exists before onCreate runs and initViews can refer to
	 * it. Every callback returns at once while the screen is finishing. Every callback except
	 * onUpgradeSelected also ignores package ids other than the one it checks.
	 */
	public AbstractUpgradeCallback softDownloadListener = new AbstractUpgradeCallback() {
		@Override
		public void onUpgradeSelected() {
			if (isFinishing()) {
				return;
			}
			// The panel swap is posted with runOnUiThread, so it happens on the UI thread whatever
			// thread the callback arrives on.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					feedbackLayout.setVisibility(View.VISIBLE);
					upgradeLayout.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void onDownloadStart(String packageId) {
			if (isFinishing()) {
				return;
			}
			if (packageId.equals(softPackageId)) {
				downloadDialog.setStateText(R.string.down_state_1);
				downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_downloading);
				downloadDialog.setStateTextColor(R.color.downloading);
			}
		}

		@Override
		public void onInstallProgress(String packageId, int progress) {
			if (isFinishing()) {
				return;
			}
			if (packageId.equals(parentSoftPackageId)) {
				downloadDialog.setStateText(R.string.down_state_7);
				downloadDialog.setStateTextColor(R.color.installing);
				downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_installing);

				downloadDialog.setProgress(progress);
			}
		}

		@Override
		public void onInstallStart(String packageId) {
			if (isFinishing()) {
				return;
			}
			if (packageId.equals(parentSoftPackageId)) {
				downloadDialog.setStateText(R.string.down_state_7);
				downloadDialog.setStateTextColor(R.color.installing);
				downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_installing);
			}
		}

		@Override
		public void onDownloadProgress(String packageId, int progress) {
			if (isFinishing()) {
				return;
			}
			if (packageId.equals(parentSoftPackageId)) {
				downloadDialog.setStateText(R.string.down_state_1);
				downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_downloading);
				downloadDialog.setStateTextColor(R.color.downloading);
				downloadDialog.setProgress(progress);
			}
		}

		@Override
		public void onInstallFinished(String packageId, int result) {
			if (isFinishing()) {
				return;
			}
			// Only the package being upgraded is handled. A result of 0 counts as success and
			// anything else as failure. The dialog is dismissed in both cases.
			if (packageId.equals(parentSoftPackageId)) {

				downloadDialog.dismissConfirm();
				if (result == 0) {
					if (context != null) {
						// The "softs_added" broadcast is sent before the state change, so other
						// listeners can refresh their software lists.
						Intent intent = new Intent("softs_added");
						context.sendBroadcast(intent);
					}
					downloadDialog.setStateText(R.string.down_state_4);
					downloadDialog.setStateTextColor(R.color.install_success);
					if (GDApplication.isMatco()) {
						downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_matco);
					} else {
						downloadDialog.setProgressDrawable(R.drawable.progressbar_mini);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadCarSoftware();
							feedbackLayout.setVisibility(View.VISIBLE);
							upgradeLayout.setVisibility(View.GONE);
							// During diagnosis, confirming sends the exit broadcast and closes
							// this screen. Cancelling keeps the user here.
							if (diagnosing) {
								BaseDialog msgDialog = new MessageDialog(SendDiagnosticLogActivity1.this, R.string.common_title_tips, R.string.feedback_update_success_tip, false);
								msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										context.sendBroadcast(new Intent("com.renvenix.diagnose.exit"));
										SendDiagnosticLogActivity1.this.finish();
									}
								});
								msgDialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
									}
								});
								if (!isFinishing()) {
									msgDialog.show();
								}
							} else {
								BaseDialog msgDialog = new MessageDialog(SendDiagnosticLogActivity1.this, R.string.common_title_tips, R.string.txt_update_ok, true);
								msgDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
									}
								});
								if (!isFinishing()) {
									msgDialog.show();
								}
							}
						}
					});
				} else {
					downloadDialog.setStateText(R.string.down_state_5);
					downloadDialog.setStateTextColor(R.color.download_fail);
					downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_fail);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showText(context, getString(R.string.soft_download_tip, softPackageId));
						}
					});
				}
				downloadDialog.dismissDialog();
			}
		}

		@Override
		public void onDownloadFinished(String packageId, int result) {
			if (isFinishing()) {
				return;
			}
			if (packageId.equals(parentSoftPackageId)) {
				// A result of 0 only updates the state text, because the install callbacks report
				// what happens next. On failure, -10 shows the other-serial dialog, 645 shows a
				// dealer-area message, and any other code shows a toast.
				if (result == 0) {
					downloadDialog.setStateText(R.string.down_state_2);
				} else {
					downloadDialog.setStateText(R.string.down_state_3);
					downloadDialog.setStateTextColor(R.color.download_fail);
					downloadDialog.setProgressDrawable(R.drawable.progressbar_mini_fail);
					downloadDialog.dismissConfirm();
					downloadDialog.dismissDialog();
					if (result == -10) {
						showOtherSerialDialog();
					} else if (result == 645 && !isFinishing()) {
						MessageDialog message = new MessageDialog(context);
						message.showTitleAndMessage(R.string.tab_menu_upgrade, R.string.out_dealer_area);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showText(context, getString(R.string.soft_download_tip, softPackageId));
							}
						});
					}
				}
			}
		}
	};
}
