package com.renvenix.diagnosemodule.utils;

import java.util.Locale;

/**
 * State of the diagnosis in progress, shared by the diagnose screens, the report and the upload
 * code: the vehicle that is diagnosed, the library and language of its software, the link to the
 * VCI and a few switches of the data stream and fault code pages.
 * {@link #ResetAllDiagnoseConstantsData()} clears the vehicle when a diagnosis ends.
 */
public class DiagnoseConstants {

	// UI types that the diagnose business hands to the data stream pages.
	public static final String UI_TYPE_DATA_STREAM_ALL_INFO_NEW = "DATA_STREAM_ALL_INFO_NEW";
	public static final String UI_TYPE_DATA_STREAM_SELECT_NEW = "DATA_STREAM_SELECT_NEW";
	public static final String UI_TYPE_DATA_STREAM_SELECT_NEW_WITH_CLS = "DATA_STREAM_SELECT_NEW_WITH_CLS";
	/** Key of the dialog content that is printed. */
	public static final String DIALOG_CONTENT_PRINT = "dialog_content_print";
	/** Items of one data stream page. */
	public static int DATASTREAM_PAGE = 8;

	// The vehicle.
	public static String VIN_CODE = "";
	public static String VIN_SCAN_CODE = "";
	public static String LICENSEPLATE = "";
	public static String LICENSEPLATE_PIC_PATH = "";
	public static String CAR_VENDER = "";
	public static String MARKET_CAR_MODEL = "";
	public static String RECORD_MODEL = "";
	public static String RECORD_YEAR = "";
	public static String RECORD_DISPLACEMENT = "";
	public static String RECORD_TRANS = "";
	public static String RECORD_CVN = "";
	public static String RECORD_AutoEntranceID = "";
	public static String DIAG_ODO_DATA = "0";
	public static String obdCheckProtocal = "";

	// The diagnose software and the device.
	public static String DIAGNOSE_LIB_PATH = "";
	public static String DIAGNOSE_LANGUAGE = "";
	public static String DIAGNOSE_CURRENT_PATH = "";
	public static Locale LOCAL_LANGUAGE = Locale.getDefault();
	public static String CurrentDEVICE_DISTRICT = "";
	public static String DEVICE_SERIALNO = "";
	public static String vir_HD_SoftID = "";
	public static int DATA_TYPE_HD_FUNID;
	public static String studyDiag_base_id = "";
	public static boolean driviceConnStatus;
	public static boolean isStudyDiag;
	public static boolean isAutoDiagnose;

	// Input of the diagnose dialogs.
	public static String DIAG_INPUT_TYPE = "0";
	public static boolean isDiagInputHEX;
	public static boolean isDiagInputVIN;
	public static boolean isDiagInputDiaglog2UI;
	public static int SUBCOPY_TYPE;

	// Page switches.
	public static boolean IS_SET_NO_DTC;
	public static boolean IS_SYS_QUICKTEST_SHOW_PROCESS;
	/**
	 * The system status page takes new scans; off only while a report is being made of the shown
	 * one (DiagnoseBusiness2.onSelectReportFormatBack), on again when the report page opens.
	 */
	public static boolean FAULTCODE_REFRESH = true;
	public static boolean SPECIAFUNCTIONCODE_REFRESH;
	public static boolean ACTIVE_TEST_REFRESH;
	public static boolean DATASTREAM_REFRESH_CONTROL;
	public static boolean DATASTREAM_HAVE_ID;
	public static boolean isVoltageShow;
	public static boolean reqAllChoiceData;

	/** 1 when this device answers a remote diagnosis, 0 when it runs its own. */
	public static int diagIdentity;

	public static int getDiagIdentity() {
		return diagIdentity;
	}

	public static void setDiagIdentity(int identity) {
		diagIdentity = identity;
	}

	/** Whether the data stream selection asks the device for all items at once. */
	public static boolean isReqAllChoiceData() {
		return reqAllChoiceData;
	}

	/** Clears the vehicle and the page switches of the diagnosis that ended. */
	public static void ResetAllDiagnoseConstantsData() {
		VIN_CODE = "";
		VIN_SCAN_CODE = "";
		LICENSEPLATE = "";
		LICENSEPLATE_PIC_PATH = "";
		CAR_VENDER = "";
		MARKET_CAR_MODEL = "";
		RECORD_MODEL = "";
		RECORD_YEAR = "";
		RECORD_DISPLACEMENT = "";
		RECORD_TRANS = "";
		RECORD_CVN = "";
		RECORD_AutoEntranceID = "";
		DIAG_ODO_DATA = "0";
		obdCheckProtocal = "";
		DIAGNOSE_CURRENT_PATH = "";
		vir_HD_SoftID = "";
		DATA_TYPE_HD_FUNID = 0;
		DIAG_INPUT_TYPE = "0";
		isDiagInputHEX = false;
		isDiagInputVIN = false;
		isDiagInputDiaglog2UI = false;
		SUBCOPY_TYPE = 0;
		IS_SET_NO_DTC = false;
		IS_SYS_QUICKTEST_SHOW_PROCESS = false;
		FAULTCODE_REFRESH = true;
		SPECIAFUNCTIONCODE_REFRESH = false;
		ACTIVE_TEST_REFRESH = false;
		DATASTREAM_REFRESH_CONTROL = false;
		DATASTREAM_HAVE_ID = false;
		reqAllChoiceData = false;
		isAutoDiagnose = false;
	}
}
