package abbi.io.abbisdk.powermode.ui.testcampaigns;

import abbi.io.abbisdk.CampaignItem;
import abbi.io.abbisdk.EventBus;
import abbi.io.abbisdk.PromotionsListFragment;
import abbi.io.abbisdk.SelectableItem;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The campaign chooser of the preview: a title over the list of the stored promotions (its state
 * is the "activity_state" extra). A choice is broadcast as the chosen promotions and closes the
 * chooser; closing it without a choice is broadcast as the chooser gone.
 */
public class WMPromotionsActivity extends FragmentActivity implements PromotionsListFragment.OnPromotionSelectedListener {

    private TextView toolbarTitle;
    private int state;
    private boolean chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getIntent().getIntExtra("activity_state", 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbarTitle = new TextView(this);
        toolbarTitle.setTextSize(18);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        toolbarTitle.setPadding(padding, padding, padding, padding);
        root.addView(toolbarTitle);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setToolbarTitle("Campaigns");

        if (savedInstanceState == null) {
            PromotionsListFragment list = new PromotionsListFragment();
            Bundle args = new Bundle();
            args.putInt("state", state);
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(content.getId(), list).commit();
        }
    }

    /** The title the hosted list shows over itself. */
    public void setToolbarTitle(String title) {
        setTitle(title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void onIdsSelected(long[] ids) {
        chosen = true;
        Bundle bundle = new Bundle();
        bundle.putLongArray("promotions", ids);
        bundle.putInt("state", state);
        EventBus.getInstance().broadcast("walkme.sdk.BUS_KEY_PROMOTION_CHOSEN", bundle);
        finish();
    }

    @Override
    public void onItemSelected(SelectableItem item) {
        onIdsSelected(idOf(item));
    }

    @Override
    public void onCampaignSelected(CampaignItem item) {
        onIdsSelected(idOf(item));
    }

    private static long[] idOf(SelectableItem item) {
        try {
            return new long[]{Long.parseLong(item.getId())};
        } catch (Exception e) {
            return new long[0];
        }
    }

    @Override
    protected void onDestroy() {
        if (!chosen && isFinishing()) {
            EventBus.getInstance().broadcast("walkme.sdk.BUS_KEY_PROMOTION_ACTIVITY_GONE", null);
        }
        super.onDestroy();
    }
}
