package app.report.socket.request;

/**
 * Where and as whom the remote diagnose session connects: the remote host, its port, this
 * device's serial number and the host key, and, for a technician request, the requester.
 */
public class RemoteRequest {
    public String ip;
    public int port;
    public String serialNo;
    public String auth;
    public String deviceId;
    public String userName;
    public String userMobile;
    public boolean flag;

    public RemoteRequest(String ip, int port, String serialNo, String auth) {
        this.ip = ip;
        this.port = port;
        this.serialNo = serialNo;
        this.auth = auth;
    }

    public RemoteRequest(String ip, int port, String serialNo, String auth, String deviceId, String userName,
            String userMobile, boolean flag) {
        this(ip, port, serialNo, auth);
        this.deviceId = deviceId;
        this.userName = userName;
        this.userMobile = userMobile;
        this.flag = flag;
    }
}
