/*
 * Moves a target step by step through a view tree or through elements inside a WebView, and
 * reports each target to TargetListener. For a native view, stepIndex counts how many parent
 * levels to climb from the touched view. For a WebView, steps holds element bounds from
 * CaptureManager that next and previous replay by index, with new ones appended as they are
 * captured. limitIndex marks where walking further is not allowed, and -1 means no limit yet;
 * isWithinLimit reads it. start must come first, and reset returns everything to its initial
 * state.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TutorialWalker {

    public List<ElementBounds> steps;

    public int stepIndex;
    /**
     * Set to the current index when a native target has no View parent or applyStep is called with
     * expand false.
     */
    public int limitIndex = -1;

    public ElementDescription currentElement;

    public WeakReference<View> targetRef;

    public TargetListener listener;


    public interface TargetListener {
        void onTarget(WeakReference<View> targetRef, RectF bounds, boolean showTooltip);
        void onDone();

    }

    public TutorialWalker(TargetListener listener) {
        this.listener = listener;
        this.steps = new ArrayList<>();
    }

    public interface StepListener {
        void onStep(ElementBounds bounds, boolean showTooltip);

        void onDone();
    }


    /**
     * For a WebView the touch is made WebView-relative by subtracting its window offset, so a
     * touch at (500, 800) on a WebView placed at (0, 200) is looked up at (500, 600).
     */
    public void start(final WeakReference<View> targetRef, int x, int y, final boolean showTooltip) {

        this.targetRef = targetRef;
        stepIndex = 0;

        try {

            if (this.targetRef.get() instanceof WebView) {

                int[] offset = LayoutUtils.getWindowOffset(this.targetRef);

                CaptureManager.getInstance().capture(x - offset[0], y - offset[1], new CaptureManager.CaptureResultListener() {
                    @Override
                    public void onCaptured(ExperienceItem item) {
                        try {

                            if (item == null ||  item.getElement() == null) {
                               return;
                            }

                            applyStep(item.getElement().getWebElemDesc(), true);

                            // With a tooltip the element is kept for replay, and without one the
                            // history is cleared.
                            if (showTooltip) {
                                steps.add(item.getElement().getWebElemDesc());
                            } else {
                                steps.clear();
                            }

                            RectF bounds = item.getElement().getWebElemDesc() != null ? item.getElement().getWebElemDesc().getRect() : null;
                            // Web targets are reported with an empty view reference, and the
                            // bounds carry the location.
                            listener.onTarget(new WeakReference<View>(null), bounds, showTooltip);
                        }catch (Exception ignored){

                        }
                    }

                    @Override
                    public void onCancel() {
                        listener.onDone();
                    }
                });
            } else {
                // A touched view without a View parent is the top of the tree, so the limit
                // becomes 0 and isWithinLimit is already false at step 0.
                boolean isAppError = this.targetRef.get() != null && this.targetRef.get().getParent() != null && this.targetRef.get().getParent() instanceof View;
                if (!isAppError) {
                    limitIndex = stepIndex;
                }
                listener.onTarget(this.targetRef, null, showTooltip);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true when the target is still alive and a description is available. Native targets
     * get a fresh description of the resolved ancestor, and a WebView depends on one set earlier
     * by applyStep. Resolving may also set limitIndex.
     */
    public boolean prepare() {

        if (targetRef == null || targetRef.get() == null) {
            return false;
        }

        if (targetRef.get() instanceof WebView) {
            if (currentElement == null) {
                return false;
            }
        }

        View view = resolveTarget(false);

        if (view == null) {
            return false;
        }

        if (!(view instanceof WebView)) {
            try {
                currentElement = ViewCaptureHelper.captureView(view, true);
            } catch (Exception e) {
                Logger.error(e.toString());
                return false;
            }
        }

        return true;
    }

    /**
     * An index below 0 is put back to 0 with no report. An index inside the recorded steps replays
     * that step. Past the end, a StepListener is installed so the next captured element is
     * appended and reported.
     */
    private void advance() {
        if (targetRef != null && targetRef.get() == null) {
            return;
        }
        if (stepIndex < 0) {
            stepIndex = 0;
            return;
        }
        if (stepIndex < steps.size()) {

            ElementBounds step = steps.get(stepIndex);
            // Within the limit the step expands freely; at or past it, applyStep moves limitIndex
            // to the current index.
            applyStep(step, limitIndex == -1 || stepIndex < limitIndex);
            RectF bounds = step.getRect();
            listener.onTarget(new WeakReference<View>(null), bounds, true);

        } else {

            CaptureManager.getInstance().setStepListener(new StepListener() {
                @Override
                public void onStep(ElementBounds bounds, boolean showTooltip) {
                    if (bounds != null) {
                        applyStep(bounds, showTooltip);
                        steps.add(bounds);
                        RectF bounds_ = bounds.getRect();
                        listener.onTarget(new WeakReference<View>(null), bounds_, true);
                    }
                }

                @Override
                public void onDone() {
                    listener.onDone();
                }
            });

        }
    }

    /**
     * currentElement is replaced on every call, stamped with the tracked activity's name when
     * there is one and with the current screen.
     */
    public void applyStep(ElementBounds elementBounds, boolean expand) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        currentElement = new ElementDescription();
        currentElement.setWebElemDesc(elementBounds);

        if (activity != null) {
            currentElement.setActivityName(activity.getClass().getCanonicalName());
        }

        currentElement.setScreen(PromotionApi.getInstance().getScreen());

        if (!expand) {
            limitIndex = stepIndex;
        }
    }

    public View getTargetView() {
        return resolveTarget(false);
    }

    /**
     * Climbs stepIndex parents, so index 2 gives the grandparent, and returns null when the chain
     * ends early. A parent that is not a View makes the cast throw, the exception is logged, and
     * the last View reached is used. When the result has no View parent, the limit is set to the
     * current index.
     */
    private View resolveTarget(boolean notifyChange) {

        View target = this.targetRef != null ? this.targetRef.get() : null;

        if (target != null && !(target instanceof WebView)) {
            try {
                for (int i = 0; i < stepIndex; i++) {
                    if (target.getParent() != null) {
                        target = (View) target.getParent();
                    } else {
                        return null;
                    }
                }

            } catch (Exception e) {
                Logger.error(e.getMessage());
            }

            boolean isAppError = target.getParent() != null && target.getParent() instanceof View;

            if (!isAppError) {
                limitIndex = stepIndex;
            }
        }

        if (notifyChange) {
            listener.onTarget(new WeakReference<View>(target), null, true);
        }

        return target;
    }

    public ElementDescription getCurrentElement() {
        return currentElement;
    }

    public void next() {
        stepIndex++;
        // The kind of the current element picks the path: web elements go through recorded steps
        // and native ones through parent climbing.
        if (currentElement != null && currentElement.hasWebElemDesc()) {
            advance();
        } else {
            resolveTarget(true);
        }
    }

    public void previous() {
        // Nothing here stops the index from going below 0; advance puts it back to 0. With a
        // negative index, resolveTarget's loop runs zero times.
        stepIndex--;
        if (currentElement != null && currentElement.hasWebElemDesc()) {
            advance();
        } else {
            resolveTarget(true);
        }
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public boolean isWithinLimit() {
        // True while no limit is set or the index is still below it, so a limit of 2 allows
        // indexes 0 and 1.
        return limitIndex == -1 || stepIndex < limitIndex;
    }

    public void reset() {
        targetRef = null;
        currentElement = null;
        stepIndex = 0;
        limitIndex = -1;
        steps.clear();
    }
}
