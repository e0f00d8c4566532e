/*
 * Holds summary statistics for one named parameter across recorded readings: extremes, average and
 * spacing kept as text, plus a count, a normal flag and flags for whether the extremes appear in
 * the records. setAverage and setTotal_spacing also keep float copies of their text, which
 * getAverageFloat and getTotal_spacing_f return, so callers can compare numbers without parsing.
 */
package app.report.bean;

import app.net.BaseBean;
import app.util2.CommonUtils;

public class ParamStatistics extends BaseBean {

    public String group_index = "";

    public String name = "";

    public String unit = "";

    public String max_value = "";

    public String min_value = "";

    public String average = "";

    public String spacing = "";

    public String total_spacing = "";

    public int record_times = 0;

    /**
     * Defaults to true, so an entry counts as normal unless setNormal(false) is called.
     */
    public boolean isNormal = true;

    public String default_range = "";

    public float total_spacing_f = 0f;  // numeric form of total_spacing

    /**
     * Both flags default to false and change only through their setters or direct field writes.
     */
    public boolean isMaxValueInRecords = false;

    public boolean isMinValueInRecords = false;

    // numeric form of average
    public float average_f = 0f;

    /**
     * Returns the float cached by setAverage; it stays 0 when setAverage was never called or got
     * non-numeric text, and writing the public average field directly leaves it stale.
     */
    public float getAverageFloat() {
        return average_f;
    }

    public String getGroup_index() {
        return group_index;
    }

    public void setGroup_index(String group_index) {
        this.group_index = group_index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public String getMin_value() {
        return min_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
        // Parses only text that CommonUtils.isNumber accepts, e.g. "12.5" gives 12.5f and "--"
        // gives 0f.
        if (CommonUtils.isNumber(average)) {
            this.average_f = Float.valueOf(average);
        } else {
            this.average_f = 0f;
        }
        this.total_spacing = total_spacing;

    }

    public String getSpacing() {
        return spacing;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public String getTotal_spacing() {
        return total_spacing;
    }

    public int getRecord_times() {
        return record_times;
    }

    public void setRecord_times(int record_times) {
        this.record_times = record_times;
    }

    /**
     * Same rule as setAverage: total_spacing_f gets the parsed number, or 0 for text isNumber
     * rejects, and the text itself is stored either way.
     */
    public void setTotal_spacing(String total_spacing) {
        if (CommonUtils.isNumber(total_spacing)) {
            this.total_spacing_f = Float.valueOf(total_spacing);
        } else {
            this.total_spacing_f = 0;
        }
        this.total_spacing = total_spacing;
    }

	public boolean isNormal() {
		return isNormal;
	}

	public void setNormal(boolean isNormal) {
		this.isNormal = isNormal;
	}

	public String getDefault_range() {
		return default_range;
	}

	public void setDefault_range(String default_range) {
		this.default_range = default_range;
	}

    public float getTotal_spacing_f() {
        return total_spacing_f;
    }

    public boolean isMinValueInRecords() {
        return isMinValueInRecords;
    }

    public void setMinValueInRecords(boolean isMinValueInRecords) {
        this.isMinValueInRecords = isMinValueInRecords;
    }

    public boolean isMaxValueInRecords() {
        return isMaxValueInRecords;
    }

    public void setMaxValueInRecords(boolean isMaxValueInRecords) {
        this.isMaxValueInRecords = isMaxValueInRecords;
    }

}
