package app.wheel.alignment.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/** A camera packet written field by field with PacketIo reads back through ImageDataFrame. */
public class ImageDataFrameTest {

    @Test
    public void parsesCameraPacketWrittenWithPacketIo() {
        byte[] part = new byte[1408];
        Arrays.fill(part, (byte) 0x5A);
        ByteBuffer out = ByteBuffer.allocate(2048);
        PacketIo.writeByte(out, (byte) 0x0A);
        PacketIo.writeByte(out, (byte) 0x0B);
        PacketIo.writeUInt16(out, 40001);
        PacketIo.writeByte(out, (byte) 3);
        PacketIo.writeLong32(out, 0xFFFFFFF0L);
        PacketIo.writeLong32(out, 7);
        PacketIo.writeByte(out, (byte) 36);
        PacketIo.writeBoolean(out, true);
        PacketIo.writeBoolean(out, false);
        PacketIo.writeBytes(out, part, part.length);
        PacketIo.writeLong32(out, 2816);
        PacketIo.writeLong32(out, 1408);
        PacketIo.writeLong32(out, 1408);
        PacketIo.writeLong32(out, 2815);
        PacketIo.writeLong32(out, 1);
        PacketIo.writeBoolean(out, true);
        PacketIo.writeBoolean(out, false);
        PacketIo.writeByte(out, (byte) 0x0C);
        PacketIo.writeByte(out, (byte) 0x0D);
        byte[] packet = Arrays.copyOf(out.array(), out.position());

        ImageDataFrame frame = new ImageDataFrame(packet, 0, packet.length);

        assertEquals(40001, frame.imageCameraUdpPort);
        assertEquals(3, frame.imageCameraId);
        assertEquals(0xFFFFFFF0L, frame.imageCameraCpuCounter);
        assertEquals(2816, frame.imageDataTotalNumber);
        assertEquals(1408, frame.imageIndexStartNumber);
        assertEquals(1, frame.imagePaketNumber);
        assertTrue(frame.imagePaketEnd);
        assertFalse(frame.imagePaketStart);
        assertEquals(0x0D, frame.chackCodeD);
        assertArrayEquals(part, frame.imageData);
        assertArrayEquals(packet, frame.getBytes());
    }
}
