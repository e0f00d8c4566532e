/*
 * Lets a user read the full text of a TextView in a dialog, either on a tap or on a long press.
 * The constructor captures the text once and installs one of two listeners. The tap listener opens
 * a dialog that can parse HTML, and the touch listener tracks a long press with a Timer and opens
 * an HTML dialog. The touch handling keeps the start point, the timer and a flag in fields that
 * persist across events.
 */
package app.diag.readiness;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 点击或长按时用对话框显示TextView的完整内容
 */
public class TextTipHelper {
    /**
     * text is a snapshot taken in the constructor, so later changes to the view's text are not
     * shown.
     */
    TextView view;
    String text;
    private float touchX;
    private float touchY;
    private Timer longPressTimer;
    /**
     * Set on the timer's thread after the delay; read and cleared by the touch listener.
     */
    private boolean longPressed;
    /**
     * 默认使用长按显示内容
     *
     * @param view
     */
    public TextTipHelper(TextView view) {
        this(view,false,false);
    }

    /**
     * Although declared after the constructor, this field initializer runs before the constructor
     * body, so the listener sees 1000 ms.
     */
    private long longPressDelay = 1000;
    /**
     * 点击或长按显示内容
     *
     * @param view
     * @param sizeisbig 为true时点击显示对话框，否则长按显示
     * @param useHtml 点击显示时是否按Html解析内容
     */
    public TextTipHelper(final TextView view, final boolean sizeisbig, final boolean useHtml) {
        this.view = view;
        // With a null view or empty text, no listener is attached at all.
        if (view == null)
            return;
        text = view.getText().toString();
        if (TextUtils.isEmpty(text))
            return;
        if(sizeisbig){
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDialog(useHtml);
                }
            });
        }else{
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every path returns false, so the view still handles its own touch events.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchX = event.getX();
                            touchY = event.getY();
                            longPressTimer = new Timer();
                            // The timer only raises the flag. The dialog opens from the next
                            // ACTION_MOVE that sees the flag, so a finger held perfectly still
                            // shows nothing until it moves.
                            longPressTimer.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    longPressed = true;

                                }
                            }, longPressDelay);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Pixel distance from the down point. A move from (0,0) to (12,16)
                            // gives 20, which keeps the timer, while (15,16) gives about 21.9 and
                            // cancels it.
                            double distance = Math.sqrt((event.getX() - touchX)
                                    * (event.getX() - touchX)
                                    + (event.getY() - touchY)
                                    * (event.getY() - touchY));
                            // 最小开启距离
                            if (distance > 20 && longPressTimer != null) {
                                longPressTimer.cancel();
                                longPressTimer = null;
                            }
                            // A flag that was already raised still opens the dialog after a
                            // cancel, because cancelling the timer does not clear the flag.
                            if (longPressed) {
                                longPressed = false;
                                //长按
                                showHtmlDialog();
                                longPressTimer = null;
                            }
                            break;
                        default:
                            // Up, cancel and any other action clear the flag and stop a pending
                            // timer.
                            longPressed = false;
                            if (longPressTimer != null) {
                                longPressTimer.cancel();
                                longPressTimer = null;
                            } else {
                                return false;
                            }
                            break;
                    }
                    return false;
                }
            });
        }



    }

    /**     长按显示Html对话框
     *
     */
    private void showHtmlDialog(){
        // createCustomView returns null, and the message and title views are looked up by id, so
        // the dialog's layout must provide dialog_message and view_title.
        BaseDialog dialog = new BaseDialog(view.getContext()){

            @Override
            public View createCustomView() {
                return null;
            }
        };
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
        LinearLayout subject = (LinearLayout) dialog.findViewById(R.id.view_title);
        subject.setVisibility(View.GONE);
        textView.setText(Html.fromHtml(text));
        textView.setTextIsSelectable(true);
        // Minimum size is 240 by 180 pixels, and the text is centered and uses the large size,
        // unlike the tap dialog.
        textView.setMinWidth(240);
        textView.setMinHeight(180);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen
                .textsize_large_B));
        dialog.show();
    }
    private void showDialog(boolean useHtml){
        BaseDialog dialog = new BaseDialog(view.getContext()){

            @Override
            public View createCustomView() {
                return null;
            }
        };
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_message);
        LinearLayout subject = (LinearLayout) dialog.findViewById(R.id.view_title);
        subject.setVisibility(View.GONE);
        // Plain text is shown unless useHtml is set; this dialog uses the normal text size and
        // leaves gravity unchanged.
        textView.setText(useHtml?Html.fromHtml(text):text);
        textView.setTextIsSelectable(true);
        textView.setMinWidth(240);
        textView.setMinHeight(180);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen
                .textsize_normal_M));
        dialog.show();
    }
}
