// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which Maven Central does not
// serve: the load-more calls of the refresh layout (see SmartRefreshLayout).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface RefreshLayout {

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running load-more. */
    RefreshLayout finishLoadMore();

    /** true: all data is loaded; a running load-more ends and pulling starts no other. */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
