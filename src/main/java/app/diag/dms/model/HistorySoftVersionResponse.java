package app.diag.dms.model;

import java.util.List;

public class HistorySoftVersionResponse extends BaseResponse {

    //历史软件列表
    public List<SoftwareVersionInfo2> mHistorySoftVersions;

    public List<SoftwareVersionInfo2> getHistorySoftVersions() {
        return mHistorySoftVersions;
    }

    public void setHistorySoftVersions(List<SoftwareVersionInfo2> historySoftVersions) {
        mHistorySoftVersions = historySoftVersions;
    }
}
