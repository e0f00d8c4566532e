/*
 * Locates, in a live activity, the view described by an ExperienceItem's recorded
 * ElementDescription. The constructor runs the whole search at once and stores the result, which
 * getFoundView returns. findTargetView first checks the activity and screen. It then either
 * replays the recorded path from its outermost step down to the target, or, when the element has a
 * list position, finds the list, takes the item at that position and searches inside it. A text
 * regex from the native flags can still reject the match. Fields hold the activity weakly, the
 * matched fragment and whether a list scroll is pending.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

public class ViewSearcher extends ClassLookup {
    /**
     * Set while a posted AdapterView scroll has not yet run, so repeated searches queue at most
     * one scroll.
     */
    public boolean scrollRequested;
    public ExperienceItem elementWrapper;
    /**
     * The result of the search done in the constructor; it stays null when nothing matched or an
     * error was logged.
     */
    public View foundView;
    /**
     * Held weakly so that the searcher does not keep the activity from being collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set by findTargetView and passed to PathStep.findView so that path lookups can use that
     * fragment; it may be null.
     */
    public Fragment fragment;
    /**
     * When false, list items that are not found are never scrolled into view.
     */
    public boolean scrollEnabled;

    public ViewSearcher(Activity targetActivity, final ExperienceItem experienceItem, boolean scrollEnabled) {
        activityRef = new WeakReference<>(targetActivity);
        scrollRequested = false;
        elementWrapper = experienceItem;
        this.scrollEnabled = scrollEnabled;

        Logger.info("JsonToView() starting search for: %s", elementWrapper.getElement() != null ? this.elementWrapper.getElement().toString() : "");

        // The search runs synchronously here, and any exception is logged and leaves foundView
        // null.
        try {
            foundView = findTargetView();
        }
        catch(Exception e)
        {
            Logger.error("JsonToView() error: %s", e.getMessage());
        }
    }

    private View findItemView(ViewGroup listRef) {
        View itemView = findItemAtPosition(listRef);

        // With no item view there is nothing to search inside, so this logs the recorded position
        // and returns null.
        if (itemView == null) {
            ElementDescription elementDescription = elementWrapper.getElement();
            if(elementDescription != null) {
                Logger.warn("Couldn't find item at position %s inside of list. data: %s", elementDescription.getViewPositionInList(), elementDescription.toString());
            } else {
                Logger.warn("Couldn't find item at position inside of list. elementDescription is null");
            }
            return null;
        }

        // The item view is only the list row, so the recorded element is then located within it.
        return ElementFinder.findElementInView(elementWrapper, new WeakReference<View>(itemView), false);
    }

    private View findViewInRecycler(ViewGroup adapterView, final int position) {
        try {
            // RecyclerView is reached through reflection: findViewHolderForAdapterPosition, then
            // the holder's public itemView field, because the class is only known by name.
            Method findMethod = adapterView.getClass().getMethod("findViewHolderForAdapterPosition", int.class);
            findMethod.setAccessible(true);
            Object viewHolder = findMethod.invoke(adapterView, position);

            final View adapterViewChild;

            if(viewHolder != null) {
                Field itemView = viewHolder.getClass().getField("itemView");
                if(itemView != null) {
                    adapterViewChild = (View)itemView.get(viewHolder);
                } else {
                    adapterViewChild = null;
                }
            } else{
                adapterViewChild = null;
            }

            ElementDescription elementDescription = elementWrapper.getElement();

            // Unless text matching is turned off, a non-empty recorded text that the item at the
            // recorded position lacks means the list content has shifted. In that case a view with
            // that text anywhere in the list is preferred.
            if ((elementWrapper.getFlags() == null || elementWrapper.getFlags().getNative() == null || !elementWrapper.getFlags().getNative().isIgnoreText()) && elementDescription != null && !TextUtils.isEmpty(elementDescription.getText()) && !ViewUtils.hasText(adapterViewChild, elementDescription.getText())) {
                View textView = ViewUtils.findViewWithText(elementDescription.getText(), adapterView);
                if (textView != null) {
                    return textView;
                }
            }

            if (adapterViewChild != null) {
                return adapterViewChild;
            }

            // With no holder at that position, a scroll toward it may be started, and null is
            // returned, so this search finds nothing.
            if (scrollEnabled) {
                scrollRecyclerToPosition(adapterView, position);
            }

            return null;
        } catch (Exception e) {
            // Reflection failures, including those from the scroll, are logged and yield null.
            Logger.error("Error while trying to access RecyclerView via Reflection. error: %s", e.getMessage());
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private View findViewInAdapterView(final AdapterView adapterView, final int position) {
        View itemView = ViewUtils.getViewAtPosition(position, adapterView);

        // The order matches the RecyclerView case: relocation by text first, then the item at the
        // recorded position.
        if ((elementWrapper.getFlags() == null || elementWrapper.getFlags().getNative() == null || !elementWrapper.getFlags().getNative().isIgnoreText()) && elementWrapper.getElement() != null && !TextUtils.isEmpty(elementWrapper.getElement().getText()) && !ViewUtils.hasText(itemView, elementWrapper.getElement().getText())) {
            View textView = ViewUtils.findViewWithText(elementWrapper.getElement().getText(), adapterView);
            if (textView != null) {
                return textView;
            }
        }

        if (itemView != null) {
            return itemView;
        }

        // If no item view came back but the position is the selected one, the adapter view's
        // selected view is returned.
        if(adapterView.getSelectedItemPosition() == position) {
            return adapterView.getSelectedView();
        }

        // Only one scroll is queued at a time; the flag is cleared inside the posted runnable once
        // the scroll has been issued on the UI thread.
        if (!scrollRequested && scrollEnabled) {
            if (activityRef.get() == null) {
                return null;
            }

            scrollRequested = true;

            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // AbsListView lists scroll smoothly, while other adapter views jump by setting
                    // the selection.
                    if (adapterView instanceof AbsListView) {
                        ((AbsListView) adapterView).smoothScrollToPosition(position);
                    } else {
                        adapterView.setSelection(position);
                    }
                    scrollRequested = false;
                }
            });
        }

        return null;
    }

    /**
     * With a native text regex set, the view's whole text must match it (matches, not find);
     * otherwise any non-null view passes.
     */
    private boolean matchesView(View targetView) {
        if (targetView == null) {
            return false;
        }

        if (elementWrapper.getFlags() != null && elementWrapper.getFlags().getNative() != null) {
            CaptureConfig.NativeMatchConfig matchConfig = elementWrapper.getFlags().getNative();
            if (!TextUtils.isEmpty(matchConfig.getTextMatchRegex())) {
                String text = ViewUtils.getViewText(new WeakReference<View>(targetView));
                return Pattern.compile(matchConfig.getTextMatchRegex()).matcher(text).matches();
            }
        }

        return true;
    }

    private View findItemAtPosition(ViewGroup listRef) {

        ElementDescription elementDescription = elementWrapper.getElement();

        if (elementDescription == null || elementDescription.getPath() == null) {
            return null;
        }

        // The list type recorded at inspection picks the strategy: 10 for AdapterView and 20 for
        // RecyclerView. Any other type, such as 30, is logged and gives null.
        int listType = elementDescription.getPath().get(elementDescription.getIndexOfListInPath()).getListType();
        int position = elementDescription.getViewPositionInList();

        View viewInList = null;
        switch (listType) {
            // AdapterView based list
            case 10:
                viewInList = findViewInAdapterView((AdapterView) listRef, position);
                break;
            // RecyclerView based list
            case 20:
                viewInList = findViewInRecycler(listRef, position);
                break;
            default:
                Logger.error("getItemAtPosition: not handled listType received: " + listType);
                break;
        }

        return viewInList;
    }

    private void scrollRecyclerToPosition(ViewGroup recyclerView, final int position) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Exceptions propagate to findViewInRecycler, which logs them.
        Method smoothScrollMethod =  recyclerView.getClass().getMethod("smoothScrollToPosition", int.class);
        smoothScrollMethod.setAccessible(true);
        smoothScrollMethod.invoke(recyclerView, position);
    }

    private View findTargetView()
    {
        final Activity currentActivity = activityRef.get();
        View targetView = null;
        if (currentActivity ==  null) {
            Logger.debug("calcFindView() stopped. activity reference returned null. data: %s", elementWrapper.getElement() != null ? elementWrapper.getElement().toString() : "");
            return null;
        }

        ElementDescription elementDescription = elementWrapper.getElement();
        if (elementDescription == null || elementDescription.getPath() == null || elementDescription.getPath().isEmpty()) {
            Logger.debug("calcFindView() stopped. wrapper is empty or null. data: %s", elementDescription != null ? elementDescription.toString() : "");
            return null;
        }

        fragment = findFragment();

        // With no matched fragment, the activity class must equal the recorded one unless the
        // flags ignore the screen; a matched fragment skips this check.
        if (fragment == null && (elementWrapper.getFlags() == null || !elementWrapper.getFlags().isIgnoreScreen()) && !activityRef.get().getClass().getCanonicalName().equals(elementDescription.getActivityName())) {
            Logger.warn("calcFindView() View had no fragment/activity. data: %s", elementDescription.toString());
            return null;
        }

        // A recorded list position means the item's place may differ from capture time, so it is
        // found through the list instead of by plain path.
        if (elementWrapper.getElement() != null && elementWrapper.getElement().hasIndexInList()) {
            targetView = findViewOfList();
        } else {
            targetView = findViewByPath();
        }

        // Results from both strategies pass through the regex filter, so a found view can still be
        // rejected.
        if (!matchesView(targetView)) {
            return null;
        }

        return targetView;
    }

    private Fragment findFragment() {
        Fragment returnValue = null;
        // A blank or missing fragment name means no fragment is used.
        if(elementWrapper.getElement() == null || elementWrapper.getElement().getFragmentName() == null || elementWrapper.getElement().getFragmentName().isEmpty()) {
            return null;
        }

        if(activityRef.get() instanceof FragmentActivity) {
            Class<?> fragmentClass;
            try {
                // The recorded name is a class name; if that class is missing at run time, the
                // search continues without a fragment.
                fragmentClass = Class.forName(elementWrapper.getElement().getFragmentName());
            } catch (ClassNotFoundException e) {
                Logger.error("calcFindView() failed to find fragment named %s. error: %s", elementWrapper.getElement().getFragmentName(), e.getMessage());
                return null;
            }

            List<Fragment> fragmentList = ((FragmentActivity)activityRef.get()).getSupportFragmentManager().getFragments();

            if(fragmentList != null && !fragmentList.isEmpty()) {
                for (Fragment fragmentCandidate : fragmentList) {
                    // isInstance also accepts subclasses, and the first match in fragment manager
                    // order wins.
                    if(fragmentClass.isInstance(fragmentCandidate)) {
                        returnValue = fragmentCandidate;
                        break;
                    }
                }

            }
        }
        return returnValue;
    }

    private View findViewByPath() {
        if(activityRef.get() == null || elementWrapper.getElement() == null || elementWrapper.getElement().getPath() == null) {
            return null;
        }

        View curView = null;
        // The search starts at the outermost recorded step, which is the last one in the path.
        int depth = elementWrapper.getElement().getPath().size() - 1;
        PathStep curStep  = elementWrapper.getElement().getPath().get(depth);
        curStep.setOnDialog(elementWrapper.getElement().isOnDialog());
        curView = curStep.findView(activityRef.get(), fragment);
        // A one-step path holds only the target itself.
        if (depth == 0) {
            return curView;
        }

        // each step holds the index of the next lower step inside its view group
        while (depth > 0) {
            curStep = elementWrapper.getElement().getPath().get(depth--);

            if(curView instanceof ViewGroup) {
                // For a three-step path, the outermost view's child at step 2's index is step 1's
                // view, and that view's child at step 1's index is the target. An out-of-range
                // index gives null, which ends the loop. A view that is not a ViewGroup stops the
                // walk at the view reached so far.
                curView = ((ViewGroup)curView).getChildAt(curStep.getIndexInParent());
            } else {
                break;
            }
        }

        return curView;
    }

    private View findViewOfList() {
        ViewGroup adapterViewRef = findListView();

        if(adapterViewRef != null) {
            Logger.debug("findViewOfList() found list. diving in.");
            return findItemView(adapterViewRef);
        } else {
            Logger.debug("findViewOfList() couldn't find list instance. data: %s", elementWrapper.getElement() != null ? elementWrapper.getElement().toString() : "");
        }

        return null;
    }

    private ViewGroup findListView() {
        ElementDescription elementDescription = elementWrapper.getElement();
        if(elementDescription == null) {
            return null;
        }

        List<PathStep> path = elementDescription.getPath();

        if(path == null) {
            return null;
        }

        // The element description we are looking for has a listIndex
        final PathStep pathStep = path.get(elementDescription.getIndexOfListInPath());

        // A list step with an id can be found directly.
        if(pathStep.hasId()) {
            pathStep.setOnDialog(elementDescription.isOnDialog());

            View adapterViewCandidate = pathStep.findView(activityRef.get(), fragment);

            if(adapterViewCandidate instanceof ViewGroup) {
                return (ViewGroup) adapterViewCandidate;
            }
        }

        // for dropdowns
            View adapterView = null;

            // A drop-down list without an id is first searched as if on a dialog. Failing that, it
            // is searched through the popup view's children using the recorded child indices. A
            // result is used only if its class name ends with DropDownListView.
            if(pathStep.getClassName().endsWith("DropDownListView")) {
            try {
                pathStep.setOnDialog(true);

                if (activityRef.get() != null) {
                    adapterView = pathStep.findView(activityRef.get(), fragment);
                }

                if (adapterView != null) {
                    return (ViewGroup) adapterView;
                } else if (ViewUtils.hasPopupView()) {
                    ViewGroup dropDown = (ViewGroup) ViewUtils.getPopupView();
                    if (dropDown != null) {
                        ViewGroup iter = (ViewGroup) dropDown.getChildAt(0);
                        if (iter != null) {
                            List<PathStep> dropdownPath = elementDescription.getPath();
                            if (dropdownPath != null) {
                                int cur = elementDescription.getIndexOfListInPath() == dropdownPath.size() - 1 ? 0 : dropdownPath.get(elementDescription.getIndexOfListInPath() + 1).getIndexInParent();

                                for (int i = dropdownPath.size() - 1; i >= elementDescription.getIndexOfListInPath(); i--) {
                                    iter = (ViewGroup) iter.getChildAt(cur);
                                    cur = dropdownPath.get(i).getIndexInParent();
                                }
                            }
                            if (iter != null && iter.getClass().toString().endsWith("DropDownListView")) {
                                return iter;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the popup walk, such as a cast, is logged, and the generic walk
                // below is tried.
                Logger.error(e.getMessage());
            }
        }

        // In the generic fallback, the walk goes from the outermost step down to the step just
        // above the list. A step with an id is re-found directly, and a step without one is
        // reached by its stored child index.
        final int lastIndex = path.size() - 1;

        PathStep curStep  = null;
        View curView = null;

        for (int depth = lastIndex; depth > elementDescription.getIndexOfListInPath() ; depth--)
        {
            curStep = path.get(depth);

            if(curStep.hasId()) {
                curStep.setOnDialog(elementDescription.isOnDialog());
                if(activityRef.get() != null) {
                    curView = curStep.findView(activityRef.get());
                }
            } else if(curView != null){
                curView = ((ViewGroup) curView).getChildAt(curStep.getIndexInParent());
            }
        }

        // curStep is now the step directly above the list, and its stored index locates the list
        // among its children. For example, with 5 steps and the list at 2, steps 4 and 3 are
        // walked and step 3's index picks the list. If the list is the last step the loop never
        // runs, and null is returned.
        if(curStep != null && curView != null) {
            return (ViewGroup)((ViewGroup) curView).getChildAt(curStep.getIndexInParent());
        }

        return null;
    }

    /**
     * Returns the calculated view, null if no proper view was found.
     */
    public final View getFoundView() {
        // This returns the constructor's result and never searches again; a new ViewSearcher is
        // needed for a fresh search.
        return foundView;
    }
}
