package com.renvenix.diagnosemodule.bean;

public class BasicDialogScanBarcodeBean extends BasicBean {
	public String title = "";
	public String context = "";

	public String getTitle() {
		return title;
	}

	public String getContext() {
		return context;
	}
}
