package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;

import app.core.util.PreferenceStore;
import app.core.util.ServerConfig;
import app.core.util.ServiceActions;
import app.core.base.network.request.RequestException;
import app.util3.Logger;
import app.core.base.util.locale.LocaleConstants;
import app.core.base.util.locale.LocaleUtils;
import app.core.ethernet.device.DeviceUtils2;
import app.ui.upgrade.UpgradeListAdapter;
import app.core.pro.logic.config.ConfigStore;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.PadSoftItem;
import app.config.DeviceModelUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.car.SerialRecord;
import java.util.List;

/**
 * 升级界面
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * 日志TAG
     */
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public String serialNumber;//序列号
    public String cachedSerialNo;
    public String selectedSerialNo;

    public ClearEditText searchEditText;


    public UpgradeListAdapter deleteAdapter;

    public UpgradeListAdapter diagnoseAdapter;

    public UpgradeListAdapter diagSoftAdapter;

    public TextView serialNoText;
    public String downloadUrl;
    public String downloadUrl2;
    public String backupUrl;
    public String defaultUrl;
    public String ludcUrl;
    public String pointDownSysUrl;

    public ExpandableListView expandableList;
    public List<SerialRecord> deviceList;
    public int pageIndex;
    public UpgradeListAdapter diagSection;
    public UpgradeListAdapter carSection;
    public UpgradeListAdapter availableVersion;
    public TextView scalableSoftText;
    public UpgradeListAdapter buyAdapter;
    public UpgradeListAdapter downloadableAdapter;
    public UpgradeListAdapter carSoftAdapter;
    public MyViewPager viewPager;
    public String currentSerialNo;
    public UpgradeListAdapter diagSoftwareUpdater;
    public boolean hasExpiredSoft = false;
    public boolean hasExpiringSoft = false;
    public RelativeLayout bottomLayout2;
    public boolean hasExtraTab = false;

    /**
     * Synchronized so two calls cannot interleave and leave the URL fields half from one pass and
     * half from another. Each config lookup has its own try block. A failed lookup only leaves its
     * own field at the value from the previous call, or null on the first call, and the rest still
     * resolve.
     */
    public final synchronized void initUpgradeConfig(final boolean isReport) {
        String language = LocaleUtils.getLanguage();
        String sysLang;
        // Chinese locales are split by country. TW and HK/MO get their own string in
        // selectedSerialNo, and cachedSerialNo falls back to the langCn string. Any other zh
        // country stores the langZh string in both fields.
        if (language.equalsIgnoreCase("zh")) {
            if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
                selectedSerialNo = LocaleUtils.getLocaleString(LocaleConstants.langTw);
                sysLang = LocaleUtils.getLocaleString(LocaleConstants.langCn);
            } else if (LocaleUtils.getCountry().equalsIgnoreCase("HK") ||
                    LocaleUtils.getCountry().equalsIgnoreCase("MO")) {
                selectedSerialNo = LocaleUtils.getLocaleString(LocaleConstants.langHk);
                sysLang = LocaleUtils.getLocaleString(LocaleConstants.langCn);
            } else {
                sysLang = selectedSerialNo = LocaleUtils.getLocaleString(LocaleConstants.langZh);
            }
        } else {
            // Non-Chinese locales store their own language string in selectedSerialNo and keep the
            // langCn string in cachedSerialNo as the default.
            selectedSerialNo = LocaleUtils.getLocaleString(LocaleUtils.getLanguage());
            sysLang = LocaleUtils.getLocaleString(LocaleConstants.langCn);//缓存默认语言
        }
        cachedSerialNo = sysLang;


        // 取序列号
        String serialNo = PreferenceStore.getInstance(mContext).getString("savedUpgradeSerialNo");
        Logger.log(tag, "serialNo=" + serialNo);

        // The serial number is resolved in this order: the saved upgrade serial, then the car
        // serial, then the heavy-duty serial. The result is written back, so later calls read it
        // straight from savedUpgradeSerialNo. If all three are empty, the empty value is stored
        // and the lookup runs again next time.
        if (TextUtils.isEmpty(serialNo)) {
            String carSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
            String heavydutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");

            if (!TextUtils.isEmpty(carSerialNo)) {
                serialNo = carSerialNo;
            } else {
                serialNo = heavydutySerialNo;
            }
            PreferenceStore.getInstance(mContext).putString("savedUpgradeSerialNo", serialNo);
        }

        serialNumber = serialNo;
        currentSerialNo = PreferenceStore.getInstance(mContext).getString("user_id");

        sendRefreshMessage();
        // 当前序列号与连接的设备是否一致
        boolean isMatch;

        // isMatch only matters on the breakpoint-resume path, where it picks the public-soft URL
        // when the report override is not active.
        isMatch = DeviceUtils2.isSerialMatched(mContext, serialNumber);

        ConfigStore config = ConfigStore.getInstance(mContext);
        // The "enable_breakpointresume" preference, false when absent, chooses between the
        // breakpoint-resume and plain download endpoints for both downloadUrl and downloadUrl2.
        if (PreferenceStore.getInstance(mContext).getBoolean("enable_breakpointresume", false)) {
            try {
                // The fixed ServerConfig URLs win only when the application report flag and the
                // isReport argument are both true. isTestServer then picks the test or production
                // constant.
                if (GDApplication.isReportFlag() && isReport) {
                    downloadUrl = GDApplication.isTestServer() ? ServerConfig.testPublicSoftDownloadUrl : ServerConfig.publicSoftDownloadUrl;
                } else {
                    if (isMatch) {
                        downloadUrl = config.getValue(ServiceActions.publicSoftDownload);
                    } else {
                        // A serial that does not match the connected device and starts with
                        // "96064" uses the downloadPublicSoftWsNew config entry. The literal URL
                        // below is used only when that entry is empty. The null check protects
                        // startsWith when no serial could be resolved.
                        if (serialNumber != null && serialNumber.startsWith("96064")) {
                            downloadUrl = config.getValue("downloadPublicSoftWsNew");
                            if (TextUtils.isEmpty(downloadUrl)) {
                                downloadUrl = "http://dlcenter.example/public/downloadPublicSoftWsNew.action";
                            }
                        } else {
                            downloadUrl = config.getValue(ServiceActions.publicSoftBreakpointAction);
                        }
                    }
                }
            } catch (RequestException e1) {
                e1.printStackTrace();
            }

            try {
                if (GDApplication.isReportFlag() && isReport) {
                    // On this path backupUrl is set only by the report override. Otherwise it
                    // keeps whatever value it already had.
                    downloadUrl2 = GDApplication.isTestServer() ? ServerConfig.testDiagSoftDownloadUrl : ServerConfig.diagSoftDownloadUrl;
                    backupUrl = GDApplication.isTestServer() ? ServerConfig.testFreeSoftDownloadUrl : ServerConfig.freeSoftDownloadUrl;
                } else {
                    downloadUrl2 = config.getValue(ServiceActions.diagSoftBreakpointAction);
                }
            } catch (RequestException e1) {
                e1.printStackTrace();
            }
        } else {
            // 非断点下载接口
            try {
                if (GDApplication.isReportFlag() && isReport) {
                    downloadUrl = GDApplication.isTestServer() ? ServerConfig.testPublicSoftDownloadUrl : ServerConfig.publicSoftDownloadUrl;
                    backupUrl = GDApplication.isTestServer() ? ServerConfig.testFreeSoftDownloadUrl : ServerConfig.freeSoftDownloadUrl;
                } else {
                    downloadUrl = config.getValue(ServiceActions.publicSoftDownload);
                }
            } catch (RequestException e1) {
                e1.printStackTrace();
            }

            try {
                if (GDApplication.isReportFlag() && isReport) {
                    downloadUrl2 = GDApplication.isTestServer() ? ServerConfig.testDiagSoftDownloadUrl : ServerConfig.diagSoftDownloadUrl;
                    backupUrl = GDApplication.isTestServer() ? ServerConfig.testFreeSoftDownloadUrl : ServerConfig.freeSoftDownloadUrl;
                } else {
                    downloadUrl2 = config.getValue(ServiceActions.downloadDiagSoftWs);
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }

        // defaultUrl always comes from the breakpoint action, whatever the breakpoint-resume
        // setting is.
        try {
            defaultUrl = config.getValue(ServiceActions.diagSoftBreakpointAction);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        try {
            pointDownSysUrl = config.getValue(ServiceActions.pointDownSys);
            // Both lookups share one try block. If pointDownSys throws, ludcUrl is not refreshed
            // either.
            ludcUrl = config.getValue(ServiceActions.downDsFrag);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips every selectable item between checked and unchecked, based on the current bottom-right
     * label. It does nothing when hasSelectableSoftware() returns 0. When selectMust is true,
     * every page is processed, not just the visible one.
     */
    public final void toggleSelectAll(boolean selectMust) {
        if (hasSelectableSoftware() == 0) {
            return;
        }

        String selectTv;
        // The select toggle is bottom-right view 1 normally and view 0 on Maxlite. The read and
        // both writes below must use the same index.
        if (!GDApplication.isMaxlite()) {
            selectTv = getBottomRightViewText(1);
        } else {
            selectTv = getBottomRightViewText(0);
        }


        boolean isSelect;
        // If the label currently reads "unselect", this call clears the selection and resets the
        // label to "select". Any other text is treated as "select", so the call checks items and
        // switches the label to "unselect".
        if (getString(R.string.common_unselect).equals(selectTv)) {
            isSelect = false;

            if (!GDApplication.isMaxlite()) {
                resetBottomRightViewText(1, getString(R.string.common_select));
                setBottomRightCheck(1, false);
            } else {
                resetBottomRightViewText(0, getString(R.string.common_select));
                setBottomRightCheck(0, false);
            }

        } else {
            isSelect = true;
            if (!GDApplication.isMaxlite()) {
                resetBottomRightViewText(1, getString(R.string.common_unselect));
                setBottomRightCheck(1, true);
            } else {
                resetBottomRightViewText(0, getString(R.string.common_unselect));
                setBottomRightCheck(0, true);
            }
        }

        // Page mapping with the extra tab: 1 is carSoftAdapter, 2 is downloadableAdapter, 3 is
        // availableVersion. Without it: 1 is diagSoftAdapter, 2 is availableVersion, 3 is
        // buyAdapter and carSection.
        if (hasExtraTab) {
            if ((1 == viewPager.getCurrentItem() || selectMust) && carSoftAdapter.getItems() != null && carSoftAdapter.getItems().size() > 0) {
                for (PadSoftItem item : carSoftAdapter.getItems()) {
                    // Items marked must are never touched, and neither are packages that
                    // NetworkUtils reports as protected. Their checked state stays as it was.
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    // A sub-pack changes only when it is not must and its vNum is in range of its
                    // max old version. This holds even when its parent item was skipped.
                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                carSoftAdapter.notifyDataSetChanged();
            }

            if ((2 == viewPager.getCurrentItem() || selectMust) && downloadableAdapter.getItems() != null && downloadableAdapter.getItems().size() > 0) {
                for (PadSoftItem item : downloadableAdapter.getItems()) {
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                downloadableAdapter.notifyDataSetChanged();
            }

            if ((3 == viewPager.getCurrentItem() || selectMust) && availableVersion.getItems() != null && availableVersion.getItems().size() > 0) {
                for (PadSoftItem item : availableVersion.getItems()) {
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                availableVersion.notifyDataSetChanged();
            }

        } else {
            if ((1 == viewPager.getCurrentItem() || selectMust) && diagSoftAdapter.getItems() != null && diagSoftAdapter.getItems().size() > 0) {
                for (PadSoftItem item : diagSoftAdapter.getItems()) {
                    // On the diag-soft page the parent item is filtered by the version range
                    // instead of by package protection.
                    if (!item.isMust() && StringUtils2.isVersionInRange(
                            item.getVersionNo(), item.getMaxOldVersion())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                diagSoftAdapter.notifyDataSetChanged();
            }

            if ((2 == viewPager.getCurrentItem() || selectMust) && availableVersion.getItems() != null && availableVersion.getItems().size() > 0) {
                for (PadSoftItem item : availableVersion.getItems()) {
                    if (!item.isMust() && !NetworkUtils.isPackageProtected(item.getSoftPackageID())) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }
                availableVersion.notifyDataSetChanged();

                // selectTv still holds the label from before the toggle. "unselect" here means the
                // items were just cleared, so bottom-right view 2 is disabled. After a select-all
                // it is enabled.
                if (getString(R.string.common_unselect).equals(selectTv)) {

                    resetBottomRightEnable(2, false);

                } else {
                    resetBottomRightEnable(2, true);
                }

            }

            // The early return stops the page-3 work only. Pages 1 and 2 have already been handled
            // above.
            if (3 != viewPager.getCurrentItem() && !selectMust) {
                return;
            }
            // Page 3 content depends on the build. The buy list is touched only on Adas1, and the
            // car section only with granular diagnosis. The car section has no sub-packs to walk.
            if (GDApplication.isAdas1() && buyAdapter.getItems() != null && buyAdapter.getItems().size() > 0) {
                for (PadSoftItem item : buyAdapter.getItems()) {
                    if (!item.isMust() && (StringUtils2.isVersionInRange(
                            item.getVersionNo(), item.getMaxOldVersion()))) {
                        item.setChecked(isSelect);
                    }

                    if (item.getCarDivisionSoftDtoList() != null && !item.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack diagSoftSubPack : item.getCarDivisionSoftDtoList()) {
                            if (!diagSoftSubPack.isMust() && StringUtils2.isVersionInRange(
                                    diagSoftSubPack.getvNum(), diagSoftSubPack.getMaxOldVersion())) {
                                diagSoftSubPack.setChecked(isSelect);
                            }
                        }
                    }
                }

                buyAdapter.notifyDataSetChanged();
            }
            if (GDApplication.isGranularDiagnosis() && carSection.getItems() != null && carSection.getItems().size() > 0) {
                for (PadSoftItem item : carSection.getItems()) {
                    if (!item.isMust() && StringUtils2.isVersionInRange(
                            item.getVersionNo(), item.getMaxOldVersion())) {
                        item.setChecked(isSelect);
                    }
                }
                carSection.notifyDataSetChanged();
            }
        }

    }

    //根据横竖屏显示或隐藏部分view
    public final void updateLayoutForOrientation(boolean notify) {
        TextView contentTitle = (TextView) getActivity().findViewById(R.id.update_content);
        // A null here means the upgrade layout is not in the activity, so nothing is changed.
        if (contentTitle == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentTitle.setVisibility(View.GONE);

            if (diagnoseAdapter != null) {
                diagnoseAdapter.setShowDetail(false);
            }
            if (availableVersion != null) {
                availableVersion.setShowDetail(false);
            }
            if (diagSoftAdapter != null) {
                diagSoftAdapter.setShowDetail(false);
            }
            if (carSection != null) {
                carSection.setShowDetail(false);
            }
            if (buyAdapter != null) {
                buyAdapter.setShowDetail(false);
            }
            if (deleteAdapter != null) {
                deleteAdapter.setShowDetail(false);
            }
            if (diagSection != null) {
                diagSection.setShowDetail(false);
            }
            if (downloadableAdapter != null) {
                downloadableAdapter.setShowDetail(false);
            }
            if (carSoftAdapter != null) {
                carSoftAdapter.setShowDetail(false);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentTitle.setVisibility(View.VISIBLE);

            if (diagnoseAdapter != null) {
                diagnoseAdapter.setShowDetail(true);
            }
            if (availableVersion != null) {
                availableVersion.setShowDetail(true);
            }
            if (diagSoftAdapter != null) {
                diagSoftAdapter.setShowDetail(true);
            }
            if (carSection != null) {
                carSection.setShowDetail(true);
            }
            if (buyAdapter != null) {
                buyAdapter.setShowDetail(true);
            }
            if (deleteAdapter != null) {
                deleteAdapter.setShowDetail(true);
            }
            if (diagSection != null) {
                diagSection.setShowDetail(true);
            }
            if (downloadableAdapter != null) {
                downloadableAdapter.setShowDetail(true);
            }
            if (carSoftAdapter != null) {
                carSoftAdapter.setShowDetail(true);
            }
        }

        if (getActivity().getParent() != null && (DeviceModelUtils.isMaximusOrPad7() || GDApplication.isMaximus4())) {
            // 处理分屏的情况
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent().isInMultiWindowMode()) {
                TextView serialNumberTitle = (TextView) getActivity().findViewById(R.id.serial_number_title);
                int contentSize = NetworkUtils.getDimensionPx(mContext, R.dimen.upgrade_center_title_textsize);
                // The cases are the window share in percent. Smaller windows get a narrower search
                // field, in pixels, and smaller text, in sp. At 50 and below, detail and the
                // content title are hidden. At 67 they keep whatever the orientation block set.
                // Any other value changes nothing.
                switch (getWindowPercent()) {
                    case 67:
                        searchEditText.setWidth(270);
                        serialNumberTitle.setTextSize(contentSize);
                        serialNoText.setTextSize(contentSize);
                        scalableSoftText.setTextSize(contentSize);
                        break;
                    case 50:
                        searchEditText.setWidth(200);

                        contentTitle.setVisibility(View.GONE);

                        if (diagnoseAdapter != null) {
                            diagnoseAdapter.setShowDetail(false);
                        }
                        if (availableVersion != null) {
                            availableVersion.setShowDetail(false);
                        }
                        if (diagSoftAdapter != null) {
                            diagSoftAdapter.setShowDetail(false);
                        }
                        if (carSection != null) {
                            carSection.setShowDetail(false);
                        }
                        if (buyAdapter != null) {
                            buyAdapter.setShowDetail(false);
                        }
                        if (deleteAdapter != null) {
                            deleteAdapter.setShowDetail(false);
                        }
                        if (diagSection != null) {
                            diagSection.setShowDetail(false);
                        }
                        if (downloadableAdapter != null) {
                            downloadableAdapter.setShowDetail(false);
                        }
                        if (carSoftAdapter != null) {
                            carSoftAdapter.setShowDetail(false);
                        }

                        serialNumberTitle.setTextSize(16);
                        serialNoText.setTextSize(16);
                        scalableSoftText.setTextSize(16);
                        break;
                    case 33:
                        searchEditText.setWidth(130);
                        contentTitle.setVisibility(View.GONE);

                        if (diagnoseAdapter != null) {
                            diagnoseAdapter.setShowDetail(false);
                        }
                        if (availableVersion != null) {
                            availableVersion.setShowDetail(false);
                        }
                        if (diagSoftAdapter != null) {
                            diagSoftAdapter.setShowDetail(false);
                        }
                        if (carSection != null) {
                            carSection.setShowDetail(false);
                        }
                        if (buyAdapter != null) {
                            buyAdapter.setShowDetail(false);
                        }
                        if (deleteAdapter != null) {
                            deleteAdapter.setShowDetail(false);
                        }
                        if (diagSection != null) {
                            diagSection.setShowDetail(false);
                        }
                        if (downloadableAdapter != null) {
                            downloadableAdapter.setShowDetail(false);
                        }
                        if (carSoftAdapter != null) {
                            carSoftAdapter.setShowDetail(false);
                        }
                        serialNumberTitle.setTextSize(14);
                        serialNoText.setTextSize(14);
                        scalableSoftText.setTextSize(14);
                        break;

                    default:
                        break;
                }
            } else {
                // Outside split screen these devices always show detail and the title. This also
                // overrides the portrait settings made above.
                contentTitle.setVisibility(View.VISIBLE);

                if (diagnoseAdapter != null) {
                    diagnoseAdapter.setShowDetail(true);
                }
                if (availableVersion != null) {
                    availableVersion.setShowDetail(true);
                }
                if (diagSoftAdapter != null) {
                    diagSoftAdapter.setShowDetail(true);
                }
                if (carSection != null) {
                    carSection.setShowDetail(true);
                }
                if (buyAdapter != null) {
                    buyAdapter.setShowDetail(true);
                }
                if (deleteAdapter != null) {
                    deleteAdapter.setShowDetail(true);
                }
                if (diagSection != null) {
                    diagSection.setShowDetail(true);
                }
                if (downloadableAdapter != null) {
                    downloadableAdapter.setShowDetail(true);
                }
                if (carSoftAdapter != null) {
                    carSoftAdapter.setShowDetail(true);
                }
            }
        }
        if (!notify) {
            return;
        }
        if (diagnoseAdapter != null) {
            diagnoseAdapter.notifyDataSetChanged();
        }
        if (availableVersion != null) {
            availableVersion.notifyDataSetChanged();
        }
        if (diagSoftAdapter != null) {
            diagSoftAdapter.notifyDataSetChanged();
        }
        if (carSection != null) {
            carSection.notifyDataSetChanged();
        }
        if (buyAdapter != null) {
            buyAdapter.notifyDataSetChanged();
        }
        if (deleteAdapter != null) {
            deleteAdapter.notifyDataSetChanged();
        }

        if (diagSection != null) {
            diagSection.notifyDataSetChanged();
        }
        if (downloadableAdapter != null) {
            downloadableAdapter.notifyDataSetChanged();
        }
        if (carSoftAdapter != null) {
            carSoftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否为ECUAID软件
     */
    public final boolean isEcuAidSoft(String centerMenuName) {
        //校验软件名
        boolean isEcuAidSoft = false;
        if ("ECUAID".equalsIgnoreCase(centerMenuName)) {
            isEcuAidSoft = true;
        }
        return isEcuAidSoft;
    }

    /**
     * Stores the flag in hasExpiredSoft.
     */
    public void setShowBottomBar(boolean has) {
        hasExpiredSoft = has;
    }

    /**
     * Stores the flag in hasExpiringSoft.
     */
    public void setHideDivider(boolean has) {
        hasExpiringSoft = has;
    }
}
