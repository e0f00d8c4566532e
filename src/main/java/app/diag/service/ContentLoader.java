package app.diag.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicDiagDownloadFileBean;
import com.renvenix.diagnosemodule.bean.BasicMultFileDownLoadBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineArithBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineCodeLib;
import com.renvenix.diagnosemodule.bean.BasicQueryArgToWebSiteBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.core.http.RequestParams;
import app.diag.model.AdasInfo;
import app.diag.model.DataStreamResult;
import app.diag.model.DtcHelp;
import app.diag.model.FaultCodeQueryResult;
import app.diag.model.DtcQueryResponse;
import app.diag.model.DtcResponse;
import app.diag.model.GetRemoteCountResponse;
import app.diag.model.HelpDocResponse;
import app.diag.model.JsonDataResponse;
import app.diag.model.LogicData;
import app.diag.model.QueryResponse;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import app.util5.DiagStatistic;
import app.util5.DtcDataStore;
import app.util5.PathUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The online client of the diagnosis: fault codes and their help, web data, logic and arithmetic
 * files, data stream texts, ADAS information, help pages and the upload of statistics and offline
 * fault code records. Each call goes to the address that the server lists under the call's name
 * (getUrlByKey); the answers are JSON mapped onto the result beans. Files are fetched from the
 * address that a successful answer gives in its message.
 */
public class ContentLoader extends BaseService {

    /** Message of mHandler while a file comes in: arg1 is the percent received. */
    public static final int MSG_PROGRESS = 0;

    public Handler mHandler;

    public ContentLoader(Context context) {
        super(context);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    // ---- fault codes ----

    public FaultCodeQueryResult queryFaultCode(String serialNo, BasicOnlineCodeLib codeLib) throws RequestException {
        RequestParams p = codeParams(serialNo, codeLib);
        return parseJson(post(getUrlByKey("queryFaultCode"), p), FaultCodeQueryResult.class);
    }

    public DtcHelp queryFaultCodeHelp(String serialNo, BasicOnlineCodeLib codeLib) throws RequestException {
        RequestParams p = codeParams(serialNo, codeLib);
        return parseJson(post(getUrlByKey("queryFaultCodeHelp"), p), DtcHelp.class);
    }

    public DtcQueryResponse queryFaultCodeList(String serialNo, String packageId, ArrayList<BasicOnlineCodeLib> codeLibs)
            throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("softPackageId", packageId);
        p.put("codes", toJson(codeLibs));
        return parseJson(post(getUrlByKey("queryFaultCodeList"), p), DtcQueryResponse.class);
    }

    private RequestParams codeParams(String serialNo, BasicOnlineCodeLib codeLib) {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("code", toJson(codeLib));
        return p;
    }

    // ---- help ----

    public HelpDocResponse getDtcHelpDoc(String version, String softId, String carId, String language) throws RequestException {
        return parseJson(post(getUrlByKey("getDtcHelpDoc"), helpParams(version, softId, carId, language)), HelpDocResponse.class);
    }

    public HelpDocResponse getFunctionHelpDoc(String version, String softId, String carId, String language) throws RequestException {
        return parseJson(post(getUrlByKey("getFunctionHelpDoc"), helpParams(version, softId, carId, language)), HelpDocResponse.class);
    }

    private RequestParams helpParams(String version, String softId, String carId, String language) {
        RequestParams p = createParams();
        p.put("version", version);
        p.put("softId", softId);
        p.put("carId", carId);
        p.put("language", language);
        return p;
    }

    /** The address of the help page of a fault code; null when the server gives none. */
    public String loadHelpUrl(String helpId) throws RequestException {
        RequestParams p = createParams();
        p.put("helpId", helpId);
        BaseResponse response = parseJson(post(getUrlByKey("loadHelpUrl"), p), BaseResponse.class);
        return response != null && response.getCode() == 0 ? response.getMessage() : null;
    }

    /** The address of the web page that a page component of the diagnosis names. */
    public String getPageUrl(String content) throws RequestException {
        RequestParams p = createParams();
        p.put("content", content);
        BaseResponse response = parseJson(post(getUrlByKey("getPageUrl"), p), BaseResponse.class);
        return response != null && response.getCode() == 0 ? response.getMessage() : null;
    }

    // ---- web data ----

    /** The data of a web query, or the server's refusal code ("402", "405", "800") as text. */
    public String queryWebData(String dbName, String tabName, String condition) throws RequestException {
        RequestParams p = createParams();
        p.put("dbName", dbName);
        p.put("tabName", tabName);
        p.put("condition", condition);
        BaseResponse response = parseJson(post(getUrlByKey("queryWebData"), p), BaseResponse.class);
        if (response == null) {
            return null;
        }
        return response.getCode() == 0 ? response.getMessage() : String.valueOf(response.getCode());
    }

    public QueryResponse downloadWebData(String dbKey, String filePath, String serialNo, String type) throws RequestException {
        return webDataDownload("downloadWebData", dbKey, filePath, serialNo, type);
    }

    public QueryResponse downloadWebDataByKey(String dbKey, String filePath, String serialNo, String type) throws RequestException {
        return webDataDownload("downloadWebDataByKey", dbKey, filePath, serialNo, type);
    }

    private QueryResponse webDataDownload(String key, String dbKey, String filePath, String serialNo, String type)
            throws RequestException {
        RequestParams p = createParams();
        p.put("dbKey", dbKey);
        p.put("filePath", filePath);
        p.put("serialNo", serialNo);
        p.put("type", type);
        return parseJson(post(getUrlByKey(key), p), QueryResponse.class);
    }

    /** Sends the zip at zipPath under the name zipName with the query's arguments. */
    public BaseResponse uploadWebData(String serialNo, String zipPath, String zipName, BasicQueryArgToWebSiteBean queryArg,
                                      boolean deleteAfterUpload) throws FileNotFoundException, RequestException {
        File zip = new File(zipPath);
        if (!zip.exists()) {
            throw new FileNotFoundException(zipPath);
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("serialNo", serialNo)
                .addFormDataPart("args", toJson(queryArg == null ? null : queryArg.getQueryWebSiteBean()))
                .addFormDataPart("file", zipName, RequestBody.create(MediaType.parse("application/zip"), zip))
                .build();
        String url = getUrlByKey("uploadWebData");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BaseResponse response = parseJson(execute(new Request.Builder().url(url).post(body).build()), BaseResponse.class);
        if (deleteAfterUpload && response != null && response.getCode() == 200) {
            zip.delete();
        }
        return response;
    }

    public BaseResponse writeWebData(String serialNo, BasicQueryArgToWebSiteBean queryArg)
            throws FileNotFoundException, RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("args", toJson(queryArg == null ? null : queryArg.getQueryWebSiteBean()));
        return parseJson(post(getUrlByKey("writeWebData"), p), BaseResponse.class);
    }

    public JsonDataResponse queryWebJson(String key, String data) throws RequestException {
        RequestParams p = createParams();
        p.put("data", data);
        String json = post(getUrlByKey(key), p);
        if (json == null) {
            return null;
        }
        JsonDataResponse response = new JsonDataResponse();
        response.setCode(0);
        response.setJsonData(json);
        return response;
    }

    /**
     * An online JSON query of the diagnosis: 600042 asks for fault codes (DtcResponse), 600043 for
     * calculation data, 600044 for software information and 600045 for data (JsonDataResponse
     * holding the server's JSON as it came).
     */
    public Object queryJsonData(String requestData, int actionId) throws RequestException {
        switch (actionId) {
            case 600042: {
                RequestParams p = createParams();
                p.put("data", requestData);
                return parseJson(post(getUrlByKey("queryDtcJson"), p), DtcResponse.class);
            }
            case 600043:
                return queryWebJson("queryCalcJson", requestData);
            case 600044:
                return queryWebJson("querySoftInfoJson", requestData);
            default:
                return queryWebJson("queryDataJson", requestData);
        }
    }

    // ---- logic, arithmetic and other files ----

    public LogicData downloadLogicData(String serialNo, BasicOnlineArithBean arithBean) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("data", toJson(arithBean));
        return parseJson(post(getUrlByKey("downloadLogicData"), p), LogicData.class);
    }

    /** Fetches the arithmetic file fileName into the folder localPath; code 0 when it came. */
    public BaseResponse downloadArithmetic(String fileName, String localPath) throws FileNotFoundException, RequestException {
        RequestParams p = createParams();
        p.put("fileName", fileName);
        BaseResponse response = parseJson(post(getUrlByKey("downloadArithmetic"), p), BaseResponse.class);
        if (response != null && response.getCode() == 0) {
            if (!downloadTo(response.getMessage(), new File(localPath, fileName))) {
                response.setCode(-1);
            }
        }
        return response;
    }

    /** Fetches one file that the diagnosis asks for into its library; code 200 (1 on trial) when it came. */
    public BaseResponse downloadSpecialFile(String serialNo, BasicDiagDownloadFileBean fileBean) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("softId", fileBean.getSoftID());
        p.put("fileVersion", fileBean.getFileVersion());
        p.put("localPath", fileBean.getLocalpath());
        BaseResponse response = parseJson(post(getUrlByKey("downloadSpecialFile"), p), BaseResponse.class);
        if (response != null && (response.getCode() == 200 || response.getCode() == 1)) {
            File target = new File(PathUtils.getDiagnoseRoot() + DiagnoseConstants.DIAGNOSE_LIB_PATH + fileBean.getLocalpath());
            try {
                if (!downloadTo(response.getMessage(), target)) {
                    response.setCode(-1);
                }
            } catch (FileNotFoundException e) {
                response.setCode(-1);
            }
        }
        return response;
    }

    /** Fetches the files of bean as one zip; on code 0 the message is the zip's local path. */
    public BaseResponse downloadMultiFile(String serialNo, String packageId, BasicMultFileDownLoadBean bean) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("softPackageId", packageId);
        p.put("paths", toJson(bean.getArrPath()));
        BaseResponse response = parseJson(post(getUrlByKey("downloadMultiFile"), p), BaseResponse.class);
        if (response != null && response.getCode() == 0) {
            File zip = new File(PathUtils.getDownloadDir(), "multi_" + System.currentTimeMillis() + ".zip");
            try {
                if (downloadTo(response.getMessage(), zip)) {
                    response.setMessage(zip.getAbsolutePath());
                } else {
                    response.setCode(-1);
                }
            } catch (FileNotFoundException e) {
                response.setCode(-1);
            }
        }
        return response;
    }

    /** Writes what url gives into target, telling mHandler the percent received. */
    private boolean downloadTo(String url, File target) throws FileNotFoundException, RequestException {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Response response = null;
        try {
            response = httpClient.newCall(new Request.Builder().url(url).get().build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[10240];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (mHandler != null && total > 0) {
                        mHandler.obtainMessage(MSG_PROGRESS, (int) (done * 100 / total), 0).sendToTarget();
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new RequestException(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    // ---- data stream, VIN, ADAS ----

    public DataStreamResult queryDataStream(String softId) throws RequestException {
        RequestParams p = createParams();
        p.put("softId", softId);
        return parseJson(post(getUrlByKey("queryDataStream"), p), DataStreamResult.class);
    }

    /** Reports the VIN that the diagnosis read for the software package. */
    public BaseResponse reportVin(String softPackageId) throws RequestException {
        if (TextUtils.isEmpty(DiagnoseConstants.VIN_CODE)) {
            return null;
        }
        RequestParams p = createParams();
        p.put("softPackageId", softPackageId);
        p.put("vin", DiagnoseConstants.VIN_CODE);
        return parseJson(post(getUrlByKey("reportVin"), p), BaseResponse.class);
    }

    public AdasInfo queryAdasInfo(String serialNo, String softId, int divisionIndex) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("softId", softId);
        p.put("divisionIndex", String.valueOf(divisionIndex));
        return parseJson(post(getUrlByKey("queryAdasInfo"), p), AdasInfo.class);
    }

    // ---- device ----

    public GetRemoteCountResponse queryRemoteCount(String serialNo) throws RequestException {
        RequestParams p = createParams();
        p.put("serial_no", serialNo);
        return parseJson(post(getUrlByKey("queryRemoteCount"), p), GetRemoteCountResponse.class);
    }

    /**
     * Whether the server holds the software of the device (serialNo) for it: true leads to the
     * upgrade screen, false to the software package screen.
     */
    public Boolean loadBySerialNo(String serialNo) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        BaseResponse response = parseJson(post(getUrlByKey("loadBySerialNo"), p), BaseResponse.class);
        return response != null && response.getCode() == 0;
    }

    public Boolean needsUpgrade(String serialNo) throws RequestException {
        return loadBySerialNo(serialNo);
    }

    // ---- uploads ----

    /** Uploads a diagnosis statistic; listener hears 0 when the server took it. */
    public void upload(DiagStatistic.StatisticData data, DiagStatistic.ResultListener listener) throws RequestException {
        JSONObject json = new JSONObject();
        if (data != null) {
            DiagStatistic.fillJson(data, json);
        }
        RequestParams p = createParams();
        p.put("data", json.toString());
        BaseResponse response = parseJson(post(getUrlByKey("uploadStatistic"), p), BaseResponse.class);
        if (listener != null) {
            listener.onResult(response == null ? -1 : response.getCode());
        }
    }

    /** Uploads an offline fault code record; callback hears 0 when the server took it. */
    public BaseResponse uploadOfflineFile(DtcDataStore.DtcRecord record, DtcDataStore.ResultCallback callback)
            throws RequestException {
        RequestParams p = createParams();
        p.put("data", toJson(record));
        BaseResponse response = parseJson(post(getUrlByKey("uploadOfflineFile"), p), BaseResponse.class);
        if (callback != null) {
            callback.onResult(response == null ? -1 : response.getCode());
        }
        return response;
    }

    public BaseResponse uploadDtcRecord(DtcDataStore.DtcRecord record, DtcDataStore.ResultCallback callback)
            throws RequestException {
        return uploadOfflineFile(record, callback);
    }
}
