/*
 * Binds a list of HomeItem entries to home-page grid tiles, sized from the available width and the
 * column count. Each tile shows either an icon alone or an icon with a title, plus a corner badge
 * that calls ItemActionListener.add for an OtherItem and onRemove for any other entry. The host
 * sets columnCount and the listener before the grid is drawn. It rearranges tiles through
 * setSelectedPosition, moveItem and clearSelection, which share selectedPosition with getView so
 * the tile being moved shows no title.
 */
package app.adas.shell.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceModelUtils;
import app.home.item.HomeItemView;
import app.net.HomeItem;
import app.net.OtherItem;
import app.util4.DensityUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {
    public Context context;
    public int columnCount;
    public ItemActionListener listener;
    /**
     * -1 means no tile is selected; any other value is a list index whose title getView renders
     * empty.
     */
    public int selectedPosition = -1;// 选中的Item

    public interface ItemActionListener {
        public void add(int pos);

        public void onRemove(int pos);
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Moves the element at from to index to within the same list, so the size is unchanged. Moving
     * forward inserts past to before removing the original: [A,B,C,D] with from 1 and to 2 becomes
     * [A,B,C,B,D], then [A,C,B,D]. Moving back inserts at to, which shifts the original one step
     * right, hence removing from + 1. Equal indices change nothing but still select to. Both
     * indices must be valid positions.
     */
    public void moveItem(int from, int to) {
        if (from < to) {
            if (getItem(from) instanceof OtherItem) {
                items.add(to + 1, (OtherItem) getItem(from));
            } else {
                items.add(to + 1, (HomeItemView) getItem(from));
            }
            items.remove(from);

        } else if (from > to) {
            if (getItem(from) instanceof OtherItem) {
                items.add(to, (OtherItem) getItem(from));
            } else {
                items.add(to, (HomeItemView) getItem(from));
            }
            items.remove(from + 1);
        }
        // The moved item stays selected at its new index, so its title stays blank after the
        // redraw.
        selectedPosition = to;
        notifyDataSetChanged();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Held by reference, so moveItem rearranges the caller's own list.
     */
    public List<HomeItem> items;

    public HomePageAdapter(Context context, List<HomeItem> list) {
        this.context = context;
        items = list;
    }

    //异步加载图片
    public final void loadImage(String picUrls, ImageView imageView, int defaultRes) {
        // An empty or null URL does nothing and leaves the view's current image. Loads go through
        // the application context, so they follow the application's lifecycle rather than the
        // activity's.
        if (!StringUtil2.isEmpty(picUrls)) {
            NetworkUtils.clearImage(imageView);
            com.bumptech.glide.DrawableRequestBuilder request;
            // GIFs cache the downloaded source on disk; other images cache only the transformed
            // result on disk and bypass the memory cache.
            if (picUrls.toLowerCase().endsWith(".gif")) {
                request = com.bumptech.glide.Glide.with(GDApplication.getAppContext()).load(picUrls);
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);

            } else {
                request = com.bumptech.glide.Glide.with(GDApplication.getAppContext()).load(picUrls);
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
                request.skipMemoryCache(true);
            }
            request.crossFade();
            request.into(imageView);
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Tile width is the usable width minus padding on both sides and one margin between each pair
     * of columns, divided by the column count; the height is 20 pixels less than the width. With a
     * 1080 px width, 10 px padding, a margin of 8 and 4 columns, (1080 - 20 - 24) / 4 = 259,
     * giving 259 by 239. columnCount must be at least 1, or the integer division throws.
     */
    public RelativeLayout.LayoutParams getItemLayoutParams(int columnCount) {
        int itemMargin = DensityUtil.toDp(NetworkUtils.getDimenPx(context, R.dimen.home_page_item_margin));
        int paddingPx = 10;
        // On those devices in the OEM edition, each side gets 40 px of padding instead of 10.
        if (DeviceModelUtils.isMaximusOrPad7() && GDApplication.isOemEdition()) {
            paddingPx = 40;
        }
        int recycleViewWidth = 0;
        // On Android N and later, when the activity reports a window percentage other than 100,
        // the title layout's width stands in for the available width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context instanceof BaseActivity && ((BaseActivity) context).getWindowPercent() != 100) {
                recycleViewWidth = ((BaseActivity) context).getTitleLayoutWidth();
            }
        }
        // Otherwise the full screen width is used, which requires context to be an Activity.
        if (recycleViewWidth == 0) {
            recycleViewWidth = DensityUtil.getScreenSize((Activity) context)[0];
        }
        int itemSize = (recycleViewWidth - paddingPx * 2 - itemMargin * (columnCount - 1)) / columnCount;
        return new RelativeLayout.LayoutParams(itemSize, itemSize - 20);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HomeItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final HomeItem item = getItem(position);
        RelativeLayout itemView = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_page_item_other, null);
        }
        itemView = (RelativeLayout) view;

        RelativeLayout rl = (RelativeLayout) itemView.findViewById(R.id.container);
        RelativeLayout onlyicon = (RelativeLayout) itemView.findViewById(R.id.only_icon_area);
        RelativeLayout rimon = (RelativeLayout) itemView.findViewById(R.id.icon_area);

        TextView title = (TextView) itemView.findViewById(R.id.text);
        ImageView adjust = (ImageView) itemView.findViewById(R.id.icon_adjust);
        ImageView iconImage = (ImageView) itemView.findViewById(R.id.icon);
        ImageView onlyiconAdjust = (ImageView) itemView.findViewById(R.id.icon_adjust_only);
        ImageView onlyiconImage = (ImageView) itemView.findViewById(R.id.only_icon);
        title.setLineSpacing(title.getLineSpacingExtra(), 0.8f);
        rl.setLayoutParams(getItemLayoutParams(columnCount));
        adjust.setVisibility(View.VISIBLE);
        onlyiconAdjust.setVisibility(View.VISIBLE);
        int bgRes = AppUtils.getAttrResId(context, R.attr.backgroud_homepage_item);
        rl.setBackgroundResource(bgRes);
        // Icons are tinted in these editions or in dark mode.
        if (GDApplication.isEuropadvProject() || GDApplication.isEuropro5() || AppUtils.isDarkMode(context)) {
            iconImage.setColorFilter(Color.parseColor("#3a3b3d"));
        }
        if (item instanceof OtherItem) {
            adjust.setBackgroundResource(R.drawable.home_other_add);
            onlyiconAdjust.setBackgroundResource(R.drawable.home_other_add);
        } else {
            // A non-OtherItem whose code equals the home_page_other drawable gets no badge and so
            // cannot be removed from here; every other such entry shows a delete badge.
            if (item.getCode() == R.drawable.home_page_other) {
                adjust.setVisibility(View.GONE);
                onlyiconAdjust.setVisibility(View.GONE);
            } else {
                adjust.setVisibility(View.VISIBLE);
                onlyiconAdjust.setVisibility(View.VISIBLE);
            }
            onlyiconAdjust.setBackgroundResource(R.drawable.home_other_delete);
            adjust.setBackgroundResource(R.drawable.home_other_delete);
        }

        // Fires once per click on the badge, calling the listener a single time.
        onlyiconAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, so the callback reports the index
                // from the latest getView. listener must be set before any badge is tapped.
                if (item instanceof OtherItem) {
                    listener.add(position);
                } else {
                    listener.onRemove(position);
                }
            }
        });

        // Performs the same action as the icon-only badge, for the badge in the icon-and-title
        // layout.
        adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item instanceof OtherItem) {
                    listener.add(position);
                } else {
                    listener.onRemove(position);
                }
            }
        });

        // An id of 0 marks an icon-only tile; any other id is a string resource that serves as the
        // fallback title.
        if (item.getId() == 0) { // icon
            onlyiconImage.setImageResource(item.getCode());
            onlyicon.setVisibility(View.VISIBLE);
            rimon.setVisibility(View.GONE);

        } else {
            onlyicon.setVisibility(View.GONE);
            rimon.setVisibility(View.VISIBLE);
        }

        // A remote picture URL takes precedence; without one, code is used as the drawable
        // resource for the icon.
        if (!StringUtil2.isEmpty(item.getPicUrl())) {
            loadImage(item.getPicUrl(), iconImage, 0);
        } else {
            iconImage.setImageResource(item.getCode());
        }
        if (item.getId() != 0) { // title
            if (StringUtil2.isEmpty(item.getTitle())) {
                title.setText(context.getString(item.getId()));
            } else {
                title.setText(item.getTitle());
            }

        }
        // Non-selected icon-only tiles return early with no title. Non-selected titled tiles take
        // getTitle, or the id string when that is empty.
        if (position != selectedPosition) {
            if (item.getId() == 0) { // icon
                return itemView;
            } else {
                String s = StringUtil2.isEmpty(item.getTitle()) ? context.getString(item.getId()) : item.getTitle();
                title.setText(s);
            }
        } else {
            title.setText(""); // 选中位置文字设为空
        }
        return itemView;
    }
}
