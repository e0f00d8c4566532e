/*
 * Response carrying a list of EcuAttachment entries in the public Detail field, also reachable
 * through its getter and setter.
 */
package app.diag.dms.model;

import java.util.List;

/**
 * 附件列表
 */
public class AttachmentList extends BaseResponse {
    public List<EcuAttachment> Detail;

    public List<EcuAttachment> getDetail() {
        return Detail;
    }

    public void setDetail(List<EcuAttachment> detail) {
        Detail = detail;
    }
}
