package vehicle.ota.action;

import service.client.ServiceClient;

/** The secret key request of the online diagnosis: ServiceClient's requestSecretKey. */
public class SecretKeyAction extends ServiceClient {

    public SecretKeyAction(android.content.Context context) {
        super(context);
    }
}
