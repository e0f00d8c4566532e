package app.bluetooth.proxy;

import android.content.Context;

import app.device.physics.bluetooth.classic.BtClassicClient;
import app.ethernet.util.ByteUtil;
import app.physics.matcher.ByteMatcher;
import app.physics.matcher.CommandSender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Classic Bluetooth socket link (the TPMS gun) to the RFCOMM service named by its caller. Once
 * connected, a reader thread takes every block that arrives; a block the matcher accepts (or every
 * block, with no matcher) becomes the command as hex text and ends the command wait.
 */
public class BluetoothSocketConnection extends BtClassicClient implements CommandSender {
    private static final String TAG = "BluetoothSocketConnection";

    private final UUID uuid;
    private volatile ByteMatcher matcher;

    public BluetoothSocketConnection(Context context, boolean isFix, String serialNo, String uuid) {
        super(context, isFix, serialNo, false);
        this.uuid = UUID.fromString(uuid);
    }

    public void setMatcher(ByteMatcher matcher) {
        this.matcher = matcher;
    }

    /** Connects to the device at address; serialNo becomes this link's serial number. */
    public void connect(String serialNo, String address) {
        autoConnect(serialNo, address);
    }

    @Override
    protected UUID socketUuid() {
        return uuid;
    }

    @Override
    protected void onSocketConnected() {
        final InputStream in = getInputStream();
        if (in == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int n;
                    while (state == 3 && (n = in.read(buffer)) > 0) {
                        ByteMatcher m = matcher;
                        if (m == null || m.match(buffer, 0, n)) {
                            setCommand(ByteUtil.bytesToHex(Arrays.copyOf(buffer, n)), false);
                        }
                    }
                } catch (IOException e) {
                    // the socket closed or the link dropped
                }
                if (state == 3)
                    disconnect();
            }
        }, TAG).start();
    }
}
