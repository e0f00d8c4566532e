/*
 * Holds the data for one ECU software upgrade task, covering identity, versions before and after,
 * progress, flash file locations and list selection. Every field is public and also has a plain
 * getter and setter, so callers may use either; the setters store values without checks. It
 * extends BaseBean and links to a history of SoftVersionRecord entries and a DownloadPacket.
 */
package app.diag.dms.model;

import app.net.BaseBean;

import java.util.List;

public class UpgradeTask extends BaseBean {
	public String taskCode; // 任务代码
	public String ecu; // ECU名称
	/**
	 * Stored as a bare int; this class defines no named values for it or for state.
	 */
	public int upgradeType; // 升级类型
    public int state;

    public String currentAppVer;
	public String updateAppVer;
	public String currentCalVer;
	public String updateCalVer; //标定软件升级版本
	/**
	 * Kept as given; nothing here limits it to a percentage range.
	 */
	public int updatePercent;
	/**
	 * Its getter is isForceUpdate() and its setter setForceUpdate, the bean-style names for a
	 * boolean field.
	 */
	public boolean isForceUpdate;
	public String flashPath;

    public String remarks;
    /**Software Part Number**/
    public String partNumber;
    //序号
    public int index;

    /**
     * A plain flag with accessors isChecked() and setChecked; nothing in this class ties it to
     * state or the force flag.
     */
    public boolean isChecked;
    /**
     * May be null until set; the getter returns the stored list itself, so changes made through it
     * affect this task.
     */
    public List<SoftVersionRecord> historySoftVersions;
    public DownloadPacket cherySoftDownloadBean;

    public String flashFileZipPath;//待刷软件的ZIP包路径
    public String flashFileZipName;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCurrentAppVer() {
        return currentAppVer;
    }

    public void setCurrentAppVer(String currentAppVer) {
        this.currentAppVer = currentAppVer;
    }

    public String getUpdateAppVer() {
        return updateAppVer;
    }

    public void setUpdateAppVer(String updateAppVer) {
        this.updateAppVer = updateAppVer;
    }

    public String getCurrentCalVer() {
        return currentCalVer;
    }

    public void setCurrentCalVer(String currentCalVer) {
        this.currentCalVer = currentCalVer;
    }

    public String getUpdateCalVer() {
        return updateCalVer;
    }

    public void setUpdateCalVer(String updateCalVer) {
        this.updateCalVer = updateCalVer;
    }

    public int getUpdatePercent() {
        return updatePercent;
    }

    public void setUpdatePercent(int updatePercent) {
        this.updatePercent = updatePercent;
    }

    /**
     * Shares its name with the field but, as a method, does not clash with it.
     */
    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public String getFlashPath() {
        return flashPath;
    }

    public void setFlashPath(String flashPath) {
        this.flashPath = flashPath;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<SoftVersionRecord> getHistorySoftVersions() {
        return historySoftVersions;
    }

    public void setHistorySoftVersions(List<SoftVersionRecord> historySoftVersions) {
        this.historySoftVersions = historySoftVersions;
    }

    public DownloadPacket getCherySoftDownloadBean() {
        return cherySoftDownloadBean;
    }

    public void setCherySoftDownloadBean(DownloadPacket cherySoftDownloadBean) {
        this.cherySoftDownloadBean = cherySoftDownloadBean;
    }

    public String getFlashFileZipPath() {
        return flashFileZipPath;
    }

    public void setFlashFileZipPath(String flashFileZipPath) {
        this.flashFileZipPath = flashFileZipPath;
    }

    public String getFlashFileZipName() {
        return flashFileZipName;
    }

    public void setFlashFileZipName(String flashFileZipName) {
        this.flashFileZipName = flashFileZipName;
    }
}
