/*
 * Holds one batch of diagnostic data waiting to be uploaded, together with the vehicle, user and
 * diagnosis it belongs to, and tracks its progress in upload_type. Every field is public and is
 * also mirrored by a getter and setter. The class is Serializable, so whole instances can be
 * written out and read back.
 */
package app.car.model;

import java.io.Serializable;

public class DiagnoseUploadData implements Serializable {

    /**
     * The three upload states are numbered 0, 1 and 2, and a new object starts at NOT_UPLOAD
     * because of the upload_type field's initialiser.
     */
    public static final int NOT_UPLOAD = 0;
    public static final int UPLOADING = 1;
    public static final int HAS_UPLOADED = 2;

    /**
     * This is an int constant, while the type field below holds a String, so code that matches the
     * two has to convert one side.
     */
    public static final int TYPE_EDN = 31;

    /**
     * 上传数据的序列号
     */
    public String serial_number;

    /**
     * 数据类型
     */
    public String type;

    /**
     * 开始标志
     */
    public String start_flag;

    /**
     * 上传诊断数据
     */
    public String content;

    /**
     * 上传状态：NOT_UPLOAD、UPLOADING、HAS_UPLOADED
     */
    public int upload_type = NOT_UPLOAD;

    /**
     * 车辆VIN码
     */
    public String vin;

    public String token24;

    /**
     * 用户唯一标识
     */
    public String user_id;

    /**
     * 诊断工具的使用方式
     */
    public String usage;

    /**
     * 本次诊断的唯一标识
     */
    public String diag_id;

    //是否ACDiag诊断
    public boolean isACDiag = false;

    //是否是新版登录成功后的逻辑
    public boolean isNewHomePageLoginSuccessLogic = false;

    public String getContent() {
        return content;
    }

    public String getDiag_id() {
        return diag_id;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getStart_flag() {
        return start_flag;
    }

    public String getToken24() {
        return token24;
    }

    public String getType() {
        return type;
    }

    public int getUpload_type() {
        return upload_type;
    }

    public String getUsage() {
        return usage;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Bean tools read isACDiag() and setACDiag as a property named ACDiag, not isACDiag, because
     * the first two letters of that name are capitals.
     */
    public boolean isACDiag() {
        return isACDiag;
    }

    public boolean isNewHomePageLoginSuccessLogic() {
        return isNewHomePageLoginSuccessLogic;
    }

    public void setACDiag(boolean ACDiag) {
        isACDiag = ACDiag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiag_id(String diag_id) {
        this.diag_id = diag_id;
    }

    /**
     * The setter drops the is prefix, so bean tools see a property named
     * newHomePageLoginSuccessLogic backed by the isNewHomePageLoginSuccessLogic field.
     */
    public void setNewHomePageLoginSuccessLogic(boolean newHomePageLoginSuccessLogic) {
        isNewHomePageLoginSuccessLogic = newHomePageLoginSuccessLogic;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setStart_flag(String start_flag) {
        this.start_flag = start_flag;
    }

    public void setToken24(String token24) {
        this.token24 = token24;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        // Prints every field in full, including content, token24 and user_id, so logging this
        // object writes all of them out.
        return "HealthData{" +
                "serial_number='" + serial_number + '\'' +
                ", type='" + type + '\'' +
                ", start_flag='" + start_flag + '\'' +
                ", content='" + content + '\'' +
                ", upload_type=" + upload_type +
                ", vin='" + vin + '\'' +
                ", token24='" + token24 + '\'' +
                ", user_id='" + user_id + '\'' +
                ", usage='" + usage + '\'' +
                ", diag_id='" + diag_id + '\'' +
                ", isACDiag=" + isACDiag +
                ", isNewHomePageLoginSuccessLogic=" + isNewHomePageLoginSuccessLogic +
                '}';
    }
}
