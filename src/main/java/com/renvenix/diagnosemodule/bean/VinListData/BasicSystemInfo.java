package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class BasicSystemInfo {
	public String biteType = "";
	public String communicatePin = "";
	public String readDSGGPType = "";
	public String gGPType = "";
	public String verInfoGGPType = "";
	public String readDTCGGPType = "";
	public String connecterType = "";
	public String protocolType = "";
	public String systemID = "";
	public String sysType = "";
	public String systemName = "";
	public String systemUUID = "";
	public String clearDTCArithID = "";
	public ArrayList<BasicVinListCmdBean> arCMDEnterSys = new ArrayList<BasicVinListCmdBean>();
	public ArrayList<BasicVinListCmdBean> arCMDExitSys = new ArrayList<BasicVinListCmdBean>();
	public ArrayList<BasicVinListCmdBean> arIniVerInfo = new ArrayList<BasicVinListCmdBean>();
	public ArrayList<String> arCMDClearDTC = new ArrayList<String>();
	public List<BasicVerInfo> arrVersonInfo = new ArrayList<BasicVerInfo>();
	public List<BasicReadDSInfoBean> arrReadDSInfo = new ArrayList<BasicReadDSInfoBean>();
	public List<BasicReadDTCInfoBean> arrReadDTCInfo = new ArrayList<BasicReadDTCInfoBean>();

	public String getBiteType() {
		return biteType;
	}

	public String getCommunicatePin() {
		return communicatePin;
	}

	public String getReadDSGGPType() {
		return readDSGGPType;
	}

	public String getGGPType() {
		return gGPType;
	}

	public String getVerInfoGGPType() {
		return verInfoGGPType;
	}

	public String getReadDTCGGPType() {
		return readDTCGGPType;
	}

	public String getConnecterType() {
		return connecterType;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public String getSystemID() {
		return systemID;
	}

	public String getSysType() {
		return sysType;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getSystemUUID() {
		return systemUUID;
	}

	public String getClearDTCArithID() {
		return clearDTCArithID;
	}

	public ArrayList<BasicVinListCmdBean> getArCMDEnterSys() {
		return arCMDEnterSys;
	}

	public ArrayList<BasicVinListCmdBean> getArCMDExitSys() {
		return arCMDExitSys;
	}

	public ArrayList<BasicVinListCmdBean> getArIniVerInfo() {
		return arIniVerInfo;
	}

	public ArrayList<String> getArCMDClearDTC() {
		return arCMDClearDTC;
	}

	public List<BasicVerInfo> getArrVersonInfo() {
		return arrVersonInfo;
	}

	public List<BasicReadDSInfoBean> getArrReadDSInfo() {
		return arrReadDSInfo;
	}

	public List<BasicReadDTCInfoBean> getArrReadDTCInfo() {
		return arrReadDTCInfo;
	}
}
