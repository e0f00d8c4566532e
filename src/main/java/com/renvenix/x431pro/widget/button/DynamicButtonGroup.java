package com.renvenix.x431pro.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;

import java.util.ArrayList;

/**
 * Bottom bar of diagnose buttons: the buttons of a list from a start index on, laid out in rows
 * that fit the width limit. A click reports the button's index in the whole list.
 */
public class DynamicButtonGroup extends LinearLayout {

    /** Narrowest a button is made before the row wraps, in dp. */
    private static final int MIN_BUTTON_WIDTH_DP = 120;

    private final ArrayList<BasicButtonBean> buttons = new ArrayList<>();
    private final ArrayList<Integer> indexes = new ArrayList<>();
    private int widthLimit;
    private boolean statusViewVisible;
    private OnButtonClickListener buttonClickListener;
    private OnItemClickListener itemClickListener;

    public DynamicButtonGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DynamicButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int buttonPos);
    }

    public void setOnItemClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public int getWidthLimit() {
        return widthLimit;
    }

    public void setWidthLimit(int widthLimit) {
        this.widthLimit = widthLimit;
    }

    /** A new width (after a rotation or a side panel change): the rows are built again. */
    public void updateWidthLimit(int widthLimit) {
        this.widthLimit = widthLimit;
        refreshLayout();
    }

    /** Shows the buttons of the list from index start on, in place of those shown before. */
    public void setButtons(int start, ArrayList<BasicButtonBean> list) {
        clearButtons();
        addButtons(start, list);
    }

    public void setButtonData(int start, ArrayList<BasicButtonBean> list) {
        setButtons(start, list);
    }

    public void setButtonList(int start, ArrayList<BasicButtonBean> list) {
        setButtons(start, list);
    }

    /** Adds the buttons of the list from index start on after those already shown. */
    public void addButtons(int start, ArrayList<BasicButtonBean> list) {
        if (list != null) {
            for (int i = Math.max(0, start); i < list.size(); i++) {
                buttons.add(list.get(i));
                indexes.add(i);
            }
        }
        setVisibility(buttons.isEmpty() ? View.GONE : View.VISIBLE);
        refreshLayout();
    }

    public void clearButtons() {
        buttons.clear();
        indexes.clear();
        removeAllViews();
    }

    public void clear() {
        clearButtons();
    }

    /** Empties the bar and forgets the width, ready for a new screen. */
    public void reset() {
        clearButtons();
        widthLimit = 0;
    }

    /** Drops the buttons and the listeners when the screen using the bar goes away. */
    public void release() {
        clearButtons();
        buttonClickListener = null;
        itemClickListener = null;
    }

    public void setStatusViewVisible(boolean visible) {
        if (statusViewVisible != visible) {
            statusViewVisible = visible;
            refreshLayout();
        }
    }

    public void onConfigChanged() {
        refreshLayout();
    }

    /** Builds the rows again: as many buttons per row as fit the width, each of equal width. */
    public void refreshLayout() {
        removeAllViews();
        if (buttons.isEmpty()) {
            return;
        }
        int width = widthLimit;
        if (statusViewVisible || width <= 0) {
            width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        }
        int minWidth = (int) (MIN_BUTTON_WIDTH_DP * getResources().getDisplayMetrics().density);
        int perRow = Math.max(1, Math.min(buttons.size(), width / Math.max(1, minWidth)));
        LinearLayout row = null;
        for (int i = 0; i < buttons.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final BasicButtonBean bean = buttons.get(i);
            final int position = indexes.get(i);
            Button button = new Button(getContext());
            button.setText(bean.getTitle());
            button.setEnabled(bean.isEnable());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onButtonClick(position);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
