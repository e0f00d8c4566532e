/*
 * Encodes a command frame into a 16-byte little-endian array: a start marker, a dialog id, six
 * on/off flags and an end marker. getBytes writes the fields through the PacketIo helpers in
 * declaration order. Those helpers pad the int to a four-byte boundary and pad the whole frame to
 * a multiple of four. toString prints the same fields, with the markers in hex.
 */
package app.wheel.alignment.protocol;

import camera.stream.ByteSerializable;

import java.nio.ByteBuffer;

import static app.wheel.alignment.protocol.PacketIo.*;

/**
 * +-----------------------------------------
 * 主程序命令帧结构
 * +-----------------------------------------
 */
public class CommandFrame implements ByteSerializable {
    /**
     * char unsigned
     * 帧开始标志
     */
    public final byte dataStart;

    /**
     * int
     * 弹窗ID
     */
    public final int showDialogId;

    /**
     * bool 1:变化 0:不变化
     * 弹窗状态改变标志
     */
    public final boolean showDialogChangeTrigger;

    /**
     * bool 1:系统整体运行  0:系统待机
     * 系统整体运行状态
     */
    public final boolean pushRunTrigger;

    /**
     * bool 1:系统整体运行  0:系统待机
     * 客户端心跳包
     */
    public final boolean casterRunTrigger;

    /**
     * bool 1:数据发送  0:停止发送
     * 反馈发送图像帧遍码左数据
     */
    public final boolean imageLSendEnable;

    /**
     * bool 1:数据发送  0:停止发送
     * 反馈发送图像帧遍码右数据
     */
    public final boolean imageRSendEnable;

    /**
     * bool 1:待机启动  0:确认
     * 待机状态切换，0启动待机状态 1退出待机进入正常状态
     */
    public final boolean systemStandbyEnable;

    /**
     * 帧结束标志
     * char unsigned
     */
    public final byte dataEnd;

    /**
     * Scratch space reused by each getBytes call; one frame needs only 16 of its 128 bytes.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(128);

    public CommandFrame(byte dataStart, int showDialogId, boolean showDialogChangeTrigger, boolean pushRunTrigger, boolean casterRunTrigger, boolean imageLSendEnable, boolean imageRSendEnable, boolean systemStandbyEnable, byte dataEnd) {
        this.dataStart = dataStart;
        this.showDialogId = showDialogId;
        this.showDialogChangeTrigger = showDialogChangeTrigger;
        this.pushRunTrigger = pushRunTrigger;
        this.casterRunTrigger = casterRunTrigger;
        this.imageLSendEnable = imageLSendEnable;
        this.imageRSendEnable = imageRSendEnable;
        this.systemStandbyEnable = systemStandbyEnable;
        this.dataEnd = dataEnd;
    }

    @Override
    public byte[] getBytes() {
        // clear puts the position back to 0, so the alignment padding counts from the frame start
        // on every call.
        buffer.clear();
        writeByte(buffer, dataStart);
        // Position 1 is padded to 4 with three zero bytes, so the id occupies offsets 4 to 7,
        // least significant byte first.
        writeInt32(buffer, showDialogId);
        // Each flag takes one byte holding 1 or 0, filling offsets 8 to 13 in this order; the end
        // marker follows at 14.
        writeBoolean(buffer, showDialogChangeTrigger);
        writeBoolean(buffer, pushRunTrigger);
        writeBoolean(buffer, casterRunTrigger);
        writeBoolean(buffer, imageLSendEnable);
        writeBoolean(buffer, imageRSendEnable);
        writeBoolean(buffer, systemStandbyEnable);
        writeByte(buffer, dataEnd);
        // Pads offset 15, giving 16 bytes in total.
        alignWrite(buffer, 4);


        // flip limits reading to the written bytes, and the copy keeps the result independent of
        // the buffer that later calls rewrite.
        buffer.flip();
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);

        return bytes;
    }


    @Override
    public String toString() {
        return "V3DCommand{" +
                "Data_Start=" + toHexString(new byte[]{dataStart}, 0, 1) +
                ", Show_Dialog_ID=" + showDialogId +
                ", Show_Dialog_Change_Trigger=" + showDialogChangeTrigger +
                ", PUSH_Run_Trigger=" + pushRunTrigger +
                ", CASTER_Run_Trigger=" + casterRunTrigger +
                ", Image_L_Data_Send_Enable=" + imageLSendEnable +
                ", Image_R_Data_Send_Enable=" + imageRSendEnable +
                ", System_Standby_Enable=" + systemStandbyEnable +
                ", Data_End=" + toHexString(new byte[]{dataEnd}, 0, 1) +
                '}';
    }
}
