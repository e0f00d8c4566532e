/*
 * Builds the small views used as header items, item buttons and text buttons, using a resource
 * id's range to decide between an image, a text label and an inflated layout. The constructor
 * reads model flags, font scale and login state once to fix a base text size, a button background
 * and three id ranges; the other methods only read these, and setCompact is the one setter. Every
 * text path ends in createTextView, which adjusts and caps sizes, chooses fonts and colours, and
 * starts marquee scrolling. Factory methods catch exceptions, print them and return null, so
 * callers must handle a null view.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.MarqueeScrollView;

import app.core.pro.module.remote.RemoteLoginManager;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.skin2.DrawableCache;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class ViewFactory {

    public Context context;

    public Resources res;

    public LayoutInflater inflater;

    /**
     * Each array holds the inclusive start and end of one resource type from getResourceRange; a
     * null array makes the range checks throw, and the factory methods then return null.
     */
    public int[] stringIds, drawableIds, layoutIds;

    /**
     * Despite the name, this holds a pixel size from getDimenPixels; it is the fallback size and
     * the cap used in createTextView.
     */
    public int textSizeSp;
    public int buttonBackground;
    /**
     * Set when the font scale is above 1.2 on themed-button models; createTextView then shrinks
     * sizes of 40 px or more by 5.
     */
    public boolean largeFont = false;
    public boolean compact = false;
    public boolean largeText = false;

    public ViewFactory(Context context, LayoutInflater inflater) {
        this.context = context;
        this.res = context.getResources();
        this.inflater = inflater;

        // Compact and small-text models start at sp_16, all others at sp_20, both converted to
        // pixels.
        int textSize = GDApplication.isCompactTextModel() || GDApplication.isSmallTextModel() ? R.dimen.sp_16 : R.dimen.sp_20;
        textSizeSp = NetworkUtils.getDimenPixels(context, textSize);
        // With text capping and an active remote session or login, size is forced to sp_16 and
        // createTextButton sets it in pixels.
        largeText = GDApplication.isTextCapModel() && (RemoteLoginManager.isSessionActive() || RemoteLoginManager.isLoggedIn());
        if(largeText) {
            textSizeSp = NetworkUtils.getDimenPixels(context, R.dimen.sp_16);
        }
        // The first matching model flag wins: themed buttons, then ECU login, then orange buttons,
        // and otherwise the blue theme attribute.
        if (GDApplication.isThemedButtonModel()) {
            buttonBackground = AppUtils.resolveAttrResId(context, R.attr.commonButtonBackground);
        } else if (GDApplication.isEcuLoginModel()) {
            buttonBackground = R.drawable.select_ecu_login_btn;
        } else if (GDApplication.isOrangeButtonModel()) {
            buttonBackground = R.drawable.orange_button_bg_selector;
        } else {
            buttonBackground = AppUtils.resolveAttrResId(context, R.attr.common_button_blue_backgroud);
        }

        // The ranges come from reflection on the generated R inner classes, so they depend on
        // those classes existing under these exact names.
        stringIds = getResourceRange("com.renvenix.x431.diag.R$string");
        drawableIds = getResourceRange("com.renvenix.x431.diag.R$drawable");
        layoutIds = getResourceRange("com.renvenix.x431.diag.R$layout");
        if (1.2 < res.getConfiguration().fontScale && GDApplication.isThemedButtonModel()) {
            largeFont = true;
        }
    }

    public View createViewForResource(int id) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout view = new RelativeLayout(context);
            // On these devices the wrapper is transparent; otherwise the cached drawable is
            // preferred over loading the resource.
            if(AppUtils.isLegacyDevice(context) || AppUtils.shouldApplyCustomFont(context)|| DeviceModelUtils.isTransparentHeaderDevice(context) || NetworkUtils.isTabletLayout()) {
                view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            } else {
                Drawable db = DrawableCache.getInstance().getDrawable(buttonBackground);
                if (db != null) {
                    view.setBackground(db);
                } else {
                    view.setBackgroundResource(buttonBackground);
                }
            }

            // Ranges are tested for drawables, then strings, then layouts; an id in none of them
            // falls through to return null. The drawable branch returns the ImageView alone, so
            // the wrapper and its background apply only to strings and layouts.
            if (id >= drawableIds[0] && id <= drawableIds[1]) {
                ImageView image = new ImageView(context);
                if (GDApplication.isThemedButtonModel()) {
                    image.setScaleType(ImageView.ScaleType.FIT_END);
                }
                Drawable imageDrawable = DrawableCache.getInstance().getDrawable(id);
                if (imageDrawable != null) {
                    image.setBackground(imageDrawable);
                } else {
                    image.setImageResource(id);
                }
                return image;
            } else if (id >= stringIds[0] && id <= stringIds[1]) {
                // Wrapped in a one-element array so it passes as createTextView's varargs size,
                // where it may still be shrunk or capped.
                int[] fontSize = {GDApplication.isCompactTextModel() ||  GDApplication.isUpgradeTitleModel() ?
                        NetworkUtils.getDimenPixels(context, R.dimen.upgrade_center_title_textsize)
                        : NetworkUtils.getDimenPixels(context, com.renvenix.location.R.dimen.diag_title_textsize)};

                TextView text = createTextView(context.getString(id), com.calleza.cybersdk.R.color.white, fontSize);
                // On tablets the size chosen by createTextView is replaced by dialog_txttitle_size
                // in bold, so the cap does not apply.
                if (NetworkUtils.isTabletLayout()) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog_txttitle_size));
                    text.setTypeface(Typeface.DEFAULT_BOLD);
                }
                view.addView(text, params);
                return view;
            } else if (id >= layoutIds[0] && id <= layoutIds[1]) {
                // Inflated with a null root, so the layout's own root layout params are dropped
                // and params here apply instead.
                view.addView(inflater.inflate(id, null), params);
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public View createItemView(int id, int count) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout view = new RelativeLayout(context);
            // Example: in compact mode a row of 4 items gets no minimum width, while a row of 3,
            // or any count when not compact, gets 80 px on narrow-item models and 192 px
            // otherwise; this applies on large screens only.
            if (AppUtils.isLargeScreen(context) && !(compact && count > 3)) {
                view.setMinimumWidth(GDApplication.isNarrowItemModel() ? 80 : 192);
            }
            view.setBackgroundDrawable(AppUtils.getBackgroundDrawable(context));

            if (GDApplication.isFocusableItemModel()) {
                view.setFocusable(true);
            }
            // RTL layouts and narrow-item models get no side margins; all others get 10 px on each
            // side.
            int leftMargin = GDApplication.isNarrowItemModel() || AppUtils.isRtlLayout(context) ? 0 : 10;
            int rightMargin = GDApplication.isNarrowItemModel() || AppUtils.isRtlLayout(context) ? 0 : 10;
            params.setMargins(leftMargin, 0, rightMargin, 0);

            TextView text = null;
            if (GDApplication.isThemeTypeModel()) {
                int theme = PreferenceStore.getInstance(context).getInt("theme_type", 4);
                // Only theme_type 15 gives white text; any other value, including the default 4,
                // gives black.
                int textColor = theme == 15 ? com.calleza.cybersdk.R.color.white : com.calleza.cybersdk.R.color.black;
                text = createTextView(context.getString(id), textColor);
            } else {
                // If theme is default text color is black else text color depends on the theme
                int textColor = AppUtils.isShadeFontTheme() ?
                        AppUtils.resolveAttrResId(context, R.attr.matco_theme_shade_font_color)
                        : com.calleza.cybersdk.R.color.black;
                text = createTextView(context.getString(id), textColor);
            }
            view.addView(text, params);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike createViewForResource, this returns the bare view with no wrapper; textSize goes
     * straight to createTextView, so a call without sizes uses textSizeSp.
     */
    public View createResourceView(int id, int... textSize) {
        try {
            if (id >= drawableIds[0] && id <= drawableIds[1]) {
                ImageView image = new ImageView(context);
                image.setImageResource(id);
                return image;
            } else if (id >= stringIds[0] && id <= stringIds[1]) {
                return createTextView(context.getString(id), com.calleza.cybersdk.R.color.white, textSize);
            } else if (id >= layoutIds[0] && id <= layoutIds[1]) {
                return inflater.inflate(id, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public View createTextButton(String content) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout view = new RelativeLayout(context);
            view.setBackgroundDrawable(AppUtils.getBackgroundDrawable(context));
            view.setFocusable(true);
            params.setMargins(10, 0, 10, 0);

            TextView textView = null;
            if (GDApplication.isThemeTypeModel()) {
                int theme = PreferenceStore.getInstance(context).getInt("theme_type", 4);
                if (theme == 15) {
                    textView = createTextView(content, com.calleza.cybersdk.R.color.white);
                } else {
                    textView = createTextView(content, com.calleza.cybersdk.R.color.black);
                }
            } else {
                textView = createTextView(content, com.calleza.cybersdk.R.color.black);
            }
            // In largeText mode textSizeSp already holds sp_16 in pixels; otherwise
            // common_text_size is used. Either way this overrides the size createTextView chose.
            if(largeText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetworkUtils.getDimenPixels(context, R.dimen.common_text_size));
            }
            // On white-text models the view above is replaced by a new white one from
            // createTextView's no-size path, so its size is textSizeSp rather than the size set
            // just before.
            textView = (GDApplication.isWhiteTextModel()) ?
                    createTextView(content, com.calleza.cybersdk.R.color.white) : textView;
            view.addView(textView, params);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only size[0] is used. Sizes are applied in pixels, and an absent size falls back to
     * textSizeSp.
     */
    public TextView createTextView(String title, int color, int... size) {
        MarqueeScrollView view = new MarqueeScrollView(context);
        if (size != null && size.length > 0) {
            int textSize = size[0];
            // Example: with largeFont, a size of 44 becomes 39; on compact layouts or text-cap
            // models it is then capped at textSizeSp, so with a textSizeSp of 32 it ends at 32.
            if (largeFont && textSize >= 40) {
                textSize = textSize - 5;
            }
            if (AppUtils.isCompactLayout(context) || GDApplication.isTextCapModel()) {
                if (textSize > textSizeSp) {
                    textSize = textSizeSp;
                }
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // This compares the caller's original size[0], not the adjusted one, so bolding
            // depends only on the requested size matching title_left_textsize.
            if (size[0] == (int) context.getResources().getDimension(
                    R.dimen.title_left_textsize)) {
                view.setTypeface(Typeface
                        .defaultFromStyle(android.graphics.Typeface.BOLD));
            }
        }
        else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp);
        }

        // Only black text gets custom-font styling. The clear-code label turns red, and the
        // confirm and report labels turn green, each with the bold typeface; any other title gets
        // applyTypeface on default bold. title must not be null here.
        if (AppUtils.shouldApplyCustomFont(context) && color == com.calleza.cybersdk.R.color.black) {
            Typeface defaultTypeface = Typeface.DEFAULT_BOLD;
            if (title.equals(context.getString(R.string.btn_clear_code))) {
                color = R.color.red;
                defaultTypeface = AppUtils.getBoldTypeface(context);
            } else if (title.equals(context.getString(R.string.btn_confirm)) || title.equals(context.getString(R.string.btn_report))) {
                color = R.color.green_normal;
                defaultTypeface = AppUtils.getBoldTypeface(context);
            } else {
                defaultTypeface = AppUtils.applyTypeface(context, defaultTypeface);
            }
            view.setTypeface(defaultTypeface);
        }

        view.setText(title);
        view.setSingleLine(true);

        int defaultPadding = NetworkUtils.isTabletLayout() ? R.dimen.home_page_bottom_margin_left_right : R.dimen.home_page_item_margin;
        view.setPadding(NetworkUtils.getDimenPixels(context, defaultPadding), 0, NetworkUtils.getDimenPixels(context, defaultPadding), 0);
        view.setEllipsize(TruncateAt.MARQUEE);
        // RTL layouts drop the padding and ellipsize at the end instead of scrolling; flat layouts
        // also drop the padding but keep the marquee.
        if (AppUtils.isRtlLayout(context)) {
            view.setPadding(0, 0, 0, 0);
            view.setEllipsize(TruncateAt.END);
        }

        if (AppUtils.isFlatLayout(context)) {
            view.setPadding(0, 0, 0, 0);
        }
        // A marquee TextView scrolls only while it is selected, so this starts the scroll for long
        // titles.
        view.setSelected(true);
        view.setTextColor(ContextCompat.getColor(context, color));
        if (GDApplication.isWhiteTextModel() && DeviceModelUtils.isVerticalCenterModel()) {
            view.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            view.setGravity(Gravity.CENTER);
        }
        return view;
    }

    /**
     * In compact mode, item views of rows with more than three items get no minimum width.
     * @param compact  true or false
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * @param id
     * @return 1 for a string resource, 0 otherwise
     */
    public int getResourceType(int id) {
        // Layout ids and unknown ids also give 0, so a result of 0 alone does not mean a drawable.
        try {
            if (id >= drawableIds[0] && id <= drawableIds[1]) {
                return 0;
            } else if (id >= stringIds[0] && id <= stringIds[1]) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void onSelect(int position) {

    }

    /**
     * Reads the value of the second public field of the named R class and keeps its top four hex
     * digits as a prefix. Example: a value of 0x7f0a0012 gives "7f0a", so the range runs from
     * 0x7f0a0000 to 0x7f0affff. A blank path or any reflection failure returns null.
     */
    public int[] getResourceRange(String path) {
        if (StringUtil2.isBlank(path)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(path);
            if (clazz != null) {
                String hex = Integer.toHexString((Integer) clazz.getFields()[1].get(clazz)).substring(0, 4);
                int start = Integer.parseInt(hex + "0000", 16);
                int end = Integer.parseInt(hex + "ffff", 16);
                return new int[]{start, end};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
