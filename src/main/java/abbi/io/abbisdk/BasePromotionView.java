package abbi.io.abbisdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A view that shows one page of a promotion: the layout params it was given, its content
 * container and shadow, its screen tag, the transition it enters with, and the handler that
 * closes it.
 */
public class BasePromotionView extends RelativeLayout {

    public String TAG;
    public CloseHandler handler;
    public RelativeLayout.LayoutParams pageParams;
    public PromotionContainer contentContainer;
    public FrameLayout shadow;
    public TransitionConfig transition;

    public BasePromotionView(Context context) {
        super(context);
    }

    public BasePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePromotionView(Context context, RelativeLayout.LayoutParams params) {
        super(context);
        this.pageParams = params;
        if (params != null) {
            setLayoutParams(params);
        }
    }

    public void setScreenTag(String tag) {
        this.TAG = tag;
    }

    public void setHandler(CloseHandler handler) {
        this.handler = handler;
    }

    /** Runs the entering animation of the transition on the content container, or on this view without one. */
    public void applyTransition(TransitionConfig config) {
        View target = contentContainer != null ? contentContainer : this;
        ObjectAnimator animator = ViewAnimations.createAnimator(target, config, true);
        if (animator != null) {
            animator.start();
        }
    }

    /** Called when a new window is shown over the app; the plain page has nothing to follow. */
    public void onWindowShown() {
    }

    /** Called when the page leaves the screen: running animations stop. */
    public void onDetached() {
        animate().cancel();
        clearAnimation();
    }

    /** Stops the page's animations while the promotion is paused. */
    public void pause() {
        animate().cancel();
        if (contentContainer != null) {
            contentContainer.animate().cancel();
        }
    }

    /** Takes the page off the screen and lets go of its handler. */
    public void release() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        onDetached();
        handler = null;
    }
}
