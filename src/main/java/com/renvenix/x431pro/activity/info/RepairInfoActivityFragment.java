/*
 * Supplies the icon list, title and grid sizing for a repair-information grid built by
 * BaseIconsFragment. For guard-theft on C, loadIcons returns two anti-theft entries. For every
 * other build, it returns repair-database entries followed by platform-dependent tool items
 * created through ToolItems. Each HomeItemView carries its own click listener, so a tap goes
 * straight to a CyFlowHelper license check, HomePresenter or a web page. getGridSizes reads the
 * base class's multi-window state and the current iconItems to choose a four-number grid spec.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseIconsFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.util3.ToastUtils;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.cy.order.presenter.CyFlowHelper;
import app.cy.order.presenter.DatabaseSelectDialog;
import app.device.DeviceIdHelper;
import app.core.pro.module.techtrain.TechTrainLauncher;
import app.diagnose.ObservableDataHelper;
import app.home.HomePresenter;
import app.userinfo.account.AccountManager;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RepairInfoActivityFragment extends BaseIconsFragment {

    @Override
    public List<HomeItemView> loadIcons() {
        // A new list is built on each call, and the order of the add calls is the display order.
        final List<HomeItemView> items = new ArrayList<>();
        // Guard-theft on C returns only the two anti-theft entries, with none of the tool items
        // below.
        if (AppUtils.isPlatformC()&&GDApplication.isGuardTheftProject()) {
            HomeItemView immoSkill = new HomeItemView(getActivity());
            immoSkill.setIcon(R.drawable.immo_skills);
            immoSkill.setTitleRes(R.string.immo_skill);
            immoSkill.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePresenter.getCurrentInstance().openAntiTheft(mContext.getString(R.string.immo_skill));
                }
            });
            items.add(immoSkill);
            HomeItemView immoVedio = new HomeItemView(getActivity());
            immoVedio.setIcon(R.drawable.immo_vedio);
            immoVedio.setTitleRes(R.string.immo_vedio);
            immoVedio.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the anti-theft video page, then records the visit through
                    // ObservableDataHelper, keyed by the vehicle serial.
                    NormalWebActivity.startWithHome(((Activity)mContext), "http://v.vendor.example?forward=antiTheft&app=antiTheft", mContext.getString(R.string.immo_vedio), false);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getVehicleSerial(mContext), "\u9632\u76d7\u89c6\u9891");
                }
            });
            items.add(immoVedio);
        } else {
            // C0, E1 and G2 skip all three database entries but still get the tool items below.
            if (!AppUtils.isPlatformC0(mContext)&&!AppUtils.isPlatformE1(mContext)&&!AppUtils.isPlatformG2(mContext))  {
                // The Tianzhong project drops this entry but keeps the 8848 database entry and the
                // query/renew entry.
                if (!GDApplication.isTianzhongProject()) {
                    HomeItemView carRepairInfo = new HomeItemView(getActivity());
                    carRepairInfo.setIcon(R.drawable.cy_info_selector);
                    carRepairInfo.setTitleRes(R.string.launch_repair_infomation);
                    carRepairInfo.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The two database entries pass the same middle argument (1) and
                            // differ only in the last one: 1 here, 2 for the 8848 entry. The renew
                            // entry below passes 2 as the middle argument.
                            CyFlowHelper.getInstance(getActivity()).checkLicense(true, 1, 1);
                        }
                    });
                    items.add(carRepairInfo);
                }

                HomeItemView vw8848 = new HomeItemView(getActivity());
                vw8848.setIcon(com.zenmeno.core.R.drawable.vw8848_icon);
                vw8848.setTitleRes(R.string.s_8848_database);
                vw8848.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CyFlowHelper.getInstance(getActivity()).checkLicense(true, 1, 2);
                    }
                });
                items.add(vw8848);

                HomeItemView carRepairRenew = new HomeItemView(getActivity());
                carRepairRenew.setIcon(R.drawable.cy_query_and_renew);
                carRepairRenew.setTitleRes(R.string.cy_query_and_renew);
                carRepairRenew.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Personal accounts are stopped with a toast before any license check.
                        if (AccountManager.getInstance().isPersonalAccount(mContext)) {
                            ToastUtils.showToast(mContext, R.string.unsuppport_authority);
                            return;
                        }
                        // Tianzhong skips the selection dialog and makes the same call as choosing
                        // anything other than 1 in the dialog.
                        if (GDApplication.isTianzhongProject()) {
                            CyFlowHelper.getInstance(getActivity()).checkLicense(true, 2, 2);
                            return;
                        }
                        new DatabaseSelectDialog(mContext) {
                            @Override
                            public void onSelected(int choice) {
                                // Choice 1 maps to a last argument of 1; any other value maps to
                                // 2.
                                if (choice == 1) {
                                    CyFlowHelper.getInstance(getActivity()).checkLicense(true, 2, 1);
                                } else {
                                    CyFlowHelper.getInstance(getActivity()).checkLicense(true, 2, 2);
                                }
                            }
                        }.show();
                    }
                });
                items.add(carRepairRenew);
            }

            // platform specific tool entries, identified by their ToolItems type number
            if (AppUtils.isPlatformY1(mContext)) {
                items.add(ToolItems.createItem(getActivity(), 40, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 41, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 48, new Object[0]));
            }else if(AppUtils.isPlatformC1(mContext)){
                items.add(ToolItems.createItem(getActivity(), 35, new Object[0]));
            } else if(AppUtils.isPlatformS1(mContext)){
                items.add(ToolItems.createItem(getActivity(), 35, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 50, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 48, new Object[0]));
            } else if (AppUtils.isPlatformO0(mContext)) {
                items.add(ToolItems.createItem(getActivity(), 49, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 41, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 48, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 35, new Object[0]));
            }else if (AppUtils.isPlatformN1(mContext)) {
                items.add(ToolItems.createItem(getActivity(), 35, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 48, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 41, new Object[0]));
            }else if(!GDApplication.isTianzhongProject()){
                items.add(ToolItems.createItem(getActivity(), 35, new Object[0]));
            }
            // Checked separately from the platform chain, so this entry is appended after whatever
            // the chain added.
            if (DeviceIdHelper.isEnabled(mContext)) {
                items.add(ToolItems.createItem(getActivity(), 36, new Object[0]));
            }

            // Added only on I1 when the build is neither a DoIP-restricted project nor a
            // DoIP-restricted edition, and is not U1.
            if(AppUtils.isPlatformI1(mContext)&&!GDApplication.isDoipRestrictedProject()&&!GDApplication.isDoipRestrictedEdition()&&!AppUtils.isPlatformU1(mContext)){
                items.add(ToolItems.createItem(getActivity(), 5, new Object[0]));
            }

            // These two entries are added together or not at all.
            if (TechTrainLauncher.isAvailable()) {
                items.add(ToolItems.createItem(getActivity(), 37, new Object[0]));
                items.add(ToolItems.createItem(getActivity(), 71, new Object[0]));
            }
        }
        return items;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(R.string.home_maintance_text);
    }

    @Override
    public int[] getGridSizes() {
        // HttM uses a fixed spec, whatever the window state.
        if (GDApplication.isHttM()) {
            return new int[]{5, 2, 3, 2};
        }
        // in multi-window mode the grid depends on the item count and the window share
        if (isMultiWindow && iconItems != null) {
            if (iconItems.size() < 7) {
                if (windowPercent == 33) {
                    return new int[]{3, 2, 5, 4};
                } else if (windowPercent == 50) {
                    return new int[]{3, 3, 5, 4};
                } else if (windowPercent == 67) {
                    return new int[]{3, 4, 5, 4};
                }
            } else if (iconItems.size() < 10) {
                return new int[]{3, 3, 5, 4};
            } else if (iconItems.size() < 13) {
                if (windowPercent == 33) {
                    return new int[]{4, 3, 5, 4};
                } else if (windowPercent == 50) {
                    return new int[]{3, 4, 5, 4};
                } else if (windowPercent == 67) {
                    return new int[]{3, 5, 5, 4};
                }
            } else if (windowPercent == 33) {
                return new int[]{4, 4, 5, 4};
            }
        }
        // This default covers single-window mode, null iconItems and any unmatched window
        // percentage.
        return new int[]{3, 5, 5, 4};
    }
}
