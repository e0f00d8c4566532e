package com.renvenix.diagnosemodule.utils;

import org.json.JSONObject;

/**
 * The JSON texts that a remote diagnosis sends to the other side. No envelope of the remote
 * side's messages is given in this tree, so the object goes as it is, as one compact text that
 * callers compare to skip repeats.
 */
public class JsonUtils {
    /** The vehicle information of a remote diagnosis. */
    public static String specialRemoteVehicleInfoJsonUser(JSONObject vehicleInfo) {
        return vehicleInfo == null ? "" : vehicleInfo.toString();
    }

    /** The systems' fault codes of a web remote diagnosis. */
    public static String specialWebRemoteSyestemFaultCodeJsonUser(JSONObject faultCodes) {
        return faultCodes == null ? "" : faultCodes.toString();
    }
}
