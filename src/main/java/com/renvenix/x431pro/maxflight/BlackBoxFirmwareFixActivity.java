package com.renvenix.x431pro.maxflight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.base.physics.download.VersionQueryListener;
import app.ethernet.DeviceManager;
import app.ethernet.util.DeviceUtils2;
import app.physics.callback.LogCallback;
import app.physics.matcher.CommandSender;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import maxdrive.download.MaxdriveDownloader;

import java.io.File;

/**
 * The black box's firmware fix, opened from the sync screen's "update firmware": the box's firmware
 * package (MaxdriveDownloader: the newest DOWNLOADBIN_Maxdrive, fetched when newer and unzipped
 * under MaxdriveData) is checked on opening, and its DOWNLOAD.bin is written to the connected box
 * over the device link, with progress and outcome shown here. Back leads to the record list.
 */
public class BlackBoxFirmwareFixActivity extends BaseActivity {

    public MaxdriveDownloader downloader;
    public VersionQueryListener writer;
    public ProgressBar progressBar;
    public TextView versionView, hitView, ratioView, statusView;
    public Button button;
    public boolean running;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLastActivityClass(HistoryDataActivity.class);
        setContentView(R.layout.downloadbin_main);
        hideSessionIcons();
        setTitle(R.string.mine_firmware_fix);
        progressBar = (ProgressBar) findViewById(R.id.update_downlaod_bin_progress);
        versionView = (TextView) findViewById(R.id.tv_download_bin_ver);
        hitView = (TextView) findViewById(R.id.tv_download_bin_hit);
        ratioView = (TextView) findViewById(R.id.tv_downlaod_bin_ratio);
        statusView = (TextView) findViewById(R.id.tv_downloadbin_update_status);
        findViewById(R.id.tv_download_bin_black).setVisibility(View.GONE);
        button = (Button) findViewById(R.id.btn_update);
        button.setOnClickListener(this);
        hitView.setText(R.string.maxdrive_firmware_update_tip);
        statusView.setText(R.string.norvino30_or_downloadbin_updating_with_wait);
        button.setText(R.string.cancel);
        running = true;
        downloader = new MaxdriveDownloader(this);
        downloader.checkForUpdate(packageListener);
    }

    public final MaxdriveDownloader.DownloadListener2 packageListener = new MaxdriveDownloader.DownloadListener2() {
        /** 0: the package here is the newest, 1: a newer one is online, else the check failed. */
        @Override
        public void onFinish(int resultId, Bundle bundle) {
            if (resultId == 0) {
                onComplete(bundle);
            } else if (resultId == 1) {
                downloader.startDownload(this);
            } else {
                showOutcome(R.string.download_upgrade_fail);
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
            showProgress(progress);
        }

        @Override
        public void onError(int errId) {
            showOutcome(R.string.download_upgrade_fail);
        }

        @Override
        public void onComplete(Bundle bundle) {
            writeFirmware(bundle);
        }
    };

    public final void showProgress(int progress) {
        progressBar.setProgress(progress);
        ratioView.setText(progress + "%");
    }

    /** The package is here: its DOWNLOAD.bin, beside DOWNLOAD.ini, goes to the box. */
    public final void writeFirmware(Bundle bundle) {
        File folder = new File(bundle.getString("maxDrive_download_bin_path")).getParentFile();
        String version = TextUtils.isEmpty(bundle.getString("version")) ? downloader.readLocalVersion() : bundle.getString("version");
        if (!TextUtils.isEmpty(version)) {
            versionView.setText(getString(R.string.matco_upgrade_late_version) + ":" + version);
        }
        CommandSender link = DeviceManager.getInstance().getCommandSender();
        if (!new File(folder, "DOWNLOAD.bin").isFile()) {
            showOutcome(R.string.mine_file_not_exist);
        } else if (link == null) {
            showOutcome(R.string.device_reconnect_tip);
        } else {
            progressBar.setProgress(0);
            writer = new VersionQueryListener(writeListener, link);
            writer.start(folder.getPath(), "/DOWNLOAD.bin",
                    DeviceUtils2.isBigPackage(this, bundle.getString("maxDrive_serialNo")));
        }
    }

    /** The writer's codes: 8 progress, 7 written, 15 no file, 16 a file the box doesn't take, the rest failures. */
    public final LogCallback writeListener = new LogCallback() {
        @Override
        public void onLog(String text) {
        }

        @Override
        public void onLogText(int type, String text) {
        }

        @Override
        public void onLogValues(final int type, final long pos, final long max) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 8 && max > 0) {
                        showProgress((int) (pos * 100 / max));
                    } else if (type == 7) {
                        showOutcome(R.string.downloadbin_upgrade_success_hit);
                    } else if (type == 15) {
                        showOutcome(R.string.mine_file_not_exist);
                    } else if (type == 16) {
                        showOutcome(R.string.downloadbin_file_not_support_truck_with_usb_mode_message);
                    } else if (type == 1 || type == 4 || type == 6 || (type >= 11 && type <= 14) || type == -99) {
                        showOutcome(R.string.download_upgrade_fail);
                    }
                }
            });
        }
    };

    public final void showOutcome(int textId) {
        running = false;
        hitView.setText(textId);
        statusView.setVisibility(View.GONE);
        button.setText(R.string.btn_confirm);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            if (running && writer != null) {
                writer.stop();
            }
            AppUtils.backToActivity(this, HistoryDataActivity.class);
        }
    }

    /** Back is refused while the firmware is written, so the box is not left half written. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && running && writer != null) {
            ToastUtils.show(this, R.string.downloadbin_exit_hit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }
}
