package base.shared.app.widget.refresh;

import android.view.View;

import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

/**
 * The pull-to-refresh widget (PullToRefreshBase) under the name some screens use; they listen to
 * it through RefreshListener, and set its mode with the constants of RefreshMode.
 */
public interface RefreshableView<T extends View> {
    interface RefreshListener<T extends View> {
        void onRefresh(RefreshableView<T> refreshView);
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
