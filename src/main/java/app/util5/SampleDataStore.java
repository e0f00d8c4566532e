/*
 * Keeps sampled data-stream records as files on local storage and sends them to a server. Each
 * record is a SampleFile: toJson turns its metadata and items into JSON, which is Base64-encoded
 * and written as <name>.DAT under dataDir, and parseSampleFile reverses these steps. The listing
 * methods scan dataDir, parse each file, filter the results and sort them newest first. saveSample
 * also copies each written file into tempDir and starts a background upload of that copy, which is
 * deleted once the server reports status 0.
 */
package app.util5;

import android.text.TextUtils;
import android.util.Base64;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.diagnosemodule.utils.CopyFile;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceModelUtils;
import app.diag.sampleds.SampleDsInfo;
import app.util.FileUtils2;
import app.download.exception.RequestException;
import diag.dataflow.DataFlowClient;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//可同步的采样数据流文件存储维护
public class SampleDataStore {

    /**
     * dataDir is built from this once, at class load, so changing this field later does not move
     * dataDir.
     */
    public static String sampleDirName = "sample_datastream";

    /**
     * saveSample appends this to each file name, and the listing methods cut its length from the
     * end of a matching name to get the record name back.
     */
    public static String fileSuffix = ".DAT";

    /** The folders end in a separator: the callers append the file name directly. */
    public static final String dataDir = PathUtil.joinPath(new String[]{PathUtil.getRootPath(),sampleDirName}) + File.separator;
    /**
     * Holds copies that are waiting for upload; as a subfolder of dataDir it is skipped by the
     * listing scans, which ignore directories.
     */
    public static final String tempDir = PathUtil.joinPath(new String[]{dataDir, "tmp"}) + File.separator;

    /**
     * Returns the UTF-8 bytes of content as Base64 without line breaks, or an empty string for
     * null; every three bytes become four characters, so a 6-byte string gives 8 characters.
     */
    public static String encodeBase64(String content) {
        if (null != content) {
            try {
                return new String(Base64.encode(content.getBytes("utf-8"),
                        Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Inverse of encodeBase64, giving an empty string for null. Input that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException, which is not caught here and reaches the
     * catch in parseSampleFile.
     */
    public static String decodeBase64(String content) {
        String ret = "";
        if (content != null) {
            try {
                ret = new String(Base64.decode(content, Base64.NO_WRAP),
                        "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * One stored record: vehicle, system and source metadata plus the sampled items in arData. Its
     * identity is the file name alone, through equals and hashCode.
     */
    public static class SampleFile implements Serializable {
        public static final long serialVersionUID = 1L;
        public String mFilename;
        public String mVehicleSoftname;
        public long mCreateDate;
        public String mSysName;
        public boolean isCheck = false;
        public String mModel;
        public String mVIN;
        public String mYear;
        public String mSysNameID;
        public String softPackageid;
        public String dataVersion;
        public String srcSerial_no;
        public String systemUUID = "";
        public String language = "";
        /**
         * listSamplesFiltered treats 0 as any status, so a new record defaults to 1, and toJson
         * writes it that way.
         */
        public int status_type = 1;

        /**
         * Never null: it starts empty, and setArSampleDataStream ignores null. parseSampleArray
         * appends to this list instead of replacing it.
         */
        public ArrayList<BasicSampleDataStreamBean> arData = new ArrayList<BasicSampleDataStreamBean>();

        public ArrayList<BasicSampleDataStreamBean> getArSampleDataStream() {
            return arData;
        }

        public void setArSampleDataStream(ArrayList<BasicSampleDataStreamBean> arSampleDataStream) {
            if (arSampleDataStream != null)
                this.arData = arSampleDataStream;
        }

        public String getFilename() {
            return mFilename;
        }

        public void setFilename(String filename) {
            mFilename = filename;
        }

        public String getVehicleSoftname() {
            return mVehicleSoftname;
        }

        public void setVehicleSoftname(String vehicleSoftname) {
            mVehicleSoftname = vehicleSoftname;
        }

        public long getCreateDate() {
            return mCreateDate;
        }

        public void setCreateDate(long createDate) {
            mCreateDate = createDate;
        }

        public String getSysName() {
            return mSysName;
        }

        public void setSysName(String sysName) {
            mSysName = sysName;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        /**
         * Model, VIN and year are read and written under this object's lock; the other fields have
         * no synchronization.
         */
        public synchronized String getModel() {
            return mModel;
        }

        public synchronized void setModel(String model) {
            this.mModel = model;
        }

        public synchronized String getVIN() {
            return mVIN;
        }

        public synchronized void setVIN(String vin) {
            this.mVIN = vin;
        }

        public synchronized String getYear() {
            return mYear;
        }

        public synchronized void setYear(String year) {
            this.mYear = year;
        }

        public String getSoftPackageid() {
            return softPackageid;
        }

        public void setSoftPackageid(String softPackageid) {
            this.softPackageid = softPackageid;
        }

        public String getSysNameID() {
            return mSysNameID;
        }

        public void setmSysNameID(String mSysNameID) {
            this.mSysNameID = mSysNameID;
        }

        public String getDataVersion() {
            return dataVersion;
        }

        public void setDataVersion(String dataVersion) {
            this.dataVersion = dataVersion;
        }

        public String getSrcSerial_no() {
            return srcSerial_no;
        }

        public void setSrcSerial_no(String srcSerial_no) {
            this.srcSerial_no = srcSerial_no;
        }

        public String getSystemUUID() {
            return systemUUID;
        }

        public void setSystemUUID(String systemUUID) {
            this.systemUUID = systemUUID;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getStatus_type() {
            return status_type;
        }

        public void setStatus_type(int status_type) {
            this.status_type = status_type;
        }

        /**
         * Hashes the file name only, and gives 0 when it is null, which matches equals.
         */
        @Override
        public int hashCode() {
            int ret = 0;
            if (mFilename != null) {
                ret = mFilename.hashCode();
            }
            return ret;
        }

        /**
         * Equal only when both objects are exactly SampleFile, so subclasses never match, and
         * their file names are equal or both null. Other fields are ignored, so two loads of the
         * same file compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (null == o) {
                return false;
            }

            if (SampleFile.class != o.getClass()) {
                return false;
            }

            SampleFile sampleDS = (SampleFile) o;
            boolean ret = true;

            if (mFilename != null) {
                ret = mFilename.equals(sampleDS.mFilename);
            } else if (sampleDS.mFilename != null) {
                ret = false;
            }

            return ret;
        }

        /**
         * Builds the upload payload by copying metadata field by field, using deviceSN as the
         * serial number and serializing the items into a JSON array string. The source serial is
         * set only when it is non-empty. Serializing calls doConversion on each item, so this call
         * changes the items in arData.
         */
        public SampleDsInfo toSampleDSInfo(String deviceSN) throws RequestException {
            SampleDsInfo ret = new SampleDsInfo();
            ret.setSerial_no(deviceSN);
            ret.setVehicle_softname(getVehicleSoftname());
            ret.setSystem_name(getSysName());
            ret.setModel(getModel());
            ret.setYear(getYear());
            ret.setVin(getVIN());
            if (!TextUtils.isEmpty(getSrcSerial_no())) {
                ret.setPro_serial_no(getSrcSerial_no());
            }
            ret.setSoftpackage_id(getSoftPackageid());
            ret.setSystem_name_id(getSysNameID());
            JSONArray arr = new JSONArray();
            packSampleItems(arr, getArSampleDataStream());
            ret.setSimple_ds_file(arr.toString());

            return ret;
        }
    }

    /**
     * In uploadPendingSample, a statusCode of 0 counts as success.
     */
    public interface SampleCallback {
        void onResult(int statusCode, String response);
        void onSamples(int types, ArrayList<BasicSampleDataStreamBean> items);
    }

    /**
     * Lists records whose package ID matches packageID ignoring case, or all records when
     * packageID is null or empty, newest create time first. Files that fail to parse are left out.
     * A file whose decoded content is empty gives a blank record, which still reaches the filter.
     */
    public static Vector<SampleFile> listSamplesByPackageId(String packageID) {
        Vector<SampleFile> vec = new Vector<SampleFile>();
        File dir = new File(dataDir);
        if (!dir.isDirectory()) {
            return vec;
        }

        File[] children = dir.listFiles();
        for (File child : children) {
            if (!child.isDirectory()
                    && child.getName().contains(fileSuffix)) {
                // Cuts the suffix length from the end, e.g. "A1.DAT" becomes "A1", and this
                // becomes the record's file name.
                String filename = child.getName().substring(0,
                        child.getName().length() - fileSuffix.length());
                SampleFile sampleFile = parseSampleFile(child.getAbsolutePath(), filename);
                if (null == sampleFile) {
                    continue;
                }
                //只按软件包ID过滤，不区分大小写
                if (TextUtils.isEmpty(packageID) || packageID.equalsIgnoreCase(sampleFile.getSoftPackageid())) {
                    vec.add(sampleFile);
                }
            }
        }

        // Sorts by create time, descending. Collections.sort is stable, so records with equal
        // times keep the directory listing order.
        Collections.sort(vec, new Comparator<SampleFile>() {
            @Override
            public int compare(SampleFile lhs, SampleFile rhs) {
                if (lhs.getCreateDate() > rhs.getCreateDate()) {
                    return -1;
                } else if (lhs.getCreateDate() == rhs.getCreateDate()) {
                    return 0;
                } else { // lhs < rhs
                    return 1;
                }
            }
        });

        return vec;
    }

    /**
     * Passes a status_type of 0, which turns off the status filter.
     */
    public static Vector<SampleFile> listSamples(String packageId, String model,
                                                 String year, String sysNameID) {
        return listSamplesFiltered(packageId, model, year, sysNameID,0);
    }

    /**
     * Every non-empty criterion must match exactly and case-sensitively, and all of them must
     * hold. The language check applies only when DiagnoseConstants.DATASTREAM_HAVE_ID is false;
     * the record's language must then equal DiagnoseConstants.DIAGNOSE_LANGUAGE. A status_type of
     * 0 accepts any status. E.g. model "X" with an empty year keeps each record whose model is
     * "X", whatever its year.
     */
    public static Vector<SampleFile> listSamplesFiltered(String packageId, String model,
                                                         String year, String sysNameID,
                                                         int status_type) {
        Vector<SampleFile> vec = new Vector<SampleFile>();
        File dir = new File(dataDir);
        if (!dir.isDirectory()) {
            return vec;
        }

        File[] children = dir.listFiles();
        for (File child : children) {
            if (!child.isDirectory()
                    && child.getName().contains(fileSuffix)) {
                String filename = child.getName().substring(0,
                        child.getName().length() - fileSuffix.length());
                SampleFile sampleFile = parseSampleFile(child.getAbsolutePath(), filename);
                if (null == sampleFile) {
                    continue;
                }
                //是组合过滤关系
                if ((TextUtils.isEmpty(packageId) || packageId.equals(sampleFile.getSoftPackageid()))
                        && (TextUtils.isEmpty(model) || model.equals(sampleFile.getModel()))
                        && (TextUtils.isEmpty(year) || year.equals(sampleFile.getYear()))
                        && (TextUtils.isEmpty(sysNameID)|| sysNameID.equals(sampleFile.getSysNameID()))
                        && (DiagnoseConstants.DATASTREAM_HAVE_ID || DiagnoseConstants.DIAGNOSE_LANGUAGE.equals(sampleFile.getLanguage()))
                        && (status_type == 0 || sampleFile.getStatus_type() == status_type)) {
                    vec.add(sampleFile);
                }
            }
        }

        // Uses the same newest-first order as listSamplesByPackageId.
        Collections.sort(vec, new Comparator<SampleFile>() {
            @Override
            public int compare(SampleFile lhs, SampleFile rhs) {
                if (lhs.getCreateDate() > rhs.getCreateDate()) {
                    return -1;
                } else if (lhs.getCreateDate() == rhs.getCreateDate()) {
                    return 0;
                } else { // lhs < rhs
                    return 1;
                }
            }
        });

        return vec;
    }

    public static SampleFile readSample(String path, String filename) {
        return parseSampleFile(path, filename);
    }

    /**
     * Writes sds to dataDir/<filename>.DAT and returns whether the write succeeded. If toJson
     * fails, it returns false and writes nothing. Only after a successful write is the file copied
     * into tempDir and a background upload of the copy started. The file in dataDir is kept
     * whatever the upload result.
     */
    public static boolean saveSample(SampleFile sds, String filename) {
        JSONObject obj = new JSONObject();

        if (toJson(sds, obj)) {
            boolean ret = FileUtils2.writeStringToFile(encodeBase64(obj.toString()),
                    dataDir + filename + fileSuffix);

            if (ret) {
                String path = tempDir + filename + fileSuffix;
                // The upload reads the copy and deletes only the copy, so the stored record in
                // dataDir stays.
                CopyFile.CopySdcardFile(dataDir + filename + fileSuffix, path);
                uploadPendingSample(path);
            }
            return ret;
        }
        return false;
    }

    /**
     * Starts the server fetch on a new thread and returns at once; results arrive through
     * sampleCallback from DataFlowClient.fetchSampleFlow.
     */
    public static void uploadSample(final String userId,
                                    final int samplePermisson,
                                    final SampleCallback sampleCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DataFlowClient(GDApplication.getAppContext()).fetchSampleFlow(
                        userId, samplePermisson, sampleCallback);
            }
        }).start();
    }

    /**
     * Does nothing without a network connection, leaving the file at path in place. Otherwise, on
     * a new thread, it reads the file and deletes it if it cannot be parsed. It then uploads the
     * record and deletes the file when the server reports status 0; any other status leaves the
     * file where it is.
     */
    public static void uploadPendingSample(final String path) {
        if (DeviceModelUtils.isNetworkConnected(GDApplication.getAppContext())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file name passed is empty, so the uploaded record has an empty file
                    // name; only the file contents are used.
                    final SampleFile ds = readSample(path, "");

                    if (null == ds) {
                        FileUtils2.deleteFile(path);
                        return;
                    }

                    new DataFlowClient(GDApplication.getAppContext()).uploadSampleFlow(ds,
                            new SampleCallback() {

                                @Override
                                public void onResult(int statusCode, String response) {
                                    if (statusCode == 0) {
                                        FileUtils2.deleteFile(path);
                                    }
                                }

                                @Override
                                public void onSamples(int types, ArrayList<BasicSampleDataStreamBean> items) {
                                    //不需要
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Reads the file, Base64-decodes it and parses the JSON into a new record named filename. It
     * returns null on any exception: an unreadable file, bad Base64 or text that is not a JSON
     * object. If the decoded text is empty, it returns a blank record that does not even have the
     * file name set.
     */
    public static SampleFile parseSampleFile(String path, String filename) {
        SampleFile item = new SampleFile();
        String str = "";

        try {
            str = FileUtils2.readFileToString(path);
            str = decodeBase64(str);
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                parseSampleJson(json, item, filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Fills item from json, and fields with no key keep their defaults. A value of the wrong type
     * throws JSONException, which stops parsing at that key and keeps the fields set so far.
     * data_version is read before sample_ds_data because each parsed item is stamped with the
     * record's data version.
     */
    public static void parseSampleJson(JSONObject json, SampleFile item, String filename) {
        try {
            if (item == null)
                item = new SampleFile();
            item.setFilename(filename);
            if (json.has("srcSerial_no"))
                item.setSrcSerial_no(json.getString("srcSerial_no"));
            if (json.has("soft_package_id"))
                item.setSoftPackageid(json.getString("soft_package_id"));
            if (json.has("data_version"))
                item.setDataVersion(json.getString("data_version"));
            if (json.has("soft_name"))
                item.setVehicleSoftname(json.getString("soft_name"));
            if (json.has("language"))
                item.setLanguage(json.getString("language"));
            if (json.has("model"))
                item.setModel(json.getString("model"));
            if (json.has("year"))
                item.setYear(json.getString("year"));
            if (json.has("vin"))
                item.setVIN(json.getString("vin"));
            if (json.has("sys_id"))
                item.setmSysNameID(json.getString("sys_id"));
            if (json.has("sys_uuid"))
                item.setSystemUUID(json.getString("sys_uuid"));
            if (json.has("sys_name"))
                item.setSysName(json.getString("sys_name"));
            if (json.has("status_type"))
                item.setStatus_type(json.getInt("status_type"));
            if (json.has("create_time"))
                item.setCreateDate(json.getLong("create_time"));
            if (json.has("sample_ds_data")) {
                JSONArray arr = json.getJSONArray("sample_ds_data");
                parseSampleArray(arr, item.getArSampleDataStream(), item.getDataVersion());
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Writes the fields of ds into obj under the keys that parseSampleJson reads, and returns
     * false on JSONException. data_version comes from the first item, or "0" when there are no
     * items, not from ds.getDataVersion(). Android's JSONObject removes a key when it is given a
     * null value, so null fields are missing from the file and are read back as defaults.
     */
    public static boolean toJson(SampleFile ds, JSONObject obj) {
        try {
            obj.put("data_version", ds.getArSampleDataStream().size() == 0 ?
                    "0" : ds.getArSampleDataStream().get(0).getDataVersion());
            obj.put("soft_name", ds.getVehicleSoftname());
            if (!TextUtils.isEmpty(ds.getSrcSerial_no()))
                obj.put("srcSerial_no", ds.getSrcSerial_no());
            obj.put("language", ds.getLanguage());
            obj.put("sys_uuid", ds.getSystemUUID());
            obj.put("status_type", ds.getStatus_type());
            obj.put("soft_package_id", ds.getSoftPackageid());
            obj.put("model", ds.getModel());
            obj.put("year", ds.getYear());
            obj.put("vin", ds.getVIN());
            obj.put("sys_id", ds.getSysNameID());
            obj.put("sys_name", ds.getSysName());
            obj.put("create_time", ds.getCreateDate());
            JSONArray arr = new JSONArray();
            writeSampleItemsJson(arr, ds.getArSampleDataStream());
            obj.put("sample_ds_data", arr);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Appends one bean per array element to arData, each given dataVersion; keys missing from an
     * element leave that bean's defaults. A JSONException drops the remaining elements but keeps
     * those already added.
     */
    public static void parseSampleArray(JSONArray arSample, ArrayList<BasicSampleDataStreamBean> arData, String dataVersion) {
        try {
            for (int i = 0; i < arSample.length(); i++) {
                BasicSampleDataStreamBean item = new BasicSampleDataStreamBean();
                item.setDataVersion(dataVersion);
                JSONObject jsonSampleItem = arSample.getJSONObject(i);
                if (jsonSampleItem.has("id"))
                    item.setId(jsonSampleItem.getString("id"));
                if (jsonSampleItem.has("title"))
                    item.setTitle(jsonSampleItem.getString("title"));
                if (jsonSampleItem.has("unit"))
                    item.setUnit(jsonSampleItem.getString("unit"));
                if (jsonSampleItem.has("maximal"))
                    item.setMaximal_value(jsonSampleItem.getDouble("maximal"));
                if (jsonSampleItem.has("least"))
                    item.setLeast_value(jsonSampleItem.getDouble("least"));
                arData.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as writeSampleItemsJson.
     */
    public static boolean packSampleItems(JSONArray arr,
                                          ArrayList<BasicSampleDataStreamBean> items) {
        return writeSampleItemsJson(arr, items);
    }

    /**
     * Appends one JSON object per item to arr after calling doConversion on that item. The unit
     * written comes from getSrcUnit() and is read back by parseSampleArray into setUnit. Android's
     * JSONObject.put throws JSONException for NaN or infinite doubles; any JSONException returns
     * false, and arr keeps the objects already added.
     */
    public static boolean writeSampleItemsJson(JSONArray arr,
                                                ArrayList<BasicSampleDataStreamBean> items) {
        try {
            for (int i = 0; i < items.size(); i++) {
                BasicSampleDataStreamBean item = items.get(i);
                item.doConversion();
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", item.getId());
                jsonObj.put("title", item.getTitle());
                jsonObj.put("unit", item.getSrcUnit());
                jsonObj.put("maximal", item.getMaximal_value());
                jsonObj.put("least", item.getLeast_value());
                arr.put(jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
