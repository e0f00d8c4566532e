/*
 * BaseResponse subtype pairing a list of DiagSoftSubPack entries with a string flag. Both are
 * public fields, so callers can bypass the accessors, and the setters assign references directly
 * without null checks or copying.
 */
package app.upgrade.model;

import app.net.BaseResponse;
import java.util.List;

public class LatestDivisionSoftsResponse extends BaseResponse {
    public static final long serialVersionUID = -5394747854907447074L;
    public List<DiagSoftSubPack> diagSoftSubPackList;
    /**
     * Held as text; nothing here parses or restricts its value.
     */
    public String isCDNWork;

    public List<DiagSoftSubPack> getDiagSoftSubPackList() {
        return diagSoftSubPackList;
    }

    public String getIsCDNWork() {
        return isCDNWork;
    }

    public void setDiagSoftSubPackList(List<DiagSoftSubPack> diagSoftSubPackList) {
        this.diagSoftSubPackList = diagSoftSubPackList;
    }

    public void setIsCDNWork(String isCDNWork) {
        this.isCDNWork = isCDNWork;
    }

    @Override
    public String toString() {
        return "LatestDivisionSoftsResponse{" +
                "isCDNWork=" + isCDNWork+
                "diagSoftSubPackList=" + diagSoftSubPackList +
                '}';
    }
}
