/*
 * Loads saved black-box data records off the UI thread and hands them back through callbacks.
 * requestRecordList and requestRecordFile store their callback (and, for a file, the file), show a
 * loading dialog and start a request with an id. doInBackground maps the same ids to loadRecords
 * or readRecordFile, and onSuccess or onFailure dismisses the dialog and passes the result, or
 * null, to the stored callback. loadRecords scans the directory BlackBoxRecordSaver writes and
 * groups its text files by the name part before the underscore. readRecordFile decodes one Base64
 * JSON file into rows of DsBean and deletes files that fail to parse or hold no rows.
 */
package app.blackbox.records;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.util.FileUtils2;
import app.history.model.FileEntry;
import app.history.model.FileGroup;
import app.download.exception.RequestException;
import app.net.RequestBase;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;
import app.util5.Base64Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackBoxRecordLoader extends RequestBase {

    /**
     * Used for the loading dialog and for resolving the string resources that toDataStreamCode
     * compares against.
     */
    public Context context;
    /**
     * Set by requestRecordList and called from onSuccess or onFailure for id 5156; a later
     * requestRecordList call replaces it, so the latest caller gets the result.
     */
    public RecordListCallback listCallback = null;
    /**
     * Set by requestRecordFile and called from onSuccess or onFailure for id 5157 with the parsed
     * rows or null.
     */
    public RecordFileCallback fileCallback = null;
    /**
     * Read by doInBackground for id 5157, so it must hold the wanted file before that request
     * starts.
     */
    public File file;


    /**
     * Starts the background load of all record groups; the result reaches callback.onGroupsLoaded,
     * or null on failure.
     */
    public void requestRecordList(RecordListCallback callback) {
        listCallback = callback;
        LoadingDialogUtil.showSilently(context);
        // The id 5156 must match the cases in doInBackground, onSuccess and onFailure, which route
        // it to loadRecords and listCallback.
        request(5156, false);
    }

    /**
     * Starts the background parse of one record file; the rows reach callback.onDataLoaded, or
     * null when the file could not be read.
     */
    public void requestRecordFile(File recordFile, RecordFileCallback callback){
        fileCallback = callback;
        // Stored before the request starts because doInBackground takes the file from this field,
        // not from an argument.
        file = recordFile;
        LoadingDialogUtil.showSilently(context);
        request(5157, false);
    }

    public BlackBoxRecordLoader(Context ctx) {
        super(ctx);
        this.context = ctx;
    }

    /**
     * Maps a data stream display name to its eight-character code by comparing it, in order, with
     * the current locale's string resources; the first equal string wins. The comparison is exact
     * and case-sensitive, and name must not be null since name.equals is called on it.
     * readRecordFile uses this to fill codes for records saved without a pid.
     */
    public final String toDataStreamCode(String name) {
        if(name.equals(context.getString(R.string.blackbox_datastream_01_dtc))){
            return "00000110";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_01_mil))){
            return "00000111";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_02))){
            return "00000200";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_03_fuelsysb1))){
            return "00000300";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_03_fuelsysb2))){
            return "00000310";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_04))){
            return "00000400";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_05))){
            return "00000500";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_06_bank1))){
            return "00000600";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_06_bank3))){
            return "00000610";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_07_bank1))){
            return "00000700";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_07_bank3))){
            return "00000710";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_08_bank2))){
            return "00000800";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_09_bank2))){
            return "00000900";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_09_bank4))){
            return "00000910";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_0a))){
            return "00000A00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_0b))){
            return "00000B00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_0c))){
            return "00000C00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_0d))){
            return "00000D00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_0e))){
            return "00000E00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_0f))){
            return "00000F00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_10))){
            return "00001000";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_11))){
            return "00001100";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_12))){
            return "00001200";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_13))){
            return "00001300";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_14))){
            return "00001400";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_14_stf))){
            return "00001410";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_15))){
            return "00001500";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_15_stf))){
            return "00001510";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_16_b1s3))){
            return "00001600";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_16_stfb1s3))){
            return "00001610";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_16_b2s1))){
            return "00001601";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_16_stfb2s1))){
            return "00001611";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_17_b1s4))){
            return "00001700";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_17_stfb1s4))){
            return "00001710";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_17_b2s2))){
            return "00001701";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_17_stfb2s2))){
            return "00001711";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_18_b2s1))){
            return "00001800";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_18_stfb2s1))){
            return "00001810";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_18_b3s1))){
            return "00001801";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_18_stfb3s1))){
            return "00001811";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_19_b2s2))){
            return "00001900";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_19_stfb2s2))){
            return "00001910";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_19_b3s2))){
            return "00001901";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_19_stfb3s2))){
            return "00001911";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1a_b2s3))){
            return "00001A00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1a_stfb2s3))){
            return "00001A10";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1a_b1s1))){
            return "00001A01";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1a_stfb4s1))){
            return "00001A11";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1b_b2s4))){
            return "00001B00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1b_stfb2s4))){
            return "00001B10";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1b_b4s2))){
            return "00001B01";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1b_stfb4s2))){
            return "00001B11";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1c))){
            return "00001C00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1d))){
            return "00001D00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1e))){
            return "00001E00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_1f))){
            return "00001F00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_21))){
            return "00002100";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_22))){
            return "00002200";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_23))){
            return "00002300";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_24))){
            return "00002400";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_24_osv))){
            return "00002420";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_25))){
            return "00002500";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_25_osv))){
            return "00002520";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_26_b1s3))){
            return "00002600";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_26_osvb1s3))){
            return "00002620";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_26_b2s1))){
            return "00002601";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_26_osvb2s1))){
            return "00002621";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_27_b1s4))){
            return "00002700";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_27_osvb1s4))){
            return "00002720";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_27_b2s2))){
            return "00002701";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_27_osvb2s2))){
            return "00002721";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_28_b2s1))){
            return "00002800";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_28_osvb2s1))){
            return "00002820";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_28_b3s1))){
            return "00002801";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_28_osvb3s1))){
            return "00002821";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_29_b2s2))){
            return "00002900";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_29_osvb2s2))){
            return "00002920";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_29_b3s2))){
            return "00002901";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_29_osvb3s2))){
            return "00002921";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2a_b2s3))){
            return "00002A00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2a_osvb2s3))){
            return "00002A20";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2a_b4s1))){
            return "00002A01";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2a_osvb4s1))){
            return "00002A21";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2b_b2s4))){
            return "00002B00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2b_osvb2s4))){
            return "00002B20";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2b_b4s2))){
            return "00002B01";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2b_osvb4s2))){
            return "00002B21";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2c))){
            return "00002C00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2d))){
            return "00002D00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2e))){
            return "00002E00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_2f))){
            return "00002F00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_30))){
            return "00003000";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_31))){
            return "00003100";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_32))){
            return "00003200";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_33))){
            return "00003300";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_34))){
            return "00003400";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_34_osc))){
            return "00003420";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_35))){
            return "00003500";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_35_osc))){
            return "00003520";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_36_b1s3))){
            return "00003600";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_36_oscb1s3))){
            return "00003620";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_36_b2s1))){
            return "00003601";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_36_oscb2s1))){
            return "00003621";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_37_b1s4))){
            return "00003700";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_37_oscb1s4))){
            return "00003720";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_37_b2s2))){
            return "00003701";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_37_oscb2s2))){
            return "00003721";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_38_b2s1))){
            return "00003800";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_38_oscb2s1))){
            return "00003820";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_38_b3s1))){
            return "00003801";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_38_oscb3s1))){
            return "00003821";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_39_b2s2))){
            return "00003900";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_39_oscb2s2))){
            return "00003920";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_39_b3s2))){
            return "00003901";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_39_oscb3s2))){
            return "00003921";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3a_b2s3))){
            return "00003A00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3a_oscb2s3))){
            return "00003A20";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3a_b4s1))){
            return "00003A01";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3a_oscb4s1))){
            return "00003A21";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3b_b2s4))){
            return "00003B00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3b_oscb2s4))){
            return "00003B20";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3b_b4s2))){
            return "00003B01";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3b_oscb4s2))){
            return "00003B21";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3c))){
            return "00003C00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3d))){
            return "00003D00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3e))){
            return "00003E00";
        } else if(name.equals(context.getString(R.string.blackbox_datastream_3f))){
            return "00003F00";
        } else {
            // No resource string matched, for example when the name was saved while the app used
            // another language, so the caller gets an empty code.
            return "";
        }
    }

    /**
     * Returns the record files grouped by the name part before the underscore, each group sorted
     * newest first. The list is empty when the directory does not exist or holds no text files.
     */
    public final List<FileGroup> loadRecords(){
        List<File> files = new ArrayList<>();
        List<FileGroup> groups = new ArrayList<>();
        // Same directory that BlackBoxRecordSaver writes to, so every file saved there is a
        // candidate here.
        File dir = new File(BlackBoxRecordSaver.recordDir);
        if (dir.exists()) {
            File[] listfiles = dir.listFiles();
            // listTextFiles returns null rather than an empty list when nothing matches, hence the
            // replacement below.
            files = listTextFiles(listfiles);
            if (files == null) {
                files = new ArrayList<>();
            }
        }
        for(int i = 0;i<files.size();i++){
            File file = files.get(i);
            // Saver names files vin + "_" + seconds + ".txt"; for "ABC_1000.txt" this gives
            // ["ABC", "1000"], so the file joins group "ABC" with time 1000.
            String[] str = file.getName().replace(".txt","").split("_");
            if(str != null){
                // Integer.valueOf parses the second part as an int and it is widened to long for
                // saveTime; groups are created in the order files arrive, which is oldest
                // modification first.
                addRecordFile(groups, str[0], Integer.valueOf(str[1]), file);
            }
        }
        if (groups.size() > 0){
            for (int i = 0;i < groups.size();i++){
                List<FileEntry> list = groups.get(i).getFiles();
                // Groups with a single entry are already ordered, so only lists with two or more
                // entries are sorted.
                if (list != null && list.size() > 1) {
                    //对文件进行按照保存时间从大到小排序
                    Collections.sort(list, new Comparator<FileEntry>() {
                        public int compare(FileEntry file1, FileEntry file2) {
                            // An earlier file1 returns 1 and sorts after file2, which puts the
                            // largest save time at index 0.
                            if (file1.getTime() < file2.getTime())
                                return 1;
                            else {
                                return -1;
                            }
                        }
                    });
                }
            }

        }
        return groups;
    }

    /**
     * Appends the file to the first group whose name equals vinName ignoring case, or creates a
     * new group at the end. So "abc_1.txt" and "ABC_2.txt" share one group, which keeps the
     * spelling of whichever file came first.
     */
    public final void addRecordFile(List<FileGroup> groups, String vinName, long saveTime, File filePath) {
        if (groups != null && groups.size() > 0) {
            for (FileGroup group : groups) {
                if (group.getGroupName().equalsIgnoreCase(vinName)){
                    FileEntry entry = new FileEntry();
                    entry.setFile(filePath);
                    entry.setTime(saveTime);
                    group.getFiles().add(entry);
                    // Stops after the first match so the file is never added to two groups and no
                    // new group is made.
                    return;
                }
            }

        }

        // Reached when groups is empty or no group name matched.
        FileGroup group = new FileGroup();
        group.setGroupName(vinName);
        FileEntry entry = new FileEntry();
        entry.setFile(filePath);
        entry.setTime(saveTime);
        group.getFiles().add(entry);
        groups.add(group);
    }

    /**
     * Keeps entries that are not directories and whose name ends in ".txt" (case-sensitive),
     * sorted by last modification time, oldest first. Returns null, not an empty list, when the
     * array is empty or no entry matches.
     */
    public final ArrayList<File> listTextFiles(File[] listfiles) {
        ArrayList<File> files = new ArrayList<>();
        if (listfiles.length > 0) {
            for (int i = 0 ; i < listfiles.length ; i++) {
                if (!listfiles[i].isDirectory() && listfiles[i].getName().endsWith(".txt")) {
                    files.add(listfiles[i]);
                }
            }
            if (files.size()>0) {
                // 对文件按照修改时间从小到大排序
                Collections.sort(files, new Comparator<File>() {
                    public int compare(File file1, File file2) {
                        // A later file1 returns 1 and moves after file2, giving ascending
                        // modification time.
                        if (file1.lastModified() > file2.lastModified()){
                            return 1;
                        }
                        else {
                            return -1;
                        }
                    }
                });
                return files;
            }
        }
        return null;
    }

    /**
     * Reads a file written by BlackBoxRecordSaver: Base64 text of a JSON object whose "list" holds
     * arrays of objects with keys n, v, u, t, p, m. Each inner array becomes one List of DsBean in
     * the same order. Returns null, after deleting the file, when decoding or parsing throws or
     * when no rows were found.
     */
    public final List<List<DsBean>> readRecordFile(File file){
        List<List<DsBean>> list = new ArrayList<>();
        String path = file.getAbsolutePath();
        try{
            // Decodes the whole file content; an empty result skips parsing and leaves the list
            // empty, which leads to the delete below.
            String content = Base64Helper.base64Decode(FileUtils2.readFile(path));
            if (!TextUtils.isEmpty(content)){
                JSONObject object = new JSONObject(content);
                // getJSONArray throws when "list" is missing, which lands in the catch and deletes
                // the file.
                JSONArray jsonArray = object.getJSONArray("list");
                for(int i = 0;i<jsonArray.length();i++){
                    JSONArray array = jsonArray.getJSONArray(i);
                    List<DsBean> dsBeans = new ArrayList<>();
                    for (int j = 0;j<array.length();j++){
                        JSONObject temp = array.getJSONObject(j);
                        DsBean dsBean = new DsBean();
                        // Missing string keys default to "", so a partial entry still yields a
                        // bean instead of failing the whole file.
                        String n = temp.has("n")?temp.getString("n"):"";
                        dsBean.setName(n);
                        String v = temp.has("v")?temp.getString("v"):"";
                        dsBean.setValue(v);
                        // Without "t" the time falls back to now in seconds, the same unit the
                        // saver writes; the mixed int and long ternary is evaluated as long.
                        dsBean.setTime((temp.has("t")?temp.getInt("t"):System.currentTimeMillis()/1000)) ;
                        dsBean.setUnit(temp.has("u")?temp.getString("u"):"");
                        // -1 marks a record with no pid; the check after parsing relies on this
                        // value.
                        dsBean.setPid(temp.has("p")?temp.getInt("p"):-1);
                        dsBean.setDsMM3Pid(temp.has("m")?temp.getString("m"):"");
                        dsBean.initMeasureDatas();
                        // Every loaded bean starts unselected.
                        dsBean.setCheck(false);
                        dsBeans.add(dsBean);
                    }
                    list.add(dsBeans);
                }
            }
        }catch (Exception e){
            Logger.log("devtag"," black box file read err:"+e.toString());
            FileUtils2.deleteFile(path);
            e.printStackTrace();
            list = null;
        }
        // Covers both an empty decoded file and a "list" with no rows; such files are removed as
        // well.
        if (list != null && list.size() == 0){
            FileUtils2.deleteFile(path);
            list = null;
        }
        // A pid of -1 on the first bean of the first row marks a record saved without pids; then
        // each bean of that first row gets a code looked up from its name.
        if (list != null && list.get(0).get(0) != null && list.get(0).get(0).getPid() == -1){
            Logger.log("devtag"," black box 老记录，重新匹配PID");
            for (DsBean bean : list.get(0)){
                // Replaces whatever "m" value was loaded, so for these records the code comes only
                // from the name; an unmatched name gets "".
                bean.setDsMM3Pid(toDataStreamCode(bean.getName()));
            }
        }
        return list;
    }

    /**
     * Runs the work for the ids started by the two request methods; any other id returns true
     * without doing work.
     */
    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 5156:
                return loadRecords();
            case 5157:
                // Uses the file field set by requestRecordFile; the result may be null when the
                // file was unreadable.
                return readRecordFile(file);
        }
        return true;
    }

    /**
     * Closes the loading dialog first, then passes the background result to the callback for that
     * id.
     */
    @Override
    public void onSuccess(int id, Object result) {
        LoadingDialogUtil.dismissAll(context);
        switch (id) {
            case 5156:
                // This cast relies on doInBackground returning loadRecords() for this id. The
                // value is an empty list when listTextFiles found no text files.
                List<FileGroup> groups = (List<FileGroup>) result;
                // listCallback is not null-checked here, so requestRecordList must be given a
                // non-null callback.
                listCallback.onGroupsLoaded(groups);
                break;
            case 5157:
                // Null here means readRecordFile deleted the file because it could not be parsed
                // or held no rows.
                List<List<DsBean>> data = (List<List<DsBean>>) result;
                fileCallback.onDataLoaded(data);
                break;
        }
    }

    /**
     * Closes the dialog and reports null to whichever callback is set, so callers treat null as
     * failure.
     */
    @Override
    public void onFailure(int id, int code, Object result) {
        LoadingDialogUtil.dismissAll(context);
        switch (id) {
            case 5156:
                if (listCallback != null) {
                    listCallback.onGroupsLoaded(null);
                }
                break;
            case 5157:
                if (fileCallback != null) {
                    fileCallback.onDataLoaded(null);
                }
                break;
        }
    }

    /**
     * Receives the parsed rows, or null when the read failed or the file was empty and deleted.
     */
    public interface RecordFileCallback {
        void onDataLoaded(List<List<DsBean>> list);
    }


    /**
     * Receives the record groups, possibly empty, or null when the request failed.
     */
    public interface RecordListCallback {
        void onGroupsLoaded(List<FileGroup> groups);
    }

}
