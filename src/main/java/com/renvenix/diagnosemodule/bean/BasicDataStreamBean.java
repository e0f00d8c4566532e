package com.renvenix.diagnosemodule.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BasicDataStreamBean extends BasicBean {
	public String title = "";
	public String srcUnit = "";
	public String id = "";
	public String translation_title = "";
	public String valuestatus = "";
	public String value = "";
	public String standardvalue = "";
	public String unit = "";
	public String srcValue = "";
	public Integer sn;
	public boolean canChangeUnit;
	public ArrayList<String> unitList = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSrcUnit() {
		return srcUnit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTranslation_title() {
		return translation_title;
	}

	public String getValuestatus() {
		return valuestatus;
	}

	public String getValue() {
		return value;
	}

	public String getStandardvalue() {
		return standardvalue;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSrcValue() {
		return srcValue;
	}

	public Integer getSn() {
		return sn;
	}

	public boolean isCanChangeUnit() {
		return canChangeUnit;
	}

	public ArrayList<String> getUnitList() {
		return unitList;
	}

	/** The value as a number (what graphs and range checks use), NaN for a value that is none, such as "ON". */
	public double getDbValue() {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** The unit system the values are shown in (the "conversion_type" setting); one for all beans. */
	public static int currconversionType;
	/** The unit picked per data stream (id and title) and list position. */
	public static HashMap<HashMap<String, Integer>, Integer> mapDataStreamID2ChoiceUnit = new HashMap<HashMap<String, Integer>, Integer>();
	public String time = "";
	public boolean bGrapValidDataFor94Type;
	/** The value and unit in each of the two other unit systems (index 0 and 1). */
	public String[] conversionValue = new String[2];
	public String[] conversionUnit = new String[2];
	public Double[] conversionDoubleValue = new Double[2];

	public void setValue(String value) {
		this.value = value;
	}

	public String getTime() {
		return time;
	}

	public void SetTime(String time) {
		this.time = time;
	}

	public boolean isbGrapValidDataFor94Type() {
		return bGrapValidDataFor94Type;
	}

	public void setbGrapValidDataFor94Type(boolean bGrapValidDataFor94Type) {
		this.bGrapValidDataFor94Type = bGrapValidDataFor94Type;
	}

	public void setConversionValue(String value, int index) {
		conversionValue[index] = value;
	}

	public String getConversionValue(int index) {
		return conversionValue[index];
	}

	public void setConversionUnit(String unit, int index) {
		conversionUnit[index] = unit;
	}

	public String getConversionUnit(int index) {
		return conversionUnit[index];
	}

	public void setConversionDoubleValue(Double value, int index) {
		conversionDoubleValue[index] = value;
	}

	public Double getConversionDoubleValue(int index) {
		return conversionDoubleValue[index];
	}

	/** The same data stream: equal id and equal title. */
	public boolean equalsByIDAndTitle(BasicDataStreamBean other) {
		return other != null && TextUtils.equals(id, other.id) && TextUtils.equals(title, other.title);
	}
}
