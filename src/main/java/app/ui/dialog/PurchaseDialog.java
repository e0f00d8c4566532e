/*
 * Abstract purchase dialog with no custom view, showing either buy and trial buttons or a single
 * OK button above a message. Subclasses supply the three click handlers, and each show method sets
 * the buttons, then the message, then displays the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.BaseDialog;

public abstract class PurchaseDialog extends BaseDialog {


    public PurchaseDialog(Context context, String title) {
        super(context);
        setTitleText(title);
    }


    /**
     * 显示购买和试用两个按钮      购买/返回
     *
     * @param message 提示文字
     */
    public void showPayOptions(String message, boolean hideTest) {
        // When hideTest is true only buy is shown, in the first button slot. Otherwise buy moves
        // to the second slot, trial takes the first, and style 2 is applied.
        if (hideTest) {
            showButton1(R.string.cy_buy, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClicked();
                }
            });
        } else {
            showButton2(R.string.cy_buy, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClicked();
                }
            });
            showButton1(R.string.cy_trial, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTrialClicked();
                }
            });
            setButtonStyle(2);
        }

        setMessage(message);
        show();
    }


    /**
     * 显示确定按钮
     *
     * @param message 提示文字
     */
    public void showOkMessage(String message) {
        showButton1(R.string.button_ok, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });
        setMessage(message);
        show();
    }

    @Override
    public View createCustomView() {
        // Returning null leaves the dialog with just its title, message and buttons.
        return null;
    }

    /**
     * 点击了 购买 按钮
     */
    public abstract void onBuyClicked();

    /**
     * 点击了 试用 按钮
     */
    public abstract void onTrialClicked();

    /**
     * 点击了 确定 按钮
     */
    public abstract void onOkClicked();


}
