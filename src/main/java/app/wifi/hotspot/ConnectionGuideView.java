package app.wifi.hotspot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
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
