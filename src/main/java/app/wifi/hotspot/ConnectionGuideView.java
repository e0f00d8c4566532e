package app.wifi.hotspot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ConnectionGuideView extends View {
    public ConnectionGuideView(Context context) {
        super(context);
    }

    public ConnectionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
