/*
 * One step of a flash process: a title, the request parameters, the raw response body, a result
 * text, an untyped extra object, and a flag saying whether to hide the response body.
 * UpgradeReport keeps these in a map keyed by title and creates empty ones on demand, so any field
 * may still be null or false when read.
 */
package app.diag.dms.model;

import app.net.BaseBean;

public class FlashProcessInfo extends BaseBean {
    /**
     * 流程内容
     */
    public String processTitle;

    /**
     * 请求参数信息
     */
    public String requestParams;
    /**
     * 响应报文
     */
    public String responseBody;
    /**
     * 请求结果信息
     */
    public String requestResult;
    /**
     * 其他信息
     */
    public Object ontherInfo;
    /**
     * 是否不显示响应报文
     */
    public boolean isNotNeedShowResponseBody;

    /**
     * Typed as Object, so a reader must cast to whatever the writer stored.
     */
    public Object getOntherInfo() {
        return ontherInfo;
    }

    public String getProcessTitle() {
        return processTitle;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public String getRequestResult() {
        return requestResult;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public boolean isNotNeedShowResponseBody() {
        return isNotNeedShowResponseBody;
    }

    /**
     * Under JavaBeans naming, this setter and isNotNeedShowResponseBody form the property
     * notNeedShowResponseBody rather than the field's own name.
     */
    public void setNotNeedShowResponseBody(boolean notNeedShowResponseBody) {
        isNotNeedShowResponseBody = notNeedShowResponseBody;
    }

    public void setOntherInfo(Object ontherInfo) {
        this.ontherInfo = ontherInfo;
    }

    public void setProcessTitle(String processTitle) {
        this.processTitle = processTitle;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestResult(String requestResult) {
        this.requestResult = requestResult;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }


}
