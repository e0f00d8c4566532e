/*
 * Sends the user to repair-information content according to platform checks, and hosts the
 * repair-info fragment that fits the current platform. startRepairInfo does one of three things:
 * it opens this activity, opens a repair URL in the browser, or falls back to InfoActivity. While
 * this activity exists, the "isRepairInfo" preference is true; onCreate sets it and onDestroy
 * clears it. Each key press goes first to a handler delivered through onResult, then to the
 * listener set through setKeyListener, and only then to the back-navigation logic here.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import app.config.FragmentCallback;
import app.config.ThemeHelper;
import app.techdata.callback.ResultCallback;
import app.can.host.KeyHandler;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

public class RepairInfoActivity extends BaseActivity implements FragmentCallback , ResultCallback{

	/**
	 * Set by a hosted fragment through setKeyListener. onKeyDown consults it second, after
	 * keyHandler.
	 */
	public FragmentCallback.KeyHandler keyListener = null;
	/**
	 * Delivered through onResult and cleared by onCancel. When it is set, it gets the first chance
	 * at every key event.
	 */
	public app.can.host.KeyHandler keyHandler = null;

	/**
	 * Does nothing when activity is null or is neither a MainActivity nor a BaseActivity.
	 */
	public static void startRepairInfo(Activity activity) {
		if (activity != null && (activity instanceof MainActivity || activity instanceof BaseActivity)) {
			if (((AppUtils.isPlatformI() && AppUtils.isPlatformE0(activity)) || AppUtils.isPlatformU2(activity) || AppUtils.isPlatformA0(activity)) && !AppUtils.isPlatformX2(activity)
					|| AppUtils.isPlatformY1(activity)
					|| AppUtils.isPlatformO0(activity)
					|| (GDApplication.isGuardTheftProject() && AppUtils.isPlatformC())
					|| AppUtils.isPlatformP1(activity)) {
				// Each platform accepted above has a matching branch in onCreate's fragment
				// selection.
				AppUtils.openActivity(activity, RepairInfoActivity.class);
			}else if (AppUtils.isPlatformM()) {
				// M platforms that match none of the checks above get the web version instead of
				// an in-app screen.
				openRepairInfoOnline(activity);
			}else {
				InfoActivity.start(activity, true);
			}
		}
	}

	/**
	 * When offline it shows the network toast and returns without opening anything. Otherwise it
	 * hands the URL from AppUtils.getRepairUrl to the browser.
	 */
	public static void openRepairInfoOnline(Activity activity) {
		// 判断网络是否可用
		if (!DeviceModelUtils.isNetworkConnected(activity)) {
			ToastUtils.showToast(activity,R.string.network);
			return;
		}
		String url = AppUtils.getRepairUrl(activity);
		DeviceModelUtils.openUrlInBrowser(activity, url);
	}


	/**
	 * Stores the handler so that onKeyDown offers it each key event before anything else.
	 */
	@Override
	public void onResult(app.can.host.KeyHandler result) {
		keyHandler = result;
	}

	@Override
	public void setKeyListener(FragmentCallback.KeyHandler keyListener) {
		this.keyListener = keyListener;
	}

	/**
	 * Dropping the handler sends later keys back to keyListener and the default handling.
	 */
	@Override
	public void onCancel() {
		if (keyHandler != null) {
			keyHandler = null;
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For ADAS builds the theme is applied to the parent activity. The learning-diagnosis
		// package gets the dark-gray theme and the simulation title image, and all others get the
		// default theme. Either way, the title background is set afterwards.
		if (GDApplication.isAdas1()) {
			int img = R.drawable.title_bar_bg;
			// the learning diagnosis package uses the simulation title style
			if (DiagnoseFlow.getInstance().isCurrentPackage("LEARN_DIAG")) {
				getParent().setTheme(R.style.LaunchTheme_DarkGray);
				img = R.drawable.simulation_title_bg;
			} else {
				ThemeHelper.applyThemeStyle(getParent(), 4);
				ThemeHelper.applyDefaultTheme(getParent());
			}
			setTitleHeadBackground(img);
		}

		setContentView(R.layout.activity_repair_info);
		// The flag stays true until onDestroy writes false.
		PreferenceStore.getInstance(context).putBoolean("isRepairInfo", true);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, so adding it again would create a duplicate.
		if (null == savedInstanceState) {
			Class c = null;
			// The first match wins, so EurodiagV3 and the Es project override every platform
			// check. For example, an A0 device in the Es project gets RepairInfoFragmentEuroDiag
			// rather than RepairInfoActivityEuroFragment.
			if (GDApplication.isEurodiagV3()) {
				c = RepairInfoFragmentEuroDiagV3.class;
			} else if (GDApplication.isEsProject()) {
				c = RepairInfoFragmentEuroDiag.class;
			}else if (AppUtils.isPlatformU2(context)) {
				c = RepairInfoFragment.class;
			}else if(AppUtils.isPlatformA0(context)){
				c = RepairInfoActivityEuroFragment.class;
			} else if ((AppUtils.isPlatformI() && AppUtils.isPlatformE0(context))||AppUtils.isPlatformY1(context)) {
				c = RepairInfoActivityFragment.class;
			}else if(AppUtils.isPlatformO0(context)){
				c = RepairInfoActivityFragment.class;
			}else if(GDApplication.isGuardTheftProject()&&AppUtils.isPlatformC()){
				c = RepairInfoActivityFragment.class;
			}else if(AppUtils.isPlatformG2(context)){
				c = RepairInfoFragment.class;
			} else if(AppUtils.isPlatformP1(context)){
				c = RepairInfoNewActivityFragment.class;
			}else {
				// With no match, the layout is shown without any fragment.
				return;
			}
			addFragment(c.getName());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PreferenceStore.getInstance(context).putBoolean("isRepairInfo", false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) {
			return true;
		}
		if (keyListener != null && keyListener.onKeyDown(keyCode, event)) {
			return true;
		}
		// The Back key first closes fragments on the back stack, one at a time, before it leaves
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
				return true;
			}
			// Non-ADAS screens hosted by a parent delegate navigation to it: HTT builds switch to
			// the personal page, G2 launches OtherActivityForRed, and all others go home. ADAS
			// opens CarIconActivity, and a screen with no parent finishes. Every path consumes the
			// event.
			if (getParent() != null && !GDApplication.isAdas1()) {
				if ((GDApplication.isHttM() || GDApplication.isHttLianchi()) && getParent() != null) {
					((MainActivity) getParent()).switchContent(GDApplication.getHttmPersonalClassName());
				}else if(AppUtils.isPlatformG2(context)){
					Bundle bundle = new Bundle();
					launchActivity(OtherActivityForRed.class);
				}else {
					((MainActivity) getParent()).backToHome();
				}

			} else if (GDApplication.isAdas1()) {
				AppUtils.openActivity(this, CarIconActivity.class);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
