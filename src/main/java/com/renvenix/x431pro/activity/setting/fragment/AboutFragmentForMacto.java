package com.renvenix.x431pro.activity.setting.fragment;

import com.renvenix.x431pro.activity.setting.AboutFragmentForMatcoNew;

/**
 * About page of the Matco settings: the version info and disclaimer tabs with the update button
 * of AboutFragmentForMatcoNew.
 */
public class AboutFragmentForMacto extends AboutFragmentForMatcoNew {
}
