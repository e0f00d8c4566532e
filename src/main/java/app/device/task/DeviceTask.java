/*
 * Issues signed device queries through EcuApiClient and hands each typed response to a
 * DiagResultListener. Each public request method stores the serial number, plate and parameters in
 * shared fields, then calls requestAction with an action code. doInBackground then reads those
 * fields, loads the service token from PreferenceStore, signs the serial-plus-plate string and
 * picks the API call by that code. onSuccess routes the result back by the same code, casting it
 * to the type that action's callback expects. Because the inputs live in instance fields, each
 * call replaces the values left by the previous one.
 */
package app.device.task;

import android.content.Context;

import app.diagnostic.ecu.PartsCheckListResponse;
import app.diagnostic.ecu.ResultItemListResponse;
import app.diagnostic.ecu.TerminalVersionResponse;
import app.diagnostic.ecu.BaseResponse;
import app.diagnostic.ecu.AbmRebackResponse;
import app.diagnostic.ecu.AntiTheftResponse;
import app.diagnostic.ecu.BaseModel;
import app.ixvarix.callback.DiagResultListener;
import app.userinfo.NetworkErrorHandler;
import app.core.util.PreferenceStore;
import app.util5.SignUtil;
import app.download.exception.RequestException;
import e.h.x.f.b0.http.EcuApiClient;

public class DeviceTask extends NetworkErrorHandler {

    public final String TAG = DeviceTask.class.getSimpleName();

    /**
     * These action codes are matched in both doInBackground and onSuccess, so changing or reusing
     * a value reroutes a request on both ends.
     */
    private static final int ACTION_REQUEST_BY_TOKEN = 502;
    private static final int ACTION_REQUEST_BY_SERIALS = 503;
    private static final int ACTION_REQUEST_REMOVE_ABNORMAL_RECORD = 505;
    private static final int ACTION_REQUEST_ABNORMAL_RECORD = 507;
    private static final int ACTION_REQUEST_GET_TERMINAL_VERSION = 509;

    private static final int ACTION_REQUEST_STATUS = 511;
    private static final int ACTION_REQUEST_STATE = 514;
    private static final int ACTION_REQUEST_LEVEL = 515;
    private static final int ACTION_REQUEST_DETAIL = 519;
    private static final int ACTION_REQUEST_SWITCH = 512;
    private static final int ACTION_REQUEST_MODE = 513;
    private static final int ACTION_REQUEST_RATE = 520;
    private static final int ACTION_REQUEST_OPTION = 516;

    private static final int ACTION_REQUEST_WITH_EXTRA = 518;
    private static final int ACTION_REQUEST_ANTI_THEFT = 517;
    private static final int ACTION_REQUEST_CLEAR_ERROR = 508;

    /**
     * Created from the handler's context in the constructor; every fetch in doInBackground goes
     * through it.
     */
    public EcuApiClient deviceApi;
    public PreferenceStore prefStore;
    public DiagResultListener listener;

    /**
     * Inputs for the next request, written by the request methods and read in doInBackground;
     * primaryId and secondaryId are also the text that gets signed.
     */
    public String payload;
    public String secondaryId;
    public String primaryId;
    /**
     * Public and assigned by no method of this class; doInBackground passes them to the serial,
     * abnormal-record and terminal-version calls.
     */
    public String serialA;
    public String serialB;
    public String serialC;

    public String codeA;
    public String codeB;

    public String extra;

    /**
     * Overwritten from preferences at the start of every doInBackground run, so any value assigned
     * beforehand is discarded.
     */
    public String token;

    /**
     * When true, abnormal-record removal uses the signed call keyed by primaryId instead of the
     * token-based one.
     */
    public boolean useAlternate;

    public DeviceTask(Context context, DiagResultListener listener) {
        super(context);
        this.listener = listener;
        this.deviceApi = new EcuApiClient(this.context);
        this.prefStore = PreferenceStore.getInstance(this.context);

    }

    /**
     * Each request method from here to requestWithExtra sets payload, primaryId from sn and
     * secondaryId from plate_no, then passes its action code to requestAction; only
     * requestWithExtra also stores extra.
     */
    public void requestStatus(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_STATUS);
    }

    public void requestState(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_STATE);
    }

    public void requestLevel(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_LEVEL);
    }

    public void requestMode(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_MODE);
    }

    public void requestSwitch(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_SWITCH);
    }

    public void requestDetail(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_DETAIL);
    }

    public void requestRate(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_RATE);
    }

    public void requestOption(String sn, String plate_no, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        requestAction(ACTION_REQUEST_OPTION);
    }

    public void requestWithExtra(String sn, String plate_no, String extra, String params) {
        payload = params;
        primaryId = sn;
        secondaryId = plate_no;
        this.extra = extra;
        requestAction(ACTION_REQUEST_WITH_EXTRA);

    }

    @Override
    public void onSuccess(int action, Object result) {
        // Each cast assumes the type returned by doInBackground for the same action; a mismatched
        // response throws ClassCastException, and with a null listener the result is dropped.
        switch (action) {
            case ACTION_REQUEST_STATUS: {
                if (null != listener) {
                    // The status action may fall back to fetchSwitch in doInBackground, so the
                    // result is checked for AbmRebackResponse and any other type is delivered as a
                    // plain BaseModel.
                    if (result instanceof AbmRebackResponse) {
                        listener.onAbmReback((AbmRebackResponse) result);
                    } else {
                        listener.onBaseResult((BaseModel) result);
                    }
                }
                break;
            }
            case ACTION_REQUEST_SWITCH:
            case ACTION_REQUEST_OPTION: {
                if (null != listener) {
                    listener.onBaseResult((BaseModel) result);
                }
                break;
            }
            case ACTION_REQUEST_MODE: {
                if (null != listener) {
                    listener.onPartsCheckList((PartsCheckListResponse) result);
                }
                break;
            }
            case ACTION_REQUEST_STATE: {
                if (null != listener) {
                    listener.onResultItemList((ResultItemListResponse) result);
                }
                break;
            }
            case ACTION_REQUEST_DETAIL: {
                if (null != listener) {
                    listener.onTerminalVersion((TerminalVersionResponse) result);
                }
                break;
            }
            case ACTION_REQUEST_ANTI_THEFT: {
                if (null != listener) {
                    listener.onAntiTheftResult((BaseModel) result);
                }
                break;
            }
            // Level results go to onAntiTheftResponse, not onAntiTheftResult, which serves the
            // anti-theft action code.
            case ACTION_REQUEST_LEVEL: {
                if (null != listener) {
                    listener.onAntiTheftResponse((AntiTheftResponse) result);
                }
                break;
            }
            case ACTION_REQUEST_CLEAR_ERROR: {

                if (result != null) {
                    BaseResponse clearErrorModel = (BaseResponse) result;
                    if (clearErrorModel.getReturnCode() == 10) {
                        String msg = clearErrorModel.getMessage();
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onFailure(int action, int errCode, Object result) {

    }

    @Override
    public Object doInBackground(int action) throws RequestException {
        // Read on every run so the token-based calls below use the latest stored token.
        token = prefStore.getString("GWMECU_SERVICE_TOKEN");
        // The signature covers the two ids joined with no separator; for example, sn "A1" and
        // plate "B2" sign "A1B2", and a null id contributes the text "null".
        String sign = SignUtil.sign(primaryId + secondaryId);
        switch (action) {
            // These nine calls have no try, so their exceptions leave doInBackground directly
            // without any other call being tried.
            case ACTION_REQUEST_STATE: {
                return deviceApi.fetchState(primaryId, sign, payload);
            }

            case ACTION_REQUEST_LEVEL: {
                return deviceApi.fetchLevel(primaryId, sign, payload);
            }

            case ACTION_REQUEST_MODE: {
                return deviceApi.fetchMode(primaryId, sign, payload);
            }

            case ACTION_REQUEST_SWITCH: {
                return deviceApi.fetchSwitch(primaryId, sign, payload);
            }

            case ACTION_REQUEST_OPTION: {
                return deviceApi.fetchOption(primaryId, sign, payload);
            }

            case ACTION_REQUEST_DETAIL: {
                return deviceApi.fetchDetail(primaryId, sign, payload);
            }

            case ACTION_REQUEST_RATE: {
                return deviceApi.fetchRate(primaryId, sign, payload);
            }

            case ACTION_REQUEST_ANTI_THEFT: {
                return deviceApi.fetchAntiTheft(primaryId, sign, payload);
            }

            case ACTION_REQUEST_WITH_EXTRA: {
                return deviceApi.fetchWithExtra(primaryId, sign, payload, extra);
            }

            // a failed request below falls through to the next one
            case ACTION_REQUEST_BY_TOKEN: {
                // For example, if fetchByToken throws, fetchBySerials runs next with the same
                // token, then removal, record, version and finally status, until one of them
                // returns.
                try {
                    return deviceApi.fetchByToken(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case ACTION_REQUEST_BY_SERIALS: {
                try {
                    return deviceApi.fetchBySerials(token, serialA, serialB, serialC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case ACTION_REQUEST_REMOVE_ABNORMAL_RECORD: {
                try {
                    // useAlternate picks the call that sends primaryId and sign; otherwise the
                    // token is sent.
                    if(useAlternate){
                        return deviceApi.removeAbnormalRecordSigned(primaryId, sign, codeA, codeB);
                    }
                    return deviceApi.removeAbnormalRecord(token, codeA, codeB);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            case ACTION_REQUEST_ABNORMAL_RECORD: {
                try {
                    return deviceApi.fetchAbnormalRecord(token, codeA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case ACTION_REQUEST_GET_TERMINAL_VERSION: {
                try {
                    return deviceApi.fetchTerminalVersion(token, codeA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            case ACTION_REQUEST_STATUS: {
                try {
                    return deviceApi.fetchStatus(primaryId, sign, payload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Last fallback, outside any try: if fetchStatus threw, the fetchSwitch result is
                // returned, and an exception here propagates to the caller.
                return deviceApi.fetchSwitch(primaryId,sign, payload);
            }
        }
        // Codes with no case above, such as the clear-error code, are left to the base handler.
        return super.doInBackground(action);
    }

}
