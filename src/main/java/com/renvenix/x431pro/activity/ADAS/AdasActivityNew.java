package com.renvenix.x431pro.activity.ADAS;

import com.renvenix.x431pro.activity.diagnose.ADASActivity;

/**
 * The ADAS page when the new ADAS is on ("use_new_adas"): the ADAS page that hosts ADASFragment.
 */
public class AdasActivityNew extends ADASActivity {
}
