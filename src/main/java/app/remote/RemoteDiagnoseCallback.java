/*
 * Bridges RemoteMessageListener to DiagnoseBusiness: each callback fetches the DiagnoseBusiness
 * instance for the stored context and passes the status code or message through unchanged.
 */
package app.remote;

import android.content.Context;

import com.renvenix.diagnosemodule.DiagnoseBusiness;

public class RemoteDiagnoseCallback implements RemoteMessageListener {

    public Context context = null;

    public RemoteDiagnoseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void forwardDiagStatus(int command) {
        DiagnoseBusiness.getInstance(context).sendRemoteDiagStatus(command);
    }

    @Override
    public void handleRemoteMessage(String message) {
        DiagnoseBusiness.getInstance(context).feekbackDataRemote(message);
    }

}
