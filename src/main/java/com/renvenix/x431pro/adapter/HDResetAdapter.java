/*
 * Binds each OtherItem to a cell and picks one of two layouts through AppUtils.isLargeIconStyle.
 * In large-icon style, convert sizes the cell root from the icons-per-row preference through
 * updateIconLayoutParams, the same way the virtual-diagnostics adapter does, and fills the English
 * name. Otherwise it loads the item's picture from its URL into iv_img. A loading placeholder is
 * chosen by region, and the error image is the drawable named by the item's description, resolved
 * through getDrawableId. Both layouts set the name's text size from its length through
 * adjustTextSize.
 */
package com.renvenix.x431pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.media.image.ImageRequest;
import app.media.image.ImageLoader2;
import app.util4.Logger;
import app.core.util.PreferenceStore;
import app.util4.DensityUtil;
import app.config.ThemeHelper;
import app.config.DeviceModelUtils;
import app.net.OtherItem;
import app.util5.NetworkUtils;
import app.util5.AppUtils;

import java.util.List;

public class HDResetAdapter extends BaseQuickAdapter<OtherItem, BaseViewHolder> {

    /**
     * Recreated on every large-icon bind before being applied; a column count outside 4 to 7
     * leaves whatever value it last held.
     */
    public RelativeLayout.LayoutParams iconLayoutParams;
    public Context context;
    /**
     * Refreshed on each size update from DeviceModelUtils.isPro3V5Model; when true, the 5- and
     * 6-column short-icon cases trim less height.
     */
    public boolean compactMode;

    public HDResetAdapter(int layoutResId, List<OtherItem> data, Context context1) {
        super(layoutResId, data);
        context = context1;
    }

    /**
     * Resolves a drawable resource id by name in this app's package and logs the name first. A
     * lookup that returns 0 or throws falls back to the home_currency drawable, so the image
     * loader always receives an error image id.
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

    /**
     * Three length bands set the size in sp, larger on HD Pro: 33 or more characters gives 16
     * (else 14), 25 to 32 gives 20 (16), and anything shorter gives 26 (18). A 40-character name
     * on another device therefore gets 14.
     */
    public void adjustTextSize(BaseViewHolder holder, int id, String str) {
        TextView textView = holder.getView(id);
        if (str.length() >= 33) {
            textView.setTextSize(GDApplication.isHdPro() ? 16F : 14F);
        } else if (str.length() <= 32 && str.length() >= 25) {
            textView.setTextSize(GDApplication.isHdPro() ? 20F : 16F);
        } else {
            textView.setTextSize(GDApplication.isHdPro() ? 26F : 18F);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, OtherItem item) {
        if (AppUtils.isLargeIconStyle(context)) {
            RelativeLayout rootRelativeLayout = helper.getView(R.id.root_view);
            // A count of 0, also the default when nothing is saved, means no per-row count is set,
            // so the cell wraps its content.
            int iconWidth = PreferenceStore.getInstance(context).getInt("matco_icon_size", 0);
            if (iconWidth == 0) {
                iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                updateIconLayoutParams(iconWidth);
            }
            rootRelativeLayout.setLayoutParams(iconLayoutParams);
            RelativeLayout caricon = helper.getView(R.id.caricon);
            helper.setText(R.id.europro_car_name_en, item.getSName());
            helper.setBackgroundRes(R.id.caricon, AppUtils.getAttrResId(context, R.attr.throttle_caricon_bg_new_one));

            RelativeLayout.LayoutParams carParams = (RelativeLayout.LayoutParams) caricon.getLayoutParams();
            // Right margin 5 and bottom margin 10 pixels go into the icon's existing params, which
            // are then set back so the layout updates.
            carParams.setMargins(0, 0, 5, 10);
            caricon.setLayoutParams(carParams);
            adjustTextSize(helper, R.id.europro_car_name_en, item.getSName());
            // Theme type 15 makes the name text white; this runs after the text size is applied.
            if (ThemeHelper.getThemeType(context) == 15) {
                helper.setTextColor(R.id.europro_car_name_en, context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
        } else {
            helper.setText(R.id.tv_name, item.getSName());
            ImageView imageView = helper.getView(R.id.iv_img);
            ImageRequest builder = ImageLoader2.with(context).load(item.getPicUrl());
            // The item's description names the fallback drawable shown if the picture fails to
            // load.
            builder.error(getDrawableId(context, item.getDescription()));
            // A region language name of "1002" selects one loading drawable; every other value
            // selects the other.
            builder.placeholder(DeviceModelUtils.getRegionLanguageName().equals("1002") ? R.drawable.hdpro_loading : R.drawable.hdpro_loading_en);
            builder.applyDefaults();
            // All options are configured on the request before into hands it the target view.
            builder.into(imageView);
            adjustTextSize(helper, R.id.tv_name, item.getSName());
        }
    }

    /**
     * 图标大小变化,需要更新RL
     *
     * @param iconWidth 一行显示多少个图标
     */
    public void updateIconLayoutParams(int iconWidth) {
        // Recomputed on each call, so the compact-mode trims below follow the current model check.
        compactMode = DeviceModelUtils.isPro3V5Model();
        int SPACING_DEFAULT = GDApplication.isMaximus4() ? DensityUtil.dpToPx(10f) : DensityUtil.toPixelSize(NetworkUtils.getDimension(context, R.dimen.caricon_spacing));
        // On API 24 and up, if the parent activity is in multi-window mode, its title layout width
        // replaces the screen width. Otherwise the value is 0 and the next line uses the full
        // screen width, which requires context to be an Activity.
        int screenWidth = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? 0 : (context instanceof BaseActivity && ((BaseActivity) context).getParent() != null && ((BaseActivity) context).getParent().isInMultiWindowMode() ? ((BaseActivity) context).getTitleLayoutWidth() : 0);
        if (0 == screenWidth) screenWidth = DensityUtil.getScreenSize((Activity) context)[0];
        switch (iconWidth) {
            case 4:
                // Four icons share three inner gaps plus two outer spacings. For example, with
                // 1920 px and 20 px spacing: (1920 - 40 - 60) / 4 = 455 px wide, or 395 high in
                // short-icon mode.
                int iw_4 = (screenWidth - SPACING_DEFAULT * 2 - SPACING_DEFAULT * 3) / 4;
                iconLayoutParams = new RelativeLayout.LayoutParams(iw_4, AppUtils.isShortIconMode() ? iw_4 - 60 : iw_4);
                break;
            case 5:
                // At a 67 percent window the 5-column cell stays square, with no added pixel and
                // no short-icon trim.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 67) {
                    int iw_5 = (screenWidth - SPACING_DEFAULT * 2 - SPACING_DEFAULT * 4) / 5;
                    iconLayoutParams = new RelativeLayout.LayoutParams(iw_5, iw_5);
                } else {
                    int iw_5 = (screenWidth - SPACING_DEFAULT * 2 - SPACING_DEFAULT * 4) / 5 + 1;
                    iconLayoutParams = new RelativeLayout.LayoutParams(iw_5, AppUtils.isShortIconMode() ? iw_5 - (GDApplication.isPadxPro() || compactMode ? 60 : 120) : iw_5);
                }
                break;
            case 6:
                int iw_6 = (screenWidth - SPACING_DEFAULT * 2 - SPACING_DEFAULT * 5) / 6;
                iconLayoutParams = new RelativeLayout.LayoutParams(iw_6, AppUtils.isShortIconMode() ? iw_6 - (compactMode ? 30 : 60) : iw_6);
                break;
            case 7:
                int iw_7 = (screenWidth - SPACING_DEFAULT * 2 - SPACING_DEFAULT * 6) / 7;
                iconLayoutParams = new RelativeLayout.LayoutParams(iw_7, AppUtils.isShortIconMode() ? iw_7 - 30 : iw_7);
                break;
        }
    }
}
