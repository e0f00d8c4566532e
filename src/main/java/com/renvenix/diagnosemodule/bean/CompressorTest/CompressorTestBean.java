/*
 * Holds the state of a compressor test: an operation mode code, a process state code, a prompt
 * message and per-group content. That content is kept as a list of group titles beside a list in
 * which each inner list holds the CompressorTestItemBean items of one group.
 */
package com.renvenix.diagnosemodule.bean.CompressorTest;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.ArrayList;

/**
 * Compressor test bean data
 * 
 */
public class CompressorTestBean extends BasicBean {

	/**
	 * Operation status
	 */
	public int op_mode;

	/**
	 * process status
	 */
	public int pro_state;

	/**
	 * message prompt
	 */
	public String msg_pro;

	/**
	 * 分组标题
	 */
	public ArrayList<String> lstGroupTitle = new ArrayList<String>();

	/**
	 * Nothing here keeps this list the same length as lstGroupTitle, so code that pairs them by
	 * index must fill both in step.
	 */
	public ArrayList<ArrayList<CompressorTestItemBean>> lstGroupComTestItem = new ArrayList<ArrayList<CompressorTestItemBean>>();

	public ArrayList<ArrayList<CompressorTestItemBean>> getLstGroupComTestItem() {
		return lstGroupComTestItem;
	}

	public ArrayList<String> getLstGroupTitle() {
		return lstGroupTitle;
	}

	public String getMsg_pro() {
		return msg_pro;
	}

	public int getOp_mode() {
		return op_mode;
	}

	public int getPro_state() {
		return pro_state;
	}

	public void setLstGroupComTestItem(ArrayList<ArrayList<CompressorTestItemBean>> lstGroupComTestItem) {
		this.lstGroupComTestItem = lstGroupComTestItem;
	}

	public void setLstGroupTitle(ArrayList<String> lstGroupTitle) {
		this.lstGroupTitle = lstGroupTitle;
	}

	public void setMsg_pro(String msg_pro) {
		this.msg_pro = msg_pro;
	}

	public void setOp_mode(int op_mode) {
		this.op_mode = op_mode;
	}

	public void setPro_state(int pro_state) {
		this.pro_state = pro_state;
	}

}
