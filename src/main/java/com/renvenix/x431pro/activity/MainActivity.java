package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.widget.ConfigChangeLayout;

import java.util.ArrayList;
import java.util.List;

import app.car.CarModel;
import app.core.location.model.LocationInfo;
import app.diagnose.SwipeGestureDetector;

/**
 * The launcher. It hosts the app's screens as tabs in one window: each screen is started through
 * the LocalActivityManager under its simple class name, and the one shown fills the content area.
 * The state that the rest of the app reads (whether a diagnosis runs, in which mode, the cached
 * software lists, the window size) is kept here in static fields.
 */
public class MainActivity extends ActivityGroup {

	/** Diagnose flag that DiagnoseFlow gives a remote diagnosis. */
	public static final String REMOTE_DIAG_FLAG = "RemoteDiag";
	public static final String DIAGNOSE_ACTIVITY = "DiagnoseActivity";
	public static final String CAR_ICON_ACTIVITY = "CarIconActivity";

	// Software lists by tab index, shared by the car icon and software clear screens.
	public static SparseArray<List<CarModel>> carSoftLists = new SparseArray<List<CarModel>>();
	public static SparseArray<List<CarModel>> softwareLists = new SparseArray<List<CarModel>>();
	public static SparseArray<List<CarModel>> cachedCarLists = new SparseArray<List<CarModel>>();
	public static SparseArray<List<CarModel>> carIconCache = new SparseArray<List<CarModel>>();
	// Car icons by tab; the element type is the icon class of the screen that fills it.
	@SuppressWarnings("rawtypes")
	public static SparseArray carIcons;
	public static Object cachedData;
	public static Object selectedMenu;
	public static Object guardTheftHolder;

	public static int windowPercent = 100;
	public static boolean inMultiWindow;
	public static boolean isInMultiWindow;
	public static boolean isSplitMode;

	public static MainActivity instance;
	public static boolean active;
	public static boolean diagnoseMode;
	public static boolean diagnoseEntered;
	public static boolean serviceBound;
	public static boolean remoteMode;
	public static boolean remoteLaunch;
	public static boolean directMode;
	public static boolean tpmsSoftInfoShowing;
	public static boolean titleBarVisible = true;
	public static boolean navigationVisible = true;
	public static boolean newSessionVisible = true;
	public static boolean iconsVisible = true;
	public static boolean menuEnabled = true;
	public static boolean backToMain = true;
	public static boolean subPageClosed;
	public static boolean reportFlag;
	public static String diagnoseFlag = "";
	public static int diagnoseBusinessType = -1;
	public static String currentTab = "";
	public static String targetPackage;
	public static String targetActivity;
	public static LocationInfo location;

	public FrameLayout contentLayout;
	public ConfigChangeLayout rootLayout;
	public String homeActivityName = HomePageActivityNew.class.getName();
	public Class<?> backTarget;
	public final List<String> tabHistory = new ArrayList<String>();
	public ConfigChangeLayout.OnConfigChangeListener configChangeListener;
	public SwipeGestureDetector.EdgeSwipeListener edgeSwipeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new ConfigChangeLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new FrameLayout(this);
		rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setListener(new ConfigChangeLayout.OnConfigChangeListener() {
			@Override
			public void onConfigChanged(Configuration newConfig) {
				updateWindowState();
				if (configChangeListener != null) {
					configChangeListener.onConfigChanged(newConfig);
				}
			}
		});
		setContentView(rootLayout);
		targetPackage = getIntent().getStringExtra("target_package");
		targetActivity = getIntent().getStringExtra("target_activity");
		edgeSwipeListener = new SwipeGestureDetector.EdgeSwipeListener() {
			@Override
			public void onLeftEdgeSwipe() {
				goBack();
			}

			@Override
			public void onRightEdgeSwipe() {
				if (backTarget != null) {
					switchActivity(backTarget, null);
				}
			}
		};
		updateWindowState();
		// The remote-diagnosis managers the pages reach through their getInstance().
		app.diag.remote.WebRemoteManager.getOrCreate(this);
		e.h.x.h.diagnose.ActivityNavigator.getInstance().setActivity(this);
		showHomePage();
		app.remote.diag.WebRemoteManager.getInstance().init(this);
		registerReceiver(showReportReceiver, new IntentFilter("action_show_report"));
	}

	/** The pages' report icons (feedback, online support) ask for the report list: the home page's presenter opens it. */
	public final BroadcastReceiver showReportReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Activity home = getLocalActivityManager().getActivity(HomePageActivityNew.class.getSimpleName());
			if (home instanceof HomePageActivityNew) {
				HomePageActivityNew.getHomePresenter((HomePageActivityNew) home).openReports();
			}
		}
	};

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getBooleanExtra("showHome", false)) {
			showHomePage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		active = true;
		updateWindowState();
		updateLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		active = false;
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		active = false;
		unregisterReceiver(showReportReceiver);
		super.onDestroy();
	}

	/** Back reaches the page shown as its own back key does (BaseActivity.onBackClick): the page's onKeyDown. */
	@Override
	public void onBackPressed() {
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current != null && current != this) {
			current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
		updateWindowState();
	}

	/** Window size as a percent of the screen width, and the multi-window flags. */
	public final void updateWindowState() {
		boolean multi = Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode();
		inMultiWindow = multi;
		isInMultiWindow = multi;
		isSplitMode = multi;
		windowPercent = getDefaultWindowPercent();
	}

	/** The last known position of the device, from the network or the GPS provider. */
	public final void updateLocation() {
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
				&& checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		try {
			Location last = null;
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last != null) {
				LocationInfo info = new LocationInfo();
				info.setLat(last.getLatitude());
				info.setLon(last.getLongitude());
				location = info;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	// ---- tabs ----

	/** Starts (or brings back) the screen of this class in the content area. */
	public void switchActivity(Class<?> cls, Intent intent) {
		if (cls == null) {
			return;
		}
		Intent i = intent == null ? new Intent() : new Intent(intent);
		i.setClass(this, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String id = cls.getSimpleName();
		if (DIAGNOSE_ACTIVITY.equals(id) || CAR_ICON_ACTIVITY.equals(id)) {
			if (i.hasExtra("diagnose_flag")) {
				diagnoseFlag = i.getStringExtra("diagnose_flag");
			}
			diagnoseBusinessType = i.getIntExtra("diagnose_mode", diagnoseBusinessType);
		}
		// A screen locks the main menu only while it is shown (the next screen's onCreate may lock it again).
		menuEnabled = true;
		Window window = getLocalActivityManager().startActivity(id, i);
		View decor = window.getDecorView();
		contentLayout.removeAllViews();
		if (decor.getParent() instanceof ViewGroup) {
			((ViewGroup) decor.getParent()).removeView(decor);
		}
		contentLayout.addView(decor, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		currentTab = id;
		tabHistory.remove(id);
		tabHistory.add(id);
	}

	/** Same as {@link #switchActivity(Class, Intent)} for a class named in full. */
	public void switchActivity(String className) {
		if (TextUtils.isEmpty(className)) {
			showHomePage();
			return;
		}
		try {
			switchActivity(Class.forName(className), null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			showHomePage();
		}
	}

	public void switchToActivity(String className) {
		switchActivity(className);
	}

	public void switchContent(String className) {
		switchActivity(className);
	}

	public void switchToActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void showActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void openActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void openActivity(Class<?> cls) {
		switchActivity(cls, null);
	}

	public void launchActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void startTabActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void openInTab(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void switchToTab(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void switchToTab(Class<?> cls) {
		switchActivity(cls, null);
	}

	public void openTab(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void startSubActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		switchActivity(cls, intent);
	}

	/** Destroys the screen of this class; the content area then shows the one before it. */
	public void removeActivity(Class<?> cls) {
		if (cls == null) {
			return;
		}
		String id = cls.getSimpleName();
		getLocalActivityManager().destroyActivity(id, true);
		tabHistory.remove(id);
		if (id.equals(currentTab)) {
			currentTab = "";
			contentLayout.removeAllViews();
			if (!tabHistory.isEmpty()) {
				Activity activity = getLocalActivityManager().getActivity(tabHistory.get(tabHistory.size() - 1));
				if (activity != null) {
					switchActivity(activity.getClass(), null);
					return;
				}
			}
			showHomePage();
		}
	}

	public void closeActivity(Class<?> cls) {
		removeActivity(cls);
	}

	/** Closes the screen shown and returns to the one opened before it, or home. */
	public void goBack() {
		boolean homeAlone = tabHistory.size() == 1 && homeActivityName.endsWith("." + tabHistory.get(0));
		if (!tabHistory.isEmpty() && !homeAlone) {
			String current = tabHistory.remove(tabHistory.size() - 1);
			getLocalActivityManager().destroyActivity(current, true);
			if (!tabHistory.isEmpty()) {
				String previous = tabHistory.get(tabHistory.size() - 1);
				Activity activity = getLocalActivityManager().getActivity(previous);
				if (activity != null) {
					switchActivity(activity.getClass(), null);
					return;
				}
			}
		}
		showHomePage();
	}

	public void closeSubPage() {
		goBack();
	}

	public void closeCurrentPage() {
		goBack();
	}

	public void restoreMainView() {
		goBack();
	}

	public void showHomePage() {
		switchActivity(homeActivityName);
	}

	/**
	 * A page's back key: home shows and the page left is closed, so that going back never returns
	 * to it (the page a right swipe is to reopen stays loaded, out of the history).
	 */
	public void showMainPage() {
		Activity left = getLocalActivityManager().getCurrentActivity();
		showHomePage();
		if (left != null && left != getLocalActivityManager().getCurrentActivity()) {
			if (left.getClass() == backTarget) {
				tabHistory.remove(left.getClass().getSimpleName());
			} else {
				removeActivity(left.getClass());
			}
		}
	}

	public void goHome() {
		showHomePage();
	}

	public void backToHome() {
		showHomePage();
	}

	public void returnToMainPage() {
		showHomePage();
	}

	public void backToHomePage() {
		showHomePage();
	}

	public void switchToHome() {
		showHomePage();
	}

	/** Remembers the screen that a swipe to the right reopens, then shows home. */
	public void setBackTarget(Class<?> cls) {
		backTarget = cls;
	}

	public void backToMain(Class<?> cls) {
		setBackTarget(cls);
		showHomePage();
	}

	/** Rebuilds the screen shown, e.g. after the serial number changed. */
	public void refresh() {
		cachedData = null;
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current != null) {
			Class<?> cls = current.getClass();
			getLocalActivityManager().destroyActivity(cls.getSimpleName(), true);
			switchActivity(cls, null);
		}
	}

	public void showHomepage() {
		showHomePage();
	}

	/** Shows the home screen named in full (a secondary homepage stored by the screen that set it). */
	public void showHomepage(String className) {
		switchActivity(className);
	}

	public void showSecondaryHomepage(String className) {
		switchActivity(className);
	}

	public void switchActivityByName(String className) {
		switchActivity(className);
	}

	public void showPage(Class<?> cls) {
		switchActivity(cls, null);
	}

	public void pushActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void openChildActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	public void startChildActivity(Class<?> cls, Intent intent) {
		switchActivity(cls, intent);
	}

	/** Starts the screen of this class in the background: the content area keeps what it shows. */
	public void loadActivity(Class<?> cls, Intent intent) {
		Intent i = intent == null ? new Intent() : new Intent(intent);
		i.setClass(this, cls);
		getLocalActivityManager().startActivity(cls.getSimpleName(), i);
	}

	/** The diagnose button: back to the diagnosis screen when one is loaded, else the car icons. */
	public void selectTab(int tabId) {
		if (tabId == com.renvenix.x431.diag.R.id.btn_diagnose) {
			switchActivity(getLocalActivityManager().getActivity(DIAGNOSE_ACTIVITY) != null
					? com.renvenix.x431pro.activity.diagnose.DiagnoseActivity.class
					: com.renvenix.x431pro.activity.diagnose.CarIconActivity.class, null);
		}
	}

	/** Builds the home screen again and shows it. */
	public void refreshHome() {
		getLocalActivityManager().destroyActivity(homeActivityName.substring(homeActivityName.lastIndexOf('.') + 1), true);
		tabHistory.remove(homeActivityName.substring(homeActivityName.lastIndexOf('.') + 1));
		showHomePage();
	}

	public void showGoloBusiness() {
		switchActivity(com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity.class, null);
	}

	public void openGoloBusiness() {
		showGoloBusiness();
	}

	public void setConfigChangeListener(ConfigChangeLayout.OnConfigChangeListener listener) {
		configChangeListener = listener;
	}

	public void setOnConfigChangeListener(ConfigChangeLayout.OnConfigChangeListener listener) {
		setConfigChangeListener(listener);
	}

	public SwipeGestureDetector.EdgeSwipeListener getEdgeSwipeListener() {
		return edgeSwipeListener;
	}

	// ---- window ----

	public static int getDefaultWindowPercent() {
		MainActivity main = instance;
		if (main == null || main.getWindow() == null) {
			return 100;
		}
		int screen = main.getResources().getDisplayMetrics().widthPixels;
		View decor = main.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : screen;
		if (screen <= 0 || width >= screen) {
			return 100;
		}
		int percent = width * 100 / screen;
		// Split screens come in thirds and halves.
		if (percent <= 40) return 33;
		if (percent <= 58) return 50;
		if (percent <= 80) return 67;
		return 100;
	}

	public static boolean isSmallScreen() {
		return windowPercent <= 50;
	}

	public static boolean isCompactMode() {
		return windowPercent <= 33;
	}

	public static boolean isSimpleMode() {
		return windowPercent < 100 && isSplitMode;
	}

	public static void setTitleBarVisible(boolean visible) {
		titleBarVisible = visible;
	}

	public static void setNavigationVisible(boolean visible) {
		navigationVisible = visible;
	}

	public static boolean isBottomHidden() {
		return !navigationVisible;
	}

	public static boolean isBottomBarHidden() {
		return !navigationVisible;
	}

	public static boolean isNavHidden() {
		return !titleBarVisible;
	}

	public static void setNewSessionVisible(boolean visible) {
		newSessionVisible = visible;
	}

	public static void setIconsVisible(boolean visible) {
		iconsVisible = visible;
	}

	public static void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
	}

	public static boolean isMenuSelecting() {
		return !menuEnabled;
	}

	public static boolean isClickBlocked() {
		return !menuEnabled;
	}

	public static boolean isBlockingKeys() {
		return !menuEnabled;
	}

	public static void setBackToMain(boolean back) {
		backToMain = back;
	}

	public static boolean isBackLocked() {
		return !backToMain;
	}

	public static void setSubPageClosed(boolean closed) {
		subPageClosed = closed;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isRunning() {
		return instance != null;
	}

	public static boolean isHomeShowing() {
		return HomePageActivityNew.class.getSimpleName().equals(currentTab);
	}

	public static boolean isMainTabShowing() {
		return isHomeShowing();
	}

	public static boolean isMainTabLoaded() {
		return instance != null && instance.getLocalActivityManager()
				.getActivity(HomePageActivityNew.class.getSimpleName()) != null;
	}

	// ---- diagnosis state ----

	/** A diagnosis screen lives in this window, or a diagnosis was entered elsewhere. */
	public static boolean isDiagnosing() {
		if (diagnoseMode || diagnoseEntered) {
			return true;
		}
		if (instance == null) {
			return false;
		}
		LocalActivityManager manager = instance.getLocalActivityManager();
		return manager.getActivity(DIAGNOSE_ACTIVITY) != null;
	}

	public static boolean isDiagnoseRunning() {
		return isDiagnosing();
	}

	public static boolean isDiagnoseActive() {
		return isDiagnosing();
	}

	public static boolean isInDiagnose() {
		return isDiagnosing();
	}

	public static boolean isDiagRunning() {
		return isDiagnosing();
	}

	public static boolean isDiagActive() {
		return isDiagnosing();
	}

	public static boolean isDiagnoseBusy() {
		return isDiagnosing();
	}

	public static boolean F() {
		return isDiagnosing();
	}

	public static boolean isScanning() {
		return isDiagnosing() && serviceBound;
	}

	public static boolean isStandaloneMode() {
		return isDiagnosing() && !isRemoteMode();
	}

	public static boolean checkExpertMode() {
		return isStandaloneMode();
	}

	public static boolean isDiagnoseEnabled() {
		return isDiagnosing() && menuEnabled;
	}

	public static boolean isDiagnoseFlowEnabled() {
		return isDiagnosing() && !directMode;
	}

	/** The diagnosis screen is the one shown. */
	public static boolean isDiagnoseTabActive() {
		return DIAGNOSE_ACTIVITY.equals(currentTab);
	}

	public static boolean isDiagnoseViewActive() {
		return isDiagnoseTabActive() && active;
	}

	public static boolean shouldResumeDiagnose() {
		return !isDiagnoseTabActive();
	}

	public static boolean canReturnToDiagnose() {
		return instance != null && instance.getLocalActivityManager().getActivity(DIAGNOSE_ACTIVITY) != null;
	}

	public static void setDiagnoseMode(boolean mode) {
		diagnoseMode = mode;
		if (!mode) {
			diagnoseFlag = "";
			diagnoseBusinessType = -1;
		}
	}

	public static void setDiagnoseEntered(boolean entered) {
		diagnoseEntered = entered;
	}

	public static void setServiceBound(boolean bound) {
		serviceBound = bound;
	}

	/** The diagnose service is bound. */
	public static boolean isDiagnoseConnected() {
		return serviceBound;
	}

	/** The VCI link to the car is up. */
	public static boolean isDeviceConnected() {
		return DiagnoseConstants.driviceConnStatus;
	}

	public static boolean isVciConnected() {
		return isDeviceConnected();
	}

	public static void setDirectMode(boolean mode) {
		directMode = mode;
	}

	public static boolean isDirectExitMode() {
		return directMode;
	}

	public static boolean shouldExitDirectly() {
		return directMode;
	}

	public static boolean needExitConfirm() {
		return isDiagnosing() && !directMode;
	}

	public static void setTpmsSoftInfoShowing(boolean showing) {
		tpmsSoftInfoShowing = showing;
	}

	public static void setFlag(boolean flag) {
		reportFlag = flag;
	}

	public static boolean isReportEnabled() {
		return reportFlag;
	}

	public static boolean isSaveReportEnabled() {
		return !isRemoteMode();
	}

	public static boolean isReportOnly() {
		return !isDiagnosing() && reportFlag;
	}

	public static boolean isUploadEnabled() {
		return !isDemoMode() && !isRemoteMode();
	}

	// The diagnose flag that opened the diagnosis screen tells the kind of session.
	public static boolean isRemoteDiagnose() {
		return REMOTE_DIAG_FLAG.equals(diagnoseFlag) || remoteMode;
	}

	public static boolean isRemoteDiagnosing() {
		return isDiagnosing() && isRemoteDiagnose();
	}

	public static boolean isRemoteAssist() {
		return remoteLaunch;
	}

	public static void setRemoteMode(boolean mode) {
		remoteMode = mode;
	}

	public static void setRemoteLaunch(boolean launch) {
		remoteLaunch = launch;
	}

	public static boolean isRemoteMode() {
		return isRemoteDiagnose() || remoteLaunch;
	}

	public static boolean isRemoteAssistMode() {
		return remoteLaunch;
	}

	public static boolean isRemoteSession() {
		return isRemoteMode();
	}

	public static boolean isRemoteActive() {
		return isRemoteDiagnosing();
	}

	public static boolean isRemoteHost() {
		return remoteMode && !remoteLaunch;
	}

	public static boolean isRemoteDiagnoseHost() {
		return isRemoteHost();
	}

	public static boolean isRemoteDiagWaiting() {
		return isRemoteMode() && !isDiagnosing();
	}

	public static boolean isSharedMode() {
		return isRemoteMode();
	}

	public static boolean isBluetoothRemote() {
		return remoteMode && !remoteLaunch;
	}

	public static boolean isWebRemote() {
		return remoteLaunch;
	}

	public static boolean isWebRemoteMode() {
		return remoteLaunch;
	}

	public static boolean isWebSessionActive() {
		return remoteLaunch && isDiagnosing();
	}

	/** A web remote session is on the diagnosis screen. */
	public static boolean L() {
		return remoteLaunch && canReturnToDiagnose();
	}

	/** A web remote session waits for its diagnosis screen. */
	public static boolean J() {
		return remoteLaunch && !canReturnToDiagnose();
	}

	/** The diagnosis runs on the demo software package. */
	public static boolean isDemoMode() {
		return "DEMO".equalsIgnoreCase(diagnoseFlag);
	}

	public static boolean isDemoPreview() {
		return isDemoMode() && !isDeviceConnected();
	}

	public static boolean isSimulationMode() {
		return isDemoMode();
	}

	public static boolean isAdasMode() {
		return "ADAS_DIAG".equals(diagnoseFlag);
	}

	public static boolean isAdasDisabled() {
		return isRemoteMode();
	}

	public static boolean isHttMode() {
		return "HTT".equalsIgnoreCase(diagnoseFlag);
	}

	public static boolean isOutCheckMode() {
		return "OUT_CHECK".equalsIgnoreCase(diagnoseFlag);
	}

	public static boolean isHdRegionSet() {
		return !TextUtils.isEmpty(DiagnoseConstants.CurrentDEVICE_DISTRICT);
	}

	public static boolean isMileageRequired() {
		return isOutCheckMode() || isHttMode();
	}

	public static boolean isRestrictedMode() {
		return isRemoteMode() || isDemoMode();
	}

	public static boolean isUpgradeBlocked() {
		return isDiagnosing();
	}

	// Business types of DiagnoseFlow: 1 the phone, 2 the pad runs the diagnosis.
	public static boolean isPhoneDiagnose() {
		return diagnoseBusinessType == 1;
	}

	public static boolean isPadDiagnose() {
		return diagnoseBusinessType == 2;
	}

	public static boolean isOnlineMode() {
		return serviceBound && isDeviceConnected();
	}

	public static boolean isWifiMode() {
		return !serviceBound && isDeviceConnected();
	}

	public static LocationInfo getLocation() {
		return location;
	}

	public static LocationInfo getLastLocation() {
		return location;
	}

	/** The app that started this one and waits for its result, if any. */
	public static String getTargetPackage() {
		return targetPackage;
	}

	public static String getTargetActivity() {
		return targetActivity;
	}
}
