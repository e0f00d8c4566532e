/*
 * Handles the terminal-parameter query in both directions. resolve reads the requested parameter
 * IDs from the received body into IotParam entries. iniBody then builds the reply body from the
 * same list, so each entry's length and value must be set before it runs, for example by
 * IotParam.buildValue. The reply echoes the head's send count as the answer serial and repeats
 * each ID with its length and value.
 */
package app.diag.iot;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 上发获取终端参数答复解析返回bean
 */
public class ParamsAnswerBean extends IotPacket {


    /**
     * 应答流水号
     */
    public short answerNum;
    /**
     * 参数项数量
     */
    public byte paramSize;

    public short getAnswerNum() {
        return answerNum;
    }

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
     * The received body is a count byte followed only by two-byte IDs, with no lengths or values.
     * For example, "02" + "0001" + "0013" gives IDs "0001" and "0013".
     */
    public void resolve(){
        String hexBody = getHexBody();
        if (TextUtils.isEmpty(hexBody) || hexBody.length() < 2) {
            return;
        }
        //参数项数量
        int paramCount = ByteHexHelper.hexStringToByte(hexBody.substring(0, 2)) & 0xFF;
        List<IotParam> listParams = new ArrayList<>();
        int startIndex = 2;
        for (int i = 0; i < paramCount; i++) {
            //参数ID
            int endIndex = startIndex + 4;
            // A count larger than the IDs actually present stops at the last complete ID instead
            // of failing on substring.
            if (endIndex > hexBody.length()) {
                break;
            }
            IotParam iotParam = new IotParam();
            listParams.add(iotParam);
            iotParam.setHexParamId(hexBody.substring(startIndex, endIndex));
            startIndex = endIndex;
        }
        setListParams(listParams);
    }

    /**
     * 拼接body
     */
    public void iniBody() {
        // The answer serial comes from the inherited iotHead's send count, so the head must
        // already be set when iniBody runs.
        setAnswerNum(iotHead.getSendCount());
        // The size is narrowed to a byte. Its low 8 bits are what gets written.
        setParamSize((byte) getListParams().size());
        StringBuilder builder = new StringBuilder();
        // The reply is assembled as hex text: a two-byte answer serial, a one-byte count, then ID,
        // length and value for each entry in list order. It is converted to bytes in one step at
        // the end.
        builder.append(ByteHexHelper.intToTwoHexString(getAnswerNum()));
        builder.append(ByteHexHelper.byteToHexString(getParamSize()));
        for (int i = 0; i < getListParams().size(); i++) {
            IotParam iotParam = getListParams().get(i);
            //参数ID
            builder.append(iotParam.getHexParamId());
            //参数长度
            builder.append(iotParam.getHexParamLength());
            //参数值
            builder.append(iotParam.getHexParamValue());
        }
        setmBodyBytes(ByteHexHelper.hexStringToBytes(builder.toString()));
    }

    public void setAnswerNum(short answerNum) {
        this.answerNum = answerNum;
    }

    public void setListParams(List<IotParam> listParams) {
        this.listParams = listParams;
    }

    public void setParamSize(byte paramSize) {
        this.paramSize = paramSize;
    }
}
