package app.base.pro.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

/**
 * The pull-to-refresh widget under the name some screens use: its Mode is PullToRefreshBase.Mode
 * (inherited), so a list's setMode takes the constants named through either class.
 */
public abstract class RefreshViewBase<T extends View> extends PullToRefreshBase<T> {
    public RefreshViewBase(Context context) {
        super(context);
    }

    public RefreshViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
