/*
 * Holds one key record tied to a vehicle and a part, on top of what BaseBean carries: vin, part
 * code, ECU request code, electronic key and ECU public service data, all as strings.
 * SecretKeyResponse carries one of these in its row field.
 */
package vehicle.ota.payload;

import app.net.BaseBean;

public class SecretKeyData extends BaseBean {

    /**
     * Field names keep their underscores, and the accessor names copy them exactly, for example
     * getElectronic_key.
     */
    public String vin;
    public String part_code;
    public String ecu_request_code;
    public String electronic_key;
    public String ecu_public_service_data;

    public String getEcu_public_service_data() {
        return ecu_public_service_data;
    }

    public String getEcu_request_code() {
        return ecu_request_code;
    }

    public String getElectronic_key() {
        return electronic_key;
    }

    public String getPart_code() {
        return part_code;
    }

    public String getVin() {
        return vin;
    }

    public void setEcu_public_service_data(String ecu_public_service_data) {
        this.ecu_public_service_data = ecu_public_service_data;
    }

    public void setEcu_request_code(String ecu_request_code) {
        this.ecu_request_code = ecu_request_code;
    }

    public void setElectronic_key(String electronic_key) {
        this.electronic_key = electronic_key;
    }

    public void setPart_code(String part_code) {
        this.part_code = part_code;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Prints all five fields, electronic_key included, each in single quotes; an unset field shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "SecretKeyData{" +
                "vin='" + vin + '\'' +
                ", part_code='" + part_code + '\'' +
                ", ecu_request_code='" + ecu_request_code + '\'' +
                ", electronic_key='" + electronic_key + '\'' +
                ", ecu_public_service_data='" + ecu_public_service_data + '\'' +
                '}';
    }
}
