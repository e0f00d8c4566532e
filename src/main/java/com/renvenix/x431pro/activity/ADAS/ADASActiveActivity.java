package com.renvenix.x431pro.activity.ADAS;

import com.renvenix.x431pro.activity.login.ActivateJointActivity;

/**
 * Opened when ADAS has no serial to choose or the user asks to activate: the connector
 * activation screen, whose activated serial then carries ADAS.
 */
public class ADASActiveActivity extends ActivateJointActivity {
}
