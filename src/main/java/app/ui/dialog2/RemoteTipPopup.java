/*
 * Tip bubble popup that appears above an anchor view and closes when tapped. The constructor
 * inflates the layout. It applies three background drawables looked up by name, but only when all
 * three exist. It then sets up a popup that does not take focus. showTip measures the content and
 * the anchor to compute offsets that lift the bubble above the anchor.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvenix.x431.diag.R;

import app.util4.DensityUtil;

public class RemoteTipPopup {
    public View contentView;
    public PopupWindow popupWindow;

    public RemoteTipPopup(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.web_remote_pop_tip_view, null);
        // getIdentifier returns 0 when the package has no drawable with that name.
        int bg1ResId = context.getResources().getIdentifier("remote_tip_1", "drawable", context.getPackageName());
        int bg2ResId = context.getResources().getIdentifier("remote_tip_2", "drawable", context.getPackageName());
        int bg3ResId = context.getResources().getIdentifier("remote_tip_3", "drawable", context.getPackageName());
        // All three must resolve; otherwise the layout keeps its own backgrounds instead of mixing
        // the two sets.
        if (bg1ResId != 0 && bg2ResId !=0 && bg3ResId !=0){
            contentView.findViewById(R.id.view_bg1).setBackgroundResource(bg1ResId);
            contentView.findViewById(R.id.view_bg2).setBackgroundResource(bg2ResId);
            contentView.findViewById(R.id.view_bg3).setBackgroundResource(bg3ResId);
        }

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Not focusable, so key input stays with the window beneath while the tip is visible.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        // Tapping anywhere on the bubble dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTip();
            }
        });
    }

    public void dismissTip() {
        popupWindow.dismiss();
    }

    public void showTip(View anchorView) {
        if (null == anchorView) return;
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The offsets are built from measured sizes: x is 110 minus the content width, and y is
        // -25 minus the anchor height minus the content height. For example, content 200×80 and
        // anchor height 40 give x = -90 and y = -145. Because showAsDropDown measures from the
        // anchor's bottom edge, this places the bubble above the anchor.
        int x = 110 - DensityUtil.measureView(contentView)[0];
        int y = -25 - DensityUtil.measureView(anchorView)[1] - DensityUtil.measureView(contentView)[1];
        popupWindow.showAsDropDown(anchorView, x,y);
    }
}
