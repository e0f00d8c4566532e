/*
 * Groups a list of IncrementSoftInfo entries with several response-level values: text flags, a
 * URL, a version detail id, a PadSoftItem and a path. Every field is public and also has a
 * pass-through getter and setter, so writing a field and calling its setter have the same effect.
 * Nothing here checks or converts a value, so the flags stay strings and callers decide which text
 * counts as set.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

/**
 * IncrementSoftResponse
 */
public class IncrementSoftResponse extends BaseResponse {
    /**
     * The flag is kept as raw text; no code here parses it or limits its values.
     */
    public String isIncrementWork;
    /**
     * 是否使用cdn更新
     */
    public String isCDNWork;
    public String cdnAllURL;
    /**
     * 版本详情id
     */
    public String versionDetailId;
    /**
     * 增量软件
     */
    public List<IncrementSoftInfo> incrementList;
    /**
     * A single PadSoftItem, held apart from the IncrementSoftInfo entries in incrementList.
     */
    public PadSoftItem diagSoftMaxVersionDTO;

    /**
     * A response-level path, separate from the incrementPath that each IncrementSoftInfo carries,
     * so the two can differ.
     */
    public String incrementPath;

    /**
     * 获取isIncrementWork
     *
     * @return isIncrementWork isIncrementWork
     */
    public String getIsIncrementWork() {
        return isIncrementWork;
    }

    /**
     * 设置isIncrementWork
     *
     * @param isIncrementWork isIncrementWork
     */
    public void setIsIncrementWork(String isIncrementWork) {
        this.isIncrementWork = isIncrementWork;
    }

    /**
     * 获取isCDNWork
     *
     * @return isCDNWork isCDNWork
     */
    public String getIsCDNWork() {
        return isCDNWork;
    }

    /**
     * 设置isCDNWork
     *
     * @param isCDNWork isCDNWork
     */
    public void setIsCDNWork(String isCDNWork) {
        this.isCDNWork = isCDNWork;
    }

    /**
     * 获取cdnAllURL
     *
     * @return cdnAllURL cdnAllURL
     */
    public String getCdnAllURL() {
        return cdnAllURL;
    }

    /**
     * 设置cdnAllURL
     *
     * @param cdnAllURL cdnAllURL
     */
    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    /**
     * 获取versionDetailId
     *
     * @return versionDetailId versionDetailId
     */
    public String getVersionDetailId() {
        return versionDetailId;
    }

    /**
     * 设置versionDetailId
     *
     * @param versionDetailId versionDetailId
     */
    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    /**
     * 获取incrementList
     *
     * @return incrementList incrementList
     */
    public List<IncrementSoftInfo> getIncrementList() {
        // Returns the stored list itself, so a caller's changes to it show in this response; it is
        // null if never assigned.
        return incrementList;
    }

    /**
     * 设置incrementList
     *
     * @param incrementList incrementList
     */
    public void setIncrementList(List<IncrementSoftInfo> incrementList) {
        // Keeps the given list reference without copying it.
        this.incrementList = incrementList;
    }

    /**
     * 获取diagSoftMaxVersionDTO
     *
     * @return diagSoftMaxVersionDTO diagSoftMaxVersionDTO
     */
    public PadSoftItem getDiagSoftMaxVersionDTO() {
        return diagSoftMaxVersionDTO;
    }

    /**
     * 设置diagSoftMaxVersionDTO
     *
     * @param diagSoftMaxVersionDTO diagSoftMaxVersionDTO
     */
    public void setDiagSoftMaxVersionDTO(PadSoftItem diagSoftMaxVersionDTO) {
        this.diagSoftMaxVersionDTO = diagSoftMaxVersionDTO;
    }

    public String getIncrementPath() {
        return incrementPath;
    }

    public void setIncrementPath(String incrementPath) {
        this.incrementPath = incrementPath;
    }

    @Override
    public String toString() {
        // The text is built by concatenation, so unset fields print as "null".
        return "GetOneIncreSoftInfoResponse{" +
            "isIncrementWork='" + isIncrementWork + '\'' +
            ", isCDNWork='" + isCDNWork + '\'' +
            ", cdnAllURL='" + cdnAllURL + '\'' +
            ", versionDetailId='" + versionDetailId + '\'' +
            ", incrementList=" + incrementList +
            ", diagSoftMaxVersionDTO=" + diagSoftMaxVersionDTO +
            '}';
    }
}
