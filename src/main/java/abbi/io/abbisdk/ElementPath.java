package abbi.io.abbisdk;

import android.view.View;

/** The same view path as ElementPosition under the name ElementFinder uses. */
public class ElementPath extends ElementPosition {
    public ElementPath(View view) {
        super(view);
    }
}
