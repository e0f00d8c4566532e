package app.main.pro.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

/**
 * The pull-to-refresh widget under the name some screens use: its Mode is PullToRefreshBase.Mode
 * (inherited), so a list's setMode takes the constants named through either class.
 */
public abstract class PullRefreshWidget<T extends View> extends PullToRefreshBase<T> {
    public PullRefreshWidget(Context context) {
        super(context);
    }

    public PullRefreshWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
