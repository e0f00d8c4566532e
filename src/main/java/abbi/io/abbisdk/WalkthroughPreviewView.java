package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The preview panel of a walkthrough: its name (and the connected campaign playing from it), the
 * step on show, and buttons to step back and on, edit the step (when editing is allowed), stop,
 * show the player, switch the language and go back to the campaign list.
 */
public class WalkthroughPreviewView extends PreviewPanelView {

    private final WMPromotionObject promotion;
    private final PreviewListener listener;
    private final TextView title;
    private final TextView stepLabel;
    private int stepIndex;

    public WalkthroughPreviewView(Activity activity, WMPromotionObject promotion, PreviewListener listener, boolean editable) {
        super(activity);
        this.promotion = promotion;
        this.listener = listener;
        setBackgroundColor(Color.parseColor(Defaults.EDIT_BACKGROUND_COLOR));

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.dpToPx(8);
        column.setPadding(padding, padding, padding, padding);
        addView(column);

        title = new TextView(activity);
        title.setTextColor(Color.parseColor(Defaults.TEXT_COLOR));
        title.setText(promotion != null ? promotion.getName() : "");
        column.addView(title);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(buttons);

        buttons.addView(button(activity, "Back", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepIndex > 0) {
                    listener.onStepIndexChanged(stepIndex - 1);
                }
            }
        }));
        stepLabel = new TextView(activity);
        stepLabel.setTextColor(Color.parseColor(Defaults.TEXT_COLOR));
        stepLabel.setPadding(padding, 0, padding, 0);
        buttons.addView(stepLabel);
        buttons.addView(button(activity, "Next", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepIndex + 1 < stepCount()) {
                    listener.onStepIndexChanged(stepIndex + 1);
                }
            }
        }));
        if (editable) {
            buttons.addView(button(activity, "Edit", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStepSelected(stepIndex);
                }
            }));
        }
        buttons.addView(button(activity, "Stop", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStopRequested();
            }
        }));
        buttons.addView(button(activity, "Player", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviewRefresh();
            }
        }));
        buttons.addView(button(activity, "Language", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchCampaign();
            }
        }));
        buttons.addView(button(activity, "Campaigns", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReturnToCampaigns();
            }
        }));
        setCurrentStep(0);
    }

    private static Button button(Activity activity, String text, OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    private List<Screen> steps() {
        return promotion instanceof PromotionData ? ((PromotionData) promotion).<Screen>getSteps() : null;
    }

    private int stepCount() {
        List<Screen> steps = steps();
        return steps != null ? steps.size() : 0;
    }

    public void setCurrentStep(int index) {
        stepIndex = index;
        stepLabel.setText((index + 1) + " / " + stepCount());
    }

    /** Marks the step with this key as the one on show. */
    public void selectStep(String stepKey) {
        List<Screen> steps = steps();
        for (int i = 0; steps != null && stepKey != null && i < steps.size(); i++) {
            if (stepKey.equals(steps.get(i).getStepKey())) {
                setCurrentStep(i);
                return;
            }
        }
    }

    /** A campaign connected to this one plays now; tapping the title follows it. */
    public void setConnectedPromotion(final WMPromotionObject connected) {
        title.setText((promotion != null ? promotion.getName() : "") + " > " + connected.getName());
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCampaignChanged();
            }
        });
    }

    public interface PreviewListener {
        void onStepIndexChanged(Integer index);

        void onStepSelected(Integer index);

        void onCampaignChanged();

        void onStopRequested();

        void onPreviewRefresh();

        void onSwitchCampaign();

        void onReturnToCampaigns();
    }
}
