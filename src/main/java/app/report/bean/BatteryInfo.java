/*
 * Holds the battery summary for a report: name, brand and type as text, and measured or rated
 * figures as FunctionInfoDataBean items. getCurrentCapacity chooses between two capacity sources
 * at read time, and setFunctionInfoList filters incoming items before adding them to an
 * accumulated list. The remaining accessors store and return references unchanged.
 */
package app.report.bean;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;

import app.net.BaseBean;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BatteryInfo extends BaseBean{

    public String systemName;

    public String batteryBrand;

    public String batteryType;

    public FunctionInfoDataBean ratedVoltage;

    public FunctionInfoDataBean currentVoltage;

    public FunctionInfoDataBean ratedCapacity;

    public FunctionInfoDataBean currentCapacity;

    /**
     * Second capacity source, set only by setCurrentCapacity_P; the getter reads it ahead of
     * currentCapacity.
     */
    public FunctionInfoDataBean currentCapacity_P;

    public FunctionInfoDataBean currentTemp;

    public FunctionInfoDataBean soc;

    public FunctionInfoDataBean soh;

    public FunctionInfoDataBean groupNum;

    public String maxYCDH;

    /**
     * Starts empty and only grows: setFunctionInfoList appends to it and nothing in this class
     * clears it.
     */
    public List<FunctionInfoDataBean> functionInfoList = new ArrayList<>();

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }


    public String getBatteryBrand() {
        return batteryBrand;
    }

    public void setBatteryBrand(String batteryBrand) {
        this.batteryBrand = batteryBrand;
    }

    public String getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public FunctionInfoDataBean getRatedVoltage() {
        return ratedVoltage;
    }

    public void setRatedVoltage(FunctionInfoDataBean ratedVoltage) {
        this.ratedVoltage = ratedVoltage;
    }

    public FunctionInfoDataBean getCurrentVoltage() {
        return currentVoltage;
    }

    public void setCurrentVoltage(FunctionInfoDataBean currentVoltage) {
        this.currentVoltage = currentVoltage;
    }

    public FunctionInfoDataBean getRatedCapacity() {
        return ratedCapacity;
    }

    public void setRatedCapacity(FunctionInfoDataBean ratedCapacity) {
        this.ratedCapacity = ratedCapacity;
    }

    public FunctionInfoDataBean getCurrentCapacity() {
        // prefer currentCapacity_P when it holds a value, then currentCapacity
        if (currentCapacity_P != null && !currentCapacity_P.isValueEmpty()) {
            return currentCapacity_P;
        }

        if (currentCapacity != null && !currentCapacity.isValueEmpty()) {
            return currentCapacity;
        }

		// Reached when neither source has a value; returns currentCapacity_P even if it is null or
		// empty, so an empty currentCapacity is never returned, e.g. both null gives null.
		return currentCapacity_P;
    }

    public void setCurrentCapacity(FunctionInfoDataBean currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    /**
     * Despite the parameter name, this stores into currentCapacity_P.
     */
    public void setCurrentCapacity_P(FunctionInfoDataBean currentCapacity) {
        this.currentCapacity_P = currentCapacity;
    }

    public FunctionInfoDataBean getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(FunctionInfoDataBean currentTemp) {
        this.currentTemp = currentTemp;
    }


    public FunctionInfoDataBean getSoc() {
        return soc;
    }

    public void setSoc(FunctionInfoDataBean soc) {
        this.soc = soc;
    }


    public FunctionInfoDataBean getSoh() {
        return soh;
    }

    public void setSoh(FunctionInfoDataBean soh) {
        this.soh = soh;
    }

    public FunctionInfoDataBean getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(FunctionInfoDataBean groupNum) {
        this.groupNum = groupNum;
    }

    public List<FunctionInfoDataBean> getFunctionInfoList() {
        return functionInfoList;
    }

    /**
     * Appends rather than replaces, so two calls with the same list add each kept item twice. The
     * list and each element must be non-null, since the loop and getValue would throw
     * NullPointerException otherwise.
     */
    public void setFunctionInfoList(List<FunctionInfoDataBean> functionInfoList) {
        for (FunctionInfoDataBean functionInfoDataBean : functionInfoList) {
            // Keeps an item only when its value is non-empty both as is and after trim; the first
            // check also rules out null before trim runs, e.g. "12.6" stays and "   " is dropped.
            if (!CommonUtils.isNullOrEmpty(functionInfoDataBean.getValue()) && !CommonUtils.isNullOrEmpty(functionInfoDataBean.getValue().trim())) {
                this.functionInfoList.add(functionInfoDataBean);
            }
        }

    }

    public void setMaxYCDH(String maxYCDH) {
        this.maxYCDH = maxYCDH;
    }

    public String getMaxYCDH() {
        return maxYCDH;
    }

}
