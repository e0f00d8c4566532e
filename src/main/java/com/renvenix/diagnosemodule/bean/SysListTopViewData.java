package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;
import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;

public class SysListTopViewData {
    public static class BasicSysListTopSystemInfoBean extends BasicSystemStatusBean {
        // not given in this tree; distinct values of this build
        public static final int STATUS_NOT_SCAN = 0, STATUS_FINISH_NORMAL = 1, STATUS_FINISH_ABNORMAL = 2, STATUS_NOT_EQUIP = 3, STATUS_SCANNED_NO_CHECK_DTC = 4;

        public int scanStatus;
        public boolean scanning;
        public boolean bChoice;
        public String abbrSystem = "";
        public String topLineName = "";
        public int colorType;
        public int sysTypeSort;

        public int getScanStatus() {
            return scanStatus;
        }

        public void setScanStatus(int scanStatus) {
            this.scanStatus = scanStatus;
        }

        public boolean isScanning() {
            return scanning;
        }

        public void setScanning(boolean scanning) {
            this.scanning = scanning;
        }

        public boolean isbChoice() {
            return bChoice;
        }

        public void setbChoice(boolean bChoice) {
            this.bChoice = bChoice;
        }

        /** The ADAS flag the system status carries. */
        public boolean isADASSytem() {
            return adasSystem;
        }

        public String getAbbrSystem() {
            return abbrSystem;
        }

        public void setAbbrSystem(String abbrSystem) {
            this.abbrSystem = abbrSystem;
        }

        public String getTopLineName() {
            return topLineName;
        }

        public void setTopLineName(String topLineName) {
            this.topLineName = topLineName;
        }

        public int getColorType() {
            return colorType;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        public int getSysTypeSort() {
            return sysTypeSort;
        }

        public void setSysTypeSort(int sysTypeSort) {
            this.sysTypeSort = sysTypeSort;
        }
    }

    /**
     * The state of the system list top view of one diagnosis: its systems, titles and types, the
     * scan in progress, and the fault code whose data stream is shown.
     */
    public static class SysListTopViewUtils {
        // not given in this tree; distinct values of this build (SS_* and SLTOP_* are flag bits of the button types)
        public static final int UIShowType_SelectItem = 0, UIShowType_CurrScanning = 1, UIShowType_ScannDTCEND = 2, UIShowType_ScannEnd = 3;
        public static final int SS_SCAN_SELECT = 1, SS_SCAN_ALL = 2, SS_TCODE_CDTC = 4;
        public static final int SLTOP_CONT = 1, SLTOP_OCD = 2;
        public static final int Ret_IN_SCANNING_PAUSE = 1, Ret_IN_SCANNING_STOP = 2, Ret_IN_SCANNING_BACKUP = 3;
        public static final int DATA_TYPE_ONLINE_QUERY_WITH_JSON_CAL = 1, DATA_TYPE_ONLINE_QUERY_WITH_JSON_GETDATA = 2, DATA_TYPE_ONLINE_QUERY_WITH_JSON_DTC = 3, DATA_TYPE_ONLINE_QUERY_WITH_JSON_SQINFO = 4;
        // negative, apart from the server's reply codes that stand in their place
        public static final int QUERY_WITH_JSON_ERROR_NOT_GET_DATA = -1, QUERY_WITH_JSON_ERROR_NO_LOGIN = -2;
        /** Whether the diagnosed vehicle is a heavy-duty one; set when the diagnose service is bound. */
        public static boolean isHeavyDuty;
        private static SysListTopViewUtils instance;

        public ArrayList<BasicSysListTopSystemInfoBean> arrSysListTopSystemInfo = new ArrayList<BasicSysListTopSystemInfoBean>();
        public ArrayList<String> arrTitle = new ArrayList<String>();
        public ArrayList<Integer> arrSystemType = new ArrayList<Integer>();
        public String currScanSysId = "";
        public int currScanSn;
        public int sumScanSystemNumber;
        public int currentFuncItem;
        public int systemScanStyle;
        public boolean showSystemTopView;
        public int scanedBtnType;
        public int scanModuleButtonType;
        public int dtcDispt;
        public int btnTypeInSystemDTC;
        public int btnClickedInScanning;
        public BasicFaultCodeBean dtcForDataStream;
        public String softID_DTC_DS = "";
        public String strAddInfo_DTC_DS = "";
        public boolean bGetDTC_DS_With_Langue;
        public boolean onLineDTCInSystemScanning;
        public boolean onLineDTCFormType115;
        public boolean dtcFromType115;

        public static synchronized SysListTopViewUtils getInstance() {
            if (instance == null) {
                instance = new SysListTopViewUtils();
            }
            return instance;
        }

        public ArrayList<BasicSysListTopSystemInfoBean> getArrSysListTopSystemInfo() {
            return arrSysListTopSystemInfo;
        }

        public ArrayList<String> getArrTitle() {
            return arrTitle;
        }

        public ArrayList<Integer> getArrSystemType() {
            return arrSystemType;
        }

        public String getCurrScanSysId() {
            return currScanSysId;
        }

        public int getCurrScanSn() {
            return currScanSn;
        }

        public int getSumScanSystemNumber() {
            return sumScanSystemNumber;
        }

        public int getCurrentFuncItem() {
            return currentFuncItem;
        }

        public void setCurrentFuncItem(int currentFuncItem) {
            this.currentFuncItem = currentFuncItem;
        }

        public int getSystemScanStyle() {
            return systemScanStyle;
        }

        public void setSystemScanStyle(int systemScanStyle) {
            this.systemScanStyle = systemScanStyle;
        }

        public void setShowSystemTopView(boolean showSystemTopView) {
            this.showSystemTopView = showSystemTopView;
        }

        public int getScanedBtnType() {
            return scanedBtnType;
        }

        public int getScanModuleButtonType() {
            return scanModuleButtonType;
        }

        public int getDtcDispt() {
            return dtcDispt;
        }

        public void setBtnTypeInSystemDTC(int btnTypeInSystemDTC) {
            this.btnTypeInSystemDTC = btnTypeInSystemDTC;
        }

        public void setBtnClickedInScanning(int btnClickedInScanning) {
            this.btnClickedInScanning = btnClickedInScanning;
        }

        public BasicFaultCodeBean getDtcForDataStream() {
            return dtcForDataStream;
        }

        public String getSoftID_DTC_DS() {
            return softID_DTC_DS;
        }

        public String getStrAddInfo_DTC_DS() {
            return strAddInfo_DTC_DS;
        }

        public boolean isbGetDTC_DS_With_Langue() {
            return bGetDTC_DS_With_Langue;
        }

        public boolean isOnLineDTCInSystemScanning() {
            return onLineDTCInSystemScanning;
        }

        public boolean isOnLineDTCFormType115() {
            return onLineDTCFormType115;
        }

        public boolean isDtcFromType115() {
            return dtcFromType115;
        }

        /** Returns the JSON reply of an online query to the diagnose service, in the frame that CompressorTestUtl sends. */
        public void retJson2Diagnose(String json) {
            retJson2Diagnose(json, false);
        }

        public void retJson2Diagnose(String json, boolean forceSend) {
            CompressorTestUtl.getInstance().retJson2Diagnose(json, forceSend);
        }

        /** Tells the diagnose that an online query failed, with code version 2 of the server's replies. */
        public void retDiagWhenFailure(int dataType, int errorCode, String errorMsg) {
            retDiagWhenFailureWithCodeVer(dataType, errorCode, errorMsg, 2);
        }

        /**
         * Tells the diagnose that the online query of dataType failed: the reply takes the form of
         * the server's own JSON reply (code, code_ver, message) that a successful query hands on.
         */
        public void retDiagWhenFailureWithCodeVer(int dataType, int errorCode, String errorMsg, int codeVer) {
            org.json.JSONObject reply = new org.json.JSONObject();
            try {
                reply.put("code", errorCode);
                reply.put("code_ver", codeVer);
                reply.put("message", errorMsg == null ? "" : errorMsg);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            if (dataType == DATA_TYPE_ONLINE_QUERY_WITH_JSON_DTC) {
                onLineDTCInSystemScanning = false;
                onLineDTCFormType115 = false;
            }
            retJson2Diagnose(reply.toString());
        }

        /**
         * The fault codes that the online query gave for the system being scanned: they become
         * its fault codes, and the online query of the scan is over.
         */
        public void setDTCsAfterQueryOnline(ArrayList<BasicFaultCodeBean> faultCodes) {
            for (BasicSysListTopSystemInfoBean system : arrSysListTopSystemInfo) {
                if (system.getSystemID().equals(currScanSysId)) {
                    system.setSystemFaultCodeBean(faultCodes);
                }
            }
            onLineDTCInSystemScanning = false;
            onLineDTCFormType115 = false;
        }
    }
}
