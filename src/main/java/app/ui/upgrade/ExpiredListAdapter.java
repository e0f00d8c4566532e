/*
 * Binds each group row of an expandable list of software packages, marking the ones that are
 * expired or expiring. It uses the item list, inflater, listener and list view inherited from
 * UpgradeListAdapter. getGroupView picks a layout per device flavour and caches its views in a
 * ViewHolder. It then resets every recycled view from the current PadSoftItem: price, explanation
 * text, version arrow, check state, expired badge and division expander. User actions go back
 * through the inherited listener: checkbox toggles call onUpgradeComplete, the version arrow calls
 * onViewAction, the more area calls onItemSelected and the content area calls onStatusChanged.
 */
package app.ui.upgrade;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceModelUtils;
import app.upgrade.dialog.UpgradeCallback;
import app.upgrade.model.PadSoftItem;
import app.util4.DensityUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;

public class ExpiredListAdapter extends UpgradeListAdapter {
    /**
     * When true, rows that have a price view show the item price there and hide the second layout
     * part; the change only appears on the next bind.
     */
    public boolean priceVisible;
    /**
     * Set through setShowDetail; controls whether the content area is shown.
     */
    public boolean editMode;

    public ExpiredListAdapter(Context context, UpgradeCallback callback) {
        super(context, callback);
    }

    /**
     * Only stores the flag; the rows change only when the list binds them again.
     */
    @Override
    public void setShowDetail(boolean show) {
        this.editMode=show;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The group position indexes visibleItems directly, so it must lie within that list's
        // range.
        final PadSoftItem item = visibleItems.get(groupPosition);

        // A layout is chosen only when a new row is inflated; a recycled row keeps the layout it
        // was built with.
        if (convertView == null) {
            holder = new ViewHolder();
            int layoutId;
            // PadX Pro takes priority over Matco, and Matco splits into throttle and standard
            // layouts; everything else uses the default layout.
            if (GDApplication.isPadxPro()) {
                layoutId = R.layout.expired_list_item_padx;
            } else if (AppUtils.isMatco()) {
                if (AppUtils.isThrottle()) {
                    layoutId = R.layout.expired_list_item_throttle;
                } else {
                    layoutId = R.layout.expired_list_item_matco;
                }
            } else {
                layoutId = R.layout.expired_list_item;
            }
            convertView = inflater.inflate(layoutId, null);
            holder.baseLayout = (LinearLayout) convertView
                    .findViewById(R.id.expired_item_base);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cbox_item);
            if (AppUtils.isMatco()){
                holder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxBackground(context));
            }
            holder.carName = (TextView) convertView
                    .findViewById(R.id.tv_carname_item);
            holder.curVersion = (TextView) convertView
                    .findViewById(R.id.tv_curversion_item);
            holder.upgradeCheck = (CheckBox) convertView
                    .findViewById(R.id.tv_upgradeversion_item);
            holder.fileSize = (TextView) convertView.findViewById(R.id.tv_filesize_item);
            holder.expiredArea = (RelativeLayout) convertView.findViewById(R.id.iv_expired_item);
            holder.expiredImage = (ImageView) convertView.findViewById(R.id.iv_expired_item_img);
            holder.part1Layout = (LinearLayout) convertView.findViewById(R.id.upgrade_item_part1);
            holder.part2Layout = (RelativeLayout) convertView.findViewById(R.id.upgrade_item_part2);
            holder.upgradeIntro = (Button) convertView.findViewById(R.id.upgrade_intro);
            holder.softIntro = (Button) convertView.findViewById(R.id.soft_intro);
            holder.testCarModel = (Button) convertView.findViewById(R.id.test_car_model);
            holder.warning = (Button) convertView.findViewById(R.id.warnning);
            holder.softInfoArea = (LinearLayout) convertView.findViewById(R.id.soft_info_area);
            holder.expandArea = (RelativeLayout) convertView.findViewById(R.id.lin_expand);
            holder.divisionExpand = (ImageView) convertView.findViewById(R.id.division_expand);
            holder.softExpired = (ImageView) convertView.findViewById(R.id.upgrade_soft_expired);
            holder.moreArea = (RelativeLayout) convertView.findViewById(R.id.upgrade_more);
            holder.contentArea = (RelativeLayout) convertView.findViewById(R.id.upgrade_content_area);
            holder.contentText = (TextView) convertView.findViewById(R.id.upgrade_content_text);
            holder.contentMore = (ImageView) convertView.findViewById(R.id.upgrade_content_more);
            // The code checks price, contentText and contentArea for null before use, since some
            // layouts may lack them.
            holder.price = (TextView) convertView.findViewById(R.id.price);
            // Storing the holder on the row lets a recycled convertView return it without
            // repeating the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (priceVisible&&holder.price != null) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(String.valueOf(item.getPrice()));
            holder.part2Layout.setVisibility(View.GONE);
        }
        if (AppUtils.isHideFileSize(context)) {
            holder.fileSize.setVisibility(View.GONE);
        }
        if (holder.contentText != null) {
            // An empty explanation falls back to the generic software-optimization text.
            if (StringUtils2.isEmpty(item.getSoftExplain())) {
                holder.contentText.setText(context.getString(R.string.software_optimization_update));
            } else {
                holder.contentText.setText(item.getSoftExplain());
            }
        }

        // Only optional (not must) packages of type 3 get a tappable version field with a down
        // arrow. All others get an inert version field, a hidden info area and an inert file size.
        if (item != null && !item.isMust() && 3 == item.getType()) {
            int drawId ;
            if (AppUtils.isMatco()){
                drawId =  GDApplication.isPadxPro()?R.drawable.padx_upgrade_down:R.drawable.matco_arrow_down;
            }else {
                drawId = R.drawable.upgrade_vesion_down_selector;
            }
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its own
            // minimum width and height first.
            Drawable drawable = context.getResources().getDrawable(
                    drawId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.upgradeCheck
                    .setCompoundDrawables(null, null, drawable, null);
            holder.upgradeCheck.setClickable(true);
            // Reset here because the row may be recycled from another item.
            holder.upgradeCheck.setChecked(false);
            holder.upgradeCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips the arrow to its up form until the row is bound again, which
                    // resets it to down.
                    if (v instanceof CheckBox) {
                        int drawId ;
                        if (AppUtils.isMatco()){
                            drawId =
                                    GDApplication.isPadxPro() ? R.drawable.padx_upgrade_up : R.drawable.matco_arrow_up;
                        }else {
                            drawId = R.drawable.upgrade_vesion_up_selector;
                        }

                        Drawable drawable = context.getResources()
                                .getDrawable(drawId);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        ((CheckBox) v).setCompoundDrawables(null, null,
                                drawable, null);
                    }
                    // Reports the tapped view, the item's soft id and the group position.
                    listener.onViewAction(v, item.getSoftId(), groupPosition);
                }
            });
        } else {
            // Clears the listeners and drawables a recycled row may still carry from a type 3
            // item.
            holder.upgradeCheck.setCompoundDrawables(null, null, null, null);
            holder.upgradeCheck.setClickable(false);
            holder.upgradeCheck.setChecked(false);
            holder.upgradeCheck.setOnClickListener(null);
            holder.softInfoArea.setVisibility(View.GONE);
            holder.fileSize.setCompoundDrawables(null, null, null, null);
            holder.fileSize.setClickable(false);
            holder.fileSize.setOnClickListener(null);
        }
        // The anonymous listeners below need a final reference to this holder.
        final ViewHolder holderCopy = holder;
        if (null != item) {
            android.view.ViewGroup.LayoutParams lp = holder.baseLayout
                    .getLayoutParams();
            int height;
            // Both orientations use the same base dimension converted with pxToDp; only BZT models
            // in portrait add 45 to it.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                height = DensityUtil
                        .pxToDp(NetworkUtils.getDimension(context,
                                R.dimen.upgrade_item_main_height));
                if (DeviceModelUtils.isBztModel()) {
                    height = height + 45;
                }
            } else { // 横屏
                height = DensityUtil
                        .pxToDp(NetworkUtils.getDimension(context,
                                R.dimen.upgrade_item_main_height));
            }
            // The height is written on every bind, so every row gets the same computed height
            // whatever it held before.
            lp.height = height;
            holder.baseLayout.setLayoutParams(lp);
            holder.carName.setText(item.getSoftName());
            holder.curVersion.setText(item.getMaxOldVersion());
            holder.upgradeCheck.setText(item.getVersionNo());
            holder.fileSize.setText(AppUtils
                    .formatFileSize(item.getFileSize()));
            // The user cannot change the checkbox of a mandatory package, but it still shows the
            // item's checked state.
            holder.checkBox.setEnabled(!item.isMust());
            // The old listener is removed before setChecked; otherwise restoring a recycled row's
            // state would fire the previous item's listener and change that item.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.isChecked());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The item holds the check state; onUpgradeComplete lets the owner react to
                    // the changed selection.
                    item.setChecked(isChecked);
                    listener.onUpgradeComplete();
                    holderCopy.fileSize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
            // The same badge marks both expired and expiring items.
            if (item.getExpired()
                    || item.isExpiring()) {
                holder.softExpired.setVisibility(View.VISIBLE);
            } else {
                holder.softExpired.setVisibility(View.GONE);
            }

            // isExpanded is the state at bind time. The expandable list binds the row again after
            // it expands or collapses, so the next tap sees the new state.
            holder.expandArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listView != null) {
                        if (isExpanded) {
                            listView.collapseGroup(groupPosition);
                        } else {
                            listView.expandGroup(groupPosition, true);
                        }
                    }
                }
            });
            // The expander appears only for items that have divisions and whose package id does
            // not start with "RESET".
            if(item.isHaveDivisions() && !item.getSoftPackageID().startsWith("RESET")) {
                holder.expandArea.setVisibility(View.VISIBLE);
                int resId ;
                if (AppUtils.isMatco()){
                    // Matco chooses its expander drawable by whether theme skins are enabled.
                    resId = GDApplication.isThemeSkinEnabled()?R.drawable.matco_selector_expand_division:R.drawable.matco_selector_redgreen_expand_division;
                }else {
                    resId = R.drawable.selector_expand_division;
                }
                holder.divisionExpand.setImageResource(resId);
            }else {
                holder.expandArea.setVisibility(View.GONE);
            }
        }

        // Set on every bind, even when the expander is hidden, so the image always matches the
        // group's current expansion.
        holder.divisionExpand.setActivated(isExpanded);

        holder.moreArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item together with the more-area view itself.
                listener.onItemSelected(item, holderCopy.moreArea);
            }
        });

        // Maxlite builds override the type 3 setup above and always show an inert version field.
        if (GDApplication.isMaxlite()) {
            holder.upgradeCheck.setCompoundDrawables(null, null, null, null);
            holder.upgradeCheck.setClickable(false);
            holder.upgradeCheck.setChecked(false);
            holder.upgradeCheck.setOnClickListener(null);
        }

        // The content area is visible only in edit mode; tapping it reports status 0 with the
        // item.
        if (holder.contentArea != null) {
                if (editMode) {
                    holder.contentArea.setVisibility(View.VISIBLE);
                } else {
                    holder.contentArea.setVisibility(View.GONE);
                }
            holder.contentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStatusChanged(0, item, null);
                }
            });
        }
        return convertView;
    }
    /**
     * Caches a row's child views; any view missing from the inflated layout stays null.
     */
    public static class ViewHolder {
        public LinearLayout baseLayout;
        public CheckBox checkBox;
        public TextView carName;
        public TextView curVersion;
        public CheckBox upgradeCheck;
        public TextView fileSize;
        public Button upgradeIntro;
        public Button softIntro;
        public Button testCarModel;
        public Button warning;
        public ImageView expiredImage;
        public RelativeLayout expiredArea;
        public LinearLayout part1Layout;
        public RelativeLayout part2Layout;
        public LinearLayout softInfoArea;
        public RelativeLayout expandArea;
        public ImageView divisionExpand;
        public ImageView softExpired;
        public RelativeLayout moreArea;
        public RelativeLayout contentArea;
        public TextView contentText;
        public ImageView contentMore;
        public TextView price;
    }
}
