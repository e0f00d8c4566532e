/*
 * Shows a promotion grid in editing mode. On construction it saves the promotion's data as JSON
 * text and adds two action buttons below the grid. Discard rebuilds the promotion from that saved
 * text and shows it again, then tells the listener. Save turns interactivity off and then tells
 * the listener. It also supplies the grid's title and an edit icon drawn on an oval colored
 * background.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class EditingPromotionView extends PromotionGridView {

    public EditingListener listener;
    /** The promotion as it was before editing, kept as its JSON. */
    private final String originalData;

    /**
     * The listener goes up to the grid as a PromotionListener and is also kept here as an
     * EditingListener for the save and discard callbacks.
     */
    public EditingPromotionView(Context context, WMPromotionObject promotion, EditingListener listener, boolean useSquareCell) {
        super(context, promotion, listener, useSquareCell);

        this.listener = listener;
        // Stored as a string at construction, so later changes to the promotion's data do not
        // reach it; null data leaves discard nothing to restore.
        this.originalData = promotion.getData() != null ? promotion.getData().toString() : null;

        List<ActionButtons.ActionItem> items = new ArrayList<>();
        items.add(new ActionButtons.ActionItem("DISCARD EDITS", Icons.DISCARD_ICON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreOriginal();

                // The listener is told even when there was nothing to restore or the saved JSON
                // failed to parse.
                if(getListener(EditingPromotionView.this) != null) {
                    getListener(EditingPromotionView.this).onDiscardEdits();
                }
            }
        }));


        items.add(new ActionButtons.ActionItem("SAVE ALL EDITS", Icons.SAVE_ICON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interactivity is turned off before the listener hears of the save, so the
                // listener finds the grid already out of edit mode.
                setEditMode(false);

                if(getListener(EditingPromotionView.this) != null) {
                    getListener(EditingPromotionView.this).onSaveEdits();
                }
            }
        }));

        // The buttons are only shown if the grid built a bottom container.
        actionsLayout = buildActions(context, items);

        if(bottomContainer != null) {
            bottomContainer.addView(actionsLayout);
        }
    }

    /** The grid shows the promotion as it was before editing again. */
    private void restoreOriginal() {
        if (originalData == null) {
            return;
        }
        try {
            // A fresh promotion object is built from the saved JSON, so edits made to the current
            // object are dropped; on a parse error the failure is logged and no new promotion is
            // set.
            setConnectedPromotion(WMPromotionObject.promotionWithData(new org.json.JSONObject(originalData)));
        } catch (org.json.JSONException e) {
            Logger.error("EditingPromotionView: " + e.getMessage());
        }
    }

    /** In edit mode taps toggle cells; out of it they only select. */
    private void setEditMode(boolean editMode) {
        interactive = editMode;
    }

    @Override
    public int getDisplayMode() {
        return 1;
    }


    @Override
    public void onCellSelected(int index, String config) {

    }

    @Override
    public ImageView createIcon(Context context) {
        ImageView editIcon = ImageUtils2.createImageView(ViewUtils.dpToPx(1), Icons.EDIT_ICON, null, context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor(Defaults.EDIT_BACKGROUND_COLOR));
        ViewUtils.setBackground(editIcon, background);
        // CENTER_INSIDE keeps the icon inside the circle, scaling it down but never up.
        editIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return editIcon;
    }

    @Override
    public String getMainTitle() {
        return "EDITING";
    }

    /**
     * Adds save and discard callbacks on top of the grid's listener.
     */
    public interface EditingListener extends PromotionGridView.PromotionListener {
        void onSaveEdits();
        void onDiscardEdits();
    }

    public static EditingListener getListener(EditingPromotionView view) {
        return view.listener;
    }
}
