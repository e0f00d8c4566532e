/*
 * Result type extending BaseResult that carries two lists side by side, SysFuncVersionDetail
 * entries and PadSoftItem entries. The getters and setters pass the list references through
 * without copying, and nothing here links an entry in one list to an entry in the other.
 */
package app.upgrade.model;

import java.util.List;

public class SysFuncSoftsResult extends BaseResult {

    /**
     * Null until assigned, so callers need to check it before iterating.
     */
    public List<SysFuncVersionDetail> dsSysFuncVnDetails;

    /**
     * x431Pad软件列表
     */
    public List<PadSoftItem> x431PadDtoZenlaNo;
    /**
     * 获取dsSysFuncVnDetails
     *
     * @return dsSysFuncVnDetails dsSysFuncVnDetails
     */
    public List<SysFuncVersionDetail> getDsSysFuncVnDetails() {
        return dsSysFuncVnDetails;
    }

    /**
     * 设置dsSysFuncVnDetails
     *
     * @param dsSysFuncVnDetails dsSysFuncVnDetails
     */
    public void setDsSysFuncVnDetails(List<SysFuncVersionDetail> dsSysFuncVnDetails) {
        this.dsSysFuncVnDetails = dsSysFuncVnDetails;
    }

    /**
     * 获取x431PadDtoZenlaNo
     *
     * @return x431PadDtoZenlaNo x431PadDtoZenlaNo
     */
    public List<PadSoftItem> getX431PadDtoZenlaNo() {
        return x431PadDtoZenlaNo;
    }

    /**
     * 设置x431PadDtoZenlaNo
     *
     * @param x431PadDtoZenlaNo x431PadDtoZenlaNo
     */
    public void setX431PadDtoZenlaNo(List<PadSoftItem> x431PadDtoZenlaNo) {
        this.x431PadDtoZenlaNo = x431PadDtoZenlaNo;
    }
}
