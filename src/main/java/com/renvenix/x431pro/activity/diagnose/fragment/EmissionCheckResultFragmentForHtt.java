package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * The emission check result of the alternate edition (ReportShowActivity picks it there); it
 * shows the same result as EmissionCheckResultFragment.
 */
public class EmissionCheckResultFragmentForHtt extends EmissionCheckResultFragment {
}
