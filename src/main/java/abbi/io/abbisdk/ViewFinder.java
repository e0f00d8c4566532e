/*
 * Finds the on-screen views under a point or around a rectangle by walking a view hierarchy, and
 * scrolls a RecyclerView or collapses an app bar. collectViewsAt and collectViewsIntersecting
 * recurse through a host group's children and return matches depth first, with a matching group
 * replaced by its matching descendants. findTopViewAt and findViewsContaining then take the
 * smallest visible match and prune later entries that are not both clickable and focusable,
 * consulting hasChildContaining, hasChildIntersecting and isTrackedView. All lists hold weak
 * references, so entries can turn null between collection and use; scrolling work is posted to the
 * main thread.
 */
package abbi.io.abbisdk;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewFinder {

    /**
     * With more than one match, finds the smallest-area match whose visible rect contains the
     * point, then prunes only the entries after it; entries before it are untouched. The last
     * remaining entry is returned, or null when nothing matched.
     */
    public static View findTopViewAt(WeakReference<ViewGroup> viewHost, int x, int y) {
        ArrayList<WeakReference<View>> views = collectViewsAt(viewHost, x, y);

        if (views.size() > 1) {
            Rect smallest = null;
            int smallestIndex = -1;

            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i).get();
                if (view != null) {

                    Rect currentRect = new Rect();
                    view.getGlobalVisibleRect(currentRect);
                    if (currentRect.contains(x, y)) {
                        // Area compare, e.g. 100x50=5000 beats 80x80=6400; the strict less-than
                        // keeps the earlier index on a tie.
                        if (smallest == null || currentRect.height() * currentRect.width() < smallest.height() * smallest.width()) {
                            smallest = currentRect;
                            smallestIndex = i;
                        }
                    }
                }

            }

            // If no match's visible rect contains the point, nothing is pruned and the last
            // collected entry is returned as is.
            if (smallestIndex != -1) {
                for (int j = smallestIndex + 1; j < views.size(); j++) {
                    if (j > views.size() - 1) {
                        break;
                    }

                    View view = views.get(j).get();

                    if (view == null) {
                        // Removing shifts the next entry into slot j, so j is stepped back to
                        // check that slot next.
                        views.remove(j);
                        j--;
                        continue;
                    }

                    // Kept only if both clickable and focusable, or if it is an untracked group
                    // with a child under the point.
                    if (!view.isClickable() || !view.isFocusable()) {
                        if (view instanceof ViewGroup && hasChildContaining((ViewGroup) view, x, y)
                                && !isTrackedView(view)) {
                            continue;
                        }
                        // Get rid of any view that is not clickable or focusable. This also means that we get rid of all childs of a view we choose to use
                        views.remove(j);
                        j--;
                    }
                }
            }
        }

        return views.size() > 0 ? views.get(views.size() - 1).get() : null;
    }

    /**
     * Resolves AppBarLayout by name, first in the support package and then in the material
     * package, swallowing load failures, so either library works. Only direct children of parent
     * are checked; the first instance is returned, else null.
     */
    public static Object findAppBarLayout(ViewGroup parent) {
        Class appbarLayoutClass = null;
        try {
            appbarLayoutClass = Class.forName("android.support.design.widget.AppBarLayout");
        } catch (Throwable ignored) {
        }
        if (appbarLayoutClass == null) {
            try {
                appbarLayoutClass = Class.forName("com.google.android.material.appbar.AppBarLayout");
            } catch (Throwable ignored) {
            }
        }

        if (appbarLayoutClass != null && parent != null) {
            try {
                for (int i = 0; i < parent.getChildCount(); ++i) {
                    View child = parent.getChildAt(i);
                    if (appbarLayoutClass.isInstance(child)) {
                        return child;
                    }
                }
            } catch (Throwable ignored) {
                Logger.error(Logger.LogCategory.FIND_ELEMENT, ignored.getMessage());
            }
        }
        return null;
    }


    /**
     * iterate from the depth, until depth equals to the hostView once a view intersect the host view, it is added to list
     *
     * @param viewHost       MUST not be null! Usually the decorView or a view
     * @param containingRect Usually is the element
     * @return the views that contain the element
     */
    public static ArrayList<WeakReference<View>> findViewsContaining(WeakReference<ViewGroup> viewHost, Rect containingRect) {
        // Same pruning idea as findTopViewAt, but the whole list is returned. The anchor is the
        // smallest match whose visible rect wholly contains the given rect, and later entries
        // whose view was collected stay in the list here.
        ArrayList<WeakReference<View>> possibleViews = collectViewsIntersecting(viewHost, containingRect);

        try {
            if (possibleViews.size() > 1) {

                Rect smallest = null;
                int smallestIndex = -1;

                for (int i = 0; i < possibleViews.size(); i++) {

                    WeakReference<View> item = possibleViews.get(i);
                    Rect currentRect = new Rect();

                    if (item.get() != null) {
                        item.get().getGlobalVisibleRect(currentRect);
                        if (currentRect.contains(containingRect)) {
                            // E.g. rects of 200x40 and 60x60 both containing the element: 8000
                            // versus 3600, so the 60x60 one becomes the anchor.
                            if (smallest == null || currentRect.height() * currentRect.width() < smallest.height() * smallest.width()) {
                                smallest = currentRect;
                                smallestIndex = i;
                            }

                        }
                    }
                }

                if (smallestIndex != -1) {
                    for (int j = smallestIndex + 1; j < possibleViews.size(); j++) {
                        if (j > possibleViews.size() - 1) {
                            break;
                        }

                        WeakReference<View> item = possibleViews.get(j);

                        // Removes later entries that are tracked, or that are not both clickable
                        // and focusable unless they are a group with a child overlapping the rect.
                        if ((item.get() != null && isTrackedView(item.get()))
                                || (item.get() != null && (!item.get().isClickable() || !item.get().isFocusable()) &&
                                (!(item.get() instanceof ViewGroup) ||
                                        !hasChildIntersecting((ViewGroup) item.get(), containingRect)))) {

                            // Get rid of tracked views and of views that are not interactive and have no intersecting child. This also means that we get rid of all childs of a view we choose to use
                            possibleViews.remove(item);
                            j--;
                        }
                    }
                }
            }

        } catch (Exception ignored) {
            // On any exception the list is returned as pruned so far.
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ignored.getMessage());
        }

        return possibleViews;
    }


    /**
     * Posted to the main looper, so it may be called from any thread. When the RecyclerView has a
     * CoordinatorLayout behavior and a CoordinatorLayout parent, the sibling app bar is collapsed
     * first; failures there are logged and do not stop the scroll. collapseAppBar posts again, so
     * the collapse runs in a later message than the scroll call.
     */
    public static void scrollRecyclerTo(final RecyclerView recyclerView, final int position) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        if (recyclerView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams &&
                                ((CoordinatorLayout.LayoutParams) recyclerView.getLayoutParams()).getBehavior() != null) {
                            if (recyclerView.getParent() instanceof CoordinatorLayout) {
                                CoordinatorLayout parent = (CoordinatorLayout) recyclerView.getParent();
                                Object appBar = findAppBarLayout(parent);
                                // Only the support-library AppBarLayout passes this check, even
                                // though findAppBarLayout may return the material class.
                                if (appBar instanceof AppBarLayout) {
                                    collapseAppBar(appBar);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(Logger.LogCategory.FIND_ELEMENT, "failed to scroll recycler view " + e.getMessage());
                    }
                    recyclerView.smoothScrollToPosition(position);
                } catch (Throwable t) {
                    Logger.error(Logger.LogCategory.FIND_ELEMENT, t.getMessage());
                }
            }
        });

    }

    /**
     * setExpanded(false, true) collapses with animation on the main thread; any other argument
     * type is ignored.
     */
    public static void collapseAppBar(final Object appBar) {
        if (appBar instanceof AppBarLayout) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((AppBarLayout) appBar).setExpanded(false, true);
                    } catch (Exception e) {
                        Logger.error(Logger.LogCategory.FIND_ELEMENT, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Captures a description of v and compares it with equals against each element tracked by the
     * ActivityTracker's accessibility helper. Returns false with no helper, an empty tracked list,
     * a null capture or any exception.
     */
    public static boolean isTrackedView(View v) {
        try {
            ActivityTracker tracker = ActivityTracker.getInstance();
            AccessibilityHelper trackerHelper = tracker.getAccessibilityHelper();
            if (trackerHelper != null) {

                ArrayList<ElementDescription> trackerElements = trackerHelper.getTrackedElements();
                if (trackerElements.size() == 0) {
                    return false;
                }

                ElementDescription campaignElement = ViewCaptureHelper.captureView(v, true);
                if (campaignElement != null) {
                    for (ElementDescription element : trackerElements) {
                        if (element.equals(campaignElement)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * Helper function to check if any child, clipped to the parent's visible area, contains the given point.
     *
     * @param v The parent
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     * @return Whether any child contains the point
     */
    public static boolean hasChildContaining(ViewGroup v, int x, int y) {
        // E.g. parent 0,0-100,100, child 50,50-150,150, point 120,120: intersect clips the child
        // to 50,50-100,100, which lacks the point, so false. Only direct children are checked.
        Rect viewRect = new Rect();

        v.getGlobalVisibleRect(viewRect);

        for (int i = 0; i < v.getChildCount(); ++i) {
            View child = v.getChildAt(i);
            Rect childRect = new Rect();
            child.getGlobalVisibleRect(childRect);
            if (childRect.intersect(viewRect)) {
                if (childRect.contains(x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Helper function to check if any intersection of the containingRect any views within it,
     * return true for any kind of intersection, including containingRect fully containing a view.
     *
     * @param containingRect The intersection rectangle
     * @param v              The parent
     * @return Is the containingRect area has any views contained within it or not
     */
    public static boolean hasChildIntersecting(ViewGroup v, Rect containingRect) {
        // Only direct children are checked; intersect changes childRect in place but leaves
        // containingRect as it was.
        for (int i = 0; i < v.getChildCount(); ++i) {
            View child = v.getChildAt(i);
            Rect childRect = new Rect();
            child.getGlobalVisibleRect(childRect);
            if (childRect.intersect(containingRect)) {
                return true;
            }
        }

        return false;
    }


    /**
     * This function traverses the hierarchy of views and stores to a list views that contain the given point
     */
    public static ArrayList<WeakReference<View>> collectViewsAt(WeakReference<ViewGroup> viewHost, int x, int y) {
        // Uses the unclipped screen rect (screen location plus width and height), unlike the
        // visible rects used elsewhere. A shown, untagged child under the point is added if opaque
        // enough; a group is searched recursively, and when any descendant matched, its own entry
        // is swapped for them.
        ArrayList<WeakReference<View>> possibleViews = new ArrayList<>();
        if (viewHost.get() == null) {
            return possibleViews;
        }

        Rect rect = new Rect(0, 0, 0, 0);

        try {
            // The referent is rechecked on each pass since it is weak and may be collected
            // mid-walk.
            for (int i = 0; viewHost.get() != null && i < viewHost.get().getChildCount(); ++i) {
                View child = viewHost.get().getChildAt(i);

                if (!child.isShown() || (child.getTag() != null && child.getTag().equals("WALKME_VIEW"))) {
                    Logger.d(Logger.LogCategory.FIND_ELEMENT, "view is invisible, or WALKME_VIEW");
                    continue;
                }

                int[] pos = LayoutUtils.getScreenLocation(child);

                rect.set(pos[0], pos[1], pos[0] + child.getWidth(), pos[1] + child.getHeight());

                if (rect.contains(x, y)) {
                    try {

                        double alpha = child.getAlpha();
                        // Views at 0.3 alpha or less are never returned as targets but are still
                        // descended into.
                        if (alpha > 0.3) {
                            possibleViews.add(new WeakReference<>(child));
                        }

                        if (child instanceof ViewGroup) {
                            ArrayList<WeakReference<View>> childPossibleViews = collectViewsAt(new WeakReference<>((ViewGroup) child), x, y);
                            if (childPossibleViews.size() > 0) {
                                // Finds and drops the group's own entry just added above, so only
                                // its deeper matches stand for it.
                                for (WeakReference<View> possibleView : possibleViews) {
                                    if (possibleView.get() != null && possibleView.get().equals(child)) {
                                        possibleViews.remove(possibleView);
                                        break;
                                    }
                                }
                            }
                            possibleViews.addAll(childPossibleViews);
                        }

                    } catch (Exception ignored) {
                        Logger.error(Logger.LogCategory.FIND_ELEMENT, "capture contains || intersect" + ignored);
                    }

                }
            }
        } catch (Exception ignored) {
        }

        return possibleViews;
    }

    /**
     * This function traverses the hierarchy of views and stores to a list views that contains the rect object
     */
    public static ArrayList<WeakReference<View>> collectViewsIntersecting(WeakReference<ViewGroup> viewHost, Rect rect) {
        // Descends into any shown, untagged child whose visible rect overlaps the rect, but adds a
        // child only if its visible rect wholly contains the rect and its alpha is above 0.3.
        ArrayList<WeakReference<View>> possibleViews = new ArrayList<>();
        if (viewHost.get() == null) {
            return possibleViews;
        }

        Rect intersectingRect = new Rect(0, 0, 0, 0);

        try {
            for (int i = 0; viewHost.get() != null && i < viewHost.get().getChildCount(); ++i) {
                View child = viewHost.get().getChildAt(i);

                if (!child.isShown() || (child.getTag() != null && child.getTag().equals("WALKME_VIEW"))) {
                    Logger.d(Logger.LogCategory.FIND_ELEMENT, "view is invisible, or WALKME_VIEW");
                    continue;
                }

                // The same Rect is reused for every child and overwritten here before each test.
                child.getGlobalVisibleRect(intersectingRect);

                // intersect clips intersectingRect in place, e.g. child 0,0-100,100 with rect
                // 10,10-20,20 becomes 10,10-20,20 and still contains it, while child 0,0-15,15
                // becomes 10,10-15,15 and does not, so containment keeps meaning full containment.
                if (intersectingRect.intersect(rect) || intersectingRect.contains(rect)) {
                    try {
                        double alpha = child.getAlpha();

                        if (alpha > 0.3 && intersectingRect.contains(rect)) {
                            possibleViews.add(new WeakReference<>(child));
                        }

                        if (child instanceof ViewGroup) {
                            ArrayList<WeakReference<View>> childPossibleViews = collectViewsIntersecting(new WeakReference<>((ViewGroup) child), rect);
                            if (childPossibleViews.size() > 0) {
                                // This drops this child's own entry whenever children matched. It
                                // only does so when the last list entry is this child.
                                if (possibleViews.size() > 0 && possibleViews.get(possibleViews.size() - 1).get() == child) {
                                    possibleViews.remove(possibleViews.size() - 1);
                                }
                            }
                            possibleViews.addAll(childPossibleViews);
                        }

                    } catch (Exception ignored) {
                        Logger.error(Logger.LogCategory.FIND_ELEMENT, ignored.getMessage());
                    }

                }
            }
        } catch (Exception ignored) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ignored.getMessage());
        }

        return possibleViews;
    }
}
