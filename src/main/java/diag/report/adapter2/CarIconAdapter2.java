/*
 * Backs a RecyclerView grid of vehicle brand tiles in which adapter position 0 is reserved for an
 * auto-detect tile and each later position p shows modelList entry p - 1, so after a load
 * itemCount is the list size plus one. Lists arrive through onListLoaded, onListLoadedWithMessage
 * (which first filters by a search string) or setItemsWithTypeface, and each of these recomputes
 * itemCount and redraws the grid. computeItemLayoutParams has to run before binding for tiles to
 * get a computed size, because onBindViewHolder applies layoutParams only when they are set.
 * onBindViewHolder stacks several styling passes chosen by device and theme flags, and later
 * passes overwrite backgrounds, colours and texts chosen by earlier ones. Taps and long presses go
 * to the CarIconActionListener given to setListener.
 */
package diag.report.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.location.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearActivity;

import app.core.util.PreferenceStore;
import app.util3.locale.LocaleUtils;
import app.diagnose.data.VehicleBrandCodes;
import app.can.host.EcuListCallback;
import app.util5.AppUtils;
import app.util5.LongPressUtil;
import app.util5.NetworkUtils;
import app.util5.PinyinUtils;
import app.util5.StringUtils2;
import app.car.CarModel;
import app.util4.DensityUtil;
import base.adapter.AdapterHost;
import core.kit.recycler.host.base.HostedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarIconAdapter2 extends HostedAdapter<CarIconAdapter2.CarIconViewHolder> implements EcuListCallback {

    /**
     * Holds whichever model was bound last, not the model of any fixed row.
     */
    public CarModel carModel;
    /**
     * Models shown after the auto-detect tile; entry i is drawn at adapter position i + 1. A null
     * list leaves only the tile.
     */
    public List<CarModel> modelList;
    /**
     * 当前语言是否不是中文
     */
    public boolean english = false;
    /**
     * While null, binds attach no click or long-press handlers.
     */
    public CarIconActionListener carIconActionListener;

    /**
     * RecyclerView item 的宽高参数
     */
    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Applied to the auto-detect text and the name text on each bind when not null; set through
     * setItemsWithTypeface.
     */
    public Typeface typeface;

    /**
     * When true, MT_ badges stay hidden and the restyling pass in onBindViewHolder uses heavy-duty
     * backgrounds and colours.
     */
    public boolean isHeavyDuty = false;

    /**
     * Returned by getItemCount; starts at the constructor's items argument and becomes list size
     * plus one after each load.
     */
    public int itemCount = 0;

    /**
     * Used for inflation and resources, and cast to Activity in computeItemLayoutParams, so it
     * must be an Activity when that method runs.
     */
    public Context context;

    public AdapterHost host;

    /**
     * Passes full-width, 300-pixel-high row parameters to the main constructor.
     */
    public CarIconAdapter2(Context context, AdapterHost host, int items) {
        this(context, host, items, new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 300));
    }

    public CarIconAdapter2(Context context, AdapterHost host, int items, RecyclerView.LayoutParams selectionLayoutParams) {
        this.context = context;
        this.host = host;
        itemCount = items;
        // Any language other than zh counts as English here, which hides the new-energy and diesel
        // badges during bind.
        english = !LocaleUtils.getLanguage().equalsIgnoreCase("zh");
        darkTheme = GDApplication.isPadxPro();
    }

    /**
     * Set once in the constructor from isPadxPro; in computeItemLayoutParams it lowers the height
     * cut to 30 for six columns and selects the 60 cut for five columns.
     */
    public boolean darkTheme;

    @Override
    public AdapterHost getHost() {
        return host;
    }

    @Override
    public void onBindViewHolder(CarIconViewHolder holder,
                                 final int position) {
        // Handlers are reattached on every bind and read getLayoutPosition when fired instead of
        // capturing position, so they report the row's current place after the list shifts.
        if (carIconActionListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    carIconActionListener.onItemClick(CarIconAdapter2.this, holder.itemView, pos);
                }
            });

            // The long press fires after the view is held for 2000 ms, and the listener's boolean
            // result is handed back to the helper.
            LongPressUtil.attachLongPress(new Handler(),
                    holder.itemView,
                    2000L,
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = holder.getLayoutPosition();
                            return carIconActionListener.onItemLongClick(CarIconAdapter2.this, holder.itemView, pos);
                        }
                    });
        }
        if (typeface != null) {
            holder.autoDetectText.setTypeface(typeface);
            holder.carNameEnText.setTypeface(typeface);
        }
        if (AppUtils.S2(context)) {
            // Position 0 is the auto-detect tile: its layout is shown and every name text and
            // badge is hidden.
            if (position == 0) {
                holder.autoDetectText.setTextSize(NetworkUtils.getTextSize(context, R.dimen.diag_title_textsize));
                holder.autoDetectLayout.setVisibility(View.VISIBLE);
                holder.carNameEnText.setVisibility(View.GONE);
                holder.diagnosticForText.setVisibility(View.GONE);
                holder.byLaunchText.setVisibility(View.GONE);
                holder.newEnergyLabel.setVisibility(View.GONE);
                holder.heavyTruckLabel.setVisibility(View.GONE);
                holder.dieselCarLabel.setVisibility(View.GONE);
                holder.mtLabel.setVisibility(View.GONE);
            } else {
                if (modelList != null) {
                    if (position > 0) {
                        // This assignment overwrites the shared carModel field on each bind. Later
                        // steps in this method (the top icon, the HD_ name rewrite) read that
                        // field, so at position 0 they see the model from the previous bind.
                        carModel = modelList.get(position - 1);
                        // The badge views come from id lookups that can return null, so all four
                        // must be present before any badge is toggled.
                        if (holder.heavyTruckLabel != null && holder.newEnergyLabel != null && holder.dieselCarLabel != null && holder.mtLabel != null) {
                            // The heavy-truck badge needs a non-empty area id that
                            // VehicleBrandCodes accepts as a default code, no themed home
                            // background, and either no label limit or a
                            // DiagnosticSoftwareClearActivity host.
                            if (carModel != null && !StringUtils2.isEmpty(carModel.getAreaId()) && VehicleBrandCodes.isDefaultCode(carModel.getAreaId()) && !GDApplication.isThemedHomeBackground()
                                    && (!GDApplication.isHeavyTruckLabelLimited() || context instanceof DiagnosticSoftwareClearActivity)) {
                                holder.heavyTruckLabel.setVisibility(View.VISIBLE);
                            } else {
                                holder.heavyTruckLabel.setVisibility(View.GONE);
                            }
                            if (VehicleBrandCodes.isEvBrand(carModel.getSoftPackageId()) && !this.english) {
                                holder.newEnergyLabel.setVisibility(View.VISIBLE);
                            } else {
                                holder.newEnergyLabel.setVisibility(View.GONE);
                            }

                            if (!this.english && VehicleBrandCodes.isDsBrand(carModel.getSoftPackageId())) {
                                holder.dieselCarLabel.setVisibility(View.VISIBLE);
                            } else {
                                holder.dieselCarLabel.setVisibility(View.GONE);
                            }
                            // An MT_ package id shows the MT badge except in heavy-duty mode; any
                            // other id hides it.
                            if (!StringUtils2.isEmpty(carModel.getSoftPackageId()) && carModel.getSoftPackageId().startsWith("MT_")) {
                                if (!isHeavyDuty) {
                                    holder.mtLabel.setVisibility(View.VISIBLE);
                                } else {
                                    holder.mtLabel.setVisibility(View.GONE);
                                }
                            } else {
                                holder.mtLabel.setVisibility(View.GONE);
                            }
                        }

                        holder.autoDetectLayout.setVisibility(View.GONE);
                        holder.carNameEnText.setVisibility(View.VISIBLE);
                        holder.diagnosticForText.setVisibility(View.VISIBLE);
                        holder.byLaunchText.setVisibility(View.VISIBLE);
                        holder.carNameEnText.setText(carModel.getName().toUpperCase(Locale.getDefault()));
                        final String carModelName = carModel.getName().toUpperCase(Locale.getDefault());
                        // A name containing a parenthesis is split before its first '(' into two
                        // lines joined by CRLF; for example AUDI(EU) becomes AUDI and (EU), both
                        // under 10 characters, so the text_size_cn_caricon size is chosen.
                        if (carModelName.contains("(")) {
                            String data1 = carModelName.substring(0, carModelName.indexOf("("));
                            String data2 = carModelName.substring(carModelName.indexOf("("), carModelName.length());
                            String dataEnd = data1 + "\r\n" + data2;
                            holder.carNameEnText.setText(dataEnd);
                            if (data1.length() < 10 && data2.length() < 10) {
                                holder.carNameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.text_size_cn_caricon));
                            } else {
                                holder.carNameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.text_size_en_caricon));

                            }
                        } else {
                            // Without a parenthesis, names under 10 characters get
                            // text_size_cn_caricon and longer ones text_size_en_caricon; the dash
                            // and underscore branch applies the same threshold.
                            if (carModelName.contains("-") || carModelName.contains("_")) {
                                if (carModelName.length() < 10) {
                                    holder.carNameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.text_size_cn_caricon));

                                } else {
                                    holder.carNameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.text_size_en_caricon));

                                }
                            } else if (carModelName.length() < 10) {
                                holder.carNameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.text_size_cn_caricon));

                            } else {
                                holder.carNameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.text_size_en_caricon));

                            }
                        }

                    }
                }


            }
            if (AppUtils.S2(context)) {
                holder.hdPreview.setVisibility(View.GONE);
            }
        }

        // Runs after the tile branch, so under d1 these two captions stay hidden for model rows as
        // well.
        if (AppUtils.d1(context)) {
            holder.diagnosticForText.setVisibility(View.GONE);
            holder.byLaunchText.setVisibility(View.GONE);
        }

        // layoutParams stays null until computeItemLayoutParams runs with 4 to 7 columns, and
        // until then the container keeps its inflated size; this step is also limited to API 18
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (layoutParams != null) {
                holder.iconContainer.setLayoutParams(layoutParams);
            }
        }

        // getTopFlag() is a boxed value. It is checked for null before comparing, because unboxing a null
        // would throw.
        if (carModel != null && carModel.getTopFlag() != null && carModel.getTopFlag() == 1 && position != 0) {
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }

        // Restyling pass: it moves and pads the captions, picks tile backgrounds and icons, and
        // sets text colours, overwriting what the earlier steps set.
        if (AppUtils.A() && !GDApplication.isPlainMtLabel()) {
            holder.mtLabel.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            holder.mtLabel.setPadding(0, 0, 0, DensityUtil.dip2px(3.0f));
            ImageView iconImageView = holder.autoDetectLayout.findViewById(com.renvenix.x431.diag.R.id.iv_auto_detect);
            if (NetworkUtils.isMatco2023Ui()) {
                holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(
                        context, com.renvenix.x431.diag.R.attr.t_auto_enter));
                iconImageView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.t_auto_icon);
            } else {
                iconImageView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.throttle_caricon_scan_new);
            }
            holder.byLaunchText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // This local shadows the layoutParams field; the tile size kept in the field is not
            // touched here.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dip2px(10.0f), 0, 0, 0);
            holder.diagnosticForText.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.byLaunchText.setPadding(0, 0, DensityUtil.dip2px(5.0f), DensityUtil.dip2px(5.0f));
            holder.byLaunchText.setLayoutParams(layoutParams1);
            // Replaces the text set above with a single-line name with every HD_ removed, so
            // HD_VOLVO(EU) shows as VOLVO(EU) without the line break.
            if (carModel != null && carModel.getName() != null) {
                String carModelName = carModel.getName().toUpperCase(Locale.getDefault());
                carModelName = carModelName.replace("HD_", "");
                holder.carNameEnText.setText(carModelName);
            }
            // The tile at position 0 gets the zero background and every other row the one
            // background.
            if (AppUtils.S2(context) && position == 0) {
                if (NetworkUtils.isMatco2023Ui()) {
                    holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.t_auto_enter));
                } else {
                    holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context,
                            com.renvenix.x431.diag.R.attr.throttle_caricon_bg_new_zero));
                }
            } else {
                holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context,
                        com.renvenix.x431.diag.R.attr.throttle_caricon_bg_new_one));
            }
            // Reads the view's current visibility, which the tile branch sets for position 0; with
            // theme_type stored as 15 (4 when unset) the tile gets its own background and icon.
            if (holder.autoDetectLayout.getVisibility() == View.VISIBLE) {
                int mThemeType = PreferenceStore.getInstance(context).getInt("theme_type", 4);
                if (mThemeType == 15 && position == 0) {
                    if (NetworkUtils.isMatco2023Ui()) {
                        iconImageView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.t_auto_icon);
                        holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.t_auto_enter));
                    } else {
                        holder.iconContainer.setBackgroundResource(com.renvenix.x431.diag.R.drawable.throttle_caricon_bg_transparent);
                        iconImageView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.car_icon_auto_detect_throttle);
                    }
                }

            }
            if (isHeavyDuty) {
                boolean isT = NetworkUtils.isMatco2023Ui();
                if (position != 0) {
                    if (isT) {
                        holder.carNameEnText.setTextColor(context.getResources().getColor(com.renvenix.x431.diag.R.color.no_car_color));
                    } else {

                        holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.icon_heavy_duty_bg));
                        holder.carNameEnText.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));
                    }
                    // The colour follows this row's own model, not the shared carModel field.
                    CarModel rowModel = modelList != null && position <= modelList.size() ? modelList.get(position - 1) : null;
                    if (rowModel != null && "HD_DEMO".equals(rowModel.getSoftPackageId())) {
                        holder.carNameEnText.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));
                    }
                } else {
                    // position is 0 in this branch, so only isT decides between the normal colour
                    // and white.
                    if (!isT || position != 0) {
                        TextView autoDetect = holder.autoDetectLayout.findViewById(com.renvenix.x431.diag.R.id.auto_detect);
                        autoDetect.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));

                    } else {
                        TextView autoDetect = holder.autoDetectLayout.findViewById(com.renvenix.x431.diag.R.id.auto_detect);
                        autoDetect.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));

                    }
                }
            } else {
                // Outside heavy-duty mode only the tile in the isMatco2023Ui layout gets white
                // auto-detect text; otherwise both texts take the normal colour.
                if (!NetworkUtils.isMatco2023Ui() || position != 0) {
                    TextView autoDetect = holder.autoDetectLayout.findViewById(com.renvenix.x431.diag.R.id.auto_detect);
                    autoDetect.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));
                    holder.carNameEnText.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.setting_normal_text_color));
                } else {
                    TextView autoDetect = holder.autoDetectLayout.findViewById(com.renvenix.x431.diag.R.id.auto_detect);
                    autoDetect.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));

                }
            }
            if (AppUtils.S2(context)) {
                holder.hdPreview.setVisibility(View.GONE);
            }
        }

        // Runs last, so under this flag its backgrounds, hidden captions, white auto-detect text
        // and scan icon override all earlier passes.
        if (GDApplication.isPlainMtLabel()) {
            if (AppUtils.S2(context) && position == 0) {

                holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context,
                        com.renvenix.x431.diag.R.attr.throttle_caricon_bg_new_zero));
            } else {
                holder.iconContainer.setBackgroundResource(AppUtils.getAttrResId(context,
                        com.renvenix.x431.diag.R.attr.throttle_caricon_bg_new_one));
            }

            holder.diagnosticForText.setVisibility(View.GONE);
            holder.byLaunchText.setVisibility(View.GONE);
            holder.autoDetectText.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            ImageView iconImageView = holder.autoDetectLayout.findViewById(com.renvenix.x431.diag.R.id.iv_auto_detect);
            iconImageView.setBackgroundResource(com.renvenix.x431.diag.R.drawable.norledor_caricon_scan_new);
        }
    }

    /**
     * Looks up the item's child views once per inflated view so binds avoid repeated lookups; a
     * field is null when the layout lacks that id.
     */
    public static class CarIconViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout autoDetectLayout;
        public TextView carNameEnText;
        public RelativeLayout iconContainer;
        public ImageView topIcon;
        public TextView diagnosticForText;
        public TextView byLaunchText;
        public TextView autoDetectText;

        public TextView heavyTruckLabel;

        public TextView newEnergyLabel;

        public TextView dieselCarLabel;

        public TextView mtLabel;

        public ImageView hdPreview;

        public CarIconViewHolder(View itemView) {
            super(itemView);
            autoDetectLayout = itemView.findViewById(com.renvenix.x431.diag.R.id.ll_car_icon_auto_detect);
            carNameEnText = itemView.findViewById(com.renvenix.x431.diag.R.id.torque_car_name_en);
            iconContainer = itemView.findViewById(com.renvenix.x431.diag.R.id.caricon);
            topIcon = itemView.findViewById(com.renvenix.x431.diag.R.id.isTop);
            diagnosticForText = itemView.findViewById(com.renvenix.x431.diag.R.id.diagnostic_for);
            byLaunchText = itemView.findViewById(com.renvenix.x431.diag.R.id.by_launch);
            autoDetectText = itemView.findViewById(com.renvenix.x431.diag.R.id.auto_detect);
            heavyTruckLabel = itemView.findViewById(com.renvenix.x431.diag.R.id.heavy_truck_label);
            newEnergyLabel = itemView.findViewById(com.renvenix.x431.diag.R.id.new_energy_label);
            dieselCarLabel = itemView.findViewById(com.renvenix.x431.diag.R.id.diesel_car_label);
            mtLabel = itemView.findViewById(com.renvenix.x431.diag.R.id.mt_label);
            hdPreview = itemView.findViewById(com.renvenix.x431.diag.R.id.hd_preview);
        }
    }

    /**
     * Positions are adapter positions: 0 is the auto-detect tile and p maps to modelList entry p -
     * 1. The long-click result is returned to the long-press helper.
     */
    public interface CarIconActionListener {
        public void onItemClick(CarIconAdapter2 adapter, View view, int position);

        public boolean onItemLongClick(CarIconAdapter2 adapter, View view, int position);
    }


    public void setListener(CarIconActionListener carIconActionListener) {
        this.carIconActionListener = carIconActionListener;
    }

    /**
     * Keeps the list reference, sets the count to one tile plus the list size (just 1 for a null
     * list) and redraws the whole grid.
     */
    @Override
    public void onListLoaded(List<CarModel> list) {
        modelList = list;
        itemCount = 1;
        if (modelList != null) {
            itemCount += modelList.size();
            notifyDataSetChanged();
        } else
            notifyDataSetChanged();
    }

    public void notifyModeChanged(boolean isCollecMode) {
    }

    /**
     * Same count rule as onListLoaded, and also stores the typeface used by the following binds.
     */
    public void setItemsWithTypeface(List<CarModel> list, Typeface typeface) {
        this.typeface = typeface;
        modelList = list;
        itemCount = 1;
        if (modelList != null) {
            itemCount += modelList.size();
        }
        notifyDataSetChanged();
    }

    /**
     * 搜索根据车型
     *
     * @param list
     * @param message
     */
    @Override
    public void onListLoadedWithMessage(List<CarModel> list, String message) {
        // Null or empty lists, and a blank message, skip filtering and load the list as given.
        if (list == null || list.isEmpty()) {
            onListLoaded(list);
            return;
        }
        if (TextUtils.isEmpty(message)) {
            onListLoaded(list);
        } else {
            // Matches go into a new list, so the caller's list is left as it is.
            List<CarModel> filteredList = new ArrayList<>();
            for (CarModel model : list) {
                // In Chinese, unless l1 holds, a model matches when the lowercased message is
                // inside the full pinyin or the initials of its Chinese name, or when that name
                // contains the message as typed; models with an empty Chinese name, or with both
                // pinyin forms empty, are skipped.
                if (LocaleUtils.getLanguage().equalsIgnoreCase("zh") && !AppUtils.l1(context)) {
                    String title = model.getCarNameZh(context);
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }

                    String pinyin = PinyinUtils.getPinyinCombinations(title);
                    String letter = PinyinUtils.getPinyinInitialCombinations(title);
                    if (!(TextUtils.isEmpty(pinyin) && TextUtils.isEmpty(letter))) {

                        if (pinyin.toLowerCase().contains(message.toLowerCase()) || letter.toLowerCase().contains(message.toLowerCase())) {
                            filteredList.add(model);
                        } else if (title.contains(message)) {
                            filteredList.add(model);
                        }

                    }
                } else {
                    // Other languages compare the model name case-insensitively, so the message bm
                    // matches BMW.
                    if (model.getName().toLowerCase().contains(message.toLowerCase())) {
                        filteredList.add(model);
                    }
                }

            }
            onListLoaded(filteredList);
        }
    }

    /**
     * pos indexes modelList directly with no tile offset, so adapter position p corresponds to pos
     * p - 1; a null list or a negative pos returns null.
     */
    public Object getItemAt(int pos) {
        if (modelList == null || pos < 0) {
            return null;
        }
        return modelList.get(pos);
    }

    public List<CarModel> getItems() {
        return modelList;
    }

    /**
     * Swaps the list without changing itemCount or notifying, so the grid keeps its old count
     * until a later load or notify.
     */
    public void setItemsQuietly(List<CarModel> list) {
        this.modelList = list;
    }

    public void setHeavyDutyMode(boolean heavyDutyMode) {
        this.isHeavyDuty = heavyDutyMode;
    }

    /**
     * 计算 recyclerView 的 Item 布局
     *
     * @param columnCount 列数
     */
    public void computeItemLayoutParams(int columnCount) {
        // Spacing is a fixed 10 dp with wide spacing, otherwise the caricon_spacing dimension read
        // as a dp value, converted to pixels either way.
        int columnSpacing;
        if (GDApplication.isWideIconSpacing()) {
            columnSpacing = DensityUtil.dip2px(10.0f);
        } else {
            float padding = NetworkUtils.getTextSize(context, com.renvenix.x431.diag.R.dimen.caricon_spacing);
            columnSpacing = DensityUtil.dip2px(padding);
        }
        int screenWidth = 0;
        // From API 24, a BaseActivity in multi-window mode (checked on its parent when it has one)
        // uses its title layout width; if that width is 0 or the check does not apply, the full
        // screen width is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context instanceof BaseActivity){
                Activity hostActivity = ((BaseActivity) context).getParent() != null ? ((BaseActivity) context).getParent() : (Activity) context;
                boolean isInMultiWindow = hostActivity.isInMultiWindowMode();
                if (isInMultiWindow) {
                    screenWidth = ((BaseActivity) context).getTitleLayoutWidth();
                }
            }
        }
        if (screenWidth == 0) {
            screenWidth = DensityUtil.getScreenSize((Activity) context)[0];
        }
        // Each case subtracts two outer margins plus one gap between neighbouring columns and
        // divides the rest; 4 columns, width 1920 and spacing 20 give (1920 - 40 - 60) / 4 = 455.
        // Height equals width unless h() holds, which subtracts a fixed amount. Other column
        // counts leave layoutParams unchanged.
        switch (columnCount) {
            case 4:
                int itemWidth1 = (screenWidth - columnSpacing * 2 - columnSpacing * 3) / 4;
                this.layoutParams = new RelativeLayout.LayoutParams(itemWidth1, AppUtils.h() ? itemWidth1 - 60 : itemWidth1);
                break;
            case 5:
                // With a window percent of 67 on API 24 and above the five-column tile is square;
                // otherwise one pixel is added to the width and h() may cut the height by 60 or
                // 120.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && BaseActivity.windowPercent == 67) {
                    int itemWidth = (screenWidth - columnSpacing * 2 - columnSpacing * 4) / 5;
                    this.layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                } else {
                    int itemWidth = (screenWidth - columnSpacing * 2 - columnSpacing * 4) / 5 + 1;
                    this.layoutParams = new RelativeLayout.LayoutParams(itemWidth, AppUtils.h() ?
                            itemWidth - (GDApplication.isNarrowCarIcon() || darkTheme ? 60 : 120) : itemWidth);
                }
                break;
            case 6:
                int itemWidth = (screenWidth - columnSpacing * 2 - columnSpacing * 5) / 6;
                this.layoutParams = new RelativeLayout.LayoutParams(itemWidth, AppUtils.h() ?
                        itemWidth - (darkTheme ? 30 : 60) : itemWidth);
                break;
            case 7:
                int itemWidth0 = (screenWidth - columnSpacing * 2 - columnSpacing * 6) / 7;
                this.layoutParams = new RelativeLayout.LayoutParams(itemWidth0, AppUtils.h() ?
                        itemWidth0 - (30) : itemWidth0);
                break;
        }
    }
    /**
     * 是否重卡
     * @return
     */
    public boolean isHeavyDutyMode() {
        return isHeavyDuty;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public CarIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(context).inflate(com.renvenix.x431.diag.R.layout.diagnose_car_icon_item, parent, false);
        return new CarIconViewHolder(itemView);
    }

}
