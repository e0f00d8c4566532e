package abbi.io.abbisdk;

import android.graphics.Point;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ObjectNodeView extends View {
    public ObjectNodeView(Context context) {
        super(context);
    }

    public ObjectNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface VersionQueryListener {
        void onTap(Point point);
    }
}
