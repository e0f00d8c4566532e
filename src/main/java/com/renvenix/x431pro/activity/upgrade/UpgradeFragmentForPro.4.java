package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import app.core.util.PreferenceStore;
import app.lang.LanguageUtil;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.PromptDialog;
import app.ui.dialog2.SearchBox;
import app.ui.dialog2.TipDialog;
import app.ui.dialog2.UpgradeDialog;
import upgrade.zenlano.SoftUpgradeManager;
import app.ui.upgrade.UpgradeListAdapter;
import app.upgrade.model.SoftItem;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.car.SerialRecord;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Lint check for APIs newer than the minimum SDK is suppressed for the whole class, so newer-API
 * calls added anywhere here get no build-time warning.
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public TextView titleTextView;
    public ExpandableListView expandableListView;
    public String serialNumber;
    public String softVersion;
    public String softName;
    public int softCount;
    public List<SoftItem> allZenlaNo;
    public List<SoftItem> downloadZenlaNo;
    public boolean loaded;
    public List<SoftItem> deleteZenlaNo;
    public RelativeLayout bottomLayout;
    public UpgradeListAdapter diagAdapter;
    public UpgradeListAdapter carAdapter;
    public UpgradeListAdapter obdAdapter;
    public UpgradeListAdapter deleteAdapter;
    public UpgradeListAdapter buyAdapter;
    public UpgradeListAdapter freeAdapter;
    public UpgradeListAdapter downloadableAdapter;
    public UpgradeListAdapter expiredAdapter;
    public UpgradeListAdapter specialAdapter;
    public UpgradeListAdapter searchAdapter;
    public UpgradeListAdapter renewAdapter;
    public List<SerialRecord> serialRecords;
    public UpgradeListAdapter historyAdapter;
    public ExpandableListView carZenlaNoView;
    public TextView tipTextView;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public SearchBox searchBox = null;
    public boolean refreshing = false;
    public BroadcastReceiver receiver = null;
    public CountDownLatch countDownLatch = null;

    /**
     * The leak warning is suppressed because the Handler is an anonymous inner class. It keeps a
     * reference to this fragment until every queued message has been handled.
     */
    @SuppressLint("HandlerLeak")
    public final void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                String content = null;
                switch (msg.what) {
                    // Refreshes the title text. When more than one entry is in the list, the title
                    // also gets a drop-down arrow and becomes clickable, so the user can switch
                    // entries.
                    case 1:
                        // The title view can still be null if the message arrives before the views
                        // are bound, so stop here rather than dereference it.
                        if (UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this) == null) {
                            return;
                        }
                        UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        // With zero or one entry there is nothing to switch to. The else branch
                        // removes both the arrow and the click listener, so a stale arrow never
                        // remains.
                        if (UpgradeFragmentForPro.getZenlaNo(UpgradeFragmentForPro.this).size() > 1) {
                            Drawable drawable = UpgradeFragmentForPro.getHostContext(UpgradeFragmentForPro.this).getResources().getDrawable(GDApplication.isBrandEdition() ? R.drawable.matco_arrow_down : R.drawable.up_orange_arrow);
                            // A Drawable passed to setCompoundDrawables draws nothing without
                            // bounds. Sizing it to its minimum width and height gives it its
                            // natural size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setCompoundDrawables(null, null, drawable, null);
                            UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setOnClickListener(UpgradeFragmentForPro.this);
                        } else {
                            UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setCompoundDrawables(null, null, null, null);
                            UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setOnClickListener(null);
                        }
                        break;
                    // Rebuilds the lists and the bottom bar after the software check finishes.
                    // arg1 == 1 means the adapters must be recreated and refilled. arg2 == 100
                    // suppresses rebuilding the bottom bar in the Chinese-language branch.
                    case 2:
                        // Three guards must pass before any view is touched: a manager exists, a
                        // checked list exists, and the fragment is attached. Without the isAdded
                        // check, getString and getActivity below would fail on a detached
                        // fragment.
                        if (UpgradeFragmentForPro.getSoftUpgradeManager(UpgradeFragmentForPro.this) == null) {
                            return;
                        }
                        if (UpgradeFragmentForPro.getCheckedSoftwareList(UpgradeFragmentForPro.this) == null) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        // Software state is reset before the bottom bar is rebuilt, so the mode
                        // checks that follow read fresh values.
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        // The bottom-bar button set depends on the mode. In this branch, a
                        // non-blank serial hides the pay and buy buttons, and a blank one adds
                        // them.
                        if (UpgradeFragmentForPro.isPaidMode(UpgradeFragmentForPro.this)
                                && (UpgradeFragmentForPro.isFreeMode(UpgradeFragmentForPro.this)
                                || UpgradeFragmentForPro.isRenewMode(UpgradeFragmentForPro.this))) {
                            if (AppUtils.isNotBlank(UpgradeFragmentForPro.getSerialNo(UpgradeFragmentForPro.this))) {
                                // The resource IDs are given in display order. The empty string
                                // array means the left text starts empty.
                                initBottomView(new String[]{}, R.string.btn_refresh, R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt);
                            } else {
                                // Brand editions show "select all" where the others show
                                // "unselect". The same swap appears in every branch below.
                                initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.upgrade_pay_txt, R.string.cy_buy);
                            }
                        } else if (LanguageUtil.isChineseLanguage()
                                && !AppUtils.isEmpty(UpgradeFragmentForPro.getSerialA(UpgradeFragmentForPro.this))
                                && !AppUtils.isNotEmpty(UpgradeFragmentForPro.getSerialB(UpgradeFragmentForPro.this))) {
                            if (AppUtils.isValidSerial(UpgradeFragmentForPro.getSerialC(UpgradeFragmentForPro.this))) {
                                if (100 != msg.arg2) {
                                    initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.cy_buy);
                                }
                            } else {
                                if (100 != msg.arg2) {
                                    initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.cy_buy);
                                }
                            }
                        } else {
                            UpgradeFragmentForPro.isFreeMode(UpgradeFragmentForPro.this);
                            if (AppUtils.isValidSerial(UpgradeFragmentForPro.getSerialD(UpgradeFragmentForPro.this))) {
                                initBottomView(new String[]{}, R.string.btn_refresh, GDApplication.isBrandEdition() ? R.string.select_all : R.string.common_unselect, R.string.btn_delmode, R.string.upgrade_download_txt, R.string.mine_pay, R.string.cy_buy);
                            }
                        }
                        // Some editions hide the right-hand buttons whichever button set was just
                        // built, so this must run after initBottomView.
                        if (GDApplication.isBottomHiddenEdition()) {
                            resetBottomRightVisibility(View.INVISIBLE, false);
                        }
                        // Adapters are recreated only on a full reload. Otherwise the existing
                        // adapters keep their data and are only notified further down.
                        if (1 == msg.arg1) {
                            TextView contextView = (TextView) getActivity().findViewById(R.id.update_content);
                            // The update-content panel is shown only in landscape. In portrait it
                            // keeps whatever visibility it already had.
                            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                                if (null != contextView) {
                                    contextView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Trial mode uses a different set of lists: free, buy and car. Other
                            // modes use diag, car and the optional OBD and downloadable lists.
                            // Each adapter must be attached to its list view before setData is
                            // called on it below.
                            if (UpgradeFragmentForPro.isPaidMode(UpgradeFragmentForPro.this) || !LanguageUtil.isChineseLanguage()) {
                                if (!UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                                    UpgradeFragmentForPro.setDiagSoftAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createDiagSoftAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getDiagSoftAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.setCarSoftAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createCarSoftAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this));
                                    if (GDApplication.isObdEdition()) {
                                        UpgradeFragmentForPro.setObdAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createObdUpdateAdapter(UpgradeFragmentForPro.this));
                                        UpgradeFragmentForPro.getObdListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getObdUpdateAdapter(UpgradeFragmentForPro.this));
                                    }
                                    if (GDApplication.isGranularEdition()) {
                                        UpgradeFragmentForPro.getDownloadableListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this));
                                    }
                                } else {
                                    UpgradeFragmentForPro.setFreeAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createFreeAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getFreeListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getFreeAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.setBuyAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createBuyAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getBuyListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.setCarSoftAdapter(UpgradeFragmentForPro.this, UpgradeFragmentForPro.createCarSoftAdapter(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).setAdapter(UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this));
                                }
                            }
                            // Marking the lists as checked before filling them lets later code
                            // tell a finished check apart from an empty result.
                            UpgradeFragmentForPro.setSoftListsChecked(UpgradeFragmentForPro.this, true);
                            // Each branch fills exactly the adapters that its own mode created
                            // above. The delete list always shows the serial records.
                            if (UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                                UpgradeFragmentForPro.getDeleteAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getSerialRecordList(UpgradeFragmentForPro.this));
                                UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getExpiredList(UpgradeFragmentForPro.this));
                                UpgradeFragmentForPro.getFreeAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getFreeList(UpgradeFragmentForPro.this));
                                UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getUpgradableList(UpgradeFragmentForPro.this));
                            } else {
                                UpgradeFragmentForPro.getDeleteAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getSerialRecordList(UpgradeFragmentForPro.this));
                                UpgradeFragmentForPro.getDiagSoftAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getCheckedSoftwareList(UpgradeFragmentForPro.this));

                                UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getUpgradableList(UpgradeFragmentForPro.this));

                                if (GDApplication.isObdEdition()) {
                                    UpgradeFragmentForPro.getObdUpdateAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getObdList(UpgradeFragmentForPro.this));
                                }

                                // The downloadable controller is updated with both the full list
                                // and the expired list before the adapter gets the full list, so
                                // the adapter's view reflects expiry.
                                if (GDApplication.isGranularEdition() && UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this) != null) {
                                    UpgradeFragmentForPro.getDownloadableController(UpgradeFragmentForPro.this).update(UpgradeFragmentForPro.getAllSoftwareList(UpgradeFragmentForPro.this), UpgradeFragmentForPro.getExpiredZenlaNo(UpgradeFragmentForPro.this));
                                    UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this).setData(UpgradeFragmentForPro.getAllSoftwareList(UpgradeFragmentForPro.this));
                                }
                            }

                            // Reapplies any text already in the search box to the freshly loaded
                            // data. Without this, a reload would show unfiltered lists while the
                            // box still holds a query. Only adapters that implement Filterable are
                            // filtered.
                            if (null != UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this)) {
                                if (UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                                    if (UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getFreeListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getFreeListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getBuyListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getBuyListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }
                                } else {
                                    if (UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getDeleteListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }

                                    if (UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                        ((Filterable) UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                    }

                                    if (GDApplication.isObdEdition()) {
                                        if (UpgradeFragmentForPro.getObdListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                            ((Filterable) UpgradeFragmentForPro.getObdListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).getText().toString());
                                        }
                                    }
                                }
                            }
                        }
                        // Every adapter for the current mode is notified, including on reloads
                        // where arg1 != 1. This is what refreshes lists whose data changed in
                        // place.
                        if (!UpgradeFragmentForPro.isTrialMode(UpgradeFragmentForPro.this)) {
                            UpgradeFragmentForPro.getDeleteAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getDiagSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            if (GDApplication.isObdEdition()) {
                                UpgradeFragmentForPro.getObdUpdateAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            }
                            if (GDApplication.isGranularEdition() && UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this) != null) {
                                UpgradeFragmentForPro.getDownloadableAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            }
                        } else {
                            UpgradeFragmentForPro.getDeleteAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getFreeAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                            UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        }
                        // Delete and buy buttons start hidden after each reload. Page selection or
                        // later actions can show them again.
                        resetBottomRightVisibilityByText(getString(R.string.btn_delmode), false);
                        resetBottomRightVisibilityByText(getString(R.string.cy_buy), false);
                        UpgradeFragmentForPro.updateSelectState(UpgradeFragmentForPro.this);

                        // Page index 2 is the page that shows the expiry tip. On any other page
                        // the left text is cleared.
                        if (GDApplication.isGranularEdition()) {
                            if (2 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()) {
                                updataBottomLeftText(new String[]{getString(R.string.granular_expire_tips)});
                            } else {
                                updataBottomLeftText(new String[]{""});
                            }
                        }

                        // On the first page with at least one serial record, only renewal is
                        // allowed. Selection and download buttons are hidden, the left text
                        // explains this, and the size view is removed.
                        if (null != UpgradeFragmentForPro.getSerialRecordList(UpgradeFragmentForPro.this)
                                && UpgradeFragmentForPro.getSerialRecordList(UpgradeFragmentForPro.this).size() > 0
                                && UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem() == 0) {
                            resetBottomRightVisibilityByText(getString(R.string.common_unselect), false);
                            resetBottomRightVisibilityByText(getString(R.string.select_all), false);
                            resetBottomRightVisibilityByText(getString(R.string.upgrade_download_txt), false);
                            updataBottomLeftText(new String[]{"*" + getString(R.string.renewal_can_download)});
                            getActivity().findViewById(R.id.size).setVisibility(View.GONE);
                        } else {
                            resetBottomRightVisibilityByText(getString(R.string.common_unselect), true);
                            resetBottomRightVisibilityByText(getString(R.string.select_all), true);
                            resetBottomRightVisibilityByText(getString(R.string.upgrade_download_txt), true);
                            updataBottomLeftText(new String[]{""});
                            if (!AppUtils.isNullOrEmpty(UpgradeFragmentForPro.getSerialE(UpgradeFragmentForPro.this))) {
                                getActivity().findViewById(R.id.size).setVisibility(View.VISIBLE);
                            }
                        }
                        // In free mode, select all software by default
                        if (AppUtils.isSerialFilled(UpgradeFragmentForPro.getSerialF(UpgradeFragmentForPro.this))
                                && !UpgradeFragmentForPro.isSerialMissing(UpgradeFragmentForPro.this)
                                && UpgradeFragmentForPro.isFreeMode(UpgradeFragmentForPro.this)) {
                            // The selection flag is set first and then synced, so the select-all
                            // button label matches the new selection.
                            UpgradeFragmentForPro.setAllSelected(UpgradeFragmentForPro.this, true);
                            UpgradeFragmentForPro.syncSelectAll(UpgradeFragmentForPro.this);
                        }
                        break;
                    // Warns that the subscription expires soon. The message text depends on the
                    // edition and on the account values.
                    case 3:
                        // A day count of 0 is raised to 1, so the prompt never says "0 days".
                        // Example: an expiry due today shows 1 day.
                        if (UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this) == 0) {
                            UpgradeFragmentForPro.setExpiredDay(UpgradeFragmentForPro.this, 1);
                        }
                        if (GDApplication.isBrandEdition() || GDApplication.isDayCountEdition()) {
                            content = getString(R.string.will_expired_prompt, UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this));
                            // Turns the plural into the singular when exactly one day remains.
                            // This only works when the formatted text contains the literal "days",
                            // so translated strings keep their plural form.
                            if (1 == UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this) && content.contains("days")) {
                                content = content.replace("days", "day");
                            }
                        } else if (AppUtils.isEmptyA(UpgradeFragmentForPro.getSerialG(UpgradeFragmentForPro.this))
                                || AppUtils.isNotEmpty(UpgradeFragmentForPro.getSerialH(UpgradeFragmentForPro.this))
                                || AppUtils.isEmpty(UpgradeFragmentForPro.getSerialI(UpgradeFragmentForPro.this))) {
                            android.content.res.Resources resources = UpgradeFragmentForPro.getExpiredHostContext(UpgradeFragmentForPro.this).getResources();
                            String pkgName = UpgradeFragmentForPro.getExpiredPackageContext(UpgradeFragmentForPro.this).getPackageName();
                            // The resource is looked up by name at runtime, so it must exist in
                            // the host package. getIdentifier returns 0 when the name is not
                            // found, and getString then throws.
                            int resId = UpgradeFragmentForPro.getExpiredAppContext(UpgradeFragmentForPro.this).getResources().getIdentifier("will_expired_prompt_topdon", "string", pkgName);
                            content = resources.getString(resId);
                        } else {
                            content = getString(com.zenmeno.core.R.string.will_expired_prompt_new);
                        }

                        // Ticking the dialog's checkbox (which == 1) stores whether to keep
                        // reminding. Other checkbox indexes are ignored.
                        TipDialog expiredTipDialog2 = new TipDialog(UpgradeFragmentForPro.getMessageContext(UpgradeFragmentForPro.this), getString(R.string.expired_prompt_title), content) {

                            @Override
                            public void onCheckChanged(int which, boolean ischeck) {
                                if (which == 1) {
                                    PreferenceStore.getStore(context).put("expired_remind", ischeck);
                                }
                            }
                        };

                        expiredTipDialog2.setPositiveButton(R.string.btn_confirm, true, null);

                        // In pin-card editions the message is replaced by a spannable copy, with
                        // the target phrase bold, colored and not underlined. indexOf returns -1
                        // when the phrase is missing, and setSpan then gets a negative start.
                        if (GDApplication.isPinCardEdition()) {
                            String alterContent = getString(R.string.will_expired_prompt, UpgradeFragmentForPro.getExpiredDay(UpgradeFragmentForPro.this));
                            SpannableStringBuilder alterContentSpannable = new SpannableStringBuilder(alterContent);
                            int alterTarget = alterContent.indexOf(getString(R.string.mine_pin_card_tip_ourauto_target));
                            alterContentSpannable.setSpan(new ClickableSpan() {

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);

                                    ds.setColor(getResources().getColor(R.color.ourauto_call));
                                    ds.setUnderlineText(false);
                                    ds.setFakeBoldText(true);
                                }

                                @Override
                                public void onClick(View widget) {

                                }


                            }, alterTarget, alterTarget + getString(R.string.mine_pin_card_tip_ourauto_target).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            expiredTipDialog2.setMessage(alterContentSpannable);
                        }
                        // The dialog is built in every case but shown only while the fragment is
                        // visible, so no dialog attaches to a hidden screen.
                        if (UpgradeFragmentForPro.this.isVisible()) {
                            expiredTipDialog2.show();
                        }
                        break;
                    // Shows the expired prompt. The message resource is chosen from the account
                    // values, and the reminder flag is saved to true in every case.
                    case 4:
                        if (UpgradeFragmentForPro.this.isVisible()) {
                            int contentResId = com.zenmeno.core.R.string.expired_prompt;
                            if (AppUtils.isNotBlank(UpgradeFragmentForPro.getPaypalSerial(UpgradeFragmentForPro.this))
                                    && !AppUtils.isNullOrBlank(UpgradeFragmentForPro.getPaypalSerialB(UpgradeFragmentForPro.this))) {
                                contentResId = R.string.expired_prompt_for_zuanyong;
                            } else if (AppUtils.isValidSerial(UpgradeFragmentForPro.getPaypalSerialC(UpgradeFragmentForPro.this))) {
                                contentResId = com.zenmeno.core.R.string.expired_prompt_for_enable_paypal_pincard;
                            }
                            // The dialog is created once and then reused. Its message comes from
                            // the contentResId chosen on first creation, except that the pin-card
                            // branch below replaces the message each time.
                            if (UpgradeFragmentForPro.getExpiredDialog(UpgradeFragmentForPro.this) == null) {
                                UpgradeFragmentForPro.setExpiredDialog(UpgradeFragmentForPro.this, new UpgradeDialog(UpgradeFragmentForPro.getExpiredContext(UpgradeFragmentForPro.this), R.string.expired_prompt_title, contentResId));
                            }
                            if (GDApplication.isPinCardEdition() && com.zenmeno.core.R.string.expired_prompt_for_enable_paypal_pincard == contentResId) {
                                String alterContent = getString(contentResId);
                                SpannableStringBuilder alterContentSpannable = new SpannableStringBuilder(alterContent);
                                int alterTarget = alterContent.indexOf(getString(R.string.mine_pin_card_tip_ourauto_target));
                                alterContentSpannable.setSpan(new ClickableSpan() {

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);

                                        ds.setColor(getResources().getColor(R.color.ourauto_call));
                                        ds.setUnderlineText(false);
                                        ds.setFakeBoldText(true);
                                    }

                                    @Override
                                    public void onClick(View widget) {

                                    }
                                }, alterTarget, alterTarget + getString(R.string.mine_pin_card_tip_ourauto_target).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                UpgradeFragmentForPro.getExpiredDialog(UpgradeFragmentForPro.this).setMessage(alterContentSpannable);
                            }

                            // The isShowing check stops a repeated message from stacking a second
                            // show on a dialog that is already open.
                            if (UpgradeFragmentForPro.getExpiredDialog(UpgradeFragmentForPro.this) != null
                                    && !UpgradeFragmentForPro.getExpiredDialog(UpgradeFragmentForPro.this).isShowing()) {
                                UpgradeFragmentForPro.getExpiredDialog(UpgradeFragmentForPro.this).show();
                            }
                        }
                        // This runs even when the fragment is hidden and no dialog appeared.
                        PreferenceStore.getStore(UpgradeFragmentForPro.getExpiredPrefContext(UpgradeFragmentForPro.this)).put("expired_remind", true);
                        break;
                    // Handles a login conflict: local login state is cleared, the page resets to
                    // index 0, and the user is asked to log in again.
                    case 5:
                        UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
                        UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.setCurrentIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        // The logout broadcast and the stored token and login flags are cleared
                        // only when a manager exists. Without one, only the in-memory state above
                        // is reset.
                        if (UpgradeFragmentForPro.getSoftUpgradeManagerB(UpgradeFragmentForPro.this) != null) {
                            UpgradeFragmentForPro.getLogoutContext(UpgradeFragmentForPro.this).sendBroadcast(new Intent("logout"));
                            PreferenceStore.getStore(UpgradeFragmentForPro.getTokenContext(UpgradeFragmentForPro.this)).put("token", "");
                            PreferenceStore.getStore(UpgradeFragmentForPro.getConflictContext(UpgradeFragmentForPro.this)).put("isconflict", true);
                            PreferenceStore.getStore(UpgradeFragmentForPro.getLoginStateContext(UpgradeFragmentForPro.this)).put("login_state", "0");
                            PreferenceStore.getStore(UpgradeFragmentForPro.getAutoLoginContext(UpgradeFragmentForPro.this)).put("if_auto_login", "0");
                        }
                        PromptDialog promptDialog1 = new PromptDialog(UpgradeFragmentForPro.getConflictDialogContext(UpgradeFragmentForPro.this), R.string.login_conflict_dialog_title,
                            R.string.login_conflict_dialog_content);
                        promptDialog1.setStyle(2);
                        promptDialog1.setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirming posts message 6 to the login handler. For that
                                // handler, 6 means "show the login dialog".
                                Message logoutMsg = UpgradeFragmentForPro.getLoginHandler(UpgradeFragmentForPro.this).obtainMessage(6, 0, 0);
                                UpgradeFragmentForPro.getLoginHandler(UpgradeFragmentForPro.this).sendMessage(logoutMsg);
                            }
                        });
                        promptDialog1.setNegativeButton(R.string.btn_canlce, true, null);
                        if (UpgradeFragmentForPro.this.isVisible()) {
                            promptDialog1.show();
                        }
                        break;
                    // Resets the same state as case 5, then opens the login dialog unless one is
                    // already showing, so repeated messages do not open several.
                    case 6:
                        UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
                        UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.setCurrentIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        if (UpgradeFragmentForPro.this.isVisible()
                                && (null == UpgradeFragmentForPro.getLoadingDialog(UpgradeFragmentForPro.this)
                                || !UpgradeFragmentForPro.getLoadingDialog(UpgradeFragmentForPro.this).isShowing())) {
                            UpgradeFragmentForPro.setLoadingDialog(UpgradeFragmentForPro.this, new SoftUpgradeManager(UpgradeFragmentForPro.getLoadingContext(UpgradeFragmentForPro.this)).showLoginDialog());
                        }
                        break;
                    // Same reset as cases 5 and 6, with no dialog.
                    case 7:
                        UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
                        UpgradeFragmentForPro.getTitleText(UpgradeFragmentForPro.this).setText(UpgradeFragmentForPro.getTitleString(UpgradeFragmentForPro.this));
                        UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.setCurrentIndex(UpgradeFragmentForPro.this, 0);
                        UpgradeFragmentForPro.resetSoftwareState(UpgradeFragmentForPro.this);
                        break;
                    // Result of a delete: msg.obj must be a Boolean, otherwise the cast throws. On
                    // true, the search box is cleared and the lists reload behind a loading
                    // dialog. On false, the dialog is dismissed and a toast explains that nothing
                    // could be deleted.
                    case 8:
                        if ((Boolean) msg.obj) {
                            if (UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this) != null) {
                                UpgradeFragmentForPro.getSearchBox(UpgradeFragmentForPro.this).setText("");
                            }
                            LoadingDialog3.showDialog(UpgradeFragmentForPro.getRefreshContext(UpgradeFragmentForPro.this), UpgradeFragmentForPro.getRefreshResources(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
                            UpgradeFragmentForPro.handleDeleteSuccess(UpgradeFragmentForPro.this);
                            ToastUtils.showToast(UpgradeFragmentForPro.getDeleteContext(UpgradeFragmentForPro.this), R.string.delete_sucess);
                            break;
                        } else {
                            LoadingDialog3.dismissDialog(UpgradeFragmentForPro.getDeleteFailContext(UpgradeFragmentForPro.this));
                            ToastUtils.showToast(UpgradeFragmentForPro.getNoVersionContext(UpgradeFragmentForPro.this), R.string.toast_no_soft_version_can_be_delete);
                        }
                        break;
                    case 9:
                        ToastUtils.showToast(UpgradeFragmentForPro.getNetworkContext(UpgradeFragmentForPro.this), R.string.common_network_error);
                        break;
                    // When the fragment is hidden, a toast replaces the suspend dialog, so the
                    // notice still reaches the user.
                    case 11:
                        if (!UpgradeFragmentForPro.this.isVisible()) {
                            ToastUtils.showToast(UpgradeFragmentForPro.getSuspendContext(UpgradeFragmentForPro.this), R.string.connector_suspend_tip);
                            return;
                        }
                        PromptDialog dialog = new PromptDialog(UpgradeFragmentForPro.getSuspendDialogContext(UpgradeFragmentForPro.this)) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                            }
                        };
                        dialog.showMessage(com.zenmeno.core.R.string.home_softupdate_text, R.string.connector_suspend_tip);
                        break;
                    case 12:
                        UpgradeFragmentForPro.updateSelectState(UpgradeFragmentForPro.this);
                        break;
                    // Shown when the device is outside the dealer area. Closing the dialog
                    // destroys the upgrade activity and returns home, but only when a tab host
                    // exists.
                    case 13:
                        new PromptDialog(UpgradeFragmentForPro.getOutDealerContext(UpgradeFragmentForPro.this)) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                                if (UpgradeFragmentForPro.getTabHost(UpgradeFragmentForPro.this) != null) {
                                    UpgradeFragmentForPro.getTabActivityHost(UpgradeFragmentForPro.this).getLocalActivityManager().destroyActivity(UpgradeActivity.class.getSimpleName(), true);
                                    UpgradeFragmentForPro.getTabHostOwner(UpgradeFragmentForPro.this).goHome();
                                }
                            }
                        }.showMessage(R.string.tab_menu_upgrade, R.string.out_dealer_area);

                        break;
                    case 14:
                        // A non-cancelable confirmation. Only the confirm button proceeds, and
                        // only while the fragment is still visible.
                        PromptDialog dialog2 = new PromptDialog(UpgradeFragmentForPro.getDeleteDialogContext(UpgradeFragmentForPro.this),
                                UpgradeFragmentForPro.getDeleteTitleResources(UpgradeFragmentForPro.this).getString(R.string.common_title_tips),
                                UpgradeFragmentForPro.getDeleteTipResources(UpgradeFragmentForPro.this).getString(R.string.delete_soft_tips), false);
                        dialog2.setStyle(2);
                        dialog2.setCancelable(false);

                        dialog2.setPositiveButton(com.renvenix.location.R.string.confirm, true,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (UpgradeFragmentForPro.this.isVisible()) {
                                            LoadingDialog3.showDialog(UpgradeFragmentForPro.getConfirmContext(UpgradeFragmentForPro.this), UpgradeFragmentForPro.getConfirmResources(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
                                            UpgradeFragmentForPro.handleDeleteSuccess(UpgradeFragmentForPro.this);
                                        }
                                    }
                                });

                        dialog2.show();
                        break;
                    case 15:
                        // Switches the pager to the page at index 1.
                        UpgradeFragmentForPro.getPageController(UpgradeFragmentForPro.this).selectPage(1);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
