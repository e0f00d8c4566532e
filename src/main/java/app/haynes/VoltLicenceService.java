package app.haynes;

import android.content.Context;

import app.core.pro.module.repair.logic.UserRegisterRequest;
import app.download.exception.RequestException;

/**
 * Registers the activated device with the Haynes repair-data server: the same request as
 * UserRegisterRequest (setParams, execute) under the names the activation screen uses.
 */
public class VoltLicenceService extends UserRegisterRequest {

    public VoltLicenceService(Context context) {
        super(context);
    }

    public void setSerialAndDate(String first, String serialNo) {
        setParams(first, serialNo);
    }

    /** The server's code, 0 when the device was registered. */
    public Integer checkStatus() throws RequestException {
        return execute();
    }
}
