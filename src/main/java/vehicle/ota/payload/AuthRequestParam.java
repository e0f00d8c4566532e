/*
 * Mutable holder for four strings sent with an authentication request: system name, token, user id
 * and vehicle type. Each value is a public field that also has a getter and a setter. Nothing
 * validates or defaults them, so any field left unset stays null.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class AuthRequestParam implements Serializable {

    public String sysname;
    public String token;
    public String userid;
    public String vehicletype;

    public String getSysname() {
        return sysname;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }
}
