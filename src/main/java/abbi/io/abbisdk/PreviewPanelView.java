package abbi.io.abbisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/** A panel of the preview tools along the bottom of the screen: shown, hidden, laid out again, dismissed. */
public class PreviewPanelView extends FrameLayout {
    public PreviewPanelView(Context context) {
        super(context);
    }

    public PreviewPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the panel on the current screen, at the bottom, if it is not there yet. */
    public void show() {
        if (getParent() == null) {
            ViewGroup root = ViewUtils.getRootLayout();
            if (root == null) {
                return;
            }
            root.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void relayout() {
        requestLayout();
    }

    /** Takes the panel off the screen, fading it out first when animated. */
    public void dismiss(boolean animated) {
        if (animated) {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeFromParent();
                }
            }).start();
        } else {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
