/*
 * Fetches and stores the host and port for a remote connection. connect records the serial number
 * and callback and issues request id 102. doInBackground handles ids 100 and 102. Each case parses
 * a "host:port" string into the host, ip and port fields, writes them to PreferenceStore and
 * returns a Boolean that is true only when ip and port are both non-empty. onSuccess turns that
 * Boolean into onBundle(null) or onCode(1), and onFailure reports onCode(1).
 */
package app.remote.diag;

import android.content.Context;
import android.text.TextUtils;

import app.cloud.service.TransferServerClient;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.ethernet.util.DebugLog;
import app.net.DataCallback;
import app.net.RequestBase;
import app.util5.AppUtils;

/**
 * 获取远程连接的IP，端口
 */
public class RemoteConnectTask extends RequestBase {
    /**
     * Hold the last values parsed by whichever case ran, so a later request overwrites them; each
     * starts as an empty string.
     */
    public String host = "";
    public String ip = "";
    public String port = "";
    public String serialNo;

    public String remoteHostKey;

    public RemoteConnectTask(Context context) {
        super(context);
    }

    /**
     * Only id 102 is requested here, and errorListener is set before the request, which case 102
     * in onSuccess depends on.
     */
    public void connect(String serialNo, DataCallback callback) {
        this.errorListener = callback;
        this.serialNo = serialNo;

        request(102, true);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 100: {
                TransferServerClient client = new TransferServerClient(context);
                String remoteDomain = client.getConfiguredDomain();
                // The configured domain must have a colon; without one the result is false and
                // onSuccess reports code 1.
                if (TextUtils.isEmpty(remoteDomain) || !remoteDomain.contains(":")) {
                    return false;
                }

                // split(":")[1] keeps only the text between the first and second colon, so
                // "srv:8080abc" gives host "srv" and port "8080abc".
                host = remoteDomain.split(":")[0];
                ip = AppUtils.resolveHost(host);
                port = remoteDomain.split(":")[1];

                // keep only the leading digits of the port
                if (!TextUtils.isDigitsOnly(port)) {
                    DebugLog.debug("", "" + port);
                    // Cuts the port at the first non-digit: "8080abc" stops at index 4 and becomes
                    // "8080". If the first character is not a digit, port becomes empty and the
                    // final check returns false.
                    for (int i = 0; i < port.length(); i++) {
                        if (port.charAt(i) > '9' || port.charAt(i) < '0') {
                            port = port.substring(0, i);
                            break;
                        }
                    }
                    DebugLog.debug("", "" + port);
                }

                // Stored before the emptiness check, so empty values are written too.
                PreferenceStore.getInstance(context).putString("host_ip", ip);
                PreferenceStore.getInstance(context).putString("host_port", port);

                DebugLog.debug("", host + "" + ip + " port:" + port);
                return !(TextUtils.isEmpty(ip) || TextUtils.isEmpty(port));
            }
            case 102: {
                TransferServerClient client = new TransferServerClient(context);
                TransferServerInfo info = client.getTransferServerInfo(serialNo);

                // Only a non-null reply with code 1 continues; any other code is reported as a
                // plain false result.
                if (info == null || info.getCode() != 1) {
                    return false;
                }

                String domain = info.getInfo();

                remoteHostKey = info.getKey();
                // The key is stored even when neither msg nor info later yields an address.
                PreferenceStore.getInstance(context).putString("remote_host_key", remoteHostKey);

                String resultLine = info.getMsg();
                if (!TextUtils.isEmpty(resultLine) && resultLine.contains(":")) {
                    ip = resultLine.split(":")[0];
                    port = resultLine.split(":")[1];
                } else if (!TextUtils.isEmpty(domain) && domain.contains(":")) {
                    host = domain.split(":")[0];
                    port = domain.split(":")[1];
                    ip = AppUtils.resolveHost(host);
                } else {
                    return false;
                }

                // These keys are separate from the host_ip and host_port keys written by case 100.
                PreferenceStore.getInstance(context).putString("remote_host_ip", ip);
                PreferenceStore.getInstance(context).putString("remote_host_port", port);

                return !(TextUtils.isEmpty(ip) || TextUtils.isEmpty(port));
           }
       }

       // Ids other than 100 and 102 produce null.
       return null;
    }

    @Override
    public void onSuccess(int id, Object data) {
        switch (id) {
            case 100: {
                boolean r = (Boolean) data;
                if (r) {
                    if (errorListener != null) {
                        errorListener.onBundle(null);
                    }
                }
                else {
                    if (errorListener != null) {
                        errorListener.onCode(1);
                    }
                }
                break;
            }
            case 102: {
                boolean r = (Boolean) data;
                if (r) {
                    errorListener.onBundle(null);
                } else {
                    errorListener.onCode(1);
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int id, int errorType, Object data) {
        switch (id) {
            case 100: {
                if (errorListener != null) {
                    errorListener.onCode(1);
                }
                break;
            }
            case 102: {
                if (errorListener != null) {
                    errorListener.onCode(1);
                }
                break;
            }
        }
    }
}
