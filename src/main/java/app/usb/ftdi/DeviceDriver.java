package app.usb.ftdi;

import android.content.Intent;

/**
 * A USB link to the connector: open and close it by the attach/detach intent or directly, and
 * read or write blocks with a time-out. Results are 0 or a byte count on success, a negative
 * code otherwise.
 */
public interface DeviceDriver
{
    int getStatus();

    int openDevice(Intent intent);

    int closeDevice(Intent intent);

    int open();

    void close();

    String getDeviceName();

    int read(byte[] data, int size, int timeOutMs);

    int queueRead(byte[] data, int size, int timeOutMs);

    int write(byte[] data, int size, int timeOutMs);
}
