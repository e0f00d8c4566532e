/*
 * Dropdown popup that shows three lines of binding information under an anchor view: time, state
 * and language. The constructor inflates the layout once and keeps the three text views. show
 * fills each view with its label string followed by the value, matches the popup width to the
 * anchor, and drops the popup below the anchor. getStateName turns the state code into the text
 * used on the state line.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class AitInfoPopup {
    public Context context;
    public View contentView;
    public PopupWindow popupWindow;

    public TextView bindingTimeText;
    public TextView bindingStateText;
    public TextView bindingLanguageText;


    public AitInfoPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.mine_ait_sn_info_pop, null);
        // Passing true makes the window focusable from creation, and setOutsideTouchable below
        // lets a touch outside close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        bindingTimeText =  contentView.findViewById(R.id.tv_ait_binding_time);
        bindingStateText = contentView.findViewById(R.id.tv_ait_binding_state);
        bindingLanguageText = contentView.findViewById(R.id.tv_ait_binding_language);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Sets a background drawable that holds no bitmap, so nothing is painted behind the
        // inflated content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }
    public final String  getStateName( int state){
        int stateNameInt = 0;
        // Codes 0, 1 and 2 select the expired, expiring-soon and normal state strings.
        switch (state) {
            case 0:
                stateNameInt = R.string.ait_expired_status;
                break;
            case 1:
                stateNameInt = R.string.ait_expired_soon_status;
                break;
            case 2:
                stateNameInt = R.string.state_normal;
                break;
            default:
                break;
        }
        return context.getString(stateNameInt);
    }

    public void show(View anchorView, String time,int state,String language) {
        // With no anchor the popup is not shown and the text views keep their previous contents.
        if (null == anchorView) return;
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup's width follows the anchor and its height stays wrap content; for example, a
        // 300 px wide anchor gives a 300 px wide popup.
        popupWindow.setWidth(anchorView.getWidth());
        bindingTimeText.setText(context.getResources().getString(R.string.ait_binding_time) + time);
        bindingStateText .setText(context.getResources().getString(R.string.ait_binding_state) + getStateName(state));
        bindingLanguageText.setText(context.getResources().getString(R.string.ait_binding_language) + language);
        // Zero offsets place the popup's left edge at the anchor's left edge, directly below the
        // anchor.
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }
}
