package com.renvenix.diagnosemodule.bean;

public class BasicOnlineCodeLib extends BasicBean {
	public String codeID = "";
	public String smallCode = "";
	public String helpID = "";
	public int helpType;
	public String softID = "";
	public String systemID = "";
	public String codeStatusID = "";

	public String getCodeID() {
		return codeID;
	}

	public void setCodeID(String codeID) {
		this.codeID = codeID;
	}

	public String getSmallCode() {
		return smallCode;
	}

	public void setSmallCode(String smallCode) {
		this.smallCode = smallCode;
	}

	public String getHelpID() {
		return helpID;
	}

	public void setHelpID(String helpID) {
		this.helpID = helpID;
	}

	public int getHelpType() {
		return helpType;
	}

	public void setHelpType(int helpType) {
		this.helpType = helpType;
	}

	public void setSoftID(String softID) {
		this.softID = softID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public void setCodeStatusID(String codeStatusID) {
		this.codeStatusID = codeStatusID;
	}
}
