/*
 * Checks a server for the newest Maxdrive firmware package for the connected device, downloads its
 * ZIP, unzips it into a folder named after the device serial number, and reports each stage to a
 * caller-supplied listener. The public entry points store a callback and call request with an id.
 * doInBackground then runs the SOAP query or the unzip, and onSuccess or onFailure turn the result
 * into listener calls or Handler messages. The file download runs on an OkHttp thread and posts
 * messages to downloadHandler; its completion message queues the unzip request. Fields such as
 * zipPath, version, langId and serialNo are written by one step and read by later ones, so the
 * unzip depends on a previous query having set zipPath.
 */
package maxdrive.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.config.ConnectionState;
import app.ethernet.util.DeviceUtils2;
import app.net.BaseService;
import app.net.NonEmptyPropertyBuilder;
import app.net.RequestBase;
import app.download.exception.RequestException;
import app.core.util.ServiceActions;
import app.ui.dialog2.LoadingDialogUtil;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.util4.Logger;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import app.util4.StringUtil2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.xmlpull.v1.XmlPullParserException;

public class MaxdriveDownloader extends RequestBase {

    /**
     * Root folder for all device data; binPath appends a serial number, so each device gets its
     * own subfolder beneath it.
     */
    public static final String dataDir = PathUtil.getRootPath() + File.separator + "MaxdriveData";
    /**
     * binDir is fixed in the constructor from ConnectionState.serialNo at that moment. zipPath is
     * only assigned when a query finds a newer online version, so the unzip step reads whatever
     * the last such query left here.
     */
    public String binDir, zipPath;//BIN文件解压缩目录,ZIP的路径
    public String downloadUrl, version;
    public String langId, defaultLanId, serialNo;
    /**
     * The Version key of this ini file is treated as the locally installed version. The same path
     * is handed back to callers as the bin path in the result bundle.
     */
    public String downloadIniPath;//下载到DOWNLOAD.ini在的路径
    public VersionCallback versionCallback;
    /**
     * Stays null until checkForUpdate or startDownload stores a listener, and the handler and
     * result callbacks call it without a null check.
     */
    public DownloadListener2 listener = null;
    public SoftQueryClient client;

    // 失败码: 2 表示查询或下载失败, 1 表示解压失败
    public Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The no-argument Handler binds to the Looper of the thread that built this object, so
            // listener calls made here run on that thread rather than on the OkHttp or background
            // thread that sent the message.
            switch (msg.what) {
                case 32://开始
                    Logger.debug("Maxdrive", "开始下载");
                    listener.onStart();
                    break;
                case 33://下载过程中
                    listener.onProgress(msg.arg1);
                    break;
                case 34://下载完成
                    Logger.debug("Maxdrive", "下载完成");
                    // A finished download is not reported to the listener here; it queues the
                    // unzip request instead. The unzip outcome comes back later as message 36, or
                    // as 35 with code 1.
                    request(12802, false);
                    break;
                case 35://下载失败
                    Logger.debug("Maxdrive", "下载失败:" + msg.arg1);
                    listener.onError(msg.arg1);
                    break;
                case 36://整个过程成功
                    // onComplete receives the same bundle that onFinish(0, ...) receives on the
                    // update-check path.
                    listener.onComplete(buildResultBundle());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * serialNo and version come from the last initConfig or query. version is empty when no newer
     * package was found, because initConfig clears it. For example, checkForUpdate on an
     * up-to-date device yields a bundle whose version is "".
     */
    public final Bundle buildResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMaxDrive", true);
        bundle.putString("maxDrive_serialNo", serialNo);
        bundle.putString("maxDrive_download_bin_path", downloadIniPath);
        bundle.putString("version", version);
        return bundle;
    }

    public interface VersionCallback {
        void onVersionResult(String version);
    }

    /**
     * onStart, onProgress, onError and onComplete serve startDownload. onFinish serves
     * checkForUpdate, with resultId 0 meaning up to date, 1 meaning a newer package exists, and 2
     * meaning the query failed.
     */
    public interface DownloadListener2 {
        void onStart();

        void onProgress(int progress);

        void onError(int errId);

        void onComplete(Bundle bundle);

        void onFinish(int resultId, Bundle bundle);
    }

    public MaxdriveDownloader(Context context) {
        super(context);

        // The client must exist before the constructor reads the download URL through
        // getConfigValue below.
        client = new SoftQueryClient(context);
        //初始化
        binDir = binPath(ConnectionState.serialNo);

        downloadIniPath = binDir + File.separator + "Diagnostic" + File.separator + "Configure" + File.separator + "Download" + File.separator + "DOWNLOAD.ini";

        // getConfigValue returns "" when the lookup throws, and an empty or absent value falls
        // through to the built-in default URL.
        downloadUrl = client.getConfigValue("maxdrive_firmware_download");
        if (TextUtils.isEmpty(downloadUrl)) {
            Logger.info("Maxdrive", "maxdrive 固件下载地址没有配置下发");
            downloadUrl = "https://downloads.example/public/downloadPublicSoftWsNew.action";
        }
    }

    public String binPath(String serialNo) {
        return dataDir + File.separator + serialNo;
    }

    public class SoftQueryClient extends BaseService {

        public SoftQueryClient(Context context) {
            super(context);
        }

        /**
         * Sends the serial number and both language ids with clientType fixed to android.
         * IOException and XmlPullParserException are wrapped in RequestException, which
         * doInBackground lets propagate so the request reaches onFailure.
         */
        public LatestPublicSoftsResponse queryLatestSofts(String serialNo, String lanId, String defaultLanId) throws RequestException {
            LatestPublicSoftsResponse response = null;
            String url = getServiceUrl(ServiceActions.x431PadPublicSoftService);
            NonEmptyPropertyBuilder params = createRequest("queryLatestPublicSoftsForEzDiag");
            params.addProperty("serialNo", serialNo);
            params.addProperty("lanId", lanId);
            params.addProperty("defaultLanId", defaultLanId);
            params.addProperty("clientType", "android");
            Logger.debug("Maxdrive", "url:" + url + " params:" + params.toString());
            try {
                // The transport timeout is 10000 milliseconds.
                HttpTransportSE transport = new HttpTransportSE(url, 10000);
                SoapSerializationEnvelope envelope = createEnvelope(wrapRequest(params), params);
                transport.call("", envelope);
                if (envelope != null) {
                    String[] listFields = new String[]{"x431PadSoftList"};
                    // Naming x431PadSoftList as a list field lets the parser collect repeated
                    // elements into a list on the response.
                    response = parseEnvelopeWithLists(LatestPublicSoftsResponse.class, envelope, listFields);
                }
                Logger.info("Maxdrive", "queryLatestPublicSofts ez response:" + response.toString());
                return response;
            } catch (IOException e) {
                throw new RequestException(e);
            } catch (XmlPullParserException e2) {
                throw new RequestException(e2);
            }
        }

        /**
         * Reuses the service URL lookup to read a configuration value by key; a lookup failure is
         * logged and becomes an empty string.
         */
        public String getConfigValue(final String key) {
            try {
                return getServiceUrl(key);
            } catch (RequestException e) {
                e.printStackTrace();
                return "";
            }
        }

    }

    //读取本地版本号
    public final String readLocalVersion() {
        // Returns "" when the ini file is absent and null when it cannot be opened or loaded. Both
        // values go straight into the version comparison in doInBackground.
        String noVersion = null;
        Logger.debug("Maxdrive", "filePath:" + downloadIniPath);
        FileInputStream fileInputStream;
        File file = new File(downloadIniPath);
        StringBuffer stringBuffer;
        if (!file.exists() || !file.isFile()) {
            return "";
        }
        try {
            fileInputStream = new FileInputStream(file);

            Properties properties = new Properties();
            try {
                properties.load(fileInputStream);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return noVersion;
            }
            // Normalises the version to start with V, so "1.02" becomes "V1.02" while "v1.02" is
            // left unchanged.
            stringBuffer = new StringBuffer(properties.get("Version").toString());
            int length = stringBuffer.length();
            if (length > 0 && stringBuffer.charAt(0) != 'V' && stringBuffer.charAt(0) != 'v') {
                stringBuffer.insert(0, 'V');
            }
            try {
                fileInputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            return stringBuffer.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return noVersion;
        }


    }

    /**
     * 检查在线的版本号
     *
     * @param versionCallback
     */
    public void checkOnlineVersion(VersionCallback versionCallback) {
        this.versionCallback = versionCallback;
        // With no network, the callback gets "" at once and no request is sent.
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(12804, true);
        } else {
            versionCallback.onVersionResult("");
        }
    }

    public void checkForUpdate(final DownloadListener2 listener) {
        this.listener = listener;
        // The loading dialog is dismissed in both onSuccess and onFailure for this request id, so
        // every outcome closes it.
        LoadingDialogUtil.show(context);
        request(12803, true);
    }

    public void startDownload(final DownloadListener2 listener) {
        this.listener = listener;
        // onStart fires before the query runs, so a listener sees a start even when the query then
        // fails.
        downloadHandler.sendEmptyMessage(32);
        request(12801, true);
    }

    //开始下载
    public void downloadFile(String downloadUrl) {
        System.currentTimeMillis();
        Log.i("Maxdrive", "downloadFile url=" + downloadUrl);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(downloadUrl);
        // enqueue runs the body on an OkHttp worker thread; every result goes back through
        // downloadHandler rather than calling the listener directly.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len = 0;
                try {
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(zipPath);
                    // Writes to the zipPath chosen by the preceding query and replaces any
                    // existing file at that path.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is computed in float arithmetic, with one message per chunk of
                        // up to 2048 bytes. For example, after 512 of 2048 total bytes, 512 / 2048
                        // * 100 gives 25.
                        Message msg = downloadHandler.obtainMessage(33, (int) (sum * 1.0f / total * 100), 0);
                        msg.sendToTarget();
                    }
                    fos.flush();
                    downloadHandler.sendEmptyMessage(34);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a stream or file error, is reported with failure code
                    // 2, the same code used for query failures.
                    Message msg = downloadHandler.obtainMessage(35, 2, 0);
                    msg.sendToTarget();
                    Log.e("Maxdrive", "download failed");
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("Maxdrive", "download failed");
                Message msg = downloadHandler.obtainMessage(35, 2, 0);
                msg.sendToTarget();
            }
        });
    }

    /**
     * Chinese with country TW or HK uses its own language id plus the default language as
     * fallback. Other Chinese uses the CN id for both, and every other language uses its own id
     * with the default fallback. It also clears version and creates binDir if needed. It is
     * synchronized because each of the three query ids calls it.
     */
    public final synchronized void initConfig() {
        version = "";
        if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
            if (LocaleUtils.getCountry().equalsIgnoreCase("TW")) {
                langId = LocaleUtils.getLanId(LocaleConstants.ZH_TW);
                defaultLanId = LocaleUtils.getLanId(LocaleConstants.DEFAULT_LANGUAGE);
            } else if (LocaleUtils.getCountry().equalsIgnoreCase("HK")) {
                langId = LocaleUtils.getLanId(LocaleConstants.ZH_HK);
                defaultLanId = LocaleUtils.getLanId(LocaleConstants.DEFAULT_LANGUAGE);
            } else {
                langId = LocaleUtils.getLanId(LocaleConstants.ZH_CN);
                defaultLanId = langId;
            }
        } else {
            langId = LocaleUtils.getLanId(LocaleUtils.getLanguage());
            defaultLanId = LocaleUtils.getLanId(LocaleConstants.DEFAULT_LANGUAGE);
        }
        // serialNo is refreshed from ConnectionState on every query, while binDir keeps the serial
        // number read at construction.
        serialNo = ConnectionState.serialNo;

        File file = new File(binDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {

        // All three ids share the query. 12804 returns the online version number, while 12801 and
        // 12803 compare it with the local version and return a URL, "1", or null.
        switch (requestId) {
            case 12803:
            case 12801://查询最新版本号
            case 12804:

                initConfig();

                String onlineVersion;
                String serialNo = this.serialNo;
                LatestPublicSoftsResponse queryLatestSofts = this.client.queryLatestSofts(serialNo, this.langId, this.defaultLanId);
                // Returning null here makes onSuccess report failure: error code 2 for 12801,
                // onFinish(2) for 12803, and a null version for 12804.
                if (queryLatestSofts == null || !isSuccessCode(queryLatestSofts.getCode())) {
                    return null;
                }
                List<PadSoftItem> x431PadZenlaNo = queryLatestSofts.getX431PadZenlaNo();
                if (x431PadZenlaNo == null || x431PadZenlaNo.size() <= 0) {
                    return null;
                }
                for (int i = 0; i < x431PadZenlaNo.size(); i++) {
                    PadSoftItem padSoftItem = x431PadZenlaNo.get(i);
                    // Only an item whose package id is DOWNLOADBIN_Maxdrive is considered, and the
                    // first match decides the result.
                    if (padSoftItem != null && "DOWNLOADBIN_Maxdrive".equalsIgnoreCase(padSoftItem.getSoftPackageID())) {
                        if (requestId == 12804) {
                            onlineVersion = padSoftItem.getVersionNo();
                            Logger.debug("Maxdrive", "Online max versionNo:" + onlineVersion);
                            return onlineVersion;
                        }
                        String localVersion = readLocalVersion();
                        Logger.debug("Maxdrive", "maxOldVersion:" + localVersion + " versionNo:" + padSoftItem.getVersionNo());

                        // When the online version is newer, it records version, builds zipPath,
                        // and returns the download URL. Otherwise the returned "1" marks the
                        // device as already up to date.
                        if (StringUtil2.isNewerVersion(padSoftItem.getVersionNo(), localVersion)) {
                            version = padSoftItem.getVersionNo();
                            // For example, version "V1.02" and soft name S give
                            // binDir/S_V1_02_CN.ZIP when langId is "1002", and S_V1_02_EN.ZIP for
                            // any other langId.
                            String versionPart = padSoftItem.getVersionNo().replace(".", "_");
                            if (langId.equalsIgnoreCase("1002")) {
                                zipPath = new StringBuilder().append(binDir)
                                        .append(File.separator)
                                        .append(padSoftItem.getSoftName())
                                        .append("_")
                                        .append(versionPart)
                                        .append("_CN.ZIP")
                                        .toString();
                            } else {
                                zipPath = new StringBuilder().append(binDir)
                                        .append(File.separator)
                                        .append(padSoftItem.getSoftName())
                                        .append("_")
                                        .append(versionPart)
                                        .append("_EN.ZIP")
                                        .toString();
                            }
                            // The query string carries the serial number and the item's
                            // versionDetailId, which the download endpoint receives as parameters.
                            return downloadUrl
                                    + "?&serialNo=" + this.serialNo
                                    + "&versionDetailId=" + padSoftItem.getVersionDetailId();
                        }
                        return "1";
                    }
                }
                return null;
            case 12802://解压缩
                Logger.debug("Maxdrive", "bin_zip_path_file_name:" + zipPath);
                Logger.debug("Maxdrive", "bin_file_path:" + binDir);
                // Uses the version, zipPath and binDir left by the last query. The result is cast
                // to Boolean in onSuccess.
                return DeviceUtils2.unzip(version, this.zipPath, this.binDir);
            default:
                break;
        }
        // Unknown request ids fall through and return true.
        return true;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        switch (requestId) {
            case 12801:
                //下载文件
                String queryResult = (String) result;
                // "1" skips the download and reports completion straight away, any other string is
                // taken as the download URL, and null is reported as failure code 2.
                if (queryResult != null) {
                    if ("1".equalsIgnoreCase(queryResult)) {
                        Logger.debug("Maxdrive", "当前已经是最新版本，不需要下载");
                        downloadHandler.sendEmptyMessage(36);
                    } else {
                        downloadFile(queryResult);
                    }
                } else {
                    downloadHandler.obtainMessage(35, 2, 0).sendToTarget();
                }
                break;
            case 12804:
                // The result can be null when the query succeeded but no matching item was found.
                versionCallback.onVersionResult((String) result);
                break;
            case 12803:
                LoadingDialogUtil.dismiss(context);
                String onlineVersion = (String) result;
                // Here a non-"1" string is the download URL, which only signals that a newer
                // package exists, so onFinish(1) passes no bundle.
                if (onlineVersion != null) {
                    if ("1".equalsIgnoreCase(onlineVersion)) {
                        Logger.debug("Maxdrive", "当前已经是最新版本，不需要下载");
                        listener.onFinish(0, buildResultBundle());
                    } else {
                        listener.onFinish(1, null);
                    }
                } else {
                    listener.onFinish(2, null);
                }
                break;
            case 12802://解压缩
                Logger.debug("Maxdrive", "isSuccess:" + ((Boolean) result).booleanValue());
                // A false unzip result becomes failure code 1, separate from the download failure
                // code 2.
                if (((Boolean) result).booleanValue()) {
                    downloadHandler.sendEmptyMessage(36);
                } else {
                    downloadHandler.obtainMessage(35, 1, 0).sendToTarget();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int errorNo, Object obj) {

        // Mirrors onSuccess: 12801 sends error 2, 12802 sends error 1, 12804 answers "", and 12803
        // closes the dialog and reports onFinish(2).
        switch (requestId) {
            case 12801:
                Logger.debug("Maxdrive", "onFailure");
                downloadHandler.obtainMessage(35, 2, 0).sendToTarget();
                break;
            case 12802:
                downloadHandler.obtainMessage(35, 1, 0).sendToTarget();
                break;
            case 12804:
                versionCallback.onVersionResult("");
                break;
            case 12803:
                LoadingDialogUtil.dismiss(context);
                listener.onFinish(2, null);
                break;
            default:
                break;
        }
    }

}
