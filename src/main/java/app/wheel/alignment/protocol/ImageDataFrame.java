/*
 * Parses one received camera packet into fields and keeps an exact copy of its bytes. The
 * constructor copies the given range into a fresh buffer and reads it front to back with the
 * PacketIo readers. Those readers skip padding so that 16-bit fields start on even offsets and
 * 32-bit fields on multiples of four. The layout carries a 1408-byte image slice plus counters
 * saying where that slice belongs in a whole image. getBytes returns the copied bytes rather than
 * re-encoding the fields. FrameReassembler groups these packets by imageCameraCpuCounter and
 * stitches their slices together.
 */
package app.wheel.alignment.protocol;

import camera.stream.ByteSerializable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import static app.wheel.alignment.protocol.PacketIo.*;

/**
 * +-----------------------------------------
 * 摄像机数据采集帧结构
 * +-----------------------------------------
 */
public class ImageDataFrame implements ByteSerializable {
    /**
     * char unsigned
     * 固定为：0x0A，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final byte chackCodeA;
    /**
     * char unsigned
     * 固定为：0x0B，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final byte chackCodeB;

    /**
     * unsigned short
     * 设备相机UDP端口号，
     */
    public final int imageCameraUdpPort;

    /**
     * char unsigned
     * 设备相机编号，
     */
    public final byte imageCameraId;

    /**
     * unsigned int
     * 相机的图像帧数编号，
     */
    public final long imageCameraCpuCounter;

    /**
     * unsigned int
     * 相机的图像帧数编号，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final long imageCameraOmitCounter;

    /**
     * char unsigned
     * 相机的当前镜头温度，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final byte imageCameraTemperature;

    /**
     * bool 1:正常 0:误码
     * 相机的FPGA状态，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final boolean imageCameraFpgaConfig;

    /**
     * bool 1:正常 0:误码
     * 相机的标定数据读取状态，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final boolean imageCameraDataConfig;

    /**
     * unsigned char array
     * 图像的部分数据，
     */
    public final byte[] imageData;

    /**
     * unsigned int
     * 一副完整图像数据的总数，
     */
    public final long imageDataTotalNumber;

    /**
     * unsigned int
     * 数据包有效数据的总数，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final long imageIndexEnableNumber;

    /**
     * unsigned int
     * 数据包在一副完整图数列的起始位置，
     */
    public final long imageIndexStartNumber;

    /**
     * unsigned int
     * 数据包在一副完整图数列的结束位置，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final long imageIndexEndNumber;

    /**
     * unsigned int
     * 数据包在一副完整图像数据中的序列号，
     */
    public final long imagePaketNumber;

    /**
     * bool 1:最后一个数据包 0:不是
     * 最后数据包标志，
     */
    public final boolean imagePaketEnd;

    /**
     * bool 1:第一个数据包 0:不是
     * 首个数据包标志，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final boolean imagePaketStart;

    /**
     * char unsigned
     * 固定为：0x0C，
     */
    @SuppressWarnings("FieldCanBeLocal")
    public final byte chackCodeC;

    /**
     * char unsigned
     * 固定为：0x0D
     */
    public final byte chackCodeD;

    /**
     * 原始数据包
     */
    public final byte[] raw;


    /**
     * limit is an exclusive end index into data, not a length. Parsing consumes exactly 1452 bytes
     * from offset 0. A shorter range makes a reader run past the buffer limit and throw
     * BufferUnderflowException, and bytes past 1452 are ignored. A range longer than 8192 bytes
     * does not fit the buffer and fails on put.
     */
    public ImageDataFrame(byte[] data, int offset, int limit) throws BufferUnderflowException {
        // Copied before parsing, so raw keeps these bytes even if the caller reuses data for the
        // next packet.
        raw = Arrays.copyOfRange(data, offset, limit);
        ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);
        buffer.clear();
        buffer.put(data, offset, limit - offset);
        // flip sets the limit to the packet length, which makes a short packet fail rather than
        // read zeros from the rest of the buffer.
        buffer.flip();

        chackCodeA = readByte(buffer);
        chackCodeB = readByte(buffer);
        // Offsets 0 and 1 hold the check bytes, so the port is read from 2 and 3 with no padding.
        imageCameraUdpPort = readUInt16(buffer);
        imageCameraId = readByte(buffer);
        // The camera id at offset 4 leaves position 5, so three padding bytes are skipped and this
        // counter is read from 8 to 11; the next counter follows at 12 to 15.
        imageCameraCpuCounter = readUInt32(buffer);
        imageCameraOmitCounter = readUInt32(buffer);
        imageCameraTemperature = readByte(buffer);
        imageCameraFpgaConfig = readBoolean(buffer);
        imageCameraDataConfig = readBoolean(buffer);
        // After the temperature and the two status bytes at 16 to 18, the slice covers offsets 19
        // to 1426.
        imageData = readBytes(buffer, 1408);
        // Position 1427 is padded to 1428, so the five 32-bit counters occupy 1428 to 1447.
        imageDataTotalNumber = readUInt32(buffer);
        imageIndexEnableNumber = readUInt32(buffer);
        imageIndexStartNumber = readUInt32(buffer);
        imageIndexEndNumber = readUInt32(buffer);
        imagePaketNumber = readUInt32(buffer);
        // The two flags and the last two check bytes end the packet at offsets 1448 to 1451.
        imagePaketEnd = readBoolean(buffer);
        imagePaketStart = readBoolean(buffer);
        chackCodeC = readByte(buffer);
        chackCodeD = readByte(buffer);
    }

    @Override
    public byte[] getBytes() {
        // Returns the internal array itself, so a caller that modifies it also changes this
        // frame's raw bytes.
        return raw;
    }

    @Override
    public String toString() {
        // Image_Data shows only the slice length, not its contents.
        return "V3DImageData{\n" +
                "Chack_Code_A=" + toHexString(new byte[]{chackCodeA}, 0, 1) + "//固定为：0x0A,\n" +
                "Chack_Code_B=" + toHexString(new byte[]{chackCodeB}, 0, 1) + "//固定为：0x0B,\n" +
                "Image_CAMERA_UDP_PORT=" + imageCameraUdpPort + "//设备相机UDP端口号,\n" +
                "Image_CAMERA_ID=" + imageCameraId + "//设备相机编号,\n" +
                "Image_CAMERA_CPU_COUNTER=" + imageCameraCpuCounter + "//相机的图像帧数编号,\n" +
                "Image_CAMERA_OMIT_COUNTER=" + imageCameraOmitCounter + "//相机的图像帧数编号,\n" +
                "Image_CAMERA_TEMPERATURE=" + imageCameraTemperature + "//相机的当前镜头温度,\n" +
                "Image_CAMERA_FPGA_CONFIG=" + imageCameraFpgaConfig + "//相机的FPGA状态,\n" +
                "Image_CAMERA_DATA_CONFIG=" + imageCameraDataConfig + "//相机的标定数据读取状态,\n" +
                "Image_Data=" + imageData.length + "//图像的部分数据,\n" +
                "Image_Data_Total_Number=" + imageDataTotalNumber + " //一副完整图像数据的总数,\n" +
                "Image_Index_Enable_Number=" + imageIndexEnableNumber + "//数据包有效数据的总数,\n" +
                "Image_Index_Start_Number=" + imageIndexStartNumber + "//数据包在一副完整图数列的起始位置,\n" +
                "Image_Index_End_Number=" + imageIndexEndNumber + "//数据包在一副完整图数列的结束位置,\n" +
                "Image_Paket_Number=" + imagePaketNumber + "//数据包在一副完整图数据中的序列号,\n" +
                "Image_Paket_End=" + imagePaketEnd + "//最后数据包标志,\n" +
                "Image_Paket_Start=" + imagePaketStart + "//首个数据包标志,\n" +
                "Chack_Code_C=" + toHexString(new byte[]{chackCodeC}, 0, 1) + "//固定为：0x0C,\n" +
                "Chack_Code_D=" + toHexString(new byte[]{chackCodeD}, 0, 1) + "//固定为：0x0D\n" +
                '}';
    }
}
