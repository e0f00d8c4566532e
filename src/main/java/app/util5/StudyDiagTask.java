/*
 * Runs the network requests of a learning-diagnosis session and answers device data exchanges from
 * a remote service. doInBackground maps request codes to LearningMachineService calls. onSuccess
 * sends results whose code is 10000 to the listener's onResult and all other codes to onError, and
 * onFailure reports failures to the listener. startStudy fills the instance fields and starts
 * request 600022. The static fields (group orders, interfaceCommand, vehicleId, studyMode,
 * requestCodes) are shared by all instances, and reset clears the group orders and requestCodes.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.diag.model.CarModelResponse;
import app.diag.model.CommandListResponse;
import app.diag.model.DiagnoseInfoResult;
import app.diag.model.InterfaceCommand;
import app.diag.model.InterfaceCommandResponse;
import app.diag.model.MenuResult;
import app.diag.service.LearningMachineService;
import app.download.exception.RequestException;
import app.ethernet.exchange.DataExchanger;
import app.net.BaseResponse;
import app.userinfo.NetworkErrorHandler;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;

import java.util.HashMap;

public class StudyDiagTask extends NetworkErrorHandler implements DataExchanger {

	public static HashMap<String,Integer> requestCodes=new HashMap<String,Integer>();
	public LearningMachineService diagService;
	public String systemUid;
	public String versionNo;
	public String baseId;
	public String extraInfo;
	public String requestFlag;
	public String extraParam;
	public String requestBody;
	public String softwareId;
	public String studyKey;
	public ResultCallback listener;
	public static InterfaceCommand interfaceCommand;
	public static int errorCode=-1;
	public static String  vehicleId="";
	public static String currentGroup="0";  //当前帧组order
	/**
	 * A value of "0" means no group order has been received; syncGroupOrder leaves currentGroup
	 * unchanged in that case.
	 */
	public static String latestGroupOrder="0";  //下一个帧组order
	public static boolean studyMode=false;
	public String hexData;
	public static String pendingId="";
	public interface ResultCallback {

		public void onResult(int requestCode, Object result);

		public void onError(int requestCode, int errorCode);
	}

	public static void syncGroupOrder() {
		// currentGroup moves to the latest received order only when that order is set and differs:
		// with current "0" and latest "3", current becomes "3".
		if (!latestGroupOrder.equalsIgnoreCase("0") && !currentGroup.equalsIgnoreCase(latestGroupOrder)) {
			currentGroup = latestGroupOrder;
			verifyStudyState();
		}
	}

	public static void updateGroupOrder(BaseResponse result){
		if(result instanceof MenuResult){
			MenuResult menuResult=(MenuResult) result;
			if (menuResult != null && menuResult.getData() != null) {
				// Only the group order is stored from a 600022 menu result.
				latestGroupOrder = menuResult.getData().getGroup_order()+"";
				int num = Integer.valueOf(menuResult.getData().getFrame_total_num());
				int total = Integer.valueOf(menuResult.getData().getFrame_num());
 			}
		}
	}

	public static void verifyStudyState(){
		if(DiagnoseConstants.isStudyDiag){
			if(currentGroup.equals("0")){
				//学习完成
			}
		}
	}

	public static void reset(){
		latestGroupOrder="0";
		currentGroup="0";
		requestCodes.clear();
	}

	public StudyDiagTask(Context context) {
		super(context);
		diagService = new LearningMachineService(context);
	}

	public void setListener(ResultCallback listener){
		this.listener=listener;
	}
	
	/**
	 * baseId and systemUid are read here from DiagnoseConstants and DiagnoseInfo, so they must be
	 * set before this call.
	 */
	public void startStudy(String requestFlag,String requestBody){
		this.baseId = DiagnoseConstants.studyDiag_base_id;
		this.systemUid=DiagnoseInfo.getInstance().getSystemUID();
		this.requestFlag=requestFlag;
		this.requestBody=requestBody;
		requestAction(600022);
	}
	
	@Override
	public byte[] exchangeData(byte[] data, int timeout, int flag) {
		return requestAnswer(data, timeout, flag);
	}

	public byte[] requestAnswer(byte[] data, int timeout, int flag) {
		// This two-byte reply is returned for every failure: a null result, a code other than
		// 10000, empty answer data or any exception.
		byte[] errResponse=new byte[]{(byte) 0xFF,0x02};
		// hexData keeps the hex form of the latest request.
		hexData = ByteHexHelper.bytesToHexStringWithSearchTable(data, timeout, flag);
		try{
            String serialNo = "";
			// Only requests whose hex begins with 6028 carry the stored serial number; every other
			// request sends an empty one.
			if (hexData.startsWith("6028")) {
				serialNo = PreferenceStore.getInstance(context).getString("serialNo", "");
			}
			CommandListResponse result;
			// In study mode the answer is looked up by the study base id, and otherwise by the
			// static vehicleId.
			if(studyMode){
				result = diagService.getEmulationAnswerCommand(DiagnoseConstants.studyDiag_base_id, hexData,serialNo);
			}else{
				result = diagService.getSoftAnswerCommand(vehicleId, hexData,serialNo);
			}
			if (result == null) {
				return errResponse;
			} else {
				if (result.getCode() == 10000 && result.getData() != null && !TextUtils.isEmpty(result.getData().getAnswer_data())) {
					return ByteHexHelper.hexStringToBytes(result
							.getData().getAnswer_data());
				}
			}

		}catch (Exception e){}
		return errResponse;
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		switch(requestCode){
		case 600021:
			return diagService.getDiagnoseBaseInfoList(softwareId, versionNo, extraInfo, extraParam);
		case 600022:
 			return diagService.getSelectDataFlowList(baseId,systemUid,requestFlag, requestBody);
		case 600023:
			return diagService.getInterfaceCommand(baseId, studyKey,systemUid);
		case 600027:
			return diagService.getFunctionDetail(baseId);
		default:
			break;
		}
		// Codes not listed here, 600024 among them, are produced by the base class.
		return super.doInBackground(requestCode);
	}
 
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch(requestCode){
		case 600021:
			if (result != null) {
				DiagnoseInfoResult mResult = (DiagnoseInfoResult) result;
				if (mResult.getCode() == 10000) {
					if(listener!=null){
						listener.onResult(requestCode, mResult);
					}
				} else {
					if(listener!=null){
						listener.onError(600021, mResult.getCode());
					}
				}
			}else{
				if(listener!=null){
					// The static errorCode, -1 unless changed, is reported when a request returns
					// no result.
					listener.onError(600021, errorCode);
				}
			}
			break;
		case 600022:
		case 600023:
			if (result != null) {
				BaseResponse mResult = (BaseResponse) result;
				if (mResult.getCode() == 10000) {
					if(600022==requestCode){
						updateGroupOrder(mResult);
					}else if(600023==requestCode){
						// A successful 600023 stores its command in the static interfaceCommand
						// before the listener is called.
						interfaceCommand=((InterfaceCommandResponse) mResult).getData();
					}
					if(listener!=null){
						listener.onResult(requestCode, mResult);
					}
				} else {
					if(listener!=null){
						listener.onError(requestCode, mResult.getCode());
					}
				}
			}else{
				if(listener!=null){
					listener.onError(requestCode, errorCode);
				}
			}
			break;
		case 600024:  //车型信息
			if(result!=null){
				CarModelResponse mResult=(CarModelResponse)result;
				if(mResult.getCode()==10000){
					if(listener!=null){
						listener.onResult(requestCode, mResult);
					}
				}else{
					if(listener!=null){
						listener.onError(requestCode, mResult.getCode());
					}
				}
			}else{
				if(listener!=null){
					listener.onError(requestCode, errorCode);
				}
			}
			break;
		case 600027:  //获取功能详情信息
			if (result != null) {
				BaseResponse mResult = (BaseResponse) result;
				if (mResult.getCode() == 10000) {
					if(listener!=null){
						listener.onResult(requestCode, mResult);
					}
				} else {
					if(listener!=null){
						listener.onError(requestCode, mResult.getCode());
					}
				}
			}else{
				if(listener!=null){
					listener.onError(requestCode, errorCode);
				}
			}
			break;
		}
		// The base class always sees the result after the listener has been called.
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		switch(requestCode){
		case 600021:
		case 600022:
	 	case 600024:
		// 600023 is not listed, so its failures reach only the base class and the listener is not
		// told.
		case 600027:
			if(listener!=null){
				listener.onError(requestCode, state);
			}
			break;
		}
		super.onFailure(requestCode, state, result);
	}

}
