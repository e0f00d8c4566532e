/*
 * Builds the pin-check screen on top of the base class: a single-page ViewPager holding the pin
 * grid, an info text, a start button and a two-column result table. The info text and the result
 * table each exist in a portrait copy and a landscape copy. createView must run after
 * bindActivity, since it sets the layout parameters and header background that initViews and the
 * row builders read. initViews picks paddings and text sizes from layoutMode, inflates a fresh
 * page, then replays any saved results. applyLayoutVisibility shows one copy of each, chosen by
 * orientation or, in multi-window mode, by layoutMode.
 */
package app.diagnose.data;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicVoltagePinBean;
import com.renvenix.diagnosemodule.bean.VoltageBpsBean;
import com.renvenix.x431pro.activity.GDApplication;
import com.calleza.cybersdk.R;

import app.util4.Logger;
import app.util2.CommonUtils;
import diag.report.adapter2.ViewPagerAdapter;
import app.util5.AppUtils;

import java.util.ArrayList;

public class PinCheckView extends BasePinCheckView {
    public int headerTextSize;
    /**
     * Set on the first getInstance call and returned after that. The constructor is public, so
     * separate instances can also be made.
     */
    public static PinCheckView instance;
    public int cellPadding;
    public int headerPadding;
    public int resultPadding;
    /**
     * Used as the text size of every table cell, headers included, and of the start button.
     * headerTextSize only sizes the vertical info text.
     */
    public int cellTextSize;
    public int cellBackground;
    /**
     * Shared between builders: createRowLayout sets it to black and createHeaderRow sets it to
     * white just before use, so each row gets its own colour.
     */
    public int cellTextColor;
    public int headerBackground;
    public Button startButton;
    public boolean isMm5Theme = false;
    public LinearLayout.LayoutParams cellLayoutParams;
    public LinearLayout.LayoutParams rowLayoutParams;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager = null;
    public View rootView;
    public LinearLayout rootLayout;
    public LinearLayout instructionLayout;
    public TextView verticalInfoText;
    public TextView horizontalInfoText;
    public View horizontalResultView;
    public View verticalResultView;
    public LinearLayout horizontalResultContainer;
    public LinearLayout verticalResultContainer;

    public static PinCheckView getInstance() {
        if (instance == null) {
            instance = new PinCheckView();
        }
        return instance;
    }

    /**
     * Reads the edition flag once. Every later layout and colour choice uses this stored value.
     */
    public PinCheckView() {
        isMm5Theme = GDApplication.isEditionFive();
    }

    //创建横向或竖向显示结果行数据
    public final LinearLayout createRowLayout(String str, String str2) {
        // Both cells share cellLayoutParams (width 0, weight 1), so pin and result split the row
        // equally. Passing two empty strings gives the blank placeholder row shown before any
        // result.
        cellTextColor = context.getResources().getColor(R.color.black);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(rowLayoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        ///obd针脚
        linearLayout.addView(createPinTextView(str, Gravity.CENTER, cellBackground, Typeface.NORMAL, cellPadding, cellTextColor, cellLayoutParams));
        ///结果
        linearLayout.addView(createPinTextView(str2, Gravity.CENTER, cellBackground, Typeface.NORMAL, cellPadding, cellTextColor, cellLayoutParams));
        return linearLayout;
    }

    /**
     * Order matters here. viewPager, both layout parameter objects and headerBackground are set
     * before initViews, which attaches the adapter to viewPager and builds rows from these values.
     * The returned view is the pager layout, not the page inside it.
     */
    public View createView() {
        View root = activity.getLayoutInflater().inflate(com.renvenix.x431.diag.R.layout.layout_viewpager, null);
        this.viewPager = (ViewPager) root.findViewById(com.renvenix.x431.diag.R.id.pager);
        cellLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerBackground = GDApplication.needsSpecialUi() ? com.renvenix.x431.diag.R.drawable.rectangle_bk_6 : com.renvenix.x431.diag.R.drawable.rectangle_bk_4;
        // The edition-five theme overrides the header background chosen from needsSpecialUi.
        if (isMm5Theme) {
            headerBackground = com.renvenix.x431.diag.R.color.classic_blue;
        }
        cellBackground = com.renvenix.x431.diag.R.drawable.rectangle_bk_5;
        initViews();
        return root;
    }

    /**
     * Acts only on an actual orientation change, and switches which copies are visible without
     * rebuilding.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (orientation != configuration.orientation) {
            //横竖屏切换
            orientation = configuration.orientation;
            applyLayoutVisibility();
        }
    }

    @Override
    public void resetDiagnoseState() {
        startButton.setTextColor(context.getResources().getColor(R.color.white));
        if (GDApplication.isThemedEdition() || GDApplication.isBrandedEdition()) {
            startButton.setBackgroundResource(AppUtils.getAttrResourceId(context, com.renvenix.x431.diag.R.attr.commonButtonBackground));
            if (GDApplication.isEditionFour()) {
                startButton.setTextColor(AppUtils.getAttrColor(context, com.renvenix.x431.diag.R.attr.matco_theme_shade_font_color));
            }
        } else {
            startButton.setBackgroundResource(com.renvenix.x431.diag.R.drawable.title_button_bg_selector);
        }
        startButton.setText(com.renvenix.x431.diag.R.string.s_start_diag);
        super.resetDiagnoseState();
    }

    /**
     * Rebuilds the whole page on each call and then replays saved results. Modes other than 33, 50
     * and 67, such as the default 100, keep the first five sizes set here.
     */
    @Override
    public void initViews() {
        this.headerTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_20);
        this.cellTextSize = this.headerTextSize;
        this.cellPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_15);
        this.headerPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_15);
        this.resultPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_50);
        // For example, mode 67 gives dp_12 paddings, sp_16 header text, sp_18 cell text and dp_10
        // result padding. Mode 50 gives dp_10 paddings and sp_16 for both texts but keeps dp_50
        // result padding. Mode 33 gives dp_8 paddings and sp_16 for both texts, also keeping
        // dp_50.
        int i = this.layoutMode;
        if (i != 33) {
            if (i != 50) {
                if (i == 67) {
                    ///针脚显示大小
                    this.cellPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_12);
                    ///结果显示大小
                    this.headerPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_12);
                    this.headerTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_16);
                    this.cellTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_18);
                    this.resultPadding = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
                }
            } else {
                ///针脚显示大小
                this.cellPadding = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
                ///结果显示大小
                this.headerPadding = (int) context.getResources().getDimension(com.chad.library.R.dimen.dp_10);
                this.headerTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_16);
                this.cellTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_16);
            }
        } else {
            ///针脚显示大小
            this.cellPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_8);
            ///结果显示大小
            this.headerPadding = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_8);
            this.headerTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_16);
            this.cellTextSize = context.getResources().getDimensionPixelSize(com.renvenix.x431.diag.R.dimen.sp_16);
        }
        // A new page is inflated each time, so every view reference below is fetched again and the
        // old page is dropped when the new adapter is set.
        this.rootView = this.inflater.inflate(this.isMm5Theme ? com.renvenix.x431.diag.R.layout.fragment_obd_pin_check_mm5 : com.renvenix.x431.diag.R.layout.fragment_obd_pin_check, null);
        this.rootLayout = (LinearLayout) this.rootView.findViewById(com.renvenix.x431.diag.R.id.obd_pin_root_view);
        this.instructionLayout = (LinearLayout) this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_pin_instruction_view);
        this.horizontalInfoText = (TextView) this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_text_info_horizontal);
        this.horizontalInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.startButton = (Button) this.rootView.findViewById(com.renvenix.x431.diag.R.id.btn_start_diagnose);
        // Edition five under special or themed UI gets a white root, a grey-lined instruction box,
        // black info text and a hidden start button. Other editions under those flags keep the
        // layout's own styling, and all remaining editions get a grey background.
        if (GDApplication.needsSpecialUi() || GDApplication.isThemedEdition()) {
            if (this.isMm5Theme) {
                this.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                this.instructionLayout.setBackgroundResource(com.renvenix.x431.diag.R.drawable.rectangle_grey_line);
                this.horizontalInfoText.setTextColor(context.getResources().getColor(R.color.black));
                this.startButton.setVisibility(View.INVISIBLE);
            }
        } else {
            this.rootLayout.setBackgroundColor(context.getResources().getColor(com.renvenix.x431.diag.R.color.grey_300));
        }
        pinContainer = (LinearLayout) this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_container);
        this.verticalInfoText = (TextView) this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_text_info_vertical);
        this.verticalInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.verticalInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.headerTextSize);
        this.horizontalResultView = this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_result_horizontal);
        this.horizontalResultView.setPadding(this.resultPadding, 0, 0, 0);
        this.verticalResultView = this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_result_vertical);
        this.verticalResultContainer = (LinearLayout) this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_container_result_vertical);
        this.horizontalResultContainer = (LinearLayout) this.rootView.findViewById(com.renvenix.x431.diag.R.id.view_container_result_horizontal);
        //初始化方向
        this.orientation = !CommonUtils.isLandscape(context) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // Each container starts with a header and one blank row, which stay until results arrive.
        this.horizontalResultContainer.addView(createHeaderRow());
        this.verticalResultContainer.addView(createHeaderRow());
        this.verticalResultContainer.addView(createRowLayout("", ""));
        this.horizontalResultContainer.addView(createRowLayout("", ""));
        // Cleared before buildPinViews so setPinText only finds cells on the new page, not ones
        // from the discarded layout.
        pinTextViews.clear();
        applyLayoutVisibility();
        buildPinViews();

        // The adapter holds a single page, the freshly inflated one.
        ArrayList<View> list = new ArrayList<>();
        list.add(rootView);
        pagerAdapter = new ViewPagerAdapter(list);
        this.viewPager.setAdapter(pagerAdapter);
        this.startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.cellTextSize);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartDiagnose();
            }
        });
        ///转跳进来的
        if (normalPinBeans != null) {
            showPinData(null, normalPinBeans);
        }

        // Both lists can be set at once, so normal data is replayed first and multi data second.
        if (multiPinBeans != null) {
            showPinData(null, multiPinBeans);
        }
    }

    /**
     * Rebuilds both tables from voltageBpsBeans, which showPinData must already have set. For
     * example, three beans leave each container with a header plus three rows, each with the title
     * on the left and the value on the right.
     */
    @Override
    public void refreshResultViews() {
        this.horizontalResultContainer.removeAllViews();
        this.verticalResultContainer.removeAllViews();
        applyLayoutVisibility();

        this.horizontalResultContainer.addView(createHeaderRow());
        this.verticalResultContainer.addView(createHeaderRow());

        for (int i = 0; i < this.voltageBpsBeans.size(); i++) {
            VoltageBpsBean voltageBpsBean = this.voltageBpsBeans.get(i);
            this.verticalResultContainer.addView(createRowLayout(voltageBpsBean.getTitle(), voltageBpsBean.getValue()));
            this.horizontalResultContainer.addView(createRowLayout(voltageBpsBean.getTitle(), voltageBpsBean.getValue()));
        }
    }

    //创建标题栏，横竖屏ui一样
    public final LinearLayout createHeaderRow() {
        // Header cells use bold text, headerBackground and headerPadding, with labels from string
        // resources.
        cellTextColor = context.getResources().getColor(R.color.white);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(rowLayoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(createPinTextView(context.getString(com.renvenix.x431.diag.R.string.obd_pin), Gravity.CENTER, headerBackground, Typeface.BOLD, headerPadding, cellTextColor, cellLayoutParams));
        linearLayout.addView(createPinTextView(context.getString(com.renvenix.x431.diag.R.string.obd_check_result), Gravity.CENTER, headerBackground, Typeface.BOLD, headerPadding, cellTextColor, cellLayoutParams));
        return linearLayout;
    }

    /**
     * Does nothing until initViews has found all four views, so an earlier orientation change only
     * updates the stored orientation. In multi-window mode layoutMode decides. Otherwise portrait
     * shows the vertical copies and any other orientation shows the horizontal ones.
     */
    public final void applyLayoutVisibility() {
        if (this.verticalInfoText != null && this.horizontalInfoText != null && this.verticalResultView != null && this.horizontalResultView != null) {
            if (AppUtils.isInMultiWindowMode(context)) {
                ///多窗口模式按布局比例切换
                updateResultVisibility(layoutMode);
            } else {
                this.verticalInfoText.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                this.horizontalInfoText.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
                this.verticalResultView.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
                this.horizontalResultView.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Padding is equal on all four sides. Text size is always cellTextSize, whatever the caller
     * passes, and the same layoutParams object is shared by every cell.
     */
    public final TextView createPinTextView(String str, int gravity, int backgroundRes, int typefaceStyle, int padding, int textColor, LinearLayout.LayoutParams layoutParams) {
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setGravity(gravity);
        textView.setBackgroundResource(backgroundRes);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) cellTextSize);
        textView.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        return textView;
    }

    /**
     * Values above 60 pick the landscape copies: 67 and 100 show the horizontal views, while 33
     * and 50 show the vertical ones.
     */
    public final void updateResultVisibility(int i) {
        Logger.debug("pinlog", "------initMulitiWindowView------" + i);
        this.verticalInfoText.setVisibility(i > 60 ? View.GONE : View.VISIBLE);
        this.horizontalInfoText.setVisibility(i > 60 ? View.VISIBLE : View.GONE);
        this.verticalResultView.setVisibility(i > 60 ? View.GONE : View.VISIBLE);
        this.horizontalResultView.setVisibility(i > 60 ? View.VISIBLE : View.GONE);
    }
}
