package app.core.pro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.pro.widget.refresh.PullRefreshBase;
import app.core.pro.widget.refresh.RefreshLayout;
import base.shared.app.widget.refresh.RefreshableView;

/**
 * A vertical layout that wraps one refreshable view (a list, a grid, ...) between a header and a
 * footer. Pulling the view down at its top (or up at its end) opens the header (footer); letting go
 * past the header's height starts a refresh and calls the listener, and onRefreshComplete() closes
 * it again. The screens that name this widget as RefreshLayout, PullRefreshBase or RefreshableView get the same
 * widget, with their own listener kinds.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
        implements RefreshLayout<T>, PullRefreshBase<T>, RefreshableView<T> {
    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private ScrollView scrollView;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    private final int touchSlop;
    private float initialY;
    private float lastY;
    private boolean beingDragged;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private RefreshLayout.RefreshCallback<T> refreshCallback;
    private PullRefreshBase.RefreshListener<T> refreshListener;
    private RefreshableView.RefreshListener<T> refreshableListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        // The inner view keeps the attributes but not the id, so findViewById finds this widget.
        refreshableView.setId(android.R.id.list);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that this widget wraps and refreshes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first item at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last item at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            if (!isRefreshing()) {
                reset();
            }
        }
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnRefreshListener(RefreshLayout.RefreshCallback<T> callback) {
        refreshCallback = callback;
    }

    public final void setOnRefreshListener(PullRefreshBase.RefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(RefreshableView.RefreshListener<T> listener) {
        refreshableListener = listener;
    }

    /** Pulling is allowed only while this outer scroll view (the list sits in it) is at its top. */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setHeadViewTextColor(int color) {
        headerLayout.label.setTextColor(color);
        footerLayout.label.setTextColor(color);
    }

    /** Shows the header in its refreshing state while the caller loads; no listener is called. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
            setState(STATE_REFRESHING);
            setLayoutHeight(layout, layout.getContentSize());
        }
    }

    public final void onRefreshComplete() {
        if (state != STATE_RESET) {
            reset();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart() && outerScrollAtTop()) {
                        currentMode = Mode.PULL_FROM_START;
                        beingDragged = true;
                    } else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                        beingDragged = true;
                    }
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
                        setState(STATE_REFRESHING);
                        setLayoutHeight(layout, layout.getContentSize());
                        callRefreshListener();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean outerScrollAtTop() {
        return scrollView == null || scrollView.getScrollY() == 0;
    }

    private void pullEvent() {
        int distance = Math.round(Math.abs(lastY - initialY) / FRICTION);
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        setLayoutHeight(layout, distance);
        if (currentMode == Mode.PULL_FROM_END && refreshableView instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) refreshableView;
            list.setSelection(list.getCount() - 1);
        }
        setState(distance >= layout.getContentSize() ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
    }

    private void callRefreshListener() {
        boolean start = currentMode != Mode.PULL_FROM_END;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
        if (refreshCallback != null) {
            if (start) {
                refreshCallback.onPullDown(this);
            } else {
                refreshCallback.onPullUp(this);
            }
        }
        if (refreshListener != null) {
            refreshListener.onPullRefresh(this);
        }
        if (refreshableListener != null) {
            refreshableListener.onRefresh(this);
        }
    }

    private void reset() {
        setState(STATE_RESET);
        beingDragged = false;
        setLayoutHeight(headerLayout, 0);
        setLayoutHeight(footerLayout, 0);
    }

    private void setState(int newState) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        layout.show(newState, currentMode == Mode.PULL_FROM_END);
    }

    private static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** The header (or footer): a spinner while refreshing and a label telling the pull's state. */
    private static final class LoadingLayout extends LinearLayout {
        private final ProgressBar progress;
        private final TextView label;
        private final int contentSize;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            contentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(progress);
            addView(label);
        }

        int getContentSize() {
            return contentSize;
        }

        void show(int state, boolean footer) {
            switch (state) {
                case STATE_PULL_TO_REFRESH:
                    progress.setVisibility(GONE);
                    label.setText(footer ? "\u2191" : "\u2193");
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    progress.setVisibility(GONE);
                    label.setText(footer ? "\u2193" : "\u2191");
                    break;
                case STATE_REFRESHING:
                    progress.setVisibility(VISIBLE);
                    label.setText(R.string.pull_to_refresh_refreshing_label);
                    break;
                default:
                    progress.setVisibility(GONE);
                    label.setText(null);
                    break;
            }
        }
    }

    public enum Mode {
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        /** Bit 1 allows pulling down from the start, bit 2 pulling up from the end. */
        public static Mode mapIntToValue(int modeInt) {
            for (Mode value : values()) {
                if (value.intValue == modeInt) {
                    return value;
                }
            }
            return PULL_FROM_START;
        }

        public int getIntValue() {
            return intValue;
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
