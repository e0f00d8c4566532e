package com.zenmeno.adlibrary.base.bean;

/** How often one ad may show: the rule (type, count per period, days), when it was updated, and how often and when it last showed. */
public class AdItemFrequencyBean {
    private String showFrequencyType;
    private int showFrequencyCount;
    private int realShowFrequencyCount;
    private int showFrequencyDayCount;
    private String showRuleUpdateTime;
    private String exposureTime;

    public String getShowFrequencyType() {
        return showFrequencyType;
    }

    public void setShowFrequencyType(String showFrequencyType) {
        this.showFrequencyType = showFrequencyType;
    }

    public int getShowFrequencyCount() {
        return showFrequencyCount;
    }

    public void setShowFrequencyCount(int showFrequencyCount) {
        this.showFrequencyCount = showFrequencyCount;
    }

    public int getRealShowFrequencyCount() {
        return realShowFrequencyCount;
    }

    public void setRealShowFrequencyCount(int realShowFrequencyCount) {
        this.realShowFrequencyCount = realShowFrequencyCount;
    }

    public int getShowFrequencyDayCount() {
        return showFrequencyDayCount;
    }

    public void setShowFrequencyDayCount(int showFrequencyDayCount) {
        this.showFrequencyDayCount = showFrequencyDayCount;
    }

    public String getShowRuleUpdateTime() {
        return showRuleUpdateTime;
    }

    public void setShowRuleUpdateTime(String showRuleUpdateTime) {
        this.showRuleUpdateTime = showRuleUpdateTime;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }
}
