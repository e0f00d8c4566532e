/*
 * Builds and reads the 5-byte result body: a 2-byte service number, a 2-byte request id and a
 * 1-byte result. initBody writes serverNo, hexRequestId and result, escapes them and stores them
 * as mBodyBytes, ready for initHead and parse. resolve reads the same three values back from an
 * unescaped hexBody.
 */
package app.diag.iot;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 车联网消息返回结果
 */

public class IotResultPacket extends IotPacket {

    public byte result;


    public void setResult(byte result) {
        this.result = result;
    }

    public byte getResult() {
        return result;
    }


    /**
     * 构建结果数据报文
     */
    public void initBody() {
        int length = 5;//2个字节服务内容名称+2个字节序列号+1个字节结果
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putShort(getServerNo());
        //serialNo
        if (!TextUtils.isEmpty(getHexRequestId())) {
            // hexRequestId must be four hex digits, because the buffer has room for exactly two
            // bytes here, and more would throw BufferOverflowException.
            buffer.put(ByteHexHelper.hexStringToBytes(getHexRequestId()));
        } else {
            // Without a request id, two zero bytes keep result at offset 4.
            buffer.putShort((short) 0);
        }
        //result
        buffer.put(result);

        //进行转义
        setmBodyBytes(escape(buffer.array()));

    }


    /**
     * 解析IotPacket数据，解析报文字节
     */
    public void resolve() {
        // 10 hex characters are the minimum for the 5 bytes.
        if (TextUtils.isEmpty(getHexBody()) || getHexBody().length() < 10) {
            return;
        }
        String hexBody = getHexBody();
        // A service number in 8000..ffff is stored as a negative short.
        setServerNo((short) Integer.parseInt(hexBody.substring(0, 4), 16));
        setHexRequestId(hexBody.substring(4, 8));
        setResult(ByteHexHelper.hexStringToByte(hexBody.substring(8)));
    }
}
