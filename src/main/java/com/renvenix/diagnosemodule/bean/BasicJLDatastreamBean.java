package com.renvenix.diagnosemodule.bean;

public class BasicJLDatastreamBean extends BasicBean {
	public int dsID;
	public String dataStreamValue = "";
	public int totalNumber;
	public boolean volWarning;

	public int getDsID() {
		return dsID;
	}

	public String getDataStreamValue() {
		return dataStreamValue;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public boolean isVolWarning() {
		return volWarning;
	}
}
