/*
 * Frames a message for sending as 0x7e, header bytes, body bytes, one XOR check byte and a closing
 * 0x7e, which parse returns as required by ISendable. To send, a subclass stores body bytes that
 * are already escaped in mBodyBytes, initHead has iotHead build the header with the body length,
 * and parse assembles the frame. Both iotHead and mBodyBytes therefore need to be set before
 * initHead and parse. For incoming data, setBodyHexString unescapes a hex body into hexBody, and
 * subclass resolve methods read it from there.
 */
package app.diag.iot;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import app.util4.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * IOT实体类
 * <p>
 * 消息包格式：0x7e + 消息头 + 消息体 + 校验 + 0x7e
 */

public class IotPacket implements ISendable {


    public IotHead iotHead;
    public byte[] mBodyBytes;
    public short serverNo;
    public String hexRequestId;
    public String hexBody;
    /**
     * 字节的字符集，默认国标
     */
    public String charset = "GBK";
    public String msgTag = "7e";

    public String getHexBody() {
        return hexBody;
    }

    public String getHexRequestId() {
        return hexRequestId;
    }

    public IotHead getIotHead() {
        return iotHead;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public short getServerNo() {
        return serverNo;
    }

    public void setHexBody(String hexBody) {
        this.hexBody = hexBody;
    }

    public void setHexRequestId(String hexRequestId) {
        this.hexRequestId = hexRequestId;
    }

    public void setIotHead(IotHead iotHead) {
        this.iotHead = iotHead;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    public void setServerNo(short serverNo) {
        this.serverNo = serverNo;
    }

    public void setBodyHexString(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) return;
        // Undoes the escape byte by byte: 7d 01 becomes 7d and 7d 02 becomes 7e. Empty input
        // leaves hexBody unchanged.
        byte[] src = ByteHexHelper.hexStringToBytes(hexStr);
        ByteArrayOutputStream out = new ByteArrayOutputStream(src.length);
        for (int i = 0; i < src.length; i++) {
            // A 7d is only treated as an escape when a 01 or 02 follows it; a lone 7d, or a 7d at
            // the very end, is copied as is. Example: "307d0231" becomes bytes 30 7e 31.
            if (src[i] == 0x7d && i + 1 < src.length && (src[i + 1] == 0x01 || src[i + 1] == 0x02)) {
                // The pre-increment uses up the second byte of the pair, so the loop continues
                // after it.
                out.write(src[++i] == 0x01 ? 0x7d : 0x7e);
            } else {
                out.write(src[i]);
            }
        }
        hexBody = ByteHexHelper.bytesToHexString(out.toByteArray());
    }

    /** Escapes a body byte by byte: 7d becomes 7d 01 and 7e becomes 7d 02. */
    protected static byte[] escape(byte[] src) {
        // The output can be up to twice the input length. Example: 01 7e 02 becomes 01 7d 02 02.
        ByteArrayOutputStream out = new ByteArrayOutputStream(src.length);
        for (byte b : src) {
            if (b == 0x7d) {
                out.write(0x7d);
                out.write(0x01);
            } else if (b == 0x7e) {
                out.write(0x7d);
                out.write(0x02);
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    public void initHead() {
        if (iotHead != null) {
            // The length comes from mBodyBytes as stored, so for an escaped body it counts the
            // escape bytes.
            int length = getmBodyBytes() == null ? 0 : getmBodyBytes().length;
            // Only the low 10 bits of the length go into the body property. For example, 1030
            // (0x406) masked with 0x3FF gives 6.
            iotHead.buildHead((short) (length & (0x03FF)));
        }
    }

    public byte[] getmBodyBytes() {
        return mBodyBytes;
    }

    public void setmBodyBytes(byte[] mBodyBytes) {
        this.mBodyBytes = mBodyBytes;
        if (mBodyBytes!=null){
            Logger.log("msp", "bodyByte: " + ByteHexHelper.bytesToHexString(mBodyBytes));
        }
    }

    @Override
    public byte[] parse() {
        // XOR of every header and body byte as stored. For example, an empty header and body 01 02
        // give 03.
        byte verify = 0x00;

        int len = 3;//标识符占用两字节，校验字节占用一字节，总共占用3个字节

        //计算消息头长度和校验值
        if (getIotHead().getHeadBytes() != null) {
            len += getIotHead().getHeadBytes().length;
            for (int i = 0; i < getIotHead().getHeadBytes().length; i++) {
                verify ^= getIotHead().getHeadBytes()[i];
            }
        }

        //计算消息体长度和校验值
        if (getmBodyBytes() != null) {
            len += getmBodyBytes().length;
            for (int i = 0; i < getmBodyBytes().length; i++) {
                verify ^= getmBodyBytes()[i];
            }
        }

        //转换学要转义的校验字节
        String verifyStr = ByteHexHelper.byteToHexString(verify);
        // The check byte is escaped the same way as the body: 0x7e is written as 7d 02 and 0x7d as
        // 7d 01, which adds one byte to the frame.
        if (verify == 0X7E) {
            verifyStr = "7d02";
            len += 1;
        } else if (verify == 0X7D) {
            verifyStr = "7d01";
            len += 1;
        }

        // len equals exactly the bytes put below (1 + header + body + 1 or 2 + 1), so the buffer
        // ends full, with no spare bytes.
        ByteBuffer buffer = ByteBuffer.allocate(len);
        buffer.order(ByteOrder.BIG_ENDIAN);
        //标识符
        buffer.put(ByteHexHelper.hexStringToByte("7e"));
        //消息头
        if (getIotHead().getHeadBytes() != null)
            buffer.put(getIotHead().getHeadBytes());
        //消息体
        if (getmBodyBytes() != null)
            buffer.put(getmBodyBytes());
        //校验值
        if (verify == 0X7E || verify == 0X7D) {
            buffer.put(ByteHexHelper.hexStringToBytes(verifyStr));
        } else {
            buffer.put(verify);
        }
        //标识符
        buffer.put(ByteHexHelper.hexStringToByte("7e"));

        return buffer.array();
    }

}
