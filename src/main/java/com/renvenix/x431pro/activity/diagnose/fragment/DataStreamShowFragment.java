package com.renvenix.x431pro.activity.diagnose.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the data stream pages. The marks a user sets on data stream items are kept here for all
 * of them, by the item's serial number (sn), so that the adapters and graphs of every page read
 * the same marks.
 * 数据流显示界面基类。
 */
public abstract class DataStreamShowFragment extends BaseDiagnoseFragment {
    /** Items shown highlighted. */
    public static List<Integer> highlightSnList = new ArrayList<Integer>();
    /** Items shown in bold. */
    public static List<Integer> boldSnList = new ArrayList<Integer>();
    /** Items pinned to the top of the list. */
    public static List<Integer> pinnedSnList = new ArrayList<Integer>();
    /** Set while the data stream is being read; the graphs do not redraw from the adapter then. */
    public static boolean isRunning = false;
    /** Set while the items are shown with their sub items. */
    public static boolean subItemMode = false;
}
