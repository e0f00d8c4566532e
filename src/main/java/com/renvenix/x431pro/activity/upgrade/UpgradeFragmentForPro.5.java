package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.pro.adapter.upgrade.page.SoftListAdapter;
import app.ui.upgrade.TitledPagerAdapter;
import app.config.DeviceModelUtils;
import app.config.ThemeHelper;
import app.upgrade.model.PadSoftItem;
import app.common.pro.ui.dialog.SoftInfoDialog;
import app.common.pro.util.AppUtils;
import app.util5.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import java.util.ArrayList;
import java.util.List;

/**
 * 软件升级界面
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public TextView serialNoText;
	public View contentView;
	public TextView noUpdateText;

	public ExpandableListView availableList;
	public ExpandableListView downloadedList;
	public ExpandableListView immoList;

	public MyViewPager viewPager;

	public PagerSlidingTabStrip tabStrip;
	public PagerSlidingTabStripMatco tabStripMatco;

	public ArrayList<View> pageViews;
	public TitledPagerAdapter pagerAdapter;

	public String serialNo;
	public String softId;

	/**
	 * 可升级 tab选项
	 */
	public TextView availableTab;
	/**
	 * 已下载 tab选项
	 */
	public TextView downloadedTab;

	public TextView bottomRightText;

	public List<PadSoftItem> allSoftItems;
	public List<PadSoftItem> allSoftwareList;

	public boolean needRefresh;

	public SoftListAdapter diagSoftwareUpdater;
	public SoftListAdapter availableVersion;
	public SoftListAdapter diagSoftAdapter;

	public String versionNo;
	public String lanName;

	public LinearLayout tabContainer;

	public SoftListAdapter carSection;

	public ExpandableListView diagListView;

	public SerialNumberDao serialNumberDao;

	public TextView scalableSoftText;

	public final String tag = UpgradeFragmentForPro.class.getSimpleName();
	public Handler handler = null;

	public SoftInfoDialog currentSoft = null;

	public boolean hasExpiringSoft = false;
	public boolean hasExpiringSoft2 = false;
	public boolean hasExtraTab = false;

	/**
	 * Matco and classic style keep their own layout, so the tab tip and scalable-text placement
	 * here apply only to the other styles.
	 */
	public final void setupTabStripLayout() {
		if (!GDApplication.isMatco() && !AppUtils.isClassicStyle(mContext)) {
			int orientation = mContext.getResources().getConfiguration().orientation;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// In portrait the text sits to the left of the serial number title so the two do not
			// overlap. In landscape only vertical centring applies.
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
				params.addRule(RelativeLayout.LEFT_OF,R.id.serial_number_title);
			tabStrip.setSameWidth(true);
			// Tab 2 shows a tip dot only while hasExpiringSoft2 is set. Passing false explicitly
			// clears a tip left over from an earlier call.
			if(hasExpiringSoft2) {
				tabStrip.showTabTip(2,true);
			}else {
				tabStrip.showTabTip(2, false);
			}
			scalableSoftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			scalableSoftText.setLayoutParams(params);
		}
	}

	/**
	 * @function:初始化主viewpager
	 */
	public final void initViewPager() {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		pageViews = new ArrayList<View>();

		// Page order sets which list each tab shows. The adapter matches titles to pageViews by
		// index, so adding, removing or reordering a page here must be mirrored in the
		// TitledPagerAdapter titles below.
		if (GDApplication.isThrottle()) {
			pageViews.add(inflater.inflate(R.layout.t_upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.t_upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.t_upgrade_downloadable_list_view, null));

		} else {
			pageViews.add(inflater.inflate(R.layout.upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.upgrade_downloaded_list_view, null));
			pageViews.add(inflater.inflate(R.layout.upgrade_downloadable_list_view, null));
			// Each optional page is appended after the three base pages. When only isAdas1 holds
			// there are 4 pages, and the 4-title adapter below matches them.
			if( GDApplication.isAdas1())pageViews.add(inflater.inflate( R.layout.upgrade_downloaded_list_view, null));
			if( GDApplication.isGranularDiagnosis())pageViews.add(inflater.inflate( R.layout.upgrade_downloaded_list_view, null));

			// The extra page always comes last. The hasExtraTab adapter gives it the fourth title,
			// so pages and titles stay aligned only when neither isAdas1 nor isGranularDiagnosis
			// adds a page too.
			if (hasExtraTab) {
				pageViews.add(inflater.inflate( R.layout.upgrade_downloadable_list_view, null));
			}
		}
		// isAdas1 is tested before isGranularDiagnosis, so if both hold, the ADAS titles are used.
		if( GDApplication.isAdas1()) {
			pagerAdapter = new TitledPagerAdapter( pageViews,
					getString( R.string.to_upgrade),
					getString( R.string.matco_upgrade_available),
					GDApplication.isEsProject() ?getString( R.string.update_main_soft): getString( R.string.downloaded),
					getString( R.string.carproblem_mine));
		}else if( GDApplication.isGranularDiagnosis()) {
			pagerAdapter = new TitledPagerAdapter( pageViews,
					getString( R.string.to_upgrade),
					getString( R.string.matco_upgrade_available),
					GDApplication.isEsProject() ?getString( R.string.update_main_soft): getString( R.string.downloaded),
					getString( R.string.particle_soft));
		}else {
			// Without the extra tab only three titles are passed, matching the three base pages.
			// The third title changes to the main-software label on ES projects.
			pagerAdapter = hasExtraTab ? new TitledPagerAdapter(pageViews,
					getString(R.string.to_upgrade),
					getString(R.string.upgrade_tab_immo_downloadable), // 防盗锁软件
					getString(R.string.upgrade_tab_common_downloadable),
					getString(R.string.downloaded))// 已下载
					: new TitledPagerAdapter(
					pageViews,
					getString(R.string.to_upgrade),
					getString(R.string.matco_upgrade_available),
					GDApplication.isEsProject() ?getString( R.string.update_main_soft):getString(R.string.downloaded)// 已下载
			);
		}

		viewPager = (MyViewPager) getActivity().findViewById(R.id.pager);
		// The adapter must be set before any tab strip is bound with setViewPager, since binding
		// reads the pager's adapter.
		viewPager.setAdapter(pagerAdapter);

		// On Matco, tabContainer holds the tabs and drives the pager directly. The sliding strip
		// below is still bound but hidden.
		if (GDApplication.isMatco()) {
			tabContainer = (LinearLayout) inflater.inflate(GDApplication.isMaxlite()?R.layout.diag_module_title_swtich_maxlite:R.layout.diag_module_title_swtich_upgrade, null);
			resetTitleMiddleMenu(tabContainer);
			availableTab = (TextView) tabContainer.findViewById(R.id.new_session);
			// The count starts at zero until a page update fills in the real number.
			availableTab.setText(getString(R.string.matco_upgrade_available)
					+"(0)");
			availableTab.setTextColor(getResources().getColor( AppUtils.getAttrResId(mContext, R.attr.matco_theme_shade_font_color)));
			downloadedTab = (TextView) tabContainer.findViewById(R.id.pervious_sessions);
			GDApplication.isThrottle();
			downloadedTab.setText(getString(R.string.downloaded));
			downloadedTab.setTextColor(this.getResources().getColor(com.calleza.cybersdk.R.color.black));

			availableTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The focus and page switch are wrapped in try, so the refresh and updatePage
					// calls below still run when the pager has no child at that index yet.
					try {
						// Child index 1 goes with the "available" page: bottomRightText selects 0,
						// availableTab 1, downloadedTab 2.
						viewPager.getChildAt(1).requestFocus();
						viewPager.setCurrentItem(1);
						NetworkUtils.hideInputMethod(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					UpgradeFragmentForPro.refreshCurrentPage(UpgradeFragmentForPro.this);
					UpgradeFragmentForPro.updatePage(UpgradeFragmentForPro.this, 0, 0);
				}
			});

			downloadedTab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						viewPager.setCurrentItem(2);
						viewPager.getChildAt(2).requestFocus();
						NetworkUtils.hideInputMethod(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					UpgradeFragmentForPro.refreshCurrentPage(UpgradeFragmentForPro.this);
					UpgradeFragmentForPro.updatePage(UpgradeFragmentForPro.this, 0, 0);
				}
			});

			bottomRightText = (TextView) tabContainer.findViewById(R.id.expired);
			bottomRightText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						viewPager.getChildAt(0).requestFocus();
						viewPager.setCurrentItem(0);
						NetworkUtils.hideInputMethod(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					UpgradeFragmentForPro.refreshCurrentPage(UpgradeFragmentForPro.this);
					UpgradeFragmentForPro.updatePage(UpgradeFragmentForPro.this, 0, 0);
				}
			});

			tabStripMatco = (PagerSlidingTabStripMatco) getActivity().findViewById(
					R.id.table);
			tabStripMatco.setShouldExpand(false);
			tabStripMatco.setViewPager(viewPager);
			tabStripMatco.setOnPageChangeListener(this);
			// The strip starts on page 0 and forwards page changes to this fragment through
			// onPageSelected and the other listener callbacks.
			tabStripMatco.setSelectedTab(0);
			tabStripMatco.setIsdividerPaddingShow(false);
			// The strip is hidden, so users switch pages only through the three text tabs in
			// tabContainer.
			tabStripMatco.setVisibility(View.GONE);
			if (GDApplication.isThrottle()) {
				availableTab.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.diag_module_top_button_left));
				availableTab.setTextColor(AppUtils.getAttrColor(mContext, R.attr.setting_normal_text_color));
				downloadedTab.setBackgroundResource(AppUtils.getAttrResId(mContext,
						R.attr.diag_module_top_button_right_pressed));
				downloadedTab.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
			}
			// All three tabs are marked selected in focus-adapt mode, so each one can show its
			// selected or focused state.
			if (GDApplication.isFocusAdapt()) {
				bottomRightText.setSelected(true);
				availableTab.setSelected(true);
				downloadedTab.setSelected(true);
			}
		} else {
			// The compact, classic and default styles all bind the same strip. They differ only in
			// padding, indicator and colour settings, and classic uses a fixed blue indicator.
			if( AppUtils.isCompactStyle(mContext)){
				tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);

				tabStrip.setTabPaddingTop(7);
				tabStrip.setTabPaddingLeftRight(5);
				tabStrip.setShouldExpand(false);
				tabStrip.setViewPager(viewPager);
				tabStrip.setIsdividerPaddingShow(false);
				tabStrip.setOnPageChangeListener(this);
				tabStrip.setTextColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setIndicatorColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setSameWidth(true);
			}else if( AppUtils.isClassicStyle(mContext)){
				tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);

				tabStrip.setTabPaddingTop(15);
				tabStrip.setTabPaddingLeftRight(20);
				tabStrip.setShouldExpand(false);
				tabStrip.setViewPager(viewPager);
				tabStrip.setIsdividerPaddingShow(false);
				tabStrip.setOnPageChangeListener(this);
				tabStrip.setTextColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setIndicatorHeight(8);
				tabStrip.setIndicatorColorResource(R.color.classic_blue);
				tabStrip.setSameWidth(true);
			}else {
				tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.table);
				// The white normal tab background applies only on devices that are neither PADX
				// nor X431 PAD IX.
				if (!GDApplication.isPadx() && !DeviceModelUtils.isX431PadIxApp(mContext)) {
					tabStrip.setTabBackgroundNormal(R.drawable.tab_selected_bg_white);
				}
				tabStrip.setTabPaddingTop(7);
				tabStrip.setShouldExpand(false);
				tabStrip.setViewPager(viewPager);
				tabStrip.setIsdividerPaddingShow(false);
				tabStrip.setOnPageChangeListener(this);
				tabStrip.setTextColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setIndicatorColorResource(ThemeHelper.getThemeColorRes(getActivity()));
				tabStrip.setSameWidth(true);
				tabStrip.setTabMarginRight((int) GDApplication.getAppContext().getResources().
						getDimension(com.chad.library.R.dimen.dp_10));
				if(GDApplication.isPadxPro()){
					tabStrip.setTextSize(NetworkUtils.getDimenTextSize(getActivity(), R.dimen.common_text_size));
				}
			}
		}
		// the flag is read before the lists are prepared
		boolean extraTab = hasExtraTab;
		prepareLists();
		if (extraTab) {
			setupFirstList();
			initDownloadableList();
			initUpgradableList();
		} else {
			initDownloadedList();
			initUpgradableList();
			if( GDApplication.isAdas1())setupSecondList();
			if( GDApplication.isGranularDiagnosis())initExpiredList();
		}
	}

}
