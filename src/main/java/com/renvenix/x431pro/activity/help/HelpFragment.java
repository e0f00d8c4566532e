package com.renvenix.x431pro.activity.help;

import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;

/** The help list page that HelpActivity, HelpModelActivity and the FAQ page open: HelpFragmentNew's list. */
public class HelpFragment extends HelpFragmentNew {
}
