package app.core.pro.widget.refresh;

import android.view.View;

/**
 * The pull-to-refresh widget (PullToRefreshBase) under the name some screens use; they listen to
 * it through RefreshListener, which is called whichever way the view was pulled.
 */
public interface PullRefreshBase<T extends View> {
    interface RefreshListener<T extends View> {
        void onPullRefresh(PullRefreshBase<T> refreshView);
    }
}
