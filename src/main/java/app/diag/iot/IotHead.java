/*
 * Builds and parses the 12-byte message header that IotPacket puts at the front of each frame: a
 * 2-byte message id, a 2-byte body property, 6 BCD bytes taken from serialNo and a 2-byte send
 * counter, all big-endian. buildHead encodes the current hexId, serialNo and sendCount and stores
 * the result through setHeadBytes, where IotPacket.parse reads it. parseHead works the other way
 * and fills those fields from a hex string. The fields are public and mutable, so the header must
 * be rebuilt after any of them changes.
 */
package app.diag.iot;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.util5.AppUtils;
import app.util4.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * IOT消息头
 * 消息ID 		消息体属性 		终端手机号 		消息流水号
 * 2字节		2字节		6字节			2字节
 * WORD		WORD		BCD[6] 		WORD
 */

public class IotHead {

    /**
     * 消息头字节
     */
    public byte[] headBytes;

    /**
     * 原16进制字符串
     */
    public String rawHex;

    /**
     * 服务ID
     */
    public String hexId = "0001";
    /**
     * Digits encoded as the six BCD bytes of the header; parseHead reads them from hex characters
     * 8 to 19.
     */
    public String serialNo;
    /**
     * 发送次数
     */
    public short sendCount;

    /**
     * The second argument becomes serialNo.
     */
    public IotHead(String hexId, String hexPlateNo) {
        this.hexId = hexId;
        serialNo = hexPlateNo;
    }

    public IotHead() {

    }


    /**
     * 解析消息头字节
     */
    public void parseHead(String hexStrHead) {
        // Null input or input shorter than 12 characters returns early and leaves every field
        // unchanged.
        if (hexStrHead == null || hexStrHead.length() < 12) return;
        setRawHex(hexStrHead);
        // Hex characters 0 to 3 hold the message id; characters 4 to 7, the body property, are
        // skipped.
        hexId = hexStrHead.substring(0, 4);
        serialNo = hexStrHead.substring(8, 20);
        // The counter runs from character 20 to the end, and the cast keeps the low 16 bits, so
        // "ffff" parses to 65535 and is stored as -1.
        sendCount = (short) Integer.parseInt(hexStrHead.substring(20), 16);
        Logger.log("msp", (hexId + "  " + serialNo + "   " + sendCount));
    }

    /**
     * 生成消息头
     */
    public void buildHead(short bodyPro) {
        // 12 bytes are 2 for the id, 2 for the body property, 6 for the serial number and 2 for
        // the counter.
        ByteBuffer buffer = ByteBuffer.allocate(12);
        buffer.order(ByteOrder.BIG_ENDIAN);
        //消息id
        buffer.put(ByteHexHelper.hexStringToBytes(getHexId()));
        //消息体属性
        buffer.putShort(bodyPro);
        //终端手机号
        if (!TextUtils.isEmpty(getSerialNo())) {
            buffer.put(AppUtils.strToBcd(getSerialNo()));
        } else {
            // With an empty serial number, six zero bytes keep the counter at offset 10.
            for (int i = 0; i < 6; i++) {
                buffer.put((byte) 0);
            }
        }
        //消息流水号
        buffer.putShort(getSendCount());

        // The whole backing array becomes headBytes, and IotPacket.parse copies it into the frame
        // without changes.
        setHeadBytes(buffer.array());
    }


    public void setHeadBytes(byte[] headBytes) {
        this.headBytes = headBytes;
        if (headBytes != null) {
            Logger.log("msp", "headByte: " + ByteHexHelper.bytesToHexString(headBytes) + "  " + headBytes.length);
        }
    }

    public short getSendCount() {
        return sendCount;
    }

    public void setRawHex(String rawHex) {
        this.rawHex = rawHex;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public String getHexId() {
        return hexId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public String toString() {
        return "IotHead{" +
                "hexId='" + hexId + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", sendCount=" + sendCount +
                '}';
    }
}
