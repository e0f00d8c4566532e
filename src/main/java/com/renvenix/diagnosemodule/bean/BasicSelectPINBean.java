/*
 * Holds the data for a PIN-pair selection screen: a title, help text, a resistance switch kept as
 * an int, and the pin-pair list, which callers fill through the list that getArrPinData returns.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

//选择PIN脚对的Bean
public class BasicSelectPINBean extends BasicBean
{
	//标题
	public String title = null;
	//帮助说明
	public String context = null;
	//启用阻抗
	public int resistance = 0;
	//PIN脚对的数据
	public ArrayList<BasicPinData> arrPinData = new ArrayList<BasicPinData>();
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContext()
	{
		return context;
	}

	public void setContext(String context)
	{
		this.context = context;
	}

	public void setResistance(int resistance)
	{
		this.resistance = resistance;
	}

	/**
	 * Only the exact value 1 enables resistance, so 0, 2 or -1 all give false.
	 */
	public boolean isEndableResistance()
	{
		return (resistance==1?true:false);	
	}
	public ArrayList<BasicPinData> getArrPinData()
	{
		return arrPinData;
	}
}
