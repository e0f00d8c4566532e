/*
 * Converts recorded diagnostic data chunks into labelled readings. decodeDataStream reads the
 * first byte as a parameter id and fetches a localized name through the Context. It then turns the
 * following bytes into a display string with one of the format helpers and passes the result to
 * addBean, which wraps it in a DsBean and appends it to the caller's list. The helpers combine
 * bytes big-endian and apply fixed scales, offsets, bit tests or lookup tables, and the decimal
 * ones share one DecimalFormat. decodeDataStream stores its timestamp in a field that addBean
 * reads, so callers construct the decoder with a Context and then call decodeDataStream once per
 * chunk.
 */
package app.blackbox.records;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.ethernet.SdkRegistry.ByteUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * An instance carries mutable state that every decode call touches: the timestamp field and the
 * shared DecimalFormat. Java's DecimalFormat is not synchronized, so one decoder should be driven
 * from one thread at a time.
 */
public class DataStreamDecoder {

    /**
     * Read only by decodeDataStream, to resolve bean names from string resources. It must be
     * non-null by the time a chunk with a recognised id is decoded, while the format helpers work
     * without it.
     */
    public Context context;
    /**
     * Holds the time of the chunk being decoded: decodeDataStream overwrites it on every call that
     * passes the length check, and addBean copies it into each bean. Zero means no time, so a
     * chunk stamped 0 leaves the bean's time unset. A chunk rejected for length keeps the previous
     * value here.
     */
    public long timestamp = 0;

    /**
     * Stores the Context reference without checking it; timestamp stays 0 until the first accepted
     * decode.
     */
    public DataStreamDecoder(Context context) {
        this.context = context;
    }


    /**
     * Shared by every decimal helper. The pattern always prints two fraction digits and has no
     * grouping separator, so 3.5 becomes "3.50" and 65535 becomes "65535.00". Its symbols come
     * from the default locale, which is why each caller swaps a comma for a dot afterwards.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Scales one unsigned byte by 0.005 per count, so 180 gives 0.9, printed "0.90", and 200
     * prints "1.00". It supplies the byte-1 value of ids 0x14 to 0x1B.
     */
    public String formatVoltage(byte b) {
        int intdata = ByteUtil.toUnsignedInt(b);
        float dataValue = (float) (intdata * 0.005);
        String value = decimalFormat.format(dataValue);
        // In locales whose decimal separator is a comma, DecimalFormat yields "0,90", and this
        // swap turns it into "0.90". The same step follows every DecimalFormat call in this class.
        value = value.replace(",", ".");
        return value;
    }

    /**
     * The top two bits of the first byte pick the letter: below 64 is P, 64 to 127 is C, 128 to
     * 191 is B, and 192 and up is U. The remaining 6 bits join the second byte to form a 14-bit
     * number, which is printed as four hex digits.
     */
    public String formatDtcCode(byte b1, byte b2) {
        // The if-chain splits the first byte into four bands, each 64 wide. Subtracting the band's
        // start strips the two letter bits and leaves a code value from 0 to 0x3FFF.
        int dataValue1 = ByteUtil.toUnsignedInt(b1);
        int dataValue2 = ByteUtil.toUnsignedInt(b2);
        String dtcCode = "";
        // Example: 0x01,0x33 gives 0x0133, printed as "P0133": four upper-case hex digits, as
        // fault codes are written.
        if (dataValue1 < 64) {
            // The first band needs no subtraction because its top two bits are already zero.
            dataValue1 = dataValue1 * 256 + dataValue2;
            dtcCode = "P" + String.format("%04X", dataValue1);
        } else if (dataValue1 < 128) {
            // Example: 0x42,0x10 gives (66 - 64) * 256 + 16 = 528 = 0x0210, printed "C0210".
            dataValue1 = (dataValue1 - 64) * 256 + dataValue2;
            dtcCode = "C" + String.format("%04X", dataValue1);
        } else if (dataValue1 < 192) {
            // Example: 0x81,0x00 gives (129 - 128) * 256 + 0 = 256 = 0x0100, printed "B0100".
            dataValue1 = (dataValue1 - 128) * 256 + dataValue2;
            dtcCode = "B" + String.format("%04X", dataValue1);
        } else {
            // Everything from 192 to 255 lands here, e.g. 0xC1,0x01 gives 257 = 0x0101, printed
            // "U0101". Because only 14 bits remain, the first hex digit in every branch is at most
            // 3.
            dataValue1 = (dataValue1 - 192) * 256 + dataValue2;
            dtcCode = "U" + String.format("%04X", dataValue1);
        }
        return dtcCode;
    }

    /**
     * Builds one reading and appends it to beans. id becomes the bean's pid, and mmid is an
     * eight-character code that tells apart several beans sharing one pid within a chunk. The list
     * is changed in place and never cleared here, so repeated calls keep adding to it.
     */
    public final void addBean(List<DsBean> beans, String name,String value,String unit,int id,String mmid){
        DsBean datastreamBean = new DsBean();
        datastreamBean.setPid(id);
        datastreamBean.setDsMM3Pid(mmid);
        datastreamBean.setName(name);
        datastreamBean.setValue(value);
        datastreamBean.setUnit(unit);
        // timestamp is zero before the first accepted decode, and also when a caller passes 0.
        // Either way the bean keeps whatever time DsBean starts with.
        if (this.timestamp!=0){
            datastreamBean.setTime(this.timestamp);
        }
        // Runs after every setter, so it sees the name, value, unit and time already in place.
        // Moving it earlier would run it before those fields are set.
        datastreamBean.initMeasureDatas();
        // Beans are appended in call order, so within one chunk they appear in the order the case
        // calls addBean.
        beans.add(datastreamBean);
    }


    /*
     * Decode datastream data item.
     */
    public void decodeDataStream(byte[] datachunk, long timestamp, List<DsBean> beans, boolean includeBank1, boolean includeBank2) {
        // A null chunk, or one holding only the id byte, produces no beans and leaves timestamp
        // untouched. Past this check the cases assume enough bytes: ids reading datachunk[2] need
        // three bytes, and ids reading datachunk[3] and [4] need five.
        if (datachunk == null || datachunk.length < 2) {
            return;
        }
        // Stored before any bean is built, because addBean reads this field rather than a
        // parameter.
        this.timestamp = timestamp;
        // The id byte, read as 0..255, becomes the pid of every bean in the chunk. Several cases
        // assign the same value to id again, which leaves it unchanged.
        int id = ByteUtil.toUnsignedInt(datachunk[0]);
        // This switch handles ids 0x01 to 0x1F, and each of its cases returns. Any other id falls
        // through the default to the second switch. Ids 0x00, 0x20 and anything above 0x3F match
        // neither switch, so such a call adds nothing.
        switch (id) {
            // Two beans come from the same byte 1: its low seven bits as a count and its top bit
            // as an on/off flag. For 0x83 the first bean gets "3" and the second "ON". Their mmid
            // codes end in 10 and 11, which separates them under the shared pid 1.
            case 0x01: {
                String name = context.getString(R.string.blackbox_datastream_01_dtc);
                String value = formatMaskedValue(datachunk[1]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00000110");

                name = context.getString(R.string.blackbox_datastream_01_mil);
                // formatMilStatus tests bit 7 of this byte.
                value = formatMilStatus(datachunk[1]);
                unit = null;
                id = 0x01;
                addBean(beans,name,value,unit,id,"00000111");

                return;
            }
            // Needs three bytes, because bytes 1 and 2 form one fault code: 0x01,0x33 gives
            // "P0133". No unit is attached.
            case 0x02: {
                String name = context.getString(R.string.blackbox_datastream_02);
                String value = formatDtcCode(datachunk[1], datachunk[2]);
                String unit = null;
                id = 0x02;
                addBean(beans,name,value,unit,id,"00000200");
                return;

            }
            // Bytes 1 and 2 are decoded independently with the same lookup, one bean each, with
            // mmid ending 00 for byte 1 and 10 for byte 2. A byte that is zero or has more than
            // one bit set shows "--".
            case 0x03: {
                String name = context.getString(R.string.blackbox_datastream_03_fuelsysb1);
                String value = formatFuelSystemStatus(datachunk[1]);
                String unit = null;
                id = 0x03;
                addBean(beans,name,value,unit,id,"00000300");

                name = context.getString(R.string.blackbox_datastream_03_fuelsysb2);
                value = formatFuelSystemStatus(datachunk[2]);
                unit = null;
                id = 0x03;
                addBean(beans,name,value,unit,id,"00000310");

                return;
            }
            // Uses the truncating percent helper, so byte 128 reads "50.00" here, where
            // formatPercent would give "50.20".
            case 0x04: {
                String name = context.getString(R.string.blackbox_datastream_04);
                String value = formatPercentTrunc(datachunk[1]);
                String unit = "%";
                addBean(beans,name,value,unit,id,"00000400");
                return;
            }
            // Byte minus 40, printed as a whole number: 0x7B (123) gives "83".
            case 0x05: {
                String name = context.getString(R.string.blackbox_datastream_05);
                String value = formatTemperature(datachunk[1]);
                String unit = "degC";
                id = 0x05;
                addBean(beans,name,value,unit,id,"00000500");
                return;
            }
            // The byte-1 bean is added whatever the flags say; includeBank1 is not consulted in
            // cases 0x06 to 0x09. The byte-2 bean needs includeBank2 and a byte other than 255, so
            // 0xFF in byte 2 suppresses it, while 0x80 gives "0.00".
            case 0x06: {
                String name = context.getString(R.string.blackbox_datastream_06_bank1);
                String value = formatLambdaTrim(datachunk[1]);
                String unit = "%";
                id = 0x06;

                addBean(beans,name,value,unit,id,"00000600");

                // Both conditions must hold. With includeBank2 false, byte 2 is never read, so a
                // two-byte chunk is enough on that path.
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_06_bank3);
                        value = formatLambdaTrim(datachunk[2]);
                        unit = "%";
                        id = 0x06;
                        addBean(beans,name,value,unit,id,"00000610");
                    }
                }
                return;
            }
            // Same layout as 0x06: byte 1 is always decoded, and byte 2 only under includeBank2
            // and when it is not 255. The mmid codes end 00 and 10.
            case 0x07: {
                String name = context.getString(R.string.blackbox_datastream_07_bank1);
                String value = formatLambdaTrim(datachunk[1]);
                String unit = "%";
                id = 0x07;
                addBean(beans,name,value,unit,id,"00000700");
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_07_bank3);
                        value = formatLambdaTrim(datachunk[2]);
                        unit = "%";
                        id = 0x07;
                        addBean(beans,name,value,unit,id,"00000710");
                    }
                }
                return;
            }
            // Same layout as 0x06 with different names. For example, byte 1 of 0x66 (102) gives
            // 102 * 100 / 128 - 100 = -20.3125, printed "-20.31".
            case 0x08: {
                String name = context.getString(R.string.blackbox_datastream_08_bank2);
                String value = formatLambdaTrim(datachunk[1]);
                String unit = "%";
                id = 0x08;
                addBean(beans,name,value,unit,id,"00000800");

                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_08_bank4);
                        value = formatLambdaTrim(datachunk[2]);
                        unit = "%";
                        id = 0x08;
                        addBean(beans,name,value,unit,id,"00000810");
                    }
                }
                return;
            }
            // Same layout as 0x06; all four ids from 0x06 to 0x09 use the same value helper for
            // both bytes.
            case 0x09: {
                String name = context.getString(R.string.blackbox_datastream_09_bank2);
                String value = formatLambdaTrim(datachunk[1]);
                String unit = "%";
                id = 0x09;
                addBean(beans,name,value,unit,id,"00000900");
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_09_bank4);
                        value = formatLambdaTrim(datachunk[2]);
                        unit = "%";
                        id = 0x09;
                        addBean(beans,name,value,unit,id,"00000910");
                    }
                }
                return;
            }
            // Byte times three as an integer string, e.g. 100 gives "300". It has no fraction
            // digits because the helper skips DecimalFormat.
            case 0x0A: {
                String name = context.getString(R.string.blackbox_datastream_0a);
                String value = formatTimesThree(datachunk[1]);
                String unit = "kPa";
                addBean(beans,name,value,unit,id,"00000A00");
                return;
            }
            // Raw byte from 0 to 255 as the kPa value.
            case 0x0B: {
                String name = context.getString(R.string.blackbox_datastream_0b);
                String value = formatRawValue(datachunk[1]);
                String unit = "kPa";
                addBean(beans,name,value,unit,id,"00000B00");
                return;
            }
            // Two bytes, big-endian, in quarter counts: 0x0F,0xA0 is 4000, shown as "1000.00".
            case 0x0C: {
                String name = context.getString(R.string.blackbox_datastream_0c);
                String value = formatRpm(datachunk[1], datachunk[2]);
                String unit = "RPM";
                addBean(beans,name,value,unit,id,"00000C00");
                return;
            }
            // Raw byte as km/h, from 0 to 255.
            case 0x0D: {
                String name = context.getString(R.string.blackbox_datastream_0d);
                String value = formatRawValue(datachunk[1]);
                String unit = "km/h";
                addBean(beans,name,value,unit,id,"00000D00");
                return;
            }
            // Half-step value offset by -64: 0 gives "-64.00", 128 gives "0.00" and 255 gives
            // "63.50".
            case 0x0E: {
                String name = context.getString(R.string.blackbox_datastream_0e);
                String value = formatOffsetHalf(datachunk[1]);
                String unit = "deg";
                addBean(beans,name,value,unit,id,"00000E00");
                return;
            }
            // Same byte-minus-40 conversion as 0x05, printed without decimals.
            case 0x0F: {
                String name = context.getString(R.string.blackbox_datastream_0f);
                String value = formatTemperature(datachunk[1]);
                String unit = "degC";
                addBean(beans,name,value,unit,id,"00000F00");
                return;
            }
            // Word divided by 100: 0x01,0xF4 (500) gives "5.00", and the top value, 0xFFFF, gives
            // "655.35".
            case 0x10: {
                String name = context.getString(R.string.blackbox_datastream_10);
                String value = formatWordCenti(datachunk[1], datachunk[2]);
                String unit = "g/s";
                addBean(beans,name,value,unit,id,"00001000");
                return;
            }
            // Byte scaled to 0..100 without truncation: 255 gives "100.00" and 64 gives "25.10".
            case 0x11: {
                String name = context.getString(R.string.blackbox_datastream_11);
                String value = formatPercentScaled(datachunk[1]);
                String unit = "%";
                addBean(beans,name,value,unit,id,"00001100");
                return;
            }
            // Only the single-bit values 1, 2, 4 and 8 have labels; anything else, including 0,
            // shows "-".
            case 0x12: {
                String name = context.getString(R.string.blackbox_datastream_12);
                String value = formatSupplyStatus(datachunk[1]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00001200");
                return;
            }
            // Each set bit of byte 1 adds a bank digit and a sensor digit, e.g. 0x21 gives
            // "B12-S12".
            case 0x13: {
                String name = context.getString(R.string.blackbox_datastream_13);
                String value = formatSensorMapA(datachunk[1]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00001300");
                return;
            }
            // Bytes 1 and 2 give two beans that are always added together, with no 255 check and
            // no bank flag, so this id needs three bytes. The second bean reuses pid 0x14 with an
            // mmid ending in 10.
            case 0x14: {
                String name = context.getString(R.string.blackbox_datastream_14);
                String value = formatVoltage(datachunk[1]);
                String unit = "V";
                addBean(beans,name,value,unit,id,"00001400");

                name = context.getString(R.string.blackbox_datastream_14_stf);
                value = formatShortTermTrim(datachunk[2]);
                unit = "%";
                id = 0x14;
                addBean(beans,name,value,unit,id,"00001410");
                return;
            }
            // Same pair as 0x14: a 0.005-step value from byte 1 and a trim from byte 2, both
            // always added.
            case 0x15: {
                String name = context.getString(R.string.blackbox_datastream_15);
                String value = formatVoltage(datachunk[1]);
                String unit = "v";
                addBean(beans,name,value,unit,id,"00001500");

                name = context.getString(R.string.blackbox_datastream_15_stf);
                value = formatShortTermTrim(datachunk[2]);
                unit = "%";
                id = 0x15;
                addBean(beans,name,value,unit,id,"00001510");
                return;
            }
            // Each bank flag adds its own pair of beans from the same two bytes under different
            // names. With both flags set the values appear twice; with neither set nothing is
            // added. The mmid codes end 00/10 under includeBank1 and 01/11 under includeBank2.
            case 0x16: {
                if (includeBank1) {
                    String name = context.getString(R.string.blackbox_datastream_16_b1s3);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x16;
                    addBean(beans,name,value,unit,id,"00001600");


                    // A byte 2 of 255 drops only the trim bean; the voltage bean above has already
                    // been added.
                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_16_stfb1s3);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x16;
                        addBean(beans,name,value,unit,id,"00001610");
                    }
                }

                // Reads the same datachunk[1] and [2] as the block above; the flag chooses the
                // labels, not the bytes.
                if (includeBank2) {
                    String name = context.getString(R.string.blackbox_datastream_16_b2s1);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x16;
                    addBean(beans,name,value,unit,id,"00001601");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_16_stfb2s1);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x16;
                        addBean(beans,name,value,unit,id,"00001611");
                    }
                }
                return;
            }
            // Same two-flag layout as 0x16: the voltage bean is always added under each set flag,
            // and the trim bean is skipped when byte 2 is 255.
            case 0x17: {
                if (includeBank1) {
                    String name = context.getString(R.string.blackbox_datastream_17_b1s4);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x17;
                    addBean(beans,name,value,unit,id,"00001700");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_17_stfb1s4);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x17;
                        addBean(beans,name,value,unit,id,"00001710");
                    }
                }
                if (includeBank2) {
                    String name = context.getString(R.string.blackbox_datastream_17_b2s2);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x17;
                    addBean(beans,name,value,unit,id,"00001701");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_17_stfb2s2);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x17;
                        addBean(beans,name,value,unit,id,"00001711");
                    }
                }
                return;
            }
            // Same two-flag layout as 0x16, with its own resource names per flag and mmid codes
            // 00/10 and 01/11.
            case 0x18: {
                if (includeBank1) {
                    String name = context.getString(R.string.blackbox_datastream_18_b2s1);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x18;
                    addBean(beans,name,value,unit,id,"00001800");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_18_stfb2s1);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x18;
                        addBean(beans,name,value,unit,id,"00001810");
                    }
                }
                if (includeBank2) {
                    String name = context.getString(R.string.blackbox_datastream_18_b3s1);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x18;
                    addBean(beans,name,value,unit,id,"00001801");


                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_18_stfb3s1);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x18;
                        addBean(beans,name,value,unit,id,"00001811");
                    }
                }
                return;
            }
            // Same two-flag layout as 0x16; a byte 2 of 0x80 yields a trim of "0.00" under each
            // set flag.
            case 0x19: {
                if (includeBank1) {
                    String name = context.getString(R.string.blackbox_datastream_19_b2s2);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x19;
                    addBean(beans,name,value,unit,id,"00001900");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_19_stfb2s2);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x19;
                        addBean(beans,name,value,unit,id,"00001910");
                    }
                }
                if (includeBank2) {
                    String name = context.getString(R.string.blackbox_datastream_19_b3s2);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x19;
                    addBean(beans,name,value,unit,id,"00001901");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_19_stfb3s2);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x19;
                        addBean(beans,name,value,unit,id,"00001911");
                    }
                }
                return;
            }
            // Same two-flag layout as 0x16; setting both flags doubles the beans, all with pid
            // 0x1A.
            case 0x1A: {
                if (includeBank1) {
                    String name = context.getString(R.string.blackbox_datastream_1a_b2s3);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x1A;
                    addBean(beans,name,value,unit,id,"00001A00");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_1a_stfb2s3);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x1A;
                        addBean(beans,name,value,unit,id,"00001A10");
                    }
                }
                if (includeBank2) {
                    String name = context.getString(R.string.blackbox_datastream_1a_b1s1);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x1A;
                    addBean(beans,name,value,unit,id,"00001A01");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_1a_stfb4s1);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x1A;
                        addBean(beans,name,value,unit,id,"00001A11");
                    }
                }
                return;
            }
            // Same two-flag layout as 0x16, ending the group of byte-pair sensor ids.
            case 0x1B: {
                if (includeBank1) {
                    String name = context.getString(R.string.blackbox_datastream_1b_b2s4);
                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x1B;
                    addBean(beans,name,value,unit,id,"00001B00");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_1b_stfb2s4);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x1B;
                        addBean(beans,name,value,unit,id,"00001B10");
                    }
                }

                if (includeBank2) {
                    String name = context.getString(R.string.blackbox_datastream_1b_b4s2);

                    String value = formatVoltage(datachunk[1]);
                    String unit = "v";
                    id = 0x1B;
                    addBean(beans,name,value,unit,id,"00001B01");

                    if (ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        name = context.getString(R.string.blackbox_datastream_1b_stfb4s2);
                        value = formatShortTermTrim(datachunk[2]);
                        unit = "%";
                        id = 0x1B;
                        addBean(beans,name,value,unit,id,"00001B11");
                    }
                }
                return;

            }
            // Byte 1 is looked up in a fixed table covering 1 to 43; 0 and values above 43 give an
            // empty string.
            case 0x1C: {
                String name = context.getString(R.string.blackbox_datastream_1c);
                String value = formatObdStandard(datachunk[1]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00001C00");
                return;
            }
            // Uses the second bit map, which pairs bits into banks 1 to 4 with sensors 1 and 2,
            // e.g. 0x41 gives "B14-S11".
            case 0x1D: {
                String name = context.getString(R.string.blackbox_datastream_1d);
                String value = formatSensorMapB(datachunk[1]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00001D00");
                return;
            }
            // Only bit 0 of byte 1 counts, so 0xFE reads "OFF".
            case 0x1E: {
                String name = context.getString(R.string.blackbox_datastream_1e);
                String value = formatOnOffStatus(datachunk[1]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00001E00");
                return;
            }
            // Word in seconds printed through DecimalFormat, so 0x01,0x2C gives "300.00" rather
            // than "300".
            case 0x1F: {
                String name = context.getString(R.string.blackbox_datastream_1f);
                String value = formatRawWord(datachunk[1], datachunk[2]);
                String unit = "s";
                addBean(beans,name,value,unit,id,"00001F00");
                return;

            }
            // No return here, so ids not matched above continue to the second switch.
            default:
                break;
        }
        // Covers ids 0x21 to 0x3F; its default leaves the method without adding anything.
        switch (id) {
            // Same raw word as 0x1F but in km: 0x01,0x2C gives "300.00".
            case 0x21: {
                String name = context.getString(R.string.blackbox_datastream_21);
                String value = formatRawWord(datachunk[1], datachunk[2]);
                String unit = "km";
                addBean(beans,name,value,unit,id,"00002100");
                return;
            }
            // Word times 0.079: 1000 gives "79.00".
            case 0x22: {
                String name = context.getString(R.string.blackbox_datastream_22);
                String value = formatWordFuelRate(datachunk[1], datachunk[2]);
                String unit = "kPa";
                addBean(beans,name,value,unit,id,"00002200");
                return;
            }
            // Word times ten as a plain integer: 0x01,0x00 gives "2560", and the maximum is
            // 655350.
            case 0x23: {
                String name = context.getString(R.string.blackbox_datastream_23);
                String value = formatWordTimesTen(datachunk[1], datachunk[2]);
                String unit = "kPa";
                addBean(beans,name,value,unit,id,"00002300");
                return;
            }
            // Needs five bytes. Bytes 1-2 become a ratio from 0 to 2 and bytes 3-4 a value from 0
            // to 8, each scaled over 65535. E.g. 0x80,0x00 gives 32768 * 2 / 65535 ≈ 1.00003,
            // printed "1.00". Both beans are always added, with mmid codes ending 00 and 20.
            case 0x24: {
                String name = context.getString(R.string.blackbox_datastream_24);
                String value = formatVoltageWord(datachunk[1], datachunk[2]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00002400");

                name = context.getString(R.string.blackbox_datastream_24_osv);
                value = formatWordRatio(datachunk[3], datachunk[4]);
                unit = "V";
                id = 0x24;
                addBean(beans,name,value,unit,id,"00002420");
                return;
            }
            // Same five-byte layout as 0x24, with both beans always added.
            case 0x25: {
                String name = context.getString(R.string.blackbox_datastream_25);
                String value = formatVoltageWord(datachunk[1], datachunk[2]);
                String unit = null;
                addBean(beans,name,value,unit,id,"00002500");

                name = context.getString(R.string.blackbox_datastream_25_osv);
                value = formatWordRatio(datachunk[3], datachunk[4]);
                unit = "V";
                id = 0x25;
                addBean(beans,name,value,unit,id,"00002520");
                return;
            }
            // Under each bank flag, the bytes 1-2 bean is skipped only when both bytes are 255, so
            // 0xFF,0xFE still shows "2.00". The bytes 3-4 bean is added regardless. Each flag
            // reads the same five bytes; mmid codes end 00/20 under includeBank1 and 01/21 under
            // includeBank2.
            case 0x26: {
                if (includeBank1) {
                    // The || means one non-255 byte is enough to show the word.
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_26_b1s3);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        addBean(beans,name,value,unit,id,"00002600");
                    }
                    String name = context.getString(R.string.blackbox_datastream_26_osvb1s3);
                    // Added under the flag even when the word above was skipped, so a chunk of
                    // 0xFF,0xFF in bytes 1-2 still yields this bean.
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x26;
                    addBean(beans,name,value,unit,id,"00002620");
                }

                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_26_b2s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x26;
                        addBean(beans,name,value,unit,id,"00002601");
                    }
                    String name = context.getString(R.string.blackbox_datastream_26_osvb2s1);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x26;
                    addBean(beans,name,value,unit,id,"00002621");
                }
                return;
            }
            // Same layout as 0x26: an optional bytes 1-2 bean and an unconditional bytes 3-4 bean
            // per set flag.
            case 0x27: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_27_b1s4);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x27;
                        addBean(beans,name,value,unit,id,"00002700");
                    }
                    String name = context.getString(R.string.blackbox_datastream_27_osvb1s4);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x27;
                    addBean(beans,name,value,unit,id,"00002720");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_27_b2s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x27;
                        addBean(beans,name,value,unit,id,"00002701");
                    }
                    String name = context.getString(R.string.blackbox_datastream_27_osvb2s2);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x27;
                    addBean(beans,name,value,unit,id,"00002721");
                }
                return;
            }
            // Same layout as 0x26; each set flag yields one or two beans depending on bytes 1 and
            // 2.
            case 0x28: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_28_b2s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x28;
                        addBean(beans,name,value,unit,id,"00002800");
                    }
                    String name = context.getString(R.string.blackbox_datastream_28_osvb2s1);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x28;
                    addBean(beans,name,value,unit,id,"00002820");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_28_b3s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x28;
                        addBean(beans,name,value,unit,id,"00002801");
                    }
                    String name = context.getString(R.string.blackbox_datastream_28_osvb3s1);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x28;
                    addBean(beans,name,value,unit,id,"00002821");
                }
                return;
            }
            // Same layout as 0x26; without either flag this id adds nothing, even on a five-byte
            // chunk.
            case 0x29: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_29_b2s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x29;
                        addBean(beans,name,value,unit,id,"00002900");
                    }
                    String name = context.getString(R.string.blackbox_datastream_29_osvb2s2);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x29;
                    addBean(beans,name,value,unit,id,"00002920");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_29_b3s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x29;
                        addBean(beans,name,value,unit,id,"00002901");
                    }
                    String name = context.getString(R.string.blackbox_datastream_29_osvb3s2);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x29;
                    addBean(beans,name,value,unit,id,"00002921");
                }
                return;
            }
            // Same layout as 0x26, with pid 0x2A on every bean.
            case 0x2A: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_2a_b2s3);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x2A;
                        addBean(beans,name,value,unit,id,"00002A00");
                    }
                    String name = context.getString(R.string.blackbox_datastream_2a_osvb2s3);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x2A;
                    addBean(beans,name,value,unit,id,"00002A20");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_2a_b4s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x2A;
                        addBean(beans,name,value,unit,id,"00002A01");
                    }
                    String name = context.getString(R.string.blackbox_datastream_2a_osvb4s1);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x2A;
                    addBean(beans,name,value,unit,id,"00002A21");
                }
                return;
            }
            // Same layout as 0x26, closing the group of ratio-pair ids.
            case 0x2B: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_2b_b2s4);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x2B;
                        addBean(beans,name,value,unit,id,"00002B00");
                    }
                    String name = context.getString(R.string.blackbox_datastream_2b_osvb2s4);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x2B;
                    addBean(beans,name,value,unit,id,"00002B20");
                }

                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_2b_b4s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        addBean(beans,name,value,unit,id,"00002B01");
                    }
                    String name = context.getString(R.string.blackbox_datastream_2b_osvb4s2);
                    String value = formatWordRatio(datachunk[3], datachunk[4]);
                    String unit = "V";
                    id = 0x2B;
                    addBean(beans,name,value,unit,id,"00002B21");
                }
                return;
            }
            // Byte scaled to 0..100 with the fraction kept: 128 gives "50.20".
            case 0x2C: {
                String name = context.getString(R.string.blackbox_datastream_2c);
                String value = formatPercent(datachunk[1]);
                String unit = "%";
                id = 0x2C;
                addBean(beans,name,value,unit,id,"00002C00");
                return;
            }
            // Byte 128 is the zero point: 0 gives "-100.00", 128 gives "0.00" and 255 gives
            // "99.22".
            case 0x2D: {
                String name = context.getString(R.string.blackbox_datastream_2d);
                String value = formatFuelTrim(datachunk[1]);
                String unit = "%";
                id = 0x2D;
                addBean(beans,name,value,unit,id,"00002D00");
                return;
            }
            // Same percent scaling as 0x2C.
            case 0x2E: {
                String name = context.getString(R.string.blackbox_datastream_2e);
                String value = formatPercent(datachunk[1]);
                String unit = "%";
                id = 0x2E;
                addBean(beans,name,value,unit,id,"00002E00");
                return;
            }
            // Same percent scaling as 0x2C; 0 gives "0.00".
            case 0x2F: {
                String name = context.getString(R.string.blackbox_datastream_2f);
                String value = formatPercent(datachunk[1]);
                String unit = "%";
                id = 0x2F;
                addBean(beans,name,value,unit,id,"00002F00");
                return;
            }
            // Raw byte as a count, with no unit.
            case 0x30: {
                String name = context.getString(R.string.blackbox_datastream_30);
                String value = formatCountValue(datachunk[1]);
                String unit = null;
                id = 0x30;
                addBean(beans,name,value,unit,id,"00003000");
                return;
            }
            // Word as a plain integer: 0x01,0x2C gives "300".
            case 0x31: {
                String name = context.getString(R.string.blackbox_datastream_31);
                String value = formatUnsignedWord(datachunk[1], datachunk[2]);
                String unit = "km";
                id = 0x31;
                addBean(beans,name,value,unit,id,"00003100");
                return;
            }
            // Signed word in quarter steps: 0xFF,0xFC is -4, giving "-1.00", and 0x7F,0xFF gives
            // "8191.75".
            case 0x32: {
                String name = context.getString(R.string.blackbox_datastream_32);
                String value = formatSignedWord(datachunk[1], datachunk[2]);
                String unit = "Pa";
                id = 0x32;
                addBean(beans,name,value,unit,id,"00003200");
                return;
            }
            // Raw byte from 0 to 255 as kPa.
            case 0x33: {
                String name = context.getString(R.string.blackbox_datastream_33);
                String value = formatCountValue(datachunk[1]);
                String unit = "kPa";
                id = 0x33;
                addBean(beans,name,value,unit,id,"00003300");
                return;
            }
            // Needs five bytes. Bytes 1-2 become the 0..2 ratio, and bytes 3-4 a signed value
            // centred on 0x8000 in mA, e.g. 0x81,0x00 gives "1.00". Both beans are always added.
            case 0x34: {
                String name = context.getString(R.string.blackbox_datastream_34);
                String value = formatVoltageWord(datachunk[1], datachunk[2]);
                String unit = null;
                id = 0x34;
                addBean(beans,name,value,unit,id,"00003400");

                name = context.getString(R.string.blackbox_datastream_34_osc);
                value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                unit = "mA";
                id = 0x34;
                addBean(beans,name,value,unit,id,"00003420");
                return;
            }
            // Same five-byte layout as 0x34.
            case 0x35: {
                String name = context.getString(R.string.blackbox_datastream_35);
                String value = formatVoltageWord(datachunk[1], datachunk[2]);
                String unit = null;
                id = 0x35;
                addBean(beans,name,value,unit,id,"00003500");

                name = context.getString(R.string.blackbox_datastream_35_osc);
                value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                unit = "mA";
                id = 0x35;
                addBean(beans,name,value,unit,id,"00003520");
                return;
            }
            // Follows the same two-flag rule as 0x26 and skips the word only when both bytes are
            // 255. The bytes 3-4 bean holds the centred mA value instead of the 0..8 ratio.
            case 0x36: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_36_b1s3);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x36;
                        addBean(beans,name,value,unit,id,"00003600");
                    }
                    String name = context.getString(R.string.blackbox_datastream_36_oscb1s3);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x36;
                    addBean(beans,name,value,unit,id,"00003620");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_36_b2s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x36;
                        addBean(beans,name,value,unit,id,"00003601");
                    }
                    String name = context.getString(R.string.blackbox_datastream_36_oscb2s1);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x36;
                    addBean(beans,name,value,unit,id,"00003621");
                }
                return;
            }
            // Same layout as 0x36; the mA bean is added under each set flag regardless of bytes
            // 1-2.
            case 0x37: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_37_b1s4);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x37;
                        addBean(beans,name,value,unit,id,"00003700");
                    }
                    String name = context.getString(R.string.blackbox_datastream_37_oscb1s4);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x37;
                    addBean(beans,name,value,unit,id,"00003720");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_37_b2s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x37;
                        addBean(beans,name,value,unit,id,"00003701");
                    }
                    String name = context.getString(R.string.blackbox_datastream_37_oscb2s2);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x37;
                    addBean(beans,name,value,unit,id,"00003721");
                }
                return;
            }
            // Same layout as 0x36, with mmid codes 00/20 and 01/21.
            case 0x38: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_38_b2s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x38;
                        addBean(beans,name,value,unit,id,"00003800");
                    }
                    String name = context.getString(R.string.blackbox_datastream_38_oscb2s1);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x38;
                    addBean(beans,name,value,unit,id,"00003820");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_38_b3s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x38;
                        addBean(beans,name,value,unit,id,"00003801");
                    }
                    String name = context.getString(R.string.blackbox_datastream_38_oscb3s1);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x38;
                    addBean(beans,name,value,unit,id,"00003821");
                }
                return;
            }
            // Same layout as 0x36; 0x80,0x00 in bytes 3-4 reads "0.00" mA.
            case 0x39: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_39_b2s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x39;
                        addBean(beans,name,value,unit,id,"00003900");
                    }
                    String name = context.getString(R.string.blackbox_datastream_39_oscb2s2);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x39;
                    addBean(beans,name,value,unit,id,"00003920");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_39_b3s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x39;
                        addBean(beans,name,value,unit,id,"00003901");

                    }
                    String name = context.getString(R.string.blackbox_datastream_39_oscb3s2);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x39;
                    addBean(beans,name,value,unit,id,"00003921");
                }
                return;
            }
            // Same layout as 0x36, with pid 0x3A on every bean.
            case 0x3A: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_3a_b2s3);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x3A;
                        addBean(beans,name,value,unit,id,"00003A00");

                    }
                    String name = context.getString(R.string.blackbox_datastream_3a_oscb2s3);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x3A;
                    addBean(beans,name,value,unit,id,"00003A20");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_3a_b4s1);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x3A;
                        addBean(beans,name,value,unit,id,"00003A01");

                    }
                    String name = context.getString(R.string.blackbox_datastream_3a_oscb4s1);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x3A;
                    addBean(beans,name,value,unit,id,"00003A21");
                }
                return;
            }
            // Same layout as 0x36, closing the group of current-pair ids.
            case 0x3B: {
                if (includeBank1) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_3b_b2s4);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x3B;
                        addBean(beans,name,value,unit,id,"00003B00");

                    }
                    String name = context.getString(R.string.blackbox_datastream_3b_oscb2s4);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x3B;
                    addBean(beans,name,value,unit,id,"00003B20");
                }
                if (includeBank2) {
                    if (ByteUtil.toUnsignedInt(datachunk[1]) != 255 || ByteUtil.toUnsignedInt(datachunk[2]) != 255) {
                        String name = context.getString(R.string.blackbox_datastream_3b_b4s2);
                        String value = formatVoltageWord(datachunk[1], datachunk[2]);
                        String unit = null;
                        id = 0x3B;
                        addBean(beans,name,value,unit,id,"00003B01");

                    }
                    String name = context.getString(R.string.blackbox_datastream_3b_oscb4s2);
                    String value = formatSignedWordQ8(datachunk[3], datachunk[4]);
                    String unit = "mA";
                    id = 0x3B;
                    addBean(beans,name,value,unit,id,"00003B21");
                }
                return;
            }
            // Word in tenths offset by -40: 0x01,0x90 (400) gives "0.00" and 0x0B,0xB8 (3000)
            // gives "260.00".
            case 0x3C: {
                String name = context.getString(R.string.blackbox_datastream_3c);
                String value = formatTemperatureWide(datachunk[1], datachunk[2]);
                String unit = "degC";
                id = 0x3C;
                addBean(beans,name,value,unit,id,"00003C00");
                return;
            }
            // Same wide temperature conversion as 0x3C.
            case 0x3D: {
                String name = context.getString(R.string.blackbox_datastream_3d);
                String value = formatTemperatureWide(datachunk[1], datachunk[2]);
                String unit = "degC";
                id = 0x3D;
                addBean(beans,name,value,unit,id,"00003D00");
                return;
            }
            // Same wide temperature conversion as 0x3C.
            case 0x3E: {
                String name = context.getString(R.string.blackbox_datastream_3e);
                String value = formatTemperatureWide(datachunk[1], datachunk[2]);
                String unit = "degC";
                id = 0x3E;
                addBean(beans,name,value,unit,id,"00003E00");
                return;
            }
            // Same wide temperature conversion as 0x3C.
            case 0x3F: {
                String name = context.getString(R.string.blackbox_datastream_3f);
                String value = formatTemperatureWide(datachunk[1], datachunk[2]);
                String unit = "degC";
                id = 0x3F;
                addBean(beans,name,value,unit,id,"00003F00");
                return;
            }
            default:
                break;
        }
    }

    /**
     * Big-endian word in tenths minus 40, so the range runs from -40.00 for 0x0000 to 6513.50 for
     * 0xFFFF.
     */
    public String formatTemperatureWide(byte b1, byte b2) {
        int dataValue1 = ByteUtil.toUnsignedInt(b1);
        int dataValue = dataValue1 * 256 + ByteUtil.toUnsignedInt(b2);
        float dataValue2 = (float) (dataValue * 0.1 - 40);
        String value = decimalFormat.format(dataValue2);
        value = value.replace(",", ".");
        return value;
    }

    /**
     * Maps exactly one set bit to a label. The switch has no default, so the initial "-" stays for
     * 0, for combined bits and for unlisted values.
     */
    public String formatSupplyStatus(byte b) {
        String value = "-";
        switch (ByteUtil.toUnsignedInt(b)) {
            case 0x1:
                value = "UPS";
                break;

            case 0x2:
                value = "DNS";
                break;

            case 0x4:
                value = "OFF";
                break;

            case 0x8:
                value = "DIAG";
                break;
        }
        return value;
    }

    /**
     * Big-endian word from 0 to 65535, returned without DecimalFormat and so without fraction
     * digits: 0x01,0x2C gives "300".
     */
    public String formatUnsignedWord(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        return String.valueOf(val1 * 256 + val2);
    }

    /**
     * Called by case 0x04. Example: 128 gives 12800 / 255 = 50 before the float cast, printed
     * "50.00".
     */
    public String formatPercentTrunc(byte b) {
        int i = ByteUtil.toUnsignedInt(b);
        // integer division: the fraction is dropped before formatting
        float f = (float) (i * 100 / 255);
        String str = this.decimalFormat.format(f);
        str = str.replace(",", ".");
        return str;
    }

    /**
     * Floating division keeps the fraction: 128 gives 50.196..., printed "50.20". The range is
     * 0.00 to 100.00.
     */
    public String formatPercent(byte b) {
        int i = ByteUtil.toUnsignedInt(b);
        float f = (float) (i * 100.0 / 255.0);
        String str = this.decimalFormat.format(f);
        str = str.replace(",", ".");
        return str;
    }

    /**
     * Big-endian word times 0.25: 0x0F,0xA0 (4000) gives "1000.00" and 0x00,0x01 gives "0.25". The
     * top value is 16383.75.
     */
    public String formatRpm(byte b1, byte b2) {
        int i = ByteUtil.toUnsignedInt(b1);
        int k = ByteUtil.toUnsignedInt(b2);
        float j = (float) (0.25D * (i * 256 + k));
        String str = this.decimalFormat.format(j);
        str = str.replace(",", ".");
        return str;
    }

    /**
     * Unsigned byte minus 40, returned as an integer string from "-40" to "215", without
     * DecimalFormat.
     */
    public String formatTemperature(byte b) {
        int i = ByteUtil.toUnsignedInt(b);
        return String.valueOf(i - 40);
    }

    /**
     * Big-endian word scaled so that 0xFFFF maps to 2. 0x00,0x00 gives "0.00", and 0x80,0x00 gives
     * about 1.00003, shown "1.00".
     */
    public String formatVoltageWord(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        float val3 = (float) (val1 * 256 + val2);
        float val4 = (float) (val3 * 2.0 / 65535.0);
        String voltage = decimalFormat.format(val4);
        voltage = voltage.replace(",", ".");
        return voltage;
    }

    /**
     * Masks the signed byte directly: & 0x7F clears the top bit, so the result is 0..127 whatever
     * the sign. 0x83 (-125 as a Java byte) gives 3.
     */
    public String formatMaskedValue(byte b) {
        int value = b & 0x7F;
        return String.valueOf(value);
    }

    /**
     * Reads the word as two's complement: a high byte of 128 or more means negative, so 65536 is
     * subtracted. 0xFF,0xFC is 65532 - 65536 = -4, and times 0.25 gives "-1.00". The range is
     * -8192.00 to 8191.75.
     */
    public String formatSignedWord(byte pr1, byte pr2) {
        int val1 = ByteUtil.toUnsignedInt(pr1);
        int val2 = ByteUtil.toUnsignedInt(pr2);
        float val3;
        if (val1 < 128) {
            val3 = (float) (val1 * 256 + val2);
        } else {
            // Example: 0x80,0x00 is 32768 - 65536 = -32768, which becomes "-8192.00".
            val3 = (float) (val1 * 256 + val2 - 65536);
        }
        float val4 = (float) (val3 * 0.25);
        String val = decimalFormat.format(val4);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Byte 128 maps to zero, and each count is 100/128 percent: 0 gives -100.00, 64 gives -50.00
     * and 255 gives 99.22. formatLambdaTrim and formatShortTermTrim use the same formula.
     */
    public String formatFuelTrim(byte p) {
        int val1 = ByteUtil.toUnsignedInt(p);
        float val2 = (float) (val1 * 100.0 / 128.0 - 100.0);
        String val = decimalFormat.format(val2);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Plain integer, word times ten; the largest input, 0xFFFF, gives 655350, well within int.
     */
    public String formatWordTimesTen(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        return String.valueOf((val1 * 256 + val2) * 10);
    }

    /**
     * Integer result from 0 to 765, e.g. 100 gives "300".
     */
    public String formatTimesThree(byte b) {
        int val1 = ByteUtil.toUnsignedInt(b);
        return String.valueOf(val1 * 3);
    }

    /**
     * Word in hundredths: 0x01,0xF4 (500) gives "5.00".
     */
    public String formatWordCenti(byte pr1, byte pr2) {
        int val1 = ByteUtil.toUnsignedInt(pr1);
        int val2 = ByteUtil.toUnsignedInt(pr2);
        float val3 = (float) (0.01d * (val1 * 256 + val2));
        String val = decimalFormat.format(val3);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Recognises the eight single-bit values. Zero, or a byte with several bits set, keeps "--";
     * for example, 0x03 gives "--" rather than naming two states.
     */
    public String formatFuelSystemStatus(byte b) {
        String str = "--";
        int dataValue = ByteUtil.toUnsignedInt(b);
        switch (dataValue) {
            case 0x1:
                str = "OL";
                break;
            case 0x2:
                str = "CL";
                break;
            case 0x4:
                str = "OL-Drive";
                break;
            case 0x8:
                str = "OL-Fault";
                break;
            case 0x10:
                str = "CL-Fault";
                break;
            case 0x20:
                str = "OL B2";
                break;
            case 0x40:
                str = "OL -Drive B2";
                break;
            case 0x80:
                str = "OL -Fault B2";
                break;
        }

        return str;
    }

    /**
     * Word times 0.079: 1000 gives "79.00" and 0x00,0x64 (100) gives "7.90".
     */
    public String formatWordFuelRate(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        float val3 = (float) ((val1 * 256 + val2) * 0.079);
        String val = decimalFormat.format(val3);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Same scale as formatFuelTrim: 128 is "0.00" and 102 is "-20.31". It supplies both the byte-1
     * and byte-2 values of ids 0x06 to 0x09.
     */
    public String formatLambdaTrim(byte b) {
        int val1 = ByteUtil.toUnsignedInt(b);
        float val2 = (float) (val1 * 100.0 / 128.0 - 100.0);
        String val = decimalFormat.format(val2);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Subtracts 0x8000, then divides by 256 (0.00390625 is 1/256). So 0x80,0x00 gives "0.00",
     * 0x81,0x00 gives "1.00", 0x00,0x00 gives "-128.00" and 0xFF,0xFF gives 127.996..., shown
     * "128.00".
     */
    public String formatSignedWordQ8(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        float val3 = (float) (val1 * 256 + val2 - 32768);
        float val4 = (float) (val3 * 0.00390625);
        String val = decimalFormat.format(val4);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Half a unit per count, minus 64: 0 gives -64.00, 128 gives 0.00 and 255 gives 63.50.
     */
    public String formatOffsetHalf(byte b) {
        int val = ByteUtil.toUnsignedInt(b);
        float dataValue = (float) (val * 0.5 - 64);
        String value = decimalFormat.format(dataValue);
        value = value.replace(",", ".");
        return value;
    }

    /**
     * Word scaled so that 0xFFFF maps to 8: 0x80,0x00 gives about 4.00006, shown "4.00", and
     * 0x40,0x00 gives "2.00".
     */
    public String formatWordRatio(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        float val3 = (float) (val1 * 256 + val2);
        float val4 = (float) (val3 * 8.0 / 65535.0);
        String vall = decimalFormat.format(val4);
        vall = vall.replace(",", ".");
        return vall;

    }

    /**
     * Unsigned byte as a plain integer from "0" to "255"; the output matches formatCountValue.
     */
    public String formatRawValue(byte b) {
        return String.valueOf(ByteUtil.toUnsignedInt(b));
    }

    /**
     * Unlike formatUnsignedWord, this goes through DecimalFormat, so 300 becomes "300.00" and
     * 65535 becomes "65535.00".
     */
    public String formatRawWord(byte b1, byte b2) {
        int val1 = ByteUtil.toUnsignedInt(b1);
        int val2 = ByteUtil.toUnsignedInt(b2);
        float val3 = (float) (val1 * 256 + val2);
        String val = decimalFormat.format(val3);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Builds a bank string and a sensor string in step, testing bits 0 to 7 in order. Bits 0-3 are
     * bank 1, sensors 1-4, and bits 4-7 are bank 2, sensors 1-4. Digits are appended per set bit,
     * so 0x0F gives "B1111-S1234".
     */
    public String formatSensorMapA(byte pr) {
        StringBuilder sb = new StringBuilder();
        sb.append("B");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("S");

        // Each bit of the byte marks one sensor.
        int data = pr & 0xFF;
        if ((data & 0x01) != 0) {
            sb.append("1");
            sb2.append("1");
        }
        if ((data & 0x02) != 0) {
            sb.append("1");
            sb2.append("2");
        }
        if ((data & 0x04) != 0) {
            sb.append("1");
            sb2.append("3");
        }
        if ((data & 0x08) != 0) {
            sb.append("1");
            sb2.append("4");
        }
        if ((data & 0x10) != 0) {
            sb.append("2");
            sb2.append("1");
        }
        if ((data & 0x20) != 0) {
            sb.append("2");
            sb2.append("2");
        }
        if ((data & 0x40) != 0) {
            sb.append("2");
            sb2.append("3");
        }
        if ((data & 0x80) != 0) {
            sb.append("2");
            sb2.append("4");
        }

        // Returns "B-S" when no bit is set.
        return sb.toString() + "-" + sb2.toString();
    }

    /**
     * Same scheme as formatSensorMapA with a different layout. Bit pairs 0-1, 2-3, 4-5 and 6-7 are
     * banks 1 to 4, and within each pair the low bit is sensor 1 and the high bit sensor 2. 0x41
     * gives "B14-S11", and a zero byte gives "B-S".
     */
    public String formatSensorMapB(byte pr) {
        StringBuilder sb = new StringBuilder();
        sb.append("B");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("S");

        int data = pr & 0xFF;
        if ((data & 0x01) != 0) {
            sb.append("1");
            sb2.append("1");
        }
        if ((data & 0x02) != 0) {
            sb.append("1");
            sb2.append("2");
        }
        if ((data & 0x04) != 0) {
            sb.append("2");
            sb2.append("1");
        }
        if ((data & 0x08) != 0) {
            sb.append("2");
            sb2.append("2");
        }
        if ((data & 0x10) != 0) {
            sb.append("3");
            sb2.append("1");
        }
        if ((data & 0x20) != 0) {
            sb.append("3");
            sb2.append("2");
        }
        if ((data & 0x40) != 0) {
            sb.append("4");
            sb2.append("1");
        }
        if ((data & 0x80) != 0) {
            sb.append("4");
            sb2.append("2");
        }

        // Bank and sensor digits line up by position, so the n-th digit after B pairs with the
        // n-th digit after S.
        return sb.toString() + "-" + sb2.toString();
    }

    /**
     * Only bit 7 decides the result. Any byte below 0x80 gives "OFF".
     */
    public String formatMilStatus(byte pr) {
        // Example: 0x83 gives "ON" and 0x7F gives "OFF".
        String result;
        // The byte is sign-extended before the shift, so 0x80 becomes -128 and >> 7 gives -1. The
        // & 1 keeps just the lowest bit, yielding 1 for every byte with bit 7 set.
        int val1 = (pr >> 7) & 1;
        if (val1 == 1) {
            result = "ON";
        } else {
            result = "OFF";
        }
        return result;
    }

    /**
     * Unsigned byte as an integer string; the output matches formatRawValue.
     */
    public String formatCountValue(byte b) {
        return String.valueOf(ByteUtil.toUnsignedInt(b));
    }

    /**
     * Table lookup by value. 16, 22 and 27 share one reserved label, while 43 has its own,
     * differently worded one. 0 and anything above 43 fall to the default and return an empty
     * string.
     */
    public String formatObdStandard(byte pr) {
        String result = "";
        int val1 = ByteUtil.toUnsignedInt(pr);
        switch (val1) {
            case 1:
                result = "OBD II";
                break;
            case 2:
                result = "OBD";
                break;
            case 3:
                result = "OBD and OBD II";
                break;
            case 4:
                result = "OBD I";
                break;
            case 5:
                result = "NO OBD";
                break;
            case 6:
                result = "EOBD";
                break;
            case 7:
                result = "EOBD and OBD II";
                break;
            case 8:
                result = "EOBD and OBD";
                break;
            case 9:
                result = "EOBD,OBD and OBD II";
                break;
            case 10:
                result = "JOBD";
                break;
            case 11:
                result = "JOBD and OBD II";
                break;
            case 12:
                result = "JOBD and EOBD";
                break;
            case 13:
                result = "JOBD , EOBD, and OBD II";
                break;
            case 14:
                result = "OBD, EOBD and KOBD";
                break;
            case 15:
                result = "OBD, OBD II, EOBD and KOBD";
                break;
            case 17:
                result = "EMD";
                break;
            case 18:
                result = "EMD+";
                break;
            case 19:
                result = "HD OBD-C";
                break;
            case 20:
                result = "HD OBD";
                break;
            case 21:
                result = "WWH OBD";
                break;
            case 23:
                result = "HD EOBD-I";
                break;
            case 24:
                result = "HD EOBD-I N";
                break;
            case 25:
                result = "HD EOBD-II";
                break;
            case 26:
                result = "HD EOBD-II N";
                break;
            case 28:
                result = "OBDBr-1";
                break;
            case 29:
                result = "OBDBr-2";
                break;
            case 30:
                result = "KOBD";
                break;
            case 31:
                result = "IOBD I";
                break;
            case 32:
                result = "IOBD II";
                break;
            case 33:
                result = "HD EOBD-VI";
                break;
            case 34:
                result = "OBD, OBD II and HD OBD";
                break;
            case 35:
                result = "OBDBr-3";
                break;
            case 36:
                result = "MC EOBD-I";
                break;
            case 37:
                result = "MC EOBD-II";
                break;
            case 38:
                result = "MC COBD-I";
                break;
            case 39:
                result = "MC TOBD-I";
                break;
            case 40:
                result = "MC JOBD-I";
                break;
            case 41:
                result = "CN-OBD-6";
                break;
            case 42:
                result = "OBDBr-D";
                break;
            case 43:
                result = "ISO/SAE reserved";
                break;
            case 16:
            case 22:
            case 27:
                result = "SAE/ISO reserved";
                break;
            default:
                result = "";
                break;
        }

        return result;
    }

    /**
     * Only bit 0 decides the result.
     */
    public String formatOnOffStatus(byte pr) {
        // Example: 0x03 gives "ON" and 0x02 gives "OFF". Promoting a negative byte to int does not
        // change bit 0.
        String result;
        int val1 = pr & 1;
        if (val1 == 1) {
            result = "ON";
        } else {
            result = "OFF";
        }
        return result;
    }

    /**
     * Same formula as formatPercent: 255 gives "100.00" and 64 gives "25.10".
     */
    public String formatPercentScaled(byte pr) {
        int val1 = ByteUtil.toUnsignedInt(pr);
        float val2 = (float) (val1 * 100.0 / 255.0);
        String val = decimalFormat.format(val2);
        val = val.replace(",", ".");
        return val;
    }

    /**
     * Same scale as formatFuelTrim. It is called for byte 2 of ids 0x14 to 0x1B, where 128 gives
     * "0.00" and 0 gives "-100.00".
     */
    public String formatShortTermTrim(byte pr) {
        int val1 = ByteUtil.toUnsignedInt(pr);
        float val2 = (float) (val1 * 100.0 / 128.0 - 100.0);
        String val = decimalFormat.format(val2);
        val = val.replace(",", ".");
        return val;
    }
}
