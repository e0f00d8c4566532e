package app.ethernet.model;

/**
 * One reply from the device link: whether it was accepted, and its payload bytes.
 */
public class BluetoothResponse {
    private boolean success;
    private byte[] data;

    public BluetoothResponse() {
    }

    public BluetoothResponse(boolean success, byte[] data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
