/*
 * Grid adapter showing one square tile per path in files, plus a trailing add tile while
 * showAddButton is set. Paths ending in .pdf, .PDF or .Pdf get a tile with the file's name. Any
 * other non-empty path is loaded as an image preview, and an empty path gets a blank tile. Taps on
 * the add tile, a delete button or an image preview go to the UploadItemListener with a position
 * or path, and changing the list is left to the caller.
 */
package app.dalverix.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.io.File;
import java.util.List;

public class FileAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, not copied. A caller that changes its list must then call setFiles or
     * notifyDataSetChanged for the grid to redraw.
     */
    public List<String> files;
    public UploadItemListener listener;
    public boolean showAddButton = true;

    public FileAdapter(Context context, List<String> list) {
        this.context = context;
        files = list;
    }

    public void setListener(UploadItemListener cb) {
        this.listener = cb;
    }

    public void setFiles(List<String> list) {
        files = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the grid; callers follow it with setFiles, which does.
     */
    public void setShowAddButton(boolean bool) {
        showAddButton = bool;
    }

    @Override
    public int getCount() {
        // Example: three paths with the add tile give 4 cells, position 3 being the add tile, and
        // 3 cells without it. A null list gives 1 or 0.
        return showAddButton ? (files != null ? files.size() + 1 : 1) :
                (files == null ? 0 : files.size());
    }

    @Override
    public Object getItem(int position) {
        return files == null ? null : files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every tile is forced square at the dp_105 dimension, whatever the inflated layout
        // declares.
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams
                (context.getResources().getDimensionPixelSize(R.dimen.dp_105),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_105));

        // The add tile is the cell at position files.size(), or the only cell when files is null.
        if ((files == null || position == files.size()) && showAddButton) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_chery_register_file_upload_item_add, null);
            v.setLayoutParams(lp);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAddClick();
                }
            });
            convertView = v;
        } else {
            // The recycled view is discarded and every cell is inflated anew, so each bind builds
            // a fresh tile with fresh listeners.
            convertView = null;
            Log.d("FILEDBG", "path=" + files.get(position));
            String path = files.get(position);
            if (!TextUtils.isEmpty(path)) {
                // The suffix test is case-sensitive per variant: a.pdf, a.PDF and a.Pdf get the
                // name tile, while a.pDf falls through to the image branch.
                if (path.endsWith(".pdf") || path.endsWith(".PDF") || path.endsWith(".Pdf")) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_chery_register_file_upload_item_pdf, null);
                    TextView tv = convertView.findViewById(R.id.tv_file_image_preview);
                    tv.setText(new File(files.get(position)).getName());
                } else {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.layout_chery_register_file_upload_item, null);
                    ImageView preview = convertView.findViewById(R.id.iv_file_image_preview);
                    // The stored string goes through Uri.parse unchanged, so a content Uri string
                    // and a plain path both reach setImageURI as given.
                    preview.setImageURI(Uri.parse(files.get(position)));
                    preview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPreviewClick(files.get(position));
                            }
                        }
                    });
                }
                convertView.setLayoutParams(lp);
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_chery_register_file_upload_item, null);
                convertView.setLayoutParams(lp);
            }
            // An empty path gets a blank tile without a preview, which can still be deleted.
            if (convertView != null) {
                Button btn = convertView.findViewById(R.id.bt_delete);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the cell index. The add tile has no delete button, so the
                            // index always names a file.
                            listener.onDeleteClick(position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    public interface UploadItemListener {

        void onAddClick();

        void onDeleteClick(int position);

        void onPreviewClick(String path);
    }
}
