package app.ethernet.util.socket;

import android.content.Intent;

import app.ethernet.util.ByteUtil;
import app.physics.matcher.CommandSender;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reads the ethernet link's socket on its own thread: each block that arrives becomes the
 * device's command as hex text and ends its command wait, until stop() or the socket closes; a
 * socket closed by the other side is announced as DPUDeviceConnectDisconnected.
 */
public class SocketStreamTask implements Runnable {
    private final CommandSender device;
    private final InputStream in;
    private volatile boolean running = true;

    public SocketStreamTask(CommandSender device, InputStream in, OutputStream out) {
        this.device = device;
        this.in = in;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            int n;
            while (running && (n = in.read(buffer)) > 0) {
                device.setCommand(ByteUtil.bytesToHex(Arrays.copyOf(buffer, n)));
                device.setCommand_wait(false);
            }
        } catch (IOException e) {
            // the socket closed or the link dropped
        }
        if (running && device.getContext() != null) {
            // The connector went away (not stop()): the link announces it as the Bluetooth links do.
            Intent intent = new Intent("DPUDeviceConnectDisconnected");
            intent.putExtra("isFix", false);
            device.getContext().sendBroadcast(intent);
        }
        running = false;
    }

    public void stop() {
        running = false;
    }
}
