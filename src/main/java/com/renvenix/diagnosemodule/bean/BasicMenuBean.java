package com.renvenix.diagnosemodule.bean;

public class BasicMenuBean {
	public String title = "";
	public int pos;
	public String hasHelp = "";
	public String hadChoiced = "";
	public String id = "";

	public String getTitle() {
		return title;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getHasHelp() {
		return hasHelp;
	}

	public String getHadChoiced() {
		return hadChoiced;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHasHelp(String hasHelp) {
		this.hasHelp = hasHelp;
	}
}
