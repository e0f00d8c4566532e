/*
 * Holds one ECU's summary (title, trouble-code count, type and status), each read and written
 * through plain accessors.
 */
package com.renvenix.diagnosemodule.bean;

//ECU信息
public class BasicVehicleData extends BasicBean
{
	public String title = null;
	/**
	 * The count starts at 0 and the string fields start at null until they are set.
	 */
	public int dtcCount = 0;
	public String ecuType = null;
	public String status = null;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getDtcCount()
	{
		return dtcCount;
	}

	public void setDtcCount(int dtcCount)
	{
		this.dtcCount = dtcCount;
	}

	public String getEcuType()
	{
		return ecuType;
	}

	public void setEcuType(String ecuType)
	{
		this.ecuType = ecuType;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
