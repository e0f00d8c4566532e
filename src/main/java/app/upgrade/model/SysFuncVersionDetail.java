/*
 * Holds one function version entry: int ids and type, string names, a package id, a version number
 * and times, plus the booleans isChecked and isMust and extra ints such as lanId and fragmentFlag.
 * Every field is public with a pass-through getter and setter, so the object does no checking.
 * isMust is set to false explicitly and isChecked is false by default, so both start false until a
 * caller sets them.
 */
package app.upgrade.model;

import java.io.Serializable;

/**
 * SysFuncVersionDetail
 */
public class SysFuncVersionDetail implements Serializable {
 
	/**
	 * 功能Id
	 */
	public int sysFuncId;
	
	/**
	 * 功能名称
	 */
	public String sysFuncName;
	
	/**
	 * 功能名称英文
	 */
	public String sysFuncNameEn;

	/**
	 * 功能类型
	 */
	public int sysFuncType;

	/**
	 * PAD软件包ID
	 */
	public String softPackageId;
	
	/**
	 * 版本详情id
	 */
	public int versionDetailId;

	/**
	 * 版本号
	 */
	public String versionNo;

	/**
	 * 软件更新时间
	 */
	public String softUpdateTime;

	/**
	 * 免费截止日期
	 */
	public String freeEndTime;

	/**
	 * 超时状态标记
	 */
	public int overTimeFlag;
	
	/**
	 * Separate from sysFuncName and sysFuncNameEn; no code here fills one from another.
	 */
	public String softName;
	/**
	 * 是否选中
	 */
	public boolean isChecked;
	/**
	 * 是否需要必选
	 */
	public boolean isMust=false;
	public int lanId;
	
	/**
	 * versionId and versionDetailId are independent ints; setting one leaves the other unchanged.
	 */
	public int versionId;
	
	/**
	 * 最高旧版本号
	 */
	public String maxOldVersion;
	/**
	 * Any int is accepted; no code here gives its values a meaning.
	 */
	public int fragmentFlag;
	
	public int getFragmentFlag() {
		return fragmentFlag;
	}

	public void setFragmentFlag(int fragmentFlag) {
		this.fragmentFlag = fragmentFlag;
	}

	public String getMaxOldVersion() {
		return maxOldVersion;
	}

	public void setMaxOldVersion(String maxOldVersion) {
		this.maxOldVersion = maxOldVersion;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getLanId() {
		return lanId;
	}

	public void setLanId(int lanId) {
		this.lanId = lanId;
	}

	/**
	 * With the getter isMust() and the setter setMust, JavaBeans-style tools see a boolean
	 * property named must, not isMust.
	 */
	public boolean isMust() {
		return isMust;
	}

	public void setMust(boolean isMust) {
		this.isMust = isMust;
	}

	public String getSoftName() {
		return softName;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	/**
	 * In the same way, the JavaBeans property here is checked, read by isChecked() and written by
	 * setChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 获取功能Id
	 *
	 * @return 功能Id
	 */
	public int getSysFuncId() {
		return sysFuncId;
	}

	/**
	 * 设置功能Id
	 *
	 * @param sysFuncId 功能Id
	 */
	public void setSysFuncId(int sysFuncId) {
		this.sysFuncId = sysFuncId;
	}

	/**
	 * 获取功能类型
	 *
	 * @return 功能类型
	 */
	public int getSysFuncType() {
		return sysFuncType;
	}

	/**
	 * 设置功能类型
	 *
	 * @param sysFuncType 功能类型
	 */
	public void setSysFuncType(int sysFuncType) {
		this.sysFuncType = sysFuncType;
	}

	/**
	 * A String, unlike the int id fields, so an id compared against it must be turned into text
	 * first.
	 */
	public String getSoftPackageId() {
		return softPackageId;
	}

	public void setSoftPackageId(String softPackageId) {
		this.softPackageId = softPackageId;
	}

	/**
	 * 获取版本详情Id
	 *
	 * @return 版本详情Id
	 */
	public int getVersionDetailId() {
		return versionDetailId;
	}

	/**
	 * 设置版本详情Id
	 *
	 * @param versionDetailId 版本详情Id
	 */
	public void setVersionDetailId(int versionDetailId) {
		this.versionDetailId = versionDetailId;
	}

	/**
	 * 获取版本号
	 *
	 * @return 版本号
	 */
	public String getVersionNo() {
		return versionNo;
	}

	/**
	 * 设置版本号
	 *
	 * @param versionNo 版本号
	 */
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * 获取软件更新时间
	 *
	 * @return 软件更新时间
	 */
	public String getSoftUpdateTime() {
		// Kept as text with no parsing or format check, so sorting by time needs the caller to
		// parse it.
		return softUpdateTime;
	}

	/**
	 * 设置软件更新时间
	 *
	 * @param softUpdateTime 软件更新时间
	 */
	public void setSoftUpdateTime(String softUpdateTime) {
		this.softUpdateTime = softUpdateTime;
	}

	/**
	 * 获取免费截止日期
	 *
	 * @return 免费截止日期
	 */
	public String getFreeEndTime() {
		return freeEndTime;
	}

	/**
	 * 设置免费截止日期
	 *
	 * @param freeEndTime 免费截止日期
	 */
	public void setFreeEndTime(String freeEndTime) {
		// freeEndTime is stored as given; this class never compares it with softUpdateTime or with
		// any clock.
		this.freeEndTime = freeEndTime;
	}

	/**
	 * 获取超时状态标记
	 *
	 * @return 超时状态标记
	 */
	public int getOverTimeFlag() {
		// Any int is accepted; the class never derives it from freeEndTime.
		return overTimeFlag;
	}

	/**
	 * 设置超时状态标记
	 *
	 * @param overTimeFlag 超时状态标记
	 */
	public void setOverTimeFlag(int overTimeFlag) {
		this.overTimeFlag = overTimeFlag;
	}

	public String getSysFuncName() {
		return sysFuncName;
	}

	public void setSysFuncName(String sysFuncName) {
		this.sysFuncName = sysFuncName;
	}
	public String getSysFuncNameEn() {
		return sysFuncNameEn;
	}

	public void setSysFuncNameEn(String sysFuncNameEn) {
		this.sysFuncNameEn = sysFuncNameEn;
	}

	/**
	 * The text is built by concatenation, so null strings print as "null" and int fields print
	 * their number, which is 0 when unset.
	 */
	@Override
	public String toString() {
		return "DsSysFuncVnDetailDTO{" +
			"sysFuncId='" + sysFuncId + '\'' +
			", sysFuncName='" + sysFuncName + '\'' +
			", sysFuncNameEn=" + sysFuncNameEn +
			", sysFuncType='" + sysFuncType + '\'' +
			", softPackageID='" + softPackageId + '\'' +
			", versionDetailId='" + versionDetailId + '\'' +
			", versionNo='" + versionNo + '\'' +
			", softUpdateTime='" + softUpdateTime + '\'' +
			", freeEndTime='" + freeEndTime + '\'' +
			", overTimeFlag='" + overTimeFlag + '\'' +
			", softPackageID='" + softPackageId + '\'' +
			'}';
	}
}
