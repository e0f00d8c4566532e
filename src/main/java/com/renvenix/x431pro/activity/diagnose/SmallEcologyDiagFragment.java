/*
 * Builds and drives a home screen of diagnosis tiles, and answers voice commands that open
 * diagnosis, settings and account pages. onActivityCreated registers this fragment as the host
 * activity's result handler, creates the tiles, the badge manager and a broadcast receiver, then
 * loads sizes. onResume and onConfigurationChanged empty the three columns and fill them again.
 * The login state decides whether the remote tile shows an unread count or a login menu is
 * offered. Plate-capture results come back through onActivityResult2 and write the shared plate
 * fields in DiagnoseConstants before diagnosis continues.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.other.OtherActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import app.util4.Logger;
import app.core.util.PreferenceStore;
import app.config.PermissionChecker;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.diagnose.report.PlateImageUploader;
import app.speech.SpeechManager;
import app.speech.command.CommandProvider;
import app.speech2.FragmentClassNames;
import app.speech2.SpeechCommandParser;
import app.speech2.SpeechSynthesizeManager;
import app.speech.result.SpeechResult;
import app.diagnose.HomeBadgeManager;
import app.diagnose.ItemLongClickListener;
import app.util5.AppUtils;
import app.report.bitmap.BitmapUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.home.item.HomeItemView;
import app.init.MessageManager;
import app.util2.CommonUtils;

/**
 * 小生态诊断首页.
 */
public class SmallEcologyDiagFragment extends BaseFragment implements ActivityResultHandler
{
	/**
	 * Read from the current configuration on each resume or configuration change; only the
	 * portrait and landscape values lead to a layout.
	 */
	public int orientation;
	/**
	 * Created in initViews after the tiles exist; it clears the remote badge, opens the service
	 * page and runs remote diagnosis clicks and voice commands.
	 */
	public HomeBadgeManager diagnoseManager;
	/**
	 * Tile objects are created once in initItems and reused, their views moved in and out of the
	 * columns on each layout pass.
	 */
	public HomeItemView localDiagItem;
	public HomeItemView historyItem;
	public HomeItemView resetItem;
	public HomeItemView remoteDiagItem;
	/**
	 * Found through the activity's view tree, not the fragment's own view, so the activity must
	 * already contain this id when initViews runs.
	 */
	public LinearLayout container;
	/**
	 * One params object is shared by all three columns, so each column gets the same weight of 1.0
	 * and both sizes set to MATCH_PARENT.
	 */
	public LinearLayout.LayoutParams itemLayoutParams;
	public LinearLayout leftColumn, middleColumn, rightColumn;
	/**
	 * Pixel values from resources, truncated to int in loadDimensions; they must be set before the
	 * first layoutItems call in onResume.
	 */
	public int itemMargin;
	/**
	 * Stays null if the activity is null; that covers the case where onDestroyView has nothing to
	 * unregister.
	 */
	public CallbackRegistry parentCallback = null;
	/**
	 * Attached to the title menu only while logged out, when onResume sets a right menu with a
	 * single login entry.
	 */
	public ItemLongClickListener itemClickListener = new ItemLongClickListener()
	{
		@Override
		public void onItemLongClick(int menuId, View v)
		{
			// Only menu id 0 does anything: it runs the permission check with mode 1; every other
			// id is ignored.
			switch (menuId)
			{
			case 0:
				PermissionChecker.checkPermission(mContext, 1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 消息更新广播接收器
	 */
	public BroadcastReceiver messageReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Listens only for the message-count action registered in initViews; the badge is
			// refreshed only when a user id is stored.
			if (intent.getAction().equals("mineMessageNumChanged"))
			{
				String userID = PreferenceStore.getInstance(getActivity()).getString("user_id", "");
				if (!TextUtils.isEmpty(userID))
				{
					// 登录后更新消息个数
					int unreadMessageCount = MessageManager.getInstance(getActivity()).getUnreadCount();
					updateMessageBadge(32, unreadMessageCount);
				}
			}
		}
	};
	/**
	 * Shown only on phone-sized screens; the tablet or small-screen layout never adds it to a
	 * column.
	 */
	public HomeItemView aiDiagItem;

	/**
	 * Log tag used by the voice callback's debug output.
	 */
	public String tag = "devtag";

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// A host activity that does not implement CallbackRegistry throws ClassCastException here;
		// it is logged, and the fragment then gets no forwarded activity results.
		try
		{
			parentCallback = (CallbackRegistry) getActivity();
			if (parentCallback != null)
			{
				parentCallback.setResultHandler(this);
			}
		}
		catch (Exception e)
		{
			Logger.log("XEE", "infaceFragmentParent Error:" + e.toString());
		}

		// initViews must run first because it creates the columns and tiles; loadDimensions only
		// fills the size fields that layoutItems reads later in onResume.
		initViews();
		loadDimensions();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Columns and tiles already have parents from the last pass; they must be detached first,
		// because Android refuses to add a view that still has a parent.
		clearItemViews();

		// An orientation that is neither portrait nor landscape leaves the container empty after
		// the clear above.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layoutPortrait();
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			layoutLandscape();
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.home_page_activity, container, false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in initViews, so the receiver outlives the view and stops
		// only with the fragment.
		getActivity().unregisterReceiver(messageReceiver);
	}

	@Override
	public long getRequestId()
	{
		return 0;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Unhooks this fragment so the activity stops forwarding results to a fragment that no
		// longer has views.
		if (parentCallback != null)
		{
			parentCallback.setResultHandler(null);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Saves a screenshot of the activity under this fragment's name each time it is paused.
		BitmapUtils.saveActivityScreenshot(getActivity(), "SmallEcologyDiagFragment");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setEnableMultitasking(true);
		resetTitleLeftMenu(R.string.tab_menu_diagnose);

		// Same clear-then-layout sequence as onConfigurationChanged, so the grid is rebuilt on
		// every return to the screen.
		clearItemViews();
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layoutPortrait();
		}
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			layoutLandscape();
		}

		// Login counts only when the stored state is exactly "1"; the default "0", or any other
		// value, takes the logged-out branch.
		String PREFERENCES_LOGIN_STATE = PreferenceStore.getInstance(mContext).getString("login_state", "0");
		// 判断是否登录
		if (PREFERENCES_LOGIN_STATE != null && PREFERENCES_LOGIN_STATE.equals("1"))
		{
			String userId = PreferenceStore.getInstance(mContext).getString("user_id", "");
			if (!TextUtils.isEmpty(userId))
			{
				int unreadMessageCount = MessageManager.getInstance(mContext).getUnreadCount();
				updateMessageBadge(32, unreadMessageCount);
			}
			// A logged-in user gets no right title menu; the unread count is shown on the remote
			// tile instead.
			resetRightTitleMenuVisible(false);
		}
		else
		{
			// 清零
			diagnoseManager.updateCount(32, 0);
			// The one-entry array puts the login text at index 0, matching the only menu id that
			// itemClickListener handles.
			int[] menuRes = new int[1];
			menuRes[0] = R.string.login_right;
			resetTitleRightMenu(menuRes);
			// The menu listener is set only when the host is a BaseActivity; otherwise the login
			// entry has no click handler here.
			if (getActivity() instanceof BaseActivity)
			{
				((BaseActivity) getActivity()).setItemClickListener(itemClickListener);
			}
		}

		// 挂载业务接口
		if (AppUtils.isSpeechEnabled(mContext))
		{
			// Registers gotoModelCallback with the parser only when speech is on, so voice
			// commands reach this screen's switch only then.
			SpeechCommandParser.getInstance().onActivityResumed(gotoModelCallback, getActivity());
		}
	}

	/**
	 * Both orientations now share one arrangement; this method and layoutPortrait exist only to
	 * pick by orientation.
	 */
	public final void layoutLandscape()
	{
		layoutItems();
	}

	public final void layoutPortrait()
	{
		layoutItems();
	}

	/**
	 * Fills three columns with two entries each and then adds them to the container in left,
	 * middle, right order, which clearItemViews must undo before the next call.
	 */
	public final void layoutItems()
	{
		LinearLayout lastColumn;
		HomeItemView lastItem;
		// Phone layout: AI and local on the left, history and reset in the middle, remote plus a
		// placeholder on the right; the AI tile gets margins but keeps its default text style.
		if (!AppUtils.isTablet(mContext) && !AppUtils.isSmallScreen(mContext))
		{
			// left column
			aiDiagItem.setLayoutWeight(1.0F, itemMargin);
			aiDiagItem.setTopMargin(marginTop);
			leftColumn.addView(aiDiagItem.getView());

			localDiagItem.setLayoutWeight(1.0F, itemMargin);
			localDiagItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			localDiagItem.setTopMargin(marginTop);
			leftColumn.addView(localDiagItem.getView());
			// middle column
			historyItem.setLayoutWeight(1.0F, itemMargin);
			historyItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			historyItem.setTopMargin(marginTop);
			middleColumn.addView(historyItem.getView());
			resetItem.setLayoutWeight(1.0F, itemMargin);
			resetItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			resetItem.setTopMargin(marginTop);
			middleColumn.addView(resetItem.getView());
			// right column
			remoteDiagItem.setLayoutWeight(1.0F, itemMargin);
			remoteDiagItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			remoteDiagItem.setTopMargin(marginTop);
			rightColumn.addView(remoteDiagItem.getView());
			// The last column always receives one extra placeholder tile, created fresh on each
			// pass, so the right column holds two entries like the others.
			lastColumn = rightColumn;
			lastItem = new HomeItemView((BaseActivity) getActivity(), true);
		}
		else
		{
			// left column
			localDiagItem.setLayoutWeight(1.0F, itemMargin);
			localDiagItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			localDiagItem.setTopMargin(marginTop);
			leftColumn.addView(localDiagItem.getView());
			historyItem.setLayoutWeight(1.0F, itemMargin);
			historyItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			historyItem.setTopMargin(marginTop);
			leftColumn.addView(historyItem.getView());
			// middle column
			resetItem.setLayoutWeight(1.0F, itemMargin);
			resetItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			resetItem.setTopMargin(marginTop);
			middleColumn.addView(resetItem.getView());
			remoteDiagItem.setLayoutWeight(1.0F, itemMargin);
			remoteDiagItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			remoteDiagItem.setTopMargin(marginTop);
			middleColumn.addView(remoteDiagItem.getView());
			// right column
			HomeItemView emptyItem = new HomeItemView((BaseActivity) getActivity(), true);
			emptyItem.setLayoutWeight(1.0F, itemMargin);
			emptyItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
			rightColumn.addView(emptyItem.getView());
			lastColumn = rightColumn;
			lastItem = new HomeItemView((BaseActivity) getActivity(), true);
		}
		// empty placeholder item
		lastItem.setLayoutWeight(1.0F, itemMargin);
		lastItem.setTextStyle(itemHeight, typeface, itemPadding, textSize);
		lastColumn.addView(lastItem.getView());

		// Columns are attached last; adding them before their tiles would make no difference to
		// the result, but they must be detached by clearItemViews before this runs again.
		container.addView(leftColumn);
		container.addView(middleColumn);
		container.addView(rightColumn);
	}

	/**
	 * Text style values set in loadDimensions and handed unchanged to every tile's setTextStyle
	 * call.
	 */
	public int itemHeight;
	public int itemPadding;
	public int textSize;
	public Typeface typeface;
	public int marginTop;

	/**
	 * For example, a resource margin of 12.75 px becomes 12 after the int cast; the height of 80,
	 * padding of 0 and text size of 15 are fixed numbers, not resources.
	 */
	public final void loadDimensions()
	{

		itemMargin = (int) mContext.getResources().getDimension(R.dimen.home_page_item_margin_value);
		marginTop = (int) mContext.getResources().getDimension(R.dimen.home_page_margin_top);

		itemHeight = 80;
		typeface = Typeface.DEFAULT_BOLD;
		itemPadding = 0;
		textSize = 15;
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data)
	{
		// Request codes not listed here are ignored.
		switch (requestCode)
		{
		// 40962 is the same request code the voice cases 1017 and 1018 pass to sendCommand; on
		// return, listening restarts if speech is still enabled.
		case 40962:
			if (AppUtils.isSpeechEnabled(mContext))
			{
				SpeechManager.getInstance().startRecognition();
			}
			break;
		// 4872 is the request code detectLicensePlate gives to checkAndStart, so a plate capture
		// launched from the AI tile comes back here.
		case 4872:
			if (resultCode == Activity.RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				if (bundle != null)
				{
					// The plate is stored in a shared static field, so later diagnosis steps read
					// it from DiagnoseConstants rather than from this fragment.
					DiagnoseConstants.LICENSEPLATE = bundle.getString("result");
					if (!CommonUtils.isNullOrEmpty(DiagnoseConstants.LICENSEPLATE))
					{
						// A non-empty plate is saved to the plate_list record, passed to
						// setRemoteVersion, and then its photo path is read.
						AppUtils.savePlateRecord(mContext, DiagnoseConstants.LICENSEPLATE, "plate_list");
						DiagnoseFlow.getInstance().setRemoteVersion(DiagnoseConstants.LICENSEPLATE);
						DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
						Logger.log("devtag", "拍照返回 车牌:" + DiagnoseConstants.LICENSEPLATE + " 车牌路径:" + DiagnoseConstants.LICENSEPLATE_PIC_PATH);
						// The photo is uploaded only when a path came back; the plate update below
						// runs either way.
						if (!TextUtils.isEmpty(DiagnoseConstants.LICENSEPLATE_PIC_PATH))
						{
							PlateImageUploader uploader = new PlateImageUploader(mContext);
							uploader.uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, DiagnoseConstants.LICENSEPLATE);
						}
						DiagnoseFlow.getInstance().updateLicensePlate(getActivity(), DiagnoseConstants.LICENSEPLATE, 0, null);
					}
					else
					{
						// An OK result with an empty plate still starts diagnosis, using the
						// auto-diagnose class rather than the plate update.
						DiagnoseFlow.getInstance().launchDiagnose(getActivity(), DiagnoseFlow.AUTO_DIAGNOSE_CLASS);
					}
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				// 清空车牌信息
				DiagnoseConstants.LICENSEPLATE = "";
				// A cancelled capture resets both the shared plate and the remote version to
				// empty; other result codes change nothing.
				DiagnoseFlow.getInstance().setRemoteVersion("");
			}
			break;
		}
	}

	@Override
	public boolean onKeyEvent(KeyEvent event)
	{
		return false;
	}

	/**
	 * 根据类型来更新items的Badge
	 * 
	 * @param type
	 *            消息类型
	 * @param messageCount
	 *            消息个数
	 */
	public void updateMessageBadge(int type, int messageCount)
	{
		// Only type 32 is handled, and it sets the remote tile's tip number; any other type is
		// ignored. The null check covers calls made before initItems creates the tile.
		switch (type)
		{
		case 32:

			if (remoteDiagItem != null)
			{
				remoteDiagItem.setTipNumber(messageCount);
			}
			break;
		}
	}

	/**
	 * 小生态gotoModel Callback
	 */
	public CommandProvider gotoModelCallback = new CommandProvider()
	{

		@Override
		public SpeechResult getCommand(int nTypeId)
		{
			// Returns result 0 unless a branch changes it: 1 when spoken feedback was given, -1
			// when a command cannot be served.
			SpeechResult speechResult = new SpeechResult();
			Logger.debug(tag, "smallEcolog gotoModel:" + nTypeId);
			speechResult.setResult(0);
			// Set when in simulation mode or on the auto-diagnose screen; cases guarded by it then
			// skip their work.
			boolean mIsCurrentScreen = false;
			if (MainActivity.isSimulationMode() || DiagnoseFlow.getInstance().isAutoDiagnoseScreen())
			{
				// 模拟模式或自动诊断画面下不执行诊断类指令
				mIsCurrentScreen = true;
			}
			// Starts at 165, so a guarded command blocked by the flag ends in the 165 branch
			// below. For example, command 4 in simulation mode speaks the diagnosis-screen
			// message, opens DiagnoseActivity and returns result 1.
			int result = 165;
			switch (nTypeId)
			{
			case 1:
				if (!mIsCurrentScreen) result = detectLicensePlate(false);
				break;
			case 2:
				if (!mIsCurrentScreen) result = detectLicensePlate(false);
				break;
			case 3:
				if (!mIsCurrentScreen)
				{
					// Both DTC match flags are cleared before starting, unlike cases 1 and 2,
					// which go straight to detection.
					SpeechCommandParser.getInstance().setClearDtcMatched(false);
					SpeechCommandParser.getInstance().setReadDtcMatched(false);
					result = detectLicensePlate(false);
				}
				break;
			case 4:
				if (!mIsCurrentScreen)
				{
					DiagnoseFlow manager = DiagnoseFlow.getInstance();
					manager.launchDiagnose(getActivity(), DiagnoseFlow.APP_NAME);
					result = 160;
				}
				break;
			case 5:
				if (!mIsCurrentScreen)
				{
					DiagnoseFlow manager = DiagnoseFlow.getInstance();
					manager.launchDiagnose(getActivity(), DiagnoseFlow.HISTORY_CLASS);
					result = 160;
				}
				break;
			// Needs the host activity to sit inside a MainActivity parent; any other parent throws
			// ClassCastException on this cast.
			case 7:
				((MainActivity) getActivity().getParent()).openActivity(UpgradeActivity.class, null);
				result = 160;
				break;
			case 8:
				FittingSearchActivity.startDefault(getActivity());
				result = 160;
				break;
			case 9:
				result = 160;
				break;
			case 1001:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.reportPagersFragmentName, R.string.mine_myreport_title);
				result = 160;
				break;
			case 1002:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.showSampleDSFragmentName, R.string.sample_datastream);
				result = 160;
				break;
			case 1003:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.connectorActivateFragmentName, R.string.mine_activation_title);
				result = 160;
				break;
			case 1004:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.firmwareFixFragmentName, R.string.mine_firmware_fix);
				result = 160;
				break;
			case 1005:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.cardStatusFragmentName, R.string.mine_card_status);
				result = 160;
				break;
			case 1006:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.personInformationFragmentName, R.string.mine_info_title);
				result = 160;
				break;
			case 1007:
				// 店铺设置
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.storeSettingFragmentName, R.string.mine_smalleco_store_setting);
				result = 160;
				break;
			case 1008:
				// 统计信息
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.statisticsFragmentName, R.string.mine_smalleco_statistics);
				result = 160;
				break;
			case 1009:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.modifyPasswordFragmentName, R.string.mine_modify_password_title);
				result = 160;
				break;
			case 1010:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.printEditInfoFragmentName, R.string.setting_printinfo_txt);
				result = 160;
				break;
			case 1011:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.wifiPrintSettingFragmentName, R.string.print_launch_set);
				result = 160;
				break;
			case 1012:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.aboutFragmentName, R.string.setting_about_txt);
				result = 160;
				break;
			case 1013:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.serialNumberFragmentName, R.string.mine_connector_title);
				result = 160;
				break;
			case 1014:
				((BaseActivity) getActivity()).startFragment(mContext, FragmentClassNames.dpuLinkManagerFragmentName, R.string.text_dpu_link_manager);
				result = 160;
				break;
			// When checkPermission returns true, a spoken login message is played and the result
			// becomes 1; result stays 160 either way, so nothing more is spoken below.
			case 1015:
				boolean isLogin = PermissionChecker.checkPermission(mContext, 1);
				if (isLogin)
				{
					SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_login_in);
					speechResult.setResult(1);
				}
				result = 160;
				break;
			// Speaks an error only when isLoggedIn returns false; a logged-in user gets result 0
			// with no speech.
			case 1016:
				boolean isExit = PermissionChecker.isLoggedIn(mContext);
				if (!isExit)
				{
					SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_login_out_err);
					speechResult.setResult(1);
				}
				result = 160;
				break;
			case 1017:
				// The activity's sendCommand result is fed into the same spoken-feedback switch as
				// the diagnosis codes.
				if (!mIsCurrentScreen) result = ((BaseActivity) getActivity()).sendCommand("1", 40962);
				break;
			case 1018:
				if (!mIsCurrentScreen) result = ((BaseActivity) getActivity()).sendCommand("0", 40962);
				break;
			case 1019:
				if (!mIsCurrentScreen) result = diagnoseManager.onDiagnoseClick();
				break;
			case 1020:
				if (!mIsCurrentScreen)
				{
					diagnoseManager.openServicePage();
					result = 160;
				}
				break;
			case 1021:
				// Not guarded by the screen flag, so feedback can open even in simulation mode or
				// on the auto-diagnose screen.
				result = diagnoseManager.openFeedback();
				break;
			case 1022:
				RepairInfoActivity.startRepairInfo(getActivity());
				result = 160;
				break;
			case 1023:
				TestableModelsActivity.startChecked(getActivity());
				result = 160;
				break;
			case 1024:
				OnlineServiceActivity.startOnlineService(getActivity());
				result = 160;
				break;
			case 1025:
				((BaseActivity) getActivity()).openActivity(MineActivity.class, (Intent) null);
				result = 160;
				break;
			case 1026:
				((BaseActivity) getActivity()).openActivity(OtherActivity.class, (Intent) null);
				result = 160;
				break;
			case 1027:
				// 工具箱
				if (PreferenceStore.getInstance(mContext).getBoolean("enable_Toolbox", false))
				{
					((BaseActivity) getActivity()).openActivity(ToolsActivity.class, (Intent) null);
				}
				else
				{
					// With the toolbox preference off (its default), nothing opens and the result
					// is -1.
					speechResult.setResult(-1);
				}
				result = 160;
				break;
			default:
				// An unknown id returns two text resources joined by a comma and a line break as
				// content, with result -1.
				speechResult.setContent(getString(R.string.speech_full_vehicle_inspection) + "," + '\n'
						+ getString(com.zenmeno.core.R.string.home_softupdate_text));
				speechResult.setResult(-1);
				result = 160;
				break;
			}
			// 160 means no spoken feedback; any other value sets result 1, and only 161 to 165
			// also play a message.
			if (result != 160)
			{
				switch (result)
				{
				case 161:
					SpeechSynthesizeManager.getInstance().speakResource(R.string.sn_not_support_autosearch);
					break;
				case 162:
					SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_select_sn);
					break;
				case 163:
					SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_not_login);
					break;
				case 164:
					SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_not_download_autosearch_diag_soft);
					break;
				// The only code that also opens DiagnoseActivity besides speaking.
				case 165:
					SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_current_is_diag_flag);
					AppUtils.startActivityTo(getActivity(), DiagnoseActivity.class, null);
					break;
				default:
					break;
				}
				speechResult.setResult(1);
			}
			return speechResult;
		}
	};

	/**
	 * 处理车牌识别功能
	 * 
	 * @param bSingle
	 *            为 true 时允许车牌自动识别
	 */
	public final int detectLicensePlate(boolean bSingle)
	{
		// The auto-detect branch keeps 160, so its callers never trigger spoken feedback from it.
		int result = 160;
		// All three must hold: the preference (default false), device support, and bSingle. Voice
		// commands pass false, so they always take the plain startDiagnose branch.
		if (PreferenceStore.getInstance(mContext).getBoolean("is_enable_license_plate_auto_detect", false) && AppUtils.isAutoDetectSupported()
				&& bSingle)
		{

			// If the auto-diagnose package is already current, diagnosis starts at once; otherwise
			// checkAndStart is given request code 4872, whose result returns through
			// onActivityResult2.
			if (DiagnoseFlow.getInstance().isCurrentPackage(DiagnoseFlow.AUTO_DIAGNOSE_CLASS))
			{
				DiagnoseFlow.getInstance().startDiagnose(getActivity());
			}
			else
			{
				DiagnoseFlow.getInstance().checkAndStart(getActivity(), 1, 4872, 0);
			}

		}
		else
		{
			// The code returned by startDiagnose is handed back to the caller, which may turn it
			// into spoken feedback.
			result = DiagnoseFlow.getInstance().startDiagnose(getActivity());
		}

		return result;
	}

	/**
	 * The AI tile's entry point; it passes true so that plate auto-detection can be used.
	 */
	public final void autoDetectLicensePlate()
	{
		detectLicensePlate(true);
	}

	public void initItems()
	{
		// The columns are plain LinearLayouts created here and reused for the life of the
		// fragment; only their children change between layouts.
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		leftColumn = new LinearLayout(mContext);
		middleColumn = new LinearLayout(mContext);
		rightColumn = new LinearLayout(mContext);
		leftColumn.setLayoutParams(itemLayoutParams);
		middleColumn.setLayoutParams(itemLayoutParams);
		rightColumn.setLayoutParams(itemLayoutParams);

		// Tiles get their icon, title and click action here; margins and text style are applied
		// later in layoutItems.
		aiDiagItem = new HomeItemView(getActivity());
		aiDiagItem.setIcon(R.drawable.ai_diag);
		aiDiagItem.setTitleRes(com.zenmeno.core.R.string.ai_diag);
		aiDiagItem.setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 自动车牌识别
				autoDetectLicensePlate();
			}
		});
		localDiagItem = new HomeItemView(getActivity());
		localDiagItem.setIcon(R.drawable.home_page_diag);
		localDiagItem.setTitleRes(com.zenmeno.core.R.string.personal_infomation_local_diagnose);
		localDiagItem.setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DiagnoseFlow.getInstance().launchDiagnose(getActivity(), DiagnoseFlow.APP_NAME);

			}
		});

		historyItem = new HomeItemView(getActivity());
		historyItem.setIcon(R.drawable.home_page_diag_record);
		historyItem.setTitleRes(com.zenmeno.core.R.string.diagnostic_history);
		historyItem.setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When history is locked, the click does nothing.
				if (AppUtils.isHistoryLocked(mContext))
				{
					return;
				}

				DiagnoseFlow.getInstance().launchDiagnose(getActivity(), DiagnoseFlow.HISTORY_CLASS);

			}
		});

		resetItem = new HomeItemView(getActivity());
		resetItem.setIcon(R.drawable.home_page_special_function);
		resetItem.setTitleRes(com.zenmeno.core.R.string.diagnose_reset_title);
		resetItem.setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				diagnoseManager.openServicePage();
			}
		});

		remoteDiagItem = new HomeItemView(getActivity());
		remoteDiagItem.setIcon(R.drawable.home_page_remote_diag);
		remoteDiagItem.setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title);
		remoteDiagItem.setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				diagnoseManager.onDiagnoseClick();
			}
		});
	}

	/**
	 * 初始化界面
	 */
	public final void initViews()
	{
		// Must run before initItems; it looks up the container that the columns are later added to
		// and cleared from.
		container = (LinearLayout) getActivity().findViewById(abbi.io.abbisdk.R.id.container);

		initItems();

		// Created after initItems, so updateMessageBadge and the tile clicks can rely on the tiles
		// and the manager existing by onResume.
		diagnoseManager = new HomeBadgeManager(getActivity(), false);

		// Registered on the activity and removed only in onDestroy, so the receiver stays active
		// while the fragment's view is gone.
		IntentFilter filter = new IntentFilter();
		filter.addAction("mineMessageNumChanged");
		getActivity().registerReceiver(messageReceiver, filter);
	}

	public void clearItemViews()
	{
		// Columns are detached from the container and then emptied, so every tile and column is
		// free to be added again by layoutItems.
		container.removeAllViews();

		// remove all items from columns
		leftColumn.removeAllViews();
		middleColumn.removeAllViews();
		rightColumn.removeAllViews();
	}
}
