package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

import java.io.Serializable;

public class BasicQueryArgToWebSiteBean extends BasicBean implements Serializable {
	public ArrayList<String> queryWebSiteBean = new ArrayList<String>();

	public ArrayList<String> getQueryWebSiteBean() {
		return queryWebSiteBean;
	}
}
