/*
 * Shows the release notes of an expired software version and offers two bottom actions: browsing
 * testable car models and paying for renewal. onCreate reads a RemindList, the software name and
 * the serial number from the intent extras and fills the text views. When an original price is
 * supplied and in-app payment is allowed, it rewrites the pay button's label as styled text
 * showing the current price and a crossed-out original price. onToolbarClick re-reads the same
 * extras and dispatches on the button index, using serialNo for renewal and the area, package and
 * car name extras for the model list.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.module.upgrade.model.RemindList;

import app.diagnose.ObservableDataHelper;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import app.util3.ToastUtils;

public class UpgradeExpiredVersionDetailActivity extends BaseActivity {
    public TextView softNameView, versionView, outlineView, newFunctionView, optimizeFunctionView, bugRepairView;
    public RemindList remindList;
    public String softName;
    /**
     * Kept from the extras so onToolbarClick can pass it to the renewal screen and to event
     * recording.
     */
    public String serialNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(Integer.valueOf(R.string.upgrade_info), 0, R.layout.layout_soft_expired_version_detail);
        softNameView = (TextView) findViewById(R.id.soft_name);
        versionView = (TextView) findViewById(R.id.vesion_id);
        outlineView = (TextView) findViewById(R.id.out_line);
        newFunctionView = (TextView) findViewById(R.id.new_function);
        optimizeFunctionView = (TextView) findViewById(R.id.optimize_function);
        bugRepairView = (TextView) findViewById(R.id.bug_repair);
        // The order lines up with onToolbarClick, where id 0 opens the testable-models screen and
        // id 1 opens renewal.
        setBottomButtonIds(new int[]{
                R.string.test_car_model,
                R.string.mine_pay,
        });

        // The pay button is addressed by its label string here, as in the styling calls further
        // down.
        if (GDApplication.isPurchaseDisabled() || AppUtils.isPurchaseHidden(this)) {
            setButtonVisibility(getString(R.string.mine_pay), false);
        }

        Bundle bundle = getIntent().getExtras();
        remindList = bundle.getParcelable("remindList");
        softName = bundle.getString("softName");
        serialNo = bundle.getString("serialNo");
        softNameView.setText(softName);
        versionView.setText(remindList.getVersionNo()); //设置版本号
        //设置更新说明,如果没有则显示暂无
        outlineView.setText(StringUtils2.isEmpty(remindList.getOutline()) ? getString(R.string.cloud_no_plate_number_tip) : remindList.getOutline());
        newFunctionView.setText(StringUtils2.isEmpty(remindList.getNewFunction()) ? getString(R.string.cloud_no_plate_number_tip) : remindList.getNewFunction());
        optimizeFunctionView.setText(StringUtils2.isEmpty(remindList.getOptimizeFunction()) ? getString(R.string.cloud_no_plate_number_tip) : remindList.getOptimizeFunction());
        bugRepairView.setText(StringUtils2.isEmpty(remindList.getBugRepair()) ? getString(R.string.cloud_no_plate_number_tip) : remindList.getBugRepair());

        // price is the current price and may be empty; oPrice is the original price and decides
        // whether the label is restyled at all.
        String currencyNum = bundle.getString("price");
        String currencyOldNum = bundle.getString("oPrice");

        // Styling runs only when oPrice is non-empty, the mall is supported and payment is neither
        // blocked nor unsupported; otherwise the button keeps its plain label.
        if (!StringUtils2.isEmpty(bundle.getString("oPrice")) && GDApplication.isSupportMall() && !AppUtils.isPayBlocked() && !AppUtils.isPayUnsupported()) {
            String textBackContent;
            int textBackDrawable = 0;
            // Both branches use the same label; only the background drawable differs for HD Pro.
            if (GDApplication.isHdPro()) {
                textBackContent = getString(R.string.mine_pay);
                textBackDrawable = R.drawable.orange_button_bg_selector_1;
            } else {
                textBackContent = getString(R.string.mine_pay);
                textBackDrawable = R.drawable.orange_button_bg_selector;
            }
            setButtonBackground(textBackContent, textBackDrawable);
            SpannableStringBuilder builderTextBack;
            String full;
            ClickableSpan blackSpan;

            int start, end;
            // With a current price, the label has both prices. For example, label "Pay", price
            // "9.99" and oPrice "19.99" give "Pay $9.99 $19.99": now is 0, the white span covers 0
            // to 9, and old is 10.
            if (!StringUtils2.isEmpty(currencyNum)) {
                full = getString(R.string.mine_pay) + " $" + currencyNum + " $" + currencyOldNum;
                builderTextBack = new SpannableStringBuilder(full);
                int now = full.indexOf(getString(R.string.mine_pay) + " $" + currencyNum);
                int old = full.indexOf("$" + currencyOldNum);

                // These spans only style text: super.updateDrawState applies the link colour and
                // underline, which the overrides then replace, and onClick does nothing.
                ClickableSpan whiteSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                        ds.setUnderlineText(false); //下划线
                    }
                };
                builderTextBack.setSpan(whiteSpan, now, now + (getString(R.string.mine_pay) + " $" + currencyNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                blackSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
                        ds.setStrikeThruText(true);
                        ds.setUnderlineText(false);
                    }
                };
                start = old;
                // The original price runs from its dollar sign to its end, 10 to 16 in the example
                // above, and is drawn black with strikethrough.
                end = old + "$".concat(currencyOldNum).length();
            } else {
                //只有原价
                full = getString(R.string.mine_pay) + " $" + currencyOldNum;
                builderTextBack = new SpannableStringBuilder(full);
                // full starts with this text, so old is 0 and the white span covers the whole
                // label; "Pay $19.99" gives 0 to 10.
                int old = full.indexOf(getString(R.string.mine_pay) + " $" + currencyOldNum);
                start = old;
                blackSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                        ds.setUnderlineText(false);
                    }
                };
                end = old + (getString(R.string.mine_pay) + " $" + currencyOldNum).length();
            }
            // This span is the struck-through original price when there is a discount, or the
            // whole-label white span when only oPrice exists.
            builderTextBack.setSpan(blackSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The styled text replaces the pay button's label, and the button is still located by
            // the plain label string.
            setButtonText(getString(R.string.mine_pay), builderTextBack);
        }
    }

    @Override
    public void onToolbarClick(int id, View view) {
        super.onToolbarClick(id, view);
        switch (id) {
            case 1:
                // Renewal opens for the serial number from the extras, and the action is recorded
                // under that same serial.
                AppUtils.openRenewal(context, serialNo);
                ObservableDataHelper.getInstance().recordEvent(serialNo, "升级中心过期版本详情续费");
                break;
            case 0:
                // Without a network the model list is not opened, and a toast is shown instead.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.network);
                    return;
                }
                Bundle bundle = getIntent().getExtras();
                // With an areaID, the model list is built for that area's package and car name,
                // and the passenger-car flag comes from a case-insensitive match against
                // PCAR_AREA; without one, the generic checked-models screen opens.
                if (!StringUtils2.isEmpty(bundle.getString("areaID"))) {
                    boolean isPcar = AreaConstants.PCAR_AREA.equalsIgnoreCase(bundle.getString("areaID"));
                    TestableModelsActivity.startWithUrl(this, AppUtils.createModelsIntent(context, isPcar, bundle.getString("packageid"), bundle.getString("carName")));
                } else {
                    TestableModelsActivity.startChecked((Activity) this);
                }
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
