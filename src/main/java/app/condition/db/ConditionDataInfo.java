package app.condition.db;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One saved diagnostic condition record: a row of CONDITION_DATA or an entry of the online ECU
 * data list. data_type "1" is a command, "2" a file whose name data_info holds; create_time is in
 * seconds since the epoch; condition1..condition8 are the values of ECU condition codes 1 to 8.
 */
public class ConditionDataInfo implements Serializable {

    private String id;
    private String package_id;
    private String function_type;
    private String data_type;
    private String data_info;
    private String remark;
    private String create_time;
    private String vin;
    private String brand;
    private String model;
    private String year;
    private String serial_number;
    private String down_load_url;
    private boolean enable;
    private int times;
    private String condition1;
    private String condition2;
    private String condition3;
    private String condition4;
    private String condition5;
    private String condition6;
    private String condition7;
    private String condition8;
    private transient boolean check;
    private transient boolean downLoad;
    private transient boolean upload;

    /** A file record (data type 2): its data is a file on disk rather than a command string. */
    public boolean isCmdFile() {
        return "2".equals(data_type);
    }

    /** The saved file of a file record, in the local or online folder of its package. */
    public String getDataInfoFilePath(boolean local) {
        return ConditionDbManager.buildFilePath(package_id, local) + data_info;
    }

    /** The file name without its extension. */
    public String getFileName() {
        String name = data_info == null ? "" : data_info.substring(data_info.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /** The file extension with its dot, e.g. ".bin"; empty when there is none. */
    public String getFileStyle() {
        String name = data_info == null ? "" : data_info.substring(data_info.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /** The creation time as a date; the stored value as is when it is not a number. */
    public String getDateFormat() {
        if (TextUtils.isEmpty(create_time)) {
            return "";
        }
        try {
            long seconds = Long.parseLong(create_time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return create_time;
        }
    }

    /** Whether the record matches a filter text: any condition, the VIN, the remark or the file. */
    public boolean isFitInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return true;
        }
        String key = input.toUpperCase(Locale.getDefault());
        String[] values = {condition1, condition2, condition3, condition4, condition5, condition6, condition7,
                condition8, vin, remark, data_info};
        for (String value : values) {
            if (value != null && value.toUpperCase(Locale.getDefault()).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The value of ECU condition code 1 to 8; null for other codes. */
    public String getConditionInfo(int code) {
        switch (code) {
            case 1: return condition1;
            case 2: return condition2;
            case 3: return condition3;
            case 4: return condition4;
            case 5: return condition5;
            case 6: return condition6;
            case 7: return condition7;
            case 8: return condition8;
            default: return null;
        }
    }

    /** Stores the value of ECU condition code 1 to 8; other codes have no column and are ignored. */
    public void setConditionInfo(int code, String value) {
        switch (code) {
            case 1: condition1 = value; break;
            case 2: condition2 = value; break;
            case 3: condition3 = value; break;
            case 4: condition4 = value; break;
            case 5: condition5 = value; break;
            case 6: condition6 = value; break;
            case 7: condition7 = value; break;
            case 8: condition8 = value; break;
            default: break;
        }
    }

    public String getId() {
        return id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getFunction_type() {
        return function_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_info() {
        return data_info;
    }

    public void setData_info(String data_info) {
        this.data_info = data_info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getDown_load_url() {
        return down_load_url;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getCondition1() {
        return condition1;
    }

    public void setCondition1(String condition1) {
        this.condition1 = condition1;
    }

    public String getCondition2() {
        return condition2;
    }

    public void setCondition2(String condition2) {
        this.condition2 = condition2;
    }

    public String getCondition3() {
        return condition3;
    }

    public void setCondition3(String condition3) {
        this.condition3 = condition3;
    }

    public String getCondition4() {
        return condition4;
    }

    public void setCondition4(String condition4) {
        this.condition4 = condition4;
    }

    public String getCondition5() {
        return condition5;
    }

    public void setCondition5(String condition5) {
        this.condition5 = condition5;
    }

    public String getCondition6() {
        return condition6;
    }

    public void setCondition6(String condition6) {
        this.condition6 = condition6;
    }

    public String getCondition7() {
        return condition7;
    }

    public void setCondition7(String condition7) {
        this.condition7 = condition7;
    }

    public String getCondition8() {
        return condition8;
    }

    public void setCondition8(String condition8) {
        this.condition8 = condition8;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public void setDownLoad(boolean downLoad) {
        this.downLoad = downLoad;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
