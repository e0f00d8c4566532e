/*
 * BaseResult subtype wrapping a list of PadSoftDto entries in one public field. The setter keeps
 * the given reference, and toString delegates to the list's own text.
 */
package app.upgrade.model;

import java.util.List;

public class PadSoftListResult extends BaseResult {
    public List<PadSoftDto> x431PadZenlaNo;

    public List<PadSoftDto> getX431PadZenlaNo() {
        return this.x431PadZenlaNo;
    }

    public void setX431PadZenlaNo(List<PadSoftDto> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }

    public String toString() {
        return "X431PadZenlaNoResult{x431PadZenlaNo=" + this.x431PadZenlaNo + '}';
    }
}
