package lib.core.diag.model.report;

import java.io.Serializable;
import java.util.List;

/** A tested system of a report with its tests. */
public class ReportSystem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String systemName;
    private List<ReportTestItem> testItems;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public List<ReportTestItem> getTestItems() {
        return testItems;
    }

    public void setTestItems(List<ReportTestItem> testItems) {
        this.testItems = testItems;
    }
}
