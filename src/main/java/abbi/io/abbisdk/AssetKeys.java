package abbi.io.abbisdk;

/** Names under which the SDK's images are kept in the assets cache (ImageLoader2). */
public class AssetKeys {
    public static final String NODE_STEP_ICON = "node_step";
    public static final String NODE_STEP_SELECTED_ICON = "node_step_selected";
    public static final String NODE_LINK_ICON = "node_link";
    public static final String NODE_LINK_SELECTED_ICON = "node_link_selected";
    public static final String NODE_START_ICON = "node_start";
    public static final String NODE_END_ICON = "node_end";
    public static final String NODE_LOCKED_ICON = "node_locked";
    public static final String NODE_WARNING_ICON = "node_warning";
    public static final String NODE_EXPAND_ICON = "node_expand";
    public static final String NODE_COLLAPSE_ICON = "node_collapse";
    public static final String PROMOTION_ICON = "promotion";
    public static final String LAUNCHER_ICON = "launcher";
    public static final String SURVEY_ICON = "survey";
    public static final String SWT_ICON = "swt";
    public static final String WALKTHROUGH_ICON = "walkthrough";
}
