/*
 * Adds a second-level title and a click return value to the menu bean, both kept as plain fields
 * with accessors.
 */
package com.renvenix.diagnosemodule.bean;

//二级菜单项的Bean(特殊类型的菜单)
public class BasicSpecMenuBean extends BasicMenuBean
{
	//二级菜单的标题
	public String Secondtitle;
	//点击后的返回值
	public int clickRetid;
	
	public String getSecondTitle()
	{
		return Secondtitle;
	}

	public void setSecondTitle(String secondTitle)
	{
		Secondtitle = secondTitle;
	}
	/**
	 * Gives the int that is returned when this item is clicked.
	 */
	public int getclickRetid()
	{
		return clickRetid;
	}

	public void setclickRetid(int clickRetid)
	{
		this.clickRetid = clickRetid;
	}
}
