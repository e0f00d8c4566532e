package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import app.util3.ToastUtils;
import app.ui.upgrade.UpgradeListAdapter;
import upgrade.zenlano.SoftUpgradeManager;
import app.upgrade.model.PublicSoftLatestVersionResult;
import app.common.pro.module.upgrade.model.CarDivisionSoftDto;
import app.upgrade.model.PadSoftItem;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.SpinnerPopup2;
import app.common.pro.widget.dialog.UpgradeTipDialog;
import app.common.base.util.locale.LocaleUtils;
import app.core.util.MemoryCache;
import app.upgrade.model.PublicSoftLatestVersionDetail;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Page indexes 1, 2 and 3 in downloadSelectedSoftware are ViewPager positions, so reordering the
 * pages changes which adapter each index reads.
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public int pageIndex;
    public UpgradeListAdapter carSoftAdapter, diagSoftAdapter, carSection, availableVersion, buyAdapter, downloadableAdapter;

            public String downloadUrl;
    public static boolean isUpgradeChecked = false;
    public Handler handler = null;
    public String localVersion;
    public UpgradeTipDialog currentSoft = null;
    public CountDownLatch latch = null;
    public MyViewPager viewPager;
    public List<PadSoftItem> allItems, allSoftItems, checkedSoftwareList;
    public boolean hasExtraTab = false;
    public RelativeLayout bottomLayout2;
    public SpinnerPopup2 autoDownloadCallback;
    public SpinnerPopup downloadCallback;
    public ClearEditText searchEditText;
    public SoftUpgradeManager downloadListBuilder;

    /**
     * Collects the checked items from the adapters of the current page, or from every page when
     * isDownloadAll is set, and opens DownloadFragment with them. Returns false, without opening
     * anything, only when nothing was collected and isDownloadAll is false; a toast is shown then
     * unless isAutoDownload is set.
     */
    public final boolean downloadSelectedSoftware(boolean isDownloadAll, boolean isAutoDownload) {
        // Stays true while nothing has been collected, and every add sets it to false. When the
        // main adapter is empty it is set back to true, but an earlier page with isDownloadAll can
        // already have added items.
        boolean all = true;
        List<PadSoftItem> list = new ArrayList<PadSoftItem>();
        // With the extra tab, pages 1, 2 and 3 read carSoftAdapter, downloadableAdapter and
        // availableVersion. Without it they read diagSoftAdapter, diagSoftAdapter with
        // availableVersion, and carSection or buyAdapter.
        if (hasExtraTab) {
            if (1 == viewPager.getCurrentItem() || isDownloadAll || isAutoDownload) {
                if (carSoftAdapter.getList() != null && carSoftAdapter.getList().size() > 0) {
                    // While a search filter is active the adapter shows only the matches. Checked
                    // items from the full allSoftItems list are taken here so that a checked
                    // special, AutoSearch, ECU-aid, type 2, or mandatory type 1 or 5 package still
                    // downloads when the filter hides it.
                    if (searchEditText != null && !StringUtils2.isEmpty(searchEditText.getText().toString()) && allSoftItems != null) {
                        for (PadSoftItem padSoftItem : allSoftItems) {
                            if (padSoftItem.isChecked()) {
                                // The same filter is used in every first pass. Mandatory type 5
                                // and type 1 items come from onLatestVersionResult, so they pass
                                // even though they are not in the car lists.
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                    // This second pass uses contains, so an item already taken by the first pass
                    // is not added again. Only this pass picks up ordinary checked car software.
                    for (PadSoftItem padSoftItem : carSoftAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        // an item also counts as selected when any of its divisions is checked
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (CarDivisionSoftDto divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                } else {
                    all = true;
                }
            }

            // Page 2 is also read for isDownloadAll, so one call can gather from pages 1, 2 and 3
            // into the same list.
            if (2 == viewPager.getCurrentItem() || isDownloadAll) {
                if (downloadableAdapter.getList() != null && downloadableAdapter.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : downloadableAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                    || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                    }
                }
                if (downloadableAdapter.getList() != null && downloadableAdapter.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : downloadableAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (CarDivisionSoftDto divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                }
            }

            if (3 == viewPager.getCurrentItem() || isDownloadAll) {
                if (availableVersion.getList() != null && availableVersion.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : availableVersion.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                    || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                    }
                }
                if (availableVersion.getList() != null && availableVersion.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : availableVersion.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (CarDivisionSoftDto divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (1 == viewPager.getCurrentItem() || isDownloadAll || isAutoDownload) {
                if (diagSoftAdapter.getList() != null && diagSoftAdapter.getList().size() > 0) {
                    if (searchEditText != null && !StringUtils2.isEmpty(searchEditText.getText().toString()) && allSoftItems != null) {
                        for (PadSoftItem padSoftItem : allSoftItems) {
                            if (padSoftItem.isChecked()) {
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                    for (PadSoftItem padSoftItem : diagSoftAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (CarDivisionSoftDto divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                } else {
                    all = true;
                }
            }

            if (2 == viewPager.getCurrentItem() || isDownloadAll) {
                if (diagSoftAdapter.getList() != null && diagSoftAdapter.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : diagSoftAdapter.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                    || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                    }
                }
                if (availableVersion.getList() != null && availableVersion.getList().size() > 0) {
                    for (PadSoftItem padSoftItem : availableVersion.getList()) {
                        if (padSoftItem.isChecked()) {
                            if (!list.contains(padSoftItem)) {
                                list.add(padSoftItem);
                                all = false;
                            }
                        }
                        if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                            for (CarDivisionSoftDto divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                }
            }

            if (3 == viewPager.getCurrentItem() || isDownloadAll) {
                // In granular diagnosis, page 3 lists carSection, and its items are added without
                // looking at divisions. Otherwise buyAdapter is used, including its division
                // checks.
                if (GDApplication.isGranularDiagnosis()) {
                    if (diagSoftAdapter.getList() != null && diagSoftAdapter.getList().size() > 0 && allSoftItems != null) {
                        for (PadSoftItem padSoftItem : allSoftItems) {
                            if (padSoftItem.isChecked()) {
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                    if (carSection.getList() != null && carSection.getList().size() > 0) {
                        for (PadSoftItem padSoftItem : carSection.getList()) {
                            if (padSoftItem.isChecked()) {
                                if (!list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }

                } else {
                    if (buyAdapter.getList() != null && buyAdapter.getList().size() > 0) {
                        for (PadSoftItem padSoftItem : buyAdapter.getList()) {
                            if (padSoftItem.isChecked()) {
                                if (NetworkUtils.isSpecialSoftPackage(padSoftItem.getSoftPackageID()) || padSoftItem.getSoftPackageID().equalsIgnoreCase("AutoSearch") || isEcuAidSoft(padSoftItem.getSoftPackageID()) || padSoftItem.getType() == 2
                                        || (padSoftItem.isMust() && padSoftItem.getType() == 1) || (padSoftItem.isMust() && padSoftItem.getType() == 5)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                        }
                    }
                    if (buyAdapter.getList() != null && buyAdapter.getList().size() > 0) {
                        for (PadSoftItem padSoftItem : buyAdapter.getList()) {
                            if (padSoftItem.isChecked()) {
                                if (!list.contains(padSoftItem)) {
                                    list.add(padSoftItem);
                                    all = false;
                                }
                            }
                            if (padSoftItem.isHaveDivisions() && padSoftItem.getCarDivisionSoftDtoList() != null) {
                                for (CarDivisionSoftDto divisionSoft : padSoftItem.getCarDivisionSoftDtoList()) {
                                    if (divisionSoft.isChecked() && !list.contains(padSoftItem)) {
                                        list.add(padSoftItem);
                                        all = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With isDownloadAll set, the method always goes on to DownloadFragment, even when the
        // list is empty.
        if (all && !isDownloadAll) {
            if (!isAutoDownload) {
                ToastUtils.show(mContext, com.renvenix.x431.diag.R.string.common_unselect_any);
            }
            return false;
        }

        Bundle bundle = new Bundle();

        // Auto download closes both spinner popups before the fragment changes. The AUTO_DOWNLOAD
        // extra tells DownloadFragment how it was started.
        if (isAutoDownload) {
            bundle.putString("AUTO_DOWNLOAD", "AUTO_DOWNLOAD");
            if (autoDownloadCallback != null) {
                autoDownloadCallback.dismiss();
            }
            if (downloadCallback != null) {
                downloadCallback.dismiss();
            }
        }

        // The list goes through MemoryCache under the key "downloadList" and not through the
        // bundle. It must be stored before addFragment so that DownloadFragment finds it.
        MemoryCache.getDefaultInstance().put("downloadList", downloadListBuilder.buildUpgradeItems(list, isAutoDownload));
        addFragment(DownloadFragment.class.getName(), bundle);
        return true;
    }

    /**
     * Handles one latest-version reply for a universal tool. It is synchronized because several
     * replies can arrive, and each call counts down the latch once.
     */
    public final synchronized void onLatestVersionResult(int what, Object message) {
        // A null reply, a failed code or a missing detail adds no item, but the latch below is
        // still counted down so that the waiting thread is not left blocked.
        if (message != null) {
            PublicSoftLatestVersionResult latestVersionResult = (PublicSoftLatestVersionResult) message;
            if (isSuccess(latestVersionResult.getCode())) {
                PublicSoftLatestVersionDetail versionDetail = latestVersionResult.getPublicSoftLatestVersionDetail();
                if (versionDetail != null) {
                    PadSoftItem padSoftItem = new PadSoftItem();
                    // Appending "" turns the detail id into a String, whatever its numeric type.
                    padSoftItem.setVersionDetailId(versionDetail.getPubVersionDetailId() + "");
                    padSoftItem.setSoftName(versionDetail.getSoftName());
                    padSoftItem.setSoftPackageID(versionDetail.getSoftPackageID());
                    // The "V" prefix puts the server version into the same form as the local
                    // version for the comparison below. For example, 1.02 becomes "V1.02".
                    padSoftItem.setVersionNo("V" + versionDetail.getVersionNo());
                    padSoftItem.setLanId(versionDetail.getLanId());
                    padSoftItem.setUniversalTool(true);
                    padSoftItem.setSoftExplain(versionDetail.getRemark());

                    // These package IDs become mandatory type 5 items. Together with type 1 items
                    // marked as must, they are what the first passes in downloadSelectedSoftware
                    // accept.
                    if (padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_System_Update_File") || padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_System_Update_File_Station")
                            || padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_Software_Update_File") || padSoftItem.getSoftPackageID().equalsIgnoreCase("Norvino3_Software_Update_File_Station")
                            || padSoftItem.getSoftPackageID().equalsIgnoreCase("SmartLink_C_System_APP") || padSoftItem.getSoftPackageID().equalsIgnoreCase("SmartLink_C_APP")) {
                        padSoftItem.setType(5);
                        padSoftItem.setMust(true);
                    } else {
                        padSoftItem.setType(1);
                    }

                    String currentVersion = downloadListBuilder.getSoftVersion(padSoftItem.getSoftPackageID(), localVersion);
                    padSoftItem.setMaxOldVersion(currentVersion);
                    padSoftItem.setFileSize(versionDetail.getFileSize());
                    // If the server version is not newer than the installed one, the item stays
                    // unchecked and is marked must. If it is newer, it is checked for download and
                    // flagged as the latest version.
                    if (!StringUtils2.isNewerVersion(padSoftItem.getVersionNo(), currentVersion)) {
                        padSoftItem.setMust(true);
                    } else {
                        padSoftItem.setChecked(true);
                        padSoftItem.setLatestVersion(true);
                    }

                    padSoftItem.setUrl(downloadUrl);
                    // Appends are made while holding the lock on allSoftItems, since concurrent
                    // replies add to the same list. allItems is filled only in the Adas1 build and
                    // shares this lock.
                    if (allSoftItems != null) {
                        synchronized (allSoftItems) {
                            allSoftItems.add(padSoftItem);
                            if (GDApplication.isAdas1()) {
                                allItems.add(padSoftItem);
                            }
                        }
                    }
                }
            }
        }

        // The latch lets a caller wait until every expected reply has been handled. A null latch
        // means nobody is waiting.
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Selects everything, also checks the given item, and downloads. Because isDownloadAll is
     * true, the empty-selection check never stops the download.
     */
    public final void selectSoftwareAndDownload(PadSoftItem padSoftItem) {
        // The right-hand bottom button is at index 1 normally and at index 0 with the compact
        // bottom bar. Its text becomes "unselect", which matches the select-all state.
        resetBottomRightViewText(!GDApplication.isCompactBottomBar() ? 1 : 0, getString(com.renvenix.x431.diag.R.string.common_unselect));
        setBottomRightCheck(!GDApplication.isCompactBottomBar() ? 1 : 0, true);
        toggleSelectAll(true);
        padSoftItem.setChecked(true);
        downloadSelectedSoftware(true, false);
    }

    // Reorders the list in place so that it follows the collated order of the soft names
    public final void sortSoftwareByName(List<PadSoftItem> softItemList) {
        // Chinese names are collated with the Chinese locale, and every other language uses
        // English collation.
        Collator collator = Collator.getInstance(LocaleUtils.getLanguage().equalsIgnoreCase("zh") ? Locale.CHINESE : Locale.ENGLISH);
        List<String> nameList = new ArrayList<String>();
        for (PadSoftItem padSoftItem : softItemList) {
            nameList.add(padSoftItem.getSoftName());
        }
        Collections.sort(nameList, collator);
        // Sorts the names, then moves each item into place by swapping. Position i is filled with
        // the first item found whose name equals nameList[i]. Example: [B, A, C] sorts to [A, B,
        // C]; for i = 0, A is found at j = 1 and swapped, giving [A, B, C], and the later
        // positions already match.
        for (int i = 0; i < nameList.size(); i++) {
            for (int j = 0; j < softItemList.size(); j++) {
                if (nameList.get(i).equals(softItemList.get(j).getSoftName())) {
                    if (i != j) {
                        Collections.swap(softItemList, i, j);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends message 2 with arg1 = current and arg2 = total, for example 3 of 10 packages. The
     * handler must be set before this is called.
     */
    public final void sendHandlerMessage(final int current, int total) {
        Message msg = handler.obtainMessage(2, current, total);
        handler.sendMessage(msg);
    }

}
