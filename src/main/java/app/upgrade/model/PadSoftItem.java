package app.upgrade.model;

import com.renvenix.x431pro.module.upgrade.model.RemindList;

import java.util.List;
import java.util.Objects;

/**
 * One upgradeable soft of the upgrade list: the server's soft fields (from PadSoftDto) plus the
 * list state (checked, expanded, download state and progress), its divisions, its expired
 * sub-softs and its increment packages.
 */
public class PadSoftItem extends PadSoftDto implements Cloneable {
    private List<DiagSoftSubPack> carDivisionSoftDtoList;
    private String cdnAllURL;
    private String cdnAllURLTMP;
    private String diagVehicleType;
    private List<SysFuncVersionDetail> dsSysFuncVnDetailDTOS;
    private boolean expired;
    private List<RemindList> expiredSoftDtoList;
    private String fileName;
    private long fileSize;
    private String freeUseEndTime;
    private String increSoftFileSize;
    private String increVerisonDetailId;
    private List<IncrementSoftInfo> incrementList;
    private String isBuy;
    private String isFee;
    private String maxOldVersion;
    private String md5;
    private String orderSn;
    private Double price;
    private int currencyId;
    private int progress;
    private String refType;
    private String remarks;
    private String serialNo;
    private String softApplicableArea;
    private String softUpdateTime;
    private int state;
    private String sysFuncId;
    private int type;
    private String url;
    private String versionDetailId;
    private boolean checked;
    private boolean diagSoft;
    private boolean expansion;
    private boolean isExpiring;
    private boolean hasCorrectIncreSoft;
    private boolean haveDivisions;
    private boolean latestVersion;
    private boolean must;
    private boolean universalTool;

    public List<DiagSoftSubPack> getCarDivisionSoftDtoList() {
        return carDivisionSoftDtoList;
    }

    public void setCarDivisionSoftDtoList(List<DiagSoftSubPack> carDivisionSoftDtoList) {
        this.carDivisionSoftDtoList = carDivisionSoftDtoList;
    }

    public String getCdnAllURL() {
        return cdnAllURL;
    }

    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    public String getCdnAllURLTMP() {
        return cdnAllURLTMP;
    }

    public void setCdnAllURLTMP(String cdnAllURLTMP) {
        this.cdnAllURLTMP = cdnAllURLTMP;
    }

    public String getDiagVehicleType() {
        return diagVehicleType;
    }

    public void setDiagVehicleType(String diagVehicleType) {
        this.diagVehicleType = diagVehicleType;
    }

    public List<SysFuncVersionDetail> getDsSysFuncVnDetailDTOS() {
        return dsSysFuncVnDetailDTOS;
    }

    public void setDsSysFuncVnDetailDTOS(List<SysFuncVersionDetail> dsSysFuncVnDetailDTOS) {
        this.dsSysFuncVnDetailDTOS = dsSysFuncVnDetailDTOS;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public List<RemindList> getExpiredSoftDtoList() {
        return expiredSoftDtoList;
    }

    public void setExpiredSoftDtoList(List<RemindList> expiredSoftDtoList) {
        this.expiredSoftDtoList = expiredSoftDtoList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFreeUseEndTime() {
        return freeUseEndTime;
    }

    public void setFreeUseEndTime(String freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
    }

    public String getIncreSoftFileSize() {
        return increSoftFileSize;
    }

    public void setIncreSoftFileSize(String increSoftFileSize) {
        this.increSoftFileSize = increSoftFileSize;
    }

    public String getIncreVerisonDetailId() {
        return increVerisonDetailId;
    }

    public void setIncreVerisonDetailId(String increVerisonDetailId) {
        this.increVerisonDetailId = increVerisonDetailId;
    }

    public List<IncrementSoftInfo> getIncrementList() {
        return incrementList;
    }

    public void setIncrementList(List<IncrementSoftInfo> incrementList) {
        this.incrementList = incrementList;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getIsFee() {
        return isFee;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    public String getMaxOldVersion() {
        return maxOldVersion;
    }

    public void setMaxOldVersion(String maxOldVersion) {
        this.maxOldVersion = maxOldVersion;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSoftApplicableArea() {
        return softApplicableArea;
    }

    public void setSoftApplicableArea(String softApplicableArea) {
        this.softApplicableArea = softApplicableArea;
    }

    public String getSoftUpdateTime() {
        return softUpdateTime;
    }

    public void setSoftUpdateTime(String softUpdateTime) {
        this.softUpdateTime = softUpdateTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSysFuncId() {
        return sysFuncId;
    }

    public void setSysFuncId(String sysFuncId) {
        this.sysFuncId = sysFuncId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDiagSoft() {
        return diagSoft;
    }

    public void setDiagSoft(boolean diagSoft) {
        this.diagSoft = diagSoft;
    }

    public boolean isExpansion() {
        return expansion;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }

    public boolean isExpiring() {
        return isExpiring;
    }

    public void setIsExpiring(boolean isExpiring) {
        this.isExpiring = isExpiring;
    }

    public boolean isHasCorrectIncreSoft() {
        return hasCorrectIncreSoft;
    }

    public void setHasCorrectIncreSoft(boolean hasCorrectIncreSoft) {
        this.hasCorrectIncreSoft = hasCorrectIncreSoft;
    }

    public boolean isHaveDivisions() {
        return haveDivisions;
    }

    public void setHaveDivisions(boolean haveDivisions) {
        this.haveDivisions = haveDivisions;
    }

    public boolean isLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public boolean isUniversalTool() {
        return universalTool;
    }

    public void setUniversalTool(boolean universalTool) {
        this.universalTool = universalTool;
    }

    /**
     * The same package in the same version, as the lists' contains() checks read it: an answer
     * that repeats a package of another answer is merged once.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PadSoftItem && Objects.equals(softPackageID, ((PadSoftItem) o).softPackageID)
                && Objects.equals(versionNo, ((PadSoftItem) o).versionNo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(softPackageID, versionNo);
    }

    /** A shallow copy, so that one list can change its checked state apart from another. */
    @Override
    public PadSoftItem clone() {
        try {
            return (PadSoftItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
