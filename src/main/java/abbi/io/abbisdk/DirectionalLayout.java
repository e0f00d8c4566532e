package abbi.io.abbisdk;

import android.content.Context;
import android.widget.FrameLayout;

public class DirectionalLayout {

    /** A view that enters from the side it is attached to; it fades in slower than others. */
    public static class DirectionalView extends FrameLayout {

        private final ViewDirection direction;

        public DirectionalView(Context context, ViewDirection direction) {
            super(context);
            this.direction = direction;
        }

        public ViewDirection getDirection() {
            return direction;
        }
    }

    public enum ViewDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
