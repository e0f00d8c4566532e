package com.renvenix.x431pro.activity.setting;

/**
 * Print information page (shop name, address, phone and the other report header fields); the
 * fields, their checks and saving are those of PrintEditInfoNewFragment.
 */
public class PrintEditInfoFragment extends PrintEditInfoNewFragment {
}
