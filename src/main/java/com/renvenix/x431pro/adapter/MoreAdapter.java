/*
 * Binds each OtherItem to a cell showing its name and a picture loaded from its URL. On Pro3V5
 * devices, convert also shortens the cell root once per view. getDrawableId turns the item's
 * description into the drawable shown when the picture fails to load. A region-dependent drawable
 * serves as the loading placeholder.
 */
package com.renvenix.x431pro.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import app.media.image.ImageRequest;
import app.media.image.ImageLoader2;
import app.util4.Logger;
import app.config.DeviceModelUtils;
import app.net.OtherItem;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<OtherItem, BaseViewHolder> {

    public Context context;

    public MoreAdapter(int layoutResId, List<OtherItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, OtherItem item) {
        // The tag check runs before the height change, so a view that is already tagged is skipped
        // and keeps its reduced height.
        if (DeviceModelUtils.isPro3V5Device() && helper.getView(R.id.root_ll).getTag(R.id.root_ll) == null) {
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.root_ll).getLayoutParams();
            // The height is reduced in place once per view; a tag marks the view as reduced,
            // so a recycled view keeps its height when bound again.
            layoutParams.height -= 40;
            helper.getView(R.id.root_ll).setLayoutParams(layoutParams);
            helper.getView(R.id.root_ll).setTag(R.id.root_ll, Boolean.TRUE);
        }
        helper.setText(R.id.tv_name, item.getSName());
        ImageView imageView = helper.getView(R.id.iv_img);
        ImageRequest builder = ImageLoader2.with(context).load(item.getPicUrl());
        // The description names the drawable used as the error image.
        builder.error(getDrawableId(context, item.getDescription()));
        // A region language name of "1002" picks one loading drawable; any other value picks the
        // other.
        builder.placeholder(DeviceModelUtils.getRegionLanguageName().equals("1002") ? R.drawable.hdpro_loading : R.drawable.hdpro_loading_en);
        builder.applyDefaults();
        builder.into(imageView);
    }

    /**
     * Looks up a drawable id by name in this app's package after logging the name. A result of 0
     * or a thrown exception falls back to home_currency, so a valid id is returned whenever that
     * drawable exists.
     */
    public int getDrawableId(Context context, String resName) {
        Logger.log("cycode：" + resName);
        int id;
        try {
            id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            if (id == 0) {
                id = context.getResources().getIdentifier("home_currency", "drawable", context.getPackageName());
            }
        } catch (Exception e) {
            id = context.getResources().getIdentifier("home_currency", "drawable", context.getPackageName());
        }

        return id;
    }
}
