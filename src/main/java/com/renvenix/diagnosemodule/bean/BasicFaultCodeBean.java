package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicFaultCodeBean extends BasicBean {
	public String id = "";
	public String title = "";
	public String context = "";
	public String status = "";
	public String translateContent = "";
	public String preStatus = "";
	public boolean showISO;
	public String titleISO = "";
	public String contextISO = "";
	public String sysIDForEP = "";
	public ArrayList<BasicDataStreamBean> dataStreamInfoList = new ArrayList<BasicDataStreamBean>();
	public String help = "";
	public String samllCode = "";
	public int dtcBtnType;
	public boolean helpIsHtml;
	public boolean choiced;
	public boolean canChangeISO;
	public boolean helpIsPath;
	public String onlineArgs = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTranslateContent() {
		return translateContent;
	}

	public void setTranslateContent(String translateContent) {
		this.translateContent = translateContent;
	}

	public String getPreStatus() {
		return preStatus;
	}

	public boolean isShowISO() {
		return showISO;
	}

	public void setShowISO(boolean showISO) {
		this.showISO = showISO;
	}

	public String getTitleISO() {
		return titleISO;
	}

	public void setTitleISO(String titleISO) {
		this.titleISO = titleISO;
	}

	public String getContextISO() {
		return contextISO;
	}

	public void setContextISO(String contextISO) {
		this.contextISO = contextISO;
	}

	public String getSysIDForEP() {
		return sysIDForEP;
	}

	public ArrayList<BasicDataStreamBean> getDataStreamInfoList() {
		return dataStreamInfoList;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public String getSamllCode() {
		return samllCode;
	}

	public void setSamllCode(String samllCode) {
		this.samllCode = samllCode;
	}

	public void setDtcBtnType(int dtcBtnType) {
		this.dtcBtnType = dtcBtnType;
	}

	public boolean isHelpIsHtml() {
		return helpIsHtml;
	}

	public void setHelpIsHtml(boolean helpIsHtml) {
		this.helpIsHtml = helpIsHtml;
	}

	public boolean isChoiced() {
		return choiced;
	}

	public boolean isCanChangeISO() {
		return canChangeISO;
	}

	public boolean isHelpIsPath() {
		return helpIsPath;
	}

	public String getOnlineArgs() {
		return onlineArgs;
	}

	public void setOnlineArgs(String onlineArgs) {
		this.onlineArgs = onlineArgs;
	}

	/** 0 found only after the clearing, 1 found before and cleared, 2 found in both; set by BasicSystemStatusBean.setPre_faultCodesList. */
	public int staus_forCompare;
	public boolean hasFreeze;

	public int getstaus_forCompare() {
		return staus_forCompare;
	}

	public boolean hasFreeze() {
		return hasFreeze;
	}

	public void setHasFreeze(boolean hasFreeze) {
		this.hasFreeze = hasFreeze;
	}

	/** Takes the shown values of another fault code, e.g. the one of the chosen condition. */
	public void CopyDTCValue(BasicFaultCodeBean other) {
		id = other.id;
		title = other.title;
		context = other.context;
		status = other.status;
		help = other.help;
		helpIsHtml = other.helpIsHtml;
		helpIsPath = other.helpIsPath;
		hasFreeze = other.hasFreeze;
		dataStreamInfoList = other.dataStreamInfoList;
	}
}
