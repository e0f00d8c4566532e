/*
 * Builds the item views of an onboarding checklist and styles its completion text and progress
 * bar. The constructor reads colors, height and font settings from the "progressBar" entry of
 * styles and counts items of kind "onboarding-list-item" as the total. It marks each item done
 * when the goal tracker reports that item's completion goal, and records that goal for the
 * promotion. The totals drive the "Completed N%" text and the bar's max and progress.
 * createItemHolder builds each view the way the base adapter does, then strikes through or dims
 * the text of done items and swaps in the done icon and its accessibility label.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProgressAdapter extends PromotionAdapter {

    public Context context;
    public RelativeLayout.LayoutParams layoutParams;
    public CtaElement.CtaListener ctaListener;
    public List<ContentElement> items;
    public WMPromotionObject promotion;

    /**
     * The percentage's denominator and the progress bar's max. It counts only container items
     * whose kind is "onboarding-list-item".
     */
    public int listItemCount = 0;
    /**
     * The numerator. It counts every item whose completion goal has been met, whatever the item's
     * kind.
     */
    public int completedCount = 0;

    /**
     * Done flags indexed by item position. Items without properties get a false flag.
     */
    public List<Boolean> itemDone;

    public ProgressAdapter(
            Context context
            , List<ContentElement> items
            , WMPromotionObject promotion
            , RelativeLayout.LayoutParams layoutParams
            , CtaElement.CtaListener listener
            , TextView completionText
            , ProgressBar progressBar
            , JSONObject styles) {
        super(context,items,promotion,layoutParams,listener);

        this.context = context;
        this.promotion = promotion;
        this.layoutParams = layoutParams;
        this.ctaListener = listener;
        this.items = items;

        // The argument is only an initial capacity. The list starts empty and is filled in item
        // order below.
        itemDone = new ArrayList<>(this.items.size());

        String borderColor = "#C2EDD1";
        String finishColor = "#00A132";
        String textColor = "#000000";
        // Defaults for when styles has no progressBar object, or when that object lacks a key.
        String height = "8px";
        String fontSize = "16px";
        String fontFamily = "";

        try {
            // If styles is null, the exception is caught and the defaults above stay. If styles
            // has no "progressBar" object, the defaults also stay. A single missing key keeps its
            // own default through optString.
            JSONObject cssStyle = styles.optJSONObject("progressBar");

            if (cssStyle != null) {
                borderColor = cssStyle.optString("background-color", borderColor);
                finishColor = cssStyle.optString("color", finishColor);
                height = cssStyle.optString("height", height);

                JSONObject textProperies = cssStyle.optJSONObject("textProperties");

                if (textProperies != null) {
                    textColor = textProperies.optString("color", textColor);
                    fontSize = textProperies.optString("font-size", fontSize);
                    fontFamily = textProperies.optString("font-family", fontFamily);
                }
            }
        }
        catch (Exception ex) {
            Logger.log("failed to get progress Bar params " + ex.getMessage());
        }

        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                String type = null;
                if (this.items.get(i) instanceof ContainerElement && ((ContainerElement) this.items.get(i)).getKind() != null) {
                    type = ((ContainerElement) this.items.get(i)).getKind();
                }

                if (type != null && type.equals("onboarding-list-item")) {
                    listItemCount++;
                }
            }
        }

        if (this.items != null) {
            for (int i=0; i<this.items.size(); i++) {

                JSONObject obj = null;
                if (this.items.get(i) != null && this.items.get(i).getProperties() != null) {
                    obj = this.items.get(i).getProperties();
                }
                if (obj != null) {
                    String completionGoalName = obj.optString("completionGoal","");

                    // An item is done when the tracker reports at least one match for the item's
                    // "completionGoal" name.
                    int goalCount = GoalTracker.getInstance().countGoals(completionGoalName,"any",null,null, null);

                    if (goalCount > 0) {
                        // add(i, ...) requires exactly i earlier flags; items without
                        // properties add a false flag, so this holds.
                        itemDone.add(i, true);

                        String itemId = null;
                        if (this.items.get(i) != null && this.items.get(i).getId() != null) {
                            itemId = this.items.get(i).getId();
                        }

                        if (itemId != null) {
                            // Records the met goal against this promotion and the item's id. An
                            // item without an id is still marked done, but nothing is recorded.
                            GoalTracker.getInstance().recordGoal(this.promotion.getPromotionId(), completionGoalName, itemId);
                        }

                        completedCount++;
                    }
                    else {
                        itemDone.add(i, false);
                    }
                }
                else {
                    // Items that are null or have no properties are marked not done.
                    itemDone.add(i, false);
                }
            }
        }

        // Either view may be null, and its styling is then skipped. Placing the bar below the text
        // also needs the text view.
        if (completionText != null) {
            styleCompletionText(context, completionText, textColor, fontSize, fontFamily);
        }

        if (progressBar != null) {
            styleProgressBar(progressBar, completionText, borderColor, finishColor, height);
        }
    }

    /**
     * Centers the text horizontally and shows the integer percentage. It then applies the color,
     * the size and, when fontFamily is not empty, a cached typeface. A font that fails to load is
     * logged and the default font stays.
     */
    private void styleCompletionText(Context context, TextView completionText, String textColor, String fontSize, String fontFamily) {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        completionText.setLayoutParams(parentParams);
        // Integer math: 2 of 3 done gives 200/3 = 66%. If listItemCount is 0 it shows 0%.
        completionText.setText("Completed " + (listItemCount > 0 ? completedCount*100/listItemCount : 0) + "%");
        // Color.parseColor throws IllegalArgumentException on "" or an invalid string.
        completionText.setTextColor(Color.parseColor(textColor));
        // The size is converted from dp to px and then applied as a px value.
        completionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx((double) StyleReader.readInt("fontSize", fontSize, 1)));

        try {
            if (!TextUtils.isEmpty(fontFamily)) {
                completionText.setTypeface(FontCache.getInstance().getFontTypeface(context, fontFamily));
            }
        }
        catch (Exception ex) {
            Logger.error("==ERR Failed to apply custom font [" + fontFamily + "] ==> Default Font" + ex.getLocalizedMessage());
        }
    }

    /**
     * Sizes the bar to the parent's width and the parsed height, places it below the completion
     * text, and tints its layers.
     */
    private void styleProgressBar(ProgressBar progressBar, TextView completionText, String borderColor, String finishColor, String height) {
        //progress bar effects
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StyleReader.readInt("height", height, 1));
        if (completionText != null) {
            params.addRule(RelativeLayout.BELOW, completionText.getId());
        }

        // Scales the bar vertically by the parsed height divided by 14. If the height reads as 8,
        // the scale is 8/14, about 0.57.
        progressBar.setScaleY(StyleReader.readInt("height", height, 1)/14f);
        progressBar.setLayoutParams(params);
        // Example: with 3 list items and 2 done, the max is 3 and the progress is 2, filling two
        // thirds of the bar. Progress starts at 0, so incrementing by completedCount sets it, and
        // ProgressBar clamps it to max.
        progressBar.setMax(listItemCount);

        // Expects the layered progress drawable, where layer 0 is tinted as the track and layer 2
        // as the filled part. SRC replaces the track's pixels with borderColor, while SRC_IN
        // colors only the filled part's opaque pixels with finishColor.
        LayerDrawable ld = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable background = ld.getDrawable(0);
        Drawable progressDrawable = ld.getDrawable(2);
        background.setColorFilter(Color.parseColor(borderColor), PorterDuff.Mode.SRC);
        progressDrawable.setColorFilter(Color.parseColor(finishColor), PorterDuff.Mode.SRC_IN);

        progressBar.incrementProgressBy(completedCount);
    }

    @Override
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType equals the position (see PromotionAdapter.getItemViewType), so it indexes both
        // items and itemDone. Done-item styling applies only when the view is a RelativeLayout
        // whose first child is a CheckableTextView.
        View view = CtaViewFactory.createView(context, promotion, items.get(viewType), layoutParams, ctaListener);
        if (itemDone.get(viewType)) {
            if (view instanceof RelativeLayout) {
                RelativeLayout containerView = (RelativeLayout) view;
                if (containerView.getChildAt(0) instanceof CheckableTextView) {
                    CheckableTextView widget = (CheckableTextView) containerView.getChildAt(0);

                    try {
                        CharSequence text = widget.getText();
                        SpannableString spannableString = new SpannableString(text);

                        CompletionRule rule = ((CompletableItem) items.get(viewType)).getRule();
                        // Strikethrough is applied when the item has no completion rule or its
                        // rule is marked skipped. Otherwise the text is only dimmed below.
                        if (items == null || !(items.get(viewType) instanceof CompletableItem) ||
                                rule == null || rule.isSkipped()) {
                            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        widget.setText(spannableString);

                        CompletableItem item = null;
                        if (items != null && items.get(viewType) instanceof CompletableItem) {
                            item = (CompletableItem)items.get(viewType);
                        }

                        // Dims the current text color to the rule's alpha, or to 0.5 when the rule
                        // gives none.
                        int color = ViewUtils.withAlpha(widget.getCurrentTextColor(), (item != null && item.getRule() != null && item.getRule().getAlpha() != null) ? item.getRule().getAlpha() : 0.5f);
                        widget.setTextColor(color);
                    }
                    catch (Exception ex) {
                        Logger.log("failed to get done params " + ex.getMessage());
                    }

                    //done image
                    try {
                        // The icon settings come from the first child of a container item, or
                        // otherwise from the item's own properties.
                        if (items != null) {
                            JSONObject iconObj = null;
                            if (items.get(viewType) instanceof ContainerElement) {
                                ContainerElement container = (ContainerElement)items.get(viewType);
                                if (container.getChildren() != null && container.getChildren().size() > 0) {
                                    if (container.getChildren().get(0).getProperties() != null) {
                                        iconObj = container.getChildren().get(0).getProperties().optJSONObject("icon");
                                    }
                                }
                            }
                            else if (items.get(viewType) != null && items.get(viewType).getProperties() != null) {
                                JSONObject obj = items.get(viewType).getProperties();
                                iconObj = obj.optJSONObject("icon");
                            }

                            if (iconObj != null) {
                                String doneURL = iconObj.optString("doneUrl");
                                // The done image is loaded into the same text widget.
                                ImageLoader2.getInstance().loadImage(doneURL, widget);

                                if (items.get(viewType) instanceof ContainerElement) {
                                    ContainerElement container = (ContainerElement) items.get(viewType);
                                    if (container.getChildren() != null && container.getChildren().size() > 0) {
                                        // The accessibility label prefers the translated
                                        // "doneAccessibilityLabel" for the first child's key and
                                        // falls back to the icon object's own field. An empty
                                        // result leaves the description unchanged, and only
                                        // container items get a label.
                                        String finalLabel = StringStore.getInstance().translate(container.getChildren().get(0).getKey(), "doneAccessibilityLabel");
                                        if (TextUtils.isEmpty(finalLabel)) {
                                            finalLabel = iconObj.optString("doneAccessibilityLabel");
                                        }

                                        if (!TextUtils.isEmpty(finalLabel)) {
                                            widget.setContentDescription(finalLabel);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.log("failed to get new img " + ex.getMessage());
                    }
                }
            }
        }
        return new ItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Routes to this class's createItemHolder, the same path the base class takes.
        return createItemHolder(parent, viewType);
    }
}
