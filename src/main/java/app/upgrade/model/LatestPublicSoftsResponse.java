/*
 * BaseResponse subtype with the same pair of fields as the increment response, a string flag and a
 * PadSoftItem list, but the list lives under x431PadZenlaNo. The accessors are plain reads and
 * writes of the public fields.
 */
package app.upgrade.model;

import app.net.BaseResponse;
import java.util.List;

public class LatestPublicSoftsResponse extends BaseResponse {
    public static final long serialVersionUID = 238013042459863126L;
    public String isCDNWork;
    public List<PadSoftItem> x431PadZenlaNo;

    public String getIsCDNWork() {
        return isCDNWork;
    }

    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setIsCDNWork(String isCDNWork) {
        this.isCDNWork = isCDNWork;
    }

    public void setX431PadZenlaNo(List<PadSoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }

    @Override
    public String toString() {
        // The list is rendered through its own toString, so the text of each PadSoftItem appears
        // inline.
        return "LatestPublicSoftsResponse{" +
                "isCDNWork=" +isCDNWork+
                "X431PadDtoSoft=" + x431PadZenlaNo +
                '}';
    }
}
