/*
 * Gson target for the vehicle-operations reply. Two flags tell whether creating a service record
 * and requesting its history are currently offered, and form carries a form identifier.
 * ServiceRecordApi sets the inherited code afterwards.
 */
package partner.model;

import com.google.gson.annotations.SerializedName;

import app.net.BaseResponse;

public class VehicleOperationModel extends BaseResponse {

    /**
     * Gson leaves a boolean false when its key is missing from the JSON, so an absent flag reads
     * the same as false.
     */
    public boolean create_service_record;

    public boolean request_service_record_history;

    /**
     * Read from form_id, or from form when the JSON uses that key instead. Written back out as
     * form_id.
     */
    @SerializedName(value = "form_id", alternate = "form")
    public String form;

    public String getForm() {
        return form;
    }

    public boolean isCreate_service_record() {
        return create_service_record;
    }

    public boolean isRequest_service_record_history() {
        return request_service_record_history;
    }

    public void setCreate_service_record(boolean create_service_record) {
        this.create_service_record = create_service_record;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setRequest_service_record_history(boolean request_service_record_history) {
        this.request_service_record_history = request_service_record_history;
    }

    @Override
    public String toString() {
        return "VehicleOperationModel{" + "create_service_record=" + create_service_record + ", request_service_record_history=" + request_service_record_history + ", form_id='" + form + '\'' + '}';

    }
}
