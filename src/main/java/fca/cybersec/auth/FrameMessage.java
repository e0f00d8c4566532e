/*
 * Holds data built from a request's frames: the constructor takes the Base64 payload of the frame
 * with ID FRAME_ID_2951 and allocates a fixed 1538-byte buffer. setRawData then keeps the caller's
 * array and mirrors it into that buffer behind a two-byte header. The frames, text and label
 * fields start null, and only label has a setter.
 */
package fca.cybersec.auth;

import java.util.Arrays;

/**
 * Frame数据结构封装类
 */
public class FrameMessage {
    /** 原始数据 */
    public byte[] rawData;
    /** 带两字节头的数据缓冲区 */
    public byte[] buffer;
    /** Payload数据 */
    public String payload;
    /** Frame数组 */
    public Frame[] frames;
    /** 数据字符串 */
    public String text;
    /** 标签 */
    public String label;

    /**
     * 构造方法
     * 初始化请求数据和缓冲区
     *
     * @param request 认证证书请求对象
     * @throws MissingFrameException 缺失Frame异常
     */
    public FrameMessage(AuthenticatedCertificateRequest request)
            throws MissingFrameException {
        // 初始化原始数据为null
        this.rawData = null;

        // 从请求中提取payload
        this.payload = FrameUtil.extractPayload(request.attributes);

        // 初始化缓冲区，大小为1538字节（2字节头 + 数据）
        this.buffer = new byte[1538];
    }

    public String getText() {
        return this.text;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * 保存原始数据，并以0x27 0x11为头复制到缓冲区（超长部分截断）；
     * 传入null时清空并将缓冲区全部填充为0xff
     * 
     * @param rawData 原始数据
     */
    public void setRawData(byte[] rawData) {
        // The array is stored by reference, not copied. Input longer than 1536 bytes is cut: 2000
        // bytes gives len 1536, which fills buffer[2..1537]. Shorter input, such as 10 bytes,
        // fills only buffer[2..11], and the rest keeps whatever an earlier call left there.
        if (rawData != null) {
            this.rawData = rawData;
            this.buffer[0] = 0x27;
            this.buffer[1] = 0x11;
            int len = rawData.length;
            if (len > this.buffer.length - 2)
                len = this.buffer.length - 2;
            System.arraycopy(rawData, 0, this.buffer, 2, len);
        } else {
            this.rawData = null;

            // The null case overwrites all 1538 bytes, including the two header bytes.
            Arrays.fill(this.buffer, (byte) 0xff);
        }
    }
    
    public byte[] getRawData() {
        return this.rawData;
    }

    public String getLabel() {
        return this.label;
    }
}
