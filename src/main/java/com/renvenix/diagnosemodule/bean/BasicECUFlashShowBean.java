package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ECU flash data sent up by the diagnose side: dataType 1 lists the ECUs that can be flashed
 * (arrEcuInfo), dataType 2 reports the progress (processValue, in percent) of the ECU at row
 * flashSN.
 */
public class BasicECUFlashShowBean extends BasicBean {
	public int dataType;
	public int flashSN;
	public int processValue;
	public ArrayList<ECUFlashInfo> arrEcuInfo = new ArrayList<ECUFlashInfo>();

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getFlashSN() {
		return flashSN;
	}

	public void setFlashSN(int flashSN) {
		this.flashSN = flashSN;
	}

	public int getProcessValue() {
		return processValue;
	}

	public void setProcessValue(int processValue) {
		this.processValue = processValue;
	}

	public ArrayList<ECUFlashInfo> getArrEcuInfo() {
		return arrEcuInfo;
	}

	public void setArrEcuInfo(ArrayList<ECUFlashInfo> arrEcuInfo) {
		this.arrEcuInfo = arrEcuInfo;
	}

	/** One ECU: its name, the version now in it, whether it is ticked, and its flash files. */
	public static class ECUFlashInfo implements Serializable {
		public String ecuName = "";
		public String version = "";
		public boolean bChilck;
		public ArrayList<ECUFlshFileInfo> arrEcuFile = new ArrayList<ECUFlshFileInfo>();

		public String getEcuName() {
			return ecuName;
		}

		public void setEcuName(String ecuName) {
			this.ecuName = ecuName;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public boolean isbChilck() {
			return bChilck;
		}

		public void setbChilck(boolean bChilck) {
			this.bChilck = bChilck;
		}

		public ArrayList<ECUFlshFileInfo> getArrEcuFile() {
			return arrEcuFile;
		}

		public void setArrEcuFile(ArrayList<ECUFlshFileInfo> arrEcuFile) {
			this.arrEcuFile = arrEcuFile;
		}
	}

	/** One flash file of an ECU. */
	public static class ECUFlshFileInfo implements Serializable {
		public String fileName = "";
		public String fileContent = "";
		public String fileVersion = "";
	}
}
