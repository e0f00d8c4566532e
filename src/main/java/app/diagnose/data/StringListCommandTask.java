/*
 * Multi-input dialog that answers command "79". Confirm sends the single byte 0x00, while cancel
 * packs the entered strings into one frame. The frame has a 4-byte header of 0x01, the string
 * count and the big-endian payload length. Each string follows in the locale's charset, ended by a
 * 0 byte.
 */
package app.diagnose.data;

import android.content.Context;

import app.selsaza.LocaleCharset;
import app.ui.dialog2.MultiInputDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 字符串列表, 向设备发送指令
 */
public class StringListCommandTask extends MultiInputDialog {

    public final DiagnoseMenuListener menuListener;

    public StringListCommandTask(DiagnoseMenuListener menuListener, Context context, String title, ArrayList inputList) {
        super(context, title, inputList);
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm(ArrayList<String> strings) {
        byte[] sendData = new byte[]{0x00};
        menuListener.business.sendBytes("79", sendData);
    }

    @Override
    public void onCancel(ArrayList<String> inputList) {
        int listSize = inputList.size();
        int length = 0;
        String charset = LocaleCharset.getCharset(menuListener.business.context);
        // 字符串通过0结尾，最后一个字符串也需要添加结尾的0，所以要加上 listSize 的大小
        for (int i = 0; i < listSize; ++i) {
            try {
                // Each string adds its encoded bytes plus one terminator, and an unsupported
                // charset still reserves the terminator. Example: "ab" and "c" in a one-byte
                // charset give 3 + 2 = 5.
                length += inputList.get(i).getBytes(charset).length + 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                length += 1;
            }
        }
        // Example frame for "ab" and "c": 01 02 00 05 61 62 00 63 00, nine bytes in all.
        byte[] sendData = new byte[length + 4];
        // 第一字节固定为 0x01
        sendData[0] = 0x01;
        // 第二字节为列表长度
        sendData[1] = (byte) (listSize & 0xFF);
        // 第三字节和第四字节为数据长度
        sendData[2] = (byte) ((length >> 8) & 0xFF);
        // The length is split into two bytes, so only values below 65536 are kept whole. The count
        // byte likewise keeps only the low 8 bits.
        sendData[3] = (byte) (length & 0xFF);
        // 开始拷贝字符串数据
        int count = 4;
        for (int i = 0; i < listSize; ++i) {
            // tSize stays 0 for a null or unencodable string, so that entry still takes exactly
            // one terminator byte.
            int tSize = 0;
            // 拷贝字符串数据之前, 需要判断一下是否为空
            if (inputList.get(i) != null) {
                // 根据不同的本地化语言来转换字符编码
                try {
                    byte[] tBuffer = inputList.get(i).getBytes(charset);
                    tSize = tBuffer.length;
                    System.arraycopy(tBuffer, 0, sendData, count, tSize);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 拷贝完成之后加上一个结束标志
            sendData[count + tSize] = 0x00;
            // count moves past the string and its terminator, matching the per-string total used
            // to size the array.
            count += tSize + 1;
        }
        menuListener.business.sendBytes("79", sendData);
    }
}
