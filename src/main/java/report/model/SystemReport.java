/*
 * Data holder pairing a system name with its list of test items; the accessors read and assign the
 * fields directly.
 */
package report.model;

import app.net.BaseBean;

import java.util.List;

public class SystemReport extends BaseBean {

	public String systemName;

	public List<TestItem> testItems;

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public List<TestItem> getTestItems() {
		return testItems;
	}

	public void setTestItems(List<TestItem> testItems) {
		this.testItems = testItems;
	}
}
