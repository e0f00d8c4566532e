// Stand-in for the device link's packet framing: the device's command set isn't in this tree, so
// no packet is built; every build answers an empty packet, which the callers skip without sending.
package app.ethernet.packet;

public class PacketBuilder {

    private static final PacketBuilder INSTANCE = new PacketBuilder();

    public static PacketBuilder getInstance() {
        return INSTANCE;
    }

    /** A data packet for the hex data; empty here. */
    public byte[] buildDataPacket(String data) {
        return new byte[0];
    }

    /** A command packet of the command id and hex data; empty here. */
    public byte[] buildCommandPacket(String commandId, String data) {
        return new byte[0];
    }

    /** A diagnose packet for the hex data; empty here. */
    public byte[] buildDiagPacket(String data) {
        return new byte[0];
    }
}
