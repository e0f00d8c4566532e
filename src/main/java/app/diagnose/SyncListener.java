/*
 * Callback pair marking the start and the end of a sync.
 */
package app.diagnose;

public interface SyncListener {

    void onStart();

    void onFinish();
}
