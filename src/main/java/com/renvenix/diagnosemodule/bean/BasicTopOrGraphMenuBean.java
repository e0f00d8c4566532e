/*
 * Adds a short form of the title, a menu type string and a graphic path to the menu bean, for top
 * or graph menus.
 */
package com.renvenix.diagnosemodule.bean;

//顶部菜单的Bean
public class BasicTopOrGraphMenuBean extends BasicMenuBean
{  
	//菜单项标题的简写
	public String abbreviateTitle = null;
	public String menuType = null;
	/**
	 * Starts as an empty string while the other two fields start as null, so a check for no path
	 * must test for emptiness.
	 */
	public String grapPath = "";
	public String getAbbreviateTitle()
	{
		return abbreviateTitle;
	}

	public void setAbbreviateTitle(String abbreviateTitle)
	{
		this.abbreviateTitle = abbreviateTitle;
	}

	public String getMenuType()
	{
		return menuType;
	}

	public void setMenuType(String menuType)
	{
		this.menuType = menuType;
	}
	
	public String getGrapPath()
	{
		return grapPath;
	}

	public void setGrapPath(String grapPath)
	{
		this.grapPath = grapPath;
	}
	
}
