/*
 * Holds one gauge reading with its display range and goal range, each kept both as text and as a
 * number. The string setters check their input with CommonUtils.isNumber and parse it with
 * Double.parseDouble. Text that is not a number falls back to 0, and a successful parse raises
 * hasMaxMinValue or hasGoalMaxMinValue. setMaxMinValueTest reads those flags to fill in ranges
 * that were never supplied, so it should run after the string setters. Each of the two test-range
 * methods acts only on its first call.
 */
package app.datastream.gauge;

import app.util2.CommonUtils;

import java.io.Serializable;

public class SensorValue implements Serializable{
	public int graphic_model = 0;
	public String title = "";
	public String unit = "";
	public double value = 0d;
	public String valueString = "";
	public double minValue = 0d;
	public double maxValue = 0d;
	public String minValueString = "";
	public String maxValueString = "";

	public double goalMax = 0d;
	public double goalMin = 0d;
	public String goalMaxString = "";
	public String goalMinString = "";

	/**
	 * Set true by setGoalMaxString or setGoalMinString when either parses. Nothing here resets it
	 * to false, and the plain numeric setters leave it untouched.
	 */
	public boolean hasGoalMaxMinValue = false;
	public boolean hasMaxMinValue = false;

	/**
	 * setValueString sets this when the reading is not a number, and setValueString never clears
	 * it, so a later numeric reading leaves it true.
	 */
	public boolean isSwitch = false;
	public String swichValue = "";

	/**
	 * Guards setGoalTestValue and setMaxMinValueTest so each applies its defaults at most once per
	 * instance.
	 */
	public boolean hasSetTestGoal = false;
	public boolean hasSetTestMaxMin = false;

	public SensorValue() {

	}

	public double getGoalMax() {
		return goalMax;
	}

	public String getGoalMaxString() {
		return goalMaxString;
	}

	public double getGoalMin() {
		return goalMin;
	}

	public String getGoalMinString() {
		return goalMinString;
	}

	public int getGraphic_model() {
		return graphic_model;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public String getMaxValueString() {
		return maxValueString;
	}

	public double getMinValue() {
		return minValue;
	}

	public String getMinValueString() {
		return minValueString;
	}

	public String getSwichValue() {
		return swichValue;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}
	
	public double getValue() {
		return value;
	}
	
	public String getValueString() {
		return valueString;
	}
	

	public boolean isHasGoalMaxMinValue() {
		return hasGoalMaxMinValue;
	}

	public boolean isHasMaxMinValue() {
		return hasMaxMinValue;
	}

	public boolean isSwitch() {
		return isSwitch;
	}

	/**
	 * True when goalMax is below 500, which includes the default 0 and the 150 that
	 * setGoalTestValue gives to inputs under 100.
	 */
	public boolean isTemperatureView() {
		return this.goalMax < 500;
	}

	public void setGoalMax(double goalMax) {
		this.goalMax = goalMax;
	}
	
	public void setGoalMaxString(String goalMaxString) {
		this.goalMaxString = goalMaxString;
		if (CommonUtils.isNumber(goalMaxString)) {
			this.goalMax = Double.parseDouble(goalMaxString);
			this.hasGoalMaxMinValue = true;
		} else {
			this.goalMax = 0;
		}
	}

	public void setGoalMin(double goalMin) {
		this.goalMin = goalMin;
	}
	
	public void setGoalMinString(String goalMinString) {
		this.goalMinString = goalMinString;
		if (CommonUtils.isNumber(goalMinString)) {
			this.goalMin = Double.parseDouble(goalMinString);
			this.hasGoalMaxMinValue = true;
		} else {
			this.goalMin = 0;
		}
	}

	/**
	 * Picks a bucket from goalTestValue: maxValue becomes the bucket's ceiling (100, 1000, 5000 or
	 * 10000), minValue is half of it and goalMax is one and a half times it. For example, 250
	 * lands in the under-1000 bucket, giving maxValue 1000, minValue 500 and goalMax 1500.
	 * Negative input takes the under-100 bucket. Input of 10000 or more matches no branch, so only
	 * goalMin is reset, and the flag still blocks later calls.
	 */
	public void setGoalTestValue(double goalTestValue) {
		if (hasSetTestGoal) {
			return;
		}
		hasSetTestGoal = true;
		this.goalMin = 0;
		// goalMin is always reset to 0. In this zero branch maxValue is set to 100, and min and
		// goalMax are derived from it as in the other branches.
		if (0 == goalTestValue) {
			this.maxValue = 100;
			this.minValue = maxValue / 2;
			this.goalMax = maxValue + maxValue / 2;
		} else if (goalTestValue < 100) {
			this.maxValue = 100;
			this.minValue = maxValue / 2;
			this.goalMax = maxValue + maxValue / 2;
		} else if (goalTestValue < 1000) {
			this.maxValue = 1000;
			this.minValue = maxValue / 2;
			this.goalMax = maxValue + maxValue / 2;
		} else if (goalTestValue < 5000) {
			this.maxValue = 5000;
			this.minValue = maxValue / 2;
			this.goalMax = maxValue + maxValue / 2;
		} else if (goalTestValue < 10000) {
			this.maxValue = 10000;
			this.minValue = maxValue / 2;
			this.goalMax = maxValue + maxValue / 2;
		}
	}

	public void setGraphic_model(int graphic_model) {
		this.graphic_model = graphic_model;
	}

	/**
	 * Fills missing ranges once. With no parsed goal range it hands the value to setGoalTestValue.
	 * With a goal range but no parsed min/max it derives them from goalMax, so goalMax 200 gives
	 * minValue 50 and maxValue 100. When both ranges were parsed it only sets the flag.
	 */
	public void setMaxMinValueTest(double maxMinValueTest) {
		if (hasSetTestMaxMin == true) {
			return;
		}
		hasSetTestMaxMin = true;

		if (!isHasGoalMaxMinValue()) {
			setGoalTestValue(maxMinValueTest);
		} else if (!isHasMaxMinValue()) {
			this.minValue = goalMax / 4;
			this.maxValue = goalMax / 2;
		}
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * A non-numeric string zeroes maxValue but leaves hasMaxMinValue as it was, so an earlier
	 * successful parse of either bound still counts.
	 */
	public void setMaxValueString(String maxValueString) {
		this.maxValueString = maxValueString;
		if (CommonUtils.isNumber(maxValueString)) {
			this.maxValue = Double.parseDouble(maxValueString);
			this.hasMaxMinValue = true;
		} else {
			this.maxValue = 0;
		}
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setMinValueString(String minValueString) {
		this.minValueString = minValueString;
		if (CommonUtils.isNumber(minValueString)) {
			this.minValue = Double.parseDouble(minValueString);
			this.hasMaxMinValue = true;
		} else {
			this.minValue = 0;
		}
	}

	public void setSwichValue(String swichValue) {
		this.swichValue = swichValue;
	}

	public void setSwitch(boolean isSwitch) {
		this.isSwitch = isSwitch;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValue(double value) {
		this.value = value;
	}
	
	public void setValueString(String valueString) {
		 this.valueString = valueString;
		 // Text that is not a number is treated as a switch state: value becomes 0 and the raw
		 // text is copied into swichValue.
		 if (CommonUtils.isNumber(valueString)){
			 this.value = Double.parseDouble(valueString);
		 }else{
			 this.value = 0d;
			 this.setSwichValue(valueString);
			 this.setSwitch(true);
		 }
	}
}
