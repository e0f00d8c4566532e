package com.renvenix.diagnosemodule.bean;

public class BasicOemReqSWBean extends BasicBean {
	public int serviceProviderType;
	public int dataType;
	public String jsonData = "";
	public String url = "";

	public int getServiceProviderType() {
		return serviceProviderType;
	}

	public int getDataType() {
		return dataType;
	}

	public String getJsonData() {
		return jsonData;
	}

	public String getUrl() {
		return url;
	}
}
