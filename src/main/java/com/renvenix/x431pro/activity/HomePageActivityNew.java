/*
 * Builds and runs the home screen: a grid of tappable entries in rows, plus a right-hand title-bar
 * menu that shows either login text or an account icon. initItems creates each entry view once,
 * with an icon, a title resource and a click listener. Each listener calls one HomePresenter
 * action and, for most entries, bumps a usage counter keyed by the entry's title id.
 * HomeBadgeManager decides which entries fill the grid, through refreshItems, and holds their
 * badge counts; layoutRows then places them into three landscape rows or five portrait rows after
 * clearRows has detached the old views. getMenuItemMap and getMenuMap index the same views by
 * resource entry name and by configuration key, and fillEntries builds a secondary list of tool
 * entries with counts. onCreate must create the items before the presenter and badge manager,
 * because the badge manager is handed item views; most lifecycle callbacks then forward to the
 * presenter.
 */
package com.renvenix.x431pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.ethernet.util.DeviceUtils2;
import app.util4.Singleton;
import app.event.DownloadEvent;
import app.init.MessageManager;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.config.ThemeHelper;
import app.diagnose.HomeBadgeManager;
import app.diagnose.ObservableDataHelper;
import app.home.HomePresenter;
import app.tools.launcher.ToolRegistry;
import app.speech.SpeechManager;
import app.userinfo.account.AccountManager;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.weldaren.account.WeldarenHelper;
import app.net.HomeItem;
import app.net.OtherItem;
import app.base.pro.feature.toolitem.bean.ToolItem;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import app.core.pro.util.ConfigVersionQuery;
import app.report.bitmap.BitmapUtils;
import app.skin2.DrawableCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivityNew extends BaseActivity{

	/**
	 * Rebuilds resourceItems from scratch on every call, keying each entry by the resource entry
	 * name of its title string (the name in R, not the translated text). Each entry's id is set
	 * from the smart-times map that the badge manager fills. Because keys are entry names, they
	 * are the same in every language, except where the title itself was chosen by locale or by a
	 * flag, as for maintenanceItem and fittingItem.
	 */
	@Override
	public Map<String, HomeItem> getMenuItemMap() {
		resourceItems = new HashMap<String, HomeItem>();
		// Starts empty and is filled in place by loadSmartTimes before any lookup; a title with no
		// stored time yields null from get.
		Map<String, Long> smartTimes = new HashMap<>();
		itemProvider.loadSmartTimes(smartTimes);
		// Each pair of lines follows one pattern: the item's title entry name is computed once for
		// the id lookup and again as the map key, so both always use the same string.
		cloudDiagItem.setItemId(smartTimes.get(getResources().getResourceEntryName(cloudDiagItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(cloudDiagItem.getTitleRes()), cloudDiagItem);
		aiDiagItem.setItemId(smartTimes.get(getResources().getResourceEntryName(aiDiagItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(aiDiagItem.getTitleRes()), aiDiagItem);
		traditionalDiagItem.setItemId(smartTimes.get(getResources().getResourceEntryName(traditionalDiagItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(traditionalDiagItem.getTitleRes()), traditionalDiagItem);
		remoteDiagItem.setItemId(smartTimes.get(getResources().getResourceEntryName(remoteDiagItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(remoteDiagItem.getTitleRes()), remoteDiagItem);
		specialFunctionItem.setItemId(smartTimes.get(getResources().getResourceEntryName(specialFunctionItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(specialFunctionItem.getTitleRes()), specialFunctionItem);
		tpmsItem.setItemId(smartTimes.get(getResources().getResourceEntryName(tpmsItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(tpmsItem.getTitleRes()), tpmsItem);
		upgradeItem.setItemId(smartTimes.get(getResources().getResourceEntryName(upgradeItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(upgradeItem.getTitleRes()), upgradeItem);
		diagRecordItem.setItemId(smartTimes.get(getResources().getResourceEntryName(diagRecordItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(diagRecordItem.getTitleRes()), diagRecordItem);
		feedbackItem.setItemId(smartTimes.get(getResources().getResourceEntryName(feedbackItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(feedbackItem.getTitleRes()), feedbackItem);
		adasItem.setItemId(smartTimes.get(getResources().getResourceEntryName(adasItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(adasItem.getTitleRes()), adasItem);
		reportItem.setItemId(smartTimes.get(getResources().getResourceEntryName(reportItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(reportItem.getTitleRes()), reportItem);
		mallItem.setItemId(smartTimes.get(getResources().getResourceEntryName(mallItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(mallItem.getTitleRes()), mallItem);
		fittingItem.setItemId(smartTimes.get(getResources().getResourceEntryName(fittingItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(fittingItem.getTitleRes()), fittingItem);
		defaultItem.setItemId(smartTimes.get(getResources().getResourceEntryName(defaultItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(defaultItem.getTitleRes()), defaultItem);
		maintenanceItem.setItemId(smartTimes.get(getResources().getResourceEntryName(maintenanceItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(maintenanceItem.getTitleRes()), maintenanceItem);
		personalCenterItem.setItemId(smartTimes.get(getResources().getResourceEntryName(personalCenterItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(personalCenterItem.getTitleRes()), personalCenterItem);
		moreItem.setItemId(smartTimes.get(getResources().getResourceEntryName(moreItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(moreItem.getTitleRes()), moreItem);
		onlineSupportItem.setItemId(smartTimes.get(getResources().getResourceEntryName(onlineSupportItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(onlineSupportItem.getTitleRes()), onlineSupportItem);
		// Entries made with ToolItems.createItem are new views on each call and are held only by
		// this map, unlike the field items that initItems builds once. The numeric argument
		// selects which tool ToolItems builds.
		HomeItemView gmailItem = ToolItems.createItem(this, 67);
		gmailItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_gmail)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_gmail), gmailItem);
		// immobilizerItem's title set in initItems is applications_Immobilizer, so keying by the
		// literal id gives the same key that getTitleRes would.
		immobilizerItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.applications_Immobilizer)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.applications_Immobilizer), immobilizerItem);
		HomeItemView batteryItem = ToolItems.createItem(this, 66);
		batteryItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.battery_name3)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.battery_name3), batteryItem);
		HomeItemView endoscopeItem = ToolItems.createItem(this, 65);
		endoscopeItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_endoscope)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_endoscope), endoscopeItem);
		// diagnostic_history is also the title of diagRecordItem, which was put earlier, so this
		// put replaces diagRecordItem under that key and the returned map holds historyItem there.
		HomeItemView historyItem = ToolItems.createItem(this, 51);
		historyItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.zenmeno.core.R.string.diagnostic_history)));
		resourceItems.put(getResources().getResourceEntryName(com.zenmeno.core.R.string.diagnostic_history), historyItem);
		// home_tool_text is also toolItem's title; toolItem itself is never put, so only this
		// fresh view sits under that key.
		HomeItemView toolsItem = ToolItems.createItem(this, 52);
		toolsItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.zenmeno.core.R.string.home_tool_text)));
		resourceItems.put(getResources().getResourceEntryName(com.zenmeno.core.R.string.home_tool_text), toolsItem);
		HomeItemView carItem = ToolItems.createItem(this, 53);
		carItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.homepage_smalleco_car)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.homepage_smalleco_car), carItem);
		HomeItemView orderItem = ToolItems.createItem(this, 54);
		orderItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.homepage_smalleco_order)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.homepage_smalleco_order), orderItem);
		HomeItemView trainVideoItem = ToolItems.createItem(this, 55);
		trainVideoItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.train_video)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.train_video), trainVideoItem);
		HomeItemView productIntroItem = ToolItems.createItem(this, 49);
		productIntroItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.train_video_product_introduction)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.train_video_product_introduction), productIntroItem);

		HomeItemView productManualItem = ToolItems.createItem(this, 41);
		productManualItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.product_manual)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.product_manual), productManualItem);
		HomeItemView questionItem = ToolItems.createItem(this, 48);
		questionItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.help_common_question_answer)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.help_common_question_answer), questionItem);
		HomeItemView consultationItem = ToolItems.createItem(this, 56);
		consultationItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.product_consultation)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.product_consultation), consultationItem);
		HomeItemView filesItem = ToolItems.createItem(this, 7);
		filesItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_files)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_files), filesItem);
		HomeItemView recorderItem = ToolItems.createItem(this, 8);
		recorderItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_du_recorder)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_du_recorder), recorderItem);
		HomeItemView browserItem = ToolItems.createItem(this, 3);
		browserItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_browser)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_browser), browserItem);
		HomeItemView photographItem = ToolItems.createItem(this, 4);
		photographItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_photograph)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_photograph), photographItem);
		HomeItemView albumItem = ToolItems.createItem(this, 18);
		albumItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_album)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_album), albumItem);
		HomeItemView videoPlayerItem = ToolItems.createItem(this, 20);
		videoPlayerItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_video_player)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_video_player), videoPlayerItem);
		HomeItemView emailItem = ToolItems.createItem(this, 17);
		emailItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_email)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_email), emailItem);
		HomeItemView calculatorItem = ToolItems.createItem(this, 23);
		calculatorItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_calculator)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_calculator), calculatorItem);

		HomeItemView tabletSettingItem = ToolItems.createItem(this, 68);
		tabletSettingItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.home_tablet_setting)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.home_tablet_setting), tabletSettingItem);
		HomeItemView customerItem = ToolItems.createItem(this, 73);
		customerItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.customer_management)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.customer_management), customerItem);
		HomeItemView energyStationItem = ToolItems.createItem(this, 72);
		energyStationItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.new_energy_station)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.new_energy_station), energyStationItem);
		HomeItemView flashDataItem = ToolItems.createItem(this, 80);
		flashDataItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.flash_data_management)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.flash_data_management), flashDataItem);
		HomeItemView flowInfoItem = ToolItems.createItem(this, 69);
		flowInfoItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.flow_information)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.flow_information), flowInfoItem);

		findDataItem.setItemId(smartTimes.get(getResources().getResourceEntryName(findDataItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(findDataItem.getTitleRes()), findDataItem);
		findBusinessItem.setItemId(smartTimes.get(getResources().getResourceEntryName(findBusinessItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(findBusinessItem.getTitleRes()), findBusinessItem);
		// The extension, used-car and online-support-module keys use literal ids that match the
		// titles set on those items in initItems, so the result equals keying by getTitleRes.
		extensionItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.extension_module)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.extension_module), extensionItem);
		melbeRiaItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.home_second_hand_car)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.home_second_hand_car), melbeRiaItem);
		onlineSupportModuleItem.setItemId(smartTimes.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.online_support)));
		resourceItems.put(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.online_support), onlineSupportModuleItem);
		newEnergyItem.setItemId(smartTimes.get(getResources().getResourceEntryName(newEnergyItem.getTitleRes())));
		resourceItems.put(getResources().getResourceEntryName(newEnergyItem.getTitleRes()), newEnergyItem);
		// The method returns the field itself, so getResourceItems and fillEntries see the result
		// of the latest call; before the first call the field is null.
		return resourceItems;
	}

	/**
	 * Index 0 is the single right-hand title menu set in onCreate and onResume. Its action depends
	 * on the stored "login_state" string: "1" opens the personal center, and anything else,
	 * including a missing key read as "0", goes to the presenter's authority check. Other indexes
	 * do nothing beyond the base class.
	 */
	@Override
	public void onTitleMenuClick(int keyCode, View view) {
		super.onTitleMenuClick(keyCode, view);
		switch (keyCode) {
			case 0:
				if (PreferenceStore.getInstance(context).getString("login_state", "0").equals("1")) {
					homePresenter.openPersonalCenter();
				} else {
					homePresenter.checkAuthority();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The base class handles each event first, then the presenter receives the same arguments, so
	 * the presenter sees every event the activity receives.
	 */
	@Override
	public void onEvent(Object action, int type, Object... params) {
		super.onEvent(action, type, params);
		homePresenter.onEvent(action, type, params);
	}

	/**
	 * The base class handles the result first, then it is forwarded unchanged; the presenter
	 * decides which request codes it acts on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		homePresenter.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Null until getMenuItemMap or getItemMap first runs; fillEntries checks for that and falls
     * back to a count of 0.
     */
    public Map<String, HomeItem> resourceItems;

	/**
	 * The presenter is told the screen went to the background only after the base class has
	 * stopped.
	 */
	@Override
	public void onStop() {
		super.onStop();
		homePresenter.onBackground();
	}

	/**
	 * Each time the activity becomes visible, the presenter's onPauseLogic runs after the base
	 * class's onStart.
	 */
	@Override
	public void onStart() {
		super.onStart();
		homePresenter.onPauseLogic();
	}

    /**
     * Only the back key's press (ACTION_DOWN) is diverted. The presenter's return value decides
     * whether the event counts as handled, and every other key or action goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return homePresenter.handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * The home-foreground flag is cleared first. A screenshot of this activity is then saved under
	 * the key "HomePageActivityNew", and last the presenter refreshes the home entry.
	 */
	@Override
	public void onPause() {
		super.onPause();
		HomePageSettings.setHomeForeground(context, false);
		BitmapUtils.saveActivityScreenshot(this, "HomePageActivityNew");
		homePresenter.refreshHomeEntry();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before any badge work, mirroring onPause, which clears it.
		HomePageSettings.setHomeForeground(context, true);
		// Logged in means the stored "login_state" string equals "1"; the default "0" covers a
		// missing key.
		String loginState = PreferenceStore.getInstance(context).getString("login_state", "0");
		if (loginState != null && loginState.equals("1")) {
			// Message and upgrade badges also need a user id. With "login_state" at "1" but an
			// empty "user_id", badge 32 keeps whatever count it had and refreshUnupgradedCount is
			// skipped.
			if (!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("user_id", ""))) {
				int unReadCount = MessageManager.getInstance(context).getUnreadCount();
				itemProvider.updateCount(32, unReadCount);
				itemProvider.refreshUnupgradedCount();
			}
			// The shop badge comes from the "shopStatistics" preference, 0 when unset; a stored 3,
			// for example, is passed as the count for badge 1024.
			int count = PreferenceStore.getInstance(context).getInt("shopStatistics", 0);
			itemProvider.updateCount(1024, count);
			// When logged in, the title bar shows the account icon resource from AccountManager
			// instead of the login text.
			setTitleRightMenus(new int[]{AccountManager.getInstance().getAccountIconResId(context)});
		} else {
			// When logged out, badges 32, 1024 and 4 are zeroed so that no count set during a
			// login stays visible, and the title bar shows the login text.
			itemProvider.updateCount(32, 0);
			itemProvider.updateCount(1024, 0);
			itemProvider.updateCount(4, 0);
			setTitleRightMenus(new int[]{com.renvenix.x431.diag.R.string.login_right});
		}
		// The callback is registered only when AppUtils.needRegisterCallback allows it; the
		// presenter's resume logic runs either way.
		if(AppUtils.needRegisterCallback(context)){
			homePresenter.registerCallback();
		}
		homePresenter.onResumeLogic();

		// The grid is rebuilt on every resume. clearRows first detaches all rows and entries,
		// because Android throws IllegalStateException when a view that already has a parent is
		// added again. layoutRows then reads a fresh item list from the badge manager.
		clearRows();
		layoutRows();

	}

	/**
	 * Created in onCreate after the items. Most lifecycle callbacks and every click listener
	 * delegate to it, so it stays null only until onCreate reaches that line.
	 */
	public HomePresenter homePresenter;

	/**
	 * Text style applied to every grid cell by the layout methods; initDimens sets these values.
	 */
	public int textSize;
	public Typeface boldTypeface;
	public int textTopPadding;
	public int textBottomPadding;
	public int textRightPadding;
	/**
	 * Margins read from dimension resources in initDimens and truncated to whole pixels.
	 * itemMargin is passed with each cell's weight, and itemMarginTop is used to centre each icon.
	 */
	public int itemMargin;
	public int itemMarginTop;
	/**
	 * Built in onCreate with remoteDiagItem, upgradeItem and feedbackItem, so initItems must run
	 * first. It fills homeItems in refreshItems, loads the smart times, and holds the badge counts
	 * that onResume sets.
	 */
	public HomeBadgeManager itemProvider;

	/**
	 * Entry views created once in initItems. Each holds its icon, title resource and click
	 * listener, and the same instances appear in getMenuMap, getMenuItemMap and the grid.
	 */
	public HomeItemView diagRecordItem;
	public HomeItemView upgradeItem;
	public HomeItemView onlineSupportItem;
	public HomeItemView tpmsItem;
	public HomeItemView specialFunctionItem;
	public HomeItemView reportItem;
	public HomeItemView traditionalDiagItem;
	public HomeItemView remoteDiagItem;
	public HomeItemView mallItem;
	public HomeItemView feedbackItem;
	public HomeItemView cloudDiagItem;
	public HomeItemView aiDiagItem;
	public HomeItemView maintenanceItem;
	public HomeItemView personalCenterItem;
	public HomeItemView moreItem;
	public HomeItemView toolItem;
	public HomeItemView immobilizerItem;

	public HomeItemView melbeRiaItem;
	public HomeItemView fittingItem;
	public HomeItemView defaultItem;
	public HomeItemView awardUploadItem;
	public HomeItemView adasItem;
	public HomeItemView extensionItem;
	public HomeItemView findBusinessItem;
	public HomeItemView findDataItem;
	public HomeItemView onlineSupportModuleItem;
	public HomeItemView newEnergyItem;
	/**
	 * Row containers created in initItems and reused on every layout; landscape fills the first
	 * three, and portrait fills all five.
	 */
	public LinearLayout firstRow,secondRow,thirdRow,fourthRow,fifthRow;
	/**
	 * The grid's parent, found in onCreate; clearRows and the layout methods remove and add the
	 * rows here.
	 */
	public LinearLayout container;
	/**
	 * Static accessors like this one let the anonymous click listeners read the current field
	 * value at click time.
	 */
	public static HomePresenter getHomePresenter(HomePageActivityNew activity) {
		return activity.homePresenter;
	}

	/**
	 * A rotation rebuilds the grid for the new orientation; the presenter's window update is
	 * skipped while homePresenter is still null.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    HomePresenter presenter = this.homePresenter;
	    if(presenter != null){
	    	presenter.updateWindowLayout();
	    }

		clearRows();
		layoutRows();
	}
	public static HomeItemView getTraditionalDiagItem(HomePageActivityNew activity) {
		return activity.traditionalDiagItem;
	}
	public static HomeItemView getCloudDiagItem(HomePageActivityNew activity) {
		return activity.cloudDiagItem;
	}
	public static HomeItemView getAdasItem(HomePageActivityNew activity) {
		return activity.adasItem;
	}
	public static HomeItemView getDiagRecordItem(HomePageActivityNew activity) {
		return activity.diagRecordItem;
	}
	public static HomeItemView getTpmsItem(HomePageActivityNew activity) {
		return activity.tpmsItem;
	}

	public static HomeItemView getUpgradeItem(HomePageActivityNew activity) {
		return activity.upgradeItem;
	}

	public static HomeItemView getSpecialFunctionItem(HomePageActivityNew activity) {
		return activity.specialFunctionItem;
	}

	public static HomeItemView getFeedbackItem(HomePageActivityNew activity) {
		return activity.feedbackItem;
	}

	public static HomeItemView getMaintenanceItem(HomePageActivityNew activity) {
		return activity.maintenanceItem;
	}

	public static HomeItemView getToolItem(HomePageActivityNew activity) {
		return activity.toolItem;
	}

	public static HomeItemView getMelbeRiaItem(HomePageActivityNew activity) {
		return activity.melbeRiaItem;
	}

	public static HomeItemView getFittingItem(HomePageActivityNew activity) {
		return activity.fittingItem;
	}

	public static HomeItemView getOnlineSupportItem(HomePageActivityNew activity) {
		return activity.onlineSupportItem;
	}

	public static HomeItemView getReportItem(HomePageActivityNew activity) {
		return activity.reportItem;
	}

	public static HomeItemView getAwardUploadItem(HomePageActivityNew activity) {
		return activity.awardUploadItem;
	}

	public static HomeItemView getExtensionItem(HomePageActivityNew activity) {
		return activity.extensionItem;
	}

	public static HomeItemView getOnlineSupportModuleItem(HomePageActivityNew activity) {
		return activity.onlineSupportModuleItem;
	}

	public static HomeItemView getFindBusinessItem(HomePageActivityNew activity) {
		return activity.findBusinessItem;
	}

	public static HomeItemView getFindDataItem(HomePageActivityNew activity) {
		return activity.findDataItem;
	}

	public static HomeItemView getImmobilizerItem(HomePageActivityNew activity) {
		return activity.immobilizerItem;
	}

	public static HomeItemView getMallItem(HomePageActivityNew activity) {
		return activity.mallItem;
	}

	public static HomeItemView getAiDiagItem(HomePageActivityNew activity) {
		return activity.aiDiagItem;
	}


	/**
	 * ITEMS start
	 **/
	public List<HomeItem> homeItems;

	public Map<String, HomeItem> getResourceItems() {
		return resourceItems;
	}

	/**
	 * Creates the five row layouts and every field entry exactly once. The pattern throughout is
	 * icon, then title, then a listener that calls one presenter action and then
	 * DeviceModelUtils.incrementSmartCounter with the entry's title id. personalCenterItem and
	 * moreItem do not count clicks, and remoteDiagItem counts on one path only.
	 */
	public void initItems() {
		// All five rows share this one params object: full width and height with weight 1, so the
		// container splits its space equally among the rows it holds, three in landscape and five
		// in portrait.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		firstRow = new LinearLayout(context);
		secondRow = new LinearLayout(context);
		thirdRow = new LinearLayout(context);
		fourthRow = new LinearLayout(context);
		fifthRow = new LinearLayout(context);
		firstRow.setLayoutParams(rowParams);
		secondRow.setLayoutParams(rowParams);
		thirdRow.setLayoutParams(rowParams);
		fourthRow.setLayoutParams(rowParams);
		fifthRow.setLayoutParams(rowParams);

		// ToolItems sets defaultItem's icon, title and listener, so its map key in getMenuItemMap
		// is whatever title ToolItems gives it.
		defaultItem = ToolItems.createItem(this, 5);
		melbeRiaItem = new HomeItemView(this);
		melbeRiaItem.setIcon(com.zenmeno.core.R.drawable.home_second_hand_car);
		melbeRiaItem.setTitleRes(com.renvenix.x431.diag.R.string.home_second_hand_car);
		melbeRiaItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openUsedCar();
				// The counter is keyed by the title id, read at click time through the static
				// getter, so it matches the key getMenuItemMap uses for this entry.
				DeviceModelUtils.incrementSmartCounter(context, getMelbeRiaItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		extensionItem = new HomeItemView(this);
		extensionItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_box);
		extensionItem.setTitleRes(com.renvenix.x431.diag.R.string.extension_module);
		extensionItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openExtensionModules();
				DeviceModelUtils.incrementSmartCounter(context, getExtensionItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		onlineSupportModuleItem = new HomeItemView(this);
		onlineSupportModuleItem.setIcon(com.zenmeno.core.R.drawable.online_support_module);
		onlineSupportModuleItem.setTitleRes(com.renvenix.x431.diag.R.string.online_support);
		onlineSupportModuleItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openOnlineSupport();
				DeviceModelUtils.incrementSmartCounter(context, getOnlineSupportModuleItem(HomePageActivityNew.this).getTitleRes());
			}
		});

        findBusinessItem = new HomeItemView(context);
        findBusinessItem.setIcon(com.zenmeno.core.R.drawable.newui_find_business);
        findBusinessItem.setTitleRes(com.renvenix.x431.diag.R.string.find_business);
        findBusinessItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHomePresenter(HomePageActivityNew.this).openFindBusiness();
                DeviceModelUtils.incrementSmartCounter(context, getFindBusinessItem(HomePageActivityNew.this).getTitleRes());
            }
        });

        findDataItem = new HomeItemView(context);
        findDataItem.setIcon(com.zenmeno.core.R.drawable.newui_find_data);
        findDataItem.setTitleRes(com.renvenix.x431.diag.R.string.find_data);
        findDataItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHomePresenter(HomePageActivityNew.this).openDataQuery();
                DeviceModelUtils.incrementSmartCounter(context, getFindDataItem(HomePageActivityNew.this).getTitleRes());
            }
        });

		immobilizerItem = new HomeItemView(this);
		immobilizerItem.setIcon(com.renvenix.x431.diag.R.drawable.home_immo_prog);
		immobilizerItem.setTitleRes(com.renvenix.x431.diag.R.string.applications_Immobilizer);
		immobilizerItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).resetProgram();
				DeviceModelUtils.incrementSmartCounter(context, getImmobilizerItem(HomePageActivityNew.this).getTitleRes());
				// Besides the counter, a click here records the device serial number with a fixed
				// label through ObservableDataHelper.
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getDeviceSerialNo(HomePageActivityNew.this.context),"防盗编程器");
			}
		});

		mallItem = new HomeItemView(this);
		mallItem.setIcon(com.zenmeno.core.R.drawable.newui_mall);
		mallItem.setTitleRes(com.renvenix.x431.diag.R.string.mall);
		mallItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mall entry's action is the presenter's startNetworkTask.
				getHomePresenter(HomePageActivityNew.this).startNetworkTask();
				DeviceModelUtils.incrementSmartCounter(context, getMallItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		aiDiagItem = new HomeItemView(this);
		aiDiagItem.setIcon(com.renvenix.x431.diag.R.drawable.ai_diag);
		aiDiagItem.setTitleRes(com.zenmeno.core.R.string.ai_diag);
		aiDiagItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes true to checkAndOpenDiagnosis; aiDiagnoseReceiver makes the same call
				// when its broadcast arrives.
				getHomePresenter(HomePageActivityNew.this).checkAndOpenDiagnosis(true);
				DeviceModelUtils.incrementSmartCounter(context, getAiDiagItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		traditionalDiagItem = new HomeItemView(this);
		traditionalDiagItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_diag);
		traditionalDiagItem.setTitleRes(com.zenmeno.core.R.string.personal_infomation_local_diagnose);
		traditionalDiagItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openDiagnoseOrConfigSoft();
				DeviceModelUtils.incrementSmartCounter(context, getTraditionalDiagItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		cloudDiagItem = new HomeItemView(this);
		cloudDiagItem.setIcon(com.renvenix.x431.diag.R.drawable.denso_ai_health_diagnose_icon);
		cloudDiagItem.setTitleRes(com.renvenix.x431.diag.R.string.health_btn_diagnose_sub_title);
		cloudDiagItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes true to startDiagnosis, the presenter entry point behind the cloud
				// diagnosis tile.
				getHomePresenter(HomePageActivityNew.this).startDiagnosis(true);
				DeviceModelUtils.incrementSmartCounter(context, getCloudDiagItem(HomePageActivityNew.this).getTitleRes());
			}
		});

        adasItem = new HomeItemView(this);
		adasItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_adas_diag);
		adasItem.setTitleRes(com.renvenix.x431.diag.R.string.adas);
		adasItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openAdasCalibration();
				DeviceModelUtils.incrementSmartCounter(context, getAdasItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		diagRecordItem = new HomeItemView(this);
		diagRecordItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_diag_record);
		diagRecordItem.setTitleRes(com.zenmeno.core.R.string.diagnostic_history);
		diagRecordItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openDiagRecord();
				DeviceModelUtils.incrementSmartCounter(context, getDiagRecordItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		tpmsItem = new HomeItemView(this);
		tpmsItem.setIcon(com.zenmeno.core.R.drawable.icon_tpms_img);
		tpmsItem.setTitleRes(com.renvenix.x431.diag.R.string.tire_pressure_diag);
		tpmsItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openTirePressureTool();
				DeviceModelUtils.incrementSmartCounter(context, getTpmsItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		upgradeItem = new HomeItemView(this);
		upgradeItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_upgrade_center);
		upgradeItem.setTitleRes(com.zenmeno.core.R.string.home_softupdate_text);
		upgradeItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).startUpgradeActivity();
				DeviceModelUtils.incrementSmartCounter(context, getUpgradeItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		specialFunctionItem = new HomeItemView(this);
		specialFunctionItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_special_function);
		specialFunctionItem.setTitleRes(com.zenmeno.core.R.string.diagnose_reset_title);
		specialFunctionItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHomePresenter(HomePageActivityNew.this).openFeatureWithConfigCheck();
				DeviceModelUtils.incrementSmartCounter(context, getSpecialFunctionItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		remoteDiagItem = new HomeItemView(this);
		remoteDiagItem.setIcon(com.zenmeno.core.R.drawable.newui_smartlink_remote);
		remoteDiagItem.setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title);
		remoteDiagItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored "serialNo" and validates it with DeviceUtils2.checkSerialNo. A
				// non-empty serial that passes opens remote diagnosis with this activity, and no
				// counter is incremented on that path. Otherwise AppConstants.loggedIn is set to
				// false before openRemoteDiagnose, and the counter uses the literal title id,
				// which equals this item's title.
				String serialNo = PreferenceStore.getInstance(HomePageActivityNew.this.context).getValue("serialNo");
				if (!TextUtils.isEmpty(serialNo) && DeviceUtils2.checkSerialNo(HomePageActivityNew.this.context, serialNo)) {
					getHomePresenter(HomePageActivityNew.this).openRemoteDiagnosis(HomePageActivityNew.this);
				} else {
                    AppConstants.loggedIn = false;
                    getHomePresenter(HomePageActivityNew.this).openRemoteDiagnose();
                    DeviceModelUtils.incrementSmartCounter(HomePageActivityNew.this.context, com.zenmeno.core.R.string.dialog_remotediag_handler_title);
				}
			}
		});

		feedbackItem = new HomeItemView(this);
		feedbackItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_diag_feedback);
		feedbackItem.setTitleRes(com.zenmeno.core.R.string.setting_onekey_feedback_txt);
		feedbackItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openFeedback();
				DeviceModelUtils.incrementSmartCounter(context, getFeedbackItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		// Chosen once, from the language at creation time: "zh", compared ignoring case, gives
		// home_maintance_text, and any other language gives home_info_center_text. This choice
		// also changes the entry's key in getMenuItemMap.
		int title;
		if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
			title = com.renvenix.x431.diag.R.string.home_maintance_text;
		} else {
			title = com.renvenix.x431.diag.R.string.home_info_center_text;
		}
		maintenanceItem = new HomeItemView(this);
		maintenanceItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_maintenance_information);
		maintenanceItem.setTitleRes(title);
		maintenanceItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The language is read again on every click, so the action follows the current
				// language: "zh" opens repair info, and other languages run setupHomePage.
				if (LocaleUtils.getLanguage().equalsIgnoreCase("zh"))
					getHomePresenter(HomePageActivityNew.this).openRepairInfo();
				else
					getHomePresenter(HomePageActivityNew.this).setupHomePage();
				// The counter uses the title stored at creation, so it matches this entry's key in
				// getMenuItemMap.
				DeviceModelUtils.incrementSmartCounter(context, getMaintenanceItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		personalCenterItem = new HomeItemView(this);
		personalCenterItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_personal);
		personalCenterItem.setTitleRes(com.zenmeno.core.R.string.personal_center);
		personalCenterItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening the personal center here does not increment any counter.
				getHomePresenter(HomePageActivityNew.this).openPersonalCenter();
			}
		});
		// Only this entry gets the gift marker.
		personalCenterItem.addGiftIcon(context);

		toolItem = new HomeItemView(this);
		toolItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_box);
		toolItem.setTitleRes(com.zenmeno.core.R.string.home_tool_text);
		toolItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openToolbox();
				DeviceModelUtils.incrementSmartCounter(context, getToolItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		// Both the icon and the title switch together on the Weldaren flag. The counter is keyed by
		// whichever title was chosen.
		fittingItem = new HomeItemView(this);
		fittingItem.setIcon(WeldarenHelper.isWeldarenEnabled() ? com.renvenix.x431.diag.R.drawable.weldaren : com.renvenix.x431.diag.R.drawable.home_page_fitting_search);
		fittingItem.setTitleRes(WeldarenHelper.isWeldarenEnabled() ? com.renvenix.x431.diag.R.string.homepage_fittings : com.renvenix.x431.diag.R.string.homepage_smalleco_fittings_search);
		fittingItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getHomePresenter(HomePageActivityNew.this).openFittingSearch();
				DeviceModelUtils.incrementSmartCounter(context, getFittingItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		onlineSupportItem = new HomeItemView(this);
		onlineSupportItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_online_service);
		onlineSupportItem.setTitleRes(com.renvenix.x431.diag.R.string.mine_customer_service_title);
		onlineSupportItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHomePresenter(HomePageActivityNew.this).openOnlineService();
				DeviceModelUtils.incrementSmartCounter(context, getOnlineSupportItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		moreItem = new HomeItemView(this);
		moreItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_other);
		moreItem.setTitleRes(com.artifex.mupdflib.R.string.more);
		moreItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The more entry opens the presenter's other-items screen and does not increment a
				// counter.
				getHomePresenter(HomePageActivityNew.this).openOther();
			}
		});

        reportItem = new HomeItemView(context);
		reportItem.setIcon(com.zenmeno.core.R.drawable.home_page_report);
		reportItem.setTitleRes(com.renvenix.x431.diag.R.string.btn_report);
		reportItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHomePresenter(HomePageActivityNew.this).openReports();
				DeviceModelUtils.incrementSmartCounter(context, getReportItem(HomePageActivityNew.this).getTitleRes());
			}
		});

        awardUploadItem = new HomeItemView(context);
		awardUploadItem.setIcon(com.renvenix.x431.diag.R.drawable.home_page_award_upload);
		awardUploadItem.setTitleRes(com.renvenix.x431.diag.R.string.award_upload);
		awardUploadItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHomePresenter(HomePageActivityNew.this).openAwardUpload();
				DeviceModelUtils.incrementSmartCounter(context, getAwardUploadItem(HomePageActivityNew.this).getTitleRes());
			}
		});

		newEnergyItem = new HomeItemView(this);
		newEnergyItem.setIcon(com.zenmeno.core.R.drawable.new_energy_check);
		newEnergyItem.setTitleRes(com.renvenix.x431.diag.R.string.new_energy_diagnose);
		newEnergyItem.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHomePresenter(HomePageActivityNew.this).openNewEnergy();
                // The counter uses the literal id new_energy_diagnose, which is also this item's
                // title.
                DeviceModelUtils.incrementSmartCounter(context, com.renvenix.x431.diag.R.string.new_energy_diagnose);
			}
		});
	}

	/**
	 * Returns a new list on each call, filled by the badge manager, so callers can change it
	 * freely.
	 */
	public List<OtherItem> getToolEntries() {
		ArrayList<OtherItem> items = new ArrayList<>();
		itemProvider.fillHomeItems(items);
		return items;
	}

	/**
	 * This and getOptionalEntries return null, not an empty list, so any caller must check before
	 * iterating.
	 */
	public List<OtherItem> getDefaultEntries() {
		return null;
	}

	public List<OtherItem> getOptionalEntries() {
		return null;
	}

	/**
	 * getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12. Text
	 * size and paddings are fixed numbers. The layout methods pass these fields to every cell, so
	 * onCreate calls this before any layout.
	 */
	public final void initDimens() {
		itemMargin = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value);
		itemMarginTop = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_margin_top);
		context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_20);
		textSize = 80;
		// The bold default typeface is shared by every cell's title.
		boldTypeface = Typeface.DEFAULT_BOLD;
		textTopPadding = 0;
		textBottomPadding = 15;
		textRightPadding = 15;
	}

	/**
	 * 按设备类型组装首页条目列表
	 */
	public void populateItems() {
		// Appends to homeItems without clearing it, so the list must already exist (refreshItems
		// creates it), and a second call adds each entry twice. The order of the adds is the grid
		// order: AI and traditional diagnosis first, personal center and more last.
		int orientation =this.getResources().getConfiguration().orientation;
		homeItems.add(aiDiagItem);
		homeItems.add(traditionalDiagItem);
		// newEnergyItem appears only when all three hold: energy home, the new layout, and
		// DeviceModelUtils.isPro3V5Device.
		if(GDApplication.isEnergyHome()&& AppUtils.isNewHomeLayout()&& DeviceModelUtils.isPro3V5Device()){
			homeItems.add(newEnergyItem);
		}
		homeItems.add(specialFunctionItem);
		homeItems.add(remoteDiagItem);
		// On the new layout with cloud support and no new-energy entry, the list holds 2 + 2 + 4 +
		// 1 + 3 + 2 = 14 entries. The old layout always gives 2 + 2 + 8 + 2 = 14. Both counts
		// match the 14-entry case in the layout methods.
		if(AppUtils.isNewHomeLayout()){
			homeItems.add(mallItem);
			homeItems.add(upgradeItem);
			homeItems.add(extensionItem);
			homeItems.add(onlineSupportModuleItem);
			// Without cloud support the new layout drops to 13 entries; with new energy as well it
			// returns to 14.
			if(AppUtils.isCloudDiagSupported(context)){
				homeItems.add(cloudDiagItem);
			}
			homeItems.add(findDataItem);
			homeItems.add(findBusinessItem);
			homeItems.add(melbeRiaItem);
		}
		else{
			homeItems.add(tpmsItem);
			homeItems.add(upgradeItem);
			homeItems.add(feedbackItem);
			homeItems.add(diagRecordItem);
			homeItems.add(adasItem);
			homeItems.add(mallItem);
			homeItems.add(defaultItem);
			homeItems.add(maintenanceItem);
		}
		homeItems.add(personalCenterItem);
		homeItems.add(moreItem);
	}

	/**
	 * Places entries into three rows by index. With exactly 14 entries, the first entry gets
	 * weight 2.05 and the rows hold 4, 5 and 5 (indexes 0–3, 4–8, 9–13). The first row's weights
	 * then sum to 5.05 against 5 in the others, so the first cell spans about two columns. With
	 * any other count, each row takes 5 in turn (0–4, 5–9, 10–14), and indexes from 15 on fall to
	 * default and are not shown.
	 */
	public void layoutRowsLandscape() {
		// refreshItems replaces homeItems' content first, so the grid reflects the badge manager's
		// filter at the time of this call.
		List<HomeItem> items = refreshItems();
		for (int i = 0; i < items.size(); i++) {
			HomeItemView item = (HomeItemView) items.get(i);
			LinearLayout row;
			switch (i) {
				case 0:
					// In the 14-entry case only this first cell is widened; every other cell keeps
					// weight 1.
					if(items.size()==14){
						row = firstRow;
						item.setLayout((float)2.05, itemMargin);
						break;
					}
					row = firstRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 1:
				case 2:
				case 3: {
					if(i<items.size()){
						row = firstRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					firstRow.addView(v.getView());
					continue;
				}
				case 4:
					// Index 4 opens the second row when there are 14 entries, and otherwise
					// completes the first row as its fifth cell.
					if(items.size()==14){
						row = secondRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					row = firstRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 5:
				case 6:
				case 7:
				case 8: {
					if(i<items.size()){
						row = secondRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					secondRow.addView(v.getView());
					continue;
				}
				case 9:
					// Index 9 likewise starts the third row for 14 entries, and otherwise ends the
					// second row.
					if(items.size()==14){
						row = thirdRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					row = secondRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 10:
				case 11:
				case 12:
				case 13:
				case 14: {
					if(i<items.size()){
						row = thirdRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					thirdRow.addView(v.getView());
					continue;
				}
				default:
					continue;
			}
			// Reached only through break, so every cell placed in a row gets the same text style
			// and centred icon; each continue bypasses these steps.
			item.setTextStyle(textSize, boldTypeface, textTopPadding, textBottomPadding);
			item.setCenterIcon(itemMarginTop);
			row.addView(item.getView());
		}

		// Rows are added to the container only after they are filled. Landscape adds three, so the
		// fourth and fifth rows stay detached.
		container.addView(firstRow);
		container.addView(secondRow);
		container.addView(thirdRow);
	}

	/**
	 * Places entries into five rows by index. With exactly 14 entries, the first row holds indexes
	 * 0–1, with index 0 at weight 2.05, and the others hold 2–4, 5–7, 8–10 and 11–13, three each,
	 * so the weights are 3.05 against 3. With any other count, each row takes three in turn (0–2,
	 * 3–5, 6–8, 9–11, 12–14); 13 entries leave the fifth row holding index 12 alone. Indexes from
	 * 15 on are dropped.
	 */
	public void layoutRowsPortrait() {
		List<HomeItem> items = refreshItems();
		for (int i = 0; i < items.size(); i++) {
			HomeItemView item = (HomeItemView) items.get(i);
			LinearLayout row;
			switch (i) {
				case 0:
					if(items.size()==14){
						row = firstRow;
						item.setLayout((float)2.05, itemMargin);
						break;
					}
					row = firstRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 1: {
					if(i<items.size()){
						row = firstRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					firstRow.addView(v.getView());
					continue;
				}
				case 2:
					// Index 2 starts the second row for 14 entries, and otherwise is the third
					// cell of the first row; cases 5, 8 and 11 shift the same way.
					if(items.size()==14){
						row = secondRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					row = firstRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 3:
				case 4: {
					if(i<items.size()){
						row = secondRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					secondRow.addView(v.getView());
					continue;
				}
				case 5:
					if(items.size()==14){
						row = thirdRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					row = secondRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 6:
				case 7: {
					if(i<items.size()){
						row = thirdRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					thirdRow.addView(v.getView());
					continue;
				}
				case 8:
					if(items.size()==14){
						row = fourthRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					row = thirdRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 9:
				case 10: {
					if(i<items.size()){
						row = fourthRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					fourthRow.addView(v.getView());
					continue;
				}
				case 11:
					if(items.size()==14){
						row = fifthRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					row = fourthRow;
					item.setLayout((float)1, itemMargin);
					break;
				case 12:
				case 13:
				case 14: {
					if(i<items.size()){
						row = fifthRow;
						item.setLayout((float)1, itemMargin);
						break;
					}
					HomeItemView v = new HomeItemView(this, true);
					v.setLayout((float)1, itemMargin);
					v.setTextStyle(textSize, boldTypeface, textTopPadding, textRightPadding);
					fifthRow.addView(v.getView());
					continue;
				}
				default:
					continue;
			}
			item.setTextStyle(textSize, boldTypeface, textTopPadding, textBottomPadding);
			item.setCenterIcon(itemMarginTop);
			row.addView(item.getView());
		}

		// All five rows are added, in order, after being filled.
		container.addView(firstRow);
		container.addView(secondRow);
		container.addView(thirdRow);
		container.addView(fourthRow);
		container.addView(fifthRow);
	}

	/**
	 * Only portrait and landscape are handled; any other orientation value lays nothing out,
	 * leaving the container empty after clearRows.
	 */
	public final void layoutRows() {
		int orientation =this.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT){ //竖屏
			layoutRowsPortrait();
		}else if (orientation == Configuration.ORIENTATION_LANDSCAPE){ //横屏
			layoutRowsLandscape();
		}
	}

	/**
	 * Detaches the rows from the container and the entries from the rows, so layoutRows can add
	 * the same views again. It must run before each layoutRows on the same views.
	 */
	public void clearRows() {
		container.removeAllViews();
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		thirdRow.removeAllViews();
		fifthRow.removeAllViews();
		fourthRow.removeAllViews();
	}

	/**
	 * Reuses the one homeItems list: it is created on the first call and cleared on later calls,
	 * then filled by the badge manager's filter. A caller that kept the list sees it change in
	 * place.
	 */
	public List<HomeItem> refreshItems() {
		if(homeItems == null){
			homeItems = new ArrayList<HomeItem>();
		}else{
			homeItems.clear();
		}
		itemProvider.filterHomeItems(homeItems);
		return homeItems;
	}

	/**
	 * ITEMS end
	 **/

	/**
	 * 配置键与首页条目的对应关系
	 */
	@Override
	public Map<String, HomeItemView> getMenuMap() {
		// Maps configuration keys to entries in a new map on each call; the values are null if
		// this runs before initItems. Here "online_support" holds onlineSupportItem, while in
		// getMenuItemMap the resource key online_support holds onlineSupportModuleItem. Fitting,
		// maintenance, report, award upload, immobilizer, default and tool entries have no key
		// here.
		Map<String, HomeItemView> map = new HashMap<String, HomeItemView>();
        map.put("find_data", findDataItem);
        map.put("find_business", findBusinessItem);
		map.put("remote_diagnosis", remoteDiagItem);
		map.put("store", mallItem);
		map.put("one_click_system", aiDiagItem);
		map.put("traditional_diagnosis", traditionalDiagItem);
		map.put("diagnostic_records", diagRecordItem);
		map.put("specific_function", specialFunctionItem);
		map.put("extension_module", extensionItem);
		map.put("upgrade_center", upgradeItem);
		map.put("diagnostic_feedback", feedbackItem);
		map.put("online_support", onlineSupportItem);
		map.put("cloud_diagnostics", cloudDiagItem);
		map.put("personal_center", personalCenterItem);
		map.put("more", moreItem);
		map.put("adas_fun", adasItem);
		map.put("tpms_diagnostics", tpmsItem);
        map.put("home_second_hand_car", melbeRiaItem);
        map.put("online_support_module", onlineSupportModuleItem);
        map.put("new_energy_diagnosis", newEnergyItem);
		return map;
	}

	/**
	 * Appends secondary entries to the caller's list in a fixed order. Each has a title, an icon
	 * and, for most, a badge count read from resourceItems by title entry name, or 0 while
	 * resourceItems is null. Which entries appear depends on the layout flag, the award-upload
	 * flag, the language, and which apps are installed.
	 */
	public void fillEntries(List<OtherItem> items) {
		ToolRegistry registry = ToolRegistry.getInstance();
		// Tool definitions are looked up by numeric key in this SparseArray to get the package
		// names for the install checks below.
		SparseArray<ToolItem> toolItems = registry.getToolItems(context);
		if(!AppUtils.isNewHomeLayout()){
			// Only the old layout gets a toolbox entry, and it carries no count.
			items.add(new OtherItem(com.zenmeno.core.R.string.home_tool_text, com.renvenix.x431.diag.R.drawable.home_page_box));
		}
		if(GDApplication.isShowAwardUpload()){
			// When GDApplication.isShowAwardUpload is true, this adds the remote-diagnosis title
			// and icon with that entry's count.
			items.add(new OtherItem(com.zenmeno.core.R.string.dialog_remotediag_handler_title, com.renvenix.x431.diag.R.drawable.home_page_remote_diag, resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.zenmeno.core.R.string.dialog_remotediag_handler_title)).getCount()));
		}
        if (AppUtils.isNewHomeLayout()) {
			items.add(new OtherItem(com.zenmeno.core.R.string.diagnostic_history, com.renvenix.x431.diag.R.drawable.home_page_diag_record,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.zenmeno.core.R.string.diagnostic_history)).getCount()));
			// The count key comes from maintenanceItem's title, which depends on the language at
			// creation, while this entry's own title is always home_maintance_text.
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.home_maintance_text, com.renvenix.x431.diag.R.drawable.home_page_maintenance_information,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(maintenanceItem.getTitleRes())).getCount()));
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.test_car_model, com.renvenix.x431.diag.R.drawable.home_page_car_model,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.test_car_model)).getCount()));
		}
		// These entries are added only for the Chinese language; flow information also needs
		// AppUtils.isFlowInfoSupported and DeviceModelUtils.isPro3V5Model, and it has no count.
		if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
			if(AppUtils.isFlowInfoSupported(context) && DeviceModelUtils.isPro3V5Model()){
				items.add(new OtherItem(com.renvenix.x431.diag.R.string.flow_information, com.zenmeno.core.R.drawable.newui_flow_information));
			}
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.product_manual, com.renvenix.x431.diag.R.drawable.home_page_product_manual,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.product_manual)).getCount()));
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.help_common_question_answer, com.renvenix.x431.diag.R.drawable.home_page_frequently_asked_questions,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.help_common_question_answer)).getCount()));
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.product_consultation, com.zenmeno.core.R.drawable.newui_product_consultation,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.product_consultation)).getCount()));
		}

		// The screen recorder, browser, photograph, album, files and tablet-setting entries are
		// added in every case.
		items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_du_recorder, com.zenmeno.core.R.drawable.tools_screen_recording,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_du_recorder)).getCount()));

		// The calculator is shown only when the package of tool key 1024 is installed.
		if (AppUtils.isAppInstalled(context, toolItems.get(1024).getPkgeName())) {
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_calculator, com.zenmeno.core.R.drawable.tools_calculator_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_calculator)).getCount()));
		}

		items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_browser,com.renvenix.x431.diag.R.drawable.tools_browser_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_browser)).getCount()));

		// The email entry is shown when tool 128's package is installed, else the Gmail entry when
		// tool 48's is, else neither, so at most one mail entry appears.
		if (AppUtils.isAppInstalled(context, toolItems.get(128).getPkgeName())) {
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_email, com.zenmeno.core.R.drawable.tools_mail_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_email)).getCount()));
		} else if (AppUtils.isAppInstalled(context, toolItems.get(48).getPkgeName())) {
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_gmail,com.renvenix.x431.diag.R.drawable.tools_gmail_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_gmail)).getCount()));
		}

		items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_photograph, com.renvenix.x431.diag.R.drawable.tools_photograph_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_photograph)).getCount()));
		items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_album, com.zenmeno.core.R.drawable.tools_album_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_album)).getCount()));

		items.add(new OtherItem(com.renvenix.x431.diag.R.string.tool_item_name_files, com.zenmeno.core.R.drawable.tools_file_manager,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.tool_item_name_files)).getCount()));

		items.add(new OtherItem(com.renvenix.x431.diag.R.string.home_tablet_setting,com.zenmeno.core.R.drawable.tools_system_setting_normal,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.home_tablet_setting)).getCount()));

		// Customer management and energy station appear only on the new layout.
		if (AppUtils.isNewHomeLayout()) {
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.customer_management, com.zenmeno.core.R.drawable.customer_management,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.customer_management)).getCount()));
			items.add(new OtherItem(com.renvenix.x431.diag.R.string.new_energy_station, com.zenmeno.core.R.drawable.new_energy_station,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.new_energy_station)).getCount()));
		}

		// Flash data management is always the last entry.
		items.add(new OtherItem(com.renvenix.x431.diag.R.string.flash_data_management, com.renvenix.x431.diag.R.drawable.home_brush_data_management,resourceItems == null ? 0 : resourceItems.get(getResources().getResourceEntryName(com.renvenix.x431.diag.R.string.flash_data_management)).getCount()));

	}

	/**
	 * Makes the same choice as onResume, but decides login with PermissionChecker.isLoggedIn
	 * rather than the "login_state" preference; it returns true in every case.
	 */
	@Override
	public boolean refreshTitleMenus() {
		if (PermissionChecker.isLoggedIn(context)) {
			setTitleRightMenus(new int[]{AccountManager.getInstance().getAccountIconResId(context)});
		} else {
			setTitleRightMenus(new int[]{com.renvenix.x431.diag.R.string.login_right});
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and locale are applied before super.onCreate, so they are already in force when
		// the base class builds the page.
		ThemeHelper.applyTheme(this);
		LocaleUtils.applyLocale(this);
		super.onCreate(savedInstanceState);
		Singleton.getInstance(DownloadEvent.class).onEvent(this, 2456);
		if (PreferenceStore.getInstance(context).getBoolean("enable_online_programming", false)) {
			AppUtils.isNewHomeLayout();
		}
		GDApplication.isEnableAdas();
		// Prefers the app name from DrawableCache and falls back to the app resource when that is
		// null or empty; TextUtils.isEmpty covers both.
		String title = DrawableCache.getInstance().getString(com.calleza.cybersdk.R.string.app_name);
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(com.calleza.cybersdk.R.string.app_name);
		}
		// versionName stays "" if the package lookup fails, so the title then ends in " V" with
		// nothing after it; the exception is only logged.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException(e);
		}
		int layout = com.renvenix.x431.diag.R.layout.home_page_activity;
		// The right-hand menu starts as the login text; onResume replaces it with the account icon
		// when logged in. The layout id is handed to showPage before container is looked up by id.
		showPage(title + " V" + versionName, 0, layout, new int[]{com.renvenix.x431.diag.R.string.login_right});
		container=(LinearLayout)findViewById(abbi.io.abbisdk.R.id.container);

		// Order matters: dimensions and item views must exist before HomePresenter and
		// HomeBadgeManager are built, and onCreateLogic runs only once both exist.
		initDimens();
		initItems();

		homePresenter = new HomePresenter(this);
		// The badge manager receives the remote, upgrade and feedback entries; its third and
		// fourth view slots are given null.
		itemProvider = new HomeBadgeManager(this, remoteDiagItem, upgradeItem, null, null, feedbackItem);
		// Each creation resets the stored "search_key" to an empty string.
		PreferenceStore.getInstance(context).putString("search_key", "");
		homePresenter.onCreateLogic();
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole life.
        IntentFilter filter = new IntentFilter();
        filter.addAction("start_ai_diagnose");
        registerReceiver(aiDiagnoseReceiver, filter);
		ConfigVersionQuery.getInstance(context).queryVersion(new ConfigVersionQuery.VersionQueryListener() {});
	}

    /**
     * Starts the same diagnosis path as the AI entry's click, checkAndOpenDiagnosis(true), but
     * without incrementing a counter; a null intent is ignored.
     */
    public BroadcastReceiver aiDiagnoseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equalsIgnoreCase("start_ai_diagnose")) {
                  getHomePresenter(HomePageActivityNew.this).checkAndOpenDiagnosis(true);
                }
            }
        }
    };
	/**
	 * Undoes what onCreate set up: removes the presenter as a SpeechManager observer, then
	 * unregisters the badge manager's receivers, the presenter's receivers and aiDiagnoseReceiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		SpeechManager.getInstance().removeObserver(homePresenter);
		itemProvider.unregisterReceivers();
		homePresenter.unregisterReceivers();
        unregisterReceiver(aiDiagnoseReceiver);
	}

	// <editor-fold desc="Members the home presenter and badge manager call">
	/** While true the home items are being rearranged; leaving it lays the saved items out again. */
	public boolean editMode;

	/**
	 * Rebuilds resourceItems through getMenuItemMap on each call rather than returning the cached
	 * map.
	 */
	public Map<String, HomeItem> getItemMap() {
		return getMenuItemMap();
	}

	/**
	 * Entering edit mode only sets the flag. Leaving it rereads the items, then clears and
	 * rebuilds the grid in the order layoutRows requires.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!editMode) {
			refreshItems();
			clearRows();
			layoutRows();
		}
	}

	/**
	 * Replaces the title-bar text with the given string.
	 */
	public void setHomeTitle(String title) {
		setTitleText(title);
	}

	/** The title bar's right-hand items: all of them with no indexes, else those children. */
	public void refreshTitleBar(boolean visible, int[] childIndexes) {
		setTitleRightItemsVisible(visible, childIndexes);
	}

	/**
	 * Makes the same call as refreshTitleBar and setRightTitleVisible; the three differ only by
	 * name.
	 */
	public void refreshLoginState(boolean visible, int[] childIndexes) {
		setTitleRightItemsVisible(visible, childIndexes);
	}

	public void setRightTitleVisible(boolean visible, int[] childIndexes) {
		setTitleRightItemsVisible(visible, childIndexes);
	}

	/**
	 * Replaces the right-hand title menus with the given resource ids, the same call onResume uses
	 * for the login text or account icon.
	 */
	public void setRightTitles(int[] resIds) {
		setTitleRightMenus(resIds);
	}

	/** The login entry is the title bar's right-hand menu. */
	public void setLoginEntryVisible(boolean visible) {
		setTitleRightVisible(visible);
	}

	/** The title bar's menus (the login or account entry); refreshTitleMenus shows them again when the info-center panel closes. */
	public void setMenuVisibility(boolean visible) {
		setTitleRightVisible(visible);
	}

	/**
	 * Shows or hides the base page's bottom bar.
	 */
	public void setBottomBarVisible(boolean visible) {
		setBottomVisible(visible);
	}
	// </editor-fold>
}
