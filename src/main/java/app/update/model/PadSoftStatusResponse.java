package app.update.model;

import app.upgrade.model.PadSoftItem;
import java.util.List;

/** The latest public packages, as the status-code API answers them. */
public class PadSoftStatusResponse extends StatusResponse {
    public List<PadSoftItem> x431PadZenlaNo;

    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setX431PadZenlaNo(List<PadSoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }
}
