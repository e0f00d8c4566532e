// Stand-in for android.widget.LcRadioButton, a RadioButton that the tablet's own firmware adds to
// android.widget (it is not in the SDK). Here it is a plain RadioButton.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LcRadioButton extends RadioButton {
    public LcRadioButton(Context context) {
        super(context);
    }

    public LcRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LcRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
