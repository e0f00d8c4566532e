package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import app.core.util.PreferenceStore;
import app.core.common.net.error.RequestException;
import app.util3.Logger;
import app.core.common.util.region.RegionUtils;
import app.core.location.model.LocationInfo;
import app.core.platform.device.DeviceUtils2;
import upgrade.zenlano.SoftUpgradeManager;
import app.config.DeviceModelUtils;
import app.core.pro.net.upgrade.api.SoftUpgradeApi;
import app.upgrade.model.IncrementSoftInfo;
import app.upgrade.model.LatestDiagSoftsIncreResponse;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SysFuncZenlaNo;
import app.core.pro.net.upgrade.model.SysFuncVnDetail;
import app.update.model.PublicSoft;
import app.core.pro.net.upgrade.publicsoft.PublicSoftListResponse;
import app.ui.dialog2.LoadingDialog3;
import app.core.pro.utils.AppUtils;
import app.util5.PathUtils;
import app.core.pro.utils.StringUtils;
import app.core.pro.utils.db.CarIcon;
import app.car.CarVersion;
import app.db.session.DatabaseManager;
import app.core.pro.utils.version.CarVersionService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public String serialNumber, defaultLanId, lanId;
    public String carModel;
    public String ludcUrl;
    public String earliestExpireDate;
    public SerialNumberDao serialNumberDao;
    public String currentSerialNo;
    public List<PadSoftItem> allSoftItems;
    public String defaultUrl;
    public String downloadUrl;
    public String downloadUrl2;
    public int pageIndex;
    public boolean useIncrementUrl;
    public String incrementUrl;
    public String backupUrl;
    public SoftUpgradeManager downloadListBuilder;
    public SoftUpgradeApi softService;
    public CarVersionService licenseService;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();

    public Handler handler = null;
    public boolean isChinaRegion = false; //是否为国内地区

    public boolean hasExpiredSoft = false;
    public boolean hasExpiringSoft = false;

    @SuppressLint("SimpleDateFormat")
    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 2099:
                return downloadListBuilder.getUpgradeClient().querySubscribeToken(serialNumber, PreferenceStore.getInstance(getActivity()).getString("subscribeToken" + serialNumber));

            case 2100: {
                initUpgradeConfig(true);
                PublicSoftListResponse model;
                LatestPublicSoftsResponse model2;
                if (GDApplication.isPublicSoftMode()) {
                    // In token mode, the serial number stored under "tokenseriralno" replaces the
                    // current one for this query and for every later use of serialNumber.
                    if (GDApplication.usesTokenSerialNo()) {
                        serialNumber = PreferenceStore.getInstance(mContext).getString("tokenseriralno");
                    }
                    model = downloadListBuilder.getUpgradeClient().queryPublicSofts(serialNumber, lanId, defaultLanId, "android", PreferenceStore.getInstance(getActivity()).getString("pdtTypeId" + serialNumber));
                    model2 = null;
                } else {
                    MainActivity parent = (MainActivity) getActivity().getParent();
                    LocationInfo info = MainActivity.getLastLocation();
                    String latitude = null;
                    String longitude = null;
                    if (info != null) {
                        longitude = String.valueOf(info.getLon());
                        latitude = String.valueOf(info.getLat());
                    }
                    model2 = softService.queryLatestPublicSofts(serialNumber, lanId, defaultLanId, longitude, latitude);
                    model = null;
                }
                // Success is judged on the response that matches the current mode: status for the
                // public-soft model, code for the other. On failure the unprocessed response is
                // still returned.
                if ((!GDApplication.isPublicSoftMode() && model2 != null && isSuccess(model2.getCode())) || (GDApplication.isPublicSoftMode() && model != null && isSuccess(model.getStatus()))) {
                    List<PadSoftItem> zenlaNo;
                    if (GDApplication.isPublicSoftMode()) {
                        zenlaNo = new ArrayList<>();
                        List<PublicSoft> publicZenlaNo = model.getPublicZenlaNo();
                        // Public-soft entries are converted into PadSoftItem so both modes hand
                        // the same item type to applyDownloadUrls. Here the version gets a "V"
                        // prefix, and the file size must be a numeric string or parseLong throws.
                        for (int i = 0; i < publicZenlaNo.size(); i++) {
                            PublicSoft publicSoft = publicZenlaNo.get(i);
                            PadSoftItem padSoftItem = new PadSoftItem();
                            padSoftItem.setSoftId(publicSoft.getSoftId());
                            padSoftItem.setSoftPackageID(publicSoft.getSoftName());
                            // The description is used as the display name when present; otherwise
                            // the raw soft name is shown.
                            padSoftItem.setSoftName(StringUtils.isEmpty(publicSoft.getSoftNameDesc()) ? publicSoft.getSoftName() : publicSoft.getSoftNameDesc());
                            padSoftItem.setVersionNo("V" + publicSoft.getVersionNo());
                            padSoftItem.setVersionDetailId(publicSoft.getVersionDetailId());
                            padSoftItem.setSoftUpdateTime(publicSoft.getSoftUpdateTime());
                            padSoftItem.setServerCurrentTime(publicSoft.getServerCurrentTime());
                            padSoftItem.setLanId(publicSoft.getLanId());
                            padSoftItem.setFileSize(Long.parseLong(publicSoft.getFileSize()));
                            padSoftItem.setSoftExplain(publicSoft.getSoftExplain());
                            zenlaNo.add(padSoftItem);
                        }
                        model.setX431PadZenlaNo(zenlaNo);
                    } else {
                        zenlaNo = model2.getX431PadZenlaNo();
                    }

                    downloadListBuilder.applyDownloadUrls(downloadUrl, zenlaNo, serialNumber);
                }

                if (GDApplication.isPublicSoftMode()) {
                    return model;
                }
                return model2;
            }

            case 2101: {
                initUpgradeConfig(true);
                if (GDApplication.isPublicSoftMode()) {
                    if (GDApplication.usesTokenSerialNo()) {
                        serialNumber = PreferenceStore.getInstance(mContext).getString("tokenseriralno");
                    }
                    // Public-soft mode uses the list builder with downloadUrl2 and backupUrl; the
                    // location-based increment query below is not used in this mode.
                    return downloadListBuilder.queryUpgradeZenlaNo(lanId, serialNumber, "android", PreferenceStore.getInstance(getActivity()).getString("pdtTypeId" + serialNumber), downloadUrl2, backupUrl, false, this);
                }
                MainActivity parent2 = (MainActivity) getActivity().getParent();
                LocationInfo info2 = MainActivity.getLastLocation();
                String latitude = null;
                String longitude = null;
                if (info2 != null) {
                    longitude = String.valueOf(info2.getLon());
                    latitude = String.valueOf(info2.getLat());
                }
                LatestDiagSoftsIncreResponse result2 = softService.queryLatestDiagSoftsIncre(currentSerialNo, serialNumber, lanId, defaultLanId, longitude, latitude);
                if (isSuccess(result2.getCode())) {
                    // An isCDNWork of "3" aborts the list: the loading dialog is closed, message
                    // 13 goes to the handler, and null is returned instead of the response.
                    if (!StringUtils.isEmpty(result2.getIsCDNWork()) && "3".equals(result2.getIsCDNWork())) {
                        LoadingDialog3.dismissDialog(mContext);
                        handler.sendEmptyMessage(13);
                        return null;
                    }
                    List<PadSoftItem> list = result2.getX431PadSoftIncrList();
                    if (GDApplication.isSoftSortEnabled()) {
                        sortSoftwareByName(list);
                    }

                    if (list != null && list.size() > 0) {

                        // Both flags are reset only when the list is non-empty, so an empty or
                        // null list leaves the values from the previous run in place.
                        hasExpiredSoft = false;
                        hasExpiringSoft = false;

                        //放在这里过滤自动识别出的一些需要特别处理的车系或软件
                        downloadListBuilder.applyAutoSearchFilter(list);
                        boolean hasECUAIDSoft = false;
                        long earliestExpireTimeStamp = 0;

                        // 遍历筛选出来的软件版本
                        for (int i = 0; i < list.size(); i++) {
                            PadSoftItem bean = list.get(i);

                            //判断是不是cnt软件.车系软件
                            if ("2".equals(bean.getRefType())) {
                                CarIconDao carIconDao = DatabaseManager.getInstance(mContext).getDaoSession().getCarIconDao();
                                CarIcon carIcon = carIconDao.queryCarIcon(serialNumber, bean.getSoftPackageID(), null);
                                if (carIcon != null) {
                                    //删除该车系各版本的 license 文件
                                    List<CarVersion> versionList = licenseService.getCarVersions(serialNumber, bean.getSoftPackageID());
                                    PathUtils pathUtils = new PathUtils(mContext);
                                    for (int j = 0; j < versionList.size(); j++) {
                                        String classPath = pathUtils.getVehicleSoftPath(mContext, serialNumber, bean.getSoftPackageID(), versionList.get(j).getVersionNo()) + File.separator;
                                        File classDir = new File(classPath + "LICENSE.DAT");
                                        if (classDir.isFile() && classDir.exists() && classDir.length() != 0) {
                                            classDir.delete();
                                        }
                                    }
                                    carIconDao.delete(carIcon);
                                }
                            }
                            if (AppUtils.isSoftNameMappingEnabled(mContext)) {
                                bean.setSoftName(AppUtils.mapSoftName(mContext, bean.getSoftName()));
                            }

                            //获取该车系下最高旧版本
                            String currentMaxOldVersion = getSoftVersion(bean.getSoftPackageID(), bean.getLanId(), bean.getRefType(), bean.getSoftPackageID(), serialNumber);
                            bean.setMaxOldVersion(currentMaxOldVersion);
                            bean.setType(3);
                            // The increment URL is the default when useIncrementUrl is set; a
                            // matching increment below can still override this URL.
                            bean.setUrl(useIncrementUrl ? incrementUrl : downloadUrl2);
                            // The full CDN URL is kept only when isCDNWork is exactly "1"; an
                            // empty value or any other value clears it. The TMP copy is taken
                            // after this step, so it reflects the cleared state.
                            if ((!StringUtils.isEmpty(result2.getIsCDNWork()) && !"1".equals(result2.getIsCDNWork())) || StringUtils.isEmpty(result2.getIsCDNWork())) {
                                bean.setCdnAllURL(null);
                            }
                            bean.setCdnAllURLTMP(bean.getCdnAllURL());

                            List<IncrementSoftInfo> incrementSoftInfoList = bean.getIncrementList();
                            if (incrementSoftInfoList != null && !incrementSoftInfoList.isEmpty()) {
                                for (IncrementSoftInfo info : incrementSoftInfoList) {
                                    if (info != null && !TextUtils.isEmpty(currentMaxOldVersion)) {
                                        // Versions are compared without the "V" and in upper case,
                                        // so "v1.20" matches a versionFrom of "1.20".
                                        String oldVersion = currentMaxOldVersion.toUpperCase().replace("V", "");
                                        Logger.d("UpgradeLog", new Object[]{"currentMaxOldVersion=" + currentMaxOldVersion + ",versionFrom=" + info.getVersionFrom()});
                                        if (oldVersion.equals(info.getVersionFrom())) {
                                            bean.setHasCorrectIncreSoft(true);
                                            bean.setIncreSoftFileSize(info.getFileSize());
                                            bean.setType(6);
                                            bean.setMd5(info.getMd5());
                                            bean.setIncreVerisonDetailId(info.getId());
                                            if (!StringUtils.isEmpty(result2.getIsCDNWork()) && "1".equals(result2.getIsCDNWork())) {
                                                bean.setCdnAllURL(info.getIncrementPath());
                                                bean.setCdnAllURLTMP(info.getIncrementPath());
                                            } else {
                                                bean.setUrl(incrementUrl);
                                            }
                                            // A matching increment was found, so the item switches
                                            // to type 6 and the next increment entry is tried. The
                                            // same item can be overwritten again if a later entry
                                            // has the same versionFrom.
                                            continue;
                                        }
                                    }
                                }
                            }

                            if (StringUtils.isLatestVersion(list.get(i).getVersionNo(), currentMaxOldVersion)) {
                                list.get(i).setChecked(true);
                                list.get(i).setLatestVersion(true);
                            }

                            // The region is worked out again for every item, inside the loop. A
                            // China edition always forces it to true afterwards, overriding the
                            // country-code result.
                            if (AppUtils.isRegionCheckEnabled(mContext)) {
                                if (RegionUtils.getCountryCode().equalsIgnoreCase("CN")) {
                                    isChinaRegion = true;
                                } else {
                                    isChinaRegion = false;
                                }
                            }
                            if (AppUtils.isChinaEdition(mContext)) {
                                isChinaRegion = true;
                            }
                            // DEMO、EOBD2 与 AUTOSEARCH 软件不需要判断是否过期
                            if (!(bean.getSoftPackageID().equalsIgnoreCase("DEMO") || bean.getSoftPackageID().equalsIgnoreCase("HD_DEMO") || bean.getSoftPackageID().equalsIgnoreCase("EOBD2") || bean.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH"))) {
                                boolean noExpire = false;
                                if (AppUtils.isCowinEdition(mContext)) {
                                    if (bean.getSoftPackageID().equalsIgnoreCase("COWINZY")) {
                                        noExpire = true;
                                    }
                                } else if (AppUtils.isCheryEdition(mContext)) {
                                    if (bean.getSoftPackageID().equalsIgnoreCase("JETOUR") || bean.getSoftPackageID().equalsIgnoreCase("KARRY") || bean.getSoftPackageID().equalsIgnoreCase("QIRUI")
                                            || bean.getSoftPackageID().equalsIgnoreCase("QIRUIXNYZY") || bean.getSoftPackageID().equalsIgnoreCase("QRWHZY") || bean.getSoftPackageID().equalsIgnoreCase("RELY")
                                            || bean.getSoftPackageID().equalsIgnoreCase("RIICH")) {
                                        noExpire = true;
                                    }
                                }

                                if (!noExpire) {
                                    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        // Both dates are needed to judge expiry; an item missing
                                        // either one is neither expired nor expiring and does not
                                        // count toward earliestExpireDate.
                                        if (!StringUtils.isEmpty(bean.getFreeUseEndTime()) && !StringUtils.isEmpty(bean.getServerCurrentTime())) {
                                            Date freeUseEndDate = myFmt2.parse(bean.getFreeUseEndTime());
                                            Date serverDate = myFmt2.parse(bean.getServerCurrentTime());
                                            // Both dates are parsed at day precision, so an end
                                            // date equal to the server date is still treated as
                                            // valid on that day.
                                            if (freeUseEndDate.before(serverDate)) {
                                                hasExpiredSoft = true;
                                                bean.setExpired(true);
                                                bean.setRemarks(getString(com.renvenix.x431.diag.R.string.txt_expired));
                                            } else if (isChinaRegion && (freeUseEndDate.getTime() - serverDate.getTime() < 1296000000L)) {
                                                // 15 天内到期
                                                hasExpiringSoft = true;
                                                bean.setIsExpiring(true);
                                            }
                                            // Zero means "not set yet", so the first dated item
                                            // seeds the minimum. An end date exactly at the epoch
                                            // would look unset and be replaced by the next one.
                                            if (earliestExpireTimeStamp == 0) {
                                                earliestExpireTimeStamp = freeUseEndDate.getTime();
                                            }
                                            if (freeUseEndDate.getTime() < earliestExpireTimeStamp) {
                                                earliestExpireTimeStamp = freeUseEndDate.getTime();
                                            }
                                            // Rewritten after every dated item, so it ends as the
                                            // earliest end date seen across the list. It keeps its
                                            // old value from an earlier call when no item in this
                                            // run has both dates.
                                            earliestExpireDate = myFmt2.format(new Date(earliestExpireTimeStamp));
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // AutoSearch is always marked as mandatory. ECU AID packages are also
                            // mandatory, and the presence of one is saved to preferences after the
                            // loop.
                            if (bean.getSoftPackageID().equalsIgnoreCase("AutoSearch")) {
                                bean.setMust(true);
                            }
                            // 检查是否有ECU AID软件的配置
                            if (isEcuAidSoft(bean.getSoftPackageID())) {
                                bean.setMust(true);
                                hasECUAIDSoft = true;
                            }

                            if (GDApplication.isSoftSortEnabled()) {
                                if (bean.getOrderSn() != null) {
                                    // When sorting is enabled, isBuy holds a numeric sort key
                                    // built from a band plus the list position. Items with an
                                    // order number get 2000+i when checked, 4000+i when mandatory
                                    // and 3000+i otherwise. Items without one get 5000+i, 7000+i
                                    // or 600+i. For example, the unchecked, non-mandatory item at
                                    // i=5 with no order number gets "605", which sorts ahead of
                                    // every banded key.
                                    bean.setIsBuy(String.valueOf(bean.isChecked() ? 2000 + i : (bean.isMust() ? 4000 + i : 3000 + i)));
                                } else {
                                    bean.setIsBuy(String.valueOf(bean.isChecked() ? 5000 + i : (bean.isMust() ? 7000 + i : 600 + i)));
                                }
                            }
                        }

                        // Only written when the list was non-empty, so an empty result leaves the
                        // previous stored value unchanged.
                        PreferenceStore.getInstance(mContext).putBoolean("is_has_ECUAID_config", hasECUAIDSoft);
                    }
                }
                return result2;
            }

            case 2102: {
                initUpgradeConfig(false);
                MainActivity parent = (MainActivity) getActivity().getParent();
                LocationInfo info = MainActivity.getLastLocation();
                String latitude = null;
                String longitude = null;
                if (info != null) {
                    longitude = String.valueOf(info.getLon());
                    latitude = String.valueOf(info.getLat());
                }
                return softService.queryLatestDivisionSofts(serialNumber, lanId, defaultLanId, longitude, latitude);
            }

            case 2103:
                initUpgradeConfig(false);
                try {
                    // defaultLanId must be an integer string. A parse failure or any request error
                    // is printed and turns into a null result, the same as "no tool".
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "DiagBaseService_App", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2104:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "LICENSEPLATE_RECOGNITION_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2105:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "VIN_RECOGNITION_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2106:
                initUpgradeConfig(false);
                // Skipped, returning null, when the endoscope is hidden for this device.
                if (!AppUtils.isEndoscopeHidden(mContext)) {
                    try {
                        return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "ENDOSCOPE_APP", serialNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            case 2107:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "DPULinkManagerServices", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2108:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BST_360_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2109:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "S2_1_Sensorbox_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2110:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_1_PRO_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2111:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Oscilloscope_X431PADII_PUBLIC", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2112:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "SensorApp_X431PADII_PUBLIC", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2113:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BatteryTest_X431PADII_PUBLIC", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2114:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "APP_ETHERNETSERVICE_PADIII", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2115:
                initUpgradeConfig(false);
                // The OTA tool is only queried on pad product types. A PadV that is not a
                // sub-model uses its own package name.
                if (!DeviceModelUtils.isPadProductType()) {
                    return null;
                }
                try {
                    return softService.queryToolSoft(Integer.parseInt(defaultLanId), "Universal Tool", (GDApplication.isPadV() && !GDApplication.isPadVSubModel()) ? "PADV_SystemOTAApp" : "SystemOTAApp", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2116:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Icarzoo_App", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2117:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "RENVENIX_SCANNER_TOOLS_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2118:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Filemanager_Application", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2119:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Screencast_Application", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2120:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BATTERY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 2201: {
                initUpgradeConfig(false);
                String softLanId = lanId;
                List<PadSoftItem> softItems = allSoftItems;
                // 在软件列表中找到该软件时使用其语言ID
                if (softItems != null) {
                    for (PadSoftItem item : softItems) {
                        if (item == null) {
                            continue;
                        }
                        String softId = item.getSoftId();
                        if (!TextUtils.isEmpty(softId) && softId.equals(carModel) && !StringUtils.isEmpty(item.getLanId())) {
                            softLanId = item.getLanId();
                            break;
                        }
                    }
                }
                return softService.queryPublicSoftBySoftId(serialNumber, carModel, softLanId, defaultLanId);
            }

            case 2205:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Red_Tools", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2206:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_1_Oscilloscope_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2207:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Maxbattery_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2208:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_1_Oscilloscope_Padvii_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 2212:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "BTMobilePros_TOPDON", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2213:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "CURRENTCLAMP_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2214:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isMatco() ? "MATCO_MULTIMETER_2CHANNEL_APP" : "MULTIMETER_NEWENERGY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2215:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isMatco() ? "MATCO_MAX2CSCOPE_APP" : "OSCILLOSCOPE_NEWENERGY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2216:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "O2_2_Oscilloscope_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2217:
                initUpgradeConfig(false);
                // MaxLite devices whose model name lacks "MAXLITEA" get no result for this tool.
                if (GDApplication.isMaxLite() && !Build.MODEL.contains("MAXLITEA")) {
                    return null;
                }
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Maxlite_MAXBATTERY_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2218:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "EURO_CAT601S_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 2219:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", (GDApplication.isNorleDor() || AppUtils.isNorleDorDevice(mContext)) ? "NorleDor_Connect_app" : "Support_Repairify_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 3001:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isNorvinoStation() ? "Norvino3_System_Update_File_Station" : (DeviceUtils2.isSmartLinkC(mContext, serialNumber) ? "SmartLink_C_System_APP" : "Norvino3_System_Update_File"), serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            case 3002:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", GDApplication.isNorvinoStation() ? "Norvino3_Software_Update_File_Station" : (DeviceUtils2.isSmartLinkC(mContext, serialNumber) ? "SmartLink_C_APP" : "Norvino3_Software_Update_File"), serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 3003: {
                initUpgradeConfig(false);
                SysFuncZenlaNo sysFuncZenlaNo = softService.querySysFuncSofts(serialNumber, null, null, null, lanId);
                // The detail list is assumed to be non-null whenever the code reports success.
                if (isSuccess(sysFuncZenlaNo.getCode())) {
                    List<SysFuncVnDetail> details = sysFuncZenlaNo.getDsSysFuncVnDetails();
                    List<PadSoftItem> zenlaNo = new ArrayList<>();
                    // 按软件包合并系统功能明细，功能ID以逗号拼接
                    Map<String, PadSoftItem> softMap = new HashMap<>();
                    // Details that share a package ID are merged into one item, with their
                    // function IDs joined by commas; for example, IDs 12 then 34 give "12,34".
                    // Scalar fields come from the last detail seen for that package.
                    for (int i = 0; i < details.size(); i++) {
                        SysFuncVnDetail detail = details.get(i);
                        PadSoftItem bean = softMap.get(detail.getSoftPackageId());
                        if (bean == null) {
                            bean = new PadSoftItem();
                            bean.setDsSysFuncVnDetailDTOS(new ArrayList<>());
                        }
                        String sysFuncId = String.valueOf(detail.getSysFuncId());
                        if (!StringUtils.isEmpty(sysFuncId) && softMap.get(detail.getSoftPackageId()) != null) {
                            sysFuncId = softMap.get(detail.getSoftPackageId()).getSysFuncId() + "," + sysFuncId;
                        }
                        bean.setSysFuncId(sysFuncId);
                        bean.getDsSysFuncVnDetailDTOS().add(detail);
                        bean.setSoftName(detail.getSoftName());
                        bean.setSoftPackageID(detail.getSoftPackageId());
                        bean.setVersionNo(detail.getVersionNo());
                        bean.setFreeUseEndTime(detail.getFreeEndTime());
                        String currentMaxOldVersion = getSoftVersion(detail.getSoftPackageId(), lanId, "", "", serialNumber);
                        bean.setMaxOldVersion(currentMaxOldVersion);
                        bean.setLanId(String.valueOf(detail.getLanId()));
                        bean.setVersionDetailId(String.valueOf(detail.getVersionDetailId()));
                        bean.setType(3);
                        // LUDC downloads from ludcUrl and everything else from defaultUrl. LUDC is
                        // made mandatory only when a newer version is available.
                        bean.setUrl("LUDC".equals(bean.getSoftPackageID()) ? ludcUrl : defaultUrl);
                        if (StringUtils.isLatestVersion(bean.getVersionNo(), currentMaxOldVersion)) {
                            bean.setChecked(true);
                            if ("LUDC".equals(bean.getSoftPackageID())) {
                                bean.setMust(true);
                            }
                        }
                        softMap.put(detail.getSoftPackageId(), bean);
                    }
                    // A HashMap is used, so the order of the output list does not follow the
                    // server order.
                    for (Map.Entry<String, PadSoftItem> entry : softMap.entrySet()) {
                        zenlaNo.add(entry.getValue());
                    }
                    sysFuncZenlaNo.setX431PadDtoZenlaNo(zenlaNo);
                }
                return sysFuncZenlaNo;
            }

            case 3004:
                initUpgradeConfig(false);
                return softService.querySoftRights(serialNumber, "0");

            case 3005:
                initUpgradeConfig(false);
                return downloadListBuilder.getUpgradeClient().queryUserSoftInfo(serialNumber);

            case 3006:
                initUpgradeConfig(false);
                try {
                    return softService.queryActiveFile(serialNumber, lanId, defaultLanId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            case 3007:
                initUpgradeConfig(false);
                try {
                    return softService.queryToolSoft(Integer.valueOf(Integer.parseInt(defaultLanId)), "Universal Tool", "Key_Programmer_APP", serialNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            default:
                return super.doInBackground(id);
        }
    }

}
