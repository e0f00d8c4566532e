package abbi.io.abbisdk;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/** Where views sit on screen and in their window. */
public class LayoutUtils extends ViewUtils {

    public static Rect getWindowRect(View view) {
        Rect rect = new Rect();
        if (view != null) {
            view.getWindowVisibleDisplayFrame(rect);
        }
        return rect;
    }

    /** The view's window origin on screen, so window coordinates can be made screen ones. */
    public static int[] getWindowOffset(WeakReference<View> viewRef) {
        int[] offset = new int[2];
        View view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            int[] onScreen = new int[2];
            int[] inWindow = new int[2];
            view.getLocationOnScreen(onScreen);
            view.getLocationInWindow(inWindow);
            offset[0] = onScreen[0] - inWindow[0];
            offset[1] = onScreen[1] - inWindow[1];
        }
        return offset;
    }

    public static int[] getLocationOnScreen(View view) {
        int[] xy = new int[2];
        if (view != null) {
            view.getLocationOnScreen(xy);
        }
        return xy;
    }

    public static int[] getScreenLocation(View view) {
        return getLocationOnScreen(view);
    }

    public static int[] getCurrentLocation(View view) {
        int[] xy = new int[2];
        if (view != null) {
            view.getLocationInWindow(xy);
        }
        return xy;
    }

    public static Rect getVisibleFrame(ViewGroup parent) {
        Rect rect = new Rect();
        if (parent != null) {
            parent.getWindowVisibleDisplayFrame(rect);
        }
        return rect;
    }
}
