/*
 * Listener contract through which callers receive authorization results, device file lists, bind
 * info and running-state changes.
 */
package app.auth.callback;

import vehicle.ota.payload.AuthResult;
import vehicle.ota.payload.BecInfoRequest;
import vehicle.ota.payload.FileListResponse;

public interface AuthCallback {
    void onAuthResult(AuthResult res);
    void onDeviceInfo(FileListResponse res);
    void onStateChanged(boolean running);
    void onBindInfo(BecInfoRequest res);
}
