/*
 * Shows a dialog with three choice buttons (register, login and gam) and sends each tap to an
 * abstract method that a subclass must supply. Every call to showDialog builds a new
 * SizedMessageDialog. No reference to it is kept, so this class cannot reach or dismiss it later.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

public abstract class LoginChoicePanel {

    /**
     * 显示
     * @param context 上下文
     * @param width 宽
     * @param height 长
     * @param isCancelable 是否可取消
     */
    public void showDialog(Context context, int width, int height, boolean isCancelable) {
        // The width, height and cancelable values pass straight to the dialog unchanged.
        MessageDialog messageDialog = new SizedMessageDialog(context, width, height, isCancelable);

        //显示注册按钮
        messageDialog.showButton1(R.string.register_button, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterClick();
            }
        });
        //显示登陆按钮
        messageDialog.showButton2(R.string.login, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginClick();
            }
        });

        //显示gam按钮
        messageDialog.showButton3(R.string.btn_gam, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGamClick();
            }
        });
        // The styles are applied after all three buttons are set up and before show().
        messageDialog.setButtonStyle(2);
        messageDialog.setButtonStyle(3);
        messageDialog.show();
    }

    /**
     * 登陆方法点击事件
     */
    public abstract void onLoginClick();
    /**
     * 注册方法点击事件
     */
    public abstract void onRegisterClick();
    /**
     * gam方法点击事件
     */
    public abstract void onGamClick();

}
