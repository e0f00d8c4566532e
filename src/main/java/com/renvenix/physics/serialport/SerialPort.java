package com.renvenix.physics.serialport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the device's native serial port library: it opens the port's device file with
 * plain streams, and sets no line speed. A port with no device file (any port here) is reported
 * as not opened, and the check answers "not connected".
 */
public class SerialPort {
    private static final String TAG = "SerialPort";

    private final String path;
    private final int baudRate;
    private FileInputStream input;
    private FileOutputStream output;

    public SerialPort(Context context) {
        this(context, null, 0);
    }

    public SerialPort(Context context, String path, int baudRate) {
        this.path = path;
        this.baudRate = baudRate;
    }

    /** Opens the port; false when its device file can't be opened. */
    public synchronized boolean openSerialPort() {
        if (input != null && output != null) {
            return true;
        }
        if (path == null || !new File(path).exists()) {
            Log.w(TAG, "serial port not available: " + path);
            return false;
        }
        try {
            input = new FileInputStream(path);
            output = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot open serial port " + path + " at " + baudRate, e);
            close();
            return false;
        }
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public synchronized void close() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "close", e);
        }
        input = null;
        output = null;
    }

    /** 0 when the diagnose serial port answers; the native check isn't here: -1, not connected. */
    public static int httDiagnoseSerialPortCheck() {
        return -1;
    }
}
