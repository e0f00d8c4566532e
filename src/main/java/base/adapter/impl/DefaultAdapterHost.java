package base.adapter.impl;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/** The default layout of a report section: one row per item. */
public class DefaultAdapterHost extends LinearLayoutHelper {
}
