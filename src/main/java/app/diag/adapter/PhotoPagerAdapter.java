/*
 * Pages through local photos for a ViewPager. It creates one PhotoView per page on demand and
 * loads the file into it with Glide. The view itself is returned as the page key, so
 * isViewFromObject compares by identity, and destroyItem casts the key back and removes it from
 * the container.
 */
package app.diag.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;

import app.data.model2.PhotoInfo;

import java.util.List;

/**
 *
 *
 * 图片浏览
 */

public class PhotoPagerAdapter extends PagerAdapter {
    public Activity activity;
    public List<PhotoInfo> photos;

    public PhotoPagerAdapter(Activity context, List<PhotoInfo> photos) {
        this.activity = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoInfo photo = photos.get(position);
        PhotoView picture = new PhotoView(activity);
        // enable() is called on each new PhotoView before its image is loaded.
        picture.enable();

        Glide.with(activity).load("file://" + photo.getPhotoPath()).into(picture);
        container.addView(picture);
        return picture;
    }
}
