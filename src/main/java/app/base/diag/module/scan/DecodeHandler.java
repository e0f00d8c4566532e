package app.base.diag.module.scan;

import android.app.Activity;

import app.garmetra.scan.ScanHandler;

/** The scan screen's decoding loop: ScanHandler's work on the screen's camera, in the decode mode given. */
public class DecodeHandler {
    private final ScanHandler handler;

    public DecodeHandler(Activity activity, ScanCameraManager camera, int decodeMode) {
        this.handler = new ScanHandler(activity, camera, decodeMode);
    }

    /** Stops the preview and the decode thread. */
    public void quit() {
        handler.release();
    }
}
