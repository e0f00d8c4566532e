/*
 * Reads and writes little-endian fields in a ByteBuffer with struct-style alignment. Before each
 * multi-byte field, the writers add zero bytes and the readers skip bytes until the position is a
 * multiple of the field size. Padding is computed from the absolute buffer position, so a frame
 * must start at position 0 for its offsets to match. That is why the frame classes clear their
 * buffers or fill fresh ones. A writer sequence and the matching reader sequence then agree on
 * every offset. toHexString formats bytes for the frames' log output.
 */
package app.wheel.alignment.protocol;

import java.nio.ByteBuffer;

public class PacketIo {
    /**将指定byte数组以16进制的形式转为字符串*/
    public static String toHexString(byte[] b, int off, int len) {
        StringBuilder sb=new StringBuilder();
        // A range running past the array is cut at its end; for example, off 2 and len 5 on a
        // 4-byte array prints 2 bytes.
        if (len+off>b.length)
            len -= len+off-b.length;

        for (int i = off; i < len+off; i++) {
            // Each byte becomes two uppercase hex digits plus a space, so the output ends with a
            // trailing space.
            sb.append(String.format("%02X", b[i]&0xFF));
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 写入1个unsigned char，占用1字节
     */
    public static void writeByte(ByteBuffer buffer, byte value) {
        alignWrite(buffer, 1);
        buffer.put(value);
    }

    /**
     * 写入位置按alignment字节对齐，不足部分补0
     */
    public static void alignWrite(ByteBuffer buffer, int alignment) {
        // An alignment of 1 never pads.
        if (alignment > 1) {
            int position = buffer.position();
            int remainder = position % alignment;
            // Example: position 5 with alignment 4 gives remainder 1 and delta 3, so three zeros
            // move it to 8. At position 8, delta equals 4 and nothing is written.
            int delta = alignment - remainder;
            if (delta < alignment) {
                for (int i = 0; i < delta; i++) {
                    buffer.put((byte) 0);
                }
            }
        }
    }

    /**
     * 写入1个uint32
     */
    public static void writeLong32(ByteBuffer buffer, long value) {
        // Only the low 32 bits of value are written, lowest byte first; for example, 0x100000002L
        // writes 02 00 00 00.
        alignWrite(buffer, 4);
        buffer.put((byte) (value & 0xFF));
        buffer.put((byte) ((value >> 8) & 0xFF));
        buffer.put((byte) ((value >> 16) & 0xFF));
        buffer.put((byte) ((value >> 24) & 0xFF));
    }

    /**
     * 写入1个bool,占用1字节
     */
    public static void writeBoolean(ByteBuffer buffer, boolean value) {
        alignWrite(buffer, 1);
        buffer.put((byte) (value ? 1 : 0));
    }

    /**
     * 写入1个unsigned char array
     */
    public static void writeBytes(ByteBuffer buffer, byte[] value, int length) {
        alignWrite(buffer, 1);
        // Writes the first length bytes of value; a shorter array or a full buffer throws.
        buffer.put(value, 0, length);
    }

    /**
     * 读取uint32
     */
    public static long readUInt32(ByteBuffer buffer) {
        alignRead(buffer, 4);
        long byte1 = (long) (buffer.get() & 0xFF);
        long byte2 = (long) (buffer.get() & 0xFF);
        long byte3 = (long) (buffer.get() & 0xFF);
        // Masking as a long keeps the top byte from sign-extending, so FF FF FF FF reads as
        // 4294967295 and the result is never negative.
        long byte4 = buffer.get() & (long) 0xFF;

        return byte1
                | (byte2 << 8)
                | (byte3 << 16)
                | (byte4 << 24);
    }

    /**
     * 读取位置按alignment字节对齐，跳过填充字节
     */
    public static void alignRead(ByteBuffer buffer, int alignment) {
        if (alignment > 1) {
            int position = buffer.position();
            int remainder = position % alignment;
            // Same padding rule as alignWrite; the skipped bytes are not inspected, and skipping
            // past the limit makes position throw IllegalArgumentException.
            int delta = alignment - remainder;
            if (delta < alignment) {
                try {
                    buffer.position(position + delta);
                } catch (Exception e) {
                    throw e;
                }
            }
        }
    }

    /**
     * 读取long
     */
    public static long readInt64(ByteBuffer buffer) {
        // Aligns to eight bytes, so a field reached at position 4 is read from 8 onward.
        alignRead(buffer, 8);
        long byte1 = (long) (buffer.get() & 0xFF);
        long byte2 = (long) (buffer.get() & 0xFF);
        long byte3 = (long) (buffer.get() & 0xFF);
        long byte4 = (long) (buffer.get() & 0xFF);
        long byte5 = (long) (buffer.get() & 0xFF);
        long byte6 = (long) (buffer.get() & 0xFF);
        long byte7 = (long) (buffer.get() & 0xFF);
        long byte8 = buffer.get() & (long) 0xFF;

        return byte1
                | (byte2 << 8)
                | (byte3 << 16)
                | (byte4 << 24)
                | (byte5 << 32)
                | (byte6 << 40)
                | (byte7 << 48)
                | (byte8 << 56);
    }

    /**
     * 读取double
     */
    public static double readDouble(ByteBuffer buffer) {

        // Reinterprets the eight little-endian bytes as IEEE 754 bits, with no numeric conversion.
        return Double.longBitsToDouble(PacketIo.readInt64(buffer));
    }

    /**
     * 读取uint16
     */
    public static int readUInt16(ByteBuffer buffer) {
        alignRead(buffer, 2);
        int byte1 = buffer.get() & 0xFF;
        int byte2 = buffer.get() & 0xFF;
        // The result is 0 to 65535; bytes 34 12 give 0x1234.
        return byte1
                | (byte2 << 8);
    }

    /**
     * 读取一个unsigned char,占用一个字节
     */
    public static boolean readBoolean(ByteBuffer buffer) {
        alignRead(buffer, 1);
        byte value = buffer.get();
        // Only a byte equal to 1 is true; 2 or any other nonzero value reads as false.
        return (value == 1);
    }

    /**
     * 读取unsigned char
     */
    public static byte readByte(ByteBuffer buffer) {
        alignRead(buffer, 1);
        // The byte stays signed, so callers mask it with 0xFF when they need 0 to 255.
        return buffer.get();
    }

    /**
     * 写入1个unsigned int,占用4个字节
     */
    public static void writeInt32(ByteBuffer buffer, int value) {
        alignWrite(buffer, 4);
        // Writes all four bytes of the int least significant first, so -1 becomes FF FF FF FF.
        buffer.put((byte) ((value) & 0xFF));
        buffer.put((byte) ((value >> 8) & 0xFF));
        buffer.put((byte) ((value >> 16) & 0xFF));
        buffer.put((byte) ((value >> 24) & 0xFF));
    }

    /**
     * 写入1个unsigned short,占用2个字节
     */
    public static void writeUInt16(ByteBuffer buffer, int value) {
        alignWrite(buffer, 2);
        // Values above 65535 lose their upper bits.
        buffer.put((byte) ((value) & 0xFF));
        buffer.put((byte) ((value >> 8) & 0xFF));
    }


    /**
     * 读取unsigned char array
     */
    public static byte[] readBytes(ByteBuffer buffer, int length) {
        alignRead(buffer, 1);
        byte[] value = new byte[length];
        // If fewer than length bytes remain, this throws BufferUnderflowException.
        buffer.get(value, 0, length);
        return value;
    }

    public static int readInt32(ByteBuffer buffer) {
        alignRead(buffer, 4);
        int byte1 = buffer.get() & 0xFF;
        int byte2 = buffer.get() & 0xFF;
        int byte3 = buffer.get() & 0xFF;
        int byte4 = buffer.get() & 0xFF;
        // Unlike readUInt32, the top byte shifts into the sign bit, so FF FF FF FF returns -1.
        return byte1
                | (byte2 << 8)
                | (byte3 << 16)
                | (byte4 << 24);
    }
}
