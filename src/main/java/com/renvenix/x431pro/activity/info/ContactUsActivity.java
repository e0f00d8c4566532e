/*
 * Shows the contact screen: a breadcrumb title, a button that launches a tool through
 * ToolRegistry, and a tip text whose copy phrase puts a support address on the clipboard. The
 * screen title, the tip string and the copied address all depend on AppUtils.isAustraliaRegion.
 */
package com.renvenix.x431pro.activity.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.tools.launcher.ToolRegistry;
import app.util5.AppUtils;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {
    public TextView titleView;//标题
    public Button writeEmailButton;//撰写Email
    public TextView tipsView;//提示信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);

        if (AppUtils.isAustraliaRegion(context)) {
            setTitle(R.string.home_item_name_repairinfo);
        } else {
            setTitle(R.string.home_info_center_text);
        }
        // The title view id comes from the androidx.work R class. The breadcrumb joins three
        // strings with ">", for example "A>B>C".
        titleView = (TextView) findViewById(androidx.work.R.id.title);
        String infoCenter = getString(R.string.home_info_center_text);
        String generalInfo = getString(R.string.general_info);
        String contactUsText = getString(R.string.home_contact_us);
        titleView.setText(infoCenter + ">" + generalInfo + ">" + contactUsText);

        writeEmailButton = (Button) findViewById(R.id.write_email);
        writeEmailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whether getAppInfo returns null for this package is the only thing that decides
                // which tool id is launched.
                if (AppUtils.getAppInfo(context, "com.google.android.gm") == null) {
                    ToolRegistry.getInstance().launchTool(context, 128);
                } else {
                    ToolRegistry.getInstance().launchTool(context, 48);
                }
            }

        });

        tipsView = (TextView) findViewById(R.id.contact_us_tips);
        String tipsStr = getString(AppUtils.isAustraliaRegion(context) ? R.string.contact_us_tips_au : R.string.contact_us_tips);
        SpannableStringBuilder styledText = new SpannableStringBuilder(tipsStr);
        // Precondition: the tip string contains the click_copy text; if it does not, indexOf
        // returns -1 and the span range is invalid.
        styledText.setSpan(underlineSpan, tipsStr.indexOf(getString(R.string.click_copy)),
                tipsStr.indexOf(getString(R.string.click_copy)) + getString(R.string.click_copy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View widget) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The region is checked at click time, so the copied address follows the current
                // region setting.
                ClipData clip = ClipData.newPlainText("Label", AppUtils.isAustraliaRegion(context) ? "info@au-support.example" : "overseas.service@support.example");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ContactUsActivity.this, R.string.copy_file_end, Toast.LENGTH_SHORT).show();
            }

            // Replaces ClickableSpan's default underlined link look with blue text and no
            // underline.
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(R.color.classic_blue));
                paint.setUnderlineText(false);
            }
        };
        // Covers the same range as underlineSpan, so one phrase is both colored and clickable.
        styledText.setSpan(clickableSpan, tipsStr.indexOf(getString(R.string.click_copy)),
                tipsStr.indexOf(getString(R.string.click_copy)) + getString(R.string.click_copy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(styledText);
    }

    /**
     * Despite being an UnderlineSpan, it turns underlining off and only colors the text; as a
     * field initializer it exists before onCreate uses it.
     */
    public UnderlineSpan underlineSpan = new UnderlineSpan() {
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(getResources().getColor(R.color.classic_blue));
            paint.setUnderlineText(false);
        }

    };
}
