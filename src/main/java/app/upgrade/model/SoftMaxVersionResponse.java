/*
 * Response holder that adds one PadSoftItem to BaseResponse; the item is stored and returned as
 * given.
 */
package app.upgrade.model;

import app.net.BaseResponse;

/**
 * 结果
 */
public class SoftMaxVersionResponse extends BaseResponse {

    public PadSoftItem softMaxVersionByName;

    public PadSoftItem getSoftMaxVersionByName() {
        return softMaxVersionByName;
    }

    public void setSoftMaxVersionByName(PadSoftItem softMaxVersionByName) {
        this.softMaxVersionByName = softMaxVersionByName;
    }

    @Override
    public String toString() {
        // The item is rendered through its own toString, and prints null when unset.
        return "SoftMaxVersionResponse{" + "SoftMaxVersionByName="
                + softMaxVersionByName + '}';
    }

}
