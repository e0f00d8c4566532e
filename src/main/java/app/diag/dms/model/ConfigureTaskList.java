/*
 * Response bean that holds a list of SoftwareConfigItem entries in a public field, with a matching
 * getter and setter. The list stays null until it is set.
 */
package app.diag.dms.model;

import java.util.List;

import app.net.BaseBean;

public class ConfigureTaskList extends BaseBean {
    public List<SoftwareConfigItem> mConfigureTaskInfoList;

    public List<SoftwareConfigItem> getConfigureTaskInfoList() {
        return mConfigureTaskInfoList;
    }

    public void setConfigureTaskInfoList(List<SoftwareConfigItem> mConfigureTaskInfoList) {
        this.mConfigureTaskInfoList = mConfigureTaskInfoList;
    }
}
