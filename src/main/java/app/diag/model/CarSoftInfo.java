package app.diag.model;

import java.io.Serializable;

/**
 * The software being diagnosed and the state of the session: serial number and package of the
 * vehicle software, diagnose status (0 local, 1 remote), and flags of the functions used in it.
 */
public class CarSoftInfo implements Serializable {

    private String serialNum;
    private int diagnoseStatue;
    private String softPackageid;
    private String softVersion;
    private String carSoftName;
    private String areaID;
    private String appVersion;
    private String subSn;
    private String randCode;
    private boolean healthDiagnose;
    private boolean binding;
    private boolean datastreamRecord;
    private boolean EPDatastream;
    private boolean countdownDiagnose;
    private boolean faultCode;
    private int dataStreamCount;
    private String subTitle;
    private boolean activeTest;

    /** Stores the serial and random code of a copied (sub) device, as the key activation gives them. */
    public void setCopySn(String subSn, String randCode) {
        this.subSn = subSn;
        this.randCode = randCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public int getDiagnoseStatue() {
        return diagnoseStatue;
    }

    public void setDiagnoseStatue(int diagnoseStatue) {
        this.diagnoseStatue = diagnoseStatue;
    }

    public String getSoftPackageid() {
        return softPackageid;
    }

    public void setSoftPackageid(String softPackageid) {
        this.softPackageid = softPackageid;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getCarSoftName() {
        return carSoftName;
    }

    public void setCarSoftName(String carSoftName) {
        this.carSoftName = carSoftName;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSubSn() {
        return subSn;
    }

    public String getRandCode() {
        return randCode;
    }

    public boolean isHealthDiagnose() {
        return healthDiagnose;
    }

    public void setHealthDiagnose(boolean healthDiagnose) {
        this.healthDiagnose = healthDiagnose;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public boolean isDatastreamRecord() {
        return datastreamRecord;
    }

    public void setDatastreamRecord(boolean datastreamRecord) {
        this.datastreamRecord = datastreamRecord;
    }

    public boolean isEPDatastream() {
        return EPDatastream;
    }

    public void setEPDatastream(boolean EPDatastream) {
        this.EPDatastream = EPDatastream;
    }

    public boolean isCountDownDiagnose() {
        return countdownDiagnose;
    }

    public void setCountdownDiagnose(boolean countdownDiagnose) {
        this.countdownDiagnose = countdownDiagnose;
    }

    public boolean isFaultCode() {
        return faultCode;
    }

    public void setFaultCode(boolean faultCode) {
        this.faultCode = faultCode;
    }

    public int getDataStreamCount() {
        return dataStreamCount;
    }

    public void setDataStreamCount(int dataStreamCount) {
        this.dataStreamCount = dataStreamCount;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isActiveTest() {
        return activeTest;
    }

    public void setActiveTest(boolean activeTest) {
        this.activeTest = activeTest;
    }

    // Where the menus and the data-stream selection stood, so a screen can come back to it.
    private int menuSelectIndex;
    private int datastreamSelectIndex;
    private int dataStreamJumpType;
    private boolean finished;
    private String binVersion;

    public int getMenuSelectIndex() {
        return menuSelectIndex;
    }

    public void setMenuSelectIndex(int menuSelectIndex) {
        this.menuSelectIndex = menuSelectIndex;
    }

    public int getDatastreamSelectIndex() {
        return datastreamSelectIndex;
    }

    public void setDatastreamSelectIndex(int datastreamSelectIndex) {
        this.datastreamSelectIndex = datastreamSelectIndex;
    }

    public int getDataStreamSelectJumpType() {
        return dataStreamJumpType;
    }

    public void setDataStreamJumpType(int dataStreamJumpType) {
        this.dataStreamJumpType = dataStreamJumpType;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getBinVersion() {
        return binVersion;
    }

    public void setBinVersion(String binVersion) {
        this.binVersion = binVersion;
    }
}
