/*
 * Wraps a list of InspectionSystem entries under data, which stays null until set.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

import java.util.List;

public class InspectionList extends BaseBean {

    public List<InspectionSystem> data;

    public List<InspectionSystem> getData() {
        return data;
    }

    public void setData(List<InspectionSystem> data) {
        this.data = data;
    }
}
