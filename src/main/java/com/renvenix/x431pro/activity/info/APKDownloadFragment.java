/*
 * Shows download-and-install rows for two add-on APKs, a browser and a Flash player, plus a button
 * that opens CyActivity. onActivityCreated calls initViews, which hides each row whose package
 * AppUtils.isAppInstalled does not find and wires every button to onClick. An upgrade click starts
 * an ApkDownloadTask with a URL and a file name. That file name is also the key that sends
 * progress and the final result back to the right row. An install click passes the saved file to
 * NetworkUtils.installApk, and packageReceiver, registered in onActivityCreated and unregistered
 * in onDestroy, updates the row once the system reports the package added or replaced.
 */
package com.renvenix.x431pro.activity.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.cy.order.presenter.CyFlowHelper;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

/**
 * 下载APK
 */
public class APKDownloadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Browser row widgets, bound in initViews; the upgrade and install buttons swap visibility
     * when a download succeeds.
     */
    public LinearLayout browserLayout;// 浏览器
    public TextView browserNameView;// 浏览器名称
    public ProgressBar browserProgress;// 下载进度
    public TextView browserFileView;// 文件
    public Button browserUpgradeButton;// 升级按钮
    public Button browserInstallButton;// 安装按钮

    /**
     * Flash row widgets, bound the same way as the browser row and driven by the same task and
     * receiver code.
     */
    public LinearLayout flashLayout;// FlashPlayer
    public TextView flashNameView;// FlashPlayer名称
    public ProgressBar flashProgress;// 下载进度
    public TextView flashFileView;// 文件
    public Button flashUpgradeButton;// 升级按钮
    public Button flashInstallButton;// 安装按钮
    /**
     * packageReceiver makes this button visible once both installed flags are false.
     */
    public Button cyInfoButton;//车易宝

    /**
     * Set by AppUtils.isAppInstalled in initViews and cleared by packageReceiver; together they
     * decide when cyInfoButton appears.
     */
    public boolean browserInstalled = false;//是否已安装浏览器
    public boolean flashInstalled = false;//是否已安装FlashPlayer

    /**
     * Needs the "package" data scheme because package broadcasts carry a package: URI, and a
     * filter with no scheme does not match intents that carry data.
     */
    public IntentFilter packageFilter = null;//用于监听应用安装和替换

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; initViews later finds the views through getActivity(), so they
        // resolve only once this view is attached to the activity.
        return inflater.inflate(R.layout.fragment_apkdownload, container, false);
    }

    /**
     * Searches the activity's hierarchy rather than the fragment view, so it must run after
     * attachment; onActivityCreated is its caller.
     */
    public final void initViews() {
        // Browser
        browserLayout = (LinearLayout) getActivity().findViewById(R.id.browser_linear);
        flashLayout = (LinearLayout) getActivity().findViewById(R.id.flash_linear);

        // A false result hides the whole browser row, though its widgets are still bound below.
        browserInstalled = AppUtils.isAppInstalled(mContext, "com.dolphin.browser.xf", 0);
        if (!browserInstalled) {
            browserLayout.setVisibility(View.GONE);
        }

        flashInstalled = AppUtils.isAppInstalled(mContext, "com.adobe.flashplayer", 11);
        if (!flashInstalled) {
            flashLayout.setVisibility(View.GONE);
        }

        browserNameView = (TextView) getActivity().findViewById(R.id.browser_apk_name);
        browserProgress = (ProgressBar) getActivity().findViewById(R.id.browser_process);
        browserFileView = (TextView) getActivity().findViewById(R.id.browser_file);
        browserUpgradeButton = (Button) getActivity().findViewById(R.id.btn_browser_upgrade);
        browserInstallButton = (Button) getActivity().findViewById(R.id.btn_browser_install);
        browserUpgradeButton.setOnClickListener(this);
        browserInstallButton.setOnClickListener(this);
        // Progress arrives as a whole percentage, so the bar runs from 0 to 100.
        browserProgress.setMax(100);

        // Flash
        flashNameView = (TextView) getActivity().findViewById(R.id.flash_apk_name);
        flashProgress = (ProgressBar) getActivity().findViewById(R.id.flash_process);
        flashFileView = (TextView) getActivity().findViewById(R.id.flash_file);
        flashUpgradeButton = (Button) getActivity().findViewById(R.id.btn_flash_upgrade);
        flashInstallButton = (Button) getActivity().findViewById(R.id.btn_flash_install);
        flashUpgradeButton.setOnClickListener(this);
        flashInstallButton.setOnClickListener(this);
        flashProgress.setMax(100);

        //车易宝
        cyInfoButton = (Button) getActivity().findViewById(R.id.enter_cyinfo);
        cyInfoButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the receiver is registered, so packageReceiver never touches
        // unbound buttons.
        initViews();

        // 安装应用后进行广播监听
        packageFilter = new IntentFilter();
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Registered on mContext, so onDestroy must unregister on the same context.
        mContext.registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_browser_upgrade:
                // Swaps the file label for the progress bar and disables the button, so this row
                // cannot start a second download until the task reports failure.
                browserFileView.setVisibility(View.GONE);
                browserProgress.setVisibility(View.VISIBLE);
                browserUpgradeButton.setText(R.string.upgrading_apk);
                browserUpgradeButton.setEnabled(false);
                // The second argument is both the saved file name and the key that
                // onProgressUpdate and onPostExecute compare against.
                new ApkDownloadTask().execute("http://ucdl.25pp.com/fs08/2016/06/23/6/102_17415cb5f97440078aec43dce7c8337a.apk?sf=12763168&vh=d227d9e17018b364e4ff3fae4d22e40a&sh=10&cc=556811204&appid=539811&apprd=539811",
                        "dolphin.apk");
                break;
            case R.id.btn_browser_install:
                // Expects the file that the browser download wrote to the download directory under
                // this exact name.
                NetworkUtils.installApk(mContext, PathUtil.getDownloadDir() + "dolphin.apk");
                break;
            case R.id.btn_flash_upgrade:
                flashFileView.setVisibility(View.GONE);
                flashProgress.setVisibility(View.VISIBLE);
                flashUpgradeButton.setText(R.string.upgrading_apk);
                flashUpgradeButton.setEnabled(false);
                String flashUrl = "http://ucdl.25pp.com/fs01/2014/09/04/102_0eec7df83e3159e38294cfba026f402a.apk?sf=4708736&vh=f2b142025deb4d1838f6e48ed2beb3ed&sh=10&cc=389299414&appid=293345&apprd=293345";
                new ApkDownloadTask().execute(flashUrl, "Adobe player flash.apk");
                break;
            case R.id.btn_flash_install:
                NetworkUtils.installApk(mContext, PathUtil.getDownloadDir() + "Adobe player flash.apk");
                break;
            case R.id.enter_cyinfo:
                // Reads the launch token with an empty-string default and passes it with the
                // device serial number; phone and askurl are passed empty.
                PreferenceStore prefsStore = PreferenceStore.getInstance(mContext);
                String launchToken = prefsStore.getString("launchToken", "");
                CyActivity.launch((BaseActivity) getActivity(),
                        "", CyFlowHelper.getSerialNumber(mContext), launchToken, "");
                break;
            default:
                break;
        }
    }

    /**
     * Params are the URL and the file name. Progress values are the percentage as text plus the
     * file name. The result is the file name on success, or the name with 0 appended on failure.
     */
    public class ApkDownloadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            int fileLength = 0;
            RandomAccessFile saveFile = null;
            String apkName = params[1];
            boolean success = true;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            try {
                // From here on, a MalformedURLException, SocketException or other IOException sets
                // success to false, and the finally block closes whatever was opened.
                URL apkUrl = new URL(params[0]);
                //创建连接器，HttpURLConnection是URLConnection的子类
                urlConnection = (HttpURLConnection) apkUrl.openConnection();
                //设置请求方法
                urlConnection.setRequestMethod("GET");

                //建立连接
                urlConnection.connect();
                //获取数据长度
                fileLength = urlConnection.getContentLength();
                //文件的输入流
                inputStream = urlConnection.getInputStream();
                //读取的内容放入到文件中
                saveFile = new RandomAccessFile(new File(PathUtil.getDownloadDir(), apkName), "rwd");

                // Each read fills at most this 1 MiB buffer and may return fewer bytes, so only
                // len bytes are written.
                byte[] b = new byte[1024 * 1024];
                //一次读取的长度
                int len = 0;
                int progress = 0;

                // The loop ends when read returns -1 at end of stream; because the test is > 0, a
                // 0 return also ends it.
                while ((len = inputStream.read(b)) > 0) {
                    progress += len;
                    // Example: fileLength 4000000 with 1048576 bytes read gives 104857600 /
                    // 4000000 = 26 after integer division. The percentage is published before the
                    // chunk is written.
                    publishProgress(progress * 100 / fileLength + "", apkName);
                    // The file was opened in "rwd" mode, so each write also pushes its content to
                    // storage synchronously.
                    saveFile.write(b, 0, len);
                }
                // Closes both streams on the success path; finally closes them again and only
                // prints any exception from that.
                inputStream.close();
                saveFile.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                success = false;
            } catch (SocketException e) {
                e.printStackTrace();
                success = false;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (saveFile != null) {
                        saveFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure appends the int 0 to the name, so "dolphin.apk" becomes "dolphin.apk0",
            // which onPostExecute matches to restore the upgrade button.
            return success ? apkName : apkName + 0;
        }

        @Override
        public void onProgressUpdate(String... values) {
            String apkName = values[1];
            // Runs on the UI thread; the file name picks which bar moves, and any other name is
            // ignored.
            if (apkName.equalsIgnoreCase("dolphin.apk")) {
                browserProgress.setProgress(Integer.parseInt(values[0]));
            } else if (apkName.equalsIgnoreCase("Adobe player flash.apk")) {
                flashProgress.setProgress(Integer.parseInt(values[0]));
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // An exact name means success and replaces the upgrade button with the install button.
            // A name ending in 0 re-enables the upgrade button with its original text and shows a
            // network error toast.
            if (result.equalsIgnoreCase("dolphin.apk")) {
                browserUpgradeButton.setVisibility(View.GONE);
                browserInstallButton.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("Adobe player flash.apk")) {
                flashUpgradeButton.setVisibility(View.GONE);
                flashInstallButton.setVisibility(View.VISIBLE);
            } else if (result.equalsIgnoreCase("dolphin.apk" + "0")) {
                browserUpgradeButton.setText(R.string.upgrade_apk);
                browserUpgradeButton.setEnabled(true);
                NToast.shortToast(mContext, R.string.net_exception_tips);
            } else if (result.equalsIgnoreCase("Adobe player flash.apk" + "0")) {
                flashUpgradeButton.setText(R.string.upgrade_apk);
                flashUpgradeButton.setEnabled(true);
                NToast.shortToast(mContext, R.string.net_exception_tips);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (packageReceiver != null) {// 注销监听应用状态广播接收者
            // Undoes the registration made in onActivityCreated.
            mContext.unregisterReceiver(packageReceiver);
        }
    }


    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are checked again, although packageFilter already limits delivery to
            // them.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ||
                    intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                // For package broadcasts, the scheme-specific part of the data URI is the package
                // name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName.equals("com.dolphin.browser.xf")) {
                    browserInstallButton.setText(R.string.down_state_4);
                    browserInstallButton.setEnabled(false);
                    // Installing either package disables its install button and clears its flag;
                    // once both flags are clear, the repair-info button is shown.
                    browserInstalled = false;
                } else if (packageName.equals("com.adobe.flashplayer")) {
                    flashInstallButton.setText(R.string.down_state_4);
                    flashInstallButton.setEnabled(false);
                    flashInstalled = false;
                }
                // 两个标志都为false时显示车易宝按钮
                if (!browserInstalled && !flashInstalled) {
                    cyInfoButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
