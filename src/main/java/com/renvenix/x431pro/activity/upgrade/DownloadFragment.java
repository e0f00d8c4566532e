package com.renvenix.x431pro.activity.upgrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.MemoryCache;
import app.http2.DownloadManager2;
import app.http2.DownloadParam;
import app.http2.ResponseHandler;
import app.suite.pro.module.upgrade.zenlano.SoftDownloadStore;
import app.upgrade.model.DownloadSoftDto;
import app.util5.PathUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The download screen of the upgrade center: downloads the softs that UpgradeFragmentForPro hands
 * over in MemoryCache under "downloadList", one file at a time through the HTTP downloader,
 * unpacks each into its version folder and shows each soft's state. Finished files are recorded in SoftDownloadStore by version detail id,
 * and the installed package in the car list store (AreaConstants).
 * States are those of the download queue: 0 waiting, 1 downloading, 3 failed, 4 done.
 */
public class DownloadFragment extends BaseFragment {

    /** The list of the screen that downloads now (the last one started), for the screens outside it. */
    private static List<DownloadSoftDto> activeList = new ArrayList<DownloadSoftDto>();

    public List<DownloadSoftDto> downloadList = new ArrayList<DownloadSoftDto>();
    public DownloadManager2 downloader;
    public ListView listView;
    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Object list = MemoryCache.getDefaultInstance().remove("downloadList");
        if (list instanceof List) {
            downloadList = new ArrayList<DownloadSoftDto>((List<DownloadSoftDto>) list);
        }
        activeList = downloadList;
        startDownloads();
    }

    /** Queues every soft that is not done and starts the downloader. */
    public final void startDownloads() {
        if (downloader != null) {
            downloader.setResponseHandler(null);
            downloader.stopAll();
        }
        downloader = new DownloadManager2(3);
        downloader.setResponseHandler(new ResponseHandler() {
            @Override
            public void onProgress(String fileName, int current, int total) {
                DownloadSoftDto soft = findByFileName(fileName);
                if (soft != null) {
                    soft.setState(1);
                    soft.setProgress(total > 0 ? (int) (current * 100L / total) : 0);
                    refreshList();
                }
            }

            @Override
            public void onResponseRecord(String fileName, final String path, Header[] headers, DownloadParam param) {
                final DownloadSoftDto soft = findByFileName(fileName);
                if (soft != null) {
                    soft.setProgress(100);
                    // installed as the package downloader installs one: unpacked into its
                    // version folder, the archive removed
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean installed = "success".equals(app.util.FileUtils2.unzipFile(path, new java.io.File(path).getParent(), false));
                            if (installed) {
                                new java.io.File(path).delete();
                            }
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    soft.setState(installed ? 4 : 3);
                                    if (installed) {
                                        SoftDownloadStore.getInstance(mContext).setDownloaded(soft.getVersionDetailId(), path);
                                        // recorded as installed: the car list store reads the serial's folders again
                                        app.brandlist.AreaConstants.getInstance(mContext).loadSerial(soft.getSerialNo(), true);
                                    }
                                    refreshList();
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onRecordResponse(String fileName, String result, DownloadParam param, Header[] headers) {
                DownloadSoftDto soft = findByFileName(fileName);
                if (soft != null) {
                    soft.setState(3);
                    refreshList();
                }
            }
        });
        for (DownloadSoftDto soft : downloadList) {
            if (soft.getState() != null && soft.getState().intValue() == 4) {
                continue;
            }
            String url = !TextUtils.isEmpty(soft.getCdnAllURL()) ? soft.getCdnAllURL() : soft.getUrl();
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(soft.getFileName())) {
                soft.setState(3);
                continue;
            }
            DownloadParam param = new DownloadParam();
            param.setContext(mContext);
            param.setId(soft.getVersionDetailId());
            param.setUrl(url);
            if (TextUtils.isEmpty(soft.getCdnAllURL())) {
                // the download service hands out the version of the serial that the list names
                app.core.http.RequestParams query = new app.core.http.RequestParams();
                query.put("serialNo", soft.getSerialNo());
                query.put("versionDetailId", soft.getVersionDetailId());
                param.setRequestParams(query);
            }
            param.setFileName(soft.getFileName());
            param.setFileSize((int) soft.getFileSize());
            param.setMd5(soft.getMd5());
            param.setVersion(soft.getVersionNo());
            param.setSavePath(TextUtils.isEmpty(soft.getSerialNo()) || TextUtils.isEmpty(soft.getSoftPackageId())
                    ? PathUtils.getDownloadPath(mContext)
                    : PathUtils.getSoftPath(mContext, soft.getSerialNo(), soft.getSoftPackageId(), soft.getVersionNo()));
            soft.setState(0);
            soft.setProgress(0);
            downloader.queueTask(param);
        }
        refreshList();
        downloader.start();
    }

    private DownloadSoftDto findByFileName(String fileName) {
        for (DownloadSoftDto soft : downloadList) {
            if (fileName != null && fileName.equals(soft.getFileName())) {
                return soft;
            }
        }
        return null;
    }

    private static boolean isActive(DownloadSoftDto soft) {
        return soft.getState() != null && (soft.getState().intValue() == 0 || soft.getState().intValue() == 1);
    }

    public final void refreshList() {
        if (adapter == null || !isAdded()) {
            return;
        }
        adapter.clear();
        for (DownloadSoftDto soft : downloadList) {
            int state = soft.getState() == null ? 0 : soft.getState().intValue();
            String stateText = state == 4 ? getString(R.string.downloaded)
                    : state == 3 ? getString(R.string.download_upgrade_fail)
                    : state == 1 ? soft.getProgress() + "%"
                    : getString(R.string.downloading_wait);
            adapter.add(soft.getSoftName() + " " + (soft.getVersionNo() == null ? "" : soft.getVersionNo()) + "  " + stateText);
        }
        adapter.notifyDataSetChanged();
    }

    /** True while any soft of the list waits for or is in its download. */
    public boolean isDownloading() {
        for (DownloadSoftDto soft : downloadList) {
            if (isActive(soft)) {
                return true;
            }
        }
        return false;
    }

    /** The softs of a serial number that wait for or are in their download. */
    public static List<DownloadSoftDto> getActiveDownloads(String serialNo) {
        List<DownloadSoftDto> list = new ArrayList<DownloadSoftDto>();
        for (DownloadSoftDto soft : new ArrayList<DownloadSoftDto>(activeList)) {
            if (isActive(soft) && (serialNo == null || serialNo.equals(soft.getSerialNo()))) {
                list.add(soft);
            }
        }
        return list;
    }

    /** True while the soft with this package id waits for or is in its download. */
    public boolean isSoftDownloading(String softPackageId) {
        if (TextUtils.isEmpty(softPackageId)) {
            return false;
        }
        for (DownloadSoftDto soft : downloadList) {
            if (softPackageId.equalsIgnoreCase(soft.getSoftPackageId()) && isActive(soft)) {
                return true;
            }
        }
        return false;
    }

    /** Stops the downloader and drops the list, so the upgrade screen starts afresh. */
    public void resetState() {
        if (downloader != null) {
            downloader.setResponseHandler(null);
            downloader.stopAll();
        }
        downloadList.clear();
        refreshList();
    }

    @Override
    public void onDestroy() {
        if (downloader != null) {
            downloader.setResponseHandler(null);
            downloader.stopAll();
        }
        if (activeList == downloadList) {
            activeList = new ArrayList<DownloadSoftDto>();
        }
        super.onDestroy();
    }
}
