package com.renvenix.diagnosemodule.bean;

public class BasicGetFTSysCfg extends BasicBean {
	public int mode;
	public int romNum;

	public int getMode() {
		return mode;
	}

	public int getRomNum() {
		return romNum;
	}
}
