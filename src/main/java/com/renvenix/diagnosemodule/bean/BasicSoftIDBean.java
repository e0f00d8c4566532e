/*
 * Carries a software ID with its language string and ADAS version; the language starts as an empty
 * string and the ID as null.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicSoftIDBean extends BasicBean{
	/**
	 * 语言
	 */
	public String softLan = "";
	/**
	 * 软件ID
	 */
	public String SoftID;
	
	/**
	 * ADAS版本号
	 */
	public int ADASVer = -1;

	/**
	 * Stays -1 until setADASVer is called.
	 */
	public int getADASVer() {
		return ADASVer;
	}
    
	
	public void setADASVer(int aDASVer) {
		ADASVer = aDASVer;
	}

	public String getSoftLan()
	{
		return softLan;
	}

	public void setSoftLan(String softLan)
	{
		this.softLan = softLan;
	}
	
	public String getSoftID()
	{
		return SoftID;
	}

	public void setSoftID(String softID)
	{
		SoftID = softID;
	}
	
}
