package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * Base of the pages that show a diagnose menu as a list; the speech commands address them by this
 * type.
 * 菜单列表界面基类。
 */
public abstract class MenuListFragment extends BaseDiagnoseFragment {
}
