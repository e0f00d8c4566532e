/*
 * Runs a two-step lookup. First it fetches the device user's info in the background. If that
 * succeeds, it posts a phone-launch request that carries the user's mobile, the device serial, the
 * user name and the stored vin and memo. request() records vin and memo and starts the action,
 * doInBackground() makes the first call off the main thread, and onSuccess()/onFailure() decide
 * whether to make the second call or report an error. The outcome reaches the caller only through
 * InfoRequestListener, so a result that arrives while no listener is set is dropped.
 */
package app.caldevik;

import android.content.Context;

import app.result.ResultCallback2;
import app.download.exception.RequestException;
import app.fitting.vin.api.PhoneLaunchApi;
import app.user.request.ShopInfoRequester;
import app.user.model.DeviceUserData;
import app.user.model.DeviceUserResponse;
import app.userinfo.NetworkErrorHandler;
import app.util3.locale.LocaleUtils;
import app.util5.NetworkUtils;
import app.vehicle.model.CaldevikRequest;

public class CaldevikInfoRequest extends NetworkErrorHandler {
    /**
     * Action id that requestAction, doInBackground, onSuccess and onFailure all switch on; any
     * other id falls through to the base class in doInBackground.
     */
    private static final int REQ_USER_INFO = 2104;

    public PhoneLaunchApi requester;
    public InfoRequestListener listener;
    /**
     * Filled from the user-info response in onSuccess; its mobile and user name feed the
     * phone-launch post.
     */
    public DeviceUserData user;

    //实际请求参数
    public String memo;
    public String vin;

    public interface InfoRequestListener {

        /**
         * errorId is -200 for a failed user-info call, an empty reply or a failed launch post, and
         * the server's own code when user info comes back unsuccessful.
         */
        void onError(int actionId, int errorId);

        void onResult(int actionId, CaldevikRequest caldevikRequest);
    }

    public void setListener(InfoRequestListener listener) {
        this.listener = listener;
    }

    public CaldevikInfoRequest(Context context) {
        super(context);

        requester = new PhoneLaunchApi(context);
    }


    /**
     * vin and memo are kept in fields because the launch post that uses them is made later, in
     * onSuccess, after this method has returned.
     */
    public void request(String vin, String memo) {
        this.vin = vin;
        this.memo = memo;
        requestAction(REQ_USER_INFO);
    }


    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case REQ_USER_INFO:
                // This local ShopInfoRequester is separate from the PhoneLaunchApi field of the
                // same name and asks for user info in the current locale language.
                ShopInfoRequester requester = new ShopInfoRequester(context);
                return requester.getUserInfo(LocaleUtils.getLanguage(), null);
            default:
                break;
        }
        return super.doInBackground(actionId);
    }

    @Override
    public void onFailure(int actionId, int result, Object object) {
        switch (actionId) {
            case REQ_USER_INFO:
                // Every failure of the user-info call is reported as -200, whatever result code
                // the base class passed in.
                if (listener != null)
                    listener.onError(actionId, -200);
                break;
        }
    }

    @Override
    public void onSuccess(final int actionId, Object object) {
        switch (actionId) {
            case REQ_USER_INFO: //userinfo 成功,登录产品化
                if (object != null) {
                    DeviceUserResponse deviceUserResponse = (DeviceUserResponse) object;
                    if (deviceUserResponse.isSuccess()) {
                        //登录产品化服务器
                        user = deviceUserResponse.getData();
                        // The second step runs only after a successful user-info reply, because it
                        // needs that user's mobile and name; its answer comes back through
                        // ResultCallback2 rather than through onSuccess.
                        try {
                            requester.postPhoneLaunch(user.getMobile(), NetworkUtils.getSerialNo(context),
                                    user.getUser_name(), vin, memo, new ResultCallback2<CaldevikRequest>() {
                                        @Override
                                        public void onResult(int requestKey, int statusCode, int retryCount, String errorInfo, CaldevikRequest response) {
                                            // Only requestKey 4 is passed on as a result; any
                                            // other key, whatever its status code, becomes a -200
                                            // error.
                                            if (4 == requestKey) {
                                                if (listener != null)
                                                    listener.onResult(actionId, response);
                                            } else {
                                                if (listener != null)
                                                    listener.onError(actionId, -200);
                                            }
                                        }
                                    });
                        } catch (RequestException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The server answered but not with success, so its own code is passed on,
                        // which lets the listener tell it apart from -200.
                        if (listener != null)
                            listener.onError(actionId, deviceUserResponse.getCode());
                    }
                } else {
                    // A null reply counts as the generic -200 failure.
                    if (listener != null)
                        listener.onError(actionId, -200);
                }
                break;
            default:
                break;
        }
    }
}
