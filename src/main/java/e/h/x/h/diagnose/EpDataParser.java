/*
 * Decodes emission-check records that arrive as hex strings into report models. Each record's
 * first byte selects its kind: 2 for system info, 3 for an emission check and 5 for lamp status,
 * and each parser ignores records of other kinds. Fields are laid out one after another, with
 * strings prefixed by a two-byte big-endian length, so the parsers walk a running index through
 * readShort, readByte and readString in a fixed order. Reads past the end return 0 or null instead
 * of throwing, so a truncated record yields zero counts or null fields.
 */
package e.h.x.h.diagnose;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_CommonData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.diag.model.EmissionCheckInfo;
import app.diag.model.EmissionLampStatus;
import app.diag.model.EmissionReport;
import app.selsaza.LocaleCharset;

import java.util.ArrayList;
import java.util.Locale;

public class EpDataParser {

    /**
     * Reads two bytes as an unsigned big-endian value, e.g. 0x01 0x2C gives 300; returns 0 when
     * either byte lies outside the array or data is null.
     */
    public static int readShort(byte[] data, int index) {
        if (data == null || index < 0 || index + 1 >= data.length) {
            return 0;
        }
        return ((data[index] & 0xFF) << 8) | (data[index + 1] & 0xFF);
    }

    /**
     * Returns the byte as a signed value in -128..127, or 0 when out of range or data is null.
     */
    public static int readByte(byte[] data, int index) {
        if (data == null || index < 0 || index >= data.length) {
            return 0;
        }
        return data[index];
    }

    /**
     * Decodes len - 1 bytes from index, so a length field counts one extra trailing byte that is
     * not part of the text; with len 5 it decodes 4 bytes while the caller skips 5. Returns null
     * for arrays under 3 bytes, len below 1, a span past the end, or a charset the platform
     * rejects.
     */
    public static String readString(byte[] data, int index, int len) {
        if (data == null || data.length < 3) {
            return null;
        }
        if (len < 1 || index < 0 || index > data.length || len - 1 > data.length - index) {
            return null;
        }
        byte[] buffer = new byte[len - 1];
        String result = null;
        System.arraycopy(data, index, buffer, 0, buffer.length);
        try {
            result = new String(buffer, getDeviceCharset());
        } catch (Exception e) {
            // an unsupported charset leaves the result null
        }
        return result;
    }

    /**
     * Picks the charset from the default locale's country code through LocaleCharset, so the same
     * bytes may decode differently depending on the device's region.
     */
    public static String getDeviceCharset() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return LocaleCharset.getCharsetByCountry(country);
    }

    /**
     * Parses a type 2 record: protocol, VIN, abbreviation items, MIL status, fault codes and speed.
     */
    public static EmissionReport parseSystemInfo(EP_CommonData epCommonData) {
        // Stays null unless the first byte is 2; the argument must be non-null since its hex data
        // is read directly.
        EmissionReport emissionReport = null;
        byte bytes[] = ByteHexHelper.hexStringToBytes(epCommonData.getHexData());
        int cmdId = readByte(bytes, 0);
        if (cmdId == 2) {
            emissionReport = new EmissionReport();
            // The empty lists are attached to the report before parsing, so items are added to the
            // report's own lists in place.
            ArrayList<AbbreviationBean> abbreviationBeans = new ArrayList<AbbreviationBean>();
            ArrayList<EP_FreezeBean> epFreezeBeans = new ArrayList<EP_FreezeBean>();
            emissionReport.setAbbreviationList(abbreviationBeans);
            emissionReport.setFaultCodeInfoList(epFreezeBeans);
            // Index 0 holds the record kind; fields start at 1. Each string read advances by 2 for
            // its length and then by the length itself.
            int index = 1;
            int protLen = readShort(bytes, index);
            index += 2;
            emissionReport.setProtocalType(readString(bytes, index, protLen));
            index += protLen;
            int vinLen = readShort(bytes, index);
            index += 2;
            emissionReport.setVin(readString(bytes, index, vinLen));
            index += vinLen;
            // Single-byte count of abbreviation entries, each being three length-prefixed strings:
            // abbreviation, name, value.
            int itemCount = readByte(bytes, index);
            index += 1;
            for (int i = 0; i < itemCount; i++) {
                AbbreviationBean abbreviationBean = new AbbreviationBean();
                int abbLen = readShort(bytes, index);
                index += 2;
                abbreviationBean.setAbbreviation(readString(bytes, index, abbLen));
                index += abbLen;
                int nameLen = readShort(bytes, index);
                index += 2;
                abbreviationBean.setName(readString(bytes, index, nameLen));
                index += nameLen;
                int valueLen = readShort(bytes, index);
                index += 2;
                abbreviationBean.setValue(readString(bytes, index, valueLen));
                index += valueLen;
                abbreviationBeans.add(abbreviationBean);
            }
            int mPvalLen = readShort(bytes, index);
            index += 2;
            emissionReport.setMilLampStatus(readString(bytes, index, mPvalLen));
            index += mPvalLen;
            // Single-byte count of fault entries, each four length-prefixed strings: system id,
            // title, context, status; the speed string follows the last one.
            int itemCount1 = readByte(bytes, index);
            index += 1;
            for (int i = 0; i < itemCount1; i++) {
                EP_FreezeBean epFreezeBean = new EP_FreezeBean();
                int len = readShort(bytes, index);
                index += 2;
                epFreezeBean.setSysID(readString(bytes, index, len));
                index += len;
                len = readShort(bytes, index);
                index += 2;
                epFreezeBean.setTitle(readString(bytes, index, len));
                index += len;
                len = readShort(bytes, index);
                index += 2;
                epFreezeBean.setContext(readString(bytes, index, len));
                index += len;
                len = readShort(bytes, index);
                index += 2;
                epFreezeBean.setStatus(readString(bytes, index, len));
                index += len;
                epFreezeBeans.add(epFreezeBean);
            }
            int speedLen = readShort(bytes, index);
            index += 2;
            emissionReport.setSpeed(readString(bytes, index, speedLen));
        }
        return emissionReport;
    }


    /**
     * Parses a type 5 record of still and ignition status bytes.
     */
    public static EmissionLampStatus parseStatus(EP_CommonData epCommonData) {
        // Returned even for null input or another record kind, in which case its fields keep their
        // defaults.
        EmissionLampStatus emission = new EmissionLampStatus();
        if (epCommonData != null) {
            byte bytes[] = ByteHexHelper.hexStringToBytes(epCommonData.getHexData());

            int cmdId = readByte(bytes, 0);
            if (cmdId == 5) {
                // Bytes 1 to 4 hold still read, still actual, ignition read and ignition actual
                // status, in that order.
                emission.setStillReadStatus(readByte(bytes, 1));
                emission.setStillActualStatus(readByte(bytes, 2));
                emission.setIgnitionReadStatus(readByte(bytes, 3));
                emission.setIgnitionActualStatus(readByte(bytes, 4));
            }
        }

        return emission;
    }

    /**
     * Parses a type 3 record: protocol, VIN, I/M readiness, MIL status and fault codes.
     */
    public static EmissionCheckInfo parseEmissionReport(EP_CommonData epCommonData) {
        // Always returned; only filled when the record's first byte is 3.
        EmissionCheckInfo info = new EmissionCheckInfo();
        if (epCommonData != null) {
            byte bytes[] = ByteHexHelper.hexStringToBytes(epCommonData.getHexData());

            int cmdId = readByte(bytes, 0);
            if (cmdId == 3) {
                ArrayList<EP_FreezeBean> epFreezeBeans = new ArrayList<EP_FreezeBean>();
                int index = 1;
                int protLen = readShort(bytes, index);
                index += 2;
                info.setProtocalType(readString(bytes, index, protLen));
                index += protLen;
                int vinLen = readShort(bytes, index);
                index += 2;
                info.setVin(readString(bytes, index, vinLen));
                index += vinLen;
                // Four length-prefixed strings follow the VIN: I/M supported, I/M readied, I/M
                // result and MIL status; mAvalLen is reused for each.
                int mAvalLen = readShort(bytes, index);
                index += 2;
                info.setImSupported(readString(bytes, index, mAvalLen));
                index += mAvalLen;
                mAvalLen = readShort(bytes, index);
                index += 2;
                info.setImReadied(readString(bytes, index, mAvalLen));
                index += mAvalLen;
                mAvalLen = readShort(bytes, index);
                index += 2;
                info.setImResult(readString(bytes, index, mAvalLen));
                index += mAvalLen;
                mAvalLen = readShort(bytes, index);
                index += 2;
                info.setMilLampStatus(readString(bytes, index, mAvalLen));
                index += mAvalLen;
                // The count is stored as read and the loop creates that many entries, with null
                // fields when the data runs short.
                int faultCount = readByte(bytes, index);
                info.setFaultCount(faultCount);
                index += 1;

                for (int i = 0; i < faultCount; i++) {
                    EP_FreezeBean epFreezeBean = new EP_FreezeBean();
                    int len = readShort(bytes, index);
                    index += 2;
                    epFreezeBean.setSysID(readString(bytes, index, len));
                    index += len;
                    len = readShort(bytes, index);
                    index += 2;
                    epFreezeBean.setTitle(readString(bytes, index, len));
                    index += len;
                    len = readShort(bytes, index);
                    index += 2;
                    epFreezeBean.setContext(readString(bytes, index, len));
                    index += len;
                    len = readShort(bytes, index);
                    index += 2;
                    epFreezeBean.setStatus(readString(bytes, index, len));
                    index += len;
                    epFreezeBeans.add(epFreezeBean);
                }
                info.setFaultCodeInfoList(epFreezeBeans);
            }
        }
        return info;
    }
}
