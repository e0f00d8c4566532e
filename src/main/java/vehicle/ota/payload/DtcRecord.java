/*
 * One diagnostic trouble code entry with its description and a state string. Lists of these form
 * the before and after snapshots in CheckResultRecord.
 */
package vehicle.ota.payload;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class DtcRecord implements Serializable {

    /**
     * Jackson maps this field to the JSON key "DTC" rather than "dtc"; dtcdesc likewise maps to
     * "DTCdesc".
     */
    @JsonProperty("DTC")
    public String dtc;

    @JsonProperty("DTCdesc")
    public String dtcdesc;

    public String state;

    public String getDtc() {
        return dtc;
    }

    public String getDtcdesc() {
        return dtcdesc;
    }

    public String getState() {
        return state;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public void setDtcdesc(String dtcdesc) {
        this.dtcdesc = dtcdesc;
    }

    public void setState(String state) {
        this.state = state;
    }
}
