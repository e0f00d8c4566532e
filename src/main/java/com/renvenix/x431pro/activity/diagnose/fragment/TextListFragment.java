package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * Base of the pages that list data stream items as text; its adapter (DataStreamAdapter3) and the
 * range dialog (MaxMinValueDialog) call these.
 * 文本列表数据流界面基类。
 */
public abstract class TextListFragment extends DataStreamShowFragment {
    /** The range the user set for the graph of the selected item. */
    public abstract void setMaxMinValue(double maxValue, double minValue);

    /** Shows the item at position (or its sub item) as a graph. */
    public abstract void showGraph(boolean selectable, int position, boolean isSubItem, int subIndex);

    public abstract boolean isSubItemExpanded(Integer sn);

    public abstract void toggleSubItem(Integer sn);

    public abstract void refreshList();

    /** Checks or unchecks the item at position for the graph. */
    public abstract void selectItem(boolean selectable, int position);
}
