/*
 * Shows the code-assist result for one diagnostic trouble code as a vertical list of bold header
 * rows and plain item rows. onCreate reads the code, VIN and a serialized CodeAssistDetail from
 * the intent extras, sorts the confirmed fixes by fix level and splits them into three buckets,
 * then calls buildContentViews once. That method picks colours and backgrounds from the theme,
 * sets the vehicle subtitle, and appends sections in a fixed order through createHeaderView and
 * createItemView. Those two read the colour, background and padding fields buildContentViews has
 * just set, so those fields must be assigned before any row is made.
 */
package com.renvenix.x431pro.module.codeAssist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.codeassist.directhit.CodeAssistDetail;
import app.codeassist.directhit.CodeAssistFix;
import app.core.util.PreferenceStore;
import app.util5.CarInfo;
import app.ui.dialog2.LoadingDialogUtil;
import app.util2.CommonUtils;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CodeAssistActivity extends BaseActivity implements View.OnClickListener {

    public String code;
    public int itemBackgroundRes;
    public int itemTextColor;
    public int paddingPx;
    public LinearLayout containerLayout;
    /**
     * One LayoutParams instance shared by every header and item row: full width, with height
     * wrapping the text.
     */
    public LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public String vin;
    public int headerBackgroundRes;
    public int headerTextColor;
    public String codeDefinition;
    public List<String> codeDefinitions;
    public List<String> potentialCauses;
    public CodeAssistDetail codeAssistData;
    public String serialNumber;
    public String year;
    public String model;
    public String brand;

    public String engineSizeInfo;
    public List<CodeAssistFix> confirmedFixItems;
    /**
     * Fixes whose level is exactly "1" or "2"; they appear as the section right after the code
     * definitions.
     */
    public List<CodeAssistFix> category1Items;
    /**
     * Fixes whose level is exactly "3" or "4".
     */
    public List<CodeAssistFix> category2Items;
    /**
     * Every other level, including non-numeric or missing ones.
     */
    public List<CodeAssistFix> otherItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_code_assist);

        // buildContentViews overwrites this with dp_20 before any row is created, so rows never
        // use this dp_10 value.
        paddingPx = (int) getResources().getDimension(com.chad.library.R.dimen.dp_10);
        float px = getResources().getDimension(com.chad.library.R.dimen.dp_10);

        containerLayout = (LinearLayout) findViewById(R.id.view_container);

        if (GDApplication.isDistributorEdition()) {
            hideSessionIcons();
        }
        setTitleRightVisible(false);
        // Without extras every data field stays null, so buildContentViews builds only the
        // definition header and a single row for code.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vin = bundle.getString("vin");
            serialNumber = bundle.getString("serialNumber");
            code = bundle.getString("code");
            codeDefinition = bundle.getString("code_definition");
            codeAssistData = (CodeAssistDetail) bundle.getSerializable("code_assist_data");
            if (codeAssistData != null) {
                confirmedFixItems = codeAssistData.getConfirmedFixWithPCDBPartVSList();
                potentialCauses = codeAssistData.getPotentialCauseV1DescriptionList();
                codeDefinitions = codeAssistData.getCodeDefinitionV1DescriptionList();
                if (confirmedFixItems != null) {
                    // 此处进行排序
                    Collections.sort(confirmedFixItems, new Comparator<CodeAssistFix>() {
                        @Override
                        public int compare(CodeAssistFix left, CodeAssistFix right) {
                            // Numeric fix levels sort ascending and come before non-numeric ones.
                            Integer leftLevel = parseFixLevel(left.getFixLevel());
                            Integer rightLevel = parseFixLevel(right.getFixLevel());
                            if (leftLevel != null && rightLevel != null) {
                                return leftLevel.compareTo(rightLevel);
                            }
                            // Here exactly one side is numeric, and that side goes first.
                            if (leftLevel != null || rightLevel != null) {
                                return leftLevel != null ? -1 : 1;
                            }
                            // Non-numeric levels fall back to string order; a missing level reads "".
                            return left.getFixLevel().compareTo(right.getFixLevel());
                        }
                    });
                    // The buckets keep the sorted order. Matching is on the exact string, so a
                    // level such as "01" sorts as 1 but falls into otherItems.
                    category1Items = new ArrayList<>();
                    category2Items = new ArrayList<>();
                    otherItems = new ArrayList<>();
                    for (CodeAssistFix fixItem : confirmedFixItems) {
                        if ("1".equals(fixItem.getFixLevel()) || "2".equals(fixItem.getFixLevel())) {//作为第二部分
                            category1Items.add(fixItem);
                        } else if ("3".equals(fixItem.getFixLevel()) || "4".equals(fixItem.getFixLevel())) {
                            category2Items.add(fixItem);
                        } else {
                            otherItems.add(fixItem);
                        }
                    }
                }
            }

            // The vehicle fields are read only when a year extra exists, and each empty or missing
            // value becomes "".
            if (bundle.containsKey("year")) {
                year = TextUtils.isEmpty(bundle.getString("year")) ? "" : bundle.getString("year");
                model = TextUtils.isEmpty(bundle.getString("model")) ? "" : bundle.getString("model");
                brand = TextUtils.isEmpty(bundle.getString("brand")) ? "" : bundle.getString("brand");
                engineSizeInfo = TextUtils.isEmpty(bundle.getString("engineSizeInfo")) ? "" : bundle.getString("engineSizeInfo");
            }
        }
        // Must run after every data field is set, because it reads them to decide which sections
        // appear.
        buildContentViews();
        LoadingDialogUtil.dismissAll(context);
        if (GDApplication.shouldHideTitleLeft()) {
            setTitleLeftVisible(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public final void buildContentViews() {
        // Three colour schemes. The special UI takes both colours and backgrounds from theme
        // attributes. Otherwise the stored theme_type (4 when unset) picks black text on fixed
        // drawables for any value but 15, and white text with theme-attribute backgrounds for 15.
        if (GDApplication.needsSpecialUi()) {
            headerTextColor = GDApplication.isShadeFontTheme() ?
                    AppUtils.getAttrColor(context, R.attr.matco_theme_shade_font_color)
                    : AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor);
            itemTextColor = AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor);
            headerBackgroundRes = AppUtils.getAttrResourceId(context, R.attr.commonButtonBackground);
            itemBackgroundRes = AppUtils.getAttrResourceId(context, R.attr.diagnoseItemBackground);
        } else if(PreferenceStore.getInstance(context).getInt(
                "theme_type", 4) != 15){
            headerTextColor = getResources().getColor(com.calleza.cybersdk.R.color.black);
            itemTextColor = getResources().getColor(com.calleza.cybersdk.R.color.black);
            headerBackgroundRes = R.drawable.rectangle_bk_0;
            itemBackgroundRes = R.drawable.rectangle_bk_1;
        }
        else {
            headerTextColor = getResources().getColor(com.calleza.cybersdk.R.color.white);
            itemTextColor = getResources().getColor(com.calleza.cybersdk.R.color.white);
            headerBackgroundRes = AppUtils.getAttrResourceId(context, R.attr.replay_button_bg);
            itemBackgroundRes = AppUtils.getAttrResourceId(context, R.attr.diagnoseItemBackground);
        }
        // Padding used by every row built below.
        paddingPx = (int) getResources().getDimension(R.dimen.dp_20);
        float px = getResources().getDimension(R.dimen.dp_20);

        String carInfo = "";
        // Car info from the diagnose flow takes priority over the extras. Example: year "2015",
        // series "S", model "M", vin "V", displacement "2.0" and engine "E4" give "2015  S M V 2.0
        // E4". A blank displacement drops out together with its trailing space.
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            CarInfo car = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            if (!CommonUtils.isNullOrEmpty(car.getDisplacement())) {
                carInfo += car.getDisplacement() + " ";
            }
            if (!CommonUtils.isNullOrEmpty(car.getEngine())) {
                carInfo += car.getEngine();
            }
            carInfo = car.getYear() + "  " + car.getCar_series() + " " + car.getModel() + " " + vin + " " + carInfo;
        } else {
            carInfo = year + "  " + brand + " " + model + " " + vin + " " + engineSizeInfo;
        }
        setSubTitle(carInfo);

        // Sections in order: code definitions, level 1–2 fixes, potential causes, level 3–4 fixes,
        // other fixes. Only this first header always appears; each other section is skipped when
        // its list is null or empty.
        containerLayout.addView(createHeaderView(getString(R.string.code_assist_tab1)));
        if (codeDefinitions != null && codeDefinitions.size() > 0) {
            for (String s : codeDefinitions) {
                // Each definition gets its own row prefixed with the code. With no definitions,
                // the code alone fills one row.
                containerLayout.addView(createItemView(code + " " + s));
            }
        } else
            containerLayout.addView(createItemView(code));
        if (category1Items != null && category1Items.size() > 0) {
            containerLayout.addView(createHeaderView(getString(R.string.code_assist_title1)));
            for (CodeAssistFix item : category1Items) {
                // A fix row joins its action and n-gram element with one space.
                containerLayout.addView(createItemView(item.getAction() + " " + item.getNgramElement()));
            }
        }
        if (potentialCauses != null && potentialCauses.size() > 0) {
            containerLayout.addView(createHeaderView(getString(R.string.code_assist_title4)));
            for (String item : potentialCauses) {
                containerLayout.addView(createItemView(item));
            }
        }
        if (category2Items != null && category2Items.size() > 0) {
            containerLayout.addView(createHeaderView(getString(R.string.code_assist_title2)));
            for (CodeAssistFix item : category2Items) {
                containerLayout.addView(createItemView(item.getAction() + " " + item.getNgramElement()));
            }
        }
        if (otherItems != null && otherItems.size() > 0) {
            containerLayout.addView(createHeaderView(getString(R.string.code_assist_title3)));
            for (CodeAssistFix item : this.otherItems) {
                containerLayout.addView(createItemView(item.getAction() + " " + item.getNgramElement()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null for null or non-numeric text, since Integer.valueOf throws
     * NumberFormatException for both. A leading sign or leading zeros still parse.
     */
    private static Integer parseFixLevel(String level) {
        try {
            return Integer.valueOf(level);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds one left-aligned row with the item background and colour. The text size is the sp_20
     * dimension in pixels, truncated to int.
     */
    public final LinearLayout createItemView(String content) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(itemLayoutParams);
        layout.setGravity(Gravity.LEFT);
        layout.setBackgroundResource(itemBackgroundRes);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(itemTextColor);
        text.setGravity(Gravity.CENTER);
        text.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        float px = getResources().getDimensionPixelSize(R.dimen.sp_20);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) px);
        layout.addView(text);
        return layout;
    }

    /**
     * Like createItemView, but the row is centered, the text is bold, and it uses the header
     * colour and background.
     */
    public final LinearLayout createHeaderView(String content) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(itemLayoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(headerBackgroundRes);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(headerTextColor);
        text.setGravity(Gravity.CENTER);
        text.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        float px = getResources().getDimensionPixelSize(R.dimen.sp_20);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) px);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        layout.addView(text);
        return layout;
    }

}
