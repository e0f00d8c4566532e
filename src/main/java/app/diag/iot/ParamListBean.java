/*
 * Parses a server message that sets terminal parameters into a list of IotParam entries, each with
 * its ID, length and value hex taken from the body. The block comment above the class gives the
 * byte layout. resolve walks the hex body with a running byte offset and stops early at the first
 * entry that does not fit. paramSize is not filled by resolve. The item count comes from the
 * list's size.
 */
package app.diag.iot;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  服务器设置的参数
 */

/*
    消息体
    起始字节	内容	            字节数
    0	        参数项数量	        1
             参数项列表 循环
    0	        参数ID	            2
    2	        参数长度	        1
    3	        参数值	            N
 */
public class ParamListBean extends IotPacket {
    /**
     * 参数项数量
     */
    public byte paramSize;

    public List<IotParam> getListParams() {
        return listParams;
    }

    public byte getParamSize() {
        return paramSize;
    }

    /**
     * 参数列表
     */
    public List<IotParam> listParams;


    /**
     * byteLength counts body bytes consumed, and each hex index is that count times two. For
     * example, "01" + "0001" + "04" + "0000003C" yields one item: ID "0001", length "04", value
     * "0000003C".
     */
    public void resolve() {
        String hexBody = getHexBody();
        if (TextUtils.isEmpty(hexBody) || hexBody.length() < 2) {
            return;
        }
        int byteLength;
        int startIndex;
        int endIndex;
        //获取参数项长度
        byteLength = 0;
        startIndex = byteLength * 2;
        endIndex = byteLength * 2 + 2;
        String stringParamLength = hexBody.substring(startIndex, endIndex);
        //参数项数量
        int paramCount = ByteHexHelper.hexStringToByte(stringParamLength) & 0xFF;
        //保存到循环列表
        byteLength = 1;
        List<IotParam> listParams = new ArrayList<>();
        for (int i = 0; i < paramCount; i++) {
            //参数ID
            startIndex = byteLength * 2;
            endIndex = byteLength * 2 + 4;
            // The check needs room for the two-byte ID plus the one-byte length before either is
            // read. Otherwise parsing stops, and the items already added are kept.
            if (endIndex + 2 > hexBody.length()) {
                break;
            }
            IotParam iotParam = new IotParam();
            iotParam.setHexParamId(hexBody.substring(startIndex, endIndex));
            byteLength += 2;
            //参数长度
            startIndex = byteLength * 2;
            endIndex = byteLength * 2 + 2;
            String paramLength = hexBody.substring(startIndex, endIndex);
            iotParam.setHexParamLength(paramLength);
            byteLength += 1;
            //参数值
            startIndex = byteLength * 2;
            // The declared length is also unsigned. Advancing by it first gives the value's end
            // offset.
            byteLength += ByteHexHelper.hexStringToByte(paramLength) & 0xFF;
            endIndex = byteLength * 2;
            // If the value runs past the body, the partly built item is dropped and the loop
            // stops.
            if (endIndex > hexBody.length()) {
                break;
            }
            iotParam.setHexParamValue(hexBody.substring(startIndex, endIndex));
            listParams.add(iotParam);
        }
        // The list is replaced even when empty, so a count of zero gives an empty list rather than
        // null.
        setListParams(listParams);
    }

    public void setListParams(List<IotParam> listParams) {
        this.listParams = listParams;
    }

    public void setParamSize(byte paramSize) {
        this.paramSize = paramSize;
    }
}
