// Stand-in for android.widget.LcButton, a Button that the tablet's own firmware adds to
// android.widget (it is not in the SDK). Here it is a plain Button.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LcButton extends Button {
    public LcButton(Context context) {
        super(context);
    }

    public LcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LcButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
