package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * Base of the system list pages shown with the vehicle's topology; SystemStatusCodeAdapter hands
 * it the clicks on a system.
 * 系统列表（拓扑图）界面基类。
 */
public abstract class SysListTopViewFragment extends BaseDiagnoseFragment {
    /** A code tool (help, search, ...) of the code at codeIndex in the system named. */
    public abstract void openCodeTool(String system, int codeIndex, int tool);

    public abstract void searchCode(String system, int codeIndex);

    public abstract void enterSystem(String system);

    public abstract void refreshSelection();
}
