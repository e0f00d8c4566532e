package com.renvenix.x431pro.activity.pdf;

import android.app.IntentService;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ReportIntentService extends IntentService {
    public ReportIntentService() {
        super("ReportIntentService");
    }
}
