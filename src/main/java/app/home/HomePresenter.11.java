package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.im.IMActivity;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.WebRemote.WebRemoteActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripOther;
import app.core.common.download.listener.DownloadListener;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util4.DensityUtil;
import app.core.location.model.LocationInfo;
import app.net.OtherItem;
import app.config.DeviceModelUtils;
import app.core.main.home.diagnose.callback.DiagnoseCallback;
import app.core.main.home.diagnose.serial.ISerialCallable;
import app.core.main.home.pager.adapter.CategoryAdapter;
import app.core.main.home.pager.adapter.ItemAdapter;
import app.core.main.home.pager.adapter.TabPagerAdapter;
import app.core.main.home.speech.ISpeechCallback;
import app.speech2.SpeechCommandParser;
import app.core.main.stats.StatisticsManager;
import app.core.main.util.AppUtils;
import app.util5.NetworkUtils;
import app.core.main.util.StringUtils;
import app.report.bitmap.BitmapUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.core.main.widget.dialog.LoadingDialog;
import app.ui.dialog2.MessageDialog;
import app.core.main.widget.dialog.PromptDialog;
import java.util.List;

public class HomePresenter implements ISpeechCallback, DownloadListener {

    public PromptDialog mPromptDialog;
    public List<OtherItem> mItems;
    public GridView gridView;
    public Context mContext;
    public LoadingDialog mLoadingDialog;
    public MessageDialog mMessageDialog;

    public MyViewPager viewPager;

    public PagerSlidingTabStripOther tabStripOther;
    public int columnCount = 3;//默认为3
    public TabPagerAdapter tabPagerAdapter;
    public DiagnoseCallback diagnoseCallback;
    public CategoryAdapter categoryAdapter;
    public ItemAdapter itemAdapter;
    public int currentPage = 0;
    public SparseArray<View> views;
    public boolean isUpdate;
    public final BaseActivity mActivity;
    public LocationInfo mILocationInfo;

    public String lastTag;
    public String channel = "haizhi";

    public final void resolveSerialNo() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(mContext);
        String serialNo = preferenceStore.getString("carSerialNo");
        String heavySerialNo = preferenceStore.getString("heavydutySerialNo");
        String combinedSerialNo = preferenceStore.getString("carAndHeavydutySerialNo");
        // A choice is offered only when both the car and heavy-duty serials are set and either no
        // combined serial is stored or the two differ. If the serials are equal and a combined
        // serial exists, this falls through to the default serial from AppUtils.
        if (!StringUtils.isEmpty(heavySerialNo) && !StringUtils.isEmpty(serialNo)
                && (StringUtils.isEmpty(combinedSerialNo) || !serialNo.equals(heavySerialNo))) {
            // both car and heavy-duty serial numbers are present: let the user pick one
            DiagnoseFlow.getInstance().requestSerial(mContext, true, new ISerialCallable() {
                @Override
                public void onValue(String selectedSerialNo) {
                    // The chosen serial is passed on as the callback delivers it, so gotoShopping
                    // runs after the user picks, not during resolveSerialNo.
                    gotoShopping(selectedSerialNo);
                }
            });
            // Without this return, gotoShopping would also run with the default serial while the
            // selection is still pending, so it would be called twice.
            return;
        }
        gotoShopping(AppUtils.getSerialNo(mContext));
    }

    public void setupHomePage() {
        // The context must be a HomePageActivityNew. Any other context fails this cast with
        // ClassCastException.
        BitmapUtils.saveActivityScreenshot((HomePageActivityNew) mContext, "HomePage");
        views = new SparseArray<>();
        HomePageActivityNew activity = (HomePageActivityNew) mContext;
        activity.setMenuVisibility(false);
        activity.setTitle(AppUtils.isRepairInfoVisible(mContext) ? R.string.home_item_name_repairinfo : R.string.home_info_center_text);
        LinearLayout mHomeLayout = (LinearLayout) activity.findViewById(R.id.other);
        // The container may be absent in some layouts. It is only shown if it was GONE, so an
        // INVISIBLE state is left as it is.
        if (mHomeLayout != null) {
            if (mHomeLayout.getVisibility() == View.GONE) {
                mHomeLayout.setVisibility(View.VISIBLE);
            }
        }
        tabStripOther = (PagerSlidingTabStripOther) activity.findViewById(R.id.tabs_caricon);
        tabStripOther.setIsdividerPaddingShow(false);
        tabStripOther.setVisibility(View.VISIBLE);
        viewPager = (MyViewPager) activity.findViewById(R.id.viewPager);
        List<OtherItem> helpItems = buildHelpItems();
        if (null != helpItems) {
            // HD Pro builds lay the help items out differently from all other builds.
            if (GDApplication.isHdPro()) {
                showItems(helpItems, false, true, false);
            } else {
                showFirstGrid(helpItems, false);
            }
        }
        final List<OtherItem> features = buildSupportItems();
        List<OtherItem> tools = buildToolsItems();
        // Tabs are shown only when at least one of the feature or tool lists exists. With neither,
        // the tab strip is hidden and paging is disabled, but the adapter is still attached below.
        if (features != null || tools != null) {
            if (features != null) {

                showSecondGrid(features, false);
            }
            if (tools != null) {

                addGridPage(tools, false);
            }
        } else {
            tabStripOther.setVisibility(View.GONE);
            viewPager.setScrollable(false);
        }

        // The adapter is built from views only after all grids have been added, so the pages it
        // sees are fixed at this point.
        tabPagerAdapter = new TabPagerAdapter(views, activity);
        viewPager.setAdapter(tabPagerAdapter);
        tabStripOther.setViewPager(viewPager);
        activity.setBottomBarVisible(true);
        updateWindowLayout();
    }

    public void registerCallback() {
        SpeechCommandParser.getInstance().onActivityResumed(speechCallback, mActivity);
    }

    public void openKeyProgrammer() {
        boolean installed = AppUtils.isPackageInstalled(mContext,
                "com.xhorse.assembly");
        if (installed) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.xhorse.assembly",
                    "com.xhorse.assembly.home.HomeActivity");
            intent.setComponent(cn);

            // 0 is used when no theme colour has been stored.
            int theme = PreferenceStore.getInstance(mContext).getInt("web_theme_color", 0);
            intent.putExtra("theme", theme);

            // The explicit component decides the target. The MAIN action is set to match a
            // launcher-style start of that activity.
            intent.setAction(Intent.ACTION_MAIN);
            mContext.startActivity(intent);
        } else {
            AppUtils.openAppByName((BaseActivity) mContext,
                    mContext.getString(R.string.key_program_app));
        }
        // Usage is recorded whether the app was launched or the user was sent to obtain it.
        StatisticsManager.getInstance().saveData(AppUtils.getSerialNo(mContext), "KeyProgrammerDiag");
    }

    public final void showWorkTipDialog() {
        MessageDialog workTooltipDialog = new MessageDialog(mContext,
                R.string.dialog_title_default, R.string.work_with_tool_tip);
        workTooltipDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openToolbox();
            }
        });
        workTooltipDialog.show();
    }

    public void openRepairInfo() {
        // When the service is unavailable, the method returns before any navigation and before
        // statistics are recorded.
        if (AppUtils.isServiceUnavailable()) {
            ToastUtils.showToast(mContext, R.string.service_not_available);
            return;
        }
        // Info-center editions and regions take priority over the external site. The built-in
        // repair page is the fallback.
        if (AppUtils.isInfoCenterEnabled(mContext) || AppUtils.isExpressRegion(mContext)
                || GDApplication.isInfoCenterEdition() || GDApplication.isInfoCenterLiteEdition()) {
            InfoActivity.start(mActivity, true);
        } else if (AppUtils.usesExternalRepairSite(mContext)) {
            DeviceModelUtils.openInBrowser(mActivity, Uri.parse("http://www.service-portal.example/"));
        } else {
            RepairInfoActivity.startRepairInfo((Activity) mActivity);
        }
        StatisticsManager.getInstance().saveData(AppUtils.getSerialNo(mContext), "\u7ef4\u4fee\u8d44\u6599");
    }

    public final void showTechWarningDialog() {
        String title = mContext.getString(R.string.warning);
        String message = mContext.getString(R.string.techtotech_warning);
        if (GDApplication.isUnbrandedEdition()) {
            // Both letter cases are removed. The rest of the message, including surrounding
            // spaces, is left as it is.
            message = message.replace("X-431", "").replace("x-431", "");
        }
        MessageDialog messageDialog = new MessageDialog(mActivity, title, message, false);
        messageDialog.showButton1(R.string.agree, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remote sessions go to the web remote tab when it is enabled. Otherwise the user
                // is sent to the chat tab.
                if (AppUtils.isWebRemoteEnabled(getActivity2(HomePresenter.this))) {
                    getActivity2(HomePresenter.this).switchToTab(WebRemoteActivity.class, null);
                } else {
                    getActivity2(HomePresenter.this).switchToTab(IMActivity.class, null);
                }

            }
        });
        messageDialog.showButton2(R.string.decline, true, null);
        messageDialog.show();
    }

    public static class HomeGridAdapter extends BaseAdapter {
        public Context mContext;
        public List<OtherItem> items;
        /**
         * The default of 5 differs from the presenter's 3. Callers set it through setColumnCount
         * before the grid lays out.
         */
        public int columnCount = 5;
        public RelativeLayout.LayoutParams layoutParams;

        public HomeGridAdapter(Context context) {
            mContext = context;
            // -1 is MATCH_PARENT in both directions. One instance is shared and reused for every
            // non-flagged background.
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(0, 0, 0, 0);
        }

        public List<OtherItem> getItems() {
            return items;
        }

        public void setColumnCount(int columnCount) {
            this.columnCount = columnCount;
        }

        public void setItems(List<OtherItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * This changes the list without notifying observers. The grid keeps showing old data until
         * something else triggers a refresh.
         */
        public void setItemsQuietly(List<OtherItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public OtherItem getItem(int position) {

            // There is no null check here. It relies on getCount() returning 0 while items is
            // null, so the adapter never asks for a position.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            final OtherItem item = getItem(position);
            RelativeLayout converView = null;
            // flagged GIF items always get a freshly inflated view
            boolean hasBgImg = !StringUtils.isEmpty(item.getPicUrl()) && item.isFlagged() && item.getPicUrl().toLowerCase().endsWith(".gif");
            // A flagged item whose picture URL ends in ".gif" never reuses convertView. Every call
            // inflates a new view for it, while other items recycle views.
            if (convertView == null || hasBgImg) {
                convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_page_item_other, null);
            }
            converView = (RelativeLayout) convertView;

            //背景
            RelativeLayout mRLContainer = (RelativeLayout) converView.findViewById(R.id.container);
            //只有图标
            RelativeLayout mRLOnlyIconArea = (RelativeLayout) converView.findViewById(R.id.only_icon_area);
            //图标和标题
            RelativeLayout mRLIconArea = (RelativeLayout) converView.findViewById(R.id.icon_area);
            //主标题
            TextView mTvText = (TextView) converView.findViewById(R.id.text);
            //提示标记
            TextView mTvTipNum = (TextView) converView.findViewById(R.id.tip_num);
            // 图片
            ImageView mIconImageView = (ImageView) converView.findViewById(R.id.icon);
            ImageView new_icon = (ImageView) converView.findViewById(R.id.new_icon);
            ImageView mIvOnlyIcon = (ImageView) converView.findViewById(R.id.only_icon);
            // This looks up the same view id (tip_num) as mTvTipNum, so both names refer to one
            // view. The index check below runs after the tip check and overwrites its visibility
            // and background.
            TextView mTvTipBg = (TextView) converView.findViewById(R.id.tip_num);
            ImageView mIvbg = (ImageView) converView.findViewById(R.id.other_bg);

            // Line spacing keeps the current extra spacing but uses a 0.8 multiplier, so wrapped
            // titles sit closer together.
            mTvText.setLineSpacing(mTvText.getLineSpacingExtra(), 0.8F);
            mTvText.setGravity(Gravity.CENTER);
            if (AppUtils.isCompactScreen() || AppUtils.isTabletScreen()) {
                // These are raw pixels, not dp, so the gap differs between screen densities.
                mTvText.setPadding(0, 10, 0, 10);
            } else {
                mTvText.setPadding(0, 0, 0, 0);
            }

            // Only the dark theme sets the text colour. In other themes a recycled view keeps the
            // colour already on it.
            if (AppUtils.isDarkTheme(mContext)) {//暗黑模式
                mTvText.setTextColor(Color.WHITE);
            }
            new_icon.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            mRLContainer.setLayoutParams(buildItemParams(mContext, columnCount, item.isFlagged()));
            if (item.isFlagged()) {

                int padding = DensityUtil.dpToPx(10.0F);
                // For flagged items this top padding of 10dp replaces the padding chosen above for
                // compact or tablet screens.
                mTvText.setPadding(0, padding, 0, 0);
                if (StringUtils.isEmpty(item.getSName())) {
                    // When the short name is empty, the id goes through setText(int). It is
                    // treated as a string resource id, not printed as a number.
                    mTvText.setText(item.getId());
                } else {
                    mTvText.setText(item.getSName());
                }
                // Icons are tried in a fixed order: a non-zero sort order used as a drawable id,
                // then the picture URL, then a non-zero code. If none of these applies, the
                // recycled icon stays unchanged.
                if (item.getSortOrder() != 0) {
                    mIconImageView.setImageResource(item.getSortOrder());
                } else if (!StringUtils.isEmpty(item.getPicUrl())) {
                    // The image view is reset before the remote load so that a recycled view does
                    // not show a previous item's picture.
                    NetworkUtils.resetImageView(mIconImageView);
                    if (item.getPicUrl().toLowerCase().endsWith(".gif")) {
                        e.g.a.f_2<String> gifRequestBuilder = e.g.a.g_2.b(mContext)
                                .a(item.getPicUrl()).g();
                        gifRequestBuilder.a_10(e.g.a.n.i.b_2.SOURCE);
                        gifRequestBuilder.a(mIconImageView);
                    } else {
                        e.g.a.a_2 requestBuilder = e.g.a.g_2.b(mContext)
                                .a(item.getPicUrl());
                        requestBuilder.a_11(e.g.a.n.i.b_2.RESULT);
                        requestBuilder.e();
                        requestBuilder.a(mIconImageView);
                    }
                } else if (item.getCode() != 0) {
                    mIconImageView.setImageResource(item.getCode());
                }
                mIvbg.setBackgroundResource(AppUtils.getThemeResource(mContext, R.attr.backgroud_homepage_item));

            } else {
                mIvbg.setBackgroundResource(AppUtils.getThemeResource(mContext, R.attr.backgroud_homepage_item));
                mIvbg.setLayoutParams(layoutParams);
                // 提示标记
                if (mTvTipNum != null) {
                    if (item.hasTip()) {
                        // This is a 20×20 badge in raw pixels, with 10px margins on the top and
                        // right.
                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(20, 20);
                        // -1 is RelativeLayout.TRUE, which turns the right-alignment rule on.
                        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                        layoutParam.setMargins(0, 10, 10, 0);
                        mTvTipNum.setBackgroundResource(R.drawable.rec);
                        mTvTipNum.setLayoutParams(layoutParam);
                        mTvTipNum.setVisibility(View.VISIBLE);
                    } else {
                        mTvTipNum.setVisibility(View.GONE);
                    }
                }
                //背景
                if (item.getIndex() != 0) {
                    mTvTipBg.setVisibility(View.VISIBLE);
                    mTvTipBg.setBackgroundResource(item.getIndex());
                } else {
                    mTvTipBg.setVisibility(View.GONE);
                }
                //只有图标
                if (item.getId() == 0) {
                    mIvOnlyIcon.setImageResource(item.getCode());
                    mRLOnlyIconArea.setVisibility(View.VISIBLE);
                    mRLIconArea.setVisibility(View.GONE);
                } else {
                    mRLOnlyIconArea.setVisibility(View.GONE);
                    mRLIconArea.setVisibility(View.VISIBLE);
                }

                //图标颜色设置
                if (item.getCode() == R.drawable.home_page_personal_euro
                        || item.getCode() == R.drawable.tools_file_manager_euro) {
                    mIconImageView.clearColorFilter();
                } else if (GDApplication.isEuropadvProject() || GDApplication.isEuropro5() || AppUtils.isLightTheme(mContext) || AppUtils.isNightMode(mContext)) {
                    if (item.getCode() == R.drawable.home_page_report_euro) {
                        mIconImageView.clearColorFilter();
                    } else {
                        // Every other icon, including those loaded later in this method, gets a
                        // dark grey tint under these editions or themes.
                        mIconImageView.setColorFilter(Color.parseColor("#3a3b3d"));
                    }
                } else if (AppUtils.isDarkTheme(mContext)) {
                    mIconImageView.setColorFilter(Color.parseColor("#FFFFFF"));
                }

                if (GDApplication.isLargeTextEdition()) {
                    // 18 is in sp, the default unit of setTextSize(float).
                    mTvText.setTextSize(18.0F);
                }
                //设置图标
                if (GDApplication.isHdPro() && item.getType() == 1) {
                    e.t.a.b.d_2.e().a(item.getPicUrl(), mIconImageView);
                    if (item.getId() == 0) {
                        // This early return skips setText, so an icon-only cell keeps whatever
                        // text a recycled view last held. The text area is hidden above, so it is
                        // not seen.
                        return converView;
                    }
                    mTvText.setText(item.getSName());
                } else {
                    mIconImageView.setImageResource(item.getCode());
                    if (item.getId() == 0) {
                        return converView;
                    }
                    if (GDApplication.isEurodiagV3()) {
                        // On this edition the title is upper-cased and the typeface is forced to
                        // the default, undoing any styling from the layout.
                        mTvText.setText(mContext.getString(item.getId()).toUpperCase());
                        mTvText.setTypeface(Typeface.DEFAULT);
                    } else {
                        mTvText.setText(mContext.getString(item.getId()));
                    }
                }
            }
            return converView;
        }


    }

}
