/*
 * Shows a message at the bottom of the screen in a full-width window with no dimming and a
 * transparent background. setMessage changes its text.
 */
package sytevex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class ReconnectDialog extends Dialog {

    private TextView tv_show_message;

    public ReconnectDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        Context context = getContext();
        // The theme is applied before setContentView so that the layout inflates with it.
        context.setTheme(R.style.style_dialog);
        this.setContentView(R.layout.sytevex_reconnect_dialog);

        tv_show_message = findViewById(R.id.tv_show_message);

        Window view = this.getWindow();
        if (view != null) {
            view.setGravity(Gravity.BOTTOM);
            view.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = view.getAttributes();
            lp.y = 0;
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, giving full width and
            // content height.
            lp.width = -1;
            lp.height = -2;

            lp.dimAmount = 0;
            view.setAttributes(lp);
            // Zero alpha hides the window background, so only the layout's own drawing shows.
            view.getDecorView().getBackground().setAlpha(0);
        }



    }

    public void setMessage(String m) {
        tv_show_message.setText(m);
    }

}
