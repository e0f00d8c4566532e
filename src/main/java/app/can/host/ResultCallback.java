package app.can.host;

import android.os.Bundle;

/**
 * Callback for operation results.
 */
public interface ResultCallback {
    /**
     * Called with result bundle.
     * @param result The result bundle
     */
    void onResult(Bundle result);
    
    /**
     * Called on failure.
     */
    void onFailed();
}
