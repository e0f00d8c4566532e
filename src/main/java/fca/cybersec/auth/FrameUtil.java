/*
 * Locates frames by their three-byte IDs. extractPayload scans an array for the first frame whose
 * ID equals FRAME_ID_2951 and returns that frame's payload as Base64. createDefaultFrames builds
 * one payload-less frame for each of the three IDs.
 */
package fca.cybersec.auth;

import com.renvenix.x431pro.module.FCAModel.wrapper.JavaHkUtil;

import java.util.Arrays;

/**
 * Frame工具类
 */
public class FrameUtil {
    /** 第一个Frame ID - {0x22, 0x29, 0x51} */
    public static final byte[] FRAME_ID_2951 = new byte[] { 0x22, 0x29, 0x51 };
    /** 第二个Frame ID - {0x22, -15, -116} */
    public static final byte[] FRAME_ID_F18C = new byte[] { 0x22, (byte) 0xF1, (byte) 0x8C };
    /** 第三个Frame ID - {0x22, 0x29, 0x54} */
    public static final byte[] FRAME_ID_2954 = new byte[] { 0x22, 0x29, 0x54 };

    /**
     * 查找ID为FRAME_ID_2951的Frame，返回其payload的Base64字符串
     * 
     * @param framebytes Frame数组
     * @return payload的Base64字符串
     * @throws MissingFrameException 未找到对应Frame
     */
    public static String extractPayload(Frame[] framebytes) throws MissingFrameException {
        String payload = null;
        int i;
        // A null array or a null element throws NullPointerException here, before any search
        // result is possible.
        for (i = 0; i < framebytes.length; ++i) {
            if (Arrays.equals(framebytes[i].frameId, FRAME_ID_2951)) {
                payload = JavaHkUtil.base64EncodeToString(framebytes[i].payload);
                break;
            }
        }
        
        // A break leaves i below the length, so i reaches the length only when no frame matched.
        // An empty array therefore always throws.
        if(framebytes.length <= i){
            throw new MissingFrameException("no proper frames provided");
        }
        
        return payload;
    }

    /**
     * 创建默认Frame数组
     * 
     * @return 包含预设Frame ID的Frame数组
     */
    public static Frame[] createDefaultFrames() {
        // Frame's constructor copies each ID array, so callers that change these frames never
        // change the shared constants.
        return new Frame[] { new Frame(FRAME_ID_2951, null), new Frame(FRAME_ID_F18C, null), new Frame(FRAME_ID_2954, null) };
    }
}
