/*
 * Declares one decorate method that takes and returns a TextView.
 */
package app.home;

import android.widget.TextView;

public class TextViewDecorator {

    public TextView decorate(TextView tv) {
        throw null;
    }
}
