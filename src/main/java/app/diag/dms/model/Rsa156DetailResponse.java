package app.diag.dms.model;

import java.util.List;

/**
 * Holds TaskAttachment entries in a capitalised Detail field plus an RSA-156 support flag on top
 * of BaseResponse; the empty constructor leaves them null and false until the setters run.
 */
public class Rsa156DetailResponse extends BaseResponse {
    //附加
    public List<TaskAttachment> Detail;
    public boolean isSupportRsa156;

    public Rsa156DetailResponse() {
    }

    public List<TaskAttachment> getDetail() {
        return this.Detail;
    }

    public boolean isSupportRsa156() {
        return this.isSupportRsa156;
    }

    public void setDetail(List<TaskAttachment> detail) {
        this.Detail = detail;
    }

    public void setSupportRsa156(boolean supportRsa156) {
        this.isSupportRsa156 = supportRsa156;
    }
}
