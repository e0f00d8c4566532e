package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches an activity's visible frame to tell its listeners when the soft keyboard shows or hides,
 * and how tall it is.
 */
public class KeyboardUtils {

    /** Overlays that move out of the keyboard's way. */
    public interface Listener {
        void adjustForKeyboard(boolean visible);
    }

    public interface KeyboardListener {
        void onKeyboardStateChanging(boolean shown);

        void onKeyboardStateChanged(boolean shown);
    }

    private static final Map<Object, ViewTreeObserver.OnGlobalLayoutListener> LAYOUT_LISTENERS = new HashMap<>();
    private static final Map<Object, WeakReference<View>> ROOTS = new HashMap<>();
    private static int keyboardHeight = 0;

    public static synchronized void addListener(WeakReference<Activity> activityRef, final Object listener) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || listener == null || LAYOUT_LISTENERS.containsKey(listener)) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown = false;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int hidden = root.getRootView().getHeight() - frame.bottom;
                boolean nowShown = hidden > root.getRootView().getHeight() * 0.15;
                if (nowShown == shown) {
                    return;
                }
                shown = nowShown;
                keyboardHeight = nowShown ? hidden : 0;
                if (listener instanceof KeyboardListener) {
                    ((KeyboardListener) listener).onKeyboardStateChanging(nowShown);
                }
                if (listener instanceof Listener) {
                    ((Listener) listener).adjustForKeyboard(nowShown);
                }
                if (listener instanceof KeyboardListener) {
                    ((KeyboardListener) listener).onKeyboardStateChanged(nowShown);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LAYOUT_LISTENERS.put(listener, layoutListener);
        ROOTS.put(listener, new WeakReference<>(root));
    }

    public static synchronized void removeListener(Object listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LAYOUT_LISTENERS.remove(listener);
        WeakReference<View> rootRef = ROOTS.remove(listener);
        if (layoutListener != null && rootRef != null && rootRef.get() != null) {
            rootRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }

    /** Forgets the last keyboard height, for example when a form closes. */
    public static void reset() {
        keyboardHeight = 0;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
