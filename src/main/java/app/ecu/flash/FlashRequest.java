/*
 * Runs one remote ECU flashing session by exchanging small JSON commands with the peer app.
 * sendCommand builds outgoing commands and hands them to the callback's onFileReady. onMessage
 * takes incoming ones and handleCommand dispatches them to callback methods; for types 1 and 2 it
 * downloads a file and forwards its progress. The instance, the callback and the
 * packageId/functionType pair are shared state. setCallback must run before any send or receive,
 * because both paths call the callback directly, and release clears it.
 */
package app.ecu.flash;

import android.content.Context;

import com.renvenix.common.function.BaseOkhttpRequest;
import com.zenmeno.core.R;

import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util4.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FlashRequest extends BaseOkhttpRequest {

    /**
     * Process-wide singleton created lazily by getInstance and cleared by release. It keeps the
     * Context from the first call.
     */
    public static FlashRequest instance;
    public FlashCallback callback;

    /**
     * Included in type 0 and type 1 commands. These stay empty until startFlash or setPackageInfo
     * sets them.
     */
    public String packageId = "";
    public String functionType = "";

    public FlashRequest(Context context) {
        super(context);
    }

    public static FlashRequest getInstance(Context context) {
        if (instance == null) {
            instance = new FlashRequest(context);
        }
        return instance;
    }

    public void setCallback(FlashCallback cb) {
        this.callback = cb;
    }

    /** Ends the flash session: the screen's callback is dropped and the next session starts anew. */
    public void release() {
        callback = null;
        instance = null;
    }

    public void setPackageInfo(String packageId, String functionType) {
        this.packageId = packageId;
        this.functionType = functionType;
    }

    // 开始刷写,把软件包版本传给对方
    public void startFlash(String packageId, String functionType) {
        this.packageId = packageId;
        this.functionType = functionType;
        sendCommand(0, "", "", 0);
    }

    // 发送进度给技师APP
    public void sendProgress(int progress) {
        sendCommand(3, "", "", progress);
    }

    // 错误（包含所有错误）
    public void sendError() {
        sendCommand(-1, "", "", 0);
    }

    // 刷写完成
    public void sendFinish() {
        sendCommand(4, "", "", 0);
    }

    // 取消刷写
    public void sendCancel() {
        sendCommand(-2, "", "", 0);
    }

    /**
     * @param type        命令
     * @param downloadUrl 文件下载路径
     * @param fileName    文件名
     * @param progress    进度
     */
    public void sendCommand(final int type, String downloadUrl, String fileName, int progress) {
        // Type codes: 0 is start with package info; 1 and 2 carry a download link, and only 1 adds
        // package info; 3 is progress, 4 finish, -1 error and -2 cancel. Any other type sends
        // nothing. A JSONException is only printed, so that command is not delivered.
        switch (type) {
            case 0: {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("type", type);
                    jsonData.put("packageid", packageId);
                    jsonData.put("function_type", functionType);
                    // For example, packageId "P1" and functionType "F" yield an object with type
                    // 0, packageid "P1" and function_type "F".
                    callback.onFileReady("remote_ecu_flash_cmd", jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            break;
            case 1:
            case 2: {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("type", type);
                    jsonData.put("download_url", downloadUrl);
                    jsonData.put("file_name", fileName);
                    if (type == 1) {
                        jsonData.put("packageid", packageId);
                        jsonData.put("function_type", functionType);
                    }

                    callback.onFileReady("remote_ecu_flash_cmd", jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("type", type);
                    jsonData.put("progress", progress);
                    callback.onFileReady("remote_ecu_flash_cmd", jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            case -2:
            case -1:
            case 4:{
                try{
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("type", type);
                    callback.onFileReady("remote_ecu_flash_cmd", jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Expects an outer object whose "data" field is itself JSON text, which is parsed a second
     * time, e.g. data holding {"type":3,"progress":40}. cmd is matched ignoring case and other cmd
     * values are ignored. Malformed JSON or missing keys only print a stack trace.
     */
    public void onMessage(String command, final String fileDownLoadPath) {
        Logger.log("remote_flash", "收到ECU远程刷写信息了:" + command);

        try {
            JSONObject jsonCmd = new JSONObject(command);
            String cmd = jsonCmd.getString("cmd");

            if (cmd.equalsIgnoreCase("remote_ecu_flash_cmd")) {
                JSONObject data = new JSONObject(jsonCmd.getString("data"));
                int type = data.getInt("type");
                handleCommand(type, data, fileDownLoadPath);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * In onProgress, code 102 carries an Integer percentage, 101 a failed download's message, and
     * -1 accompanies a cancel. Types 4 and -1 show a forced tip from string resources, and unknown
     * types do nothing.
     */
    public final void handleCommand(int type, JSONObject data, final String fileDownLoadPath) {
        switch (type) {
            case -2:
                callback.onTip(false, "");
                callback.onProgress(-1, "");

                break;
            case 0:
                callback.onFinished();
                break;
            case 3: {
                try {
                    int progress = data.getInt("progress");
                    callback.onProgress(102, progress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4:
                callback.onTip(true, context.getString(R.string.ecu_tip_3));
                break;
            // Unlike type 1, this branch echoes download events back to the peer: completion as
            // progress 100, failure as an error command and each progress value as it arrives.
            case 2: {

                callback.onTip(false, "");
                try {
                    String urlPath = data.getString("download_url");
                    String fileName = baseName(data.getString("file_name"));
                    // No separator is inserted, so fileDownLoadPath must end with one. A prefix
                    // "/dl/", file_name "x\\pkg.bin" and a clock of 1234567 ms give
                    // "/dl/ECU_Remote1234_pkg.bin".
                    final String _fileDownLoadPath = fileDownLoadPath
                            + "ECU_Remote"
                            + (System.currentTimeMillis() / 1000)
                            + "_" + fileName;
                    Logger.log("remote_flash", "车主收到的URL：" + urlPath);
                    Logger.log("remote_flash", "车主fileDownLoadPath：" + _fileDownLoadPath);

                    downloadFile(urlPath, _fileDownLoadPath,

                            new ProgressListener() {
                                @Override
                                public void onEvent(int what, Object obj) {
                                    // Downloads can outlive release(), which nulls the callback.
                                    // Later events are dropped here, and nothing is echoed to the
                                    // peer.
                                    if (callback == null) {
                                        return;
                                    }
                                    // what is 0 for done or -1 for failure, both with a String
                                    // payload, or 1 for progress with an Integer payload; the
                                    // casts below depend on this.
                                    switch (what) {
                                        case 0:
                                            sendProgress(100);
                                            callback.onProgress(what, (String) obj);
                                            break;
                                        case -1:
                                            sendError();
                                            callback.onProgress(101, (String) obj);
                                            break;
                                        case 1:
                                            int progress = (Integer) obj;
                                            Logger.log("remote_flash","--send-progress---:"+progress);
                                            // The local screen sees every progress event, but
                                            // sending it to the peer is gated by
                                            // CommonUtils.isRapidRepeat.
                                            if (!CommonUtils.isRapidRepeat(100L,8566)) {
                                                sendProgress(progress);
                                            }


                                            callback.onProgress(102, progress);
                                            break;
                                    }
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            // Downloads like type 2 but reports only locally (done as 100, failure as 101,
            // progress as 102), and nothing goes back to the peer.
            case 1: {
                try {
                    String urlPath = data.getString("download_url");
                    String fileName = baseName(data.getString("file_name"));
                    final String _fileDownLoadPath = fileDownLoadPath
                            + "ECU_Remote"
                            + (System.currentTimeMillis() / 1000)
                            + "_" + fileName;
                    Logger.log("remote_flash", "技师收到的URL：" + urlPath);
                    Logger.log("remote_flash", "技师fileDownLoadPath：" + _fileDownLoadPath);

                    downloadFile(urlPath, _fileDownLoadPath,

                            new ProgressListener() {
                                @Override
                                public void onEvent(int what, Object obj) {
                                    if (callback == null) {
                                        return;
                                    }

                                    switch (what) {
                                        case 0:
                                            callback.onProgress(100, (String) obj);
                                            break;
                                        case -1:
                                            callback.onProgress(101, (String) obj);
                                            break;
                                        case 1:
                                            int progress = (Integer) obj;
                                            callback.onProgress(102, progress);
                                            break;
                                    }
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;


            // An error command from the peer, such as the one the type 2 branch sends when its
            // download fails, shows a forced tip.
            case -1: {
                callback.onTip(true, context.getString(R.string.ecu_tip_4));
                Logger.log("remote_flash", "车主端下载文件失败了");
            }
        }
    }


    /**
     * Backslashes become slashes first, so Windows-style and Unix-style paths both reduce to their
     * last segment: "a\\b\\c.bin" and "a/b/c.bin" both give "c.bin".
     */
    private static String baseName(String fileName) {
        return new File(fileName.replace('\\', '/')).getName();
    }

    public interface FlashCallback {
        /**
         * cmd is always "remote_ecu_flash_cmd" here, and param is the JSON text to deliver to the
         * peer.
         */
        void onFileReady(String cmd, String param);

        /**
         * p is an Integer for code 102 and a String for every other code.
         */
        void onProgress(int what, Object p);

        void onFinished();

        /**
         * @param force 是否强制
         */
        void onTip(boolean force, String msg);
    }
}
