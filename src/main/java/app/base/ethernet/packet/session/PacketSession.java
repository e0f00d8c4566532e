// Stand-in for the device link's request/reply session: the device's command set isn't in this
// tree, so no reply is matched to a request; every exchange answers failure (an unsuccessful
// response, or nothing read).
package app.base.ethernet.packet.session;

import app.ethernet.model.BluetoothResponse;

public class PacketSession {

    private static final PacketSession INSTANCE = new PacketSession();

    public static PacketSession getInstance() {
        return INSTANCE;
    }

    /** The reply to a request, as the device's command set reads it; unsuccessful here. */
    public BluetoothResponse parseResponse(byte[] request, byte[] reply) {
        return new BluetoothResponse(false, null);
    }

    /** As parseResponse. */
    public BluetoothResponse exchange(byte[] request, byte[] reply) {
        return parseResponse(request, reply);
    }

    /** As parseResponse. */
    public BluetoothResponse sendAndReceive(byte[] request, byte[] reply) {
        return parseResponse(request, reply);
    }

    /** Hands a request and the device's reply on to the TPMS gun; nothing is sent here. */
    public PacketSession send(byte[] request, byte[] reply) {
        return this;
    }

    /** What the TPMS gun answered to the last send; null here (nothing received). */
    public byte[] read() {
        return null;
    }
}
