package app.fca.autoauth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.diagnosemodule.BasicFCADataBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.util.PreferenceStore;
import app.remote.RemoteCommandHub;
import app.can.host.DiagnoseController;
import app.diagnose.ObservableDataHelper;
import fca.cybersec.auth.Frame;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.userinfo.account.AccountManager;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.NetworkUtils;
import app.util5.DialogHelper;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.FcaLoginDialog;
import app.ui.dialog2.MessageDialog;
import app.util2.ProgressListener;
import app.can.host.ProgressCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FcaLogic {
    private final String timestampKey = "FCA_LOGIN_TIMESTAMP_KEY";
    private final String expiresKey = "FCA_LOGIN_EXPIRES_KEY";

    private final String usernameUsaKey = "FCA_LOGIN_USERNAME_USA";
    private final String passwordUsaKey = "FCA_LOGIN_PASSWORD_USA";
    private final String idTokenKey = "FCA_LOGIN_IDTOKEN";
    private final String refreshTokenKey = "FCA_LOGIN_REFRESH_TOKEN";

    private String userNameUsa;
    private String passwordUsa;

    private final String usernameEuropeKey = "FCA_LOGIN_USERNAME_Europe";
    private final String passwordEuropeKey = "FCA_LOGIN_PASSWORD_Europe";
    private String userNameEurope;
    private String passwordEurope;

    private int loginState = 0;			// 0:"其他地区"   1美洲   2欧洲
    private boolean europeEnabled;		// 0:EA模式   1:Web登录

    private long expiresIn = -1;
    private String idToken;
    private String refreshToken;

    private Context context;
    private FcaLoginDialog loginDialog;
    private FcaRemoteClient cloudClient;
    private String accountNo;
    private FcaWebPresenter webClient;
    private AutoAuthManager remoteClient;
    private MessageDialog messageDialog;
    private DiagnoseController diagnoseController;
    private DialogHelper paymentDialog;

    private String europeMailTo = "sales@vendor.example";
    private String languageTag = "it-IT";
    private final String codeZero = "0";
    private final String codeOne = "1";
    private final String codeMinusOne = "-1";
    private long iat = 1655782331;
    private long exp = 1655785920;
    private long nbf = 1655782331;

    public FcaLogic(Context activityContext) {
        context = activityContext;
        remoteClient = new AutoAuthManager(context);
        cloudClient = new FcaRemoteClient(context);

        userNameUsa = PreferenceStore.getInstance(context).getString(usernameUsaKey, "");
        passwordUsa = PreferenceStore.getInstance(context).getString(passwordUsaKey, "");
        idToken = PreferenceStore.getInstance(context).getString(idTokenKey, "");
        refreshToken = PreferenceStore.getInstance(context).getString(refreshTokenKey, "");
        Logger.debug("fcalog", " FCALogicUtils  userNameUSA: " + userNameUsa + " passwordUSA:***");

        userNameEurope = PreferenceStore.getInstance(context).getString(usernameEuropeKey, "");
        passwordEurope = PreferenceStore.getInstance(context).getString(passwordEuropeKey, "");

        //true:web登录  false:EA程序做登录
        europeEnabled = AppUtils.isFeatureEnabled(context, "FCA_EAWEB");
        Logger.debug("fcalog", " FCALogicUtils  userNameEurope: " + userNameEurope + " passwordEurope:***");

        accountNo = remoteClient.getSerialNo();
        europeMailTo = NetworkUtils.getConfig(context, "fcaEuropMailTo", europeMailTo);
    }

    private String getServerErrorText(int errorCode, String info) {
        switch (errorCode) {
            case 1:
                info = context.getString(R.string.fca_server_error_1);
                break;
            case 2:
                info = context.getString(R.string.fca_server_error_2);
                break;
            case 3:
                info = context.getString(R.string.fca_server_error_3);
                break;
            case 4:
                info = context.getString(R.string.fca_server_error_4);
                break;
            case 5:
                info = context.getString(R.string.fca_server_error_5);
                break;
            case 6:
                info = context.getString(R.string.fca_server_error_6);
                break;
            case 7:
                info = context.getString(R.string.fca_server_error_7, accountNo);
                break;
            case 8:
                info = context.getString(R.string.fca_server_error_8);
                break;
            case 9:
                info = context.getString(R.string.fca_server_error_9);
                break;
            case 10:
                info = context.getString(R.string.fca_server_error_10);
                break;
            case 11:
                info = context.getString(R.string.fca_server_error_11);
                break;
            case 12:
                info = context.getString(R.string.fca_server_error_12);
                break;
            case 14:
                info = context.getString(R.string.fca_server_error_14);
                break;
            case 15:
                info = context.getString(R.string.fca_server_error_15);
                break;
            case 16:
                info = context.getString(R.string.fca_server_error_16);
                break;
            case 17:
                info = context.getString(R.string.fca_server_error_17);
                break;
            case 18:
                info = context.getString(R.string.fca_server_error_18);
                break;
            case 1000:
                info = context.getString(R.string.fca_server_error_1000);
                break;
        }

        return errorCode != -1 ? info + "  ErrorCode:" + errorCode : info;
    }

    private void startRemoteLogin() {
        LoadingDialog2.showSilently(context);
        // 登录服务器 并在回调函数中根据响应信息进行处理
        remoteClient.login(userNameUsa, passwordUsa, new AutoAuthManager.AuthCallback() {
            @Override
            public void onSuccess(ToolSession session) {
                LoadingDialog2.dismissAll(context);
                // 保存登录信息
                saveLoginResult(session);
            }

            @Override
            public void onError(int errorCode, String info) {
                LoadingDialog2.dismissAll(context);
                String errorInfo = info;
                if(errorCode == -1){
                    errorInfo = context.getString(R.string.login_fail_network) + " \n\n" +info;
                }
                showLoginErrorDialog(errorCode, errorInfo);
            }
        });
    }

    private void sendLoginStatusCommand(int authenticationResult) {
        //回复诊断登录状态: 00 00 01 结果，2为失败
        String type = authenticationResult == 2 ? "-1" : "1";
        postFcaMessage(type);
        byte[] loginResultData = new byte[] {
                0,
                0,
                1,
                (byte)authenticationResult,
        };
        diagnoseController.sendCommandBytes("82", loginResultData);
    }

    private void sendRegionCommand(int authenticationResult, int region) {
        Logger.debug("fcalog","FCA 给诊断返回登录信息cmd:"+authenticationResult+" region:"+region);
        byte[] loginResultData = new byte[] {
                0,
                0,
                2,
                (byte)authenticationResult,
                (byte)region
        };
        diagnoseController.sendCommandBytes("82", loginResultData);
    }

    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    public void showConfirmDialog(Context context, int titleResID, int confirmResID, int cancelResID, String content, boolean okClose, DialogCallback callback) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        String title = context.getString(titleResID);
        messageDialog = new MessageDialog(context, title, content, true);
        messageDialog.showButton1(confirmResID, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                messageDialog = null;
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        if (okClose) {
            messageDialog.showButton2(cancelResID, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    messageDialog = null;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
        }
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
    }

    // 向诊断蓝牙反馈 AuthDiagCert 响应后的数据到诊断，这里需要从服务器重新获取 Level3AuthDiagCert
    public void handleAuthDiagCertResponse(BasicFCADataBean theData) {
        logDebug("******feedBackWebLevel3AuthDiagCertResponse********** :");
        LoadingDialog2.showSilently(context);
        webClient.level3Auth(theData, new ProgressListener() {
            @Override
            public void onEvent(int pageIndex, Object element) {
                LoadingDialog2.dismissAll(context);
                String confirmTxt = "";
                if(element != null) {
                    try {
                        JSONObject jsonObj = new JSONObject((String) element).getJSONObject("result");
                        int httpCode = jsonObj.optInt("httpCode", -1);
                        int numError = jsonObj.optInt("errorCode", pageIndex);
                        jsonObj = jsonObj.getJSONObject("data");
                        numError = jsonObj.optInt("errorCode", numError);
                        String strDesc = jsonObj.optString("errorDesc", "");
                        confirmTxt = strDesc + "\nerror_code:" + numError + " httpCode:" + httpCode;

                        String strCertificateBase64 = jsonObj.optString("certificate", "");
                        String strSessionIDHex = jsonObj.optString("sessionID", "");
                        iat = jsonObj.optLong("iat", 0);
                        exp = jsonObj.optLong("exp", 0);
                        nbf = jsonObj.optLong("nbf", 0);
                        if (!TextUtils.isEmpty(strCertificateBase64) && !TextUtils.isEmpty(strSessionIDHex)) {
                            byte[] certificateBase64 = strCertificateBase64.getBytes();
                            byte[] sessionIDHex = strSessionIDHex.getBytes();

                            int totalLength = 0;
                            int pos = 0;
                            //拼 01 sessionID_Hex，0-2 为  00 len len(可能数据过长需要两个字节)
                            totalLength += 6 + sessionIDHex.length;
                            totalLength += 2 + certificateBase64.length;

                            byte[] cmdData2 = new byte[totalLength];
                            cmdData2[pos++] = 0x00;
                            cmdData2[pos++] = (byte)((totalLength - 3) >> 8 & 0xFF);
                            cmdData2[pos++] = (byte)((totalLength - 3) & 0xFF);

                            cmdData2[pos++] = 0x01;
                            cmdData2[pos++] = (byte)((sessionIDHex.length) >> 8 & 0xFF);
                            cmdData2[pos++] = (byte)((sessionIDHex.length) & 0xFF);

                            System.arraycopy(sessionIDHex, 0, cmdData2, pos, sessionIDHex.length);
                            pos += sessionIDHex.length;

                            //放数据 长度+数据
                            cmdData2[pos++] = (byte)((certificateBase64.length) >> 8 & 0xFF);
                            cmdData2[pos++] = (byte)((certificateBase64.length) & 0xFF);
                            System.arraycopy(certificateBase64, 0, cmdData2, pos, certificateBase64.length);

                            logDebug("******反馈给诊断的Level3AuthDiagCert签名证书1数据**********:" + ByteHexHelper.bytesToHexString(cmdData2) + " len:" + totalLength);
                            diagnoseController.sendCommandBytes("82", cmdData2);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(confirmTxt)) {
                    confirmTxt = context.getString(R.string.fca_remote_tip3) + " \ngetLevel3AuthDiagCert failed.";
                }
                showConfirmDialog(context, R.string.fca_remote_tip2, R.string.btn_confirm, R.string.skip, confirmTxt, false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        logDebug("******请求签名证书1失败  FCA返回数据为空 **********");
                        sendLoginStatusCommand(0X02);
                    }
                });
            }
        });
    }

    public void setChannel(DiagnoseController diagnoseController) {
        this.diagnoseController = diagnoseController;
    }

    private void saveLoginResult(ToolSession session) {
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        PreferenceStore.getInstance(context).putString(timestampKey, timeStamp);
        expiresIn = session.getExpiresIn();
        idToken = session.getIdToken();
        PreferenceStore.getInstance(context).putString(expiresKey, expiresIn + "");
        PreferenceStore.getInstance(context).putString(idTokenKey, idToken);
        if (!TextUtils.isEmpty(session.getRefreshToken())) {
            refreshToken = session.getRefreshToken();
            PreferenceStore.getInstance(context).putString(refreshTokenKey, refreshToken);
        }
        sendRegionCommand(1, loginState);
    }

    // 从服务器获取 frames 并根据响应信息进行处理
    public void sendSubMode4Frames(String accountNumber) {
        languageTag = DiagnoseConstants.LOCAL_LANGUAGE.getLanguage().toLowerCase() + "-" + DiagnoseConstants.LOCAL_LANGUAGE.getCountry().toUpperCase();
        LoadingDialog2.showSilently(context);
        cloudClient.requestFrames(accountNumber, languageTag, new FcaRemoteClient.FramesCallback() {
            @Override
            public void onFrames(Frame[] frames) {
                LoadingDialog2.dismissAll(context);
                // 处理返回的帧
                if (frames != null && frames.length > 0) {
                    // 拿到了帧
                    int totalLen = 0;
                    for (int i = 0; i < frames.length; i++) {
                        logDebug("子模式4 请求服务器返回的 frames[" + i + "]:" + ByteHexHelper.bytesToHexString(frames[i].frameId));
                        totalLen += 2 + frames[i].frameId.length;
                    }

                    int pos = 0;
                    int dataLen = 0;
                    totalLen += 1 + 1;
                    dataLen = totalLen + 3;
                    byte[] cmdData2 = new byte[dataLen];
                    cmdData2[pos++] = 0x00;
                    cmdData2[pos++] = (byte)((dataLen - 3) >> 8 & 0xFF);
                    cmdData2[pos++] = (byte)((dataLen - 3) & 0xFF);

                    cmdData2[pos++] = 0x01;
                    cmdData2[pos++] = (byte)(frames.length);
                    for (int i = 0; i < frames.length; i++) {
                        int length = frames[i].frameId.length;
                        cmdData2[pos++] = (byte)i;
                        cmdData2[pos++] = (byte)(length);
                        System.arraycopy(frames[i].frameId, 0, cmdData2, pos, length);
                        pos += length;
                    }

                    logDebug("******子模式4欧洲FCA反馈给诊断的命令数据**********:" + ByteHexHelper.bytesToHexString(cmdData2) + " len:" + dataLen);
                    diagnoseController.sendCommandBytes("82", cmdData2);
                } else {
                    // 请求失败或返回结果中没有帧
                    sendLoginStatusCommand(0X02);
                }
            }
        });
    }

    // 从服务器获取 认证信息 并根据响应信息进行处理
    public void loginWithCredentials(String userName, String password, String province, String dealer) {
        LoadingDialog2.showSilently(context);
        remoteClient.initiateAd(userName, password, province, dealer, new AutoAuthManager.AuthCallback() {
            // 错误时
            @Override
            public void onError(int errorCode, String info) {
                LoadingDialog2.dismissAll(context);
                String confirmTxt = getServerErrorText(errorCode, context.getString(R.string.fca_remote_tip3));
                showConfirmDialog(context, R.string.fca_remote_tip2, R.string.btn_confirm, R.string.skip, confirmTxt, false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        logout();
                    }
                });
            }

            // 成功时返回认证信息
            @Override
            public void onSuccess(ToolSession session) {
                LoadingDialog2.dismissAll(context);
                byte[] signature = session.getOemBuffer().getBytes();
                sendCertificateData(signature);
            }
        });
    }

    // 从服务器获取 认证信息 并根据响应信息进行处理
    public void sendCertificateCommands(ArrayList<BasicFCADataBean.FCACMDData> certificateCommands) {
        if (certificateCommands != null && certificateCommands.size() > 0) {
            logDebug("******欧洲FCA 子模式5  诊断ECU feedBackEuropeSigningCertificate********** list size:" + certificateCommands.size());
            logDebug("******开始请求签名证书1 **********");
            LoadingDialog2.showSilently(context);
            cloudClient.getAuthenticatedDiagnosticCertificate(certificateCommands, new FcaRemoteClient.SignatureCallback() {
                @Override
                public void onSignature(byte[] signature) {
                    LoadingDialog2.dismissAll(context);
                    if (signature != null) {
                        //反馈的签名证书数据
                        sendCertificateData(signature);
                    } else {
                        logDebug("******请求签名证书1失败  FCA返回数据为空 **********");
                        sendLoginStatusCommand(0X02);
                    }
                }
            });
        } else {
            logDebug("******欧洲FCA 从诊断获取的命令数据**err******** size: 0");
            sendLoginStatusCommand(0X02);
        }
    }

    //反馈给诊断
    private void sendCertificateData(byte[] signature) {
        int pos = 0;
        int dataLen = 0;
        dataLen += 2 + signature.length;
        int totalLen = dataLen + 3;
        byte[] cmdData2 = new byte[totalLen];
        cmdData2[pos++] = 0x00;
        cmdData2[pos++] = (byte)((totalLen - 3) >> 8 & 0xFF);
        cmdData2[pos++] = (byte)((totalLen - 3) & 0xFF);
        cmdData2[pos++] = 0x01;
        cmdData2[pos++] = (byte)((signature.length) >> 8 & 0xFF);
        cmdData2[pos++] = (byte)((signature.length) & 0xFF);

        System.arraycopy(signature, 0, cmdData2, pos, signature.length);
        pos += signature.length;

        logDebug("******反馈给诊断的签名证书数据**********:" + ByteHexHelper.bytesToHexString(cmdData2) + " len:" + totalLen);
        diagnoseController.sendCommandBytes("82", cmdData2);
    }

    // 在退出或不用 login 时关闭对于 cloudClient 的登录
    public void dismissDialogs() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        if (webClient != null) {
            webClient.cancelTimers();
        }

        closeCloudClient();
    }

    private void showLoginErrorDialog(int errorCode, String info) {
        String content= getServerErrorText(errorCode,info);
        showConfirmDialog(context, R.string.dialog_title_default, R.string.down_retry_txt, R.string.skip, content, true, new DialogCallback() {
            @Override
            public void onConfirm() {
                sendRegionCommand(2,loginState);
            }

            @Override
            public void onCancel() {
                showLoginDialog();
            }
        });
    }

    public void handleSignedChallengeResponse(BasicFCADataBean signedChallenge) {
        logDebug("******feedBackWebLevel3SignedChallengeResponse********** :");
        LoadingDialog2.showSilently(context);
        webClient.signChallenge(signedChallenge, iat, exp, nbf, new ProgressListener() {
            @Override
            public void onEvent(int pageIndex, Object element) {
                LoadingDialog2.dismissAll(context);
                String confirmTxt = "";
                if(element != null) {
                    try {
                        JSONObject jsonObj = new JSONObject((String) element).getJSONObject("result");
                        int httpCode = jsonObj.optInt("httpCode", -1);
                        jsonObj = jsonObj.getJSONObject("data");
                        int numError = jsonObj.optInt("errorCode", pageIndex);
                        String strDesc = jsonObj.optString("errorDesc", "");
                        confirmTxt = strDesc + "\nerror_code:" + numError + " httpCode:" + httpCode;

                        String strEcuChallengeResponseHex = jsonObj.optString("ecuChallengeResponse", "");
                        boolean blSuccess = jsonObj.optBoolean("success", false);
                        iat = jsonObj.optLong("iat", 0);
                        exp = jsonObj.optLong("exp", 0);
                        nbf = jsonObj.optLong("nbf", 0);
                        if (blSuccess && !TextUtils.isEmpty(strEcuChallengeResponseHex)) {
                            byte[] ecuChallengeResponseHex = strEcuChallengeResponseHex.getBytes();

                            int pos = 0;
                            int dataLen = 0;
                            dataLen += 2 + ecuChallengeResponseHex.length;
                            int totalLen2 = dataLen + 3;
                            byte[] cmdData2 = new byte[totalLen2];
                            cmdData2[pos++] = 0x00;
                            cmdData2[pos++] = (byte)((totalLen2 - 3) >> 8 & 0xFF);
                            cmdData2[pos++] = (byte)((totalLen2 - 3) & 0xFF);
                            cmdData2[pos++] = 0x01;
                            cmdData2[pos++] = (byte)((ecuChallengeResponseHex.length) >> 8 & 0xFF);
                            cmdData2[pos++] = (byte)((ecuChallengeResponseHex.length) & 0xFF);
                            System.arraycopy(ecuChallengeResponseHex, 0, cmdData2, pos, ecuChallengeResponseHex.length);

                            logDebug("******反馈给诊断的SignedChallenge 签名证书2数据**********:" + ByteHexHelper.bytesToHexString(cmdData2) + " len:" + totalLen2);
                            diagnoseController.sendCommandBytes("82", cmdData2);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(confirmTxt)) {
                    confirmTxt = context.getString(R.string.fca_remote_tip3) + " \ngetLevel3SignedChallenge failed.";
                }

                showConfirmDialog(context, R.string.fca_remote_tip2, R.string.btn_confirm, R.string.skip, confirmTxt, false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        logDebug("******请求签名证书2失败  FCA返回数据为空 **********");
                        sendLoginStatusCommand(0X02);
                    }
                });
            }
        });
    }

    public void requestSgwResponse(String challenge) { //获取SGW签名认证信息
        LoadingDialog2.showSilently(context);
        remoteClient.submitAdRequest(challenge, new AutoAuthManager.AuthCallback() {
            // 错误时
            @Override
            public void onError(int errorCode, String info) {
                LoadingDialog2.dismissAll(context);
                String confirmTxt = getServerErrorText(errorCode, context.getString(R.string.fca_remote_tip3));
                showConfirmDialog(context, R.string.fca_remote_tip2, R.string.btn_confirm, R.string.skip, confirmTxt, false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        logout();
                    }
                });
            }

            // 成功时返回认证信息
            @Override
            public void onSuccess(ToolSession session) {
                LoadingDialog2.dismissAll(context);
                String signature = session.getSgwChallengeResponse();
                sendRawStringData(signature);
                postFcaMessage("1");
            }
        });
    }

    public void checkLoginAndOpen() {
        String loginStatus = PreferenceStore.getInstance(context).getString("login_state");
        boolean isRemoteLogined = loginStatus.equalsIgnoreCase("1");
        if (!isRemoteLogined) {
            Context activityContext = context;
            ((DiagnoseActivity) activityContext).requestLogin(activityContext, new DiagnoseActivity.DiagnoseCallback() {
                @Override
                public void onSuccess(Object data) {
                    checkAccountAndPay();
                }

                @Override
                public void onCancel(Object data) {
                    sendRegionCommand(1,0);
                    postFcaMessage("1");
                }
            });
        } else {
            checkAccountAndPay();
        }
    }

    public void handleTrackResponse(BasicFCADataBean theData) {
        logDebug("******feedBackWebTrackResponse********** :");
        LoadingDialog2.showSilently(context);
        webClient.trackResponse(theData, iat, exp, nbf, new ProgressListener() {
            @Override
            public void onEvent(int what, Object element) {
                LoadingDialog2.dismissAll(context);

                boolean blSuccess = false;
                String confirmTxt = "";
                if(element != null) {
                    try {
                        JSONObject jsonObj = new JSONObject((String) element).getJSONObject("result");
                        int httpCode = jsonObj.optInt("httpCode", -1);
                        int numError = jsonObj.optInt("errorCode", what);
                        jsonObj = jsonObj.getJSONObject("data");
                        numError = jsonObj.optInt("errorCode", numError);
                        String strDesc = jsonObj.optString("errorDesc", "");
                        confirmTxt = strDesc + "\nerror_code:" + numError + " httpCode:" + httpCode;
                        blSuccess = jsonObj.optBoolean("success", false);
                        iat = jsonObj.optLong("iat", 0);
                        exp = jsonObj.optLong("exp", 0);
                        nbf = jsonObj.optLong("nbf", 0);
                        if (blSuccess) {
                            sendLoginStatusCommand(0X01);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (TextUtils.isEmpty(confirmTxt)) {
                    confirmTxt = context.getString(R.string.cloud_notice_title) + " Track response failed.\nECUResult:" + theData.getState() + " ECUResponse:" + theData.getEcuChallenge();
                }

                showConfirmDialog(context, R.string.fca_remote_tip2, R.string.btn_confirm, R.string.skip, confirmTxt, false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        logDebug("******Trackresponse请求失 **********");
                        sendLoginStatusCommand(0X02);
                    }
                });
            }
        });
    }

    public void sendEuropeChallengeCertificate(String challange) {
        logDebug("******欧洲FCA 子模式6 feedBackEuropeSigningCertificate2********** ");
        logDebug("******开始请求签名证书2 **********");
        if (challange != null) {
            LoadingDialog2.showSilently(context);
            cloudClient.getAuthenticatedDiagnosticSignature(ByteHexHelper.hexStringToBytes(challange), new FcaRemoteClient.SignatureCallback() {
                @Override
                public void onSignature(byte[] signature) {
                    LoadingDialog2.dismissAll(context);
                    if (signature != null) {
                        //反馈的签名证书数据
                        sendCertificateData(signature);
                    } else {// 请求失败或返回结果中没有签名
                        logDebug("******请求签名证书2 失败  FCA返回数据为空 **********");
                        sendLoginStatusCommand(0X02);
                    }
                }
            });
        } else {
            logDebug("******欧洲FCA 请求签名证书2 err********");
            sendLoginStatusCommand(0X02);
        }
    }

    public void login() {
        if (isLoginNeeded() || isEuropeRegion() || isOtherRegion()) {
            showLoginDialog();
        } else if (isLoginExpired()) {
            LoadingDialog2.showSilently(context);
            // 刷新登录 并在回调函数中根据响应信息进行处理
            remoteClient.refresh(refreshToken, new AutoAuthManager.AuthCallback() {
                @Override
                public void onSuccess(ToolSession accessToken) {
                    LoadingDialog2.dismissAll(context);
                    saveLoginResult(accessToken);
                }

                @Override
                public void onError(int errorCode, String info) {
                    LoadingDialog2.dismissAll(context);
                    String errorInfo = info;
                    if(errorCode == -1){
                        errorInfo = context.getString(R.string.login_fail_network) + " \n\n" + info;
                    }
                    showLoginErrorDialog(errorCode, errorInfo);
                }
            });
        } else {
            remoteClient.setTokens(idToken, expiresIn, refreshToken);
            sendRegionCommand(1,loginState);
        }
    }

    private void sendRawStringData(String ecuChallengeResponse) {
        byte[] ecuChallengeResponseData = ecuChallengeResponse.getBytes();
        sendCertificateData(ecuChallengeResponseData);
    }

    // 检查帐号授权，0 时继续登录，否则提示重试或购买
    private void checkAccountAndPay() {
        LoadingDialog2.showSilently(context);
        remoteClient.fetchBuyRecord(new ProgressCallback() {
            @Override
            public void onProgress(int state) {
                LoadingDialog2.dismissAll(context);
                if (state == 0) {
                    login();
                } else {
                    String confirmText;
                    String cancelText;
                    String message;
                    boolean isRetry;
                    DialogHelper.ButtonCallback buttonCallback;
                    if (state == -2) {
                        paymentDialog = new DialogHelper(context);
                        confirmText = context.getString(R.string.down_retry_txt);
                        cancelText = context.getString(R.string.cancel);
                        message = context.getString(R.string.connect_service_failed);
                        isRetry = true;
                        buttonCallback = new DialogHelper.ButtonCallback() {
                            @Override
                            public void onCancel() {
                                sendRegionCommand(1, 0);
                                postFcaMessage("1");
                            }

                            @Override
                            public void onConfirm() {
                                checkAccountAndPay();
                            }
                        };
                    } else {
                        paymentDialog = new DialogHelper(context);
                        confirmText = context.getString(R.string.mall);
                        cancelText = context.getString(R.string.cancel);
                        message = context.getString(R.string.fca_buy_tip);
                        isRetry = false;
                        buttonCallback = new DialogHelper.ButtonCallback() {
                            @Override
                            public void onCancel() {
                                paymentDialog.dismiss();
                                sendRegionCommand(1, 0);
                                postFcaMessage("1");
                            }

                            @Override
                            public void onConfirm() {
                                if (paymentDialog.getConfirmText().equals(context.getString(R.string.complete_payment))) {
                                    checkAccountAndPay();
                                    paymentDialog.dismiss();
                                    return;
                                }
                                if (!AccountManager.getInstance().hasAuthority(context)) {
                                    ToastUtils.showShortText(context, R.string.unsuppport_authority);
                                    paymentDialog.dismiss();
                                    sendRegionCommand(1, 0);
                                    postFcaMessage("1");
                                    return;
                                }
                                String mallUrl = AppUtils.getMallUrl(context, accountNo);
                                Logger.debug("fcalog", "mall url:" + mallUrl);
                                NormalWebActivity.startWithHome((DiagnoseActivity) context, mallUrl,
                                        context.getResources().getString(R.string.mall), false);
                                ObservableDataHelper.getInstance().notifyMallOpened(accountNo, context.getResources().getString(R.string.mall));
                                // 打开商城后把按钮改为"完成支付"
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        paymentDialog.setConfirmText(context.getString(R.string.complete_payment));
                                    }
                                }, 1000L);
                            }
                        };
                    }
                    paymentDialog.show(confirmText, cancelText, message, false, isRetry, buttonCallback);
                }
            }
        });
    }

    public void handleTrackChallenge(String ecuChallenge) {//回复诊断ECU
        logDebug("******feedBackTrackResponse********** challenge:" + ecuChallenge);
        LoadingDialog2.showSilently(context);
        cloudClient.submitTrackResponse(ByteHexHelper.hexStringToBytes(ecuChallenge), new FcaRemoteClient.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                LoadingDialog2.dismissAll(context);
                sendLoginStatusCommand(0X00);
            }
        });
    }

    private void logout() {
        PreferenceStore.getInstance(context).putString(expiresKey, 0 + "");
        PreferenceStore.getInstance(context).putString(idTokenKey, "");
        PreferenceStore.getInstance(context).putString(refreshTokenKey, "");
        idToken = "";
        sendLoginStatusCommand(0X02);
    }

    public void postFcaMessage(String eventTag) {
        if (DiagnoseFlow.getInstance().isDiagnoseIdle()) {
            RemoteCommandHub.getInstance().sendRemoteMessage("remote_fca_message", eventTag);
        }
    }

    public void logDebug(String message){
        cloudClient.logMessage(message);
    }

    public boolean isUsaRegion() {
        return loginState == 1;
    }

    public boolean isEuropeRegion() {
        return loginState == 2;
    }

    private boolean isLoginExpired() {
        long nCurTime = System.currentTimeMillis() / 1000;
        long nTimestamp = Long.valueOf(PreferenceStore.getInstance(context).getString(timestampKey, "0"));
        expiresIn = Long.valueOf(PreferenceStore.getInstance(context).getString(expiresKey, "0"));
        long nTimeStart = Math.abs(nCurTime - nTimestamp);
        Logger.debug("fcalog", "--isExpires -time duration------:" + nTimeStart + " nExpiresIn:" + expiresIn);
        if (nTimeStart > expiresIn) {
            return true;
        }

        return false;
    }

    private boolean isLoginNeeded() {
        long nCurTime = 0;
        if (TextUtils.isEmpty(idToken)) {
            return true;
        }
        nCurTime = Math.abs((System.currentTimeMillis() / 1000) - Long.valueOf(PreferenceStore.getInstance(context).getString(timestampKey, "0")));
        Logger.debug("fcalog", "---isNeedLogin-time duration-----:" + nCurTime + " region:" + loginState);
        if (nCurTime > 3600 * 24) {//时间统计
            return true;
        }
        return false;
    }

    public boolean isOtherRegion() {
        return loginState == 0;
    }

    public void registerListener() {
        RemoteCommandHub.getInstance().setCommandCallback(fcaMessageListener);
    }
    private final RemoteCommandHub.RemoteCommandCallback fcaMessageListener = new RemoteCommandHub.RemoteCommandCallback() {
        @Override
        public void onCommand(String action, Object data) {
            if("remote_fca_message".equalsIgnoreCase(action)) {
                String code = (String)data;
                if(code.equals("0")) {
                    if(messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }

                    messageDialog = new MessageDialog(context, R.string.dialog_title_default, R.string.fca_remote_tip, true);
                    messageDialog.setIconResource(R.drawable.dialog_icon_indicator_info);
                    messageDialog.setCancelable(true);
                } else if(code.equals("-1")) {
                    if(messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    messageDialog = new MessageDialog(context, R.string.dialog_title_default, R.string.fca_remote_tip2, true);
                    messageDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            messageDialog = null;
                        }
                    });
                    messageDialog.setCancelable(false);
                } else {
                    if(messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    return;
                }
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.show();
            }
        }
    };

    private void showLoginDialog() {
        postFcaMessage("0");
        loginDialog = new FcaLoginDialog(context);
        loginDialog.setUrls(remoteClient.getRegistrationUrls(), remoteClient.getEuropeUrls());
        loginDialog.setLoginInfo(userNameUsa, passwordUsa, accountNo, userNameEurope, passwordEurope, europeMailTo);
        loginDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginDialog.validateInput()) {
                    loginState = loginDialog.getLoginMode();
                    if (isUsaRegion()) {
                        if (!NetworkUtils.isNetworkAvailable(context)) return;
                        userNameUsa = loginDialog.getAccount();
                        passwordUsa = loginDialog.getPassword();
                        PreferenceStore.getInstance(context).putString(usernameUsaKey, userNameUsa);
                        PreferenceStore.getInstance(context).putString(passwordUsaKey, passwordUsa);
                        logDebug("- America FCA login- userNameUSA:" + userNameUsa + " passwordUSA:***");
                        startRemoteLogin();
                    } else if (isEuropeRegion()) {
                        if (!NetworkUtils.isNetworkAvailable(context)) return;
                        userNameEurope = loginDialog.getAccount();
                        passwordEurope = loginDialog.getPassword();
                        PreferenceStore.getInstance(context).putString(usernameEuropeKey, userNameEurope);
                        PreferenceStore.getInstance(context).putString(passwordEuropeKey, passwordEurope);

                        LoadingDialog2.showSilently(context);
                        if (europeEnabled) {
                            if(webClient == null) {
                                webClient = new FcaWebPresenter(context);
                            }
                            webClient.login(userNameEurope, passwordEurope, false, new ProgressListener() {
                                @Override
                                public void onEvent(int pageIndex, Object element) {
                                    if (pageIndex == 0) {
                                        sendRegionCommand(1, loginState);//fca登录成功
                                    } else {
                                        showLoginErrorDialog(-1, context.getString(R.string.fca_login_failed_message_tip));
                                        postFcaMessage("1");
                                    }
                                    LoadingDialog2.dismissAll(context);
                                }
                            });
                        } else {
                            cloudClient.login(userNameEurope, passwordEurope, new FcaRemoteClient.ResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    logDebug("登录结果:"+success);
                                    if (success) {
                                        sendRegionCommand(1, loginState);//fca登录成功
                                    } else {
                                        showLoginErrorDialog(-1, context.getString(R.string.fca_login_failed_message_tip));
                                        postFcaMessage("1");
                                    }
                                    LoadingDialog2.dismissAll(context);
                                }
                            });
                        }
                    } else {
                        logDebug("--其他地区登录--!");
                        sendRegionCommand(1, loginState);
                        postFcaMessage("1");
                    }
                    loginDialog.dismiss();
                    loginDialog = null;
                }
            }
        });

        loginDialog.showButton2(R.string.skip, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginState = loginDialog.getLoginMode();
                loginDialog.dismiss();
                loginDialog = null;
                sendRegionCommand(3,loginState);//取消登录
                postFcaMessage("1");
            }
        });

        loginDialog.show();
    }

    private void closeCloudClient() {
        if (cloudClient != null) {
            cloudClient.release();
        }
    }

    // 诊断调用入口: 子模式 1..10 (DiagnoseBusiness2.dealFcaData)
    public void attach(DiagnoseController controller) {
        setChannel(controller);
    }

    public void log(String message) {
        logDebug(message);
    }

    public void release() {
        dismissDialogs();
    }

    public void onRemoteDiagnose() {
        registerListener();
    }

    public void loginWithCache() {
        checkLoginAndOpen();
    }

    public void requestPolicy(String vin, String policyType, String ecuPkiUuid, String sn) {
        loginWithCredentials(vin, ecuPkiUuid, policyType, sn);
    }

    public void uploadCertificate(String challenge) {
        requestSgwResponse(challenge);
    }

    public void requestVinCheck(String vin) {
        sendSubMode4Frames(vin);
    }

    public void sendCommandData(ArrayList<BasicFCADataBean.FCACMDData> commands) {
        sendCertificateCommands(commands);
    }

    public void verifyCertificate(String challenge) {
        sendEuropeChallengeCertificate(challenge);
    }

    public void installCertificate(String ecuChallenge) {
        handleTrackChallenge(ecuChallenge);
    }

    public void handleTokenRequest(BasicFCADataBean data) {
        handleAuthDiagCertResponse(data);
    }

    public void handleUnlockRequest(BasicFCADataBean data) {
        handleSignedChallengeResponse(data);
    }

    public void handleChallengeRequest(BasicFCADataBean data) {
        handleTrackResponse(data);
    }
}
