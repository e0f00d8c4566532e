/*
 * Builds one home-page tile. A constructor or one of the init methods inflates a layout chosen by
 * product and style flags, then looks up the tile's child views. Title, icon, layout weight and
 * margin, and click listener are held in an ItemState until getView or getPaddedView first runs.
 * That first call applies them in a fixed order and sets initialized, and after that the setters
 * write to the views at once. The state object is created only by the view-building constructor
 * and the init methods, so one of those must run before any setter that records into state.
 */
package app.home.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ADASActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.config.DeviceModelUtils;
import app.wallet.WalletActivity;
import app.net.HomeItem;
import app.skin2.DrawableCache;
import app.util4.DensityUtil;
import app.util4.Singleton;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util5.DeviceFeatures;
import app.util5.NetworkUtils;

/**
 * Each instance wraps exactly one inflated tile. Calling another init method replaces itemView and
 * the child view references, and it also gives the tile a fresh ItemState.
 */
public class HomeItemView extends HomeItem {
    /**
     * Root of the inflated tile, which getView returns. It is null until the view-building
     * constructor or an init method runs.
     */
    public LinearLayout itemView;
    public TextView textView;
    public TextView subtitle;
    public TextView rightText;
    public TextView tipNum;
    public ImageView icon;
    public ImageView imageIcon;
    /**
     * Listener recorded by setClickListener before initialization, and attached by getView. Later
     * calls go straight to the view and do not update this field.
     */
    public View.OnClickListener clickListener;

    /**
     * Pending title, icon, weight and margin. applyTextStyle still reads the title from here after
     * initialization.
     */
    public ItemState state;

    public Context context;

    /**
     * Set only by getView and getPaddedView. It switches setTitle, setIcon, setLayout and
     * setClickListener from recording values to applying them.
     */
    public boolean initialized = false;

    /**
     * Looked up only in the view-building constructor. setTitleIndent shows or hides it.
     */
    public ImageView newIcon;

    /**
     * Assigned only when the app is the X431 PadIx build. In every other case getEditChange
     * returns null.
     */
    public RelativeLayout editChange;

    public ImageView editChangeIcon;

    /**
     * Set only by initVideoItem, which is why the video setters check it for null.
     */
    public ImageView videoIcon;

    /**
     * Found only in the EurodiagV3 and Es project layouts. setRightText skips it when it is null.
     */
    public LinearLayout rightArea;

    public LinearLayout rootItemView;

    /**
     * Remembered by setTitleIndent so that applyTextStyle keeps the indent when it resets the text
     * padding.
     */
    public boolean titleIndented = false;

    /**
     * These switch views exist only in the red new style layout, and setSwitchState relies on
     * them.
     */
    public LinearLayout trunLayout;
    public ImageView trunImg;
    public ImageView trunImgGrey;
    public TextView trunText;
    
    /**
     * Leaves every view, the context and the state null. An init method must be called before the
     * tile can be used.
     */
    public HomeItemView() {
        
    }


    /**
     * Stores the id and view type, both through the superclass and directly. It inflates nothing
     * and creates no ItemState.
     */
    public HomeItemView(Context context, int id, int viewType) {
        super(id, viewType);
        this.context = context;
        this.id = id;
        this.viewType = viewType;
    }

    /**
     * Picks the tile layout from the build and style flags. Only the presence of padding values
     * matters: any non-empty array clears the container background, and the boolean values
     * themselves are never read.
     */
    public HomeItemView(Context context, boolean ... padding){
        this.context = context;

        // ADAS layout
        if(GDApplication.isAdas1()){
            itemView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.home_page_item_adas, null);

        }

        // This chain is tested in order: EurodiagV3, then Es project, then the group that is not
        // using the red new style, and finally the red new style. Only the first two branches look
        // up the right-hand text area.
        if (GDApplication.isEurodiagV3()) {
            itemView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.home_page_item_eurodiagv3, null);
            rightArea = (LinearLayout) itemView.findViewById(R.id.right_area);
            rightText = itemView.findViewById(R.id.tv_right_text);

        }else if (GDApplication.isEsProject()){
            itemView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.home_page_item_eurodiag, null);
            rightArea = (LinearLayout) itemView.findViewById(R.id.right_area);
            rightText = itemView.findViewById(R.id.tv_right_text);
        }else if (!AppUtils.isRedNewStyle(context) || AppUtils.isRedNewStyleDisabled(context)) {
            if (AppUtils.isAudatex(context)) {
                itemView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.home_page_item_audatex_new, null);
            } else if (AppUtils.isAudatex(context)) {
                itemView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.home_page_item_red, null);

            } else if (GDApplication.isMatco() && !GDApplication.isThrottle()) {
                itemView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.home_page_item_new_ui_main_matco, null);

            } else {
                // A tile hosted inside NormalWebActivity uses the nomarque layout, whatever the
                // device model.
                if (context instanceof NormalWebActivity) {
                    itemView = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.home_page_item_new_ui_main_nomarque, null);
                } else {
                    if(DeviceModelUtils.isX431PadIxApp(context)){
                        itemView = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.home_page_item_new_ui_main2023, null);
                    }else {
                        itemView = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.home_page_item_new_ui_main, null);
                    }
                }
            }

        } else {
            // Only this layout carries the on/off switch views that setSwitchState shows.
            itemView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.home_page_item_red_new, null);
            trunLayout = itemView.findViewById(R.id.trun_layout);
            trunImg = itemView.findViewById(R.id.trun_img);
            trunImgGrey = itemView.findViewById(R.id.trun_img_grey);
            trunText = itemView.findViewById(R.id.trun_text);
        }

        // TORQUE AND X431PADIX
        if (DeviceModelUtils.is8505FModel() ) {
            itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_page_item_new_ui_main_torque, null);
        }
        if (DeviceModelUtils.isX431PadIxApp(context)){
            editChange = itemView.findViewById(R.id.home_edit_change);
            // On each click, the handler sends event 4117 with the item id as a string. It does
            // nothing when the tile's current title equals one of three excluded strings.
            editChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at click time, so the comparison uses whatever title
                    // applyTitle has written by then, not the title at construction.
                    if (!textView.getText().toString().equals(context.getString(R.string.all_str))
                            && !textView.getText().toString().equals(context.getString(com.zenmeno.core.R.string.ai_diag))
                            && !textView.getText().toString().equals(context.getString(com.zenmeno.core.R.string.personal_infomation_local_diagnose))) {
                        Singleton.getInstance(WalletActivity.class).sendEvent(
                                4117,new Object[]{String.valueOf(itemId)});
                    }
                }
            });
            editChangeIcon = itemView.findViewById(R.id.home_edit_change_icon);

        }

        // These lookups come after the final layout choice, so they bind to the layout actually
        // returned. findViewById gives null for any id that layout lacks.
        newIcon = itemView.findViewById(R.id.new_icon);
        textView = itemView.findViewById(R.id.text);
        if (AppUtils.isWhiteTextStyle(context)) {
            textView.setTextColor(0xffffffff);
        }
        // This gravity is only a default. applyTextStyle, and the large-title branch of
        // applyTitle, can replace it later.
        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        subtitle = itemView.findViewById(R.id.subtitle);
        tipNum = itemView.findViewById(R.id.tip_num);
        icon = itemView.findViewById(R.id.icon);
        imageIcon = itemView.findViewById(R.id.image_icon);

        // This must come after context is assigned, because the ItemState initializer reads
        // resources through the outer context.
        state = new ItemState();
        //重新设置item背景透明
        if (padding != null && padding.length > 0 && itemView.findViewById(abbi.io.abbisdk.R.id.container) != null) {
            itemView.findViewById(abbi.io.abbisdk.R.id.container).setBackgroundResource(0);
        }

        // Audatex tiles drop the root background as well, independent of the padding flag.
        if (AppUtils.isAudatex(context)) {
            itemView.setBackground(null);
        }

    }

    /**
     * Holds values set before initialization. The defaults are weight 1, margin 0, icon 0 and a
     * null title, and getView applies exactly these if nothing was set.
     */
    public class ItemState{
        public String title;
        public float weight = 1;
        public int iconRes;

        public int margin;

        {
            // This runs on every construction and dereferences the outer context, so creating an
            // ItemState while context is null fails.
            context.getResources().getDimension(R.dimen.home_page_margin_top);
        }

    };

    /**
     * Also overwrites viewType with the icon resource, so getViewType returns the last icon set.
     * Before initialization the icon is only stored, and afterwards it is drawn at once.
     */
    public HomeItemView setIcon(int iconRes){
        this.viewType = iconRes;
        if(initialized){
            applyIcon(iconRes);
        }else {
            state.iconRes = iconRes;
        }

        return this;
    }


    /**
     * When invertedColored is true, the upgrade layout is used and width is ignored. Otherwise
     * width 1, 2 or 3 chooses which text view becomes the title. Any other width leaves textView
     * unassigned, which is null on a fresh instance.
     */
    public HomeItemView initPhoenixProItem(Context context, int width, boolean invertedColored, boolean... padding) {
        this.context = context;
        itemView = (LinearLayout) LayoutInflater.from(context)
                .inflate(invertedColored ? R.layout.home_page_item_phoenixpro_upgrade : R.layout.home_page_item_phoenixpro, null);

        if (!invertedColored) {
            switch (width) {
                case 1:
                    textView = itemView.findViewById(R.id.text);
                    break;
                case 2:
                    // Width 2 hides the lower container and the top text, shows the bottom text,
                    // and adds 5 px of padding on each side.
                    itemView.findViewById(R.id.container_below).setVisibility(View.GONE);
                    itemView.findViewById(R.id.text_top).setVisibility(View.GONE);
                    textView = itemView.findViewById(R.id.text_bottom);
                    textView.setVisibility(View.VISIBLE);
                    itemView.setPadding(5, 0, 5, 0);
                    break;
                // Width 3 also hides the lower container but keeps the top text as the title.
                case 3:
                    itemView.findViewById(R.id.container_below).setVisibility(View.GONE);
                    textView = itemView.findViewById(R.id.text_top);
                    break;
                default:
                    break;
            }
        } else {
            textView = itemView.findViewById(R.id.text);
        }

        subtitle = itemView.findViewById(R.id.subtitle);
        tipNum = itemView.findViewById(R.id.tip_num);
        icon = itemView.findViewById(R.id.icon);

        state = new ItemState();
        //重新设置item背景透明
        if (padding != null && padding.length > 0) {
            itemView.setBackgroundResource(0);
        }
        return this;
    }


    /**
     * The used flag selects the upgrade layout. The split text container applies only when
     * twoTextContainer is true and used is false; every other combination uses the plain text
     * view.
     */
    public HomeItemView initArtiMiniItem(Context context, boolean twoTextContainer, boolean used, boolean... padding) {
        this.context = context;
        itemView = (LinearLayout) LayoutInflater.from(context)
                .inflate(used ? R.layout.home_page_item_artimini_upgrade : R.layout.home_page_item_artimini, null);

        if (twoTextContainer && !used) {
            itemView.findViewById(R.id.container_below).setVisibility(View.GONE);
            textView = itemView.findViewById(R.id.text_left);
        } else {
            textView = itemView.findViewById(R.id.text);
        }

        subtitle = itemView.findViewById(R.id.subtitle);
        tipNum = itemView.findViewById(R.id.tip_num);
        icon = itemView.findViewById(R.id.icon);

        state = new ItemState();
        //重新设置item背景透明
        if (padding != null && padding.length > 0) {
            itemView.setBackgroundResource(0);
        }
        return this;
    }


    /**
     * This is the only init method that looks up rootItemView. There are no flag-dependent
     * branches here.
     */
    public HomeItemView initArtiPadItem(Context context, boolean... padding) {
        this.context = context;
        itemView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.home_page_artipad_item, null);
        textView = itemView.findViewById(R.id.text);
        rootItemView = itemView.findViewById(R.id.root_item_view);
        subtitle = itemView.findViewById(R.id.subtitle);
        tipNum = itemView.findViewById(R.id.tip_num);
        icon = itemView.findViewById(R.id.icon);

        state = new ItemState();
        //重新设置item背景透明
        if (padding != null && padding.length > 0) {
            itemView.setBackgroundResource(0);
        }
        return this;
    }

    /**
     * Before initialization the listener is only stored. After it, the listener is attached at
     * once through applyClickListener, which on Maxlite attaches it to the icon alone.
     */
    public HomeItemView setClickListener(View.OnClickListener clickListener) {

        if (initialized) {
            applyClickListener(clickListener);
        } else {
            this.clickListener = clickListener;
        }
        return this;
    }

    /*
     * 设置item右侧text文字
     * */
    public HomeItemView setRightText(CharSequence cs, float weight) {

        if (rightArea!=null) {
            rightArea.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
            rightArea.setLayoutParams(layoutParams);
        }
        if (rightText!=null){
            rightText.setText(cs);
        }
        return this;
    }

    /**
     * The edit-change click handler sends this id.
     */
    public HomeItemView setItemId(Long id) {
        this.itemId = id;
        return this;
    }

    /**
     * Stores the values in state and then applies them right away. It is used both by getView and
     * directly by setLayout after initialization.
     */
    public void applyLayout(float weight, int padding) {
        state.weight = weight;
        state.margin = padding;

        context.getResources().getDimension(R.dimen.home_page_item_padding_value);

        // A zero width with a weight lets the parent LinearLayout share its width among the tiles
        // by weight. Full-width items take MATCH_PARENT instead.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        if (AppUtils.isFullWidthItem(context)) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        }
         // The bottom margin falls back to padding unless setMarginBottom stored a value of 0 or
         // more. For example, padding 8 with marginBottom -1 gives margins 8,8,8,8, while
         // marginBottom 0 gives 8,8,8,0.
         layoutParams.setMargins(padding,
                padding, padding, marginBottom >= 0 ? marginBottom : padding);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Applies at once, whether or not the tile is initialized, so textView must already be looked
     * up. The text padding is reset to match titleIndented first.
     */
    public void applyTextStyle(int gravity, Typeface typeface, int size, int position) {
        if (titleIndented) {
            textView.setPadding((int) context.getResources().getDimension(R.dimen.home_page_item_padding_value), 0, 0, 0);
        } else {
            textView.setPadding(0,0,0,0);
        }
        textView.setGravity(gravity);
        textView.setTypeface(typeface);
        // On Pro3V5 models outside the listed exceptions, the text fills its parent through
        // RelativeLayout parameters and is centered, which overrides the gravity argument.
        if(DeviceModelUtils.isPro3V5Model() && (!(context instanceof ADASActivity))
                && (!AppUtils.isAudatex(context))
                && (!GDApplication.isNorleDor()) && (!GDApplication.isEsProject()) && (!GDApplication.isThrottle())) {
        	
        	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	textView.setLayoutParams(layoutParams);
        	textView.setGravity(Gravity.CENTER);
		}
        // A size of 0 keeps the current text size. Any other value is set in sp.
        if (size != 0) {															// if the custom value is given
            textView.setTextSize(size);
        }
        // Reads the title recorded in state. A title of 25 or more characters shrinks to 24 sp,
        // but only while the lower container is visible.
        if (AppUtils.isLargeTitleStyle(context)) {
            View containerBelow = itemView.findViewById(R.id.container_below);
            if (containerBelow != null && containerBelow.getVisibility()==View.VISIBLE) {
                if(state.title!=null && state.title.length()>=25){
                    textView.setTextSize(24);
                }
            }
        }

        // This runs after the large-title check, so when both styles are on, a 30-character title
        // ends at 22 sp.
        if (AppUtils.isFullWidthItem(context)) {
            if(state.title!=null && state.title.length()>=25){
                textView.setTextSize(22);
            }
        }
    }

    /**
     * Shows the badge with the given drawable as its background. A null listener leaves any
     * existing click handler in place.
     */
    public void setTipButton(int resId, View.OnClickListener listener){
        tipNum.setVisibility(View.VISIBLE);
        tipNum.setBackgroundResource(resId);
        if (listener != null){
            tipNum.setOnClickListener(listener);
        }
    }


    /**
     * Adds the gift badge only where DeviceFeatures reports support. The click broadcasts the
     * show_wallet action through the context passed in, not the stored one.
     */
    public void addGiftIcon(Context context){
        if (DeviceFeatures.isSupported(context)){
         setTipButton(R.drawable.icon_home_gift, new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent = new Intent("show_wallet");
                 context.sendBroadcast(intent);

             }
         });
        }
    }



    /**
     * Records weight and margin before initialization, and applies them immediately afterwards.
     */
    public HomeItemView setLayout(float weight , int padding){
        if(initialized){
            applyLayout(weight, padding);
        }else {
            state.weight = weight;
            state.margin = padding;
        }
        return this;
    }


    /**
     * Unlike the recording setters, this applies the style at once every time it is called.
     */
    public HomeItemView setTextStyle(int gravity, Typeface typeface,int size,int position){
        applyTextStyle(gravity,typeface,size,position);
        return this;
    }

    /**
     * Uses the learn layout. It shares the background-clearing rule of the other init methods.
     */
    public HomeItemView initLearnItem(Context context, boolean... padding) {
        this.context = context;
        itemView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.learn_item, null);
        textView = itemView.findViewById(R.id.text);
        subtitle = itemView.findViewById(R.id.subtitle);
        tipNum = itemView.findViewById(R.id.tip_num);
        icon = itemView.findViewById(R.id.icon);
        //重新设置item背景透明
        if (padding != null && padding.length > 0) {
            itemView.setBackgroundResource(0);
        }

        state = new ItemState();

        return this;
    }

    /**
     * Prefers the drawable from DrawableCache and falls back to the resource id when the cache
     * returns null. A tint is then chosen from the product and style flags.
     */
    public void applyIcon(int iconRes) {
        Drawable drawable = DrawableCache.getInstance().getDrawable(iconRes);
        if (drawable != null)
            icon.setImageDrawable(drawable);
        else
            icon.setImageResource(iconRes);
        // Dark tinting applies on Europadv (except the battery-check icon), on Europro5, in dark
        // icon style, and on EuroMini (except the two gray tool icons).
        boolean isDarkItems = (GDApplication.isEuropadvProject() && iconRes != R.drawable.tools_battery_check_normal)||GDApplication.isEuropro5() || AppUtils.isDarkIconStyle(context)
                || (GDApplication.isEuroMiniProject() && iconRes != R.drawable.tools_file_explorer_gray && iconRes != R.drawable.tools_google_translate_gray);
        if (isDarkItems){
            // Icons on this list keep their own colors even when dark tinting is on. Every other
            // icon gets the dark gray color filter.
            if (iconRes != R.drawable.tools_battery_check_normal &&
                    iconRes != R.drawable.tools_multimeter_old &&
                    iconRes != R.drawable.tools_multimeter_new &&
                    iconRes != R.drawable.tools_bst360 &&
                    iconRes != R.drawable.tools_sensor_old &&
                    iconRes != R.drawable.tools_sensor_new &&
                    iconRes != R.drawable.tools_oscilloscope_old &&
                    iconRes != R.drawable.tools_oscilloscope_new &&
                    iconRes != R.drawable.home_page_maintenance_information_euro &&
                    iconRes != R.drawable.home_page_personal_euro  &&
                    iconRes != R.drawable.home_page_report_euro &&
                    iconRes != R.drawable.icon_tpms_img_euro &&
                    iconRes != R.drawable.icon_prog3_euro &&
                    iconRes != R.drawable.tools_endoscopy_normal &&
                    iconRes != R.drawable.newui_smartlink_remote_black &&
                    iconRes != com.zenmeno.core.R.drawable.newui_smartlink_remote &&
                    iconRes != R.drawable.icon_twitter_black &&
                    iconRes != R.drawable.home_page_personal_euro  &&
                    iconRes != R.drawable.icon_launch_europe_shop &&
                    iconRes != R.drawable.tools_oscilloscope_o2_2){
                setDarkIconColor();
            }
        }else if (AppUtils.isWhiteTextStyle(context)) {
            setIconColor(Color.parseColor("#FFFFFF"));
        }
    }
    
    /**
     * Applies a fixed dark gray color filter to the icon.
     */
    public void setDarkIconColor() {
		setIconColor(Color.parseColor("#3a3b3d"));
		
	}

	/**
	 * On Maxlite the listener goes on the icon only, so taps elsewhere on the tile do nothing.
	 * Every other build makes the whole tile clickable.
	 */
	public void applyClickListener(View.OnClickListener listener) {
        if (GDApplication.isMaxlite()) {
            icon.setOnClickListener(listener);
            return;
        }
        itemView.setOnClickListener(listener);
    }

    /**
     * The badge is sized 20 by 20 px and pinned to the top right with 10 px margins. Its previous
     * layout parameters are replaced, so they expect a RelativeLayout parent. Passing false only
     * hides it.
     */
    public void setRecBadge(boolean isRec) {
        if(isRec) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 10, 10, 0);
            tipNum.setBackgroundResource(R.drawable.rec);
            tipNum.setLayoutParams(layoutParams);
            tipNum.setVisibility(View.VISIBLE);
        } else {
            tipNum.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the module layout. The icon and text adjustments below depend on network and product
     * flags.
     */
    public HomeItemView initModuleItem(Context context, boolean... padding) {
        this.context = context;
        itemView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.module_item, null);
        textView = itemView.findViewById(R.id.text);
        if (NetworkUtils.isBlackBoldModuleText()) {
            textView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            textView.setTypeface(null, Typeface.BOLD);
        }
        icon = itemView.findViewById(R.id.icon);
        tipNum = itemView.findViewById(R.id.tip_num);
        // The large icon is 190 dp square, centered horizontally, with a 20 px top margin.
        if (NetworkUtils.isLargeModuleIcon()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(190), DensityUtil.dp2px(190));
            layoutParams.setMargins(0, 20, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(layoutParams);
        }
        // The Maxlite block runs after the large-icon one, so on Maxlite the 100 dp icon wins. The
        // text sits below the icon, pulled up by a negative 10 px margin.
        if (GDApplication.isMaxlite()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(100), DensityUtil.dp2px(100));
            layoutParams.setMargins(0, 20, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            icon.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0,-10,0,0);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.BELOW, R.id.icon);
            textView.setLayoutParams(textParams);
        }
        // Makes the icon focusable when the focus adaptation flag is set.
        if (GDApplication.isFocusAdapt()) {
        	icon.setFocusable(true);
		}
        state = new ItemState();

        //重新设置item背景透明
        if (padding != null && padding.length > 0) {
            itemView.setBackgroundResource(0);
        }
        return this;
    }

    /**
     * Has no effect on tiles not built by initVideoItem, because only those have videoIcon.
     */
    public HomeItemView setVideoClickListener(View.OnClickListener listener) {
        if (videoIcon != null) {
            videoIcon.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Centers the icon in its parent.
     * @param topMargin
     */
    public void centerIcon(int topMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params);
        if (AppUtils.isLargeTitleStyle(context)) {
            icon.setPadding(0, topMargin, 0, 0);
        }
    }

    /**
     * Shows the switch row and swaps between the colored and grey images. This needs the views
     * from the red new style layout.
     */
    public void setSwitchState(boolean state){
        trunLayout.setVisibility(View.VISIBLE);
        if (state){
            trunText.setText("ON");
            trunText.setTextColor(context.getResources().getColor(R.color.red_blue_bg));
            trunImg.setVisibility(View.VISIBLE);
            trunImgGrey.setVisibility(View.GONE);
        }else {
            trunText.setText("OFF");
            trunText.setTextColor(context.getResources().getColor(R.color.basedialog_main_text_color));
            trunImg.setVisibility(View.GONE);
            trunImgGrey.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setIconCenter, kept as a separate chained form.
     */
    public HomeItemView setCenterIcon(int topMargin){
        centerIcon(topMargin);
        return this;
    }


    /**
     * Uses the video layout and is the only initializer that sets videoIcon.
     */
    public HomeItemView initVideoItem(Context context, boolean... padding) {
        this.context = context;
        itemView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.home_page_item_vedio, null);
        textView = itemView.findViewById(R.id.text);
        subtitle = itemView.findViewById(R.id.subtitle);
        tipNum = itemView.findViewById(R.id.tip_num);
        icon = itemView.findViewById(R.id.icon);

        state = new ItemState();

        videoIcon = itemView.findViewById(R.id.iv_vedio);
        //重新设置item背景透明
        if (padding != null && padding.length > 0) {
            itemView.setBackgroundResource(0);
        }
        // The video icon shows only when video is both enabled and available. If either check
        // fails, it is hidden.
        if(!AppUtils.isVideoEnabled(context) ||!AppUtils.isVideoAvailable(context)){
            videoIcon.setVisibility(View.GONE);
        }else{
            videoIcon.setVisibility(View.VISIBLE);
        }
        if (AppUtils.isWhiteTextStyle(context)) {
            textView.setTextColor(0xffffffff);
        }

        return this;
    }

    /**
     * Stores the flag so that applyTextStyle can reapply the indent. When the flag is true, it
     * shows the new icon and pads the text left by the item padding dimension.
     */
    public HomeItemView setTitleIndent(boolean newFlag) {
        if (itemView != null) {
            titleIndented = newFlag;
            newIcon.setVisibility(View.VISIBLE);
            if (newFlag) {
                newIcon.setVisibility(View.VISIBLE);
                textView.setPadding((int) context.getResources().getDimension(R.dimen.home_page_item_padding_value), 0, 0, 0);
            } else {
                newIcon.setVisibility(View.GONE);
                textView.setPadding(0,0,0,0);
            }
        }

        return this;
    }

    public HomeItemView setIconCenter(int topMargin){
        centerIcon(topMargin);
        return this;
    }

    public HomeItemView setVideoVisible(boolean isVisible) {
        if (videoIcon != null) {
            videoIcon.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
        return this;
    }


    /**
     * A blank title makes the text INVISIBLE, so the tile keeps its space. Otherwise the font size
     * is chosen by length before the text is set.
     */
    public void applyTitle(String title) {
        if (!StringUtil2.isBlank(title)) {

            if (GDApplication.isMaxlite()) {

                // On Maxlite, a title of 15 to 20 characters is set to 14 sp and a longer one to
                // 12 sp. For example, 18 characters gives 14 and 22 gives 12, while 12 characters
                // keeps the current size.
                if (title.length()>=15 && title.length()<=20){
                    textView.setTextSize(14);
                } else if (title.length()>20) {
                    textView.setTextSize(12);
                }
            } else if (AppUtils.isLargeTitleStyle(context)) {
                View containerBelow = itemView.findViewById(R.id.container_below);
                if (containerBelow != null && containerBelow.getVisibility() == View.VISIBLE) {
                    if(title.length()>=25){
                        textView.setTextSize(24);
                    }
                }
            }
            textView.setVisibility(View.VISIBLE);
            // EurodiagV3 shows titles in upper case.
            if (GDApplication.isEurodiagV3() && !TextUtils.isEmpty(title)) {
                textView.setText(title.toUpperCase());
            } else {
                textView.setText(title);
            }
            if (AppUtils.isBlackTextStyle(textView.getContext())) {
                textView.setTextColor(textView.getResources().getColor(com.calleza.cybersdk.R.color.black));
            }
            // Large-title style reserves two lines and centers the text, so short and long titles
            // align across tiles.
            if ( AppUtils.isLargeTitleStyle(context)) {
                textView.setMinLines(2);
                textView.setGravity(Gravity.CENTER);
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Before initialization only state.title is recorded. After it, the title is drawn directly
     * and state.title is left unchanged.
     */
    public HomeItemView setTitle(String title){
        if(initialized){
           applyTitle(title);
        }else {
            state.title = title;
        }
       return this;
    }

    /**
     * Zero or negative counts hide the badge. A positive count shows the number.
     */
    public void setTipNumber(int tipNumber) {
        if(tipNumber > 0) {
            tipNum.setVisibility(View.VISIBLE);
            tipNum.setText(String.valueOf(tipNumber));
        } else {
            tipNum.setVisibility(View.GONE);
        }
    }

    /**
     * Returns viewType, which setIcon overwrites with the icon resource.
     */
    @Override
    public int getViewType() {
        return viewType;
    }


    /**
     * A positive count shows the number, swaps in the red upgrade icon found by name at runtime,
     * and turns the title red. Zero or less restores the default icon and the themed text color.
     * Either way it replaces whatever icon was set before.
     */
    public void setBadgeCount(int upgradeCount) {
        if (upgradeCount > 0) {
            tipNum.setVisibility(View.VISIBLE);
            tipNum.setText(String.valueOf(upgradeCount));
            int resId = context.getResources().getIdentifier("home_page_upgrade_center_red", "drawable", context.getPackageName());
            icon.setImageDrawable(context.getResources().getDrawable(resId));
            textView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            tipNum.setVisibility(View.GONE);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_page_upgrade_center));
            textView.setTextColor(context.getResources().getColor(AppUtils.getAttrResId(context, R.attr.setting_normal_text_color)));
        }
    }

	/**
	 * Does nothing when the tile has no icon view.
	 */
	public void setIconColor(int color) {
		if (icon!=null) {
			icon.setColorFilter(color);
		}
	}



    /**
     * On the first call, it applies the recorded icon, title, layout and listener in that order
     * and then marks the tile initialized. applyLayout reads marginBottom at this moment.
     */
    public View getView() {
        if (!initialized){
            applyIcon(state.iconRes);
            applyTitle(state.title);
            applyLayout(state.weight,state.margin);
            applyClickListener(clickListener);
            initialized = true;
        }

        return itemView;
    }

    /**
     * Keeps the resource id as id, which getTitleRes returns. The string is resolved through
     * context, so context must be set.
     */
    public HomeItemView setTitleRes(int textRes) {
        this.id = textRes;
        this.setTitle(context.getString(textRes));
        return this;
    }

    /**
     * Applies the same one-time initialization as getView. It then sets 5 px of horizontal padding
     * on every call.
     */
    public View getPaddedView() {
        if (!initialized){
            applyIcon(state.iconRes);
            applyTitle(state.title);
            applyLayout(state.weight,state.margin);
            applyClickListener(clickListener);
            initialized = true;
        }
        itemView.setPadding(5,0,5,0);
        return itemView;
    }

    public RelativeLayout getEditChange() {
        return editChange;
    }

    public ImageView getIcon() {
        return icon;
    }

    /** The tile as getView() gives it: what was set before is applied first. */
    public View getItemView() {
        return getView();
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Passes the default top margin to centerIcon, which uses it only in large-title style.
     */
    public HomeItemView setDefaultMarginTop() {
        centerIcon((int) context.getResources().getDimension(R.dimen.home_page_margin_top));
        return this;
    }
    
    /**
     * 文本宽度填满父布局
     * 
     * @return
     */
    public HomeItemView matchTextWidth() {
    	ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(layoutParams);
        return this;
    }

    // Hot-picture data that the home page puts on this tile.
    public String funcName;
    /**
     * Stored for the home page and never read by this class.
     */
    public String linkUrl;
    public String picTitle;
    /**
     * A value of -1 means applyLayout uses the padding for the bottom margin. Any value of 0 or
     * more replaces it.
     */
    public int marginBottom = -1;

    /**
     * Returns id, which comes from the constructor or from the last setTitleRes call.
     */
    public int getTitleRes() {
        return id;
    }

    /**
     * Same as setLayout, including record-or-apply depending on initialized.
     */
    public HomeItemView setWeightAndMargin(float weight, int margin) {
        return setLayout(weight, margin);
    }

    public HomeItemView setLayoutWeight(float weight, int margin) {
        return setLayout(weight, margin);
    }

    public HomeItemView setWeight(float weight, int margin) {
        return setLayout(weight, margin);
    }

    /**
     * Applies immediately, like setTextStyle.
     */
    public HomeItemView setTitleStyle(int gravity, Typeface typeface, int size, int position) {
        return setTextStyle(gravity, typeface, size, position);
    }

    public HomeItemView setTopMargin(int topMargin) {
        return setCenterIcon(topMargin);
    }

    public HomeItemView setMarginTop(int topMargin) {
        return setCenterIcon(topMargin);
    }

    /** Bottom margin of the tile; before getView() it is kept until the layout is applied. */
    public HomeItemView setMarginBottom(int margin) {
        marginBottom = margin;
        if (itemView != null && itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin = margin;
            itemView.requestLayout();
        }
        return this;
    }

    /**
     * Same as setClickListener, so on Maxlite the listener ends up on the icon.
     */
    public HomeItemView setOnClickListener(View.OnClickListener listener) {
        return setClickListener(listener);
    }

    /** Applies the recorded state now, as getView() does on its first call. */
    public void initLayoutParams() {
        getView();
    }

    public ImageView getImageView() {
        return icon;
    }

    public ImageView getIconView() {
        return icon;
    }

    public TextView getTitleView() {
        return textView;
    }

    /**
     * Uses the same rule as setTipNumber: zero or less hides the badge.
     */
    public void setUnreadCount(int count) {
        setTipNumber(count);
    }

    /**
     * Only stores the value and does not touch any view.
     */
    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }
}
