/*
 * Carries the check outcomes of a report split into two CheckInfoItem lists, one for normal items
 * and one for exceptions, each set and read as a whole.
 */
package app.report.bean;

import app.net.BaseBean;

import java.util.List;

public class CheckResultInfo extends BaseBean{

    /**
     * Both lists stay null until set, so readers must handle null as well as empty.
     */
    public List<CheckInfoItem> normalCheckInfoList;

    public List<CheckInfoItem> exceptionCheckInfoList;

    public List<CheckInfoItem> getNormalCheckInfoList() {
        return normalCheckInfoList;
    }

    public void setNormalCheckInfoList(List<CheckInfoItem> normalCheckInfoList) {
        this.normalCheckInfoList = normalCheckInfoList;
    }

    public List<CheckInfoItem> getExceptionCheckInfoList() {
        return exceptionCheckInfoList;
    }

    public void setExceptionCheckInfoList(List<CheckInfoItem> exceptionCheckInfoList) {
        this.exceptionCheckInfoList = exceptionCheckInfoList;
    }

    @Override
    public String toString() {
        return "BmsCheckResultInfo{" +
                "normalCheckInfoList=" + normalCheckInfoList +
                ", exceptionCheckInfoList=" + exceptionCheckInfoList +
                '}';
    }
}
