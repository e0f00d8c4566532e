/*
 * Shows photo thumbnails in a grid and marks each tile activated when its photo is in the selected
 * list passed in. It has no click handling, so the selection is changed by the owner and shown on
 * the next bind. Each cell height is computed from the screen width and a column-count resource.
 */
package app.diag.adapter;

import android.app.Activity;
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

import java.util.List;

public class PhotoSelectAdapter extends GenericListAdapter<PhotoSelectAdapter.PhotoSelectHolder, PhotoInfo> {
    public List<PhotoInfo> selectedItems;
    public Activity activity;

    public PhotoSelectAdapter(Activity context, List<PhotoInfo> items,
        List<PhotoInfo> selectedItems) {
        super(context, items);
        // Kept by reference, so changes the owner makes are seen on the next bind. It must not be
        // null, because bindViewHolder calls contains on it.
        this.selectedItems = selectedItems;
        activity = context;
    }

    @Override
    public PhotoSelectHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_gd_photo_select, parent);
        setItemSize(view);
        return new PhotoSelectHolder(view);
    }


    public final void setItemSize(View v) {
        int screenWidth = NetworkUtils.getScreenWidth(activity);
        int imageWidth = activity.getResources().getInteger(R.integer.photo_select_columns);

        // Gives each cell an equal share of the screen width minus 8, using integer division; for
        // example, 1080 pixels over 4 columns gives 270 - 8 = 262.
        int width = (screenWidth / imageWidth) - 8;

        AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        v.setLayoutParams(p);
    }

    @Override
    public void bindViewHolder(PhotoSelectHolder vh, int position) {
        PhotoInfo photo = getItems().get(position);
        String thumb = photo != null ? photo.getPhotoPath() : "";
        DrawableRequestBuilder request = Glide.with(activity).load("file://" + thumb);
        request.centerCrop();
        // Both caches are skipped, so each bind reads the file from storage again.
        request.skipMemoryCache(true);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.crossFade();
        request.into(vh.thumb);

        // Matching uses PhotoInfo equality through List.contains.
        boolean isContain = selectedItems.contains(photo);
        if (isContain) {
            vh.check.setActivated(true);
        } else {
            vh.check.setActivated(false);
        }
    }

    public static class PhotoSelectHolder extends GenericListAdapter.BaseViewHolder2 {
        public View view;
        public ImageView thumb, check;

        public PhotoSelectHolder(View view) {
            super(view);
            this.view = view;
            thumb = view.findViewById(R.id.iv_thumb);
            check = view.findViewById(R.id.iv_check);
        }
    }
}
