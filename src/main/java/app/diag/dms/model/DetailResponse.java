/*
 * Carries a list of SoftwareVersionInfo entries on top of whatever BaseResponse holds, read and
 * written through one getter and setter.
 */
package app.diag.dms.model;

import java.util.List;

public class DetailResponse extends BaseResponse {
    public List<SoftwareVersionInfo> detail;

    public List<SoftwareVersionInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<SoftwareVersionInfo> detail) {
        this.detail = detail;
    }
}
