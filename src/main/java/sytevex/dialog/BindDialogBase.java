/*
 * Dialog for binding a serial number with a verification code. Its view is inflated once in the
 * constructor and returned by createCustomView. Cancel dismisses the dialog. Bind runs a series of
 * checks before handing both strings to submitBinding: tap throttling, a 12-character SN, a
 * non-empty code and a permission check. The first check that fails stops the chain.
 */
package sytevex.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ClearEditText;

import app.config.PermissionChecker;
import app.ui.dialog2.BaseDialog;
import app.util2.CommonUtils;
import app.util3.ToastUtils;

public abstract class BindDialogBase extends BaseDialog {

    private Context ownerContext ;

    private ClearEditText snInput;
    private ClearEditText codeInput;
    private Button cancelButton;
    private Button bindButton;
    private View view = null;

    public BindDialogBase(Context context) {
        super(context);
        ownerContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sytevex_binding, null);
        snInput = (ClearEditText) view.findViewById(R.id.edit_sn);
        codeInput = (ClearEditText) view.findViewById(R.id.edit_verification_code);

        cancelButton = (Button) view.findViewById(R.id.btn_binging_cancel);
        bindButton = (Button) view.findViewById(R.id.btn_binging_sn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速点击事件屏蔽
                if (CommonUtils.isRapidRepeat(2000, 37170)) {
                    return;
                }
                String sn = snInput.getText().toString();
                // The SN must be exactly 12 characters; an 11-character entry, for example, shows
                // the hint and submits nothing.
                if (TextUtils.isEmpty(sn) || sn.length() != 12) {
                    ToastUtils.showToast(ownerContext, R.string.ait_intput_sn_tip);
                    return;
                }
                String verificationCode = codeInput.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(ownerContext, R.string.ait_input_verification_code_tip);
                    return;
                }
                // If the permission check fails, the dialog returns without a message and without
                // submitting.
                if (!PermissionChecker.checkPermission(ownerContext, 1)) {
                    return;
                }

                submitBinding(sn, verificationCode);
            }
        });
    }

    @Override
    public View createCustomView() {
        return view;
    }

    /**
     * A touch outside the dialog does not dismiss it; only Cancel or code that calls dismiss
     * closes it.
     */
    public void showDialog() {
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    public abstract void submitBinding(String snstr, String codestr);


}
