package core.kit.framework.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.util4.ActivityStack;

/**
 * Frees what a closed screen still holds: the drawables of its views and its place in the app's
 * activity stack.
 */
public class MemoryCleaner {

    private static final MemoryCleaner instance = new MemoryCleaner();

    public static MemoryCleaner getInstance() {
        return instance;
    }

    /** Detaches drawable callbacks and image bitmaps from the view tree, then empties its groups. */
    public static void unbindViews(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindViews(group.getChildAt(i));
            }
            // An AdapterView does not allow removeAllViews.
            if (!(view instanceof AdapterView<?>)) {
                group.removeAllViews();
            }
        }
    }

    /** The activity is gone: it leaves the activity stack it joined when it was created. */
    public void remove(Activity activity) {
        ActivityStack.activities.remove(activity);
    }
}
