/*
 * Holds a list of SoftVersionRecord history entries on top of BaseResponse; the field is
 * mHistorySoftVersions, but its accessors expose it as historySoftVersions.
 */
package app.diag.dms.model;

import java.util.List;

public class HistorySoftVersionResponse extends BaseResponse {

    //历史软件列表
    public List<SoftVersionRecord> mHistorySoftVersions;

    public List<SoftVersionRecord> getHistorySoftVersions() {
        return mHistorySoftVersions;
    }

    public void setHistorySoftVersions(List<SoftVersionRecord> historySoftVersions) {
        mHistorySoftVersions = historySoftVersions;
    }
}
