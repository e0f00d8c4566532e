/*
 * Wraps a list of UpgradeTask objects in a BaseBean. The list stays null until the setter or a
 * direct field write fills it.
 */
package app.diag.dms.model;

import app.net.BaseBean;
import java.util.List;

public class EcuListResponse extends BaseBean {

    public List<UpgradeTask> getCheryEcuList() {

        return mCheryEcuList;
    }

    public void setCheryEcuList(List<UpgradeTask> cheryEcuList) {

        mCheryEcuList = cheryEcuList;
    }

    public List<UpgradeTask> mCheryEcuList;



}
