/*
 * Response holding two lists: publicZenlaNo of PublicSoft and x431PadZenlaNo of PadSoftItem. The
 * getters hand back the stored list itself, so edits through them change this response.
 */
package app.update.model;

import app.upgrade.model.PadSoftItem;

import java.util.List;
import app.net.BaseResponse;

public class PublicSoftResponse extends BaseResponse{
    /**
     * Null until assigned; callers must check before iterating.
     */
    public List<PublicSoft> publicZenlaNo;
    public List<PadSoftItem> x431PadZenlaNo;

    public List<PublicSoft> getPublicZenlaNo() {
        return publicZenlaNo;
    }

    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setPublicZenlaNo(List<PublicSoft> publicZenlaNo) {
        this.publicZenlaNo = publicZenlaNo;
    }

    public void setX431PadZenlaNo(List<PadSoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }


}
