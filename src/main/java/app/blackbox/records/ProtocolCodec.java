/*
 * Builds framed hex commands for opcodes 2109 and 2901 and decodes reply payloads: short status
 * fields, record header and end markers, and recorded data-stream packets. Command building keeps
 * the last sequence, opcode, data, checksum and tail in public static fields that every build
 * overwrites, and the next build reads the previous sequence from them. parseDsPackets walks a
 * reply as a chain of length-prefixed packets and uses getFieldLength to step over identifier-led
 * fields. It hands each field slice to a DataStreamDecoder through messageCommonParsing. copyRange
 * is the slicing helper that all the parsers share.
 */
package app.blackbox.records;

import android.content.Context;

import app.util4.Logger;
import app.ethernet.model.BluetoothResponse;
import app.ethernet.util.ByteUtil;

import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录协议的指令拼接与解析
 */
public class ProtocolCodec {

    /**
     * Shared instance, filled by getInstance on first use; the command state lives in the static
     * fields below, not in the instance.
     */
    public static ProtocolCodec protocolManage;

    //序列号
    public static String strSequence = "";
    //校验码
    public static String strCheck = "";
    //命令操作码
    public static String strOPCode = "";
    //指令数据
    public static String strData = "";
    //指令结尾
    public static String strEnd = "";

    /**
     * Checks for null both outside and inside the class lock, so only early callers pay for
     * synchronization, and a thread that waited on the lock reuses the instance already built.
     */
    public static ProtocolCodec getInstance() {
        if (protocolManage == null) {
            synchronized (ProtocolCodec.class) {
                if (protocolManage == null) {
                    protocolManage = new ProtocolCodec();
                }
            }
        }
        return protocolManage;
    }

    /**
     * 取字节的低4位
     */
    public final int lowNibble(byte value) {
        // Masks the sign-extended int with 0xf, so a negative byte such as 0xA7 gives 7 rather
        // than a negative value.
        return value & 0xf;
    }

    /**
     * 数据流报文公共解析部分
     *
     * @return 下一个字段的起始位
     */
    public final int messageCommonParsing(int start, int length, byte[] data, long timestamp,
                                          List<DsBean> listBean, DataStreamDecoder dataStream,
                                          boolean lowPWM_OK, boolean highPWM_OK) {
        // Copies exactly length bytes from start, which is the field's identifier byte. Decodes
        // them with the packet's timestamp and flags, and returns start plus length as the
        // position of the next field.
        byte[] dataStreamTemp = copyRange(start, start + length, data);
        start += length;
        dataStream.decodeDataStream(dataStreamTemp, timestamp, listBean, lowPWM_OK, highPWM_OK);
        return start;
    }

    /**
     * 将字节数据流解析转换成参数dsbean
     * 一次返回的数据可能包含了多包记录，每包记录的最后4个字节为时间戳
     *
     * @param bluetoothResponse bt数据
     * @param context           Context
     * @return 每包记录的DsBean列表，时间戳解析失败时使用当前时间
     */
    public List<List<DsBean>> parseDsPackets(BluetoothResponse bluetoothResponse, Context context) {
        // A failed response yields an empty list, never null; a payload of three bytes or fewer
        // also yields an empty list.
        boolean response = bluetoothResponse.isSuccess();
        List<List<DsBean>> listpack = new ArrayList<>();
        if (!response) {
            return listpack;
        }
        byte[] datas = bluetoothResponse.getData();
        int allsize = datas.length;
        if (allsize > 3) {
            DataStreamDecoder dataStream = new DataStreamDecoder(context);//数据流专用类
            // Byte 0 of the payload is skipped. Each packet starts with two bytes whose low 12
            // bits give its length, followed by that many bytes of fields ending in a 4-byte
            // timestamp.
            int index = 1;//包的起始位(包状态)
            int pack = 0;//包
            do {//分包循环
                ArrayList<DsBean> listBean = new ArrayList<>(); //一包记录
                pack++;
                // Only the low nibble of the first byte counts. Example: bytes 0x81 0x0A give (1
                // << 8) + 10 = 266, so with index now 3 the packet ends at 269 and its timestamp
                // is bytes 265 to 268.
                int bt1Low = ByteUtil.toUnsigned(datas[index++]) & 0x0f;
                int bt2 = ByteUtil.toUnsigned(datas[index++]);//hi8->lo8
                int bt = bt1Low << 8;
                int bt3 = bt + bt2;//一包记录的长度
                int tempindex = index + bt3;//一包记录的结束位
                // A length below 4 cannot hold the timestamp, and a packet running past the
                // payload would overrun the array. Either case stops parsing and returns only the
                // packets already finished.
                if (bt3 < 4 || allsize < tempindex) {
                    Logger.info("dev", "---数据异常---:" + pack +
                            " 包总长度:" + allsize + " 记录包长度:" + bt3);
                    return listpack;
                }
                int index2 = 0;//已解析的数据流长度
                // The last four bytes of the packet are read as a big-endian hex number; if that
                // parse throws, the current time in seconds is used instead.
                byte[] t = copyRange(tempindex - 4, tempindex, datas);
                String timeStr = ByteUtil.bytesToHex(t);//得到时间
                long time;
                try {
                    time = Long.valueOf(timeStr, 16);
                } catch (Exception e) {
                    time = System.currentTimeMillis() / 1000;//秒
                    Logger.info("dev", "协议ERR:没有解析到时间的话用当前时间");
                }
                Logger.debug("dev", "第" + pack + " 帧长度:" + bt3 + " 时间戳:" + timeStr + " time:" + time);
                int fieldIndex = index;//数据流字段的起始位
                // Both flags are settled by a first pass before any field is decoded, so every
                // field of the packet is decoded knowing whether ids 0x13 and 0x1D occur.
                boolean lowPWM_OK = false;// 当前包是否含有0x13字段
                boolean highPWM_OK = false;// 当前包是否含有0x1D字段
                int dslength = 0;
                // The first pass only reads identifiers and adds up field lengths, and an unknown
                // id aborts parsing. It stops once the fields cover the length minus 4, or as soon
                // as both ids have been seen. It moves index, which is reset from tempindex
                // afterwards.
                do {//数据流循环
                    byte temp1 = datas[index];
                    if (temp1 == 0x13) {
                        lowPWM_OK = true;
                    }
                    if (temp1 == 0x1D) {
                        highPWM_OK = true;
                    }
                    int dataLen = getFieldLength(temp1);
                    if (dataLen == 0) {
                        Logger.info("dev", "---数据异常---:" + pack + " 未知字段:" + ByteUtil.toHex(temp1));
                        return listpack;
                    }
                    dslength += dataLen;//数据流总长度
                    index += dataLen;//一包记录 数据流一个字段的起始位
                } while (dslength < bt3 - 4 && (!lowPWM_OK || !highPWM_OK));//解析至还有包尾
                // The second pass decodes again from the first field and rejects an unknown id or
                // a field crossing the packet end. It continues until the decoded bytes reach the
                // length minus the 4 timestamp bytes.
                do {//数据流循环
                    byte temp1 = datas[fieldIndex];
                    int dataLen = getFieldLength(temp1);
                    if (dataLen == 0 || fieldIndex + dataLen > tempindex) {
                        Logger.info("dev", "---数据异常---:" + pack + " 字段:" + ByteUtil.toHex(temp1) +
                                " 记录包长度:" + bt3);
                        return listpack;
                    }
                    index2 += dataLen;
                    //数据流公共解析部分
                    fieldIndex = messageCommonParsing(fieldIndex, dataLen, datas, time,
                            listBean, dataStream, lowPWM_OK, highPWM_OK);
                } while (index2 < bt3 - 4);
                listpack.add(listBean);//加到解析包pack
                // Skips one byte past the packet end before the next packet; reaching the last
                // byte or beyond ends parsing with what was collected.
                index = tempindex + 1;
                if (index >= allsize - 1) {
                    Logger.info("dev", "---解析完毕1,index=" + index +
                            " 包总长度:" + allsize + " listBean个数:" + listpack.size());
                    return listpack;
                }
                // 0xFF bytes, read as -1, between packets are passed over; the loop stops at the
                // last byte, so the array is not read past its end.
                while (datas[index] == -1 && index != allsize - 1) {//跳过FF
                    index++;//再次进入时应该就是起始位了
                }
                // On the last byte there is no room for another two-byte length header, so parsing
                // ends; otherwise the outer loop starts the next packet here.
                if (index == allsize - 1) {//最后一位时
                    Logger.info("dev", "---解析完毕2,index=" + index +
                            " 包总长度:" + allsize + " listBean个数:" + listpack.size());
                    return listpack;
                }
            } while (true);
        }
        return listpack;
    }

    /**
     * 截取byte[]中[formIndex, toIndex)的部分
     *
     * @param formIndex formIndex
     * @param toIndex   toIndex
     * @param srcBytes  srcBytes
     * @return byte[]
     */
    public final byte[] copyRange(int formIndex, int toIndex, byte[] srcBytes) {
        // The result has toIndex minus formIndex bytes. Equal indexes give an empty array, and a
        // reversed range throws NegativeArraySizeException when the array is created.
        byte[] distBytes = new byte[toIndex - formIndex];
        for (int dis = 0; formIndex < toIndex; formIndex++) {
            distBytes[dis] = srcBytes[formIndex];
            dis++;
        }
        return distBytes;
    }

    /**
     * 蓝牙通信的拼接指令
     * 55aa F0F8 304E(命令校验和) 5400(序列号) 2109(命令操作码) 00(指令数据)  010b(指令结尾)
     *
     * @param data 指令数据(十六进制)
     * @return 指令字节
     */
    public byte[] build2109Command(String data) {
        //序列号
        String newSequence = "";
        // Draws sequences until one differs, ignoring case, from the previous build's sequence;
        // both builders share strSequence, so this holds across opcodes.
        do {
            newSequence = ByteUtil.nextSequence();
        } while (newSequence.equalsIgnoreCase(strSequence));
        strSequence = newSequence;
        //命令操作码
        strOPCode = "2109";
        strData = data;
        //命令校验和
        strCheck = ByteUtil.computeChecksum(strSequence + strOPCode + strData);
        //指令结尾
        strEnd = ByteUtil.buildFrame("F0", "F8", strCheck, strSequence, strOPCode, strData);
        //指令开头
        String strHead = "55aa" + "F0F8";
        // Frame order is head 55aa F0F8, then the checksum over sequence plus opcode plus data,
        // then sequence, opcode and data, then the tail from ByteUtil.buildFrame. The whole hex
        // string is converted to bytes.
        String command = strHead + strCheck + strSequence + strOPCode + strData + strEnd;
        Logger.info("dev", "2109蓝牙通讯的拼接指令为： " + command);
        return ByteUtil.hexToBytes(command);
    }

    /**
     * 去除第一个字节
     */
    public byte[] stripHeader(byte[] bt) {
        // An empty input gives a length of -1 and throws NegativeArraySizeException; otherwise
        // returns bytes 1 onward.
        byte[] valueByte = new byte[bt.length - 1];
        for (int i = 1, j = 0; i < bt.length; i++, j++) {
            valueByte[j] = bt[i];
        }
        return valueByte;
    }

    /**
     * 解析返回的指令 2109
     */
    public String[] analyze2109(BluetoothResponse response) {
        // Returns up to two single-byte hex strings, from bytes 0 and 1; a failed response or
        // empty payload gives null instead of an empty array.
        boolean success = response.isSuccess();
        ArrayList<String> list = new ArrayList<>();
        if (success) {
            byte[] value = response.getData();
            int size = value.length;
            if (size > 0) {
                String type;
                type = ByteUtil.toHex(value[0]);
                Logger.debug("dev", "analysis2109 type:" + type);
                list.add(type);
                if (size > 1) {
                    type = ByteUtil.toHex(value[1]);
                    Logger.debug("dev", "analysis2109 type:" + type);
                    list.add(type);
                }
            }
        }
        String[] results = null;
        if (list.size() > 0) {
            results = list.toArray(new String[list.size()]);
        }
        if (results != null) {
            for (String str : results) {
                Logger.debug("dev", "analysis2109 解析后数据:" + str);
            }
        }
        return results;
    }

    /**
     * 按字段标识返回数据流字段的长度，未知标识为0
     */
    public final int getFieldLength(byte aId) {
        int ret;
        // Lengths count the identifier byte too, since messageCommonParsing copies starting at it.
        // An id missing from the table gives 0, which parseDsPackets treats as bad data and stops
        // on.
        switch (ByteUtil.toUnsigned(aId)) {
            case 0x01:
            case 0x04:
            case 0x05:
            case 0x0A:
            case 0x0B:
            case 0x0D:
            case 0x0E:
            case 0x0F:
            case 0x11:
            case 0x12:
            case 0x13:
            case 0x1C:
            case 0x1D:
            case 0x1E:
            case 0x2C:
            case 0x2D:
            case 0x2E:
            case 0x2F:
            case 0x30:
            case 0x33:
            case 0x5c:
                ret = 2;
                break;
            case 0x03:
            case 0x06:
            case 0x07:
            case 0x08:
            case 0x09:
            case 0x0c:
            case 0x10:
            case 0x14:
            case 0x15:
            case 0x16:
            case 0x17:
            case 0x18:
            case 0x19:
            case 0x1A:
            case 0x1B:
            case 0x1F:
            case 0x21:
            case 0x22:
            case 0x23:
            case 0x31:
            case 0x32:
            case 0x3C:
            case 0x3D:
            case 0x3E:
            case 0x3F:
            case 0x42:
                ret = 3;
                break;
            case 0x02:
                ret = 3;
                break;
            case 0x24:
            case 0x25:
            case 0x26:
            case 0x27:
            case 0x28:
            case 0x29:
            case 0x2A:
            case 0x2B:
            case 0x34:
            case 0x35:
            case 0x36:
            case 0x37:
            case 0x38:
            case 0x39:
            case 0x3A:
            case 0x3B:
                ret = 5;
                break;
            case 0xc0:
                ret = 4;
                break;
            default:
                ret = 0;
        }
        return ret;
    }


    /********************************************2901********************************************/


    /**
     * 蓝牙通信的拼接指令 2901
     */
    public byte[] build2901Command(String data) {
        //序列号
        String newSequence = "";
        // Same sequence, checksum and framing steps as build2109Command, so either builder
        // overwrites the same static fields.
        do {
            newSequence = ByteUtil.nextSequence();
        } while (newSequence.equalsIgnoreCase(strSequence));
        strSequence = newSequence;
        //命令操作码
        strOPCode = "2901";
        strData = data;
        //命令校验和
        strCheck = ByteUtil.computeChecksum(strSequence + strOPCode + strData);
        //指令结尾
        strEnd = ByteUtil.buildFrame("F0", "F8", strCheck, strSequence, strOPCode, strData);
        //指令开头
        String strHead = "55aa" + "F0F8";
        String command = strHead + strCheck + strSequence + strOPCode + strData + strEnd;
        Logger.info("dev", "o2901蓝牙通讯的拼接指令为： " + command);
        return ByteUtil.hexToBytes(command);
    }

    public String[] analyze2901(BluetoothResponse response) {
        boolean success = response.isSuccess();
        ArrayList<String> list = new ArrayList<>();
        if (success) {
            byte[] value = response.getData();
            int size = value.length;
            if (size > 0) {
                // Entries are byte 0, then byte 1, then bytes 2 to 5 as one hex string only when
                // at least six bytes exist; a five-byte payload yields just two entries.
                String type = ByteUtil.bytesToHex(copyRange(0, 1, value));
                list.add(type);
                if (size > 1) {
                    type = ByteUtil.bytesToHex(copyRange(1, 2, value));
                    list.add(type);
                    if (size >= 6) {
                        type = ByteUtil.bytesToHex(copyRange(2, 6, value));
                        list.add(type);
                    }
                }
            }
        }
        String[] results = null;
        if (list.size() > 0) {
            results = list.toArray(new String[list.size()]);
        }
        if (results != null) {
            for (String str : results) {
                Logger.debug("dev", "analysis2901 解析后数据:" + str);
            }
        }
        return results;
    }

    /**
     * 解析记录头数据
     */
    public String[] analysisRecordHeader(BluetoothResponse response) {
        boolean success = response.isSuccess();
        ArrayList<String> list = new ArrayList<>();
        if (success) {
            byte[] value = response.getData();
            int size = value.length;
            // Needs at least eight bytes. Reads byte 0 as hex, bytes 1 to 6 as text, bytes 7 to 10
            // as hex, byte 11 as hex, bytes 12 to 28 as text, then bytes 29, 30 and 31 to 38 as
            // hex. Each field is added only when the payload is longer than its exclusive end,
            // except the last, which needs just 39 bytes.
            if (size > 7) {
                String type = ByteUtil.bytesToHex(copyRange(0, 1, value));
                list.add(type);
                byte[] btType = copyRange(1, 7, value);
                // new String decodes with the platform default charset, so both text fields depend
                // on it.
                type = new String(btType);
                list.add(type);
                if (size > 11) {
                    type = ByteUtil.bytesToHex(copyRange(7, 11, value));
                    list.add(type);
                    if (size > 12) {
                        type = ByteUtil.bytesToHex(copyRange(11, 12, value));
                        list.add(type);
                        if (size > 29) {
                            btType = copyRange(12, 29, value);
                            type = new String(btType);
                            list.add(type);
                            if (size > 30) {
                                type = ByteUtil.bytesToHex(copyRange(29, 30, value));
                                list.add(type);
                                if (size > 31) {
                                    type = ByteUtil.bytesToHex(copyRange(30, 31, value));
                                    list.add(type);
                                    if (size >= 39) {
                                        type = ByteUtil.bytesToHex(copyRange(31, 39, value));
                                        list.add(type);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String[] results = null;
        if (list.size() > 0) {
            results = list.toArray(new String[list.size()]);
        }
        if (results != null) {
            for (String str : results) {
                Logger.debug("dev", "记录头数据 解析后数据:" + str);
            }
        }
        return results;
    }


    /**
     * 判断是否是记录尾
     */
    public boolean isRecordEnd(BluetoothResponse response) {
        boolean isRecordEnd = false;
        boolean success = response.isSuccess();
        if (success) {
            byte[] value = response.getData();
            int size = value.length;
            if (size > 10) {
                // Compares bytes 1 to 10 as text with RECORD END; byte 0 is ignored, and payloads
                // of ten bytes or fewer are never an end record.
                byte[] bytes = copyRange(1, 11, value);
                String strValue = new String(bytes);
                isRecordEnd = strValue.equals("RECORD END");
            }
        }
        return isRecordEnd;
    }

    /**
     * 判断是否是记录头
     */
    public boolean isRecordHeader(BluetoothResponse response) {
        boolean success = response.isSuccess();
        if (success) {
            byte[] value = response.getData();
            int size = value.length;
            if (size > 6) {
                // Bytes 1 to 6 must match a fixed six-character marker; byte 0 is ignored, and a
                // failed response or a payload of six bytes or fewer returns false.
                byte[] bytes = copyRange(1, 7, value);
                String strValue = new String(bytes);
                Logger.debug("dev", "判断是否是记录头:" + strValue);
                return strValue.equals("LAUNCH");
            }
        }
        return false;
    }
}
