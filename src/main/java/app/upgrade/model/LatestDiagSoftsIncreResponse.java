/*
 * BaseResponse subtype pairing a string flag with an increment list of PadSoftItem entries. Its
 * accessors read and write the public fields directly, and the list setter keeps the caller's
 * reference, so later edits to that list show through the getter.
 */
package app.upgrade.model;

import app.net.BaseResponse;
import java.util.List;

public class LatestDiagSoftsIncreResponse extends BaseResponse {
    public static final long serialVersionUID = -5394747854907447074L;
    /**
     * Kept as a String rather than a boolean, so any value set here, including null, is held
     * unchanged.
     */
    public String isCDNWork;
    public List<PadSoftItem> x431PadSoftIncrList;

    public String getIsCDNWork() {
        return isCDNWork;
    }

    public void setIsCDNWork(String isCDNWork) {
        this.isCDNWork = isCDNWork;
    }

    public List<PadSoftItem> getX431PadSoftIncrList() {
        return x431PadSoftIncrList;
    }

    public void setX431PadSoftIncrList(List<PadSoftItem> x431PadSoftIncrList) {
        this.x431PadSoftIncrList = x431PadSoftIncrList;
    }

    @Override
    public String toString() {
        return "LatestDiagSoftsIncreInfoResponse{" +
                "isCDNWork=" +isCDNWork+
                "x431PadSoftIncrList=" + x431PadSoftIncrList +
                '}';
    }
}
