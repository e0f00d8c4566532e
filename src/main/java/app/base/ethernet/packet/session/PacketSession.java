package app.base.ethernet.packet.session;

public class PacketSession {
}
