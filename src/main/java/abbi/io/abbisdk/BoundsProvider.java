package abbi.io.abbisdk;

import android.view.View;

/** A view's path in its window, as recorded in and matched against element descriptions. */
public class BoundsProvider {

    public static ElementPosition getBounds(View view) {
        return new ElementPosition(view);
    }

    public static ElementPosition getPath(View view) {
        return new ElementPosition(view);
    }
}
