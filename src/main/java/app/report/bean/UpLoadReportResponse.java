/*
 * Wraps an upload reply: the shared response fields of BaseResponse plus a data payload of
 * ReportBackInfo, which toString prints alone.
 */
package app.report.bean;

import app.net.BaseResponse;

public class UpLoadReportResponse extends BaseResponse {

    public static final long serialVersionUID = 7221454381256065137L;

    public ReportBackInfo data;

    public ReportBackInfo getData() {
        return data;
    }

    public void setData(ReportBackInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpLoadReportResponse{" +
                "data=" + data +
                '}';
    }
}
