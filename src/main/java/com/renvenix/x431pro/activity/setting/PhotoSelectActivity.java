/*
 * Lets the user pick photos from the device's albums. A background thread asks PhotoScanner for
 * the albums, passing the current selection. Back on the main thread it refills the folder list
 * and the first folder's photos into the lists the adapters already hold. A delayed message 1002
 * then refreshes the views and re-enables the grid. Tapping a photo adds it to or removes it from
 * selectedPhotos, capped at PhotoPickerHelper.photoLimit. Tapping the count hands the selection to
 * PhotoPickerHelper.logActivity and closes the screen.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.util3.ToastUtils;
import app.data.model2.PhotoFolder;
import app.data.model2.PhotoInfo;
import app.diag.adapter.FolderSelectAdapter;
import app.diag.adapter.PhotoSelectAdapter;
import app.diag.adapter.PhotoSelectAdapter.PhotoSelectHolder;
import app.ui.menu.PhotoPickerHelper;
import app.ui.menu.PhotoScanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择照片文件
 * 相册界面
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView subTitleView, chooseCountView, emptyView;
    public ImageView folderArrowView;
    public GridView photoGridView;
    public ListView folderListView;

    public PhotoSelectAdapter photoAdapter;
    /**
     * The same list object is given to PhotoSelectAdapter in initViews and is only cleared and
     * refilled afterwards, so the grid shows changes once notifyDataSetChanged runs.
     */
    public List<PhotoInfo> photoList;
    public FolderSelectAdapter folderAdapter;
    /**
     * Filled the same way as photoList, for the FolderSelectAdapter built in initViews.
     */
    public List<PhotoFolder> folderList;
    /**
     * Shared with PhotoSelectAdapter and PhotoScanner.loadAlbums, and kept in the order of
     * picking. toggleSelection refuses to add once its size equals photoLimit.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        if (GDApplication.isCustomEdition()) {
            hideSessionIcons();
        }
        setTitleHeadVisibility(View.GONE);
        // Must run before updateSelectedCount and loadPhotoFolders, which both use the views found
        // here.
        initViews();
        updateSelectedCount();
        loadPhotoFolders();
    }

    public final void loadPhotoFolders() {
        // The grid stays disabled, showing the waiting text, until the 1002 handler enables it, so
        // no photo can be tapped while its list is being swapped.
        emptyView.setText(R.string.waiting);
        photoGridView.setEnabled(false);
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Runs on the worker thread; the album scan is the only step done off the main
                // thread.
                final List<PhotoFolder> folders = PhotoScanner.loadAlbums(PhotoSelectActivity.this, selectedPhotos);
                // The adapters' lists are changed on the main thread, where the lists lay out.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        folderList.clear();
                        folderList.addAll(folders);
                        photoList.clear();
                        // Only the first folder's photos are shown at start. With no folders, or a
                        // first folder whose list is null, the grid stays empty.
                        if (folders.size() > 0) {
                            if (folders.get(0).getPhotoList() != null) {
                                photoList.addAll(folders.get(0).getPhotoList());
                            }
                        }
                        // The views follow with the refresh message.
                        scheduleRefresh();
                    }
                });
            }
        }.start();
    }

    /**
     * Created with no looper argument while the activity is built on the main thread, so both the
     * posted Runnable and message 1002 run on the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1002) {
                updateSelectedCount();
                photoAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
                // no_photo replaces the waiting text only when the first folder is missing or has
                // no photos. Otherwise emptyView is hidden anyway because the grid has items.
                if (folderList.isEmpty() || folderList.get(0).getPhotoList() == null || folderList.get(0).getPhotoList().isEmpty()) {
                    emptyView.setText(R.string.no_photo);
                }
                photoGridView.setEnabled(true);
            }
        }
    };

    /**
     * 发送相册刷新消息，请求刷新界面
     */
    public final void scheduleRefresh() {
        // The 100 ms delay puts the refresh after the post that filled the lists. Each call queues
        // its own message, and every one of them refreshes.
        handler.sendEmptyMessageDelayed(1002, 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is re-read from resources because the value for the new orientation or
        // size may differ.
        photoGridView.setNumColumns(getResources().getInteger(R.integer.photo_select_columns));
    }

    public void updateSelectedCount() {
        // Fills the two format arguments of R.string.selected with the count and the limit, for
        // example 3 and the current photoLimit.
        int selectedSize = selectedPhotos == null ? 0 : selectedPhotos.size();
        chooseCountView.setText(getString(R.string.selected, selectedSize, PhotoPickerHelper.photoLimit));
    }

    public final void initViews() {
        photoGridView = (GridView) findViewById(R.id.gv_photo_list);
        photoGridView.setOnItemClickListener(this);
        folderListView = (ListView) findViewById(R.id.lv_folder_list);
        folderListView.setOnItemClickListener(this);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        subTitleView.setOnClickListener(this);
        folderArrowView = (ImageView) findViewById(R.id.iv_folder_arrow);
        folderArrowView.setOnClickListener(this);
        chooseCountView = (TextView) findViewById(R.id.tv_choose_count);
        chooseCountView.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        // The grid shows emptyView only while its adapter has no items.
        photoGridView.setEmptyView(emptyView);

        folderList = new ArrayList<>();
        folderAdapter = new FolderSelectAdapter(this, folderList);
        folderListView.setAdapter(folderAdapter);

        photoList = new ArrayList<>();
        photoAdapter = new PhotoSelectAdapter(this, photoList, selectedPhotos);
        photoGridView.setAdapter(photoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sub_title:
            case R.id.iv_folder_arrow:
                // 点击切换文件夹列表
                if (folderListView.getVisibility() == View.VISIBLE) {
                    folderListView.setVisibility(View.GONE);
                    folderListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_left_to_right_out));
                } else {
                    folderListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_right_to_left_in));
                    folderListView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_choose_count:
                // 返回选择的图片数据
                returnResult(selectedPhotos);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without calling returnResult, so nothing reaches logActivity and
        // clearSelection is not called.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any click not coming from the folder list is treated as a tap on the photo grid.
        switch (parent.getId()) {
            case R.id.lv_folder_list:
                selectFolder(position);             // 切换选择其他照片文件夹
                break;
            default:
                toggleSelection(view, position);    // 选择点击的图片
                break;
        }
    }

    /**
     * 选择其他照片文件夹
     */
    public final void selectFolder(int position) {
        // Replaces the grid contents with the tapped folder's photos, or leaves the grid empty
        // when its list is null. It then marks that folder in the folder adapter and hides the
        // folder list.
        photoList.clear();
        PhotoFolder folder = folderList.get(position);
        if (folder.getPhotoList() != null) {
            photoList.addAll(folder.getPhotoList());
        }
        photoAdapter.notifyDataSetChanged();
        subTitleView.setText(folder.getFolderName());
        folderAdapter.setSelectedFolder(folder);
        folderAdapter.notifyDataSetChanged();

        folderListView.setVisibility(View.GONE);
        folderListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_right_to_left_in));
        // Sets the text that the grid's empty view will show for a folder without photos.
        if (photoList.size() == 0) {
            emptyView.setText(R.string.no_photo);
        }
    }

    /**
     * 照片数据点击刷新选中状态
     */
    public final void toggleSelection(View view, int position) {
        boolean isSelected;
        PhotoInfo photoInfo = photoList.get(position);
        // The membership check uses PhotoInfo.equals, but removal below matches by photo path. For
        // example, with 9 of a limit of 9 selected, tapping a new photo only shows the tip and
        // nothing changes.
        if (!selectedPhotos.contains(photoInfo)) {
            if (selectedPhotos.size() == PhotoPickerHelper.photoLimit) {
                ToastUtils.show(context, getString(R.string.select_max_tips));
                return;
            }
            selectedPhotos.add(photoInfo);
            isSelected = true;
        } else {
            isSelected = false;
            try {
                // Removes only the first entry whose path matches. Any exception is swallowed,
                // leaving the selection as it was, while the check icon is still cleared.
                for (Iterator<PhotoInfo> it = selectedPhotos.iterator(); it.hasNext(); ) {
                    PhotoInfo info = it.next();
                    if (info != null && TextUtils.equals(info.getPhotoPath(), photoInfo.getPhotoPath())) {
                        it.remove();
                        break;
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        updateSelectedCount();

        // Updates only the tapped cell's check icon through its holder instead of redrawing the
        // grid. A view without a holder tag falls back to a full refresh.
        PhotoSelectHolder holder = (PhotoSelectHolder) view.getTag();
        if (holder != null) {
            ImageView imageView = holder.check;
            if (isSelected) {
                imageView.setActivated(true);
            } else {
                imageView.setActivated(false);
            }
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回图片数据
     * @param photoInfoList 返回的数据
     */
    public final void returnResult(ArrayList<PhotoInfo> photoInfoList) {
        // With no logActivity registered, the selection is dropped and the screen still closes. An
        // empty selection shows the photo_list_empty dialog instead of sending photos.
        if (PhotoPickerHelper.logActivity != null) {
            if (photoInfoList != null && photoInfoList.size() > 0) {
                PhotoPickerHelper.logActivity.updatePhotos(photoInfoList);
            } else {
                PhotoPickerHelper.logActivity.showMessageDialog(getString(R.string.photo_list_empty));
            }
        }
        finish();
        // Runs after finish() on every call, whether photos were sent or not.
        PhotoPickerHelper.clearSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
