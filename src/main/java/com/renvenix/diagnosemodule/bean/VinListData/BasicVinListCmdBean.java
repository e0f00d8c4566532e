package com.renvenix.diagnosemodule.bean.VinListData;

public class BasicVinListCmdBean {
	public String arithID = "";
	public String cmdAtt = "";
	public String cmdData = "";
	public String cmdType = "";

	public String getArithID() {
		return arithID;
	}

	public String getCmdAtt() {
		return cmdAtt;
	}

	public String getCmdData() {
		return cmdData;
	}

	public String getCmdType() {
		return cmdType;
	}
}
