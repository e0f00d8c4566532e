/*
 * Encodes a fixed set of values into a 24-byte little-endian frame: a start marker, an IPv4
 * address, four 16-bit ports, a 32-bit work mode, a device id and an end marker. The constructor
 * only stores the values. getBytes writes them through the PacketIo writers, which add zero
 * padding so that 16-bit fields start on even offsets and 32-bit fields on multiples of four.
 * toString prints the same fields, with the address as a dotted quad.
 */
package app.wheel.alignment.protocol;

import camera.stream.ByteSerializable;

import java.nio.ByteBuffer;

import static app.wheel.alignment.protocol.PacketIo.*;

public class BroadcastFrame implements ByteSerializable {

    public final byte dataStart;
    /**
     * Only the first four bytes are written and printed; both getBytes and toString throw an index
     * exception if the array is shorter.
     */
    public final byte[] localIp;
    public final int localOutPort;
    public final int localInPort;
    public final int localImageLPort;
    public final int localImageRPort;
    /**
     * Held as a long but written as 32 bits, so only the low 32 bits reach the frame.
     */
    public final long workMode;
    public final byte deviceId;
    public final byte dataEnd;

    /**
     * Reused by every getBytes call; one frame needs 24 of its 128 bytes.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(128);

    public BroadcastFrame(byte dataStart, byte[] localIp, int localOutPort, int localInPort, int localImageLPort, int localImageRPort, long workMode, byte deviceId, byte dataEnd) {
        this.dataStart = dataStart;
        this.localIp = localIp;
        this.localOutPort = localOutPort;
        this.localInPort = localInPort;
        this.localImageLPort = localImageLPort;
        this.localImageRPort = localImageRPort;
        this.workMode = workMode;
        this.deviceId = deviceId;
        this.dataEnd = dataEnd;
    }

    @Override
    public byte[] getBytes() {
        // Resetting the position to 0 matters because padding is computed from the buffer
        // position, so offsets must count from the frame start.
        buffer.clear();
        writeByte(buffer, dataStart);
        writeBytes(buffer, localIp, 4);
        // Position is 5 after the marker and address, so one zero byte is added and the four ports
        // fill offsets 6 to 13.
        writeUInt16(buffer, localOutPort);
        writeUInt16(buffer, localInPort);
        writeUInt16(buffer, localImageLPort);
        writeUInt16(buffer, localImageRPort);
        // Position 14 is padded to 16, so the mode fills 16 to 19, the device id sits at 20 and
        // the end marker at 21; the final alignment pads 22 and 23.
        writeLong32(buffer, workMode);
        writeByte(buffer, deviceId);
        writeByte(buffer, dataEnd);
        alignWrite(buffer, 4);

        // The returned array is a fresh copy of the written range, so the next call rewriting the
        // buffer does not change it.
        buffer.flip();
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);

        return bytes;
    }

    @Override
    public String toString() {
        return "BroadcastFrame{" +
                "Data_Start=" + toHexString(new byte[]{dataStart}, 0, 1) +
                ", Local_IP=" + (localIp[0] & 0xFF) + "." +
                (localIp[1] & 0xFF) + "." +
                (localIp[2] & 0xFF) + "." +
                (localIp[3] & 0xFF) +
                ", Local_Out_PORT=" + localOutPort +
                ", Local_In_PORT=" + localInPort +
                ", Local_Image_L_PORT=" + localImageLPort +
                ", Local_Image_R_PORT=" + localImageRPort +
                ", Work_Mode=" + workMode +
                ", Device_ID=" + deviceId +
                ", Data_End=" + toHexString(new byte[]{dataEnd}, 0, 1) +
                '}';
    }
}
