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
	public int totleCount;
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

	public int getTotleCount() {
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

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}

	public void setSystemUUID(String systemUUID) {
		this.systemUUID = systemUUID;
	}

	/**
	 * The system's fault codes before the clearing; merges them with the present ones into
	 * merginFaultCodesList, each marked for the compare list: 0 present only now, 1 only before
	 * (cleared), 2 in both.
	 */
	public void setPre_faultCodesList(ArrayList<BasicFaultCodeBean> pre_faultCodesList) {
		this.pre_faultCodesList = pre_faultCodesList;
		ArrayList<BasicFaultCodeBean> merged = new ArrayList<BasicFaultCodeBean>();
		for (BasicFaultCodeBean now : systemFaultCodeBean) {
			BasicFaultCodeBean item = new BasicFaultCodeBean();
			item.CopyDTCValue(now);
			item.staus_forCompare = contains(pre_faultCodesList, now) ? 2 : 0;
			merged.add(item);
		}
		if (pre_faultCodesList != null) {
			for (BasicFaultCodeBean before : pre_faultCodesList) {
				if (!contains(systemFaultCodeBean, before)) {
					BasicFaultCodeBean item = new BasicFaultCodeBean();
					item.CopyDTCValue(before);
					item.staus_forCompare = 1;
					merged.add(item);
				}
			}
		}
		merginFaultCodesList = merged;
	}

	private static boolean contains(ArrayList<BasicFaultCodeBean> list, BasicFaultCodeBean code) {
		if (list == null) {
			return false;
		}
		for (BasicFaultCodeBean item : list) {
			if (item.getTitle().equals(code.getTitle()) && item.getId().equals(code.getId())) {
				return true;
			}
		}
		return false;
	}

	/** The system for the log: name, id and its fault codes. */
	public String SystemBeanToString() {
		StringBuilder builder = new StringBuilder();
		builder.append(systemName).append(" [").append(systemID).append("] ");
		for (BasicFaultCodeBean code : systemFaultCodeBean) {
			builder.append(code.getTitle()).append(' ').append(code.getStatus()).append("; ");
		}
		return builder.toString();
	}
}
