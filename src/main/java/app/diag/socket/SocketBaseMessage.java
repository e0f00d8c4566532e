/*
 * Holds the header shared by socket messages sent to the server: type, message text, device
 * serial, location, code, plate, send time and windows_vin. Each subclass adds one payload and
 * overrides toString to print only that payload, so this toString is reached only on instances of
 * this class itself.
 */
package app.diag.socket;

import app.net.BaseBean;
import app.core.location.model.LocationInfo;

public class SocketBaseMessage extends BaseBean {

    /**
     * 消息类型
     */
    private int type;
    /**
     * socket消息内容
     */
    private String message;
    /**
     * 设备串号
     */
    private String serial_num;
    /**
     * 设备上传时的位配信息
     */
    private LocationInfo location;
    private String code;
    /**
     * 车牌号
     */
    private String licensePlate;

    /**
     * 发送数据时间
     */
    private long sendTime;

    /**
     * ScanSocketClient stores a value under the same name from the login reply in PreferenceStore,
     * but nothing here reads it from there, so callers must set it.
     */
    private String windows_vin;

    public String getCode() {
        return code;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public String getMessage() {
        return message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public int getType() {
        return type;
    }

    public String getWindows_vin() {
        return windows_vin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWindows_vin(String windows_vin) {
        this.windows_vin = windows_vin;
    }


    @Override
    public String toString() {
        // Leaves out code and licensePlate, so two messages that differ only in those fields print
        // the same text.
        return "SocketBaseMessage{" +
                "type=" + type +
                ", message='" + message + '\'' +
                ", serial_num='" + serial_num + '\'' +
                ", location=" + location +
                ", sendTime=" + sendTime +
                ", windows_vin='" + windows_vin + '\'' +
                '}';
    }
}
