/*
 * Feeds a photo grid in which each picked photo gets a cell, plus a trailing "add" cell until
 * PhotoPickerHelper.photoLimit is reached. getCount, getItemViewType and getItem agree on that
 * layout: positions below photoList.size() are photos (type 0), and any later position is the add
 * cell (type 1). getView inflates one shared layout for both types and loads photos from their
 * file paths with Glide. It hides the delete icon in every cell.
 */
package app.diag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.SendDiagnosticLogActivity1;

import app.data.model2.PhotoInfo;
import app.ui.menu.PhotoPickerHelper;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AddImageAdapter extends BaseAdapter {
    public ViewHolder viewHolder;
    public SendDiagnosticLogActivity1 activity;
    public LayoutInflater inflater;
    public List<PhotoInfo> photoList;

    public AddImageAdapter(SendDiagnosticLogActivity1 activity, List<PhotoInfo> photoList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.photoList = photoList;
    }

    @Override
    public int getViewTypeCount() {
        // Two types: 0 for a photo cell and 1 for the add cell, matching getItemViewType.
        return 2;
    }

    @Override
    public int getCount() {
        // With no photos the grid holds just the add cell. Example with a limit of 9: 2 photos
        // give 3 cells, and 9 photos give 9 cells with no add cell.
        if(photoList == null || photoList.isEmpty()) return 1;
        int limit = PhotoPickerHelper.photoLimit;
        // one extra cell for the "add" button until the limit is reached
        return photoList.size() < limit? photoList.size()+1 : limit;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last photo map to the add cell, which has no photo, so "" is returned
        // for it.
        return photoList == null || photoList.isEmpty()? "" : (position >= photoList.size() ? "":photoList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return photoList == null || photoList.isEmpty()? 1 : (position >= photoList.size() ? 1:0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_image, parent, false);
            viewHolder.photo = (ImageView)convertView.findViewById(R.id.iv_photo);
            viewHolder.delete = (ImageView)convertView.findViewById(R.id.iv_delete);
            viewHolder.root = convertView;
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if(getItemViewType(position) == 1) {
            viewHolder.photo.setImageResource(R.drawable.add_bg);
        }
        else {
            // Both the memory and disk caches are skipped, so each bind decodes the file at its
            // path again instead of reusing an earlier decoded image.
            DrawableRequestBuilder imageRequest = Glide.with(activity).load("file://" + photoList.get(position).getPhotoPath());
            imageRequest.centerCrop();
            imageRequest.skipMemoryCache(true);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            imageRequest.crossFade();
            //要加载到的目标
            imageRequest.into(viewHolder.photo);
        }
        // Hidden on every cell, photo or add, on every bind.
        viewHolder.delete.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        public ImageView photo;
        public ImageView delete;
        public View root;
    }
}
