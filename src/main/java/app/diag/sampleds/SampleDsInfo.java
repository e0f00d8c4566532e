/*
 * Holds one sample data stream record with its vehicle and system details, and converts it into a
 * SampleDataStore.SampleFile. The stream definitions arrive as a JSON array string in
 * simple_ds_file. toSampleDSFileInfo parses that array into BasicSampleDataStreamBean entries and
 * copies the vehicle fields across. Equality and hashing depend on id alone, so records with the
 * same id count as the same record in sets and maps, whatever their other fields hold.
 */
package app.diag.sampleds;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;

import app.net.BaseBean;
import app.util5.SampleDataStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleDsInfo extends BaseBean {
    public long id;
    public String serial_no;
    public String vehicle_softname;
    public String system_name;
    /**
     * JSON array text. Each element is an object whose id, title, unit, maximal and least keys are
     * each optional and are read by toSampleDSFileInfo.
     */
    public String simple_ds_file;
    public String model;
    public String year;
    public String vin;
    public long created;
    public String softpackage_id;
    public String system_name_id;

    /**
     * Left out of toString and not copied by toSampleDSFileInfo.
     */
    public String pro_serial_no;

    public String getSoftpackage_id() {
        return softpackage_id;
    }

    public void setSoftpackage_id(String softpackage_id) {
        this.softpackage_id = softpackage_id;
    }

    public String getSystem_name_id() {
        return system_name_id;
    }

    public void setSystem_name_id(String system_name_id) {
        this.system_name_id = system_name_id;
    }

    public String getPro_serial_no() {
        return pro_serial_no;
    }

    public void setPro_serial_no(String pro_serial_no) {
        this.pro_serial_no = pro_serial_no;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public String getVehicle_softname() {
        return vehicle_softname;
    }

    public void setVehicle_softname(String vehicle_softname) {
        this.vehicle_softname = vehicle_softname;
    }

    public String getSystem_name() {
        return system_name;
    }

    public void setSystem_name(String system_name) {
        this.system_name = system_name;
    }

    public String getSimple_ds_file() {
        return simple_ds_file;
    }

    public void setSimple_ds_file(String simple_ds_file) {
        this.simple_ds_file = simple_ds_file;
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

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        return "SampleDSInfo{" +
                "id=" + id +
                ", serial_no='" + serial_no + '\'' +
                ", vehicle_softname='" + vehicle_softname + '\'' +
                ", system_name='" + system_name + '\'' +
                ", simple_ds_file='" + simple_ds_file + '\'' +
                ", model='" + model + '\'' +
                ", year='" + year + '\'' +
                ", vin='" + vin + '\'' +
                ", create=" + created +
                ", softpackage_id='" + softpackage_id + '\'' +
                ", system_name_id='" + system_name_id + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a SampleDsInfo with the same id. Every field other than id is ignored.
        if (o == null || SampleDsInfo.class != o.getClass()) return false;

        SampleDsInfo that = (SampleDsInfo) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32 so both halves affect the hash. For id
        // 4294967297 (2^32 + 1) the XOR gives 2^32, which truncates to 0.
        return (int) (id ^ (id >>> 32));
    }


    /**
     * Builds a new SampleFile on each call. id, created and both serial numbers are not carried
     * over. The filename embeds the current time, so calls in different seconds give different
     * names.
     */
    public SampleDataStore.SampleFile toSampleDSFileInfo() {
        SampleDataStore.SampleFile sampleFile = new SampleDataStore.SampleFile();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Gives SHARE_, then the package id, then an underscore and a 14-digit local timestamp. A
        // null package id shows up as the text null.
        sampleFile.setFilename("SHARE_" + getSoftpackage_id() + "_" + sdf.format(new Date()));
        sampleFile.setVehicleSoftname(getVehicle_softname());
        sampleFile.setModel(getModel());
        sampleFile.setSoftPackageid(getSoftpackage_id());
        sampleFile.setSysName(getSystem_name());
        sampleFile.setmSysNameID(getSystem_name_id());
        sampleFile.setYear(getYear());
        sampleFile.setVIN(getVin());
        ArrayList<BasicSampleDataStreamBean> arSampleDataStream = new ArrayList<BasicSampleDataStreamBean>();
        // The list is attached before parsing. If the JSON fails part way, the beans already added
        // stay in it, and a partly filled file is returned instead of an exception.
        sampleFile.setArSampleDataStream(arSampleDataStream);
        try {
            JSONArray dataListArray = new JSONArray(getSimple_ds_file());
            for (int i = 0; i < dataListArray.length(); i++) {
                BasicSampleDataStreamBean sampleDataStreamBean = new BasicSampleDataStreamBean();
                JSONObject object = dataListArray.getJSONObject(i);
                // A missing key leaves that bean field at its default. A present key whose value
                // can't be read as the requested type throws a JSONException, which ends the loop
                // for all later elements.
                if (object.has("id")) {
                    sampleDataStreamBean.setId(object.getString("id"));
                }
                if (object.has("title")) {
                    sampleDataStreamBean.setTitle(object.getString("title"));
                }
                if (object.has("unit")) {
                    sampleDataStreamBean.setUnit(object.getString("unit"));
                }
                if (object.has("maximal")) {
                    sampleDataStreamBean.setMaximal_value(object.getDouble("maximal"));
                }
                if (object.has("least")) {
                    sampleDataStreamBean.setLeast_value(object.getDouble("least"));
                }
                arSampleDataStream.add(sampleDataStreamBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sampleFile;
    }
}
