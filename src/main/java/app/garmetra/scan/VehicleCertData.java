/*
 * Holds the fields of a scanned Japanese vehicle certificate as strings and moves them between
 * scanned text lines, a properties file and display text. fillData splits the slash-separated
 * lines of a scan into fields, turning dates into era form with convertDateToJPDate and axle
 * weights into kilogram strings. saveToLocalStorage writes every field as UTF-8 properties to a
 * file named after the license plate under GarmeTraDatas. fillDataFromFile reads such a file back
 * into all fields. toString(Context) and toStringWithoutlicensePlate render the non-empty fields
 * with localized labels as plain or HTML text.
 */
package app.garmetra.scan;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.util5.PathUtils;
import app.common.config.DateUtils;
import app.util.FileUtils2;
import app.util4.Logger;
import app.base.diag.module.scan.CertificateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

public class VehicleCertData implements Serializable, CertificateInfo {

	//PRODUCE DATE(メーカー製造年月) 
	//MAKE(刻印部品メーカー)	
	//MODULE(内部メモリ番号)	
	//ORIGINAL ID(オリジナルＩＤ)	
	//ENGINE ID(エンジン型式)	
	//MODULE ID(型番)	
	//FUNCTION ID(機能型番)	
	//EXPIRE DATE(有効期限)	
	//V.I.N(車台番号)	
	//VEHICLE No.(車両番号)	
	//ODO(車両走行距離)	
	//COLOR(車両色)	
	//STATE(状態)
	//EPIPODIUM WEIGHT(前軸重量)
	//RearAxle WEIGHT(後軸重量)
	//FUEL(燃料種別)
	
	public String produceDate = "";
	/**
	 * Every field starts as an empty string, so a fresh object can be rendered or saved at once;
	 * only fillDataFromFile can leave a field null, when its key is missing from the file.
	 */
	public String make = "";
	public String module = "";
	public String originalID = "";
	public String engineID = "";
	public String moduleID = "";
	public String functionID = "";
	public String expireDate = "";
	public String vin = "";
	public String licensePlate = "";
	public String odo = "";
	public String color = "";
	public String state = "";
	public String epipodiumWeight = "";
	public String rearAxleWeight = "";
	public String fuel = "";
	
	public static final long serialVersionUID = 1L;

    public VehicleCertData() {
       
    }
  
    // Converts a YYMMDD or YYMM date into a Japanese era date, taking the century nearest the current year
    public String convertDateToJPDate(String sourceDate) {
    	
    	// The first two characters are the two-digit year; a source shorter than two characters
    	// throws StringIndexOutOfBoundsException, which fillData catches as an
    	// IndexOutOfBoundsException.
    	String part0 = sourceDate.substring(0, 2);
    	String part1 = sourceDate;
        
        String partRight = "";
        // Only lengths 6 and 4 get a month part; any other length yields the era year alone.
        if (part1.length() == 6) {
        	partRight = part1.substring(2, 4) + "月" + part1.substring(4, 6) + "日";
        } else if (part1.length() == 4) {
        	partRight = part1.substring(2, 4) + "月";
        }

        
        String currentDate = DateUtils.formatNow("YYYY"); 
        String result = "";
        
        // Both century readings of the two digits are compared with the current year, and the
        // nearer one wins. On a tie the 1900s reading is kept, because the test below is strictly
        // greater. Non-digit characters throw NumberFormatException, which fillData catches.
        int year_00 = Integer.valueOf("20" + part0);
        int year_19 = Integer.valueOf("19" + part0);
        
        int currentYear = Integer.valueOf(currentDate);
        
        // With a current year of 2025, "2105" gives 2021 against 1921, so the 2000s branch yields
        // 令和3年05月. "880312" gives 1988 against 2088, so 1988 is kept, and as it is before 1989 it
        // becomes 昭和63年03月12日.
        if (Math.abs(year_19 - currentYear) > Math.abs(year_00 - currentYear)) {
        	int temp = Integer.valueOf("20" + part0) - 2019;
        	// Era years count from 1, so 2019 becomes 令和1年, and in the same way 1989 becomes 平成1年.
        	if (temp >= 0) {
        		result = "令和" + (temp + 1) + "年";
        	} else {
        		// A 2000s year before 2019 falls back to 平成, for example 2005 gives 平成17年.
        		temp = Integer.valueOf("20" + part0) - 1989;
        		result = "平成" + (temp + 1) + "年";
        	}
        } else {
        	int temp = Integer.valueOf("19" + part0) - 1989;
        	if (temp >= 0) {
        		result = "平成" + (temp + 1) + "年";
        	} else {
        		// 1900s years before 1989 become 昭和 years counted from 1926; a year before 1926
        		// gives an era year of zero or below.
        		temp = Integer.valueOf("19" + part0) - 1926;
        		result = "昭和" + (temp + 1) + "年";
        	}
        }
        
        
    	Logger.log("garmetra", "sourceDate=" + sourceDate + ", result=" + result + partRight);
    	
    	return result + partRight;
    }
	
	// Parses the slash-separated lines of a scanned certificate code; 3 or 5 lines are understood
	public boolean fillData(ArrayList<String> contents) {
		try {
		
		// A null or empty list returns false.
		if (contents != null && contents.size() != 0) {
			
			if (contents.size() == 3) {
				// In the three-line layout the first line supplies module data, dates, original id
				// and axle weights from fields 3 to 10. The second line supplies plate, VIN and
				// engine type from fields 2, 4 and 5. The third line is not read.
				String[] line1 = contents.get(0).split("/");
				String[] line2 = contents.get(1).split("/");
				
				// split never returns an empty array for a non-empty line, so this check does not
				// guard the fixed indexes below; a line with too few fields throws
				// ArrayIndexOutOfBoundsException, which makes fillData return false.
				if (line1.length == 0 || line2.length == 0) {
					return false;
				}
				
				// Field 3 needs at least 9 characters: the first 5 become the module ID and the
				// next 4 the function ID. The setters run in order, so a failure part-way returns
				// false with the earlier fields already updated.
				setModuleID(line1[3].substring(0, 5));
				setFunctionID(line1[3].substring(5, 9));

				setExpireDate(convertDateToJPDate(line1[4]));
				setProduceDate(convertDateToJPDate(line1[5]));
				setOriginalID(line1[6]);
				// Appending "0" multiplies the value by ten, so "123" becomes 1230kg; a field that
				// is not a number makes fillData return false.
				setEpipodiumWeight(Integer.valueOf(line1[7] + "0") + "kg");
				setRearAxleWeight(Integer.valueOf(line1[10] + "0") + "kg");
				
				
				setLicensePlate(line2[2]);
				setVin(line2[4]);
				setEngineID(line2[5]);
				
				return true;
			} else if (contents.size() == 5) {
				// The first three lines are joined and so are the last two, with no separator
				// added, so a field split across two lines rejoins as one. Each index is then one
				// lower than in the three-line branch.
				String line1 = contents.get(0) + contents.get(1) + contents.get(2);
				String line2 = contents.get(3) + contents.get(4);
				
				String[] data1 = line1.split("/");
				String[] data2 = line2.split("/");
				
				if (data1.length == 0 || data2.length == 0) {
					return false;
				}
				
				setModuleID(data1[2].substring(0, 5));
				setFunctionID(data1[2].substring(5, 9));

				setExpireDate(convertDateToJPDate(data1[3]));
				setProduceDate(convertDateToJPDate(data1[4]));
				setOriginalID(data1[5]);
				setEpipodiumWeight(Integer.valueOf(data1[6] + "0") + "kg");
				setRearAxleWeight(Integer.valueOf(data1[9] + "0") + "kg");
				
				setLicensePlate(data2[1]);
				setVin(data2[3]);
				setEngineID(data2[4]);
				
				
				return true;
			}
			// Sizes other than 3 and 5 count as success even though no field changed.
			return true;
		}
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			return false;
		}
		
		return false;
	}
	
	/**
	 * Returns false when the name resolves outside GarmeTraDatas, when the file is missing, or on
	 * any IOException, including one from the canonical path check. Otherwise all sixteen fields
	 * are replaced and true is returned.
	 */
	public boolean fillDataFromFile(String fileName) {
		
		File file;
		
		FileInputStream fileInputStream;
		try {
			// Files are keyed by license plate under GarmeTraDatas, matching saveToLocalStorage.
			file = new File(PathUtils.getBasePath() + "GarmeTraDatas/" + fileName);
			// Canonical paths are compared so that a name with ".." or a symlink that resolves
			// outside GarmeTraDatas is rejected.
			if (!isInsideFolder(new File(PathUtils.getBasePath() + "GarmeTraDatas/"), file)) {
				return false;
			}
			if (!file.exists()) {
				return false;
			}
			// The whole file goes into a buffer of its length with one read call and is decoded as
			// UTF-8, matching the encoding saveToLocalStorage writes.
			int fileLength = (int) file.length();
			fileInputStream = new FileInputStream(PathUtils.getBasePath() + "GarmeTraDatas/" + fileName);
			
			byte[] b = new byte[fileLength];
			fileInputStream.read(b);
	
			StringReader sr = new StringReader(new String(b, "UTF-8"));
			
			Properties properties = new Properties();
			// Loading from a Reader keeps non-Latin-1 characters, such as the era dates, exactly
			// as written.
			properties.load(sr);
			
			// Properties.get returns null for a missing key, so a field absent from the file
			// becomes null rather than empty.
			produceDate = (String) properties.get("produceDate");
			make = (String) properties.get("make");
			module = (String) properties.get("module");
			originalID = (String) properties.get("originalID");
			engineID = (String) properties.get("engineID");
			moduleID = (String) properties.get("moduleID");
			functionID = (String) properties.get("functionID");
			expireDate = (String) properties.get("expireDate");
			vin = (String) properties.get("vin");
			licensePlate = (String) properties.get("licensePlate");
			odo = (String) properties.get("odo");
			color = (String) properties.get("color");
			state = (String) properties.get("state");
			epipodiumWeight = (String) properties.get("epipodiumWeight");
			rearAxleWeight = (String) properties.get("rearAxleWeight");
			fuel = (String) properties.get("fuel");
			
			Logger.log("garmetra", "fillDataFromFile" + toString());
			
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The folder path gets a trailing separator first, so that a sibling such as "GarmeTraDatas2"
	 * does not pass the prefix check.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		// With folder /data/GarmeTraDatas, the name "../x" resolves to /data/x and fails the
		// prefix test. An empty name resolves to the folder itself, which lacks the trailing
		// separator, so it is rejected too.
		return file.getCanonicalPath().startsWith(folderPath);
	}
	
	public String getColor() {
		return color;
	}

	public String getEngineID() {
		return engineID;
	}
	
	public String getEpipodiumWeight() {
		return epipodiumWeight;
	}
	
	public String getExpireDate() {
		return expireDate;
	}
	
	public String getFuel() {
		return fuel;
	}
	
	public String getFunctionID() {
		return functionID;
	}
	
	public String getLicensePlate() {
		return licensePlate;
	}
    
	public String getMake() {
		return make;
	}
	
	public String getModule() {
		return module;
	}
	
	public String getModuleID() {
		return moduleID;
	}
	
	public String getOdo() {
		return odo;
	}
	
	public String getOriginalID() {
		return originalID;
	}
	
	public String getProduceDate() {
		return produceDate;
	}
	
	public String getRearAxleWeight() {
		return rearAxleWeight;
	}
	
	public String getState() {
		return state;
	}
	
	public String getVin() {
		return vin;
	}

	public void saveToLocalStorage() {
		FileOutputStream fileOutputStream;
		
		File file = null;
		try {
			
			// Nothing is written when the plate-derived path leaves GarmeTraDatas, including an
			// empty plate, which resolves to the folder itself. Nothing is written either when
			// FileUtils2.createFile returns null. FileOutputStream truncates whatever the file
			// held before.
			File target = new File(PathUtils.getBasePath() + "GarmeTraDatas/" + getLicensePlate());
			// The plate comes from scanned input, so the path is checked to stay inside
			// GarmeTraDatas before the file is created.
			if (!isInsideFolder(new File(PathUtils.getBasePath() + "GarmeTraDatas/"), target)) {
				return;
			}
			file = FileUtils2.createFile(PathUtils.getBasePath() + "GarmeTraDatas/", getLicensePlate());
			if (file == null) {
				return;
			}
			fileOutputStream = new FileOutputStream(file);
			
			StringWriter stringWriter = new StringWriter();
			
			Properties properties = new Properties();
			// setProperty rejects null values, so every field must be non-null here. A
			// NullPointerException escapes this method, which only catches IOExceptions.
			properties.setProperty("produceDate", produceDate);
			properties.setProperty("make", make);
			properties.setProperty("module", module);
			properties.setProperty("originalID", originalID);
			properties.setProperty("engineID", engineID);
			properties.setProperty("moduleID", moduleID);
			properties.setProperty("functionID", functionID);
			properties.setProperty("expireDate", expireDate);
			properties.setProperty("vin", vin);
			properties.setProperty("licensePlate", licensePlate);
			properties.setProperty("odo", odo);
			properties.setProperty("color", color);
			properties.setProperty("state", state);
			properties.setProperty("epipodiumWeight", epipodiumWeight);
			properties.setProperty("rearAxleWeight", rearAxleWeight);
			properties.setProperty("fuel", fuel);
			
			// Storing to a Writer adds a timestamp comment line and leaves non-Latin-1 characters
			// unescaped. The text is then encoded as UTF-8, matching the decoding in
			// fillDataFromFile.
			properties.store(stringWriter, null);

			fileOutputStream.write(stringWriter.toString().getBytes("UTF-8"));
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setEngineID(String engineID) {
		this.engineID = engineID;
	}
	
	public void setEpipodiumWeight(String epipodiumWeight) {
		this.epipodiumWeight = epipodiumWeight;
	}
	
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	
	public void setFuel(String fuel) {
		this.fuel = fuel;
	}
	
	public void setFunctionID(String functionID) {
		this.functionID = functionID;
	}
	
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
    
	public void setMake(String make) {
		this.make = make;
	}
	
	public void setModule(String module) {
		this.module = module;
	}
	
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	
	public void setOdo(String odo) {
		this.odo = odo;
	}
	
	public void setOriginalID(String originalID) {
		this.originalID = originalID;
	}

	public void setProduceDate(String produceDate) {
		this.produceDate = produceDate;
	}

	public void setRearAxleWeight(String rearAxleWeight) {
		this.rearAxleWeight = rearAxleWeight;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public void setVin(String vin) {
		this.vin = vin;
	}
	
	public String toString(Context context) {
		
		// Everything hinges on produceDate: with it empty the whole result is "", even when other
		// fields are set. Otherwise each non-empty field adds its localized label, a full-width
		// colon, the value and a newline.
		if (!TextUtils.isEmpty(produceDate)) {
			return  context.getResources().getString(R.string.key_produce_date) + "：" + produceDate + "\n" + 
					(TextUtils.isEmpty(make) ? "" : (context.getResources().getString(R.string.key_make) + "：" + make + "\n")) + 
					(TextUtils.isEmpty(module) ? "" : (context.getResources().getString(R.string.key_module) + "：" + module + "\n")) + 
					(TextUtils.isEmpty(originalID) ? "" : (context.getResources().getString(R.string.key_original_id) + "：" + originalID + "\n")) + 
					(TextUtils.isEmpty(engineID) ? "" : (context.getResources().getString(R.string.key_engine_id) + "：" + engineID + "\n")) + 
					(TextUtils.isEmpty(moduleID) ? "" : (context.getResources().getString(R.string.key_module_id) + "：" + moduleID + "\n")) + 
					(TextUtils.isEmpty(functionID) ? "" : (context.getResources().getString(R.string.key_function_id) + "：" + functionID + "\n")) + 
					(TextUtils.isEmpty(expireDate) ? "" : (context.getResources().getString(R.string.key_expire_date) + "：" + expireDate + "\n")) + 
					(TextUtils.isEmpty(vin) ? "" : (context.getResources().getString(R.string.key_vin) + "：" + vin + "\n")) + 
					(TextUtils.isEmpty(licensePlate) ? "" : (context.getResources().getString(R.string.key_license_plate) + "：" + licensePlate + "\n")) + 
					(TextUtils.isEmpty(odo) ? "" : (context.getResources().getString(R.string.key_odo) + "：" + odo + "\n")) + 
					(TextUtils.isEmpty(color) ? "" : (context.getResources().getString(R.string.key_color) + "：" + color + "\n")) + 
					(TextUtils.isEmpty(state) ? "" : (context.getResources().getString(R.string.key_state) + "：" + state + "\n")) +
					(TextUtils.isEmpty(epipodiumWeight) ? "" : (context.getResources().getString(R.string.key_epipodium_weight) + "：" + epipodiumWeight + "\n")) +
					(TextUtils.isEmpty(rearAxleWeight) ? "" : (context.getResources().getString(R.string.key_rearAxle_weight) + "：" + rearAxleWeight + "\n")) +
					(TextUtils.isEmpty(fuel) ? "" : ( context.getResources().getString(R.string.key_fuel) + "：" + fuel + "\n"));
					
		} else {
			return "";
		}
	}
	
	public String toStringWithoutlicensePlate(Context context) {
		// Builds an HTML fragment of bold localized labels, each entry preceded by two <br> tags,
		// so the result starts with a gap and is empty when every field is empty. licensePlate is
		// never included, and expireDate comes right after produceDate here, unlike in
		// toString(Context).
		StringBuilder stringBuilder = new StringBuilder();
		
		if (!TextUtils.isEmpty(produceDate)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_produce_date) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(produceDate);
		}
		if (!TextUtils.isEmpty(expireDate)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_expire_date) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(expireDate);
		}
		if (!TextUtils.isEmpty(make)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_make) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(make);
		}
		if (!TextUtils.isEmpty(module)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_module) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(module);
		}
		if (!TextUtils.isEmpty(originalID)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_original_id) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(originalID);
		}
		if (!TextUtils.isEmpty(engineID)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_engine_id) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(engineID);
		}
		if (!TextUtils.isEmpty(moduleID)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_module_id) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(moduleID);
		}
		if (!TextUtils.isEmpty(functionID)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_function_id) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(functionID);
		}
		if (!TextUtils.isEmpty(vin)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_vin) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(vin);
		}
		if (!TextUtils.isEmpty(odo)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_odo) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(odo);
		}
		if (!TextUtils.isEmpty(color)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_color) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(color);
		}
		if (!TextUtils.isEmpty(state)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_state) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(state);
		}
		if (!TextUtils.isEmpty(epipodiumWeight)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_epipodium_weight) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(epipodiumWeight);
		}
		if (!TextUtils.isEmpty(rearAxleWeight)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_rearAxle_weight) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(rearAxleWeight);
		}
		if (!TextUtils.isEmpty(fuel)) {
			stringBuilder.append("<br><br><b>");
			stringBuilder.append(context.getResources().getString(R.string.key_fuel) + "：");
			stringBuilder.append("</b>");
			stringBuilder.append(fuel);
		}
		
		return stringBuilder.toString();
	}
}
