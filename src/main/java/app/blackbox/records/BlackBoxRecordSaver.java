/*
 * Writes collected data records to disk as Base64-encoded JSON text files, one file per outer list
 * entry, in the directory BlackBoxRecordLoader reads. Each file is named by the current vehicle id
 * and a seconds timestamp, which is raised past any name already taken. run wraps saveRecords so
 * any exception is logged instead of propagating.
 */
package app.blackbox.records;

import com.renvenix.x431pro.maxflight.model.DsBean;

import app.config.ConnectionState;
import app.util.FileUtils2;
import app.util4.Logger;
import app.util5.Base64Helper;
import app.util5.PathUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackBoxRecordSaver implements Runnable{
    // 同步的数据文件保存目录
    public final static String recordDir = PathUtils.getRootDir() + File.separator + "MaxdriveData" + File.separator + "records";
    /**
     * Shared by all instances; set to the start time in seconds of the latest save, even when
     * records is empty.
     */
    public static long lastSaveTime;
    /**
     * Three levels: each outer entry becomes one file, each middle list one row of the file's
     * "list", each innermost list the beans of that row.
     */
    public List<List<List<DsBean>>> records;
    /**
     * Path of the last file written; stays "" until a file is written.
     */
    public String lastSavedPath = "";

    public BlackBoxRecordSaver(List<List<List<DsBean>>> synchronizeDatas){
        records = synchronizeDatas;
    }

    /**
     * Creates the record directory only when there is something to save.
     */
    public final void ensureDirectory() {
        if (records == null || records.size() == 0) {
            return;
        }
        File directory = new File(recordDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public final void saveRecords(){
        long time = System.currentTimeMillis() / 1000;
        lastSaveTime = time;

        ensureDirectory();

        try {
            for(int i = 0;i<records.size();i++){
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // The vin is also stored inside the JSON, but the loader groups files by the name
                // prefix, not by this field.
                jsonObject.put("vin", ConnectionState.vin);

                for(int g = 0;g<records.get(i).size();g++){
                    JSONArray gArray = new JSONArray();
                    for(int j = 0;j<records.get(i).get(g).size();j++){
                        DsBean DsBean = records.get(i).get(g).get(j);
                        JSONObject object = new JSONObject();
                        object.put("n",DsBean.getName());
                        object.put("v",DsBean.getValue());
                        object.put("u",DsBean.getUnit());
                        object.put("t",DsBean.getTime());
                        object.put("p",DsBean.getPid());
                        object.put("m",DsBean.getDsMM3Pid());
                        gArray.put(object);
                    }
                    jsonArray.put(gArray);
                }
                jsonObject.put("list", jsonArray);
                while (new File(recordDir + File.separator + ConnectionState.vin + "_" + time + ".txt").exists()) {
                    time++;
                }
                // Stored after the collision loop so the time inside the file matches the one in
                // its name.
                jsonObject.put("time", time);
                lastSavedPath = recordDir + File.separator + ConnectionState.vin + "_" + time + ".txt";
                FileUtils2.writeFile(Base64Helper.base64Encode(jsonObject.toString()),
                        lastSavedPath);
                // Each record gets the next second, so files from one save never share a name. A
                // second already used by an existing file is skipped, so no file is overwritten.
                time++;
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            saveRecords();
        } catch (Exception e) {
            Logger.log("devtag","保存同步数据:"+e.toString());
            e.printStackTrace();
        }

    }
}
