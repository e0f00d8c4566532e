/*
 * Queries the upgrade server for the software packages available to a serial number and turns the
 * answer into PadSoftItem entries. Each entry gets its local version, its preselection, expiry
 * flags, a type and a download URL. Results of several queries can be merged into one shared list:
 * mergeSoftResult adds entries and counts down a latch, and that list is locked while it is merged
 * or sorted. fillDivisionInfo attaches sub-packages and copies the parent's checked flag onto
 * them, so parent selection must already be settled when it runs. buildDownloadList then turns the
 * checked entries and sub-packages into DownloadSoftDto records. The class also restyles the
 * session tabs, shows the upgrade count and writes a soft file to storage.
 */
package upgrade.zenlano;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragmentForPro;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.config.MatcoHelper;
import app.mycar.action.HotPictureApi;
import app.mycar.action.MyCarAction;
import app.mycar.action.RemoteApiClient;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.DownloadSoftDto;
import app.upgrade.model.LatestDivisionSoftsResponse;
import app.upgrade.model.SoftMaxVersionResponse;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SmartSelectionItem;
import app.update.model.SoftVersion;
import app.update.model.SoftVersionsResponse;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.util5.AppWhitelist;
import app.util5.ConfigReader;
import app.util5.PathUtil;
import app.util4.StringUtil2;
import app.brandlist.AreaConstants;
import app.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

/**
 * 软件升级列表的查询、本地版本比对与排序
 */
public class SoftUpgradeManager {

    /**
     * Used for preferences, the package manager, resources and config lookups, and handed to every
     * network client this class creates.
     */
    public Context context;
    /**
     * Supplies readLocalVersion, which getDownloadedVersion calls to find the locally stored
     * version of a package for a serial and language.
     */
    public AreaConstants config;
    /**
     * Built once in the constructor and reused; queryUpgradeSoftList calls its queryStatus for
     * every query.
     */
    public RemoteApiClient upgradeClient;

    /**
     * The network client is built from the same context, so that context must already be usable
     * when the manager is constructed.
     */
    public  SoftUpgradeManager(Context pContext, AreaConstants constants){
        this.context= pContext;
        this.config = constants;
        upgradeClient = new RemoteApiClient(pContext);
    }

    /**
     * @Description 得到软件升级对象
     * @return
     */
    public RemoteApiClient getUpgradeClient() {
        return upgradeClient;
    }

    /** The upgrade server's newest version of the serial's software package. */
    public SoftMaxVersionResponse getSoftMaxVersion(String serialNo, String softPackageId, String lanId,
                                                    String defaultLanId) throws RequestException {
        // A new HotPictureApi is created for each call from the stored context. A RequestException
        // reaches the caller here, whereas queryUpgradeSoftList catches its own request errors.
        return new HotPictureApi(context).getSoftMaxVersion(serialNo, softPackageId, lanId, defaultLanId);
    }

    /** The upgrade server's sub-packages (divisions) of the serial's software package, with their versions. */
    public LatestDivisionSoftsResponse getDiagSoftSubPackList(String serialNo, String softPackageId, String lanId,
                                                              String defaultLanId) throws RequestException {
        // The remote action name and the response class come first, followed by the parameters as
        // alternating name and value pairs. A RequestException is passed on to the caller.
        return new MyCarAction(context).call("getDiagSoftSubPackList", LatestDivisionSoftsResponse.class,
                "serialNo", serialNo, "softPackageId", softPackageId, "lanId", lanId, "defaultLanId", defaultLanId);
    }

    /** Keeps the serial's unselected package ids (",A,B,") for its next upgrade list. */
    public void saveUnselected(String softPackageIds, String serialNo) {
        // The preference key includes the serial number, so each serial keeps its own value, and a
        // later save for the same serial replaces the earlier one.
        PreferenceStore.getInstance(context).putString("unselected_soft_" + serialNo, softPackageIds);
    }

    /**
     * @Description 查询可升级的软件列表
     * @param sessionId
     * @param serialNo
     * @param versionTimestamp
     * @param softPackageIds
     * @param feeSoftUrl     收费软件的下载地址
     * @param freeSoftUrl    免费软件的下载地址
     */
    public Object queryUpgradeSoftList(String sessionId, String serialNo, String versionTimestamp,
                                       String softPackageIds, String feeSoftUrl, String freeSoftUrl,
                                       boolean isSnExpired, UpgradeFragmentForPro fragment) {
        // Stays null when the request throws, and the method then returns null without writing the
        // ECUAID preference.
        SoftVersionsResponse querySoftVersionRequest = null;
        try {
            // A RequestException is only printed; callers see it as a null return.
            querySoftVersionRequest = upgradeClient.queryStatus(sessionId, serialNo, versionTimestamp, softPackageIds);
        } catch (RequestException re) {
            re.printStackTrace();
        }
        // Only status 0 is processed. Any other status returns the response as received, with its
        // list untouched and no preference written.
        if (querySoftVersionRequest != null && querySoftVersionRequest.getStatus() == 0) {
            List<SoftVersion> availableSoftVersions = querySoftVersionRequest.getAvailableSoftVersions();
            ArrayList<PadSoftItem> softList = new ArrayList<PadSoftItem>();
            // Set when any entry has package id ECUAID. It is written after the loop, as false
            // when the server returned status 0 with no versions.
            boolean isHasEcuAid = false;
            if (availableSoftVersions != null && availableSoftVersions.size() > 0) {
                for (int i = 0; i < availableSoftVersions.size(); i++) {
                    PadSoftItem softItem = new PadSoftItem();
                    softItem.setSoftId(availableSoftVersions.get(i).getSoftId());
                    // The package id comes from the soft name, and a null name becomes an empty
                    // string, so the equalsIgnoreCase checks below are never called on null.
                    softItem.setSoftPackageID(availableSoftVersions.get(i).getSoftName() == null ? "" : availableSoftVersions.get(i).getSoftName());
                    // The display name comes from getSoftNameDesc. The null test here checks the
                    // soft name, not the description.
                    softItem.setSoftName(availableSoftVersions.get(i).getSoftName() == null ? "" : availableSoftVersions.get(i).getSoftNameDesc());
                    softItem.setIsFee(availableSoftVersions.get(i).getIsFee());
                    // The latest version is turned into text so that StringUtil2.isNewerVersion
                    // can compare it with the local version string.
                    softItem.setVersionNo(availableSoftVersions.get(i).getLatestVersion() + "");
                    softItem.setVersionDetailId(availableSoftVersions.get(i).getVersionDetailId());
                    softItem.setSoftExplain(availableSoftVersions.get(i).getSoftExplain());
                    if (availableSoftVersions.get(i).getPublishTime() != null) {
                        // Only the part before the first space is kept, so a value shaped
                        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", which matches the parser
                        // used below.
                        softItem.setSoftUpdateTime(availableSoftVersions.get(i).getPublishTime().split(" ")[0]);
                    }
                    if(availableSoftVersions.get(i).getEndTime()!=null){
                        // The end of free use is cut to its date part in the same way.
                        softItem.setFreeUseEndTime(availableSoftVersions.get(i).getEndTime().split(" ")[0]);
                    }
                    // The server's current time is stored on every item, so expiry is measured
                    // against the server clock rather than the device clock.
                    softItem.setServerCurrentTime(querySoftVersionRequest.getServerCurrentTime());
                    // sessionId is passed as the third argument, which getDownloadedVersion hands
                    // to LocaleUtils to choose the language of the local version.
                    String downloadedVersion = getDownloadedVersion(serialNo, softItem.getSoftPackageID(), sessionId);
                    softItem.setMaxOldVersion(downloadedVersion);
                    // The item is preselected only when the server version is newer than the
                    // downloaded one; this line never unchecks it.
                    if (StringUtil2.isNewerVersion(softItem.getVersionNo(), downloadedVersion)) {
                        softItem.setChecked(true);
                    }
                    // DEMO, HD_DEMO, AUTOSEARCH and items with an empty id skip all expiry checks,
                    // so nothing here marks them expired or expiring.
                    if (!softItem.getSoftPackageID().equalsIgnoreCase("DEMO") && !softItem.getSoftPackageID().equalsIgnoreCase("HD_DEMO")
                            && !softItem.getSoftPackageID().equalsIgnoreCase("") && !softItem.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH")) {
                        // Both dates are parsed as days only, so the time of day plays no part in
                        // the comparison.
                        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // When either date is missing, only isSnExpired below can mark the
                            // item.
                            if(!StringUtil2.isEmpty(softItem.getFreeUseEndTime()) && !StringUtil2.isEmpty(softItem.getServerCurrentTime())){
                                Date freeUseEndTime = simpleDateFormat.parse(softItem.getFreeUseEndTime());
                                Date serverCurrentTime = simpleDateFormat.parse(softItem.getServerCurrentTime());
                                // An end day before the server's day marks the item expired, sets
                                // the expired remark from resources and asks the fragment to show
                                // its bottom bar.
                                if (freeUseEndTime.before(serverCurrentTime)) {
                                    softItem.setExpired(true);
                                    softItem.setRemarks(GDApplication.getAppContext().getString(R.string.txt_expired));
                                    if (fragment != null) {
                                        fragment.setShowBottomBar(true);
                                    }
                                } else if ((freeUseEndTime.getTime() - serverCurrentTime.getTime()) < 15 * 24 * 3600 * 1000) {
                                    softItem.setIsExpiring(true);
                                    if (fragment != null) {
                                        fragment.setHideDivider(true);
                                    }
                                }
                            }
                            // An expired serial marks every item that reached this point as
                            // expired, whatever its dates say; an expiring flag set above is not
                            // cleared.
                            if (isSnExpired) {
                                softItem.setExpired(true);
                                softItem.setRemarks(GDApplication.getAppContext().getString(R.string.txt_expired));
                                if (fragment != null) {
                                    fragment.setShowBottomBar(true);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // The comparison ignores case, so this matches AUTOSEARCH as well and makes it
                    // mandatory.
                    if (softItem.getSoftPackageID().equalsIgnoreCase("AutoSearch")) {
                        softItem.setMust(true);
                    }
                    // ECUAID is mandatory, and its presence is remembered for the preference
                    // written after the loop.
                    if (softItem.getSoftPackageID().equalsIgnoreCase("ECUAID")) {
                        softItem.setMust(true);
                        isHasEcuAid = true;
                    }

                    // Every item from this query gets type 3. sortSoftList places types 2 and 1
                    // ahead of it.
                    softItem.setType(3);
                    // Only "1" selects the fee URL; any other value, including null, selects the
                    // free URL.
                    if ("1".equals(softItem.getIsFee())) {
                        softItem.setUrl(feeSoftUrl);
                    } else {
                        softItem.setUrl(freeSoftUrl);
                    }
                    softList.add(softItem);
                }
                // The filter runs on the full list before it is attached, so config can remove
                // AUTOSEARCH or make it mandatory.
                applyAutoSearchFilter(softList);
                // The response's list is replaced only when the server returned at least one
                // version.
                querySoftVersionRequest.setX431PadZenlaNo(softList);
            }
            // Written for every status-0 response, so a list without ECUAID resets the flag to
            // false.
            PreferenceStore.getInstance(context).putBoolean("is_has_ECUAID_config", isHasEcuAid);
        }
        // Returns the response object for any status; the result is null only when the request
        // threw.
        return querySoftVersionRequest;
    }


    /**
     * Returns the installed package's versionName with a leading V added, or null when the package
     * is not installed.
     */
    public final String getPackageVersion(String packageName) {
        String pkgVersion = null;
        try {
            // Flags 0 ask only for the basic package info, which is all that versionName needs.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            StringBuffer strVersion = new StringBuffer(packageInfo.versionName);
            // For example "1.2.3" becomes "V1.2.3", while "v1.2" or "V1.2" is returned unchanged.
            if ((strVersion.charAt(0) != 'V') && (strVersion.charAt(0) != 'v')) {
                strVersion.insert(0, 'V');
            }
            pkgVersion = strVersion.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is printed and gives null.
            e.printStackTrace();
        }
        return pkgVersion;
    }

    /**
     * <p>方法说明：获取当前app版本</p>
     * @param softPackageID
     * @param serialNo
     * @return
     */
    public String getSoftVersion(String softPackageID, String serialNo) {
        // A null id gives null at once, before any of the string tests below.
        if (softPackageID == null) return null;
        // The first matching test wins. Branches either return directly or rewrite the id for the
        // getPackageVersion call at the end, and an id that matches nothing reaches the final else
        // and gives null.
        if (AppWhitelist.isAllowedApp(softPackageID)) {
            // APP版本号直接从APK获取
            if (AppUtils.useNetTeachPackage(context) && "".equalsIgnoreCase(softPackageID)) {
                // Whitelisted apps read their version from an installed package, which is the
                // app's own package unless the net-teach condition applies.
                softPackageID = "com.renvenix.x431.netteach";
            } else {
                softPackageID = context.getPackageName();
            }
        } else if (AppWhitelist.isAllowedDownload(softPackageID)) {
            // DOWNLOAD APK版本号从主机数据ini文件取
            return getDownloadIniVersion(serialNo);
        } else if (softPackageID.toUpperCase().contains("")) {
            return MessageDialog.readSoftVersion(GDApplication.getAppContext(), serialNo);
        } else if (AppWhitelist.isBatteryTestApp(softPackageID)) {
            softPackageID = "";
        } else if (AppWhitelist.isSensorApp(softPackageID)) {
            softPackageID = "";
        } else if (AppWhitelist.isOscilloscopeApp(softPackageID)) {
            softPackageID = "";
        } else if (AppWhitelist.isIgnitionApp(softPackageID)) {
            return getPackageVersion("");
        } else if (AppWhitelist.isGoloBusinessManager(softPackageID)) {
            softPackageID = "";
        }
        else if (softPackageID.equalsIgnoreCase("DiagBaseService_App")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("LICENSEPLATE_RECOGNITION_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("SystemOTAApp")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("PADV_SystemOTAApp")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("DPULinkManagerServices")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("VIN_RECOGNITION_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("APP_ETHERNETSERVICE_PADIII")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Icarzoo_App")) {
            softPackageID = "";
        }
        else if (softPackageID.equalsIgnoreCase("Norvino3_System_Update_File") || softPackageID.equalsIgnoreCase("Norvino3_System_Update_File_Station")
                || softPackageID.equalsIgnoreCase("Norvino3_Software_Update_File") || softPackageID.equalsIgnoreCase("Norvino3_Software_Update_File_Station")
                || softPackageID.equalsIgnoreCase("SmartLink_C_System_APP") || softPackageID.equalsIgnoreCase("SmartLink_C_APP")) {
            // Station variants and the SmartLink system app are rewritten first, and then the
            // remaining ids are mapped onto the names that getNorvinoVersion reads.
            if (softPackageID.equalsIgnoreCase("Norvino3_System_Update_File_Station")) {
                softPackageID = "";
            } else if (softPackageID.equalsIgnoreCase("SmartLink_C_System_APP")) {
                softPackageID = "";
            }
            if (softPackageID.equalsIgnoreCase("Norvino3_Software_Update_File_Station")) {
                // The station software file reads the same version entry as the non-station
                // software file.
                softPackageID = "Norvino3_Software_Update_File";
            } else if (softPackageID.equalsIgnoreCase("SmartLink_C_APP")) {
                // The SmartLink C app reads its version under the SmartLinkC_App_Update_File name.
                softPackageID = "SmartLinkC_App_Update_File";
            }

            // These ids take their version from AppUtils.getNorvinoVersion for the serial rather
            // than from an installed package.
            return AppUtils.getNorvinoVersion(context, serialNo, softPackageID);
        }
        else if (softPackageID.equalsIgnoreCase("RENVENIX_SCANNER_TOOLS_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("ENDOSCOPE_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("BATTERY_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Screencast_Application")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Filemanager_Application")) {
            softPackageID = "";
        } else if (softPackageID.startsWith("X431PRO3S_RESOURCE") || softPackageID.startsWith("")) {

            return getPackageVersion("");
        } else if (softPackageID.equalsIgnoreCase("Red_Tools")) {
            return getPackageVersion("");
        } else if (softPackageID.equalsIgnoreCase("S2_1_Sensorbox_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("O2_1_Oscilloscope_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Oscilloscope_O2_1_Maximus_4")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("O2_1_Oscilloscope_Padvii_APP") || softPackageID.equalsIgnoreCase("")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Maxbattery_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("BTMobilePros_TOPDON")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("CURRENTCLAMP_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("MULTIMETER_NEWENERGY_APP") || softPackageID.equalsIgnoreCase("MATCO_MULTIMETER_2CHANNEL_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("OSCILLOSCOPE_NEWENERGY_APP") || softPackageID.equalsIgnoreCase("")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("O2_2_Oscilloscope_APP") || softPackageID.equalsIgnoreCase("Oscilloscope_O2_2_Maximus_4")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Maxlite_MAXBATTERY_APP")) {
            return getPackageVersion("");
        } else if (softPackageID.equalsIgnoreCase("EURO_CAT601S_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Support_Repairify_APP")) {
            return getPackageVersion("");
        } else if (softPackageID.equalsIgnoreCase("NorleDor_Connect_app")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Teamviewer_Quick_Support_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Teamviewer_add_On_APP")) {
            softPackageID = "";
        } else if (softPackageID.equalsIgnoreCase("Key_Programmer_APP")) {
            softPackageID = "";
        } else {
            // An unrecognised id has no local version source, so null is returned;
            // applyDownloadUrls passes that null on as the old version.
            return null;
        }
        // Every branch that rewrote the id without returning ends here and reads the installed
        // package's version.
        return getPackageVersion(softPackageID);
    }

    /**
     * 获取本地版本
     *
     * @param sno
     * @param softPackageID
     */
    public final String getDownloadedVersion(String sno, String softPackageID, String usrToket) {
        String versionNo;
        // The token is turned into a primary language first; a fallback language is tried only
        // when nothing is found for it.
        String loan = LocaleUtils.toLanguage(usrToket);
        // The local version is looked up by serial, package id and language in the area
        // configuration.
        versionNo = config.readLocalVersion(sno, softPackageID, loan);
        // Both null and empty results trigger the fallback lookup.
        if (TextUtils.isEmpty(versionNo)) {
            loan = LocaleUtils.toFallbackLanguage(usrToket);
            versionNo = config.readLocalVersion(sno, softPackageID, loan);
        }
        if (!TextUtils.isEmpty(versionNo)) {
            if (versionNo.compareToIgnoreCase("") == 0) {
                versionNo = "";
            }
        }
        // Can still be null or empty when neither language has a local version. The caller stores
        // this value as the item's old version.
        return versionNo;
    }

    /**
     * 将选中的软件及其子包转换为下载列表
     */
    public List<DownloadSoftDto> buildDownloadList(List<PadSoftItem> softList, boolean ignoreCdn) {
        // Duplicates are removed in place from the caller's list, keeping the first entry of each
        // package id, before any records are built.
        removeDuplicateSoft(softList);
        List<DownloadSoftDto> downloadList = new ArrayList<DownloadSoftDto>();
        // The serial comes from the saved preference, and every record in this list gets the same
        // serial number.
        String serialNo = PreferenceStore.getInstance(context).getString("savedUpgradeSerialNo");
        if (softList != null && softList.size() > 0) {
            for (PadSoftItem softItem : softList) {
                // Entries in state 4 or unchecked are skipped. The parent and its divisions are
                // judged separately, so a checked division is still added when its parent is not.
                if (4 != softItem.getState() && softItem.isChecked()) {
                    DownloadSoftDto downloadDto = new DownloadSoftDto();
                    downloadDto.setRefType(softItem.getRefType());
                    if (!ignoreCdn) {
                        // With ignoreCdn set, the CDN URL is left unset and only the plain URL is
                        // carried.
                        downloadDto.setCdnAllURL(softItem.getCdnAllURL());
                    }
                    downloadDto.setSysFuncId(softItem.getSysFuncId());
                    downloadDto.setSoftName(softItem.getSoftName());
                    downloadDto.setVersionNo(softItem.getVersionNo());
                    downloadDto.setFileName(softItem.getFileName());
                    downloadDto.setProgress(softItem.getProgress());
                    downloadDto.setState(Integer.valueOf(softItem.getState()));
                    downloadDto.setType(softItem.getType());
                    downloadDto.setSerialNo(serialNo);
                    downloadDto.setMd5(softItem.getMd5());
                    // Type 6 entries use the incremental version detail id; the full version
                    // detail id is still kept as the main id below.
                    downloadDto.setVersionDetailId(softItem.getType() == 6 ? softItem.getIncreVerisonDetailId() : softItem.getVersionDetailId());
                    downloadDto.setUrl(softItem.getUrl());
                    downloadDto.setFileSize(softItem.getFileSize());
                    downloadDto.setLanId(softItem.getLanId());
                    downloadDto.setSoftPackageId(softItem.getSoftPackageID());
                    downloadDto.setFreeUseEndTime(softItem.getFreeUseEndTime());
                    downloadDto.setSoftId(softItem.getSoftId());
                    downloadDto.setMainVersionDetailId(softItem.getVersionDetailId());
                    downloadDto.setOrderSn(softItem.getOrderSn());
                    downloadDto.setIsFee(softItem.getIsFee());
                    downloadDto.setMaxOldVersion(softItem.getMaxOldVersion());
                    downloadList.add(downloadDto);
                }
                // Divisions are examined even when the parent itself was not added.
                if (softItem.isHaveDivisions()) {
                    for (DiagSoftSubPack division : softItem.getCarDivisionSoftDtoList()) {
                        // The division state is an Integer, so its int value is compared with 4
                        // here.
                        if (division.getState().intValue() != 4 && division.isChecked()) {
                            DownloadSoftDto downloadDto = new DownloadSoftDto();
                            downloadDto.setSerialNo(serialNo);
                            downloadDto.setSoftName(division.getSpfNameDesc());
                            // The numeric version is turned into text, as is done for the main
                            // entries.
                            downloadDto.setVersionNo("" + division.getvNum());
                            downloadDto.setFileName(division.getFileName());
                            downloadDto.setProgress(division.getProgress());
                            downloadDto.setState(division.getState());
                            downloadDto.setType(division.getType());
                            // For a division, the version detail id is its spfId.
                            downloadDto.setVersionDetailId(division.getSpfId());
                            downloadDto.setUrl(division.getUrl());
                            if (!ignoreCdn) {
                                downloadDto.setCdnAllURL(division.getCdnAllURL());
                            }
                            downloadDto.setFileSize(division.getFileSize());
                            // The division has no language of its own here; it takes the parent's
                            // lanId, converted to a language and then to a lan code.
                            downloadDto.setLanId(AndroidToLan.toLan(LocaleUtils.toLanguage(softItem.getLanId())));
                            // The sub-pack key serves as the package id, and the parent's package
                            // id is recorded next to it.
                            downloadDto.setSoftPackageId(division.getSoftSubPackKey());
                            downloadDto.setParentSoftPackageId(division.getSoftPackageId());
                            // Soft id, main version detail id and order number are copied from the
                            // parent item.
                            downloadDto.setSoftId(softItem.getSoftId());
                            downloadDto.setMainVersionDetailId(softItem.getVersionDetailId());
                            downloadDto.setOrderSn(softItem.getOrderSn());
                            downloadDto.setMd5(division.getMd5());
                            downloadList.add(downloadDto);
                        }
                    }
                }
            }
        }
        // Records follow the order of softList, with each parent's record followed by its checked
        // divisions.
        return downloadList;
    }

    /**
     * 根据选中的标签切换标签栏样式
     */
    public void updateTabStyle(int index, View layout) {
        // Index 0, index 1 and any other index each have their own styling branch, once for the
        // standard theme and once for the other theme. The expired tab is restyled only when it is
        // visible, except in the standard theme's branch for other indexes.
        TextView newSessionView = (TextView) layout.findViewById(R.id.new_session);
        TextView expiredView = (TextView) layout.findViewById(R.id.expired);
        TextView previousSessionsView = (TextView) layout.findViewById(R.id.pervious_sessions);
        int previousColor;
        // The standard theme takes colours from theme attributes and white. The other theme
        // resolves the shade font colour from an attribute resource id and uses black.
        if (GDApplication.isStandardTheme()) {
            int newSessionColor;
            if (index == 0) {
                if (expiredView.getVisibility() == View.VISIBLE) {
                    expiredView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
                    expiredView.setTextColor(AppUtils.getAttrColor(context, R.attr.setting_normal_text_color));
                    newSessionView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
                    newSessionColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
                } else {
                    newSessionView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
                    newSessionColor = AppUtils.getAttrColor(context, R.attr.setting_normal_text_color);
                }
                newSessionView.setTextColor(newSessionColor);
                previousSessionsView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
                previousColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            } else if (index != 1) {
                // This branch restyles the expired tab without checking its visibility.
                expiredView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
                expiredView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                newSessionView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
                newSessionView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                previousSessionsView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right));
                previousColor = AppUtils.getAttrColor(context, R.attr.setting_normal_text_color);
            } else {
                if (expiredView.getVisibility() == View.VISIBLE) {
                    expiredView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
                    expiredView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                }
                newSessionView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
                newSessionColor = AppUtils.getAttrColor(context, R.attr.setting_normal_text_color);
                newSessionView.setTextColor(newSessionColor);
                previousSessionsView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
                previousColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            }
        } else {
            int newSessionColor;
            if (index == 0) {
                if (expiredView.getVisibility() == View.VISIBLE) {
                    expiredView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
                    // The attribute gives a colour resource id, which is resolved through the
                    // resources instead of being read as a colour directly.
                    expiredView.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color)));
                    newSessionView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid));
                    newSessionColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
                } else {
                    newSessionView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed));
                    newSessionColor = context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color));
                }
                newSessionView.setTextColor(newSessionColor);
                previousSessionsView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right));
                previousColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
            } else if (index != 1) {
                // The new-session background depends on whether the expired tab is visible, so the
                // middle shape is used when a tab sits on its left.
                int backgroundRes;
                if (expiredView.getVisibility() == View.VISIBLE) {
                    expiredView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
                    expiredView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
                    backgroundRes = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid);
                } else {
                    backgroundRes = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left);
                }
                newSessionView.setBackgroundResource(backgroundRes);
                newSessionView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
                previousSessionsView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right_pressed));
                previousColor = context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color));
            } else {
                int backgroundRes;
                if (expiredView.getVisibility() == View.VISIBLE) {
                    expiredView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left));
                    expiredView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
                    backgroundRes = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_mid_pressed);
                } else {
                    backgroundRes = AppUtils.getAttrResId(context, R.attr.diag_module_top_button_left_pressed);
                }
                newSessionView.setBackgroundResource(backgroundRes);
                newSessionColor = context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.matco_theme_shade_font_color));
                newSessionView.setTextColor(newSessionColor);
                previousSessionsView.setBackgroundResource(AppUtils.getAttrResId(context, R.attr.diag_module_top_button_right));
                previousColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
            }
        }
        // Every branch assigns previousColor, so one call here applies it for all cases.
        previousSessionsView.setTextColor(previousColor);
    }

    public void saveCommonSoftFile(String content, String fileName) {
        // The text is encoded with the platform default charset.
        byte[] data = content.getBytes();
        String sCardPath = PathUtil.getSdcardPath();
        // The target path is the sdcard path, then the soft root directory, then a slash and the
        // file name.
        String abosultefile= sCardPath + PathUtil.SOFT_ROOT_DIR + "/" + fileName;
        // The write is left to MatcoHelper, with "commonsoft" as its third argument.
        MatcoHelper.writeBytesToFile(data, abosultefile, "commonsoft");
    }

    /**
     * The count beside the page tabs: on the upgradeable page (1) the upgradeable softs that the
     * upgrade page stored for the car and heavy-duty serials; the other pages keep no count, so
     * there the view is hidden.
     */
    public void updateCount(int page, TextView countView) {
        if (countView == null) return;
        if (page != 1) {
            countView.setVisibility(View.GONE);
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance(context);
        // The two stored counts are added, each 0 when absent: for example 3 car upgrades and 2
        // heavy-duty upgrades show 5.
        int count = store.getInt(AppUtils.getCarUpgradeCountKey(), 0) + store.getInt(AppUtils.getHeavydutyUpgradeCountKey(), 0);
        countView.setText(String.valueOf(count));
        // A total of 0 hides the view instead of showing a zero.
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the fresh entries of softList in place of the entries of the same package id in kept, so
     * the kept list shows the fresh versions and selection; no entry is added or removed here.
     */
    public void mergeSoftList(List<PadSoftItem> softList, List<PadSoftItem> kept) {
        if (softList == null || kept == null) return;
        // The map is keyed by package id, so when softList holds the same id twice, the later
        // entry wins.
        Map<String, PadSoftItem> fresh = new java.util.HashMap<String, PadSoftItem>();
        // Reading softList uses the same lock that sortSoftList and mergeSoftResult take on that
        // list; kept is not locked here.
        synchronized (softList) {
            for (PadSoftItem item : softList) {
                fresh.put(item.getSoftPackageID(), item);
            }
        }
        for (int i = 0; i < kept.size(); i++) {
            PadSoftItem item = fresh.get(kept.get(i).getSoftPackageID());
            if (item != null) {
                // Entries are replaced in place, so the size of kept is unchanged and entries with
                // no fresh match stay as they were.
                kept.set(i, item);
            }
        }
    }

    /**
     * Removes later entries whose package id equals an earlier one, case-sensitively, changing the
     * given list in place and returning it.
     */
    public List<PadSoftItem> removeDuplicateSoft(List<PadSoftItem> originSoftItems) {
        for (int i = 0; i < originSoftItems.size() - 1; i++) {
            // The inner loop runs from the end down to i + 1, so removing index j never shifts an
            // index still to be visited. For example [A,B,A,C,B] becomes [A,B,C,B] at i=0 and
            // [A,B,C] at i=1.
            for (int j = originSoftItems.size() - 1; j > i; j--) {
                if (originSoftItems.get(j).getSoftPackageID().equals(originSoftItems.get(i).getSoftPackageID())) {
                    originSoftItems.remove(j);
                }
            }
        }
        return originSoftItems;
    }

    /**
     * @Description 对软件升级列表排序
     * @param softList
     * @param expectSoftMap
     */
    public void sortSoftList(final List<PadSoftItem> softList, final Map<String, SmartSelectionItem> expectSoftMap) {
        if (softList == null) return;
        // With a non-empty expected map, checked diag items missing from the map are unchecked
        // together with all their divisions. AutoSearch and ECUAID stay checked.
        if (expectSoftMap != null && expectSoftMap.size() > 0) {
            for (PadSoftItem softItem : softList) {
                if (softItem.isDiagSoft()
                        && expectSoftMap.get(softItem.getSoftPackageID()) == null
                        && softItem.isChecked() && !softItem.getSoftPackageID().equalsIgnoreCase("AutoSearch")
                        && !"ECUAID".equalsIgnoreCase(softItem.getSoftPackageID())) {
                    softItem.setChecked(false);// 智能不选DIAG中除ECUAID、AUTOSEARCH之外的软件
                    if (softItem.getCarDivisionSoftDtoList() != null && !softItem.getCarDivisionSoftDtoList().isEmpty()) {
                        for (DiagSoftSubPack division : softItem.getCarDivisionSoftDtoList()) {
                            division.setChecked(false);
                        }
                    }
                }

            }
        }
        // All reordering happens under the list's lock, which mergeSoftList and mergeSoftResult
        // also take before reading or adding.
        synchronized (softList) {
            // The collator compares names by locale rules rather than by character codes.
            Collator collator = Collator.getInstance(LocaleUtils.getCurrentLanguage().equalsIgnoreCase("") ? Locale.CHINESE : Locale.ENGLISH);
            List<String> sortList = new ArrayList<String>();
            // Empty names are left out, so sortList can be shorter than softList.
            for (PadSoftItem soft : softList) {
                if (!TextUtils.isEmpty(soft.getSoftName()))
                    sortList.add((soft.getSoftName()));
            }
            Collections.sort(sortList, collator);
            // Moves the item with the i-th sorted name to position i. With distinct names [C,A,B],
            // i=0 swaps A into place to give [A,C,B], i=1 swaps B in to give [A,B,C], and i=2
            // finds C already in place.
            for (int i = 0; i < sortList.size(); i++) {
                for (int j = 0; j < softList.size(); j++) {
                    if (sortList.get(i).equals(softList.get(j).getSoftName())) {
                        if (i != j)
                            Collections.swap(softList, i, j);
                        break;
                    }
                }
            }
            // Collections.sort is stable, so each later sort decides first and earlier sorts only
            // break its ties. The final keys run: latest version, then isBuy when ADAS1 applies,
            // then the unchecked rule, checked, mandatory, type and finally name.
            Collections.sort(softList, new Comparator() {
                public int compare(Object object1, Object object2) {
                    PadSoftItem padSoftItem1 = (PadSoftItem) object1;
                    PadSoftItem padSoftItem2 = (PadSoftItem) object2;
                    // Type 2 goes first, type 1 next, and every other type, such as the 3 set in
                    // queryUpgradeSoftList, comes after them.
                    if (2 == padSoftItem1.getType()) {
                        return 2 == padSoftItem2.getType() ? 0 : -1;
                    }
                    if (2 == padSoftItem2.getType()) {
                        return 1;
                    }
                    if (1 == padSoftItem1.getType() && 1 != padSoftItem2.getType()) {
                        return -1;
                    }
                    if (1 != padSoftItem1.getType() && 1 == padSoftItem2.getType()) {
                        return 1;
                    }
                    return 0;
                }
            });

            // Mandatory items go before non-mandatory ones; ties keep the order given by the type
            // sort.
            Collections.sort(softList, new Comparator() {
                public int compare(Object object1, Object object2) {
                    PadSoftItem item1 = (PadSoftItem) object1;
                    PadSoftItem item2 = (PadSoftItem) object2;
                    if (item1.isMust() && !item2.isMust())
                        return -1;
                    if (!item1.isMust() && item2.isMust())
                        return 1;
                    return 0;
                }
            });
            // Checked items go before unchecked ones.
            Collections.sort(softList, new Comparator() {
                public int compare(Object object1, Object object2) {
                    PadSoftItem item1 = (PadSoftItem) object1;
                    PadSoftItem item2 = (PadSoftItem) object2;
                    if (item1.isChecked() && !item2.isChecked()){
                        return -1;
                    }else if (!item1.isChecked() && item2.isChecked() ){
                        return 1;
                    }else{
                        return 0;
                    }
                }
            });
            // Between two unchecked items, a non-mandatory one goes before a mandatory one; any
            // pair involving a checked item compares equal.
            Collections.sort(softList, new Comparator() {
                public int compare(Object object1, Object object2) {
                    PadSoftItem item1 = (PadSoftItem) object1;
                    PadSoftItem item2 = (PadSoftItem) object2;
                    if (!item1.isChecked() && !item2.isChecked()) {
                        if (item1.isMust() && !item2.isMust())
                            return 1;
                        if (!item1.isMust() && item2.isMust())
                            return -1;
                    }
                    return 0;
                }
            });
            // Only when GDApplication.isAdas1() is true are items ordered by their isBuy text,
            // compared as plain strings.
            if(GDApplication.isAdas1()){
                Collections.sort(softList, new Comparator() {
                    public int compare(Object object1, Object object2) {
                        PadSoftItem item1 = (PadSoftItem) object1;
                        PadSoftItem item2 = (PadSoftItem) object2;
                        if (item1 == null || item2 == null) {
                            return -1;
                        } else{
                            String  s1= item1.getIsBuy();
                            String  s2= item2.getIsBuy();
                            return s1.compareTo(s2);
                        }
                    }
                });
            }
            // Items with a newer server version go first; as the last stable sort, this key
            // outranks every other.
            Collections.sort(softList, new Comparator() {
                public int compare(Object object1, Object object2) {
                    PadSoftItem item1 = (PadSoftItem) object1;
                    PadSoftItem item2 = (PadSoftItem) object2;
                    if (item1.isLatestVersion() && !item2.isLatestVersion()) {
                        return -1;
                    } else if (!item1.isLatestVersion() && item2.isLatestVersion()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }


    /**
     * The method is synchronized on the manager, so result callbacks are handled one at a time.
     * The latch is counted down once per call even when the object is null or the state is
     * non-zero, so a waiter is not blocked by a failed query.
     */
    public synchronized void mergeSoftResult(Object object, List<PadSoftItem> softList,
                                             CountDownLatch countDownLatch, Handler handler, int handlerWhat) {
        if (object != null) {
            // The answers of the latest-version queries: the incremental list answers by its code,
            // the others by their status.
            app.net.BaseResponse response = (app.net.BaseResponse) object;
            boolean incremental = response instanceof app.upgrade.model.LatestDiagSoftsIncreResponse;
            // The incremental response reports success by its code, and the others report it by
            // their status.
            int state = incremental ? response.getCode() : response.getStatus();
            if (state == 0) {
                // Each response type keeps its list under a different getter; any type other than
                // the incremental or public responses is cast to SoftVersionsResponse.
                List<PadSoftItem> answeredSofts = incremental
                        ? ((app.upgrade.model.LatestDiagSoftsIncreResponse) response).getX431PadSoftIncrList()
                        : response instanceof app.upgrade.model.LatestPublicSoftsResponse
                        ? ((app.upgrade.model.LatestPublicSoftsResponse) response).getX431PadZenlaNo()
                        : ((SoftVersionsResponse) response).getX431PadZenlaNo();
                if (answeredSofts != null && softList != null) {
                    synchronized (softList) {
                        for (PadSoftItem item : answeredSofts) {
                            // contains relies on PadSoftItem's equality, so an item equal to one
                            // already present is not added again.
                            if (!softList.contains(item)) {
                                softList.add(item);
                            }
                        }
                    }
                }
            } else if (-1 == state) {
                // State -1 sends message handlerWhat with both arguments 0, so a handler must be
                // supplied whenever this state can occur.
                handler.sendMessage(handler.obtainMessage(handlerWhat, 0, 0));
            } else {
                // Any other non-zero state shows the server's message as a toast.
                ToastUtils.showToast(context, response.getMessage());
            }
        }

        if (countDownLatch != null) {
            // Counted down on every path when a latch is given; passing null skips the count.
            countDownLatch.countDown();
        }
    }

    /**
     * 设置各软件的本地版本、类型和下载地址
     */
    public void applyDownloadUrls(String cDNChoiceDownConfigURL, List<PadSoftItem> softList, String serialNo) {
        if (softList != null && softList.size() > 0) {
            for (int i = 0; i < softList.size(); i++) {
                PadSoftItem tempPadSoftItem = softList.get(i);
                if (tempPadSoftItem != null) {
                    // The old version comes from getSoftVersion, which reads an installed package,
                    // an ini file or a Norvino version depending on the id, and can be null.
                    String maxOldVersion = getSoftVersion(tempPadSoftItem.getSoftPackageID(), serialNo);
                    tempPadSoftItem.setMaxOldVersion(maxOldVersion);
                    // A newer server version makes the item checked and latest. Otherwise the item
                    // is made mandatory and left unchecked by this method.
                    if (StringUtil2.isNewerVersion(tempPadSoftItem.getVersionNo(), maxOldVersion)) {
                        tempPadSoftItem.setChecked(true);
                        tempPadSoftItem.setLatestVersion(true);
                    } else {
                        tempPadSoftItem.setMust(true);
                    }
                    // 判断下载
                    if (AppWhitelist.isAllowedDownload(tempPadSoftItem.getSoftPackageID()) || tempPadSoftItem.getSoftPackageID().startsWith("DOWNLOAD")
                            || tempPadSoftItem.getSoftPackageID().contains("firmware") || tempPadSoftItem.getSoftPackageID().contains("Firmware")
                            || tempPadSoftItem.getSoftPackageID().toUpperCase().contains("")) {
                        tempPadSoftItem.setMust(true);
                        tempPadSoftItem.setType(2);
                    } else {
                        tempPadSoftItem.setType(1);
                        // The Golo business manager stays type 1 but is also made mandatory.
                        if (AppWhitelist.isGoloBusinessManager(tempPadSoftItem.getSoftPackageID())) {
                            tempPadSoftItem.setMust(true);
                        }
                    }


                    // With the report flag set, the given URL is ignored and a fixed public-soft
                    // endpoint is used, chosen by whether the test environment is active.
                    if (GDApplication.isReportFlag()) {

                        if (GDApplication.isTestEnvironment()) {// 是否是测试环境
                            tempPadSoftItem.setUrl("http://download.test.example:8000/opendiag/downloadPublicSoftForDiag.action?");
                        } else {
                            tempPadSoftItem.setUrl("https://download.example/opendiag/downloadPublicSoftForDiag.action?");
                        }
                    } else {
                        // Without the report flag, every item gets the URL passed in by the
                        // caller.
                        tempPadSoftItem.setUrl(cDNChoiceDownConfigURL);
                    }
                }
            }
        }
    }

    /**
     * @Description 配置文件获自动搜索软件确定是否可下载
     * @param softList
     */
    public void applyAutoSearchFilter(List<PadSoftItem> softList) {
        if (null == softList) return;
        // The enable_AutoSearch config value decides the outcome; a missing or empty value leaves
        // the list untouched.
        String autoSearch =ConfigReader.getConfigValue(context, "enable_AutoSearch");
        if (!TextUtils.isEmpty(autoSearch)) {
            // Boolean.parseBoolean is true only for "true" in any case, so text such as "yes"
            // counts as false and removes AUTOSEARCH.
            boolean isEnableAutoSearch = Boolean.parseBoolean(autoSearch);
            if (isEnableAutoSearch) {
                for (int i = 0; i < softList.size(); i++) {
                    PadSoftItem soft = softList.get(i);
                    if (soft == null) continue;
                    if (soft.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH")) {
                        soft.setMust(true);
                        // Only the first AUTOSEARCH entry is made mandatory.
                        break;
                    }
                }
            } else {
                for (int i = 0; i < softList.size(); i++) {
                    PadSoftItem soft = softList.get(i);
                    if (soft == null) continue;
                    if (soft.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH")) {
                        // The index steps back after a removal, so the element that shifted into
                        // slot i is checked too; every AUTOSEARCH entry is removed.
                        softList.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * @Description 填充详细信息
     * @param softList
     * @param divisions
     */
    public void fillDivisionInfo(List<PadSoftItem> softList, List<DiagSoftSubPack> divisions) {
        Logger.log("", "fillUpgradeListDivisionInfo enter.");
        if (null == softList || softList.isEmpty()) {
            return;
        }
        if (null == divisions || divisions.isEmpty()) {
            return;
        }

        // For each soft, the divisions whose package id matches its own, ignoring case, are
        // collected; one division can attach to several softs whose ids match.
        for (PadSoftItem softDto : softList) {
            List<DiagSoftSubPack> newDivisionList = new ArrayList<DiagSoftSubPack>();
            for (DiagSoftSubPack divisionDto : divisions) {
                if (!softDto.getSoftPackageID().equalsIgnoreCase(divisionDto.getSoftPackageId())) {
                    continue;
                }
                newDivisionList.add(divisionDto);
            }
            // Softs with no matching divisions keep whatever division flag and list they already
            // had.
            if (!newDivisionList.isEmpty()) {
                softDto.setHaveDivisions(true);
                // The serial comes from the same saved preference that buildDownloadList uses.
                String serialNo = PreferenceStore.getInstance(context).getString("savedUpgradeSerialNo");
                for (DiagSoftSubPack divisionDto : newDivisionList) {
                    String dirPath = PathUtil.getSoftDirPath(context, serialNo, divisionDto.getSoftPackageId());
                    // The local division versions are read from Division.ini in the soft's folder
                    // for this serial.
                    String MaxVersion = dirPath + File.separator + "Division.ini";
                    // The version is looked up by sub-pack key and the parent's language,
                    // converted to a lan code.
                    String mMaxOldVersion = FileUtils2.getDivisionVersion(MaxVersion,
                            divisionDto.getSoftSubPackKey(), AndroidToLan.toLan(LocaleUtils.toLanguage(softDto.getLanId())));
                    divisionDto.setMaxOldVersion(mMaxOldVersion);
                    if (StringUtil2.isNewerVersion(divisionDto.getvNum(), mMaxOldVersion)) {
                        // A newer division takes the parent's checked flag, so the parent's
                        // selection must be set before this method runs. An up-to-date division is
                        // always unchecked.
                        divisionDto.setChecked(softDto.isChecked());//整个软件是最新版本，子包就是最新版本
                    } else {
                        divisionDto.setChecked(false);
                    }
                }
                // Divisions are sorted before the list is attached, so buildDownloadList sees them
                // in sorted order.
                sortDivisions(newDivisionList);
                softDto.setCarDivisionSoftDtoList(newDivisionList);
            }
        }
    }

    /**
     * <p>方法说明： 对子包列表排序</p>
     *
     * @param divisionDtoList
     * @return
     */
    public List<DiagSoftSubPack> sortDivisions(List<DiagSoftSubPack> divisionDtoList) {
        if (divisionDtoList != null) {
            synchronized (divisionDtoList) {
                // Three stable passes run in this order: mandatory first, then checked first, then
                // non-mandatory before mandatory among unchecked pairs. The last pass decides
                // first.
                Collections.sort(divisionDtoList, new Comparator() {
                    public int compare(Object object1, Object object2) {
                        DiagSoftSubPack item1 = (DiagSoftSubPack) object1;
                        DiagSoftSubPack item2 = (DiagSoftSubPack) object2;
                        if (item1.isMust() && !item2.isMust())
                            return -1;
                        if (!item1.isMust() && item2.isMust())
                            return 1;
                        return 0;
                    }
                });
                Collections.sort(divisionDtoList, new Comparator() {
                    public int compare(Object object1, Object object2) {
                        DiagSoftSubPack item1 = (DiagSoftSubPack) object1;
                        DiagSoftSubPack item2 = (DiagSoftSubPack) object2;
                        if (item1.isChecked() && !item2.isChecked())
                            return -1;
                        if (!item1.isChecked() && item2.isChecked())
                            return 1;
                        return 0;
                    }
                });
                Collections.sort(divisionDtoList, new Comparator() {
                    public int compare(Object object1, Object object2) {
                        DiagSoftSubPack item1 = (DiagSoftSubPack) object1;
                        DiagSoftSubPack item2 = (DiagSoftSubPack) object2;
                        if (!item1.isChecked() && !item2.isChecked()) {
                            if (item1.isMust() && !item2.isMust())
                                return 1;
                            if (!item1.isMust() && item2.isMust())
                                return -1;
                        }
                        return 0;
                    }
                });
            }
        }
        // Returns the same list it was given, now sorted in place, or null when null was passed.
        return divisionDtoList;
    }


    /**
     * <p>方法说明： download版本</p>
     *
     * @param serialNo
     * @return
     */
    public final String getDownloadIniVersion(String serialNo) {
        // DOWNLOAD APK版本号从主机数据ini文件取
        return readIniVersion(PathUtil.getSerialDataPath(context, serialNo) + "Diagnostic/Configure/Download/DOWNLOAD.ini");
    }

    /**
     * Reads the Version key from a properties-format file and adds a leading V. Returns null when
     * the path is not a file, cannot be opened or cannot be loaded.
     */
    public final String readIniVersion(String verIniPath) {
        File verFile = new File(verIniPath);
        // A missing path or a directory gives null without opening anything.
        if (!verFile.isFile()) {
            return null;
        }
        FileInputStream fis;
        try {
            fis = new FileInputStream(verFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Properties Ini = new Properties();
        try {
            // The file is loaded with Properties, so its lines are read as key=value or key:value
            // pairs.
            Ini.load(fis);
        } catch (IOException e) {
            // On a load failure the stream is closed here, because the normal close further down
            // is not reached.
            e.printStackTrace();
            try {
                fis.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        StringBuffer strVersion = new StringBuffer(Ini.get("Version").toString());
        if (strVersion.length() > 0) {
            // For example "2.10" becomes "V2.10"; an empty value is returned as it is, without a
            // V.
            if ((strVersion.charAt(0) != 'V') && (strVersion.charAt(0) != 'v')) {
                strVersion.insert(0, 'V');
            }
        }
        try {
            // The stream is closed only after the version text has been built.
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strVersion.toString();
    }

}
