package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import app.util3.Logger;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.ui.upgrade.UpgradeListAdapter;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import java.util.ArrayList;
import java.util.List;

/**
 * 升级界面
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    // <editor-fold desc="Adapter">
    public UpgradeListAdapter carSoftAdapter;
    public UpgradeListAdapter buyAdapter;
    public UpgradeListAdapter obdUpdateAdapter;
    public UpgradeListAdapter diagSoftAdapter;
    // </editor-fold>

    public UpgradeListAdapter firstExpandHelper;
    public String reportUrl;
    public String defaultUrl;

    // <editor-fold desc="ExpandableListView">
    public ExpandableListView expandableListC;
    public ExpandableListView expandableListD;
    public ArrayList<View> pageViews;
    public RelativeLayout bottomLayout2;
    public TextView nameView;
    // </editor-fold>
    public View bottomDivider;
    public int pageIndex;

    /**
     * 初始化第二页的可展开软件列表
     */
    public final void setupFirstList()
    {
        carSoftAdapter = new UpgradeListAdapter(mContext, listener);
        // firstExpandHelper and carSoftAdapter are the same object, so setListView and
        // notifyDataSetChanged act on one adapter.
        firstExpandHelper = carSoftAdapter;
        // Page 1 of pageViews must already be inflated and hold this list id; an empty or short
        // pageViews throws here before any listener is set.
        expandableListD = (ExpandableListView) pageViews.get(1).findViewById(R.id.pull_refresh_downloaded_list_view);
        if (GDApplication.isPadxPro()) {
            expandableListD.setDivider(null);
        }
        if (GDApplication.isFocusAdapt()) {
            // Only builds that report focus adaptation get the transparent focus selector, so
            // keyboard or remote focus stays visible without painting over rows.
            expandableListD.setSelector(getResources().getDrawable(R.drawable.matco_bg_focus_transparent));
        }
        expandableListD.setGroupIndicator(null);
        expandableListD.setAdapter(carSoftAdapter);
        firstExpandHelper.setListView(expandableListD);

        // 点击软件的点击事件
        expandableListD.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                Logger.log("dev", "onGroupClick enter,groupPosition=" + groupPosition);
                try {
                    // The group position indexes straight into the adapter's soft list; a mismatch
                    // throws and the catch below swallows it, leaving the selection unchanged.
                    List<?> softItems = UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).getZenlaNo();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    if (item == null) {
                        return true;
                    }
                    // Mandatory packages cannot be toggled; returning true also stops the list
                    // from expanding or collapsing the group.
                    if (item.isMust()) {
                        return true;
                    }
                    if (!item.isMust()) {
                        // A locked package is also left as is; this check exists only on this
                        // page, the third page lets any non-mandatory package be toggled.
                        if (NetworkUtils.isLockedPackage(item.getSoftPackageID())) {
                            return true;
                        }
                    }
                    // The group is flipped first so that its new state drives the children below.
                    item.setChecked(!item.isChecked());// 更新选择状态
                    List<DiagSoftSubPack> children = item.getCarDivisionSoftDtoList();
                    if (children == null || children.isEmpty()) {
                        ;
                    } else {
                        // Only optional children whose new version is newer than the highest
                        // installed one follow the group; mandatory or up-to-date children keep
                        // their own checked state.
                        for (DiagSoftSubPack child : children) {
                            if (child.isMust()) {
                                continue;
                            }
                            // An equal or older vNum leaves needUpdate false, so unticking the
                            // group never clears a child that has nothing to update.
                            boolean needUpdate = StringUtils2.isNewerVersion(child.getvNum(), child.getMaxOldVersion());
                            if (needUpdate) {
                                child.setChecked(item.isChecked());
                            }
                        }
                    }
                    // 通知变化
                    UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getVersionQueryListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always true, so the click is consumed and the default expand/collapse never
                // runs.
                return true;
            }
        });
        expandableListD.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPos, long id) {
                Logger.log("dev", "onChildClick enter,groupPosition=" + groupPosition + ",childPos=" + childPos);
                try {
                    List<?> softItems = UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).getZenlaNo();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    // Child clicks skip the mandatory and lock checks, so any child, even a
                    // mandatory one, can be toggled here.
                    DiagSoftSubPack subItem = item.getCarDivisionSoftDtoList().get(childPos);
                    // Only this child changes; the parent group's checked state is not recomputed.
                    subItem.setChecked(!subItem.isChecked());
                    UpgradeFragmentForPro.getCarSoftAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getVersionQueryListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * 初始化第三页的可展开软件列表
     */
    public final void setupSecondList()
    {
        buyAdapter = new UpgradeListAdapter(mContext, listener);
        // obdUpdateAdapter is an alias of buyAdapter; both name the adapter for page 2.
        obdUpdateAdapter = buyAdapter;
        // Needs at least three inflated pages; the same view id is looked up inside page 2.
        expandableListC = (ExpandableListView) pageViews.get(2).findViewById(R.id.pull_refresh_downloaded_list_view);
        expandableListC.setGroupIndicator(null);
        expandableListC.setAdapter(buyAdapter);
        obdUpdateAdapter.setListView(expandableListC);

        // 点击软件的点击事件
        expandableListC.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                try {
                    List<?> softItems = UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).getZenlaNo();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    if (item == null) {
                        return true;
                    }
                    // Mandatory packages stay as they are and the click is consumed, so the group
                    // does not expand.
                    if (item.isMust()) {
                        return true;
                    }
                    item.setChecked(!item.isChecked());// 更新选择状态
                    List<DiagSoftSubPack> children = item.getCarDivisionSoftDtoList();
                    if (children == null || children.isEmpty()) {
                        ;
                    } else {
                        for (DiagSoftSubPack child : children) {
                            if (child.isMust()) {
                                continue;
                            }
                            // Same rule as the first page: only optional children with a newer
                            // version follow the group's new state.
                            boolean needUpdate = StringUtils2.isNewerVersion(child.getvNum(), child.getMaxOldVersion());
                            if (needUpdate) {
                                child.setChecked(item.isChecked());
                            }
                        }
                    }
                    // 通知变化
                    UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getVersionQueryListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The group click is always consumed, even after an exception.
                return true;
            }
        });
        expandableListC.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPos, long id) {
                Logger.log("dev", "onChildClick enter,groupPosition=" + groupPosition + ",childPos=" + childPos);
                try {
                    List<?> softItems = UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).getZenlaNo();
                    PadSoftItem item = (PadSoftItem) softItems.get(groupPosition);
                    DiagSoftSubPack subItem = item.getCarDivisionSoftDtoList().get(childPos);
                    // A child toggle leaves the parent group's state untouched.
                    subItem.setChecked(!subItem.isChecked());// 更新选择状态
                    UpgradeFragmentForPro.getBuyAdapter(UpgradeFragmentForPro.this).notifyDataSetChanged();
                    UpgradeFragmentForPro.getVersionQueryListener(UpgradeFragmentForPro.this).onSelectionChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }
}
