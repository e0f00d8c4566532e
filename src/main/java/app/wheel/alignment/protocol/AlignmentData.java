/*
 * Decodes a fixed-layout binary status packet from a wheel-alignment device into public fields,
 * and converts a subset of those fields to and from JSON. The slice constructor copies the
 * incoming bytes into data, wraps them in a ByteBuffer and pulls one field after another through
 * PacketIo, so the sequence of read calls is the wire layout. Only fields carrying @Expose,
 * angleMode among them, take part in the Gson round trip, under the short keys named by
 * @SerializedName. angleMode steers formatAngle between decimal-degree and degree-and-minute text,
 * and getBytes returns the stored packet copy.
 */
package app.wheel.alignment.protocol;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.net.BaseBean;
import camera.stream.ByteSerializable;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public class AlignmentData extends BaseBean implements ByteSerializable {

    @Expose
    public int angleMode;
    public String preflightImagePath;

    /**
     * These five ADAS limits are declared first but decoded near the end of the packet, after
     * Standard_Max_CASTER_CROSS_R; wire position comes from the constructor's read order, never
     * from where a field is declared.
     */
    public double Standard_Max_ADAS_LR; // ADAS_底座左右偏差的最大距离限定
    public double Standard_Max_ADAS_FB; // ADAS_底座前后偏差的最大距离限定
    public double Standard_Min_ADAS_Distance_Targeter; // ADAS_第三距离靶测量到的距离最小值限定
    public double Standard_Max_ADAS_Distance_Targeter; // ADAS_第三距离靶测量到的距离最大值限定
    public double Standard_Max_ADAS_Turn_Angle;// ADAS_顺时针调整角度最小值限定
    /**
     * Decoded right after the five ADAS limits; the number is kept exactly as received, and
     * nothing in this class checks it against a list of known screens.
     */
    public int Show_Dialog_ID;        // 设备运行模式 ，控制显示的界面
    /**
     * The six run flags are decoded in this declared order, TID, RCP, PUSH, CASTER, TOEOUT,
     * TOEMAX, directly after Show_Dialog_ID.
     */
    public boolean TID_Enable_Run;        // 标志位
    public boolean RCP_Enable_Run;        // 标志位
    public boolean PUSH_Enable_Run;        // 标志位
    public boolean CASTER_Enable_Run;        // 标志位
    public boolean TOEOUT_Enable_Run;        // 标志位
    public boolean TOEMAX_Enable_Run;        // 标志位
    /**
     * Stored as received; the step meanings in the comment are not enforced, so a value outside 0
     * to 3 passes through unchanged.
     */
    public int PUSH_Progress_Step;        // 推车的步骤，0是开始，1向后拉车，2先前推车，3等待停止
    /**
     * The six percentages follow PUSH_Progress_Step in the same TID, RCP, PUSH, CASTER, TOEOUT,
     * TOEMAX order as the run flags, and nothing here clamps them to 0 to 100.
     */
    public int TID_Work_Progress_Percent;        // TID完成百分比
    public int RCP_Work_Progress_Percent;        // RCP完成百分比
    public int PUSH_Work_Progress_Percent;        // PUSH完成百分比
    public int CASTER_Work_Progress_Percent;        // CASTER完成百分比
    public int TOEOUT_Work_Progress_Percent;        // TOEOUT完成百分比
    public int TOEMAX_Work_Progress_Percent;        // TOEMAX完成百分比
    /**
     * Last value the constructor reads; any bytes after it within the slice are left unread, and
     * its value is not compared with anything before being stored.
     */
    public byte Data_End;        // 结束标记位

    public byte[] data;

    /**
     * Leaves numeric fields at zero, booleans false and arrays and strings null. Gson builds
     * instances through this constructor in fromJsonString, so keys missing from the JSON keep
     * these defaults.
     */
    public AlignmentData() { }

    /**
     * Decodes an entire array by delegating with offset 0 and the full length; a null array throws
     * NullPointerException at bytes.length before any decoding starts.
     */
    public AlignmentData(byte[] bytes) throws BufferUnderflowException {
        this(bytes, 0, bytes.length);
    }

    /**
     * Takes len bytes starting at offset as one packet. offset and len must lie inside buf, since
     * the later put throws IndexOutOfBoundsException otherwise. The declared
     * BufferUnderflowException is what ByteBuffer relative reads throw when fewer bytes remain
     * than a read needs, so a truncated packet aborts construction with no instance returned.
     */
    public AlignmentData(byte[] buf, int offset, int len) throws BufferUnderflowException {
        // The copy is taken before any field is parsed and is independent of buf, so later changes
        // to the caller's array do not alter what getBytes returns.
        this.data = Arrays.copyOfRange(buf, offset, offset + len);

        // Fixed capacity of 8192 bytes: a slice longer than that makes put throw
        // BufferOverflowException before any field is read, while any shorter slice fits with room
        // to spare.
        ByteBuffer buffer = ByteBuffer.allocate(8192);
        ((Buffer) buffer).clear();
        // After put, flip sets the limit to len and the position back to 0, so reads start at the
        // first packet byte and stop at the end of the slice rather than running into the unused
        // capacity. Calling clear and flip through the Buffer type binds to Buffer's own method
        // signatures, which keeps bytecode built on newer JDKs runnable on runtimes whose
        // ByteBuffer lacks the covariant overrides.
        buffer.put(buf, offset, len);
        ((Buffer) buffer).flip();

        // From here each call consumes the next bytes at the buffer position, so the order of
        // these lines is the packet layout: inserting, removing or swapping one shifts every later
        // field. The start marker is stored as read and not compared with an expected value.
        Data_Start = PacketIo.readByte(buffer);
        // Serial number is read as a 32-bit value straight after the start marker.
        Device_SN = PacketIo.readInt32(buffer);
        // Exactly four raw bytes, which toString relies on when it prints indexes 0 to 3 as a
        // dotted address.
        Device_IP       = PacketIo.readBytes(buffer, 4);
        // Three camera working flags, then three image-transfer flags, each in left, right,
        // third-camera order.
        Camera_State_L  = PacketIo.readBoolean(buffer);
        Camera_State_R  = PacketIo.readBoolean(buffer);
        Camera_State_B  = PacketIo.readBoolean(buffer);
        Camera_Send_Image_UDP_State_L = PacketIo.readBoolean(buffer);
        Camera_Send_Image_UDP_State_R = PacketIo.readBoolean(buffer);
        Camera_Send_Image_UDP_State_B = PacketIo.readBoolean(buffer);
        // Recognition flags for the five targets in LF, LR, RF, RR, DL order; note that rear-left
        // precedes front-right here, unlike the LF, RF, LR, RR order used by the measured angles.
        Chart_Target_LF = PacketIo.readBoolean(buffer);
        Chart_Target_LR = PacketIo.readBoolean(buffer);
        Chart_Target_RF = PacketIo.readBoolean(buffer);
        Chart_Target_RR = PacketIo.readBoolean(buffer);
        Chart_Target_DL = PacketIo.readBoolean(buffer);
        // Stability values for the same five targets in the same LF, LR, RF, RR, DL order as the
        // recognition flags above.
        Chart_Target_Stable_LF = PacketIo.readInt32(buffer);
        Chart_Target_Stable_LR = PacketIo.readInt32(buffer);
        Chart_Target_Stable_RF = PacketIo.readInt32(buffer);
        Chart_Target_Stable_RR = PacketIo.readInt32(buffer);
        Chart_Target_Stable_DL = PacketIo.readInt32(buffer);
        // Width is read before height, and both precede the ten target-centre coordinates.
        Camera_Image_Width            = PacketIo.readInt32(buffer);
        Camera_Image_Height           = PacketIo.readInt32(buffer);
        // The wire carries the four X coordinates LF, LR, RF, RR first, then the four Y
        // coordinates in the same order, and only then the DL X and Y; the pairs are not
        // interleaved, so decoding X then Y per target would misassign every value.
        Camera_Image_Chart_LF_Center_X = PacketIo.readInt32(buffer);
        Camera_Image_Chart_LR_Center_X = PacketIo.readInt32(buffer);
        Camera_Image_Chart_RF_Center_X = PacketIo.readInt32(buffer);
        Camera_Image_Chart_RR_Center_X = PacketIo.readInt32(buffer);
        Camera_Image_Chart_LF_Center_Y = PacketIo.readInt32(buffer);
        Camera_Image_Chart_LR_Center_Y = PacketIo.readInt32(buffer);
        Camera_Image_Chart_RF_Center_Y = PacketIo.readInt32(buffer);
        Camera_Image_Chart_RR_Center_Y = PacketIo.readInt32(buffer);
        Camera_Image_Chart_DL_Center_X = PacketIo.readInt32(buffer);
        Camera_Image_Chart_DL_Center_Y = PacketIo.readInt32(buffer);
        // Measured values begin here, all doubles: the two axle totals first, then the four
        // per-wheel toe values in LF, RF, LR, RR order.
        Value_TOE_TOTAL_F = PacketIo.readDouble(buffer);
        Value_TOE_TOTAL_R = PacketIo.readDouble(buffer);
        Value_TOE_LF  = PacketIo.readDouble(buffer);
        Value_TOE_RF  = PacketIo.readDouble(buffer);
        Value_TOE_LR  = PacketIo.readDouble(buffer);
        Value_TOE_RR  = PacketIo.readDouble(buffer);
        // Toe-out and maximum-steer values come as left then right pairs, TOEOUT pair before
        // TOEMAX pair.
        Value_TOEOUT_L = PacketIo.readDouble(buffer);
        Value_TOEOUT_R = PacketIo.readDouble(buffer);
        Value_TOEMAX_L = PacketIo.readDouble(buffer);
        Value_TOEMAX_R = PacketIo.readDouble(buffer);
        // Camber follows the LF, RF, LR, RR wheel order used for toe.
        Value_CAMBER_LF = PacketIo.readDouble(buffer);
        Value_CAMBER_RF = PacketIo.readDouble(buffer);
        Value_CAMBER_LR = PacketIo.readDouble(buffer);
        Value_CAMBER_RR = PacketIo.readDouble(buffer);
        // Caster and SAI are measured only for the two front wheels, so the packet holds four
        // values here while the standard blocks later hold four per quantity.
        Value_CASTER_LF = PacketIo.readDouble(buffer);
        Value_CASTER_RF = PacketIo.readDouble(buffer);
        Value_SAI_LF    = PacketIo.readDouble(buffer);
        Value_SAI_RF    = PacketIo.readDouble(buffer);
        // Measured thrust angle precedes turn angle; the standard blocks reverse this and put TURN
        // before THRUST.
        Value_THRUST_ANGLE = PacketIo.readDouble(buffer);
        Value_TURN_ANGLE   = PacketIo.readDouble(buffer);
        // The nine pairwise wheel distances in FL_RL, FR_RR, FL_RR, FR_RL, FLR, RLR, LFR, RFR, FRC
        // order, then the overall axle distance and the two axle lengths.
        Value_AXLE_D_FL_RL = PacketIo.readDouble(buffer);
        Value_AXLE_D_FR_RR = PacketIo.readDouble(buffer);
        Value_AXLE_D_FL_RR = PacketIo.readDouble(buffer);
        Value_AXLE_D_FR_RL = PacketIo.readDouble(buffer);
        Value_AXLE_D_FLR = PacketIo.readDouble(buffer);
        Value_AXLE_D_RLR = PacketIo.readDouble(buffer);
        Value_AXLE_D_LFR = PacketIo.readDouble(buffer);
        Value_AXLE_D_RFR = PacketIo.readDouble(buffer);
        Value_AXLE_D_FRC = PacketIo.readDouble(buffer);
        Value_AXLE_D        = PacketIo.readDouble(buffer);
        Value_AXLE_Length_F = PacketIo.readDouble(buffer);
        Value_AXLE_Length_R = PacketIo.readDouble(buffer);
        // Front setback precedes rear setback, between the axle lengths and the ADAS movement
        // values.
        Value_SETBACK_F = PacketIo.readDouble(buffer);
        Value_SETBACK_R = PacketIo.readDouble(buffer);
        // Six ADAS movement values in LC, RC, LF, LB, RF, RB order, then the measured target
        // distance and turn angle.
        Value_ADAS_Move_LC = PacketIo.readDouble(buffer);
        Value_ADAS_Move_RC = PacketIo.readDouble(buffer);
        Value_ADAS_Move_LF = PacketIo.readDouble(buffer);
        Value_ADAS_Move_LB = PacketIo.readDouble(buffer);
        Value_ADAS_Move_RF = PacketIo.readDouble(buffer);
        Value_ADAS_Move_RB = PacketIo.readDouble(buffer);
        Value_ADAS_Distance_Targeter = PacketIo.readDouble(buffer);
        Value_ADAS_Turn_Angle        = PacketIo.readDouble(buffer);
        // The only integer among the standard values; reading it with readDouble would consume a
        // different width and misalign every later field.
        Standard_Logo_Number = PacketIo.readInt32(buffer);
        Standard_Tire_Width  = PacketIo.readDouble(buffer);
        // First of three standard blocks, Min, Pref and Max, each holding 40 doubles in identical
        // order: two toe totals, four toe, two toe-out, two toe-max, four camber, four caster,
        // four SAI, turn, thrust, nine pairwise distances, axle distance, two lengths, two
        // camber-cross and two caster-cross values.
        Standard_Min_TOE_TOTAL_F = PacketIo.readDouble(buffer);
        Standard_Min_TOE_TOTAL_R = PacketIo.readDouble(buffer);
        Standard_Min_TOE_LF = PacketIo.readDouble(buffer);
        Standard_Min_TOE_RF = PacketIo.readDouble(buffer);
        Standard_Min_TOE_LR = PacketIo.readDouble(buffer);
        Standard_Min_TOE_RR = PacketIo.readDouble(buffer);
        Standard_Min_TOEOUT_L = PacketIo.readDouble(buffer);
        Standard_Min_TOEOUT_R = PacketIo.readDouble(buffer);
        Standard_Min_TOEMAX_L = PacketIo.readDouble(buffer);
        Standard_Min_TOEMAX_R = PacketIo.readDouble(buffer);
        Standard_Min_CAMBER_LF = PacketIo.readDouble(buffer);
        Standard_Min_CAMBER_RF = PacketIo.readDouble(buffer);
        Standard_Min_CAMBER_LR = PacketIo.readDouble(buffer);
        Standard_Min_CAMBER_RR = PacketIo.readDouble(buffer);
        Standard_Min_CASTER_LF = PacketIo.readDouble(buffer);
        Standard_Min_CASTER_RF = PacketIo.readDouble(buffer);
        Standard_Min_CASTER_LR = PacketIo.readDouble(buffer);
        Standard_Min_CASTER_RR = PacketIo.readDouble(buffer);
        Standard_Min_SAI_LF = PacketIo.readDouble(buffer);
        Standard_Min_SAI_RF = PacketIo.readDouble(buffer);
        Standard_Min_SAI_LR = PacketIo.readDouble(buffer);
        Standard_Min_SAI_RR = PacketIo.readDouble(buffer);
        // Within each standard block turn angle is read before thrust angle, the reverse of the
        // measured pair.
        Standard_Min_TURN_ANGLE   = PacketIo.readDouble(buffer);
        Standard_Min_THRUST_ANGLE = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_FL_RL = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_FR_RR = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_FL_RR = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_FR_RL = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_FLR = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_RLR = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_LFR = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_RFR = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D_FRC = PacketIo.readDouble(buffer);
        Standard_Min_AXLE_D         = PacketIo.readDouble(buffer);
        Standard_Min_Length_F       = PacketIo.readDouble(buffer);
        Standard_Min_Length_R       = PacketIo.readDouble(buffer);
        Standard_Min_CAMBER_CROSS_F = PacketIo.readDouble(buffer);
        Standard_Min_CAMBER_CROSS_R = PacketIo.readDouble(buffer);
        Standard_Min_CASTER_CROSS_F = PacketIo.readDouble(buffer);
        Standard_Min_CASTER_CROSS_R = PacketIo.readDouble(buffer);
        // Preferred-value block, same 40-field order as the Min block it follows.
        Standard_Pref_TOE_TOTAL_F = PacketIo.readDouble(buffer);
        Standard_Pref_TOE_TOTAL_R = PacketIo.readDouble(buffer);
        Standard_Pref_TOE_LF = PacketIo.readDouble(buffer);
        Standard_Pref_TOE_RF = PacketIo.readDouble(buffer);
        Standard_Pref_TOE_LR = PacketIo.readDouble(buffer);
        Standard_Pref_TOE_RR = PacketIo.readDouble(buffer);
        Standard_Pref_TOEOUT_L = PacketIo.readDouble(buffer);
        Standard_Pref_TOEOUT_R = PacketIo.readDouble(buffer);
        Standard_Pref_TOEMAX_L = PacketIo.readDouble(buffer);
        Standard_Pref_TOEMAX_R = PacketIo.readDouble(buffer);
        Standard_Pref_CAMBER_LF = PacketIo.readDouble(buffer);
        Standard_Pref_CAMBER_RF = PacketIo.readDouble(buffer);
        Standard_Pref_CAMBER_LR = PacketIo.readDouble(buffer);
        Standard_Pref_CAMBER_RR = PacketIo.readDouble(buffer);
        Standard_Pref_CASTER_LF = PacketIo.readDouble(buffer);
        Standard_Pref_CASTER_RF = PacketIo.readDouble(buffer);
        Standard_Pref_CASTER_LR = PacketIo.readDouble(buffer);
        Standard_Pref_CASTER_RR = PacketIo.readDouble(buffer);
        Standard_Pref_SAI_LF = PacketIo.readDouble(buffer);
        Standard_Pref_SAI_RF = PacketIo.readDouble(buffer);
        Standard_Pref_SAI_LR = PacketIo.readDouble(buffer);
        Standard_Pref_SAI_RR = PacketIo.readDouble(buffer);
        Standard_Pref_TURN_ANGLE   = PacketIo.readDouble(buffer);
        Standard_Pref_THRUST_ANGLE = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_FL_RL = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_FR_RR = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_FL_RR = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_FR_RL = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_FLR = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_RLR = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_LFR = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_RFR = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D_FRC = PacketIo.readDouble(buffer);
        Standard_Pref_AXLE_D         = PacketIo.readDouble(buffer);
        Standard_Pref_Length_F       = PacketIo.readDouble(buffer);
        Standard_Pref_Length_R       = PacketIo.readDouble(buffer);
        Standard_Pref_CAMBER_CROSS_F = PacketIo.readDouble(buffer);
        Standard_Pref_CAMBER_CROSS_R = PacketIo.readDouble(buffer);
        Standard_Pref_CASTER_CROSS_F = PacketIo.readDouble(buffer);
        Standard_Pref_CASTER_CROSS_R = PacketIo.readDouble(buffer);
        // Maximum-value block, same 40-field order as the Min and Pref blocks.
        Standard_Max_TOE_TOTAL_F = PacketIo.readDouble(buffer);
        Standard_Max_TOE_TOTAL_R = PacketIo.readDouble(buffer);
        Standard_Max_TOE_LF = PacketIo.readDouble(buffer);
        Standard_Max_TOE_RF = PacketIo.readDouble(buffer);
        Standard_Max_TOE_LR = PacketIo.readDouble(buffer);
        Standard_Max_TOE_RR = PacketIo.readDouble(buffer);
        Standard_Max_TOEOUT_L = PacketIo.readDouble(buffer);
        Standard_Max_TOEOUT_R = PacketIo.readDouble(buffer);
        Standard_Max_TOEMAX_L = PacketIo.readDouble(buffer);
        Standard_Max_TOEMAX_R = PacketIo.readDouble(buffer);
        Standard_Max_CAMBER_LF = PacketIo.readDouble(buffer);
        Standard_Max_CAMBER_RF = PacketIo.readDouble(buffer);
        Standard_Max_CAMBER_LR = PacketIo.readDouble(buffer);
        Standard_Max_CAMBER_RR = PacketIo.readDouble(buffer);
        Standard_Max_CASTER_LF = PacketIo.readDouble(buffer);
        Standard_Max_CASTER_RF = PacketIo.readDouble(buffer);
        Standard_Max_CASTER_LR = PacketIo.readDouble(buffer);
        Standard_Max_CASTER_RR = PacketIo.readDouble(buffer);
        Standard_Max_SAI_LF = PacketIo.readDouble(buffer);
        Standard_Max_SAI_RF = PacketIo.readDouble(buffer);
        Standard_Max_SAI_LR = PacketIo.readDouble(buffer);
        Standard_Max_SAI_RR = PacketIo.readDouble(buffer);
        Standard_Max_TURN_ANGLE   = PacketIo.readDouble(buffer);
        Standard_Max_THRUST_ANGLE = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_FL_RL = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_FR_RR = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_FL_RR = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_FR_RL = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_FLR = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_RLR = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_LFR = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_RFR = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D_FRC = PacketIo.readDouble(buffer);
        Standard_Max_AXLE_D         = PacketIo.readDouble(buffer);
        Standard_Max_Length_F       = PacketIo.readDouble(buffer);
        Standard_Max_Length_R       = PacketIo.readDouble(buffer);
        Standard_Max_CAMBER_CROSS_F = PacketIo.readDouble(buffer);
        Standard_Max_CAMBER_CROSS_R = PacketIo.readDouble(buffer);
        Standard_Max_CASTER_CROSS_F = PacketIo.readDouble(buffer);
        Standard_Max_CASTER_CROSS_R = PacketIo.readDouble(buffer);
        // The five ADAS limits sit after the Max block, followed by the screen id, run flags and
        // progress values.
        Standard_Max_ADAS_LR = PacketIo.readDouble(buffer);
        Standard_Max_ADAS_FB = PacketIo.readDouble(buffer);
        Standard_Min_ADAS_Distance_Targeter = PacketIo.readDouble(buffer);
        Standard_Max_ADAS_Distance_Targeter = PacketIo.readDouble(buffer);
        Standard_Max_ADAS_Turn_Angle        = PacketIo.readDouble(buffer);
        // Screen id is an int read between the double ADAS limits and the boolean run flags.
        Show_Dialog_ID = PacketIo.readInt32(buffer);
        // Run flags in TID, RCP, PUSH, CASTER, TOEOUT, TOEMAX order; the percentage block below
        // reuses this order.
        TID_Enable_Run = PacketIo.readBoolean(buffer);
        RCP_Enable_Run = PacketIo.readBoolean(buffer);
        PUSH_Enable_Run = PacketIo.readBoolean(buffer);
        CASTER_Enable_Run = PacketIo.readBoolean(buffer);
        TOEOUT_Enable_Run = PacketIo.readBoolean(buffer);
        TOEMAX_Enable_Run = PacketIo.readBoolean(buffer);
        // Push step first, then six percentages matching the run-flag order.
        PUSH_Progress_Step        = PacketIo.readInt32(buffer);
        TID_Work_Progress_Percent = PacketIo.readInt32(buffer);
        RCP_Work_Progress_Percent = PacketIo.readInt32(buffer);
        PUSH_Work_Progress_Percent = PacketIo.readInt32(buffer);
        CASTER_Work_Progress_Percent = PacketIo.readInt32(buffer);
        TOEOUT_Work_Progress_Percent = PacketIo.readInt32(buffer);
        TOEMAX_Work_Progress_Percent = PacketIo.readInt32(buffer);
        // End marker closes the decode; it is stored without comparison, and bytes remaining in
        // the slice afterwards are ignored.
        Data_End        = PacketIo.readByte(buffer);

    }

    /**
     * Raw start marker byte, printed in hex by toString.
     */
    public byte Data_Start;                    // 起始标记位
    public int Device_SN;                      // 设备工厂序列号
    /**
     * Holds four signed Java bytes, so an octet above 127 is stored negative; toString masks each
     * with 0xFF before printing.
     */
    public byte[] Device_IP;                   // 设备PC端的网络IP地址
    public boolean Camera_State_L;             // 左相机工作状态
    public boolean Camera_State_R;             // 右相机工作状态
    public boolean Camera_State_B;             // 第三相机工作状态
    public boolean Camera_Send_Image_UDP_State_L;      // 左相机图传状态
    public boolean Camera_Send_Image_UDP_State_R;      // 右相机图传状态
    public boolean Camera_Send_Image_UDP_State_B;      // 第三相机图传状态
    public boolean Chart_Target_LF;            //左前目标靶的识别状态
    public boolean Chart_Target_LR;            //左后目标靶的识别状态
    public boolean Chart_Target_RF;            //右前目标靶的识别状态
    public boolean Chart_Target_RR;            //右后目标靶的识别状态
    public boolean Chart_Target_DL;            //距离目标靶的识别状态
    /**
     * The 0 to 100 range in these comments is not enforced by the decoder; values are stored
     * exactly as read.
     */
    public int Chart_Target_Stable_LF;         // 左前目标靶的稳定度:0-100
    public int Chart_Target_Stable_LR;         // 左后目标靶的稳定度:0-100
    public int Chart_Target_Stable_RF;         // 右前目标靶的稳定度:0-100
    public int Chart_Target_Stable_RR;         // 右后目标靶的稳定度:0-100
    public int Chart_Target_Stable_DL;         // 距离目标靶的稳定度:0-100
    /**
     * Width and height carry no range check, and the centre coordinates below are not scaled
     * against them in this class.
     */
    public int Camera_Image_Width;
    public int Camera_Image_Height;
    /**
     * Declared here as X and Y pairs per target, but the packet carries all four X values before
     * the four Y values.
     */
    public int Camera_Image_Chart_LF_Center_X; //左前目标靶识别中心点的X坐标
    public int Camera_Image_Chart_LR_Center_X; //左后目标靶识别中心点的X坐标
    public int Camera_Image_Chart_RF_Center_X; //右前目标靶识别中心点的X坐标
    public int Camera_Image_Chart_RR_Center_X; //右后目标靶识别中心点的X坐标
    public int Camera_Image_Chart_LF_Center_Y; //左前目标靶识别中心点的Y坐标
    public int Camera_Image_Chart_LR_Center_Y; //左后目标靶识别中心点的Y坐标
    public int Camera_Image_Chart_RF_Center_Y; //右前目标靶识别中心点的Y坐标
    public int Camera_Image_Chart_RR_Center_Y; //右后目标靶识别中心点的Y坐标
    public int Camera_Image_Chart_DL_Center_X; //距离目标靶中心点的X坐标
    public int Camera_Image_Chart_DL_Center_Y; //距离目标靶中心点的Y坐标
    /**
     * toJsonString writes this under toeTotalF, and fromJsonString accepts either toeTotalF or the
     * alternate field-style name; Gson uses alternate names only when reading.
     */
    @Expose
    @SerializedName(value = "toeTotalF", alternate = "Value_TOE_TOTAL_F")
    public double Value_TOE_TOTAL_F;    // 前轮总前束角
    @Expose
    @SerializedName(value = "toeTotalR", alternate = "Value_TOE_TOTAL_R")
    public double Value_TOE_TOTAL_R;    // 后轮总前束角
    @Expose
    @SerializedName(value = "lfToe", alternate = "Value_TOE_LF")
    public double Value_TOE_LF;             //左前轮分前束角
    @Expose
    @SerializedName(value = "rfToe", alternate = "Value_TOE_RF")
    public double Value_TOE_RF;             //右前轮分前束角
    @Expose
    @SerializedName(value = "lrToe", alternate = "Value_TOE_LR")
    public double Value_TOE_LR;             //左后轮分前束角
    @Expose
    @SerializedName(value = "rrToe", alternate = "Value_TOE_RR")
    public double Value_TOE_RR;             //右后轮分前束角
    /**
     * Unlike its neighbours, serialized under its own field name, with no short key and no
     * alternate.
     */
    @Expose
    @SerializedName("Value_TOEOUT_L")
    public double Value_TOEOUT_L;           //左前轮前展角
    @Expose
    @SerializedName("Value_TOEOUT_R")
    public double Value_TOEOUT_R;           //右前轮前展角
    public double Value_TOEMAX_L;           //左前轮最大转向角
    public double Value_TOEMAX_R;           //右前轮最大转向角
    @Expose
    @SerializedName(value = "lfCamber", alternate = "Value_CAMBER_LF")
    public double Value_CAMBER_LF;          //左前轮外倾角
    @Expose
    @SerializedName(value = "rfCamber", alternate = "Value_CAMBER_RF")
    public double Value_CAMBER_RF;          //右前轮外倾角
    @Expose
    @SerializedName(value = "lrCamber", alternate = "Value_CAMBER_LR")
    public double Value_CAMBER_LR;          //左后轮外倾角
    @Expose
    @SerializedName(value = "rrCamber", alternate = "Value_CAMBER_RR")
    public double Value_CAMBER_RR;          //右后轮外倾角
    public double Value_CASTER_LF;          //左前轮主销后倾角
    public double Value_CASTER_RF;          //右前轮主销后倾角
    public double Value_SAI_LF;             //左前轮主销外倾角
    public double Value_SAI_RF;             //右前轮主销外倾角
    /**
     * Thrust and turn angle are the last measured values exposed to JSON; everything measured
     * after them is packet-only.
     */
    @Expose
    @SerializedName(value = "thrustAngle", alternate = "Value_THRUST_ANGLE")
    public double Value_THRUST_ANGLE;       //推力线角度
    @Expose
    @SerializedName(value = "turnAngle", alternate = "Value_TURN_ANGLE")
    public double Value_TURN_ANGLE;         //方向盘转向角
    public double Value_AXLE_D_FL_RL;       //左前轮到左后轮的距离
    public double Value_AXLE_D_FR_RR;       //右前轮到右后轮的距离
    public double Value_AXLE_D_FL_RR;       //左前轮到右后轮的距离
    public double Value_AXLE_D_FR_RL;       //右前轮到左后轮的距离
    public double Value_AXLE_D_FLR;         //前左右轮的距离
    public double Value_AXLE_D_RLR;         //后左右轮的距离
    public double Value_AXLE_D_LFR;         //左前后轮的距离
    public double Value_AXLE_D_RFR;         //右前后轮的距离
    public double Value_AXLE_D_FRC;         //前后轮轴中心两个点间的距离
    public double Value_AXLE_D;             //前后轮轴间距离
    public double Value_AXLE_Length_F;      // 前轮轴长
    public double Value_AXLE_Length_R;      // 后轮轴长
    /**
     * Setback values have no JSON mapping and are only set by the byte constructor.
     */
    public double Value_SETBACK_F;
    public double Value_SETBACK_R;
    public double Value_ADAS_Move_LC;       //ADAS_底座向左偏移动的距离
    public double Value_ADAS_Move_RC;       //ADAS_底座向右偏移动的距离
    public double Value_ADAS_Move_LF;       //ADAS_左支架向前移动的距离
    public double Value_ADAS_Move_LB;       //ADAS_左支架向后移动的距离
    public double Value_ADAS_Move_RF;       //ADAS_右支架向前移动的距离
    public double Value_ADAS_Move_RB;       //ADAS_右支架向后移动的距离
    public double Value_ADAS_Distance_Targeter;//ADAS_第三距离靶测量到的距离
    public double Value_ADAS_Turn_Angle;       //ADAS_顺时针调整角度值
    /**
     * Neither the logo number nor the tire width is exposed, so JSON instances leave both at zero.
     */
    public int Standard_Logo_Number;          // 车辆标准数据库的编号
    public double Standard_Tire_Width;        // 车辆标准数据库的轮胎宽度
    /**
     * fromJsonString fills this only from the key toeTotalFMin; no alternate is declared, so JSON
     * carrying the field name leaves it at zero. The same holds for every exposed Min, Optimal and
     * Max key below.
     */
    @Expose
    @SerializedName("toeTotalFMin")
    public double Standard_Min_TOE_TOTAL_F;   // 前轮总前束角度的认定告警最小值
    @Expose
    @SerializedName("toeTotalRMin")
    public double Standard_Min_TOE_TOTAL_R;   // 后轮总前束角度的认定告警最小值
    @Expose
    @SerializedName("lfToeMin")
    public double Standard_Min_TOE_LF;        // 左前轮分前束角度的认定告警最小值
    @Expose
    @SerializedName("rfToeMin")
    public double Standard_Min_TOE_RF;        // 右前轮分前束角度的认定告警最小值
    @Expose
    @SerializedName("lrToeMin")
    public double Standard_Min_TOE_LR;        // 左后轮分前束角度的认定告警最小值
    @Expose
    @SerializedName("rrToeMin")
    public double Standard_Min_TOE_RR;        // 右后轮分前束角度的认定告警最小值
    public double Standard_Min_TOEOUT_L;      // 左前轮前展角度的认定告警最小值
    public double Standard_Min_TOEOUT_R;      // 右前轮前展角度的认定告警最小值
    public double Standard_Min_TOEMAX_L;      // 左前轮最大转向角度的认定告警最小值
    public double Standard_Min_TOEMAX_R;      // 右前轮最大转向角度的认定告警最小值
    @Expose
    @SerializedName("lfCamberMin")
    public double Standard_Min_CAMBER_LF;     // 左前轮外倾角的认定告警最小值
    @Expose
    @SerializedName("rfCamberMin")
    public double Standard_Min_CAMBER_RF;     // 右前轮外倾角的认定告警最小值
    @Expose
    @SerializedName("lrCamberMin")
    public double Standard_Min_CAMBER_LR;     // 左后轮外倾角的认定告警最小值
    @Expose
    @SerializedName("rrCamberMin")
    public double Standard_Min_CAMBER_RR;     // 右后轮外倾角的认定告警最小值
    /**
     * Caster and SAI minimums for all four wheels are packet-only, with no JSON mapping.
     */
    public double Standard_Min_CASTER_LF;     // 左前轮主销后倾角的认定告警最小值
    public double Standard_Min_CASTER_RF;     // 右前轮主销后倾角的认定告警最小值
    public double Standard_Min_CASTER_LR;     // 左后轮主销后倾角的认定告警最小值
    public double Standard_Min_CASTER_RR;     // 右后轮主销后倾角的认定告警最小值
    public double Standard_Min_SAI_LF;        // 左前轮主销外倾角的认定告警最小值
    public double Standard_Min_SAI_RF;        // 右前轮主销外倾角的认定告警最小值
    public double Standard_Min_SAI_LR;        // 左后轮主销外倾角的认定告警最小值
    public double Standard_Min_SAI_RR;        // 右后轮主销外倾角的认定告警最小值
    /**
     * Exposed as turnAngleMin; the measured turn angle's JSON key is turnAngle, so the two never
     * collide.
     */
    @Expose
    @SerializedName("turnAngleMin")
    public double Standard_Min_TURN_ANGLE;    // 方向盘转向角的认定告警最小值
    @Expose
    @SerializedName("thrustAngleMin")
    public double Standard_Min_THRUST_ANGLE;  // 推力线的与汽车前进方向的夹角
    public double Standard_Min_AXLE_D_FL_RL;  // 左前轮 与 左后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_FR_RR;  // 右前轮 与 右后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_FL_RR;  // 左前轮 与 右后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_FR_RL;  // 右前轮 与 左后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_FLR;    // 左前轮 与 右前轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_RLR;    // 左后轮 与 右后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_LFR;    // 左前轮 与 左后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_RFR;    // 右前轮 与 右后轮之间的距离认定告警最小值
    public double Standard_Min_AXLE_D_FRC;    // 前后轮轴中心两个点间的距离认定告警最小值
    public double Standard_Min_AXLE_D;        // 前后轮轴距的认定告警最小值
    public double Standard_Min_Length_F;      // 前轮轴距的认定告警最小值
    public double Standard_Min_Length_R;      // 后轮轴距的认定告警最小值
    public double Standard_Min_CAMBER_CROSS_F;// 前轮交叉外倾角的认定告警最小值
    public double Standard_Min_CAMBER_CROSS_R;// 后轮交叉外倾角的认定告警最小值
    public double Standard_Min_CASTER_CROSS_F;// 前轮交叉主销倾角的认定告警最小值
    public double Standard_Min_CASTER_CROSS_R;// 后轮交叉主销倾角的认定告警最小值
    /**
     * Preferred values map to JSON keys ending in Optimal, again with no alternate names.
     */
    @Expose
    @SerializedName("toeTotalFOptimal")
    public double Standard_Pref_TOE_TOTAL_F;  // 前轮总前束角度的认定优值
    @Expose
    @SerializedName("toeTotalROptimal")
    public double Standard_Pref_TOE_TOTAL_R;  // 后轮总前束角度的认定优值
    @Expose
    @SerializedName("lfToeOptimal")
    public double Standard_Pref_TOE_LF;       // 左前轮分前束角度的认定优值
    @Expose
    @SerializedName("rfToeOptimal")
    public double Standard_Pref_TOE_RF;       // 右前轮分前束角度的认定优值
    @Expose
    @SerializedName("lrToeOptimal")
    public double Standard_Pref_TOE_LR;       // 左后轮分前束角度的认定优值
    @Expose
    @SerializedName("rrToeOptimal")
    public double Standard_Pref_TOE_RR;       // 右后轮分前束角度的认定优值
    /**
     * Preferred toe-out and maximum-steer values are packet-only.
     */
    public double Standard_Pref_TOEOUT_L;     // 左前轮前展角度的认定优值
    public double Standard_Pref_TOEOUT_R;     // 右前轮前展角度的认定优值
    public double Standard_Pref_TOEMAX_L;     // 左前轮最大转向角度的认定优值
    public double Standard_Pref_TOEMAX_R;     // 右前轮最大转向角度的认定优值
    @Expose
    @SerializedName("lfCamberOptimal")
    public double Standard_Pref_CAMBER_LF;    // 左前轮外倾角的认定优值
    @Expose
    @SerializedName("rfCamberOptimal")
    public double Standard_Pref_CAMBER_RF;    // 右前轮外倾角的认定优值
    @Expose
    @SerializedName("lrCamberOptimal")
    public double Standard_Pref_CAMBER_LR;    // 左后轮外倾角的认定优值
    @Expose
    @SerializedName("rrCamberOptimal")
    public double Standard_Pref_CAMBER_RR;    // 右后轮外倾角的认定优值
    /**
     * Preferred caster and SAI values are packet-only.
     */
    public double Standard_Pref_CASTER_LF;    // 左前轮主销后倾角的认定优值
    public double Standard_Pref_CASTER_RF;    // 右前轮主销后倾角的认定优值
    public double Standard_Pref_CASTER_LR;    // 左后轮主销后倾角的认定优值
    public double Standard_Pref_CASTER_RR;    // 右后轮主销后倾角的认定优值
    public double Standard_Pref_SAI_LF;       // 左前轮主销外倾角的认定优值
    public double Standard_Pref_SAI_RF;       // 右前轮主销外倾角的认定优值
    public double Standard_Pref_SAI_LR;       // 左后轮主销外倾角的认定优值
    public double Standard_Pref_SAI_RR;       // 右后轮主销外倾角的认定优值
    @Expose
    @SerializedName("turnAngleOptimal")
    public double Standard_Pref_TURN_ANGLE;   // 方向盘转向角的认定优值
    @Expose
    @SerializedName("thrustAngleOptimal")
    public double Standard_Pref_THRUST_ANGLE; // 推力线的与汽车前进方向的夹角优值
    /**
     * Preferred distance, length and cross-angle values are packet-only.
     */
    public double Standard_Pref_AXLE_D_FL_RL; // 左前轮 与 左后轮之间的距离优值
    public double Standard_Pref_AXLE_D_FR_RR; // 右前轮 与 右后轮之间的距离优值
    public double Standard_Pref_AXLE_D_FL_RR; // 左前轮 与 右后轮之间的距离优值
    public double Standard_Pref_AXLE_D_FR_RL; // 右前轮 与 左后轮之间的距离优值
    public double Standard_Pref_AXLE_D_FLR;   // 左前轮 与 右前轮之间的距离优值
    public double Standard_Pref_AXLE_D_RLR;   // 左后轮 与 右后轮之间的距离优值
    public double Standard_Pref_AXLE_D_LFR;   // 左前轮 与 左后轮之间的距离优值
    public double Standard_Pref_AXLE_D_RFR;   // 右前轮 与 右后轮之间的距离优值
    public double Standard_Pref_AXLE_D_FRC;   // 前后轮轴中心两个点间的距离优值
    public double Standard_Pref_AXLE_D;       // 前后轮轴距的优值
    public double Standard_Pref_Length_F;     // 前轮轴距的优值
    public double Standard_Pref_Length_R;     // 后轮轴距的优值
    public double Standard_Pref_CAMBER_CROSS_F;// 前轮交叉外倾角的优值
    public double Standard_Pref_CAMBER_CROSS_R;// 后轮交叉外倾角的优值
    public double Standard_Pref_CASTER_CROSS_F;// 前轮交叉主销倾角的优值
    public double Standard_Pref_CASTER_CROSS_R;// 后轮交叉主销倾角的优值
    /**
     * Maximum values map to JSON keys ending in Max, with no alternate names.
     */
    @Expose
    @SerializedName("toeTotalFMax")
    public double Standard_Max_TOE_TOTAL_F;   // 前轮总前束角度的认定最大值
    @Expose
    @SerializedName("toeTotalRMax")
    public double Standard_Max_TOE_TOTAL_R;   // 后轮总前束角度的认定最大值
    @Expose
    @SerializedName("lfToeMax")
    public double Standard_Max_TOE_LF;        // 左前轮分前束角度的认定最大值
    @Expose
    @SerializedName("rfToeMax")
    public double Standard_Max_TOE_RF;        // 右前轮分前束角度的认定最大值
    @Expose
    @SerializedName("lrToeMax")
    public double Standard_Max_TOE_LR;        // 左后轮分前束角度的认定最大值
    @Expose
    @SerializedName("rrToeMax")
    public double Standard_Max_TOE_RR;        // 右后轮分前束角度的认定最大值
    /**
     * Maximum toe-out and maximum-steer limits are packet-only.
     */
    public double Standard_Max_TOEOUT_L;      // 左前轮前展角度的认定最大值
    public double Standard_Max_TOEOUT_R;      // 右前轮前展角度的认定最大值
    public double Standard_Max_TOEMAX_L;      // 左前轮最大转向角度的认定最大值
    public double Standard_Max_TOEMAX_R;      // 右前轮最大转向角度的认定最大值
    @Expose
    @SerializedName("lfCamberMax")
    public double Standard_Max_CAMBER_LF;     // 左前轮外倾角的认定最大值
    @Expose
    @SerializedName("rfCamberMax")
    public double Standard_Max_CAMBER_RF;     // 右前轮外倾角的认定最大值
    @Expose
    @SerializedName("lrCamberMax")
    public double Standard_Max_CAMBER_LR;     // 左后轮外倾角的认定最大值
    @Expose
    @SerializedName("rrCamberMax")
    public double Standard_Max_CAMBER_RR;     // 右后轮外倾角的认定最大值
    /**
     * Maximum caster and SAI limits are packet-only.
     */
    public double Standard_Max_CASTER_LF;     // 左前轮主销后倾角的认定最大值
    public double Standard_Max_CASTER_RF;     // 右前轮主销后倾角的认定最大值
    public double Standard_Max_CASTER_LR;     // 左后轮主销后倾角的认定最大值
    public double Standard_Max_CASTER_RR;     // 右后轮主销后倾角的认定最大值
    public double Standard_Max_SAI_LF;        // 左前轮主销外倾角的认定最大值
    public double Standard_Max_SAI_RF;        // 右前轮主销外倾角的认定最大值
    public double Standard_Max_SAI_LR;        // 左后轮主销外倾角的认定最大值
    public double Standard_Max_SAI_RR;        // 右后轮主销外倾角的认定最大值
    @Expose
    @SerializedName("turnAngleMax")
    public double Standard_Max_TURN_ANGLE;    // 方向盘转向角的认定最大值
    @Expose
    @SerializedName("thrustAngleMax")
    public double Standard_Max_THRUST_ANGLE;  // 推力线的与汽车前进方向的夹角最大值
    /**
     * Maximum distance, length and cross-angle limits are packet-only.
     */
    public double Standard_Max_AXLE_D_FL_RL;  // 左前轮 与 左后轮之间的距离最大值
    public double Standard_Max_AXLE_D_FR_RR;  // 右前轮 与 右后轮之间的距离最大值
    public double Standard_Max_AXLE_D_FL_RR;  // 左前轮 与 右后轮之间的距离最大值
    public double Standard_Max_AXLE_D_FR_RL;  // 右前轮 与 左后轮之间的距离最大值
    public double Standard_Max_AXLE_D_FLR;    // 左前轮 与 右前轮之间的距离最大值
    public double Standard_Max_AXLE_D_RLR;    // 左后轮 与 右后轮之间的距离最大值
    public double Standard_Max_AXLE_D_LFR;    // 左前轮 与 左后轮之间的距离最大值
    public double Standard_Max_AXLE_D_RFR;    // 右前轮 与 右后轮之间的距离最大值
    public double Standard_Max_AXLE_D_FRC;    // 前后轮轴中心两个点间的距离最大值
    public double Standard_Max_AXLE_D;        // 前后轮轴距的最大值
    public double Standard_Max_Length_F;      // 前轮轴距的最大值
    public double Standard_Max_Length_R;      // 后轮轴距的最大值
    public double Standard_Max_CAMBER_CROSS_F;// 前轮交叉外倾角的最大值
    public double Standard_Max_CAMBER_CROSS_R;// 后轮交叉外倾角的最大值
    public double Standard_Max_CASTER_CROSS_F;// 前轮交叉主销倾角的最大值
    public double Standard_Max_CASTER_CROSS_R;// 后轮交叉主销倾角的最大值

    /**
     * Returns null in two distinct cases, empty input and a parse failure, so a caller cannot tell
     * them apart from the return value alone.
     */
    public static AlignmentData fromJsonString(String json) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either returns null
        // without touching Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                // A fresh Gson is built on each call with the @Expose filter, so only exposed
                // fields are read; unknown keys are skipped and absent keys keep the no-arg
                // constructor defaults, with data left null.
                return new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create()
                        .fromJson(json, AlignmentData.class);
            } catch (Exception e) {
                // Any exception, such as malformed JSON or a type mismatch, is printed and turned
                // into null rather than propagated.
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns an instance whose twelve measured fields exposed to JSON, apart from the two toe-out
     * values, hold distinct values from 1.35 to 12.35 in steps of 1.0; angleMode stays 0, so
     * formatAngle renders them as degrees and minutes, for example 1.35 as 01°21′.
     */
    public static AlignmentData getTestData() {
        AlignmentData alignmentData = new AlignmentData();
        alignmentData.Value_CAMBER_LF = 1.35d;
        alignmentData.Value_CAMBER_RF = 2.35d;
        alignmentData.Value_TOE_LF    = 3.35d;
        alignmentData.Value_TOE_RF    = 4.35d;
        alignmentData.Value_TOE_TOTAL_F = 5.35d;
        alignmentData.Value_CAMBER_LR = 6.35d;
        alignmentData.Value_CAMBER_RR = 7.35d;
        alignmentData.Value_TOE_LR    = 8.35d;
        alignmentData.Value_TOE_RR    = 9.35d;
        alignmentData.Value_TOE_TOTAL_R = 10.35d;
        alignmentData.Value_THRUST_ANGLE = 11.35d;
        alignmentData.Value_TURN_ANGLE   = 12.35d;

        return alignmentData;
    }

    /**
     * Returns an empty string rather than null on failure, unlike fromJsonString, which returns
     * null on its failures.
     */
    public String toJsonString() {
        try {
            // Writes only @Expose fields, angleMode included, under their SerializedName keys. By
            // default Gson rejects NaN and infinite doubles with an exception, so such a value in
            // any exposed field sends this method to the catch block.
            return new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .toJson(this);
        } catch (Exception e) {
            // Any serialization exception is printed and replaced by the empty string, so callers
            // receive "" instead of an exception.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats with the device default locale, so the decimal separator and digits may differ from
     * ASCII; angleMode is the only state it reads.
     */
    public String formatAngle(double value) {
        // Mode 1 prints two decimals rounded, for example 1.355 as 1.36° under an English-style
        // locale.
        if (angleMode == 1) {
            return String.format(Locale.getDefault(),"%.2f°", value);
        } else {
            // Any other mode prints the sign, the whole degrees and the truncated minutes. For
            // -0.5 the sign comes from value < 0, degrees are (int) 0.5 = 0, and minutes are
            // |(int)(60 × -0.5)| = 30, giving -00°30′; testing the sign separately is what keeps
            // it when whole degrees are 0. For 1.999 the minutes are (int) 59.94 = 59, so the
            // output is 01°59′, truncated, never rounded up to 02°00′.
            return String.format(Locale.getDefault(),"%s%02d°%02d′",
                    value < 0 ? "-" : "", (int) Math.abs(value), Math.abs((int) (60 * (value - (int) value))));
        }
    }

    /**
     * Any value other than 1 selects degree-minute output in formatAngle; no range check is made.
     */
    public void setAngleMode(int angleMode) {
        this.angleMode = angleMode;
    }

    /**
     * Returns the mode last set directly, by the setter, or by fromJsonString.
     */
    public int getAngleMode() {
        return angleMode;
    }

    /**
     * Returns the stored packet copy itself, so a caller writing into it changes what later calls
     * see; it is null for instances not decoded from bytes.
     */
    @Override
    public byte[] getBytes() {
        return data;
    }

    /**
     * Prints every field read from the packet, labelled with its wire name. Device_IP prints as
     * null on an instance not read from a packet.
     */
    @Override
    public String toString() {
        // Each IP byte is masked with 0xFF to print it unsigned, for example stored byte -64
        // prints as 192. The two markers print in hex through PacketIo, and the label text V3DData
        // differs from the class name.
        return "V3DData{\n" +
                "Data_Start="               + PacketIo.toHexString(new byte[] {Data_Start},0,1) + ",\n" +
                "Device_SN="                + Device_SN + "//设备工厂序列号,\n" +
                "Device_IP="                + (Device_IP == null ? null : (Device_IP[0] & 0xFF) + "."
                                            + (Device_IP[1] & 0xFF) + "."
                                            + (Device_IP[2] & 0xFF) + "."
                                            + (Device_IP[3] & 0xFF)) + "//设备PC端的网络IP地址,\n" +
                "Camera_State_L="           + Camera_State_L + "//左相机工作状态,\n" +
                "Camera_State_R="           + Camera_State_R + "//右相机工作状态,\n" +
                "Camera_State_B="           + Camera_State_B + "//第三相机工作状态,\n" +
                "Camera_Send_Image_UDP_State_L="  + Camera_Send_Image_UDP_State_L + "//左相机图传状态,\n" +
                "Camera_Send_Image_UDP_State_R="  + Camera_Send_Image_UDP_State_R + "//右相机图传状态,\n" +
                "Camera_Send_Image_UDP_State_B="  + Camera_Send_Image_UDP_State_B + "//第三相机图传状态,\n" +
                "Chart_Target_LF="          + Chart_Target_LF + "//左前目标靶的识别状态,\n" +
                "Chart_Target_LR="          + Chart_Target_LR + "//左后目标靶的识别状态,\n" +
                "Chart_Target_RF="          + Chart_Target_RF + "//右前目标靶的识别状态,\n" +
                "Chart_Target_RR="          + Chart_Target_RR + "//右后目标靶的识别状态,\n" +
                "Chart_Target_DL="          + Chart_Target_DL + "//距离目标靶的识别状态,\n" +
                "Chart_Target_Stable_LF="   + Chart_Target_Stable_LF + "//左前目标靶的稳定度:0-100,\n" +
                "Chart_Target_Stable_LR="   + Chart_Target_Stable_LR + "//左后目标靶的稳定度:0-100,\n" +
                "Chart_Target_Stable_RF="   + Chart_Target_Stable_RF + "//右前目标靶的稳定度:0-100,\n" +
                "Chart_Target_Stable_RR="   + Chart_Target_Stable_RR + "//右后目标靶的稳定度:0-100,\n" +
                "Chart_Target_Stable_DL="   + Chart_Target_Stable_DL + "//距离目标靶的稳定度:0-100,\n" +
                "Camera_Image_Width="       + Camera_Image_Width + "//,\n" +
                "Camera_Image_Height="      + Camera_Image_Height + "//,\n" +
                "Camera_Image_Chart_LF_Center_X="   + Camera_Image_Chart_LF_Center_X + "//,\n" +
                "Camera_Image_Chart_LR_Center_X="   + Camera_Image_Chart_LR_Center_X + "//,\n" +
                "Camera_Image_Chart_RF_Center_X="   + Camera_Image_Chart_RF_Center_X + "//,\n" +
                "Camera_Image_Chart_RR_Center_X="   + Camera_Image_Chart_RR_Center_X + "//,\n" +
                "Camera_Image_Chart_LF_Center_Y="   + Camera_Image_Chart_LF_Center_Y + "//,\n" +
                "Camera_Image_Chart_LR_Center_Y="   + Camera_Image_Chart_LR_Center_Y + "//,\n" +
                "Camera_Image_Chart_RF_Center_Y="   + Camera_Image_Chart_RF_Center_Y + "//,\n" +
                "Camera_Image_Chart_RR_Center_Y="   + Camera_Image_Chart_RR_Center_Y + "//,\n" +
                "Camera_Image_Chart_DL_Center_X="   + Camera_Image_Chart_DL_Center_X + "//,\n" +
                "Camera_Image_Chart_DL_Center_Y="   + Camera_Image_Chart_DL_Center_Y + "//,\n" +
                "Value_TOE_TOTAL_F="    + Value_TOE_TOTAL_F + "//前轮总前束角,\n" +
                "Value_TOE_TOTAL_R="    + Value_TOE_TOTAL_R + "//后轮总前束角,\n" +
                "Value_TOE_LF="         + Value_TOE_LF + "//左前轮分前束角,\n" +
                "Value_TOE_RF="         + Value_TOE_RF + "//右前轮分前束角,\n" +
                "Value_TOE_LR="         + Value_TOE_LR + "//左后轮分前束角,\n" +
                "Value_TOE_RR="         + Value_TOE_RR + "//右后轮分前束角,\n" +
                "Value_TOEOUT_L="       + Value_TOEOUT_L + "//左前轮前展角,\n" +
                "Value_TOEOUT_R="       + Value_TOEOUT_R + "//右前轮前展角,\n" +
                "Value_TOEMAX_L="       + Value_TOEMAX_L + "//左前轮最大转向角,\n" +
                "Value_TOEMAX_R="       + Value_TOEMAX_R + "//右前轮最大转向角,\n" +
                "Value_CAMBER_LF="      + Value_CAMBER_LF + "//左前轮外倾角,\n" +
                "Value_CAMBER_RF="      + Value_CAMBER_RF + "//右前轮外倾角,\n" +
                "Value_CAMBER_LR="      + Value_CAMBER_LR + "//左后轮外倾角,\n" +
                "Value_CAMBER_RR="      + Value_CAMBER_RR + "//右后轮外倾角,\n" +
                "Value_CASTER_LF="      + Value_CASTER_LF + "//左前轮主销后倾角,\n" +
                "Value_CASTER_RF="      + Value_CASTER_RF + "//右前轮主销后倾角,\n" +
                "Value_SAI_LF="         + Value_SAI_LF + "//左前轮主销外倾角,\n" +
                "Value_SAI_RF="         + Value_SAI_RF + "//右前轮主销外倾角,\n" +
                "Value_THRUST_ANGLE="   + Value_THRUST_ANGLE + "//推力线角度,\n" +
                "Value_TURN_ANGLE="     + Value_TURN_ANGLE + "//方向盘转向角,\n" +
                "Value_AXLE_D_FL_RL="   + Value_AXLE_D_FL_RL + "//左前轮到左后轮的距离,\n" +
                "Value_AXLE_D_FR_RR="   + Value_AXLE_D_FR_RR + "//右前轮到右后轮的距离,\n" +
                "Value_AXLE_D_FL_RR="   + Value_AXLE_D_FL_RR + "//左前轮到右后轮的距离,\n" +
                "Value_AXLE_D_FR_RL="   + Value_AXLE_D_FR_RL + "//右前轮到左后轮的距离,\n" +
                "Value_AXLE_D_FLR="     + Value_AXLE_D_FLR + "//前左右轮的距离,\n" +
                "Value_AXLE_D_RLR="     + Value_AXLE_D_RLR + "//后左右轮的距离,\n" +
                "Value_AXLE_D_LFR="     + Value_AXLE_D_LFR + "//左前后轮的距离,\n" +
                "Value_AXLE_D_RFR="     + Value_AXLE_D_RFR + "//右前后轮的距离,\n" +
                "Value_AXLE_D_FRC="     + Value_AXLE_D_FRC + "//前后轮轴中心两个点间的距离,\n" +
                "Value_AXLE_D="         + Value_AXLE_D + "//前后轴距,\n" +
                "Value_AXLE_Length_F="  + Value_AXLE_Length_F + "//前轮轴长,\n" +
                "Value_AXLE_Length_R="  + Value_AXLE_Length_R + "//后轮轴长,\n" +
                "Value_SETBACK_F="      + Value_SETBACK_F + "//,\n" +
                "Value_SETBACK_R="      + Value_SETBACK_R + "//,\n" +
                "Value_ADAS_Move_LC="   + Value_ADAS_Move_LC + "//ADAS_底座向左偏移动的距离,\n" +
                "Value_ADAS_Move_RC="   + Value_ADAS_Move_RC + "//ADAS_底座向右偏移动的距离,\n" +
                "Value_ADAS_Move_LF="   + Value_ADAS_Move_LF + "//ADAS_左支架向前移动的距离,\n" +
                "Value_ADAS_Move_LB="   + Value_ADAS_Move_LB + "//ADAS_左支架向后移动的距离,\n" +
                "Value_ADAS_Move_RF="   + Value_ADAS_Move_RF + "//ADAS_右支架向前移动的距离,\n" +
                "Value_ADAS_Move_RB="   + Value_ADAS_Move_RB + "//ADAS_右支架向后移动的距离,\n" +
                "Value_ADAS_Distance_Targeter=" + Value_ADAS_Distance_Targeter + "//ADAS_第三距离靶测量到的距离,\n" +
                "Value_ADAS_Turn_Angle="        + Value_ADAS_Turn_Angle + "//ADAS_顺时针调整角度值,\n" +
                "Standard_Logo_Number=" + Standard_Logo_Number + ",\n" +
                "Standard_Tire_Width="  + Standard_Tire_Width + ",\n" +
                "Standard_Min_TOE_TOTAL_F="   + Standard_Min_TOE_TOTAL_F + ",\n" +
                "Standard_Min_TOE_TOTAL_R="   + Standard_Min_TOE_TOTAL_R + ",\n" +
                "Standard_Min_TOE_LF="        + Standard_Min_TOE_LF + ",\n" +
                "Standard_Min_TOE_RF="        + Standard_Min_TOE_RF + ",\n" +
                "Standard_Min_TOE_LR="        + Standard_Min_TOE_LR + ",\n" +
                "Standard_Min_TOE_RR="        + Standard_Min_TOE_RR + ",\n" +
                "Standard_Min_TOEOUT_L="      + Standard_Min_TOEOUT_L + ",\n" +
                "Standard_Min_TOEOUT_R="      + Standard_Min_TOEOUT_R + ",\n" +
                "Standard_Min_TOEMAX_L="      + Standard_Min_TOEMAX_L + ",\n" +
                "Standard_Min_TOEMAX_R="      + Standard_Min_TOEMAX_R + ",\n" +
                "Standard_Min_CAMBER_LF="     + Standard_Min_CAMBER_LF + ",\n" +
                "Standard_Min_CAMBER_RF="     + Standard_Min_CAMBER_RF + ",\n" +
                "Standard_Min_CAMBER_LR="     + Standard_Min_CAMBER_LR + ",\n" +
                "Standard_Min_CAMBER_RR="     + Standard_Min_CAMBER_RR + ",\n" +
                "Standard_Min_CASTER_LF="     + Standard_Min_CASTER_LF + ",\n" +
                "Standard_Min_CASTER_RF="     + Standard_Min_CASTER_RF + ",\n" +
                "Standard_Min_CASTER_LR="     + Standard_Min_CASTER_LR + ",\n" +
                "Standard_Min_CASTER_RR="     + Standard_Min_CASTER_RR + ",\n" +
                "Standard_Min_SAI_LF="        + Standard_Min_SAI_LF + ",\n" +
                "Standard_Min_SAI_RF="        + Standard_Min_SAI_RF + ",\n" +
                "Standard_Min_SAI_LR="        + Standard_Min_SAI_LR + ",\n" +
                "Standard_Min_SAI_RR="        + Standard_Min_SAI_RR + ",\n" +
                "Standard_Min_TURN_ANGLE="    + Standard_Min_TURN_ANGLE + ",\n" +
                "Standard_Min_THRUST_ANGLE="  + Standard_Min_THRUST_ANGLE + ",\n" +
                "Standard_Min_AXLE_D_FL_RL="  + Standard_Min_AXLE_D_FL_RL + ",\n" +
                "Standard_Min_AXLE_D_FR_RR="  + Standard_Min_AXLE_D_FR_RR + ",\n" +
                "Standard_Min_AXLE_D_FL_RR="  + Standard_Min_AXLE_D_FL_RR + ",\n" +
                "Standard_Min_AXLE_D_FR_RL="  + Standard_Min_AXLE_D_FR_RL + ",\n" +
                "Standard_Min_AXLE_D_FLR="    + Standard_Min_AXLE_D_FLR + ",\n" +
                "Standard_Min_AXLE_D_RLR="    + Standard_Min_AXLE_D_RLR + ",\n" +
                "Standard_Min_AXLE_D_LFR="    + Standard_Min_AXLE_D_LFR + ",\n" +
                "Standard_Min_AXLE_D_RFR="    + Standard_Min_AXLE_D_RFR + ",\n" +
                "Standard_Min_AXLE_D_FRC="    + Standard_Min_AXLE_D_FRC + ",\n" +
                "Standard_Min_AXLE_D="        + Standard_Min_AXLE_D + ",\n" +
                "Standard_Min_Length_F="      + Standard_Min_Length_F + ",\n" +
                "Standard_Min_Length_R="      + Standard_Min_Length_R + ",\n" +
                "Standard_Min_CAMBER_CROSS_F="+ Standard_Min_CAMBER_CROSS_F + ",\n" +
                "Standard_Min_CAMBER_CROSS_R="+ Standard_Min_CAMBER_CROSS_R + ",\n" +
                "Standard_Min_CASTER_CROSS_F="+ Standard_Min_CASTER_CROSS_F + ",\n" +
                "Standard_Min_CASTER_CROSS_R="+ Standard_Min_CASTER_CROSS_R + ",\n" +
                "Standard_Pref_TOE_TOTAL_F="  + Standard_Pref_TOE_TOTAL_F + ",\n" +
                "Standard_Pref_TOE_TOTAL_R="   + Standard_Pref_TOE_TOTAL_R + ",\n" +
                "Standard_Pref_TOE_LF="       + Standard_Pref_TOE_LF + ",\n" +
                "Standard_Pref_TOE_RF="       + Standard_Pref_TOE_RF + ",\n" +
                "Standard_Pref_TOE_LR="       + Standard_Pref_TOE_LR + ",\n" +
                "Standard_Pref_TOE_RR="       + Standard_Pref_TOE_RR + ",\n" +
                "Standard_Pref_TOEOUT_L="     + Standard_Pref_TOEOUT_L + ",\n" +
                "Standard_Pref_TOEOUT_R="     + Standard_Pref_TOEOUT_R + ",\n" +
                "Standard_Pref_TOEMAX_L="     + Standard_Pref_TOEMAX_L + ",\n" +
                "Standard_Pref_TOEMAX_R="     + Standard_Pref_TOEMAX_R + ",\n" +
                "Standard_Pref_CAMBER_LF="    + Standard_Pref_CAMBER_LF + ",\n" +
                "Standard_Pref_CAMBER_RF="    + Standard_Pref_CAMBER_RF + ",\n" +
                "Standard_Pref_CAMBER_LR="    + Standard_Pref_CAMBER_LR + ",\n" +
                "Standard_Pref_CAMBER_RR="    + Standard_Pref_CAMBER_RR + ",\n" +
                "Standard_Pref_CASTER_LF="    + Standard_Pref_CASTER_LF + ",\n" +
                "Standard_Pref_CASTER_RF="    + Standard_Pref_CASTER_RF + ",\n" +
                "Standard_Pref_CASTER_LR="    + Standard_Pref_CASTER_LR + ",\n" +
                "Standard_Pref_CASTER_RR="    + Standard_Pref_CASTER_RR + ",\n" +
                "Standard_Pref_SAI_LF="       + Standard_Pref_SAI_LF + ",\n" +
                "Standard_Pref_SAI_RF="       + Standard_Pref_SAI_RF + ",\n" +
                "Standard_Pref_SAI_LR="       + Standard_Pref_SAI_LR + ",\n" +
                "Standard_Pref_SAI_RR="       + Standard_Pref_SAI_RR + ",\n" +
                "Standard_Pref_TURN_ANGLE="   + Standard_Pref_TURN_ANGLE + ",\n" +
                "Standard_Pref_THRUST_ANGLE=" + Standard_Pref_THRUST_ANGLE + ",\n" +
                "Standard_Pref_AXLE_D_FL_RL=" + Standard_Pref_AXLE_D_FL_RL + ",\n" +
                "Standard_Pref_AXLE_D_FR_RR=" + Standard_Pref_AXLE_D_FR_RR + ",\n" +
                "Standard_Pref_AXLE_D_FL_RR=" + Standard_Pref_AXLE_D_FL_RR + ",\n" +
                "Standard_Pref_AXLE_D_FR_RL=" + Standard_Pref_AXLE_D_FR_RL + ",\n" +
                "Standard_Pref_AXLE_D_FLR="   + Standard_Pref_AXLE_D_FLR + ",\n" +
                "Standard_Pref_AXLE_D_RLR="   + Standard_Pref_AXLE_D_RLR + ",\n" +
                "Standard_Pref_AXLE_D_LFR="   + Standard_Pref_AXLE_D_LFR + ",\n" +
                "Standard_Pref_AXLE_D_RFR="   + Standard_Pref_AXLE_D_RFR + ",\n" +
                "Standard_Pref_AXLE_D_FRC="   + Standard_Pref_AXLE_D_FRC + ",\n" +
                "Standard_Pref_AXLE_D="       + Standard_Pref_AXLE_D + ",\n" +
                "Standard_Pref_Length_F="     + Standard_Pref_Length_F + ",\n" +
                "Standard_Pref_Length_R="     + Standard_Pref_Length_R + ",\n" +
                "Standard_Pref_CAMBER_CROSS_F="+ Standard_Pref_CAMBER_CROSS_F + ",\n" +
                "Standard_Pref_CAMBER_CROSS_R="+ Standard_Pref_CAMBER_CROSS_R + ",\n" +
                "Standard_Pref_CASTER_CROSS_F="+ Standard_Pref_CASTER_CROSS_F + ",\n" +
                "Standard_Pref_CASTER_CROSS_R="+ Standard_Pref_CASTER_CROSS_R + ",\n" +
                "Standard_Max_TOE_TOTAL_F="   + Standard_Max_TOE_TOTAL_F + ",\n" +
                "Standard_Max_TOE_TOTAL_R="   + Standard_Max_TOE_TOTAL_R + ",\n" +
                "Standard_Max_TOE_LF="        + Standard_Max_TOE_LF + ",\n" +
                "Standard_Max_TOE_RF="        + Standard_Max_TOE_RF + ",\n" +
                "Standard_Max_TOE_LR="        + Standard_Max_TOE_LR + ",\n" +
                "Standard_Max_TOE_RR="        + Standard_Max_TOE_RR + ",\n" +
                "Standard_Max_TOEOUT_L="      + Standard_Max_TOEOUT_L + ",\n" +
                "Standard_Max_TOEOUT_R="      + Standard_Max_TOEOUT_R + ",\n" +
                "Standard_Max_TOEMAX_L="      + Standard_Max_TOEMAX_L + ",\n" +
                "Standard_Max_TOEMAX_R="      + Standard_Max_TOEMAX_R + ",\n" +
                "Standard_Max_CAMBER_LF="     + Standard_Max_CAMBER_LF + ",\n" +
                "Standard_Max_CAMBER_RF="     + Standard_Max_CAMBER_RF + ",\n" +
                "Standard_Max_CAMBER_LR="     + Standard_Max_CAMBER_LR + ",\n" +
                "Standard_Max_CAMBER_RR="     + Standard_Max_CAMBER_RR + ",\n" +
                "Standard_Max_CASTER_LF="     + Standard_Max_CASTER_LF + ",\n" +
                "Standard_Max_CASTER_RF="     + Standard_Max_CASTER_RF + ",\n" +
                "Standard_Max_CASTER_LR="     + Standard_Max_CASTER_LR + ",\n" +
                "Standard_Max_CASTER_RR="     + Standard_Max_CASTER_RR + ",\n" +
                "Standard_Max_SAI_LF="        + Standard_Max_SAI_LF + ",\n" +
                "Standard_Max_SAI_RF="        + Standard_Max_SAI_RF + ",\n" +
                "Standard_Max_SAI_LR="        + Standard_Max_SAI_LR + ",\n" +
                "Standard_Max_SAI_RR="        + Standard_Max_SAI_RR + ",\n" +
                "Standard_Max_TURN_ANGLE="    + Standard_Max_TURN_ANGLE + ",\n" +
                "Standard_Max_THRUST_ANGLE="  + Standard_Max_THRUST_ANGLE + ",\n" +
                "Standard_Max_AXLE_D_FL_RL="  + Standard_Max_AXLE_D_FL_RL + ",\n" +
                "Standard_Max_AXLE_D_FR_RR="  + Standard_Max_AXLE_D_FR_RR + ",\n" +
                "Standard_Max_AXLE_D_FL_RR="  + Standard_Max_AXLE_D_FL_RR + ",\n" +
                "Standard_Max_AXLE_D_FR_RL="  + Standard_Max_AXLE_D_FR_RL + ",\n" +
                "Standard_Max_AXLE_D_FLR="    + Standard_Max_AXLE_D_FLR + ",\n" +
                "Standard_Max_AXLE_D_RLR="    + Standard_Max_AXLE_D_RLR + ",\n" +
                "Standard_Max_AXLE_D_LFR="    + Standard_Max_AXLE_D_LFR + ",\n" +
                "Standard_Max_AXLE_D_RFR="    + Standard_Max_AXLE_D_RFR + ",\n" +
                "Standard_Max_AXLE_D_FRC="    + Standard_Max_AXLE_D_FRC + ",\n" +
                "Standard_Max_AXLE_D="        + Standard_Max_AXLE_D + ",\n" +
                "Standard_Max_Length_F="      + Standard_Max_Length_F + ",\n" +
                "Standard_Max_Length_R="      + Standard_Max_Length_R + ",\n" +
                "Standard_Max_CAMBER_CROSS_F="+ Standard_Max_CAMBER_CROSS_F + ",\n" +
                "Standard_Max_CAMBER_CROSS_R="+ Standard_Max_CAMBER_CROSS_R + ",\n" +
                "Standard_Max_CASTER_CROSS_F="+ Standard_Max_CASTER_CROSS_F + ",\n" +
                "Standard_Max_CASTER_CROSS_R="+ Standard_Max_CASTER_CROSS_R + ",\n" +
                "Standard_Max_ADAS_LR="       + Standard_Max_ADAS_LR + "//ADAS_底座左右偏差的最大距离限定,\n" +
                "Standard_Max_ADAS_FB="       + Standard_Max_ADAS_FB + "//ADAS_底座前后偏差的最大距离限定,\n" +
                "Standard_Min_ADAS_Distance_Targeter=" + Standard_Min_ADAS_Distance_Targeter + "//ADAS_第三距离靶测量到的距离最小值限定,\n" +
                "Standard_Max_ADAS_Distance_Targeter=" + Standard_Max_ADAS_Distance_Targeter + "//ADAS_第三距离靶测量到的距离最大值限定,\n" +
                "Standard_Max_ADAS_Turn_Angle="        + Standard_Max_ADAS_Turn_Angle + "//ADAS_顺时针调整角度最小值限定,\n" +
                "Show_Dialog_ID="  + Show_Dialog_ID + "//V3D软件显示的界面编号,对应以上宏定义,\n" +
                "TID_Enable_Run="  + TID_Enable_Run + "//软件处于TID标定模式,测试数据暂时无效,\n" +
                "RCP_Enable_Run="  + RCP_Enable_Run + "//软件处于RCP标定模式,测试数据暂时无效,\n" +
                "PUSH_Enable_Run=" + PUSH_Enable_Run + "//软件处于推车测试中,测试数据暂时无效,\n" +
                "CASTER_Enable_Run="+ CASTER_Enable_Run + "//软件处于转动方向盘测试中,测试数据暂时无效,\n" +
                "TOEOUT_Enable_Run="+ TOEOUT_Enable_Run + "//软件处于转动方向盘测试中,测试数据暂时无效,\n" +
                "TOEMAX_Enable_Run="+ TOEMAX_Enable_Run + "//软件处于转动方向盘测试中,测试数据暂时无效,\n" +
                "PUSH_Progress_Step=" + PUSH_Progress_Step + "//推车的步骤 0：开始 1：向后拉车 2：先前推车 3：等待停止,\n" +
                "TID_Work_Progress_Percent="    + TID_Work_Progress_Percent + "//TID完成百分比 0-100,\n" +
                "RCP_Work_Progress_Percent="    + RCP_Work_Progress_Percent + "//RCP完成百分比 0-100,\n" +
                "PUSH_Work_Progress_Percent="   + PUSH_Work_Progress_Percent + "//PUSH完成百分比 0-100,\n" +
                "CASTER_Work_Progress_Percent=" + CASTER_Work_Progress_Percent + "//CASTER完成百分比 0-100,\n" +
                "TOEOUT_Work_Progress_Percent=" + TOEOUT_Work_Progress_Percent + "//TOEOUT完成百分比 0-100,\n" +
                "TOEMAX_Work_Progress_Percent=" + TOEMAX_Work_Progress_Percent + "//TOEMAX完成百分比 0-100,\n" +
                "Data_End="        + PacketIo.toHexString(new byte[] {Data_End},0,1) + "\n" +
                '}';
    }

    /**
     * Only way the path is set; it is neither decoded from the packet nor serialized to JSON.
     */
    public void setPreflightImagePath(String preflightImagePath) {
        this.preflightImagePath = preflightImagePath;
    }

    /**
     * Returns null until setPreflightImagePath has been called, including on every instance built
     * by decoding or by fromJsonString.
     */
    public String getPreflightImagePath() {
        return preflightImagePath;
    }

}
