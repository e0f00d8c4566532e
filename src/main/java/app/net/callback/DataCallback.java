/*
 * Callback contract that receives a block of raw bytes.
 */
package app.net.callback;

public interface DataCallback {
    void onData(byte[] data);
}
