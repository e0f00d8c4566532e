/*
 * Carries one JSON string as a bean payload through a getter and setter.
 */
package com.renvenix.diagnosemodule.bean;

/**  
 * 描述:通过JSON返回的各类型数据
 */
public class BasicJsonDataBean extends BasicBean {
	public String strJson;

	public String getStrJson() {
		return strJson;
	}

	public void setStrJson(String strJson) {
		this.strJson = strJson;
	}
	
}
