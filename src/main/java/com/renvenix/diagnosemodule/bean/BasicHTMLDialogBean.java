/*
 * Describes an HTML dialog to open: a title, a list of content strings and a bottom-button type
 * code, read and set through plain accessors.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**  
 * 描述: 开启一个HTML dialog对话框
 */
public class BasicHTMLDialogBean extends BasicBean{
	public String strTitle;
	public ArrayList<String> arrayListContext;
	public int btnType;
	

	public BasicHTMLDialogBean() {
		super();
		arrayListContext = new ArrayList<String>();
		// btnType stays -1 until setBtnType runs; the content list starts empty and has no setter,
		// so it is filled through getArrayListContext.
		btnType = -1;
	}

	public ArrayList<String> getArrayListContext() {
		return arrayListContext;
	}

	public int getBtnType() {
		return btnType;
	}

	public String getStrTitle() {
		return strTitle;
	}
	
	/**
	 * 设置底部按钮显示的内容
	 * @param btnType 按钮显示的类型
	 * BTN_TYPE_YES_NO,
	 * BTN_TYPE_YES_NO_CANCEL,
	 * BTN_TYPE_YES_NO_ESCAPE,
	 * BTN_TYPE_ENTER_ESCAPE,
	 * BTN_TYPE_NULL;
	 */
	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}
	
	/**
	 * 设置对话框标题
	 * @param strTitle String类型的对话框标题
	 */
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	
}
