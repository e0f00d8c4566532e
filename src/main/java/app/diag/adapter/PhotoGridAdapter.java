/*
 * Shows local photo thumbnails in a grid of fixed-height cells and lets the user toggle up to nine
 * of them into a shared selection list. Each tap updates the tile's activated state and the list,
 * then sends empty message 0 to the handler so the owner can react. Binding reads the list again
 * each time, so recycled tiles show their photo's current state.
 */
package app.diag.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.data.model2.PhotoInfo;
import app.util5.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 本地图片列表
 */

public class PhotoGridAdapter extends GenericListAdapter<PhotoGridAdapter.PhotoGridHolder, PhotoInfo> {

    public List<PhotoInfo> selectedItems;
    public Handler handler;

    public PhotoGridAdapter(Context context, List<PhotoInfo> items, List<PhotoInfo> selectedItems,
                            Handler handler) {
        super(context, items);
        this.selectedItems = selectedItems;
        this.handler = handler;
    }

    @Override
    public PhotoGridHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_gd_photo_select, parent);
        setItemSize(view);
        return new PhotoGridHolder(view);
    }

    public final void setItemSize(View v) {
        int screenWidth = NetworkUtils.getScreenWidth(getContext());
        int imageWidth = getContext().getResources().getInteger(
            R.integer.screen_shot_columns);

        // Multiplies before dividing to keep integer precision. For example, a 1240-pixel screen
        // and 5 columns give 50*1240/(5*62) - 8 = 200 - 8 = 192 pixels, used as the cell height
        // while the width fills the column.
        int width = 50 * screenWidth / (imageWidth * 62) - 8;
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        v.setLayoutParams(p);
    }

    @Override
    public void bindViewHolder(final PhotoGridHolder vh, int position) {
        final PhotoInfo photo = this.getItems().get(position);
        String thumb = photo != null ? photo.getPhotoPath() : "";
        DrawableRequestBuilder request = Glide.with(getContext()).load("file://" + thumb);
        request.centerCrop();
        // The memory and disk caches are both skipped, so each bind decodes the file again.
        request.skipMemoryCache(true);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.crossFade();
        request.into(vh.thumb);

        vh.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is only created here, when a tile is first tapped.
                if (selectedItems == null) {
                    selectedItems = new ArrayList<PhotoInfo>();
                }

                // A new pick is refused once nine or more photos are selected; deselecting an
                // active tile is still allowed.
                if (selectedItems.size() >= 9 && !vh.check.isActivated()) {
                    return;
                }

                if (vh.check.isActivated()) {
                    vh.check.setActivated(false);
                    selectedItems.remove(photo);
                } else {
                    vh.check.setActivated(true);
                    selectedItems.add(photo);
                }
                handler.sendEmptyMessage(0);
            }
        });

        // List.contains compares with equals, so the tile state depends on how PhotoInfo defines
        // equality.
        boolean isContain = selectedItems.contains(photo);
        if (isContain) {
            vh.check.setActivated(true);
        } else {
            vh.check.setActivated(false);
        }
    }

    public static class PhotoGridHolder extends GenericListAdapter.BaseViewHolder2 {
        public View view;
        public ImageView thumb, check;

        public PhotoGridHolder(View view) {
            super(view);
            this.view = view;
            thumb = view.findViewById(R.id.iv_thumb);
            check = view.findViewById(R.id.iv_check);
        }
    }
}
