package app.diag.model;

import java.io.Serializable;

/**
 * The remote diagnosis session of the diagnose screen: the address of the remote service and the
 * user on the other side, whom reports and chats go to.
 */
public class DiagnoseMenu implements Serializable {
    public String service_ip;
    public int service_port;
    public String otherUseID;
    public String otherUseName;

    public String getService_ip() {
        return service_ip;
    }

    public void setService_ip(String service_ip) {
        this.service_ip = service_ip;
    }

    public int getService_port() {
        return service_port;
    }

    public void setService_port(int service_port) {
        this.service_port = service_port;
    }

    public String getOtherUseID() {
        return otherUseID;
    }

    public void setOtherUseID(String otherUseID) {
        this.otherUseID = otherUseID;
    }

    public String getOtherUseName() {
        return otherUseName;
    }

    public void setOtherUseName(String otherUseName) {
        this.otherUseName = otherUseName;
    }

    /**
     * The user part of the remote session's start message: who asks (the other user of this
     * session), with the diagnose state, the app version, the client type and the login token.
     */
    public String getUserInfo(int diagnoseStatue, String appVersion, String clientType, String token) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("otherUseID", otherUseID);
            json.put("otherUseName", otherUseName);
            json.put("diagnoseStatue", diagnoseStatue);
            json.put("appVersion", appVersion);
            json.put("clientType", clientType);
            json.put("token", token);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
