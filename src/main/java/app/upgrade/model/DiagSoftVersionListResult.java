/*
 * Response holder that pairs a list of DiagSoftVersionDetail entries with a count of how many
 * updates may be selected.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

/**
 * 诊断软件版本详情列表返回列表
 *
 */
public class DiagSoftVersionListResult extends BaseResponse {

    /**
     * 可以选择的诊断软件更新数量
     */
    public int allowSelectSoftSize;

    /**
     * 诊断软件版本详情列表
     */
    public List<DiagSoftVersionDetail> diagSoftVersionDetailLanDTOList;

    /**
     * allowSelectSoftSize is its own int, not derived from the list, so nothing ties it to the
     * list's size; it reads 0 when never set.
     */
    public int getAllowSelectSoftSize() {
        return allowSelectSoftSize;
    }

    public List<DiagSoftVersionDetail> getDiagSoftVersionDetailLanDTOList() {
        return diagSoftVersionDetailLanDTOList;
    }

    public void setAllowSelectSoftSize(int allowSelectSoftSize) {
        this.allowSelectSoftSize = allowSelectSoftSize;
    }

    public void setDiagSoftVersionDetailLanDTOList(
            List<DiagSoftVersionDetail> diagSoftVersionDetailLanDTOList) {
        this.diagSoftVersionDetailLanDTOList = diagSoftVersionDetailLanDTOList;
    }


}
