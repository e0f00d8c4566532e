/*
 * Records where a tapped view sits in the hierarchy so that it can be found again later. The
 * constructor walks up from the view and stores one PathStep per level, each holding the parent's
 * index of the child below. The walk ends at an AdapterView, RecyclerView or BottomNavigationView
 * whose item position it can read, or when it runs out of parents. It then shortens the path and
 * picks the list step. Finally it finds the fragment holding the outermost step, reads the view's
 * text and dialog flag, and wraps everything in an ElementDescription.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ViewHierarchyInspector extends ClassLookup {

    public final ElementDescription description;
    /**
     * Index 0 is the tapped view and higher indices are its ancestors; trimming may replace the
     * list with a shorter subList.
     */
    public List<PathStep> pathSteps = new ArrayList<>();

    public ViewHierarchyInspector(View tappedView, Activity activity, boolean autoResolveIndexInLists) {
        PathStep elementIdentifier = new PathStep(tappedView);
        pathSteps.add(elementIdentifier);

        // The tapped item's position inside its enclosing list, or -1 when no usable position was
        // found.
        int elementIndexInList = inspectParentView(tappedView);

        int index;
        // The resulting index is the position of the list step within pathSteps, or -1 when there
        // is none.
        if (autoResolveIndexInLists) {
            index = resolveIndexForStep(elementIdentifier, elementIndexInList);
        } else {
            index = trimPath();
        }

        Fragment frag = findFragmentForActivity(activity);

        String text = ViewUtils.getViewText(new WeakReference<View>(tappedView));

        Object isOnDialogObj;
        boolean isOnDialog = false;
        // Tag value 2 marks a dialog outright, any other positive value counts only if the root
        // view is a dialog root, and 0 or less means the view is not on a dialog.
        if ((isOnDialogObj = tappedView.getTag(R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog)) != null) {
            int isOnDialogValue = (int) tappedView.getTag(R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog);
            isOnDialog = isOnDialogValue > 0 && ( isOnDialogValue == 2 || ViewUtils.isDialogRoot(tappedView.getRootView()) );
        }

        this.description = new ElementDescription(activity, frag, pathSteps, index, elementIndexInList, text, isOnDialog);
    }

    public ElementDescription getDescription() {
        return this.description;
    }

    private int inspectParentView(View view) {
        // Each call appends the parent's step, then either stops at a recognised list or recurses
        // to the next ancestor. A parent that is not a ViewGroup ends the walk with -1.
        ViewParent parentCandidate = view.getParent();
        if (!(parentCandidate instanceof ViewGroup)) {
            return -1;
        } else {
            ViewGroup curParent = (ViewGroup)parentCandidate;
            int positionInParent = curParent.indexOfChild(view);
            PathStep curStep = new PathStep(curParent, positionInParent);
            this.pathSteps.add(curStep);
            int positionInList;
            // list types: 10 AdapterView, 20 RecyclerView, 30 BottomNavigationView
            if (curParent instanceof AdapterView) {
                curStep.setListType(10);
                positionInList =((AdapterView)curParent).getPositionForView(view);
                return this.chooseIndex(positionInList, curStep, curParent);
            } else if (this.getRecyclerViewClass().isAssignableFrom(curParent.getClass())) {
                // A reflection error falls through to the recursive call below, so the walk
                // continues past the RecyclerView.
                try {
                    curStep.setListType(20);
                    positionInList = this.getRecyclerPosition(view, curParent);
                    Logger.debug("inspectParentView() position of view inside recycler-adapter: %s", positionInList);
                    return this.chooseIndex(positionInList, curStep, curParent);
                } catch (Exception e) {
                    Logger.error("inspectParentView() reflection error: " + e.getMessage());
                }
            } else if (this.getBottomNavigationViewClass().isAssignableFrom(curParent.getClass())) {
                curStep.setListType(30);

                // When the tapped view sits directly under a BaselineLayout, the tapped view is
                // dropped so the path starts at that layout.
                if (!this.pathSteps.get(0).getClassName().equals("android.support.design.internal.BaselineLayout") && this.pathSteps.get(1).getClassName().equals("android.support.design.internal.BaselineLayout")) {
                    this.pathSteps.remove(0);
                }

                return curParent.indexOfChild(view);
            }

            return this.inspectParentView(curParent);
        }
    }

    private int getRecyclerPosition(View view, ViewGroup parent) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method childLayoutPositionMethod = parent.getClass().getMethod("getChildLayoutPosition", View.class);
        return (int)childLayoutPositionMethod.invoke(parent, view);
    }

    private int chooseIndex(int positionValue, PathStep curStep, ViewGroup curParent) {
        // Drop-down lists keep the raw position without the id checks.
        if (curParent.getClass().toString().contains("DropDownListView")) {
            return positionValue;
        } else {
            // A list step with an id keeps a valid position. A list without an id is skipped and
            // the search continues upward to an outer list. Anything else gives -1.
            return curStep.isList() && positionValue != -1 && curStep.hasId() ? positionValue : (!curStep.hasId() && curStep.isList() ? this.inspectParentView(curParent) : -1);
        }
    }

    /**
     * If the tapped view has an id but no position, the path shrinks to that view alone. With no
     * id and no position, the path is cut at the first ancestor that has an id. With a position,
     * trimPath decides.
     */
    private int resolveIndexForStep(PathStep step, int index) {
        boolean hasIndex = index != -1;
        int res;
        if (step.hasId()) {
            if (!hasIndex) {
                this.pathSteps.clear();
                this.pathSteps.add(step);
                res = -1;
            } else {
                res = this.trimPath();
            }
        } else if (!hasIndex) {
            res = -1;

            for(int i = 1; i < this.pathSteps.size(); ++i) {
                if ((this.pathSteps.get(i)).hasId()) {
                    pathSteps = pathSteps.subList(0, i + 1);
                    break;
                }
            }
        } else {
            res = this.trimPath();
        }

        return res;
    }

    private Fragment findFragmentForActivity(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                // The outermost step is searched inside each fragment, and the first fragment with
                // a view that contains it wins, in fragment manager order.
                PathStep lastStep = this.pathSteps.get(this.pathSteps.size() - 1);

                for(int i = 0; i < fragments.size(); ++i) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment.getView() != null && lastStep.findView(activity, fragment) != null) {
                        return fragment;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the last list step seen before the first later ancestor with an id, and cuts the
     * path at that ancestor. For example, with a list at 2 and an id at 4, steps 0 to 4 are kept
     * and 2 is returned. Without such an ancestor the path stays whole and the last list index, or
     * -1, is returned.
     */
    private int trimPath() {
        int index = -1;
        for (int i = 1; i < pathSteps.size(); i++) {
            PathStep step = pathSteps.get(i);
            if (step.isList()) {
                index = i;
            } else if (index != -1 && step.hasId()) {
                pathSteps = pathSteps.subList(0, i + 1);
                return index;
            }
        }

        return index;
    }
}
