/*
 * Web page fragment that loads the fitting search site and gives its JavaScript native functions:
 * login info, browser opening, VIN scanning, microphone recording and volume, GPS, audio playback
 * and history clearing. Arguments from buildFittingBundle or the hosting activity supply the page
 * URL plus the fault code and system, which initArguments stores for later parts uploads. Parts
 * data flows the other way: fetchPartsData runs a page script and parses its JSON reply into
 * VehicleInfo2. uploadPartsData2 sends that data on back navigation, and releasePartsData2 shows
 * it in a release dialog. Recording state is shared between the bridge thread, a background
 * recording thread and lifecycle callbacks, with this fragment as the lock.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.google.gson.Gson;
import android.webkit.ValueCallback;

import app.caldevik.CaldevikManager;
import app.caldevik.CaldevikUtil;
import app.car.model.LocationProvider;
import app.config.AppConstants;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.device.login.DeviceLoginManager;
import app.util.FileUtils2;
import app.fittings.release.FittingsUploader;
import app.fittings.release.VehicleInfo2;
import app.home.DiagBaseActivity;
import app.host.ActivityResultHandler;
import app.speech.SpeechManager;
import app.ui.dialog2.MessageDialog;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.ByteUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.vehicle.model.VehicleListResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CaldevikWebFragment extends NormalWebFragment implements ActivityResultHandler {
    public MediaPlayer player;
    public AudioRecord audioRecord;
    /**
     * Counts finished page loads; onPageDone uses it to reload once on the second load of the very
     * first use.
     */
    public int visitCount = 0;
    public String faultCode;
    public String system;
    public String vin;

    /**
     * Set in initWebView; startRecord writes raw PCM here, and endRecord reads it back and
     * Base64-encodes it.
     */
    public String pcmPath;
    public File recordDir;
    /**
     * Set true by the recording thread and false by stopRecord; false ends the recording loop.
     */
    public boolean recording;
    /**
     * Last level from computeVolume in decibels, with a sample value of 1 as 0 dB; getVolume
     * reports it only while audioRecord is set.
     */
    public double volume;

    /**
     * @param code 诊断代码
     * @param data 车型
     */
    public static Bundle buildFittingBundle(Context context, String vin, String code, String memo,
                                            VehicleListResponse.VehicleInfo2 data, String system) {
        // Vehicle data and fault data each become JSON, then Base64 text with whitespace removed,
        // then URL-encoded text, and go into the c and p query parameters; r gets
        // CaldevikManager's value for the memo. Any exception, such as data being null or its
        // toString not being JSON, returns an empty Bundle, so the fragment gets no url argument.
        try {
            JSONObject cJson = new JSONObject();// 车型
            JSONObject pJson = new JSONObject();// 故障码和描述
            cJson.put("vin", vin);
            cJson.put("data", new JSONObject(data.toString()));
            pJson.put("code", code);
            pJson.put("memo", memo);

            log("cJson---" + cJson.toString());
            log("pJson---" + pJson.toString());

            String cStr = Base64.encodeToString(cJson.toString().getBytes(), Base64.DEFAULT);
            String pStr = Base64.encodeToString(pJson.toString().getBytes(), Base64.DEFAULT);
            // Base64.DEFAULT breaks lines every 76 output characters; removing whitespace keeps
            // each value one unbroken token. The class also matches '*', which Base64 never
            // produces.
            String trimCStr = cStr.replaceAll("[\\s*\t\n\r]", "");
            String trimPStr = pStr.replaceAll("[\\s*\t\n\r]", "");
            String resultC = URLEncoder.encode(trimCStr, "utf-8");
            String resultP = URLEncoder.encode(trimPStr, "utf-8");
            String url = NetworkUtils.UrlBuilder.getEndpointUrl(AppConstants.Endpoints.caldevikFault);
            url = NetworkUtils.UrlBuilder.appendParams(CaldevikUtil.getThemeParam(context, url),"c", resultC, "p", resultP, "r",
                    CaldevikManager.getInstance(context).getSaveMoneyResult(memo));
            log("url---" + url);
            Bundle bundle = createUrlArguments(url);
            // With no system, the memo is stored as KEY_SYSTEM and no fault code is set; otherwise
            // code and system are both stored. For example, system empty and memo "ABS" leave
            // faultCode null and system "ABS" after initArguments.
            if (TextUtils.isEmpty(system)) {
                bundle.putString("KEY_SYSTEM", memo);
            } else {
                bundle.putString("KEY_FAULT_CODE", code);
                bundle.putString("KEY_SYSTEM", system);
            }
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Bundle();
    }

    @Override
    public void initWebView(final View aView) {
        initArguments();
        hideTitleRightPlus();
        super.initWebView(aView);

        Bundle dataBundle = getBundle();
        // A non-null title argument wins; otherwise the fitting search string resource is used.
        if (dataBundle != null && dataBundle.getString("title") != null) {
            setTitle(dataBundle.getString("title"));
        } else {
            setTitle(R.string.homepage_smalleco_fittings_search);
        }

        // Recording always uses one fixed file, temp.pcm in recorderCache under the external cache
        // root, which clearRecordCache deletes before each new recording.
        recordDir = new File(PathUtils.joinPaths(new String[]{
                PathUtils.getExternalCacheRoot(), "recorderCache"}));
        pcmPath = recordDir.getAbsolutePath() + File.separator + "temp" + ".pcm";
    }

    @Override
    public void configureSettings(WebSettings webSettings) {
        super.configureSettings(webSettings);
        // Text is shrunk to 70% only when both the MR adaptation flag and the device check hold.
        if (GDApplication.isMrAdaptation() && DeviceLoginManager.isKobDevice()) {
            webView.getSettings().setTextZoom(70);
        }
    }

    public void fetchPartsData(final PartsDataCallback callback) {
        log("getpartsData()");
        // A null callback returns before any script runs.
        if (callback == null) return;

        // The reply to caldevik.getpartsData arrives asynchronously as a string. A parse failure
        // leaves vehicleInfo2 null, and the callback is called in every case, with null on
        // failure.
        evaluateScriptWithCallback("caldevik.getpartsData", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String data) {
                logMessage("onReceiveValue---" + data);
                VehicleInfo2 vehicleInfo2 = null;
                try {
                    Gson gson = new Gson();
                    vehicleInfo2 = gson.fromJson(data, VehicleInfo2.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    logMessage(e.getMessage());
                }

                callback.onPartsData(vehicleInfo2);
            }
        });
    }

    @Override
    public void onExtraResult(int requestCode, int resultCode, Intent intent) {
        log("onResult");
        String result = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                result = bundle.getString("result");
                log("onResult---" + result);
            }
        }

        // Only the scan started by scanVin with request code 1003 and a non-empty result is
        // handled; the result goes to evaluateScriptNoCallback together with the string scanVin
        // stored in vin.
        if (requestCode == 1003 && !TextUtils.isEmpty(result)) {
            evaluateScriptNoCallback(vin, result);
        }
    }

    public void uploadPartsData2(final PartsDataCallback callback) {
        FittingsUploader.log("uploadPartsData()");
        fetchPartsData(new PartsDataCallback() {
            @Override
            public void onPartsData(VehicleInfo2 vehicleInfo2) {
                // Missing or empty parts data skips the upload. The caller's callback runs right
                // after upload is invoked, without waiting for onSuccess or onFailure, which are
                // only logged.
                if (vehicleInfo2 == null || vehicleInfo2.getPartsdata() == null || vehicleInfo2.getPartsdata().size() == 0) {
                    FittingsUploader.log("data is null");
                } else {
                    // The VIN comes from FittingsUploader, not from the vin field set by scanVin;
                    // faultCode and system come from the arguments.
                    FittingsUploader.upload(getActivity(), FittingsUploader.getVin(),
                            vehicleInfo2.getFactory(), vehicleInfo2.getSeries(), vehicleInfo2.getYearname(),
                            faultCode, system, vehicleInfo2.getPartsdata(), new FittingsUploader.UploadCallback() {
                                @Override
                                public void onSuccess() {
                                    FittingsUploader.log("onSuccess");
                                }

                                @Override
                                public void onFailure(String msg) {
                                    FittingsUploader.log("onFailure---" + msg);
                                }
                            });
                }

                if (callback != null) callback.onPartsData(vehicleInfo2);
            }
        });
    }

    /**
     * Computes 10·log10(sum of s² / n) over 16-bit samples. For example, samples 100 and -100 give
     * a mean of 10000 and 40 dB, and full-scale 32767 gives about 90.3 dB. Each s*s fits in an
     * int, and the sum is kept in a long. All-zero samples give negative infinity.
     */
    public final void computeVolume(byte[] bytes) {
        short[] shorts = ByteUtils.bytesToShortArray(bytes);
        long volume = 0;
        for (short s : shorts) {
            volume += s * s;
        }
        double mean = volume / (double) shorts.length;
        CaldevikWebFragment.this.volume = 10 * Math.log10(mean);
    }

    public final void clearRecordCache() {
        // Deletes every file in recordDir but keeps the directory; nothing happens if the
        // directory does not exist yet.
        if (recordDir.exists()) {
            File[] files = recordDir.listFiles();
            for (File file1 : files) {
                file1.delete();
            }
        }
    }

    public final void initArguments() {
        LinkedHashMap<String, Integer> data = new LinkedHashMap<String, Integer>();
        // This tag must match the case in rightTitleClickEventPlus for the release button to work.
        data.put("BTN_TAG_RELEASE_REQ", R.string.release_req);
        resetTitleRightPlus(data);

        Bundle bundle = getArguments();
        // Without arguments, faultCode and system stay null and are passed as null to uploads and
        // the release dialog.
        if (bundle != null) {
            faultCode = bundle.getString("KEY_FAULT_CODE");
            system = bundle.getString("KEY_SYSTEM");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Playback and recording are both released when the view goes; clearing recording also
        // ends the recording thread's loop.
        stop();
        stopRecord();
    }

    public final void stopRecord() {
        log("stopRecord");
        // The flag is cleared before the lock is taken because the recording thread holds the lock
        // for its whole loop. The loop sees false, exits and lets go of the lock, and only then is
        // audioRecord released here.
        recording = false;

        synchronized (CaldevikWebFragment.this) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is always consumed when the host is a DiagBaseActivity. With page history, parts
        // data is uploaded and the base back handling runs from the callback; without history, the
        // exit dialog is shown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getActivity() instanceof DiagBaseActivity) {
            final DiagBaseActivity activity = (DiagBaseActivity) getActivity();
            if (webView.canGoBack()) {
                uploadPartsData2(new PartsDataCallback() {
                    @Override
                    public void onPartsData(VehicleInfo2 vehicleInfo2) {
                        CaldevikWebFragment.super.onKeyDown(keyCode, event);
                    }
                });
            } else {
                activity.showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // While this page is visible, hideXiaoYuan is in effect and speech recognition is stopped;
        // onStop undoes both, so the two must stay paired.
        hideXiaoYuan();
        SpeechManager.getInstance().stopRecognition();
    }

    @Override
    public void onStop() {
        super.onStop();
        showXiaoYuan();
        SpeechManager.getInstance().startRecognition();
    }

    @Override
    public void rightTitleClickEventPlus(String tag, View v) {
        super.rightTitleClickEventPlus(tag, v);
        switch (tag) {
            case "BTN_TAG_RELEASE_REQ":
                releasePartsData2();
                break;
        }
    }

    @Override
    public void onPageDone() {
        super.onPageDone();
        visitCount++;

        // The current URL is reloaded only on first-ever use (preference still true) and only on
        // the second finished load, and then the flag is cleared. For example, on first use load 2
        // triggers the reload, and the reload itself is load 3, which does nothing.
        if (PreferenceStore.getInstance(mContext).getBoolean("First_CaldevikWebFragment", true) && visitCount == 2) {
            PreferenceStore.getInstance(mContext).putBoolean("First_CaldevikWebFragment", false);
            if (webView != null) {
                String currentUrl = getCurrentUrl();
                webView.loadUrl(currentUrl);
            }
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    public static void log(final String msg) {
        // All messages go through CaldevikUtil.logDebug with the class name as prefix; logMessage
        // only forwards here.
        CaldevikUtil.logDebug("CaldevikWebFragment---" + msg);
    }

    public static void logMessage(String message) {
        log(message);
    }

    @JavascriptInterface
    public String getLoginInfo() {
        log("getLoginInfo");
        String loginName = PreferenceStore.getInstance(mContext).getString("login_username");
        // The page gets null when no login name is stored; otherwise it gets JSON with username
        // and sn.
        if (TextUtils.isEmpty(loginName)) return null;

        String sn = AppUtils.getSerialNumber(mContext);

        try {
            JSONObject json = new JSONObject();
            json.put("username", loginName);
            json.put("sn", sn);
            log("getLoginInfo---" + json);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        // The URL is handed to whatever app handles ACTION_VIEW; this runs on the JavaScript
        // bridge thread.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        log("openBrowser---" + url);
    }

    @JavascriptInterface
    public void scanVin(final String vin) {
        log("scanVin---" + vin);
        // Kept so onExtraResult can pass it on when the scan result returns; if no scanner
        // activity can be started, a tip dialog is shown instead.
        this.vin = vin;

        if (!CommonUtils.startScannerActivity(getActivity(), 1003, 0)) {
            new MessageDialog(mContext).showTitleAndMessage(R.string.common_title_tips,
                    R.string.caldevik_no_vin_scan_app_tip);
        }
    }

    @JavascriptInterface
    public void startRecord() {
        log("startRecord");
        // Any earlier recording is stopped and its file deleted before a new thread starts.
        stopRecord();
        clearRecordCache();

        new Thread(new Runnable() {
            @Override
            public void run() {
                recordDir.mkdirs();
                // Opening the stream creates temp.pcm; AudioRecord reads the microphone at 16 kHz
                // mono 16-bit, which is 32000 bytes per second.
                try (FileOutputStream outputStream = new FileOutputStream(pcmPath)) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            RecordConfig.SAMPLE_RATE, RecordConfig.CHANNEL_IN_CONFIG,
                            RecordConfig.ENCODING, RecordConfig.bufferSize);
                    byte[] data = new byte[RecordConfig.bufferSize];
                    audioRecord.startRecording();
                    recording = true;

                    // The lock is held for the whole loop so stopRecord cannot release audioRecord
                    // in the middle of a read.
                    synchronized (CaldevikWebFragment.this) {
                        int read, temp;
                        long last = System.currentTimeMillis();
                        while (recording) {
                            read = audioRecord.read(data, 0, RecordConfig.bufferSize);
                            if (read > 0) {
                                outputStream.write(data, 0, read);
                            }
                            computeVolume(data);

                            // The loop ends by itself after more than 60000 ms, even while
                            // recording is still true. recording and audioRecord keep their values
                            // until stopRecord runs, so getVolume still reports the last level.
                            temp = (int) (System.currentTimeMillis() - last);
                            if (temp > 60000) {
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                logMessage("startRecord---end");
            }
        }).start();
    }

    @JavascriptInterface
    public String endRecord() {
        log("endRecord");
        // Recording is stopped before the file is read. The result is Base64 of the raw PCM, or
        // null if reading fails, and the cache is cleared in either case.
        stopRecord();

        String result = null;
        try {
            byte[] bytes = FileUtils2.readFileBytes(pcmPath);
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearRecordCache();
        log("endRecord---" + result);
        return result;
    }

    @JavascriptInterface
    public String getAreaGps() {
        log("getAreaGps");
        String[] strings = LocationProvider.getInstance(mContext).getLocation();
        // Index 0 becomes x and index 1 becomes y; an empty entry becomes 0, so an unknown
        // location reports x 0 and y 0.
        double x = TextUtils.isEmpty(strings[0]) ? 0 : Double.parseDouble(strings[0]);
        double y = TextUtils.isEmpty(strings[1]) ? 0 : Double.parseDouble(strings[1]);

        JSONObject object = new JSONObject();
        try {
            object.put("x", x);
            object.put("y", y);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        log("getAreaGps---" + object.toString());
        return object.toString();
    }

    @JavascriptInterface
    public double getVolume() {
        // Reports 0 whenever no AudioRecord exists, so the level from a stopped recording is not
        // returned.
        double volume = audioRecord == null ? 0 : CaldevikWebFragment.this.volume;
        log("getVolume---" + volume);
        return volume;
    }

    @JavascriptInterface
    public void play(String url) {
        log("play---" + url);
        // Any earlier player is released and replaced, so only one sound plays at a time.
        // Preparation is asynchronous, playback starts in onPrepared, and caldevik.playstop runs
        // on completion.
        if (player != null) {
            player.release();
        }

        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    evaluateScriptSimple("caldevik.playstop");
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void login() {
        log("login");
        PermissionChecker.startLogin(mContext);
    }

    @JavascriptInterface
    public void stop() {
        log("stopPlay");
        // Also called from onDestroyView; once player is null, further calls do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 清除历史页面
     */
    @JavascriptInterface
    public void clearHistory() {
        log("clearHistory");
        final Activity activity = getActivity();
        if (activity == null) return;
        // The call is posted to the UI thread because WebView must be used there, while bridge
        // calls arrive on another thread; with no activity attached, nothing happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearHistory();
            }
        });
    }

    @Override
    public String getCurrentUrl() {
        String url = super.getCurrentUrl();
        // A URL is chosen here only when the base class has none. The small ecology edition
        // without a bundle uses its own home endpoint, and a url argument is returned as is,
        // without the theme parameter. Otherwise, including small ecology with a bundle but no
        // url, the standard home endpoint is used. Both endpoint cases get the theme parameter.
        if (TextUtils.isEmpty(url)) {
            NetworkUtils.UrlBuilder.ServiceEndpoint serviceEndpoint = AppConstants.Endpoints.caldevikHome;
            if (GDApplication.isSmallEcologyEdition() && getBundle() == null) {
                serviceEndpoint = AppConstants.Endpoints.caldevikHomeSmallEcology;
                url = NetworkUtils.UrlBuilder.getEndpointUrl(serviceEndpoint);
            } else if (getBundle() != null && getBundle().getString("url") != null) {
                // A URL passed in the arguments is used as given
                return getBundle().getString("url");
            } else {
                url = NetworkUtils.UrlBuilder.getEndpointUrl(serviceEndpoint);
            }

            url = CaldevikUtil.getThemeParam(mContext, url);
        }
        return url;
    }

    public static class RecordConfig {
        /** 录音格式 */
        static final int SAMPLE_RATE = 16000;
        static final int CHANNEL_IN_CONFIG = AudioFormat.CHANNEL_IN_MONO;
        static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        /**
         * The same size is used to create the AudioRecord, for the read buffer and for each read.
         */
        public static final int bufferSize = 2 * AudioRecord
                .getMinBufferSize(SAMPLE_RATE, CHANNEL_IN_CONFIG, ENCODING);
    }

    /**
     * 获取配件数据的回调接口
     */
    public interface PartsDataCallback {
        /**
         * Receives null when the page reply is missing or cannot be parsed.
         */
        void onPartsData(VehicleInfo2 vehicleInfo2);
    }

    /**
     * 释放配件数据
     */
    public final void releasePartsData2() {
        // Runs from the release title button. Empty parts data shows a toast; otherwise the
        // release dialog opens with the argument fault code and system, and nothing is uploaded
        // here.
        log("releasePartsData()");
        fetchPartsData(new PartsDataCallback() {
            @Override
            public void onPartsData(VehicleInfo2 vehicleInfo2) {
                if (vehicleInfo2 == null || vehicleInfo2.getPartsdata() == null || vehicleInfo2.getPartsdata().size() == 0) {
                    // 提示用户
                    ToastUtils.showToast(getActivity(), R.string.no_fittings_info);
                } else {
                    FittingsUploader.showReleaseDialog(
                            getActivity(), vehicleInfo2.getFactory(), vehicleInfo2.getSeries(), vehicleInfo2.getYearname(),
                            faultCode, system, vehicleInfo2.getPartsdata());
                }
            }
        });
    }
}
