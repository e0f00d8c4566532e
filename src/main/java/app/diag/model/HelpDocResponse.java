/*
 * Response wrapper holding one HelpDocResult. The field name starts with "get", so its getter is
 * getGetHelpDocResult.
 */
package app.diag.model;

import app.net.BaseResponse;

public class HelpDocResponse extends BaseResponse {
    public static final long serialVersionUID = -1754576191565230896L;
    public HelpDocResult getHelpDocResult;

    public HelpDocResult getGetHelpDocResult() {
        return getHelpDocResult;
    }

    public void setGetHelpDocResult(HelpDocResult getHelpDocResult) {
        this.getHelpDocResult = getHelpDocResult;
    }
}
