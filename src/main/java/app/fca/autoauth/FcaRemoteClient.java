/*
 * Drives an authenticated diagnostic flow through a CyberSecurityClient session: login creates the
 * session, requestFrames obtains a certificate request whose attributes go back as frames,
 * getAuthenticatedDiagnosticCertificate fills those attributes with ECU replies and asks for a
 * certificate, getAuthenticatedDiagnosticSignature signs a challenge, and submitTrackResponse
 * reports a MAC and logs out. Each network step runs on a new thread and reports back by posting
 * to the shared Handler. The session and request fields are shared state, so login must finish
 * before the other steps, and requestFrames must finish before the certificate step. When the
 * login, certificate, signature or track step throws, the exception message is parsed as an XML
 * envelope and shown in an alert whose confirm button delivers null or false.
 */
package app.fca.autoauth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.BasicFCADataBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.util4.Logger;
import app.util5.DialogHelper;
import app.util5.PathUtils;
import app.util5.XmlFieldParser;
import fca.cybersec.auth.AuthenticatedCertificateRequest;
import fca.cybersec.auth.CyberSecurityClient;
import fca.cybersec.auth.Frame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FcaRemoteClient {
        /**
         * Directory under the base path; the constructor creates it, and LOG_FILE names the file
         * inside it.
         */
        public static final String LOG_DIR = PathUtils.getBasePath() + File.separator + "FCA_TEST_LOG" + File.separator;
        /**
         * Deleted by each constructor, so a new client never inherits the previous file;
         * logMessage itself only calls Logger.debug.
         */
        public static String LOG_FILE = LOG_DIR + "FCA_TEST_LOG.txt";
        public Context context;
        /**
         * Assigned by login's background thread and used by every later step, so those steps
         * depend on login having run first.
         */
        public CyberSecurityClient session;
        /**
         * Set by FramesRequestTask from requestCertificate; its attributes are handed out as
         * frames and later filled with ECU payloads before being sent back.
         */
        public AuthenticatedCertificateRequest request;
        /**
         * Replaced by a new DialogHelper each time an error alert is shown.
         */
        public DialogHelper dialog;
        /**
         * Built with the no-argument constructor, so it posts to the looper of the thread that
         * constructs this client; every callback is delivered through it.
         */
        public Handler handler = new Handler();

        public FcaRemoteClient(Context context) {
            this.context = context;
            // 准备日志目录，清除旧日志文件
            final File logDir = new File(LOG_DIR);
            // mkdirs also creates any missing parent directories of the log path.
            if (!logDir.exists())
                logDir.mkdirs();

            final File logFile = new File(LOG_FILE);
            // Removes the log left by an earlier client so each instance starts with no file.
            if (logFile.exists()) {
                logFile.delete();
            }

        }

        /**
         * Has an empty body; the session is only ended by the logout inside submitTrackResponse.
         */
        public void release() {
        }

        /**
         * Sends the text to Logger.debug under the fcalog tag with a writeLog: prefix.
         */
        public void logMessage(String tip) {
            Logger.debug("fcalog", "writeLog:" + tip);
        }

        public String tip="";
        public String remark="";

        /**
         * 解析证书请求失败时服务器返回的数据并弹出提示
         *
         * @param response 响应字符串
         * @param callback 回调接口
         */
        public final void parseCertificateResponse(String response, final SignatureCallback callback) {
                // Maps each result key to the XML path of one field in the certificate reply;
                // XmlFieldParser returns the values under the same keys.
                Map<String, String> fieldPaths = new HashMap<>();
                fieldPaths.put("success", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/success");

                fieldPaths.put("iat", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/iat");
                fieldPaths.put("exp", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/exp");
                fieldPaths.put("userCertificate", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/userCertificate");
                fieldPaths.put("sessionId", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/sessionId");
                fieldPaths.put("errorDescription", "/Envelope/Body/GetCertificateFor3rdPartyResponse/CertificateFor3rdPartyResponse/errorDescription");


                // Starts as the raw response so the alert shows the unparsed text when parsing
                // throws or no errorDescription is found.
                String message = response;
                try {
                        Map<String, Object> results = XmlFieldParser.parseXmlFields(response, fieldPaths);
                        // 获取解析后的字段值
                        String iat = XmlFieldParser.trimText((String) results.get("iat"));
                        String exp = XmlFieldParser.trimText((String) results.get("exp"));
                        boolean success = XmlFieldParser.parseBooleanText((String) results.get("success"));
                        String userCertificate = (String) results.get("userCertificate");
                        String sessionId = (String) results.get("sessionId");
                        String errorDescription = (String) results.get("errorDescription");

                        // 打印或使用解析后的值
                        Logger.debug("fcalog", "result:" + success);
                        Logger.debug("fcalog", "userCertificate:" + userCertificate);
                        // Masks the session id in the log, printing *** when present and an empty
                        // string otherwise.
                        Logger.debug("fcalog", "sessionId:" + (TextUtils.isEmpty(sessionId) ? "" : "***"));
                        Logger.debug("fcalog", "errorDescription:" + errorDescription);

                        // A non-empty errorDescription replaces the raw text; for example, a
                        // description containing "Technical Information subscription not valid"
                        // gets the localized fca_server_error_tip appended on a new line.
                        if (!TextUtils.isEmpty(errorDescription)) {
                                message = errorDescription;
                                if (message.contains("Technical Information subscription not valid")) {
                                        message += "\n" + context.getString(R.string.fca_server_error_tip);
                                }
                        }

                } catch (Exception e) {
                        // Parse errors are swallowed so the alert still appears with the raw
                        // response.
                        e.printStackTrace();
                }

                final String fmsg = message;

                // Posted to the handler because this runs on a background thread while the dialog
                // has to be built on the handler's thread.
                handler.post(new Runnable() {
                        public void run() {
                                dialog = new DialogHelper(context);
                                dialog.showAlert(fmsg, R.string.fca_remote_tip2, R.string.btn_confirm, false,
                                                new DialogHelper.AlertCallback() {
                                                        @Override
                                                        public void onCancel() {
                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                                // Confirming hands a null certificate to the caller;
                                                                // cancel does nothing, so the callback then never
                                                                // fires.
                                                                callback.onSignature(null);
                                                        }
                                                });
                        }
                });
        }


        /**
         * 解析故障响应
         *
         * @param response 响应字符串
         * @param callback 回调接口，用于处理解析结果
         */
        public final void parseFaultResponse(String response, final ResultCallback callback) {
                // 创建字段映射键值对
                Map<String, String> fieldPaths = new HashMap<>();
                // Reads the security timestamp plus the fault subcode and reason text from the
                // fault envelope.
                fieldPaths.put("Created", "/Envelope/Header/Security/Timestamp/Created");
                fieldPaths.put("Expires", "/Envelope/Header/Security/Timestamp/Expires");
                fieldPaths.put("Value", "/Envelope/Body/Fault/Code/Subcode/Value");
                fieldPaths.put("Text", "/Envelope/Body/Fault/Reason/Text");
                String message = response;

                try {
                        // 解析XML字段
                        Map<String, Object> results = XmlFieldParser.parseXmlFields(response, fieldPaths);
                        // 获取解析后的字段值
                        String created = XmlFieldParser.trimText((String) results.get("Created"));
                        String expires = XmlFieldParser.trimText((String) results.get("Expires"));
                        String value = XmlFieldParser.trimText((String) results.get("Value"));
                        String reason = XmlFieldParser.trimText((String) results.get("Text"));
                        // 解析Value和Text字段，去除前缀
                        if (!TextUtils.isEmpty(value) && value.contains(":")) {
                                // Drops a prefix up to the first colon, so a value such as
                                // "a:InvalidSecurity" becomes "InvalidSecurity".
                                value = value.substring(value.indexOf(":") + 1).trim();
                        }

                        // The reason is cut the same way: "s: Token expired" becomes "Token
                        // expired" after trim, and a reason with its own colon loses everything
                        // before the first one.
                        if (!TextUtils.isEmpty(reason) && reason.contains(":")) {
                                reason = reason.substring(reason.indexOf(":") + 1).trim();
                        }

                        // 记录解析后的原因
                        Logger.debug("fcalog", "Reason:" + reason);

                        // 如果解析后的值不为空，则拼接消息
                        if (!TextUtils.isEmpty(value) || !TextUtils.isEmpty(reason)) {
                                // Either part being non-empty is enough; the code and reason go on
                                // separate lines, and known reason texts add a localized hint
                                // below them.
                                message = value + "\n" + reason;

                                // A verification failure of the message security appends the
                                // common network error string.
                                if (reason.contains("An error occurred when verifying security" + "for the message")) {
                                        message += "\n" + context.getString(R.string.common_network_error);
                                } else if (reason.contains("The security token could not be authenticated" + " or authorized")) {
                                        message += "\n" + context.getString(R.string.onlineprogramming_login_error);
                                }

                        }

                } catch (Exception e) {
                        e.printStackTrace();
                }

                final String fmsg = message;

                // 使用Handler在主线程中显示对话框
                handler.post(new Runnable() {
                        public void run() {
                                dialog = new DialogHelper(context);
                                dialog.showAlert(fmsg, R.string.fca_remote_tip2, R.string.btn_confirm, false,
                                                new DialogHelper.AlertCallback() {
                                                        @Override
                                                        public void onCancel() {
                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                                // Confirming reports false to the login callback; on
                                                                // this path the callback never receives true.
                                                                callback.onResult(false);
                                                        }
                                                });
                        }
                });
        }

        /**
         * 请求FCA证书帧
         *
         * @param vin      车辆识别号
         * @param cultureInfo 文化信息
         * @param callback 回调接口
         */
        public void requestFrames(final String vin, final String cultureInfo, FramesCallback callback) {
                // Runs FramesRequestTask on a new thread; its result returns through callback on
                // the handler's thread.
                new Thread(new FramesRequestTask(this, vin, cultureInfo, callback)).start();
        }

        /**
         * 获取授权诊断证书
         *
         * @param commands 诊断命令
         * @param callback 回调接口
         */
        public void getAuthenticatedDiagnosticCertificate(
                final ArrayList<BasicFCADataBean.FCACMDData> commands,
                final SignatureCallback callback) {
                // Runs on a new thread because the session call blocks on the remote reply.
                new Thread(new Runnable() {
                        public void run() {
                                // 获取认证证书请求
                                if (null != request && null != request.attributes) {
                                        // Attribute index i is used as the serial number to match:
                                        // attribute 0 takes the command whose getSn() is 0, and an
                                        // index with no match gets a null payload.
                                        for (int i = 0; i < request.attributes.length; i++) {
                                                // 获取请求属性的有效载荷
                                                request.attributes[i].payload = findEcuResponse(i, commands);
                                        }

                                        try {
                                                // 获取认证证书
                                                final byte[] authenticatedCertificate = session.getAuthenticatedCertificate(request) ;
                                                if(authenticatedCertificate !=null){
                                                        logMessage("******请求签名证书1 FCA返回数据**********："+ ByteHexHelper.bytesToHexString(authenticatedCertificate));
                                                }
                                                // 在主线程中执行回调
                                                handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                                callback.onSignature(authenticatedCertificate);
                                                        }
                                                },1000);
                                        } catch (Exception e) {
                                                logMessage("getAuthenticatedDiagnosticCertificate  err:" + e.getMessage());
                                                // The exception message is passed in as the response
                                                // XML; confirming the resulting alert delivers null.
                                                parseCertificateResponse(e.getMessage(), callback);
                                                e.printStackTrace();
                                        }
                                } else {
                                        // Without a request from requestFrames, nothing is sent
                                        // and callback is never called.
                                        logMessage(" 变量 authenticatedDiagnosticCertificateRequest 为空");
                                }
                        }
                }).start();
        }

        /**
         * 获取认证诊断签名
         *
         * @param challenge 挑战数据
         * @param callback  回调接口
         */
        public void getAuthenticatedDiagnosticSignature(final byte[] challenge, final SignatureCallback callback) {
                // Logs the challenge as hex before handing it to the session on a background
                // thread.
                logMessage("诊断给的 challenge:" + ByteHexHelper.bytesToHexString(challenge));
                new Thread(new Runnable() {
                        public void run() {
                                try {

                                        // Signs the challenge through the logged-in session.
                                        final byte[] signature = session
                                                .getAuthenticatedSignature(challenge);

                                        if(signature != null){
                                                logMessage("******请求签名证书2 FCA返回数据**********："+ ByteHexHelper.bytesToHexString(signature));
                                        }

                                        // 在主线程中执行回调
                                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                        callback.onSignature(signature);
                                                }
                                        },2000);
                                } catch (Exception e) {
                                        // Failure text is decoded with the signature reply paths;
                                        // confirming that alert delivers null.
                                        parseSignatureResponse(e.getMessage(), callback);
                                        logMessage("getAuthenticatedDiagnosticSignature  err:" + e.toString());
                                        e.printStackTrace();
                                }
                        }
                }).start();
        }

        /**
         * 跟踪响应
         *
         * @param mac      响应数据
         * @param callback 回调接口
         */
        public void submitTrackResponse(final byte[] mac, final ResultCallback callback) {
                new Thread(new Runnable() {
                        public void run() {
                                try {

                                        // Sends the MAC first; logout is reached only when
                                        // trackResponse returns without throwing.
                                        session.trackResponse(mac);


                                        session.logout();


                                        // True is reported on the handler's thread only after both
                                        // trackResponse and logout have returned.
                                        handler.post(new Runnable() {
                                                public void run() {
                                                        logMessage("trackResponse  ok:");
                                                        callback.onResult(true);

                                                }
                                        });
                                } catch (Exception e) {
                                        logMessage("trackResponse  err:" + e.getMessage());
                                        // A failure in either call is decoded as a track reply,
                                        // and confirming the alert reports false.
                                        parseTrackResponse(e.getMessage(), callback);
                                        e.printStackTrace();
                                }
                        }
                }).start();
        }


        /**
         * @param mail     邮箱
         * @param password 密码
         * @param callback 回调接口
         * @return 始终为 false，登录结果通过回调返回
         */
        public boolean login(final String mail, final String password, final ResultCallback callback) {
                new Thread(new Runnable() {
                        public void run() {

                                try {
                                        // Assigned before login is attempted, so session is
                                        // non-null even when the login fails or throws, and each
                                        // call replaces any earlier session.
                                        session = new CyberSecurityClient(context);
                                        boolean result = session.login(mail, password);
                                        // Delivers the login result five seconds later on the
                                        // handler's thread.
                                        handler.postDelayed(new Runnable() {
                                                public void run() {
                                                        callback.onResult(result);

                                                }
                                        }, 5000);
                                } catch (Exception e) {
                                        logMessage("登录请求失败 err:" + e.getMessage());
                                        // A thrown message is decoded as an envelope fault;
                                        // confirming its alert reports false.
                                        parseFaultResponse(e.getMessage(), callback);
                                }
                        }
                }).start();
                // The return value is fixed at false; the real outcome arrives later through
                // callback.
                return false;
        }

        /**
         * 根据序列号查找ECU响应
         *
         * @param sn       序列号
         * @param responses ECU响应数组
         * @return ECU响应数据
         */
        public final byte[] findEcuResponse(int sn, ArrayList<BasicFCADataBean.FCACMDData> responses) {
                // Linear scan that returns the first command whose serial equals sn, so with
                // duplicate serials the earliest entry wins.
                for (int i = 0; i < responses.size(); i++) {
                        BasicFCADataBean.FCACMDData response = responses.get(i);
                        if (sn == (response.getSn())) {
                                logMessage("getECUReponse sn:" + (response.getSn()) + " response:" + (response.getCmd()));
                                // Converts the command's hex text to bytes through ByteHexHelper.
                                return ByteHexHelper.hexStringToBytes(response.getCmd());
                        }
                }

                // No match yields null, which becomes that attribute's payload in the certificate
                // request.
                logMessage("err: 诊断返回的数据（子模式 0x05）无法对应的上FCA的数据: 序号对应不上");
                return null;
        }

        /**
         * 解析签名响应
         *
         * @param response 响应字符串
         * @param callback 回调接口
         */
        public final void parseSignatureResponse(String response, final SignatureCallback callback) {

                // Paths point into the signature reply and differ from the certificate paths only
                // in the element names.
                Map<String, String> fieldPaths = new HashMap<>();

                fieldPaths.put("success", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/success");
                fieldPaths.put("errorDescription", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/errorDescription");

                fieldPaths.put("iat", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/iat");
                fieldPaths.put("exp", "/Envelope/Body/GetSignatureFor3rdPartyResponse/SignatureFor3rdPartyResponse/exp");
                boolean success;
                String errorDescription;

                String message = response;
                try {
                        Map<String, Object> results = XmlFieldParser.parseXmlFields(response, fieldPaths);
                        // 获取解析后的字段值
                        String iat = XmlFieldParser.trimText((String) results.get("iat"));
                        String exp = XmlFieldParser.trimText((String) results.get("exp"));
                        success = XmlFieldParser.parseBooleanText((String) results.get("success"));
                        errorDescription = (String) results.get("errorDescription");
                        // 打印或使用解析后的值
                        Logger.debug("fcalog", "result:" + success);
                        Logger.debug("fcalog", "errorDescription:" + errorDescription);

                        if (!TextUtils.isEmpty(errorDescription)) {
                                // With an errorDescription, the message adds iat and exp on their
                                // own lines, such as the description, then "iat:" plus its value,
                                // then "exp:" plus its value.
                                message = errorDescription + "\niat:" + iat + "\nexp:" + exp;
                        }

                } catch (Exception e) {
                        e.printStackTrace();
                }

                final String fmsg = message;

                handler.post(new Runnable() {
                        public void run() {
                                dialog = new DialogHelper(context);
                                dialog.showAlert(fmsg, R.string.fca_remote_tip2, R.string.btn_confirm, false,
                                                new DialogHelper.AlertCallback() {
                                                        @Override
                                                        public void onCancel() {
                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                                // Confirming delivers a null signature; cancel
                                                                // leaves the callback uncalled.
                                                                callback.onSignature(null);
                                                        }
                                                });
                        }
                });


        }

        /**
         * 解析跟踪记录响应
         *
         * @param response 响应字符串
         * @param callback 回调接口
         */
        public final void parseTrackResponse(String response, final ResultCallback callback) {

                // 创建字段映射键值对
                Map<String, String> fieldPaths = new HashMap<>();
                // Paths point into the track reply and include an errorCode that the other parsers
                // do not read.
                fieldPaths.put("success", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/success");
                fieldPaths.put("iat", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/iat");
                fieldPaths.put("exp", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/exp");
                fieldPaths.put("errorDescription", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/errorDescription");
                fieldPaths.put("errorCode", "/Envelope/Body/GetTrackResponseFor3rdParty/TrackResponseFor3rdPartyResponse/errorCode");

                boolean success;
                String errorDescription;
                String errorCode;


                String message = response;

                try {
                        // 解析XML字段
                        Map<String, Object> results = XmlFieldParser.parseXmlFields(response, fieldPaths);
                        // 获取解析后的字段值
                        String iat = XmlFieldParser.trimText((String) results.get("iat"));
                        String exp = XmlFieldParser.trimText((String) results.get("exp"));
                        success = XmlFieldParser.parseBooleanText((String) results.get("success"));
                        errorDescription = (String) results.get("errorDescription");
                        errorCode = (String) results.get("errorCode");

                        Logger.debug("fcalog", "result:" + success);
                        Logger.debug("fcalog", "errorDescription:" + errorDescription);
                        Logger.debug("fcalog", "errorCode:" + errorCode);

                        // Here the message is replaced whenever parsing returns, without an
                        // emptiness check, so a field whose value is null is printed as "null" by
                        // string concatenation.
                        message = "errorCode:" + errorCode + "\n" + errorDescription;

                } catch (Exception e) {
                        e.printStackTrace();
                }


                final String fmsg = message;

                handler.post(new Runnable() {
                        public void run() {
                                dialog = new DialogHelper(context);
                                dialog.showAlert(fmsg, R.string.fca_remote_tip2, R.string.btn_confirm, false,
                                                new DialogHelper.AlertCallback() {
                                                        @Override
                                                        public void onCancel() {
                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                                // Confirming reports false to the track callback.
                                                                callback.onResult(false);
                                                        }
                                                });
                        }
                });

        }

        /**
         * Receives a certificate or signature; null arrives after a confirmed error alert or when
         * the session itself returned null.
         */
        public interface SignatureCallback {
                void onSignature(byte[] signature);
        }

        /**
         * Receives the request attributes from requestFrames, or null when the request failed.
         */
        public interface FramesCallback {
                void onFrames(Frame[] frame);
        }

        /**
         * Receives login and track outcomes; false arrives either from the session's login result
         * or after a confirmed error alert.
         */
        public interface ResultCallback {
                void onResult(boolean result);
        }


}
