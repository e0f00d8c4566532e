/*
 * Shows a single help image, given as a drawable resource id, in a BaseDialog with its bottom
 * buttons hidden; the inflated view reaches the base class through createCustomView, and showHelp
 * only shows the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

public class RoxieBindingHelpDialog extends BaseDialog {
    public View helpView = null;
    public ImageView helpImage;
    public RoxieBindingHelpDialog(Context context,int resId) {
        super(context);
        hideBottomButtons();
        helpView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_roxie_binding_help, null);
        helpImage=helpView.findViewById(R.id.image_help);
        helpImage.setImageResource(resId);
    }

    @Override
    public View createCustomView() {
        return helpView;
    }

    public void showHelp() {
        show();
    }
}
