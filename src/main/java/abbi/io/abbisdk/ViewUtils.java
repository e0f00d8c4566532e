package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// View lookups, window hooks and sizes in one place.
// LayoutUtils extends it, so its callers reach the same members.
public class ViewUtils {

    public static final String OVERLAY_TAG = "WALKME_VIEW";

    // ---------- sizes ----------

    private static Context context() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return activity != null ? activity : ABBIManager.getAppContext();
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int dpToPx(Integer dp) {
        return dp == null ? 0 : dpToPx(dp.intValue());
    }

    public static float dpToPx(double dp) {
        return (float) (dp * metrics().density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static Point getScreenSize() {
        return getDisplaySize(context());
    }

    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        WindowManager wm = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics dm = metrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        return size;
    }

    public static Point getWindowSize(View view) {
        View root = view != null ? view.getRootView() : null;
        if (root == null || root.getWidth() == 0) {
            return getScreenSize();
        }
        return new Point(root.getWidth(), root.getHeight());
    }

    public static Point getSize(ViewGroup group) {
        if (group == null || group.getWidth() == 0) {
            return getScreenSize();
        }
        return new Point(group.getWidth(), group.getHeight());
    }

    private static int dimen(Context context, String name) {
        if (context == null) return 0;
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight((Context) activity);
    }

    public static int getNavigationBarWidth(Context context) {
        return dimen(context, "navigation_bar_width");
    }

    public static boolean isTablet() {
        Context context = context();
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasHardwareKeyboard(Context context) {
        return context != null && context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS
                && context.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /** Moves a window point to screen coordinates, taking off the status bar the window sits under. */
    public static Point adjustToScreen(int x, int y) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow() != null) {
            int[] offset = LayoutUtils.getWindowOffset(new WeakReference<>(activity.getWindow().peekDecorView()));
            return new Point(x - offset[0], y - offset[1]);
        }
        return new Point(x, y);
    }

    public static boolean hasEnoughMemory(double bytes) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return bytes < free;
    }

    public static int withAlpha(int color, float alpha) {
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255)));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    // ---------- state of the current screen ----------

    public static boolean isValidActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) return false;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static boolean isMultiWindow() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /** Touches come in window coordinates when the app does not fill the screen. */
    public static boolean usesLocalCoords() {
        return isMultiWindow();
    }

    public static boolean isWindowOverlay() {
        return isMultiWindow();
    }

    /** The SDK shows nothing while it is not started or no activity can host it. */
    public static boolean isDisabled() {
        return !ABBIManager.isStarted() || !isValidActivity(ActivityTracker.getInstance().getCurrentActivity());
    }

    /** A capture cannot go on while the tracked activity is busy or gone. */
    public static boolean isBlocked() {
        return ActivityTracker.getInstance().isBusy() || isCaptureUnavailable();
    }

    public static boolean isCaptureUnavailable() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return !isValidActivity(activity) || activity.getWindow() == null || activity.getWindow().peekDecorView() == null;
    }

    // ---------- roots ----------

    public static View getDecorView(Activity activity) {
        return activity != null && activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
    }

    public static View getDecorView() {
        return getDecorView(ActivityTracker.getInstance().getCurrentActivity());
    }

    public static View getCurrentRootView() {
        View focused = getFocusedWindowView();
        return focused != null ? focused : getDecorView();
    }

    public static ViewGroup getContentView(Activity activity) {
        return activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
    }

    public static ViewGroup getRootLayout() {
        View decor = getDecorView();
        return decor instanceof ViewGroup ? (ViewGroup) decor : null;
    }

    public static View getOverlayRoot() {
        View window = getFocusedWindowView();
        return window instanceof ViewGroup ? window : getRootLayout();
    }

    public static View getActivityRootView() {
        return getDecorView();
    }

    /** The focused window that is not the activity's own, such as a dialog. */
    public static View getDialogRootView() {
        View decor = getDecorView();
        for (View v : getWindowViews()) {
            if (v != decor && v.hasWindowFocus() && v instanceof ViewGroup) {
                return v;
            }
        }
        View focused = getFocusedWindowView();
        return focused != null ? focused : decor;
    }

    public static View findRootView(Activity activity, boolean focusedOnly) {
        View window = findWindowView(activity, focusedOnly);
        return window != null ? window : getDecorView(activity);
    }

    public static View getTopParent(View view) {
        View top = view;
        while (top != null && top.getParent() instanceof View) {
            top = (View) top.getParent();
        }
        return top;
    }

    /** Whether the first view holds the second somewhere below it. */
    public static boolean isViewAncestor(WeakReference<View> ancestor, WeakReference<View> view) {
        View target = ancestor != null ? ancestor.get() : null;
        ViewParent parent = view != null && view.get() != null ? view.get().getParent() : null;
        while (target != null && parent != null) {
            if (parent == target) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public static View getContainerView(View view) {
        return getTopParent(view);
    }

    public static boolean isDialogRoot(View root) {
        if (root == null) return false;
        View decor = getDecorView();
        return root != decor && getWindowViews().contains(root);
    }

    // ---------- windows ----------

    /** Every window root of the process, read from the window manager's list. */
    @SuppressWarnings("unchecked")
    public static List<View> getWindowViews() {
        List<View> result = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field viewsField = global.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Object views = viewsField.get(instance);
            if (views instanceof List) {
                result.addAll((List<View>) views);
            } else if (views instanceof View[]) {
                for (View v : (View[]) views) result.add(v);
            }
        } catch (Throwable e) {
            Logger.log("window views: " + e);
        }
        return result;
    }

    public static View getFocusedWindowView() {
        List<View> views = getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).hasWindowFocus()) return views.get(i);
        }
        return null;
    }

    public static View findWindowView(Activity activity, boolean focusedOnly) {
        if (activity == null) return null;
        for (View v : getWindowViews()) {
            if (v.getContext() == activity || (v.getContext() != null && getActivity(v) == activity)) {
                if (!focusedOnly || v.hasWindowFocus()) return v;
            }
        }
        return null;
    }

    public static boolean hasPopupView() {
        return getPopupView() != null;
    }

    /** The top window that is neither the activity's decor nor a dialog with focus: a drop-down. */
    public static View getPopupView() {
        View decor = getDecorView();
        List<View> views = getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (v != decor && v instanceof ViewGroup && v.getClass().getName().contains("Popup")) {
                return v;
            }
        }
        return null;
    }

    private static Window windowOf(View view) {
        if (view == null) return null;
        Class<?> c = view.getClass();
        while (c != null && c != Object.class) {
            try {
                Field field = c.getDeclaredField("mWindow");
                field.setAccessible(true);
                Object window = field.get(view);
                return window instanceof Window ? (Window) window : null;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    public static Window.Callback getWindowCallback(View view) {
        Window window = windowOf(view);
        return window != null ? window.getCallback() : null;
    }

    public static void setWindowCallback(View view, Window.Callback callback) {
        Window window = windowOf(view);
        if (window != null) {
            window.setCallback(callback);
        }
    }

    // ---------- overlays ----------

    public static View createOverlay(RectF bounds, int color, final int radius) {
        Context context = context();
        final RectF rect = new RectF(bounds);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        View view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        };
        view.setTag(OVERLAY_TAG);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void attachHighlight(ViewGroup overlay, HighlightController controller) {
        if (overlay != null) {
            overlay.setWillNotDraw(false);
            overlay.setBackground(controller);
        }
    }

    public static void attachHighlighter(View view, HighlightController controller) {
        if (view != null) {
            view.setWillNotDraw(false);
            view.setBackground(controller);
        }
    }

    public static void addOverlayView(Activity activity, View view, boolean onTop) {
        ViewGroup root = (ViewGroup) getDecorView(activity);
        if (root == null || view == null) return;
        view.setTag(OVERLAY_TAG);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (onTop) {
            root.addView(view);
        } else {
            root.addView(view, 0);
        }
    }

    public static void removeOverlayView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeOverlay(View view) {
        removeOverlayView(view);
    }

    public static void setBackground(ImageView view, Drawable background) {
        if (view != null) view.setBackground(background);
    }

    public static void applyTint(EditText editText, int color) {
        if (editText != null && editText.getBackground() != null) {
            editText.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    // ---------- looking views up ----------

    public static Activity getActivity(View view) {
        Context context = view != null ? view.getContext() : null;
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isAncestorOf(WeakReference<View> child, WeakReference<View> ancestor) {
        View view = child != null ? child.get() : null;
        View top = ancestor != null ? ancestor.get() : null;
        if (view == null || top == null) return false;
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == top) return true;
            parent = parent.getParent();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> View findChildOfType(Class<T> type, View view) {
        if (view == null) return null;
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findChildOfType(type, group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message text of a dialog window, or its first text view. */
    public static View findView(WeakReference<View> root) {
        View view = root != null ? root.get() : null;
        if (view == null) return null;
        View message = view.findViewById(android.R.id.message);
        return message != null ? message : findChildOfType(TextView.class, view);
    }

    public static View getAdapterChildView(int position, AdapterView adapterView) {
        if (adapterView == null) return null;
        int index = position - adapterView.getFirstVisiblePosition();
        return index >= 0 && index < adapterView.getChildCount() ? adapterView.getChildAt(index) : null;
    }

    public static View getViewAtPosition(int position, AdapterView adapterView) {
        return getAdapterChildView(position, adapterView);
    }

    public static View findViewWithText(String text, ViewGroup group) {
        if (text == null || group == null) return null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (hasText(child, text)) return child;
            if (child instanceof ViewGroup) {
                View found = findViewWithText(text, (ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View findViewWithText(String text, AdapterView adapterView) {
        return findViewWithText(text, (ViewGroup) adapterView);
    }

    public static boolean hasText(View view, String text) {
        return text != null && text.equals(getTextOf(view));
    }

    public static boolean isRecyclerListView(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView;
    }

    public static boolean isRecyclerListView(ViewGroup view) {
        return isRecyclerListView((View) view);
    }

    // ---------- describing views ----------

    public static String getTextOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text != null ? text.toString() : null;
        }
        return null;
    }

    public static String getText(WeakReference<View> viewRef) {
        return getTextOf(viewRef != null ? viewRef.get() : null);
    }

    public static String getViewText(WeakReference<View> viewRef) {
        return getText(viewRef);
    }

    /** The text with line breaks and repeated spaces made single spaces, for pattern matching. */
    public static String getTextForMatching(WeakReference<View> viewRef) {
        String text = getText(viewRef);
        return text != null ? text.replaceAll("\\s+", " ").trim() : null;
    }

    /** The text a capture records: the view's own text, else its content description. */
    public static String getContentText(View view) {
        String text = getTextOf(view);
        if (text == null && view != null && view.getContentDescription() != null) {
            text = view.getContentDescription().toString();
        }
        return text;
    }

    public static String getClassName(Class<?> type) {
        return type != null ? type.getName() : null;
    }

    public static String getViewHashCode(WeakReference<View> viewRef) {
        View view = viewRef != null ? viewRef.get() : null;
        return view != null ? Integer.toHexString(System.identityHashCode(view)) : null;
    }

    public static RectF getBoundsOf(View view) {
        if (view == null) return new RectF();
        int[] xy = LayoutUtils.getLocationOnScreen(view);
        return new RectF(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    public static RectF getViewBounds(View view) {
        return getBoundsOf(view);
    }

    public static Bitmap getSnapshot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Comparator<String> getKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                try {
                    return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
                } catch (NumberFormatException e) {
                    return a.compareTo(b);
                }
            }
        };
    }

    // ---------- listeners held by text fields ----------

    private static Object readField(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Throwable e) {
            return null;
        }
    }

    public static TextView.OnEditorActionListener getEditorActionListener(EditText editText) {
        Object editor = readField(editText, TextView.class, "mEditor");
        Object input = editor != null ? readField(editor, editor.getClass(), "mInputContentType") : null;
        Object listener = input != null ? readField(input, input.getClass(), "onEditorActionListener") : null;
        return listener instanceof TextView.OnEditorActionListener ? (TextView.OnEditorActionListener) listener : null;
    }

    public static View.OnFocusChangeListener getFocusChangeListener(EditText editText) {
        if (editText == null) return null;
        return editText.getOnFocusChangeListener();
    }
}
