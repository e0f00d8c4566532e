package abbi.io.abbisdk;

import android.view.View;

// Written for the abbi part from its callers; members are added from what they use.
/** A view's path in its window, as recorded in and matched against element descriptions. */
public class BoundsProvider {

    public static ElementPosition getBounds(View view) {
        return new ElementPosition(view);
    }

    public static ElementPath getPath(View view) {
        return new ElementPath(view);
    }
}
