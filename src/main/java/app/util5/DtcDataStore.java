/*
 * Keeps DTC data stream records as JSON text files with a ".DAT" suffix under the root path's
 * "dtc_ds" folder, which has a "temp" subfolder. saveRecord turns a DtcRecord into JSON, while
 * readRecord and parseRecord read it back. queryRecordsInDir filters the files of one folder by
 * record fields, and copyToTemp and deleteTempRecord move records between the base and temp
 * folders. uploadRecord sends a record on a background thread and deletes the file when the result
 * is 0. The shared instance holds one current record and an active flag; setActive(true) builds
 * that record from the diagnose session state when none exists.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.CopyFile;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.GDApplication;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.config.DeviceModelUtils;
import app.download.exception.RequestException;
import app.diag.service.ContentLoader;
import app.util.FileUtils2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DtcDataStore {
    /**
     * Created on the first getInstance call and then reused.
     */
    public static DtcDataStore instance = null;


    public static String dtcDirName = "dtc_ds";
    /**
     * Appended to every saved file name; queries accept any file whose name contains it.
     */
    public static String fileSuffix = ".DAT";
    /**
     * Computed once when the class loads, from the root path at that time.
     */
    public static final String baseDir = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), dtcDirName});

    public static final String tempDir = PathUtils.joinPath(new String[]{baseDir, "temp"});

    /**
     * Record being collected while active; setActive(true) fills it only if it is still null.
     */
    public DtcRecord currentRecord = null;
    public boolean active = false;


    /**
     * Takes a full file path, not the bare name that copyToTemp and deleteTempRecord take.
     */
    public static DtcRecord loadRecord(String strFilePath) {
        return readRecord(strFilePath);
    }

    public static Vector<DtcRecord> qureyRecords(String soft_id, String system_uid, String
            system_text_id, String additional_info, String language, String fault_code) {
        return queryRecordsInDir(baseDir, soft_id, system_uid, system_text_id, additional_info,
                language, fault_code);
    }

    public static Vector<DtcRecord> queryRecordsInDir(String dirPath, String soft_id, String
            system_uid, String system_text_id, String additional_info, String language, String
            fault_code) {
        // An empty vector, not null, is returned when the folder is missing.
        Vector<DtcRecord> result = new Vector<DtcRecord>();
        File baseFile = new File(dirPath);
        if (!baseFile.isDirectory()) {
            return result;
        }

        for (File f : baseFile.listFiles()) {
            // Subfolders such as temp are skipped, so base queries never return temp records.
            if (!f.isDirectory() && f.getName().contains(fileSuffix)) {
                DtcRecord dr = readRecord(f.getAbsolutePath());
                // readRecord returns null only on an exception, so unreadable files are left out.
                if (null != dr) {
                    // Each non-empty filter must equal the field exactly, and an empty or null
                    // filter matches all; soft_id "X" with every other filter empty keeps every
                    // record whose soft_id is "X".
                    if (!TextUtils.isEmpty(soft_id) && !soft_id.equals(dr.getSoft_id())) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(system_uid) && !system_uid.equals(dr.getSystem_uid())) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(system_text_id) && !system_text_id.equals(dr
                            .getSystem_text_id())) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(additional_info) && !additional_info.equals(dr
                            .getAdditional_info())) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(fault_code) && !fault_code.equals(dr.getFault_code())) {
                        continue;
                    }

                    // The passed language is not compared itself: when it is non-empty, the
                    // record's language must equal DiagnoseConstants.DIAGNOSE_LANGUAGE.
                    if (!TextUtils.isEmpty(language) && !DiagnoseConstants.DIAGNOSE_LANGUAGE.equals(dr
                            .getLanguage())) {
                        continue;
                    }

                    result.add(dr);
                }
            }
        }
        return result;
    }

    public static void parseRecord(JSONObject json, DtcRecord record) {
        try {
            if (record == null) {
                record = new DtcRecord();
            }
            // A field is set only when its key is present, so absent keys keep the record's
            // current values.
            if (json.has("sn"))
                record.setSn(json.getString("sn"));
            if (json.has("file_name"))
                record.setFile_name(json.getString("file_name"));
            if (json.has("language"))
                record.setLanguage(json.getString("language"));
            if (json.has("soft_id"))
                record.setSoft_id(json.getString("soft_id"));
            if (json.has("fault_code"))
                record.setFault_code(json.getString("fault_code"));
            if (json.has("system_uid"))
                record.setSystem_uid(json.getString("system_uid"));
            if (json.has("system_text_id"))
                record.setSystem_text_id(json.getString("system_text_id"));
            if (json.has("additional_info"))
                record.setAdditional_info(json.getString("additional_info"));
            if (json.has("flow_list")) {
                JSONArray list = json.getJSONArray("flow_list");
                for (int i = 0; i < list.length(); i++) {
                    BasicDataStreamBean ds = new BasicDataStreamBean();
                    JSONObject obj = list.getJSONObject(i);
                    if (obj.has("flow_text_id"))
                        ds.setId(obj.getString("flow_text_id"));
                    if (obj.has("flow_name"))
                        ds.setTitle(obj.getString("flow_name"));
                    if (obj.has("flow_unit"))
                        ds.setUnit(obj.getString("flow_unit"));

                    // Entries are appended to the record's existing flow list, not put in place of
                    // it.
                    record.getArrDS().add(ds);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops parsing partway, and fields already set stay as they are.
            e.printStackTrace();
        }
    }

    public static DtcRecord readRecord(String filePath) {
        try {
            DtcRecord data = new DtcRecord();
            String content = FileUtils2.readFileToString(filePath);
            // Empty file content gives a record with file_name "" and an empty flow list rather
            // than null.
            if (!TextUtils.isEmpty(content)) {
                parseRecord(new JSONObject(content), data);
            }
            return data;
        } catch (Exception e) {
            // Read errors and malformed JSON text both end here and return null.
            e.printStackTrace();
        }
        return null;
    }

    public static Vector<DtcRecord> queryTempRecords(String soft_id, String system_uid, String
            system_text_id, String additional_info, String language, String fault_code) {
        return queryRecordsInDir(tempDir, soft_id, system_uid, system_text_id, additional_info,
                language, fault_code);
    }

    public static boolean saveRecord(DtcRecord record) {
        if (null == record) {
            return false;
        }
        String fileName = record.getFile_name();
        // With no file name, the current time formatted by DateFormats.dateTimePattern is used,
        // with every '-', ':' and space removed.
        if (TextUtils.isEmpty(fileName)) {
            // 默认按照当前时间生成文件名。

            fileName = DateUtils.formatNow(DateFormats.dateTimePattern).replace("-", "").replace
                    (":", "").replace(" ", "");
        }

        // Written back so the caller sees the name that was actually used.
        record.setFile_name(fileName);
        JSONObject obj = new JSONObject();
        try {
            obj.put("sn", record.getSn());
            obj.put("soft_id", record.getSoft_id());
            obj.put("file_name", record.getFile_name());
            obj.put("additional_info", record.getAdditional_info());
            obj.put("fault_code", record.getFault_code());
            obj.put("system_uid", record.getSystem_uid());
            obj.put("system_text_id", record.getSystem_text_id());
            obj.put("language", record.getLanguage());

            JSONArray list = new JSONArray();
            JSONObject sample = null;
            for (int i = 0; i < record.getArrDS().size(); i++) {
                BasicDataStreamBean bean = record.getArrDS().get(i);
                sample = new JSONObject();
                sample.put("flow_text_id", bean.getId());
                sample.put("flow_name", bean.getTitle());
                // The unit saved comes from getSrcUnit, and parseRecord restores it with setUnit.
                sample.put("flow_unit", bean.getSrcUnit());

                list.put(sample);
            }
            obj.put("flow_list", list);

            // baseDir has no trailing separator here, so a separator is placed between baseDir
            // and the file name, as with copyToTemp and deleteTempRecord.
            return FileUtils2.writeStringToFile(obj.toString(),
                    baseDir + File.separator + fileName + fileSuffix);
        } catch (JSONException e) {
            // A JSON failure returns false and nothing is written.
            e.printStackTrace();
        }
        return false;
    }

    public static DtcDataStore getInstance() {
        if (instance == null) {
            instance = new DtcDataStore();
        }
        return instance;
    }


    public static void copyToTemp(String fileName) {
        // fileName is the bare name without suffix; the copy keeps the same name inside tempDir.
        CopyFile.CopySdcardFile(baseDir + File.separator + fileName + fileSuffix,
                tempDir + File.separator + fileName + fileSuffix);
    }

    public static boolean deleteTempRecord(String fileName) {
        File file = new File(tempDir + File.separator + fileName + fileSuffix);
        // A missing file counts as already deleted and returns true.
        if (!file.exists()) {
            return true;
        }
        return file.delete();
    }

    public static void uploadRecord(final String fileName) {
        Context ctx = GDApplication.getAppContext();

        // Without a network the method returns at once, starts no thread and keeps the file.
        if (!DeviceModelUtils.isNetworkConnected(ctx)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is passed to loadRecord as a path, so callers must give a full path
                // here.
                DtcRecord record = DtcDataStore.loadRecord(fileName);
                if (null == record) {
                    // A file that cannot be read is deleted.
                    FileUtils2.deleteFile(fileName);
                }

                try {
                    Context context = GDApplication.getAppContext();
                    new ContentLoader(context).uploadDtcRecord(record, new
                            ResultCallback() {
                                @Override
                                public void onResult(int result) {
                                    switch (result) {
                                        // Only result 0 deletes the local file; other results keep
                                        // it.
                                        case 0:
                                            //上传完毕后删除本地DTC数据流记录文件
                                            FileUtils2.deleteFile(fileName);
                                            break;
                                    }
                                }
                            });
                } catch (RequestException e) {
                }

            }
        }).start();
    }


    public DtcRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(DtcRecord currentRecord) {
        this.currentRecord = currentRecord;
    }

    public void setActive(boolean active) {
        this.active = active;

        // The check reads the shared instance's current record, so an existing record is kept and
        // not rebuilt.
        if (active && DtcDataStore.getInstance().getCurrentRecord() == null) {
            DtcRecord record = new DtcRecord();
            SysListTopViewUtils sysListTopViewUtils = SysListTopViewUtils.getInstance();
            record.setSoft_id(sysListTopViewUtils.getSoftID_DTC_DS());
            record.setLanguage(DiagnoseConstants.DIAGNOSE_LANGUAGE);
            record.setSystem_text_id(DiagnoseInfo.getInstance().getSysNameId());
            record.setSystem_uid(DiagnoseInfo.getInstance().getSystemUID());
            // With no DTC selected for the data stream, the fault code is stored as an empty
            // string.
            String faultCode = SysListTopViewUtils.getInstance().getDtcForDataStream() == null ?
                    "" : SysListTopViewUtils.getInstance().getDtcForDataStream().getTitle();
            record.setFault_code(faultCode);
            record.setAdditional_info(SysListTopViewUtils.getInstance()
                    .getStrAddInfo_DTC_DS());
            this.setCurrentRecord(record);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Serializable bean whose field names match the JSON keys used by saveRecord and parseRecord.
     */
    public static class DtcRecord implements Serializable {
        public String sn;
        public String soft_id;
        public String file_name = "";
        public String additional_info;
        public String fault_code;
        public String system_uid;
        public String system_text_id;
        public String language;
        /**
         * Starts as an empty list, so getArrDS is non-null unless setArrDS is given null.
         */
        public ArrayList<BasicDataStreamBean> flow_list = new ArrayList<BasicDataStreamBean>();

        public String getAdditional_info() {
            return additional_info;
        }

        /**
         * Returns the live list, which parseRecord and callers append to directly.
         */
        public ArrayList<BasicDataStreamBean> getArrDS() {
            return flow_list;
        }

        public String getFault_code() {
            return fault_code;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getLanguage() {
            return language;
        }

        public String getSn() {
            return sn;
        }

        public String getSoft_id() {
            return soft_id;
        }

        public String getSystem_text_id() {
            return system_text_id;
        }

        public String getSystem_uid() {
            return system_uid;
        }

        public void setAdditional_info(String additional_info) {
            this.additional_info = additional_info;
        }

        public void setArrDS(ArrayList<BasicDataStreamBean> arrDS) {
            this.flow_list = arrDS;
        }

        public void setFault_code(String fault_code) {
            this.fault_code = fault_code;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSoft_id(String soft_id) {
            this.soft_id = soft_id;
        }

        public void setSystem_text_id(String system_text_id) {
            this.system_text_id = system_text_id;
        }

        public void setSystem_uid(String system_uid) {
            this.system_uid = system_uid;
        }
    }

    /**
     * uploadRecord treats 0 as a successful upload.
     */
    public interface ResultCallback {
        void onResult(int errType);
    }

}
