/*
 * Hosts the vehicle-icon diagnosis screens inside a parent activity. On first creation it picks
 * one fragment class from the intent extras, checked in a fixed order. It records whether that was
 * a new-energy or BMS entry, and those flags steer where the back key sends the user. On ADAS
 * builds the parent's title theme is switched between a learning look and the normal look on
 * create, on resume and when leaving. Activity results go to a registered handler when one is set.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;

import app.core.util.PreferenceStore;
import app.host.CallbackRegistry;
import app.host.ActivityResultHandler;
import app.core.main.module.login.PartnerLoginManager;
import app.util5.UrlHelper;
import app.util5.ConfigReader;
import app.util5.AppUtils;
import app.util5.ProcessManager;
import app.util4.Logger;
import app.config.ThemeHelper;
import e.h.x.h.diagnose.DiagnoseFlow;

public class CarIconActivity extends GoloFunctionActivity implements CallbackRegistry {
	/**
	 * While non-null, this handler receives every onActivityResult in place of the superclass
	 * handling.
	 */
	public ActivityResultHandler resultHandler = null;
	/**
	 * Set only when onCreate picks the newEnergy branch (and isBms only for the bms branch);
	 * onKeyDown reads both to choose the back destination.
	 */
	public boolean isNewEnergy = false;
	public boolean isBms = false;
	@Override
	public void setDelay(long delay) {
	}

	@Override
	public void setResultHandler(ActivityResultHandler handler) {
		resultHandler = handler;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultHandler != null) {
			resultHandler.onActivityResult2(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		if(GDApplication.isAdas1()) {
		// The learning package gets the dark gray launch theme; every other package gets theme
		// style 4 and the normal title bar.
		if (DiagnoseFlow.getInstance().isCurrentPackage("LEARN_DIAG")) {
				getParent().setTheme(R.style.LaunchTheme_DarkGray);
			setTitleHeadBackground(R.drawable.simulation_title_bg);
		} else {
			ThemeHelper.setThemeStyle(getParent(), 4);
			ThemeHelper.applyTheme(getParent());
			setTitleHeadBackground(R.drawable.title_bar_bg);
		}
		}
		
		// The page title resource is 0 on throttle builds and the local-diagnosis string
		// otherwise.
		showPage(Integer.valueOf(GDApplication.isThrottle() ? 0:com.zenmeno.core.R.string.personal_infomation_local_diagnose), 0, R.layout.layout_common_fragment, new int[0]);
		// A fragment is added only on a fresh start; when saved state is passed in, no fragment is
		// added here and both flags stay false.
		if(paramBundle==null){
		Bundle args = new Bundle();
		isNewEnergy = false;
		isBms = false;
		// The "learn" extra outranks all others, and it clears secondary_homepage, so a later back
		// press takes the leave-sub-page branch in onKeyDown.
		if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("learn")){
			args.putString("learn",  "learn");
			addFragment(LearnModeSelectFragment.class.getName(), args);
			PreferenceStore.getInstance(context).putString("secondary_homepage", "");
		}else {
            String className = null;
			// The first non-null extra in this chain wins. For example, an intent carrying both
			// "bms" and "newEnergy" opens the BMS fragment and sets only isBms.
			if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("guard_theft")){
				args.putString("guard_theft", getIntent().getExtras().getString("guard_theft"));
				className = CarIconFragmentForAll.class.getName();
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("bms")) {
				args.putString("bms", getIntent().getExtras().getString("bms"));
				className = CarIconFragmentForBms.class.getName();
                isBms=true;
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("resetVehicle")){
				args.putString("resetVehicle", getIntent().getExtras().getString("resetVehicle"));
				className = CarIconFragmentForHDReset2.class.getName();
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("hdreset")){
				args.putString("hdreset", getIntent().getExtras().getString("hdreset"));
				className = CarIconFragmentForResetForHD.class.getName();
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("hdpro")){
				args.putString("hdpro", getIntent().getExtras().getString("hdpro"));
				className = CarIconFragmentForHDPRO.class.getName();
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("hdjson")){
				args.putString("hdjson", getIntent().getExtras().getString("hdjson"));
				className = CarIconFragmentForHDJson.class.getName();
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("newEnergy")){
				args.putString("newEnergy", getIntent().getExtras().getString("newEnergy"));
				className = CarIconFragmentForAll.class.getName();
                isNewEnergy=true;
			}else if(null != getIntent().getExtras() && null != getIntent().getExtras().getString("msvin")){
				args.putString("msvin", getIntent().getExtras().getString("msvin"));
				className = CarIconFragmentForMsVIN.class.getName();
			}
			else {
				// This is the default when no recognised extra is present; the optional area id
				// and open_store values are passed through when given.
				args.putString("TRADITION_DIAG",DiagnoseFlow.APP_NAME);
				if (null != getIntent().getExtras() && null != getIntent().getExtras().getString("package_area_id")) {
					args.putString("package_area_id", getIntent().getExtras().getString("package_area_id"));
				}
				if (null != getIntent().getExtras() && null != getIntent().getExtras().getString("open_store")) {
					args.putString("open_store", getIntent().getExtras().getString("open_store"));
				}
				// HD Pro builds get the HDPRO fragment with hdpro_type "1" when
				// UrlHelper.toggleHomeMode(this, "1", false) yields "1"; all other builds get
				// CarIconFragmentForAll.
				if(GDApplication.isHdPro() && UrlHelper.toggleHomeMode(this, "1", false).equals("1")) {
					args.putString("hdpro_type","1");
					className =  CarIconFragmentForHDPRO.class.getName();
				} else {
					className =  CarIconFragmentForAll.class.getName();
				}
			}
			// Every branch above assigns className, so a fragment is always added here.
			addFragment(className, args);
		}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ProcessManager.releaseAll runs after the superclass teardown, each time this activity is
		// destroyed.
		ProcessManager.getInstance().releaseAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While MainActivity reports blocking, every key is consumed and nothing else runs.
		if(MainActivity.isBlockingKeys())
			return true;
		if (keyCode ==  KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The special back handling below applies only when no fragment is on the back stack;
			// otherwise the key goes straight to super.
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				// For a logged-in partner session, the partner app is launched and this activity
				// closes 500 ms later.
				if (GDApplication.isMrAdaptation() && PartnerLoginManager.getInstance(context).isLoggedIn()) {
					PartnerLoginManager.getInstance(context).launchPartnerApp(3);
					//延迟500毫秒后再处理当前界面
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AppUtils.closeActivity(CarIconActivity.this);
						}
					}, 500);
					return true;
				}else if((isNewEnergy||isBms)&&GDApplication.isEnergyHome()){
					AppUtils.switchActivity(CarIconActivity.this, NewEnergyActivity.class);
					return true;
				}else if((isNewEnergy||isBms)&&AppUtils.isToolsEntry(context)){
					Intent intent=new Intent();
					intent.putExtra("type", "0");
					AppUtils.switchActivityWithIntent(CarIconActivity.this, ToolsActivity.class,intent);
					return true;
				}
				Logger.debug("devlog", new Object[]{"CariconActivity onKeyDown enter."});
				String secondHomePage = PreferenceStore.getInstance(this).getString("secondary_homepage", "");
				// With a secondary homepage stored and a parent present, the parent shows that
				// homepage and the key is consumed. With no parent, control falls through to
				// super.
				if (!TextUtils.isEmpty(secondHomePage)) {
					if (getParent() != null) { // 主页面
						((MainActivity) getParent()).showHomepage(PreferenceStore.getInstance(this).getString("secondary_homepage", ""));
						return true;
					}
				}else{//离开子Activity
					ConfigReader.setSubPageMode(this, false);
					//离开子Activity，ADAS版本需要重置主Activity的标题栏theme
					if(GDApplication.isAdas1()) {
						ThemeHelper.setThemeStyle(getParent(), 4);
						ThemeHelper.applyTheme(getParent());
						setTitleHeadBackground(R.drawable.title_bar_bg);
					}
				}
				
				
			}
		}
		// Every back press not consumed above, including the leave-sub-page path, ends up here.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(GDApplication.isAdas1()) {
			// On each resume the title look is chosen from DiagnoseConstants.isStudyDiag, not from
			// the package check used in onCreate.
			if (DiagnoseConstants.isStudyDiag) {
				getParent().setTheme(R.style.LaunchTheme_DarkGray);
				setTitleHeadBackground(R.drawable.simulation_title_bg);
			} else {
				ThemeHelper.setThemeStyle(getParent(), 4);
				ThemeHelper.applyTheme(getParent());
				setTitleHeadBackground(R.drawable.title_bar_bg);
			}
		}
	}
}
