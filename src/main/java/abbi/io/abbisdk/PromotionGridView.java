/*
 * Side panel that lays out a promotion's nodes and links as a FlowGrid inside a RecyclerView and
 * reports cell taps to a PromotionListener. The constructor calls setupGrid, which builds the grid
 * and adapter from the promotion's PromotionData and then calls buildLayout. buildLayout clears
 * the container and adds the list, wrapped in a SwipeRefreshLayout in some cases, along with touch
 * and scroll listeners. Selection is kept both in selectedCell and in the grid; onTap, selectCell,
 * updateCell and onReset change the grid and then notify the adapter. Subclasses supply a display
 * mode that switches the header height, scroll offsets and pull-to-refresh, and they handle
 * onCellSelected.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;
import abbi.io.abbisdk.powermode.ui.sideViews.graph.WMFixedGridLayoutManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Set;

public abstract class PromotionGridView extends BaseSideView implements ObjectNodeView.VersionQueryListener {

    /**
     * Both callbacks receive the cell's node id, not its adapter position.
     */
    public interface PromotionListener extends BaseSideView.UpdateListener {

        void onCellTapped(Integer cellId);

        void onCellLongPressed(Integer cellId);
    }

    public FlowGrid grid;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, together with touchDownTime, to tell a short tap
     * from a drag.
     */
    public Point touchDownPoint;
    /**
     * Last cell chosen by onTap; tapping it again toggles it instead of selecting it anew.
     */
    public ObjectCell selectedCell;
    public PromotionGridAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public WMPromotionObject promotionObject;
    public RecyclerView recyclerView;
    public long touchDownTime;
    public PromotionListener listener;
    /**
     * Running vertical scroll total in pixels; buildLayout seeds it, and the scroll listener
     * compares it with a threshold to hide the main title.
     */
    public int scrollOffset;
    public boolean interactive;

    public PromotionGridView(Context context, WMPromotionObject promotion, PromotionListener listener, boolean interactive) {
        super(context, listener);
        this.listener = listener;
        this.interactive = interactive;
        if (titleView != null) {
            titleView.setText(promotion.getName());
        }
        // Icons are requested before the grid and its cell views are built.
        preloadImages();
        setupGrid(context, promotion);
    }

    /**
     * Mode 0 gives a 70dp header, pull-to-refresh for unlocked promotions and 40dp/80dp scroll
     * offsets; any other value gives a 108dp header and zero offsets. It is called from the
     * constructor, before any subclass constructor body runs, so it must not rely on subclass
     * fields.
     */
    public abstract int getDisplayMode();

    /**
     * onTap calls this with the cell index and name of a new selection, or with -1 and null when
     * the tap hit no selectable cell.
     */
    public abstract void onCellSelected(int id, String name);

    public void selectCell(final Integer id) {
        if (id == null) {
            return;
        }

        // Posted to the main looper so the grid change, adapter notification and scrolling all run
        // on the UI thread, whatever thread selectCell was called from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (grid != null && adapter != null) {
                        grid.selectNode(id);
                        adapter.notifyDataSetChanged();
                        // scrollToPoint turns this grid position back into an adapter index.
                        Point position = grid.getPosition(id);
                        scrollToPoint(position);
                    }
                } catch (Exception ex) {
                    Logger.log(ex.getMessage());
                }
            }
        });
    }

    public void updateCell(Integer id, int type) {
        if (grid != null) {
            // Every item is rebound, so the cell's adapter position is not needed here.
            grid.setNodeState(id, type);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTap(Point point) {
        if (grid != null) {
            ObjectCell newSelection = grid.getCell(point);

            // A non-selectable cell counts as a tap on empty space; point is cleared too, so
            // updateSelection below also receives null.
            if (newSelection != null && !newSelection.isSelectable()) {
                newSelection = null;
                point = null;
            }

            if (newSelection != null) {
                // A repeat tap toggles the cell. A toggleable cell that is on, in an interactive
                // panel, goes off and is reported as a long press; every other repeat tap turns
                // the cell on and is reported as a tap.
                if (newSelection == selectedCell) {
                    if (listener != null) {
                        if (selectedCell.isToggleable() && selectedCell.isToggledOn() && interactive) {
                            setToggled(false);
                            listener.onCellLongPressed(selectedCell.getNodeId());
                        } else {
                            setToggled(true);
                            listener.onCellTapped(selectedCell.getNodeId());
                        }
                    }
                } else {
                    // A newly chosen cell is only reported to the subclass; the listener hears of
                    // it only when it is tapped again.
                    onCellSelected(newSelection.getIndex(), newSelection.getName());
                }
            } else {
                onCellSelected(-1, null);
            }
            selectedCell = newSelection;
            // updateSelection returns the ids of the cells whose selection changed, and each id is
            // passed to notifyItemChanged as an adapter position, so only those items rebind.
            Set<Integer> changedIds = grid.updateSelection(point);

            if (adapter != null) {
                for (Integer cellId : changedIds) {
                    adapter.notifyItemChanged(cellId);
                }
            }
        }
    }

    /** Once the grid has scrolled past its header, the header drops its small main title to stay compact. */
    public void setScrolledPastHeader(boolean scrolledPast) {
        if (mainTitleView != null) {
            // The title also stays hidden when getMainTitle is null, whatever the scroll state.
            mainTitleView.setVisibility(scrolledPast || getMainTitle() == null ? View.GONE : View.VISIBLE);
        }
    }

    /** Toggles the selected cell on or off and redraws the grid. */
    public void setToggled(boolean toggled) {
        if (selectedCell != null) {
            // Only the cell's state changes here; onTap reports the change to the listener itself.
            selectedCell.setToggledOn(toggled);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onReset() {
        super.onReset();

        if (grid != null && adapter != null) {
            // Passes null to updateSelection, as onTap does for a tap on empty space, then rebinds
            // every cell.
            grid.updateSelection(null);
            adapter.notifyDataSetChanged();
        }

        selectedCell = null;
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        if (container != null) {
            // Rebuilds the layout on the first layout change after the base layout is ready. The
            // listener removes itself first, so later layout passes do not rebuild again.
            container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                        oldRight, int oldBottom) {
                    if (container != null) {
                        container.removeOnLayoutChangeListener(this);
                    }
                    buildLayout(getContext());
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGrid(Context context, WMPromotionObject promotion) {
        try {
            this.promotionObject = promotion;
            // The promotion must be a PromotionData; a failed cast or any other exception here is
            // only logged, leaving grid and adapter as they were.
            PromotionData promotionData = ((PromotionData) promotion);
            grid = new FlowGrid(promotionData.getNodes(),
                    promotionData.getLinks(),
                    getDisplayMode(),
                    promotionData.getPromotionEventsData().isLocked());
            // The current step starts selected in the grid, but selectedCell stays null until the
            // user taps.
            grid.selectNode(promotionData.getCurrentStepIndex());

            adapter = new PromotionGridAdapter(context, grid, this, interactive);

            // Needs the adapter built above, since buildLayout attaches it to a new RecyclerView.
            buildLayout(context);

        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
    }

    private void buildLayout(Context context) {
        try {
            // Clearing first lets buildLayout be rerun from onLayoutReady and
            // setConnectedPromotion without stacking views.
            clearViews();

            if (promotionObject == null) {
                return;
            }

            WMFixedGridLayoutManager flowLayoutManager = new WMFixedGridLayoutManager();
            if (grid != null) {
                // The column count must match the grid so that row-major positions line up with
                // cells.
                flowLayoutManager.setColumnCount(grid.getColumns());
            }
            recyclerView = new RecyclerView(context);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            recyclerView.setLayoutManager(flowLayoutManager);
            // setConnectedPromotion later relies on this being decoration 0 when it changes the
            // title.
            recyclerView.addItemDecoration(new RevisionIdDecoration(promotionObject != null ? promotionObject.getCampaignRevisionId() : ""));
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            // Starts at 40dp in mode 0, so with the 80dp threshold below the main title hides
            // after 40dp of net downward scrolling. In other modes both values are 0, and any net
            // downward scroll hides it.
            scrollOffset = ViewUtils.dpToPx(getDisplayMode() == 0 ? 40 : 0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            View mainView = recyclerView;
            int headerHeight;
            if (getDisplayMode() == 0) {
                // Only unlocked promotions get pull-to-refresh. Locked ones, or a failure while
                // wrapping, keep the bare RecyclerView as mainView.
                if (!promotionObject.getPromotionEventsData().isLocked()) {
                    try {
                        refreshLayout = new SwipeRefreshLayout(context);
                        refreshLayout.addView(recyclerView, params);

                        // hide the refresh spinner, only the pull gesture is used
                        try {
                            // Reads a private field of SwipeRefreshLayout; if the field is
                            // missing, the error is only logged and the spinner stays visible.
                            Field field = refreshLayout.getClass().getDeclaredField("mCircleView");
                            field.setAccessible(true);
                            ImageView childView = (ImageView) field.get(refreshLayout);
                            childView.setAlpha(0.0f);
                        } catch (Exception ex) {
                            Logger.log(ex.getMessage());
                        }

                        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // A pull does not reload anything; it only shifts the layout and
                                // turns pull-to-refresh off.
                                hideRefreshIndicator();
                            }
                        });

                        mainView = refreshLayout;
                    } catch (Throwable t) {
                        Logger.log("failed to show revision id " + t.getMessage());
                    }
                }

                // New params are needed because the first set now belongs to the RecyclerView
                // inside the SwipeRefreshLayout; this set goes on whichever view is added to the
                // container.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerHeight = ViewUtils.dpToPx(70);
            } else {
                headerHeight = ViewUtils.dpToPx(108);
            }

            // A negative top margin moves the main view up by the header height, for example 70dp
            // in mode 0, so its top sits above the container's top edge.
            params.topMargin = -headerHeight;

            if (container != null) {
                container.addView(mainView, params);
            }

            // Runs after recyclerView is assigned, since it pads that view.
            updatePadding();

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownTime = System.currentTimeMillis();
                        touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        long time = System.currentTimeMillis();
                        // A release within 500 ms and under 100 px from the down point on both
                        // axes counts as a tap on the list; a move of 30 px across and 120 px down
                        // does not.
                        if (time - touchDownTime < 500) {
                            if (touchDownPoint != null) {
                                int diffX = (int) event.getX() - touchDownPoint.x;
                                int diffY = (int) event.getY() - touchDownPoint.y;

                                final int touchThreshold = 100;
                                if (Math.abs(diffX) < touchThreshold && Math.abs(diffY) < touchThreshold) {
                                    // onTap gets null for the point, so grid.getCell decides what
                                    // such a tap selects.
                                    onTap(null);
                                }
                            }
                        }
                    }

                    // Returning false passes the event on to the RecyclerView and its children, so
                    // scrolling and cell views still work.
                    return false;
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // dy is positive when scrolling down, so the total grows as the list moves up.
                    scrollOffset += dy;

                    setScrolledPastHeader(scrollOffset > ViewUtils.dpToPx(getDisplayMode() == 0 ? 80 : 0));
                }
            });
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
    }

    private void scrollToPoint(Point point) {
        if (point != null) {
            if (recyclerView != null && grid != null) {
                // Inverse of the adapter's split: with 3 columns, point (2, 1) maps to position 5.
                recyclerView.smoothScrollToPosition(point.y * grid.getColumns() + point.x);
            }
        }
    }

    private void updatePadding() {
        if (recyclerView != null && grid != null) {
            Point size = ViewUtils.getScreenSize();
            int horizontalPadding = ViewUtils.dpToPx(15);
            // With 2 columns at density 2, the icons need 608 px. On a 1080 px wide screen the
            // limit is 928.8 px, so each side gets (928 - 608) / 2 = 160 px. When the icons exceed
            // the limit, the 15dp default is kept.
            int totalIconSize = ViewUtils.dpToPx(152 * grid.getColumns());
            float maxPadding = size.x * 0.86f;

            if (totalIconSize < maxPadding) {
                horizontalPadding = ((int) (maxPadding) - totalIconSize) / 2;
            }
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    private void preloadImages() {
        // Each icon is requested with no target view, before any cell view needs it.
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_STEP_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_STEP_SELECTED_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_LINK_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_LINK_SELECTED_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_START_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_END_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_LOCKED_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_WARNING_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_EXPAND_ICON, (ImageView) null);
        ImageLoader2.getInstance().loadImage(AssetKeys.NODE_COLLAPSE_ICON, (ImageView) null);
    }

    private void hideRefreshIndicator() {
        if (refreshLayout != null) {
            try {
                // Each frame sets the same -30dp top margin, so after a pull the view settles 30dp
                // higher than the header offset it started with.
                Animation animation = new Animation() {
                    @Override
                    public void applyTransformation(float interpolatedTime, Transformation t) {
                        if (refreshLayout != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
                            layoutParams.topMargin = -ViewUtils.dpToPx(30);
                            refreshLayout.setLayoutParams(layoutParams);
                        }
                    }
                };
                animation.setDuration(200);
                refreshLayout.setAnimation(animation);
                refreshLayout.setRefreshing(false);
                // Disabling the layout means only the first pull has any effect.
                refreshLayout.setEnabled(false);
            } catch (Exception ex) {
                Logger.log(ex.getMessage());
            }
        }
    }

    private void clearViews() {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Nulling these lets later null checks skip views that are no longer in the container.
        refreshLayout = null;
        recyclerView = null;
    }

    private void loadImage(String assetId, ImageView view) {
        ImageLoader2.getInstance().loadImage(assetId, view);
    }

    public void setConnectedPromotion(WMPromotionObject connectedPromotion) {
        if (connectedPromotion == null) {
            return;
        }

        clearViews();
        ExperienceTypes.ExperienceKind cls = connectedPromotion.getCls();
        if (cls != null) {
            // A null kind leaves the container empty after clearViews.
            switch (cls) {
                case SWT:
                    showConnectedCampaign(getContext(), connectedPromotion);
                    // For this kind the grid is rebuilt from the connected promotion, and
                    // decoration 0 is then retitled with its name.
                    setupGrid(getContext(), connectedPromotion);

                    if (recyclerView != null && recyclerView.getItemDecorationCount() > 0) {
                        ((RevisionIdDecoration) recyclerView.getItemDecorationAt(0)).setTitle(connectedPromotion.getName());
                        recyclerView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                default:
                    showConnectedCampaign(getContext(), connectedPromotion);
                    break;
            }
        }
    }

    private void showConnectedCampaign(Context context, WMPromotionObject promotion) {
        if (container == null) {
            return;
        }

        ImageView mainIcon = new ImageView(context);
        // A distinct id lets the walkthrough step text be placed BELOW this icon.
        mainIcon.setId(nextViewId++);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(160), ViewUtils.dpToPx(160));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconParams.topMargin = ViewUtils.dpToPx(100);
        container.addView(mainIcon, iconParams);

        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(Color.parseColor("#01b768"));
        label.setTextSize(14);
        label.setText(String.format("CONNECTED CAMPAIGN:\n%s", promotion.getName()));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = ViewUtils.dpToPx(6);
        container.addView(label, params);

        ExperienceTypes.ExperienceKind cls = promotion.getCls();

        if (cls != null) {
            String assetId;
            switch (cls) {
                case PROMOTION:
                    assetId = AssetKeys.PROMOTION_ICON;
                    break;
                case LAUNCHER:
                    assetId = AssetKeys.LAUNCHER_ICON;
                    break;
                case SURVEY:
                case NATIVE_SURVEY:
                    assetId = AssetKeys.SURVEY_ICON;
                    break;
                case SWT:
                    assetId = AssetKeys.SWT_ICON;
                    // This kind shows only its icon, without the label.
                    label.setVisibility(View.GONE);
                    break;
                case WALKTHROUGH:
                    assetId = AssetKeys.WALKTHROUGH_ICON;
                    // Loaded here because this case returns early, after adding the step text.
                    loadImage(assetId, mainIcon);

                    PromotionData promotionData = (PromotionData) promotion;

                    TextView secondaryText = new TextView(context);
                    // The step index is zero-based, so index 2 of 5 steps reads "STEP 3 of 5".
                    secondaryText.setText(String.format("STEP %d of %d", promotionData.getCurrentStepIndex() + 1, promotionData.getStepCount()));
                    secondaryText.setTextColor(Color.parseColor("#202225"));
                    secondaryText.setTextSize(15);
                    secondaryText.setGravity(Gravity.CENTER_HORIZONTAL);

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(24));
                    params.addRule(RelativeLayout.BELOW, mainIcon.getId());
                    params.topMargin = ViewUtils.dpToPx(24);
                    container.addView(secondaryText, params);
                    return;
                default:
                    // Other kinds get the label but no icon image.
                    return;
            }
            // Reached only by the cases that break, which load their chosen icon here.
            loadImage(assetId, mainIcon);
        }
    }
}
