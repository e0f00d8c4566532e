/*
 * Help menu that lists support entries (customer service, vehicle coverage, training videos, FAQ,
 * quick start, several device manuals, an operation-info page and About) and opens the chosen one
 * in the dual-pane host. initViews binds every entry and decides which ones are visible from PDF
 * presence, installed companion packages, partner edition and tablet mode, applied in that order
 * so later rules override earlier ones. onActivityCreated registers a selection listener with the
 * shared ShellControllerHolder under this class name, which highlights the entry matching the
 * selected item id, and onDestroy removes it under the same key. Clicks either replace the detail
 * fragment after clearing the back stack or open a PDF through PdfManuals, and each one records a
 * usage label.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.Xprog3OperationInfoFragment;
import com.renvenix.x431pro.widget.MarqueeScrollView;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.home.DualPaneActivity;
import e.h.x.a.help.HelpConstants;
import app.pdf.view.PdfManuals;
import app.adas.shell.ShellControllerHolder;
import app.tools.launcher.ToolRegistry;
import app.config.PermissionChecker;
import app.core.main.config.SelectionHelper;
import app.diagnose.ObservableDataHelper;
import app.base.pro.feature.toolitem.bean.ToolItem;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import java.util.Map;

public class HelpFragmentNew  extends BaseFragment implements View.OnClickListener{

	/**
	 * Looked up from the activity rather than from this fragment's layout, so the host activity's
	 * view tree must contain t_custom_service.
	 */
	public MarqueeScrollView customServiceTextView;
	public View customServiceView,vehicleCoverageView,trainingVideosView,faqView,quickStartView,userManualView,o2UserManualView,s2UserManualView,bst360UserManualView,xprog3OperationInfoView,aboutView;
	/**
	 * Tool registry entries keyed by product id, used only to get the package names of two
	 * companion products.
	 */
	public SparseArray<ToolItem> productInfos;
	/**
	 * Install flags keyed by package name; a missing key gives null, so each lookup is
	 * null-checked before it is unboxed.
	 */
	public Map<String, Boolean> installedPackages;
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * In landscape the controller is refreshed and the title switches to About; in portrait
	 * selection goes back to item 0.
	 */
	public final void refreshAboutState() {

		if (CommonUtils.isLandscape(mContext)) {
			ShellControllerHolder.getInstance().refresh();
			setTitle(R.string.setting_about_txt);
		} else {
			ShellControllerHolder.getInstance().select(0);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshAboutState();
	}


	/**
	 * Removes the listener under the same class-name key used in onActivityCreated, so the
	 * controller stops calling into this destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ShellControllerHolder.getInstance().removeListener(HelpFragmentNew.class.getName());
	}
	/**
	 * Clears the whole back stack first so entries replace each other instead of piling up;
	 * requestCode is not used, and an empty Bundle is always passed.
	 */
	@Override
	public void replaceFragment(String fragmentName, int requestCode) {
		if(getFragmentManager().getBackStackEntryCount() > 0) {
			getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		super.replaceFragment(fragmentName, new Bundle(), false);
		// Lets the dual-pane host update its layout after the detail pane changes.
		refreshActivityState();
	}
	public final void initViews() {
		customServiceView = mContentView.findViewById(R.id.ll_custom_service);
		customServiceTextView = (MarqueeScrollView) getActivity().findViewById(R.id.t_custom_service);
		customServiceView.setOnClickListener(this);
		if (GDApplication.isPartnerEdition()){
			customServiceTextView.setText(R.string.launch_teach_as_tech);
		}
		vehicleCoverageView = mContentView.findViewById(R.id.ll_vehicle_coverage);
		vehicleCoverageView.setOnClickListener(this);
		trainingVideosView = mContentView.findViewById(R.id.ll_training_videos);
		trainingVideosView.setOnClickListener(this);
		faqView = mContentView.findViewById(R.id.ll_faq);
		faqView.setOnClickListener(this);
		// The FAQ entry shows only when a PDF with the FAQ prefix is available; quick start and
		// the user manual below follow the same rule with their own prefixes.
		if (PdfManuals.hasPdf(mContext, HelpConstants.faqPrefix)) {
            faqView.setVisibility(View.VISIBLE);
		}else {
            faqView.setVisibility(View.GONE);
		}
		quickStartView = mContentView.findViewById(R.id.ll_quick_start);
		quickStartView.setOnClickListener(this);
		if (PdfManuals.hasPdf(mContext, "quickstart_")) {
            quickStartView.setVisibility(View.VISIBLE);
		}else {
            quickStartView.setVisibility(View.GONE);
		}
		userManualView = mContentView.findViewById(R.id.ll_user_manual);
		userManualView.setOnClickListener(this);
		if (PdfManuals.hasPdf(mContext, "user_manual_")) {
            userManualView.setVisibility(View.VISIBLE);
		}else {
            userManualView.setVisibility(View.GONE);
		}
		o2UserManualView = mContentView.findViewById(R.id.ll_o2_1_user_manual);
		o2UserManualView.setOnClickListener(this);
		s2UserManualView = mContentView.findViewById(R.id.ll_s2_2_user_manual);
		s2UserManualView.setOnClickListener(this);
		bst360UserManualView = mContentView.findViewById(R.id.ll_bst360_user_manual);
		bst360UserManualView.setOnClickListener(this);
		xprog3OperationInfoView = mContentView.findViewById(R.id.ll_xprog3_operation_info);
		xprog3OperationInfoView.setOnClickListener(this);
		aboutView = mContentView.findViewById(R.id.ll_about);
		aboutView.setOnClickListener(this);


		// Both product ids must exist in the registry, because SparseArray.get returns null for a
		// missing key and getPkgeName would then throw.
		productInfos= ToolRegistry.getInstance().getToolItems(mContext);
		int o2productId = 25165824;
		String o2pkgName = productInfos.get(o2productId).getPkgeName();
		int s2productId = 6291456;
		String s2pkgName = productInfos.get(s2productId).getPkgeName();

		installedPackages = AppUtils.getInstalledPackages(mContext,o2pkgName,s2pkgName, "com.renvenix.bst360");
		// Boolean values are unboxed here, hence the null check; an absent or false entry hides
		// the view.
		if (installedPackages.get(o2pkgName) != null && installedPackages.get(o2pkgName)){
			o2UserManualView.setVisibility(View.VISIBLE);
		}
		else {
			o2UserManualView.setVisibility(View.GONE);
		}

		if (installedPackages.get(s2pkgName) != null && installedPackages.get(s2pkgName)){
			s2UserManualView.setVisibility(View.VISIBLE);
		} else {
			s2UserManualView.setVisibility(View.GONE);
		}

		if (installedPackages.get("com.renvenix.bst360") != null && installedPackages.get("com.renvenix.bst360")){
			bst360UserManualView.setVisibility(View.VISIBLE);
		}else {
			bst360UserManualView.setVisibility(View.GONE);
		}
		// Runs after the install checks, so partner edition hides these entries even when their
		// package is installed; s2 is not hidden here.
		if (GDApplication.isPartnerEdition()){
			trainingVideosView.setVisibility(View.GONE);
			faqView.setVisibility(View.GONE);
			o2UserManualView.setVisibility(View.GONE);
			bst360UserManualView.setVisibility(View.GONE);
			xprog3OperationInfoView.setVisibility(View.GONE);
		}
		// Applied last: on a tablet these entries are hidden whatever the earlier rules decided,
		// so a partner tablet with only s2 installed still hides s2.
		if (AppUtils.isTablet(mContext)){
			vehicleCoverageView.setVisibility(View.GONE);
			o2UserManualView.setVisibility(View.GONE);
			bst360UserManualView.setVisibility(View.GONE);
			xprog3OperationInfoView.setVisibility(View.GONE);
			s2UserManualView.setVisibility(View.GONE);
			aboutView.setVisibility(View.GONE);
		}
	}


	/**
	 * Tolerates null so the selection listener can run for any entry.
	 */
	public void setViewActivated(View view, boolean isActivated) {
		if (view != null)
			view.setActivated(isActivated);
	}
	public final void refreshActivityState() {
		// The host must be a DualPaneActivity, otherwise this cast throws.
		DualPaneActivity activity = ((DualPaneActivity) getActivity());
		activity.refreshLayoutState();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resetTitleRightMenu(R.drawable.select_right_top_btn_home);
		initViews();
		// Each entry is activated when the selected id equals its own: 56 to 65 in list order and
		// 20 for About. For example, item 60 activates only quick start. These ids match the
		// selectedID values passed to showManual and the customer service fragments'
		// getSelectItem.
		ShellControllerHolder.getInstance().addListener(new SelectionHelper.Selectable() {
			@Override
			public void onSelect(int item) {
				// highlight the entry whose menu item id is selected
				setViewActivated(customServiceView, item == 56);
				setViewActivated(vehicleCoverageView, item == 57);
				setViewActivated(trainingVideosView, item == 58);
				setViewActivated(faqView, item == 59);
				setViewActivated(quickStartView, item == 60);
				setViewActivated(userManualView, item == 61);
				setViewActivated(o2UserManualView, item == 62);
				setViewActivated(s2UserManualView, item == 63);
				setViewActivated(bst360UserManualView, item == 64);
				setViewActivated(xprog3OperationInfoView, item == 65);
				setViewActivated(aboutView, item == 20);
			}
		}, HelpFragmentNew.class.getName());
	}
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_help_new, container,false);
	}
	/**
	 * prefix chooses which PDF to open, name is its display title, and selectedID is the menu id
	 * to highlight, which must agree with the ids checked in the selection listener.
	 */
	public void showManual(String prefix, String name, int selectedID) {
		PdfManuals.openPdfInFragment(((DualPaneActivity)getActivity()),prefix, name, selectedID);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_custom_service:
				Class<?> customServiceClass = CustomServiceFraggment.class;
				// Partner edition opens the web contact page instead of the email screen.
				customServiceClass = GDApplication.isPartnerEdition() ? CustomServiceAsFragment.class : customServiceClass;
				replaceFragment(customServiceClass.getName(), Activity.RESULT_FIRST_USER);
				// Each case records a usage label after navigating; the labels are fixed strings
				// independent of locale.
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "Vendor Customer Service");
			break;
			case R.id.ll_vehicle_coverage:
				 // Checked in order: network first, then the permission check for offline or
				 // unregistered devices, then an offline device must have a serial number; any
				 // failing step stops before navigation.
				 if (!NetworkUtils.isNetworkConnected(mContext)) {
					ToastUtils.showToast(mContext, R.string.network);
					return;
				}
				if(AppUtils.isOffline()||AppUtils.isUnregistered(mContext)){
					if(!PermissionChecker.checkPermission(mContext, 1)){
						return;
					}
				}
				if(AppUtils.isOffline() && !AppUtils.hasSerialNumber(mContext)){
					ToastUtils.showToast(mContext, R.string.serial_empty);
					return;
				}
				replaceFragment(VehicleCoverageFragment.class.getName(), Activity.RESULT_FIRST_USER);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "可测车型");

			break;
			case R.id.ll_training_videos:
				 // The static URL is set before the fragment is created so the new instance picks
				 // it up. USA and other regions get fixed pages, while China gets a URL built with
				 // the stored user_id and token as query parameters plus app=all.
				 TrainingVideosFragment.customUrl = AppUtils.isUsaRegion(mContext) ? "https://videos-us.example/user/training"
						 : AppUtils.isChinaRegion(mContext)
						 ? NetworkUtils.UrlBuilder.buildUrl("https://training.example/", "uid", PreferenceStore.getInstance(mContext).getString("user_id"), "token",
								 PreferenceStore.getInstance(mContext).getString("token"), "app", "all")
						 : "https://videos.example/channel/training";
				 // The permission result is not checked here, so navigation goes ahead either way.
				 if (AppUtils.isChinaRegion(mContext)) {
					PermissionChecker.checkPermission(mContext, 1);
				 }
					replaceFragment(TrainingVideosFragment.class.getName(), Activity.RESULT_FIRST_USER);
					ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "培训视频");

			break;
			case R.id.ll_faq:
				String help_common_question_answer = getString(R.string.help_common_question_answer);
				showManual(HelpConstants.faqPrefix, help_common_question_answer, 59);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "常见问题解答");
			break;
			case R.id.ll_quick_start:
				String help_quick_start = getString(R.string.help_quick_start);
				showManual("quickstart_", help_quick_start, 60);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "快速入门");
			break;
			case R.id.ll_user_manual:
				String help_user_manual = getString(R.string.help_user_manual);
				showManual("user_manual_", help_user_manual, 61);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "用户手册");
				break;
			case R.id.ll_o2_1_user_manual:
				String o2manual = getString(R.string.help_o2_1_user_manual);
				showManual("o2_1_user_manual_", o2manual, 62);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "O2-1 User Manual");
				break;
			case R.id.ll_s2_2_user_manual:
				String s2manual = getString(R.string.help_s2_2_user_manual);
				showManual("s2_2_user_manual_", s2manual, 63);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "S2-2 User Manual");
				break;
			case R.id.ll_bst360_user_manual:
				String bst360manual = getString(R.string.bst360_user_manual);
				showManual("bst360_user_manual_", bst360manual, 64);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "360电瓶夹");
				break;
			case R.id.ll_xprog3_operation_info:
				// Goes through the same back-stack-clearing replaceFragment as the other detail
				// screens.
				replaceFragment(Xprog3OperationInfoFragment.class.getName(), Activity.RESULT_FIRST_USER);
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "X-431 PROG 3 Operation Info");
			break;
			case R.id.ll_about:
			replaceFragment(AboutFragment.class.getName(), Activity.RESULT_FIRST_USER);

				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), "关于");
			break;
			default:
				break;
		}
	}


	@Override
	public String getFragmentTitle() {
		// Tablets combine the manual and help strings joined by "&" as the title; other devices
		// use the plain help string.
		if (AppUtils.isTablet(mContext)){
			return mContext.getString(R.string.home_tab_manual)+"&"+mContext.getString(R.string.mine_help_title);
		}
		return getString(R.string.help);
	}
}
