/*
 * Response wrapper holding a list of SysPdtForbitBlack entries, with accessors and a toString that
 * prints the list.
 */
package app.diag.model;

import app.net.BaseResponse;

import java.util.List;

public class QuerySerialNosForbitFlagResponse extends BaseResponse {
    public static final long serialVersionUID = -5394747854907447074L;
    /**
     * Has no initial value, so it stays null until set, and callers must check it before
     * iterating.
     */
    public List<SysPdtForbitBlack> sysPdtForbitBlackList;

    public List<SysPdtForbitBlack> getSysPdtForbitBlackList() {
        return sysPdtForbitBlackList;
    }

    public void setSysPdtForbitBlackList(List<SysPdtForbitBlack> sysPdtForbitBlackList) {
        this.sysPdtForbitBlackList = sysPdtForbitBlackList;
    }

    @Override
    public String toString() {
        return "QuerySerialNosForbitFLagResponse{" +
                "sysPdtForbitBlackList=" + sysPdtForbitBlackList +
                '}';
    }
}
