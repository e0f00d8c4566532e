package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks up what a screen shows, for the tests. */
public final class Views {

    private Views() {
    }

    /** The first text view under view that reads text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
