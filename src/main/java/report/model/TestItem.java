/*
 * Bean describing one checked item: its name, a state string, whether it has fault codes and the
 * list of those codes. The accessors read and assign fields directly, so the list passed in is the
 * one handed back.
 */
package report.model;

import app.net.BaseBean;

import java.util.List;

/**
 * 此类中定义了检查项的一些界面中需要用到的数据
 *
 */
public class TestItem extends BaseBean {

    public String itemName;

    public String testState;
    
    /**
     * This flag and mFaultCodeList are set separately; nothing here keeps them consistent.
     */
    public boolean isFaultCode;

    public List<FaultCode> mFaultCodeList;

    public List<FaultCode> getFaultCodeList() {
        return mFaultCodeList;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTestState() {
        return testState;
    }

    public boolean isFaultCode() {
        return isFaultCode;
    }

    public void setFaultCode(boolean faultCode) {
        isFaultCode = faultCode;
    }

    public void setFaultCodeList(List<FaultCode> faultCodeList) {
        mFaultCodeList = faultCodeList;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTestState(String testState) {
        this.testState = testState;
    }
}
