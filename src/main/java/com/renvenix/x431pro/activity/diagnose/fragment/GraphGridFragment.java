package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * Base of the pages that show data stream items as a grid of graphs.
 * 图形网格数据流界面基类。
 */
public abstract class GraphGridFragment extends DataStreamShowFragment {
    /** The range the user set in MaxMinValueDialog for the selected graph. */
    public abstract void setMaxMinValue(double maxValue, double minValue);
}
