package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.util.PreferenceStore;
import app.ui.upgrade.UpgradeListAdapter;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.util3.Logger;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public TextView scalableSoftText;
    // 下载页面
    public UpgradeListAdapter downloadableController;
    // 升级页面
    public UpgradeListAdapter diagTabAdapter;
    // 已下载页面
    public UpgradeListAdapter diagSoftwareUpdater;
    // 到期诊断版本
    public UpgradeListAdapter diagnoseAdapter;
    public String defaultUrl;
    public ExpandableListView expandableList;

    public ExpandableListView availableList;
    public ExpandableListView diagListView;

    public ExpandableListView downloadableList;

    public UpgradeListAdapter downloadableAdapter;

    public UpgradeListAdapter carSection;

    public UpgradeListAdapter diagSoftAdapter;

    public ExpandableListView immoList;
    public UpgradeListAdapter availableVersion;

    public String title;

    public RelativeLayout bottomLayout2;
    public ArrayList<View> pageViews;
    public ExpandableListView downloadedList;

    public boolean hasExtraTab = false;
    public SerialNumberDao serialNumberDao;

    public Handler handler = null;
    public int pageIndex;

    /**
     * Sets up the download tab on page 2. downloadableController and downloadableAdapter are
     * assigned the same adapter instance, so either name reaches the same items and list view.
     */
    public final void initDownloadableList() {
        // 下载
        downloadableController = downloadableAdapter = new UpgradeListAdapter(mContext, selectionListener);
        downloadableList = (ExpandableListView) pageViews.get(2).findViewById(R.id.pull_refresh_downloadable_list_view);
        // PadxPro layouts draw no divider between groups.
        if (GDApplication.isPadxPro()) {
            downloadableList.setDivider(null);
        }
        // Focus-adapted builds use a transparent focus selector so focused rows keep their
        // background.
        if (GDApplication.isFocusAdapt()) {
            downloadableList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        // The default arrow is hidden; the adapter's own rows show the group state.
        downloadableList.setGroupIndicator(null);
        downloadableList.setAdapter(downloadableAdapter);
        downloadableController.setListView(downloadableList);
        downloadableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Logger.debug("yhx", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    PadSoftItem group = (PadSoftItem) getDownloadableAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPosition);
                    if (group != null) {
                        // Mandatory groups can never be toggled, and locked packages are also
                        // refused here. The click is still consumed, so the group neither changes
                        // its check state nor expands.
                        if (group.isMust()) {
                            return true;
                        } else if(!group.isMust() && NetworkUtils.isLockedPackage(group.getSoftPackageID())) {
                            return true;
                        }
                        // The group flips first; the loop below then copies the group's new state
                        // onto its children.
                        group.setChecked(!group.isChecked());
                        if (group.getCarDivisionSoftDtoList() != null
                                && !group.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subItem : group.getCarDivisionSoftDtoList()) {
                                // Mandatory children keep their own state. Only a child whose vNum
                                // is newer than its maxOldVersion follows the group. Any other
                                // child keeps its previous check state even when the group flips.
                                if (!subItem.isMust()) {
                                    if(StringUtils2.isNewerVersion(subItem.getvNum(),subItem.getMaxOldVersion())){
                                        subItem.setChecked(group.isChecked());
                                    }
                                }
                            }
                        }
                        getDownloadableAdapter(UpgradeFragmentForPro.this)
                                .notifyDataSetChanged();
                        // The view is refreshed before the listener is told, so the list already
                        // shows the new checks when the selection is recounted.
                        getSelectionListener(UpgradeFragmentForPro.this).onSelectionChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes every group click, including failed ones. This stops the
                // list's built-in expand and collapse from running on a tap.
                return true;
            }
        });
        // 展开列表的子项
        downloadableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                Logger.debug("yhx", "onChildClick enter,groupPosition=" + groupPos + ",childPos="
                        + childPos);
                try {
                    PadSoftItem carSection = (PadSoftItem) getDownloadableAdapter(UpgradeFragmentForPro.this)
                            .getItems().get(groupPos);
                    // Assumes the group has a non-null sub-pack list. A null list or bad index
                    // throws and is caught below.
                    DiagSoftSubPack subItem = carSection.getCarDivisionSoftDtoList().get(childPos);
                    // Child clicks toggle even mandatory or locked children. Only group clicks
                    // check isMust and the lock state.
                    subItem.setChecked(!subItem.isChecked());
                    getDownloadableAdapter(UpgradeFragmentForPro.this)
                            .notifyDataSetChanged();
                    getSelectionListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public final void initUpgradableList() {
        // 升级
        availableVersion = diagTabAdapter = new UpgradeListAdapter(mContext, selectionListener);
        // The upgrade list sits on page 3 when hasExtraTab is set, otherwise on page 2. Page 2 is
        // the same page the downloadable list uses, so both lists look up the same view id there.
        // Keep this index in step with how pageViews is built.
        availableList = (ExpandableListView) pageViews.get(hasExtraTab ? 3 : 2)
                .findViewById(R.id.pull_refresh_downloadable_list_view);
        if (GDApplication.isPadxPro()) {
            availableList.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            availableList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        availableList.setGroupIndicator(null);
        availableList.setAdapter(availableVersion);
        diagTabAdapter.setListView(availableList);
        availableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Logger.debug("yhx", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    // Same toggle rules as the download tab, but against the upgrade adapter's
                    // items.
                    PadSoftItem group = (PadSoftItem) getUpgradableAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPosition);
                    if (group != null) {
                        if (group.isMust()) {
                            return true;
                        } else if(!group.isMust() && NetworkUtils.isLockedPackage(group.getSoftPackageID())) {
                            return true;
                        }
                        group.setChecked(!group.isChecked());
                        if (group.getCarDivisionSoftDtoList() != null
                                && !group.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subItem : group.getCarDivisionSoftDtoList()) {
                                if (!subItem.isMust()) {
                                    if(StringUtils2.isNewerVersion(subItem.getvNum(),subItem.getMaxOldVersion())){
                                        subItem.setChecked(group.isChecked());
                                    }
                                }
                            }
                        }
                        getUpgradableAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        getSelectionListener(UpgradeFragmentForPro.this).onSelectionChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        availableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                Logger.debug("yhx", "onChildClick enter,groupPosition=" + groupPos + ",childPos=" + childPos);
                try {
                    PadSoftItem carSection = (PadSoftItem) getUpgradableAdapter(UpgradeFragmentForPro.this)
                            .getItems().get(groupPos);
                    DiagSoftSubPack subItem = carSection.getCarDivisionSoftDtoList().get(childPos);
                    subItem.setChecked(!subItem.isChecked());
                    getUpgradableAdapter(UpgradeFragmentForPro.this)
                            .notifyDataSetChanged();
                    getSelectionListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Sets up the downloaded tab on page 1. diagSoftwareUpdater and diagSoftAdapter are assigned
     * the same adapter instance.
     */
    public final void initDownloadedList() {
        // 已下载
        diagSoftwareUpdater = diagSoftAdapter = new UpgradeListAdapter(mContext, selectionListener);
        downloadedList = (ExpandableListView) pageViews.get(1).findViewById(R.id.pull_refresh_downloaded_list_view);
        downloadedList.setGroupIndicator(null);
        if (GDApplication.isPadxPro()) {
            downloadedList.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            downloadedList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        downloadedList.setAdapter(diagSoftAdapter);
        diagSoftwareUpdater.setListView(downloadedList);
        downloadedList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                Logger.debug("yhx", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    PadSoftItem group = (PadSoftItem) getDownloadedAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPosition);
                    if (group != null) {
                        // Unlike the other two tabs, only isMust blocks a toggle here; the package
                        // lock is not consulted.
                        if (group.isMust()) {
                            return true;
                        }
                        group.setChecked(!group.isChecked());
                        if (group.getCarDivisionSoftDtoList() != null
                                && !group.getCarDivisionSoftDtoList().isEmpty()) {
                            for (DiagSoftSubPack subItem : group.getCarDivisionSoftDtoList()) {
                                if (!subItem.isMust()) {
                                    if(StringUtils2.isNewerVersion(subItem.getvNum(),subItem.getMaxOldVersion())){
                                        subItem.setChecked(group.isChecked());
                                    }
                                }
                            }
                        }
                        getDownloadedAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                        getSelectionListener(UpgradeFragmentForPro.this).onSelectionChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // 展开列表的子项
        downloadedList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos,
                                        int childPos, long id) {
                Logger.debug("yhx", "onChildClick enter,groupPosition=" + groupPos + ",childPos="
                        + childPos);
                try {
                    PadSoftItem carSection = (PadSoftItem) getDownloadedAdapter(
                            UpgradeFragmentForPro.this).getItems().get(groupPos);
                    DiagSoftSubPack subItem = carSection.getCarDivisionSoftDtoList().get(
                            childPos);
                    subItem.setChecked(!subItem.isChecked());
                    getDownloadedAdapter(UpgradeFragmentForPro.this)
                            .notifyDataSetChanged();
                    getSelectionListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Sets up the expired-software tab on page 0. Its adapter runs in expired mode, and rows open
     * a detail screen instead of toggling a selection.
     */
    public final void initExpiredList() {
        // 到期诊断软件
        diagnoseAdapter = new UpgradeListAdapter(mContext, selectionListener);
        diagnoseAdapter.setExpiredMode(true);// 设置到期诊断软件模式
        expandableList = (ExpandableListView) pageViews.get(0).findViewById(R.id.pull_refresh_downloaded_list_view);
        expandableList.setGroupIndicator(null);
        // The child divider is set before the PadxPro check. On that device only the group divider
        // is cleared, and the child divider stays.
        expandableList.setChildDivider(getActivity().getResources().getDrawable(R.drawable.list_divider_bg));
        if (GDApplication.isPadxPro()) {
            expandableList.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            expandableList.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        expandableList.setAdapter(diagnoseAdapter);
        diagnoseAdapter.setListView(expandableList);
        // 展开列表
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Expansion is driven by hand, and the item's expansion flag is written each time.
                // The adapter can then read the open or closed state from the data rather than
                // only from the view.
                if (getExpiredListView(UpgradeFragmentForPro.this).isGroupExpanded(groupPosition)) {
                    getExpiredListView(UpgradeFragmentForPro.this).collapseGroup(groupPosition);
                    ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this).get(groupPosition))
                            .setExpansion(false);
                } else {
                    // The second argument animates the expand.
                    getExpiredListView(UpgradeFragmentForPro.this).expandGroup(groupPosition, true);
                    ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this).get(groupPosition))
                            .setExpansion(true);
                }
                // Returning true keeps the list from also toggling the group itself, which would
                // undo the manual expand or collapse.
                return true;
            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() { // 展开列表的子项

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The refresh_upgrade flag is set before the detail screen starts. It stays in the
                // preference store after the fragment leaves the screen.
                PreferenceStore.getInstance(getPreferenceContext(UpgradeFragmentForPro.this)).putBoolean("refresh_upgrade", true);
                Intent i = new Intent(getLaunchContext(UpgradeFragmentForPro.this),
                        UpgradeExpiredVersionDetailActivity.class);
                Bundle b = new Bundle();
                // The group position indexes the expired soft list directly. That list must stay
                // in the same order as the adapter's groups, or the wrong item is opened.
                b.putString("softName", ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this)
                        .get(groupPosition)).getSoftName());
                b.putString("serialNo", getSerialNo(UpgradeFragmentForPro.this));
                // The child entry is cast to Parcelable so it can travel in the Bundle. A child of
                // another type throws ClassCastException, and nothing in this handler catches it.
                b.putParcelable("remindList", (Parcelable) ((PadSoftItem) getExpiredZenlaNo(UpgradeFragmentForPro.this)
                        .get(groupPosition)).getExpiredSoftDtoList().get(childPosition));
                i.putExtras(b);
                startActivity(i);
                return true;
            }
        });
    }

}
