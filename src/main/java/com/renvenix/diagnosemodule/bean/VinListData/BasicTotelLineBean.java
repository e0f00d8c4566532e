package com.renvenix.diagnosemodule.bean.VinListData;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class BasicTotelLineBean extends BasicBean {
	public String protocolType = "";
	public String baud_rate = "";
	public String communicatePin = "";
	public String data = "";
	public String id = "";
	public String dataDiamonLength = "";

	public String getProtocolType() {
		return protocolType;
	}

	public String getBaud_rate() {
		return baud_rate;
	}

	public String getCommunicatePin() {
		return communicatePin;
	}

	public String getData() {
		return data;
	}

	public String getId() {
		return id;
	}

	public String getDataDiamonLength() {
		return dataDiamonLength;
	}
}
