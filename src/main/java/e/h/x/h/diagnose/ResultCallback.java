/*
 * Receives results as string-to-string maps, plus a separate completion signal.
 */
package e.h.x.h.diagnose;

import java.util.Map;

public interface ResultCallback {
    void onResult(Map<String, String> result);

    void onComplete();
}
