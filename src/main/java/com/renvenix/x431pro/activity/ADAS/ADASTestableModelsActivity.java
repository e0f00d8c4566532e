package com.renvenix.x431pro.activity.ADAS;

import android.app.Activity;

import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

/** The testable models of ADAS: shown on the testable-models page, with its checks. */
public class ADASTestableModelsActivity {

    public static void start(Activity activity) {
        TestableModelsActivity.startChecked(activity);
    }
}
