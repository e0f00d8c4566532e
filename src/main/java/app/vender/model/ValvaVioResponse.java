/*
 * Holds the product stage result that VenderService parses: a serial number, a state code, two
 * millisecond timestamps, and history and date lists, with error codes callers can compare
 * against. Defaults mark fields the body did not set: an empty serial, pState -1 and zero millis.
 */
package app.vender.model;

import app.net.BaseResponse;
import app.util5.NetworkUtils;

import java.util.Collections;
import java.util.List;

public class ValvaVioResponse extends BaseResponse{
    public static final int CODE_UNREGISTERED_ERROR=1004012;
    public static final int CODE_SN_FORMAT_ERROR=100407;
    public static final int CODE_NON_EXISTENT_ERROR=100408;

    public String serialNo="";
    public int pState=-1;
    public long currMillis = 0;
    public long freeEndMillis = 0;
    public List<Object> hisStageList;
    public List<String> stageDateList;

    public long getCurrMillis() {
        return currMillis;
    }

    public void setCurrMillis(long currMillis) {
        this.currMillis = currMillis;
    }

    public long getFreeEndMillis() {
        return freeEndMillis;
    }

    public void setFreeEndMillis(long freeEndMillis) {
        this.freeEndMillis = freeEndMillis;
    }

    public List<Object> getHisStageList() {
        return hisStageList;
    }

    public void setHisStageList(List<Object> hisStageList) {
        this.hisStageList = hisStageList;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public List<String> getStageDateList() {
        // Sorts the stored list in place on every call with a yyyy-MM-dd comparator, so the list
        // stays reordered afterwards. The list must have been set first, since Collections.sort
        // rejects null.
        Collections.sort(stageDateList, new NetworkUtils.DateHelper.DateComparator("yyyy-MM-dd", true));
        return stageDateList;
    }

    public void setStageDateList(List<String> stageDateList) {
        this.stageDateList = stageDateList;
    }

    public int getpState() {
        return pState;
    }

    public void setpState(int pState) {
        this.pState = pState;
    }

    @Override
    public String toString() {
        return "ValvaVioResponse{" +
                "serialNo='" + serialNo + '\'' +
                ", pState=" + pState +
                ", currMillis=" + currMillis +
                ", freeEndMillis=" + freeEndMillis +
                ", hisStageList=" + hisStageList +
                ", stageDateList=" + stageDateList +
                '}';
    }
}
