/*
 * Holds one vehicle's identification, diagnose-session and report details as public fields with
 * plain getters and setters, and moves them to and from JSON with Gson, using the field names as
 * keys. The two per-system lists, sys_vin and sys_odo, are stored as JSON text and handed out as
 * freshly parsed JSONArray objects. getJSONObject writes them as real arrays and
 * getDiagCarInfoFromJSon reads them back, so the two methods form a round trip.
 * getWebTechDiagCarInfo chains both to lay typed-in values over a report. clean uses reflection to
 * put every instance field back to the value a new object has.
 */
package app.util5;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;

import app.net.BaseBean;

/**
 * Gson reads and writes these public fields directly, so renaming a field changes its JSON key,
 * and a key in incoming JSON that matches no field is ignored by Gson's default behaviour.
 */
public class CarInfo extends BaseBean {

    /**
     * Static, so Gson leaves it out of the JSON and clean skips it.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Most String fields start as empty strings rather than null, while sys_vin and sys_odo start
     * as "[]"; clean restores these values by copying them from a new instance.
     */
    public String carName = "";
    public String package_id = "";
    public String version = "";
    public String lib_path = "";
    public String ini_path = "";
    public String language = "";
    public String address = "";
    public String apkVersion = "";
    public String areaID = "";
    public String battery_type = "";
    public String bin_ver = "";
    public String camshaft = "";
    public String carVender = "";
    public String car_series = "";
    /**
     * The int and long fields start at Java's default 0, except fuel_type.
     */
    public int car_series_type;
    public int condition_type;
    public String cylinders = "";
    public String diag_car_mode = "";
    public long diag_end_time;
    public long diag_start_time;
    public String displacement = "";
    public String engine = "";
    /**
     * Starts at -1, so an unset fuel type differs from a value of 0; clean puts -1 back because it
     * copies from a fresh object.
     */
    public int fuel_type = -1;
    public String gpsType = "";
    public String input_brand = "";
    public String input_country = "";
    public String input_drive = "";
    public String input_gearbox = "";
    public String input_level = "";
    public String input_model = "";
    public String input_month = "";
    public String input_temperature = "";
    public String input_tester = "";
    public String input_year = "";
    /**
     * lat and lon are kept as text, not numbers; nothing in this class parses them.
     */
    public String lat = "";
    public String lon = "";
    public String manual_mileage = "";
    public String metric = "";
    public String mileage = "";
    public int mileage_type;
    public String model = "";
    public int model_type;
    public String netInfo_type = "";
    public String obd_mileage = "";
    public String plate = "";
    public String rated_capacity = "";
    public String rated_voltage = "";
    public String remote_report_name = "";
    public int remote_report_repair_type;
    public String remote_type = "";
    public int remote_ver;
    public String repair_order_no = "";
    public String repair_type = "";
    public String report_customer = "";
    public String report_remark = "";
    public String report_repair_type = "";
    public String report_tester = "";
    public String report_type = "";
    public String serialNo = "";
    public String service_fee = "";
    public String softVersion = "";
    public String sysNum = "";
    public String system_ver = "";
    public String transmission = "";
    public String unique_file_id = "";
    public String vin = "";
    public String year = "";
    public int year_type;
    public String fuel_type_string = "";
    public boolean updata;
    public int adas_local;
    public String country = "";
    public String cvn = "";
    public String dpuHardwareInfo = "";
    public String diagnosis_path = "";
    public String flag_customized = "";
    public String im_data = "";
    public String path = "";
    public String plate_url = "";
    public String remote_tech_advise = "";
    public String remote_tech_id = "";
    public String remote_tech_name = "";
    /**
     * getSelectPhotosPathList hands out this same list, so callers add to it in place; clean swaps
     * in a new empty list, and references taken before that keep the old one.
     */
    public ArrayList<String> selectPhotosPathList = new ArrayList<String>();
    // The per-system VIN and odometer lists come from the diagnose JSON as arrays ("sys_vin",
    // "sys_odo"); org.json arrays are not Serializable, so they are kept as JSON text.
    public String sys_vin = "[]";
    public String sys_odo = "[]";

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLib_path() {
        return lib_path;
    }

    public void setLib_path(String lib_path) {
        this.lib_path = lib_path;
    }

    public String getIni_path() {
        return ini_path;
    }

    public void setIni_path(String ini_path) {
        this.ini_path = ini_path;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getBattery_type() {
        return battery_type;
    }

    public void setBattery_type(String battery_type) {
        this.battery_type = battery_type;
    }

    public String getBin_ver() {
        return bin_ver;
    }

    public void setBin_ver(String bin_ver) {
        this.bin_ver = bin_ver;
    }

    public String getCamshaft() {
        return camshaft;
    }

    public void setCamshaft(String camshaft) {
        this.camshaft = camshaft;
    }

    public String getCarVender() {
        return carVender;
    }

    public void setCarVender(String carVender) {
        this.carVender = carVender;
    }

    public String getCar_series() {
        return car_series;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public int getCar_series_type() {
        return car_series_type;
    }

    public void setCar_series_type(int car_series_type) {
        this.car_series_type = car_series_type;
    }

    public int getCondition_type() {
        return condition_type;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    public String getCylinders() {
        return cylinders;
    }

    public void setCylinders(String cylinders) {
        this.cylinders = cylinders;
    }

    public String getDiag_car_mode() {
        return diag_car_mode;
    }

    public void setDiag_car_mode(String diag_car_mode) {
        this.diag_car_mode = diag_car_mode;
    }

    public long getDiag_end_time() {
        return diag_end_time;
    }

    public void setDiag_end_time(long diag_end_time) {
        this.diag_end_time = diag_end_time;
    }

    public long getDiag_start_time() {
        return diag_start_time;
    }

    public void setDiag_start_time(long diag_start_time) {
        this.diag_start_time = diag_start_time;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public int getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(int fuel_type) {
        this.fuel_type = fuel_type;
    }

    public String getGpsType() {
        return gpsType;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public String getInput_brand() {
        return input_brand;
    }

    public void setInput_brand(String input_brand) {
        this.input_brand = input_brand;
    }

    public String getInput_country() {
        return input_country;
    }

    public void setInput_country(String input_country) {
        this.input_country = input_country;
    }

    public String getInput_drive() {
        return input_drive;
    }

    public void setInput_drive(String input_drive) {
        this.input_drive = input_drive;
    }

    public String getInput_gearbox() {
        return input_gearbox;
    }

    public void setInput_gearbox(String input_gearbox) {
        this.input_gearbox = input_gearbox;
    }

    public String getInput_level() {
        return input_level;
    }

    public void setInput_level(String input_level) {
        this.input_level = input_level;
    }

    public String getInput_model() {
        return input_model;
    }

    public void setInput_model(String input_model) {
        this.input_model = input_model;
    }

    public String getInput_month() {
        return input_month;
    }

    public void setInput_month(String input_month) {
        this.input_month = input_month;
    }

    public String getInput_temperature() {
        return input_temperature;
    }

    public void setInput_temperature(String input_temperature) {
        this.input_temperature = input_temperature;
    }

    public String getInput_tester() {
        return input_tester;
    }

    public void setInput_tester(String input_tester) {
        this.input_tester = input_tester;
    }

    public String getInput_year() {
        return input_year;
    }

    public void setInput_year(String input_year) {
        this.input_year = input_year;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getManual_mileage() {
        return manual_mileage;
    }

    public void setManual_mileage(String manual_mileage) {
        this.manual_mileage = manual_mileage;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public int getMileage_type() {
        return mileage_type;
    }

    public void setMileage_type(int mileage_type) {
        this.mileage_type = mileage_type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public String getNetInfo_type() {
        return netInfo_type;
    }

    public void setNetInfo_type(String netInfo_type) {
        this.netInfo_type = netInfo_type;
    }

    public String getObd_mileage() {
        return obd_mileage;
    }

    public void setObd_mileage(String obd_mileage) {
        this.obd_mileage = obd_mileage;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getRated_capacity() {
        return rated_capacity;
    }

    public void setRated_capacity(String rated_capacity) {
        this.rated_capacity = rated_capacity;
    }

    public String getRated_voltage() {
        return rated_voltage;
    }

    public void setRated_voltage(String rated_voltage) {
        this.rated_voltage = rated_voltage;
    }

    public String getRemote_report_name() {
        return remote_report_name;
    }

    public void setRemote_report_name(String remote_report_name) {
        this.remote_report_name = remote_report_name;
    }

    public int getRemote_report_repair_type() {
        return remote_report_repair_type;
    }

    public void setRemote_report_repair_type(int remote_report_repair_type) {
        this.remote_report_repair_type = remote_report_repair_type;
    }

    public String getRemote_type() {
        return remote_type;
    }

    public void setRemote_type(String remote_type) {
        this.remote_type = remote_type;
    }

    public int getRemote_ver() {
        return remote_ver;
    }

    public void setRemote_ver(int remote_ver) {
        this.remote_ver = remote_ver;
    }

    public String getRepair_order_no() {
        return repair_order_no;
    }

    public void setRepair_order_no(String repair_order_no) {
        this.repair_order_no = repair_order_no;
    }

    public String getRepair_type() {
        return repair_type;
    }

    public void setRepair_type(String repair_type) {
        this.repair_type = repair_type;
    }

    public String getReport_customer() {
        return report_customer;
    }

    public void setReport_customer(String report_customer) {
        this.report_customer = report_customer;
    }

    public String getReport_remark() {
        return report_remark;
    }

    public void setReport_remark(String report_remark) {
        this.report_remark = report_remark;
    }

    public String getReport_repair_type() {
        return report_repair_type;
    }

    public void setReport_repair_type(String report_repair_type) {
        this.report_repair_type = report_repair_type;
    }

    public String getReport_tester() {
        return report_tester;
    }

    public void setReport_tester(String report_tester) {
        this.report_tester = report_tester;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSysNum() {
        return sysNum;
    }

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }

    public String getSystem_ver() {
        return system_ver;
    }

    public void setSystem_ver(String system_ver) {
        this.system_ver = system_ver;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getUnique_file_id() {
        return unique_file_id;
    }

    public void setUnique_file_id(String unique_file_id) {
        this.unique_file_id = unique_file_id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getYear_type() {
        return year_type;
    }

    public void setYear_type(int year_type) {
        this.year_type = year_type;
    }

    /**
     * The accessor names differ from the field, but Gson keys the JSON on the field name,
     * fuel_type_string.
     */
    public String get_fuel_type_string() {
        return fuel_type_string;
    }

    public void set_fuel_type_string(String fuel_type_string) {
        this.fuel_type_string = fuel_type_string;
    }

    public boolean isUpdata() {
        return updata;
    }

    public void setUpdata(boolean updata) {
        this.updata = updata;
    }

    public int getAdas_local() {
        return adas_local;
    }

    public void setAdas_local(int adas_local) {
        this.adas_local = adas_local;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    /**
     * The JSON key is the field name dpuHardwareInfo, not the accessor's spelling.
     */
    public String getDPUHardwareInfo() {
        return dpuHardwareInfo;
    }

    public void setDPUHardwareInfo(String dpuHardwareInfo) {
        this.dpuHardwareInfo = dpuHardwareInfo;
    }

    public String getDiagnosis_path() {
        return diagnosis_path;
    }

    public void setDiagnosis_path(String diagnosis_path) {
        this.diagnosis_path = diagnosis_path;
    }

    public String getFlag_customized() {
        return flag_customized;
    }

    public void setFlag_customized(String flag_customized) {
        this.flag_customized = flag_customized;
    }

    public String getIm_data() {
        return im_data;
    }

    public void setIm_data(String im_data) {
        this.im_data = im_data;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlate_url() {
        return plate_url;
    }

    public void setPlate_url(String plate_url) {
        this.plate_url = plate_url;
    }

    public String getRemote_tech_advise() {
        return remote_tech_advise;
    }

    public void setRemote_tech_advise(String remote_tech_advise) {
        this.remote_tech_advise = remote_tech_advise;
    }

    public String getRemote_tech_id() {
        return remote_tech_id;
    }

    public void setRemote_tech_id(String remote_tech_id) {
        this.remote_tech_id = remote_tech_id;
    }

    public String getRemote_tech_name() {
        return remote_tech_name;
    }

    public void setRemote_tech_name(String remote_tech_name) {
        this.remote_tech_name = remote_tech_name;
    }

    /**
     * Alias of getPackage_id: both read package_id, the only key the JSON uses for this value.
     */
    public String getPackageId() {
        return package_id;
    }

    public void setPackageId(String packageId) {
        this.package_id = packageId;
    }

    /**
     * Writes lib_path, the same field as setLib_path; reading goes through getLib_path.
     */
    public void setLibPath(String libPath) {
        this.lib_path = libPath;
    }

    public ArrayList<String> getSelectPhotosPathList() {
        return selectPhotosPathList;
    }

    /**
     * Parsed afresh on each call, so changes to the returned array are not written back to
     * sys_vin; store new text in the field instead.
     */
    public JSONArray getJsonArraySYS_VIN() {
        return toJsonArray(sys_vin);
    }

    /**
     * Same as getJsonArraySYS_VIN, for sys_odo.
     */
    public JSONArray getJsonArraySYS_ODO() {
        return toJsonArray(sys_odo);
    }

    /**
     * Never throws: null or empty text becomes an empty array, and text that is not a JSON array
     * also gives an empty array. For example the text ["A"] yields one element, while abc yields
     * none.
     */
    private static JSONArray toJsonArray(String text) {
        try {
            return new JSONArray(TextUtils.isEmpty(text) ? "[]" : text);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Fills a car info from the diagnose JSON, whose keys are the field names of this class. An
     * unreadable text leaves this object as it is and returns it.
     */
    public CarInfo getDiagCarInfoFromJSon(String src) {
        // Null or empty input returns this object itself, with nothing changed.
        if (TextUtils.isEmpty(src)) {
            return this;
        }
        try {
            // The parsed JSONObject is local, so removing keys from it below does not affect the
            // caller's text.
            JSONObject json = new JSONObject(src);
            // optJSONArray gives null when the key is absent or holds no array, which later
            // selects the fallback below.
            JSONArray vins = json.optJSONArray("sys_vin");
            JSONArray odos = json.optJSONArray("sys_odo");
            // Both keys must go before Gson runs: the matching fields are Strings, and Gson fails
            // when it meets an array where a String is expected, which would send the whole parse
            // to the catch.
            json.remove("sys_vin");
            json.remove("sys_odo");
            // On success the result is a new object, not this one: fields missing from src keep a
            // new instance's defaults, not this object's values.
            CarInfo info = new Gson().fromJson(json.toString(), CarInfo.class);
            // Only the two arrays fall back to this object's text. Example: src
            // {"vin":"V1","sys_vin":["a"]} gives vin V1, sys_vin as the text ["a"], sys_odo copied
            // from this, and all other fields at their defaults.
            info.sys_vin = vins != null ? vins.toString() : sys_vin;
            info.sys_odo = odos != null ? odos.toString() : sys_odo;
            return info;
        } catch (Exception e) {
            // Any failure, in org.json or in Gson, ends here and returns this unchanged, the same
            // as for empty input.
            e.printStackTrace();
            return this;
        }
    }

    /**
     * The report of a remote (web) diagnose: the report JSON gives the car info, and the values the
     * technician typed in (the input JSON) are laid over it.
     */
    public CarInfo getWebTechDiagCarInfo(String reportJson, String inputJson) {
        // Starts from the report alone; if reportJson is empty or unreadable, this is the current
        // object itself, not a copy.
        CarInfo info = getDiagCarInfoFromJSon(reportJson);
        // An empty inputJson skips the merge and returns the report result as is.
        if (!TextUtils.isEmpty(inputJson)) {
            try {
                JSONObject input = new JSONObject(inputJson);
                // Turns the report back into JSON, arrays included, so the input keys can be
                // merged at the JSON level, where any field can be overwritten by name.
                JSONObject merged = info.getJSONObject(info);
                Iterator<String> keys = input.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // put replaces an existing key, so typed-in values win. Example: a report with
                    // vin A and plate P, merged with an input holding vin B, gives vin B with
                    // plate P kept.
                    merged.put(key, input.get(key));
                }
                // Re-reading through getDiagCarInfoFromJSon turns merged arrays back into text; if
                // the input holds a value Gson cannot fit into its field, that call returns info,
                // so the report-only result is kept.
                info = info.getDiagCarInfoFromJSon(merged.toString());
            } catch (JSONException e) {
                // Malformed inputJson is logged and the report-only result is returned.
                e.printStackTrace();
            }
        }
        return info;
    }

    /** The car info as JSON under its field names, the lists as arrays. */
    public JSONObject getJSONObject(CarInfo carInfo) {
        try {
            // Serialises the carInfo argument, not this; Gson writes the instance fields by name
            // and, by default, leaves out fields that are null.
            JSONObject json = new JSONObject(new Gson().toJson(carInfo));
            // Replaces the String forms Gson wrote for sys_vin and sys_odo with real arrays, the
            // shape getDiagCarInfoFromJSon expects when reading them back.
            json.put("sys_vin", carInfo.getJsonArraySYS_VIN());
            json.put("sys_odo", carInfo.getJsonArraySYS_ODO());
            return json;
        } catch (JSONException e) {
            // A failure gives an empty object rather than null, so callers can always use the
            // result.
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /** Puts every field back to the value of a new car info. */
    public void clean() {
        // A fresh instance supplies every default, so this method needs no list of values; the -1
        // of fuel_type and the "[]" of sys_vin come back the same way as the empty strings.
        CarInfo empty = new CarInfo();
        // getDeclaredFields covers only fields declared in CarInfo, so fields inherited from
        // BaseBean are left as they are.
        for (Field field : CarInfo.class.getDeclaredFields()) {
            // Skips serialVersionUID, the one static field.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // setAccessible matters only for non-public fields; every field declared here is
                // public.
                field.setAccessible(true);
                // The list field receives the fresh instance's own list, so this object shares it
                // with nothing.
                field.set(this, field.get(empty));
            } catch (IllegalAccessException e) {
                // A field that cannot be set keeps its value, and the loop carries on with the
                // rest.
                e.printStackTrace();
            }
        }
    }

}
