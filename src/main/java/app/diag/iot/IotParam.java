/*
 * Maps a two-byte hex parameter ID to its current value and stores that value and its byte length
 * as hex strings, ready to be copied into an outgoing message body. buildValue is the only logic.
 * It reads values from ShareConfig, from SocketManager's device ID, and from Android build,
 * package and telephony data, then sets hexParamValue. Only after that does it set hexParamLength.
 * The three hex fields are public, so parsers can also fill them directly, and buildValue
 * overwrites only what its matching branch produces.
 */
package app.diag.iot;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431pro.activity.GDApplication;

import app.socket.ShareConfig;
import app.socket.SocketManager;
import app.util4.Logger;
import app.util5.AppUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

/**
 * @description 参数项
 */
public class IotParam {

    /**
     * 参数ID(hex)
     */
    public String hexParamId;

    /**
     * 参数长度(hex)
     */
    public String hexParamLength;

    /**
     * 参数值(hex)
     */
    public String hexParamValue;

    @Override
    public String toString() {
        return "IotParam{" +
                "hexPatamId='" + hexParamId + '\'' +
                ", hexParamValue='" + hexParamValue + '\'' +
                ", hexParamLength='" + hexParamLength + '\'' +
                '}';
    }

    public String getHexParamLength() {
        return hexParamLength;
    }

    public void setHexParamLength(String hexParamLength) {
        this.hexParamLength = hexParamLength;
    }

    public String getHexParamValue() {
        return hexParamValue;
    }

    public void setHexParamValue(String hexParamValue) {
        this.hexParamValue = hexParamValue;
    }

    public String getHexParamId() {
        return hexParamId;
    }

    public void setHexParamId(String hexParamId) {
        this.hexParamId = hexParamId;
    }

    /**
     * 按参数ID填充参数值与参数长度
     */
    public void buildValue() {
        String value = "";
        // The first IDs are digit-only and compared with equals, while the F-prefixed IDs use
        // equalsIgnoreCase, so "f005" matches the same branch as "F005".
        if ("0001".equals(getHexParamId())) {
            value = ByteHexHelper.intToFourHexBytes(ShareConfig.heartbeatInterval + "");
            setHexParamValue(value);
        } else if ("0002".equals(getHexParamId())) {
            value = ByteHexHelper.intToFourHexBytes(ShareConfig.responseTimeout + "");
            setHexParamValue(value);
        } else if ("0003".equals(getHexParamId())) {
            value = ByteHexHelper.intToFourHexBytes(ShareConfig.maxRetryTimes + "");
            setHexParamValue(value);
        } else if ("0013".equals(getHexParamId())) {
            try {
                // The text is encoded with ShareConfig.charset and then hex-encoded. If that
                // charset is unsupported, the exception is only printed, so the value and length
                // keep whatever they held before.
                value = ByteHexHelper.byte2hex(new String(ShareConfig.serverDomain).getBytes(ShareConfig.charset));
                setHexParamValue(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("0018".equals(getHexParamId())) {
            value = ByteHexHelper.intToFourHexBytes(ShareConfig.writeBufferSize + "");
            setHexParamValue(value);
        } else if ("0049".equals(getHexParamId())) {
            // The literal text "unset" is sent as its encoded bytes, not as a number.
            value = "unset";
            try {
                value = ByteHexHelper.byte2hex(new String(value).getBytes(ShareConfig.charset));
                setHexParamValue(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("F000".equalsIgnoreCase(getHexParamId())) {
            // These fixed IDs store ready-made hex directly, with no text encoding. The "595A"
            // here equals RegistSendBean's default hexMake.
            value = "595A";
            setHexParamValue(value);
        } else if ("F001".equalsIgnoreCase(getHexParamId())) {
            value = "0001";
            setHexParamValue(value);
        } else if ("F002".equalsIgnoreCase(getHexParamId())) {
            // F002 sends the whole device ID. F003 and F004 split it after its fifth character,
            // the same split RegistSendBean uses for device type and device serial.
            value = ByteHexHelper.bytesToHexString(AppUtils.stringToBytes(SocketManager.getInstance().getDeviceId()));
            setHexParamValue(value);
        } else if ("F003".equalsIgnoreCase(getHexParamId())) {
            value = SocketManager.getInstance().getDeviceId().substring(0, 5);
            value = ByteHexHelper.parseAscii(value);
            setHexParamValue(value);
        } else if ("F004".equalsIgnoreCase(getHexParamId())) {
            value = SocketManager.getInstance().getDeviceId().substring(5);
            value = ByteHexHelper.parseAscii(value);
            setHexParamValue(value);
        } else if ("F005".equalsIgnoreCase(getHexParamId())) {
            byte[] bytes;
            try {
                // Build.DISPLAY is the platform's build display label. It is sent as
                // charset-encoded hex.
                value = new String(Build.DISPLAY);
                bytes = value.getBytes(ShareConfig.charset);
                value = ByteHexHelper.bytesToHexString(bytes);
                setHexParamValue(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if ("F006".equalsIgnoreCase(getHexParamId())) {
            String versionName = "";
            try {
                Context context = GDApplication.getAppContext();
                // If the package lookup fails, versionName stays "", so the encoded value is empty
                // and the length step below is skipped.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError(e);
            }
            try {
                value = ByteHexHelper.byte2hex(new String(versionName).getBytes(ShareConfig.charset));
                setHexParamValue(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("F007".equalsIgnoreCase(getHexParamId())) {
            TelephonyManager telephonyManager = (TelephonyManager) GDApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            String imsi = "";
            String iccid = "";
            // Each identifier falls back to "" when the TelephonyManager is missing or the getter
            // returns null. The text therefore always carries all three labels, for example
            // "IMEI:;IMSI:;ICCID:;" wrapped in double quotes.
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
                imsi = telephonyManager.getSubscriberId() == null ? "" : telephonyManager.getSubscriberId();
                iccid = telephonyManager.getSimSerialNumber() == null ? "" : telephonyManager.getSimSerialNumber();
            }
            value = "\"" + "IMEI:" + imei + ";" + "IMSI:" + imsi + ";" + "ICCID:" + iccid + ";" + "\"";
            try {
                byte[] bytes = value.getBytes(ShareConfig.charset);
                value = ByteHexHelper.bytesToHexString(bytes);
                setHexParamValue(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("F008".equalsIgnoreCase(getHexParamId())) {
        } else if ("F009".equalsIgnoreCase(getHexParamId())) {
            // The timestamp is local time with fourteen digits from year down to second. It is
            // converted to bytes by AppUtils.stringToBytes before hex encoding.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String nowTime = sdf.format(Long.valueOf(System.currentTimeMillis()));
            byte[] bytes = AppUtils.stringToBytes(nowTime);
            value = ByteHexHelper.bytesToHexString(bytes);
            setHexParamValue(value);
        } else if ("F00A".equalsIgnoreCase(getHexParamId())) {
        } else if ("F00B".equalsIgnoreCase(getHexParamId())) {
            value = "04";
            setHexParamValue(value);
        } else if ("F00E".equalsIgnoreCase(getHexParamId())) {

        }

        // The length is the value's hex character count divided by two, written as one hex byte.
        // For example, an 8-character value like "0000003C" gives 4, stored as "04". The byte cast
        // keeps only the low 8 bits of larger counts. When the value is empty or null, the length
        // is left as it was, so IDs with no branch here keep any length set earlier.
        if (!TextUtils.isEmpty(getHexParamValue())) {
            setHexParamLength(ByteHexHelper.byteToHexString((byte) (getHexParamValue().length() / 2)));
        }
    }
}
