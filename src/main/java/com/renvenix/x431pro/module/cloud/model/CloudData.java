package com.renvenix.x431pro.module.cloud.model;

public class CloudData {
	public String serialNo = "";
	public String type = "";
	public String diagnoseNo = "";
	public String content = "";
	public String bagNo = "";
	public String filePath = "";
	public boolean reportStart;
	public String reportType = "";
	public boolean imported;
	public int uploadFlag;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDiagnoseNo() {
		return diagnoseNo;
	}

	public void setDiagnoseNo(String diagnoseNo) {
		this.diagnoseNo = diagnoseNo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBagNo() {
		return bagNo;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setReportStart(boolean reportStart) {
		this.reportStart = reportStart;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public boolean isImported() {
		return imported;
	}

	public void setUploadFlag(int uploadFlag) {
		this.uploadFlag = uploadFlag;
	}
}
