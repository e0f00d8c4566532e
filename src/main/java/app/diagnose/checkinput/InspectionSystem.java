/*
 * Carries one titled inspection system and its list of InspectionGroup entries, the top of the
 * system, group and item nesting; neither field has a default, so both start null.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

import java.util.List;

public class InspectionSystem extends BaseBean {

    public String system_title;
    public List<InspectionGroup> data;

    public List<InspectionGroup> getData() {
        return data;
    }

    public String getSystem_title() {
        return system_title;
    }

    public void setData(List<InspectionGroup> data) {
        this.data = data;
    }

    public void setSystem_title(String system_title) {
        this.system_title = system_title;
    }


}
