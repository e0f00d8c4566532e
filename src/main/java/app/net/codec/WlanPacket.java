/*
 * Models one WLAN protocol frame and converts it to and from bytes. parse checks a received
 * frame's minimum size and length field, then fills a new instance; buildPacket, reached through
 * encode, lays out the header, payload, timestamp and a trailing checksum. setBusinessId derives
 * the type from the business id, and nextSequence advances the counter that encode writes.
 */
package app.net.codec;

import app.util5.ByteUtils;
import app.net.util.Checksum;
import app.util4.Logger;

/**
 * WLAN协议包，帧格式如下：
 * -------------------------------------------------
 * |field	|ver|len	|type  |subtype	|seq	|id	|data	|timeStamp	|checksum|
 * |len   	|1	|2	    |1     |1	        |2	    |1	|N	    |4	        |1  |
 */
public class WlanPacket {
    public String label;
    public String description;

    //协议字段
    public int version = 0x80;//协议版本
    /*
     * 长度字段固定为2个字节
     */
    public int businessId;//业务ID
    public byte type;//协议类型
    public byte subType;//协议子类型
    public int sequence = 0;//序列号
    /**
     * buildPacket stores the full frame size here, but parse stores the length-field value, which
     * is three bytes smaller.
     */
    public int totalLength;
    public int bodyLength;
    public int dataLength;
    public byte[] data;//数据
    public int checksum;
    public long timestamp;
    public int extra;
    public String sessionKey = "123456789";

    /**
     * Copies all of src into dest at offset and returns the count copied so a caller can advance
     * its write position.
     */
    public int copyBytes(byte[] src, byte[] dest, int offset) {
        int length = src.length;
        System.arraycopy(src, 0, dest, offset, length);
        return length;
    }

    //解析一个报文
    public static WlanPacket parse(byte[] receivedData) {
        //判断数据包是否出现异常的情况
        if (receivedData == null || 0 == receivedData.length) {
            return null;
        }
        // 13 bytes is the smallest frame: an 8-byte header, 4-byte timestamp and 1-byte checksum
        // with an empty payload.
        if (receivedData.length < 8 + 4 + 1) {
            Logger.log("XRR", "Receive bad wlan Message!");
            return null;
        }
        WlanPacket wlanPacket = new WlanPacket();
        wlanPacket.version = ByteUtils.toUnsignedInt(receivedData[0]);
        wlanPacket.totalLength = ByteUtils.readUnsignedShort(receivedData, 1);
        // The length field counts every byte after itself, so a 20-byte frame must carry 17.
        if (wlanPacket.totalLength != receivedData.length - 3) {
            Logger.log("XRR", "Receive bad wlan Message!");
            return null;
        }
        wlanPacket.type = receivedData[3];
        wlanPacket.subType = receivedData[4];
        wlanPacket.sequence = ByteUtils.readUnsignedShort(receivedData, 5);
        wlanPacket.businessId = ByteUtils.toUnsignedInt(receivedData[7]);
        int beginPos = 8;
        // The payload lies between the 8-byte header and 5-byte trailer; a 20-byte frame gives 20
        // - 8 - 1 - 4 = 7.
        int dataLength = receivedData.length - beginPos - 1 - 4;
        // extra is the only byte of a one-byte payload or the second byte of a two-byte one; other
        // sizes leave it 0.
        if (dataLength == 1) {
            wlanPacket.extra = ByteUtils.toUnsignedInt(receivedData[8]);
        } else if (dataLength == 2) {
            wlanPacket.extra = ByteUtils.toUnsignedInt(receivedData[9]);
        }
        byte[] data = new byte[dataLength];
        System.arraycopy(receivedData, beginPos, data, 0, dataLength);
        wlanPacket.data = data;
        beginPos += dataLength;//times[4], checksum[1]
        wlanPacket.timestamp = ByteUtils.readUnsignedInt(receivedData, beginPos);
        beginPos += 4;
        wlanPacket.checksum = ByteUtils.toUnsignedInt(receivedData[beginPos]);
        return wlanPacket;
    }


    /**
     * Wraps from 65535 to 1, keeping the value within the two-byte field and skipping 0 after a
     * wrap.
     */
    public synchronized void nextSequence() {
        sequence++;
        if (sequence > 0xFFFF) {
            sequence = 1;
        }
    }

    /**
     * 构建消息包
     *
     * @param sequence 序列号
     */
    public byte[] buildPacket(int sequence) {
        // Seconds since the epoch; only the low 32 bits reach the frame.
        timestamp = System.currentTimeMillis() / 1000L;
        dataLength = data.length;

        // 8 header bytes plus payload plus 5 trailer bytes; a 7-byte payload gives 20, and data
        // must be set first or this throws.
        totalLength = 3 + 1 + 1 + 2 + 1 + dataLength + 5;
        bodyLength = totalLength - 3;

        byte[] packet = new byte[totalLength];

        //ver
        packet[0] = (byte) (version & 0xff);
        //len
        packet[1] = (byte) (bodyLength & 0xff);
        // Length and sequence are written low byte first; a body of 17 gives 0x11 then 0x00.
        packet[2] = (byte) ((bodyLength >> 8) & 0xff);
        //type
        packet[3] = type;
        //subType
        packet[4] = subType;
        //sequence
        packet[5] = (byte) (sequence & 0xff);
        packet[6] = (byte) ((sequence >> 8) & 0xff);
        //businessID
        packet[7] = (byte) (businessId & 0xff);
        //data
        System.arraycopy(data, 0, packet, 8, dataLength);
        //timestamp
        packet[8 + dataLength] = (byte) (timestamp & 0xff);
        packet[8 + dataLength + 1] = (byte) ((timestamp >> 8) & 0xff);
        packet[8 + dataLength + 2] = (byte) ((timestamp >> 16) & 0xff);
        packet[8 + dataLength + 3] = (byte) ((timestamp >> 24) & 0xff);
        //checksum
        checksum = Checksum.compute(packet, totalLength - 1);
        // The checksum is computed over the totalLength - 1 bytes ahead of its slot, so it must
        // follow the timestamp writes; only its low byte is stored.
        packet[8 + dataLength + 4] = (byte) ((checksum) & 0xff);

        return packet;
    }

    public int getBusinessId() {
        return businessId;
    }

    //设置业务ID，并据此确定协议类型
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
        // Ids 4, 5, 7, 12, 132, 133, 135 and 140 set type 2; 0-3, 6, 13, 128-131 and 134 set type
        // 0; any other id leaves type unchanged.
        switch (businessId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            {
                type = 0;
                break;
            }
            case 12:
            {
                type = 2;
                break;
            }
            case 13:
            {
                type = 0;
                break;
            }
            case 4:
            case 5:
            case 7:
            {
                type = 2;
                break;
            }
            case 128:
            case 129:
            case 130:
            case 131:
            case 134:
            {
                type = 0;
                break;
            }
            case 132:
            case 133:
            case 135:
            {
                type = 2;
                break;
            }
            case 140:{
                type = 2;
                break;
            }
        }
    }

    /**
     * Uses the stored sequence as is; repeated calls reuse it until nextSequence runs.
     */
    public byte[] encode() {
        return buildPacket(sequence);
    }

    public int getSequence() {
        return sequence;
    }

    public int getChecksum() {
        return checksum;
    }

    public byte[] getData() {
        return data;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "business id:"+businessId + "length:"+totalLength;
    }
}
