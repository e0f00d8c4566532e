/*
 * Pairs a user id with one CheckResultRecord. Both types are Serializable, so a report can be
 * written with Java serialization as long as the record's lists can be too.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class CheckReport implements Serializable {
    public String userid;
    public CheckResultRecord data;

    public CheckResultRecord getData() {
        return data;
    }

    public String getUserid() {
        return userid;
    }

    public void setData(CheckResultRecord data) {
        this.data = data;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
