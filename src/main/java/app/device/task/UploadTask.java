package app.device.task;

import android.content.Context;

import app.core.util.PreferenceStore;
import app.diagnostic.ecu.BaseResponse;
import app.diagnostic.ecu.ConfigGuardResponse;
import app.diagnostic.ecu.ConfigInfoResponse;
import app.diagnostic.ecu.DfpvRequest;
import app.diagnostic.ecu.DiagnosticResponse;
import app.diagnostic.ecu.EcuConfigInfoList;
import app.diagnostic.ecu.ServiceDataResponse;
import app.download.exception.RequestException;
import app.ixvarix.callback.ProgramResultListener;
import app.userinfo.NetworkErrorHandler;
import e.h.x.f.b0.http.EcuApiClient;

/**
 * Online-programming requests of DownloadDialog: each method stores its inputs, runs the request
 * in the background through EcuApiClient with the stored login token, and hands the response to
 * the listener (null when the request failed). Like DeviceTask, one instance runs one request.
 */
public class UploadTask extends NetworkErrorHandler {
	private static final int ACTION_DIR_VERSION = 601;
	private static final int ACTION_FILE_TREE = 602;
	private static final int ACTION_FILE_INFO = 603;
	private static final int ACTION_MESSAGE_RECORD = 604;
	private static final int ACTION_PZZ_CONFIG = 605;
	private static final int ACTION_MODEL_CONFIG = 606;
	private static final int ACTION_GUARD_CONFIG = 607;
	private static final int ACTION_SERVICE_PZZ_CONFIG = 608;

	public ProgramResultListener listener;
	public EcuApiClient service;
	public PreferenceStore preferences;

	public String language;
	public String treeId;
	public String msg;
	public String fileId;
	public String carType;
	public String vin;
	public String ecuCode;
	public String ecuCfgCode;
	public String jsonDatas;

	public UploadTask(Context context, ProgramResultListener listener) {
		super(context);
		this.listener = listener;
		this.service = new EcuApiClient(this.context);
		this.preferences = PreferenceStore.getInstance(this.context);
	}

	/** Asks for the version of the ECU file tree. */
	public void startUpload() {
		requestAction(ACTION_DIR_VERSION);
	}

	/** Fetches and saves the ECU file tree in the given language. */
	public void queryFileList(String language) {
		this.language = language;
		requestAction(ACTION_FILE_TREE);
	}

	/** Fetches the information of the file under the given tree node. */
	public void queryOrder(String treeId) {
		this.treeId = treeId;
		requestAction(ACTION_FILE_INFO);
	}

	/** Records a programming message (its type) for a file. */
	public void uploadCredentials(String msg, String fileId, String carType) {
		this.msg = msg;
		this.fileId = fileId;
		this.carType = carType;
		requestAction(ACTION_MESSAGE_RECORD);
	}

	/** Fetches the configuration words of an ECU of the vehicle. */
	public void uploadVersion(String vin, String ecuCode) {
		this.vin = vin;
		this.ecuCode = ecuCode;
		requestAction(ACTION_PZZ_CONFIG);
	}

	/** Fetches the whole-vehicle model configuration. */
	public void uploadModel(String vin) {
		this.vin = vin;
		requestAction(ACTION_MODEL_CONFIG);
	}

	/** Fetches the anti-theft (guard) configuration. */
	public void uploadFileId(String vin) {
		this.vin = vin;
		requestAction(ACTION_GUARD_CONFIG);
	}

	/** Service mode: fetches the configuration words with the service account (sn and check code). */
	public void uploadEcuUpdate(String jsonDatas, String ecuCfgCode, String vin, String ecuCode) {
		this.jsonDatas = jsonDatas;
		this.ecuCfgCode = ecuCfgCode;
		this.vin = vin;
		this.ecuCode = ecuCode;
		requestAction(ACTION_SERVICE_PZZ_CONFIG);
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		String token = preferences.getString("GWMECU_SERVICE_TOKEN");
		switch (id) {
		case ACTION_DIR_VERSION:
			return service.getDirVersion(token);
		case ACTION_FILE_TREE:
			return service.getTree(token, language);
		case ACTION_FILE_INFO:
			return service.getFileInfo(token, treeId);
		case ACTION_MESSAGE_RECORD:
			return service.messageRecord(token, msg, fileId, carType);
		case ACTION_PZZ_CONFIG:
			return service.getPzzConfigInfo(token, vin, ecuCode);
		case ACTION_MODEL_CONFIG:
			return service.getModelConfigInfo(token, vin);
		case ACTION_GUARD_CONFIG:
			return service.guardGetConfigInfo(token, vin);
		case ACTION_SERVICE_PZZ_CONFIG:
			return service.queryPzzConfigInfo(preferences.getString("GWMECU_DDM_SERVICE_USERNAME"),
					preferences.getString("GWMECU_DDM_CHECK_CODE"), vin, ecuCfgCode);
		default:
			return super.doInBackground(id);
		}
	}

	@Override
	public void onSuccess(int id, Object arg) {
		deliver(id, arg);
	}

	@Override
	public void onFailure(int id, int code, Object arg) {
		super.onFailure(id, code, arg);
		deliver(id, null);
	}

	private void deliver(int id, Object arg) {
		if (listener == null) {
			return;
		}
		switch (id) {
		case ACTION_DIR_VERSION:
			listener.onDirVersionResult((DiagnosticResponse) arg);
			break;
		case ACTION_FILE_TREE:
			listener.onTreeResult((DfpvRequest) arg);
			break;
		case ACTION_FILE_INFO:
			listener.onFileInfoResult((ServiceDataResponse) arg);
			break;
		case ACTION_MESSAGE_RECORD:
			listener.onMessageRecord((BaseResponse) arg);
			break;
		case ACTION_PZZ_CONFIG:
		case ACTION_SERVICE_PZZ_CONFIG:
			listener.onPzzConfigResult((EcuConfigInfoList) arg);
			break;
		case ACTION_MODEL_CONFIG:
			listener.onConfigInfoResult((ConfigInfoResponse) arg);
			break;
		case ACTION_GUARD_CONFIG:
			listener.onStatusResult((ConfigGuardResponse) arg);
			break;
		default:
			break;
		}
	}
}
