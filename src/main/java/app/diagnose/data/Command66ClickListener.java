/*
 * Click handler that, on each tap, sends command "66" with a single zero byte through the menu
 * listener's shared business object.
 */
package app.diagnose.data;

import android.view.View;

public class Command66ClickListener implements View.OnClickListener {
    public final DiagnoseMenuListener menuListener;

    public Command66ClickListener(DiagnoseMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {
        menuListener.business.sendBytes("66", new byte[]{0x00});
    }
}
