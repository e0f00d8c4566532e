/*
 * Payload for a key request, on top of what BaseBean carries: vin, a dealer id, a part code,
 * public service data, an ECU request code and a request time, all as strings.
 */
package vehicle.ota.payload;

import app.net.BaseBean;

public class SecretKeyRequestParam extends BaseBean {
    public String vin;
    /**
     * Upper-case fields such as DEALER_ID sit beside lower-case vin and public_service_data.
     * Accessor names repeat each field name exactly, for example getDEALER_ID.
     */
    public String DEALER_ID;
    public String PART_CODE;
    public String public_service_data;
    public String ECU_REQUEST_CODE;
    /**
     * The request time is a string, so its format is whatever the caller stores; nothing here
     * formats or parses it.
     */
    public String REQUEST_TIME;

    public String getDEALER_ID() {
        return DEALER_ID;
    }

    public String getECU_REQUEST_CODE() {
        return ECU_REQUEST_CODE;
    }

    public String getPART_CODE() {
        return PART_CODE;
    }

    public String getPublic_service_data() {
        return public_service_data;
    }

    public String getREQUEST_TIME() {
        return REQUEST_TIME;
    }

    public String getVin() {
        return vin;
    }

    public void setDEALER_ID(String DEALER_ID) {
        this.DEALER_ID = DEALER_ID;
    }

    public void setECU_REQUEST_CODE(String ECU_REQUEST_CODE) {
        this.ECU_REQUEST_CODE = ECU_REQUEST_CODE;
    }

    public void setPART_CODE(String PART_CODE) {
        this.PART_CODE = PART_CODE;
    }

    public void setPublic_service_data(String public_service_data) {
        this.public_service_data = public_service_data;
    }

    public void setREQUEST_TIME(String REQUEST_TIME) {
        this.REQUEST_TIME = REQUEST_TIME;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
