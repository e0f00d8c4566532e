/*
 * Adds a decoded IotMessage to IotPacket. resolve turns the unescaped hexBody into an IotMessage,
 * so setBodyHexString must run first, and an empty body leaves iotMessage null.
 */
package app.diag.iot;

import android.text.TextUtils;

/**
 * 车联网消息
 */

public class IotMessagePacket extends IotPacket {

    public IotMessage iotMessage;


    public IotMessage getIotMessage() {
        return iotMessage;
    }

    public void setIotMessage(IotMessage iotMessage) {
        this.iotMessage = iotMessage;
    }


    /**
     * 解析IotPacket数据，解析报文字节
     */
    public void resolve() {
        if (TextUtils.isEmpty(getHexBody())) return;
        setIotMessage(new IotMessage(getHexBody()));
    }
}
