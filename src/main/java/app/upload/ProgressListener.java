/*
 * Callback given a progress size, which ScpUploadTask turns into a percentage.
 */
package app.upload;

public interface ProgressListener {
    void onProgress(long size);
}
