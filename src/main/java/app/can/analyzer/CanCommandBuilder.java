/*
 * Builds command frames for a CAN analyzer adapter and checks the hex replies that come back.
 * Every build method fills the shared static fields sequenceHex, commandCode and payloadHex,
 * derives lengthHex and checksumHex from them through ByteHexHelper, joins them after 55AA F0 F8
 * and converts the hex string to bytes. Most build methods then advance frameSequence, so the next
 * frame carries the next number. The type-code helpers translate between frame format, protocol
 * and flag bits and the integer codes 1 to 12, which choose the header mask for sent data and the
 * type recorded on received messages. The response checkers compare fixed character ranges of
 * reply strings, and the name helpers return display labels in enum declaration order.
 */
package app.can.analyzer;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import java.util.regex.Pattern;

import app.util4.Logger;
import app.util5.LaunchLogger;

/**
 * All members are static. The five hex fields hold the parts of whichever frame was built last,
 * and every build call overwrites them, so read them only right after the build that set them.
 */
public class CanCommandBuilder {
    // Frame sequence number, wraps back to 0 after 0xFF
    public static int frameSequence = 0;
    /**
     * Set by ByteHexHelper.packLength over the sequence, command and payload of the last build.
     */
    public static String lengthHex = "";
    /**
     * Stays null until the first build method runs.
     */
    public static String sequenceHex ;
    public static String commandCode = "";
    public static String payloadHex = "";
    /**
     * Set by ByteHexHelper.packVerify over the two address bytes and every field after them in the
     * last build.
     */
    public static String checksumHex = "";

    /**
     * Builds subcommand 01 under command 4009. The payload is the channel byte, a fixed 03, a pin
     * pair, the raw baud-rate value from cfg, then a protocol-specific tail. Channel 0 ignores the
     * configured pins and uses 0101 for SW CAN or 060E otherwise. Other channels take getPinHex of
     * the first and second pin, so PIN_6 with PIN_14 also gives 060E. CAN FD appends 00 plus the
     * data-phase rate from getCanFdBaudRateHex, SW CAN appends only 00, and CAN 2.0 appends
     * nothing.
     */
    public static byte[] buildConnectCommand(final ChannelParams cfg) {
        // The sequence number is taken before the increment at the end, so the frame carries the
        // value frameSequence had on entry.
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";

        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(cfg.getChannel()));
        String pinData = "";
        if (cfg.getChannel() == 0) {
            if (cfg.getProtocolType() == CanProtocolType.CAN_SW) {
                pinData = "0101";
            } else {
                pinData = "060E";
            }
        } else {
            pinData = getPinHex(cfg.getFirstPin()) + getPinHex(cfg.getSecondPin());
        }
        // Inserted into the payload verbatim, with no conversion or length check in this method.
        String baudRateHex = cfg.getRawBaudRate();
        String baudType = "";
        String canFdSpeed = "";
        Logger.log("HZS", "getConnectCommand baudRate=" + baudRateHex + "---pin=" + pinData);
        if (cfg.getProtocolType() == CanProtocolType.CAN_FD) {
            baudType = "00";
            canFdSpeed = getCanFdBaudRateHex(cfg.getDataBaudRate());
        } else if (cfg.getProtocolType() == CanProtocolType.CAN_SW) {
            baudType = "00";
        }
        payloadHex = "01" + channelHex + "03" + pinData + baudRateHex + baudType + canFdSpeed;
        // The length covers only sequence, command and payload. Header, addresses and checksum are
        // not part of its input.
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        // The checksum input includes payloadHex, so any change to the payload must happen before
        // this line or the frame's checksum will not match it.
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        // Frame: header 55AA, source F0, target F8, length, sequence, command, payload, checksum
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getConnectCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        // Increments first, then wraps: at 255 the counter becomes 256, which exceeds 0xFF, so it
        // resets to 0 and the sequence byte stays within 00 to FF.
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    /**
     * Builds command 2116 with an empty payload and a fixed sequence number 0. It neither reads
     * nor advances frameSequence, but it still overwrites the shared hex fields.
     */
    public static byte[] getJumpCommand2116(){
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(0));
        commandCode = "2116";
        payloadHex = "";
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getJumpCommand2116=" + frameHex);
        return ByteHexHelper.hexStringToBytes(frameHex);
    }

    /**
     * Builds subcommand 03: channel, 03, an item-count byte, then one entry per usable filter
     * item. An item is usable only when both its kind and detail strings are non-empty; other
     * items are skipped and not counted. Each entry is a type byte followed by two ids, each
     * prefixed with 04 and appended exactly as stored, without padding.
     */
    public static byte[] buildSetFilterCommand(final ChannelParams cfg) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(cfg.getChannel()));
        FilterConfig filter = cfg.getFilter();
        StringBuilder dataBuilder = new StringBuilder();
        int itemCount = 0;
        if (cfg.getFilter() != null && cfg.getFilter().getItems() != null && cfg.getFilter().getItems().size() > 0) {
            for (int i = 0; i < filter.items.size(); i++) {
                if (!TextUtils.isEmpty(filter.items.get(i).getKind()) && !TextUtils.isEmpty(filter.items.get(i).getDetail())) {
                    itemCount++;
                    // The type byte is 00 for standard or 01 for extended when getCount() is not
                    // 1, and 20 or 21 when it is 1. A null title counts as standard.
                    if (filter.items.get(i).getTitle() == FrameFormat.STANDARD || filter.items.get(i).getTitle() == null) {
                        if (filter.getCount() != 1) {
                            dataBuilder.append("00");
                        } else {
                            dataBuilder.append("20");
                        }
                    } else {
                        if (filter.getCount() != 1) {
                            dataBuilder.append("01");
                        } else {
                            dataBuilder.append("21");
                        }
                    }
                    // In range mode the larger id is written first
                    if (filter.getCount() == 1 && (Long.parseLong(filter.items.get(i).getKind(), 16) < Long.parseLong(filter.items.get(i).getDetail(), 16))) {
                        dataBuilder.append("04").append(filter.items.get(i).getDetail()).append("04").append(filter.items.get(i).getKind());
                    } else {
                        dataBuilder.append("04").append(filter.items.get(i).getKind()).append("04").append(filter.items.get(i).getDetail());
                    }
                }
            }
        }
        // Without usable filter items, accept the whole id range of the frame format
        if (itemCount == 0) {
            // Forcing the count to 1 makes the count byte describe this single default entry.
            // Standard or null format gets 00 with 0 to 7FF; any other format gets 01 with 0 to
            // 3FFFFFFF.
            itemCount++;
            if (cfg.getFrameFormat() == FrameFormat.STANDARD || cfg.getFrameFormat() == null) {
                dataBuilder.append("00").append("04").append("00000000").append("04").append("000007FF");
            } else {
                dataBuilder.append("01").append("04").append("00000000").append("04").append("3FFFFFFF");
            }
        }
        int lowByte = itemCount;
        // The item count sits between the 03 marker and the entries it counts, so it must match
        // the number of entries appended to dataBuilder.
        payloadHex = "03" + channelHex + "03" + ByteHexHelper.intToHexBytes(String.valueOf(lowByte)) + dataBuilder.toString();
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getSetFilterCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    /**
     * Builds subcommand 06 from a fixed configuration block. The only part that depends on cfg is
     * the last digit of the 0091 group: 1 when the resistor state is ENABLE, and 0 for any other
     * value, null included.
     */
    public static byte[] buildSetParamCommand(final ChannelParams cfg) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(cfg.getChannel()));
        String configData = "";
        if (ToggleState.ENABLE == cfg.getResistorState()) {
            configData = "05" + "009100000001" + "003F00000000004000000001012D000186A0";
        } else {
            configData = "05" + "009100000000" + "003F00000000004000000001012D000186A0";
        }
        payloadHex = "06" + channelHex + "03" + configData;
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getSetParamCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    /**
     * Builds subcommand 08 to transmit one frame described by dataItem. getCount supplies the
     * channel, getLevel the type code that getFrameHeaderMask turns into an 8-digit mask, getTitle
     * the id and getText the data hex.
     */
    public static byte[] buildSendDataCommand(final DiagItem dataItem) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(dataItem.getCount()));
        String frameFormatHex = getFrameHeaderMask(dataItem.getLevel());
        // The length field is getSort() plus 4, written by intToTwoHexBytes. The added 4 equals
        // the byte size of the 8-digit id built below.
        String dataLengthHex = ByteHexHelper.intToTwoHexBytes(String.valueOf(dataItem.getSort() + 4));
        String canId = dataItem.getTitle();
        String data = dataItem.getText();
        // Left-pad the id to 8 hex digits
        if (!TextUtils.isEmpty(canId)) {
            if (canId.length() < 8) {
                String zeroPadding = "00000000";
                canId = zeroPadding.substring(0, 8 - canId.length()) + canId;
            }
        }
        // The data is appended as given; this method checks neither its length nor that it is hex.
        payloadHex = "08" + channelHex + "03" + frameFormatHex + dataLengthHex + canId + data;
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getSendDataCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    /**
     * Builds subcommand 09. SW CAN adds one 06 byte, while CAN FD and CAN 2.0 send only the
     * channel and 03.
     */
    public static byte[] buildGenerateSoftChannelCommand(final ChannelParams cfg) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(cfg.getChannel()));
        String configData = "";
        if (cfg.getProtocolType() == CanProtocolType.CAN_FD) {
            configData = "";
        } else if (cfg.getProtocolType() == CanProtocolType.CAN_SW) {
            configData = "06";
        }
        payloadHex = "09" + channelHex + "03" + configData;
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getGenerateSoftChannelCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    /**
     * Builds subcommand 10 for the pins in cfg. The channel byte is the literal 01 whatever cfg
     * holds. Channel 0 always uses pins 060E, with no SW CAN case as in buildConnectCommand.
     */
    public static byte[] buildGetBaudRateCommand(final ChannelParams cfg) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String pinData = "";
        if (cfg.getChannel() == 0) {
            pinData = "060E";
        } else {
            pinData = getPinHex(cfg.getFirstPin()) + getPinHex(cfg.getSecondPin());
        }
        payloadHex = "10" + "01" + "03" + pinData;
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getGetBaudRateCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    /**
     * Builds subcommand 02 for cfg's channel with no further data. Because it does not advance
     * frameSequence, the next build reuses this frame's sequence number.
     */
    public static byte[] buildDisconnectCommand(final ChannelParams cfg) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(cfg.getChannel()));
        payloadHex = "02" + channelHex + "03";
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getDisconnectCommand=" + frameHex);
        return ByteHexHelper.hexStringToBytes(frameHex);
    }

    /**
     * Builds subcommand 0A for cfg's channel with no further data. Like disconnect, it leaves
     * frameSequence unchanged, so the next build repeats this sequence number.
     */
    public static byte[] buildDestroyCommand(final ChannelParams cfg) {
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4009";
        String channelHex = ByteHexHelper.intToHexBytes(String.valueOf(cfg.getChannel()));
        payloadHex = "0A" + channelHex + "03";
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getDestroyCommand=" + frameHex);
        return ByteHexHelper.hexStringToBytes(frameHex);
    }

    /**
     * Builds command 4019, whose whole payload is index as 8 hex digits, left-padded with zeros.
     * Example: 115200 gives 1c200, padded to 0001c200. Integer.toHexString yields lowercase
     * digits, and a negative index gives its 8-digit two's-complement form, so -1 gives ffffffff.
     */
    public static byte[] buildSetDpuBaudRateCommand(int index) {
        String param ;
        String binaryString = Integer.toHexString(index);
        while (binaryString.length() < 8) {
            binaryString = "0" + binaryString;
        }
        param = binaryString;
        sequenceHex = ByteHexHelper.intToHexBytes(String.valueOf(frameSequence));
        commandCode = "4019";
        payloadHex = param;
        lengthHex = ByteHexHelper.packLength(sequenceHex + commandCode + payloadHex);
        checksumHex = ByteHexHelper.packVerify("F0", "F8", lengthHex, sequenceHex, commandCode, payloadHex);
        String frameHex = "55AA" + "F0" + "F8" + lengthHex + sequenceHex + commandCode + payloadHex + checksumHex;
        LaunchLogger.log("HZS", "getSetDpuBaudRateCommand=" + frameHex);
        byte[] commandBytes = ByteHexHelper.hexStringToBytes(frameHex);
        if (++frameSequence > 0xFF) {
            frameSequence = 0x00;
        }
        return commandBytes;
    }

    // Maps frame format, protocol and the two flag bits to the type code (1..12)
    public static int getFrameTypeCode(FrameFormat formatCode,
                                        CanProtocolType protocolType,
                                        boolean isDataFrame,
                                        boolean isSendDirection) {
        // Extended ids get codes 1 to 4, 9 and 10; standard ids get 5 to 8, 11 and 12. Only CAN FD
        // uses the two flags. Without isDataFrame it gives 7 or 3, and with it 8 or 4.
        // isSendDirection moves these to 11, 12, 9 and 10. A null formatCode or protocolType
        // throws NullPointerException from the enum switch.
        switch (formatCode) {
            case STANDARD:
                switch (protocolType) {
                    case CAN_20:
                        return 5;
                    case CAN_FD:
                        if (!isDataFrame) return isSendDirection ? 11 : 7;
                        return isSendDirection ? 12 : 8;
                    case CAN_SW:
                        return 6;
                    default:
                        return 0;
                }
            case EXTEND:
                switch (protocolType) {
                    case CAN_20:
                        return 1;
                    case CAN_FD:
                        if (!isDataFrame) return isSendDirection ? 9 : 3;
                        return isSendDirection ? 10 : 4;
                    case CAN_SW:
                        return 2;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Inverse on the format axis: 1, 2, 3, 4, 9 and 10 are extended. Every other value, including
     * 0 and anything outside 1 to 12, falls to STANDARD.
     */
    public static FrameFormat getFrameFormat(int typeCode) {
        switch (typeCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
                return FrameFormat.EXTEND;
            default:
                return FrameFormat.STANDARD;
        }
    }

    /**
     * Codes 1 and 5 are CAN 2.0 and the eight FD codes are CAN FD. Everything else, including 2, 6
     * and unknown values such as 0, is reported as SW CAN.
     */
    public static CanProtocolType getCanVersion(int typeCode) {
        switch (typeCode) {
            case 1:
            case 5:
                return CanProtocolType.CAN_20;
            case 3:
            case 4:
            case 9:
            case 10:
            case 7:
            case 8:
            case 11:
            case 12:
                return CanProtocolType.CAN_FD;
            default:
                return CanProtocolType.CAN_SW;
        }
    }

    /**
     * Parses the labels that getTypeName produces. No label maps to 2 or 6, so SW CAN codes do not
     * survive a round trip: getTypeName(6) is S, which parses back to 5. Unknown labels give 0,
     * and a null name throws NullPointerException from the string switch.
     */
    public static int getTypeCodeFromName(String typeName) {
        switch (typeName) {
            case "E":
                return 1;
            case "S":
                return 5;
            case "E/F":
                return 3;
            case "S/F":
                return 7;
            case "E/F/B":
                return 4;
            case "S/F/B":
                return 8;
            case "E/F/E":
                return 9;
            case "S/F/E":
                return 11;
            case "E/F/B/E":
                return 10;
            case "S/F/B/E":
                return 12;
            default:
                return 0;
        }
    }

    /**
     * SW CAN codes 2 and 6 share the labels of 1 and 5. Values outside 1 to 12 give an empty
     * string.
     */
    public static String getTypeName(int typeCode) {
        switch (typeCode) {
            case 1:
                return "E";
            case 2:
                return "E";
            case 3:
                return "E/F";
            case 4:
                return "E/F/B";
            case 5:
                return "S";
            case 6:
                return "S";
            case 7:
                return "S/F";
            case 8:
                return "S/F/B";
            case 9:
                return "E/F/E";
            case 10:
                return "E/F/B/E";
            case 11:
                return "S/F/E";
            case 12:
                return "S/F/B/E";
            default:
                return "";
        }
    }

    // Converts a type code to its counterpart in the given frame format
    public static int toProtocolCode(int typeCode, FrameFormat frameFormat) {
        // For STANDARD, only extended codes are mapped: 1 to 5, 2 to 6, 3 to 7, 4 to 8, 9 to 11
        // and 10 to 12. Any other code, including one already standard, falls through to the final
        // return 0. Every other format, null included, takes the reverse table with default 0.
        // Example: toProtocolCode(5, STANDARD) is 0, not 5.
        if (frameFormat == FrameFormat.STANDARD) {
            switch (typeCode) {
                case 1:
                    return 5;
                case 2:
                    return 6;
                case 3:
                    return 7;
                case 4:
                    return 8;
                case 9:
                    return 11;
                case 10:
                    return 12;
            }
        } else {
            return switch (typeCode) {
                case 5 -> 1;
                case 6 -> 2;
                case 7 -> 3;
                case 8 -> 4;
                case 11 -> 9;
                case 12 -> 10;
                default -> 0;
            };
        }
        return 0;
    }

    /**
     * Chooses a type code for cfg's protocol from the size of the id and, for CAN FD, from whether
     * the two bit rates have the same display name. The results equal what getFrameTypeCode gives
     * with isSendDirection false.
     */
    public static int getChannelType(final ChannelParams cfg,
                                     Context context,
                                     String canId) {
        FrameFormat format = FrameFormat.STANDARD;
        // An empty or null id keeps STANDARD. Otherwise the id is parsed as hex, and a non-hex id
        // throws NumberFormatException. Example: 7FF stays standard, while 800 is above the limit
        // and selects EXTEND.
        if (!TextUtils.isEmpty(canId)) {
            long idValue = Long.parseLong(canId, 16);
            long basicFrameLimit = Long.parseLong("7FF", 16);
            if (idValue > basicFrameLimit) {
                format = FrameFormat.EXTEND;
            }
        }
        switch (format) {
            case EXTEND:
                switch (cfg.getProtocolType()) {
                    case CAN_FD:
                        String baudName = getBaudRateName(cfg.getBaudRate(), context);
                        String dataBaudName = getCanFdBaudRateName(cfg.getDataBaudRate(), context);
                        // The names are compared ignoring case, so 500K against 500K gives 3 and
                        // any difference gives 4. A rate that matches no enum constant yields an
                        // empty name, and two empty names also count as equal.
                        if (baudName.equalsIgnoreCase(dataBaudName)) {
                            return 3;
                        }
                        return 4;
                    case CAN_SW:
                        return 2;
                    case CAN_20:
                        return 1;
                    default:
                        return 0;
                }
            case STANDARD:
                switch (cfg.getProtocolType()) {
                    case CAN_FD:
                        String baudName = getBaudRateName(cfg.getBaudRate(), context);
                        String dataBaudName = getCanFdBaudRateName(cfg.getDataBaudRate(), context);
                        // Same comparison as the extended branch: matching names give 7, differing
                        // names give 8.
                        if (baudName.equalsIgnoreCase(dataBaudName)) {
                            return 7;
                        }
                        return 8;
                    case CAN_SW:
                        return 6;
                    case CAN_20:
                        return 5;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Combines getCanVersion and getFrameFormat into the 8-digit mask that buildSendDataCommand
     * places before the length field. CAN FD masks are 00080000 for standard and 000C0000 for
     * extended, plus 0x00100000 (00180000 or 001C0000) only for codes 4 and 8. Codes 10 and 12 get
     * the base FD masks. Non-FD codes give 00000000 or 00040000. Example: code 2 reads as SW CAN
     * and extended, giving 00040000.
     */
    public static String getFrameHeaderMask(int typeCode) {
        CanProtocolType canVer = getCanVersion(typeCode);
        FrameFormat formatType = getFrameFormat(typeCode);
        boolean isSendMode = (typeCode == 4 || typeCode == 8);
        if (canVer == CanProtocolType.CAN_FD) {
            if (formatType == FrameFormat.STANDARD) {
                return isSendMode ? "00180000" : "00080000";
            } else {
                return isSendMode ? "001C0000" : "000C0000";
            }
        } else {
            return formatType == FrameFormat.STANDARD ? "00000000" : "00040000";
        }
    }

    /**
     * Checks a reply to the filter command against the filter in params. Index 0 is true when
     * chars 14 to 20 read 800903. Index 1 is true when an 8-digit field is all zeros; that field
     * starts at char 28 and moves 2 chars per usable item. Both flags stay false when the reply or
     * params is empty or null, or when the filter is null.
     */
    public static boolean[] checkFrameStatus(String hexData, final ChannelParams params) {
        boolean[] statusFlags = new boolean[]{false, false};
        if (TextUtils.isEmpty(hexData) || params == null) return statusFlags;
        if (params.getFilter() == null) return statusFlags;

        FilterConfig filter = params.getFilter();
        int itemCount = 0;

        // Counts usable items with the same test as buildSetFilterCommand but adds no default
        // entry, so with no usable items the count here is 0.
        if (params.getFilter() != null && params.getFilter().getItems() != null && params.getFilter().getItems().size() > 0) {
            for (int i = 0; i < filter.items.size(); i++) {
                if (!TextUtils.isEmpty(filter.items.get(i).getKind()) && !TextUtils.isEmpty(filter.items.get(i).getDetail())) {
                    itemCount++;
                }
            }
        }

        // The status field moves by two hex digits per filter item
        int totalExpectedLength = 36 + itemCount * 2;
        // Guards the substring calls below. Example: two usable items put the zero field at chars
        // 32 to 40, so the reply needs at least 40 chars.
        if (hexData.length() < totalExpectedLength) return statusFlags;

        boolean isCommandCorrect = hexData.substring(14, 20).equalsIgnoreCase("800903");
        boolean isCheckCorrect = hexData.substring(28 + itemCount * 2, 36 + itemCount * 2).equalsIgnoreCase("00000000");

        statusFlags[0] = isCommandCorrect;
        statusFlags[1] = isCheckCorrect;
        return statusFlags;
    }

    /**
     * Each label array is indexed like the enum's values(), so position i names values()[i]. A
     * constant with no case would leave null at its slot.
     */
    public static String[] getFrameFormatNames(Context context) {
        FrameFormat[] formats = FrameFormat.values();
        String[] names = new String[formats.length];
        for (int i = 0; i < formats.length; i++) {
            switch (formats[i]) {
                case STANDARD:
                    names[i] = context.getString(R.string.can_analyzer_id_type_standard);
                    break;
                case EXTEND:
                    names[i] = context.getString(R.string.can_analyzer_id_type_expand);
                    break;
            }
        }
        return names;
    }

    /**
     * The labels are fixed strings, not resources.
     */
    public static String[] getCanVersionNames(Context context) {
        CanProtocolType[] versions = CanProtocolType.values();
        String[] names = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
            switch (versions[i]) {
                case CAN_FD:
                    names[i] = "CAN FD";
                    break;
                case CAN_20:
                    names[i] = "CAN 2.0";
                    break;
                case CAN_SW:
                    names[i] = "SWCAN";
                    break;
            }
        }
        return names;
    }

    /**
     * Both labels come from string resources, so the result follows the context's locale.
     */
    public static String[] getResistanceNames(Context context) {
        ToggleState[] states = ToggleState.values();
        String[] names = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            switch (states[i]) {
                case ENABLE:
                    names[i] = context.getString(R.string.can_analyzer_terminal_resistance_enable);
                    break;
                case PROHIBIT:
                    names[i] = context.getString(R.string.can_analyzer_terminal_resistance_disable);
                    break;
            }
        }
        return names;
    }

    /**
     * Each label is the decimal pin number, the same number getPinHex writes in hex.
     */
    public static String[] getPinNames(Context context) {
        ObdPin[] pins = ObdPin.values();
        String[] names = new String[pins.length];
        for (int i = 0; i < pins.length; i++) {
            switch (pins[i]) {
                case PIN_1:
                    names[i] = "1";
                    break;
                case PIN_2:
                    names[i] = "2";
                    break;
                case PIN_3:
                    names[i] = "3";
                    break;
                case PIN_6:
                    names[i] = "6";
                    break;
                case PIN_7:
                    names[i] = "7";
                    break;
                case PIN_8:
                    names[i] = "8";
                    break;
                case PIN_9:
                    names[i] = "9";
                    break;
                case PIN_10:
                    names[i] = "10";
                    break;
                case PIN_11:
                    names[i] = "11";
                    break;
                case PIN_12:
                    names[i] = "12";
                    break;
                case PIN_13:
                    names[i] = "13";
                    break;
                case PIN_14:
                    names[i] = "14";
                    break;
                case PIN_15:
                    names[i] = "15";
                    break;
            }
        }
        return names;
    }

    /**
     * getPinRangeName also handles PIN_1, which has no case here, so that constant's slot in this
     * array stays null.
     */
    public static String[] getPinRangeNames(Context context) {
        ObdPinGroup[] ranges = ObdPinGroup.values();
        String[] names = new String[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            switch (ranges[i]) {
                case PIN_1_9:
                    names[i] = "1-9";
                    break;
                case PIN_3_11:
                    names[i] = "3-11";
                    break;
                case PIN_6_14:
                    names[i] = "6-14";
                    break;
                case PIN_12_15:
                    names[i] = "12-15";
                    break;
            }
        }
        return names;
    }

    /**
     * Labels a single group. Unlike getPinRangeNames it also labels PIN_1; any other constant gets
     * an empty string, and a null range throws NullPointerException.
     */
    public static String getPinRangeName(ObdPinGroup range) {
        switch (range) {
            case PIN_1_9:
                return "1-9";
            case PIN_3_11:
                return "3-11";
            case PIN_6_14:
                return "6-14";
            case PIN_12_15:
                return "12-15";
            case PIN_1:
                return "1";
            default:
                return "";
        }
    }

    /**
     * Finds the position of rate in values() and returns the label at that position, rebuilding
     * the whole label array on the match. A null rate matches no constant and gives an empty
     * string.
     */
    public static String getBaudRateName(CanBaudRate rate, Context context) {
        for (int i = 0; i < CanBaudRate.values().length; i++) {
            if (rate == CanBaudRate.values()[i]) {
                return getBaudRateNames(context)[i];
            }
        }
        return "";
    }

    /**
     * Same lookup against the FD data-phase labels.
     */
    public static String getCanFdBaudRateName(CanFdBaudRate rate, Context context) {
        for (int i = 0; i < CanFdBaudRate.values().length; i++) {
            if (rate == CanFdBaudRate.values()[i]) {
                return getCanFdRateNames(context)[i];
            }
        }
        return "";
    }

    /**
     * The FD data-phase labels run up to 8M and have no 33.3K entry, unlike getBaudRateNames.
     */
    public static String[] getCanFdRateNames(Context context) {
        CanFdBaudRate[] rates = CanFdBaudRate.values();
        String[] names = new String[rates.length];
        for (int i = 0; i < rates.length; i++) {
            switch (rates[i]) {
                case M8:
                    names[i] = "8M";
                    break;
                case M5:
                    names[i] = "5M";
                    break;
                case M4:
                    names[i] = "4M";
                    break;
                case M2:
                    names[i] = "2M";
                    break;
                case M1:
                    names[i] = "1M";
                    break;
                case K800:
                    names[i] = "800K";
                    break;
                case K500:
                    names[i] = "500K";
                    break;
                case K250:
                    names[i] = "250K";
                    break;
                case K125:
                    names[i] = "125K";
                    break;
                case K100:
                    names[i] = "100K";
                    break;
                case K96:
                    names[i] = "96K";
                    break;
                case K62_5:
                    names[i] = "62.5K";
                    break;
                case K50:
                    names[i] = "50K";
                    break;
                case K25:
                    names[i] = "25K";
                    break;
            }
        }
        return names;
    }

    public static String[] getBaudRateNames(Context context) {
        CanBaudRate[] rates = CanBaudRate.values();
        String[] names = new String[rates.length];
        for (int i = 0; i < rates.length; i++) {
            switch (rates[i]) {
                case M1:
                    names[i] = "1M";
                    break;
                case K800:
                    names[i] = "800K";
                    break;
                case K500:
                    names[i] = "500K";
                    break;
                case K250:
                    names[i] = "250K";
                    break;
                case K125:
                    names[i] = "125K";
                    break;
                case K100:
                    names[i] = "100K";
                    break;
                case K96:
                    names[i] = "96K";
                    break;
                case K62_5:
                    names[i] = "62.5K";
                    break;
                case K50:
                    names[i] = "50K";
                    break;
                case K33_3:
                    names[i] = "33.3K";
                    break;
                case K25:
                    names[i] = "25K";
                    break;
            }
        }
        return names;
    }

    /**
     * Each value is the labelled rate as an 8-digit hex number. K500 gives 0007A120, which is
     * 500000, and K33_3 gives 00008214, which is 33300. An unlisted constant gives an empty
     * string, and null throws NullPointerException.
     */
    public static String getBaudRateHex(CanBaudRate rate) {
        switch (rate) {
            case M1:
                return "000F4240";
            case K800:
                return "000C3500";
            case K500:
                return "0007A120";
            case K250:
                return "0003D090";
            case K125:
                return "0001E848";
            case K100:
                return "000186A0";
            case K96:
                return "00017700";
            case K62_5:
                return "0000F424";
            case K50:
                return "0000C350";
            case K33_3:
                return "00008214";
            case K25:
                return "000061A8";
            default:
                return "";
        }
    }

    /**
     * Same encoding for the FD data phase; M8 gives 007A1200, which is 8000000.
     * buildConnectCommand appends this value for CAN FD.
     */
    public static String getCanFdBaudRateHex(CanFdBaudRate rate) {
        switch (rate) {
            case M8:
                return "007A1200";
            case M5:
                return "004C4B40";
            case M4:
                return "003D0900";
            case M2:
                return "001E8480";
            case M1:
                return "000F4240";
            case K800:
                return "000C3500";
            case K500:
                return "0007A120";
            case K250:
                return "0003D090";
            case K125:
                return "0001E848";
            case K100:
                return "000186A0";
            case K96:
                return "00017700";
            case K62_5:
                return "0000F424";
            case K50:
                return "0000C350";
            case K25:
                return "000061A8";
            default:
                return "";
        }
    }

    /**
     * Returns the pin number as two hex digits, so PIN_10 gives 0A. The connect and baud-rate
     * query builds concatenate two of these.
     */
    public static String getPinHex(ObdPin pin) {
        switch (pin) {
            case PIN_1:
                return "01";
            case PIN_2:
                return "02";
            case PIN_3:
                return "03";
            case PIN_6:
                return "06";
            case PIN_7:
                return "07";
            case PIN_8:
                return "08";
            case PIN_9:
                return "09";
            case PIN_10:
                return "0A";
            case PIN_11:
                return "0B";
            case PIN_12:
                return "0C";
            case PIN_13:
                return "0D";
            case PIN_14:
                return "0E";
            case PIN_15:
                return "0F";
            default:
                return "";
        }
    }

    /**
     * Returns chars 28 to 36 of a reply, the same range checkFrameStatus reads for a filter with
     * no usable items. Shorter or empty input gives an empty string.
     */
    public static String extractSerial(String frameContent) {
        if (TextUtils.isEmpty(frameContent)) return "";
        return (frameContent.length() >= 36) ? frameContent.substring(28, 36) : "";
    }

    // Allowed CAN FD payload lengths in bytes
    public static int[] DATE_LENGTH_LIST = {1, 2, 3, 4, 5, 6, 7, 8, 12, 16, 20, 24, 32, 48, 64};

    /**
     * For CAN FD the hex length must be exactly twice one of the listed byte counts: 12 bytes
     * needs 24 chars, while 9 bytes (18 chars) fails. Other protocols accept any length from 0 to
     * 16 chars. A null dataHex throws NullPointerException.
     */
    public static boolean isValidDataLength(String dataHex, CanProtocolType canVersion) {
        if (canVersion == CanProtocolType.CAN_FD) {
            for (int i = 0; i < DATE_LENGTH_LIST.length; i++) {
                if (dataHex.length() == DATE_LENGTH_LIST[i] * 2) {
                    return true;
                }
            }
        } else if (dataHex.length() <= 16) {
            return true;
        }

        return false;
    }

    /**
     * Wraps an item as a message with direction 1, reserved 1, the channel from params and
     * getLevel as the frame type. Id and data are upper-cased, so a null title or text throws
     * NullPointerException.
     */
    public static CanMessage buildReceivedFrame(DiagItem data, final ChannelParams params, Context ctx) {
        CanMessage frame = new CanMessage();
        frame.setDirection(1);
        frame.setChannel(params.getChannel());
        frame.setFrameType(data.getLevel());
        frame.setReserved(1);
        frame.setTimestamp(data.getTimestamp());
        frame.setCanId(data.getTitle().toUpperCase());
        frame.setData(data.getText().toUpperCase());
        return frame;
    }

    /**
     * Parses a received frame string: an attribute byte at chars 2 to 4, an 8-digit hex timestamp
     * at 4 to 12, an 8-digit id at 12 to 20 and data from char 20 on. Direction is 2 here. Input
     * shorter than 20 chars throws StringIndexOutOfBoundsException.
     */
    public static CanMessage parseReceivedFrame(String frameHex, final ChannelParams params, Context ctx) {
        CanMessage message = new CanMessage();
        message.setDirection(2);
        message.setChannel(params.getChannel());

        // Second byte holds the frame attribute bits
        String attributeHex = frameHex.substring(2, 4);
        String attributeBinary = ByteHexHelper.hexString2binaryString(attributeHex);

        // Char 4 of the binary string picks the format and char 7 the protocol. Char 6 is passed
        // as the isDataFrame flag below.
        FrameFormat formatType = "0".equalsIgnoreCase(String.valueOf(attributeBinary.charAt(4))) ? FrameFormat.STANDARD : FrameFormat.EXTEND;
        CanProtocolType protocolType = "0".equalsIgnoreCase(String.valueOf(attributeBinary.charAt(7))) ? CanProtocolType.CAN_20 : CanProtocolType.CAN_FD;
        boolean isAck = "1".equalsIgnoreCase(String.valueOf(attributeBinary.charAt(6)));
        boolean isError = "1".equalsIgnoreCase(String.valueOf(attributeBinary.charAt(5)));

        // With isSendDirection false only codes 1, 3, 4, 5, 7 and 8 can result. For example, an
        // extended CAN FD frame with char 6 set gives 4.
        int frameType = getFrameTypeCode(formatType, protocolType, isAck, false);
        message.setFrameType(frameType);
        message.setReserved(1);

        // Eight hex digits fit in a long without a sign problem, up to FFFFFFFF.
        long timestampVal = Long.parseLong(frameHex.substring(4, 12), 16);
        message.setTimestamp(timestampVal);

        String idHex = frameHex.substring(12, 20);
        message.setCanId(idHex.toUpperCase());

        String payload = frameHex.substring(20);
        message.setData(payload.toUpperCase());

        return message;
    }

    /**
     * True when chars 14 to 18 read 6116. Shorter or empty input gives false.
     */
    public static boolean isVersionResponse(String responseFrame) {
        if (TextUtils.isEmpty(responseFrame)) {
            return false;
        }
        if (responseFrame.length() >= 18) {
            String commandField = responseFrame.substring(14, 18);
            return commandField.equalsIgnoreCase("6116");
        }
        return false;
    }

    /**
     * Four checkers share this layout: index 0 is true when chars 14 to 20 match an expected code,
     * and index 1 when chars 24 to 32 are all zeros. Replies under 32 chars leave both false. This
     * one expects 800909.
     */
    public static boolean[] checkResponseFlags(String response) {
        boolean[] flags = new boolean[]{false, false};
        if (TextUtils.isEmpty(response)) return flags;
        if (response.length() >= 32) {
            String cmdPart = response.substring(14, 20);
            String errorPart = response.substring(24, 32);
            flags[0] = cmdPart.equalsIgnoreCase("800909");
            flags[1] = errorPart.equalsIgnoreCase("00000000");
        }
        return flags;
    }

    /**
     * Same layout, expecting 800901.
     */
    public static boolean[] checkConnectResponse(String response) {
        boolean[] flags = new boolean[]{false, false};
        if (TextUtils.isEmpty(response)) return flags;
        if (response.length() >= 32) {
            String cmdPart = response.substring(14, 20);
            String errorPart = response.substring(24, 32);
            flags[0] = cmdPart.equalsIgnoreCase("800901");
            flags[1] = errorPart.equalsIgnoreCase("00000000");
        }
        return flags;
    }

    /**
     * Same layout, expecting 800906.
     */
    public static boolean[] checkDestroyResponse(String response) {
        boolean[] flags = new boolean[]{false, false};
        if (TextUtils.isEmpty(response)) return flags;
        if (response.length() >= 32) {
            String cmdPart = response.substring(14, 20);
            String errorPart = response.substring(24, 32);
            flags[0] = cmdPart.equalsIgnoreCase("800906");
            flags[1] = errorPart.equalsIgnoreCase("00000000");
        }
        return flags;
    }

    /**
     * Same layout, expecting 800902.
     */
    public static boolean[] checkParamResponse(String response) {
        boolean[] flags = new boolean[]{false, false};
        if (TextUtils.isEmpty(response)) return flags;
        if (response.length() >= 32) {
            String cmdPart = response.substring(14, 20);
            String errorPart = response.substring(24, 32);
            flags[0] = cmdPart.equalsIgnoreCase("800902");
            flags[1] = errorPart.equalsIgnoreCase("00000000");
        }
        return flags;
    }

    /**
     * Only the code at chars 14 to 20 is checked, against 800908, yet at least 24 chars are
     * required.
     */
    public static boolean isSetChannelResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        if (response.length() >= 24) {
            String cmdPart = response.substring(14, 20);
            return cmdPart.equalsIgnoreCase("800908");
        }
        return false;
    }

    /**
     * Requires the reply to start with 55AAF8 and to carry 4013 at chars 14 to 18. Frames built
     * here start with 55AAF0 instead.
     */
    public static boolean isStatusResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        if (response.length() >= 18) {
            String cmdPart = response.substring(14, 18);
            String prefix = response.substring(0, 6);
            return cmdPart.equalsIgnoreCase("4013") && prefix.equalsIgnoreCase("55AAF8");
        }
        return false;
    }

    /**
     * Compiles the pattern on every call. Null or empty input gives false, and any non-hex char,
     * spaces included, fails the match.
     */
    public static boolean isHexString(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        Pattern hexPattern = Pattern.compile("^[A-Fa-f0-9]+$");
        return hexPattern.matcher(input).matches();
    }

    /**
     * Uses a shorter layout than the 4009 checkers: 8019 at chars 14 to 18 and the zero field
     * right after at 18 to 26, so 26 chars are enough.
     */
    public static boolean[] checkReadResponse(String response) {
        boolean[] flags = new boolean[]{false, false};
        if (TextUtils.isEmpty(response)) return flags;
        if (response.length() >= 26) {
            String cmdPart = response.substring(14, 18);
            String errorPart = response.substring(18, 26);
            flags[0] = cmdPart.equalsIgnoreCase("8019");
            flags[1] = errorPart.equalsIgnoreCase("00000000");
        }
        return flags;
    }

    /**
     * Index 1 is inverted relative to the other checkers: it is true when chars 28 to 36 are not
     * all zeros. Replies shorter than 36 chars leave both false.
     */
    public static boolean[] checkTerminalResponse(String response) {
        boolean[] flags = new boolean[]{false, false};
        if (TextUtils.isEmpty(response)) return flags;
        if (response.length() >= 36) {
            String cmdPart = response.substring(14, 20);
            String errorPart = response.substring(28, 36);
            flags[0] = cmdPart.equalsIgnoreCase("800910");
            flags[1] = !errorPart.equalsIgnoreCase("00000000");
        }
        return flags;
    }

    /**
     * Returns 0 only when chars 20 to 22 read 00, and 1 for any other pair. There is no length or
     * null check, so input shorter than 22 chars throws StringIndexOutOfBoundsException and null
     * throws NullPointerException.
     */
    public static int getErrorFlag(String error) {
        String errorCode = error.substring(20, 22);
        if ("00".equalsIgnoreCase(errorCode)) {
            return 0;
        }
        return 1;
    }
}
