package app.core.pro.widget.refresh;

import android.view.View;

import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

/**
 * The pull-to-refresh widget (PullToRefreshBase) under the name some screens use; they listen to
 * it through RefreshCallback, and set its mode with the constants of RefreshMode.
 */
public interface RefreshLayout<T extends View> {
    interface RefreshCallback<T extends View> {
        void onPullDown(RefreshLayout<T> refreshView);

        void onPullUp(RefreshLayout<T> refreshView);
    }

    final class RefreshMode {
        public static final PullToRefreshBase.Mode DISABLED = PullToRefreshBase.Mode.DISABLED;
        public static final PullToRefreshBase.Mode PULL_FROM_START = PullToRefreshBase.Mode.PULL_FROM_START;
        public static final PullToRefreshBase.Mode PULL_FROM_END = PullToRefreshBase.Mode.PULL_FROM_END;
        public static final PullToRefreshBase.Mode BOTH = PullToRefreshBase.Mode.BOTH;

        private RefreshMode() {
        }
    }
}
