/*
 * Pairs an identification subtype code with the system status bean it refers to, both set and read
 * through plain accessors.
 */
package com.renvenix.diagnosemodule.bean;

/**  
 * 描述:读取鉴定信息
 */
public class BasicReadVehInfoBean extends BasicBean{
	public int subType;//鉴定类型 系统 (01) 扩展 (02)
	public BasicSystemStatusBean sysBean;//封装的系统系信息

	public int getSubType() {
		return subType;
	}

	public BasicSystemStatusBean getSysBean() {
		return sysBean;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setSysBean(BasicSystemStatusBean sysBean) {
		this.sysBean = sysBean;
	}
	
	
	
}
