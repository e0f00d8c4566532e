/*
 * Binds photo folders into a list built on GenericListAdapter, showing each folder's cover image,
 * name, photo count and a check mark on the selected folder. Cover images are handed to the
 * universal image loader as file URIs, with the folder icon configured for both an empty URI and a
 * failed load. The selection is kept by object reference in selectedFolder and set by the caller.
 * When nothing is selected, the first row is marked.
 */
package app.diag.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.data.model2.PhotoFolder;
import app.data.model2.PhotoInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FolderSelectAdapter extends GenericListAdapter<FolderSelectAdapter.FolderViewHolder, PhotoFolder> {

    /**
     * Compared by identity, not equals, in bindViewHolder; null means position 0 is shown as
     * selected.
     */
    public PhotoFolder selectedFolder;

    public DisplayImageOptions displayOptions;

    public Activity activity;

    public FolderSelectAdapter(Activity context, List<PhotoFolder> itemList) {
        super(context, itemList);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.icon_file_directory);
        builder.showImageOnFail(R.drawable.icon_file_directory);
        displayOptions = builder.build();
        activity = context;
    }

    @Override
    public FolderViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateItem(R.layout.item_gd_folder_select, parent);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FolderViewHolder holder, int position) {
        PhotoFolder item = getItems().get(position);

        PhotoInfo cover = item.getCoverPhoto();
        String cPath = "";
        if (cover != null) {
            cPath = cover.getPhotoPath();
        }
        ImageLoader.getInstance().displayImage("file://" + cPath, holder.coverView, displayOptions);

        holder.folderNameView.setText(item.getFolderName());

        // Stays 0 when the folder has no photo list; the count fills the format argument of
        // folder_photo_size.
        int count = 0;
        if(item.getPhotoList() != null) {
        	count = item.getPhotoList().size();
        }
        holder.photoCountView.setText(activity.getString(R.string.folder_photo_size, count));

        // && binds tighter than ||: the row is marked when it is the selected folder, or when
        // nothing is selected and this is position 0.
        if (selectedFolder == item || selectedFolder == null && position == 0) {
            holder.checkIconView.setVisibility(View.VISIBLE);
            holder.checkIconView.setActivated(true);
        } else {
            // The else branch only hides the icon and leaves its activated state as it was.
            holder.checkIconView.setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the reference; the list shows the change after the adapter is notified.
     */
    public void setSelectedFolder(PhotoFolder selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    public static class FolderViewHolder extends BaseViewHolder2 {

        public View rootView;
        public ImageView coverView;
        public TextView folderNameView;
        public TextView photoCountView;
        public ImageView checkIconView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            folderNameView = (TextView) itemView.findViewById(R.id.tv_folder_name);
            photoCountView = (TextView) itemView.findViewById(R.id.tv_photo_count);
            checkIconView = (ImageView) itemView.findViewById(R.id.iv_folder_check);
        }

    }

}
