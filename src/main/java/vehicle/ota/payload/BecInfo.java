/*
 * Serializable holder for one public string, reachable directly or through its getter and setter.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class BecInfo implements Serializable {
    public String becinfo;

    public String getBecinfo() {
        return becinfo;
    }

    public void setBecinfo(String becinfo) {
        this.becinfo = becinfo;
    }
}
