package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import app.util3.ToastUtils;
import app.core.common.text.LocaleUtils;
import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPayManager;
import app.ui.upgrade.TitledPagerAdapter;
import app.ui.upgrade.UpgradeListAdapter;
import app.upgrade.model.LatestDiagSoftsIncreResponse;
import app.upgrade.model.PadSoftDto;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.PadZenlaNoResult;
import app.upgrade.model.SmartSelectionItem;
import app.pro.utils.AppUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.brandlist.AreaConstants;
import app.ui.dialog2.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 软件升级界面<br>
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public TextView serialNoText;
    /**
     * 可扩展软件列表View
     */
    public ExpandableListView expandableList;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public PagerSlidingTabStripMatco tabStripMatco;
    /**
     * 页卡视图集合<br>
     */
    public ArrayList<View> pageViews;
    /**
     * ViewPager适配器<br>
     */
    public TitledPagerAdapter pagerAdapter;
    public String brandName;
    public String currentUserId;
    public String filterSoftPackageId;
    public String serialNo;
    public String earliestExpireDate;
    public String license;
    public TextView availableTab;
    public TextView downloadedTab;
    public int currentIndex;
    /**
     * 智能勾选的列表
     */
    public Map<String, SmartSelectionItem> smartSelections;
    public List<PadSoftItem> allSoftItems;
    public List<PadSoftItem> allSoftwareList;
    public List<PadSoftItem> olderVersionList;
    public List<PadSoftItem> checkedSoftwareList;
    public List<PadSoftItem> pendingList;
    public List<PadSoftItem> allItems;
    public RelativeLayout bottomLayout2;
    public List<PadSoftItem> diagnoseSoftwareList;
    public int upgradeableCount;
    public int currentPage;
    public List<SerialRecord> deviceList;
    public AreaConstants licenseService;
    public SerialNumberDao serialNumberDao;
    public TextView scalableSoftText;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public boolean needRefresh = false;
    public int checkedCount = 0;
    public BroadcastReceiver connectReceiver = null;
    public CountDownLatch requestLatch = null;

    /**
     * 发送刷新消息<br>
     */
    public final void sendRefreshMessage() {
        // Message 1 is the refresh request handled by the handler; it must not be null here.
        Message msg = handler.obtainMessage(1, 0, 0);
        handler.sendMessage(msg);
    }

    public final void updateUpgradeCountText() {
        TextView view;
        String string;
        // On Matco the count appears on the available tab unless throttled, in which case it moves
        // to the scalable text. Elsewhere the free-use date is added only when that feature is on
        // and a date exists.
        if (GDApplication.isMatco()) {
            if (!GDApplication.isThrottle()) {
                availableTab.setText(getString(com.renvenix.x431.diag.R.string.matco_upgrade_available) + "("
                        + String.valueOf(upgradeableCount) + ")");
                view = downloadedTab;
                string = getString(com.renvenix.x431.diag.R.string.downloaded);
            } else {
                availableTab.setText(getString(com.renvenix.x431.diag.R.string.matco_upgrade_available));
                downloadedTab.setText(getString(com.renvenix.x431.diag.R.string.downloaded));
                view = scalableSoftText;
                string = getString(com.renvenix.x431.diag.R.string.scalable_software) + "("
                        + String.valueOf(upgradeableCount) + ")";
            }
        } else if (AppUtils.isShowFreeUseTime(mContext) && !TextUtils.isEmpty(earliestExpireDate)) {
            view = scalableSoftText;
            string = getString(com.renvenix.x431.diag.R.string.scalable_software) + "(" + String.valueOf(upgradeableCount) + ")  "
                    + getString(com.renvenix.x431.diag.R.string.soft_free_use_time) + earliestExpireDate;
        } else {
            view = scalableSoftText;
            string = getString(com.renvenix.x431.diag.R.string.scalable_software) + "("
                    + String.valueOf(upgradeableCount) + ")";
        }
        view.setText(string);
    }

    public final void clearVersionTexts() {
        TextView versionText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version1);//版本号1
        TextView contentText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content1);//详细介绍1
        TextView versionText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version2);
        TextView contentText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content2);
        TextView versionText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version3);
        TextView contentText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content3);
        TextView versionText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version4);
        TextView contentText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content4);

        versionText1.setText("");
        contentText1.setText("");

        versionText2.setText("");
        contentText2.setText("");

        versionText3.setText("");
        contentText3.setText("");

        versionText4.setText("");
        contentText4.setText("");
    }

    public void checkUpgradableSoft() {
        if (allSoftwareList != null) {
            // With smart selections present, only items both upgradeable and listed there are
            // checked; otherwise every upgradeable item is. Items are only ever checked here,
            // never unchecked.
            if (smartSelections != null && smartSelections.size() > 0) {
                for (PadSoftItem padSoftItem : allSoftwareList) {
                    SmartSelectionItem smartSelectionItem = smartSelections.get(padSoftItem.getSoftPackageID());
                    if (smartSelectionItem != null && StringUtils2.isUpgradeable(padSoftItem.getVersionNo(), padSoftItem.getMaxOldVersion())) {
                        padSoftItem.setChecked(true);
                    }
                }
            } else {
                for (PadSoftItem padSoftItem : allSoftwareList) {
                    if (StringUtils2.isUpgradeable(padSoftItem.getVersionNo(), padSoftItem.getMaxOldVersion())) {
                        padSoftItem.setChecked(true);
                    }
                }
            }

        }
    }

    public final void showExpiredDialog() {
        final MessageDialog dialog = new MessageDialog(mContext);

        dialog.showWithListener(
                mContext.getString(com.renvenix.x431.diag.R.string.expired_prompt_title), // 标题
                mContext.getString(com.zenmeno.core.R.string.expired_prompt), // 内容
                mContext.getString(com.renvenix.location.R.string.confirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 软件列表按照versionNo降序排列<br>
     */
    public final void sortByVersion() {
        // A null list is left as is; a null version number on any item would throw during the
        // sort.
        if (pendingList == null) {
            return;
        }

        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                PadSoftItem left = (PadSoftItem) lhs;
                // The right side is compared to the left to sort in descending order. The
                // comparison is by text, ignoring case, so "V10.00" sorts below "V9.00".
                return ((PadSoftItem) rhs).getVersionNo().compareToIgnoreCase(left.getVersionNo());
            }
        };

        Collections.sort(pendingList, comparator);
    }

    public void refreshData() {
        downloadSelectedSoftware(false, true);
    }

    /**
     * 保存全部升级个数<br>
     */
    public final void saveUpgradeCount() {
        // Null lists are replaced with empty ones so later code can iterate them without null
        // checks.
        if (null == allSoftwareList) {
            allSoftwareList = new ArrayList<>();
        }
        if (null == olderVersionList) {
            olderVersionList = new ArrayList<>();
        }
        if (null == checkedSoftwareList) {
            checkedSoftwareList = new ArrayList<>();
        }
        if (null == diagnoseSoftwareList) {
            diagnoseSoftwareList = new ArrayList<>();
        }

        int all = 0;

        for (PadSoftItem info : allSoftwareList) {
            if (StringUtils2.isUpgradeable(info.getVersionNo(), info.getMaxOldVersion())) {
                all++;
            }
        }

        // The count goes to the key of the serial's type and the other key is set to zero; a
        // combined serial stores it as a car count. An empty or unknown serial writes neither key.
        if (!TextUtils.isEmpty(serialNo) && AppUtils.isCarSerialNo(serialNo, mContext)) {
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getCarUpgradeCountKey(), all);
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getHeavydutyUpgradeCountKey(), 0);
        } else if (!TextUtils.isEmpty(serialNo) && AppUtils.isHeavydutySerialNo(serialNo, mContext)) {
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getHeavydutyUpgradeCountKey(), all);
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getCarUpgradeCountKey(), 0);
        } else if (!TextUtils.isEmpty(serialNo) && AppUtils.isCarAndHeavydutySerialNo(serialNo, mContext)) {
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getCarUpgradeCountKey(), all);
            PreferenceStore.getInstance(mContext).putInt(AppUtils.getHeavydutyUpgradeCountKey(), 0);
        }

        // Stored before the broadcast, so a receiver that reads the count sees the new value.
        upgradeableCount = all;
        Intent intent = new Intent("unupgradeSoftNumChanged");
        mContext.sendBroadcast(intent);
        PreferenceStore.getInstance(mContext).putBoolean("isRequestUpdateDataOK", true);
    }

    public final void reloadSerialData() {
        loadSerialNo();
        sendRefreshMessage();
    }

    public final void loadSerialNo() {
        if (serialNumberDao == null) {
            serialNumberDao = DatabaseManager.getInstance(mContext)
                    .getDaoSession().getSerialNumberDao();
        }

        String ret = PreferenceStore.getInstance(mContext).getString("savedUpgradeSerialNo");
        if (StringUtils2.isEmpty(ret) && !StringUtils2.isEmpty(PreferenceStore.getInstance(mContext).getString("token"))) {
            String carSerialno = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavydutySerialno = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
            // When nothing was saved yet and a token exists, the car serial number is preferred
            // and the heavy-duty one is used only if it is empty; the choice is saved for later
            // loads.
            ret = TextUtils.isEmpty(carSerialno) ? heavydutySerialno : carSerialno;
            PreferenceStore.getInstance(mContext).putString("savedUpgradeSerialNo", ret);
        }
        String userId = PreferenceStore.getInstance(mContext).getString("user_id");
        // The serial number or user has changed since the last load, so the list must be fetched
        // again; report mode never sets the flag.
        if (!ret.equals(serialNo) || !userId.equals(currentUserId)) {
            if (!GDApplication.isReportFlag()) {
                needRefresh = true;
            }
        }
        serialNo = ret;
        currentUserId = userId;

        List<SerialRecord> list = serialNumberDao.queryAll();
        deviceList = new ArrayList<>();
        if (list != null) {
            for (SerialRecord record : list) {
                // Only records whose serial number is car, heavy-duty or combined are kept, and
                // only if they are valid.
                if ((!AppUtils.isCarSerialNo(record.getSerialNo(), mContext)) &&
                        (!AppUtils.isHeavydutySerialNo(record.getSerialNo(), mContext)) &&
                        (!AppUtils.isCarAndHeavydutySerialNo(record.getSerialNo(), mContext))) {
                    continue;
                }
                if (!record.isValid()) {
                    continue;
                }
                deviceList.add(record);
            }
        }
        // With no valid car or heavy-duty device on record, the serial number is blanked even if
        // one was saved in preferences.
        if (deviceList.size() == 0) {
            serialNo = "";
        }
    }

    public final void updateSerialView() {
        loadSerialNo();
        serialNoText.setText(serialNo);//设置序列号
        // The arrow and click handler are added only when there is more than one device to choose
        // from.
        if (deviceList.size() > 1) {//如果序列号大于1，显示箭头
            Drawable drawable = mContext.getResources().getDrawable(GDApplication.isMatco()
                    ? com.renvenix.x431.diag.R.drawable.matco_arrow_down
                    : com.renvenix.x431.diag.R.drawable.up_orange_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            serialNoText.setCompoundDrawables(null, null, drawable, null);
            serialNoText.setOnClickListener(this);
        } else {//不显示箭头
            serialNoText.setCompoundDrawables(null, null, null, null);
            serialNoText.setOnClickListener(null);
        }
    }

    /**
     * 获取软件版本号
     *
     * @param versionID    诊断车型类型
     * @param softPackId   软件包id
     * @param nConstantInt 为"2"时到本地文件读取版本
     * @param lanId        本地版本文件所在的子目录
     * @param serialNo     序列号
     * @return 版本号
     */
    public final String getSoftVersion(String versionID, String softPackId, String nConstantInt, String lanId, String serialNo) {
        String version;
        String id = LocaleUtils.getSoftId(softPackId);
        // EOBD软件不在数据库中时，从本地文件补录
        if (SoftPayManager.eobdSoftId.equals(versionID)
                && DatabaseManager.getInstance(mContext).getDaoSession().getSoftwareDao().query(serialNo, SoftPayManager.eobdSoftId, null) == null) {
            String path = PathUtils.getVehiclePath(mContext, serialNo);
            String eobdPath = PathUtils.join(new String[]{path, SoftPayManager.eobdSoftId});
            AreaConstants.getInstance(mContext);
            if (!TextUtils.isEmpty(AreaConstants.readSerialNo(eobdPath, SoftPayManager.eobdSoftId)) && new File(eobdPath).exists()) {
                String ini = AreaConstants.getInstance(mContext).getIniFileName(eobdPath, SoftPayManager.eobdSoftId);
                if (!TextUtils.isEmpty(ini)) {
                    AreaConstants.getInstance(mContext).saveSoftInfo(serialNo,
                            SoftPayManager.eobdSoftId,
                            PathUtils.join(new String[]{eobdPath, ini}), null);
                }
            }
        }
        // "LUDC" is looked up by type alone; any other type also uses the soft ID derived from the
        // package ID.
        if ("LUDC".equals(versionID)) {
            version = licenseService.getVersionByType(serialNo, versionID);
        } else {
            version = licenseService.getVersion(serialNo, versionID, id);
        }

        // If the primary ID gives no version, the alternate ID from the same package ID is tried
        // once.
        if (TextUtils.isEmpty(version)) {
            id = LocaleUtils.getAlternateSoftId(softPackId);
            version = licenseService.getVersion(serialNo, versionID, id);
        }
        // "V00.00" (any case) counts as not installed and becomes an empty string.
        if (!TextUtils.isEmpty(version) && version.compareToIgnoreCase("V00.00") == 0) {//如果版本号为V00.00那么版本号设置为空
            version = "";
        }

        // Mode "2" replaces the database version with the one in the local file; when that is
        // empty, the folder with "HEAVYDUTY" appended is read instead, and its result is returned
        // even if empty.
        if ("2".equals(nConstantInt)) {
            // 到本地获取版本信息
            String carVerPath = PathUtils.getVehiclePath(mContext, serialNo);

            if (!StringUtils2.isEmpty(carVerPath)) {
                String softpackageidFile = PathUtils.join(new String[]{carVerPath, lanId});
                if (!StringUtils2.isEmpty(softpackageidFile)) {
                    version = AreaConstants.readVersion(softpackageidFile);
                    if (!StringUtils2.isEmpty(version)) {
                        return version;
                    }
                    String heavydutyPath = carVerPath + "HEAVYDUTY";
                    if (!StringUtils2.isEmpty(heavydutyPath)) {
                        version = AreaConstants.readVersion(PathUtils.join(new String[]{heavydutyPath, lanId}));
                    }
                }
            }
        }
        return version;
    }

    /**
     * 处理增量软件列表的请求结果<br>
     */
    public final synchronized void onUpdateResponse(int what, Object result) {
        if (result != null) {
            LatestDiagSoftsIncreResponse response = (LatestDiagSoftsIncreResponse) result;
            if (isSuccess(response.getCode())) {
                List<PadSoftItem> x431PadSoftIncrList = response.getX431PadSoftIncrList();
                if (x431PadSoftIncrList != null && allSoftItems != null) {
                    // The shared list is locked while merging, so a reader holding the same lock
                    // sees either the old or the merged list.
                    synchronized (allSoftItems) {
                        for (PadSoftItem item : x431PadSoftIncrList) {
                            // Items already present are skipped, and when a package filter is set,
                            // only the item with that package ID (ignoring case) is added.
                            if (allSoftItems.contains(item) || (!StringUtils2.isEmpty(filterSoftPackageId)
                                    && !filterSoftPackageId.equalsIgnoreCase(item.getSoftPackageID()))) {
                                continue;
                            }
                            allSoftItems.add(item);
                        }
                    }
                }
            } else {
                // Code -1 posts message 5; it is not exclusive with the branch below, so -1 also
                // shows the server message as a toast.
                if (-1 == response.getCode()) {
                    Message msg = handler.obtainMessage(5, 0, 0);
                    handler.sendMessage(msg);
                }
                // Code 667 posts message 11 instead of a toast.
                if (667 == response.getCode()) {
                    Message msg = handler.obtainMessage(11, 0, 0);
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.show(mContext, response.getMessage());
                }
            }
        }
        // Counted down on every call, including a null result or an error code, so a thread
        // waiting on the latch is never left blocked by a failed request.
        if (requestLatch != null) {
            requestLatch.countDown();
        }
    }

    /**
     * 用新的软件信息更新列表中当前位置的软件<br>
     */
    public final void applySoftInfo(UpgradeListAdapter adapter, PadSoftItem source, int mode) {
        // The item at currentIndex in the adapter is overwritten in place, so currentIndex must
        // point at the row being updated.
        PadSoftItem target = (PadSoftItem) adapter.getData().get(currentIndex);
        // Mode 0 restores the full CDN URL from the temporary copy; any other mode clears it.
        // Nothing changes when no temporary copy exists.
        if (!StringUtils2.isEmpty(target.getCdnAllURLTMP())) {
            target.setCdnAllURL(mode == 0 ? target.getCdnAllURLTMP() : null);
        }
        target.setVersionNo(source.getVersionNo());
        target.setVersionDetailId(source.getVersionDetailId());
        target.setSoftName(source.getSoftName());
        target.setSoftId(source.getSoftId());
        target.setSoftUpdateTime(source.getSoftUpdateTime());
        target.setSoftPackageID(source.getSoftPackageID());
        target.setDiagVehicleType(source.getDiagVehicleType());
        target.setSoftApplicableArea(source.getSoftApplicableArea());
        target.setFileSize(source.getFileSize());
        target.setServerCurrentTime(source.getServerCurrentTime());
        target.setFreeUseEndTime(source.getFreeUseEndTime());
        target.setLanId(source.getLanId());
        adapter.notifyDataSetChanged();
    }

    public final void selectItem(PadSoftItem card) {
        // Maxlite uses bottom button 0 and other models use button 1; both calls must pick the
        // same index.
        resetBottomRightViewText(GDApplication.isMaxlite() ? 0 : 1, getString(com.renvenix.x431.diag.R.string.common_unselect));
        setBottomRightCheck(GDApplication.isMaxlite() ? 0 : 1, true);
        toggleSelectAll(true);
        card.setChecked(true);
    }

    /**
     * 打开软件信息<br>
     */
    public final void openUpgradeInfo(PadSoftItem padSoftItem, String softType) {
        // 1 is diagnostic software, 2 is a universal tool, and 3 is any other kind.
        int softModel = 3;
        if (padSoftItem.isDiagSoft()) {
            //诊断软件
            softModel = 1;
        } else if (padSoftItem.isUniversalTool()) {
            //通用工具
            softModel = 2;
        }
        // Set before the info screen starts so the list reloads when the user comes back.
        PreferenceStore.getInstance(mContext).putBoolean("refresh_upgrade", true);
        Intent intent = new Intent(getActivity(), UpgradeInfoActivity.class);
        intent.putExtra("softName", padSoftItem.getSoftName());
        intent.putExtra("setSoftPackageID", padSoftItem.getSoftPackageID());
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("versionNo", padSoftItem.getVersionNo());
        intent.putExtra("diag_type", softModel);
        intent.putExtra("mode", softType);
        getActivity().startActivity(intent);
    }

    /**
     * 显示前4个软件版本的信息<br>
     */
    public final void showVersionInfo(PadZenlaNoResult padZenlaNoResult) {
        TextView versionText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version1);
        TextView contentText1 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content1);
        TextView versionText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version2);
        TextView contentText2 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content2);
        TextView versionText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version3);
        TextView contentText3 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content3);
        TextView versionText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.version4);
        TextView contentText4 = (TextView) mContentView.findViewById(com.renvenix.x431.diag.R.id.content4);

        // Each of the four rows is shown only when the list has an entry at that index with a
        // version number. A missing explanation falls back to a default string, and otherwise the
        // row is hidden.
        if ((padZenlaNoResult.getX431PadZenlaNo().size() > 0) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(0)).getVersionNo()))) {
            versionText1.setVisibility(View.VISIBLE);
            versionText1.setText(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(0)).getVersionNo());
            contentText1.setVisibility(View.VISIBLE);
            contentText1.setText((padZenlaNoResult.getX431PadZenlaNo().size() > 0) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(0)).getSoftExplain())) ? ((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(0)).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText1.setVisibility(View.GONE);
            contentText1.setVisibility(View.GONE);
        }

        if ((padZenlaNoResult.getX431PadZenlaNo().size() > 1) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(1)).getVersionNo()))) {
            versionText2.setVisibility(View.VISIBLE);
            versionText2.setText(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(1)).getVersionNo());
            contentText2.setVisibility(View.VISIBLE);
            contentText2.setText((padZenlaNoResult.getX431PadZenlaNo().size() > 1) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(1)).getSoftExplain())) ? ((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(1)).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText2.setVisibility(View.GONE);
            contentText2.setVisibility(View.GONE);
        }

        if ((padZenlaNoResult.getX431PadZenlaNo().size() > 2) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(2)).getVersionNo()))) {
            versionText3.setVisibility(View.VISIBLE);
            versionText3.setText(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(2)).getVersionNo());
            contentText3.setVisibility(View.VISIBLE);
            contentText3.setText((padZenlaNoResult.getX431PadZenlaNo().size() > 2) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(2)).getSoftExplain())) ? ((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(2)).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText3.setVisibility(View.GONE);
            contentText3.setVisibility(View.GONE);
        }

        if ((padZenlaNoResult.getX431PadZenlaNo().size() > 3) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(3)).getVersionNo()))) {
            versionText4.setVisibility(View.VISIBLE);
            versionText4.setText(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(3)).getVersionNo());
            contentText4.setVisibility(View.VISIBLE);
            contentText4.setText((padZenlaNoResult.getX431PadZenlaNo().size() > 3) && (!StringUtils2.isEmpty(((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(3)).getSoftExplain())) ? ((PadSoftDto) padZenlaNoResult.getX431PadZenlaNo().get(3)).getSoftExplain()
                    : getString(com.renvenix.x431.diag.R.string.cloud_no_plate_number_tip));
        } else {
            versionText4.setVisibility(View.GONE);
            contentText4.setVisibility(View.GONE);
        }
    }

    /**
     * 软件名中按"/"分隔的某一项与给定名称相同时，对该软件执行对应操作<br>
     */
    public final boolean handleSoftNameMatch(String softName, PadSoftItem padSoftItem, int selectIndex) {
        // Only names that contain "/" are checked. Index 1 selects and downloads, index 2 only
        // selects, and any match returns true even when the index is neither.
        if (padSoftItem.getSoftName().contains("/")) {
            String[] softNameArray = padSoftItem.getSoftName().split("/");
            for (String name : softNameArray) {
                if (name.equalsIgnoreCase(softName)) {
                    if (1 == selectIndex) {
                        selectSoftwareAndDownload(padSoftItem);
                    } else if (2 == selectIndex) {
                        selectItem(padSoftItem);
                    }
                    return true;
                }
            }
        }
        return false;
    }

}
