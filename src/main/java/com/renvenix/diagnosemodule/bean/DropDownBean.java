/*
 * Describes a drop-down selector: its title, the option strings and the selected index; it is
 * Serializable so the whole bean can be serialized.
 */
package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下拉框Bean
 */
public class DropDownBean implements Serializable
{
	/**
	 * A fixed ID keeps serialized forms matching across builds while the fields stay compatible.
	 */
	public static final long serialVersionUID = 3884573840591577260L;
	//选择框的标题
	public String title = null;
	//点击选择后的条目
	public ArrayList<String> lists = null;
	//选择框的当前的选中索引
	public int selectIndex = 0;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public ArrayList<String> getLists()
	{
		return lists;
	}

	public void setLists(ArrayList<String> lists)
	{
		this.lists = lists;
	}

	/**
	 * The index starts at 0 and lists starts as null; nothing here checks the index against the
	 * list size.
	 */
	public int getSelectIndex()
	{
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex)
	{
		this.selectIndex = selectIndex;
	}
}
