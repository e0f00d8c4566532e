package app.core.pro.net.upgrade.publicsoft;

import java.util.List;

import app.update.model.PublicSoft;
import app.upgrade.model.PadSoftItem;

/**
 * The public software list the server answers in public soft mode: a status, the public soft
 * entries, and the pad soft items the upgrade screen builds from them.
 */
public class PublicSoftListResponse {
    private int status = -1;
    private String message;
    private List<PublicSoft> publicZenlaNo;
    private List<PadSoftItem> x431PadZenlaNo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PublicSoft> getPublicZenlaNo() {
        return publicZenlaNo;
    }

    public void setPublicZenlaNo(List<PublicSoft> publicZenlaNo) {
        this.publicZenlaNo = publicZenlaNo;
    }

    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setX431PadZenlaNo(List<PadSoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }
}
