/*
 * BaseResponse subtype carrying one list of PadSoftItem entries. The setter stores the given list
 * reference as is, and toString prints it under the label X431PadDtoSoft rather than the field
 * name.
 */
package app.upgrade.model;

import app.net.BaseResponse;
import java.util.List;

public class LatestDiagSoftsResponse extends BaseResponse {
    public static final long serialVersionUID = -5394747854907447074L;
    public List<PadSoftItem> x431PadZenlaNo;

    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setX431PadZenlaNo(List<PadSoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }

    @Override
    public String toString() {
        return "LatestDiagSoftsResponse{" +
                "X431PadDtoSoft=" + x431PadZenlaNo +
                '}';
    }
}
