/*
 * Parameters for a batch download: a list of file path strings and a local folder path, kept
 * together in one bean.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**  
 * 描述: 批量下载文件的参数
 */
public class BasicMultFileDownLoadBean extends BasicBean{
	//单个对象的文件路径AGDS中，各个子表列的含义来确定信息
	public ArrayList<String> arrPath;
	//本地指定的路径
	public String localMenu;

	
	public BasicMultFileDownLoadBean() {
		super();
		// The path list starts empty; setArrPath stores the passed list itself, so later changes
		// to that list show in this bean.
		arrPath = new ArrayList<String>();
	}
	
	public ArrayList<String> getArrPath() {
		return arrPath;
	}
	public String getLocalMenu() {
		return localMenu;
	}
	public void setArrPath(ArrayList<String> arrPath) {
		this.arrPath = arrPath;
	}

	/**
	 * 设置本地存储的文件夹路径
	 * @param localMenu
	 * String 类型的本地文件夹路径
	 */
	public void setLocalMenu(String localMenu) {
		this.localMenu = localMenu;
	}

}
