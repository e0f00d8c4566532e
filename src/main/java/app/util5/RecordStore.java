/*
 * Stores favorite-function and replay records as Base64-encoded JSON files in a study_favorites
 * folder under the storage root, and reads them back. saveRecord names the file from the record's
 * type, soft id, serial and a timestamp, builds JSON through writeRecordJson, and writes the
 * encoded text. listRecords scans the folder, rebuilds each .DAT file through loadRecord and
 * fillRecord, filters the results, and sorts them by create time. The type field decides in both
 * directions whether the data part is a FunctionItem (spec) or a CarCaseInfo (anything else).
 */
package app.util5;

import android.text.TextUtils;
import android.util.Base64;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.diag.model.FunctionItem;
import app.util.FileUtils2;
import app.net.CarCaseInfo;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the record come from favorites and replaying
 *
 */

public class RecordStore {

	public static String favoritesDir = "study_favorites";
	/**
	 * Files are recognised by this suffix, and Record.mFilename holds the name without it.
	 */
	public static String fileSuffix = ".DAT";
	public static String specPrefix = "Spec_";
	public static String replayPrefix = "Replay_";

	public static final String storageDir = PathUtils.joinPath(new String[] {PathUtils.getStorageRoot(), favoritesDir });

	/**
	 * TYPE_SPEC selects FunctionItem data; any other type value is handled as a replay with
	 * CarCaseInfo data.
	 */
	public static int TYPE_SPEC = 0;
	public static int TYPE_REPLAY = 1;

	public static class Record implements Serializable {

		// the base info of record

		public String softId;
		public int type;
		public String sn;
		/**
		 * The file name without the .DAT suffix, set by saveRecord or taken from the listed file's
		 * name.
		 */
		public String mFilename;

		public String langue;
		/**
		 * The timestamp stripped of separators by saveRecord; listRecords parses it as a long to
		 * sort.
		 */
		public String fileCreateTime;

		public CarCaseInfo videoInfo;
		public FunctionItem baseInfo;


		public String getmFilename() {
			return mFilename;
		}

		public void setmFilename(String mFilename) {
			this.mFilename = mFilename;
		}

		public String getSoftId() {
			return softId;
		}

		public void setSoftId(String softId) {
			this.softId = softId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

		public String getLangue() {
			return langue;
		}

		public void setLangue(String langue) {
			this.langue = langue;
		}

		public String getFileCreateTime() {
			return fileCreateTime;
		}

		public void setFileCreateTime(String fileCreateTime) {
			this.fileCreateTime = fileCreateTime;
		}

		public CarCaseInfo getVideoInfo() {
			return videoInfo;
		}

		public void setVideoInfo(CarCaseInfo videoInfo) {
			this.videoInfo = videoInfo;
		}

		public FunctionItem getBaseInfo() {
			return baseInfo;
		}

		public void setBaseInfo(FunctionItem baseInfo) {
			this.baseInfo = baseInfo;
		}


		/**
		 * Only non-spec records have a create time, read from videoInfo; spec records return an
		 * empty string.
		 */
		public String getCreatetime(){
            String createtime = "";
            if (this.type != TYPE_SPEC){
                createtime = this.videoInfo.getCreateTime();
            }
            return createtime;
        }
	}

	/**
	 * NO_WRAP keeps the output on a single line with no line breaks; null input gives an empty
	 * string.
	 */
	public static String encodeBase64(String str) {
		try {
			if (str != null) {
				return new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Null gives an empty string; malformed Base64 makes Base64.decode throw an unchecked
	 * exception, which loadRecord turns into a null record.
	 */
	public static String decodeBase64(String str) {
		try {
			if (str != null) {
				return new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean saveRecord(Record record) {

		JSONObject json = new JSONObject();

		// Removing '-', ':' and spaces leaves a compact stamp for the file name; the same value
		// becomes fileCreateTime, which the list sort parses with Long.valueOf.
		String timestamp = DateUtils
				.formatNow(DateFormats.dateTimeMillisPattern).replace(
						"-", "").replace(":", "").replace(" ", "");

		// For a replay with soft id A and serial S, the name becomes Replay_A_S_ followed by the
		// stamp, and the write adds .DAT.
		String fileName = record.getType() == TYPE_SPEC ? specPrefix : replayPrefix;
		fileName += record.getSoftId() + "_";

		fileName += record.getSn() + "_";

		fileName += timestamp;

		// The name and time are set on the record before serializing, so both go into the JSON and
		// the caller also sees them.
		record.setFileCreateTime(timestamp);

		record.setmFilename(fileName);

		// write base info about the record
		if (!writeRecordJson(record, json)){
			return false;
		}

		// writefile
		return FileUtils2.writeFile(encodeBase64(json.toString()), storageDir + fileName + fileSuffix);

	}

	public static void fillRecord(JSONObject json, Record record, String mFilename){

		try {
			if (record==null){
				record = new Record();
			}
			record.setmFilename(mFilename);
			// Read before the has checks: a file without type throws here, the exception is
			// caught, and the record keeps only its file name.
			int type = json.getInt("type");


			if(json.has("sn")){
				record.setSn(json.getString("sn"));
			}

			if(json.has("soft_package_id")){
				record.setSoftId(json.getString("soft_package_id"));
			}

			if(json.has("type")){
				record.setType( json.getInt("type"));
			}

			if(json.has("lan")){
				record.setLangue( json.getString("lan"));
			}
			if(json.has("file_create_time")){
				record.setFileCreateTime(json.getString("file_create_time"));
			}

			if(json.has("data")){

				// The type read above chooses the parser: spec data becomes a FunctionItem, any
				// other data a CarCaseInfo.
				if (type == TYPE_SPEC){
					record.setBaseInfo(parseFavorite(json.getJSONObject("data")));

				} else {
					record.setVideoInfo(jsonToVideoInfo(json.getJSONObject("data")));
				}
			}
		} catch (JSONException e){
			e.printStackTrace();
		}

	}


	public static Record loadRecord(String fullPath, String mFilename){
		String data = null;
		JSONObject json = null;


		Record record = new Record();

		//when file is empty ,the record will not be set
		try {
			// Any read, decode or JSON failure returns null, and listRecords skips null records.
			data = FileUtils2.readFile(fullPath);

			data = decodeBase64(data);

			// An empty decoded file gives a Record with default fields: type 0 and null ids.
			if (!TextUtils.isEmpty(data)) {
				json = new JSONObject(data);
				fillRecord(json, record, mFilename);
			}
		} catch (Exception e) {
			return null;
		}
		return record;
	}


	public static Vector<Record> listRecords(String softId, String langue, int type) {
		Vector<Record> records = new Vector<Record>();
		File dir = new File(storageDir);
		// A missing folder gives an empty list.
		if (!dir.isDirectory())
			return records;

		for(File file:dir.listFiles()){
			if (!file.isDirectory() && file.getName().contains(fileSuffix)) {

					// The suffix length is cut from the end of the name, so Spec_A_S_123.DAT gives
					// Spec_A_S_123.
					Record record = loadRecord(file.getAbsolutePath(), file.getName().substring(0, file.getName().length() - fileSuffix.length()));
					if (record == null){
						continue;
					}

					// An empty or null softId or langue matches every record; type must always
					// match exactly.
					if (!TextUtils.isEmpty(softId) && !softId.equals(record.getSoftId()))
						continue;

					if (!TextUtils.isEmpty(langue) && !langue.equals(record.getLangue()))
						continue;

					if (type != record.getType())
						continue;

					records.add(record);
				}
		}


		// newest first; unparsable times sort last
		class DescComparator implements Comparator<Record> {
			@Override
			public int compare(Record a, Record b) {
				try {
					Long at = Long.valueOf(a.getFileCreateTime());
					Long bt = Long.valueOf(b.getFileCreateTime());
					// Larger stamps sort first and equal stamps compare as 0.
					return at > bt ? -1 : (at.equals(bt) ? 0 : 1);
				} catch (Exception e) {

					return 1;
				}
			}
		};

		Collections.sort(records, new DescComparator());

		return records;
	}

	public static FunctionItem parseFavorite(JSONObject json) {


		FunctionItem functionItem;
		String url = null;
		String name = null;
		String context = null;
		String type = null;

		try {
			functionItem = new FunctionItem();

			if (json.has("url")) {
				url = json.getString("url");
				functionItem.setUrl(url);
			}
			if (json.has("context")){
				context = json.getString("context");
				functionItem.setFunction_context(context);
			}

			if (json.has("name")) {
				name = json.getString("name");
				functionItem.setFunction_name(name);
			}

			if (json.has("type")) {
				type = json.getString("type");
				functionItem.setFunction_type(type);
			}
		} catch (JSONException e) {
			return null;
		}
		// Every parsed entry is marked as a favorite; a JSON error returns null instead, and the
		// record gets no base info.
		functionItem.setFavorites(true);
		return functionItem;
	}

	public static CarCaseInfo jsonToVideoInfo(JSONObject json) {

		CarCaseInfo videoInfo = null;
		try {
			videoInfo = new CarCaseInfo();

			if(json.has("id")) {
				videoInfo.setBase_id(json.getString("id"));
			}

			if(json.has("brand")) {
				videoInfo.setCar_brand(json.getString("brand"));
			}
			if(json.has("year")) {
				videoInfo.setCar_year(json.getString("year"));
			}
			if(json.has("url")) {
				videoInfo.setBase_url(json.getString("url"));
			}
			if(json.has("model")) {
				videoInfo.setCar_mode(json.getString("model"));
			}
			if(json.has("create")) {
				videoInfo.setCreateTime(json.getString("create"));
			}
			if(json.has("fun_type")) {
				videoInfo.setFunction_type(json.getString("fun_type"));
			}
			if(json.has("sys")) {
				videoInfo.setSys_name_index(json.getString("sys"));
			}
			if (json.has("log_type")){
				videoInfo.setLog_type(json.getString("log_type"));
			}
		} catch (JSONException e) {
			// A JSON error discards the partly filled object, so the replay record gets no video
			// info.
			return null;
		}

		return videoInfo;

	}

	/**
	 * The create time is written under "create", so a replay read back through jsonToVideoInfo
	 * keeps it.
	 */
	public static JSONObject videoInfoToJson(CarCaseInfo item) {
		JSONObject record = new JSONObject();
		try {
			record.put("id", item.getBase_id());
			record.put("url", item.getBase_url());
			record.put("brand", item.getCar_brand());
			record.put("model", item.getCar_mode());
			record.put("year", item.getCar_year());
			record.put("fun_type", item.getFunction_type());
			record.put("sys", item.getSys_name_index());
			record.put("log_type",item.getLog_type());
			record.put("create", item.getCreateTime());
		} catch (JSONException e) {
			return null;
		}
		return record;
	}

	public static JSONObject favoriteToJson(FunctionItem item) {
		JSONObject record = new JSONObject();
		try {
			record.put("url", item.getUrl());
			record.put("name", item.getFunction_name());
			record.put("context", item.getFunction_context());
			record.put("type", item.getFunction_type());
		} catch (JSONException e) {
			return null;
		}
		return record;
	}

	public static boolean writeRecordJson(Record record, JSONObject json) {

		try {
			json.put("soft_package_id",  record.getSoftId());
			json.put("type",  record.getType());
			json.put("sn",  record.getSn());
			// file_name is written, but fillRecord takes the name from the file path instead of
			// this key.
			json.put("file_name",  record.getmFilename());
			json.put("lan",  record.getLangue());
			json.put("file_create_time",  record.getFileCreateTime());
			// The type picks the serializer, as in fillRecord. If it returns null, org.json's put
			// removes the key, so data is absent and fillRecord leaves the info unset.
			json.put("data", record.getType() == TYPE_SPEC ? favoriteToJson(record.getBaseInfo()) : videoInfoToJson(record.getVideoInfo()));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
