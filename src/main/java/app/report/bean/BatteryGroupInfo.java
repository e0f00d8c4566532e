/*
 * Groups the cells of one battery group for a report, with text summaries of its highest, lowest
 * and spread values, reference bounds and a title. The cell readings sit in batteryInfoList as
 * BatteryCellInfo beans, while the summary strings are stored as given and never computed from
 * that list. isVoltage decides which kind of group to treat it as from an int type code passed in,
 * not from any field.
 */
package app.report.bean;

import app.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BatteryGroupInfo extends BaseBean{

    public String groupName;

    public String maxVoltage;

    public String minVoltage;

    public String diffPress;

    public String maxTemp;

    public String minTemp;

    public String diffTemp;

    /**
     * Starts as an empty list so callers can add cells at once; setBatteryInfoList replaces it
     * with whatever reference is passed, null included.
     */
    public List<BatteryCellInfo> batteryInfoList =new ArrayList<>();

    /**
     * The two reference bounds start empty and are only changed together through
     * setStandarMaxMinValue.
     */
    public String standarMaxValue ="";

    public String standarMinValue ="";

    public String groupTitleInfo ="";

    public String getGroupTitleInfo() {
        return groupTitleInfo;
    }

    public void setGroupTitleInfo(String groupTitleInfo) {

        this.groupTitleInfo = groupTitleInfo;
    }
    public String getStandarMaxValue() {
        return standarMaxValue;
    }
    public String getStandarMinValue() {
        return standarMinValue;
    }
    public void setStandarMaxMinValue(String standarMaxValue, String standarMinValue) {

        this.standarMaxValue = standarMaxValue;
        this.standarMinValue = standarMinValue;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(String maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public String getMinVoltage() {
        return minVoltage;
    }

    public void setMinVoltage(String minVoltage) {
        this.minVoltage = minVoltage;
    }

    public String getDiffPress() {
        return diffPress;
    }

    public void setDiffPress(String diffPress) {
        this.diffPress = diffPress;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getDiffTemp() {
        return diffTemp;
    }

    public void setDiffTemp(String diffTemp) {
        this.diffTemp = diffTemp;
    }

    public List<BatteryCellInfo> getBatteryInfoList() {
        return batteryInfoList;
    }

    public void setBatteryInfoList(List<BatteryCellInfo> batteryInfoList) {
        this.batteryInfoList = batteryInfoList;
    }

    /**
     * Reads no field: only type 0 gives true and every other code gives false, e.g. isVoltage(1)
     * is false.
     */
    public boolean isVoltage(int type){
        if (type==0){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Leaves out the reference bounds and groupTitleInfo; the cell list prints through each
        // element's own toString.
        return "BmsBatteryGroupInfo{" +
                "groupName='" + groupName + '\'' +
                ", maxVoltage='" + maxVoltage + '\'' +
                ", minVoltage='" + minVoltage + '\'' +
                ", diffPress='" + diffPress + '\'' +
                ", maxTemp='" + maxTemp + '\'' +
                ", minTemp='" + minTemp + '\'' +
                ", diffTemp='" + diffTemp + '\'' +
                ", batteryInfoList=" + batteryInfoList +
                '}';
    }
}
