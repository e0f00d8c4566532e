/*
 * Finds a recorded UI element in the current screen's view hierarchy, reports whether it is
 * visible, and can scroll or collapse its containers so that it comes into view.
 * findElementForActivity and findElementAsync pick the search by the description's version:
 * version 1 goes to ViewSearcher, and version 2 goes to findElementFromRoot. findElementFromRoot
 * first resolves an optional list container and its row, then runs findElementInView, which tries
 * an accessibility id, then a resource id, then class and text ranked by path similarity. Scrolls
 * and app-bar collapses are posted to the main looper, so they take effect only after the check
 * that asked for them has returned.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Every member is static and the class keeps no fields, so all state is passed in or read from
 * ActivityTracker, ViewUtils and the view tree at call time.
 */
public class ElementFinder {

    /**
     * Receives the outcome of findElementAsync, which passes null when capture fails, when there
     * are no captured bounds, or when an exception is thrown.
     */
    public interface FindCallback {
        void onResult(ElementResult elementResult);
    }

    /**
     * The tracked current activity is used only to gate the search, which then starts from
     * ViewUtils.getCurrentRootView. The method returns null when there is no activity, when the
     * activity is invalid, or on an exception. Otherwise it always returns an ElementResult, even
     * when no view was found, in which case the result holds a null view.
     */
    public static ElementResult findElementV2(ExperienceItem item, boolean exactMode) {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity == null) {
                return null;
            }
            if (!ViewUtils.isValidActivity(activity)) {
                return null;
            }
            Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: using V2 with desc: " + item.getElement());
            View view = ViewUtils.getCurrentRootView();
            WeakReference<View> rootView = new WeakReference<>(view);
            View foundElement = findElementFromRoot(item, exactMode, rootView);
            return new ElementResult(foundElement, item);
        }
        catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
            return null;
        }
    }

    /**
     * Version 1 descriptions use ViewSearcher and version 2 descriptions use findElementV2. A null
     * description or any other version leaves the result null. Visibility is set only when scroll
     * is true and a view was found. The check validates the window, and in exact mode it may
     * scroll the view as a side effect.
     */
    public static ElementResult findElementForActivity(WeakReference<Activity> mActivity, ExperienceItem item, boolean exactMode, boolean scroll) {
        try {
            if (mActivity == null || mActivity.get() == null || mActivity.get().isFinishing()) {
                return null;
            }
            ElementResult result = null;
            if (item.getElement() != null) {
                if (item.getElement().getVersion() == 1) {
                    ViewSearcher viewSearcher = new ViewSearcher(mActivity.get(), item, exactMode);
                    View foundElement = viewSearcher.getFoundView();
                    result = new ElementResult(foundElement, item);
                } else if (item.getElement().getVersion() == 2) {
                    result = findElementV2(item, exactMode);
                }
            }

            // The activity is checked again here because the search runs between the two checks,
            // and the activity may have started finishing in the meantime.
            if (mActivity.get() != null && !mActivity.get().isFinishing()) {
                if (scroll && result != null && result.getView() != null) {
                    View view = result.getView();
                    boolean visible = isVisibleOnScreen(view, exactMode, true);
                    result.setVisible(visible);
                }
            }
            return result;
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    /**
     * Captures the item through CaptureManager, then works out visibility from the captured bounds
     * rather than from the live view. Every path through onCaptured and onFailure ends by handing
     * either a result or null to the callback, when a callback is given.
     */
    public static void findElementAsync(final ExperienceItem item, final boolean exactMode, final FindCallback callback) {
        CaptureManager.getInstance().capture(item.getId(), item, new CaptureManager.CaptureResultListener() {
            @Override
            public void onCaptured(ExperienceItem experienceItem) {
                try {
                    if (experienceItem == null) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        return;
                    }
                    ElementBounds elementBounds = null;
                    if (experienceItem.getElement() != null) {
                        elementBounds = experienceItem.getElement().getWebElemDesc();
                    }
                    if (elementBounds == null) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                        return;
                    }

                    boolean isOnScreen = false;

                    // RectF.intersect replaces screenRect with the overlap when it returns true.
                    // The element counts as on screen when that overlap covers at least 10% of the
                    // element's own area. No overlap at all leaves isOnScreen false.
                    Point size = ViewUtils.getScreenSize();
                    RectF elementBoundsRect = elementBounds.getRect();
                    RectF screenRect = new RectF(0, 0, size.x, size.y);
                    if (screenRect.intersect(elementBoundsRect)) {
                        boolean intersect = screenRect.intersect(elementBoundsRect);
                        if (intersect) {
                            // Example: an element of 100x200 has an area of 20000, so the
                            // threshold is 2000. An overlap of 100x15 (1500) gives false, while an
                            // overlap of 100x30 (3000) gives true.
                            if (screenRect.width() * screenRect.height() < (elementBoundsRect.width() * elementBoundsRect.height()) * 0.1) {
                                isOnScreen = false;
                            } else {
                                isOnScreen = true;
                            }
                        } else {
                            isOnScreen = true;
                        }
                    }

                    if (experienceItem.getElement() != null) {
                        experienceItem.getElement().setWebElemDesc(elementBounds);
                    }
                    // Passing scroll as false skips isVisibleOnScreen, so nothing is scrolled
                    // here. Visibility is set below from the captured bounds instead.
                    ElementResult elementResult = findElementForActivity(new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity()), experienceItem, exactMode, false);


                    if (elementResult != null) {
                        // visible only when the captured bounds are visible and mostly on screen
                        boolean visible = (elementBounds.getVisibility() == 0 && isOnScreen);
                        elementResult.setVisible(visible);
                    }

                    if (callback != null) {
                        callback.onResult(elementResult);
                    }
                } catch (Exception e) {
                    Logger.error(Logger.LogCategory.FIND_ELEMENT, e.toString());
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Looks up the resource id of the given id name, falling back to the system resources.
     *
     * @param activity     the context whose resources are searched
     * @param idName       the id name to search for
     * @return The resource id, 0 if there is no such resource, or -1 if idName is null.
     */
    public static int findResourceId(Context activity, String idName) {
        // The value -1 also survives when getIdentifier throws, because the exception is swallowed
        // before id is reassigned.
        int id = -1;
        try {
            if (idName != null) {
                id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
                if (id == 0) {
                    id = Resources.getSystem().getIdentifier(idName, "id", activity.getPackageName());
                }
            }

        } catch (Exception ignored) { }
        return id;
    }

    /**
     * Search order: if the merged config asks for an accessibility id, that search alone decides
     * the result. Otherwise, unless ids are ignored, an id search runs, and the class-and-text
     * search runs only if the id search yields no accepted view. The method returns null when
     * nothing qualifies or on any exception.
     */
    public static View findElementInView(ExperienceItem item, WeakReference<View> anchor, boolean exactMode) {
        try {
            View foundView = null;
            if (anchor.get() == null || item.getElement() == null) {
                return null;
            }

            ElementDescription elementDescription = item.getElement();
            CaptureConfig captureConfig = item.getFlags();

            boolean searchByAccessibilityId = false;
            boolean skipIdSearch = false;
            boolean ignoreClassName = false;
            boolean ignoreText = false;
            String textPattern = null;
            String elementText = elementDescription.getText();

            // The config from the accessibility helper and the item's own flags are merged. If
            // merging throws, every flag stays false and there is no pattern, which gives the
            // default order of id search followed by class-and-text search.
            CaptureConfig.NativeMatchConfig mergedMatchConfig = null;
            try {
                CaptureConfig.NativeMatchConfig nativeMatchConfig = null;
                AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
                if (null != accessibilityHelper && null != accessibilityHelper.getCaptureConfig()) {
                    nativeMatchConfig = accessibilityHelper.getCaptureConfig().getNative();
                }
                CaptureConfig.NativeMatchConfig experienceMatchConfig = captureConfig != null ? captureConfig.getNative() : null;
                mergedMatchConfig = CaptureConfig.NativeMatchConfig.merge(nativeMatchConfig, experienceMatchConfig);
            } catch (Exception ex) {
                Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
            }

            if (null != mergedMatchConfig) {
                searchByAccessibilityId = mergedMatchConfig.isMatchAccessibilityId();
                skipIdSearch = mergedMatchConfig.isIgnoreId();
                ignoreClassName = mergedMatchConfig.isIgnoreClassName();
                ignoreText = mergedMatchConfig.isIgnoreText();

                if (!TextUtils.isEmpty(mergedMatchConfig.getTextMatchRegex()))
                    textPattern = mergedMatchConfig.getTextMatchRegex();
            }

            // In accessibility-id mode an empty recorded id or a miss returns null, with no
            // fallback to the id or class searches.
            if (searchByAccessibilityId) {
                Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Trying to find by accessibility id..");
                if (!TextUtils.isEmpty(elementDescription.getAccessibilityId())) {
                    if (anchor.get() == null) {
                        return null;
                    }
                    foundView = findViewByAccessibilityId(anchor, elementDescription.getAccessibilityId());
                    if (foundView != null) {
                        Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Found by accessibility id!");
                        return foundView;
                    }
                }
                Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Failed to find by accessibility id");
                return null;
            }

            if (!skipIdSearch) {
                Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Trying to find by id..");
                // A recorded id of -1 means there is no id, so only the xpath and class checks
                // below can still apply, and both need foundView to be non-null.
                if (elementDescription.getId() != -1) {
                    if (anchor.get() == null) {
                        return null;
                    }
                    int id = elementDescription.getId();
                    foundView = anchor.get().findViewById(id);
                    // When the recorded numeric id matches nothing, the recorded id name is
                    // resolved against the current resources, and the resulting id is tried if it
                    // differs from the recorded one.
                    if (foundView == null && elementDescription.getIdName() != null) {
                        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        if (activity != null) {
                            int newId = findResourceId(activity, elementDescription.getIdName());
                            if (newId != -1 && newId != id) {
                                foundView = anchor.get().findViewById(newId);
                                Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Trying to find by idName..");
                            }
                        }
                    }

                    // in case we used exact mode, and the view we found has same id as other views on the current screen
                    if (foundView != null && exactMode) {
                        List<WeakReference<View>> sameIdViews = findViewsById(anchor, id);
                        //in case we still have multiple elements, find the one which also matches class and text
                        if (sameIdViews.size() > 1) {
                            List<WeakReference<View>> filteredMatches = new ArrayList<>();
                            for (WeakReference<View> view_ : sameIdViews) {
                                boolean matchesText = true, matchesClassType = true;

                                // When text is not ignored, a regex is matched against the
                                // matching text if one is set. Otherwise the text must equal the
                                // recorded text. With neither a regex nor recorded text, the text
                                // counts as a match.
                                if (!ignoreText) {
                                    String currentText = ViewUtils.getText(view_);
                                    if (textPattern != null) {
                                        matchesText = matchesRegex(textPattern, ViewUtils.getTextForMatching(view_));
                                    } else if (elementText != null) {
                                        matchesText = elementText.equals(currentText);
                                    }
                                }

                                // The class name is compared ignoring case, and only when the
                                // view's class name is known. A null class name keeps the
                                // candidate.
                                if (matchesText && !ignoreClassName) {
                                    String currentClass = ViewUtils.getClassName((Class<View>) view_.get().getClass());
                                    String targetClass = elementDescription.getClassName();
                                    if (currentClass != null) {
                                        matchesClassType = currentClass.equalsIgnoreCase(targetClass);
                                    }
                                }

                                if (matchesText && matchesClassType) {
                                    filteredMatches.add(view_);
                                }
                            }
                            // Exactly one survivor is returned directly. Zero or several survivors
                            // clear foundView, which skips the xpath walk and the final id check
                            // and drops through to the class search.
                            if (filteredMatches.size() == 1) {
                                return filteredMatches.get(0).get();
                            } else {
                                foundView = null;
                            }
                        }
                    }
                }

                // walk down from the nearest ancestor on the recorded path that has an id,
                // following the recorded child indices; prefer that view if its id matches
                if (foundView != null && elementDescription.getXpath() != null &&
                        elementDescription.getXpath().getSteps() != null && elementDescription.getXpath().getSteps().size() > 1) {
                    try {
                        List<PathStep> path = elementDescription.getXpath().getSteps();
                        List<Integer> childrenIndices = elementDescription.getXpath().getChildIndices();

                        // The walk starts at the second-to-last step (the element's parent) and
                        // moves toward the root. It stops at the first step that has an id,
                        // whether or not the descent succeeds. Example: with steps 0 to 3 where
                        // step 1 is the nearest step with an id, the walk takes that view, then
                        // its child childIndices[2], then that view's child childIndices[3].
                        for (int i = path.size() - 2; i >= 0; i--) {
                            PathStep step = path.get(i);
                            if (step.getViewId() != -1) {
                                if (anchor.get() == null) {
                                    return null;
                                }
                                View candidate = anchor.get().findViewById(step.getViewId());
                                for (int j = i + 1; j < childrenIndices.size(); j++) {
                                    // A non-ViewGroup stops further descent, and later indices
                                    // leave the candidate unchanged.
                                    if (candidate instanceof ViewGroup) {
                                        candidate = ((ViewGroup) candidate).getChildAt(childrenIndices.get(j));
                                    }
                                }
                                // The candidate replaces the id match only when both have the same
                                // id. This can pick the right one among same-id views along the
                                // recorded path, but never a view with a different id.
                                if (candidate != null && candidate.getId() == foundView.getId()) {
                                    foundView = candidate;
                                }
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
                    }
                }

                // The final check for an id match requires the class, compared ignoring case,
                // unless class names are ignored, plus the regex if one is set. Recorded plain
                // text is not compared here. A failure falls through to the class search.
                if (foundView != null) {
                    String currentClass = ViewUtils.getClassName((Class<View>) foundView.getClass());
                    String targetClass = elementDescription.getClassName();
                    WeakReference<View> refToFoundView = new WeakReference<>(foundView);
                    if ((ignoreClassName || (currentClass != null && currentClass.equalsIgnoreCase(targetClass)))
                            && (textPattern == null || matchesRegex(textPattern, ViewUtils.getTextForMatching(refToFoundView)))) {
                        Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Found by id!");
                        return foundView;
                    }
                }
            }

            Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Trying to find by type..");

            if (anchor.get() == null) {
                return null;
            }

            // A null class name makes matchesClassName accept every view, so ignoring class names
            // collects the whole subtree, including the anchor itself.
            List<WeakReference<View>> viewsMatchingClass = findViewsByClassName(anchor, ignoreClassName ? null : elementDescription.getClassName());
            List<WeakReference<View>> viewsMatchingClassAndText = new ArrayList<>();
            // filter by text
            if (!ignoreText) {
                for (WeakReference<View> match : viewsMatchingClass) {
                    String currentText = ViewUtils.getText(match);

                    boolean addElement = false;
                    // When text is not ignored and there is neither a regex nor recorded text,
                    // addElement stays false, so no candidate survives the filter.
                    if (textPattern != null) {
                        addElement = matchesRegex(textPattern, ViewUtils.getTextForMatching(match));
                    } else if (elementText != null) {
                        addElement = elementText.equals(currentText);
                    }

                    if (addElement) {
                        viewsMatchingClassAndText.add(match);
                    }
                }
            } else {
                viewsMatchingClassAndText.addAll(viewsMatchingClass);
            }

            // Exact mode requires exactly one candidate. Outside exact mode, one candidate is
            // returned as is, several are ranked by path when an xpath exists, and none gives
            // null.
            if (exactMode && viewsMatchingClassAndText.size() != 1) {
                return null;
            } else if (viewsMatchingClassAndText.size() == 1) {
                Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Found by type, one element: " + viewsMatchingClassAndText.get(0).get());
                return viewsMatchingClassAndText.get(0).get();
            } else if (viewsMatchingClassAndText.size() > 1 && elementDescription.getXpath() != null) {
                Logger.debug(Logger.LogCategory.FIND_ELEMENT, "FE: Found by type number of elements: " + viewsMatchingClassAndText);
                // compute similarity
                String targetPath = elementDescription.getXpath().getPathString();
                View bestMatch = null;
                int minDistance = -1;
                for (WeakReference<View> match : viewsMatchingClassAndText) {
                    if (match.get() != null) {
                        ElementPosition actualPath = BoundsProvider.getPath(match.get());
                        actualPath.setIgnoreClassName(ignoreClassName);

                        if (Math.abs(actualPath.getDepth() - elementDescription.getXpath().getDepth()) <= 5) {
                            if (match.get() != null) {
                                if (match.get().getWidth() <= 0) {
                                    continue;
                                }
                            }
                            if (match.get().getHeight() <= 0) {
                                continue;
                            }
                            if (!match.get().isShown()) {
                                continue;
                            }
                            if (match.get().getVisibility() != View.VISIBLE) {
                                continue;
                            }
                            int distance = levenshteinDistance(actualPath.getPathString(), targetPath);
                            if (minDistance == -1 || distance <= minDistance) {
                                minDistance = distance;
                                bestMatch = match.get();
                            }
                        }
                    }
                }
                if (bestMatch != null) {
                    return bestMatch;
                }
            }
        } catch (Exception e) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, e.getMessage());
        }
        return null;
    }

    /**
     * With a list description, the container is found first by a recursive search. Its config sets
     * ignoreId when that config has a native section. Without a resolved index, the element is
     * searched inside the container in exact mode and scrolled into view when the container is a
     * RecyclerView. Failing that, the row at the resolved index, or else at the view's position in
     * the list, becomes the new root for a non-exact search. A missing container leaves the root
     * unchanged, and a missing row returns null.
     */
    public static View findElementFromRoot(ExperienceItem item, boolean exactMode, WeakReference<View> rootView) {
        try {
            ElementDescription elementDescription = item.getElement();
            if (elementDescription != null && elementDescription.getListDesc() != null) {
                // locate the container first, then search inside it
                CaptureConfig containerConfig = new CaptureConfig();
                CaptureConfig.NativeMatchConfig containerMatchConfig = containerConfig.getNative();
                boolean itemVisible = true;
                if (containerMatchConfig != null) {
                    containerConfig.getNative().ignoreId = true;
                }
                View container = findElementFromRoot(new ExperienceItem(elementDescription.getListDesc(), containerConfig), exactMode, rootView);
                if (container != null) {
                    Integer adapterPosition = elementDescription.getResolvedIndex();
                    if (adapterPosition == null) {
                        View element = findElementInView(item, new WeakReference<View>(container), true);
                        if (element != null) {
                            if (container instanceof RecyclerView) {
                                // the direct child of the RecyclerView that holds the element
                                View itemView = element;
                                // The climb stops at the container's direct child, the row
                                // scrollIntoView works with, or at a view whose parent is null.
                                while (itemView.getParent() != null && !itemView.getParent().equals(container)) {
                                    itemView = (View) itemView.getParent();
                                }
                                itemVisible = scrollIntoView(itemView, (RecyclerView) container, exactMode);
                            }
                            if (itemVisible) {
                                return element;
                            }
                        }
                    }
                    // A container that is not a ViewGroup makes this cast throw, and the catch
                    // turns that into null. Containers that are neither an AdapterView nor a
                    // RecyclerView yield a null row, so the method returns null.
                    View child = findChildAtPosition((ViewGroup) container, adapterPosition != null ? elementDescription.getResolvedIndex() : elementDescription.getViewPositionInList(), exactMode);
                    if (child == null) {
                        return null;
                    }
                    rootView = new WeakReference<>(child);
                }
            }
            return findElementInView(item, rootView, false);
        } catch (Exception e) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, e.getMessage());
            return null;
        }
    }

    /**
     * Returns the scroll position that centres the child within the parent, as computed by
     * calculateCenterOffset.
     */
    public static Point getPointInGroup(ViewGroup parent, View child) {
        return calculateCenterOffset(parent, child);
    }

    /**
     * Loads CoordinatorLayout by name, trying the support library and then AndroidX. If neither
     * loads, the method returns without scrolling. Otherwise it walks up from nestedView to the
     * nearest coordinator ancestor, collapses that ancestor's app bar when one is found, and
     * always posts a scroll of nestedView toward target. nestedView must be a ViewGroup, or the
     * cast throws and is logged.
     */
    public static void handleCoordinatorCollapse(View nestedView, View target) {
        Class<?> coordinatorClass = null;
        try {
            coordinatorClass = Class.forName("android.support.design.widget.CoordinatorLayout");
        } catch (Throwable t) {
        }
        if (coordinatorClass == null) {
            try {
                coordinatorClass = Class.forName("androidx.coordinatorlayout.widget.CoordinatorLayout");
            } catch (Throwable t) {
            }
        }
        if (coordinatorClass == null) {
            return;
        }
        try {
            ViewParent p = nestedView.getParent();
            ViewParent coordinator = null;

            while (p != null) {
                if (coordinatorClass.isInstance(p)) {
                    coordinator = p;
                    break;
                }
                p = p.getParent();
            }

            Object appBar = null;
            if (coordinator != null) {
                appBar = ViewFinder.findAppBarLayout((ViewGroup) coordinator);
            }

            if (appBar != null) {
                collapseAppBarLayout(nestedView, appBar, coordinator);
            }
            scrollParentTo((ViewGroup) nestedView, target);
        } catch (Throwable ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
    }

    /**
     * Uses reflection to find the app bar's behaviour and posts a call to onNestedPreScroll with
     * dy 1000 on the main thread. A positive dy asks the behaviour to consume an upward scroll,
     * which collapses the bar. Whenever an AppBarLayout class loads and appBar is non-null,
     * ViewFinder.collapseAppBar also runs, even if the reflective path failed.
     */
    public static void collapseAppBarLayout(final View nestedView, final Object appBar, final Object coordinator) {
        Class<?> appBarClass = null;
        try {
            appBarClass = Class.forName("android.support.design.widget.AppBarLayout");
        } catch (Throwable t) {
        }
        if (appBarClass == null) {
            try {
                appBarClass = Class.forName("com.google.android.material.appbar.AppBarLayout");
            } catch (Throwable t) {
            }
        }
        if (appBarClass == null) {
            return;
        }
        try {
            if (appBar != null && coordinator != null && appBarClass.isInstance(appBar)) {
                Method getLayoutParams = appBar.getClass().getMethod("getLayoutParams");
                getLayoutParams.setAccessible(true);
                final Object layoutParams = getLayoutParams.invoke(appBar);

                if (layoutParams != null) {
                    Method getBehavior = layoutParams.getClass().getMethod("getBehavior");
                    getBehavior.setAccessible(true);
                    final Object behavior = getBehavior.invoke(layoutParams);

                    if (behavior != null) {
                        final Method onNestedPreScroll = behavior.getClass().getMethod("onNestedPreScroll", coordinator.getClass(), View.class, View.class, int.class, int.class, int[].class);
                        onNestedPreScroll.setAccessible(true);

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onNestedPreScroll.invoke(behavior, coordinator, appBar, nestedView, 0, 1000, new int[2]);
                                } catch (Throwable t) {
                                    Logger.debug(Logger.LogCategory.FIND_ELEMENT, "handleAppBarLayoutCollapseUsingReflection Exception: " + t);
                                }
                            }
                        });
                    }
                }
            }

        } catch (Exception ex) {
            Logger.debug(Logger.LogCategory.FIND_ELEMENT, "handleAppBarLayoutCollapseUsingReflection Exception: " + ex);
        }

        if (appBar != null) {
            ViewFinder.collapseAppBar(appBar);
        }
    }


    /**
     * Checks size, visibility and clipping of at most 30% only. It never scrolls and skips the
     * topmost-window check.
     */
    public static boolean isElementVisible(View view) {
        return isVisibleOnScreen(view, false, false);
    }

    /**
     * Returns true when view is non-null and either the RecyclerView passes a window-validated
     * visibility check (which may scroll in exact mode) or the item passes a plain check. So true
     * does not mean the item is unclipped. In exact mode, a clipped item is then nudged by the
     * clipped amount.
     */
    public static boolean scrollIntoView(View view, RecyclerView recyclerView, boolean exactMode) {
        if (view != null && (isVisibleOnScreen(recyclerView, exactMode, true) || isVisibleOnScreen(view, false, true))) {
            if (exactMode) {
                try {
                    Rect windowRect = LayoutUtils.getWindowRect(view);
                    final int xDelta;
                    final int yDelta;

                    int differenceX = Math.abs(view.getWidth() - windowRect.width());
                    int differenceY = Math.abs(view.getHeight() - windowRect.height());

                    // Example: for a 300 px tall item whose window rect runs from top 800 to
                    // bottom 1000 in a 1000 px tall RecyclerView, differenceY is 100. Since 800 >
                    // |1000 - 1000| = 0, yDelta is +100.
                    if (differenceX > 0 && view.getWidth() < recyclerView.getWidth()) {
                        xDelta = (windowRect.left > Math.abs(windowRect.right - recyclerView.getWidth())) ? differenceX : (differenceX * -1);
                    } else {
                        xDelta = 0;
                    }

                    if (differenceY > 0 && view.getHeight() < recyclerView.getHeight()) {
                        yDelta = (windowRect.top > Math.abs(windowRect.bottom - recyclerView.getHeight())) ? differenceY : (differenceY * -1);
                    } else {
                        yDelta = 0;
                    }

                    // The scroll is posted only when some axis is clipped and the RecyclerView is
                    // at least as large as the item on that axis. With equal sizes, the delta
                    // above is 0 on that axis because that check uses strict <.
                    if ((differenceX > 0 && recyclerView.getWidth() >= view.getWidth()) || (differenceY > 0 && recyclerView.getHeight() >= view.getHeight())) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    recyclerView.scrollBy(xDelta, yDelta);
                                } catch (Exception ex) {
                                    Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.error(Logger.LogCategory.FIND_ELEMENT, e.getMessage());
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * A view is visible when it has positive size, is VISIBLE, and has a global visible rect. It
     * must also be clipped by no more than 30% on each axis or be larger than the window on some
     * axis. Finally, multi-window mode, validateWindow being false, or the view being topmost must
     * hold. In exact mode, a clipped or failing view is scrolled, but the result still reflects
     * the state before the posted scroll runs.
     */
    public static boolean isVisibleOnScreen(View view, boolean exactMode, boolean validateWindow) {
        try {
            if (view != null) {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return false;
                }
                if (view.getVisibility() != View.VISIBLE) {
                    return false;
                }
                Rect rect = new Rect();
                View rootView = view.getRootView();
                boolean isMultiWindow = ViewUtils.isMultiWindow();
                Point windowSize = ViewUtils.getWindowSize(rootView);
                boolean isVisibleOnScreen = view.getGlobalVisibleRect(rect);

                boolean currentXSuitable = true;
                boolean currentYSuitable = true;

                int differenceX = Math.abs(view.getWidth() - rect.width());
                int differenceY = Math.abs(view.getHeight() - rect.height());

                if (differenceX != 0 && windowSize.x >= view.getWidth()) {
                    currentXSuitable = false;
                }
                if (differenceY != 0 && windowSize.y >= view.getHeight()) {
                    currentYSuitable = false;
                }

                // Because && binds tighter than ||, the middle group reads as: both differences
                // within 30%, or the window narrower than the view, or the window shorter than the
                // view. Example: a 100x200 view showing 100x150 has differenceY 50, which is
                // within 60, so it passes.
                if (isVisibleOnScreen
                        && (differenceY <= view.getHeight() * 0.3f && differenceX <= view.getWidth() * 0.3f
                        || windowSize.x < view.getWidth() || windowSize.y < view.getHeight())
                        && (isMultiWindow
                        || !validateWindow
                        || rootView != null && (isTopmostView(new WeakReference<>(view), new WeakReference<>(rootView))))) {
                    // partially clipped views are scrolled fully into view
                    if (exactMode && !(currentXSuitable && currentYSuitable)) {
                        scrollToView(view);
                    }
                    return true;
                } else {
                    if (exactMode) {
                        try {
                            scrollToView(view);
                        } catch (Exception ex) {
                            Logger.errorFormat(Logger.LogCategory.FIND_ELEMENT, "Crashed while tyring to scroll. error: %s", ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
            return false;
        }
        return false;
    }


    /**
     * Returns the laid-out child for the position, or the selected view when that position is
     * selected. Otherwise, in exact mode, it posts a smooth scroll (for AbsListView) or a
     * setSelection, and returns null, so the caller has to search again after the list moves.
     */
    public static View findAdapterItem(final AdapterView adapterView, final int position, boolean exactMode) {
        View foundView = null;
        try {
            foundView = ViewUtils.getAdapterChildView(position, adapterView);
            if (foundView == null) {
                if (adapterView.getSelectedItemPosition() == position) {
                    foundView = adapterView.getSelectedView();
                } else if (exactMode) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapterView instanceof AbsListView) {
                                ((AbsListView) adapterView).smoothScrollToPosition(position);
                            } else {
                                adapterView.setSelection(position);
                            }
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
        return foundView;
    }

    /**
     * Looks up the row by adapter position and returns it only when scrollIntoView accepts it. A
     * missing row or a failed check returns null, and in exact mode also asks ViewFinder to scroll
     * to the position so that a later search can find it.
     */
    public static View findRecyclerItem(RecyclerView recyclerView, final int childPosition, boolean exactMode) {
        View foundView = null;
        try {
            try {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(childPosition);
                if (viewHolder != null) {
                    foundView = viewHolder.itemView;
                }
            } catch (Throwable t) {
                // fall back to the laid-out child at that index
                if (childPosition < recyclerView.getChildCount()) {
                    // This index counts laid-out children, not adapter positions, so it names the
                    // same row only while the list starts at its first item.
                    foundView = recyclerView.getChildAt(childPosition);
                }
            }

            if (scrollIntoView(foundView, recyclerView, exactMode)) {
                return foundView;
            } else if (exactMode) {
                ViewFinder.scrollRecyclerTo(recyclerView, childPosition);
            }
        } catch (Exception e) {
            Logger.errorFormat(Logger.LogCategory.FIND_ELEMENT, "Error while trying to access RecyclerView via Reflection. error: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Only AdapterView and RecyclerView parents are handled. Any other ViewGroup yields null.
     */
    public static View findChildAtPosition(ViewGroup parent, int position, boolean exactMode) {
        if (parent instanceof AdapterView) {
            return findAdapterItem((AdapterView) parent, position, exactMode);
        }
        if (parent instanceof RecyclerView) {
            return findRecyclerItem((RecyclerView) parent, position, exactMode);
        }
        return null;
    }

    /**
     * Collects matches depth-first in pre-order, with the anchor first. That order decides which
     * candidate wins tied distances in findElementInView. A null bots accepts every view.
     */
    public static List<WeakReference<View>> findViewsByClassName(final WeakReference<View> anchor, String bots) {
        List<WeakReference<View>> matches = new ArrayList<>();
        if (anchor.get() == null) {
            return matches;
        }
        try {
            if (matchesClassName(anchor.get(), bots)) {
                matches.add(anchor);
            }
            if (anchor.get() instanceof ViewGroup) {
                int childCount = ((ViewGroup) anchor.get()).getChildCount();
                for (int i = 0; i < childCount && anchor.get() != null; i++) {
                    View viewToCheck = ((ViewGroup) anchor.get()).getChildAt(i);
                    if (viewToCheck instanceof ViewGroup) {
                        matches.addAll(findViewsByClassName(new WeakReference<>(viewToCheck), bots));
                    } else if (matchesClassName(viewToCheck, bots)) {
                        matches.add(new WeakReference<>(viewToCheck));
                    }
                }
            }

        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
        return matches;
    }

    /**
     * Uses the same pre-order traversal as the class search. The anchor is cast to ViewGroup
     * unconditionally, so a leaf anchor throws after its own check, and the exception is caught,
     * leaving at most the anchor in the list.
     */
    public static List<WeakReference<View>> findViewsById(final WeakReference<View> anchor, int id) {
        List<WeakReference<View>> matches = new ArrayList<>();
        if (anchor.get() == null) {
            return matches;
        }
        try {
            if (anchor.get().getId() == id) {
                matches.add(anchor);
            }
            int childCount = ((ViewGroup) anchor.get()).getChildCount();
            for (int i = 0; i < childCount && anchor.get() != null; i++) {
                View viewToCheck = ((ViewGroup) anchor.get()).getChildAt(i);
                if (viewToCheck instanceof ViewGroup) {
                    matches.addAll(findViewsById(new WeakReference<>(viewToCheck), id));
                } else if (viewToCheck.getId() == id) {
                    matches.add(new WeakReference<>(viewToCheck));
                }

            }
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
        return matches;
    }

    /**
     * Unlike the checks in findElementInView, this comparison is case-sensitive. A null target
     * accepts every view, including views whose class name is unknown.
     */
    public static boolean matchesClassName(View view, String targetClassName) {
        String currentClassName = ViewUtils.getClassName((Class<View>) view.getClass());
        return (targetClassName == null || (currentClassName != null && currentClassName.equals(targetClassName)));
    }

    /**
     * Searches depth-first through the anchor's descendants, but never the anchor itself. The
     * first view whose content description equals the id is returned, and the loop stops as soon
     * as a recursive call finds one.
     */
    public static View findViewByAccessibilityId(WeakReference<View> anchor, String accessibilityId) {
        View result = null;

        if (anchor.get() == null || !(anchor.get() instanceof ViewGroup)) {
            return result;
        }

        int childCount = ((ViewGroup) anchor.get()).getChildCount();
        try {
            if (!TextUtils.isEmpty(accessibilityId)) {
                String currentId = null;
                for (int i = 0; i < childCount && result == null && anchor.get() != null; i++) {
                    if (anchor.get() instanceof ViewGroup) {
                        View viewToCheck = ((ViewGroup) anchor.get()).getChildAt(i);
                        CharSequence contentDescription = viewToCheck.getContentDescription();
                        if (contentDescription != null)
                            currentId = contentDescription.toString();

                        if (accessibilityId.equals(currentId)) {
                            return viewToCheck;
                        }

                        if (viewToCheck instanceof ViewGroup) {
                            result = findViewByAccessibilityId(new WeakReference<>(viewToCheck), accessibilityId);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, "Failed to find element by accessibility Id " + ex.getMessage());
        }

        return result;
    }

    /**
     * Walks every ancestor up to the root. Scroll views scroll toward the view, nested scroll
     * views (support or AndroidX) collapse any coordinator app bar and scroll, and coordinator
     * ancestors collapse a support AppBarLayout. A class with no canonical name makes the equals
     * call throw, which the catch turns into an early stop.
     */
    public static void scrollToView(View view) {
        try {
            ViewParent parent = view.getParent();

            Class<?> coordinatorClass = null;
            try {
                coordinatorClass = Class.forName("android.support.design.widget.CoordinatorLayout");
            } catch (Throwable t) {
            }
            if (coordinatorClass == null) {
                try {
                    coordinatorClass = Class.forName("androidx.coordinatorlayout.widget.CoordinatorLayout");
                } catch (Throwable t) {
                }
            }

            while (parent != null) {
                if ((parent instanceof ScrollView) || (parent instanceof HorizontalScrollView)) {
                    scrollParentTo((ViewGroup) parent, view);
                }
                if ((parent instanceof NestedScrollView)
                        || parent.getClass().getCanonicalName().equals("androidx.core.widget.NestedScrollView")) {
                    handleCoordinatorCollapse((View) parent, view);
                }
                if (coordinatorClass != null && coordinatorClass.isInstance(parent)) {
                    Object appBar = ViewFinder.findAppBarLayout((ViewGroup) parent);
                    if (appBar instanceof AppBarLayout) {
                        ViewFinder.collapseAppBar(appBar);
                    }
                }
                parent = parent.getParent();
            }
        } catch (Throwable ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
    }

    /**
     * Posted to the main looper, so the scroll happens after the caller returns. Vertical
     * containers use only y and HorizontalScrollView uses only x. Other parents are left
     * unchanged.
     */
    public static void scrollParentTo(final ViewGroup parent, final View target) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Point point = getPointInGroup(parent, target);
                    if (parent instanceof ScrollView) {
                        parent.scrollTo(0, point.y);
                    } else if (parent instanceof NestedScrollView
                            || parent.getClass().getCanonicalName().equals("androidx.core.widget.NestedScrollView")) {
                        parent.scrollTo(0, point.y);
                    } else if (parent instanceof HorizontalScrollView) {
                        parent.scrollTo(point.x, 0);
                    }
                } catch (Exception ex) {
                    Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
                }
            }
        });
    }

    /**
     * Uses matches(), so the whole value must fit the pattern, not just part of it. A null value
     * or an invalid pattern gives false. The pattern is compiled again on every call.
     */
    public static boolean matchesRegex(String pattern, String value) {
        boolean matches = false;
        if (value != null) {
            try {
                matches = Pattern.compile(pattern).matcher(value).matches();
            } catch (Exception ex) {
                Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
            }
        }
        return matches;
    }

    /**
     * Computes the edit distance with two rolling rows of length lhs+1, one pass per character of
     * rhs. Example: "ab" vs "ac" gives 1, and "" vs "ab" gives 2.
     */
    public static int levenshteinDistance(String lhs, String rhs) {
        int len0 = lhs.length() + 1;
        int len1 = rhs.length() + 1;

        int[] cost = new int[len0];
        int[] newcost = new int[len0];

        for (int i = 0; i < len0; i++) cost[i] = i;

        for (int j = 1; j < len1; j++) {
            newcost[0] = j;

            for (int i = 1; i < len0; i++) {
                int match = (lhs.charAt(i - 1) == rhs.charAt(j - 1)) ? 0 : 1;

                int cost_replace = cost[i - 1] + match;
                int cost_insert = cost[i] + 1;
                int cost_delete = newcost[i - 1] + 1;

                newcost[i] = Math.min(Math.min(cost_insert, cost_delete), cost_replace);
            }

            // Swapping the rows leaves the latest row in cost. When rhs is empty, the loop never
            // runs and cost[len0 - 1] equals lhs.length().
            int[] swap = cost;
            cost = newcost;
            newcost = swap;
        }

        return cost[len0 - 1];
    }


    /**
     * Adds the child's offset to that of each intermediate ancestor up to viewGroup, then
     * subtracts half the size difference so that scrolling to the point centres the child.
     * Example: top 900, container height 600, child height 100 gives 900 - 250 = 650. If viewGroup
     * is not an ancestor, the walk hits a null parent and returns the uncentred partial sum.
     */
    public static Point calculateCenterOffset(ViewGroup viewGroup, View child) {
        Point rawPoint = new Point(child.getLeft(), child.getTop());
        Point result = rawPoint;
        try {
            ViewParent crawlerParent = child.getParent();
            while (!crawlerParent.equals(viewGroup)) {
                result.x += ((android.view.ViewGroup) crawlerParent).getLeft();
                result.y += ((android.view.ViewGroup) crawlerParent).getTop();
                crawlerParent = crawlerParent.getParent();
            }
            result.x -= (viewGroup.getWidth() - child.getWidth()) / 2;
            result.y -= (viewGroup.getHeight() - child.getHeight()) / 2;
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
        return result;
    }

    /**
     * Gathers the views that contain the child's visible rect and treats the last one as topmost.
     * The check passes when that view has the same id as the child or lies inside the child, so
     * views that share an id also count as a match.
     */
    public static boolean isTopmostView(WeakReference<View> childView, WeakReference<View> parentView) {
        boolean result = false;
        try {
            Rect rect = new Rect();
            if (childView.get() != null) {
                childView.get().getGlobalVisibleRect(rect);
                ArrayList<WeakReference<View>> objects = ViewFinder.findViewsContaining(new WeakReference<>((ViewGroup) parentView.get()), rect);
                if (objects.size() > 0) {
                    View topmostView = objects.get(objects.size() - 1).get();
                    if (topmostView != null) {
                        // view we are validating should either be topmost view, or should be a parent of it
                        result = (topmostView.getId() == childView.get().getId()) || ViewUtils.isAncestorOf(childView, new WeakReference<>(topmostView));
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.FIND_ELEMENT, ex.getMessage());
        }
        return result;
    }
}
