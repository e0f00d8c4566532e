// Stand-in for android.widget.LcEditText, an EditText that the tablet's own firmware adds to
// android.widget (it is not in the SDK). The app's edit boxes extend it; here it is a plain EditText.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LcEditText extends EditText {
    public LcEditText(Context context) {
        super(context);
    }

    public LcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
