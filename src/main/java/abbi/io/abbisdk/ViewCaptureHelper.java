/*
 * Turns a touched Android view into an ElementDescription that can be used to find that view
 * again. Ordinary views go through captureView, which picks a strategy from the current native
 * capture config. One strategy uses a hierarchy inspector; the other records the view's id,
 * content description, resource name, class, child index, bounds and dialog status. Views inside
 * list containers also record the container's own description, captured recursively, and the row
 * position from getPositionInParent. WebViews are captured asynchronously through CaptureManager,
 * and the result is reported through CaptureCallback.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class ViewCaptureHelper {
    public interface CaptureCallback {
        void onCaptured(ElementDescription description);
        void onFailure();
    }
    /**
     * Climbs from child to the direct child of parent, then asks the container for that row's
     * position. Returns 0 when parent is neither an AdapterView nor a recycler-like list, or when
     * any step throws.
     */
    public static int getPositionInParent(View parent, View child) {
        try {
            View view = child;
            ViewParent parentView = child.getParent();
            while (parentView != null && parent != parentView) {
                view = (ViewGroup) parentView;
                parentView = view.getParent();
            }
            if (parent instanceof AdapterView) {
                return ((AdapterView) parent).getPositionForView(view);
            } else  {
                if (!(parent instanceof RecyclerView) && !ViewUtils.isRecyclerListView(parent)) {
                    return 0;
                }
                // RecyclerView-like lists are queried by reflection
                Method method = parent.getClass().getMethod("getChildLayoutPosition", View.class);
                Object position = method.invoke(parent, view);
                if (position instanceof Integer) return (int) position;
                return (int) position;
            }
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
        return 0;
    }

    public static ElementDescription captureView(View view, boolean useTreeStrategy)
    {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if(activity==null) return null;
            // fW starts at the static default and is replaced only when the accessibility helper
            // supplies a native config. Errors while reading that config are ignored and keep the
            // default.
            int fW = CaptureConfig.defaultFeMethod;
            try {

                AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
                CaptureConfig flags = null;
                if(accessibilityHelper instanceof AccessibilityHelper)
                {
                    flags = accessibilityHelper.getCaptureConfig();
                }
                if(flags!=null)
                {
                    CaptureConfig.NativeMatchConfig config = flags.getNative();
                    if(config!=null)
                    {
                        fW = config.getFeMethod();
                    }
                }
            }catch (Exception ex){

            }

            ElementDescription d = null;
            // Only method values 1 and 2 produce a description; any other value makes this return
            // null.
            if(fW==1) {
                ViewHierarchyInspector inspector = new ViewHierarchyInspector(view, activity, useTreeStrategy);
                d = new ElementDescription(inspector.getDescription().toJson());
            }
            else if(fW==2)
            {
                int viewId = view.getId();
                CharSequence contentDesc = view.getContentDescription();
                String contentDescription = !TextUtils.isEmpty(contentDesc)?contentDesc.toString():null;
                String activityName = ViewUtils.getClassName(activity.getClass());
                String hashCode = ViewUtils.getViewHashCode(new WeakReference<View>(view));
                String className = ViewUtils.getClassName(view.getClass());
                String viewName = null;
                // If the resource name lookup fails, viewName stays null.
                if(viewId!=View.NO_ID) {
                    try {
                        Resources r = view.getContext().getResources();
                        viewName = r.getResourceEntryName(viewId);
                    } catch (Exception ex) {

                    }
                }
                // Ids below 100 are stored as -1, after the resource name lookup above has already
                // used the real id.
                if(viewId<100) viewId = -1;
                int idx = -1;
                ViewParent viewParent = view.getParent();
                if(viewParent instanceof ViewGroup)
                {
                    // idx stays -1 when the parent is not a ViewGroup.
                    idx = ((ViewGroup)viewParent).indexOfChild(view);
                }
                int position = -1;
                ElementDescription parent = null;
                // The ancestor is captured with useTreeStrategy false and goes through this same
                // method, so nested lists produce a chain of parent descriptions. position stays
                // -1 when there is no list ancestor.
                View ancestor = findCapturableAncestor(view);
                if(ancestor!=null)
                {
                    parent = captureView(ancestor,false);
                    position = getPositionInParent(ancestor, view);
                }
                boolean isOnDialog = false;
                if(view.getTag(R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog)!=null)
                {
                    int onDialog = (int)view.getTag(R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog);
                    // A tag value of 2 counts as on-dialog by itself. Any other positive value
                    // counts only when the root view passes isDialogRoot, and zero or a negative
                    // value never counts.
                    isOnDialog = onDialog>0 && (onDialog==2 || ViewUtils.isDialogRoot(view.getRootView()));
                }
                d = new ElementDescription(activityName, null, hashCode, viewId, contentDescription, viewName, className, idx,isOnDialog,BoundsProvider.getBounds(view),parent,position);
            }
            if(d!=null)
            {
                // The activity name and screen are set after either strategy has built the
                // description, so both kinds of result carry them.
                d.setActivityName(ViewUtils.getClassName(activity.getClass()));
                d.setScreen(CampaignHistory.getInstance().getCurrentScreen());
            }
            return d;
        }catch (Exception ex)
        {
            Logger.log(ex.toString());
        }
        return null;
    }

    /**
     * Returns the nearest ancestor that is an AdapterView, a RecyclerView or a recycler-like list,
     * or null if there is none. Each ViewGroup is tested before the climb stops at one whose
     * parent is not a View, so the topmost ViewGroup is also checked. Each parent is cast to
     * ViewGroup.
     */
    public static View findCapturableAncestor(View child) {
        View childView = child;
        if(childView.getParent()==null) return null;
        ViewGroup parentView = (ViewGroup)childView.getParent();
        while (parentView!=null)
        {
            if(parentView instanceof AdapterView
                    || parentView instanceof RecyclerView
                     || ViewUtils.isRecyclerListView(parentView))
            {
                return parentView;
            }else if(parentView.getParent()==null || !(parentView.getParent() instanceof View))
            {
                break;
            }
            childView = parentView;
            parentView = (ViewGroup)childView.getParent();
        }
        return null;
    }

    /**
     * WebViews report later through the capture manager. Other views call onCaptured at once, even
     * when the description is null, so onFailure can only come from the web path.
     */
    public static void captureViewForCallback(int x, int y, View view, boolean useHierarchy, CaptureCallback callback) {
        if (view instanceof WebView) {
            captureWebViewForCallback(x, y, (WebView) view, callback);
        } else {
            ElementDescription desc = captureView(view, useHierarchy);
            if (callback != null) callback.onCaptured(desc);
        }
    }


    public static void captureWebViewForCallback(int x, int y, WebView webView, CaptureCallback callback) {
        // The activity is read before the capture starts, so the result carries the name of the
        // activity that was current when the capture was requested.
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        CaptureManager.getInstance().capture(x, y, new CaptureManager.CaptureResultListener() {
            @Override
            public void onCaptured(ExperienceItem capturedItem) {
                // When the capture has no web element description, onFailure is called.
                if (capturedItem != null && capturedItem.getElement()!=null && capturedItem.getElement().getWebElemDesc()!=null) {
                    // Only the web element description is copied into a new ElementDescription;
                    // the other captured fields are not carried over.
                    ElementDescription description = new ElementDescription();
                    description.setWebElemDesc(capturedItem.getElement().getWebElemDesc());
                    if (activity != null) {
                        description.setActivityName(ViewUtils.getClassName(activity.getClass()));
                    }
                    description.setScreen(CampaignHistory.getInstance().getCurrentScreen());
                    if (callback != null) callback.onCaptured(description);
                } else if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                if ((callback != null)) {
                    callback.onFailure();
                }
            }
        });
    }
}
