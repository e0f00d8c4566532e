/*
 * Shows the screenshots found by PhotoScanner in a grid, next to a list of date strings, and lets
 * the user view, share or delete them. loadPhotos fills allPhotos and dateList, and filterPhotos
 * narrows the grid to the chosen date. checkedPhotos holds the current selection, which drives the
 * bottom menu and the "n/9" counter in the title bar. Sharing one photo uploads its file directly,
 * while sharing several goes through request 100: doInBackground writes a zip to zipPath and
 * onSuccess uploads it. onActivityCreated must call initViews before loadPhotos, because
 * loadPhotos pushes data into both adapters that initViews creates.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.PhotoViewActivity;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.data.model2.PhotoInfo;
import app.net.DataCallback;
import app.share2.ShareReportAction;
import app.diag.adapter.DateIndexAdapter;
import app.diag.adapter.PhotoGridAdapter;
import app.ui.menu.PhotoScanner;
import app.diagnose.ItemClickListener;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotFragment extends BaseFragment {

    /**
     * Result of the latest scan; it has no initializer, so it is null until loadPhotos runs.
     */
    public List<PhotoInfo> allPhotos;

    public GridView gridView;
    public LinearLayout bottomLayout;

    /**
     * Subset of allPhotos for the selected date; filterPhotos clears and refills it on each call
     * and hands it to the grid adapter.
     */
    public List<PhotoInfo> filteredPhotos = new ArrayList<PhotoInfo>();
    public DateIndexAdapter dateAdapter;
    public PhotoGridAdapter gridAdapter;

    public ListView dateListView;

    /**
     * Photos ticked in the grid; passed to PhotoGridAdapter together with updateHandler, read by
     * share and delete, and emptied item by item when photos are deleted.
     */
    public List<PhotoInfo> checkedPhotos = new ArrayList<PhotoInfo>();

    public List<String> dateList = new ArrayList<String>();

    public TextView countText;

    /**
     * Archive path from the latest request 100; doInBackground sets it and onSuccess reads it to
     * start the upload.
     */
    public String zipPath;

    /**
     * Position in the date list; filterPhotos clamps it to the adapter's last entry before using
     * it.
     */
    public int selectedDateIndex;
    public final void initViews(View rootView) {
        setTitle(R.string.screen_shot);

        dateAdapter = new DateIndexAdapter(getActivity(), dateList);
        dateListView = (ListView) mContentView.findViewById(R.id.listview_date);
        dateListView.setAdapter(dateAdapter);
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                // Taps are ignored while AppUtils reports clicks as disabled.
                if (AppUtils.isClickDisabled()) {
                    return;
                }
                selectedDateIndex = position;
                filterPhotos();
            }
        });

        // Only when isThrottle is true does the list get its background colour and divider from
        // theme attributes, with a 2-pixel divider height.
        if (GDApplication.isThrottle()) {
            dateListView.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
            dateListView.setDivider(getActivity().getResources().getDrawable(
                    AppUtils.getAttrResId(getActivity(), R.attr.setting_item_divider)));
            dateListView.setDividerHeight(2);
        }

        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        // bottomMenuListener handles position 0 as share and position 1 as delete.
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.btn_share, R.string.btn_delmode);
        if (GDApplication.isMaxlite()) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share),getString(R.string.button_share_by_email));
        }
        // allPhotos is still null at this point; loadPhotos later gives the adapter the scanned
        // list through setItems.
        gridAdapter = new PhotoGridAdapter(mContext, allPhotos, checkedPhotos, updateHandler);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Repeated taps that this check flags are dropped before any activity is started.
                if (CommonUtils.isRapidRepeat(700L, 41217)) {
                    return;
                }
                // The photo is taken from the adapter's current items, so the position refers to
                // the filtered grid and not to allPhotos; the viewer receives a list holding only
                // this one photo.
                ArrayList<PhotoInfo> paths = new ArrayList<PhotoInfo>();
                paths.add(gridAdapter.getItems().get(position));

                Intent it = new Intent(mContext, PhotoViewActivity.class);
                it.putExtra("photoList", paths);
                startActivity(it);
            }
        });
    }

    public final void filterPhotos() {
        // With no dates there is nothing to select, so the grid keeps whatever items it already
        // shows.
        if (dateAdapter.getCount() == 0) {
            return;
        }
        // The list can be shorter after a rescan; with 3 entries and a stored index of 5, the
        // index becomes 2, the last entry.
        if (selectedDateIndex > dateAdapter.getCount() - 1) {
            selectedDateIndex = dateAdapter.getCount() - 1;
        }
        dateAdapter.setSelectedIndex(selectedDateIndex);

        String day = (String) dateAdapter.getItem(selectedDateIndex);

        // An empty entry leaves filteredPhotos and the grid unchanged.
        if (TextUtils.isEmpty(day)) {
            return;
        }
        filteredPhotos.clear();
        // The entry equal to the localized all_photo string selects every photo; any other entry
        // keeps photos whose time text contains it as a substring, so one entry can match several
        // time strings.
        if (mContext.getString(R.string.all_photo).equals(day)) {
            filteredPhotos.addAll(allPhotos);
        } else {
            for (int i = 0; i < allPhotos.size(); i++) {
                if (allPhotos.get(i).getTime().contains(day)) {
                    filteredPhotos.add(allPhotos.get(i));
                }
            }
        }
        gridAdapter.setItems(filteredPhotos);
    }

    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View mView) {
            switch (position) {
            case 0://share
                // Both menu actions require at least one checked photo and otherwise show a toast.
                if (checkedPhotos == null || checkedPhotos.size() == 0) {
                    ToastUtils.show(getActivity(), R.string.select_photo_empty);
                    return;
                }
                // A single photo is uploaded from its own path; two or more are first zipped by
                // the background request 100.
                if (checkedPhotos.size() == 1) {
                    uploadFile(checkedPhotos.get(0).getPhotoPath());
                } else {
                    request(100);
                }
                break;
            case 1://del
                if (checkedPhotos == null || checkedPhotos.size() == 0) {
                    ToastUtils.show(getActivity(), R.string.select_photo_empty);
                    return;
                }
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        // Walking backwards means remove(i) always drops the last element, so
                        // indexes still to be visited never shift; with 3 checked photos, i takes
                        // the values 2, 1, 0.
                        for (int i = checkedPhotos.size() - 1; i >= 0; i--) {
                            FileUtils2.deletePhoto(mContext, checkedPhotos.get(i).getPhotoPath());
                            checkedPhotos.remove(i);
                        }
                        // Rescan first, then filter again so the grid keeps the selected date
                        // (clamped if the list got shorter), then refresh the counter for the now
                        // empty selection.
                        loadPhotos();
                        filterPhotos();
                        updateHandler.sendEmptyMessage(0);
                    }
                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(getActivity(),
                        R.string.dialog_title_default,
                        R.string.mine_dialog_content_delreport, true);
                break;
            default:
                break;
            }
        }
    };

    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been detached are dropped.
            if (!isAdded()) {
                return;
            }
            if (msg.what == 0) {
                // Shows the selection as a count over 9; for example, 3 checked photos display
                // "3/9".
                countText.setText(String.valueOf(checkedPhotos.size()) + "/9");
            }
        };
    };


    /**
     * 上传选中的照片或压缩包
     */
    public void uploadFile(final String path) {
        String serailNo = AppUtils.getSerialNo(mContext);
        LoadingDialog2.showSilently(mContext);
        // Both callbacks close the loading dialog, show a toast and delete the path only if it
        // ends with ".zip", so the archive from request 100 is removed after success or failure,
        // while a single shared photo stays on disk.
        new ShareReportAction(mContext).uploadToMatco(serailNo, path, new DataCallback() {
            @Override
            public void onCode(int code) {
                if (!isAdded()) {
                    return;
                }
                LoadingDialog2.dismissAll(mContext);
                ToastUtils.showLong(mContext,R.string.tbox_upload_fail);
                if (path != null && path.endsWith(".zip")) {
                    FileUtils2.deleteFile(path);
                }
            }

            @Override
            public void onBundle(Bundle b) {
                if (!isAdded()) {
                    return;
                }
                LoadingDialog2.dismissAll(mContext);
                ToastUtils.showLong(mContext,R.string.tbox_upload_success);
                if (path != null && path.endsWith(".zip")) {
                    FileUtils2.deleteFile(path);
                }
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        boolean isSuccess = false;
        switch (requestCode) {
        case 100:
            try {
                // The millisecond timestamp gives each share its own archive name under the report
                // directory.
                zipPath = PathUtils.getReportDir() + "/SHARE_REPORT"
                        + System.currentTimeMillis() + ".zip";
                List<File> files = new ArrayList<File>();
                for (int i = 0; i < checkedPhotos.size(); i++) {
                    files.add(new File(checkedPhotos.get(i).getPhotoPath()));
                }
                // If zipping throws an IOException, the error is printed and the returned Boolean
                // stays false.
                ZipUtil.zipFiles(files, new File(zipPath));
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return isSuccess;
        default:
            // Other request codes are handled by the base fragment.
            return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
        case 100:
            LoadingDialog2.dismissAll(getActivity());
            // Uses the zipPath field that the matching doInBackground call set.
            uploadFile(zipPath);
            break;
        default:
            super.onSuccess(requestCode, obj);
            break;
        }

    }

    public final void loadPhotos() {
        allPhotos = PhotoScanner.loadPhotos(mContext);
        dateList.clear();
        // Adds one date entry per photo in scan order, so dateList has the same length as
        // allPhotos.
        for (int i = 0; i < allPhotos.size(); i++)
            dateList.add(allPhotos.get(i).getTime());

        // Both adapters get the full data; filterPhotos runs only after a date tap or a delete.
        gridAdapter.setItems(allPhotos);
        dateAdapter.setDates(dateList);
    }


    public final void initTitleMenu() {
        LayoutInflater inflater  = LayoutInflater.from(mContext);
        // countText is created only here, after initViews and loadPhotos; updateHandler writes to
        // it.
        countText= (TextView) inflater.inflate(R.layout.title_menu_view_report, null);
        countText.setText("0/9");
        setTitleRightMenu(countText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the adapters must exist before loadPhotos fills them.
        initViews(mContentView);
        loadPhotos();
        initTitleMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_shot, container, false);
    }
}
