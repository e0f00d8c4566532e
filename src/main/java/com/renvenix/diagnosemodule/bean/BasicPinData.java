/*
 * Holds one pin's number, type, description, voltage text and CAN pairing, and builds the text
 * shown on that pin. getShowMessage calls getVoltage, which reparses the string formatted by
 * getVoltage_str, so a zero or unparsable voltage leaves only the message.
 */
package com.renvenix.diagnosemodule.bean;

import android.text.TextUtils;

//mk|*|PIN|*|type|*|name|*|message|*|voltage
//Pin信息
public class BasicPinData extends BasicBean {
	public int snPin; 		// pin序号
	public int typePin; 	// pin类型：0- pin说明，1-power，2-ground， 3-network信号，4-其他信号，
							// 5-NC(Not Connect，未有定义)，6-CAN总线信号，7-其他
	public String message; // 描叙
	public String voltage_str;//电压(对于CAN pin没有电压) 此值可为负值 将保留两位小数点
	public int pairSn = 0;// $(pairSN，从第1组开始，第1组是2；第2组是3；第3组是4,依此类推)，对普通pin，此值为0
	public int lineType = 0;// 0- 未用，1- CAN-H, 2- CAN-L (10为CAN总线，对普通pin，此值为0)
	/**
	 * True only for lineType 1 or 2, the two CAN line codes; 0 and every other value give false.
	 */
	public boolean isEnable(){
		boolean flag = false;
		if(lineType == 1 || lineType == 2){
			flag = true;
		}
		return flag;
	}
	/**
	 * 获取pin脚上显示的电压和描述的信息
	 * @return
	 */
	public String getShowMessage() {
		String result = "";
		float data = getVoltage();
		// Message and nonzero voltage give two lines, e.g. "GND" with "12.50" becomes
		// "GND\n12.50V"; either part alone gives just that part; neither gives "". A voltage of 0,
		// including a failed parse, counts as none.
		if(!TextUtils.isEmpty(message) && data != 0) {
			result = message + "\n" + getVoltage_str() + "V";
		}else if (!TextUtils.isEmpty(message) && data == 0) {
			result = message;
		}else if(TextUtils.isEmpty(message) && data != 0) {
			result =  getVoltage_str() + "V";
		}else {
			result = "";
		}
		return result;
	}
	/**
	 * 将保留两位小数点并转化为符号整型
	 * @return
	 */
	public String getVoltage_str() {
		String string="";
		try {
			int flag = 0;
			float value = Float.parseFloat(voltage_str);
			// The integer part goes through a byte cast and wraps into -128..127: "300.5" gives
			// 44, then 44.5, while "12.50" gives 12.50.
			flag = ((int)(byte)((int)value));
			if(voltage_str.contains(".")){
				// The fraction is copied as text from the input, so its digits are kept as
				// written, not rounded.
				string = flag + voltage_str.substring(voltage_str.indexOf("."));
				// (int)-0.5 is 0, which loses the sign, so "-0.5" would show as "0.5"; the minus
				// is restored here.
				if(flag == 0 && value < 0 && value > -1){
					string = "-" + string;
				}
			} else{
				string = "" + flag;
			}
		} catch (Exception e) {
			// A null or non-numeric string ends here with ""; Float.parseFloat(null) throws
			// NullPointerException, which this catch also takes.
			string = "";
		}

		return string;
	}
	/**
	 * 获取float浮点型数据
	 * @return
	 */
	public float getVoltage() {
		float data = 0.0f;
		String str = getVoltage_str();
		try {
			// An empty formatted string leaves 0.0, which getShowMessage reads as no voltage.
			if(!TextUtils.isEmpty(str)) {
				data = Float.parseFloat(str);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 获取Pin脚序号(范围1-16)
	 * @return
	 */
	public int getSnPin() {
		return snPin;
	}

	public int getTypePin() {
		return typePin;
	}

	public int getPairSn() {
		return pairSn;
	}

	public int getLineType() {
		return lineType;
	}
	/**
	 * 设置Pin脚的序号信息
	 * @param snPin  最大数值在16以内
	 */
	public void setSnPin(int snPin) {
		this.snPin = snPin;
	}
	/**
	 * 设置当前Pin脚的类型信息
	 * @param typePin 
	 * 
	 * 0:DEFAULT     	1:POWER         2:GROUD 		3:NETWORK
	 * 4:OTHER         	5:NC          	6:CANBUS
	 */
	public void setTypePin(int typePin) {
		this.typePin = typePin;
	}
	/**
	 * 设置当前pin脚显示的描述信息
	 * @param message
	 */
	public void setMessage(String message) {
		// A null message is ignored and the old value kept; otherwise leading and trailing
		// whitespace is trimmed.
		if(message != null){
			this.message = message.trim();
		}
	}
	/**
	 * 设置当前pin脚的显示电压
	 * @param voltage_str
	 */
	public void setVoltage_str(String voltage_str) {
		this.voltage_str = voltage_str;
	}
	/**
	 * 设置当前pin脚是否有配对pin脚
	 * @param pairSn 0-表示没有配对pin脚，其他数值为配对序号
	 */
	public void setPairSn(int pairSn) {
		this.pairSn = pairSn;
	}
	/**
	 * 设置当前pin脚的线路类型
	 * @param lineType
	 * 
	 * 0 - 普通pin脚定义，1和2为CAN总线
	 */
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

}
