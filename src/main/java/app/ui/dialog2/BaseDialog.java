/*
 * Builds the shared frame for the app's dialogs: a base layout chosen per build variant, with a
 * title, a content container, a message area and up to three buttons. Subclasses place their own
 * view into it through createCustomView or provideFallbackView. The constructor inflates the frame
 * via initViews, and onCreate, which the platform runs during the first show, mounts the subclass
 * view into the container. show and dismiss keep a static count of open dialogs and attach or
 * detach the dialog from speech commands and from the activity's size changes; dismiss then
 * notifies an optional ProgressCallback. Window width follows the owner activity's width percent,
 * with button text size scaled to match, and a translate button switches the title and message
 * between their keys and translated text.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ConfigChangeLayout;

import app.MultiSizeActivity;
import app.SizeChangeListener;
import app.util4.DensityUtil;
import app.util4.Logger;
import app.core.pro.feature.page.PageVisibilityHelper;
import app.speech.SpeechDataListener;
import app.speech.SpeechManager;
import app.speech2.SpeechModel;
import app.speech.result.SpeechResult;
import app.can.host.ProgressCallback;
import app.util5.AppUtils;
import e.h.x.h.diagnose.ResultCallback;
import e.h.x.h.diagnose.TranslateTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基础对话框父类
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener, SpeechDataListener {

    /**
     * Set in onCreate from createCustomView; while it stays null, focusButton sets up key focus
     * for the built-in message layout.
     */
    public View customView;
    public TextView titleView;
    public FrameLayout contentContainer;
    public TextView messageView;
    public Button buttonOne;
    public Button buttonTwo;
    public Button buttonThree;
    public ImageView warningIcon;
    public View contentPanel;  // 对话框内容panel
    /**
     * Stored by the showButton methods and called by the matching handleButton click method before
     * any auto-dismiss; null means the button only dismisses, if its flag allows.
     */
    public View.OnClickListener button1Listener;
    public View.OnClickListener button2Listener;
    public View.OnClickListener button3Listener;

    public ConfigChangeLayout configChangeLayout;  // 监听配置变化的layout

    /**
     * Each flag defaults to true, so a button closes the dialog after its listener unless the
     * showButton call passed false.
     */
    public boolean autoDismiss1 = true;
    public boolean autoDismiss2 = true;
    public boolean autoDismiss3 = true;
    /**
     * Set in onCreate from the speech setting; show and dismiss use it to decide whether to join
     * or leave the speech manager.
     */
    public boolean eventsRegistered = false;

    /**
     * Static, so it is shared by every BaseDialog subclass: show adds one and dismiss removes one.
     */
    public static int openCount;
    /**
     * Updated only by sizeListener, with the last width percent the activity reported.
     */
    public int windowPercent = 100;
    // back button of the padx layout
    public TextView backButton;
    /**
     * Called with onProgress(0) at the end of each dismiss when set.
     */
    public ProgressCallback dismissListener;

    /**
     * Called when the configuration changes; the default does nothing.
     */
    public void onConfigChanged(Configuration newConfig) {
        // do nothing.
    }

    /**
     * The constructor argument; the sizing code reads the activity width from it when it is an
     * Activity.
     */
    public Context context;

    /**
     * Instance field initializers, including sizeListener, run before this body, so the listener
     * handed to the activity below is non-null. initViews must run before any setter, because
     * every view field is filled there. The owner activity is set only for Activity contexts, and
     * applyOwnerSize later relies on it.
     */
    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        if(context instanceof Activity){
            setOwnerActivity((Activity)context);
        }
        initViews();
        if (AppUtils.isMultiSizeEnabled(context) && context instanceof MultiSizeActivity) {
            ((MultiSizeActivity) context).setOnMutiSizeChangeListener(sizeListener);
        }
    }

    /**
     * 查询当前是否有打开窗口
     */
    public static boolean hasOpenDialogs() {
        // Counts shown dialogs of all subclasses together, so any visible dialog keeps this true.
        return openCount != 0;
    }

    /**
     * 按比例设置窗口宽度
     */
    public void applyWidthRatio(float ratio) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;

        // The activity's own width is preferred over the display width, so a window narrower than
        // the display sizes the dialog by its own width.
        if (context != null && context instanceof Activity) {
            screenWidth = DensityUtil.getActivitySize((Activity)context)[0];
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Example: a ratio of 0.8 on an activity 1000 px wide gives 800 px; the height wraps the
        // content.
        lp.width = (int)(screenWidth * ratio);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in the constructor. Dialog.show runs onCreate during its first
        // call, so the flag is set by the time show checks it to join the speech manager.
        eventsRegistered = AppUtils.isSpeechEnabled(GDApplication.getAppContext());
        // 自定义的窗口
        customView = createCustomView();
        if (customView != null) {
            // 隐藏内容panel
            contentPanel.setVisibility(View.GONE);
            // Goes through the overridden setContentView, so the view is added into
            // contentContainer instead of becoming the whole window.
            setContentView(customView);
        }
        else {
            View fallbackView = provideFallbackView();

            if (fallbackView == null) {
                // With no view at all, the container is hidden and nothing is added; the base
                // layout's message panel stays as the content.
                contentContainer.setVisibility(View.GONE);
                return;
            }
            else {
                contentContainer.setVisibility(View.VISIBLE);
            }

            setContentView(fallbackView);
        }
    }

    /**
     * Gets the fallback view for the dialog content, used when
     * {@link #createCustomView()} returns null.
     * <p>
     * If this method returns null, the content container is hidden.
     * <p>
     * Base class default returns null.
     *
     * @return The fallback view for the dialog content, may be {@code null}.
     */
    public View provideFallbackView() {
        return null;
    }

    /**
     * 自定义View 窗口创建方式
     */
    public abstract View createCustomView();

    /**
     * Subclasses return false to keep their own width; applyWindowPercent then does nothing, not
     * even the onWindowPercentChanged callback.
     */
    public boolean usesWindowPercent() {
        return true;
    }

    public SizeChangeListener sizeListener = new SizeChangeListener() {
        @Override
        public void onSizeChange(int widthPercent, int heightPercent) {
            // Stores the percent before resizing, so windowPercent matches what is applied.
            windowPercent = widthPercent;
            applyWindowPercent(widthPercent);
        }
    };

    /**
     * Apply window width relative to the size of the owner's entity
     */
    public void applyWindowPercent(int widthPercent) {
        if (!usesWindowPercent()) return;
        // Also called for its side effect: percentForSize resizes the button text to match the
        // percent.
        double widthR = percentForSize(widthPercent);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;

        // Use the owner activity's size when available
        if (context != null && context instanceof Activity) {
            screenWidth = DensityUtil.getActivitySize((Activity)context)[0];
        }

        int width;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // Wide windows wrap their content instead of taking a share. Any value of 67 or more, or a
        // zero ratio from an overriding percentForSize, gives WRAP_CONTENT. Example: 50 on a 1200
        // px activity gives 1200 × 0.45 = 540 px, and 33 gives 396 px.
        if (widthR == 0|| widthPercent >= 67) {
            width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        else {
            width = (int)(screenWidth * widthR);
        }
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // 100 is treated as the default size and raises no callback; every other value, 67
        // included, notifies the subclass.
        if (widthPercent != 100) {
            onWindowPercentChanged(widthPercent);
        }
    }

    /**
     * Subclasses can override this method when Activity changes,
     * and handle their own form。
     *
     * @param widthPercent The window percent, such as 33, 50, 67 or 100.
     */
    public void onWindowPercentChanged(int widthPercent) {

    }

    /**
     * Maps a width percent to a width ratio and, as a side effect, sets a button text size in sp:
     * 33 gives 0.33 and 12, 50 gives 0.45 and 14, 67 and 100 give 0.5 and 16. Any other value
     * returns the default 0.5 and leaves the text size unchanged.
     */
    public double percentForSize(int windowPercent) {
        double result = 0.5;
        switch (windowPercent) {
            case 33:
                result = 0.33;
                setButtonsTextSize(12);
                break;
            case 67:
            case 100:
                result = 0.5;
                setButtonsTextSize(16);
                break;
            case 50:
                result = 0.45;
                setButtonsTextSize(14);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Set the button text size
     */
    public void setButtonsTextSize(int size) {
        // Counts the visible buttons first. A single button keeps its text size; with two or more,
        // every non-null button is resized, hidden ones included, so all of them match once shown.
        int buttonNum = 0;
        if (buttonOne != null && buttonOne.getVisibility() == View.VISIBLE) {
            buttonNum++;
        }
        if (buttonTwo != null && buttonTwo.getVisibility() == View.VISIBLE) {
            buttonNum++;
        }
        if (buttonThree != null && buttonThree.getVisibility() == View.VISIBLE) {
            buttonNum++;
        }

        if (buttonNum > 1) {
            if (buttonOne != null) {
                buttonOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            if (buttonTwo != null) {
                buttonTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            if (buttonThree != null) {
                buttonThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    @Override
    public void setContentView(View view) {
        // Overrides the platform method: the view fills contentContainer instead of replacing the
        // window content, so the base frame stays. Each call adds another child and nothing is
        // removed.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.addView(view);
    }

    public final void initViews() {
        // The theme is set before inflation so the base layout is inflated with the device's
        // dialog style.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

        int layoutDefID = R.layout.layout_dialog_base;

        // Picks one layout per build variant. The order of the checks decides which layout wins if
        // several flags hold, and the default layout is used when none do.
        if(GDApplication.isMaxlite()){
            layoutDefID = R.layout.layout_dialog_base_maxlite;
        } else if(GDApplication.isOurAuto()) {
            layoutDefID = R.layout.layout_dialog_base_ourauto;
        }  else if (GDApplication.isPadxPro()) {
            layoutDefID = R.layout.layout_dialog_base_padx;
        }

        // Calls the platform setContentView directly, because this class's override would try to
        // add the layout into contentContainer, which is not found until after this line.
        super.setContentView(layoutDefID);
        titleView = (TextView)findViewById(R.id.tv_title);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);
        messageView = (TextView) findViewById(R.id.dialog_message);
        contentPanel = findViewById(R.id.linear_contentPanel);
        warningIcon = (ImageView) findViewById(R.id.dialog_warnning);
        // The three buttons must exist in every variant layout, because the lines below use them
        // without null checks.
        buttonOne = (Button) findViewById(R.id.button1);
        buttonTwo = (Button) findViewById(R.id.button2);
        buttonThree = (Button) findViewById(R.id.button3);

        if (GDApplication.isOurAuto()) {
            buttonOne.setBackgroundResource(R.drawable.selector_title_btn_bg);
        }
        if (GDApplication.isHdPro()) {
            buttonOne.setBackgroundResource(R.drawable.selector_title_btn_bg_hd);
            buttonTwo.setBackgroundResource(R.drawable.selector_title_btn_bg_hd);
            buttonThree.setBackgroundResource(R.drawable.selector_title_btn_bg_hd);
        }

        // 注册按钮点击事件
        buttonOne.setOnClickListener(this);
        // All three buttons share this dialog as their listener, and onClick routes by view id.
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);

        if (GDApplication.isFocusAdapt()) { // 遥控器
            buttonOne.setSelected(true);
            buttonTwo.setSelected(true);
            buttonThree.setSelected(true);
        }
        // back button for padx
        if(GDApplication.isPadxPro()) {
            // Only one variant looks up the back button; elsewhere backButton stays null, and
            // setBackVisible and setCloseVisibility check for that.
            backButton = (TextView) findViewById(R.id.tv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog.this.dismiss();
                }
            });
        }
        // Either may be null when the layout lacks it; bindTranslateButton uses translateButton
        // without a check.
        translateButton = (ImageView) findViewById(R.id.btn_translate);
        helpButton = (ImageView) findViewById(R.id.image_btn_help);

        // 设置监听配置变化的layout
        configChangeLayout = (ConfigChangeLayout) findViewById(R.id.layout_configchange);
        // Configuration changes can arrive both from this layout and from the activity below, and
        // both paths end in onConfigChanged.
        if (configChangeLayout != null) {
            configChangeLayout.setListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChanged(Configuration newConfig) {
                    BaseDialog.this.onConfigChanged(newConfig);
                }
            });
        }

        // BaseActivity is checked first, so a context that is both types takes this branch, which
        // also logs the call.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).setConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChanged(Configuration newConfig) {
                    Logger.log("dlg", "BaseActivity.onconfigchange enter.");
                    BaseDialog.this.onConfigChanged(newConfig);
                }
            });
        }
        else if (context instanceof MainActivity) {
            ((MainActivity)context).setConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChanged(Configuration newConfig) {
                    BaseDialog.this.onConfigChanged(newConfig);
                }
            });
        }

        // 窗口背景设为透明
        getWindow().getDecorView().getBackground().setAlpha(0);

    }

    public void setTitleBarVisible(boolean visible){
        // Hides the whole title bar row, not only the title text.
        View titleView = findViewById(R.id.view_title);
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideBottomButtons(){
        // Hides the row that holds all three buttons; each button keeps its own visibility for
        // when the row is shown again.
        View bottomView = findViewById(R.id.linearlayout_bottom_btn);
        bottomView.setVisibility(View.GONE);
    }

    public void showBottomButtons(){
        View bottomView = findViewById(R.id.linearlayout_bottom_btn);
        bottomView.setVisibility(View.VISIBLE);
    }

    public void setButtonBackground(int position, int backgroundRes) {
        Button button = null;
        // Positions run from 1 to 3; any other value returns without a change.
        if (position == 1) {
            button = buttonOne;
        }
        else if (position == 2) {
            button = buttonTwo;
        }
        else if (position == 3) {
            button = buttonThree;
        }
        else {
            return;
        }
        button.setBackgroundResource(backgroundRes);
    }

    public void setButtonTextColor(int position, int textColor) {
        Button button = null;
        if (position == 1) {
            button = buttonOne;
        }
        else if (position == 2) {
            button = buttonTwo;
        }
        else if (position == 3) {
            button = buttonThree;
        }
        else {
            return;
        }
        button.setTextColor(textColor);
    }

    /**
     * 设置图标
     */
    public void setIconResource(int drawableId) {
        // Does nothing when the variant layout has no icon view.
        ImageView imgView = (ImageView) findViewById(R.id.linear_contentIconIndicator);
        if (imgView != null) {
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(drawableId);
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            imgLayoutParams.gravity =  Gravity.CENTER;
            imgView.setLayoutParams(imgLayoutParams);
            // Requires the message TextView to sit directly inside a ScrollView placed in a
            // LinearLayout. Both the scroll area and the icon are centered so the icon lines up
            // with the message.
            ScrollView sv = (ScrollView) findViewById(R.id.dialog_message).getParent();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sv.getLayoutParams();
            params.gravity = Gravity.CENTER;
            sv.setLayoutParams(params);
        }
    }

    /**
     * 设置消息
     */
    public void setMessage(CharSequence str) {
        messageView.setText(str);
    }

    public void setMessageHtml(String s){
        // FROM_HTML_MODE_COMPACT is available from API 24; older systems use the one-argument
        // form.
        if(Build.VERSION.SDK_INT >=24){
            messageView.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT));
        }else{
            messageView.setText(Html.fromHtml(s));
        }
        // Without LinkMovementMethod, links in the HTML would be shown but would not respond to
        // taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void setMessageFromRes(int resId){
        setMessageHtml(getContext().getResources().getString(resId));
    }
    public TextView getMessageView(){
        return messageView;
    }
    /**
     * 设置标题
     */
    public void setTitleText(String str) {
        // Null or empty text leaves the current title in place, so a missing translation or an
        // empty key cannot blank it.
        if(!TextUtils.isEmpty(str)) {
            titleView.setText(str);
        }
    }

    public void setTitleGravity(int gravity) {
        // Vertical centering is always kept, and the argument adds the horizontal gravity.
        titleView.setGravity(Gravity.CENTER_VERTICAL | gravity);
    }

    public void setTitleSingleLine(boolean singleLine) {
        titleView.setSingleLine(singleLine);
        LinearLayout title = (LinearLayout) findViewById(R.id.view_title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
        // The bar's height switches to wrap content, so a title that wraps onto several lines
        // grows the bar.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        title.setLayoutParams(params);
    }

    /**
     * 设置抬头标题栏样式
     */
    public void setTitleBarStyle(int titleBarStyle) {
        // Only one build variant restyles the title bar, and on the others the call is ignored.
        // Style 0 gives the bar and the first button the simulation background, 1 gives the normal
        // pair, and any other value changes nothing.
        if (GDApplication.isAdas1()) {
            LinearLayout titleBarLayout = (LinearLayout)findViewById(R.id.view_title);
            Button button1 = (Button)findViewById(R.id.button1);
            if (titleBarLayout == null || button1 == null) {
                return;
            }
            switch (titleBarStyle) {
                case 0:
                    titleBarLayout.setBackgroundResource(R.drawable.simulation_title_bg);
                    button1.setBackgroundResource(R.drawable.simulation_title_bg);
                    break;
                case 1:
                    titleBarLayout.setBackgroundResource(R.drawable.title_bar_bg);
                    button1.setBackgroundResource(R.drawable.title_button_bg_selector);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int resId) {
        // Goes through setTitleText, so an empty string resource leaves the title unchanged.
        setTitleText(getContext().getResources().getString(resId));
    }



    /**
     * 设置是否自动消失窗口
     */
    public void setAutoDismiss2(boolean autoDismiss) {
        // Only the second button has its own setter for this flag; the others change it through
        // showButton1 and showButton3.
        autoDismiss2 = autoDismiss;
    }

    public void setButtonStyle(int position) {
        Button button = null;
        Drawable btnBackgroundDrawable = null;

        // Styling depends on the build variant. Most branches pick one background drawable for the
        // chosen button, while some also recolor the text of all three buttons, whatever the
        // position.
        if (GDApplication.isMatco()) {
            btnBackgroundDrawable = AppUtils.getMatcoButtonDrawable(getContext());
            buttonOne.setTextColor(getContext().getResources().getColor(AppUtils.getAttrResId(getContext(), com.renvenix.x431.diag.R.attr.matco_theme_shade_font_color)));
            buttonTwo.setTextColor(getContext().getResources().getColor(com.calleza.cybersdk.R.color.white));
            buttonThree.setTextColor(getContext().getResources().getColor(AppUtils.getAttrResId(getContext(), com.renvenix.x431.diag.R.attr.matco_theme_shade_font_color)));
        } else if (AppUtils.isBetaTheme(getContext())) {
            // Looked up by name at run time. When the drawable is absent, getIdentifier returns 0
            // and the method returns before touching any button.
            int beta_btn_bg_id = getContext().getResources().getIdentifier("dialog_common_btn_beta_audatexnew", "drawable", getContext().getPackageName());
            if (0 == beta_btn_bg_id) {
                return;
            }
            Drawable d = getContext().getResources().getDrawable(beta_btn_bg_id);
            switch (position) {
                case 1:
                    button = buttonOne;
                    button.setTextColor(getContext().getResources().getColor(R.color.classic_blue));
                    break;
                case 2:
                    button = buttonTwo;
                    button.setTextColor(getContext().getResources().getColor(R.color.classic_blue));
                    break;
                case 3:
                    button = buttonThree;
                    button.setTextColor(getContext().getResources().getColor(R.color.classic_blue));
                    break;
                default:
                    return;
            }
            // This branch returns here, so the shared position switch below is not reached.
            button.setBackgroundDrawable(d);
            return;
        } else if(GDApplication.isHdPro()) {
            btnBackgroundDrawable = AppUtils.getHdButtonDrawable(getContext());
        } else if (GDApplication.isPadxPro()) {
            buttonOne.setTextColor(getContext().getResources().getColor(com.calleza.cybersdk.R.color.white));
            buttonTwo.setTextColor(getContext().getResources().getColor(com.calleza.cybersdk.R.color.white));
            buttonThree.setTextColor(getContext().getResources().getColor(com.calleza.cybersdk.R.color.white));
            btnBackgroundDrawable = AppUtils.getButtonDrawable(getContext(), true);
        } else {
            btnBackgroundDrawable = AppUtils.getButtonDrawable(getContext(), true);
        }

        switch (position) {
            case 1:
                button = buttonOne;
                break;
            case 2:
                button = buttonTwo;
                break;
            case 3:
                button = buttonThree;
                break;
            default:
                // A position outside 1 to 3 returns here, after any text colors above have already
                // been applied.
                return;
        }
        button.setBackgroundDrawable(btnBackgroundDrawable);
    }

    /**
     * 显示第一个按钮
     *
     * @param resId              Text button displays
     * @param autoDismiss        Whether dismiss the dialog after clicking
     * @param button1ClickListener Click the button event listeners
     */
    public void showButton1(int resId, boolean autoDismiss, View.OnClickListener button1ClickListener) {
        buttonOne.setText(resId);
        buttonOne.setVisibility(View.VISIBLE);
        autoDismiss1 = autoDismiss;
        // The listener replaces any earlier one; with null, the button only dismisses when
        // autoDismiss is true.
        button1Listener = button1ClickListener;
    }

    /**
     * 显示第一个按钮
     *
     * @param button1Text        Text button displays
     * @param autoDismiss        Whether dismiss the dialog after clicking
     * @param button1ClickListener Click the button event listeners
     */
    public void showButton1(String button1Text, boolean autoDismiss, View.OnClickListener button1ClickListener) {
        buttonOne.setText(button1Text);
        buttonOne.setVisibility(View.VISIBLE);
        autoDismiss1 = autoDismiss;
        button1Listener = button1ClickListener;
    }

    /**
     * 显示第二个按钮
     *
     * @param resId              Text button displays
     * @param autoDismiss        Whether dismiss the dialog after clicking
     * @param button2ClickListener Click the button event listeners
     */
    public void showButton2(int resId, boolean autoDismiss, View.OnClickListener button2ClickListener) {
        buttonTwo.setText(resId);
        autoDismiss2 = autoDismiss;
        buttonTwo.setVisibility(View.VISIBLE);
        button2Listener = button2ClickListener;
        // Only this overload applies the variant style. The String form keeps the layout's style
        // and whitens the text on one variant.
        setButtonStyle(2);
    }

    /**
     * 显示第二个按钮
     *
     * @param button2Text        Text button displays
     * @param autoDismiss        Whether dismiss the dialog after clicking
     * @param button2ClickListener Click the button event listeners
     */
    public void showButton2(String button2Text, boolean autoDismiss, View.OnClickListener button2ClickListener) {
        buttonTwo.setText(button2Text);
        if (GDApplication.isThrottle()) {
            buttonTwo.setTextColor(getContext().getResources().getColor(com.calleza.cybersdk.R.color.white));
        }
        autoDismiss2 = autoDismiss;
        buttonTwo.setVisibility(View.VISIBLE);
        button2Listener = button2ClickListener;
    }

    /**
     * 显示第三个按钮
     */
    public void showButton3(int resId, boolean autoDismiss,
                            View.OnClickListener button3ClickListener) {
        buttonThree.setText(resId);
        autoDismiss3 = autoDismiss;
        buttonThree.setVisibility(View.VISIBLE);
        button3Listener = button3ClickListener;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id: each of the three buttons goes to its handler with its position, and
        // the back id dismisses. Other views are ignored.
        int id = view.getId();

        switch (id) {
            case R.id.button1:
                handleButton1Click(view, 1);
                break;
            case R.id.button2:
                handleButton2Click(view, 2);
                break;
            case R.id.button3:
                handleButton3Click(view, 3);
                break;
            case R.id.tv_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void handleButton1Click(View v, int which) {
        // The listener runs before dismiss, so it can still read the dialog's views; with
        // autoDismiss false the dialog stays open and the listener decides what happens next.
        if (button1Listener != null)
            button1Listener.onClick(v);
        if (autoDismiss1) {
            dismiss();
        }
    }

    public void handleButton2Click(View v, int which) {
        if (button2Listener != null)
            button2Listener.onClick(v);
        if (autoDismiss2) {
            dismiss();
        }
    }

    public void handleButton3Click(View v, int which) {
        if (button3Listener != null)
            button3Listener.onClick(v);
        if (autoDismiss3) {
            dismiss();
        }
    }

    public Button getButton1() {
        return buttonOne;
    }

    public Button getButton2() {
        return buttonTwo;
    }

    public Button getButton3() {
        return buttonThree;
    }

    public void setButton1Label(String title) {
        // Changes only the text; visibility and listener stay as showButton1 set them.
        if (buttonOne != null) {
            buttonOne.setText(title);
        }
    }

    /**
     * 设置窗口尺寸
     */
    public void applyDefaultSize(boolean widthHalf) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int width;
        int height;

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // Reads the static percent of MainActivity, not this dialog's windowPercent field, which
        // this local hides.
        int windowPercent = MainActivity.windowPercent;

        if (windowPercent < 100) {
            // Below 100, the width follows the activity through percentForSize (for example, 50 on
            // a 1200 px activity gives 540 px), and lp.height keeps its earlier value. This path
            // casts context to Activity.
            double widthR = percentForSize(windowPercent);
            width = (int)(DensityUtil.getActivitySize((Activity)context)[0] * widthR);
        }
        else {
            // At full size, the width is half or 80 percent of the display width and the height is
            // 80 percent of its height; for example, 1920 × 1080 with widthHalf gives 960 × 864.
            if (widthHalf) {
                width = (int) (screenWidth * 0.5);
            } else {
                width = (int) (screenWidth * 0.8);
            }
            height = (int) (screenHeight * 0.8);
            lp.height = height;
        }

        lp.width = width;

        dialogWindow.setAttributes(lp);

    }

    /**
     * 设置窗口尺寸
     */
    public void applyOwnerSize() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int width;
        int height;
        //Ratio
        float widthPercent;
        float heightPercent;
        //Obtain the dialog window attributes
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //Read values from the resource dimen definition
        TypedValue widthAttribute = new TypedValue();
        TypedValue heightAttribute = new TypedValue();
        // Both dimen values are read with getFloat, so the resources must hold them as float
        // values; the third argument resolves references.
        this.getContext().getResources().getValue(R.dimen.dialog_width_percent, widthAttribute, true);
        widthPercent = widthAttribute.getFloat();
        this.getContext().getResources().getValue(R.dimen.dialog_height_percent, heightAttribute, true);
        heightPercent = heightAttribute.getFloat();
        //If the owner activity is at 33 or 50 percent, use the size of its decor view
        if (this.getOwnerActivity() != null && this.getOwnerActivity() instanceof BaseActivity) {
            int windowPercent = ((BaseActivity) this.getOwnerActivity()).getWindowPercent();
            // For an owner at 33 or 50 percent, the decor view's measured size replaces the
            // display size and both ratios become 0.9; for example, a 600 × 1000 decor view gives
            // 540 × 900.
            if (windowPercent == 33 || windowPercent == 50) {
                screenWidth = this.getOwnerActivity().getWindow().getDecorView().getMeasuredWidth();
                screenHeight = this.getOwnerActivity().getWindow().getDecorView().getMeasuredHeight();
                widthPercent = heightPercent = 0.9f;
            }
        }
        //Set width
        width = (int) (screenWidth * widthPercent);
        height = (int) (screenHeight * heightPercent);
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // Focus links are set before the window appears, from the buttons' visibility at that
        // moment.
        focusButton();
        // Counting only when the dialog is not yet showing keeps a repeated show from counting
        // twice; dismiss undoes the count under the matching condition.
        if (!isShowing()) {
            openCount += 1;
        }

        super.show();
        // Joins the speech manager as observer and listener so voice commands reach
        // onSpeechDataSuccess; dismiss removes both.
        if (eventsRegistered) {
            SpeechManager.getInstance().addObserver(this);
            SpeechManager.getInstance().addListener(this);
        }

        if (PageVisibilityHelper.isEnabled()) {
            PageVisibilityHelper.markShown(this, true);
        }

        // dismiss clears the activity's size listener, so each show sets it again and applies the
        // activity's current percent at once.
        if (AppUtils.isMultiSizeEnabled(context)) {
            if (context instanceof MultiSizeActivity) {
                ((MultiSizeActivity) context).setOnMutiSizeChangeListener(sizeListener);
                applyWindowPercent(((MultiSizeActivity) context).getWindowPercent());
            }
        }
    }

    /**
     * If focus is limited, set the default key focus
     */
    public void focusButton() {
        // Applies only in remote-control mode and only to the built-in message layout. The message
        // takes focus, and pressing down moves to the second button first, then the first, then
        // the third, whichever is visible.
        if (GDApplication.isFocusAdapt() && customView == null) { // 遥控器
            if (messageView.getVisibility() == View.VISIBLE) {
                messageView.setFocusable(true);
                if (buttonTwo.getVisibility() == View.VISIBLE) {
                    messageView.setNextFocusDownId(R.id.button2);
                }
                else if (buttonOne.getVisibility() == View.VISIBLE) {
                    messageView.setNextFocusDownId(R.id.button1);
                }
                else if (buttonThree.getVisibility() == View.VISIBLE) {
                    messageView.setNextFocusDownId(R.id.button3);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // A second dismiss does not count again, and the shared count never drops below zero.
        if (openCount > 0 && isShowing()) {
            openCount -= 1;
        }
        super.dismiss();
        if (eventsRegistered) {
            SpeechManager.getInstance().removeObserver(this);
            SpeechManager.getInstance().removeListener(this);
        }

        // Clearing the listener stops size changes from resizing a dialog that is no longer shown.
        if (AppUtils.isMultiSizeEnabled(context)) {
            if (context instanceof MultiSizeActivity) {
                ((MultiSizeActivity) context).setOnMutiSizeChangeListener(null);
            }
        }
        // Fires on every dismiss call, even for a dialog that was not showing, and always passes
        // 0.
        if (dismissListener!=null){
            dismissListener.onProgress(0);
        }
    }

    @Override
    public boolean onSpeechDataSuccess(int cmdId, Object result) {
        // Handles only command id -5 while the dialog is visible; the first parsed order word
        // decides the action.
        if (cmdId == -5) {
            if (isShowing()) {
                if (result instanceof app.speech2.CommandParser.ParseResult) {
                    // 获取命令id: -1 确认, -2 否定
                    app.speech2.CommandParser.ParseResult parserResult = (app.speech2.CommandParser.ParseResult) result;
                    String word = parserResult.getArrCmdAtt().get(0).getOrderWord();
                    // -3 marks a word that is neither confirm nor decline. It matches no branch
                    // below, so false is returned.
                    int commandId = -3;
                    if (SpeechModel.isConfirmCommand(word)) {
                        commandId = -1;
                    }
                    else if (SpeechModel.isNoCommand(word)) {
                        commandId = -2;
                    }
                    if (commandId == -1 && buttonOne != null) {
                        // Confirm clicks the first button and decline clicks the second, through
                        // onClick, so listeners and auto-dismiss apply as for a touch. Returning
                        // true reports that the command was used.
                        buttonOne.performClick();
                        return true;
                    }
                    else if (commandId == -2 && buttonTwo != null) {
                        buttonTwo.performClick();
                        return true;
                    }
                }

            }

        }
        return false;
    }

    /**
     * 设置warnning icon可见性
     */
    public void showWarningIcon(){
        warningIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The text displayed in control information
     */
    public void setMessage(int id) {
        messageView.setText(id);
    }

    /**
     * The text of the first button, or an empty string.
     */
    public String getButton1Text() {
        if (buttonOne != null) {
            return buttonOne.getText().toString();
        }
        return "";
    }

    // 关闭对话框
    public void close2() {
        // Same as dismiss, including the count and listener cleanup.
        dismiss();
    }

    /**
     * 展示翻译按钮
     */
    public void bindTranslateButton() {
        // Needs translateButton in the inflated layout and titleKey and messageKey set beforehand;
        // each tap toggles between translated text and key text.
        translateButton.setVisibility(View.VISIBLE);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loading is true while translated text is shown, so this tap restores the key
                // text without a request.
                if (loading) {
                    resetTranslation();
                }
                else {
                    // Only non-empty keys are requested; when both keys are empty, an empty list
                    // is passed.
                    List<String> keys = new ArrayList<String>();
                    if (!TextUtils.isEmpty(titleKey)) {
                        keys.add(titleKey);
                    }
                    if (!TextUtils.isEmpty(messageKey)) {
                        keys.add(messageKey);
                    }
                    // The task is created on first use and kept in loader for later taps.
                    if (loader == null) {
                        loader = new TranslateTask(getContext());
                    }
                    // Disabled during the request so a second tap cannot start another one;
                    // fillFromMap or resetTranslation enables it again.
                    translateButton.setEnabled(false);
                    loader.translate(keys, new ResultCallback() {
                        @Override
                        public void onResult(final Map<String, String> translation) {
                            fillFromMap(translation);
                        }

                        @Override
                        public void onComplete() {
                            resetTranslation();
                        }
                    });
                }
            }
        });
    }

    public void fillFromMap(Map<String, String> translation) {
        // A key missing from the map yields null, which setTitleText ignores, so the current title
        // stays.
        if (!TextUtils.isEmpty(titleKey)) {
            setTitleText(translation.get(titleKey));
        }
        if (!TextUtils.isEmpty(messageKey)) {
            setMessage(translation.get(messageKey));
        }
        // Marks translated text as shown, so the next tap of the translate button restores the
        // keys.
        loading = true;
        translateButton.setEnabled(true);
    }

    public void resetTranslation() {
        // Writes the keys back as the title and message text; an empty titleKey leaves the title
        // as it is.
        setTitleText(titleKey);
        setMessage(messageKey);
        loading = false;
        translateButton.setEnabled(true);
    }
    /**
     * Filled in initViews; either can be null when the variant layout lacks it.
     */
    public ImageView translateButton;
    public ImageView helpButton;
    public TranslateTask loader;
    /**
     * True once translated text has been filled in; resetTranslation clears it.
     */
    public boolean loading;
    /**
     * Set by callers as translation keys; they are also the text shown after a reset.
     */
    public String titleKey, messageKey;

    public void setBackVisible(boolean visible) {
        // backButton exists only in one variant's layout; elsewhere the call does nothing.
        if(backButton == null) {
            return;
        }
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setDismissListener(ProgressCallback listener){
        // Holds a single listener, replaced on each call; dismiss calls its onProgress(0).
        dismissListener=listener;
    }

    /** The confirming button: the first one. */
    public void setPositiveButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        showButton1(resId, autoDismiss, listener);
    }

    public void setConfirmButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        // Another name for filling the first button, as setPositiveButton does.
        showButton1(resId, autoDismiss, listener);
    }

    public void setRightButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        showButton1(resId, autoDismiss, listener);
    }

    public void setButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        showButton1(resId, autoDismiss, listener);
    }

    /** The declining button: the second one. */
    public void setNegativeButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        showButton2(resId, autoDismiss, listener);
    }

    public void setCancelButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        showButton2(resId, autoDismiss, listener);
    }

    /** A third choice between the two. */
    public void setNeutralButton(int resId, boolean autoDismiss, View.OnClickListener listener) {
        showButton3(resId, autoDismiss, listener);
    }

    /** The platform style of the button at this position (see setButtonStyle). */
    public void setStyle(int position) {
        setButtonStyle(position);
    }

    public void setButtonMode(int position) {
        setButtonStyle(position);
    }

    public void setButtonType(int position) {
        setButtonStyle(position);
    }

    /** The title bar style: 0 simulation (study diagnosis), 1 normal (see setTitleBarStyle). */
    public void setDisplayMode(int mode) {
        setTitleBarStyle(mode);
    }

    public void setTitleIcon(int drawableId) {
        // Shows the content icon beside the message, not an icon in the title bar; see
        // setIconResource.
        setIconResource(drawableId);
    }

    public void setMessageResId(int resId) {
        setMessage(resId);
    }

    public void setMessageText(int resId) {
        setMessage(resId);
    }

    public void setMessageText(String text) {
        setMessage(text);
    }

    /** A View.TEXT_ALIGNMENT_* value for the message. */
    public void setMessageAlign(int alignment) {
        messageView.setTextAlignment(alignment);
    }

    public void setTextMode(int alignment) {
        // Same effect as setMessageAlign.
        messageView.setTextAlignment(alignment);
    }

    /** A Gravity value for the message. */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /** Shows or hides the close (back) button of the title bar. */
    public void setCloseVisibility(int visibility) {
        // Takes a View visibility constant directly, unlike the boolean of setBackVisible, with
        // the same null check.
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    /** On the Throttle variant the buttons' text is white, as showButton2 does for the second one. */
    public void adjustForThrottle() {
        // Applies white to all three buttons whatever the current variant, so callers decide when
        // it is used.
        int white = getContext().getResources().getColor(com.calleza.cybersdk.R.color.white);
        buttonOne.setTextColor(white);
        buttonTwo.setTextColor(white);
        buttonThree.setTextColor(white);
    }
}
