/*
 * Response type extending BaseResponse that carries a list of SoftUpdateInfo entries, passed
 * through its getter and setter without copying.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

public class UpdateInfoResponse extends BaseResponse {
    public List<SoftUpdateInfo> updateInfos;

    public List<SoftUpdateInfo> getUpdateInfos() {
        return updateInfos;
    }

    public void setUpdateInfos(List<SoftUpdateInfo> updateInfos) {
        this.updateInfos = updateInfos;
    }
}
