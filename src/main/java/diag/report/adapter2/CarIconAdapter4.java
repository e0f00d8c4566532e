/*
 * Feeds a grid of vehicle icons, one cell per CarModel, showing its display name, an optional
 * second line, a download marker and theme-dependent backgrounds and text colors. The constructor
 * reads theme, locale and app flags once and checks whether any two models share a display name.
 * getView applies those cached flags to each row. The shared holder field passes the cell being
 * built from getView into setColors, which runs only when a new cell is inflated.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.GDApplication;
import com.calleza.cybersdk.R;

import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.car.CarModel;

import java.util.ArrayList;
import java.util.List;

public class CarIconAdapter4 extends BaseAdapter {
    /**
     * Set in getView to the holder of the cell being bound; setColors reads it, so it must be
     * assigned before setColors is called.
     */
    public CarIconViewHolder holder;
    public List<CarModel> carModels;
    public LayoutInflater inflater;
    public Context context;
    public boolean isBrandTheme;
    public boolean useNewTheme = false;

    public boolean useTitleColor;

    public int themeTextColor;
    public int blackColor;
    public int whiteColor;
    /**
     * Holds a drawable resource id taken from a theme attribute, not a color value; it is only
     * passed to setBackgroundResource.
     */
    public int iconBgColor;
    public boolean isHkOrTw = false;
    public boolean hideTitles = false;
    /**
     * True when at least two models return the same getShowName; getView then shows two text lines
     * on every cell.
     */
    public boolean hasDuplicateNames = false;
    /**
     * Caches the cell's subviews in the view tag so a recycled cell skips findViewById.
     */
    public class CarIconViewHolder {
        public RelativeLayout iconBackground;
        public TextView packageIdText;
        public TextView secondNameText;
        public TextView diagnosticText;
        public TextView byLineText;
        public ImageView downloadIcon;
    }

    public CarIconAdapter4(Context context, List<CarModel> carModels) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.carModels = carModels;
        isBrandTheme = AppUtils.isCustomBrandTheme(context);
        blackColor = context.getResources().getColor(R.color.black);
        whiteColor = context.getResources().getColor(R.color.white);
        themeTextColor = AppUtils.getThemeColor(context,com.renvenix.x431.diag.R.attr.theme_TextColor);
        iconBgColor = AppUtils.getThemeResourceId(context,com.renvenix.x431.diag.R.attr.car_icon_bg_common);
        // Under either of these modes the background resource is swapped for the new-theme
        // attribute, both for brand-theme rows and in setColors.
        useNewTheme = GDApplication.isThrottle() || GDApplication.isPadx();
        if (useNewTheme) {
            iconBgColor = AppUtils.getThemeResourceId(context,com.renvenix.x431.diag.R.attr.throttle_caricon_bg_new_one);
        }

        useTitleColor = AppUtils.useThemeTitleColor(context);

        isHkOrTw = LocaleUtils.getCountry().contains("HK") || LocaleUtils.getCountry().contains("TW");
        // If any one of these conditions holds, setColors hides the by-line and diagnostic texts
        // on every cell.
        hideTitles = GDApplication.isNeedHideByLine() || GDApplication.needsSpecialUi() || AppUtils.hideByLineTitles(context) || (AppUtils.hideRegionalTitles(context) && isHkOrTw) || AppUtils.hideDiagnosticTitles(context);

        // 检查是否有重复的显示名称
        if (this.carModels != null && this.carModels.size() > 1) {
            // Only lists with two or more models are scanned. For show names A, B, A the check at
            // index 2 finds A, sets the flag and stops. A null or one-item list leaves the flag
            // false.
            List<String> nameList = new ArrayList<String>();
            nameList.add(this.carModels.get(0).getShowName(context));
            for(int i = 1; i < this.carModels.size(); i++) {
                if (nameList.contains(this.carModels.get(i).getShowName(context))) {
                    hasDuplicateNames = true;
                    break;
                } else {
                    nameList.add(this.carModels.get(i).getShowName(context));
                }
            }

            nameList.clear();
        }

    }

    @Override
    public int getCount() {
        // A null model list gives an empty grid instead of failing.
        return carModels != null ? carModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return carModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Colors are applied only here, on inflation, because they do not depend on the row;
        // recycled cells keep them.
        if (convertView == null) {
            holder = new CarIconViewHolder();
            convertView = inflater.inflate(
                    com.renvenix.x431.diag.R.layout.select_car_icon_item, null);
            holder.iconBackground = convertView
                    .findViewById(com.renvenix.x431.diag.R.id.view_car_icon_bg);
            holder.packageIdText = convertView
                    .findViewById(com.renvenix.x431.diag.R.id.tv_package_id);
            holder.secondNameText = convertView
                    .findViewById(com.renvenix.x431.diag.R.id.tv_second_name);
            holder.diagnosticText = convertView
                    .findViewById(com.renvenix.x431.diag.R.id.tv_diagnostic_for);
            holder.byLineText = convertView
                    .findViewById(com.renvenix.x431.diag.R.id.tv_by_launch);
            holder.downloadIcon = convertView
                    .findViewById(com.renvenix.x431.diag.R.id.image_download);

            // Must follow the holder assignments above, since setColors styles the holder's views.
            setColors();

            convertView.setTag(holder);
        } else {
            holder = (CarIconViewHolder) convertView.getTag();
        }
        CarModel carModel = (CarModel) getItem(position);
        String showName = carModel.getShowName(context);

        String name0 = carModel.getName();
        // Two-line mode. If getName is "X" and the show name is "Y", the top line shows X and the
        // second line Y. If both are equal, the top line shows the soft package id instead.
        if (isHkOrTw || hasDuplicateNames) {
            // Recycled cells may have had this line set to GONE, so it is made visible again
            // explicitly.
            holder.secondNameText.setVisibility(View.VISIBLE);
            if (!name0.equals(showName)) {
                holder.packageIdText.setText(carModel.getName());
            } else {
                holder.packageIdText.setText(carModel.getSoftPackageId());
            }

            holder.secondNameText.setText(showName);
        } else {
            holder.packageIdText.setText(showName);
            holder.secondNameText.setVisibility(View.GONE);
        }

        // Runs after the name logic so this package id always overrides it with the fixed string
        // resource and a single line.
        if ("ECUAID".equals(carModel.getSoftPackageId())) {
            holder.packageIdText.setText(com.renvenix.x431.diag.R.string.other_name);
            holder.secondNameText.setVisibility(View.GONE);
        }

        if (carModel.isDownloaded()) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        // Brand theme alternates per row. Position 2 when downloaded gets iconBgColor with white
        // text; position 3, or any row not yet downloaded, gets the matco drawable with black
        // text. This per-row step overrides whatever setColors set on inflation.
        if (isBrandTheme) {
            if (position % 2 == 0 && carModel.isDownloaded()) {
                holder.iconBackground.setBackgroundResource(iconBgColor);
                holder.packageIdText.setTextColor(whiteColor);

            } else {
                holder.iconBackground
                        .setBackgroundResource(com.renvenix.x431.diag.R.drawable.select_car_icon_bg_matco);
                holder.packageIdText.setTextColor(blackColor);

            }
        }

        return convertView;
    }

    /**
     * Later blocks override earlier ones. With useNewTheme, the background and name colors set in
     * the isPadx or brand branches are replaced. The by-line text ends as the theme text color, or
     * white unless useTitleColor is set.
     */
    public final void setColors(){
        if (useTitleColor) {
            holder.byLineText.setTextColor(context.getResources().getColor(com.renvenix.x431.diag.R.color.car_icon_title_text));
        }

        if (GDApplication.isPadx()) {
            holder.iconBackground.setBackgroundResource(AppUtils.getThemeResourceId(context, com.renvenix.x431.diag.R.attr.throttle_caricon_bg_new_one));
            holder.byLineText.setTextColor(context.getResources().getColor(R.color.white));
        } else if (isBrandTheme) {
            holder.iconBackground
                    .setBackgroundResource(com.renvenix.x431.diag.R.drawable.select_car_icon_bg_matco);
        } else if (GDApplication.isPadxPro()) {
            holder.packageIdText.setTextColor(context.getResources().getColor(R.color.white));
        }

        if (useNewTheme) {
            holder.iconBackground.setBackgroundResource(iconBgColor);
            holder.packageIdText.setTextColor(AppUtils.getThemeColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));
            holder.secondNameText.setTextColor(AppUtils.getThemeColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));
            if (AppUtils.useThemeTextColor(context)) {
                holder.byLineText.setTextColor(themeTextColor);
                holder.diagnosticText.setTextColor(themeTextColor);
            } else if (!useTitleColor) {
                holder.byLineText.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        // Visibility is never restored, which holds because hideTitles is fixed for the adapter's
        // lifetime.
        if (hideTitles){
            holder.byLineText.setVisibility(View.GONE);
            holder.diagnosticText.setVisibility(View.GONE);
        }
    }
}
