package app.diag.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import com.renvenix.x431.diag.R;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.device.model.CompareBlock;
import app.device.model.OBFCMBean;
import app.device.model.SystemCompareBean;
import app.report.bean.ReportInfo;
import app.vin.detect.model.MultiVinInfo;
import app.wheel.alignment.protocol.AlignmentData;

/**
 * One diagnostic report as the report table stores it and the PDF writers read it: vehicle, shop
 * and customer strings, the report and repair type, the system, fault-code and data-stream results,
 * and for a merged report the list of sub-reports. Repair types: 0 pre-repair, 1 post-repair, 11
 * consolidation, others diagnostic.
 */
public class ReportData2 extends ReportData implements Serializable {

    private boolean isMerginSystemFaultCodeReportInfo;
    private AdasResult adasResultInfo;
    private EmissionCheckInfo adiliEmissionReportInfo;
    private ReportInfo batteryInfo;
    private String batteryReportJSONFilePathName;
    private String battery_type;
    private boolean check;
    private String dataStrJson;
    private DataStreamModel dataStreamModel;
    private String diagnoseReportPlatenumber;
    private ArrayList<BasicFaultCodeBean> faultCodeBeanList;
    private String history_detail_json;
    private boolean host;
    private Long id;
    private String identity;
    private ImDataModel imDataModel;
    private InsuranceInfo insuranceBean;
    private EmissionLampStatus lampStatus;
    private int makeType;
    private ArrayList<ReportData2> mergerList;
    private boolean mergerReport;
    private int merginType;
    private int mileageType;
    private int modelType;
    private boolean motorcycleReport;
    private ArrayList<MulODOInfo> mulODOInfoArrayList;
    private List<MultiVinInfo> multiSysVinInfo;
    private ObdTestInfo obdTestInfo;
    private OBFCMBean obfcmBean;
    private boolean obfcmUpload;
    private String orderNo;
    private String pdfFileName;
    private String pdfText;
    private ArrayList<String> photosList;
    private String rated_capacity;
    private String rated_voltage;
    private boolean remoteReport;
    private int repairType;
    private String reportLogoPath;
    private String reportNo;
    private boolean showTranslationText;
    private int signature;
    private String softPackageId;
    private String strAddr;
    private String strAddressLine1;
    private String strAddressLine2;
    private String strApkVer;
    private String strCarMode;
    private String strCarVin;
    private String strCarYear;
    private String strCity;
    private String strComment;
    private String strCountry;
    private String strCustomer;
    private String strEmail;
    private String strEngineSize;
    private String strFax;
    private String strMergedJson;
    private String strODO;
    private String strPath;
    private String strPhone;
    private String strPreTime;
    private String strProvince;
    private String strRemark;
    private String strRemoteReportURL;
    private String strRepairType;
    private String strReportTime;
    private String strSelectImagePath;
    private String strSensing;
    private String strSerialNo;
    private String strServiceFee;
    private String strShopName;
    private String strSoftVer;
    private String strTester;
    private String strTime;
    private String strVehicleInfo;
    private String strVoltage;
    private String strZipCode;
    private String strcarType;
    private CompareBlock symptomCompareData;
    private ArrayList<BasicSystemStatusBean> systemStateBeanList;
    private SystemCompareBean systemStatusCompareData;
    private ArrayList<BasicSystemStatusBean> systemStatusListErr;
    private ArrayList<BasicSystemStatusBean> systemStatusListNormal;
    private long timeMillis;
    private String title;
    private float totalServiceFee;
    private int type;
    private AlignmentData v3DData;
    private boolean webRemote;
    private int yearType;

    public AdasResult getAdasResultInfo() {
        return adasResultInfo;
    }

    public void setAdasResultInfo(AdasResult adasResultInfo) {
        this.adasResultInfo = adasResultInfo;
    }

    public EmissionCheckInfo getAdiliEmissionReportInfo() {
        return adiliEmissionReportInfo;
    }

    public void setAdiliEmissionReportInfo(EmissionCheckInfo adiliEmissionReportInfo) {
        this.adiliEmissionReportInfo = adiliEmissionReportInfo;
    }

    public ReportInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(ReportInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public String getBatteryReportJSONFilePathName() {
        return batteryReportJSONFilePathName;
    }

    public void setBatteryReportJSONFilePathName(String batteryReportJSONFilePathName) {
        this.batteryReportJSONFilePathName = batteryReportJSONFilePathName;
    }

    public void setBattery_type(String battery_type) {
        this.battery_type = battery_type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDataStrJson() {
        return dataStrJson;
    }

    public DataStreamModel getDataStreamModel() {
        return dataStreamModel;
    }

    public void setDataStreamModel(DataStreamModel dataStreamModel) {
        this.dataStreamModel = dataStreamModel;
    }

    public String getDiagnoseReportPlatenumber() {
        return diagnoseReportPlatenumber;
    }

    public void setDiagnoseReportPlatenumber(String diagnoseReportPlatenumber) {
        this.diagnoseReportPlatenumber = diagnoseReportPlatenumber;
    }

    public ArrayList<BasicFaultCodeBean> getFaultCodeBeanList() {
        return faultCodeBeanList;
    }

    public void setFaultCodeBeanList(ArrayList<BasicFaultCodeBean> faultCodeBeanList) {
        this.faultCodeBeanList = faultCodeBeanList;
    }

    public String getHistory_detail_json() {
        return history_detail_json;
    }

    public void setHistory_detail_json(String history_detail_json) {
        this.history_detail_json = history_detail_json;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public ImDataModel getImDataModel() {
        return imDataModel;
    }

    public void setImDataModel(ImDataModel imDataModel) {
        this.imDataModel = imDataModel;
    }

    public InsuranceInfo getInsuranceBean() {
        return insuranceBean;
    }

    public void setInsuranceBean(InsuranceInfo insuranceBean) {
        this.insuranceBean = insuranceBean;
    }

    public EmissionLampStatus getLampStatus() {
        return lampStatus;
    }

    public void setLampStatus(EmissionLampStatus lampStatus) {
        this.lampStatus = lampStatus;
    }

    public int getMakeType() {
        return makeType;
    }

    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    public void setMergerList(ArrayList<ReportData2> mergerList) {
        this.mergerList = mergerList;
    }

    public boolean isMergerReport() {
        return mergerReport;
    }

    public void setMergerReport(boolean mergerReport) {
        this.mergerReport = mergerReport;
    }

    public int getMerginType() {
        return merginType;
    }

    public int getMileageType() {
        return mileageType;
    }

    public void setMileageType(int mileageType) {
        this.mileageType = mileageType;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public boolean isMotorcycleReport() {
        return motorcycleReport;
    }

    public ArrayList<MulODOInfo> getMulODOInfoArrayList() {
        return mulODOInfoArrayList;
    }

    public void setMulODOInfoArrayList(ArrayList<MulODOInfo> mulODOInfoArrayList) {
        this.mulODOInfoArrayList = mulODOInfoArrayList;
    }

    public List<MultiVinInfo> getMultiSysVinInfo() {
        return multiSysVinInfo;
    }

    public void setMultiSysVinInfo(List<MultiVinInfo> multiSysVinInfo) {
        this.multiSysVinInfo = multiSysVinInfo;
    }

    public ObdTestInfo getObdTestInfo() {
        return obdTestInfo;
    }

    public void setObdTestInfo(ObdTestInfo obdTestInfo) {
        this.obdTestInfo = obdTestInfo;
    }

    public OBFCMBean getObfcmBean() {
        return obfcmBean;
    }

    public void setObfcmBean(OBFCMBean obfcmBean) {
        this.obfcmBean = obfcmBean;
    }

    public boolean isObfcmUpload() {
        return obfcmUpload;
    }

    public void setObfcmUpload(boolean obfcmUpload) {
        this.obfcmUpload = obfcmUpload;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public void setPdfFileName(String pdfFileName) {
        this.pdfFileName = pdfFileName;
    }

    public String getPdfText() {
        return pdfText;
    }

    public void setPdfText(String pdfText) {
        this.pdfText = pdfText;
    }

    public ArrayList<String> getPhotosList() {
        return photosList;
    }

    public void setPhotosList(ArrayList<String> photosList) {
        this.photosList = photosList;
    }

    public void setRated_capacity(String rated_capacity) {
        this.rated_capacity = rated_capacity;
    }

    public void setRated_voltage(String rated_voltage) {
        this.rated_voltage = rated_voltage;
    }

    public boolean isRemoteReport() {
        return remoteReport;
    }

    public void setRemoteReport(boolean remoteReport) {
        this.remoteReport = remoteReport;
    }

    public int getRepairType() {
        return repairType;
    }

    public void setRepairType(int repairType) {
        this.repairType = repairType;
    }

    public String getReportLogoPath() {
        return reportLogoPath;
    }

    public void setReportLogoPath(String reportLogoPath) {
        this.reportLogoPath = reportLogoPath;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public boolean isShowTranslationText() {
        return showTranslationText;
    }

    public void setShowTranslationText(boolean showTranslationText) {
        this.showTranslationText = showTranslationText;
    }

    public int getSignature() {
        return signature;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getStrAddr() {
        return strAddr;
    }

    public void setStrAddr(String strAddr) {
        this.strAddr = strAddr;
    }

    public String getStrAddressLine1() {
        return strAddressLine1;
    }

    public void setStrAddressLine1(String strAddressLine1) {
        this.strAddressLine1 = strAddressLine1;
    }

    public String getStrAddressLine2() {
        return strAddressLine2;
    }

    public void setStrAddressLine2(String strAddressLine2) {
        this.strAddressLine2 = strAddressLine2;
    }

    public String getStrApkVer() {
        return strApkVer;
    }

    public void setStrApkVer(String strApkVer) {
        this.strApkVer = strApkVer;
    }

    public String getStrCarMode() {
        return strCarMode;
    }

    public void setStrCarMode(String strCarMode) {
        this.strCarMode = strCarMode;
    }

    public String getStrCarVin() {
        return strCarVin;
    }

    public void setStrCarVin(String strCarVin) {
        this.strCarVin = strCarVin;
    }

    public String getStrCarYear() {
        return strCarYear;
    }

    public void setStrCarYear(String strCarYear) {
        this.strCarYear = strCarYear;
    }

    public String getStrCity() {
        return strCity;
    }

    public void setStrCity(String strCity) {
        this.strCity = strCity;
    }

    public String getStrComment() {
        return strComment;
    }

    public void setStrComment(String strComment) {
        this.strComment = strComment;
    }

    public String getStrCountry() {
        return strCountry;
    }

    public void setStrCountry(String strCountry) {
        this.strCountry = strCountry;
    }

    public String getStrCustomer() {
        return strCustomer;
    }

    public void setStrCustomer(String strCustomer) {
        this.strCustomer = strCustomer;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrEngineSize() {
        return strEngineSize;
    }

    public void setStrEngineSize(String strEngineSize) {
        this.strEngineSize = strEngineSize;
    }

    public String getStrFax() {
        return strFax;
    }

    public void setStrFax(String strFax) {
        this.strFax = strFax;
    }

    public String getStrMergedJson() {
        return strMergedJson;
    }

    public void setStrMergedJson(String strMergedJson) {
        this.strMergedJson = strMergedJson;
    }

    public String getStrODO() {
        return strODO;
    }

    public void setStrODO(String strODO) {
        this.strODO = strODO;
    }

    public String getStrPath() {
        return strPath;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getStrPreTime() {
        return strPreTime;
    }

    public String getStrProvince() {
        return strProvince;
    }

    public void setStrProvince(String strProvince) {
        this.strProvince = strProvince;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public String getStrRemoteReportURL() {
        return strRemoteReportURL;
    }

    public void setStrRemoteReportURL(String strRemoteReportURL) {
        this.strRemoteReportURL = strRemoteReportURL;
    }

    public String getStrRepairType() {
        return strRepairType;
    }

    public void setStrRepairType(String strRepairType) {
        this.strRepairType = strRepairType;
    }

    public String getStrReportTime() {
        return strReportTime;
    }

    public void setStrReportTime(String strReportTime) {
        this.strReportTime = strReportTime;
    }

    public String getStrSelectImagePath() {
        return strSelectImagePath;
    }

    public void setStrSelectImagePath(String strSelectImagePath) {
        this.strSelectImagePath = strSelectImagePath;
    }

    public String getStrSensing() {
        return strSensing;
    }

    public void setStrSensing(String strSensing) {
        this.strSensing = strSensing;
    }

    public String getStrSerialNo() {
        return strSerialNo;
    }

    public void setStrSerialNo(String strSerialNo) {
        this.strSerialNo = strSerialNo;
    }

    public String getStrServiceFee() {
        return strServiceFee;
    }

    public void setStrServiceFee(String strServiceFee) {
        this.strServiceFee = strServiceFee;
    }

    public String getStrShopName() {
        return strShopName;
    }

    public void setStrShopName(String strShopName) {
        this.strShopName = strShopName;
    }

    public String getStrSoftVer() {
        return strSoftVer;
    }

    public void setStrSoftVer(String strSoftVer) {
        this.strSoftVer = strSoftVer;
    }

    public String getStrTester() {
        return strTester;
    }

    public void setStrTester(String strTester) {
        this.strTester = strTester;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrVehicleInfo() {
        return strVehicleInfo;
    }

    public void setStrVehicleInfo(String strVehicleInfo) {
        this.strVehicleInfo = strVehicleInfo;
    }

    public String getStrVoltage() {
        return strVoltage;
    }

    public String getStrZipCode() {
        return strZipCode;
    }

    public void setStrZipCode(String strZipCode) {
        this.strZipCode = strZipCode;
    }

    public String getStrcarType() {
        return strcarType;
    }

    public void setStrcarType(String strcarType) {
        this.strcarType = strcarType;
    }

    public CompareBlock getSymptomCompareData() {
        return symptomCompareData;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStateBeanList() {
        return systemStateBeanList;
    }

    public void setSystemStateBeanList(ArrayList<BasicSystemStatusBean> systemStateBeanList) {
        this.systemStateBeanList = systemStateBeanList;
    }

    public SystemCompareBean getSystemStatusCompareData() {
        return systemStatusCompareData;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusListErr() {
        return systemStatusListErr;
    }

    public void setSystemStatusListErr(ArrayList<BasicSystemStatusBean> systemStatusListErr) {
        this.systemStatusListErr = systemStatusListErr;
    }

    public ArrayList<BasicSystemStatusBean> getSystemStatusListNormal() {
        return systemStatusListNormal;
    }

    public void setSystemStatusListNormal(ArrayList<BasicSystemStatusBean> systemStatusListNormal) {
        this.systemStatusListNormal = systemStatusListNormal;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getTotalServiceFee() {
        return totalServiceFee;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AlignmentData getV3DData() {
        return v3DData;
    }

    public boolean isWebRemote() {
        return webRemote;
    }

    public void setWebRemote(boolean webRemote) {
        this.webRemote = webRemote;
    }

    public int getYearType() {
        return yearType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    public boolean isSignature() {
        return signature == 1;
    }

    /**
     * The report list to render: the sub-reports of a merged report, or this report alone.
     */
    public List<ReportData2> getAllReportList() {
        List<ReportData2> list = new ArrayList<ReportData2>();
        if (mergerReport && mergerList != null && !mergerList.isEmpty()) {
            list.addAll(mergerList);
        } else {
            list.add(this);
        }
        return list;
    }

    /**
     * The name shown in report lists: the PDF file name without its folder and extension.
     */
    public String getShowName() {
        if (TextUtils.isEmpty(pdfFileName)) {
            return "";
        }
        String name = new File(pdfFileName).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Marks this (post-repair) report as merged with an earlier one whose repair type and time
     * head the "before" column of the merged system table.
     */
    public void setIsMerginSystemFaultCodeReportInfo(boolean isMergin, int merginType, String strPreTime) {
        this.isMerginSystemFaultCodeReportInfo = isMergin;
        this.merginType = merginType;
        this.strPreTime = strPreTime;
    }

    /**
     * Splits the systems of a merged report: with error set, those that had fault codes before or
     * after repair; otherwise the rest. Never null.
     */
    public ArrayList<BasicSystemStatusBean> getSystemStatusListMergin(boolean error) {
        ArrayList<BasicSystemStatusBean> list = new ArrayList<BasicSystemStatusBean>();
        if (systemStateBeanList == null) {
            return list;
        }
        for (BasicSystemStatusBean system : systemStateBeanList) {
            boolean hasCodes = (system.getSystemFaultCodeBean() != null && !system.getSystemFaultCodeBean().isEmpty())
                    || (isMerginSystemFaultCodeReportInfo && system.getPre_faultCodesList() != null && !system.getPre_faultCodesList().isEmpty());
            if (hasCodes == error) {
                list.add(system);
            }
        }
        return list;
    }

    public static String getRepairTypeString(Context context, int repairType) {
        return getRepairTypeString(context, repairType, true);
    }

    /**
     * The label of a repair type, in brackets when it follows a section title; -1 (a single
     * report) has no label.
     */
    public static String getRepairTypeString(Context context, int repairType, boolean bracket) {
        String name;
        switch (repairType) {
            case -1:
                return "";
            case 0:
                name = context.getString(R.string.pre_repair);
                break;
            case 1:
                name = context.getString(R.string.post_repair);
                break;
            case 11:
                name = context.getString(R.string.report_consolidation);
                break;
            default:
                name = context.getString(R.string.diagnostic);
                break;
        }
        return bracket ? "(" + name + ")" : name;
    }

    /**
     * Writes the report's vehicle, shop and result fields beside the PDF as XML; a failure is
     * logged and leaves no file.
     */
    public void toXML(String xmlPath) {
        File file = new File(xmlPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "report");
            String[][] values = {{"type", String.valueOf(type)}, {"repairType", String.valueOf(repairType)},
                    {"title", title}, {"time", strTime}, {"serialNo", strSerialNo}, {"make", strcarType},
                    {"model", strCarMode}, {"year", strCarYear}, {"vin", strCarVin}, {"odo", strODO},
                    {"engineSize", strEngineSize}, {"softVer", strSoftVer}, {"apkVer", strApkVer},
                    {"path", strPath}, {"tester", strTester}, {"customer", strCustomer},
                    {"shopName", strShopName}, {"address", strAddr}, {"phone", strPhone}, {"email", strEmail},
                    {"remark", strRemark}, {"pdf", pdfFileName}};
            for (String[] value : values) {
                xml.startTag(null, value[0]);
                xml.text(value[1] == null ? "" : value[1]);
                xml.endTag(null, value[0]);
            }
            xml.startTag(null, "systems");
            if (systemStateBeanList != null) {
                for (BasicSystemStatusBean system : systemStateBeanList) {
                    xml.startTag(null, "system");
                    xml.attribute(null, "name", system.getSystemName() == null ? "" : system.getSystemName());
                    if (system.getSystemFaultCodeBean() != null) {
                        for (BasicFaultCodeBean code : system.getSystemFaultCodeBean()) {
                            xml.startTag(null, "dtc");
                            xml.attribute(null, "status", code.getStatus() == null ? "" : code.getStatus());
                            xml.text(code.getTitle() == null ? "" : code.getTitle());
                            xml.endTag(null, "dtc");
                        }
                    }
                    xml.endTag(null, "system");
                }
            }
            xml.endTag(null, "systems");
            xml.endTag(null, "report");
            xml.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportData2) || pdfFileName == null) {
            return false;
        }
        return pdfFileName.equals(((ReportData2) o).pdfFileName);
    }

    @Override
    public int hashCode() {
        return pdfFileName == null ? 0 : pdfFileName.hashCode();
    }
}
