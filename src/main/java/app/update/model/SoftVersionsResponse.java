/*
 * Response pairing a server time string with two lists: availableSoftVersions of SoftVersion and
 * x431PadZenlaNo of PadSoftItem. Each SoftVersion also has its own serverCurrentTime field.
 */
package app.update.model;

import app.upgrade.model.PadSoftItem;

import java.util.List;
import app.net.BaseResponse;

public class SoftVersionsResponse extends BaseResponse {
    public String serverCurrentTime;
    public List<PadSoftItem> x431PadZenlaNo;
    /**
     * Getters return this list itself rather than a copy, and it stays null when never assigned.
     */
    public List<SoftVersion> availableSoftVersions;
    public List<SoftVersion> getAvailableSoftVersions() {
        return availableSoftVersions;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    public void setAvailableSoftVersions(List<SoftVersion> availableSoftVersions) {
        this.availableSoftVersions = availableSoftVersions;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public void setX431PadZenlaNo(List<PadSoftItem> x431PadZenlaNo) {
        this.x431PadZenlaNo = x431PadZenlaNo;
    }
}
