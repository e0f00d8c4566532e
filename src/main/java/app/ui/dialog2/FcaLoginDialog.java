/*
 * Runs a sign-in dialog with three modes. Mode 0 shows no login form because no region has been
 * picked or "Other" was picked, mode 1 shows the AutoAuth form, and mode 2 shows the FCA form. The
 * starting mode comes from the stored "FCA_region" preference, and only when that is 0 does a
 * region drop-down let the user switch forms. Each show/reset method rewrites the same shared
 * fields (mode, help PDF name, active link URLs) and toggles the same views. Callers are expected
 * to call setUrls, then setLoginInfo (whose refresh copies URLs and credentials into the form),
 * and to read getLoginMode, getAccount and getPassword once validateInput returns true.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;

import app.core.util.PreferenceStore;
import app.home.item.DropDownEditText;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 用于FCA账号登录
 */
public class FcaLoginDialog extends BaseDialog {

    public Context context;
    /**
     * 0 = no form, 1 = AutoAuth, 2 = FCA, matching the cases in refreshView; changed only by the
     * show/reset methods and read by validation and by setLoginInfo's mail-message choice.
     */
    public int loginMode;
    public View contentView;

    public ClearEditText accountEdit;
    public ClearEditText passwordEdit;
    public TextView registText;
    public TextView forgotPasswordText;
    public ImageView mailToIcon;
    public TextView messageTipText;
    public TextView helpText;
    public TextView mailToMessageText;

    /**
     * Active link targets, copied from the AutoAuth or FCA pair each time a form is shown; a
     * setUrls call made later reaches them only at the next show call.
     */
    public String registUrl;
    public String passwordUrl;

    public String fcaRegistUrl;
    public String fcaPasswordUrl;

    public String autoAuthRegistUrl;
    public String autoAuthPasswordUrl;


    public String autoAuthAccount;
    public String autoAuthPassword;
    public String fcaAccount;
    public String fcaPassword;

    public final String autoAuthGuideFileName = "AutoAuth_Guide_WebPortal.pdf";
    public final String europeFcaFileName = "europe-fca.pdf";
    /**
     * Help document opened by both helpButton and helpText: "" in mode 0, otherwise the guide file
     * of the active form.
     */
    public String pdfName;

    public String serialNo = "";

    public ListDropDownEditText regionEdit;
    public ArrayList<String> regionNames;
    /**
     * Always true in the shown code, so the region list has three entries and the selection switch
     * takes its first branches.
     */
    public boolean includeAmerica = true;

    public String mailToAddress;

    public FcaLoginDialog(Context context) {
        super(context);

        this.context = context;
        // A stored value other than 0, 1 or 2 matches no case in refreshView, so no form is set up
        // and pdfName stays null.
        loginMode = PreferenceStore.getInstance(context).getInt("FCA_region", 0);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_fca_login_dialog, null);

        helpButton.setVisibility(View.VISIBLE);
        accountEdit = contentView.findViewById(R.id.edit_fca_account);
        passwordEdit = contentView.findViewById(R.id.edit_fca_password);
        registText = contentView.findViewById(R.id.tv_fca_regist);
        forgotPasswordText = contentView.findViewById(R.id.tv_fca_password);
        mailToIcon = contentView.findViewById(R.id.btn_mail_to);
        messageTipText = contentView.findViewById(R.id.tv_fca_message_tip);
        helpText = contentView.findViewById(R.id.btn_fca_help);
        mailToMessageText = contentView.findViewById(R.id.tv_mail_to_message);

        setTitle(R.string.fca_login_title);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        registText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser(registUrl);
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser(passwordUrl);
            }
        });
        registText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registText.getPaint().setAntiAlias(true);//抗锯齿
        forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.getPaint().setAntiAlias(true);//抗锯齿
        helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpText.getPaint().setAntiAlias(true);//抗锯齿
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdf(pdfName);
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdf(pdfName);
            }
        });


        regionEdit = contentView.findViewById(R.id.edit_select_region);
        // The drop-down is filled and made visible only when the dialog starts in mode 0; a stored
        // mode of 1 or 2 opens straight on that form.
        if (loginMode == 0) {
            regionNames = new ArrayList<>();
            if (includeAmerica) {
                regionNames.add(context.getString(R.string.region_america));
            }
            regionNames.add(context.getString(R.string.diagnose_europe_title));
            regionNames.add(context.getString(R.string.other_name));
            regionEdit.setView(regionEdit);
            regionEdit.setList(regionNames);
            regionEdit.setVisibility(View.VISIBLE);
            regionEdit.setSelectItemCallBack(new DropDownEditText.SelectItemCallback() {
                @Override
                public void onItemSelected(int position, String name) {
                    // Positions follow the list built above: with America, 0 → AutoAuth, 1 → FCA,
                    // 2 → Other; without it the list is one shorter, so 0 → FCA and 1 → Other.
                    switch (position) {
                        case 0:
                            if (includeAmerica) {
                                showAutoAuthLogin();
                            } else {
                                showFcaLogin();
                            }
                            break;
                        case 1:
                            if (includeAmerica) {
                                showFcaLogin();
                            } else {
                                resetView();
                            }
                            break;
                        case 2:
                            resetView();
                            break;
                    }
                }
            });
        }


        mailToIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendEmail(context, new String[]{mailToAddress}, context.getString(R.string.fca_email_subject));
            }
        });

        // Builds the views for the starting mode while URLs and credentials are still null; the
        // refresh inside setLoginInfo is what fills them in.
        refreshView();
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public int getLoginMode() {
        return loginMode;
    }

    public final void showFcaLogin() {
        pdfName = europeFcaFileName;
        // Mode 2 also hides the header help button even though pdfName now names the Europe guide,
        // shows the tip text, and shows the mail-to row in place of the registration row.
        loginMode = 2;
        registUrl = fcaRegistUrl;
        passwordUrl = fcaPasswordUrl;
        helpButton.setVisibility(View.GONE);
        accountEdit.setText(fcaAccount);
        passwordEdit.setText(fcaPassword);
        setTitleBarVisible(true);
        messageTipText.setVisibility(View.VISIBLE);
        messageTipText.setText(R.string.fca_login_message_tip);
        contentView.findViewById(R.id.view_sub_title).setVisibility(View.GONE);
        contentView.findViewById(R.id.image_autoauth_icon).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_registration).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_mail_to).setVisibility(View.VISIBLE);
        accountEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
    }

    public String getAccount() {
        return accountEdit.getText().toString();
    }

    /**
     * Mode 0 clears the help PDF and hides both forms; the account field is INVISIBLE, so it keeps
     * its layout space, while the password field is GONE and takes none.
     */
    public final void resetView() {
        loginMode = 0;
        pdfName = "";
        helpButton.setVisibility(View.GONE);
        setTitleBarVisible(true);
        messageTipText.setVisibility(View.GONE);
        contentView.findViewById(R.id.view_sub_title).setVisibility(View.GONE);
        contentView.findViewById(R.id.image_autoauth_icon).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_registration).setVisibility(View.GONE);
        contentView.findViewById(R.id.view_mail_to).setVisibility(View.GONE);
        accountEdit.setVisibility(View.INVISIBLE);
        passwordEdit.setVisibility(View.GONE);
    }


    public final void refreshView() {
        // Redraws whatever mode is current; setLoginInfo calls this so newly stored credentials
        // and URLs reach the visible form.
        switch (loginMode) {
            case 0:
                resetView();
                break;
            case 1:
                showAutoAuthLogin();
                break;
            case 2:
                showFcaLogin();
                break;
        }
    }

    public final void showAutoAuthLogin() {
        helpButton.setVisibility(View.VISIBLE);
        pdfName = autoAuthGuideFileName;
        loginMode = 1;
        registUrl = autoAuthRegistUrl;
        passwordUrl = autoAuthPasswordUrl;
        accountEdit.setText(autoAuthAccount);
        passwordEdit.setText(autoAuthPassword);
        // In AutoAuth mode the dialog title bar is hidden while the sub-title and AutoAuth icon
        // views are shown.
        setTitleBarVisible(false);
        messageTipText.setVisibility(View.GONE);
        messageTipText.setText("SN:" + serialNo);
        contentView.findViewById(R.id.view_sub_title).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.image_autoauth_icon).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.view_registration).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.view_mail_to).setVisibility(View.GONE);
        accountEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
    }

    public final boolean checkRegionSelected() {
        // getSelectItemPostion gives -1 while nothing is picked; the toast fills the not_empty
        // template with the region label minus any colon, so a label such as "Region:" becomes
        // "Region".
        if (loginMode == 0 && regionEdit.getSelectItemPostion() == -1) {
            ToastUtils.showToast(context, context.getString(R.string.not_empty, context.getString(R.string.region).replace(":", "")));
            return false;
        }
        return true;
    }


    public boolean validateInput() {
        if (!checkRegionSelected())
            return false;
        // Picking "Other" leaves mode 0, which needs no credentials, so validation passes even
        // with empty fields.
        if (getLoginMode() == 0) {
            return true;
        }
        if (TextUtils.isEmpty(accountEdit.getText().toString())) {
            ToastUtils.showToast(context, R.string.login_input_username);
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showToast(context, R.string.login_input_password);
            return false;
        }

        return true;
    }

    public void setLoginInfo(String autoAuthAccount, String autoAuthPassword, String serialNo, String fcaAccount, String fcaPassword, String mailToAddress) {
        this.autoAuthAccount = autoAuthAccount;
        this.autoAuthPassword = autoAuthPassword;
        this.serialNo = serialNo;
        this.mailToAddress = mailToAddress;

        this.fcaAccount = fcaAccount;
        this.fcaPassword = fcaPassword;

        // The longer mail message needs a non-ES build, an active login form and a user outside
        // China; it is chosen from the mode at call time and is not updated by a later region
        // switch.
        if (!GDApplication.isEsProject() && loginMode != 0 && !AppUtils.isChinaUser(context)) {
            mailToMessageText.setText(context.getString(R.string.fca_email_to_msg2));
        } else {
            mailToMessageText.setText(context.getString(R.string.fca_email_to_msg_common));
        }

        // Re-applies the current mode so the credentials just stored, and the URLs from setUrls,
        // are copied into the views and the active link fields.
        refreshView();
    }

    /**
     * Each array needs at least two entries, index 0 for the registration link and index 1 for the
     * password link; call it before setLoginInfo so that method's refresh copies them.
     */
    public void setUrls(String[] autoAuthUrls, String[] fcaUrls) {
        this.autoAuthRegistUrl = autoAuthUrls[0];
        this.autoAuthPasswordUrl = autoAuthUrls[1];

        this.fcaRegistUrl = fcaUrls[0];
        this.fcaPasswordUrl = fcaUrls[1];
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public final void openUrlInBrowser(String url) {
        // With no network the tap is ignored without any message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 浏览pdf文件
     */
    public final void showPdf(String pdfName) {
        // The name is appended with no separator added, so the lookup path is the storage path
        // string directly followed by, for example, "europe-fca.pdf".
        File file = new File(PathUtils.getStoragePath(context) + pdfName);
        if (!file.exists()) {
            ToastUtils.showToast(context, context.getString(R.string.file_unexists));
            return;
        }
        Intent intent = new Intent(context, PdfSearchActivity.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        intent.putExtra("docType", 5);
        intent.putExtra("remoteReportURL", "");
        intent.putExtra("isShowBtn", false);
        intent.putExtra("isFCA_PDF", true);
        context.startActivity(intent);
    }

}
