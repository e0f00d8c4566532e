package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicSystemStatusBean extends BasicBean {
	public int isNew;
	public boolean faultCodeOnline;
	public ArrayList<BasicFaultCodeBean> systemFaultCodeBean = new ArrayList<BasicFaultCodeBean>();
	public ArrayList<BasicOnlineCodeLib> onlineFaultCodeList = new ArrayList<BasicOnlineCodeLib>();
	public ArrayList<BasicFaultCodeBean> pre_faultCodesList = new ArrayList<BasicFaultCodeBean>();
	public String systemName = "";
	public boolean cleared;
	public String systemID = "";
	public ArrayList<ArrayList<BasicProFaultCodeBean>> lstProDTCForClearBefore2After = new ArrayList<ArrayList<BasicProFaultCodeBean>>();
	public boolean adasSystem;
	public ArrayList<BasicFaultCodeBean> merginFaultCodesList = new ArrayList<BasicFaultCodeBean>();
	public String systemUUID = "";
	public ArrayList<BasicDataStreamBean> dataStreamInfoList = new ArrayList<BasicDataStreamBean>();
	public ArrayList<BasicECUInfoBean> systemECUInfoBean = new ArrayList<BasicECUInfoBean>();
	public int currentNum;
	public boolean hasSpecialFunction;
	public String systemType = "";
	public String totleCount = "";
	public String currVIN = "";
	public int odoType;
	public String mulodo_system_label = "";
	public ArrayList<Integer> arrayListODO = new ArrayList<Integer>();
	public boolean isAdd;

	public int getIsNew() {
		return isNew;
	}

	public boolean isFaultCodeOnline() {
		return faultCodeOnline;
	}

	public ArrayList<BasicFaultCodeBean> getSystemFaultCodeBean() {
		return systemFaultCodeBean;
	}

	public void setSystemFaultCodeBean(ArrayList<BasicFaultCodeBean> systemFaultCodeBean) {
		this.systemFaultCodeBean = systemFaultCodeBean;
	}

	public ArrayList<BasicOnlineCodeLib> getOnlineFaultCodeList() {
		return onlineFaultCodeList;
	}

	public ArrayList<BasicFaultCodeBean> getPre_faultCodesList() {
		return pre_faultCodesList;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public boolean isCleared() {
		return cleared;
	}

	public String getSystemID() {
		return systemID;
	}

	public ArrayList<ArrayList<BasicProFaultCodeBean>> getLstProDTCForClearBefore2After() {
		return lstProDTCForClearBefore2After;
	}

	public boolean isAdasSystem() {
		return adasSystem;
	}

	public ArrayList<BasicFaultCodeBean> getMerginFaultCodesList() {
		return merginFaultCodesList;
	}

	public String getSystemUUID() {
		return systemUUID;
	}

	public ArrayList<BasicDataStreamBean> getDataStreamInfoList() {
		return dataStreamInfoList;
	}

	public void setDataStreamInfoList(ArrayList<BasicDataStreamBean> dataStreamInfoList) {
		this.dataStreamInfoList = dataStreamInfoList;
	}

	public ArrayList<BasicECUInfoBean> getSystemECUInfoBean() {
		return systemECUInfoBean;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public boolean isHasSpecialFunction() {
		return hasSpecialFunction;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getTotleCount() {
		return totleCount;
	}

	public String getCurrVIN() {
		return currVIN;
	}

	public int getOdoType() {
		return odoType;
	}

	public String getMulodo_system_label() {
		return mulodo_system_label;
	}

	public ArrayList<Integer> getArrayListODO() {
		return arrayListODO;
	}

	public void setIsAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
}
