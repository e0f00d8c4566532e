/*
 * Adds one AutoCodeResult payload to BaseResponse, readable through the public field or through
 * its getter and setter.
 */
package app.car.model;

import app.net.BaseResponse;

public class AutoCodeResponse extends BaseResponse {
    public AutoCodeResult ctAutoCodeResult;

    public AutoCodeResult getCtAutoCodeResult() {
        return ctAutoCodeResult;
    }

    public void setCtAutoCodeResult(AutoCodeResult ctAutoCodeResult) {
        this.ctAutoCodeResult = ctAutoCodeResult;
    }
}
