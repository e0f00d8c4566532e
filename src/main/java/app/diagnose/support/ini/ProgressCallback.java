/*
 * Receives a task's start, its progress counts, any error with a reason code, and its completion.
 */
package app.diagnose.support.ini;

public interface ProgressCallback {
    void start();
    void onProgress(int totalSize, int totalWritten);
    void onError(int reason, Throwable e);
    void onComplete();
}
