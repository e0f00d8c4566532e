package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import app.core.util.PreferenceStore;
import app.ui.upgrade.UpgradeListAdapter;
import upgrade.zenlano.SoftUpgradeManager;
import app.upgrade.model.PadSoftItem;
import app.util5.NetworkUtils;
import app.ui.dialog2.CommonDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.SpinnerPopup;
import app.util3.Logger;
import app.report.bitmap.BitmapUtils;
import app.car.SerialRecord;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static boolean DEBUG;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public TextView scalableSoftText;
    public RelativeLayout bottomLayout2;
    public RelativeLayout bottomRightLayout;
    public Disposable actionMode;
    public ExpandableListView downloadableList;
    public ExpandableListView downloadedList;
    public TextView serialNoText;
    public TextView titleTextView;
    public ClearEditText searchEditText;
    public Handler handler = null;
    public CommonDialog currentSoft = null;
    public CountDownLatch latch = null;
    public boolean hasError = false;
    public boolean isLoading, isFirstLoad = true, isRefreshing, isDataLoaded;

    public String currentSerialNo, pendingSerialNo;
    public List<SerialRecord> deviceList;
    public boolean isPopupShowing;
    public UpgradeListAdapter immoAdapter;
    public ExpandableListView immoList;
    public MyViewPager viewPager;
    public ArrayList<View> pageViews;
    public LinearLayout tabContainer;
    public PagerSlidingTabStrip tabStrip;
    public SoftUpgradeManager downloadListBuilder;
    public UpgradeListAdapter buyAdapter;
    public UpgradeListAdapter diagnoseAdapter;
    public UpgradeListAdapter diagSoftAdapter;
    public UpgradeListAdapter availableVersion;
    public UpgradeListAdapter carSection;
    public SpinnerPopup downloadCallback;
    public List<PadSoftItem> diagnoseSoftwareList;

    @Override
    public void onFailure(int requestCode, int errorCode, Object obj) {
        super.onFailure(requestCode, errorCode, obj);
        switch (requestCode) {
            case 2100: case 2101: case 2102: case 2103: case 2104: case 2105: case 2106:
            case 2107: case 2108: case 2109: case 2110: case 2111: case 2112: case 2113:
            case 2114: case 2115: case 2116: case 2117: case 2118: case 2119: case 2120:
                break;
            case 2205: case 2206: case 2207: case 2208:
                break;
            case 2212: case 2213: case 2214: case 2215: case 2216: case 2217: case 2218: case 2219:
                break;
            case 3001: case 3002: case 3003: case 3004: case 3005: case 3006: case 3007:
                break;
            default:
                hasError = true;
                LoadingDialog3.dismissDialog(mContext);
                return;
        }
        // The latch may be null when no batch of requests is being awaited. When it is set, each
        // request that fails inside a listed range releases one count, just as a completed request
        // would.
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the bottom edit bar is showing, and never on the OEM
        // edition. The pending action is disposed, the bar is hidden and the normal bottom menu is
        // restored. Returning false lets the host handle back.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomLayout2 != null && bottomLayout2.getVisibility() != View.GONE && !GDApplication.isOemEdition()) {
            if (actionMode != null && !actionMode.isDisposed()) {
                actionMode.dispose();
            }
            bottomLayout2.setVisibility(View.GONE);
            setBottomMenuVisibility(true);
            return true;
        }
        return false;
    }

    @Override
    public void onMultiWindowChange(int windowPercent, int width) {
        super.onMultiWindowChange(windowPercent, width);
        int textSize = 0;
        TextView contentTV = (TextView) getActivity().findViewById(R.id.update_content);
        TextView numTV = (TextView) getActivity().findViewById(R.id.serial_number_title);
        int size = NetworkUtils.getDimenPixels(mContext, R.dimen.upgrade_center_title_textsize);
        switch (windowPercent) {
            case 33:
                // contentTV doubles as the guard for the adapters' content column.
                // diagnoseAdapter, availableVersion and diagSoftAdapter are assumed non-null,
                // while carSection and buyAdapter may be absent.
                if (contentTV != null) {
                    contentTV.setVisibility(View.GONE);
                    diagnoseAdapter.setContentVisible(false);
                    availableVersion.setContentVisible(false);
                    diagSoftAdapter.setContentVisible(false);
                    if (carSection != null)
                        carSection.setContentVisible(false);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(false);
                }
                // The search box widens with the window share: 130, 200, 270 and 350 for 33, 50,
                // 67 and 100 percent.
                searchEditText.setWidth(130);
                // Narrow windows, 33 and 50 percent, use a fixed text size of 16. Wider ones, 67
                // and 100 percent, use the dimension resource read into size.
                textSize = 16;
                numTV.setTextSize(textSize);
                serialNoText.setTextSize(textSize);
                scalableSoftText.setTextSize(textSize);
                break;
            case 50:
                if (contentTV != null) {
                    contentTV.setVisibility(View.GONE);
                    diagnoseAdapter.setContentVisible(false);
                    availableVersion.setContentVisible(false);
                    diagSoftAdapter.setContentVisible(false);
                    if (carSection != null)
                        carSection.setContentVisible(false);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(false);
                }
                searchEditText.setWidth(200);
                textSize = 16;
                numTV.setTextSize(textSize);
                serialNoText.setTextSize(textSize);
                scalableSoftText.setTextSize(textSize);
                break;
            case 67:
                if (contentTV != null) {
                    contentTV.setVisibility(View.VISIBLE);
                    diagnoseAdapter.setContentVisible(true);
                    availableVersion.setContentVisible(true);
                    diagSoftAdapter.setContentVisible(true);
                    if (carSection != null)
                        carSection.setContentVisible(true);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(true);
                }
                searchEditText.setWidth(270);
                numTV.setTextSize(size);
                serialNoText.setTextSize(size);
                scalableSoftText.setTextSize(size);
                break;
            case 100:
                if (contentTV != null) {
                    contentTV.setVisibility(View.VISIBLE);
                    diagnoseAdapter.setContentVisible(true);
                    availableVersion.setContentVisible(true);
                    diagSoftAdapter.setContentVisible(true);
                    if (carSection != null)
                        carSection.setContentVisible(true);
                    if (buyAdapter != null)
                        buyAdapter.setContentVisible(true);
                }
                searchEditText.setWidth(350);
                numTV.setTextSize(size);
                serialNoText.setTextSize(size);
                scalableSoftText.setTextSize(size);
                break;
            default:
                break;
        }
        // Adapters must be notified after setContentVisible so the lists redraw with the new
        // column visibility.
        diagnoseAdapter.notifyDataSetChanged();
        availableVersion.notifyDataSetChanged();
        diagSoftAdapter.notifyDataSetChanged();
        if (carSection != null)
            carSection.notifyDataSetChanged();
        if (buyAdapter != null)
            buyAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            pageViews.get(position).requestFocus();
            // On the OEM edition, page 0 cannot be shown while the title is hidden, so the pager
            // jumps to page 1. The tab style is then updated for the position that was actually
            // requested.
            if (GDApplication.isOemEdition()) {
                if (titleTextView.getVisibility() == View.GONE) {
                    if (position == 0) {
                        viewPager.setCurrentItem(1);
                    }
                }

                downloadListBuilder.updateTabStyle(position,tabContainer);
            } else {
                // With an empty diagnose-software list, page 0 is skipped. Returning here avoids
                // the rest of the work, because setCurrentItem(1) selects page 1 again and that
                // call does it.
                if (diagnoseSoftwareList != null && diagnoseSoftwareList.size() == 0 && position == 0) {
                    viewPager.setCurrentItem(1);
                    return;
                }
                if (diagnoseSoftwareList != null && diagnoseSoftwareList.size() == 0 && position == 1) {
                    // The short delay lets the page switch settle before message 15 is posted.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            UpgradeFragmentForPro.getHandler(UpgradeFragmentForPro.this).sendEmptyMessage(15);
                        }
                    }, 50);
                }
            }
            if (searchEditText != null) {
                searchEditText.clearFocus();
                searchEditText.setFocusable(false);
                // The search text is cleared before the ADAS filter below reads it, so the filter
                // always runs with an empty string and resets the list to unfiltered.
                searchEditText.setText("");
            }
            if (GDApplication.isAdas1()) {
                String filterString = searchEditText.getText().toString();
                // Page 2 filters the immo list and page 0 filters the downloaded list. Other pages
                // are left as they are.
                if (2 == viewPager.getCurrentItem()) {
                    if (immoList.getAdapter() instanceof Filterable) {
                        ((Filterable) immoList.getAdapter()).getFilter().filter(filterString);
                    }
                } else if (viewPager.getCurrentItem() == 0) {
                    if (downloadedList.getAdapter() instanceof Filterable) {
                        ((Filterable) downloadedList.getAdapter()).getFilter().filter(filterString);
                    }
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        UpgradeFragmentForPro.postHandlerMessage(UpgradeFragmentForPro.this, 0, 100);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } // catch
        saveUpgradeCount();
        sendHandlerMessage(0, 0);
    }// onPageSelected

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GDApplication.isPadiii2018()) {
            if (currentSoft != null && currentSoft.isShowing()) {
                currentSoft.dismiss();
            }
        }
        if (null != searchEditText) {
            searchEditText.clearFocus();
            searchEditText.setFocusable(false);
        }
        // These flags are reset so that the next onResume behaves like a first load.
        isRefreshing = false;
        isFirstLoad = true;
        isDataLoaded = false;
        BitmapUtils.saveActivityScreenshot(getActivity(), "UpgradeFragmentForPro");
        setEnableMultitasking(false);

        if (downloadCallback != null) {
            downloadCallback.dismiss();
            downloadCallback = null;
        }
        // This runs last, after the popup is dismissed and the screenshot is taken, because both
        // of those use the activity.
        NetworkUtils.releaseActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayoutForOrientation(true);
        isLoading = PreferenceStore.getInstance(this.mContext).getBoolean("refresh_upgrade", false);
        if (GDApplication.isOemEdition()) {
            setTitle("");
        }
        if (isPopupShowing && searchEditText != null) {
            searchEditText.setText("");
        }
        if (GDApplication.isOemEdition()) {
            setTopRightMenuVisibility(true);
            setTopMiddleMenuVisibility(true);
            resetTitleRightMenu(bottomRightLayout);
        }
        // Read the refresh flag before it is reset to true on the next step. A visit that starts
        // with the flag false therefore skips reloading once, and every later resume reloads
        // unless something clears the flag again.
        boolean refreshStatus = UpgradeFragment.upgradeStatus.isRefreshNeeded();
        isPopupShowing = false;
        UpgradeFragment.upgradeStatus.setRefreshNeeded(true);
        setEnableMultitasking(true);
        if (!refreshStatus) {
            return;
        }
        // When DEBUG is set, this resume does not refresh and DEBUG is cleared, so only one resume
        // is skipped.
        if (!DEBUG) {
            // The "refresh_upgrade" preference, read into isLoading above, suppresses this
            // refresh. It is cleared in the else branch, so the next resume refreshes normally.
            if (!isLoading) {
                // An open bottom edit bar means a selection is in progress; refreshing now would
                // rebuild the lists under it.
                if (bottomLayout2 != null && bottomLayout2.getVisibility() != View.GONE) {
                    return;
                }
                isRefreshing = true;
                sendHandlerMessage(1, 0);
                Logger.log(tag, "onResume");
                PreferenceStore.getInstance(this.mContext).putLong("remind_update_time", System.currentTimeMillis());
                Logger.log("CarIconFragmentForAll", "Upgrade remind update time.");
                refreshUpgradeData();
                // hasError is only set by onFailure for request codes outside the listed ranges
                // and is never cleared here, so a single such failure keeps this branch taking the
                // re-query path on later resumes.
                if (isLoggedIn() && hasError) {
                    // The latest-software query runs only when deviceList is non-empty. deviceList
                    // must be non-null here, because size() is called without a check.
                    if (deviceList.size() != 0) {
                        if (searchEditText != null)
                            searchEditText.setText("");
                        LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                        queryLatestSofts();
                        Logger.log(tag, "onResume: " + "REQ_QUERYLATESTPUBLICSOFTS_CODE");
                    }
                } else if (!hasError) {
                    if (tabStrip != null) {
                        tabStrip.setTabVisibility(0, View.GONE);
                        viewPager.setCurrentItem(1);
                    }
                    LoadingDialog3.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                }
            } else {
                PreferenceStore.getInstance(this.mContext).putBoolean("refresh_upgrade", false);
            }
        } else {
            DEBUG = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(tag, "onStart");
    }

}// UpgradeFragmentForPro
