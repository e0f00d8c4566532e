/*
 * Builds ObjectAnimators that fade or slide views in and out, using direction codes 0 to 3 for
 * offsets to the left, top, right and bottom, and 4 for a direction worked out at run time.
 * createAnimator is the entry point. It reads a TransitionConfig and fades for type 0. For type 1
 * it resolves code 4 from a DirectionalView's own edge, or from another view's size and position.
 * Directional views then slide a short fixed distance, and other views slide a full screen length.
 * Entering animations decelerate and exiting ones accelerate.
 */
package abbi.io.abbisdk;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;

public class ViewAnimations {
    public static ObjectAnimator fadeIn(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
        // Directional views get a slower 700 ms fade, and all other views take 200 ms.
        long duration = view instanceof DirectionalLayout.DirectionalView ? 700 : 200;
        fadeIn.setDuration(duration);
        fadeIn.setInterpolator(new LinearOutSlowInInterpolator());
        return fadeIn;
    }

    public static ObjectAnimator slideIn(View view, int direction, long duration, float margin, boolean fadeIn) {
        PropertyValuesHolder slideIn;
        // The view starts offset by margin on the side given by direction and moves back to
        // translation 0; for example, direction 1 with margin 100 starts 100 px above its place.
        // Unknown codes, including an unresolved 4, behave like 2.
        switch (direction) {
            case 0:
                slideIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -margin, 0);
                break;
            case 2:
                slideIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, margin, 0);
                break;
            case 1:
                slideIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -margin, 0);
                break;
            case 3:
                slideIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, margin, 0);
                break;
            default:
                slideIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, margin, 0);
                break;
        }


        ObjectAnimator animator;
        // With fadeIn set, alpha runs from 0 to 1 inside the same animator, so the fade and the
        // slide share one duration.
        if (fadeIn) {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, slideIn, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, slideIn);
        }

        animator.setDuration(duration);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        return animator;
    }

    public static ObjectAnimator slideInFromEdge(View view, int direction) {
        return slideIn(view, direction, 250L, 100f, true);
    }

    public static ObjectAnimator slideInToScreen(View view, int direction) {
        Point screenSize = ViewUtils.getScreenSize();
        // The margin is the full screen width for directions 0 and 2 and the full height
        // otherwise, so on a 1080x1920 screen direction 3 starts 1920 px below the view's place.
        float margin = isHorizontal(direction) ? screenSize.x : screenSize.y;

        return slideIn(view, direction, 300L, margin, false);
    }

    /*
        Fade out animations
     */
    public static ObjectAnimator fadeOut(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        fadeOut.setDuration(100);
        fadeOut.setInterpolator(new FastOutLinearInInterpolator());
        return fadeOut;
    }

    public static ObjectAnimator slideOut(View view, int direction, long duration, float margin, boolean fadeOut) {
        PropertyValuesHolder slideOut;
        // This mirrors slideIn: the view moves from translation 0 out to margin on the side given
        // by direction, and unknown codes leave to the right.
        switch (direction) {
            case 0:
                slideOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -margin);
                break;
            case 2:
                slideOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, margin);
                break;
            case 1:
                slideOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -margin);
                break;
            case 3:
                slideOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, margin);
                break;
            default:
                slideOut = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, margin);
                break;
        }

        ObjectAnimator animator;
        if (fadeOut) {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, slideOut, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(view, slideOut);
        }

        animator.setDuration(duration);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        return animator;
    }

    public static ObjectAnimator slideOutToEdge(View view, int direction) {
        return slideOut(view, direction, 200L, 100f, true);
    }

    public static ObjectAnimator slideOutToScreen(View view, int direction) {
        Point screenSize = ViewUtils.getScreenSize();
        float margin = isHorizontal(direction) ? screenSize.x : screenSize.y;

        // The view slides fully off screen without fading, 50 ms faster than the matching entry.
        return slideOut(view, direction, 250L, margin, false);
    }

    // direction 4 means the direction is derived from the view
    public static int resolveDirection(View view, int transitionDirection) {
        if (transitionDirection == 4) {
            // The cast relies on direction 4 being passed only for a DirectionalView, as
            // createAnimator does. A null view direction leaves 4 unresolved.
            DirectionalLayout.DirectionalView directionalView = (DirectionalLayout.DirectionalView)view;
            DirectionalLayout.ViewDirection viewDirection = directionalView.getDirection();
            if(viewDirection != null) {
                // TOP maps to 3 (offset downward), BOTTOM to 1 (upward), LEFT to 2 (rightward),
                // and any other edge to 0.
                switch (viewDirection) {
                    case TOP:
                        transitionDirection = 3;
                        break;
                    case BOTTOM:
                        transitionDirection = 1;
                        break;
                    case LEFT:
                        transitionDirection = 2;
                        break;
                    default:
                        transitionDirection = 0;
                        break;
                }
            }
        }
        return transitionDirection;
    }

    // direction 4 means the direction is derived from the view's size and position on screen
    public static int resolveDirectionFromPosition(View view, int transitionDirection) {
        if (transitionDirection == 4) {
            Point screenSize = ViewUtils.getScreenSize();
            // A laid-out view that leaves less spare width than spare height gets vertical motion.
            // For example, on a 1080x1920 screen a 1000x200 view leaves 80 against 1720, so at y
            // 1500, below the 960 midline, it gets 3, and higher up it gets 1. Unmeasured views
            // get 0.
            if(view.getWidth() > 0 && view.getHeight() > 0 && (screenSize.x - view.getWidth()) < (screenSize.y - view.getHeight())) {
                return view.getY() > screenSize.y / 2 ? 3 : 1;
            } else {
                return 0;
            }
        }

        return transitionDirection;
    }

    public static boolean isHorizontal(int direction) {
        return (direction == 0 || direction == 2);
    }

    public static boolean isVerticalSlide(TransitionConfig config) {
        // Only type 1 with an explicit 1 or 3 counts; direction 4 is not resolved here, so it
        // yields false even if it would resolve to a vertical slide.
        return (config.getType() == 1 && (config.getDirection() == 1 || config.getDirection() == 3));
    }

    public static ObjectAnimator createAnimator(View view, TransitionConfig config, boolean animateIn) {
        if (view == null) {
            return null;
        }

        if (config == null) {
            // With no config, the default TransitionConfig decides the type.
            config = new TransitionConfig();
        }

        switch (config.getType()) {

            // fade
            case 0:
                return animateIn ? fadeIn(view) : fadeOut(view);

            // move
            case 1:
                // Directional views use the short edge slide with a fade, and other views use the
                // full-screen slide without one.
                boolean isDirectionalView = view instanceof DirectionalLayout.DirectionalView;
                int direction = config.getDirection();

                if (isDirectionalView) {
                    direction = ViewAnimations.resolveDirection(view, direction);
                    return animateIn ? slideInFromEdge(view, direction) : slideOutToEdge(view, direction);
                } else {
                    direction = ViewAnimations.resolveDirectionFromPosition(view, direction);
                    return animateIn ? slideInToScreen(view, direction) : slideOutToScreen(view, direction);
                }

            // Unknown types give null, just like a null view, so callers must handle a missing
            // animator.
            default:
                return null;
        }
    }
}
