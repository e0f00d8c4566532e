/*
 * Holds the odometer readings of one vehicle system along with its name, label, ID, type, VIN and
 * ECU info beans, and formats the readings for display. getShowOdoListStr calls getOdoListStr,
 * which passes each reading through getValueAndUnit; the unit depends on odo_type and on whether
 * the data is history. With no readings the shown text is "--".
 */
package com.renvenix.diagnosemodule.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class MulODOInfo implements Serializable{
	public String system_name;
	public String system_label;
	public String system_id;
	public String vin;
	public String system_type;
	public int odo_type;
	public ArrayList<Integer> odo_value_list;
	public ArrayList<BasicECUInfoBean> basicECUInfoList = new ArrayList<BasicECUInfoBean>();
	
	/**
	 * Sets only the name, ID and type; the label, VIN and reading list stay null and odo_type
	 * stays 0 until their setters run.
	 */
	public MulODOInfo(String system_name,String system_id,String system_type){
		this.system_name = system_name;
		this.system_id = system_id;
		this.system_type = system_type;
	}

	/**
	 * 获得调试用的ECU信息列表
	 * @return
	 */
	public static ArrayList<BasicECUInfoBean> getDebugBasicECUInfoList() {
		// Each call builds a new list of five beans with IDs "0" to "4", numbered titles and one
		// shared value.
		ArrayList<BasicECUInfoBean> value = new ArrayList<BasicECUInfoBean>();
		for(int i = 0;i < 5;i++){
			BasicECUInfoBean bean = new BasicECUInfoBean();
			bean.setTitle("发动机名称"+i);
			bean.setValue("10930");
			bean.setId(i+"");
			value.add(bean);
		}
		return value;
	}
	
	public ArrayList<BasicECUInfoBean> getBasicECUInfoList() {
		return basicECUInfoList;
	}

	public void setBasicECUInfoList(ArrayList<BasicECUInfoBean> basicECUInfoList) {
		this.basicECUInfoList = basicECUInfoList;
	}

	
	public String getOdoListStr(boolean isHistory){
		// Puts "; " between the readings, so [100, 200] with odo_type 1 gives "100; 200"; a null
		// or empty list gives "".
		StringBuilder str = new StringBuilder();
		if(odo_value_list != null && odo_value_list.size() > 0){
			for(int i = 0;i < odo_value_list.size();i++){
				str.append((i > 0 ? "; ":"")+ getValueAndUnit(odo_value_list.get(i),isHistory));
			}
		}
		return str.toString();
	}
	
	public String getShowOdoListStr(boolean isHistory){
		String odoListStr = getOdoListStr(isHistory);
		return TextUtils.isEmpty(odoListStr) ? "--":odoListStr;
	}
	
	/**
	 * 根据type及是否历史数据 加入单位
	 * @param odo
	 * @param isHistory
	 * @return
	 */
	public String getValueAndUnit(int odo,boolean isHistory){
		if(odo_type == 0){
			if(!isHistory){
				// BigDecimal keeps 100 × 0.6214 = 62.1400 exact, and setScale(0, ROUND_HALF_DOWN)
				// then rounds it to a whole number, 62, so the result is "62miles".
				BigDecimal km = new BigDecimal(odo);
				BigDecimal kmTomile = new BigDecimal("0.6214");
				BigDecimal mile = km.multiply(kmTomile);
				BigDecimal toMile = mile.setScale(0,BigDecimal.ROUND_HALF_DOWN);
				return toMile.longValue()+"miles";
			}else{
				return odo+"km";
			}
		}else{
			// Any odo_type other than 0 returns the bare number with no unit.
			return odo+"";
		}
	}

	public String getSystem_name() {
		return system_name;
	}

	public void setSystem_name(String system_name) {
		this.system_name = system_name;
	}

	public String getSystem_label() {
		return system_label;
	}

	public void setSystem_label(String system_label) {
		this.system_label = system_label;
	}

	public String getSystem_id() {
		return system_id;
	}

	public void setSystem_id(String system_id) {
		this.system_id = system_id;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getSystem_type() {
		return system_type;
	}

	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}

	public int getOdo_type() {
		return odo_type;
	}

	public void setOdo_type(int odo_type) {
		this.odo_type = odo_type;
	}

	public ArrayList<Integer> getOdo_value_list() {
		return odo_value_list;
	}

	public void setOdo_value_list(ArrayList<Integer> odo_value_list) {
		this.odo_value_list = odo_value_list;
	}
}
