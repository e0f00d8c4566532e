/*
 * Response body for the bound-device query; it adds to the base response a list of bound pressure
 * serial-number entries, which getBindingDevices fills by parsing.
 */
package app.tpms.bean;

import app.net.BaseResponse;

import java.util.List;

public class TpmsBindingBean extends BaseResponse {

    public static final long serialVersionUID = 1609997177693538583L;
    public List<TpmsBoundSerialNoBean> data;

    public List<TpmsBoundSerialNoBean> getData() {
        return data;
    }

    public void setData(List<TpmsBoundSerialNoBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SytevexBindingBean{" +
               "data=" + data +
               '}';
    }
}
