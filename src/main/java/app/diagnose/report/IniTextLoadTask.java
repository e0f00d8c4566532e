/*
 * Loads the localized ini description text for a vehicle's software versions and returns the first
 * version's title and body through a DataCallback. loadIniText records the vehicle serial, reads
 * the device serial from preferences and starts the request. doInBackground then finds the
 * versions, reads each version's ini file in the current language and splits it into title and
 * text. When the result is empty, onSuccess retries with a normalized brand serial before
 * reporting -1. Request failures go through reportError.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;

import app.brandlist.AreaConstants;
import app.car.CarVersion;
import app.core.util.PreferenceStore;
import app.diag.model.CarSoftVersion;
import app.download.exception.RequestException;
import app.selsaza.LocaleFileResolver;
import app.net.DataCallback;
import app.net.RequestBase;
import app.util2.CommonUtils;
import app.util3.locale.LocaleUtils;
import app.util5.PathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 读取ini注释文本任务
 */
public class IniTextLoadTask extends RequestBase {
    /**
     * Request id that selects the ini branch in doInBackground, onSuccess and onFailure.
     */
    private static final int LOAD_INI_TEXT = 10021;

    public Context taskContext;
    public String serialNo;
    public String deviceSerial;

    public IniTextLoadTask(Context context) {
        super(context);
        this.taskContext = context;
    }

    /**
     * The callback is stored as errorListener, which onSuccess uses both for the result bundle and
     * for the -1 code.
     */
    public void loadIniText(String serialNo, DataCallback callback) {
        this.serialNo = serialNo;
        this.errorListener = callback;
        // The device serial comes from stored preferences, not from the caller; together with the
        // vehicle serial it picks the version list and the ini path.
        deviceSerial = PreferenceStore.getInstance(taskContext).getString("serialNo");
        request(LOAD_INI_TEXT, false);
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case LOAD_INI_TEXT:
                List<CarVersion> versionList = AreaConstants.getInstance(taskContext).queryCarVersions(deviceSerial, serialNo);
                ArrayList<CarSoftVersion> softVersionList = AreaConstants.getInstance(taskContext).toSoftVersions(versionList);
                // With no versions an empty list is returned, which onSuccess handles like missing
                // text and may retry.
                if (softVersionList == null || softVersionList.size() == 0) {
                    return new ArrayList<>();
                }
                // 解析文本
                String language = LocaleUtils.getLanguageCode().toUpperCase(Locale.getDefault());
                // Each version's ini file is looked up under the device serial, the vehicle serial
                // and that version, and read in the upper-cased language code.
                for (int i = 0; i < softVersionList.size(); i++) {
                    String iniText = LocaleFileResolver.getIniContent(language,
                            new PathUtils(taskContext).getIniPath(taskContext, deviceSerial, serialNo,
                                    softVersionList.get(i).getVersion()), null);
                    // A version whose text is null keeps no title or text but stays in the
                    // returned list.
                    if (iniText != null) {
                        String[] strings = iniText.split("\n");
                        if (strings.length > 1) {
                            softVersionList.get(i).setIniTitle(strings[0]); // 标题
                            // The first line becomes the title. Only that leading line is
                            // swapped for four spaces; later text is kept as is. For
                            // example, "A\nB" gives title "A" and text "    \nB".
                            softVersionList.get(i).setIniText("    " + iniText.substring(strings[0].length())); // 内容
                        } else {
                            // Single-line text has no separate title, so a single space is used as
                            // title and the whole text is kept as the body.
                            softVersionList.get(i).setIniTitle(" "); // 标题
                            softVersionList.get(i).setIniText(iniText); // 内容
                        }
                    }
                }
                return softVersionList;
            default:
                return null;
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onSuccess(int requestId, Object responseObject) {
        switch (requestId) {
            case LOAD_INI_TEXT:
                ArrayList<CarSoftVersion> softVersions = (ArrayList) responseObject;
                // Only the first version's title and text are sent, even when several versions
                // were loaded.
                if (softVersions != null && softVersions.size() > 0) {
                    if (errorListener != null) {
                        // 内容有效
                        Bundle bundle = new Bundle();
                        bundle.putString("ini_title", softVersions.get(0).getIniTitle());
                        bundle.putString("ini_text", softVersions.get(0).getIniText());
                        errorListener.onBundle(bundle);
                    }
                } else {
                    // 如果无效，重新请求一次
                    String tmpSerialNo = CommonUtils.normalizeBrand(serialNo);
                    // serialNo is replaced before retrying. A second empty result therefore ends
                    // in onCode(-1) unless normalizing the new value changes it again.
                    if (!serialNo.equalsIgnoreCase(tmpSerialNo)) {
                        serialNo = tmpSerialNo;
                        // 重新切换后请求
                        request(LOAD_INI_TEXT, false);
                    } else {
                        if (errorListener != null) {
                            errorListener.onCode(-1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int errorId, Object errorInfo) {
        switch (requestId) {
            case LOAD_INI_TEXT:
                // The failure is passed on with the request's error id through reportError, not
                // through onCode.
                reportError(errorId, null); // 直接返回错误
                break;
        }
    }
}
