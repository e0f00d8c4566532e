/*
 * Adds a ServiceData payload to BaseResponse. The inherited toString prints only the status
 * fields.
 */
package app.diagnostic.ecu;

public class ServiceDataResponse extends BaseResponse {
    public ServiceData data;

    public ServiceData getData() {
        return this.data;
    }

    public void setData(ServiceData data) {
        this.data = data;
    }

}
