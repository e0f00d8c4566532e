package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A panel shown beside the app: a header with an icon, a main title and a title line, and a
 * container that subclasses fill. Subclasses may give their own icon and main title.
 */
public class BaseSideView extends LinearLayout {

    /** Marks the listeners a side view reports to; each panel's listener adds its own calls. */
    public interface UpdateListener {
    }

    public RelativeLayout container;
    public LinearLayout bottomContainer;
    public View actionsLayout;
    public TextView mainTitleView;
    public TextView titleView;
    public ImageView iconView;
    public int nextViewId = 1;
    public UpdateListener updateListener;
    private boolean layoutReady;

    public BaseSideView(Context context, UpdateListener listener) {
        super(context);
        this.updateListener = listener;
        setOrientation(VERTICAL);
        setTag("WALKME_VIEW");
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ViewUtils.dpToPx(10);
        header.setPadding(padding, padding, padding, padding);

        iconView = createIcon(context);
        if (iconView != null) {
            iconView.setId(nextViewId++);
            header.addView(iconView, new LayoutParams(ViewUtils.dpToPx(32), ViewUtils.dpToPx(32)));
        }

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        titles.setPadding(padding, 0, 0, 0);
        mainTitleView = new TextView(context);
        mainTitleView.setTextColor(Color.DKGRAY);
        mainTitleView.setTextSize(12);
        String mainTitle = getMainTitle();
        mainTitleView.setText(mainTitle);
        mainTitleView.setVisibility(mainTitle == null ? View.GONE : View.VISIBLE);
        titles.addView(mainTitleView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        titles.addView(titleView);
        header.addView(titles, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container = new RelativeLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(VERTICAL);
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A row of the given actions, each a button with its icon and label. */
    public View buildActions(Context context, java.util.List<ActionButtons.ActionItem> items) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        for (ActionButtons.ActionItem item : items) {
            android.widget.Button button = new android.widget.Button(context);
            button.setText(item.label);
            button.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            button.setOnClickListener(item.onClick);
            row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /** The header icon; a plain image unless the panel draws its own. */
    public ImageView createIcon(Context context) {
        return new ImageView(context);
    }

    /** The line above the title; none unless the panel names its mode. */
    public String getMainTitle() {
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutReady && getWidth() > 0) {
            layoutReady = true;
            onLayoutReady();
        }
    }

    /** Called once, after the panel's first layout, when its size is known. */
    public void onLayoutReady() {
        if (container != null) {
            container.requestLayout();
        }
    }

    /** Puts the panel back to its first state: the container scrolled to its start. */
    public void onReset() {
        if (container != null) {
            container.scrollTo(0, 0);
        }
        String mainTitle = getMainTitle();
        if (mainTitleView != null) {
            mainTitleView.setText(mainTitle);
        }
    }
}
