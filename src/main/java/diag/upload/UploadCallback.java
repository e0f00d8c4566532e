/*
 * Reports an upload outcome as a success flag plus a server or localized message.
 */
package diag.upload;

public interface UploadCallback {
    void onResult(boolean success, String msg);
}
