package com.renvenix.x431pro.activity.setting;

/**
 * About page of the settings and personal center: the version info and disclaimer tabs with the
 * update button, as AboutFragmentForMatcoNew shows them.
 */
public class AboutFragment extends AboutFragmentForMatcoNew {
}
