/*
 * Pairs a success flag with a ResponseData payload on top of BaseResponse. The fields are public,
 * so code can write them directly without going through the setters.
 */
package app.diag.dms.model;

public class DataResponse extends BaseResponse {

    public boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }
}
