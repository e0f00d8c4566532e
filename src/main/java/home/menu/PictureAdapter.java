/*
 * Feeds a RecyclerView with one ImageView per path, resolving each path through ScreenshotPaths to
 * an absolute file and handing it to an ImageLoader2 with a shared placeholder and error drawable.
 * Item size comes from dimension resources and can be changed with setSize. release shuts the
 * loader down and must come last, because binding afterwards would use the nulled loader.
 */
package home.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.ScreenshotPaths;
import app.media.image.ImageLoader2;
import cache.DisplayCallback;

import java.io.FileNotFoundException;
import java.util.Random;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    public int width, height;

    public ImageLoader2 imageLoader;
    public DisplayCallback placeholder;
    public Context context;
    public String[] paths;

    public PictureAdapter(Context context, String[] paths) {
        new Random();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        this.width = (int) GDApplication.getAppContext().getResources().getDimension(R.dimen.gallery_item_width);
        this.height = (int) GDApplication.getAppContext().getResources().getDimension(R.dimen.gallery_item_height);
        this.context = context;
        this.paths = paths;
        imageLoader = new ImageLoader2(context);
        placeholder = new DisplayCallback();
        // The same drawable serves as the placeholder and the error image, so a failed load looks
        // the same as one still in progress.
        placeholder.setPlaceholder(context.getResources().getDrawable(R.drawable.home_diagnose_pressed_background));
        placeholder.setErrorDrawable(context.getResources().getDrawable(R.drawable.home_diagnose_pressed_background));

    }

    public void release() {
        if (imageLoader != null) {
            // Pauses, clears the cache, then closes; nulling the field makes a second release do
            // nothing.
            imageLoader.pause();
            imageLoader.clearCache();
            imageLoader.close(true);
            imageLoader = null;
        }

    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        if (holder.imageView == null) {
            ImageView imageView = new ImageView(context);
            holder.imageView = imageView;
        }
        // Layout params are set on every bind, so a setSize call takes effect as views are
        // rebound.
        holder.imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
        try {
            imageLoader.display(holder.imageView, ScreenshotPaths.getInstance().getFile(paths[position]).getAbsolutePath(), placeholder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(new ImageView(context));
    }


    public static class PictureHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public PictureHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
