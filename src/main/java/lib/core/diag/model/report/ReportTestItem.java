package lib.core.diag.model.report;

import java.io.Serializable;
import java.util.List;

import report.model.FaultCode;

/** One test of a system in a report: its name, result state, and the fault codes it found. */
public class ReportTestItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemName;
    private String testState;
    private boolean faultCode;
    private List<FaultCode> faultCodeList;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTestState() {
        return testState;
    }

    public void setTestState(String testState) {
        this.testState = testState;
    }

    public boolean isFaultCode() {
        return faultCode;
    }

    public void setFaultCode(boolean faultCode) {
        this.faultCode = faultCode;
    }

    public List<FaultCode> getFaultCodeList() {
        return faultCodeList;
    }

    public void setFaultCodeList(List<FaultCode> faultCodeList) {
        this.faultCodeList = faultCodeList;
    }
}
