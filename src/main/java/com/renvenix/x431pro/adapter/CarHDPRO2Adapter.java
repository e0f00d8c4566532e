/*
 * Binds each MenuVirtualDiagSoft to a cell and picks one of two layouts through
 * AppUtils.isLargeIconStyle. In large-icon style, convert reads the icons-per-row count from
 * PreferenceStore. It then has updateIconLayoutParams size the cell root from the available width
 * and fills the English name and type views. Otherwise it fills the plain name and type views.
 * Both paths then dim the icon when the software is unavailable for the device serial, and set the
 * name's text size from its length through adjustTextSize.
 */
package com.renvenix.x431pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util4.DensityUtil;
import app.config.ThemeHelper;
import app.config.DeviceModelUtils;
import app.diag.dto.MenuVirtualDiagSoft;
import app.brandlist.AreaConstants;
import app.util5.NetworkUtils;
import app.util5.AppUtils;

import java.util.List;

public class CarHDPRO2Adapter extends BaseQuickAdapter<MenuVirtualDiagSoft, BaseViewHolder> {

    /**
     * Rebuilt on every large-icon bind before it is applied to the cell root; a column count
     * outside 4 to 7 leaves whatever value it last held.
     */
    public RelativeLayout.LayoutParams iconLayoutParams;
    public Context context;
    /**
     * Refreshed from DeviceModelUtils.isPro3V5Model on each size update; when true, the 5- and
     * 6-column short-icon cases trim less height.
     */
    public boolean compactMode;

    public CarHDPRO2Adapter(int layoutResId, List<MenuVirtualDiagSoft> data, Context context1) {
        super(layoutResId, data);
        context = context1;
    }

    /**
     * Chooses a text size in sp from the string length in three bands, larger on HD Pro: 33 or
     * more characters gives 16 (else 14), 25 to 32 gives 20 (16), and anything shorter gives 26
     * (18). For example, a 28-character name on HD Pro gets 20.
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
    public void convert(BaseViewHolder helper, MenuVirtualDiagSoft item) {
        if (AppUtils.isLargeIconStyle(context)) {
            RelativeLayout rootRelativeLayout = helper.getView(R.id.root_view);
            // A stored count of 0, which is also the default when nothing is saved, makes the cell
            // wrap its content instead of taking a screen-derived size.
            int iconWidth = PreferenceStore.getInstance(context).getInt("matco_icon_size", 0);
            if (iconWidth == 0) {
                iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                updateIconLayoutParams(iconWidth);
            }
            rootRelativeLayout.setLayoutParams(iconLayoutParams);
            RelativeLayout caricon = helper.getView(R.id.caricon);
            helper.setText(R.id.europro_car_name_en, item.getVirSoftName());
            helper.setVisible(R.id.by_type, true);
            helper.setText(R.id.by_type, item.getCarType());
            helper.setBackgroundRes(R.id.caricon, AppUtils.getAttrResId(context, R.attr.throttle_caricon_bg_new_one));
            RelativeLayout.LayoutParams carParams = (RelativeLayout.LayoutParams) caricon.getLayoutParams();
            // Writes a right margin of 5 and a bottom margin of 10 pixels into the icon's existing
            // params, then sets them back so the view picks up the change.
            carParams.setMargins(0, 0, 5, 10);
            caricon.setLayoutParams(carParams);
            // Theme type 15 forces the name text to white.
            if (ThemeHelper.getThemeType(context) == 15) {
                helper.setTextColor(R.id.europro_car_name_en, context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
            adjustTextSize(helper, R.id.europro_car_name_en, item.getVirSoftName());
        } else {
            helper.setText(R.id.car_name, item.getVirSoftName());
            helper.setText(R.id.by_cartype, item.getCarType());
            helper.setTypeface(R.id.car_name, GDApplication.fontTypeface);
        }
        // Full opacity when AreaConstants reports the package available for this device serial,
        // 0.6 otherwise, so unavailable software appears dimmed in both layouts.
        helper.setAlpha(R.id.caricon, AreaConstants.getInstance(context).isSoftwareAvailable(AppUtils.getSerialNo(context), item.getVirSoftPackageId()) ? 1.0F : 0.6F);
        adjustTextSize(helper, R.id.car_name, item.getVirSoftName());
    }

    public void updateIconLayoutParams(int iconWidth) {
        // The cell width is the screen width less two outer spacings and one spacing per gap
        // between icons, divided by the icon count; the height equals the width unless short-icon
        // mode trims it. For example, at 1920 px wide with 20 px spacing and 5 icons outside the
        // 67 percent window: (1920 - 40 - 80) / 5 + 1 = 361, or 241 high in short mode when
        // neither PadxPro nor compact mode applies.
        compactMode = DeviceModelUtils.isPro3V5Model();
        int SPACING_DEFAULT = GDApplication.isMaximus4() ? DensityUtil.dpToPx(10f) : DensityUtil.toPixelSize(NetworkUtils.getDimension(context, R.dimen.caricon_spacing));
        // On API 24 and up, when the parent activity is in multi-window mode, its title layout
        // width stands in for the screen. Every other case yields 0 and falls back below to the
        // full screen width, which requires context to be an Activity.
        int screenWidth = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? 0 : (context instanceof BaseActivity && ((BaseActivity) context).getParent() != null && ((BaseActivity) context).getParent().isInMultiWindowMode() ? ((BaseActivity) context).getTitleLayoutWidth() : 0);
        if (0 == screenWidth) screenWidth = DensityUtil.getScreenSize((Activity) context)[0];
        switch (iconWidth) {
            case 4:
                int iw_4 = (screenWidth - SPACING_DEFAULT * 2 - SPACING_DEFAULT * 3) / 4;
                iconLayoutParams = new RelativeLayout.LayoutParams(iw_4, AppUtils.isShortIconMode() ? iw_4 - 60 : iw_4);
                break;
            case 5:
                // At a 67 percent window the 5-column cell stays square, with no extra pixel and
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
