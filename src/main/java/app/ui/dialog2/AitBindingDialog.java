/*
 * Abstract dialog that collects binding details on up to two pager pages: a serial page (language,
 * serial number, verification code) and, unless serialOnly is set, an account page (account,
 * password). The constructor inflates both pages and fills two parallel language lists from
 * resource arrays. It then builds the tab strip and pager through initTabs and wires the click
 * handlers. Each bind handler checks its inputs in order, shows a toast on the first failure,
 * checks a permission and then passes the values to the subclass through bindSerial or
 * bindAccount. After construction, fillFields can preset the inputs and showDialog displays the
 * dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;

import app.config.PermissionChecker;
import app.diag.index.TitledPagerAdapter;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.ArrayList;

public abstract class AitBindingDialog extends BaseDialog implements ViewPager.OnPageChangeListener {

    public View contentView = null;

    public View serialPageView = null;
    public View accountPageView = null;

    public ViewPager viewPager = null;
    public TitledPagerAdapter pagerAdapter = null;
    public ArrayList<View> pageViews = new ArrayList<View>();

    public Context context;

    /**
     * When true, initTabs puts only the serial page in the pager, hides the tab strip and shows a
     * title instead.
     */
    public boolean serialOnly = false;

    public ListDropDownEditText languageDropDown;

    public ClearEditText snEditText;
    public ClearEditText codeEditText;
    public Button snBindButton;
    public ClearEditText accountEditText;
    public ClearEditText passwordEditText;
    public Button accountBindButton;

    public ImageView codeHelpButton, snHelpButton;

    public RoxieBindingHelpDialog helpDialog;

    public AitBindingDialog(Context context, boolean serialOnly) {
        super(context);

        this.context = context;
        this.serialOnly = serialOnly;
        hideBottomButtons();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ait_binding, null);

        serialPageView = LayoutInflater.from(context).inflate(R.layout.layout_ait_sn_binding, null);
        snHelpButton = serialPageView.findViewById(R.id.btn_help_sn);
        codeHelpButton = serialPageView.findViewById(R.id.btn_help_code);

        languageDropDown = serialPageView.findViewById(R.id.edit_select_language);

        snEditText = serialPageView.findViewById(R.id.edit_ait_sn);
        codeEditText = serialPageView.findViewById(R.id.edit_verification_code);
        snBindButton = serialPageView.findViewById(R.id.btn_binging_sn);

        languageDropDown.setView(languageDropDown);
        // Field initializers run right after super(context) returns, so languageNames and
        // languageCodes already exist when these loops fill them.
        String[] langs = context.getResources().getStringArray(R.array.ait_language_array);// 显示语言
        if (langs != null) {
            for (String lang : langs) {
                languageNames.add(lang);
            }
        }
        // Both arrays are appended in resource order, so index i in languageNames and index i in
        // languageCodes describe the same language; the serial handler and fillFields depend on
        // this alignment.
        String[] enLangs = context.getResources().getStringArray(R.array.ait_language_en_array);// 语言对应的英文标签
        if (enLangs != null) {
            for (String lang : enLangs) {
                languageCodes.add(lang);
            }
        }
        languageDropDown.setList(languageNames);

        accountPageView = LayoutInflater.from(context).inflate(R.layout.layout_ait_account_binding, null);
        accountEditText = accountPageView.findViewById(R.id.edit_account);
        passwordEditText = accountPageView.findViewById(R.id.edit_password);
        accountBindButton = accountPageView.findViewById(R.id.btn_binging_account);

        // initTabs reads contentView, serialPageView and accountPageView, so it must run after all
        // three are inflated.
        initTabs();

        snBindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap that CommonUtils.isRapidRepeat reports as a repeat within the 2000 ms
                // window is dropped before any validation.
                if (CommonUtils.isRapidRepeat(2000L, 37170)) {
                    return;
                }
                String selectLang = null;
                // Position -1 means no language is chosen. Otherwise the same position indexes
                // languageCodes, so bindSerial receives the code from the second array rather than
                // the displayed name.
                if (languageDropDown.getSelectItemPostion() == -1) {
                    ToastUtils.showToast(AitBindingDialog.this.context, R.string.ait_input_language_tip);
                    return;
                } else {
                    selectLang = languageCodes.get(languageDropDown.getSelectItemPostion());
                }
                String sn = snEditText.getText().toString();
                // The serial must be exactly 12 characters; for example, an 11-character entry
                // shows the serial tip and stops here.
                if (TextUtils.isEmpty(sn) || sn.length() != 12) {
                    ToastUtils.showToast(AitBindingDialog.this.context, R.string.ait_intput_sn_tip);
                    return;
                }
                String code = codeEditText.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(AitBindingDialog.this.context, R.string.ait_input_verification_code_tip);
                    return;
                }
                // Binding goes ahead only when PermissionChecker.checkPermission with argument 1
                // returns true; otherwise this handler does nothing further.
                if (!PermissionChecker.checkPermission(AitBindingDialog.this.context, 1)) {
                    return;
                }
                bindSerial(selectLang, sn, code);
            }
        });

        accountBindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order (account, then password, then permission), and only the
                // first failure is reported.
                String account = accountEditText.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(AitBindingDialog.this.context, R.string.ait_input_account_tip);
                    return;
                }
                String pwd = passwordEditText.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(AitBindingDialog.this.context, R.string.ait_input_password_tip);
                    return;
                }
                if (!PermissionChecker.checkPermission(AitBindingDialog.this.context, 1)) {
                    return;
                }
                bindAccount(account, pwd);
            }
        });

        codeHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any help dialog still showing is dismissed before a new one is created, so
                // helpDialog holds at most one live instance.
                if (helpDialog != null && helpDialog.isShowing()) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
                helpDialog = new RoxieBindingHelpDialog(AitBindingDialog.this.context, R.drawable.serial_number_code_detail_1);
                helpDialog.showHelp();
            }
        });

        snHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (helpDialog != null && helpDialog.isShowing()) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
                // This button opens the same image as the verification-code help button.
                helpDialog = new RoxieBindingHelpDialog(AitBindingDialog.this.context, R.drawable.serial_number_code_detail_1);
                helpDialog.showHelp();
            }
        });
    }

    public void showDialog() {
        // Touching outside does not close the dialog, so the only ways out are those the subclass
        // or the base dialog provide.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onPageSelected(int arg0) {
        if (viewPager != null) {
            View child = viewPager.getChildAt(arg0);
            if (child != null) {
                child.requestFocus();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    public PagerSlidingTabStripMatco tabStrip;

    /**
     * The serial page is always page 0. The account page is added only when serialOnly is false,
     * and in that case the title bar is hidden because the tabs act as the header. In serial-only
     * mode the tab strip is hidden and detached from page changes, and a plain title is set
     * instead. The adapter receives both tab titles in either mode. Tab 0 is selected again after
     * setViewPager because the strip is bound to the pager only at that point.
     */
    public final void initTabs() {
        // Replaces the list made by the field initializer, so each call to initTabs rebuilds the
        // page list from empty.
        pageViews = new ArrayList<View>();
        pageViews.add(serialPageView);

        tabStrip = (PagerSlidingTabStripMatco) contentView.findViewById(R.id.ait_binging_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.selectTab(0);
        tabStrip.setTextColor(AppUtils.getThemeColor(context, R.attr.matco_text_color));
        tabStrip.setIndicatorColor(AppUtils.getThemeColor(context, R.attr.matco_text_color));
        tabStrip.setIndicatorHeight(5);
        tabStrip.setTextSize(18);

        if (!serialOnly) {
            pageViews.add(accountPageView);
            setTitleBarVisible(false);
        } else {
            // 隐藏TAB分页
            tabStrip.setVisibility(View.GONE);
            tabStrip.setOnPageChangeListener(null);
            setTitle(R.string.ait_binding);
        }

        pagerAdapter = new TitledPagerAdapter(pageViews, context.getString(R.string.ait_binding_by_serial), context.getString(R.string.ait_binding_by_account));
        viewPager = (ViewPager) contentView.findViewById(R.id.ait_pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);
    }

    public abstract void bindSerial(String language, String serialNo, String verificationCode);

    public abstract void bindAccount(String ctsAccount, String ctsPassword);

    // 语言列表data
    public ArrayList<String> languageNames = new ArrayList<String>();
    public ArrayList<String> languageCodes = new ArrayList<String>();

    /**
     * Null or empty arguments are skipped, so the matching field keeps its current text or
     * selection. The language is matched against languageCodes, not the display names, and the
     * first exact match wins. For example, if lang equals the third code, position 2 is selected.
     * A code that is not in the list leaves the selection unchanged.
     */
    public void fillFields(String lang, String sn, String code, String userName, String password) {

        if (!TextUtils.isEmpty(lang)) {
            int selectPosition = -1;
            for (int i = 0; i < languageCodes.size(); i++) {
                if (lang.equals(languageCodes.get(i))) {
                    selectPosition = i;
                    break;
                }
            }
            if (selectPosition != -1) {
                languageDropDown.setSelectItemPostion(selectPosition);
            }
        }
        if (!TextUtils.isEmpty(sn)) {
            snEditText.setText(sn);
        }
        if (!TextUtils.isEmpty(code)) {
            codeEditText.setText(code);
        }
        if (!TextUtils.isEmpty(userName)) {
            accountEditText.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordEditText.setText(password);
        }
    }
}
