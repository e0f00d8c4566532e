/*
 * Shows the locally installed TPMS software versions for one vehicle package with each version's
 * HTML or text notes, and drives the gun firmware check and the entry into diagnosis.
 * onActivityCreated builds the version list from local records using the package id taken in
 * onAttach, loads the notes in a background request and posts handler messages that refresh the
 * list and notes. Gun serial numbers arrive by broadcast from the Bluetooth screen. The downloader
 * then reports the latest public firmware to onSuccess or onFailure, and both can end in
 * checkFirmwareUpdate, which either opens the firmware update screen or, when needSerialRetry is
 * set, continues into diagnosis. The bottom buttons, the handler and these callbacks share
 * gunSerialNo, needSerialRetry, loginPending and queryInProgress, so the order in which they set
 * and clear these flags decides the next step.
 */
package com.renvenix.x431pro.activity.tpms.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tpms.BluetoothSytevexActivity;
import com.renvenix.x431pro.activity.tpms.SytevexFirmwareUpdateActivity;
import com.renvenix.x431pro.activity.tpms.SytevexTipsActivity;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.ethernet.SettingsManager;
import app.util4.LocationSettings;
import app.config.PermissionChecker;
import app.diagnose.community.CommunityUtil;
import app.diag.model.CarSoftVersion;
import app.tpms.TpmsDiagnoseManager;
import app.tpms.bean.TpmsBindingBean;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PadSoftItem;
import diag.report.adapter2.CarVersionAdapter;
import app.diagnose.drawer.DrawerManager;
import app.can.host.IndexCallback;
import e.h.x.a.help.HelpConstants;
import app.pdf.view.PdfManuals;
import sytevex.callback.ResultListener;
import app.tpms.download.TpmsSoftDownloader;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.util5.LocationHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.car.CarVersion;
import e.h.x.h.executor.ExecutorManager;
import app.util.FileUtils2;
import app.selsaza.LocaleFileResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class TpmsSoftinfoFragment extends BaseDiagnoseFragment implements AdapterView.OnItemClickListener, IndexCallback, ResultListener
{
	// Data
	public String carName;
	/**
	 * Package id from the fragment arguments; it keys the local version records, the software
	 * paths and the adapter keyword.
	 */
	public String softPackageId;
	/**
	 * Newest-first versions built by buildSoftInfoList; null when there are no local version
	 * records, so readers check for null first.
	 */
	public ArrayList<CarSoftVersion> softInfoList;
	/**
	 * Device serial used for local paths and version records, chosen between the "carSerialNo" and
	 * "serialNo" preferences by areaId; distinct from gunSerialNo.
	 */
	public String serialNo;
	public String areaId;
	public PathUtils softInfoHelper;
	/**
	 * Software folder of the version currently shown, recomputed on selection changes and
	 * refreshes.
	 */
	public String iniPath;
	public AreaConstants tpmsManager;
	// UI
	public ListView listView;
	public CarVersionAdapter adapter;
	/**
	 * lastVersion and lastVersionClickTime work as a pair to detect a second tap on the same
	 * version within two seconds in onItemClick.
	 */
	public String lastVersion = "";
	public long lastVersionClickTime = 0;
	/**
	 * Compared with the current time by canQueryFirmware while queryInProgress is set.
	 */
	public long lastQueryTime = 0;
	public WebView webView;
	public TextView iniTextView;
	public TextView iniTitleView;
	public int selectedIndex = 0;
	public boolean hasIni = false;
	public final String guideFileName = "X-431_TSGUN_Operate_Guide_";
	public String userId;
	public MessageDialog gpsDialog;
	// Services and Managers
	public TpmsSoftDownloader downloadManager;
	public Context activity;
	/**
	 * Serial of the connected gun, read from the "SyteVexSerialNo" preference; when empty, the
	 * Bluetooth screen must be opened first.
	 */
	public String gunSerialNo;
	/**
	 * Set when diagnosis was requested before a gun serial was known, so that checkFirmwareUpdate
	 * starts diagnosis once no update is needed.
	 */
	public boolean needSerialRetry;
	/**
	 * Set by the firmware button so that a failed firmware query with error code -1 and no
	 * downloaded firmware can send the user to log in.
	 */
	public boolean loginPending;
	public boolean queryInProgress = false;
	/**
	 * Static, so the 1.5 second window is shared by every instance of this fragment.
	 */
	public static long lastClickTime;
	/**
	 * Returns true for a call within 1500 ms of the last accepted one and leaves the timestamp
	 * unchanged, so calls keep being rejected until a 1.5 s gap occurs; Math.abs also rejects
	 * calls when the clock moved back by less than that.
	 */
	public static synchronized boolean isFastRepeatClick()
	{
		long time = System.currentTimeMillis();
		if(Math.abs((time - lastClickTime)) < 1500)
			return true;
		lastClickTime = time;
		return false;
	}
	/**
	 * Each message updates views, so it is handled on the thread that created the Handler; button
	 * index 2 is the firmware button in the order passed to initBottomView.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 274:
				case 275:
					// 275 is sent before the library files are cleared and 274 after, so the
					// firmware button stays disabled while the clear runs.
					if (msg.what == 274)
					{
						resetBottomRightEnable(2, true);
					}
					else
					{
						resetBottomRightEnable(2, false);
					}
					break;
				case 291:
					// 更新按钮状态
					resetBottomRightEnable(2, true);
					break;
				case 273:
					// 6秒之后按钮仍不可用，则重新启用
					new Timer().schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							if (!getBottomRightView(2).isEnabled())
								handler.sendEmptyMessage(291);
						}
					}, 6000);
					break;
				case 0:
				case 1:
					// Refreshes the list and shows the notes for the adapter's selection: HTML
					// notes go to the WebView, otherwise the title and text prepared by
					// loadSoftIniInfo.
					int index = adapter.getSelectedIndex();
					if (softInfoList != null && softInfoList.size() > index)
					{
						adapter.setItems(softInfoList);
						String hiniPath = softInfoList.get(index).getHiniName();
						if (!TextUtils.isEmpty(hiniPath))
						{
							webView.loadUrl("file:///" + hiniPath);
						}
						else
						{
							iniTitleView.setText(softInfoList.get(index).getIniTitle());
							iniTextView.setText(softInfoList.get(index).getIniText());
						}
						iniPath = softInfoHelper.getSoftPath(
								mContext, serialNo, softPackageId,
								softInfoList.get(index).getVersion());
					}
					break;
				case 276:
					// Sent after a firmware install succeeds; the firmware check is repeated as a
					// user action, but only when GPS is enabled.
					if (LocationHelper.isGpsProviderDisabled(mContext))
					{
						showGpsDialog();
						return;
					}
					checkFirmwareUpdate(false, true);
					break;
			}
		}
	};
	/**
	 * force skips the version comparison, and fromUser lets a missing downloaded firmware start a
	 * new download instead of a comparison. Without a gun serial this only opens the Bluetooth
	 * screen, and the flow resumes through the broadcast receiver.
	 */
	public final void checkFirmwareUpdate(boolean force, boolean fromUser) {
		if(StringUtils2.isEmpty(gunSerialNo)) {
			startBluetoothConnect();
			return;
		}
		String curSerialNo = gunSerialNo;
		// The downloaded firmware version is keyed by the device serial, while the version on the
		// gun is looked up by the gun serial.
		String oldVersion = downloadManager.readDownloadVersion(serialNo);
		String newVersion = SettingsManager.getInstance(PathUtils.getConfigPath()).getDeviceVersion(curSerialNo);
		// A "PCATEST" gun version is treated as empty, which isNewerVersion reports as older than
		// any non-empty downloaded version, so an update is started.
		if(newVersion.equalsIgnoreCase("PCATEST")) {
			newVersion = "";
		}
		String oldFirmwarePath = TpmsDiagnoseManager.getInstance(mContext).getDownloadBinPath(serialNo);
		Logger.info("ykw", "固件信息 本地下位机版本downloadver:" + oldVersion + ",接头下位机版本：" + newVersion +",下位机文件路径 downloadPath:" + oldFirmwarePath);
		if(StringUtils2.isEmpty(oldVersion) && fromUser) {
			// The download is still requested without a network; the toast only tells the user why
			// it may fail.
			if (!NetworkUtils.isNetworkAvailable(mContext)) {
				ToastUtils.show(mContext, R.string.network);
			}
			downloadManager.downloadSoftware();
			return;
		}
		boolean needUpdate = isNewerVersion(oldVersion, newVersion);
		if(needUpdate || force) {
			loginPending = false;
			startFirmwareUpdate(oldVersion, newVersion, oldFirmwarePath);
		} else {
			// Reached when no update is needed; needSerialRetry is cleared before diagnosing so
			// that a later check does not diagnose again.
			if(needSerialRetry) {
				needSerialRetry = false;
				startDiagnose();
			}
		}
	}
	/**
	 * Returns true when version1 is newer than version2, comparing the digits left after removing
	 * dots and "V" as one integer. Example: "V1.10" and "V1.02" become 110 and 102, so the result
	 * is true. An empty version1 gives false; otherwise an empty version2 gives true. Any other
	 * letter reaches Integer.parseInt, which throws NumberFormatException.
	 */
	public static boolean isNewerVersion(String version1, String version2) {
		if (!StringUtils2.isEmpty(version1)) {
			if(TextUtils.isEmpty(version2)) {
				return true;
			}
			String str1 = version2.replace(".", "");
			String str2 = version1.replace(".", "");
			String str3 = str1.replace("V", "");
			int int1 = Integer.parseInt(str2.replace("V", ""));
			int int2 = Integer.parseInt(str3);
			return int1 > int2;
		}
		return false;
	}
	public BroadcastReceiver mTpmsSoftInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// "GetSytevexSerialNo" comes back from the Bluetooth screen after a gun serial is read
			// and starts the firmware download query. "SwitchSytevexSerialNo" comes back after the
			// gun is swapped and goes straight to diagnosis.
			if(intent.getAction().equals("GetSytevexSerialNo"))
			{
				// The serial is read from preferences, not from the intent extras.
				gunSerialNo = PreferenceStore.getInstance(mContext).getString("SyteVexSerialNo");
				downloadManager.downloadSoftware();
			}
			else if(intent.getAction().equals("SwitchSytevexSerialNo"))
			{
				gunSerialNo = PreferenceStore.getInstance(mContext).getString("SyteVexSerialNo");
				startDiagnose();
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		this.activity = getActivity();
		resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag});
		setTitle(R.string.fragment_title_selectcarver);
		ExecutorManager.getInstance().executeFixed(new Runnable() {
			@Override
			public void run()
			{
				handler.sendEmptyMessage(275);
				DiagnoseFlow.clearLibraryFiles(activity);
				handler.sendEmptyMessage(274);
			}
		});
		softInfoHelper = new PathUtils(activity);
		tpmsManager = AreaConstants.getInstance(mContext);
		// The car serial is used here only on multi-serial, non-HD Pro devices with areaId
		// "reset"; onResume applies a simpler rule and may replace this value.
		if (!AppUtils.isSingleSerialDevice(mContext) && !GDApplication.isHdPro() && "reset".equalsIgnoreCase(areaId))
		{
			serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
		}
		else
		{
			serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
		}
		userId = PreferenceStore.getInstance(mContext).getString("user_id");

		// The downloader reports back to this fragment through the ResultListener methods
		// onSuccess(Object), onFailure and onComplete.
		downloadManager = new TpmsSoftDownloader(mContext, this);
		
		// initViews needs serialNo, softPackageId and tpmsManager to be set above. The request
		// then runs doInBackground with tag 10007 and delivers its result to onSuccess(int,
		// Object).
		initViews();
		request(10007, false);
		
		// Shows the selection before the background notes are loaded; message 0 repeats this once
		// they are ready.
		handler.obtainMessage(1).sendToTarget();
		// The receiver is registered before checkGunSerial, which may open the Bluetooth screen
		// whose broadcasts it must catch.
		registerSerialReceiver();
		checkGunSerial();
	}
	/**
	 * With a stored gun serial it asks the downloader for the latest firmware. Otherwise it sets
	 * needSerialRetry and opens the Bluetooth screen, so diagnosis follows once a serial arrives
	 * and no update is needed.
	 */
	public final void checkGunSerial() {
		gunSerialNo = PreferenceStore.getInstance(mContext).getString("SyteVexSerialNo");
		if(StringUtils2.isEmpty(gunSerialNo)) {
			needSerialRetry = true;
			startBluetoothConnect();
		} else {
			downloadManager.downloadSoftware();
		}
	}
	@Override
	public Object doInBackground(int tag) throws RequestException
	{
		switch (tag)
		{
			case 10007:
				// Returns true only when a list existed to annotate; onSuccess posts the refresh
				// message only for true.
				boolean isInitFile = false;
				if (softInfoList != null)
				{
					loadSoftIniInfo();
					isInitFile = true;
				}
				return isInitFile;
			default:
				return super.doInBackground(tag);
		}
	}
	// 读取每个版本的ini说明
	public final void loadSoftIniInfo()
	{
		// The upper-cased country code selects the language file. For each version an HTML note
		// file is preferred; otherwise the ini text is split into a title and a body.
		String language = LocaleUtils.getCountry().toUpperCase(Locale.getDefault());
		for (int i = 0; i < softInfoList.size(); i++)
		{
			String softIniPath = softInfoHelper.getSoftPath(
					mContext, serialNo, softPackageId,
					softInfoList.get(i).getVersion());
			String hiniFile = LocaleFileResolver.getHtmlPath(language, softIniPath);
			if (hiniFile != null)
			{
				softInfoList.get(i).setHiniName(hiniFile);
			}
			else
			{
				// Example: "Title\nLine A" gives the title "Title" and the text "    \nLine A";
				// replace swaps every occurrence of the first line, not only the first. A single
				// line becomes the text under a blank title.
				String ini = LocaleFileResolver.getIniContent(language, softIniPath, null);
				String[] inis = ini.split("\n");
				if(inis.length>1) {
					softInfoList.get(i).setIniTitle(inis[0]);
					softInfoList.get(i).setIniText(ini.replace(inis[0], "    "));
				}else {
					softInfoList.get(i).setIniTitle(" ");
					softInfoList.get(i).setIniText(ini);
				}
			}
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if(AppUtils.isSimpleModeDevice(mContext)){			
			((BaseActivity)getActivity()).hideNavigationBar();			
		}
		DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
		listView.requestFocus();
		// Unlike onActivityCreated, the car serial is chosen here whenever areaId is "reset",
		// whatever the device type.
		if ("reset".equalsIgnoreCase(areaId))
		{
			serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
		}
		else
		{
			serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
		}
		// A failure while laying out the bottom buttons is only printed, so resuming continues.
		try {
			((BaseActivity)getActivity()).layoutBottomButtons();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set back to false in onDestroy.
		MainActivity.setTpmsSoftInfoShowing(true);
	}
	
	public final void initViews()
	{
		// Reads the local version records for the device serial and package; an empty result
		// leaves softInfoList null.
		List<CarVersion> carVersionList = tpmsManager.getCarVersions(serialNo, softPackageId);
		setTitle(R.string.fragment_title_selectcarver);
		// The buttons are listed in the order of the positions used by rightBottomClickEvent and
		// the handler: 0 manual, 1 test models, 2 firmware, 3 switch gun, 4 confirm.
		initBottomView(new String[0], R.string.help_user_manual, R.string.test_car_model, R.string.mine_firmware_fix, R.string.tpms_switch_gun, R.string.btn_confirm);
		softInfoList = buildSoftInfoList(carVersionList);
		listView = (ListView) getActivity().findViewById(R.id.lv_carver);
		adapter = new CarVersionAdapter(getActivity(), softInfoList, carName, this);
		adapter.setKeyword(softPackageId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		webView = (WebView) getActivity().findViewById(R.id.wb_hini);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		iniTextView = (TextView) getActivity().findViewById(R.id.tv_ini_text);
		iniTitleView = (TextView) getActivity().findViewById(R.id.tv_ini_title);
		iniTextView.setMovementMethod(new ScrollingMovementMethod());// 设置大段内容时滚动
		// iniPath points at the first version until updateIniView recomputes it for the current
		// selection.
		if (softInfoList != null && !softInfoList.isEmpty())
		{
			iniPath = softInfoHelper.getSoftPath(
					mContext, serialNo, softPackageId,
					softInfoList.get(0).getVersion());
		}
		updateIniView(selectedIndex);
		DiagnoseFlow.getInstance().refreshVehicleSummary();
		// On TPMS devices showing the "TPMS" package, the car name label shows the function title
		// and the test-model button is hidden.
		if (AppUtils.isTpmsDevice(mContext) && "TPMS".equalsIgnoreCase(softPackageId)) {
			((TextView)mContentView.findViewById(R.id.tv_carname)).setText(R.string.df_function);
			this.resetBottomRightVisibilityByText(getString(R.string.test_car_model), false);
		}
		if(AppUtils.isSimpleModeDevice(mContext)){
			this.resetBottomRightVisibilityByText(getString(R.string.help_user_manual), false);
			this.resetBottomRightVisibilityByText(getString(R.string.test_car_model), false);
			this.resetBottomRightVisibilityByText(getString(R.string.mine_firmware_fix), false);
		}
	}

	/**
	 * Blocks only while queryInProgress is set and less than 10 s have passed since lastQueryTime;
	 * in every other case the query may proceed.
	 */
	public final boolean canQueryFirmware()
	{
		if (queryInProgress == true)
		{
			// 10s
			if (Math.abs((System.currentTimeMillis() - lastQueryTime)) < 10 * 1000)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_tpm_softinfo, container, false);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Bundle arg = getArguments();// 接收数据
		// Falls back to the base fragment's bundle when no arguments were set.
		if (arg == null)
		{
			arg = super.getBundle();
		}
		if (arg != null)
		{
			// A Chinese UI language reads the "carname_zh" key; other languages read "carname".
			carName = arg.getString("carname" + (LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? "_zh" : ""));
			softPackageId = arg.getString("softpackageid");
			areaId = arg.getString("areaId");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		if (!canQueryFirmware())
		{
			return;
		}

		selectedIndex = position;
		if (softInfoList == null || softInfoList.size() <= 0)
		{
			return;
		}
		adapter.setSelectedIndex(position);
		DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";

		// A second tap on the same version within 2 s enters diagnosis. Example: taps at 0 ms and
		// 1500 ms diagnose; taps at 0 ms and 2500 ms only reset, and a third tap then acts as a
		// first tap because lastVersion was cleared.
		if (lastVersion.equals(softInfoList.get(position).getVersion()))
		{
			long time = System.currentTimeMillis();
			if ((time - lastVersionClickTime) < 2000)
			{
				queryInProgress = true;
				DiagnoseFlow.getInstance().enterDiagnoseModule(getActivity(), "SYTEVEX_DIAG", 0);
			}
			else
			{
				lastVersion = "";
				lastVersionClickTime = time;
			}
		}
		else
		{
			lastVersionClickTime = System.currentTimeMillis();
			lastVersion = softInfoList.get(position).getVersion();

			// A tap on a different version records it and refreshes the list and notes.
			handler.obtainMessage(1).sendToTarget();
			updateIniView(position);
		}
	}

	/**
	 * Skips records without a package id. Returns null for a null or empty input, but an empty
	 * list when every record was skipped.
	 */
	public final ArrayList<CarSoftVersion> buildSoftInfoList(List<CarVersion> carVersionList)
	{
		if (carVersionList == null || carVersionList.isEmpty())
		{
			return null;
		}
		ArrayList<CarSoftVersion> softInfoList = new ArrayList<CarSoftVersion>();
		ArrayList<CarSoftVersion> tempList = new ArrayList<CarSoftVersion>();
		for (CarVersion carVersion : carVersionList)
		{
			if (StringUtils2.isEmpty(carVersion.getSoftPackageId()))
			{
				continue;
			}
			CarSoftVersion softVersion = new CarSoftVersion();
			softVersion.setVersion(carVersion.getVersionNo());
			softVersion.setLanguage(carVersion.getLanguageList());
			tempList.add(softVersion);
		}
		if (tempList.size() > 1)
		{
			// 机型版本排序,最新版本在前
			Collections.sort(tempList, new VersionComparator());
			// Reversing the ascending string order puts the highest version string first; for
			// example "V1.02" and "V1.10" end up as "V1.10", "V1.02".
			Collections.reverse(tempList);
			// 否则只取最新的一个
			if (GDApplication.isMultiVersionList())
			{
				softInfoList.addAll(tempList);
			}
			else
			{
				softInfoList.add(tempList.get(0));
			}
		}
		else
		{
			softInfoList.addAll(tempList);
		}
		return softInfoList;
	}

	/**
	 * Orders CarSoftVersion items by comparing their version strings character by character,
	 * without parsing them as numbers.
	 */
	public class VersionComparator implements Comparator
	{

		@Override
		public int compare(Object lhs, Object rhs)
		{
			CarSoftVersion leftVersion = (CarSoftVersion) lhs;
			CarSoftVersion rightVersion = (CarSoftVersion) rhs;
			return leftVersion.getVersion().compareTo(rightVersion.getVersion());
		}

	}

	/**
	 * Shows the WebView when a localized HTML file exists for the version and the plain
	 * title-and-text layout otherwise; an index below zero leaves the views unchanged.
	 */
	public final void updateIniView(int index)
	{
		if(index<0) {
			return;
		}
		try {
			iniPath = softInfoHelper.getSoftPath(
					mContext, serialNo, softPackageId,
					softInfoList.get(index).getVersion());
		}catch (Exception e) {
			iniPath = "";
		}
		// Highlights selectedIndex, which onItemClick sets before calling this method, rather than
		// index.
		adapter.setSelectedIndex(selectedIndex);
		
		String hiniFile = LocaleFileResolver.getHtmlPath(
				LocaleUtils.getCountry().toUpperCase(Locale.getDefault()), iniPath);
		if (hiniFile != null)
		{
			hasIni = true;
			softInfoList.get(index).setHiniName(hiniFile);
		}
		else
		{
			hasIni = false;
		}
		if (hasIni)
		{
			webView.setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.layout_ini).setVisibility(View.GONE);
		}
		else
		{
			webView.setVisibility(View.GONE);
			getActivity().findViewById(R.id.layout_ini).setVisibility(View.VISIBLE);
		}
	}

	// 打开用户使用手册
	public final void openUserManual()
	{
		// Chinese in China uses the "cn" language code in the manual file name.
		String language = LocaleUtils.getLanguage();
		if (language.equals("zh"))
		{
			String country = LocaleUtils.getCountry();
			if ("CN".equalsIgnoreCase(country))
			{
				language = "cn";
			}
		}
		String caseSerial = HelpConstants.USER_MANUAL_PREFIX + language + "_";
		String file = PdfManuals.findPdfFile(getActivity(), caseSerial);
		// Falls back to the bare prefix when no manual exists for the language.
		if (TextUtils.isEmpty(file))
		{
			caseSerial = HelpConstants.USER_MANUAL_PREFIX;
		}

		PdfManuals.openPdf(getActivity(), caseSerial, getActivity().getString(R.string.help_user_manual));
	}
	/**
	 * Opens the Bluetooth screen only to read the gun serial, not to diagnose, since isDiagModel
	 * is false.
	 */
	public final void startBluetoothConnect() {
		Intent intent = new Intent();
		intent.putExtra("isDiagModel", false);
		intent.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
		intent.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
		intent.putExtra("isSytevexConnect", true);
		intent.putExtra("isGetSytevexSerial", true);
		intent.setClass(activity, BluetoothSytevexActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * Two gates apply: the static click debounce and the firmware query window. queryInProgress is
	 * set before the diagnose intent is dispatched.
	 */
	public final void startDiagnose()
	{
		if (isFastRepeatClick())
		{
			return;
		}
		
		if (!canQueryFirmware())
		{
			return;
		}
		queryInProgress = true;
		DiagnoseFlow.getInstance().dispatchDiagnoseIntent(createDiagnoseIntent(
				"SYTEVEX_DIAG", 0));
	}
	
	public Intent createDiagnoseIntent(String flag, int type) {
		Intent intent = new Intent();
		intent.putExtra("diagnose_flag", flag);
		intent.putExtra("diagnose_mode", type);
		return intent;
	}
	
	/**
	 * Passes the downloaded version, the gun's version and the downloaded file path to the
	 * firmware update screen.
	 */
	public final void startFirmwareUpdate(String downloadVersion, String deviceVersion, String downloadPath) {
		Intent intent = new Intent();
		intent.setClass(activity, SytevexFirmwareUpdateActivity.class);
		intent.putExtra("DownloadBin_Ver", downloadVersion);
		intent.putExtra("DownloadBin_Dev_Ver", deviceVersion);
		intent.putExtra("DownloadBin_Path", downloadPath);
		activity.startActivity(intent);
	}
	
	@Override
	public void rightBottomClickEvent(int position, View itemView)
	{
		super.rightBottomClickEvent(position, itemView);
		// No button acts while the adapter has no selection (-1).
		if (adapter.getSelectedIndex() == -1)
		{
			return;
		}
		if(position == 0) {
			// TSGUN and TPMS devices open the guide PDF found by its file-name prefix; other
			// devices open the general user manual.
			if(AppUtils.isTsgunPadDevice(mContext) || AppUtils.isTsgunKitDevice(mContext) || AppUtils.isTsgunLiteDevice(mContext) 
					|| AppUtils.isTsgunPlusDevice(mContext) || AppUtils.isTsgunProDevice(mContext)  || AppUtils.isTsgunMaxDevice(mContext) || AppUtils.isTsgunToolDevice(mContext)
					|| AppUtils.isTpmsDevice(mContext) || AppUtils.isTsgunBundleDevice(activity)) {
		           String pdfFileName = PathUtils.getGuidePdfPath(mContext, guideFileName, true);
		           if(!StringUtils2.isEmpty(pdfFileName)) {
		        	   AppUtils.openPdfFile(mContext, pdfFileName, getString(R.string.help_user_manual));
		           }
            } else {
            	this.openUserManual();
            }
		} else if(position == 1) { // 體驗
    		if (!NetworkUtils.isNetworkAvailable(mContext)){
				ToastUtils.show(mContext, R.string.network);
                return;
            }
    		TestableModelsActivity.start(getActivity(), AppUtils.getTestableProductType(mContext));

		} else if(position == 2) {//查看固件版本
			if (LocationHelper.isGpsProviderDisabled(mContext))
			{
				showGpsDialog();
				return;
			}
			// This is a forced check from the button: needSerialRetry is cleared so no diagnosis
			// follows, and loginPending lets onFailure suggest logging in.
			needSerialRetry = false;
			loginPending = true;
			checkFirmwareUpdate(true, true);
		} else if(position == 3) { //更换接头
			if (LocationHelper.isGpsProviderDisabled(mContext))
			{
				showGpsDialog();
				return;
			}
			// Unlike startBluetoothConnect, this sets isDiagModel to true and uses the switch flag
			// instead of the serial-read flag.
			Intent intent = new Intent();
			intent.putExtra("isDiagModel", true);//进入诊断
			intent.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
			intent.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
			intent.putExtra("isSytevexConnect", true);
			intent.putExtra("isSwitchSytevexSerial", true);
			intent.setClass(activity, BluetoothSytevexActivity.class);
			activity.startActivity(intent);
		} else if(position == 4) { //进入诊断
			if (LocationHelper.isGpsProviderDisabled(mContext))
			{
				showGpsDialog();
				return;
			}
			// Without a gun serial, diagnosis is deferred: needSerialRetry makes
			// checkFirmwareUpdate start it after the serial arrives and no update is needed.
			if(StringUtils2.isEmpty(gunSerialNo)) {
				needSerialRetry = true;
				startBluetoothConnect();
				return;
			}
			startDiagnose();
		}

	}

	public final void showGpsDialog() {
		// Dismisses any earlier dialog, so at most one GPS prompt is open at a time.
		if (gpsDialog != null) {
			gpsDialog.dismiss();
			gpsDialog = null;
		}
		gpsDialog = new MessageDialog(mContext, mContext.getString(com.renvenix.location.R.string.gps_title), mContext.getString(com.renvenix.location.R.string.open_gps), true);
		gpsDialog.showButton1(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
			public void onClick(View v) {
				LocationSettings.openLocationSettings(mContext);
			}
		});
		gpsDialog.show();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	@Override
	public void onIndex(final int index)
	{
		// Asks before deleting the version at index; confirming removes its files, its local
		// record and the list entry.
		String content = String.format(getString(R.string.dialog_content_delthissoftfile), "[" + carName + " - " + softInfoList.get(index).getVersion() + "]");
		new DialogHelper()
		{
			@Override
			public void onConfirm()
			{
				FileUtils2.deleteFile(softInfoHelper.getSoftPath(
						mContext, serialNo, softPackageId,
						softInfoList.get(index).getVersion()));
				tpmsManager.deleteCarVersion(serialNo, softPackageId, softInfoList.get(index).getVersion());
				softInfoList.remove(index);
				adapter.setItems(softInfoList);
				// The selection resets to the first item, and message 1 refreshes the notes for
				// it.
				adapter.setSelectedIndex(0);
				// 刷新Ini界面
				handler.obtainMessage(1).sendToTarget();
				PreferenceStore.getInstance(getActivity()).putBoolean("need_refresh", true);
			}

			@Override
			public void onCancel()
			{
			}
		}.showSingleTextDialog(getActivity(), getString(R.string.dialog_title_default), content, false);
	}

	@Override
	public void onSuccess(int tag, Object obj)
	{
		switch (tag)
		{
		case 10007:
			// True only when doInBackground annotated the list; message 0 then shows the loaded
			// notes.
			if ((Boolean) obj)
			{
				handler.obtainMessage(0).sendToTarget();
			}
			break;
		default:
			super.onSuccess(tag, obj);
			break;
		}
	}
	@Override
	public void experiences()
	{
		CommunityUtil.CommunityLauncher.openCommunityForCar(getActivity(), softPackageId, carName, null, null);
	}

	/**
	 * 监听返回--是否退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back exits diagnosis with code 0 and consumes the key.
			getDiagnoseActivity().exitDiagnose(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public final void registerSerialReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetSytevexSerialNo");
		filter.addAction("SwitchSytevexSerialNo");
		// The receiver is registered on the host activity, so onDestroy must unregister it there.
		getActivity().registerReceiver(mTpmsSoftInfoReceiver, filter);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MainActivity.setTpmsSoftInfoShowing(false);
		getActivity().unregisterReceiver(mTpmsSoftInfoReceiver);
	}
	@Override
	public void onSuccess(Object obj)
	{
		// Receives the downloader's results: either the public software list or the binding data.
		if (obj == null) {
			return;
		}
		if(obj instanceof LatestPublicSoftsResponse) {
			// Looks for the gun firmware package. When its version is newer than the downloaded
			// one, a download starts and the local check is skipped.
			List<PadSoftItem> list = ((LatestPublicSoftsResponse)obj).getX431PadZenlaNo();
			if(list != null && list.size() > 0) {
				for(PadSoftItem bean : list) {
					Logger.info("ykw", "公共软件：" + bean.toString());
					if(bean.getSoftPackageID().equals("X431_GUN_FIRMWARE")) {
						bean.setType(2);
						if(downloadManager != null) {
							String firmwareVersion = downloadManager.readDownloadVersion(serialNo);
							Logger.debug("ykw", "downlaod maxOldVersion:" + firmwareVersion + ",version:" + bean.getVersionNo() + ",StringUtils.compareVersion(bean.getVersionNo(), maxOldVersion):" + StringUtils2.compareVersion(bean.getVersionNo(), firmwareVersion));
							bean.setMaxOldVersion(firmwareVersion);
							if (StringUtils2.isNewerVersion(bean.getVersionNo(),firmwareVersion))
							{
								downloadManager.startDownload(mContext, gunSerialNo, bean.getSoftPackageID(), bean.getSoftName(), bean.getVersionNo(), true, createFirmwareCallback(), true);
								return;
							}
						}
					}
				}
			}
			// Reached when there is no newer firmware online or no downloader: the downloaded
			// firmware is compared with the gun without requesting a new download.
			checkFirmwareUpdate(false, false);
		} else if(obj instanceof TpmsBindingBean) {
			TpmsBindingBean bean = (TpmsBindingBean)obj;
			// A non-empty binding list opens the bind screen; otherwise the tips screen opens, and
			// its result comes back through onActivityResult.
			if(bean.getData() != null && bean.getData().size() > 0 && bean.getData().size() > 0) {
				replaceFragment(SytevexBindFragment.class.getName());
			} else { //跳转到TIPS界面
				startTipsActivity();
			}

		}
	}

	@Override
	public void onFailure(int alreadyHandlerErrorCode, String errorMsg) {
		// A failed online query still compares the downloaded firmware with the gun when a gun
		// serial is known.
		if(!StringUtils2.isEmpty(gunSerialNo)) {
			checkFirmwareUpdate(false, false);
		}
		if(loginPending) {
			loginPending = false;
			// Only error code -1 after the firmware button, with no firmware downloaded yet, sends
			// the user to log in.
			if(alreadyHandlerErrorCode == -1)
			{
				if(downloadManager != null && TextUtils.isEmpty(downloadManager.readDownloadVersion(serialNo))) {
					ToastUtils.show(mContext, mContext.getString(R.string.login_tip));
					PermissionChecker.startLogin(mContext);
				}
			}
		}
		// Messages containing "Exception" are not shown; others are toasted only when the device
		// is online and logged in.
		if(errorMsg.contains("Exception")) {
			return;
		}

		if(NetworkUtils.isNetworkAvailable(mContext) && PermissionChecker.isLoggedIn(mContext)) {
			ToastUtils.show(mContext, errorMsg);
		}
	}
	public final void startTipsActivity()
	{
		Intent intent = new Intent();
		intent.setClass(mContext, SytevexTipsActivity.class);
		// Request code 1102 is matched in onActivityResult.
		if(getActivity() != null)
		getActivity().startActivityForResult(intent, 1102);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The tips screen returns an "exit" extra: "cancel" leaves diagnosis with code 3, and
		// "bind" opens the bind screen.
		if(requestCode == 1102 && resultCode == Activity.RESULT_OK && data != null) {
			String action = data.getStringExtra("exit");
			if("cancel".equals(action)) {
				if(getDiagnoseActivity() != null)
					getDiagnoseActivity().exitDiagnose(3);
			} else if("bind".equals(action)) {
				replaceFragment(SytevexBindFragment.class.getName());
			}

		}
	}
	@Override
	public void onComplete()
	{
	}
	/**
	 * Only a finished install with result 0 acts, by posting message 276 to recheck the firmware;
	 * the isAdded checks stop work once the fragment is detached.
	 */
	public final AbstractUpgradeCallback createFirmwareCallback()
	{
		return new AbstractUpgradeCallback()
		{
			@Override
			public void onDownloadFinished(String transportId, int resultCode)
			{
				super.onDownloadFinished(transportId, resultCode);
				if (!isAdded())
				{
					return;
				}
			}

			@Override
			public void onInstallStart(String transportId)
			{
				super.onInstallStart(transportId);
			}

			@Override
			public void onInstallProgress(String transportId, int progress)
			{
				super.onInstallProgress(transportId, progress);
			}

			@Override
			public void onDownloadProgress(String transportId, int progress)
			{
				super.onDownloadProgress(transportId, progress);
			}

			@Override
			public void onDownloadStart(String transportId)
			{
				super.onDownloadStart(transportId);
			}

			@Override
			public void onInstallFinished(String transportId, int resultCode)
			{
				if (!isAdded())
				{
					return;
				}
				if (resultCode == 0)
				{
					handler.sendEmptyMessage(276);
				}
			}

			@Override
			public void onUpgradeSelected()
			{
				if (!isAdded())
				{
					return;
				}
			}
		};
	}
}
