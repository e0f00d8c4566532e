package abbi.io.abbisdk;

import android.view.View;

// Written for the abbi part from its callers; members are added from what they use.
/** The same view path as ElementPosition under the name ElementFinder uses. */
public class ElementPath extends ElementPosition {
    public ElementPath(View view) {
        super(view);
    }
}
