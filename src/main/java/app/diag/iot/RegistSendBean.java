/*
 * Builds the terminal registration packet. The body is fixed-width hex: manufacturer ID,
 * authentication level, a five-byte device type, an ICCID padded to twenty bytes, the device
 * serial, then a plate color byte and a vehicle info byte. The static factory splits the device ID
 * into type and serial, looks up the ICCID, builds and escapes the body, and only then calls
 * initHead. Defaults for manufacturer, level, plate color and vehicle info come from the field
 * initializers and are appended as hex unchanged.
 */
package app.diag.iot;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;

import app.util4.Logger;
import app.util5.AppUtils;

/**
 * @description 上发终端注册
 */

public class RegistSendBean extends IotPacket {

    /**
     * 制造商ID(hex)
     */
    public String hexMake = "595A";

    /**
     * 鉴权级别 默认为0001
     */
    public String hexAuthenticationLevel = "0001";

    /**
     * 终端型号
     */
    public String deviceType;

    /**
     * 终端ID
     */
    public String deviceSerial;

    /**
     * iccid
     */
    public String iccId;

    /**
     * 车牌颜色(hex)---默认为0
     */
    public String hexPlateColor = "00";

    /**
     * 车辆信息 ---默认为0
     */
    public String vehicleInfo = "00";

    /**
     * @param serialNo deviceId
     * @description 构建一个RegistSendBean对象, 已拼接body并调用initHead()
     */
    public static RegistSendBean getRegistSendBean(Context context, String serialNo) {
        RegistSendBean registSendBean = new RegistSendBean();
        registSendBean.setIotHead(new IotHead("0100", serialNo));
        // The first five characters of the device ID become the device type and the rest the
        // serial. When the ID is empty, both stay null and initBody writes zero bytes in their
        // place.
        if (!TextUtils.isEmpty(serialNo)) {
            registSendBean.setDeviceType(serialNo.substring(0, 5));
            registSendBean.setDeviceSerial(serialNo.substring(5));

        }
        String iccId = AppUtils.getIccId(context);
        // An empty ICCID from AppUtils leaves the field null, which makes initBody write twenty
        // zero bytes.
        if (!TextUtils.isEmpty(iccId)) {
            registSendBean.setIccId(iccId);
        }
        registSendBean.initBody();
        registSendBean.initHead();
        return registSendBean;
    }

    public final void initBody() {
        StringBuilder builder = new StringBuilder();
        builder.append(getHexMake());
        builder.append(getHexAuthenticationLevel());
        // Text fields are converted to hex with parseAscii. A missing device type is replaced by
        // five "00" bytes, so later fields keep their offsets.
        if (!TextUtils.isEmpty(getDeviceType())) {
            builder.append(ByteHexHelper.parseAscii(getDeviceType()));
        } else {
            //拼接0固定5字节
            for (int i = 0; i < 5; i++) {
                builder.append("00");
            }
        }
        if (!TextUtils.isEmpty(getIccId())) {
            builder.append(ByteHexHelper.parseAscii(getIccId()));
            //拼接0固定20字节
            for (int i = 0; i < 20 - getIccId().length(); i++) {
                builder.append("00");
            }
        } else {
            //拼接0固定20字节
            for (int i = 0; i < 20; i++) {
                builder.append("00");
            }
        }
        // A present serial is appended at its own length. Only a missing serial is replaced by a
        // fixed seven zero bytes.
        if (!TextUtils.isEmpty(getDeviceSerial())) {
            builder.append(ByteHexHelper.parseAscii(getDeviceSerial()));
        } else {
            //拼接0固定7字节
            for (int i = 0; i < 7; i++) {
                builder.append("00");
            }
        }
        builder.append(getHexPlateColor());
        builder.append(getVehicleInfo());
        String builderString = builder.toString();
        Logger.logInfo("msp", "body: " + builderString);
        // The hex is converted to bytes and passed through the inherited escape before being
        // stored as the body, so the stored body is the escaped form.
        setmBodyBytes(escape(ByteHexHelper.hexStringToBytes(builderString)));
    }

    public String getHexMake() {
        return hexMake;
    }

    public String getHexAuthenticationLevel() {
        return hexAuthenticationLevel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getIccId() {
        return iccId;
    }

    public String getHexPlateColor() {
        return hexPlateColor;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public void setHexMake(String hexMake) {
        this.hexMake = hexMake;
    }

    public void setHexAuthenticationLevel(String hexAuthenticationLevel) {
        this.hexAuthenticationLevel = hexAuthenticationLevel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setHexPlateColor(String hexPlateColor) {
        this.hexPlateColor = hexPlateColor;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }
}
