/*
 * Single-method callback that reports a progress value as an int.
 */
package diag.callback;

public interface ProgressListener {
    /**进度*/
    void onProgress(int progress);
}
