package abbi.io.abbisdk;

import android.graphics.RectF;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The power-mode hub: holds the capture and lifecycle callbacks of the presenter on screen and
 * the walker of the element being captured, and hands the presenters' messages on to the event
 * bus under their type.
 */
public class PresenterHub implements TutorialWalker.TargetListener {

    private CaptureCallbacks captureCallbacks;
    private LifecycleCallbacks lifecycleCallbacks;
    private final TutorialWalker walker = new TutorialWalker(this);

    public void dispatch(ActionEvent evt) {
        EventBus.getInstance().broadcast(evt.getType(), evt.getData());
    }

    public void setCaptureCallbacks(CaptureCallbacks callbacks) {
        this.captureCallbacks = callbacks;
    }

    public void setLifecycleCallbacks(LifecycleCallbacks callbacks) {
        this.lifecycleCallbacks = callbacks;
    }

    /** A presenter that captures is on screen. */
    public boolean isActive() {
        return captureCallbacks != null;
    }

    /** The screen changed: the presenter on it is attached again, or detached when capture is unavailable. */
    public void refreshCaptureState() {
        if (lifecycleCallbacks == null) {
            return;
        }
        if (ViewUtils.isCaptureUnavailable()) {
            lifecycleCallbacks.detach();
        } else {
            lifecycleCallbacks.attach();
        }
    }

    public TutorialWalker getWalker() {
        return walker;
    }

    @Override
    public void onTarget(WeakReference<View> targetRef, RectF bounds, boolean showTooltip) {
        View target = targetRef != null ? targetRef.get() : null;
        dispatch(ActionMessages.status(true, target != null ? ViewUtils.getContentText(target) : null, target != null || bounds != null));
    }

    @Override
    public void onDone() {
        dispatch(ActionMessages.forCleared());
        if (captureCallbacks != null) {
            captureCallbacks.onCaptureDone();
        }
    }
}
