package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * Base of the special function pages; the speech commands address them by this type.
 * 特殊功能界面基类。
 */
public abstract class SpeciaFunctionFragment extends BaseDiagnoseFragment {
}
